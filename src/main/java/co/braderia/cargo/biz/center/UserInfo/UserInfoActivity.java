/*
 * Profile screen that requests the current user's profile on creation, shows a modeless loading
 * dialog until a reply or failure arrives, and fills text views with the returned name, phone,
 * company, usual cargo, rating and order count. The reply comes back through an HttpDataHandler
 * keyed by connection id, and a click on the updatePassword_ll view opens PassWordActivity.
 */
package co.braderia.cargo.biz.center.UserInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.center.model.UserProfileResponse;
import co.braderia.cargo.biz.register.PassWordActivity;
import co.braderia.common.url.ServerUrl;

public class UserInfoActivity extends BaseTitleBarActivity {
	TextView successNum_tv;
	TextView goodRate_tv;
	TextView name_tv;
	TextView phonto_tv;
	TextView usual_huoWu_tv;
	TextView company_tv;
	ImageView iv_user_avatar;
	private UserProfileResponse.UserDetails userInfoRespones;

	private CommonNetHelper netHelper;

	/**
	 * Dismisses the loading dialog on every reply or failure before anything else.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			// 2102 is the id given to the profile request in onCreate; replies with other ids are
			// ignored.
			switch (connectionId) {
			case 2102:
				UserProfileResponse model = JsonUtil.fromJson(jsonString,
						UserProfileResponse.class);
				// A null parse or an unsuccessful reply leaves the views unchanged.
				if (model != null && model.isSuccess()) {
					userInfoRespones = model.Data;
					updateUserDetails();
				}
				return;
			}

		}

		@Override
		public void onFail(int connectionId, boolean isNetworkError) {
			dialogTools.dismissLoadingdialog();
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.info_details_activity;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle("我的资料");
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().showBackIcon();

	}

	/**
	 * The text views used by updateUserDetails are bound here and must be set before a reply
	 * arrives.
	 */
	@Override
	protected void initPageViewListener() {
		goodRate_tv = (TextView) findViewById(R.id.goodRate_tv);
		successNum_tv = (TextView) findViewById(R.id.successNum_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		phonto_tv = (TextView) findViewById(R.id.phonto_tv);
		usual_huoWu_tv = (TextView) findViewById(R.id.usual_huoWu_tv);
		company_tv = (TextView) findViewById(R.id.company_tv);
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		findViewById(R.id.updatePassword_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent().setClass(UserInfoActivity.this, PassWordActivity.class);
						startActivity(in);

					}
				});

	}

	/**
	 * Nothing happens here; the request is started from onCreate instead.
	 */
	@Override
	protected void process(Bundle savedInstance) {

	}

	/**
	 * Builds the helper around httpDataHandler, then shows the dialog and posts the profile
	 * request for the stored user id with id 2102.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netHelper = new CommonNetHelper(httpDataHandler);
		this.dialogTools.showModelessLoadingDialog();
		netHelper.requestNetData(new RequestBuilder(2102, ServerUrl.LoadProfile.getUrl(), UserCenterBuilder.LoadProfile(new CargoUser(
				this).getUserID())).getIgnoreRequest());
	}

	/**
	 * String concatenation renders a null field as the text "null" rather than leaving the view
	 * empty.
	 */
	private void updateUserDetails() {
		if (userInfoRespones != null)
		{
			name_tv.setText("" + userInfoRespones.Name);
			phonto_tv.setText("" + userInfoRespones.PhoneNumber);
			company_tv.setText("" + userInfoRespones.Enterprise);
			usual_huoWu_tv.setText("" + userInfoRespones.FreqCargoes);
			goodRate_tv.setText("好评数：" + userInfoRespones.Rate);
			successNum_tv.setText("成交数：" + userInfoRespones.OrderCount);

		}

	}

}
