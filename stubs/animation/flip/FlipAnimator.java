// Stand-in for the card flip library's FlipAnimator. flip() really flips: the shown child
// narrows to nothing about its vertical centre line in the first half of the duration, then
// the animator's next child (showNext, wrapping round) widens from nothing in the second half.
package animation.flip;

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

        animator.setAnimateFirstView(true);
        animator.setOutAnimation(out);
        animator.setInAnimation(in);
        animator.showNext();
    }
}
