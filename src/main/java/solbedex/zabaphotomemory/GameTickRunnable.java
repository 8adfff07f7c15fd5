/*
 * Drives the game clock and the timed card effects, running once per timer tick on state shared
 * through GameActivity. After the game is finished it only waits out the closing delay, books the
 * last turn and opens the end screen. Otherwise it refreshes the turn time and resolves the pair
 * revealed by CardClickListener: a mismatch is flipped back after longDelay and may pass the turn,
 * while a match is shaken after two flip durations. A separate shaking phase restores the cards'
 * scale type once mediumDelay has passed.
 */
package solbedex.zabaphotomemory;

import android.view.View;
import android.widget.ImageView;
import animation.flip.FlipAnimator;
import animation.flip.FlipDirection;

class GameTickRunnable implements Runnable {
  final GameActivity activity;
  
  GameTickRunnable(GameActivity gameActivity) {
    activity = gameActivity;
  }
  
  public void run() {
    long timeNow;
    // While clockStopped is set only the closing wait runs; endScreenOpened makes the end-of-game
    // booking happen once.
    if(activity.clockStopped) {
      if(!activity.endScreenOpened) {
        timeNow = System.currentTimeMillis();
        // The clock display keeps updating only for the first flipDuration ms after finishTime.
        if(timeNow - activity.finishTime < activity.flipDuration) {
          long turnElapsedTime = timeNow - activity.startStamp;
          activity.updateTimeDisplay(turnElapsedTime);
        }
        // Example: with flipDuration 300, the end screen opens on the first tick more than 1300 ms
        // after finishTime.
        if(timeNow - activity.finishTime > (activity.flipDuration + 1000)) {
          activity.endScreenOpened = true;
          // Adds the time from startStamp to one second before now; for example, startStamp 5000
          // and timeNow 9000 add 3000 ms to the current player's total.
          activity.playerTimes[activity.currentPlayer] = (timeNow - 1000 - activity.startStamp) + activity.playerTimes[activity.currentPlayer];
          // Cancelling the timer stops all further ticks once the end screen is being opened.
          activity.gameTimer.cancel();
          activity.openEndScreen();
        }
      }
      return;
    }
    timeNow = System.currentTimeMillis();
    long turnElapsedTime = timeNow - activity.startStamp;
    activity.updateTimeDisplay(turnElapsedTime);
    if(activity.mismatchShown) {
      // pairShownTime is taken from the first tick after the pair was revealed, not from the tap
      // itself.
      if(activity.firstFrame) {
        activity.pairShownTime = timeNow;
        activity.firstFrame = false;
      }
      // Example: with longDelay 1000 and pairShownTime 2000, the cards turn back on the first tick
      // after 3000.
      if(timeNow - activity.pairShownTime > activity.longDelay) {
        activity.mismatchShown = false;
        activity.pairShown = false;
        activity.revealedCount = 0;
        // A preview still open over a mismatched card is closed at once, without animation, before
        // the card flips away.
        if(activity.previewShowing) {
          activity.sourceView.setAlpha(1.0f);
          activity.previewView.setVisibility(View.GONE);
          activity.previewAnimator = null;
          activity.previewShowing = false;
        }
        // An entry of -1 is skipped, so no flip is started for it.
        if(activity.selectedCards[0] != -1) {
          FlipAnimator.flip(activity.cardFlippers[activity.selectedCards[0]], FlipDirection.LEFT_RIGHT, activity.flipDuration);
        }
        if(activity.selectedCards[1] != -1) {
          FlipAnimator.flip(activity.cardFlippers[activity.selectedCards[1]], FlipDirection.LEFT_RIGHT, activity.flipDuration);
        }
        // Turn time is added only while the total is below 10,000,000 ms; once it reaches that,
        // the total is no longer increased here.
        if(activity.playerTimes[activity.currentPlayer] < 10000000L) {
          activity.playerTimes[activity.currentPlayer] = activity.playerTimes[activity.currentPlayer] + turnElapsedTime;
        }
        // Only playerMode 1 changes players; the labels are recoloured so that the active player
        // shows light blue.
        switch(activity.app.settings.playerMode) {
          case 1:
            // Hand the turn to the other player
            switch(activity.currentPlayer) {
              case 0:
                activity.currentPlayer = 1;
                activity.player1Label.setTextColor(activity.getResources().getColor(R.color.light_gray));
                activity.player2Label.setTextColor(activity.getResources().getColor(R.color.light_blue));
                break;
              case 1:
                activity.currentPlayer = 0;
                activity.player1Label.setTextColor(activity.getResources().getColor(R.color.light_blue));
                activity.player2Label.setTextColor(activity.getResources().getColor(R.color.light_gray));
                break;
            }
            break;
        }
        // Restarts the turn clock, so turnElapsedTime on later ticks counts from this moment.
        activity.startStamp = timeNow;
      }
    }else if(activity.pairShown) {
      // Reached for a match, since a mismatch takes the branch above; the match keeps the same
      // player and startStamp.
      if(activity.firstFrame) {
        activity.pairShownTime = timeNow;
        activity.firstFrame = false;
      }
      // Example: with flipDuration 300, the shake starts on the first tick more than 600 ms after
      // pairShownTime.
      if(timeNow - activity.pairShownTime > activity.flipDuration * 2) {
        activity.shaking = true;
        // pairShown is cleared below, so new taps can overwrite selectedCards before the shake
        // ends; these copies keep the shaken cards.
        activity.shakenFirstCard = activity.selectedCards[0];
        activity.shakenSecondCard = activity.selectedCards[1];
        // FIT_XY holds only during the shake; CENTER_CROP is restored below once mediumDelay has
        // passed.
        activity.frontViews[activity.selectedCards[0]].setScaleType(ImageView.ScaleType.FIT_XY);
        activity.frontViews[activity.selectedCards[1]].setScaleType(ImageView.ScaleType.FIT_XY);
        activity.frontViews[activity.selectedCards[0]].startAnimation(activity.vibrationAnim);
        activity.frontViews[activity.selectedCards[1]].startAnimation(activity.vibrationAnim);
        if(activity.app.settings.vibrationEnabled == 1) {
          activity.vibrator.vibrate(activity.mediumDelay);
        }
        activity.pairShown = false;
        activity.shakeStartTime = timeNow;
      }
    }
    // Checked on every running tick apart from the branches above, including the tick that starts
    // the shake, where the delay test still fails.
    if(activity.shaking) {
      if(timeNow - activity.shakeStartTime > activity.mediumDelay) {
        activity.shaking = false;
        activity.frontViews[activity.shakenFirstCard].setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.frontViews[activity.shakenSecondCard].setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
    }
  }
  
}
