/*
 * Plays a one-shot pop-in on a view using a nineoldandroids AnimatorSet. Both axes grow from 0.7
 * to full size over 600 ms, dip to 0.9 over 200 ms, then return to 1.0 over 200 ms, about one
 * second in all, ending at scale 1.
 */
package co.braderia.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtil {
    public static void scaleView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.f);

        anim1.setDuration(600);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.f);

        anim2.setDuration(600);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleX", 1.f, 0.9f);

        anim3.setDuration(200);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "scaleY", 1.f, 0.9f);

        anim4.setDuration(200);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.f);

        anim5.setDuration(200);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.f);

        anim6.setDuration(200);
        animatorSet.play(anim1).with(anim2);
        // after(anim1) starts the dip once the X grow ends; anim2 has the same 600 ms, so both
        // axes finish together before the dip.
        animatorSet.play(anim3).with(anim4).after(anim1);
        animatorSet.play(anim5).with(anim6).after(anim3);
        animatorSet.start();
    }
}
