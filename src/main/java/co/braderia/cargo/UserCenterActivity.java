/*
 * Runs the user centre menu: it shows the app version and an unread-message badge, and its
 * onClick_ handlers open the profile, frequent trucks and addresses, account, finance, messages,
 * sharing, feedback, upgrade and about screens. The badge count comes from
 * CargoService.GetUnreadCount when the screen is created and is fetched again when the messages
 * screen returns. onActivityResult passes an order chosen in the frequent trucks list on through
 * finishAndBack, and onClick_exit clears the stored login before finishing.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.Utils.AlertDialog;
import co.braderia.misc.AboutUsActivity;
import co.braderia.misc.FeedbackActivity;
import co.braderia.misc.FinancialActivity;
import co.braderia.misc.MessagesActivity;
import co.braderia.misc.ShareActivity;
import co.braderia.misc.UpgradeActivity;
import co.braderia.model.Global;
import co.braderia.my_account.InviteFriendsActivity;
import co.braderia.my_account.NewMyAccountActivity;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Utils;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseCargoActivity {

	LinearLayout money_set;

	/**
	 * Intent other screens use to open this one.
	 */
	public static Intent newIntent(Context thisActivity) {
		return new Intent(thisActivity, UserCenterActivity.class);
	}
	ImageView msg_bg;
	TextView msg_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		money_set = (LinearLayout) this.findViewById(R.id.money_set);
		msg_bg = (ImageView)this.findViewById(R.id.msg_bg);
		msg_num = (TextView)this.findViewById(R.id.msg_number);
		// The badge request starts before the remaining views are set up; its callback only
		// touches msg_bg and msg_num, which are found just above.
		getUnMsg();
		TextView tt = (TextView) this.findViewById(R.id.text_app_ver);
		// The version text comes from AppService.getAppVer, prefixed with "V".
		tt.setText("当前版本：V" + AppService.getAppVer(this));
		// The invitation row is wired in code here, unlike the onClick_ methods below.
		this.findViewById(R.id.llyt_invitation).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(UserCenterActivity.this,
								InviteFriendsActivity.class));
					}
				});

	}

	/**
	 * Fetches the unread count for the logged-in user; a count above 0 shows both badge views with
	 * the number, and 0 or less hides them.
	 */
	private void getUnMsg() {
		dialogTools.showModelessLoadingDialog();
		CargoService
				.GetUnreadCount(this, co.braderia.model.Global.user.ID, 1)
				.invoke(new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						// The payload is cast straight to Integer, so a reply of any other type
						// throws inside onSuccess.
						final int i = (Integer) postContext.data;
						if (i > 0) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									msg_bg.setVisibility(View.VISIBLE);
									msg_num.setVisibility(View.VISIBLE);
									msg_num.setText(i + "");
								}
							});
						} else {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									msg_bg.setVisibility(View.GONE);
									msg_num.setVisibility(View.GONE);
								}
							});
						}
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						dialogTools.dismissLoadingdialog();
						return false;
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the frequent trucks list whose back target is OrderSpecified takes
		// this path; the chosen order Parcelable is put on this activity's own intent before
		// finishAndBack(OrderSpecified).
		if (requestCode == RequestCodes.FreqTruckList
				&& getBackTarget(data) == RequestCodes.OrderSpecified) {

			getIntent().putExtra(
					"OrderSpecified",
					(Parcelable) data
							.getParcelableExtra("OrderSpecified"));
			finishAndBack(RequestCodes.OrderSpecified);
		} else {
			// Coming back from messages re-fetches the count so the badge reflects messages read
			// there.
			if(requestCode == RequestCodes.Messages){
				getUnMsg();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick_Profile(View v) {
		startActivityForResult(UserProfileActivity.newIntent(this),
				RequestCodes.MyProfileChange);
	}

	public void onClick_FreqTruck(View v) {
		startActivityForResult(FreqUsedTrucksActivity.newIntent(this),
				RequestCodes.FreqTruckList);
	}

	/**
	 * Started without a request code, so no result comes back here.
	 */
	public void onClick_my_money(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewMyAccountActivity.class);
		startActivity(intent);
	}

	public void onClick_FreqAddr(View v) {
		startActivityForResult(FreqUsedAddressesActivity.newIntent(this),
				RequestCodes.FreqAddressList);
	}

	public void onClick_Financial(View v) {
		startActivityForResult(FinancialActivity.newIntent(this),
				RequestCodes.MyProfileFinancial);
	}

	public void onClick_Messages(View v) {
		Intent intent = new Intent(UserCenterActivity.this,
				MessagesActivity.class);
		startActivityForResult(intent, RequestCodes.Messages);
	}

	public void onClick_Regular(View v) {
		Intent intent = new Intent(UserCenterActivity.this,
				UserRegularActivity.class);
		startActivityForResult(intent, RequestCodes.Regular);
	}

	public void onClick_Share(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		startActivityForResult(intent, RequestCodes.Share);
	}

	public void onClick_hideShare(View v) {
		findViewById(R.id.layout_shares).setVisibility(View.GONE);
	}

	/**
	 * Hides the share panel whichever item was tapped.
	 */
	public void onClick_shareItem(View v) {
		findViewById(R.id.layout_shares).setVisibility(View.GONE);
		switch (v.getId()) {
		default:
			return;
		}
	}

	public void onClick_Feedback(View v) {
		startActivityForResult(FeedbackActivity.newIntent(this),
				RequestCodes.Feedback);
	}

	public void onClick_Upgrade(View v) {
		startActivityForResult(UpgradeActivity.newIntent(this),
				RequestCodes.Upgrade);
	}

	public void onClick_Aboutus(View v) {
		startActivityForResult(AboutUsActivity.newIntent(this),
				RequestCodes.Aboutus);
	}

	@Override
	public void onClick_titleAction(View v) {
		// Records OrderList as the back target, then finishes.
		setBackTarget(RequestCodes.OrderList);
		finish();
	}
	
	public void onClick_msg_center(View view){
	}
	
	public void onClick_feed_back(View view){
	}

	/**
	 * Asks for confirmation; only "是" logs out, while "否" has an empty handler.
	 */
	public void onClick_exit(View v) {
		final co.braderia.Utils.AlertDialog dialog = new co.braderia.Utils.AlertDialog(
				UserCenterActivity.this);
		dialog.builder();
		dialog.setTitle("确定要退出吗", true);
		dialog.setPositiveButton("是", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The logout runs through mHandler after a 1 ms delay rather than inside the click
				// itself.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Global.user.cleanup(UserCenterActivity.this);// 在这里清除当前存在内存中的用户信息
						// Clears every key in the private "data" preferences file, not only login
						// keys; commit writes synchronously before the bind flag is reset and the
						// screen finishes.
						SharedPreferences shared = getSharedPreferences("data",0);
						SharedPreferences.Editor editor = shared.edit();
						editor.clear();
						editor.commit();
						Utils.setBind(UserCenterActivity.this, false);
						finishAndBack(RESULT_OK);
					}
				}, 1);

			}
		});
		dialog.setNegativeButton("否", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

}
