/*
 * Reuses the feedback screen unchanged. newIntent returns an explicit intent for this subclass.
 */
package co.braderia.misc;

import android.content.Context;
import android.content.Intent;

import co.braderia.cargo.biz.center.more.FeedBackActivity;

/**
 * 意见反馈（旧版用户中心）：与新版 "建议反馈" 同一个页面。
 */
public class FeedbackActivity extends FeedBackActivity {

	public static Intent newIntent(Context thisActivity) {
		return new Intent(thisActivity, FeedbackActivity.class);
	}
}
