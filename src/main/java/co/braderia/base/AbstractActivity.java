/*
 * Base activity that places each subclass layout under a shared TitleBar and reports each page's
 * lifecycle to analytics and push SDKs. It also sends HTTP requests through one process-wide
 * HttpUtils. onCreate builds that client on first use, then calls initPageLayoutID, initPageView,
 * initPageViewListener and process in that order, so views exist before listeners are set.
 * Requests go from requestServer to sendHttpRequest, and the callbacks reach the overridable
 * httpOn hooks tagged with the caller's requestCode. A Handler turns message codes 0 and 1 into
 * showing and dismissing the progress dialog and passes every other code to handleMsg.
 */
package co.braderia.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.CircleProgressDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public abstract class AbstractActivity extends FragmentActivity {

	/**
	 * This is assigned only in setContentView, so the title-bar methods need the layout to be set
	 * first.
	 */
	private TitleBar titleBar;

	/**
	 * Taken from the runtime class, so each subclass reports its own name as the analytics page
	 * name.
	 */
	private String clsName = this.getClass().getSimpleName();

	/**
	 * Static, so one client with one timeout serves every activity in the process. It is created
	 * by the first onCreate that finds it null.
	 */
	protected static HttpUtils mHttpUtils = null;
	/**
	 * Holds only the most recent request, so cancelHttp can stop that one alone.
	 */
	protected HttpHandler mHttpHandler = null;
	protected CircleProgressDialog mCircleProgressDialog = null;

	/**
	 * Created on the thread that builds the activity, which is the main thread, so messages 0 and
	 * 1 posted from any thread change the dialog there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Skips showing a dialog on an activity that is already finishing.
				if (isFinishing()) {
					break;
				}
				// The previous dialog is dismissed first, so at most one dialog is referenced and
				// none is left orphaned.
				dismissCircleProgressDialog();
				LogsPrinter.debugInfo("====== 222222");
				mCircleProgressDialog = new CircleProgressDialog(
						AbstractActivity.this);
				mCircleProgressDialog.show();
				break;

			case 1:
				if (mCircleProgressDialog != null) {
					LogsPrinter.debugInfo("====== 33333");
					mCircleProgressDialog.dismiss();
					mCircleProgressDialog = null;
				}
				break;
			default:
				handleMsg(msg);
				break;
			}
		}
	};
	
	/**
	 * Posting variant, usable off the main thread; the dialog appears on a later loop pass, not
	 * before this returns.
	 */
	protected void showCircleProgressDialogWithHandler() {
		mHandler.sendEmptyMessage(0);
	}
	
	protected void dismissCircleProgressDialogWithHandler() {
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Direct variant: it acts immediately and must run on the main thread.
	 */
	protected void showCircleProgressDialog() {
		if (!isFinishing()) {
			dismissCircleProgressDialog();
			mCircleProgressDialog = new CircleProgressDialog(
					AbstractActivity.this);
			mCircleProgressDialog.show();
		}
	}

	protected void dismissCircleProgressDialog() {
		if (mCircleProgressDialog != null) {
			mCircleProgressDialog.dismiss();
			mCircleProgressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The 30000 ms timeout is applied only when the shared client is created, by whichever
		// activity is created first.
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils();
			mHttpUtils.configTimeout(30000);
		}
		// Runs the overridden setContentView below, so titleBar is set before initPageView runs.
		setContentView(initPageLayoutID());
		initPageView();
		initPageViewListener();
		process(savedInstanceState);
	}

	// intentionally saves no instance state
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * Receives every Handler message whose code is not 0 or 1; the default does nothing.
	 */
	protected void handleMsg(Message msg) {
		
	}

	@Override
	public void setContentView(int layoutResID) {
		// The subclass layout goes inside the base layout's content frame, below the shared
		// TitleBar. Any exception here is rethrown, so creation fails instead of going on without
		// the layout.
		try {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.common_activity_base_title_bar,
					null);
			FrameLayout rlContent = (FrameLayout) v
					.findViewById(R.id.fl_base_contnet);
			View content = inflater.inflate(layoutResID, null);
			rlContent.addView(content);
			super.setContentView(v);
			titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
			titleBar.setBackButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBarBackPressed();
				}
			});
			// No network only triggers a toast; layout setup still completes.
			if (!CommonUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, "您的网络好像有些问题~~", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// get layout id
	protected abstract int initPageLayoutID();

	// initial subclass components
	protected abstract void initPageView();

	// initial subclass listeners
	protected abstract void initPageViewListener();

	// in order to start subclass actions and logic
	protected abstract void process(Bundle savedInstanceState);

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(clsName);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(clsName);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Returns this class's TitleBar, which is null until setContentView has run.
	 */
	public co.braderia.base.TitleBar getSupportActionBar() {
		return titleBar;
	}

	public void setGoneTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	public void setVisualTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	/** deal with title bar back button callback */
	public void onTitleBarBackPressed() {
		onBackPressed();
	}
	
	/**
	 * Shared static listener that hides an EditText's hint while it has focus. On focus gain it
	 * moves the hint into the view tag, and on focus loss it puts it back from the tag.
	 * Precondition: the view is an EditText with a non-null hint that gains focus before it loses
	 * it, and its tag is not used for anything else, since this overwrites the tag.
	 */
	public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if (hasFocus) {
				String hint = et.getHint().toString();
				et.setTag(hint);
				et.setHint("");
			} else {
				String hint = et.getTag().toString();
				et.setHint(hint);
			}
		}

	};

	/**
	 * Each map entry becomes a body parameter. A null or empty map sends none, and exceptions from
	 * sending are printed, not thrown.
	 */
	protected void requestServer(HashMap<String, String> paramsMap,
			String serverUrl, HttpRequest.HttpMethod method, int requestCode) {
		RequestParams params = new RequestParams();
		if (paramsMap != null && paramsMap.size() > 0) {

			Set<String> keys = paramsMap.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = paramsMap.get(key);
				params.addBodyParameter(key, value);
			}
		}
		try {
			sendHttpRequest(serverUrl, params, method, null, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the form-only overload, but also passes jsonStr on, which sendHttpRequest sets as
	 * the body when it is non-empty.
	 */
	protected void requestServer(HashMap<String, String> paramsMap,
			String serverUrl, HttpRequest.HttpMethod method, String jsonStr,
			int requestCode) {
		RequestParams params = new RequestParams();
		if (paramsMap != null && paramsMap.size() > 0) {

			Set<String> keys = paramsMap.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = paramsMap.get(key);
				params.addBodyParameter(key, value);
			}
		}
		try {
			sendHttpRequest(serverUrl, params, method, jsonStr, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void sendHttpRequest(String serverUrl,
			final RequestParams params, HttpRequest.HttpMethod method,
			final String jsonStr, final int requestCode) throws Exception {
		final int code = requestCode;
		// A null or empty jsonStr leaves params untouched. Otherwise a UTF-8 JSON entity is set as
		// the request body.
		if (jsonStr != null && !"".equals(jsonStr)) {
			StringEntity entity = new StringEntity(jsonStr, HTTP.UTF_8);
			entity.setContentType("application/json;charset=UTF-8");
			entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json;charset=UTF-8"));

			params.setBodyEntity(entity);
		}

		// Each callback carries the caller's requestCode, so one activity can tell several
		// requests apart in the hooks. The handle replaces the earlier one in mHttpHandler.
		mHttpHandler = mHttpUtils.send(method, serverUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						httpOnStart(code);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Passes the raw response string; parsing, for example with JsonUtil, is
						// left to the subclass.
						httpOnResponse(responseInfo.result, code);
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						httpOnFailure(error, msg, code);
					}
				});
	}

	protected void httpOnStart(int requestCode) {

	}

	protected void httpOnResponse(String responseStr, int requestCode) {

	}

	protected void httpOnCancelled() {

	}

	protected void httpOnFailure(HttpException error, String msg,
			int requestCode) {

	}

	protected void cancelHttp() {
		if (mHttpHandler != null) {
			mHttpHandler.cancel(true);
		}
	}

	/**
	 * Cancels the latest pending request every time the activity stops. A subclass that needs the
	 * result after returning must send the request again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		cancelHttp();
	}
	
	public void showInfo(String info) {
		T.showLong(this, info);
	}
}
