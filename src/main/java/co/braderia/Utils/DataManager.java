package co.braderia.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The old screens' DataManager: the stored values are those of
 * co.braderia.common.sharedpreferences.DataManager (the same "config" file); this adds the toast and
 * the dp helpers the old screens use.
 */
public class DataManager extends co.braderia.common.sharedpreferences.DataManager {

    private Context context;

    public DataManager(Context context) {
        super(context);
        this.context = context;
    }

    public static int dip2px(float density, float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 以 Screen 记下的屏幕密度把dp换成像素
     */
    public static int dipToPixels(int dip) {
        return dip2px(Screen.getInstance().density, dip);
    }

    /**
     * msg 为字符串资源id（Integer）时显示该字符串，否则显示 String.valueOf(msg)
     */
    public void showToast(Object msg) {
        String text = msg instanceof Integer ? context.getString((Integer) msg) : String.valueOf(msg);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
