/*
 * Edits the cargo user's profile from values already held in Global, without loading anything from
 * the server first. initView fills the form from Global.cargoUser and picks the starting mode.
 * onClick_enterprise and onClick_personal flip isEnterprise and slide a highlight TextView across
 * rell_animal_ss. onClick_buttonOk requires a name, sends the form through
 * CargoService.updateProfile and copies the reply into Global before finishing.
 */
package co.braderia.cargo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.StringUtils;
import co.braderia.model.CargoUserProfile;
import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.ui.CleanableEditText;

import org.json.JSONObject;

public class UserProfileDoneActivity extends BaseCargoActivity {
	TextView edit_name, edit_phone;
	TextView text_personal, text_enterprises;
	RelativeLayout rell_animal_ss;
	CleanableEditText edit_gongsi;// 公司名二级页面
	TextView textView;// 动画textview ，填充背景作用
	TextView common_pkg_choosed;
	ImageView common_pkg_choosed_img;
	String[] common_pkg_all;
	int index = 1;
	String goodRate = null;
	TextView animal_start_stop;
	LinearLayout lls_enterprise;
	/**
	 * initView sets it to true first and clears it when Global.cargoUser has no enterprise name.
	 */
	boolean isEnterprise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.done_per_msg);
		initView();
	}

	private void initView() {
		// Starts in enterprise mode; the branch at the end of this method switches to personal
		// mode when no enterprise name is stored.
		isEnterprise = true;
		text_personal = (TextView) findViewById(R.id.text_personal);
		text_enterprises = (TextView) findViewById(R.id.text_enterprises);
		rell_animal_ss = (RelativeLayout) findViewById(R.id.rell_animal_ss);
		edit_phone = (TextView) findViewById(R.id.edit_phone);
		edit_phone.setText(Global.user.phoneNumber);
		animal_start_stop = (TextView) findViewById(R.id.animal_start_stop);
		common_pkg_choosed = (TextView) findViewById(R.id.common_pgk_edit);
		common_pkg_choosed_img = (ImageView) findViewById(R.id.common_pgk_edit_img);
		edit_gongsi = (CleanableEditText) findViewById(R.id.edit_gongsi);
		edit_name = (TextView) findViewById(R.id.edit_name);
		common_pkg_all = getResources().getStringArray(R.array.freq_cargoes);
		lls_enterprise = (LinearLayout) findViewById(R.id.lls_enterprise);
		// Both fields are filled only from non-empty Global values; otherwise they keep the
		// layout's own text.
		if (!StringUtils.isEmpty(Global.cargoUser.freqCargoes)) {
			common_pkg_choosed.setText(Global.cargoUser.freqCargoes);
		}
		if (!StringUtils.isEmpty(Global.cargoUser.enterprise)) {
			edit_gongsi.setText(Global.cargoUser.enterprise);
		}
		common_pkg_choosed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show_common_pkg();
				}

			}
		});
		common_pkg_choosed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_common_pkg();

			}
		});
		common_pkg_choosed_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_common_pkg();

			}
		});
		// With no enterprise name, a short 50 ms slide plays on animal_start_stop and the tab
		// backgrounds are swapped so that personal shows as selected.
		if (StringUtils.isNotEmpty(Global.cargoUser.enterprise)) {
			edit_gongsi.setText(Global.cargoUser.enterprise);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.translate_toright);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setDuration(50);
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			animation.setZAdjustment(1);
			animal_start_stop.startAnimation(animation);
			text_enterprises.setBackgroundResource(R.drawable.bg_null);
			text_personal
					.setBackgroundResource(R.drawable.primary_button_bg);
			lls_enterprise.setVisibility(View.GONE);
			isEnterprise = false;

		}
	}

	/**
	 * Acts only when switching from personal mode. On first use it creates a highlight label half
	 * as wide and as tall as rell_animal_ss, then slides it from x = width/2 to x = 0 in 80 ms.
	 * For a 600 px wide container the label is 300 px wide and starts 300 px to the right.
	 */
	public void onClick_enterprise(View v) {
		if (!isEnterprise) {
			text_personal.setBackgroundResource(R.drawable.bg_null);
			// Created on the first switch and reused afterwards, so the container holds at most
			// one highlight view.
			if (textView == null) {
				textView = new TextView(this);
				textView.setWidth(this.rell_animal_ss.getWidth() / 2);
				textView.setHeight(this.rell_animal_ss.getHeight());
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				rell_animal_ss.addView(textView);
			}
			textView.setText("公司");
			// The label text moves onto the highlight, and the tab under it is blanked.
			text_enterprises.setText("");
			text_personal.setText("个人");
			TranslateAnimation animation = new TranslateAnimation(
					this.rell_animal_ss.getWidth() / 2, 0, 0, 0);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setDuration(80);
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			animation.setZAdjustment(1);
			animal_start_stop.startAnimation(animation);
			textView.startAnimation(animation);

		}
		// Runs on every call, so a repeated tap stays in enterprise mode and only refreshes the
		// panel and the cargo text.
		isEnterprise = true;
		lls_enterprise.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(Global.cargoUser.freqCargoes)) {
			common_pkg_choosed.setText(Global.cargoUser.freqCargoes);
		}

	}

	/**
	 * Mirrors onClick_enterprise. It slides the highlight from x = 0 to half the container width
	 * and puts the personal label on it. It then hides the enterprise panel and clears
	 * edit_gongsi, so a save sends an empty enterprise.
	 */
	public void onClick_personal(View v) {
		if (isEnterprise) {

			text_enterprises.setBackgroundResource(R.drawable.bg_null);
			if (textView == null) {
				textView = new TextView(this);
				textView.setWidth(this.rell_animal_ss.getWidth() / 2);
				textView.setHeight(this.rell_animal_ss.getHeight());
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				rell_animal_ss.addView(textView);
			}
			textView.setText("个人");
			text_personal.setText("");
			text_enterprises.setText("公司");
			TranslateAnimation animation = new TranslateAnimation(0, this.rell_animal_ss.getWidth() / 2, 0, 0);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setDuration(80);
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			animation.setZAdjustment(1);
			animal_start_stop.startAnimation(animation);
			textView.startAnimation(animation);
		}
		isEnterprise = false;
		lls_enterprise.setVisibility(View.GONE);
		edit_gongsi.setText("");
	}

	@Override
	public void onClick_titleBack(View v) {
		getIntent().putExtra("BackTarget", RequestCodes.UserCenter);
		setResult(RESULT_OK, getIntent());
		this.finish();
	}

	/**
	 * A blank trimmed name stops the save with a toast. Otherwise the form goes to
	 * CargoService.updateProfile with an empty password and, in personal mode, an empty
	 * enterprise. A reply that parses as a profile updates Global before the activity finishes.
	 */
	@Override
	public void onClick_buttonOk(View v) {
		if (StringUtils.isEmpty(edit_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "正在保存，请稍候", Toast.LENGTH_LONG).show();
			CargoUserProfile profile = new CargoUserProfile();
			profile.UserID = Global.user.ID;
			profile.freqCargoes = common_pkg_choosed.getText().toString()
					.trim();
			profile.name = edit_name.getText().toString().trim();
			profile.password = "";
			if (isEnterprise) {
				profile.enterprise = edit_gongsi.getText().toString().trim();
			} else {
				profile.enterprise = "";
			}
			dialogTools.showModelessLoadingDialog();
			CargoService.updateProfile(this, profile).invoke(
					new AppService.WebServiceCallback() {
						@Override
						public boolean onSuccess(
								AppService.PostContext postContext) {
							dialogTools.dismissLoadingdialog();
							CargoUserProfile mProfile1 = new CargoUserProfile();
							if (postContext.data instanceof JSONObject
									&& mProfile1.fromJson((JSONObject) postContext.data)) {
								Global.user.name = mProfile1.name;
								Global.cargoUser.freqCargoes = mProfile1.freqCargoes;
								Global.cargoUser.enterprise = mProfile1.enterprise;
								runDelayed(new Runnable() {
									@Override
									public void run() {
										UserProfileDoneActivity.this.finish();
									}

								});
							}
							// A reply that is not profile JSON leaves the screen open once the
							// loading dialog is closed.
							return true;
						}

						@Override
						public boolean onFailure(
								AppService.PostContext postContext) {
							dialogTools.dismissLoadingdialog();
							return false;
						}
					});
		}
	}

	/**
	 * The row in index (row 1 at first) is preselected and index is kept between openings, so
	 * confirming without tapping keeps the row the dialog shows.
	 */
	private void show_common_pkg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileDoneActivity.this);
		builder.setSingleChoiceItems(common_pkg_all, index,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						index = which;

					}
				});
		builder.setTitle("请选择常发货物");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(UserProfileDoneActivity.this,
						"nothing you have choosed", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
		// Confirm writes common_pkg_all[index] into the field. Cancel leaves the field as it was,
		// but index keeps any row tapped before cancelling, and the next opening preselects that
		// row.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = common_pkg_all[index];
				common_pkg_choosed.setText(text);
				dialog.dismiss();

			}
		});
		builder.show();

	}

}
