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
		if (activity.animationFrame < (activity.animationStartFrames[2]+activity.animationDurations[3])) {
    		for (int i=0; i<3; i++) {
    			if (activity.animationFrame == activity.animationStartFrames[i]) {
    				if (i%2!=0) activity.animatedViews[i].setX(activity.screenWidth-activity.animatedViewWidth/2);
    				else activity.animatedViews[i].setX(-activity.animatedViewWidth/2);
   					activity.animatedViews[i].setVisibility(View.VISIBLE);
    				activity.animateView(i);
    			} else if (activity.animationFrame < activity.animationStartFrames[i]+activity.animationDurations[3]) activity.animateView(i);
    		}
    	}
    	// every tenth frame the settings icon is turned by 30 degrees
    	if (activity.animationFrame%10==0) {
    		activity.settingsBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.settings);
    		activity.settingsBitmap = Bitmap.createScaledBitmap(activity.settingsBitmap,
    	    		(int)(activity.screenSize*0.14),(int)(activity.screenSize*0.14),false);
    		activity.settingsRotation += 30;
    		if (activity.settingsRotation==360) activity.settingsRotation = 0;
    		activity.settingsMatrix.reset();
	    	activity.settingsMatrix.postTranslate(-activity.settingsBitmap.getWidth()/2,-activity.settingsBitmap.getHeight()/2);
    		activity.settingsMatrix.postRotate(activity.settingsRotation);
	    	activity.settingsMatrix.postTranslate(activity.settingsBitmap.getWidth()/2,activity.settingsBitmap.getHeight()/2);
    		activity.settingsCanvas = new Canvas(activity.settingsBitmap);
	    	activity.settingsCanvas.drawBitmap(activity.settingsIcon, activity.settingsMatrix, null);
    		activity.settingsImageView.setImageBitmap(activity.settingsBitmap);
    	}
    	activity.animationFrame++;
	}
}
