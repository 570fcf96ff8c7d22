/*
 * Reuses the account screen unchanged. newIntent returns an explicit intent for this subclass.
 */
package co.braderia.misc;

import android.content.Context;
import android.content.Intent;

import co.braderia.my_account.NewMyAccountActivity;

/**
 * 我的财务（旧版用户中心）：与 "我的账户" 同一个页面（余额、代金券、积分）。
 */
public class FinancialActivity extends NewMyAccountActivity {

	public static Intent newIntent(Context thisActivity) {
		return new Intent(thisActivity, FinancialActivity.class);
	}
}
