/*
 * Base dialog that shows a given layout stretched to full window width with wrapped height at a
 * chosen gravity, and offers vertical slide animations. Touches outside cancel the dialog until
 * setOutTouch changes that.
 */
package co.braderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BasicDialog extends Dialog {
    public BasicDialog(Context context, int layoutResID, int themeResId, int gravity) {
        super(context, themeResId);
        init(layoutResID, gravity);
    }

    /**
     * This runs inside the constructor, so subclasses can call findViewById on the layout as soon
     * as super returns.
     */
    private void init(int layoutResID, int gravity) {
        setContentView(layoutResID);
        setGravity(gravity);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Width is MATCH_PARENT and height is WRAP_CONTENT for every gravity, so Gravity.BOTTOM yields
     * a full-width sheet on the bottom edge.
     */
    protected void setGravity(int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
    }

    public void setOutTouch(boolean bool){
        setCanceledOnTouchOutside(bool);
    }

    public Animation getDefaultAnimation(){
        // Y moves from 1.0 to 0.0 of the view's own height, so the view slides up into place over
        // 200 ms, and fillAfter holds it there.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * true repeats the slide-in above. false moves from 0 to 1.0 of own height, sliding down out
     * of place, and with fillAfter false the view snaps back afterwards.
     */
    public Animation getDefaultAnimation(boolean inToOut){
        Animation animation;
        if(inToOut) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            animation.setDuration(200);
            animation.setFillAfter(true);
        }else{
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);

            animation.setDuration(200);
            animation.setFillAfter(false);
        }
        return animation;
    }

    /**
     * Same downward slide-out, but it runs for 2000 ms and holds at its end.
     */
    public Animation getOutAnimation(){

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        animation.setDuration(2000);
        animation.setFillAfter(true);
        return animation;
    }
}
