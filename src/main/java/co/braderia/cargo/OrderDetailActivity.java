/*
 * Shows one order's detail screen and offers two dialogs: a complaint dialog that can place a
 * phone call, and a not-completed-deal dialog that posts the chosen reason through CargoService.
 * Callers build the launch intent with Input, which stores the order ID plus an optional Order or
 * OrderListItem, and parseIntent reads those same keys back into fields. When the user leaves
 * through the title action, the launch intent itself is returned as the result, and callers read
 * it with parseResult and Output. UI work triggered from network callbacks is posted to mHandler
 * so it runs on that handler's thread.
 */
package co.braderia.cargo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import co.braderia.Utils.ToastUtils;
import co.braderia.model.Order;
import co.braderia.model.OrderDynamic;
import co.braderia.model.OrderListItem;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.ui.DealNotCompletedDialog;
import co.braderia.ui.PathNodesView;

import org.json.JSONException;

public class OrderDetailActivity extends BaseCargoActivity {
	/**
	 * Set from the "ID" extra, which every Input.put variant writes. It is the ID sent with the
	 * mismatch reason and forwarded to the next screen.
	 */
	String mOrderID;
	/**
	 * Filled only when the screen is launched through put(Order). showOrder reads its path nodes,
	 * so it must be non-null before refresh runs.
	 */
	Order mOrder;
	OrderListItem mListItem;
	OrderDynamic mOrderDynamic;
    PathNodesView mPath;
	
	/**
	 * Each put returns the same underlying intent, so calls chain onto one intent. The keys must
	 * match those read in parseIntent.
	 */
	public static class Input extends InputMakerBase {
		public Input(Context thisActivity) {
			super(new Intent(thisActivity, OrderDetailActivity.class));
		}
		
		public Intent put(OrderListItem orderListItem) {
			return data.putExtra("ID", orderListItem.ID).putExtra("OrderListItem", orderListItem);
		}
		public Intent put(Order order) {
			return data.putExtra("ID", order.ID).putExtra("Order", order);
		}
		public Intent put(String orderId) {
			return data.putExtra("ID", orderId);
		}
	}
	
	static class Output extends OutputParserBase {
		public Output(Intent intent) {
			super(intent);
		}
		
		/**
		 * Because onClick_titleAction returns the launch intent as the result, this yields the
		 * Order extra the caller passed in through put(Order), or null if there was none.
		 */
		public Order getOrder() { 
			return (Order)data.getParcelableExtra("Order"); 
		}
		public OrderDynamic getOrderDynamic() { 
			return (OrderDynamic)data.getParcelableExtra("OrderDynamic"); 
		}
	}
	
	public static Output parseResult(Intent intent) {
		return new Output(intent);
	}
	
	@Override
	protected boolean parseIntent(Intent intent) {
		// Missing extras simply leave the fields null, since the intent is never rejected.
		mOrderID = intent.getStringExtra("ID");
		mOrder = intent.getParcelableExtra("Order");
		mListItem = intent.getParcelableExtra("OrderListItem");
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		
		// One click builds and shows two dialogs in sequence: the complaint call dialog, then a
		// DealNotCompletedDialog whose selected description is shown as a long toast.
		findViewById(R.id.tv_complaint).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
				builder.setMessage(Html.fromHtml("<div><font size='16'>投诉电话: </font><font size='16' color='fb6033'>4000000000</font></div>"));
				builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials at once instead of opening the dialer, which needs the
						// call-phone permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel: 4000000000"));
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();

				DealNotCompletedDialog dialog = new DealNotCompletedDialog(OrderDetailActivity.this);
				dialog.setOnSelectedChangeListener(new DealNotCompletedDialog.OnSelectedChangeListener() {
					
					@Override
					public void onSelected(AlertDialog dialog, String desc) {
						dialog.dismiss();
						Toast.makeText(OrderDetailActivity.this, desc, Toast.LENGTH_LONG).show();
					}
				});
				dialog.show();
			}
		});
	}
	
	void refresh() {
		// Posting defers showOrder to mHandler's thread, so refresh can be called from a
		// background callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showOrder();
			}
		});
	}

	void showOrder() {
        mPath.load(mOrder.invar.mPathNodes);
		
	}
	@Override
	public void onClick_titleAction(View v) {
		// Marks the order list as the back target and hands the unchanged launch intent back as
		// the result before closing.
		setBackTarget(RequestCodes.OrderList);
		setResult(RESULT_OK, getIntent());
		finish();
	}
	public void onClick_contact(View v) {

	}
	public void onClick_mapLocation(View v) {
		ToastUtils.show(this, "测试");
	}

	public void onClick_phoneLocation(View v) {

	}
	public void onClick_complain(View v) {

	}
	public void onClick_usedLocation(View v) {

	}

	public void onClick_mismatch(View v) {

		// The button that submits the reason is registered as the negative button. The positive
		// button's handler is empty, so that button only closes the dialog.
		final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.deal_not_completed, null);
		new AlertDialog.Builder(OrderDetailActivity.this).setTitle("未成交原因:").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is sent from this check-change handler, run with the current
				// selection once this button is pressed.
				RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.deal_not_match);
				// The listener is never attached to radioGroup; it is called once directly below
				// as a helper.
				RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {


					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton rb = (RadioButton) view.findViewById(checkedId);
						EditText other_reason = (EditText) view.findViewById(R.id.other_reason_content);
						String content;
						// The other-reason option takes its text from the free-text field. Any
						// other option uses the radio button's own label.
						if (checkedId ==R.id.other_reason){
							content = other_reason.getText().toString();
						}else{
							content = rb.getText().toString();
						}
						// Empty text aborts with a toast and sends no request, while the dialog
						// still closes as the button was pressed.
						if (content == null || content.length() == 0){
							Toast.makeText(OrderDetailActivity.this,"请填写未成交原因",Toast.LENGTH_LONG).show();
							return;
						}

						CargoService.setMismatchReason(OrderDetailActivity.this, mOrderID, content)
								.invoke(new AppService.WebServiceCallback() {

									@Override
									public boolean onSuccess(AppService.PostContext postContext) {
										try {

											// Navigation happens only when a response was returned
											// and its "d" flag is false. A true flag or a null
											// return leaves the screen unchanged.
											if (!postContext.isNullReturned() && !postContext.jsonResp.getBoolean("d")) {
												// 网络请求成功
												mHandler.post(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(OrderDetailActivity.this, "已提交", Toast.LENGTH_LONG).show();
														// Opens NoClosingActivity for the same order and
														// finishes this screen, so pressing back does not
														// return here.
														Intent intent = new Intent();
														intent.setClass(OrderDetailActivity.this, NoClosingActivity.class);
														intent.putExtra("orderId",mOrderID);
														startActivity(intent);
														finish();
													}
												});

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return true;
									}

									@Override
									public boolean onFailure(AppService.PostContext postContext) {
										return false;
									}
								});

					}
				};
				// -1 means no option is checked, and in that case nothing is sent.
				if (radioGroup.getCheckedRadioButtonId() != -1) {
					listener.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
				}


			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {


			}
		}).show();
	}


}
