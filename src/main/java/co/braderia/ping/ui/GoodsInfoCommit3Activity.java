/*
 * Lets a user confirm the stops of a logistics order and submit it in one of two modes picked by a
 * title-bar tab. Tab 0 has one fixed load point and up to five unload rows. Tab 1 has one fixed
 * unload point and a single load row. Each mode keeps a HashMap from a node index to a CalcFee
 * route: key 100 (send) or key 50 (get) holds the whole route, and every other key holds one row's
 * one-stop route. Fee requests, totals, deletes and the submitted order are all built from these
 * maps. Startup reads the stored location, seeds the fixed nodes and asks for version and coupons;
 * the version reply, sometimes after a cargo-info request, runs initOrderData, which rebuilds
 * stops from an order passed in the intent. Picker results come back through onActivityResult,
 * which posts MSG_CalcFee; handleMsg sends the fee request, and its reply in the shared callback
 * updates node prices, the PriceInfo lists for the detail page, the total and the coupon choice.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.ping.adapter.GoodsSiteAdapter;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.Price;
import co.braderia.ping.model.base.Location;
import co.braderia.ping.model.request.CalcFeeRequest;
import co.braderia.ping.model.request.LogisticsOrder;
import co.braderia.ping.model.response.CalcFeeResponse;
import co.braderia.ping.model.response.CargoInfoResponse;
import co.braderia.ping.model.response.CreateOrderResponse;
import co.braderia.ping.model.response.GetTimeDataResponse;
import co.braderia.ping.model.response.GetUserFeeDetail;
import co.braderia.ping.model.response.GetVersionResponse;
import co.braderia.ping.model.response.QueryUserCouponsResponse;
import co.braderia.ping.utils.AppUtils;
import co.braderia.ping.widget.DateTimeDialog;
import co.braderia.ping.widget.GuideDelView;
import co.braderia.ping.widget.SlideDelListView;
import co.braderia.ping.widget.VehicleWheelDialogGoods;
import co.braderia.util.AndroidUtil;
import co.braderia.util.Arith;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 货源确认及提交订单第3版 该页面针对自定义节点和多节点
 */
