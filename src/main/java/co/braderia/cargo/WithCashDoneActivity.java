/*
 * Fills the withdrawal result page from the start intent's extras, with no network call. Each
 * missing extra is handled on its own. The account line drops absent parts, the amount falls back
 * to 0, and the time line is hidden.
 */
package co.braderia.cargo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 提现申请已提交：显示提现方式与账号（"name"、"account"）、金额（"money"）和服务端给的到账时间
 * 说明（"time"）。点 "完成" 关闭。
 */
public class WithCashDoneActivity extends BaseCargoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_cash_done);
		setTitleBarText("提现");
		String name = getIntent().getStringExtra("name");
		String account = getIntent().getStringExtra("account");
		String money = getIntent().getStringExtra("money");
		// With name "银行卡" and no account, the line shows "银行卡". With only account "1234", it shows
		// "  1234" with the two leading spaces.
		String time = getIntent().getStringExtra("time");
		((TextView) findViewById(R.id.text_cash_account)).setText(
				(TextUtils.isEmpty(name) ? "" : name) + (TextUtils.isEmpty(account) ? "" : "  " + account));
		((TextView) findViewById(R.id.text_cash_money)).setText("¥" + (TextUtils.isEmpty(money) ? "0" : money));
		TextView tvTime = (TextView) findViewById(R.id.text_cash_time);
		tvTime.setText(time);
		// An empty or missing time hides the view, so no blank line takes space.
		tvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
	}
}
