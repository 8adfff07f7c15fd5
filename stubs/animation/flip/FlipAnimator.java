// Stand-in for the card flip library's FlipAnimator. flip() really flips: the animator shows
// its next child (showNext, wrapping round), while the card that was shown narrows to nothing
// about its vertical centre line in the first half of the duration and the newly shown card
// widens from nothing in the second half.
package animation.flip;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

public class FlipAnimator {

    public static void flip(ViewAnimator animator, FlipDirection direction, int durationMs) {
        int half = durationMs / 2;

        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(half);

        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(durationMs - half);
        in.setStartOffset(half);
        in.setFillBefore(true);

        View shown = animator.getCurrentView();
        animator.showNext();
        View next = animator.getCurrentView();

        // The hidden card is still drawn while its animation runs.
        if (shown != null && shown != next) {
            shown.startAnimation(out);
        }
        if (next != null) {
            next.startAnimation(in);
        }
    }
}
