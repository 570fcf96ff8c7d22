/*
 * Bottom dialog for special requirements and a collected-payment amount. Three rows toggle their
 * image buttons and store each row's label in s1, s2 and s3. An input watcher keeps the amount to
 * at most two decimals, with no bare leading dot and no leading zero before a digit. On confirm
 * the joined labels and the raw amount text go to the listener. An amount over 5000 instead shows
 * a toast and keeps the dialog open.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.util.T;
import co.braderia.view.dialog.BasicDialog;

/**
 * 特殊需求Dialog 货款代收
 */
public class RequirementDialog extends BasicDialog {
	private OnFinishClickListener onFinishClickListener;
	@Bind(R.id.rl_zhung_xie)
	RelativeLayout rl_zhung_xie;
	@Bind(R.id.rl_receipt)
	RelativeLayout rl_receipt;
	@Bind(R.id.rl_name)
	RelativeLayout rl_name;
	@Bind(R.id.tv_load_unload)
	TextView tv_load_unload;
	@Bind(R.id.tv_receipt)
	TextView tv_receipt;
	@Bind(R.id.tvName)
	TextView tvName;
	EditText mEditText;
	ImageButton mImageButtonload;
	ImageButton mImageButtonreceipt;
	ImageButton mImageButtongo;

	MyLogger logger = MyLogger.getLogger("RequirementDialog");
	/**
	 * Label chosen by each toggle row. s2 and s3 carry a leading space as a separator, and when
	 * their row is turned off they become a single space rather than empty.
	 */
	String s1 = "";
	String s2 = "";
	String s3 = "";
	private Context ctx;

	public RequirementDialog(Context context) {
		super(context, R.layout.ping_require_dialog, R.style.common_dialog,
				Gravity.BOTTOM);
		ctx = context;
		// Binding must run before initView, which dereferences the rl_ and tv_ fields set here.
		ButterKnife.bind(this);
		initView();
	}

	// 弹出动画
	public void showWithAnimation() {
		show();
		findViewById(R.id.layoutRootView).startAnimation(getDefaultAnimation());
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.et_agency);
		mImageButtonload = (ImageButton) findViewById(R.id.img_load_unload);
		mImageButtonreceipt = (ImageButton) findViewById(R.id.img_receipt_sign);
		mImageButtongo = (ImageButton) findViewById(R.id.img_go_sign);

		rl_zhung_xie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The image button's selected state is the toggle, so each tap flips it and sets
				// or clears the stored label.
				if (mImageButtonload.isSelected()) {
					mImageButtonload.setSelected(false);
					s1 = "";
				} else {
					mImageButtonload.setSelected(true);
					s1 = tv_load_unload.getText().toString();
				}
			}
		});

		rl_receipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mImageButtonreceipt.isSelected()) {
					mImageButtonreceipt.setSelected(false);
					s2 = " ";
				} else {
					mImageButtonreceipt.setSelected(true);
					s2 = " " + tv_receipt.getText().toString();
				}
			}
		});

		rl_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mImageButtongo.isSelected()) {
					mImageButtongo.setSelected(false);
					s3 = " ";
				} else {
					mImageButtongo.setSelected(true);
					s3 = " " + tvName.getText().toString();
				}
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 限制小数点最多输入位数2位
				if (s.toString().contains(".")
						&& s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					mEditText.setText(s);
					mEditText.setSelection(s.length()); // 光标后移
				}
				// 限制输入为非"."开始
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEditText.setText(s);
					mEditText.setSelection(2);
				}
				// 限制删除小数点后仅剩一个0
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEditText.setText(s.subSequence(0, 1));
						mEditText.setSelection(1); // 光标后移
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onFinishClickListener != null) {
					String str = mEditText.getText().toString();
					logger.e("======= s4: " + str);
					String s_hou = s1 + s2 + s3;
					// Checked only when a listener is set: "5000" passes, while "5000.01" shows
					// the toast and returns before hide, so the listener is not called and the
					// dialog stays open.
					if (!TextUtils.isEmpty(str)
							&& Float.valueOf(str) > 5000.0F) {
						T.showCentShort(ctx, "代收货款不能大于5000元");
						return;
					}
					// The amount goes out as the raw text, which may be empty. info is s1 + s2 +
					// s3, so with all three rows on it reads label1, space, label2, space, label3.
					onFinishClickListener.onFinish(s_hou, str);
				}
				hide();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	@Override
	public void hide() {
		// Animates layoutRootView out, the view showWithAnimation animates in, then hides through
		// the base class.
		findViewById(R.id.layoutRootView).startAnimation(getOutAnimation());
		super.hide();
	}

	/**
	 * 选择完成监听
	 */
	public interface OnFinishClickListener {
		void onFinish(String info, String money);
	}

	/**
	 * 注册选择完成监听
	 */
	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

}
