package solbedex.zabaphotomemory;

import android.view.View;
import animation.flip.FlipAnimator;
import animation.flip.FlipDirection;

class CardClickListener implements View.OnClickListener
{
	final GameActivity activity;

	CardClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View source)
	{
		// The tag must be the card's Integer index.
		final int index = (Integer) source.getTag();		
		// The first tap starts the clock and the tick timer; clearing clockStopped keeps this from
		// repeating.
		if(activity.clockStopped)
		{
			activity.startStamp = System.currentTimeMillis();
			activity.clockStopped = false;
			// Delay 1 ms, then a 10 ms period.
			activity.gameTimer.schedule(new TickTask(this), 1, 10);
		}
		if(activity.resultPending) return;
		
		// Makes CardSelectListener ignore taps while this handler runs.
		activity.inputLocked = true;
		// Ignore taps while a revealed pair is being resolved or a full-size image is previewed
		if(!activity.previewShowing && !activity.pairShown)
		{
			FlipAnimator.flip(activity.cardFlippers[index], FlipDirection.LEFT_RIGHT, activity.flipDuration);
			// revealedCount is 0 or 1 here, because pairShown blocks taps once two cards are up.
			activity.selectedCards[activity.revealedCount] = index;
			
			activity.revealedCount++;
			if(activity.revealedCount == 2)
			{
				// Compare the two selected images
				if(activity.cardIds[activity.selectedCards[0]] == activity.cardIds[activity.selectedCards[1]])
				{
					// Match found!
					activity.matchedCards[activity.selectedCards[0]] = true;
					activity.matchedCards[activity.selectedCards[1]] = true;
					activity.revealedCount = 0;
					activity.playerPairs[activity.currentPlayer]++;
					activity.matchCount++;
					activity.updatePairsDisplay();
				}
				else
				{
					// No match, the pair is flipped back after a delay
					activity.mismatchShown = true;
				}
				
				// Set for both outcomes, so taps are ignored until the tick resolves the pair.
				activity.pairShown = true;
				activity.firstFrame = true;
				activity.playerMoves[activity.currentPlayer]++;
				activity.updateMovesDisplay();
				
				// Check if there are any pairs left
				switch(activity.app.settings.level)
				{
				// finishGame runs only on the exact count; other difficulty values never end the game
				// here.
				case 0:
					if(activity.matchCount == 7)
					{
						activity.finishGame();
					}
					break;
				case 1:
					if(activity.matchCount == 17)
					{
						activity.finishGame();
					}
					break;
				case 2:
					if(activity.matchCount == 31)
					{
						activity.finishGame();
					}
					break;
				}
			}
		}
		activity.inputLocked = false;
	}
}
