/*
 * Static view helpers: measure wrap_content views and adjust views and EditTexts. They make API-11
 * View and Canvas calls through reflection behind SDK_INT checks, and pass loading-popup calls to
 * a BaseActivity. The status-bar height is read from the internal dimen resource. Reflection
 * failures are caught and a default result is returned.
 */
package co.braderia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import co.braderia.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 计算view的测量大小，主要用于layout为wrap_content时，且要取得高度时
     */
    public static void calcViewMeasure(View view) {
        // Width is UNSPECIFIED so the view picks its own. Height is AT_MOST Integer.MAX_VALUE >>
        // 2, a bound large enough to act as unlimited while fitting the 30-bit size field of a
        // MeasureSpec, whose top two bits hold the mode.
        int width = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
    }

    /**
     * 获取view的测量高度，主要用于layout为wrap_content时，且要取得高度时
     */
    public static int getViewMeasuredHeight(View view) {
        // Measuring first makes getMeasuredHeight reflect the current content rather than a stale
        // pass.
        calcViewMeasure(view);

        return view.getMeasuredHeight();
    }

    /**
     * 设置布局渐变器，用于控制改变layout时的过渡动画
     */
    public static void setLayoutTransition(ViewGroup viewGroup) {
        // 布局渐变器只支持在3.0之后的系统
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        // LayoutTransition and its setter are reached through reflection; any failure leaves the
        // group without a transition.
        try {
            Class<?> TransitionClass = Class.forName("android.animation.LayoutTransition");
            Object transition = TransitionClass.newInstance();
            Class<?> clazz = ViewGroup.class;
            Method setLayoutTransitionMethod = clazz.getDeclaredMethod("setLayoutTransition", TransitionClass);
            setLayoutTransitionMethod.invoke(viewGroup, transition);
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * 反射判断是否硬件加速
     */
    public static boolean isHardwareAccelerated(Canvas c) {
        // Stays false below API 11 or when the reflective call fails.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Method method = Canvas.class.getDeclaredMethod("isHardwareAccelerated");
                result = (Boolean) method.invoke(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 反射设置LayerType为LAYER_TYPE_SOFTWARE
     */
    public static boolean setLayerTypeSoftWare(View view){
            if (Build.VERSION.SDK_INT >= 11)
                try {
                    Method method = View.class.getDeclaredMethod("setLayerType", int.class, Paint.class);
                    // LAYER_TYPE_SOFTWARE is a static field, so the argument passed to get is
                    // ignored; the layer is then set with a null Paint.
                    Field f = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE");
                    int type = (Integer) f.get(View.class);
                    method.invoke(view, type, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void disableCopyPasteForEditText(EditText editText){
        // A null EditText is ignored.
        if (null != editText){
            editText.setLongClickable(false);
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract
            // editor, which offers its own text actions.
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            if (Build.VERSION.SDK_INT >= 11){
                editText.setTextIsSelectable(false);
                // Returning false from onCreateActionMode cancels the selection action mode, so no
                // cut, copy or paste menu appears.
                editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {}
                });
            }
        }
    }


    /**
     * 显示设置不可关闭的loadingWindow
     */
    public static void showModalLoadingPopupWindow(Context context) {
        // Each loading helper does nothing for contexts that are not a BaseActivity, such as the
        // application context.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showModalLoadingPopupWindow();
        }
    }

    /**
     * 显示设置可关闭的loadingWindow
     */
    public static void showLoadingPopupWindow(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoadingPopupWindow();
        }
    }

    /**
     * 隐藏loadingWindow
     */
    public static void dismissLoadingPopupWindow(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.dismissLoadingPopupWindow();
        }
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            // Reads the internal status_bar_height resource id through reflection and converts it
            // to pixels; any failure returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, parsed here from its string form.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
