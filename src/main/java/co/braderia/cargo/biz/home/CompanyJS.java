/*
 * Gives web-page JavaScript a way to drive native dialogs. Each @JavascriptInterface method posts
 * its work to the activity's UI thread, because WebView calls it on a background thread. The
 * methods show or hide the BaseActivity's circular progress dialog, or show a one-button tips
 * dialog with the page's message. The activity must be a BaseActivity because two of the methods
 * cast it.
 */
package co.braderia.cargo.biz.home;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;

public class CompanyJS
{
	private FragmentActivity activity;

	public CompanyJS(FragmentActivity activity)
	{
		this.activity = activity;
	}

	@JavascriptInterface
	public void showProgress()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// With no network the progress dialog is skipped, and a short toast reports the
				// connection error instead.
				if ( CommonUtil.isNetworkAvailable(activity) ) {
					((BaseActivity) activity).showCircleProgressDialog();
				} else {
					T.showShort(activity, activity.getString(R.string.net_connect_error));
				}
			}
		});
	}

	@JavascriptInterface
	public void cancelProgress()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				((BaseActivity) activity).dismissCircleProgressDialog();
			}
		});
	}

	@JavascriptInterface
	public void showDialog(final String msg)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TipsDialog.showOneButtonDialog(activity, msg, null);
			}
		});
	}
}
