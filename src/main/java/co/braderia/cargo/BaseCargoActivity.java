/*
 * Base activity for the app's screens. onCreate builds a data manager, sets up screen metrics,
 * drops the title bar, adds a hidden loading overlay on top of the window and starts a version
 * check whose callback may open an update dialog. Subclasses call super.onCreate before
 * setContentView, because the title feature must be requested first. Results passed between
 * screens carry an integer BackTarget extra: finishAndBack and setBackTarget write it, and
 * getBackTarget or OutputParserBase read it. Statistics sessions follow onResume and onPause, and
 * the shared Handler runs deferred or cross-thread work on the thread that created the activity.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.DataManager;
import co.braderia.Utils.DialogTools;
import co.braderia.Utils.Screen;
import co.braderia.Utils.UpdateDialog;
import co.braderia.model.Global;
import co.braderia.shared.Diagnostic;
import co.braderia.base.view.CircleLoadingView;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseCargoActivity extends Activity implements CheckUpdateListener,PostChoiceListener {
	/**
	 * Bound to the Looper of the thread that constructs the activity, so runnables posted here run
	 * on the UI thread.
	 */
	public Handler mHandler = new Handler();
	
	
	public static class InputMakerBase{
		public Intent data;
		public InputMakerBase(Intent newIntent) {
			data = newIntent;
		}
	}
	
	
	/**
	 * Defers the runnable by 50 ms; mFinishActivity uses it so that finish() runs after the
	 * dialog's click callback has returned.
	 */
	public void runDelayed(Runnable runnable){
		mHandler.postDelayed(runnable, 50);
	}

	public DialogInterface.OnClickListener mFinishActivity = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			runDelayed(new Runnable(){
				@Override
				public void run() {
					BaseCargoActivity.this.finish();
				}
			});
		}
	};
	
	
		
	public static class OutputParserBase{
		protected Intent data;		
		public OutputParserBase(Intent intentData) {
			data = intentData;
		}
		/**
		 * Returns 0 when there is no intent or no BackTarget extra, the same default as the
		 * activity's own getBackTarget.
		 */
		public int getBackTarget(){
			int backTarget = 0;
			if (data != null && data.hasExtra("BackTarget") ){
				backTarget = data.getIntExtra("BackTarget", 0);
			}
			return backTarget;			
		}
	}
	
	public DialogTools dialogTools;
	
	private LinearLayout llytPopupView;
	protected DataManager dataManager;


	 /**
	  * Created in onCreate before the update check starts, so the check callback can use it.
	  */
	 private UpdateDialog utestUpdate;  
	 
	 private CheckUpdateListener mCheckUpdateResponse;
	  @Override
	  public void PostUpdateChoiceResponse(JSONObject response) {  
	  }  

	

	 /**
	  * Only NEWER_VERSION_FOUND does anything: the download address and note from the result map
	  * go to the update dialog. Up-to-date, check errors and any other state return without
	  * action.
	  */
	 public void checkUpdateResponse(KirinCheckState state,  
	            HashMap<String, String> dataContainer) { 
		    if (state == KirinCheckState.ALREADY_UP_TO_DATE) {  
	            return;  
	        } else if (state == KirinCheckState.ERROR_CHECK_VERSION) {  
	            return;  
	        }  
		    
	        if (state == KirinCheckState.NEWER_VERSION_FOUND) { 
	            String updateType = dataContainer.get("updatetype"); // 更新类型  
	            String note = dataContainer.get("note"); // 升级描述  
	            String time = dataContainer.get("time"); // 更新时间  
	            String appUrl = dataContainer.get("appurl"); // app URL  
	            String appName = dataContainer.get("appname"); // app name
	            String version = dataContainer.get("version"); // 版本号  
	            String buildid = dataContainer.get("buildid"); // buildid
	            String attach = dataContainer.get("attach");
	            
	            utestUpdate.doUpdate(appUrl, note); 
	            return;
	        } 
	        
		
	}
	 protected boolean parseIntent(Intent intent){
 		return true;
	 }


   
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager=new  DataManager(this);
		Screen.initScreen(this);
		// Must come before any setContentView call, which subclasses make after this method
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getApplication();
		
		// Built before the content view is set, because the overlay attaches straight to the decor
		// view.
		initLoadingPopupWindow();
		mCheckUpdateResponse = this;  
		utestUpdate = new UpdateDialog();
	       
	    // This activity is the listener passed here, so the result arrives in checkUpdateResponse.
	    StatUpdateAgent.checkUpdate(this, false,mCheckUpdateResponse);
		
	}

	public void setTitleBarText(String text) {
		// Does nothing when the layout has no title text view.
		View view = findViewById(R.id.text_title);
		if (view != null && view instanceof TextView) {
			((TextView) view).setText(text);
		}	
	}
	
	public void finishAndBack(int backTarget) {
		// Writes BackTarget into this activity's own launch intent and returns that intent as the
		// result. setBackTarget does the same with RESULT_OK but leaves the activity open.
		setResult(-1, this.getIntent().putExtra("BackTarget", backTarget));
		finish();
	}
	
	public void setBackTarget(int backTarget){
		setResult(Activity.RESULT_OK,this.getIntent().putExtra("BackTarget", backTarget));
	}
	
	public int getBackTarget(Intent data) {
		int backTarget = 0;
		// A missing extra, or any exception while reading it, gives 0; exceptions are reported to
		// Diagnostic.
		try{
			if (data != null && data.hasExtra("BackTarget")) {
				backTarget = data.getIntExtra("BackTarget", 0);
			}
		}
		catch(Exception x){
			Diagnostic.onException(x, "getBackTarget");
		}
		return backTarget;
	}

	public void setTitleBarText(int resId) {
		setTitleBarText(getString(resId));
	}
	
	public void onClick_titleBack(View v){
		finish();
	}
	
	public void onClick_titleAction(View v){
		
	}
	
	public void onClick_buttonOk(View v){
		// Returns the launch intent unchanged, including any BackTarget already put on it.
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	// Override in child class
	protected View getGotMessageIcon() {
		// Subclasses with a different message icon return it here; a null return makes
		// updateGlobalGotMessageMark do nothing.
		return findViewById(R.id.image_got_message);
	}
	
	public void showIknownAndFinish(String str){
		// The dialog cannot be cancelled, so the only way out is the button, which finishes the
		// activity. showIknown and showIknow behave the same way.
		new AlertDialog(this).builder().setCancelable(false).setTitle(str)
		.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCargoActivity.this.finish();
			}
		}).show();
	}
	
	public void showIknown(String str){
		new AlertDialog(this).builder().setCancelable(false).setTitle(str)
		.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCargoActivity.this.finish();
			}
		}).show();
	}
	
	public void showIknow(String str){
		new AlertDialog(this).builder().setCancelable(false).setTitle(str)
		.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCargoActivity.this.finish();
			}
		}).show();
	}

	public void showIknowFromThread(final String str){
		// Posts to mHandler so the dialog is built on the UI thread even when this is called from
		// a worker thread.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				showIknow(str);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to bracket the statistics session for each screen.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	public void updateGlobalGotMessageMark() {
		View v = getGotMessageIcon();
		if (v != null){
			// Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout.
			v.setVisibility((Global.hasGotMessage) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void dismissLoadingdialog() {
		if (dialogTools != null) {
			dialogTools.dismissLoadingdialog();
		}
	}

	public void showInfo(String str) {
		// Null or empty text falls back to the network warning string.
		Toast.makeText(this, TextUtils.isEmpty(str)?getString(R.string.net_warning):str, Toast.LENGTH_SHORT).show();
	}
	public void showNetWarning(){
		showInfo(getString(R.string.net_warning));
	}
	
	public void responseFailed() {
		// Hides the dialog-based loader first, then shows the network warning toast.
		dismissLoadingdialog();
		showNetWarning();
	}

	public void initLoadingPopupWindow() {
		// A new DialogTools is made on every call, but the overlay view is inflated and attached
		// only once.
		dialogTools = new DialogTools(this);
		if (llytPopupView == null) {
			// The new LinearLayout only supplies layout params for inflation, since attachToRoot
			// is false.
			llytPopupView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.common_loading_view, new LinearLayout(getApplicationContext()), false);
			loadImageView = (CircleLoadingView) llytPopupView.findViewById(R.id.view_loading);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			// The overlay starts hidden and not clickable, so touches reach the content until a
			// show method is called.
			llytPopupView.setVisibility(View.GONE);
			llytPopupView.setClickable(false);
			ViewGroup vp = (ViewGroup)getWindow().getDecorView();
			vp.addView(llytPopupView, params);
		}
	}
	
	private CircleLoadingView loadImageView; 
	/**
	 * Does nothing before initLoadingPopupWindow has run; the overlay and the spinner are assigned
	 * together, so the non-null check also covers the spinner.
	 */
	public void dismissLoadingPopupWindow() {
		if (llytPopupView != null) {
			llytPopupView.setVisibility(View.GONE);
			stopLoadImageView();
		}
	}
	
	private void stopLoadImageView(){
		if(loadImageView.isRunning())
			loadImageView.stop();
	}

	
	public void showLoadingPopupWindow() {
			// By default, touches pass through to the screen below.
			showLoadingPopupWindow(true);
	}

	// When the bottom may not be touched, the overlay swallows clicks
	public void showLoadingPopupWindow(boolean canTouchBottom) {
		if (llytPopupView != null) {
			llytPopupView.setBackgroundColor(Color.TRANSPARENT);
			llytPopupView.setClickable(false);
			if(!canTouchBottom){
				// setOnClickListener makes the view clickable even with a null listener, so the
				// overlay then catches touches without acting on them.
				llytPopupView.setOnClickListener(null);
			}
			llytPopupView.setVisibility(View.VISIBLE);
			startLoadImageView();
		}
	}
	
	private void startLoadImageView() {
		// Both start and stop check isRunning first, so repeated show or dismiss calls neither
		// restart nor re-stop the spinner.
		if (!loadImageView.isRunning()) {
			loadImageView.start();
		}

	}
	
	public void showModalLoadingPopupWindow(){
		if (llytPopupView != null) {
			// The tinted background and the clickable overlay block the screen underneath, unlike
			// the transparent overlay in showLoadingPopupWindow.
			llytPopupView.setBackgroundColor(0x33000000);
			llytPopupView.setClickable(true);
			llytPopupView.setVisibility(View.VISIBLE);
			startLoadImageView();
		}
	}
}
