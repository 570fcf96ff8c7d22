/*
 * Starts looping fade and rotation animations on views with the nineoldandroids property
 * animators, plus a one-shot zoom that hands off to a frame-by-frame scan drawable. Each animator
 * is started before its method returns, and only lockWise returns its animator.
 */
package cn.ixnevex.common.tools;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtil {
    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * Alpha runs from 1 to 0 in 2500 ms and, with REVERSE, back again, so one fade-out-and-in
     * cycle takes 5000 ms and repeats forever.
     */
    public static void alpha(View view) {
        ObjectAnimator animotor = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(2500);
        animotor.setRepeatCount(ObjectAnimator.INFINITE);
        animotor.setRepeatMode(ObjectAnimator.REVERSE);
        animotor.setInterpolator(new LinearInterpolator());
        animotor.start();
    }

    /**
     * Default: one full turn every 5000 ms; lockWise also turns through 360 degrees.
     */
    public static void antilockWise(View view) {
        antilockWise(view, 5000);
    }

    public static void lockWise(View view) {
        lockWise(view, 5000, 360);
    }

    public static void antilockWise(View view, long duration) {
        // Negative rotation turns counter-clockwise. A full -360 turn ends where it started, so
        // each repeat restarts without a visible jump.
        ObjectAnimator animotor = ObjectAnimator.ofFloat(view, "rotation", 0, -360).setDuration(duration);
        animotor.setRepeatCount(ObjectAnimator.INFINITE);
        animotor.setInterpolator(new LinearInterpolator());
        animotor.start();
    }

    /**
     * The returned animator is the caller's only handle for cancelling the infinite loop. Any
     * angle other than 360 makes the view snap back to 0 at each repeat.
     */
    public static ObjectAnimator lockWise(View view, long duration, float angle) {
        ObjectAnimator animotor = ObjectAnimator.ofFloat(view, "rotation", 0, angle).setDuration(duration);
        animotor.setRepeatCount(ObjectAnimator.INFINITE);
        animotor.setInterpolator(new LinearInterpolator());
        animotor.start();
        return animotor;
    }

    /**
     * The car view rises 200 px and grows to 1.5 times its size over scaleDuration. When that
     * ends, the car view is hidden and the scan view is shown and animated.
     */
    public static void scanAnimation(final View carView, final ImageView scanView, int screenWidth, long duration, long scaleDuration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(carView, "translationY", 0, -200),
                ObjectAnimator.ofFloat(carView, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(carView, "scaleY", 1f, 1.5f)
        );
        set.setDuration(scaleDuration).start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                carView.setVisibility(View.GONE);
                scanView.setVisibility(View.VISIBLE);
                // scanView must hold an AnimationDrawable, or this cast throws ClassCastException
                // inside the end callback.
                AnimationDrawable animationDrawabel = (AnimationDrawable) scanView.getDrawable();
                animationDrawabel.start();
            }
        });
    }
}
