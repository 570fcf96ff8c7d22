/*
 * A helper bound to one Activity that shows a loading spinner and simple alert dialogs, keeping at
 * most one of each in mLoadingDialog and msimpleDialog. Each alert method replaces an empty
 * message with the net_warning string and dismisses any loading dialog and the previous alert. It
 * builds a new MyCustomDialog only when the activity is not finishing. Most button wrappers
 * dismiss the alert first and then call the caller's listener. Overloads turn a finish flag or
 * Intents into such listeners. The no-button methods instead build a plain Dialog held in the
 * public dialog field.
 */
package co.braderia.ping.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.base.view.CustomLoadingDialog;
import co.braderia.cargo.R;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;

public class MyDialogTools {

	/**
	 * Only the no-button methods assign this field, and each call overwrites it; getDialog and
	 * setDialog expose it.
	 */
	public Dialog dialog;

	private Activity context;

	/**
	 * Bound to the main looper, so dismissLoadingdialog can be called from any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The single current alert; every show method dismisses it and sets it to null before building
	 * a replacement.
	 */
	private MyCustomDialog msimpleDialog;
	private CustomLoadingDialog mLoadingDialog;

	public MyDialogTools(Activity activity) {
		this.context = activity;
	}

	public void showModelLoadingDialog(boolean canCancel) {
		// The spinner appears only when the network check passes; otherwise nothing changes, and
		// an earlier spinner stays up.
		if (CommonUtil.isNetworkAvailable(context)) {
			// The old spinner is dismissed so that repeated calls don't stack windows.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			mLoadingDialog = new CustomLoadingDialog(context,R.layout.common_loading_view, R.style.dialog);
			mLoadingDialog.setCancelable(canCancel);
			mLoadingDialog.show();
		}
	}

	/**
	 * The spinner cannot be cancelled with the back key by default.
	 */
	public void showModelLoadingDialog() {
		showModelLoadingDialog(false);
	}

	public void showOneButtonAlertDialog(String title, String msg, Activity activity, boolean isFinishActivity){
		// The button text defaults to the common_define string resource.
		showOneButtonAlertDialog(title, msg, activity, activity.getResources().getString(R.string.common_define), isFinishActivity);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showNoButtonAlertDialog(String msg, Activity activity, int layoutId,
										View.OnClickListener onClickListener) {
		// The view is inflated without a parent, so its size comes from the params below: full
		// width and 500 pixels tall.
		View view=LayoutInflater.from(activity).inflate(layoutId,null);
		dialog = new Dialog(activity, R.style.dialog2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 500);
		dialog.addContentView(view, params);
		// pic_left always dismisses the dialog, while pic_right only runs the caller's listener
		// and leaves the dialog open.
		view.findViewById(R.id.pic_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.pic_right).setOnClickListener(onClickListener);

		TextView tvc= (TextView) view.findViewById(R.id.tv_center);
		tvc.setText(msg);
		dialog.show();
	}
	/**
	 * Works like showNoButtonAlertDialog with a view built by the caller; a non-null
	 * onClickListener1 replaces the default dismiss on pic_left.
	 */
	public void showNoButtonDialogEdit(String msg, Activity activity, View view,
									   View.OnClickListener onClickListener,View.OnClickListener onClickListener1) {

		dialog = new Dialog(activity, R.style.dialog2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 500);
		dialog.addContentView(view, params);
		if(onClickListener1!=null){
			view.findViewById(R.id.pic_left).setOnClickListener(onClickListener1);
		}else {
			view.findViewById(R.id.pic_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		view.findViewById(R.id.pic_right).setOnClickListener(onClickListener);

		TextView tvc= (TextView) view.findViewById(R.id.tv_center);
		tvc.setText(msg);
		dialog.show();
	}

	public Dialog getDialog(){
		return dialog;
	}

	public void setDialog(Dialog dialog){
		this.dialog=dialog;
	}

	public void showOneButtonAlertDialog(String title, String msg, final Activity activity, String buttonText, final boolean isFinishActivity){
		showOneButtonAlertDialog(title, msg, activity, buttonText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is already dismissed by the wrapper in the five-argument overload;
				// this listener only finishes the activity when the flag is set.
				if(isFinishActivity)
					activity.finish();
			}

		});
	}

	public void showOneButtonAlertDialog(String title, String msg, final Activity activity, String buttonText, final Intent intent){
		showOneButtonAlertDialog(title, msg, activity, buttonText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null intent, the click only closes the dialog. Otherwise SINGLE_TOP
				// reuses the target if it is already on top, and the current activity is finished.
				if(intent != null){
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
			}

		});
	}

