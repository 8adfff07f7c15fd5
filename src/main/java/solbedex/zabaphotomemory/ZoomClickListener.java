/*
 * On a click, shrinks the full-size preview back onto its card. previewView's X, Y and scale are
 * animated toward the bounds and scale given at construction, over animDuration with deceleration,
 * and RestoreAnimatorListener hides the preview afterwards.
 */
package solbedex.zabaphotomemory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ZoomClickListener implements View.OnClickListener
{
	final GameActivity activity;
	private final Rect bounds;
	private final float scale;
	
	ZoomClickListener(GameActivity activity, Rect bounds, float scale)
	{
		this.activity = activity;
		this.bounds = bounds;
		this.scale = scale;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.previewAnimator != null)
		{
			// Cancelling a running preview animation first keeps two animators from driving
			// previewView at once; its listener's onAnimationCancel runs.
			activity.previewAnimator.cancel();
		}
		activity.hideSet = new AnimatorSet();
		activity.hideSet.play(ObjectAnimator.ofFloat(activity.previewView, View.X, bounds.left))
			.with(ObjectAnimator.ofFloat(activity.previewView, View.Y, bounds.top))
			.with(ObjectAnimator.ofFloat(activity.previewView, View.SCALE_X, scale))
			.with(ObjectAnimator.ofFloat(activity.previewView, View.SCALE_Y, scale));
		activity.hideSet.setDuration(activity.animDuration);
		activity.hideSet.setInterpolator(new DecelerateInterpolator());
		activity.hideSet.addListener(new RestoreAnimatorListener(this));
		activity.hideSet.start();
		// Stored so the next click can cancel it; the listener clears the reference when the
		// animation stops.
		activity.previewAnimator = activity.hideSet;
	}
}
