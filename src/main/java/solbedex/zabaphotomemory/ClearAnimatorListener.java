/*
 * Clears the activity's previewAnimator reference when the watched animation ends or is cancelled,
 * so a later zoom click finds nothing to cancel.
 */
package solbedex.zabaphotomemory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatorListener extends AnimatorListenerAdapter
{
	final GameActivity activity;
	
	ClearAnimatorListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
		activity.previewAnimator = null;
	}
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
		activity.previewAnimator = null;
	}
}
