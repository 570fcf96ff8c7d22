package co.braderia.cargo.biz.order.pay.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果。PayTask.pay 返回的文字形如
 * resultStatus={9000};memo={...};result={...}，这里按键拆开，取出各段花括号里的值。
 * resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中，其余为失败或取消。
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	/**
	 * Finds "key={" and reads up to the closing "}" that ends the part: the one followed by the end
	 * of the text or by ";" and the next "name={". The value itself may hold braces and ";".
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
		if (start < 0)
			return null;
		if (start > 0 || content.charAt(0) == ';')
			start += 1;
		int valueStart = start + prefix.length();
		int end = content.indexOf('}', valueStart);
		while (end >= 0) {
			if (end == content.length() - 1 || isPartStart(content, end + 1))
				return content.substring(valueStart, end);
			end = content.indexOf('}', end + 1);
		}
		return content.substring(valueStart);
	}

	/**
	 * True when the text at index is ";" followed by a name and "={".
	 */
	private static boolean isPartStart(String content, int index) {
		if (content.charAt(index) != ';')
			return false;
		int brace = content.indexOf("={", index + 1);
		if (brace <= index + 1)
			return false;
		for (int i = index + 1; i < brace; i++) {
			if (!Character.isLetterOrDigit(content.charAt(i)) && content.charAt(i) != '_')
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
}
