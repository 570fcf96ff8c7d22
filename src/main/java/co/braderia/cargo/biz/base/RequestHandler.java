/*
 * Sends a RequestBuilder's URL and parameters as a JSON POST through one shared CommonRequest and
 * turns the string reply into the callback's type. On success the reply may first be unwrapped to
 * the object under the builder's ignore key. Parse errors go to onResponseException and HTTP
 * failures to onResponseFailed, both with the same fixed message.
 */
package co.braderia.cargo.biz.base;

import android.text.TextUtils;

import cn.lidroid.xutils.exception.HttpException;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.http.StringRequestCallBack;
import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.common.tools.NetUtils;

import co.braderia.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler {
	private static RequestHandler requestHandler;
	private static CommonRequest commonRequest;

	private String TAG = "____Request";
	final String ERR_MESSAGE = "与服务器连接异常～";

	/**
	 * Creates the single instance on first use; its constructor also replaces the static
	 * CommonRequest.
	 */
	public static RequestHandler instance() {
		if (requestHandler == null) {
			requestHandler = new RequestHandler();
		}
		return requestHandler;
	}

	private RequestHandler() {
		commonRequest = new CommonRequest();
	}

	public <T> void requesst(final RequestBuilder builder,
			final IResponseCallBack<T> callBack) {
		if (builder == null)
			return;
		LogsPrinter.debugError(TAG, "URL=" + builder.getUrl());
		LogsPrinter.debugError(TAG, "PARAM=" + builder.getParam());
		// The network type is both checked here and passed on to postJsonRequest.
		int networkType = NetUtils.getNetWorkType(MyApplication.getInstance());

		// no network: nothing is requested and the callback is not invoked
		if (networkType == Constants.NETWORKTYPE_INVALID) {
			return;
		}
		try {
			commonRequest.postJsonRequest(builder.getUrl(), builder.getParam(),
					new StringRequestCallBack<T>() {

						@Override
						public void onSuccess(String msg) {
							try {
								// Example with key "d": reply {"d":{"Name":"a"}} parses only
								// {"Name":"a"} into T, and a reply without "d" is parsed whole. A
								// "d" value that is not an object makes getJSONObject throw, which
								// ends in onResponseException.
								if (builder.isIgnore()) {
									// unwrap the payload held under the ignore key, if present
									if (!TextUtils.isEmpty(builder.getIgnore())) {

										String str = "";
										JSONObject object = new JSONObject(msg);
										if (object != null
												&& object.has(builder
														.getIgnore())) {
											str = object.getJSONObject(
													builder.getIgnore())
													.toString();
										}
										if (!TextUtils.isEmpty(str)) {

											T t = JsonUtil.fromJson(str,
													callBack.getClassType());
											callBack.onResponseSuccess(t);
										} else {
											callBack.onResponseSuccess(JsonUtil
													.fromJson(msg, callBack
															.getClassType()));

										}
									} else {
										callBack.onResponseSuccess(JsonUtil
												.fromJson(msg, callBack
														.getClassType()));

									}
								} else {
									callBack.onResponseSuccess(JsonUtil
											.fromJson(msg, callBack
													.getClassType()));
								}
							}

							catch (JSONException e) {
								e.printStackTrace();
								callBack.onResponseException(ERR_MESSAGE, e);

							} catch (Exception e) {
								e.printStackTrace();
								callBack.onResponseException(ERR_MESSAGE, e);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							callBack.onResponseFailed(ERR_MESSAGE, error);

						}

					}, networkType);
		} catch (UnsupportedEncodingException e) {
			callBack.onResponseException(ERR_MESSAGE, e);
			e.printStackTrace();
			LogsPrinter.debugError(e.toString());
		} catch (Exception e) {
			callBack.onResponseException(ERR_MESSAGE, e);
			e.printStackTrace();
			LogsPrinter.debugError(e.toString());
		}
	}

}
