/*
 * Small view and intent helpers: dp and px conversion, and the display text of an address.
 * Keyboard hiding and phone calls are handed to CommonUtil and PhoneUtils. It also opens an SMS
 * compose screen and builds one text from several differently styled pieces with spans.
 */
package co.braderia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.ixnevex.ping.utils.PhoneUtils;

public class AndroidUtil {

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 10 dp at density 2.0 gives 20 + 0.5 = 20.5, which the cast cuts to 20.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Divides instead of multiplying: 45 px at density 3.0 gives 15 + 0.5, so 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 地址的显示文字：名称"A"、地址"B"时为"A(B)"；只有其中一个时就显示那一个
     */
    public static String getShowAddress(String address, String addressName) {
        // The name is checked first, so when both are empty the address is returned as it is, null
        // or empty.
        if (TextUtils.isEmpty(addressName)) {
            return address;
        } else if (TextUtils.isEmpty(address)) {
            return addressName;
        }
        return addressName + "(" + address + ")";
    }

    /**
     * 隐藏软键盘
     */
    public static void hide(Context context) {
        CommonUtil.hideInputKeyboard(context);
    }

    /**
     * 打电话（打开拨号界面）
     */
    public static void onCall(String phoneNumber, Context context) {
        PhoneUtils.callPhoneNumber(context, phoneNumber);
    }

    /**
     * 打开短信编辑界面，内容为body
     */
    public static void sendMessage(String body, Context context) {
        // The smsto: URI carries no recipient number. The sms_body extra pre-fills the message
        // text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 把几段文字接在一起显示，每段用自己的颜色和字号（dp）。colors或sizes为null时那一项保持TextView原样。
     * 例如 {"积分\n", "120"} 和字号 {12, 30}：第一段12dp，第二段30dp。
     */
    public static void setTextSizeColor(TextView textView, String[] texts, int[] colors, int[] sizes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            // A null piece is appended as empty text, so it keeps its index and colors[i] and
            // sizes[i] stay aligned with texts[i].
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            // Arrays shorter than texts leave the later pieces unstyled instead of failing.
            if (colors != null && i < colors.length) {
                builder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizes != null && i < sizes.length) {
                // The true flag reads the size as dip, so it scales with screen density.
                builder.setSpan(new AbsoluteSizeSpan(sizes[i], true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
