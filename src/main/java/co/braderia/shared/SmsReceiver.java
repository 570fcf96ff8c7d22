/*
 * Watches incoming SMS for one message that matches a pattern, pulls a substring from it and hands
 * the result to a listener. Configuration lives in static fields: listenAndExtractSingle arms
 * them, and onReceive reads them on every SMS broadcast. After the first full match the state is
 * cleared by cancel, so each arming serves at most one message.
 */
package co.braderia.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	public interface OnExtractListener {
		public void onExtract(String resultMatchCode);
	}
	
	/**
	 * The receiver ignores every broadcast while this is false.
	 */
	static boolean isListening = false;
	static Pattern mMatcher;
	static OnExtractListener onExtractListener;
	static boolean isSingleOne = false;
	
	public static void cancel(){
		isListening = false;
		mMatcher = null;
		mExtractor = null;
		isSingleOne = false;
		onExtractListener = null;
	}

	/**
	 * Both patterns compile before the listening flag is set, so a bad regex throws and leaves
	 * listening off. Always returns null.
	 */
	public static synchronized String listenAndExtractSingle(String patternMatcher, String patternExtract, OnExtractListener onExtract) {
		onExtractListener = onExtract;
		mMatcher = Pattern.compile(patternMatcher);
		mExtractor = Pattern.compile(patternExtract);
		isListening = true;
		isSingleOne = true;
		return null;
	}
	
	static Pattern mExtractor;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isListening)
			return;
		String action = intent.getAction();
		if (!"android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			return;
		}
		SmsMessage[] msgs = getMessagesFromIntent(intent);

		for (SmsMessage msg : msgs) {
            String smsContent = msg.getDisplayMessageBody();
            // matches() needs the whole body to fit mMatcher, while find() below takes the first
            // fitting substring. Example: matcher ".*code.*" with extractor "\\d{6}" turns "your
            // code 123456" into "123456".
            Matcher matcher = mMatcher.matcher(smsContent);
            if (matcher.matches()) {
            	isListening = false;
            	if (onExtractListener != null){
            		matcher = mExtractor.matcher(smsContent);
                	if (matcher.find()){
                		onExtractListener.onExtract(matcher.group());
                	}
                	// Clears all state, so messages arriving later are ignored until
                	// listenAndExtractSingle is called again.
                	cancel();
            	}
                // Only the first matching message in a broadcast is handled.
                break;
            }
        }
	}

	/**
	 * Turns the "pdus" extra into SmsMessage objects. If the extra is missing or of the wrong
	 * type, the exception is logged and an empty array is returned, so onReceive does nothing.
	 */
	public final SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage msgs[] = new SmsMessage[0];
		try {
			Object[] pduObjs = (Object[]) intent.getSerializableExtra("pdus");
			byte[][] pdus = new byte[pduObjs.length][];
			for (int i = 0; i < pduObjs.length; i++) {
				pdus[i] = (byte[]) pduObjs[i];
			}
			msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {
				pdus[i] = pdus[i];
				msgs[i] = SmsMessage.createFromPdu(pdus[i]);
			}
		} catch (Exception e) {
			Log.d("sms", e.getMessage(), e);
			msgs = new SmsMessage[0];
		}
		return msgs;
	}

}
