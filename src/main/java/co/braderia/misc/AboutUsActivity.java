/*
 * Opens the shared web view screen on the about-us page. newIntent builds the web view intent and
 * points it at this subclass.
 */
package co.braderia.misc;

import android.content.Context;
import android.content.Intent;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.url.WebUrlAPIs;

/**
 * 关于我们（旧版用户中心）：与新版 "我的-关于我们" 打开同一张网页。
 */
public class AboutUsActivity extends CommonWebViewActivity {

	public static Intent newIntent(Context thisActivity) {
		// setClass makes this class the target of the intent, whatever getIntent set, and keeps
		// the extras getIntent put on it.
		return getIntent(thisActivity, WebUrlAPIs.url.abouts, WebType.ABOUTS,
				thisActivity.getString(R.string.mine_about_us)).setClass(thisActivity, AboutUsActivity.class);
	}
}
