/*
 * Shows the user's frequent trucks in a list and lets them search, add, delete, start a direct
 * order or open bills for each one. onCreate wraps httpDataHandler in a CommonNetHelper, wires the
 * search box and button, then requests the full list. Every reply comes back through onResponse,
 * which branches on the connection id, updates truckList and posts adapter.setData through
 * mHandler. truckList is shared by the adapter, the reply handler and the row listener, so row
 * positions index whichever list was shown last, search results included. The add screen is
 * started for a result, and a matching result code clears and reloads the list.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewEditText;
import co.braderia.basemodel.CommonBean;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.bill.BillManagerActivity;
import co.braderia.cargo.biz.center.freqtruck.adapter.TruckInfoAdapter;
import co.braderia.cargo.biz.center.freqtruck.adapter.TruckInfoAdapter.TruckInfoAdapterListener;
import co.braderia.cargo.biz.center.freqtruck.model.FreqtruckBuilder;
import co.braderia.cargo.biz.center.freqtruck.model.SecTruckersResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse.TruckInfo;
import co.braderia.cargo.biz.order.call.OrderDirectArriveActivity;
import co.braderia.common.GlobalUser;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 常用司机
 * 
 */
public class FreqTruckActivity extends BaseTitleBarActivity {
	XListView mListView;
	NewEditText freq_input;
	ImageView freq_search;
	/**
	 * Backs the adapter; the list reply refills it, the add reply appends to it and a search reply
	 * replaces it with the results.
	 */
	public ArrayList<TruckInfo> truckList = new ArrayList<TruckInfo>();
	public ArrayList<TruckInfo> searchTruckList = new ArrayList<TruckInfo>();
	private TruckInfoAdapter truckInfoAdapter;
	/**
	 * Index saved when the delete dialog opens; a 2003 reply removes the entry at this index, so
	 * it has to still point at the same truck when that reply arrives.
	 */
	private int deletePosition;
	private CommonNetHelper netHelper;
	/**
	 * Single callback for every request sent through netHelper; connectionId tells the replies
	 * apart.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			// Runs for every reply, including ones sent without a loading dialog, such as the
			// reload after the search box is cleared.
			dialogTools.dismissLoadingdialog();
			if (connectionId == FreqtruckBuilder.GET_TRUCK_LIST) {
				TruckInfoResponse response = JsonUtil.fromJson(jsonString,
						TruckInfoResponse.class);
				if (response != null && response.isSuccess()) {
					// An empty list in the reply leaves truckList and the view unchanged, so the
					// previous rows stay on screen.
					if (!GenericUtil.isEmpty(response.d)) {
						// Refills the existing truckList object instead of assigning a new one.
						truckList.clear();
						for (int i = 0; i < response.d.size(); i++) {
							truckList.add(response.d.get(i));
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								truckInfoAdapter.setData(truckList);
							}
						});
					}
				} else {
					// A reply that fails to parse gives null, so a generic parse-failure text is
					// shown instead of ErrMsg.
					dialogTools.showOneButtonAlertDialog(response != null ? response.ErrMsg : "数据解析失败",
							FreqTruckActivity.this, false);
				}
			} else if (connectionId == 2003) {
				CommonBean response = JsonUtil.fromJson(jsonString,
						CommonBean.class);
				if (response != null && response.isSuccess()) {
					truckList.remove(deletePosition);
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							truckInfoAdapter.setData(truckList);
						}
					});
				} else {
					dialogTools.showOneButtonAlertDialog(response != null ? response.ErrMsg : "数据解析失败",
							FreqTruckActivity.this, false);
				}
			} else if (connectionId == FreqtruckBuilder.Add_SINGLE_TRUCK) {
				CommonBean response = JsonUtil.fromJson(jsonString,
						CommonBean.class);
				if (response != null && response.isSuccess()) {
					// On success the same JSON is parsed a second time as a TruckInfo, and that
					// object is appended to the end of the list.
					TruckInfo truck = JsonUtil.fromJson(jsonString,
							TruckInfo.class);
					truckList.add(truck);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							truckInfoAdapter.setData(truckList);
						}
					});
				} else {

					dialogTools.showOneButtonAlertDialog(response != null ? response.ErrMsg : "数据解析失败",
							FreqTruckActivity.this, false);
				}
			} else if (connectionId == FreqtruckBuilder.SearchFrenquencyTrucks) {
				final SecTruckersResponse truckInfo = JsonUtil.fromJson(
						jsonString, SecTruckersResponse.class);
				// Search replies carry their status inside d, so success here means d.ErrCode is 0
				// rather than isSuccess().
				if (truckInfo != null && truckInfo.d != null && truckInfo.d.ErrCode == 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Replaces truckList with the search results, so later deletes, order
							// and bill clicks use positions in the filtered list.
							truckList = truckInfo.d.Data;
							truckInfoAdapter.setData(truckInfo.d.Data);
						}
					});
				} else {
					dialogTools.showOneButtonAlertDialog(truckInfo != null && truckInfo.d != null ? truckInfo.d.ErrMsg : "数据解析失败",
							FreqTruckActivity.this, false);
				}
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			// A failed request only closes the loading dialog; no message is shown and the list
			// stays as it was.
			dialogTools.dismissLoadingdialog();
		}
	};
	/**
	 * Handles the per-row actions from TruckInfoAdapter; each receives the row position and looks
	 * the truck up in truckList.
	 */
	TruckInfoAdapterListener adapterListener = new TruckInfoAdapterListener() {
		@Override
		public void onNotiClickListenerFirst(int position) {
			deletePosition = position;
			// The truck is captured before the dialog opens, so the confirm button sends this
			// truck's FakeID.
			final TruckInfo item = truckList.get(position);
			dialogTools.showTwoButtonAlertDialog(
					"是否确认删除？",
					FreqTruckActivity.this,
					"取消",
					"确认",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogTools.showModelessLoadingDialog();
							// Sends SetFreqTruck with false for this truck; the row is removed
							// only when the reply comes back.
							netHelper
									.requestNetData(FreqtruckBuilder.SetFreqTruck(
											new CargoUser(FreqTruckActivity.this)
													.getUserID(), item.FakeID,
											false));
						}
					});
		}

		@Override
		public void onNotiClickListenerSenond(int position) {
			Intent intent = new Intent();
			// Passes the truck's FakeID and TruckType as the fakeId and fakeType extras.
			intent.putExtra("fakeId", truckList.get(position).FakeID);
			intent.putExtra("fakeType", truckList.get(position).TruckType);
			intent.setClass(FreqTruckActivity.this,OrderDirectArriveActivity.class);
			startActivity(intent);
		}

		// 点击传司机FakeID和司机名字
		@Override
		public void onBillClickListener(int position) {
			// Skips the bill screen when the list is empty.
			if (!GenericUtil.isEmpty(truckList)) {
				startActivity(BillManagerActivity.getInstance(
						truckList.get(position).FakeID, truckList
								.get(position).Name, FreqTruckActivity.this));
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_center_fretruck;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle(getString(R.string.center_truck));
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		// The yellow right subtitle opens the add screen.
		getSupportActionBar().setRightSubTitle("添加",
				getResources().getColor(R.color.yellow));
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setRightTextClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(FreqTruckActivity.this,
								AddFreqTruckActivity.class);
						// Request code 0; onActivityResult checks only the result code.
						startActivityForResult(intent, 0);
					}
				});
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 126370 clears and reloads; any other result leaves the list as it is.
		if (resultCode == 126370) {
			// Clears the rows at once so old entries don't show while the reload is running.
			truckList.clear();
			truckInfoAdapter.setData(truckList);
			dialogTools.showModelessLoadingDialog();
			netHelper.requestNetData(FreqtruckBuilder
					.LoadFreqTrucksWithLocation(GlobalUser.cargoUser
							.getUserID()));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// netHelper has to exist before any listener set up below can send a request.
		netHelper = new CommonNetHelper(httpDataHandler);
		freq_input = (NewEditText) findViewById(R.id.freq_input);
		freq_search = (ImageView) findViewById(R.id.freq_search);
		freq_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box removes its hint text.
				freq_input.setHint("");
			}
		});
		freq_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String truckName = freq_input.getText().toString().trim();
				// Clearing the search text while trucks are shown reloads the full list, with no
				// loading dialog.
				if (StringUtils.isEmpty(truckName) && truckList != null
						&& truckList.size() > 0) {
					netHelper
							.requestNetData(FreqtruckBuilder
									.LoadFreqTrucksWithLocation(GlobalUser.cargoUser
											.getUserID()));
				}
			}
		});
		freq_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String truckName = freq_input.getText().toString().trim();
				// Empty or whitespace-only input shows a prompt instead of searching.
				if (!StringUtils.isEmpty(truckName)) {
					searchTruckList.clear();
					dialogTools.showModelessLoadingDialog();
					netHelper.requestNetData(FreqtruckBuilder
							.SearchFrenquencyTrucks(
									GlobalUser.cargoUser.getUserID(),
									truckName, "1"));
				} else {
					dialogTools.showOneButtonAlertDialog("请输入常用司机姓名或手机号",
							FreqTruckActivity.this, false);
				}
			}
		});
		mListView = (XListView) findViewById(R.id.mListView);
		// The adapter starts on truckList, which is still empty here; the load below fills it.
		truckInfoAdapter = new TruckInfoAdapter(this, truckList,
				adapterListener);
		mListView.setAdapter(truckInfoAdapter);
		// Initial full load; its reply arrives as GET_TRUCK_LIST in onResponse.
		dialogTools.showModelessLoadingDialog();
		netHelper.requestNetData(FreqtruckBuilder
				.LoadFreqTrucksWithLocation(GlobalUser.cargoUser.getUserID()));
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}
}
