/*
 * Draws one frame of the main menu animation: the three menu buttons slide in one after another,
 * and the settings icon turns in steps. Every call reads and advances activity.animationTime, so
 * the caller must run it once per frame. buttonDelays gives the frame on which each button starts,
 * and slidePhaseEnds[3] gives how many frames each slide keeps calling animateButton.
 */
package solbedex.zabaphotomemory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

class GameAnimationRunnable implements Runnable {

	final MainActivity activity;
	
	GameAnimationRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Button work stops once the last button, index 2, has passed the end of its slide.
		if (activity.animationTime < (activity.buttonDelays[2]+activity.slidePhaseEnds[3])) {
    		for (int i=0; i<3; i++) {
    			if (activity.animationTime == activity.buttonDelays[i]) {
    				// On its start frame a button is placed half off-screen and then shown: odd
    				// indices sit at the right edge, even ones at the left. For example, with a
    				// width of 200, button 1 starts at screenWidth-100.
    				if (i%2!=0) activity.menuButtons[i].setX(activity.screenWidth-activity.buttonWidth/2);
    				else activity.menuButtons[i].setX(-activity.buttonWidth/2);
   					activity.menuButtons[i].setVisibility(View.VISIBLE);
    				activity.animateButton(i);
    			} else if (activity.animationTime < activity.buttonDelays[i]+activity.slidePhaseEnds[3]) activity.animateButton(i);
    		}
    	}
    	// every tenth frame the settings icon is turned by 30 degrees
    	if (activity.animationTime%10==0) {
    		activity.settingsBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.settings);
    		activity.settingsBitmap = Bitmap.createScaledBitmap(activity.settingsBitmap,
    	    		(int)(activity.contentHeight*0.14),(int)(activity.contentHeight*0.14),false);
    		// Twelve steps of 30 make a full turn, after which the angle goes back to 0.
    		activity.settingsRotation += 30;
    		if (activity.settingsRotation==360) activity.settingsRotation = 0;
    		// The matrix moves the icon's centre to the origin, rotates it and moves it back, so
    		// the icon turns about its own centre.
    		activity.settingsMatrix.reset();
	    	activity.settingsMatrix.postTranslate(-activity.settingsBitmap.getWidth()/2,-activity.settingsBitmap.getHeight()/2);
    		activity.settingsMatrix.postRotate(activity.settingsRotation);
	    	activity.settingsMatrix.postTranslate(activity.settingsBitmap.getWidth()/2,activity.settingsBitmap.getHeight()/2);
    		// The rotated settingsBitmapCopy is drawn onto the freshly decoded, scaled bitmap, and
    		// that bitmap is then set on the button.
    		activity.canvas = new Canvas(activity.settingsBitmap);
	    	activity.canvas.drawBitmap(activity.settingsBitmapCopy, activity.settingsMatrix, null);
    		activity.settingsButton.setImageBitmap(activity.settingsBitmap);
    	}
    	activity.animationTime++;
	}
}
