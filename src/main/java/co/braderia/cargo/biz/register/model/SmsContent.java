package co.braderia.cargo.biz.register.model;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import cn.ixnevex.common.tools.LogsPrinter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS provider after a validation code was requested. When a new unread message
 * carrying a code ("验证码" followed by 4 to 8 digits) arrives, the code is written into the
 * EditText the caller passed, on the handler's thread, and the observer unregisters itself.
 */
public class SmsContent extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The first run of 4 to 8 digits after the word "验证码", e.g. "您的验证码为 582046，5分钟内有效" gives
     * "582046".
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("验证码[^0-9]*([0-9]{4,8})(?![0-9])");

    private Handler handler;
    private Context context;
    private EditText editText;
    /**
     * Only messages received after the code was requested are read.
     */
    private long since;

    public SmsContent(Handler handler, Context context, EditText editText) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.editText = editText;
        this.since = System.currentTimeMillis();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final String code = readCode();
        if (code == null) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                editText.setText(code);
                editText.setSelection(code.length());
            }
        });
    }

    /**
     * Reads the newest unread inbox messages received since the request and returns the first code
     * found, or null.
     */
    private String readCode() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body", "date"},
                    "read = ? AND date >= ?", new String[]{"0", String.valueOf(since)}, "date desc");
            if (cursor == null) {
                return null;
            }
            int bodyIndex = cursor.getColumnIndex("body");
            while (cursor.moveToNext()) {
                String body = bodyIndex < 0 ? null : cursor.getString(bodyIndex);
                if (body == null) {
                    continue;
                }
                Matcher matcher = CODE_PATTERN.matcher(body);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (Exception e) {
            // Without permission to read SMS the user types the code by hand.
            LogsPrinter.debugError("SmsContent", "read sms failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