public class GoodsInfoCommit3Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Logger used for the debug traces of location, click position, fee replies and coupons below.
	 */
	MyLogger logger = MyLogger.getLogger("GoodsInfoCommit3Activity");

	/**
	 * Static, so one value is shared across the process: process() seeds it with the device clock,
	 * and the version reply overwrites it with the server time, which it also copies into
	 * AppUtils.mServerTime.
	 */
	public static long mServerTime;
	/**
	 * Stored location read in process(). It feeds both fixed nodes, the order's location, the
	 * coupon city filter, the prefill of the fixed node and the price-rule link. When it is null,
	 * process() shows a toast and stops before any request.
	 */
	LocationInfo mLocationInfo;

	@Bind(R.id.btnOrderPriceDetail)
	Button btnOrderPriceDetail;
	@Bind(R.id.slideDelListViewGoodsSiteForSend)
	SlideDelListView slideDelListViewGoodsSiteForSend;
	@Bind(R.id.slideDelListViewGoodsSiteForGet)
	SlideDelListView slideDelListViewGoodsSiteForGet;

	VehicleWheelDialogGoods mVehicleWheelDialogGoods;
	/**
	 * One-element list with the send tab's load point. The key-100 entry and every per-row send
	 * entry reference this same list, so replacing its content in onActivityResult moves the start
	 * point of every send route at once.
	 */
	ArrayList<LoadNode> mLoadNodeSend = new ArrayList<>();
	/**
	 * Filled only by putListFromMap and cleared in destroy_2.
	 */
	ArrayList<LoadNode> mUnLoadNodeSend= new ArrayList<>();

	ArrayList<LoadNode> mLoadNodeGet = new ArrayList<>();
	/**
	 * One-element list with the get tab's unload point, shared the same way by the key-50 entry
	 * and every per-row get entry.
	 */
	ArrayList<LoadNode> mUnLoadNodeGet= new ArrayList<>();

	@Bind(R.id.submit)
	Button submit;
	@Bind(R.id.rl_Price)
	RelativeLayout rl_Price;
	@Bind(R.id.rbGetTab)
	RadioButton rbGetTab;
	@Bind(R.id.layoutCoupon)
	RelativeLayout layoutCoupon;
	@Bind(R.id.tvCoupon)
	TextView tvCoupon;
	@Bind(R.id.tvPrice)
	TextView tvPrice;

	/**
	 * Rows of mSendAdapter, one per unload point; initSendGoodsView starts it with one blank node
	 * (flag 1). A row at ListView position p is element p - 1 here, because the header takes
	 * position 0.
	 */
	ArrayList<LoadNode> goodsSiteSendList = new ArrayList<LoadNode>();
	/**
	 * Rows of mGetAdapter, the get tab's load points. It starts with one blank node (flag 0), and
	 * the add handler keeps it to one row.
	 */
	ArrayList<LoadNode> goodsSiteGetList = new ArrayList<LoadNode>();

	/**
	 * Read only by putListFromMap.
	 */
	HashMap<Integer,LoadNode> mLoadNodeMap = new HashMap<>();

	/**
	 * Reset and recomputed by setLogisticsOrderData; true when any per-row entry still has a
	 * carryPrice of exactly 0.0, which submit reports as a failed fee calculation.
	 */
	private boolean mCalFeeFail = false;

	/**
	 * Message code handled in handleMsg. Posting it sends one fee request for the route chosen by
	 * mCurLableTab, mClickIndex and mRadiomValue.
	 */
	public  static final int MSG_CalcFee = 1000;
	GoodsSiteAdapter mSendAdapter, mGetAdapter;
	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_goods_info_commit3;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		// The title bar holds the back button, the send/get tab group whose listener switches
		// mCurLableTab, and a right-hand text link to the price rules.
		title_bar.showLeftNavBack("");
		title_bar.showLableTab();
		title_bar.getLableTab().setOnCheckedChangeListener(mOnCheckedChangeListener);
		title_bar.setRightText("收费标准");
		title_bar.getRightView().setTextColor(getResources().getColor(R.color.text_color_3fa05c));
		title_bar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The price-rule page gets the city as its area query parameter, so without a
				// location the link only shows a toast.
				if(mLocationInfo != null){
					String city = mLocationInfo.getCity();
					Intent intent = new Intent(GoodsInfoCommit3Activity.this,WebViewActivity.class);
					intent.putExtra("weburl", LogisticsAPIs.API.Url_toPriceRuleIndex + "?area=" + city);
					startActivity(intent);
				}
				else{
					showShortToast("无法获得当前位置");
				}
			}
		});
		submit.setOnClickListener(this);
		btnOrderPriceDetail.setOnClickListener(this);
		// Each list view is built here with one blank row, so both tabs start with one empty stop.
		initSendGoodsView();
		initGetGoodsView();
	}

	/**
	 * Runs once after a successful version reply, either directly or after the cargo-info reply,
	 * and only acts when the intent carries a serialized "logisticsOrder". It switches to that
	 * order's tab and keeps the order's first fixed-side node as the fixed node. The other side's
	 * nodes become the rows, each with a fresh random index and its own entry priced from its
	 * stored cargoPrice plus a PriceInfo. Finally it posts MSG_CalcFee to reprice the whole route.
	 */
	private void initOrderData(){
		if(getIntent().hasExtra("logisticsOrder")){
			 logisticsOrder = (LogisticsOrder)getIntent().getSerializableExtra("logisticsOrder");
			// orderType 0 is the send mode: one load point and several unload points. Any other
			// value takes the get branch.
			if(logisticsOrder.orderType == 0){
				//发货
				mCurLableTab = 0;
				mLoadNodeSend.clear();
				// Only the first load node is kept; further load nodes of the passed order are not
				// used in this mode.
				mLoadNodeSend.add(logisticsOrder.loadNode.get(0));
				CalcFee calc = new CalcFee();
				calc.loadNode = mLoadNodeSend;
				calc.unLoadNode = logisticsOrder.unLoadNode;
				// Whole-route entry: all of the passed unload nodes against the single load point.
				// handleMsg uses it when no row is selected.
				mCalcFeeSendMap.put(100,calc);

				tvContactSend.setText(logisticsOrder.loadNode.get(0).nodeServe.contcatName + "  " + logisticsOrder.loadNode.get(0).nodeServe.phone);
				String str = AndroidUtil.getShowAddress(logisticsOrder.loadNode.get(0).address,logisticsOrder.loadNode.get(0).addressName);
				tvAddressNameSend.setText(str);

				goodsSiteSendList.clear();
				// The passed unload nodes replace the rows, which also drops the blank placeholder
				// row added by initSendGoodsView.
				goodsSiteSendList.addAll(logisticsOrder.unLoadNode);
				mSendAdapter.notifyDataSetChanged();

				//重新计算每个节点的价格
				if(logisticsOrder.unLoadNode != null && logisticsOrder.unLoadNode.size() > 0){
					// Each unload node gets a new key from getRadiomValue. The key is stored on
					// the node as well, so later taps, deletes and fee replies find the node's
					// entry and PriceInfo through note.index.
					for(LoadNode note : logisticsOrder.unLoadNode){
						note.flag = 1;
						int index = getRadiomValue();
						note.index = index;
						CalcFee calcFee = mCalcFeeSendMap.get(index);
						if(calcFee == null){
							calcFee = new CalcFee();
							ArrayList<LoadNode> noteList = new ArrayList<>();
							noteList.add(note);
							calcFee.loadNode = mLoadNodeSend;
							calcFee.unLoadNode = noteList;
						}
						else{
							ArrayList<LoadNode> noteList = new ArrayList<>();
							noteList.add(note);
							calcFee.loadNode = mLoadNodeSend;
							calcFee.unLoadNode = noteList;
						}
						// carryPrice starts as the node's stored cargoPrice. The reprice reply
						// then overwrites it for each node whose PriceInfo it matches.
						calcFee.carryPrice = note.nodeServe.cargoPrice;
						mCalcFeeSendMap.put(index,calcFee);

						// PriceInfo is an inner class of an inner class, so enclosing
						// GetUserFeeDetail and DataEntity instances are created just to build it.
						// These objects fill the list that the fee detail page shows.
						GetUserFeeDetail.DataEntity.PriceInfo priceInfo = new GetUserFeeDetail().new DataEntity().new PriceInfo();
						priceInfo.loadNode = calcFee.loadNode.get(0);
						priceInfo.unloadNode = calcFee.unLoadNode.get(0);
						Price price = new Price();
						price.km = note.nodeServe.km;
						price.price = note.nodeServe.cargoPrice;
						price.tripTime = note.nodeServe.tripTime;
						priceInfo.index = index;
						priceInfo.price = price;
						mPriceInfoListSend.add(priceInfo);
					}
				}
			}
			else{
				//收货
				mCurLableTab = 1;
				// Checking the get tab fires mOnCheckedChangeListener, which sets the tab again
				// and shows the get list with its price and coupon row.
				rbGetTab.setChecked(true);

				mUnLoadNodeGet.clear();
				// Only the first unload node is kept as the fixed end point of the get mode.
				mUnLoadNodeGet.add(logisticsOrder.unLoadNode.get(0));
				CalcFee calcFee = new CalcFee();
				calcFee.unLoadNode = mUnLoadNodeGet;
				calcFee.loadNode = logisticsOrder.loadNode;
				// Whole-route entry of the get mode: all passed load nodes against the single
				// unload point.
				mCalcFeeGetMap.put(50,calcFee);

				tvContactGet.setText(logisticsOrder.unLoadNode.get(0).nodeServe.contcatName + "  " + logisticsOrder.unLoadNode.get(0).nodeServe.phone);
				String str = AndroidUtil.getShowAddress(logisticsOrder.unLoadNode.get(0).address,logisticsOrder.unLoadNode.get(0).addressName);
				tvAddressNameGet.setText(str);

				goodsSiteGetList.clear();
				goodsSiteGetList.addAll(logisticsOrder.loadNode);
				mGetAdapter.notifyDataSetChanged();

				//重新计算每个节点的价格
				if(logisticsOrder.loadNode != null && logisticsOrder.loadNode.size() > 0){
					// Mirror of the send loop: each load node gets a fresh key and an entry
					// pairing it with the shared mUnLoadNodeGet list.
					for(LoadNode note : logisticsOrder.loadNode){
						note.flag = 0;
						int index = getRadiomValue();
						note.index = index;
						CalcFee calcFee2 = mCalcFeeGetMap.get(index);
						if(calcFee2 == null){
							calcFee2 = new CalcFee();
							ArrayList<LoadNode> noteList = new ArrayList<>();
							noteList.add(note);
							calcFee2.loadNode = noteList;
							calcFee2.unLoadNode = mUnLoadNodeGet;
						}
						else{
							ArrayList<LoadNode> noteList = new ArrayList<>();
							noteList.add(note);
							calcFee2.loadNode = noteList;
							calcFee2.unLoadNode = mUnLoadNodeGet;
						}
						calcFee2.carryPrice = note.nodeServe.cargoPrice;
						mCalcFeeGetMap.put(index,calcFee2);

						GetUserFeeDetail.DataEntity.PriceInfo priceInfo = new GetUserFeeDetail().new DataEntity().new PriceInfo();
						priceInfo.loadNode = calcFee2.loadNode.get(0);
						priceInfo.unloadNode = calcFee2.unLoadNode.get(0);
						Price price = new Price();
						price.km = note.nodeServe.km;
						price.price = note.nodeServe.cargoPrice;
						price.tripTime = note.nodeServe.tripTime;
						priceInfo.index = index;
						priceInfo.price = price;
						mPriceInfoListGet.add(priceInfo);
					}
				}
			}

			// With mClickIndex at -1, handleMsg computes index -2 and takes the whole-route entry
			// (100 or 50), so one fee request reprices every node.
			mClickIndex = -1;
			Message msg = new Message();
			msg.what = MSG_CalcFee;
			if(mCurLableTab == 0){
				msg.obj = mCalcFeeSendMap;
			}
			else{
				msg.obj = mCalcFeeGetMap;
			}
			// handleMsg chooses the route from mCurLableTab, mClickIndex and mRadiomValue when
			// this message arrives.
			Message.obtain(mHandler,MSG_CalcFee).sendToTarget();
		}
	}


	/**
	 * Fills both time fields with a default pickup time from the version reply and sets the
	 * order's one-hour time window from it. Submit is enabled afterwards only if isFieldEmpty
	 * finds nothing missing.
	 */
	private void updateData(GetVersionResponse model){
		String   s    =   model.data.times.today;
		String temp = model.data.times.truck.get(0);
		// datestr is built from the untrimmed today text. SimpleDateFormat.parse reads only the
		// leading "yyyy-MM-dd HH:mm" and ignores trailing text, so a today value of "09:00,18:00"
		// still parses as 09:00 on the date that getTodayDate returns.
		String datestr = DateUtil.getTodayDate()+" "+s;
		if(s != null && temp != null){
			// The shown time is the first truck entry cut at its first space plus the today text
			// cut at its first comma; for example, "09:00,18:00" becomes "09:00".
			int index1 = s.indexOf(",");
			int index2 = temp.indexOf(" ");
			if(index1 != -1){
				s = s.substring(0, index1);
			}
			if(index2 != -1){
				temp = temp.substring(0, index2);
			}
			// Html.fromHtml renders a gray "tap to change" hint after the time, and the
			// non-breaking spaces keep the gap between them.
			tv_make_time_get.setText(Html.fromHtml(temp+" "+s + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#999999' size='14'>点击修改</font>"));
			tv_make_time_send.setText(Html.fromHtml(temp+" "+s + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#999999' size='14'>点击修改</font>"));
			try {
				SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");
				long begin = sdf.parse(datestr).getTime();
				// The window lasts one hour: end = begin + 3,600,000 ms.
				long end = begin + 3600 *1000;
				mLogisticsOrder.requireTimeBegin = begin;
				mLogisticsOrder.requireTimeEnd = end;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(!isFieldEmpty()){
			submit.setEnabled(true);
		}
	}
	/**
	 * Order passed in by the launching intent; read only by initOrderData to rebuild the stops.
	 */
	LogisticsOrder logisticsOrder;
	/**
	 * Order being assembled for submission. process() creates it, the time pickers set its window,
	 * and setLogisticsOrderData fills the rest just before the create request.
	 */
	LogisticsOrder mLogisticsOrder;

	@Override
	protected void process(Bundle savedInstanceState) {
		mServerTime = System.currentTimeMillis();

		try {
			mLocationInfo = LocationPreference.getLocationInfo(this);
			if(mLocationInfo != null){
				logger.e("======= locationInfo adress: " + mLocationInfo.getAddress() + " addressName: " + mLocationInfo.getAddressName() + " city: " + mLocationInfo.getCity() + " lng: " + mLocationInfo.getLongitude() + " lat: " + mLocationInfo.getLatitude());
			}

			if(mLocationInfo == null){
				showShortToast("无法获得当前位置");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mLogisticsOrder == null){
			mLogisticsOrder = new LogisticsOrder();
		}

		// The contact text has the form "name  phone" with two spaces; gotoGoodsSiteActivity later
		// splits it at the first space.
		if (!TextUtils.isEmpty(mCargoUser.getName())){
			tvContactGet.setText(mCargoUser.getName() + "  " + mCargoUser.getPhoneNumber());
			tvContactSend.setText(mCargoUser.getName() + "  " + mCargoUser.getPhoneNumber());
		}
		String str = AndroidUtil.getShowAddress(mLocationInfo.getAddress(),mLocationInfo.getAddressName());
		tvAddressNameGet.setText(str);
		tvAddressNameSend.setText(str);

		// Fixed load point of the send tab: the current location with the user as contact, typed
		// as a load node.
		LoadNode loadNode = new LoadNode();
		loadNode.longitude = mLocationInfo.getLongitude();
		loadNode.latitude = mLocationInfo.getLatitude();
		loadNode.addressName = mLocationInfo.getAddressName();
		loadNode.address = mLocationInfo.getAddress();
		loadNode.country = mLocationInfo.getCountry();
		loadNode.city = mLocationInfo.getCity();
		loadNode.area = mLocationInfo.getArea();
		loadNode.province = mLocationInfo.getProvince();
		loadNode.nodeServe = new LoadNode.NodeServe();
		loadNode.nodeServe.contcatName = mCargoUser.getName();
		loadNode.nodeServe.phone = mCargoUser.getPhoneNumber();
		loadNode.nodeType = Constants.ORDER_NOTE_TYPE_LOAD;
		mLoadNodeSend.add(loadNode);

		CalcFee calcFee = new CalcFee();
		calcFee.loadNode = mLoadNodeSend;
		// Key 100 marks the send tab's whole route. It has no unLoadNode yet, so requestCalcFee
		// skips it until rows are priced or the load point is edited after rows exist.
		mCalcFeeSendMap.put(100,calcFee);

		// Fixed unload point of the get tab, built the same way but typed as an unload node.
		LoadNode unLoadNode = new LoadNode();
		unLoadNode.longitude = mLocationInfo.getLongitude();
		unLoadNode.latitude = mLocationInfo.getLatitude();
		unLoadNode.addressName = mLocationInfo.getAddressName();
		unLoadNode.address = mLocationInfo.getAddress();
		unLoadNode.country = mLocationInfo.getCountry();
		unLoadNode.city = mLocationInfo.getCity();
		unLoadNode.area = mLocationInfo.getArea();
		unLoadNode.province = mLocationInfo.getProvince();
		unLoadNode.nodeServe = new LoadNode.NodeServe();
		unLoadNode.nodeServe.contcatName = mCargoUser.getName();
		unLoadNode.nodeServe.phone = mCargoUser.getPhoneNumber();
		unLoadNode.nodeType = Constants.ORDER_NOTE_TYPE_UNLOAD;
		mUnLoadNodeGet.add(unLoadNode);

		CalcFee calcFee2 = new CalcFee();
		calcFee2.unLoadNode = mUnLoadNodeGet;
		// Key 50 marks the get tab's whole route, mirroring key 100.
		mCalcFeeGetMap.put(50,calcFee2);

		//版本同步
		requestGetVersion();
		// 优惠券查询
		requestQureyUserCouponsValid(mCargoUser.getUserID(),1,false);
	}

	/**
	 * Returns true when the current tab has no time text, or when its map holds one entry or none.
	 * Size 1 means only the 100/50 whole-route entry exists; for example, a send map with keys
	 * {100, 412} has size 2 and passes. Blank rows are not checked here; submit checks them.
	 */
	private boolean isFieldEmpty(){
		if(mCurLableTab == 0){
			if(TextUtils.isEmpty(tv_make_time_send.getText())){
				return true;
			}

			int size = mCalcFeeSendMap.size();
			if(size <= 1){
				return true;
			}
		}
		else{
			if(TextUtils.isEmpty(tv_make_time_get.getText())){
				return true;
			}

			int size = mCalcFeeGetMap.size();
			if(size <= 1){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutRowTime:
				mDateTimeDialog = new DateTimeDialog(this);
				mDateTimeDialog.setOnFinishClickListener(new DateTimeDialog.OnFinishClickListener()
				{

					@Override
					public void onFinsh(String day, String time,String dateStr)
					{
						logger.e("====== day: " + day + " time: " + time + " dateStr: " + dateStr);
						// Only the text of day before its first space is kept and followed by
						// time, while the full dateStr is what gets parsed for the window.
						String[] dayArr = day.split(" ");
						if(mCurLableTab == 0){
							tv_make_time_send.setText(dayArr[0] + " " + time);
						}
						else if(mCurLableTab == 1){
							tv_make_time_get.setText(dayArr[0] + " " + time);
						}

						try {
							SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");
							long begin = sdf.parse(dateStr).getTime();
							// Same one-hour window as updateData: end = begin + 3,600,000 ms.
							long end = begin + 3600 *1000;
							mLogisticsOrder.requireTimeBegin = begin;
							mLogisticsOrder.requireTimeEnd = end;
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if(!isFieldEmpty()){
							submit.setEnabled(true);
						}
					}
				});

				if(mCurLableTab == 0){
					// The dialog button asks when loading starts on the send tab, and when to go
					// and pick up on the get tab.
					mDateTimeDialog.setBtnText("什么时候开始装货");
				}
				else{
					mDateTimeDialog.setBtnText("什么时候前往提货");
				}
				mDateTimeDialog.setOutTouch(true);
				mDateTimeDialog.showWithAnimation();
				break;

			case R.id.btnOrderPriceDetail:
				if(mCurLableTab == 0){
					// The detail page receives the current tab's PriceInfo list and its chosen
					// coupon, which may be null.
					Intent intent = new Intent(GoodsInfoCommit3Activity.this,OrderFeeDetailActivity.class);
					intent.putExtra("CurLableTab", mCurLableTab);
					intent.putExtra("priceInfo", mPriceInfoListSend);
					intent.putExtra("coupon", mSendCoupon);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(GoodsInfoCommit3Activity.this,OrderFeeDetailActivity.class);
					intent.putExtra("CurLableTab", mCurLableTab);
					intent.putExtra("priceInfo", mPriceInfoListGet);
					intent.putExtra("coupon", mGetCoupon);
					startActivity(intent);
				}
				break;

			case R.id.submit:
				// With no user id, submit only opens the login page.
				if(mCargoUser == null || TextUtils.isEmpty(mCargoUser.getUserID())){
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
					return;
				}

				if(mLogisticsOrder == null){
					return;
				}

				// These checks repeat isFieldEmpty with a toast for each case, then reject any row
				// whose address is still empty.
				if(mCurLableTab == 0){
					if(TextUtils.isEmpty(tv_make_time_send.getText())){
						showShortToast("请选择时间");
						return;
					}

					int size = mCalcFeeSendMap.size();
					if(size <= 1){
						showShortToast("请输入卸货点");
						return;
					}

					// Rows added by the add button have no address until a site is picked, so an
					// unpicked row blocks submit.
					if(goodsSiteSendList.size()  > 0){
						for(LoadNode node : goodsSiteSendList){
							if(TextUtils.isEmpty(node.address)){
								showShortToast("不能有空的卸货点");
								return;
							}
						}
					}
				}
				else{
					if(TextUtils.isEmpty(tv_make_time_get.getText())){
						showShortToast("请选择时间");
						return;
					}

					int size = mCalcFeeGetMap.size();
					if(size <= 1){
						showShortToast("请输入装货点");
						return;
					}

					if(goodsSiteGetList.size()  > 0){
						for(LoadNode node : goodsSiteGetList){
							if(TextUtils.isEmpty(node.address)){
								showShortToast("不能有空的装货点");
								return;
							}
						}
					}
				}

				// setLogisticsOrderData has to run first, because it sets mCalFeeFail.
				setLogisticsOrderData();
				if(mCalFeeFail){
					showShortToast("存在计算运费失败的节点，请重试");
					return;
				}
				requestOrderCommit();
				break;

			case R.id.layoutGoodsSite:
				// -1 edits the fixed stop of the current tab: gotoGoodsSiteActivity prefills it
				// from the location and resets mClickIndex, so the picker result updates the fixed
				// node and reprices the whole route.
				gotoGoodsSiteActivity(-1);
				break;

			case R.id.layoutAddGoodsSite:
				// The delete guide is shown whenever the "isYindaoDel" preference reads false;
				// this code never writes that preference.
				boolean isYindao = PreferenceUtils.getPrefBoolean(this,"isYindaoDel",false);
				if(!isYindao){
					GuideDelView guideView = new GuideDelView(this);
					guideView.show();
				}

				if(mCurLableTab == 0){
					// The send tab allows up to five unload rows and the get tab only one load
					// row; a new row is a blank LoadNode with the flag of its side.
					if(mSendAdapter.getCount() >= 5){
						showCentShortToast("最多添加5个卸货点");
						return;
					}

					LoadNode note = new LoadNode();
					note.flag = 1;
					goodsSiteSendList.add(note);
					mSendAdapter.notifyDataSetChanged();
				}
				else{
					if(mGetAdapter.getCount() >= 1){
						showShortToast("不能添加多个装货点");
						return;
					}

					LoadNode note = new LoadNode();
					note.flag = 0;
					goodsSiteGetList.add(note);
					mGetAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * Copies the current tab's map into mLogisticsOrder. For send, the load list comes from entry
	 * 100 and the unload list is every other entry's node; get is the mirror with key 50. Example:
	 * a send map {100, 412, 731} yields the unload nodes of 412 and 731 in HashMap iteration
	 * order, which need not match the row order on screen. The price sent is the undiscounted
	 * total, with the coupon id, if any, sent separately.
	 */
	private void setLogisticsOrderData(){
		mCalFeeFail = false;
		mLogisticsOrder.userId = mCargoUser.getUserID();
		if(mCurLableTab == 0){
			mLogisticsOrder.orderType = 0;
			ArrayList<LoadNode> unLoadNodeList = new ArrayList<>();
			// Key 100 is skipped because its unLoadNode would repeat the nodes of the per-row
			// entries.
			Iterator<Integer> i = mCalcFeeSendMap.keySet().iterator();
			while(i.hasNext()){
				Integer key = i.next();
				if(key != 100){
					CalcFee fee = mCalcFeeSendMap.get(key);
					// A carryPrice still at 0.0, whether never set by a fee reply or priced at
					// zero, flags the failure; the node is still added.
					if(fee.carryPrice == 0.0){
						mCalFeeFail = true;
					}

					unLoadNodeList.addAll(fee.unLoadNode);
				}
			}
			mLogisticsOrder.loadNode = mCalcFeeSendMap.get(100).loadNode;
			mLogisticsOrder.unLoadNode = unLoadNodeList;
			if(mSendCoupon != null){
				// The price is the same in both branches; only couponId differs, and it is null
				// without a coupon.
				mLogisticsOrder.price = mSendPrice;
				mLogisticsOrder.couponId = mSendCoupon.id;
			}
			else{
				mLogisticsOrder.price = mSendPrice;
				mLogisticsOrder.couponId = null;
			}
		}
		else{
			mLogisticsOrder.orderType = 1;
			ArrayList<LoadNode> loadNodeList = new ArrayList<>();
			Iterator<Integer> i = mCalcFeeGetMap.keySet().iterator();
			while(i.hasNext()){
				Integer key = i.next();
				if(key != 50){
					CalcFee fee = mCalcFeeGetMap.get(key);
					if(fee.carryPrice == 0.0){
						mCalFeeFail = true;
					}
					loadNodeList.addAll(fee.loadNode);
				}
			}
			mLogisticsOrder.loadNode = loadNodeList;
			mLogisticsOrder.unLoadNode = mCalcFeeGetMap.get(50).unLoadNode;
			if(mGetCoupon != null){
				mLogisticsOrder.price = mGetPrice;
				mLogisticsOrder.couponId = mGetCoupon.id;
			}
			else{
				mLogisticsOrder.price = mGetPrice;
				mLogisticsOrder.couponId = null;
			}
		}

		// The order's location is the stored device location, not necessarily the load point.
		mLogisticsOrder.location = new Location();
		mLogisticsOrder.location.latitude = mLocationInfo.getLatitude();
		mLogisticsOrder.location.longitude =mLocationInfo.getLongitude();
		mLogisticsOrder.location.addressName = mLocationInfo.getAddressName();
		mLogisticsOrder.location.address = mLocationInfo.getAddress();
		mLogisticsOrder.location.country = mLocationInfo.getCountry();
		mLogisticsOrder.location.province = mLocationInfo.getProvince();
		mLogisticsOrder.location.city = mLocationInfo.getCity();
		mLogisticsOrder.location.area = mLocationInfo.getArea();
	}

	/**
	 * Version request (code 18), sent with the city and coordinates; its reply or failure
	 * dismisses the progress dialog.
	 */
	private void requestGetVersion(){
		showCircleProgressDialog();
		String jsonParam = RequestParamBuilder.getVersion(Config.VERSION_NAME, mCargoUser.getUserID(), 1, mLocationInfo.getCity(), mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getVersion, jsonParam, 18, mResponseCallBack);
	}

	private void requestGetTimeData(){
		// Time data request (code 20) with no body; its reply is stored under
		// "getTimeDataResponse" without a success check.
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getTimeData, null, 20, mResponseCallBack);
	}

	/**
	 * Cargo info request (code 19); its reply saves the dic as JSON in the "cargoInfo" preference
	 * and then runs initOrderData.
	 */
	private void requestCargoInfo(){
		showCircleProgressDialog();
		String jsonParam = RequestParamBuilder.cargoInfo(Config.VERSION_NAME, mCargoUser.getUserID(),1,mLocationInfo.getCity(),mLocationInfo.getLatitude(),mLocationInfo.getLongitude());
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_cargoInfo, jsonParam, 19, mResponseCallBack);
	}

	/**
	 * Coupon query (code 21) for one page. Startup passes showProgress false; calCoupon's retry
	 * passes true.
	 */
	private void requestQureyUserCouponsValid(String userId,int pageNo,boolean showProgress){
		if(showProgress){
			showCircleProgressDialog();
		}

		String jsonParam = RequestParamBuilder.qureyUserCouponsValid(userId,pageNo);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_qureyUserCouponsValid, jsonParam, 21, mResponseCallBack);
	}

	/**
	 * Create-order request (code 1); the body is serialized from mLogisticsOrder, so
	 * setLogisticsOrderData must run before it.
	 */
	private void requestOrderCommit(){
		showCircleProgressDialog();
		String jsonParam = RequestParamBuilder.getLogisticsOrderParam(mLogisticsOrder);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_createOrder, jsonParam, 1, mResponseCallBack);
	}

	private void requestCheckIsMonthlySettlement(String userId){
		String jsonParam = RequestParamBuilder.checkIsMonthlySettlement(userId);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_checkIsMonthlySettlement,jsonParam,13,mResponseCallBack);
	}

	/**
	 * Single callback for every request of this page, told apart by request code: 1 create order,
	 * 2 fee, 18 version, 19 cargo info, 20 time data, 21 coupons.
	 */
	ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
		@Override
		public void onStart(int requestCode) {
		}

		@Override
		public void onSuccess(int requestCode, String result) {
			switch (requestCode) {
				case 1:
					dismissCircleProgressDialog();
					CreateOrderResponse createOrderResponse = JsonUtil.fromJson(result, CreateOrderResponse.class);
					// A successful create opens the order page with the new id and finishes this
					// page. Otherwise the server's errorMsg is shown, or a network message when
					// the reply didn't parse.
					if (createOrderResponse != null && createOrderResponse.isSuccess()) {
						showShortToast("提交订单成功");
						Intent intent = new Intent(GoodsInfoCommit3Activity.this, OrderShowNewActivity.class);
						intent.putExtra("orderId", createOrderResponse.data.id);
						startActivity(intent);
						GoodsInfoCommit3Activity.this.finish();
					} else {
						showShortToast(null == createOrderResponse ? "网络异常，请稍后重试" : createOrderResponse.errorMsg);
					}
					break;

				case 2:
					dismissCircleProgressDialog();
					CalcFeeResponse calcFeeResponse = JsonUtil.fromJson(result, CalcFeeResponse.class);
					if(calcFeeResponse != null && calcFeeResponse.isSuccess()){
						ArrayList<CalcFeeResponse.DataEntity.PriceInfo> dataList = calcFeeResponse.data.priceInfo;
						if(dataList != null && dataList.size() > 0){
							// Uses the same formula as handleMsg, so the reply is applied to the
							// route that was requested only if mClickIndex and mRadiomValue
							// haven't changed while the request was out.
							int index = mClickIndex - 1;
							logger.e("====== Code_calcFee index: " + index + " mRadiomValue: " + mRadiomValue);
							if(mCurLableTab == 0){
								// Single-row path: the reply's first PriceInfo is the price of the
								// one stop in entry mRadiomValue.
								if(index >= 0){
									CalcFee calcFee = mCalcFeeSendMap.get(mRadiomValue);
									calcFee.carryPrice = dataList.get(0).price;

									// The price, km and trip time are copied onto the node's
									// nodeServe. Deletes later subtract them from the totals, and
									// the submitted nodes carry them.
									LoadNode.NodeServe nodeServe = calcFee.unLoadNode.get(0).nodeServe;
									if(nodeServe == null){
										nodeServe = new LoadNode.NodeServe();
									}
									nodeServe.cargoPrice = calcFee.carryPrice;
									nodeServe.km = dataList.get(0).km;
									nodeServe.tripTime = dataList.get(0).tripTime;

									// The old PriceInfo for this index is removed and a new one
									// appended, so the list keeps at most one per index. The break
									// right after remove ends the loop before the iterator's next
									// call, so no ConcurrentModificationException is raised.
									Iterator iter = mPriceInfoListSend.iterator();
									while(iter.hasNext()){
										GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
										if(priceInfo.index == mRadiomValue){
											mPriceInfoListSend.remove(priceInfo);
											break;
										}
									}

									GetUserFeeDetail.DataEntity.PriceInfo priceInfo = new GetUserFeeDetail().new DataEntity().new PriceInfo();
									priceInfo.loadNode = calcFee.loadNode.get(0);
									priceInfo.unloadNode = calcFee.unLoadNode.get(0);
									Price price = new Price();
									price.baseKM = dataList.get(0).baseKM;
									price.basePrice = dataList.get(0).basePrice;
									price.continuedKM = dataList.get(0).continuedKM;
									price.continuedPrice = dataList.get(0).continuedPrice;
									price.km = dataList.get(0).km;
									price.price = dataList.get(0).price;
									price.tripTime = dataList.get(0).tripTime;
									priceInfo.index = mRadiomValue;
									priceInfo.price = price;
									mPriceInfoListSend.add(priceInfo);

									// The total sums carryPrice over every entry, key 100
									// included, and km over every other entry's node. Example: 412
									// priced 30 for 10 km and 731 priced 45 for 20 km give
									// mSendPrice 75 and mSendTotalKm 30.
									double totalPrice = 0;
									mSendTotalKm = 0;
									Iterator<Integer> i = mCalcFeeSendMap.keySet().iterator();
									while(i.hasNext()){
										Integer key = i.next();
										totalPrice += mCalcFeeSendMap.get(key).carryPrice;
										if(key != 100){
											mSendTotalKm += mCalcFeeSendMap.get(key).unLoadNode.get(0).nodeServe.km;
										}
									}
									mSendPrice = totalPrice;
									updateCarCost(totalPrice);
									calCoupon();
								}
								else{
									// Whole-route path: dataList is matched to entry 100's unload
									// nodes by position i, so the reply must list prices in
									// request order. Each node's PriceInfo is found through
									// note.index, and the per-row entry under that index gets the
									// new carryPrice.
									CalcFee calcFee = mCalcFeeSendMap.get(100);
									double totalPrice= 0;
									int i = 0;
									for(LoadNode note : calcFee.unLoadNode){
										Iterator iter = mPriceInfoListSend.iterator();
										while(iter.hasNext()){
											GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
											if(note.index == priceInfo.index){
												priceInfo.loadNode = calcFee.loadNode.get(0);
												priceInfo.unloadNode = note;
												Price price = priceInfo.price;
												price.baseKM = dataList.get(i).baseKM;
												price.basePrice = dataList.get(i).basePrice;
												price.continuedKM = dataList.get(i).continuedKM;
												price.continuedPrice = dataList.get(i).continuedPrice;
												price.km = dataList.get(i).km;
												price.price = dataList.get(i).price;
												price.tripTime = dataList.get(i).tripTime;
												priceInfo.price = price;

												LoadNode.NodeServe nodeServe = note.nodeServe;
												if(nodeServe == null){
													nodeServe = new LoadNode.NodeServe();
												}
												nodeServe.cargoPrice = (dataList.get(i).price);
												nodeServe.km = (dataList.get(i).km);
												nodeServe.tripTime = dataList.get(i).tripTime;
												mCalcFeeSendMap.get(note.index).carryPrice = dataList.get(i).price;
											}
										}
										i++;
									}

									// Here the totals come straight from the reply's entries
									// rather than from the map.
									mSendTotalKm = 0;
									for(CalcFeeResponse.DataEntity.PriceInfo entity : dataList){
										totalPrice += entity.price;
										mSendTotalKm += entity.km;
									}
									mSendPrice = totalPrice;
									updateCarCost(totalPrice);
									calCoupon();
								}
							}
							else{
								if(index >= 0){
									// Get-tab mirror of the single-row path: the row's load node
									// gets the price, and km totals read each entry's load node.
									CalcFee calcFee = mCalcFeeGetMap.get(mRadiomValue);
									calcFee.carryPrice = dataList.get(0).price;

									LoadNode.NodeServe nodeServe = calcFee.loadNode.get(0).nodeServe;
									if(nodeServe == null){
										nodeServe = new LoadNode.NodeServe();
									}
									nodeServe.cargoPrice = calcFee.carryPrice;
									nodeServe.km = dataList.get(0).km;
									nodeServe.tripTime = dataList.get(0).tripTime;

									Iterator iter = mPriceInfoListGet.iterator();
									while(iter.hasNext()){
										GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
										if(priceInfo.index == mRadiomValue){
											mPriceInfoListGet.remove(priceInfo);
											break;
										}
									}

									GetUserFeeDetail.DataEntity.PriceInfo priceInfo = new GetUserFeeDetail().new DataEntity().new PriceInfo();
									priceInfo.loadNode = calcFee.loadNode.get(0);
									priceInfo.unloadNode = calcFee.unLoadNode.get(0);
									Price price = new Price();
									price.baseKM = dataList.get(0).baseKM;
									price.basePrice = dataList.get(0).basePrice;
									price.continuedKM = dataList.get(0).continuedKM;
									price.continuedPrice = dataList.get(0).continuedPrice;
									price.km = dataList.get(0).km;
									price.price = dataList.get(0).price;
									price.tripTime = dataList.get(0).tripTime;
									priceInfo.index = mRadiomValue;
									priceInfo.price = price;
									mPriceInfoListGet.add(priceInfo);

									double totalPrice = 0;
									mGetTotalKm = 0;
									Iterator<Integer> i = mCalcFeeGetMap.keySet().iterator();
									while(i.hasNext()){
										Integer key = i.next();
										totalPrice += mCalcFeeGetMap.get(key).carryPrice;
										if(key != 50){
											mGetTotalKm += mCalcFeeGetMap.get(key).loadNode.get(0).nodeServe.km;
										}
									}
									mGetPrice = totalPrice;
									updateCarCost(totalPrice);
									calCoupon();
								}
								else{
									// Get-tab mirror of the whole-route path, matching dataList by
									// position to entry 50's load nodes.
									CalcFee calcFee = mCalcFeeGetMap.get(50);
									int i = 0;
									double totalPrice = 0;
									for(LoadNode note : calcFee.loadNode){
										Iterator iter = mPriceInfoListGet.iterator();
										while(iter.hasNext()){
											GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
											if(note.index == priceInfo.index){
												priceInfo.loadNode = note;
												priceInfo.unloadNode = calcFee.unLoadNode.get(0);
												Price price = priceInfo.price;
												price.baseKM = dataList.get(i).baseKM;
												price.basePrice = dataList.get(i).basePrice;
												price.continuedKM = dataList.get(i).continuedKM;
												price.continuedPrice = dataList.get(i).continuedPrice;
												price.km = dataList.get(i).km;
												price.price = dataList.get(i).price;
												price.tripTime = dataList.get(i).tripTime;
												priceInfo.price = price;

												LoadNode.NodeServe nodeServe = note.nodeServe;
												if(nodeServe == null){
													nodeServe = new LoadNode.NodeServe();
												}
												nodeServe.cargoPrice = (dataList.get(i).price);
												nodeServe.km = (dataList.get(i).km);
												nodeServe.tripTime = dataList.get(i).tripTime;
												mCalcFeeGetMap.get(note.index).carryPrice = dataList.get(i).price;
											}
										}
										i++;
									}
									mGetTotalKm = 0;
									for(CalcFeeResponse.DataEntity.PriceInfo entity : dataList){
										totalPrice += entity.price;
										mGetTotalKm += entity.km;
									}

									mGetPrice = totalPrice;
									updateCarCost(totalPrice);
									calCoupon();
								}
							}
						}
					}
					else{
						// A failed fee reply only shows a one-button dialog whose button does
						// nothing; the prices stay as they were.
						TipsDialog.showOneButtonDialog(GoodsInfoCommit3Activity.this, null == calcFeeResponse ? "网络异常，请稍后重试" : calcFeeResponse.errorMsg, new ViewListener.OnClickListener() {
							@Override
							public void onClick() {
							}
						});
					}
					break;

				case 18:
					dismissCircleProgressDialog();
					// Version reply: it sets the default time and window, caches the times and
					// syncs the server time. When the stored "goodsVesion" differs from the
					// reply's version, it saves the new one and fetches cargo info, whose reply
					// then runs initOrderData; otherwise initOrderData runs right away.
					GetVersionResponse getVersionResponse = JsonUtil.fromJson(result, GetVersionResponse.class);
					if (getVersionResponse != null && getVersionResponse.isSuccess()) {
						updateData(getVersionResponse);

						GetVersionResponse.Times times = getVersionResponse.data.times;
						if(times != null){
							PreferenceUtils.setPrefObject(GoodsInfoCommit3Activity.this,"getTimeDataResponse",times);
						}

						String goodsVersion = PreferenceUtils.getPrefString(GoodsInfoCommit3Activity.this,"goodsVesion","");
						mServerTime = getVersionResponse.data.serverTime;
						AppUtils.mServerTime =  getVersionResponse.data.serverTime;
						if(!goodsVersion.equals(getVersionResponse.data.version)){
							PreferenceUtils.setPrefString(GoodsInfoCommit3Activity.this,"goodsVesion",getVersionResponse.data.version);
							requestCargoInfo();
						}
						else{
							initOrderData();
						}
					} else {
						showShortToast(null == getVersionResponse ? "网络异常，请稍后重试" : getVersionResponse.errorMsg);
					}
					break;

				case 20:
					// No success check: the parsed object, or null, is stored as is.
					GetTimeDataResponse getTimeDataResponse = JsonUtil.fromJson(result, GetTimeDataResponse.class);
					PreferenceUtils.setPrefObject(GoodsInfoCommit3Activity.this,"getTimeDataResponse",getTimeDataResponse);
					break;

				case 19:
					dismissCircleProgressDialog();
					CargoInfoResponse cargoInfoResponse = JsonUtil.fromJson(result, CargoInfoResponse.class);
					if (cargoInfoResponse != null && cargoInfoResponse.isSuccess()) {
						CargoInfoResponse.DicEntity dic = cargoInfoResponse.data.dic;
						PreferenceUtils.setPrefString(GoodsInfoCommit3Activity.this,"cargoInfo",JsonUtil.toJson(dic));
						initOrderData();
					} else {
						showShortToast(null == cargoInfoResponse ? "网络异常，请稍后重试" : cargoInfoResponse.errorMsg);
					}
					break;

				case 21:
					dismissCircleProgressDialog();
					// Coupon reply: a success sets mGetCouponSuccess, and the list is filtered by
					// city and pay type before chooseCoupon picks one.
					QueryUserCouponsResponse queryUserCouponsResponse = JsonUtil.fromJson(result, QueryUserCouponsResponse.class);
					if (queryUserCouponsResponse != null && queryUserCouponsResponse.isSuccess()) {
						mGetCouponSuccess = true;
						ArrayList<Coupon> temp = queryUserCouponsResponse.data.couponList;
						if(temp != null && temp.size() > 0){
							mCouponList = new ArrayList<>();
							for(int i = 0; i < temp.size(); i++){
								// Keeps a coupon when the location or either city is empty, or
								// when the trimmed cities each contain the other; because && binds
								// before ||, that last test means the two are equal. For example,
								// "AB" and "ABC" fail, since "ABC" is not found in "AB".
								if(temp.get(i) != null &&(mLocationInfo == null || TextUtils.isEmpty(temp.get(i).city) || TextUtils.isEmpty(mLocationInfo.getCity()) || mLocationInfo.getCity().trim().indexOf(temp.get(i).city.trim()) != -1 && temp.get(i).city.trim().indexOf(mLocationInfo.getCity().trim()) != -1)){
									// Only pay types "0" and "4" are kept.
									if(("0".equals(temp.get(i).usePayType) || ("4".equals(temp.get(i).usePayType)))){
										logger.e("====== coupon value: " + temp.get(i).getValue() + " range: " + temp.get(i).range);
										mCouponList.add(temp.get(i));
									}
								}
							}
							// chooseCoupon only picks one once either tab has a positive km total;
							// before that it just hides the coupon row.
							chooseCoupon();
						}
					} else {
						// A failed reply clears the flag, so the next calCoupon call retries the
						// query with a progress dialog.
						mGetCouponSuccess = false;
					}
					break;
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			// Every failure dismisses the dialog and goes through the base handlers before the
			// code-specific handling below.
			dismissCircleProgressDialog();
			handleResponseFailure(errorCode);
			printErrorCodeMsg(errorCode);
			// Request code 2 offers a retry of the last fee calculation through the handler.
			if(requestCode == 2){
				TipsDialog.showOneButtonDialog(GoodsInfoCommit3Activity.this, "网络异常，请稍后重试", new ViewListener.OnClickListener() {
					@Override
					public void onClick() {
						// The retry reposts MSG_CalcFee, so it requests whatever route mClickIndex
						// and mRadiomValue select at tap time.
						mHandler.sendEmptyMessage(MSG_CalcFee);
					}
				});
			}
			else if(requestCode == 21){
				mGetCouponSuccess = false;
			}
		}
	};

	/**
	 * Starts true; a failed coupon query sets it false, and calCoupon then asks for coupons again.
	 */
	boolean mGetCouponSuccess = true;
	/**
	 * Kept so destroy_2 can dismiss an open picker.
	 */
	DateTimeDialog mDateTimeDialog;

	/**
	 * Coupons that passed the city and pay-type filter. chooseCoupon rewrites this list in
	 * preference order.
	 */
	ArrayList<Coupon> mCouponList = new ArrayList<>();
	/**
	 * Send routes by key: 100 is the whole route, and each other key is one unload row's index.
	 */
	HashMap<Integer,CalcFee> mCalcFeeSendMap = new HashMap<>();
	HashMap<Integer,CalcFee> mCalcFeeGetMap = new HashMap<>();
	/**
	 * One fee route: the load and unload node lists sent to the fee API, plus the last stored
	 * price for it (0.0 until a reply or a stored cargoPrice sets it).
	 */
	class CalcFee implements Serializable{
		public ArrayList<LoadNode> loadNode;
		public ArrayList<LoadNode> unLoadNode;
		public double carryPrice;
	}

	/**
	 * Called after every price change. It reapplies the coupon when coupons are known, re-queries
	 * when the last query failed, and otherwise just enables submit once the fields are complete.
	 */
	private void calCoupon(){
		if(mCouponList != null && mCouponList.size() > 0){
			chooseCoupon();
		}
		else if(!mGetCouponSuccess){
			requestQureyUserCouponsValid(mCargoUser.getUserID(),1,true);
		}
		else{
			if(!isFieldEmpty()){
				submit.setEnabled(true);
			}
		}
	}

	/**
	 * Coupon chosen for each tab, or null; setLogisticsOrderData sends its id.
	 */
	Coupon mGetCoupon;
	Coupon mSendCoupon;
	/**
	 * Undiscounted totals of each tab. Fee replies set them and deletes subtract from them; the
	 * discount only changes the shown price.
	 */
	double mGetPrice,mSendPrice;
	/**
	 * Reorders mCouponList and picks the first coupon that fits the current tab's price and
	 * distance, then shows the discounted price through updateCarCost. The order is range "5"
	 * coupons first, then the rest from the highest value down.
	 */
	private void chooseCoupon(){
		// It needs coupons and a positive km total on either tab; otherwise only the coupon row is
		// hidden.
		if(mCouponList != null && mCouponList.size() > 0 &&(mSendTotalKm > 0 || mGetTotalKm > 0)){
			ArrayList<Coupon> temp = new ArrayList<>();
			ArrayList<Coupon> tempNormal = new ArrayList<>();
			Iterator<Coupon> iter = mCouponList.iterator();
			while(iter.hasNext()){
				Coupon c = iter.next();
				if("5".equals(c.range)){
					temp.add(c);
				}
				else {
					tempNormal.add(c);
				}
			}
			// Sorts the range-"5" group by range in descending order.
			Collections.sort(temp, new Comparator<Coupon>() {
				@Override
				public int compare(Coupon coupon, Coupon t1) {
					return Integer.valueOf(t1.range) - Integer.valueOf(coupon.range);
				}
			});
			// The other coupons are ordered from the highest value down, so the largest coupon
			// that fits is tried first.
			Collections.sort(tempNormal, new Comparator<Coupon>() {
				@Override
				public int compare(Coupon coupon, Coupon t1) {
					return t1.getValue()- coupon.getValue();
				}
			});
			mCouponList.clear();
			mCouponList.addAll(temp);
			mCouponList.addAll(tempNormal);

			// Reset: the tab's coupon is cleared, the undiscounted price shown and the row hidden,
			// so the plain price stays if no coupon fits.
			if(mCurLableTab == 0){
				mSendCoupon = null;
				tvPrice.setText(""+mSendPrice);
			}
			else{
				mGetCoupon = null;
				tvPrice.setText(""+mGetPrice);
			}
			layoutCoupon.setVisibility(View.GONE);
			iter = mCouponList.iterator();
			while(iter.hasNext()){
				Coupon coupon = iter.next();
				if(mCurLableTab == 0){
					// A coupon fits when the price is positive, its value is below the price and
					// its distance is below the total km. Example: price 75 and 30 km; a coupon
					// worth 80 is skipped, while one worth 10 with distance 5 is taken and the
					// shown price comes from Arith.sub(75, 10).
					if(mSendPrice > 0 && coupon.getValue() < mSendPrice && coupon.getDistance() < mSendTotalKm){
						layoutCoupon.setVisibility(View.VISIBLE);
						mSendCoupon = coupon;
						tvCoupon.setText(String.format("已抵扣%s元代金券", coupon.getValue()));
						updateCarCost(Arith.sub(mSendPrice,coupon.getValue()));
						break;
					}
				}
				else{
					if(mGetPrice > 0 && coupon.getValue() < mGetPrice && coupon.getDistance() < mGetTotalKm){
						layoutCoupon.setVisibility(View.VISIBLE);
						mGetCoupon = coupon;
						tvCoupon.setText(String.format("已抵扣%s元代金券", coupon.getValue()));
						updateCarCost(Arith.sub(mGetPrice,coupon.getValue()));
						break;
					}
				}
			}
			if(!isFieldEmpty()){
				submit.setEnabled(true);
			}
		}
		else{
			layoutCoupon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the price row with the given amount, discounted or not, without touching mSendPrice or
	 * mGetPrice.
	 */
	private void updateCarCost(double price){
		rl_Price.setVisibility(View.VISIBLE);
		tvPrice.setText(""+price);
		if(!isFieldEmpty()){
			submit.setEnabled(true);
		}
	}

	/**
	 * ListView position of the last tapped row, header included, so row n is at n + 1 in the send
	 * list. -1 means the fixed node or the whole route, and handleMsg then takes the 100/50 entry.
	 */
	int mClickIndex = -1;
	/**
	 * Opens GoodsSite2Activity for result with the tab and a node to edit. Any itemIndex other
	 * than -1 sends the tapped row's own object, looked up by mClickIndex - 1. -1 builds a new
	 * node for the fixed stop, prefilled from the location and the fixed row's contact text.
	 * mRadiomValue takes the node's index, which is 0 for a node that has none yet.
	 */
	private void gotoGoodsSiteActivity(int itemIndex){
		Intent intent = new Intent(this, GoodsSite2Activity.class);
		intent.putExtra("CurLableTab", mCurLableTab);
		Bundle bundle = new Bundle();
		LoadNode note = new LoadNode();
		if(mCurLableTab == 0){
			if(itemIndex != -1){
				note = goodsSiteSendList.get(mClickIndex - 1);
				note.nodeType = Constants.ORDER_NOTE_TYPE_UNLOAD;
			}
			else{
				mClickIndex = -1;
				if(mLocationInfo != null){
					note.addressName = mLocationInfo.getAddressName();
					String contact = ((TextView) headerViewSend.findViewById(R.id.tvContact)).getText().toString();
					if(!TextUtils.isEmpty(contact)){
						// Splits "name  phone" at the first space; for example, "A  5550" gives
						// name "A" and phone "5550" once the rest is trimmed.
						int start = contact.indexOf(" ");
						note.nodeServe = new LoadNode.NodeServe();
						note.nodeServe.contcatName = contact.substring(0,start);
						note.nodeServe.phone = contact.substring(start,contact.length()).trim();
					}
					// The send tab's fixed stop is a load node (flag 0); the get tab's fixed stop
					// below is an unload node (flag 1).
					note.flag = 0;
					note.longitude = mLocationInfo.getLongitude();
					note.latitude = mLocationInfo.getLatitude();
					note.address = mLocationInfo.getAddress();
					note.city = mLocationInfo.getCity();
					note.nodeType = Constants.ORDER_NOTE_TYPE_LOAD;
					note.province = mLocationInfo.getProvince();
					note.area = mLocationInfo.getArea();
				}
			}
		}
		else{
			if(itemIndex != -1){
				note = goodsSiteGetList.get(mClickIndex - 1);
				note.nodeType = Constants.ORDER_NOTE_TYPE_LOAD;
			}
			else{
				mClickIndex = -1;
				if(mLocationInfo != null){
					note.addressName = mLocationInfo.getAddressName();
					String contact = ((TextView) footerViewGet.findViewById(R.id.tvContact)).getText().toString();
					if(!TextUtils.isEmpty(contact)){
						int start = contact.indexOf(" ");
						note.nodeServe = new LoadNode.NodeServe();
						note.nodeServe.contcatName = contact.substring(0,start);
						note.nodeServe.phone = contact.substring(start,contact.length()).trim();
					}
					note.flag = 1;
					note.longitude = mLocationInfo.getLongitude();
					note.latitude = mLocationInfo.getLatitude();
					note.address = mLocationInfo.getAddress();
					note.city = mLocationInfo.getCity();
					note.nodeType = Constants.ORDER_NOTE_TYPE_UNLOAD;
					note.province = mLocationInfo.getProvince();
					note.area = mLocationInfo.getArea();
				}
			}
		}

		mRadiomValue = note.index;
		bundle.putSerializable("goodSite", note);
		intent.putExtras(bundle);
		// The reply comes back to onActivityResult under FOR_RESULT_CONTACT.
		startActivityForResult(intent, FOR_RESULT_CONTACT);
	}

	/**
	 * Returns a key in 0..999 for a node's fee entry. Keys 50 and 100 belong to the whole-order
	 * entries of the two maps, 0 marks an unindexed node, and keys already in use are drawn again.
	 */
	private int getRadiomValue(){
		int i = (int)(Math.random() * 1000);
		while(i == 0 || i == 50 || i == 100 || mCalcFeeSendMap.containsKey(i) || mCalcFeeGetMap.containsKey(i)){
			i = (int)(Math.random() * 1000);
		}
		return i;
	}

	/**
	 * Key of the node last opened or edited, which the next single-row fee request and its reply
	 * use. The starting value 1000 lies outside getRadiomValue's 0..999, so it matches no row's
	 * key.
	 */
	int mRadiomValue = 1000;
	/**
	 * Request code for the site picker.
	 */
	public static int FOR_RESULT_CONTACT = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null){
			return;
		}

		if (requestCode == FOR_RESULT_CONTACT && resultCode == RESULT_OK) {
			LoadNode loadNode = (LoadNode) data.getSerializableExtra("loadNode");
			if(loadNode == null){
				return;
			}
			mLoadNode = loadNode;
			 if(mCurLableTab == 0){
				 int index = mClickIndex - 1;
				 logger.e("====== onActivityResult index: " + index);
				 if(index >= 0 && index < goodsSiteSendList.size()){
					 // The row object stays in the adapter's list, so its fields are overwritten
					 // rather than the row being swapped for the returned node.
					 LoadNode item = goodsSiteSendList.get(index);
					 item.addressName = loadNode.addressName;
					 item.address = loadNode.address;
					 item.nodeServe = loadNode.nodeServe;

					 item.city = loadNode.city;
					 item.province = loadNode.province;
					 item.longitude = loadNode.longitude;
					 item.latitude = loadNode.latitude;
					 item.nodeType = Constants.ORDER_NOTE_TYPE_UNLOAD;
					 item.area = (loadNode.area);

					 item.nodeServe.volume = (loadNode.nodeServe.volume);
					 item.nodeServe.weigth = (loadNode.nodeServe.weigth);
					 item.nodeServe.contcatName = (loadNode.nodeServe.contcatName);
					 item.nodeServe.phone = (loadNode.nodeServe.phone);
					 item.nodeServe.goodsType = (loadNode.nodeServe.goodsType);
					 item.nodeServe.deliveryCollection = (loadNode.nodeServe.deliveryCollection);
					 item.nodeServe.extra = (loadNode.nodeServe.extra);
					 item.nodeServe.valueAdd = (loadNode.nodeServe.valueAdd);

					 // Index 0 marks a row that was never priced, so it gets a fresh key. An
					 // edited row keeps its key, so the same entry and PriceInfo are replaced
					 // rather than duplicated.
					 if(item.index == 0){
						 mRadiomValue = getRadiomValue();
						 item.index = mRadiomValue;
					 }
					 else{
						 mRadiomValue = item.index;
					 }

					 // The returned node also gets the key, since it is the node stored in the
					 // entry and the one the fee reply updates.
					 loadNode.index = mRadiomValue;
					 loadNode.nodeType = Constants.ORDER_NOTE_TYPE_UNLOAD;

					 mSendAdapter.notifyDataSetChanged();
					 // The entry's unload list becomes the returned node, while its load list
					 // remains the shared mLoadNodeSend.
					 CalcFee calcFee = mCalcFeeSendMap.get(mRadiomValue);
					 if(calcFee == null){
						 calcFee = new CalcFee();
						 ArrayList<LoadNode> noteList = new ArrayList<>();
						 noteList.add(loadNode);
						 calcFee.loadNode = mLoadNodeSend;
						 calcFee.unLoadNode = noteList;
					 }
					 else{
						 ArrayList<LoadNode> noteList = new ArrayList<>();
						 noteList.add(loadNode);
						 calcFee.unLoadNode = noteList;
					 }
					 mCalcFeeSendMap.put(mRadiomValue,calcFee);
				 }
				 else{
					 ((TextView) headerViewSend.findViewById(R.id.tvAddressName)).setText(AndroidUtil.getShowAddress(loadNode.address,loadNode.addressName));
					 ((TextView) headerViewSend.findViewById(R.id.tvContact)).setText(loadNode.nodeServe.contcatName + "  " + loadNode.nodeServe.phone);
					 // Fixed load point edit: mLoadNodeSend is refilled in place, so every per-row
					 // entry now starts there too. Entry 100's unload list is rebuilt from all
					 // per-row entries, or left unchanged when there are none.
					 CalcFee calcFee = mCalcFeeSendMap.get(100);
					 if(calcFee == null){
						 calcFee = new CalcFee();
					 }
					 mLoadNodeSend.clear();
					 mLoadNodeSend.add(loadNode);
					 calcFee.loadNode = mLoadNodeSend;

					 Iterator<Integer> i = mCalcFeeSendMap.keySet().iterator();
					 ArrayList<LoadNode> tempList = new ArrayList<LoadNode>();
					 while(i.hasNext()){
						 Integer key = i.next();
						 if(key != 100){
							 CalcFee temp = mCalcFeeSendMap.get(key);
							 if(temp.unLoadNode != null){
							 	tempList.addAll(temp.unLoadNode);
							 }
						 }
					 }
					 if(tempList.size() > 0){
						 calcFee.unLoadNode = tempList;
					 }
					 mCalcFeeSendMap.put(100,calcFee);
				 }
			 }
			 else{
			 	int index = mClickIndex - 1;
				 // Get-tab mirror: a row edit updates a load row and its one-stop route against
				 // the shared mUnLoadNodeGet.
				 if(index >= 0 && index < goodsSiteGetList.size()){
					 LoadNode item = goodsSiteGetList.get(index);
					 item.addressName = loadNode.addressName;
					 item.address = loadNode.address;
					 item.nodeServe = loadNode.nodeServe;

					 item.city = mLocationInfo.getCity();
					 item.province = loadNode.province;
					 item.city = loadNode.city;
					 item.longitude = loadNode.longitude;
					 item.latitude = loadNode.latitude;
					 item.nodeType = Constants.ORDER_NOTE_TYPE_LOAD;
					 item.area = (loadNode.area);

					 item.nodeServe.volume = (loadNode.nodeServe.volume);
					 item.nodeServe.weigth = (loadNode.nodeServe.weigth);
					 item.nodeServe.contcatName = (loadNode.nodeServe.contcatName);
					 item.nodeServe.phone = (loadNode.nodeServe.phone);
					 item.nodeServe.goodsType = (loadNode.nodeServe.goodsType);
					 item.nodeServe.deliveryCollection = (loadNode.nodeServe.deliveryCollection);
					 item.nodeServe.extra = (loadNode.nodeServe.extra);
					 item.nodeServe.valueAdd = (loadNode.nodeServe.valueAdd);

					 if(item.index == 0){
						 mRadiomValue = getRadiomValue();
						 item.index = mRadiomValue;
					 }
					 else{
						 mRadiomValue = item.index;
					 }
					 loadNode.index = mRadiomValue;
					 loadNode.nodeType = Constants.ORDER_NOTE_TYPE_LOAD;

					 mGetAdapter.notifyDataSetChanged();

					 CalcFee calcFee = mCalcFeeGetMap.get(mRadiomValue);
					 if(calcFee == null){
						 calcFee = new CalcFee();
						 ArrayList<LoadNode> noteList = new ArrayList<>();
						 noteList.add(loadNode);
						 calcFee.loadNode = noteList;
						 calcFee.unLoadNode = mUnLoadNodeGet;
					 }
					 else{
						 ArrayList<LoadNode> noteList = new ArrayList<>();
						 noteList.add(loadNode);
						 calcFee.loadNode = noteList;
					 }
					 mCalcFeeGetMap.put(mRadiomValue,calcFee);
				 }
				 else{
					 ((TextView) footerViewGet.findViewById(R.id.tvAddressName)).setText(AndroidUtil.getShowAddress(loadNode.address,loadNode.addressName));
					 ((TextView) footerViewGet.findViewById(R.id.tvContact)).setText(loadNode.nodeServe.contcatName + "  " + loadNode.nodeServe.phone);
					 // Fixed unload point edit: mUnLoadNodeGet is refilled in place, and entry
					 // 50's load list is rebuilt from all per-row entries.
					 CalcFee calcFee = mCalcFeeGetMap.get(50);
					 if(calcFee == null){
						 calcFee = new CalcFee();
					 }

					 mUnLoadNodeGet.clear();
					 mUnLoadNodeGet.add(loadNode);
					 calcFee.unLoadNode = mUnLoadNodeGet;

					 Iterator<Integer> i = mCalcFeeGetMap.keySet().iterator();
					 ArrayList<LoadNode> tempList = new ArrayList<LoadNode>();
					 while(i.hasNext()){
						 Integer key = i.next();
						 if(key != 50){
							 CalcFee temp = mCalcFeeGetMap.get(key);
							 if(temp.loadNode != null){
							 	tempList.addAll(temp.loadNode);
							 }
						 }
					 }
					 if(tempList.size() > 0){
						 calcFee.loadNode = tempList;
					 }
					 mCalcFeeGetMap.put(50,calcFee);
				 }
			 }

			// After a row edit mClickIndex is at least 1, so one row is repriced. After a
			// fixed-node edit it is -1, so the whole route is repriced.
			Message msg = new Message();
			msg.what = MSG_CalcFee;
			if(mCurLableTab == 0){
				msg.obj = mCalcFeeSendMap;
			}
			else{
				msg.obj = mCalcFeeGetMap;
			}
			Message.obtain(mHandler,MSG_CalcFee).sendToTarget();
		}
	}

	/**
	 * Sends the fee request (code 2) with the tab's order type. It returns without a request or
	 * progress dialog when either list is null or empty; for example, entry 100 on a new page has
	 * no unload nodes.
	 */
	private void requestCalcFee(ArrayList<LoadNode> startNodeList,ArrayList<LoadNode> endNodeList){
		if(startNodeList== null || startNodeList.size() == 0 ||
				endNodeList == null || endNodeList.size() == 0){
			return;
		}

		showCircleProgressDialog();
		CalcFeeRequest calcFeeRequest = new CalcFeeRequest();
		calcFeeRequest.loadNode = startNodeList;
		calcFeeRequest.unLoadNode = endNodeList;

		if(mCurLableTab == 0){
			calcFeeRequest.orderType = 0;
		}
		else{
			calcFeeRequest.orderType = 1;
		}
		String jsonParam = JsonUtil.toJson(calcFeeRequest);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_calcFee, jsonParam, 2, mResponseCallBack);
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what){
			case MSG_CalcFee:
				int index = mClickIndex - 1;
				if(mCurLableTab == 0){
					CalcFee calcFee = null;
					if(index >= 0){
						calcFee = mCalcFeeSendMap.get(mRadiomValue);
					}
					else{
						calcFee = mCalcFeeSendMap.get(100);
					}
					requestCalcFee(calcFee.loadNode,calcFee.unLoadNode);
				}
				else{
					CalcFee calcFee = null;
					if(index >= 0){
						calcFee = mCalcFeeGetMap.get(mRadiomValue);
					}
					else{
						calcFee = mCalcFeeGetMap.get(50);
					}
					requestCalcFee(calcFee.loadNode,calcFee.unLoadNode);
				}
				break;
		}
	}

	/**
	 * Rebuilds the current tab's row-side list (send unload or get load) from mLoadNodeMap's
	 * values, clearing it first.
	 */
	private void putListFromMap(){
		Iterator<Integer> i = mLoadNodeMap.keySet().iterator();
		if(mCurLableTab == 0){
			mUnLoadNodeSend.clear();
		}
		else{
			mLoadNodeGet.clear();
		}
		while(i.hasNext()){
			Integer key = i.next();
			LoadNode value = mLoadNodeMap.get(key);
			if(mCurLableTab == 0){
				mUnLoadNodeSend.add(value);
			}
			else{
				mLoadNodeGet.add(value);
			}
		}
	}

	/**
	 * Keeps mCurLableTab in step with the checked tab and swaps the visible list, price and coupon
	 * row.
	 */
	RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			switch (checkedId){
				case R.id.rbSendTab:
					mCurLableTab = 0;
					swithSendGoodsView();
					break;
				case R.id.rbGetTab:
					mCurLableTab = 1;
					swithGetGoodsView();
					break;
			}
		}
	};

	/**
	 * 0 selects the send mode and 1 the get mode; most methods branch on it.
	 */
	public int mCurLableTab = 0;
	/**
	 * Shows the get list with its stored total mGetPrice, or hides the price row while that total
	 * is 0. The coupon row follows whether a get coupon is chosen.
	 */
	private void swithGetGoodsView(){
		slideDelListViewGoodsSiteForGet.setVisibility(View.VISIBLE);
		slideDelListViewGoodsSiteForSend.setVisibility(View.GONE);
		if(mGetPrice > 0){
			rl_Price.setVisibility(View.VISIBLE);
			tvPrice.setText(""+mGetPrice);
		}
		else{
			rl_Price.setVisibility(View.GONE);
		}

		if(mGetCoupon != null){
			layoutCoupon.setVisibility(View.VISIBLE);
		}
		else{
			layoutCoupon.setVisibility(View.GONE);
		}
	}

	View headerViewGet;
	View footerViewGet;
	/**
	 * Get list: the header holds only the time row, and the footer shows the fixed unload point
	 * with its add button hidden, so the rows are load points.
	 */
	private void initGetGoodsView(){
		mGetAdapter = new GoodsSiteAdapter(this, goodsSiteGetList);
		mGetAdapter.setOnItemDeleteListener(mOnItemDeleteListener);
		LoadNode note = new LoadNode();
		note.flag = 0;
		goodsSiteGetList.add(note);

		headerViewGet = getLayoutInflater().inflate(R.layout.ping_header_goods_site_listview,null);
		headerViewGet.findViewById(R.id.layoutRowTime).setOnClickListener(this);
		headerViewGet.findViewById(R.id.layoutGoodsSite).setVisibility(View.GONE);
		// Headers and footers are added before setAdapter, which ListView required before API 19.
		slideDelListViewGoodsSiteForGet.addHeaderView(headerViewGet);
		tv_make_time_get = (TextView) headerViewGet.findViewById(R.id.tv_make_time);
		tv_make_time_get.setHint("什么时候前往提货");

		footerViewGet = getLayoutInflater().inflate(R.layout.ping_footer_goods_site_listview,null);
		((ImageView)footerViewGet.findViewById(R.id.imgLeftIcon)).setImageResource(R.drawable.ping_newshouhuo);
		footerViewGet.findViewById(R.id.layoutGoodsSite).setVisibility(View.VISIBLE);
		footerViewGet.findViewById(R.id.layoutGoodsSite).setOnClickListener(this);
		footerViewGet.findViewById(R.id.layoutAddGoodsSite).setVisibility(View.GONE);
		footerViewGet.findViewById(R.id.layoutAddGoodsSite).setOnClickListener(this);
		slideDelListViewGoodsSiteForGet.addFooterView(footerViewGet);
		tvAddressNameGet = (TextView) footerViewGet.findViewById(R.id.tvAddressName);
		tvAddressNameGet.setHint("请输入卸货点信息");
		tvContactGet = (TextView) footerViewGet.findViewById(R.id.tvContact);
		slideDelListViewGoodsSiteForGet.setOnItemClickListener(mOnItemClickListener);
		slideDelListViewGoodsSiteForGet.setAdapter(mGetAdapter);
	}

	TextView  tv_make_time_get,tvAddressNameGet,tvContactGet,tv_make_time_send,tvAddressNameSend,tvContactSend;
	View headerViewSend,footerViewSend;
	/**
	 * Send-tab mirror of swithGetGoodsView, using mSendPrice and mSendCoupon.
	 */
	private void swithSendGoodsView(){
		slideDelListViewGoodsSiteForSend.setVisibility(View.VISIBLE);
		slideDelListViewGoodsSiteForGet.setVisibility(View.GONE);
		if(mSendPrice > 0){
			rl_Price.setVisibility(View.VISIBLE);
			tvPrice.setText(""+mSendPrice);
		}
		else{
			rl_Price.setVisibility(View.GONE);
		}

		if(mSendCoupon != null){
			layoutCoupon.setVisibility(View.VISIBLE);
		}
		else{
			layoutCoupon.setVisibility(View.GONE);
		}
	}

	/**
	 * Send list: the header holds the time row and the fixed load point, and the footer holds the
	 * add button for unload rows.
	 */
	private void initSendGoodsView(){
		mSendAdapter = new GoodsSiteAdapter(this, goodsSiteSendList);
		mSendAdapter.setOnItemDeleteListener(mOnItemDeleteListener);
		LoadNode note = new LoadNode();
		note.flag = 1;
		goodsSiteSendList.add(note);

		headerViewSend = getLayoutInflater().inflate(R.layout.ping_header_goods_site_listview,null);
		headerViewSend.findViewById(R.id.layoutRowTime).setOnClickListener(this);
		headerViewSend.findViewById(R.id.layoutGoodsSite).setVisibility(View.VISIBLE);
		headerViewSend.findViewById(R.id.layoutGoodsSite).setOnClickListener(this);
		slideDelListViewGoodsSiteForSend.addHeaderView(headerViewSend);
		tv_make_time_send = (TextView) headerViewSend.findViewById(R.id.tv_make_time);
		tvAddressNameSend = (TextView) headerViewSend.findViewById(R.id.tvAddressName);
		tvContactSend = (TextView) headerViewSend.findViewById(R.id.tvContact);

		footerViewSend = getLayoutInflater().inflate(R.layout.ping_footer_goods_site_listview,null);
		footerViewSend.findViewById(R.id.layoutAddGoodsSite).setOnClickListener(this);
		slideDelListViewGoodsSiteForSend.addFooterView(footerViewSend);
		slideDelListViewGoodsSiteForSend.setOnItemClickListener(mOnItemClickListener);
		slideDelListViewGoodsSiteForSend.setAdapter(mSendAdapter);
	}

	/**
	 * Removes a swiped row. A row with an address also has a route entry: its price and km are
	 * subtracted from the tab's totals, its entry and PriceInfo are removed, and calCoupon chooses
	 * the coupon again. Blank rows are only removed from the list.
	 */
	GoodsSiteAdapter.OnItemDeleteListener mOnItemDeleteListener = new GoodsSiteAdapter.OnItemDeleteListener() {
		@Override
		public void onDeleteFinish(int position) {
			logger.e("========== onDeleteFinish position: " + position);
			if(mCurLableTab == 0){
				slideDelListViewGoodsSiteForSend.turnToNormal();
				LoadNode goodsSite = (LoadNode) mSendAdapter.getItem(position);
				goodsSiteSendList.remove(goodsSite);

				if(!TextUtils.isEmpty(goodsSite.addressName) || !TextUtils.isEmpty(goodsSite.address)){
					double value;
					CalcFee fee = null;
					Iterator<Integer> i = mCalcFeeSendMap.keySet().iterator();
					while(i.hasNext()){
						Integer key = i.next();
						if(key == goodsSite.index){
							fee = mCalcFeeSendMap.get(goodsSite.index);
							break;
						}
					}
					// Example: a total of 75 from rows priced 30 and 45 drops to 45 when the 30
					// row goes, and km falls from 30 to 20. With a coupon worth 10 the shown value
					// is Arith.sub(45, 10) until calCoupon picks again.
					mSendPrice = mSendPrice - fee.unLoadNode.get(0).nodeServe.cargoPrice;
					if(mSendCoupon != null){
						value = Arith.sub(mSendPrice, mSendCoupon.getValue());
					}
					else{
						value = mSendPrice;
					}

					mSendTotalKm = mSendTotalKm - fee.unLoadNode.get(0).nodeServe.km;
					tvPrice.setText(""+value);
					mCalcFeeSendMap.remove(goodsSite.index);
					Iterator iter = mPriceInfoListSend.iterator();
					while(iter.hasNext()){
						GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
						if(priceInfo.index == goodsSite.index){
							mPriceInfoListSend.remove(priceInfo);
							break;
						}
					}
					calCoupon();
				}

				mSendAdapter.notifyDataSetChanged();
			}
			else{
				slideDelListViewGoodsSiteForGet.turnToNormal();
				LoadNode goodsSite = (LoadNode) mGetAdapter.getItem(position);
				// Get-tab mirror; here the row leaves the list only after its entry is dropped.
				if(!TextUtils.isEmpty(goodsSite.addressName) || !TextUtils.isEmpty(goodsSite.address)){
					double value;
					CalcFee fee = null;
					Iterator<Integer> i = mCalcFeeGetMap.keySet().iterator();
					while(i.hasNext()){
						Integer key = i.next();
						if(key == goodsSite.index){
							fee = mCalcFeeGetMap.get(goodsSite.index);
							break;
						}
					}
					mGetPrice = mGetPrice - fee.loadNode.get(0).nodeServe.cargoPrice;
					if(mGetCoupon != null){
						value = Arith.sub(mGetPrice, mGetCoupon.getValue());
					}
					else{
						value = mGetPrice;
					}

					mGetTotalKm = mGetTotalKm - fee.loadNode.get(0).nodeServe.km;
					tvPrice.setText(""+value);
					mCalcFeeGetMap.remove(goodsSite.index);
					Iterator iter = mPriceInfoListGet.iterator();
					while(iter.hasNext()){
						GetUserFeeDetail.DataEntity.PriceInfo priceInfo = (GetUserFeeDetail.DataEntity.PriceInfo) iter.next();
						if(priceInfo.index == goodsSite.index){
							mPriceInfoListGet.remove(priceInfo);
							break;
						}
					}
					calCoupon();
				}

				goodsSiteGetList.remove(goodsSite);
				mGetAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * i is the ListView position, header included. The send tab ignores the header at 0 and the
	 * get tab ignores the footer at size + 1. Taps are ignored while a delete button is shown, and
	 * a tap that ends a slide only clears the slide flag.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			mClickIndex = i;
			logger.e("====== mClickIndex: " + mClickIndex);
			if(mCurLableTab == 0){
				if(mClickIndex == 0){
					return;
				}

				if(slideDelListViewGoodsSiteForSend.isDeleteShown){
					return;
				}

				if(slideDelListViewGoodsSiteForSend.mIsSlide){
					slideDelListViewGoodsSiteForSend.mIsSlide = false;
				}
				else{
					gotoGoodsSiteActivity(mClickIndex);
				}
			}
			else{
				if(mClickIndex == goodsSiteGetList.size() + 1){
					return;
				}

				if(slideDelListViewGoodsSiteForGet.isDeleteShown){
					return;
				}

				if(slideDelListViewGoodsSiteForGet.mIsSlide){
					slideDelListViewGoodsSiteForGet.mIsSlide = false;
				}
				else{
					gotoGoodsSiteActivity(mClickIndex);
				}
			}
		}
	};

	/**
	 * One PriceInfo per priced row index, shown by the fee detail page. Fee replies replace
	 * entries and deletes remove them.
	 */
	ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> mPriceInfoListSend = new ArrayList<>();
	ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> mPriceInfoListGet = new ArrayList<>();

	@Override
	protected void onDestroy() {
		destroy_2();
		super.onDestroy();
	}
	/**
	 * Dismisses an open time picker, zeroes the totals and clears the shared node lists and both
	 * fee maps.
	 */
	private void destroy_2(){
		if(mDateTimeDialog != null){
			mDateTimeDialog.dismiss();
		}
		mGetPrice = 0;
		mSendPrice = 0;
		mSendTotalKm = 0;
		mGetTotalKm = 0;

		if(mLoadNodeSend.size() > 0){
			mLoadNodeSend.clear();
		}

		if(mUnLoadNodeSend.size() > 0){
			mUnLoadNodeSend.clear();
		}

		if(mLoadNodeGet.size() > 0){
			mLoadNodeGet.clear();
		}

		if(mUnLoadNodeGet.size() > 0){
			mUnLoadNodeGet.clear();
		}

		mCalcFeeSendMap.clear();
		mCalcFeeGetMap.clear();
	}

	/**
	 * Total km of each tab's priced rows; chooseCoupon compares a coupon's distance against it.
	 */
	public double mSendTotalKm = 0;
	public double mGetTotalKm = 0;
	/**
	 * Last node returned by the site picker.
	 */
	LoadNode mLoadNode;
}