	public void showOneButtonAlertDialog(String title, String msg, Activity activity, String buttonText, View.OnClickListener buttonClickListener){
		// A null or empty message becomes the net_warning string.
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		// Skips the alert when the activity is finishing, so no window is attached to an activity
		// on its way out.
		if (!activity.isFinishing()) {
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, false);
			msimpleDialog.setConfirmButtonText(buttonText);
			msimpleDialog.setMessage(msg);
			msimpleDialog.setTvtitle(title);
			msimpleDialog.setConfirmListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Dismissing before the caller's listener runs lets that listener open another
					// dialog through this class.
					msimpleDialog.dismiss();

					if(buttonClickListener != null)
						buttonClickListener.onClick(v);
				}
			});

			msimpleDialog.show();
		}
	}
	
	/**
	 * Has no title and always uses common_define for the button text, read from the stored context
	 * rather than the passed activity. The back key and outside taps cannot close it.
	 */
	public void showAccountDisabled(String msg, Activity activity, View.OnClickListener buttonClickListener){
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (!activity.isFinishing()) {
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, false);
			msimpleDialog.setConfirmButtonText(context.getString(R.string.common_define));
			msimpleDialog.setMessage(msg);
			msimpleDialog.setCancelable(false);
			msimpleDialog.setCanceledOnTouchOutside(false);
			msimpleDialog.setConfirmListener(new View.OnClickListener() {
				public void onClick(View v) {

					msimpleDialog.dismiss();

					if(buttonClickListener != null)
						buttonClickListener.onClick(v);
				}
			});

			msimpleDialog.show();
		}
	}

	/**
	 * Back and outside taps are disabled, and the confirm wrapper does not dismiss the dialog. It
	 * stays up until the caller closes it or another show method replaces it.
	 */
	public void showOneButtonAlertDialogWithNotCancel(String title, String msg, Activity activity, String buttonText, View.OnClickListener buttonClickListener){
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (!activity.isFinishing()) {
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, false);
			msimpleDialog.setConfirmButtonText(buttonText);
			msimpleDialog.setMessage(msg);
			msimpleDialog.setTvtitle(title);
			msimpleDialog.setCancelable(false);
			// 返回键false, 外部点击事件false
			msimpleDialog.setCanceledOnTouchOutside(false);
			msimpleDialog.setConfirmListener(new View.OnClickListener() {
				public void onClick(View v) {

					// There is no dismiss here, unlike the other one-button wrappers.
					if(buttonClickListener != null)
						buttonClickListener.onClick(v);
				}
			});

			msimpleDialog.show();
		}
	}

	/**
	 * Has no title and dismisses on confirm, but still ignores back and outside taps.
	 */
	public void showOneButtonAlertDialogWithNotCancel2(String  msg, Activity activity, String buttonText, View.OnClickListener buttonClickListener){
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (!activity.isFinishing()) {
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, false);
			msimpleDialog.setConfirmButtonText(buttonText);
			msimpleDialog.setMessage(msg);
			msimpleDialog.setCancelable(false);
			msimpleDialog.setCanceledOnTouchOutside(false);
			msimpleDialog.setConfirmListener(new View.OnClickListener() {
				public void onClick(View v) {

					msimpleDialog.dismiss();

					if(buttonClickListener != null)
						buttonClickListener.onClick(v);
				}
			});

			msimpleDialog.show();
		}
	}
	/**
	 * Defaults isBackMainActivity to false.
	 */
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final Intent intent1, final Intent intent2){
		showTwoButtonAlertDialog(msg, activity, leftButtonText, rightButtonText,  intent1,  intent2,false);
	}
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final Intent intent1, final Intent intent2,final boolean isBackMainActivity){
		showTwoButtonAlertDialog(msg, activity, leftButtonText, rightButtonText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(intent1 != null){
					intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Only the left button's intent can get the BOOLEAN_IS_JUMP_TO_HOME extra. A
					// null intent on either side makes that button just close the dialog.
					if(isBackMainActivity)
						intent1.putExtra("BOOLEAN_IS_JUMP_TO_HOME", true);
					activity.startActivity(intent1);
					activity.finish();
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(intent2 != null){
					intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent2);
					activity.finish();
				}
			}
		});
	}
	
	/**
	 * When alignLeft is true, the message is left-aligned; otherwise the layout's own gravity
	 * applies. Apart from that, it behaves the same as the overload that follows.
	 */
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, View.OnClickListener leftButtonClickListener,  View.OnClickListener rightButtonClickListener,boolean alignLeft){
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (!activity.isFinishing()) {
			// Passing true selects the two-button row and hides submit.
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, true);
			if(alignLeft){
				msimpleDialog.setMessageTvGravity(Gravity.LEFT);
			}
			msimpleDialog.setLeftButtonText(leftButtonText);
			msimpleDialog.setRightButtonText(rightButtonText);
			msimpleDialog.setMessage(msg);

			msimpleDialog.setLeftButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msimpleDialog.dismiss();

					if(leftButtonClickListener != null)
						leftButtonClickListener.onClick(v);

				}
			});

			msimpleDialog.setRightButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msimpleDialog.dismiss();

					if(rightButtonClickListener != null)
						rightButtonClickListener.onClick(v);

				}
			});

			msimpleDialog.show();
		}
	}

	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, View.OnClickListener leftButtonClickListener,  View.OnClickListener rightButtonClickListener){
		if(TextUtils.isEmpty(msg))
			msg = activity.getResources().getString(R.string.net_warning);
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (!activity.isFinishing()) {
			msimpleDialog = new MyCustomDialog(activity,
					R.layout.ping_dialog_common_confirm, R.style.dialog, true);
			msimpleDialog.setLeftButtonText(leftButtonText);
			msimpleDialog.setRightButtonText(rightButtonText);
			msimpleDialog.setMessage(msg);

			msimpleDialog.setLeftButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msimpleDialog.dismiss();

					if(leftButtonClickListener != null)
						leftButtonClickListener.onClick(v);

				}
			});

			msimpleDialog.setRightButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msimpleDialog.dismiss();

					if(rightButtonClickListener != null)
						rightButtonClickListener.onClick(v);

				}
			});

			msimpleDialog.show();
		}
	}


	public void dismissLoadingdialog() {
		// Skips when the activity is finishing or no context is set. The posted Runnable reads
		// mLoadingDialog when it runs, so it dismisses whichever spinner is current at that
		// moment.
		if (context != null && !context.isFinishing()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}
	}

	public void showToast(String str) {
		T.showLong(context, str);
	}
}
