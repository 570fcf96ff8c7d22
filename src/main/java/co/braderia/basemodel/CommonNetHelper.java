/*
 * Sends a JSON POST for a RequestBuilder and turns each outcome into one HttpDataHandler callback
 * posted to a shared Android Handler. requestNetData checks connectivity and then hands the body
 * to CommonRequest. Its success, failure and thrown-exception paths all end in actionResponse,
 * which picks onFail or onResponse. On success getResult may first cut the body down to one named
 * JSON object. The static helpers pack a type into the top byte and an index into the low 24 bits
 * of the connectionId that the callbacks carry.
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

public class CommonNetHelper {

	private static final int TYPE_MARK = 0xFF000000;
	private static final int INDEX_MARK = 0x00FFFFFF;
	private static final int BITS_OF_INDEX = 24;

	private String TAG = "____CommonNetHelper";

	/**
	 * Static, so each new instance replaces the request object shared by all instances.
	 */
	private static CommonRequest commonRequest;
	private HttpDataHandler httpDataHandler;

	/**
	 * Made once, by the first constructor, on that thread's Looper, since Handler() needs one;
	 * every later instance posts its callbacks to that same thread.
	 */
	private static Handler mHandler = null;

	public CommonNetHelper(HttpDataHandler handler) {
		httpDataHandler = handler;
		commonRequest = new CommonRequest();

		if (mHandler == null) {
			mHandler = new Handler();
		}
	}

	public void requestNetData(final RequestBuilder requestBuilder) {

		if (requestBuilder == null) {
			throw new IllegalArgumentException("RequestBuilder should not be null.");
		}

		// Early failures still go through actionResponse, so the caller learns of them later on
		// the handler thread, never from within this call.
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
			commonRequest.postJsonRequest(requestBuilder.getUrl(), requestBuilder.getParam(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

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
			// Exceptions thrown synchronously while building or sending the request are reported
			// as EXCEPTION, so onFail gets true.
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
		// Returns null when JsonUtil throws, so callers must check the result for null.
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
		// Example: with ignore "d" and result {"d":{"a":1}}, returns {"a":1}; bad JSON, a missing
		// key or a non-object value under it leaves result unchanged, since getJSONObject throws
		// JSONException for a non-object.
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

	/**
	 * Posts the callback matching the request result to the handler thread.
	 */
	public void actionResponse(final Response.ResponseResult state, final String message, final RequestBuilder requestBuilder) {

		// EXCEPTION gives onFail(id, true), FAIL gives onFail(id, false), and SUCCESS gives
		// onResponse unless the body is empty or the text "null".
		if (state == Response.ResponseResult.EXCEPTION) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogsPrinter.debugError(TAG, "callback, EXCEPTION=" + message);
					httpDataHandler.onFail(requestBuilder.connectionId, true);
				}
			});
		} else if (state == Response.ResponseResult.FAIL){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogsPrinter.debugError(TAG, "callback, FAIL=" + message);
					httpDataHandler.onFail(requestBuilder.connectionId, false);
				}
			});
		} else if (state == Response.ResponseResult.SUCCESS){

			if (TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LogsPrinter.debugError(TAG, "callback, FAIL=empty or null");
						httpDataHandler.onFail(requestBuilder.connectionId, false);
					}
				});
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LogsPrinter.debugError(TAG, "callback in onResponse=" + message);
						// getResult is called inside the posted Runnable, so the JSON trimming
						// happens on the handler thread.
						httpDataHandler.onResponse(getResult(requestBuilder.isIgnore(), requestBuilder.getIgnore(), message), requestBuilder.connectionId);
					}
				});
			}
		}
	}


	/**
	 * Get the index from the connectionId.
	 */
	public static int getIndex(int connectionId) {
		return connectionId & INDEX_MARK;
	}

	/**
	 * Make an connection ID from type of div and its sub type. The ID is designed to
	 * have the first byte as div type, the left three bytes as div sub type.
	 * @param type Div type.
	 * @param index Div sub type.
	 * @return The connection ID.
	 */
	public static int makeConnectionId(int type, int index) {
		// & binds tighter than |, so this is the shifted type kept in the top byte OR'd with the
		// low 24 bits of index; type 2 and index 5 give 0x02000005, and index bits above 24 are
		// lost.
		return (type << BITS_OF_INDEX) & TYPE_MARK | index & INDEX_MARK;
	}

	/**
	 * Get type of div from the connection ID.
	 * @param connectionId Connection ID.
	 * @return Type of div.
	 */
	public static int getType(int connectionId) {
		// 0x02000005 gives back type 2, but types 128 and up come back negative because >> keeps
		// the sign bit.
		return (connectionId & TYPE_MARK) >> BITS_OF_INDEX;
	}



}
