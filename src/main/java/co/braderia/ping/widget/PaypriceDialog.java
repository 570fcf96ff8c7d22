/*
 * Bottom dialog with a single amount field. Confirm parses the text as a double, passes it to the
 * listener and then hides; cancel only hides.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.braderia.cargo.R;
import co.braderia.view.dialog.BasicDialog;

public class PaypriceDialog extends BasicDialog {
	private OnFinishClickListener onFinishClickListener = null;
	private Context ctx;

	public PaypriceDialog(Context context) {
		super(context, R.layout.ping_payment_amount, R.style.common_dialog,
				Gravity.BOTTOM);
		ctx = context;
		// Final so the click listener below can read the field's text at the moment of the click.
		final EditText etMoney = (EditText) findViewById(R.id.et_agency);
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onFinishClickListener != null) {
					String s = etMoney.getText().toString();
					// Empty text sends nothing, but the dialog still hides. Text that is not a
					// number, such as ".", also sends nothing.
					if (s.length() > 0) {
						Double money = null;
						try {
							// Double.valueOf trims surrounding whitespace and accepts forms such
							// as "12.5" or "1e3" (1000.0); anything it rejects becomes null here.
							money = Double.valueOf(s);
						} catch (NumberFormatException e) {
							money = null;
						}
						if (money != null) {
							// The Double is unboxed to the primitive the listener takes.
							onFinishClickListener.onFinsh(money);
						}
					}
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

	// 覆写hide方法，以便显示自定义动画
	@Override
	public void hide() {
		// The exit animation starts on layoutRootView, the same view showWithAnimation animates
		// in, before the base hide runs.
		findViewById(R.id.layoutRootView).startAnimation(getOutAnimation());
		super.hide();
	}

	// 弹出动画
	public void showWithAnimation() {
		show();
		findViewById(R.id.layoutRootView).startAnimation(getDefaultAnimation());
	}

	// 选择完成监听
	public interface OnFinishClickListener {
		void onFinsh(double money);
	}

	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}
}
