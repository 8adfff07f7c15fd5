/*
 * Ends the preview when ZoomClickListener's shrink animation finishes or is cancelled: it restores
 * the source card's full opacity, hides previewView, drops the animator reference and clears
 * previewShowing, so taps and the tick loop treat the preview as closed.
 */
package solbedex.zabaphotomemory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RestoreAnimatorListener extends AnimatorListenerAdapter {
  final ZoomClickListener parent;
  
  RestoreAnimatorListener(ZoomClickListener zoomListener) {
    parent = zoomListener;
  }
  
  /**
   * Cancel runs the same cleanup as end, so an interrupted preview is still closed.
   */
  public void onAnimationCancel(Animator animation) {
    parent.activity.sourceView.setAlpha(1.0f);
    parent.activity.previewView.setVisibility(View.GONE);
    parent.activity.previewAnimator = null;
    parent.activity.previewShowing = false;
  }
  
  public void onAnimationEnd(Animator animation){
    parent.activity.sourceView.setAlpha(1.0f);
    parent.activity.previewView.setVisibility(View.GONE);
    parent.activity.previewAnimator = null;
    parent.activity.previewShowing = false;
  }
}
