/*
 * Shows a paged list of orders, split into tabs that each map to a numeric list type sent to
 * CargoService.getNewOrderList. startLoadList fetches one page, derives the total page count from
 * RecordCount, and posts the parsed rows to onLoadList, which replaces the rows on page 1 and
 * appends them otherwise. onLoad then stops the pull indicators and enables load-more only while
 * pages remain. pageIndex, pagenoSum and orderIndex are shared by the tab handlers,
 * pull-to-refresh, load-more and onResume, and every tab switch or refresh resets pageIndex to 1
 * before loading. Tapping a row opens a screen chosen by the order's status.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.ping.utils.DateUtil;
import co.braderia.cargo.adapter.NewOrderListAdapter;
import co.braderia.model.Order;
import co.braderia.model.OrderListItem;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Utils;
import co.braderia.truckno_view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseCargoActivity implements RefreshListView.IXListViewListener {
    RefreshListView mList;

	Order mSelectedOrder = null;
	String mSelectedOrderId = null;
	/**
	 * Backing list handed to the adapter. It is recreated in showList, cleared on page 1 and
	 * appended to on later pages.
	 */
	ArrayList<OrderListItem> mData = null;
	/**
	 * Created while the activity is constructed, so its posts run on that thread; list and adapter
	 * updates all go through it or mHandler.
	 */
	private Handler msHandler = new Handler();
	NewOrderListAdapter adapter;
	/**
	 * Index into mData of the last tapped row, or -1 when the tap fell outside the data.
	 */
	int mEditingIndex = -1;
	/**
	 * Total page count from the last response. It starts at 1, so before any response arrives
	 * load-more sees no further page.
	 */
	private int pagenoSum = 1;
	/**
	 * Rows per page, used to turn RecordCount into a page count.
	 */
	private int pagenoSize = 10;
	private boolean isRefresh = false;
	private boolean isComplete = false;
	private ArrayList<OrderListItem> orderList;
	private TextView parent_title;
	private TextView tab_all;
	private TextView tab_new;
	private TextView tab_choosing;
	private int lightblack;
	private int tab_general;
	private TextView tab_torate;

	public static class Input extends InputMakerBase {
		public Input(Context thisActivity) {
			super(new Intent(thisActivity, OrderListActivity.class));
		}
		public Intent put(Order o) {
			// A null order leaves the intent without extras, so the list opens with no
			// preselection.
			return o == null ? data : 
					data.putExtra("SelectedOrder", o).putExtra("SelectedOrderID", o.ID);
		}
		public Intent put(String orderId) {
			return data.putExtra("SelectedOrderID", orderId);
		}
	}

	static class Output extends OutputParserBase {
		public Output(Intent intent) {
			super(intent);
		}

		public String getOrderToOpen() {
			return data.getStringExtra("OrderToOpen");
		}
	}

	public static Output parseResult(Intent intent) {
		return new Output(intent);
	}

	@Override
	protected boolean parseIntent(Intent intent) {
		mSelectedOrderId = intent.getStringExtra("SelectedOrderID");
		mSelectedOrder = intent.getParcelableExtra("SelectedOrder");
		
		// An Order extra wins over a bare ID, because its own ID replaces whatever SelectedOrderID
		// held.
		if (mSelectedOrder != null) {
			mSelectedOrderId = mSelectedOrder.ID;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		initView();
		updateGlobalGotMessageMark();
		parent_title =(TextView) findViewById(R.id.parent_title);
		
		mList = (RefreshListView) findViewById(R.id.list_order);
		// 设置监听器
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				onClick_item(position);
			}

		});

		
		if (parseIntent(getIntent())) {

		}
		// With a "count" extra the list starts on the type-5 tab. showList queues a type-5 load,
		// click_to highlights that tab and starts another type-5 load at once, and onResume then
		// loads again.
		if(getIntent().hasExtra("count")){
		showList(true);
		orderIndex = 5;
		click_to();
		}else {
			showList(false);
		}
	}

	private void initView() {
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_new = (TextView) findViewById(R.id.tab_new);
		tab_torate = (TextView) findViewById(R.id.tab_torate);
		tab_choosing = (TextView) findViewById(R.id.tab_choosing);
		lightblack = OrderListActivity.this.getResources().getColor(R.color.lightblack);
		tab_general = OrderListActivity.this.getResources().getColor(R.color.tab_general);
	}

	/**
	 * i is the list type and pageIndex the 1-based page. The loading dialog is dismissed on both
	 * success and failure.
	 */
	void startLoadList(int i,int pageIndex) {
		dialogTools.showModelessLoadingDialog();
		CargoService.getNewOrderList(this,i,pageIndex).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				try {
					dialogTools.dismissLoadingdialog();
					final JSONObject job = postContext.jsonResp.getJSONObject("d");
					
					if (job.getInt("ErrCode") == 0) {
						// 根据总条数计算分页
						int totalNum = job.getInt("RecordCount");
						 // Ceiling division: a RecordCount of 23 at 10 per page gives 23/10 = 2,
						 // plus 1 for the remainder, so 3 pages. A count of 20 gives exactly 2,
						 // and 0 gives 0.
						 pagenoSum = totalNum % pagenoSize == 0 ? totalNum / pagenoSize : totalNum / pagenoSize + 1;  //共几页
						 // Once the requested page reaches the last page, or there are no pages at
						 // all, pulling up to load more is turned off while refresh stays on.
						 if (pagenoSum <= pageIndex) {
								isComplete = true;
								msHandler.post(new Runnable() {
									
									@Override
									public void run() {
										mList.setPullLoadEnable(false);
										mList.setPullRefreshEnable(true);
									}
								});
							}else {
								msHandler.post(new Runnable() {
									
									@Override
									public void run() {
										mList.setPullLoadEnable(true);
										mList.setPullRefreshEnable(true);
									}
								});
							}
						if (job.has("Data")) {
							// 转到主线程中处理数据
							msHandler.post(new Runnable() {

								@Override
								public void run() {
									try {
										onLoadList(job.getJSONArray("Data"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
					// Runs after any parsed response, even when ErrCode is non-zero, so the pull
					// indicators stop.
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				onLoad();
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});
	}

	private void onLoad() {
		mHandler.post(new Runnable() {
			public void run() {
				mList.setRefreshTime(DateUtil.dateToString("HH:mm", new Date()));
				mList.stopRefresh();
				mList.stopLoadMore();
				// Repeats the rule from startLoadList using the current page. For example, page 2
				// of 3 keeps load-more on, while page 3 of 3 turns it off.
				if (pageIndex < pagenoSum) {
					mList.setPullLoadEnable(true);
					mList.setPullRefreshEnable(true);
				} else {
					mList.setPullLoadEnable(false);
					mList.setPullRefreshEnable(true);
				}
			}
		});
	}

	void onClick_item(int i) {
		// Item positions are shifted down by one before indexing mData, so position 1 maps to
		// mData[0]. Position 0 and positions past the data are ignored.
		mEditingIndex = i -1;
		if (mEditingIndex < 0 || mData == null || mEditingIndex >= mData.size()) {
			mEditingIndex = -1;
			return;
		} else {
			OrderListItem order = mData.get(mEditingIndex);
			// Created reopens the choosing screen with Redo. Rated and CargoRate open
			// OrderDealActivity2 with flags 8; Chosen, Deliveried and TruckRate use flags 5;
			// Mismatched uses 11. Any other status does nothing.
			switch (order.status) {
			case Created:
			{
				Intent intent11 = new Intent();
				intent11.putExtra("OrderId", order.ID);
				intent11.putExtra("Redo", true);
				intent11.setClass(this, ChooseRushingActivity.class);
				startActivity(intent11);
				break;
			}

			case Rated:
			{
				Intent intent= new Intent();
				intent.putExtra("mOrderId",order.ID);
				intent.putExtra("flags",8);
				intent.setClass(this,OrderDealActivity2.class);
				startActivity(intent);
				break;
			}
			case Chosen:
			{
				Intent intent=new Intent();
				intent.putExtra("mOrderId",order.ID);
                intent.putExtra("flags",5);
				intent.setClass(this,OrderDealActivity2.class);
				startActivity(intent);
				// Only this branch also closes the list.
				finish();
				break;
			}
			case Mismatched:
			{
				Intent intent=new Intent();
				intent.putExtra("mOrderId",order.ID);
				intent.putExtra("flags",11);
				intent.setClass(this,OrderDealActivity2.class);
				startActivity(intent);

				break;
			}
			case Deliveried:
			{
			    Intent intent = new Intent();
                intent.putExtra("mOrderId", order.ID);
                intent.putExtra("flags", 5);
                intent.setClass(this, OrderDealActivity2.class);
                startActivity(intent);
				break;
			}
			case TruckRate:
			{
			     Intent intent = new Intent();
			     intent.putExtra("mOrderId", order.ID);
			     intent.putExtra("flags", 5);
			     intent.setClass(this, OrderDealActivity2.class);
			     startActivity(intent);

				break;
			}
			case CargoRate:
			{
				Intent intentc = new Intent();
				intentc.putExtra("mOrderId", order.ID);
				intentc.putExtra("flags", 8);
				intentc.setClass(this, OrderDealActivity2.class);
				startActivity(intentc);
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * Starts from a fresh empty mData and adapter, so earlier rows are dropped. A true flag loads
	 * list type 5 and a false flag loads type 0, both on the current pageIndex.
	 */
	void showList(final boolean flag) {
		msHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mData = new ArrayList<OrderListItem>();
				adapter = new NewOrderListAdapter(OrderListActivity.this, mData);
				mList.setAdapter(adapter);
				mList.setPullLoadEnable(false);
				mList.setPullRefreshEnable(true);
				mList.setXListViewListener(OrderListActivity.this);
				if (flag){

					startLoadList(5,pageIndex);
				}else {
					startLoadList(0,pageIndex);
				}
			}
		});
	}
	
	private boolean isLoad = false;
	private int pageIndex = 1;
	private void onLoadList(final JSONArray postContext) {
		try {
			// Page 1 replaces the rows and later pages append. A malformed row stops parsing there
			// and keeps the rows added before it, and in that case the adapter notification is
			// skipped.
			if (pageIndex == 1) {
				mData.clear();
			}
			final JSONArray ar = postContext;
			for (int i = 0; i < ar.length(); i++) {
				OrderListItem o = new OrderListItem();
				o.fromJson(ar.getJSONObject(i));
				mData.add(o);
			}
			msHandler.post(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isLoad = false;
		isRefresh = false;
	}
	/**
	 * Current list type used by every reload: 0 for all, 1 with tab_new, 5 with tab_torate and 8
	 * with tab_choosing.
	 */
	int orderIndex = 0;
	public void onClick_all(View v){
		// Each tab resets to page 1 and reloads.
		pageIndex = 1;
		orderIndex = 0;
		tab_all.setTextColor(tab_general);
		tab_choosing.setTextColor(lightblack);
		tab_torate.setTextColor(lightblack);
		tab_new.setTextColor(lightblack);
		startLoadList(orderIndex,pageIndex);
	}
	public void onClick_choosing(View v){
		pageIndex = 1;
		 orderIndex =1;
		tab_all.setTextColor(lightblack);
		tab_choosing.setTextColor(lightblack);
		tab_torate.setTextColor(lightblack);
		// List type 1 highlights tab_new.
		tab_new.setTextColor(tab_general);
		startLoadList(orderIndex,pageIndex);
	}
	public void onClick_todo(View v) {
		click_to();

	}

	/**
	 * Unlike the other tab handlers, it passes the literal 5 to the load, which is the same value
	 * it has just stored in orderIndex.
	 */
	private void click_to() {
		pageIndex = 1;
		orderIndex =5;
		tab_all.setTextColor(lightblack);
		tab_choosing.setTextColor(lightblack);
		tab_torate.setTextColor(tab_general);
		tab_new.setTextColor(lightblack);
		startLoadList(5,pageIndex);
	}

	public void onClick_done(View v){
		pageIndex = 1;
		 orderIndex =8;
		tab_all.setTextColor(lightblack);
		tab_choosing.setTextColor(tab_general);
		tab_torate.setTextColor(lightblack);
		tab_new.setTextColor(lightblack);
		startLoadList(orderIndex,pageIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back on key-down closes the screen and consumes the event. Other keys go to the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the new-order screen is handled here. When its back target is
		// OrderReplay, the order to replay is forwarded to this screen's caller and the list
		// closes. Other OK new-order results are dropped without reaching super.
		if (resultCode == RESULT_OK && requestCode == RequestCodes.OrderNew) {
			int target = getBackTarget(data);
			if (target == RequestCodes.OrderReplay) {
				setBackTarget(RequestCodes.OrderReplay);
				setResult(RESULT_OK, getIntent().putExtra("OrderToReplay", data.getStringExtra("OrderToReplay")));
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRefresh() {
		// After a 10 ms delay it checks the network. With no network, only a toast is shown and
		// the indicators are left as they are.
		msHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (Utils.checkNet(OrderListActivity.this)) {
					refreshData();
				} else {

					msHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		}, 10);
	}

	private void refreshData() {
		msHandler.post(new Runnable() {
		@Override
		public void run() {
				// onLoad is called first to stop the pull indicators, then the current tab reloads
				// from page 1.
				onLoad();
				if (Utils.checkNet(OrderListActivity.this)) {
					isRefresh = true;
					isComplete = false;
					pageIndex = 1;
					startLoadList(orderIndex,pageIndex);
				} else {
					msHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		});
	}
	@Override
	public void onLoadMore() {
		msHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

					if (Utils.checkNet(OrderListActivity.this)) {
						if (!isLoad) {
							// Advances only while pages remain. With pagenoSum at 3, pulls load
							// pages 2 and 3, and a further pull only shows a toast.
							if (pageIndex < pagenoSum) {
								pageIndex++;
								startLoadList(orderIndex,pageIndex);
							} else {
								Toast.makeText(OrderListActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						msHandler.post(new Runnable() {

							@Override
							public void run() {
								dataManager.showToast(R.string.NoSignalException);
							}
						});
					}

			}
		}, 10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, and after returning from any opened screen it reloads
		// the current tab from page 1.
		pageIndex = 1;
		startLoadList(orderIndex,pageIndex);
	}
}
