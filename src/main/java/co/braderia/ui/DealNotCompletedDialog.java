/*
 * An alert dialog that asks why a deal fell through. The user picks a preset reason or types a
 * custom one. The radio group and the text field both write the shared result string. The confirm
 * button passes that string to the registered listener, or shows a toast if it is empty. Register
 * the listener before the user confirms, or the choice goes nowhere.
 */
package co.braderia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import co.braderia.Utils.StringUtils;
import co.braderia.cargo.R;

public class DealNotCompletedDialog extends AlertDialog {
	private RadioGroup deal_not_match;
	private EditText et_other_content;
	/**
	 * Starts equal to the text of the first radio case, so confirming without touching the group
	 * still yields a reason.
	 */
	private String result = "联系不上司机";

	public DealNotCompletedDialog(Context context) {
		super(context);
	}

	{
		// This instance initializer runs right after super(context), before the constructor body,
		// so getContext() is already usable here.
		setTitle("未成交原因");
		View root = View.inflate(getContext(), R.layout.deal_not_completed, null);
		et_other_content = (EditText) root.findViewById(R.id.other_reason_content);
		deal_not_match = (RadioGroup) root.findViewById(R.id.deal_not_match);
		deal_not_match
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radioButton1:
							result = "联系不上司机";
							break;
						case R.id.deal_expense:
							result = "费用未谈拢";
							break;
						case R.id.truck_there:
							result = "司机来不了";
							break;
						case R.id.not_send:
							result = "我不发货了";
							break;
						case R.id.other_reason:
							// Copies whatever is typed at the moment of selection. Later edits
							// arrive through the text watcher below.
							result = et_other_content.getText().toString();
							break;
						default:
							break;
						}
					}
				});
		et_other_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing only changes the result while the custom-reason button is checked, so
				// text typed under a preset choice is ignored.
				if (deal_not_match.getCheckedRadioButtonId() == R.id.other_reason) {
					result = et_other_content.getText().toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		setButton2("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// An empty result is only possible with the custom reason selected and blank text.
				// In that case the listener is skipped.
				if (StringUtils.isEmpty(result)) {
					Toast.makeText(getContext(), "请输入未成交原因!",Toast.LENGTH_LONG).show();
				} else {
					if (mOnSelectedChangeListener != null)	mOnSelectedChangeListener.onSelected(DealNotCompletedDialog.this, result);
				}
			}
		});
		setView(root);
	}

	private OnSelectedChangeListener mOnSelectedChangeListener;

	public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
		this.mOnSelectedChangeListener = listener;
	}

	public interface OnSelectedChangeListener {
		public void onSelected(AlertDialog dialog, String result);
	}
}
