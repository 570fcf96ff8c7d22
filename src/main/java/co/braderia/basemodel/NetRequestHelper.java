/*
 * Keeps one process-wide helper that sends JSON POSTs and reports each outcome as one posted
 * HttpDataHandler callback, along the same path as CommonNetHelper. requestNetData checks
 * connectivity, sends through CommonRequest, and funnels success, failure and thrown exceptions
 * into actionResponse. On success getResult may trim the body before onResponse is called.
 */
package co.braderia.basemodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.ResponseInfo;
import cn.lidroid.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.common.tools.NetUtils;

import co.braderia.common.MyApplication;
import co.braderia.util.CommonUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestHelper {

	private static final String TAG = "NetRequestHelper";

	/**
	 * Created on the first getInstance call; the handler and Handler set up then serve every later
	 * caller.
	 */
	private static NetRequestHelper mInstance;

	private HttpDataHandler mHttpDataHandler;
	private CommonRequest mCommonRequest;

	private Handler mHandler;

	private NetRequestHelper() {

	}

	private NetRequestHelper(HttpDataHandler handler) {
		mHttpDataHandler = handler;
		mCommonRequest = new CommonRequest();
		// Binds to the Looper of the thread that first calls getInstance, so all callbacks run on
		// that thread.
		mHandler = new Handler();
	}

	public static NetRequestHelper getInstance(HttpDataHandler handler) {
		// The handler argument is ignored once an instance exists, so a later caller's handler
		// never receives callbacks.
		if (mInstance == null) {
			mInstance = new NetRequestHelper(handler);
		}
		return mInstance;
	}

	public void requestNetData(final RequestBuilder requestBuilder) {

		if (requestBuilder == null) {
			throw new IllegalArgumentException("RequestBuilder should not be null.");
		}

		// Early failures are still posted, so onFail arrives after this method returns.
		if (!CommonUtil.isNetworkAvailable(MyApplication.getInstance())) { // 网络不可用
			LogsPrinter.debugError(TAG, "Network is Not Available");
			actionResponse(Response.ResponseResult.FAIL, "No net", requestBuilder);
			return;
		}

		LogsPrinter.debugError(TAG, "======= request=" + requestBuilder.getUrl() + " parameter=" + requestBuilder.getParam());

		int type = NetUtils.getNetWorkType(MyApplication.getInstance());
		if (type == Constants.NETWORKTYPE_INVALID) {
			actionResponse(Response.ResponseResult.FAIL, "Network is exception.", requestBuilder);
			return;
		}

		try {
			mCommonRequest.postJsonRequest(requestBuilder.getUrl(), requestBuilder.getParam(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					// A null ResponseInfo is treated as a transport failure, giving onFail(id,
					// false).
					if (responseInfo == null) {
						onFailure(new HttpException("response is null"), "data is null");
						return;
					}

					actionResponse(Response.ResponseResult.SUCCESS, responseInfo.result, requestBuilder);

				}

				@Override
				public void onFailure(HttpException error, String msg) {

					error.printStackTrace();
					LogsPrinter.debugError(TAG, "====== Failure,msg=" + msg);

					actionResponse(Response.ResponseResult.FAIL, msg, requestBuilder);
				}
			}, type);

		} catch (UnsupportedEncodingException e) {
			// Synchronous exceptions from postJsonRequest become EXCEPTION, reported as onFail(id,
			// true).
			e.printStackTrace();

			actionResponse(Response.ResponseResult.EXCEPTION, "UnsupportedEncodingException", requestBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			actionResponse(Response.ResponseResult.EXCEPTION, "Exception=" + e.getMessage(), requestBuilder);
		}
	}

	/**
	 * Response data to class of T from JSON String
	 */
	public <T> T getResponseValue(String fromWeb, Class<T> cls) {
		// Returns null if JsonUtil throws.
		T t = null;
		try {
			t = JsonUtil.fromJson(fromWeb, cls);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 获取去除头结点之后的数据
	 */
	private String getResult(boolean isIgnore, String ignoreStr, String result) {
		// Only an object value under the key replaces the body; a missing key, a non-object value
		// or JSON that cannot be parsed keeps the full result.
		if (isIgnore && !TextUtils.isEmpty(ignoreStr)) {
			JSONObject jsonObject;
			String strResult = "";
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject != null && jsonObject.has(ignoreStr)) {
					strResult = jsonObject.getJSONObject(ignoreStr).toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!TextUtils.isEmpty(strResult)) {
				result = strResult;
			}
		}

		return result;
	}

	public void actionResponse(final Response.ResponseResult state, final String message, final RequestBuilder requestBuilder) {

		// EXCEPTION and FAIL differ only in the bException flag passed to onFail.
		if (state == Response.ResponseResult.EXCEPTION) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogsPrinter.debugError(TAG, "====== callback, EXCEPTION=" + message);
					mHttpDataHandler.onFail(requestBuilder.connectionId, true);
				}
			});
		} else if (state == Response.ResponseResult.FAIL){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogsPrinter.debugError(TAG, "====== callback, FAIL=" + message);
					mHttpDataHandler.onFail(requestBuilder.connectionId, false);
				}
			});
		} else if (state == Response.ResponseResult.SUCCESS){

			// A SUCCESS body that is empty or the literal text "null" is reported as onFail(id,
			// false), not onResponse.
			if (TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LogsPrinter.debugError(TAG, "====== callback, FAIL=empty or null");
						mHttpDataHandler.onFail(requestBuilder.connectionId, false);
					}
				});
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LogsPrinter.debugError(TAG, "====== callback in onResponse=" + message);
						// getResult runs inside the Runnable, on the handler's thread.
						mHttpDataHandler.onResponse(getResult(requestBuilder.isIgnore(), requestBuilder.getIgnore(), message), requestBuilder.connectionId);
					}
				});
			}
		}
	}

}
