/*
 * Drives a one-screen freight booking: it locates the user, fills in the start and end points,
 * plans a driving route, asks the server for a fare for each driver group, applies an owner price
 * or a coupon, and finally posts the order and opens its detail page. Control runs from
 * initPageView through location and reverse geocoding into checkCityAndProvince. That method then
 * fills in missing city data, runs calcPath and callGetFee, or, when submitting, sends
 * CreateOrder; every server reply returns through httpDataHandler by connection id. The four
 * driver tabs share one index across minePrice, userCoupon, selectIndex and the statically
 * imported FNBV arrays: 0 frequent or named driver, 1 nearby, 2 return trip, 3 V driver, while
 * setAnimal takes that index plus one. The statically imported arrays are shared state, cleared by
 * setOnCreate both when the page is built and when it is destroyed.
 */
package co.braderia.cargo.biz.order.call;

import static co.braderia.cargo.biz.order.model.OrderContants.FNBV_boolean;
import static co.braderia.cargo.biz.order.model.OrderContants.FNBV_double;
import static co.braderia.cargo.biz.order.model.OrderContants.FNBV_int;
import static co.braderia.cargo.biz.order.model.OrderContants.GBCH_boolean;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.base.AbstractActivity;
import co.braderia.base.view.DialogTools;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.account.AccountBuilder;
import co.braderia.cargo.biz.center.account.CouponListActivity;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.cargo.biz.center.account.model.CouponListResponse;
import co.braderia.cargo.biz.center.backhaul.model.BackhaulResponse;
import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.model.CouponChoose;
import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.call.model.Receiver;
import co.braderia.cargo.biz.order.call.view.OrderChooseTime;
import co.braderia.cargo.biz.order.call.view.OrderNeedOther;
import co.braderia.cargo.biz.order.call.view.OrderTruckTypeNew;
import co.braderia.cargo.biz.order.detail.BaseOrderDetailActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.list.model.CreateOrderResponse;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.cargo.service.model.TruckInfoMation;
import co.braderia.common.Config;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.BaiduLocationManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;
import co.braderia.util.ImageHelp;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 用户叫车页面
 */
public class OrderDirectArriveActivity extends AbstractActivity implements View.OnClickListener
{
	private static final String TAG = "OrderDirectArriveActivity";
	/**
	 * Set when the caller passed from=true, when an order has been created, or when the detail
	 * page returns OK. While true, reverse-geocoding replies no longer write into the address
	 * slots or their labels, and onBackPressed reports RESULT_OK to the caller.
	 */
	private boolean closeAddressActivity = false;

	/**
	 * Request code for CouponListActivity; onActivityResult reads the chosen coupon back under
	 * this code.
	 */
	private final static int RESULT_OK_COUPON = 500;

	private Button orderSubmit;
	private CommonNetHelper netHelper;
	/**
	 * Created in a field initializer with this activity as context, so it already exists when
	 * initPageView and the network callbacks use it.
	 */
	private DialogTools mDialogTools = new DialogTools(this);
	private TextView order_addr_start, order_addr_end;
	private TextView tv_truck_type, tv_choose_type, tv_choose_time, tv_choose_coupon;
	private TextView tv_near_truck, tv_freq_truck, tv_v_truck, tv_back_truck, order_start_phone_name, choose_end_phone_name;
	private RelativeLayout afterConft;

	/**
	 * These public values are only read in checkAndSet, after the extra-requirements dialog is
	 * confirmed; zero or null leaves the matching order field untouched.
	 */
	public double DAISHOUKUAN = 0; // 代收款
	public double OWNERPRICE = 0; // 货主出价
	public String OTHERBEIZHU = null; // 其他备注
	/**
	 * Passed to OrderTruckTypeNew.builder. checkCityAndProvince also checks it to decide whether a
	 * missing destination deserves a toast.
	 */
	public String TRUCKTYPE = null;
	/**
	 * Holds the START and END points as two slots. A null slot means that point is still unknown,
	 * and checkCityAndProvince and preCalcOrderFee both stop there.
	 */
	private ArrayList<LocationInfo> infoAddrMap = new ArrayList<LocationInfo>();
	/**
	 * Replaced by the Info extra in handleIntent; these empty defaults are only placeholders until
	 * then.
	 */
	private LocationInfo revEnd = new LocationInfo();
	private LocationInfo revStart = new LocationInfo();
	/**
	 * Values of the fakeId and fakeType extras. A non-empty fakeId turns the order into a
	 * named-driver order, and a non-empty fakeType fixes the truck type.
	 */
	private String fake = null;
	private String fakeType = null;
	private TextView v_truck, back_truck, near_truck, freq_truck;
	private TextView after_path;
	private TextView order_cost;
	private ImageView baoxian;
	private TextView order_nostop_fee;
	private ImageView choose_line_green;

	private final int RESULT_OK_TO_DETAIL = 1000;
	private final static int REQUEST_ORDER_FEE_DETAIL = 1001;

	/**
	 * Last fare reply, kept so that a tap on after_cost can pass its data to the fee detail page.
	 */
	private OrderCallBuilder.Cost cost;
	/**
	 * The four fee infos are filled by handleCost and read by setPathCost; null means the server
	 * gave nothing for that group, and its price then counts as 0.
	 */
	private OrderCallBuilder.TruckFeeInfo neartfi;// 附近司机 的 价格
	private OrderCallBuilder.TruckFeeInfo freqtfi;// 常用司机 的 价格
	private OrderCallBuilder.TruckFeeInfo vtfi;// 签约司机 的 价格
	private OrderCallBuilder.TruckFeeInfo returntfi;// 回程司机 的 价格

	/**
	 * Starts as the device position built in initAddrData and is replaced by each reverse-geocoded
	 * point. It supplies the city used for coupon filtering and becomes the order's location.
	 */
	private LocationInfo currentLoc = new LocationInfo();

	/**
	 * The order being assembled. Every picker writes into its invariant part, and CreateOrder
	 * sends the whole object.
	 */
	private OrderEntity NewOrder;
	/**
	 * False while the first intro image is shown; the first tap sets it, so the next tap hides the
	 * intro.
	 */
	private boolean pageIntroFlag = false;
	private final static int START = 0;
	private final static int END = 1;

	/**
	 * Coupon currently applied to the order. setCPValue sets it, the no-coupon paths clear it, and
	 * it goes to the fee detail page as COUPON.
	 */
	private CouponEntity choostEntity;
	/**
	 * The user's coupons, sorted from highest to lowest value when the GET_COUPON reply arrives.
	 * It is null before that, and it is emptied when CreateOrder fails with error code 301.
	 */
	private ArrayList<CouponEntity> cpList;
	private boolean noUseCoupon = false;

	/**
	 * 货主选择的加价金额
	 */
	private double[] minePrice = new double[] { 0, 0, 0, 0 };

	/**
	 * 货主是否选择了优惠券 各种车型单独控制
	 */
	private boolean[] userCoupon = new boolean[] { false, false, false, false };

	/**
	 * 标记 还在处理address 但是货主就提前提交了 给出提示
	 */
	private boolean toDoneFlag = false;

	/**
	 * 标记 车型是否获取到了(区别车型的 ui变动 当地址获取到的时候传参)
	 */
	private boolean getTruckType = false;

	@Override
	protected int initPageLayoutID()
	{
		return R.layout.activity_order_nostop;
	}

	@Override
	protected void initPageView()
	{
		// The order of steps matters. setOnCreate clears the shared arrays before anything reads
		// them, initView must bind the views before handleIntent (inside initData) writes to them,
		// and initData creates netHelper, which initAddrData uses at once. An exception is
		// swallowed here, so a failure quietly skips the remaining steps.
		try
		{
			setOnCreate();
			initPageIntro();
			initTitle();
			initView();
			initData();
			initAddrData(START);
		}
		catch (Exception e)
		{
		}
	}

	private void initPageIntro()
	{
		try
		{
			// The intro runs while isFirstOrder returns false. The action bar is hidden so that
			// the full-screen image covers the page.
			if (!DataManager.getInstance().isFirstOrder()) // 第一次使用
			{
				getSupportActionBar().setVisibility(View.GONE);

				final ImageView pageIntro = (ImageView) findViewById(R.id.pageIntro);
				pageIntro.setImageDrawable(ImageHelp.getBitmapDrawable(this, R.drawable.page_intro1));
				findViewById(R.id.pageIntro).setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						try
						{
							// The second tap hides the intro and brings back the action bar. The
							// first tap swaps in the second image and records the visit through
							// storeIsFirstORDER.
							if (pageIntroFlag)
							{
								getSupportActionBar().setVisibility(View.VISIBLE);

								pageIntro.setBackgroundResource(R.drawable.bg_null);
								pageIntro.setVisibility(View.GONE);
							}
							else
							{
								pageIntro.setImageDrawable(ImageHelp.getBitmapDrawable(OrderDirectArriveActivity.this, R.drawable.page_intro2));
								pageIntroFlag = true;

								DataManager.getInstance().storeIsFirstORDER();
							}
						}
						catch (Exception e)
						{
						}
					}
				});
			}
			else
			// 不是第一次使用
			{
				findViewById(R.id.pageIntro).setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
		}
	}

	private void initData()
	{
		LogsPrinter.debugInfo("====== OrderDirectArriveActivity initData");
		// Every request sent through netHelper answers into httpDataHandler, where the connection
		// id picks the branch.
		netHelper = new CommonNetHelper(httpDataHandler);

		// These two null placeholders make the list two long. Without them the set(START, ...) and
		// set(END, ...) calls elsewhere would throw IndexOutOfBoundsException.
		infoAddrMap.add(START, null); // 开始点的坐标
		infoAddrMap.add(END, null);// 结束点的坐标

		// Defaults are an immediate order stamped with the current time in the nearby-driver
		// range; handleIntent may override the range, truck type and points right after.
		NewOrder = new OrderEntity();
		NewOrder.getInvariant().setDeviceID(Config.DEVICE_ID);
		NewOrder.getInvariant().setTimeTick(System.currentTimeMillis());
		NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
		NewOrder.getInvariant().setImmediate(true); // 默认就是true

		try
		{
			// A failure while reading extras is only printed, and the order keeps whatever
			// defaults were already set.
			handleIntent();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initAddrData(final int index)
	{
		LogsPrinter.debugInfo("====== OrderDirectArriveActivity initAddrData");

		// getTruckType is false on first entry, so coupons are fetched once. When showTruckTypeNew
		// comes back here with the flag set, only the location and the city truck list are
		// requested.
		if (!getTruckType) // 避免第二次进入
		{
			netHelper.requestNetData(new RequestBuilder(AccountBuilder.GET_COUPON, ServerUrl.GetCoupon.getUrl(), AccountBuilder.GetCouponList(GlobalUser.cargoUser.getUserID(), 1, 1)).getIgnoreRequest()); // 获取优惠券
		}

		BaiduLocationManager.getInstance(this).getLocation(new BaiduLocationManager.OnLocationChangedListener()
		{
			@Override
			public void onLocationChanged(final BDLocation location)
			{
				LogsPrinter.debugWarn(TAG, "====== 1111111 initAddrData getLocation " + location);
				if (location != null)
				{ // 百度定位的 误差 过大
					// Location types 162 to 167 and 501 to 700 only show a toast. The start point
					// then stays empty until the user picks one.
					if ((location.getLocType() >= 162 && location.getLocType() <= 167) || (location.getLocType() >= 501 && location.getLocType() <= 700))
					{
						mDialogTools.showToast("未能准确定位");
					}
					else
					{
						// The rest is posted through mHandler, as the other callbacks here do
						// before they touch views or order state.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								LogsPrinter.debugWarn(TAG, "====== 222222  initAddrData ui show getLocation ");

								// Contact name and phone of the start point come from the
								// logged-in cargo user, since the device position is taken as the
								// pickup.
								currentLoc.setLinkManName(new CargoUser(OrderDirectArriveActivity.this).getName());
								currentLoc.setLinkManPhoneNumber(new CargoUser(OrderDirectArriveActivity.this).getPhoneNumber());
								currentLoc.setLatitude(location.getLatitude());
								currentLoc.setLongitude(location.getLongitude());
								currentLoc.setCountry("中国");
								currentLoc.setCity(location.getCity());
								currentLoc.setProvince(location.getProvince());
								currentLoc.setAddress(location.getAddrStr());

								// Only when a truck-type list is pending is the city list
								// requested. A null city is sent as an empty string, and a
								// coordinate equal to Double.MIN_VALUE is sent as 0.
								if (getTruckType)
								{
									netHelper.requestNetData(UserCenterBuilder.GetCityCarList(currentLoc.getCity() == null ? "" : currentLoc.getCity(),
											currentLoc.getLatitude() == Double.MIN_VALUE ? 0 : currentLoc.getLatitude(), currentLoc.getLongitude() == Double.MIN_VALUE ? 0
													: currentLoc.getLongitude()));
								}
								// Reverse geocoding then fills in the names and city and stores
								// the point as START.
								getAddressName(currentLoc, new LatLng(location.getLatitude(), location.getLongitude()), START);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * @param info
	 * @param latLng
	 * @param toDone
	 *            0 为开始点 1为结束点
	 */
	private void getAddressName(final LocationInfo info, final LatLng latLng, final int toDone)
	{
		// Each call builds its own GeoCoder and destroys it either here on bad input or in the
		// reply callback.
		final GeoCoder geoCoder = GeoCoder.newInstance(); // 创建GeoCoder实例

		// A latitude or longitude of exactly 0 counts as an unset point, so no request is made and
		// nothing is stored.
		if (info == null || latLng == null || latLng.longitude == 0 || latLng.latitude == 0) // 避免存进错误的地址
		{
			geoCoder.destroy();
			return;
		}

		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
		{
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result)
			{
			}

			@Override
			public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult)
			{
				// Destroyed on the first reply, because this coder is never reused.
				geoCoder.destroy();
				LogsPrinter.debugInfo("====== onGetReverseGeoCodeResult");
				if (reverseGeoCodeResult != null)
				{
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The first POI's name is written, then its address. When both are
							// non-empty, the address ends up as addressName because it is written
							// second.
							if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0
									&& reverseGeoCodeResult.getPoiList().get(0) != null)
							{
								if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name))
								{
									info.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
								}

								if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address))
								{
									info.setAddressName(reverseGeoCodeResult.getPoiList().get(0).address);
								}
							}

							// City and province are overwritten only by non-empty values, so an
							// earlier value survives an empty reply.
							if (reverseGeoCodeResult.getAddressDetail() != null)
							{
								if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city))
								{
									info.setCity(reverseGeoCodeResult.getAddressDetail().city);
								}

								if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().province))
								{
									info.setProvince(reverseGeoCodeResult.getAddressDetail().province);
								}

								info.setCountry("中国");
							}

							// The geocoder's address fills the point only when the point had none,
							// so an address chosen by the user is kept.
							if (StringUtils.isEmpty(info.getAddress()) && !StringUtils.isEmpty(reverseGeoCodeResult.getAddress()))
							{
								info.setAddress(reverseGeoCodeResult.getAddress());
							}

							if (!closeAddressActivity && !isReturnPoint) // 没点击过返回 不是回程单
							{
								if (toDone == START)
								{
									infoAddrMap.set(START, info);
									order_addr_start.setText(info.getAddressName() + "(" + info.getAddress() + ")");
									order_start_phone_name.setVisibility(View.VISIBLE);
									order_start_phone_name.setText(info.getLinkManName() + " (" + info.getLinkManPhoneNumber() + ")");
								}
								else
								{
									infoAddrMap.set(END, info);
									order_addr_end.setText(info.getAddressName() + "(" + info.getAddress() + ")");
									choose_end_phone_name.setVisibility(View.VISIBLE);
									choose_end_phone_name.setText(info.getLinkManName() + " (" + info.getLinkManPhoneNumber() + ")");
								}
							}
							// This runs even when the slot write was skipped. The point becomes
							// currentLoc and the order's location, which
							// checkCityAndProvince(true) requires to be non-null before it
							// submits.
							currentLoc = info;
							NewOrder.getInvariant().setLocation(currentLoc);
							toDoneFlag = false; // 检查完

							// Re-enters the check without submitting, which moves on to the other
							// point or to route planning once both points have city and province.
							checkCityAndProvince(false);
						}
					});
				}
			}

		});
		// The request is sent only after the listener is attached, so the reply cannot be missed.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latLng.latitude, latLng.longitude)));
	}

	private void initView()
	{
		baoxian = (ImageView) findViewById(R.id.baoxian);
		order_addr_start = (TextView) findViewById(R.id.order_addr_start);
		order_start_phone_name = (TextView) findViewById(R.id.order_start_phone_name);
		order_addr_end = (TextView) findViewById(R.id.order_addr_end);
		choose_end_phone_name = (TextView) findViewById(R.id.choose_end_phone_name);
		tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
		tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
		tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
		choose_line_green = (ImageView) findViewById(R.id.choose_line_green);
		tv_choose_coupon = (TextView) findViewById(R.id.tv_choose_coupon);

		// tv_back_truck and back_truck, like the freq, v and near pairs, are bound to the same
		// view ids, so a change through either name affects one view.
		tv_back_truck = (TextView) findViewById(R.id.back_truck);
		tv_freq_truck = (TextView) findViewById(R.id.freq_truck);
		tv_v_truck = (TextView) findViewById(R.id.v_truck);
		tv_near_truck = (TextView) findViewById(R.id.near_truck);
		after_path = (TextView) findViewById(R.id.after_path);

		order_cost = (TextView) findViewById(R.id.order_cost);
		freq_truck = (TextView) findViewById(R.id.freq_truck);
		near_truck = (TextView) findViewById(R.id.near_truck);
		v_truck = (TextView) findViewById(R.id.v_truck);
		back_truck = (TextView) findViewById(R.id.back_truck);
		orderSubmit = (Button) findViewById(R.id.order_submit);
		order_nostop_fee = (TextView) findViewById(R.id.order_nostop_fee);
		afterConft = (RelativeLayout) findViewById(R.id.after_cost);
		// The fee row stays disabled until setPathCost finds at least one driver group with
		// trucks.
		findViewById(R.id.after_cost).setEnabled(false);
	}

	private void initTitle()
	{
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setLeftSubTitle("首页");
		getSupportActionBar().setTitle("直达叫车");
	}

	@Override
	protected void initPageViewListener()
	{
		try
		{
			// Each row's icon and text both open the same picker through onClick.
			findViewById(R.id.img_truck_type).setOnClickListener(this);
			findViewById(R.id.img_order_time).setOnClickListener(this);
			findViewById(R.id.img_order_other).setOnClickListener(this);
			findViewById(R.id.order_submit).setOnClickListener(this);
			findViewById(R.id.order_ll_start).setOnClickListener(this);
			findViewById(R.id.order_ll_end).setOnClickListener(this);
			findViewById(R.id.img_order_coupon).setOnClickListener(this);

			findViewById(R.id.tv_choose_type).setOnClickListener(this);
			findViewById(R.id.tv_choose_time).setOnClickListener(this);
			findViewById(R.id.tv_choose_other).setOnClickListener(this);
			findViewById(R.id.tv_choose_coupon).setOnClickListener(this);
			tv_back_truck.setOnClickListener(this);
			tv_freq_truck.setOnClickListener(this);
			tv_near_truck.setOnClickListener(this);
			tv_v_truck.setOnClickListener(this);
			afterConft.setOnClickListener(this);
			// Disabled again here, because enabling it is left to setPathCost once fares are
			// known.
			afterConft.setEnabled(false);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void process(Bundle savedInstanceState)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every picker was opened with a loading dialog, so it is closed first, whatever came
		// back.
		mDialogTools.dismissLoadingdialog();

		// Fee detail page: it returns the chosen tab, an optional owner price and an optional
		// coupon choice.
		if (requestCode == REQUEST_ORDER_FEE_DETAIL && resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				setSelectFalse();
				// selectIndex keeps its value when the extra is missing, and the range falls back
				// to that index number itself.
				selectIndex = data.getIntExtra("selectIndex", selectIndex);

				int range = data.getIntExtra("range", selectIndex);
				NewOrder.getInvariant().setOrderRange(range);

				// A non-zero newPrice switches the order to owner pricing. Only tabs 0 and 1 store
				// it; for example, tab 1 with 180 sets minePrice[1] and the cost to 180.
				if (data.hasExtra("newPrice") && data.getDoubleExtra("newPrice", 0) != 0)
				{
					double myPrice = data.getDoubleExtra("newPrice", 0);
					NewOrder.getInvariant().setOrderType(OrderContants.OwnerPricing);

					if (selectIndex == 0)
					{
						minePrice[0] = myPrice;
						NewOrder.getInvariant().setCost(minePrice[0]);
					}
					else if (selectIndex == 1)
					{
						minePrice[1] = myPrice;
						NewOrder.getInvariant().setCost(minePrice[1]);
					}
				}
				else
				{
					// Without a price the tab goes back to the server fare. The slider moves to
					// selectIndex plus one, the coupon is re-picked, and setCost restores
					// FNBV_double for this tab.
					minePrice[selectIndex] = 0;
					NewOrder.getInvariant().setOrderType(OrderContants.Default);

					setAnimal(selectIndex + 1);
					setCouponValue(null, null);
					setCost();
				}

				// A non-null coupon is stored on the order and userCoupon turns false for this
				// tab. A null value means the user declined, so userCoupon turns true and
				// automatic picking is suppressed for this tab.
				if (data.hasExtra("couponSelected")) // 返回优惠券选中了
				{
					CouponEntity entity = (CouponEntity) data.getSerializableExtra("couponSelected");

					if (entity != null)
					{
						String CouponId = entity.getID();
						double CouponCost = entity.getValue();

						OrderCoupon orderCoupon = new OrderCoupon();
						orderCoupon.setCouponCost(CouponCost);
						orderCoupon.setCouponID(CouponId);
						NewOrder.setCoupon(orderCoupon);

						// userCoupon false allows setCouponValue to pick again automatically
						// later, for example after the tab changes.
						userCoupon[selectIndex] = false;
						setCouponValue(entity, null);
					}
					else
					{
						userCoupon[selectIndex] = true;
						after_path.setText("");
						after_path.setVisibility(View.GONE);
						NewOrder.setCoupon(null);
						choostEntity = null;

						setCouponValue(null, null);
					}
				}
				else
				{
					// With no coupon extra at all, both the owner price and the coupon for this
					// tab are cleared and the server fare is restored.
					minePrice[selectIndex] = 0;
					userCoupon[selectIndex] = true;

					after_path.setText("");
					after_path.setVisibility(View.GONE);
					NewOrder.setCoupon(null);
					choostEntity = null;

					setCouponValue(null, null);
					setCost();
				}
			}
		}
		else if (requestCode == RESULT_OK_COUPON && resultCode == RESULT_OK)
		{
			// No data ("no coupon") or a null coupon declines one for this tab.
			CouponEntity entity = data != null ? (CouponEntity) data.getSerializableExtra(CouponListActivity.SELECT_COUPON) : null;
			// userCoupon[selectIndex] is true exactly when no coupon came back, which makes
			// setCouponValue skip its automatic pick for this tab.
			userCoupon[selectIndex] = entity == null;
			setCouponValue(entity, null);
		}
		else if (requestCode == RESULT_OK_TO_DETAIL && resultCode == RESULT_OK)
		{
			// The order detail page returned OK, so this page closes too, without a transition
			// animation.
			closeAddressActivity = true;
			finish();
			overridePendingTransition(0, 0); // 取消跳转动画
		}
		else if (resultCode == RESULT_CANCELED && data != null)
		{
			int index = data.getIntExtra("index", 0);
			LocationInfo entity = (LocationInfo) data.getSerializableExtra("CHOOSEN");

			// An index of 0 is ignored; only ORDERSTART or ORDEREND fill a slot.
			if (index != 0 && index == OrderContants.ORDERSTART)
			{
				infoAddrMap.set(START, entity);
				// Contact label: name then phone in parentheses, or the phone alone. For example,
				// name A with phone 123 gives A(123), and no name gives 123; an empty label hides
				// the contact line.
				StringBuilder sb = new StringBuilder();

				if (!StringUtils.isEmpty(entity.getLinkManName()))
				{
					sb.append(entity.getLinkManName());
				}
				if (!StringUtils.isEmpty(entity.getLinkManPhoneNumber()))
				{
					if (!StringUtils.isEmpty(sb.toString()))
					{
						sb.append("(" + entity.getLinkManPhoneNumber() + ")");
					}
					else
					{
						sb.append(entity.getLinkManPhoneNumber());
					}
				}
				if (!StringUtils.isEmpty(sb.toString()))
				{
					order_start_phone_name.setVisibility(View.VISIBLE);
					order_addr_start.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
					order_start_phone_name.setText(sb.toString());
				}
				else
				{
					order_start_phone_name.setVisibility(View.GONE);
					order_addr_start.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
				}

				// Re-checking either geocodes the new point when its city or province is missing
				// or recomputes the route and fares.
				checkCityAndProvince(false);
			}
			else if (index != 0 && index == OrderContants.ORDEREND)
			{
				infoAddrMap.set(END, entity);
				StringBuilder sb = new StringBuilder();

				if (!StringUtils.isEmpty(entity.getLinkManName()))
				{
					sb.append(entity.getLinkManName());
				}
				if (!StringUtils.isEmpty(entity.getLinkManPhoneNumber()))
				{
					if (!StringUtils.isEmpty(sb.toString()))
					{
						sb.append("(" + entity.getLinkManPhoneNumber() + ")");
					}
					else
					{
						sb.append(entity.getLinkManPhoneNumber());
					}
				}
				if (!StringUtils.isEmpty(sb.toString()))
				{
					choose_end_phone_name.setVisibility(View.VISIBLE);
					order_addr_end.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");
					choose_end_phone_name.setText(sb.toString());
				}
				else
				{
					choose_end_phone_name.setVisibility(View.GONE);
					order_addr_end.setText(entity.getAddressName() + " (" + entity.getAddress() + ")");

				}
				checkCityAndProvince(false);
			}
		}
	}

	private void setVtruck()
	{
		// Shows the V driver count in green and leaves the tab unselected.
		v_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[3] + "位<br></font>V司机"));
		v_truck.setSelected(false);
	}

	private void setFreqTruck()
	{
		// With a truck user id set, the tab shows one named driver instead of the frequent-driver
		// count.
		if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckUserID()))
		{
			freq_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[0] + "位<br></font>常用司机"));
		}
		else
		{
			freq_truck.setText(Html.fromHtml("<font color='#3fa05c'>1位<br></font>指定司机"));
		}
	}

	/**
	 * Current driver tab, 0 to 3 as in the overview, or -1 after setTruckRange deselects a tab;
	 * setAnimal turns -1 back to 0. minePrice, userCoupon and FNBV_double are indexed by it
	 * directly.
	 */
	private int selectIndex = 0;

	/**
	 * 当计算价格的时候 传入优惠券 购买正常 传0
	 * 
	 * @return
	 */
	private double setCouponValue(CouponEntity choostEntity, OrderCallBuilder.TruckFeeInfo feeInfo)
	{
		LogsPrinter.debugInfo("====== OrderDirectArrviveActivty setCouponValue");
		// Returns the coupon value now applied, or 0. It also updates after_path and the order's
		// coupon as side effects.
		double couponValue = 0;

		// An explicit coupon with a non-zero value is applied. setPathCost(true) then re-renders
		// from the order's coupon and does not call back here, so there is no loop.
		if (choostEntity != null && choostEntity.getValue() != 0) // 选择优惠券
		{
			setCPValue(choostEntity);
			setPathCost(true);
			return choostEntity.getValue();
		}
		else
		{ // 选择不使用优惠券
			this.choostEntity = null;

			// No coupons loaded, an empty list, or a coupon declined for this tab: the order
			// coupon is cleared and the price re-rendered without one.
			if (cpList == null || cpList.size() == 0 || userCoupon[selectIndex])
			{
				setCouTextAndOrder();
				setPathCost(true);
				return couponValue;
			}
			else // 未选择优惠券 但是有可用的
			{
				ArrayList<CouponEntity> temp = new ArrayList<CouponEntity>();

				// A coupon qualifies when its city is empty or equals the current city, its truck
				// type is empty or equals the order's, and its begin cost and distance are 0 or
				// below the order's. For example, an order cost of 150 accepts a begin cost of 100
				// but not 200.
				if (!StringUtils.isEmpty(NewOrder.getInvariant().getTruckType()) && cpList.size() > 0)
				{
					for (int i = 0; i < cpList.size(); i++)
					{
						if (cpList.get(i) != null
								&& (StringUtils.isEmpty(cpList.get(i).getCity()) || (!StringUtils.isEmpty(currentLoc.getCity()) && currentLoc.getCity().equals(
										cpList.get(i).getCity())))
								&& ((!StringUtils.isEmpty(cpList.get(i).getTruckType()) && cpList.get(i).getTruckType().equals(NewOrder.getInvariant().getTruckType())) || StringUtils
										.isEmpty(cpList.get(i).getTruckType()))
								&& (cpList.get(i).getBeginCost() == 0 || cpList.get(i).getBeginCost() < NewOrder.getInvariant().getCost())
								&& (cpList.get(i).getDistance() == 0 || cpList.get(i).getDistance() < NewOrder.getInvariant().getDistance()))
						{
							temp.add(cpList.get(i));
						}
					}
					// Sorted from low to high by whole value; the loop below walks from the end,
					// so the highest qualifying coupon is tried first. For example, values 5, 10
					// and 20 try 20 first.
					Collections.sort(temp, new Comparator<CouponEntity>()
					{
						@Override
						public int compare(CouponEntity lhs, CouponEntity rhs)
						{
							return (int) lhs.getValue() - (int) rhs.getValue();
						}
					});

					if (temp.size() == 0) // 没有满足条件的优惠券
					{
						setCouTextAndOrder();
					}
					else
					{
						// A coupon is taken when its range is -1, equals the order range, or is 0
						// while the order range is VBTRUCK. The first match from the top wins.
						for (int i = temp.size() - 1; i >= 0; i--)
						{
							if (temp.get(i).getRange() == -1) // 所有范围都能使用
							{
								choostEntity = temp.get(i);
								break;
							}

							if (temp.get(i).getRange() == NewOrder.getInvariant().getOrderRange())
							{
								choostEntity = temp.get(i);
								break;
							}
							else if (NewOrder.getInvariant().getOrderRange() == OrderContants.VBTRUCK && temp.get(i).getRange() == 0)
							{
								choostEntity = temp.get(i);
								break;
							}
						}

						if (choostEntity != null)
						{
							setCPValue(choostEntity);
							return choostEntity.getValue();
						}
						else
						// 没有任何满足条件的
						{
							setCouTextAndOrder();
						}
					}
				}
				else if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckType()))
				{
					// With no truck type chosen yet, the method returns 0 and leaves both the
					// labels and the order coupon as they were.
					return couponValue;
				}
				else
				{
					setCouTextAndOrder();
					return couponValue;
				}
			}
		}
		return couponValue;
	}

	private void setCouTextAndOrder()
	{
		// Removes the coupon from the order and hides the deduction line. The price itself is
		// re-rendered by the callers.
		NewOrder.setCoupon(null);
		after_path.setText("");
		after_path.setVisibility(View.GONE);
	}

	private void setCPValue(CouponEntity choostEntity)
	{
		// Records the coupon, shows its value as a deduction, and attaches a matching OrderCoupon
		// to the order that CreateOrder will send.
		if (choostEntity != null)
		{
			this.choostEntity = choostEntity;
			after_path.setVisibility(View.VISIBLE);
			after_path.setText(Html.fromHtml("代金券抵扣<font color='#ff0000'>" + choostEntity.getValue() + "</font>" + "元"));

			OrderCoupon oc = new OrderCoupon();
			oc.setCouponID(choostEntity.getID());
			oc.setCouponCost(choostEntity.getValue());
			NewOrder.setCoupon(oc);
		}
	}

	private void preCalcOrderFee()
	{
		// Checks run in a fixed order: address still resolving, truck type, both points present,
		// non-zero coordinates, then a non-zero cost. Each failure shows a toast, closes the
		// loading dialog and stops.
		if (toDoneFlag)
		{
			mDialogTools.showToast("正在努力完善地址,请稍后提交订单");
			mDialogTools.dismissLoadingdialog();
			return;
		}

		if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckType()))
		{
			mDialogTools.showToast("车型未选择");
			mDialogTools.dismissLoadingdialog();
			return;
		}

		LocationInfo start = infoAddrMap.get(START), end = infoAddrMap.get(END);

		if (start == null || end == null)
		{
			mDialogTools.showToast("起始地或目的地为空");
			mDialogTools.dismissLoadingdialog();
			return;
		}
		else
		{
			if (start.getLongitude() == 0 || start.getLatitude() == 0)
			{
				mDialogTools.showToast("起始地选址不正确");
				mDialogTools.dismissLoadingdialog();
				return;
			}

			if (end.getLongitude() == 0 || end.getLatitude() == 0)
			{
				mDialogTools.showToast("目的地选址不正确");
				mDialogTools.dismissLoadingdialog();
				return;
			}

			// A zero cost means no fare has arrived yet. Route and fare calculation are started
			// again, and the user must tap submit once more.
			if (NewOrder.getInvariant().getCost() == 0)
			{
				mDialogTools.showToast("未能算得价格，正在重试");
				checkCityAndProvince(false);
				mDialogTools.dismissLoadingdialog();
				return;
			}

			// All checks passed, so the same check runs with submit true, which builds receivers
			// and sends CreateOrder.
			checkCityAndProvince(true);
		}
	}

	public TextView getTv_choose_type()
	{
		return tv_choose_type;
	}

	public TextView getTv_truck_type()
	{
		return tv_truck_type;
	}

	public void setTv_truck_type(TextView tv_truck_type)
	{
		this.tv_truck_type = tv_truck_type;
	}

	public OrderEntity getNewOrder()
	{
		return NewOrder;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.order_ll_start:
			JumpToSearchStart();
			break;
		case R.id.order_ll_end:
			JumpToSearchEnd();
			break;

		case R.id.img_truck_type:
			showTruckTypeNew();
			break;
		case R.id.tv_choose_type:
			showTruckTypeNew();
			break;

		case R.id.img_order_time:
			showOrderTime();
			break;

		case R.id.tv_choose_time:
			showOrderTime();
			break;

		case R.id.img_order_other:
			showOrderOther();
			break;

		case R.id.tv_choose_other:
			showOrderOther();
			break;

		case R.id.img_order_coupon:
			// The loading dialog shown here is closed in onActivityResult when the coupon list
			// returns.
			mDialogTools.showModelessLoadingDialog();
			startChooseCoupon();
			break;

		case R.id.tv_choose_coupon:
			mDialogTools.showModelessLoadingDialog();
			startChooseCoupon();
			break;

		case R.id.order_submit:
			// The progress dialog shown here is closed by the paths inside checkCityAndProvince or
			// by the CreateOrder reply.
			showCircleProgressDialog();
			checkAndSubmit();
			break;

		case R.id.after_cost:
			// The fee detail page gets the fare data, the order, the applied coupon, the tab
			// index, all coupons, this tab's owner price and currentLoc. Its result returns under
			// REQUEST_ORDER_FEE_DETAIL.
			Intent intent = new Intent(this, OrderFeeDetailActivity.class);
			long currentTime = System.currentTimeMillis();

			if (cost != null && cost.d != null)
			{
				intent.putExtra("cost", cost.d.getData());
			}
			intent.putExtra("order", NewOrder);

			if (choostEntity != null)
			{
				intent.putExtra("COUPON", choostEntity);
			}
			intent.putExtra("selectIndex", selectIndex);
			intent.putExtra("couponList", cpList);
			intent.putExtra("changePrice", minePrice[selectIndex]);
			intent.putExtra("currentLoc", currentLoc);

			mDialogTools.showModelessLoadingDialog();
			startActivityForResult(intent, REQUEST_ORDER_FEE_DETAIL);
			break;

		case R.id.freq_truck:

			// A tab whose group has no driver only shows a toast; the selection, range and price
			// stay as they were.
			if (!FNBV_boolean[0])
			{
				mDialogTools.showToast("附近暂无此车型司机");
				return;
			}

			// Picks this tab's owner price if set, else the server fare, before the range changes.
			setMinePrice(0);

			isReturnPoint = false; // 切换车型的时候 回程单重置
			NewOrder.getInvariant().setOrderRange(OrderContants.FREQTRUCK);
			NewOrder.getInvariant().setIsReturn(false);

			String str = "";
			if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckUserID()))
			{
				str = "<font color='#3fa05c'>" + FNBV_int[0] + "位<br>常用司机</font>";
			}
			else
			{
				str = "<font color='#3fa05c'>1位<br>指定司机</font>";
			}

			// setTruckRange toggles the tab, setAnimal moves the green slider, and
			// setPathCost(false) re-renders the price and re-picks a coupon for the new range.
			setTruckRange(tv_freq_truck, 0, str);
			setAnimal(1);
			selectIndex = 0;
			setPathCost(false);
			break;

		case R.id.near_truck:
			if (!FNBV_boolean[1])
			{
				mDialogTools.showToast("附近暂无此车型司机");
				return;
			}

			setMinePrice(1);

			isReturnPoint = false; // 切换车型的时候 回程单重置
			NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
			NewOrder.getInvariant().setIsReturn(false);

			String str1 = "<font color='#3fa05c'>" + FNBV_int[1] + "位<br>附近司机</font>";
			setTruckRange(tv_near_truck, 1, str1);
			setAnimal(2);
			selectIndex = 1;
			setPathCost(false);
			break;

		case R.id.back_truck:
			if (!FNBV_boolean[2])
			{
				mDialogTools.showToast("附近暂无此车型司机");
				return;
			}

			// Only an order opened from a backhaul entry becomes a return point again here.
			// minePrice is ignored on this tab, and the server fare is used directly.
			if (ReturnFakeID)
			{
				isReturnPoint = true;
			}
			NewOrder.getInvariant().setOrderType(OrderContants.Default);
			NewOrder.getInvariant().setCost(FNBV_double[2]);
			NewOrder.getInvariant().setIsReturn(true);
			NewOrder.getInvariant().setOrderRange(OrderContants.RETURNTRUCK);

			String str3 = "";
			str3 = "<font color='#3fa05c'>" + FNBV_int[2] + "位<br>回程司机</font>";
			setTruckRange(tv_back_truck, 2, str3);
			setAnimal(3);
			selectIndex = 2;
			setPathCost(false);
			break;

		case R.id.v_truck:
			if (!FNBV_boolean[3])
			{
				mDialogTools.showToast("附近暂无此车型司机");
				return;
			}
			// Like the return tab, the V tab always uses the server fare and ignores any owner
			// price.
			NewOrder.getInvariant().setOrderType(OrderContants.Default);
			NewOrder.getInvariant().setCost(FNBV_double[3]);

			isReturnPoint = false; // 切换车型的时候 回程单重置
			NewOrder.getInvariant().setOrderRange(OrderContants.VBTRUCK);
			NewOrder.getInvariant().setIsReturn(false);

			String str2 = "";
			str2 = "<font color='#3fa05c'>" + FNBV_int[3] + "位<br>V司机</font>";
			setTruckRange(tv_v_truck, 3, str2);
			setAnimal(4);
			selectIndex = 3;
			setPathCost(false);
			break;

		default:
			break;
		}
	}

	private void setMinePrice(int index)
	{
		// For example, minePrice[1] of 200 gives owner pricing at 200, while 0 gives default
		// pricing at FNBV_double[1].
		if (minePrice[index] != 0)
		{
			NewOrder.getInvariant().setOrderType(OrderContants.OwnerPricing);
			NewOrder.getInvariant().setCost(minePrice[index]);
		}
		else
		{
			NewOrder.getInvariant().setOrderType(OrderContants.Default);
			NewOrder.getInvariant().setCost(FNBV_double[index]);
		}
	}

	private void startChooseCoupon()
	{
		// The coupon list gets the same filters setCouponValue uses: order cost, city, distance,
		// range and truck type. currentLoc falls back to an empty city when null.
		CouponChoose couponChoose = new CouponChoose();
		couponChoose.setOrderCost(NewOrder.getInvariant().getCost());
		couponChoose.setCity(currentLoc != null ? currentLoc.getCity() : "");
		couponChoose.setDistance(NewOrder.getInvariant().getDistance());
		couponChoose.setOrderRange(NewOrder.getInvariant().getOrderRange());
		couponChoose.setTruckType(NewOrder.getInvariant().getTruckType());

		startActivityForResult(new Intent(this, CouponListActivity.class).putExtra("couponChoose", couponChoose), RESULT_OK_COUPON);
	}

	private void showTruckTypeNew()
	{
		LogsPrinter.debugInfo("====== OrderDirectArriveActivity showTruckTypeNew");
		// Without a cached truck list, getTruckType is set and initAddrData requests one. The
		// picker then opens from the GetCityCarList reply instead of here.
		if (OrderContants.truckInfoList == null || OrderContants.truckInfoList.getData() == null || OrderContants.truckInfoList.getData().size() == 0)
		{
			getTruckType = true; // 获取车型
			initAddrData(START);
		}
		else
		{
			OrderTruckTypeNew ottn = new OrderTruckTypeNew(this);
			ottn.builder(TRUCKTYPE);
			ottn.show();
		}
	}

	private void setTruckRange(TextView tv, int index, String html)
	{
		// Tapping the selected tab deselects it and sets selectIndex to -1. Otherwise the
		// previously selected tab gets its plain label back before this one is highlighted.
		if (tv.isSelected())
		{
			tv.setSelected(false);
			selectIndex = -1;
		}
		else
		{
			if (selectIndex != -1)
			{
				setSelectFalse();
			}

			tv.setText(Html.fromHtml(html));
			tv.setSelected(true);
		}
	}

	private void setSelectFalse()
	{
		// Restores the plain label of the tab at selectIndex. A tab with a count of 0 keeps its
		// current text.
		switch (selectIndex)
		{
		case 0:
			tv_freq_truck.setSelected(false);
			if (FNBV_int[0] != 0)
			{
				setFreqTruck();
			}
			break;
		case 1:
			tv_near_truck.setSelected(false);
			if (FNBV_int[1] != 0)
			{
				tv_near_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[1] + "位</font><br>附近司机"));
			}
			break;
		case 2:
			tv_back_truck.setSelected(false);
			if (FNBV_int[2] != 0)
			{
				tv_back_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[2] + "位</font><br>回程司机"));
			}
			break;
		case 3:
			tv_v_truck.setSelected(false);
			if (FNBV_int[3] != 0)
			{
				tv_v_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[3] + "位</font><br>V司机"));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The slider's last target x; chooseFX starts at the frequent tab's x on the first call and
	 * then follows each move.
	 */
	private int chooseFX = 0;
	private int chooseTX = 0;

	private void setAnimal(int position)
	{
		int[] freqXY = new int[2];
		int[] nearXY = new int[2];
		int[] vXY = new int[2];
		int[] backXY = new int[2];

		// Reads each tab's on-screen x, so the slider targets follow the actual layout.
		freq_truck.getLocationOnScreen(freqXY);
		near_truck.getLocationOnScreen(nearXY);
		v_truck.getLocationOnScreen(vXY);
		back_truck.getLocationOnScreen(backXY);

		if (chooseFX == 0)
		{
			chooseFX = freqXY[0];
		}

		TranslateAnimation tla = null;

		// All four tabs are cleared first, so only the chosen one ends up selected.
		freq_truck.setSelected(false);
		near_truck.setSelected(false);
		back_truck.setSelected(false);
		v_truck.setSelected(false);

		switch (position)
		{
		case 1:
			// The slider moves from the previous target to 15 px left of the chosen tab. For
			// example, from 100 with the nearby tab at 300, it slides from 100 to 285, and 285
			// becomes the next start.
			chooseTX = freqXY[0] - 15;
			freq_truck.setSelected(true);
			tla = new TranslateAnimation(chooseFX, chooseTX, 0f, 0f);
			break;

		case 2:
			chooseTX = nearXY[0] - 15;
			near_truck.setSelected(true);
			tla = new TranslateAnimation(chooseFX, chooseTX, 0f, 0f);
			break;
		case 3:
			chooseTX = backXY[0] - 15;
			back_truck.setSelected(true);
			tla = new TranslateAnimation(chooseFX, chooseTX, 0f, 0f);
			break;
		case 4:
			chooseTX = vXY[0] - 15;
			v_truck.setSelected(true);
			tla = new TranslateAnimation(chooseFX, chooseTX, 0f, 0f);
			break;

		default:
			break;
		}

		// A tab deselected through setTruckRange leaves -1, which is mapped back to 0 so the
		// arrays stay indexable.
		if (selectIndex == -1)
		{
			selectIndex = 0;
		}

		// Fill-after keeps the slider at its end position instead of snapping back after the 500
		// ms slide.
		tla.setFillAfter(true);
		tla.setFillEnabled(true);
		tla.setDuration(500);
		tla.setZAdjustment(Animation.ZORDER_TOP);
		tla.setInterpolator(new AccelerateDecelerateInterpolator());
		choose_line_green.startAnimation(tla);

		chooseFX = chooseTX;

	}

	private void JumpToSearchEnd()
	{
		mDialogTools.showModelessLoadingDialog();
		// Passes the current END slot, which may be null, and currentLoc; the reply is handled in
		// the RESULT_CANCELED branch of onActivityResult.
		startActivityForResult(new Intent(this, OrderInputAddrActivity.class).putExtra("index", OrderContants.ORDEREND).putExtra("LocInfo", infoAddrMap.get(END))
				.putExtra("currentLoc", currentLoc), 0);
	}

	private void JumpToSearchStart()
	{
		mDialogTools.showModelessLoadingDialog();
		// Same as the end picker, but for the START slot.
		startActivityForResult(new Intent(this, OrderInputAddrActivity.class).putExtra("index", OrderContants.ORDERSTART).putExtra("LocInfo", infoAddrMap.get(START))
				.putExtra("currentLoc", currentLoc), 0);
	}

	private void checkAndSubmit()
	{
		// Submission goes through preCalcOrderFee, whose checks gate the final create request.
		preCalcOrderFee();
	}

	private void showOrderTime()
	{
		final OrderChooseTime oct = new OrderChooseTime(this);
		oct.builder();
		oct.setCancleClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				oct.dismiss();
			}
		});

		oct.setSubmitClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int min = oct.temp_min;
				// Minutes round up to the next multiple of ten, for example 23 becomes 30 and 40
				// stays 40, before resetTime and the past-time check.
				oct.temp_min = (min % 10 == 0) ? min : (min / 10 + 1) * 10;
				oct.resetTime();

				if (oct.nowFlag)
				{
					tv_choose_time.setText("现在");
					NewOrder.getInvariant().setImmediate(true);
				}
				else
				{
					// A time on the default day is rejected when its hour is earlier, or when its
					// hour is not later and its minute is earlier; other days are not compared
					// here.
					if ((oct.temp_day == oct.default_day && oct.temp_hour < oct.default_hour)
							|| (oct.temp_day == oct.default_day && oct.temp_hour <= oct.default_hour && oct.temp_min < oct.default_min))
					{
						mDialogTools.showToast("预约时间不能选择过去~请重新选择");
						return;
					}

					String timeY = oct.temp_year + "年" + oct.temp_month + "月" + oct.temp_day + "日" + oct.temp_hour + "时" + oct.temp_min + "分";
					tv_choose_time.setText(timeY);
					NewOrder.getInvariant().setImmediate(false);

					// The fields are joined without padding, and SimpleDateFormat parsing still
					// accepts single-digit numeric fields. The result becomes the order's time
					// tick in the device time zone.
					String date = oct.temp_year + "-" + oct.temp_month + "-" + oct.temp_day + " " + oct.temp_hour + ":" + oct.temp_min + ":00";
					try
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date d = sdf.parse(date);
						NewOrder.getInvariant().setTimeTick(d.getTime());
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				((TextView) findViewById(R.id.tv_order_time)).setText("用车时间：");
				oct.dismiss();
			}
		});
		oct.showWithAnimation();
	}

	private void showOrderOther()
	{
		final OrderNeedOther ono = new OrderNeedOther(this);
		ono.builder();

		ono.setSubmitClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkAndSet();
				ono.dissMiss();
			}
		});
		ono.show();
	}

	private void checkAndSet()
	{
		// The value-added list is rebuilt from the GBCH flags on every confirm, so an option
		// unticked in the dialog is dropped from the order.
		ArrayList<String> valueAdd = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		if (GBCH_boolean[0])
		{
			valueAdd.add("跟车");
			sb.append("跟车、");
		}
		if (GBCH_boolean[1])
		{
			valueAdd.add("搬运");
			sb.append("搬运、");
		}
		if (GBCH_boolean[2])
		{
			valueAdd.add("拆装");
			sb.append("拆装、");
		}
		if (GBCH_boolean[3])
		{
			valueAdd.add("回单");
			sb.append("回单、");
		}

		if (DAISHOUKUAN != 0)
		{
			valueAdd.add("代收货款");
			sb.append("代收货款" + DAISHOUKUAN + "元、");
			// Cash on delivery is stored on the order only when non-zero; a zero amount leaves any
			// earlier value on the order.
			NewOrder.getInvariant().setCollectionOnDelivery(DAISHOUKUAN);
		}

		if (OWNERPRICE != 0)
		{
			NewOrder.setDealCost(OWNERPRICE);
		}

		if (!StringUtils.isEmpty(OTHERBEIZHU))
		{
			NewOrder.getInvariant().setNotes(OTHERBEIZHU);
		}

		NewOrder.getInvariant().setValueAdd(valueAdd);
		((TextView) findViewById(R.id.tv_order_other)).setText("额外要求：");
		// The trailing separator is removed and the notes follow in parentheses. For example,
		// follow and carry with note X give "跟车、搬运(X)"; notes without any other option leave the
		// label empty.
		if (sb.length() > 1)
		{
			if (!StringUtils.isEmpty(OTHERBEIZHU))
			{
				sb.replace(sb.length() - 1, sb.length(), "");
				sb.append("(" + OTHERBEIZHU + ")");
			}
			else
			{
				sb.replace(sb.length() - 1, sb.length(), "");
			}
			((TextView) findViewById(R.id.tv_choose_other)).setText(sb);
		}
		else
		{
			((TextView) findViewById(R.id.tv_choose_other)).setText("");
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clearing the shared arrays on destroy means another instance of this page starts with no
		// counts or flags.
		super.onDestroy();
		setOnCreate();
	}

	/**
	 * Zeroes the counts, availability flags and extra-requirement flags in the shared static
	 * arrays; FNBV_double keeps its prices until handleCost overwrites them.
	 */
	private void setOnCreate()
	{
		FNBV_int[0] = 0;
		FNBV_boolean[0] = false;
		FNBV_int[1] = 0;
		FNBV_boolean[1] = false;
		FNBV_int[2] = 0;
		FNBV_boolean[2] = false;
		FNBV_int[3] = 0;
		FNBV_boolean[3] = false;

		GBCH_boolean[0] = false;
		GBCH_boolean[1] = false;
		GBCH_boolean[2] = false;
		GBCH_boolean[3] = false;
	}

	@Override
	public void onBackPressed()
	{
		// When an order was created or the page was opened with from=true, the caller gets
		// RESULT_OK.
		if (closeAddressActivity)
		{
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	public static Intent goThere(Context conectext, LocationInfo info, boolean f)
	{
		// Builds the intent read by handleIntent: from=true, the point as Info, and IsEnd picking
		// whether it fills the END slot (true) or the START slot.
		Intent intent = new Intent(conectext, OrderDirectArriveActivity.class);
		intent.putExtra("from", true);
		intent.putExtra("Info", info);
		intent.putExtra("IsEnd", f); // true为结束点
		return intent;
	}

	public static Intent returnOrder(Context conectext, BackhaulResponse.BackhaulData info, boolean isReturn)
	{
		// Builds the intent for a backhaul order. handleIntent only treats it as one when isReturn
		// is true.
		Intent intent = new Intent(conectext, OrderDirectArriveActivity.class);
		intent.putExtra("returnOrder", info);
		intent.putExtra("isReturn", isReturn);
		return intent;
	}

	/**
	 * True for backhaul orders. It stops reverse geocoding from writing into the slots and makes
	 * callGetFee send the truck user id.
	 */
	private boolean isReturnPoint = false;

	private void setReturnData(BackhaulResponse.BackhaulData info)
	{
		// Fills the page from a backhaul entry: truck type, start label, named driver, return
		// range and the START slot. A missing start address shows a placeholder label.
		if (info != null)
		{
			String start = null, end = null;

			tv_choose_type.setText(info.TruckType);
			tv_truck_type.setText("车型：");

			if (info.BeginPoint != null)
			{
				if (!StringUtils.isEmpty(info.BeginPoint.getAddress()))
				{
					start = info.BeginPoint.getAddressName() + "(" + info.BeginPoint.getAddress() + ")";
				}
			}

			order_addr_start.setText(StringUtils.isEmpty(start) ? "司机未填写" : start);
			order_addr_end.setText(StringUtils.isEmpty(end) ? "" : end);

			NewOrder.getInvariant().setTruckUserID(info.FakeID);

			NewOrder.getInvariant().setIsReturn(true);
			NewOrder.getInvariant().setOrderRange(OrderContants.RETURNTRUCK);
			NewOrder.getInvariant().setTruckType(info.TruckType);

			// A missing BeginPoint leaves START null, so the check that follows shows the
			// fill-in-start toast.
			infoAddrMap.set(START, getLocationInfo(info.BeginPoint));
			checkCityAndProvince(false);

			selectIndex = 2;
		}
	}

	public void checkCityAndProvince(final boolean submit)
	{
		// START is resolved before END. A point missing city or province is reverse geocoded, and
		// that reply calls back here with submit false, so a submission is not resumed from this
		// path.
		if (infoAddrMap.get(START) != null)
		{
			if (StringUtils.isEmpty(infoAddrMap.get(START).getCity()) || StringUtils.isEmpty(infoAddrMap.get(START).getProvince()))
			{
				getAddressName(infoAddrMap.get(START), new LatLng(infoAddrMap.get(START).getLatitude(), infoAddrMap.get(START).getLongitude()), START);
				mDialogTools.dismissLoadingdialog();
				dismissCircleProgressDialog();
			}
			else
			{
				if (infoAddrMap.get(END) != null)
				{
					if (StringUtils.isEmpty(infoAddrMap.get(END).getCity()) || StringUtils.isEmpty(infoAddrMap.get(END).getProvince()))
					{
						getAddressName(infoAddrMap.get(END),
								new LatLng(infoAddrMap.get(END).getLatitude(), infoAddrMap.get(END).getLongitude()), END);
						mDialogTools.dismissLoadingdialog();
						dismissCircleProgressDialog();
					}
					else
					{
						// Both points are complete: submit builds and sends the order, otherwise
						// the path nodes are refreshed and a route and fare are computed.
						if (submit)
						{
							// A null location blocks submission once and is replaced by
							// currentLoc, so the next tap can go through.
							if (NewOrder.getInvariant().getLocation() == null)
							{
								showInfo("当前位置为空，请再试一次");
								NewOrder.getInvariant().setLocation(currentLoc);

								mDialogTools.dismissLoadingdialog();
								dismissCircleProgressDialog(); // 提交进度停止
							}
							else
							{
								// Receivers are rebuilt from the two path nodes, each with its
								// slot index and with empty strings instead of missing names or
								// phones.
								if (NewOrder.getInvariant() != null && NewOrder.getInvariant().getPathNodes() != null
										&& NewOrder.getInvariant().getPathNodes().size() == 2)
								{
									NewOrder.getInvariant().getReceivers().clear();
									Receiver startReceiver = new Receiver();

									String startLocName = NewOrder.getInvariant().getPathNodes().get(START).getLinkManName();
									String startLocPhone = NewOrder.getInvariant().getPathNodes().get(START).getLinkManPhoneNumber();
									startReceiver.setIndex(START);

									if (StringUtils.isEmpty(startLocName))
									{
										startReceiver.setName("");
									}
									else
									{
										startReceiver.setName(startLocName);
									}
									if (StringUtils.isEmpty(startLocPhone))
									{
										startReceiver.setPhoneNumber("");
									}
									else
									{
										startReceiver.setPhoneNumber(startLocPhone);
									}
									NewOrder.getInvariant().getReceivers().add(startReceiver);

									Receiver endReceiver = new Receiver();
									String endLocName = NewOrder.getInvariant().getPathNodes().get(END).getLinkManName();
									String endLocPhone = NewOrder.getInvariant().getPathNodes().get(END).getLinkManPhoneNumber();
									endReceiver.setIndex(END);

									if (StringUtils.isEmpty(endLocName))
									{
										endReceiver.setName("");
									}
									else
									{
										endReceiver.setName(endLocName);
									}
									if (StringUtils.isEmpty(endLocPhone))
									{
										endReceiver.setPhoneNumber("");
									}
									else
									{
										endReceiver.setPhoneNumber(endLocPhone);
									}
									NewOrder.getInvariant().getReceivers().add(endReceiver);
								}
								// The reply comes back in httpDataHandler under CREATE_ORDER.
								netHelper.requestNetData(OrderCallBuilder.CreateOrder(GlobalUser.cargoUser.getUserID(), NewOrder).getIgnoreRequest());
							}
						}
						else
						{
							// Path nodes must be set before calcPath, because callGetFee reads the
							// START city from them.
							NewOrder.getInvariant().setPathNodes(infoAddrMap);
							if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckType()))
							{
								mDialogTools.dismissLoadingdialog();
							}
							else
							{
								calcPath();
							}
						}
					}
				}
				else
				{
					// The missing-destination toast appears only once a truck type was given
					// through TRUCKTYPE; otherwise the dialog just closes.
					if (!StringUtils.isEmpty(TRUCKTYPE))
					{
						mDialogTools.showToast("订单目的地址未能获取");
					}
					mDialogTools.dismissLoadingdialog();
				}
			}
		}
		else
		{
			mDialogTools.showToast("请填写订单起始地址～");
			mDialogTools.dismissLoadingdialog();
		}
	}

	private LocationInfo getLocationInfo(LocationBean info)
	{
		// A null bean gives a null slot, which checkCityAndProvince treats as no point.
		if (info == null)
		{
			return null;
		}
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.setAddress(info.getAddress());
		locationInfo.setAddressName(info.getAddressName());
		locationInfo.setLatitude(info.getLatitude());
		locationInfo.setLongitude(info.getLongitude());
		locationInfo.setAltitude(info.getAltitude());
		locationInfo.setArea(info.getArea());

		// City and province are copied together, and only when either one is non-empty, so a
		// partial pair triggers reverse geocoding later.
		if (!StringUtils.isEmpty(info.getCity()) || !StringUtils.isEmpty(info.getProvince()))
		{
			locationInfo.setCity(info.getCity());
			locationInfo.setProvince(info.getProvince());
		}

		return locationInfo;
	}

	private void reset()
	{
		// Clears only the availability flags; counts and prices stay as handleCost left them.
		FNBV_boolean[0] = false;
		FNBV_boolean[1] = false;
		FNBV_boolean[2] = false;
		FNBV_boolean[3] = false;
	}

	/**
	 * Single handler for every request sent through netHelper, dispatched on the connection id.
	 */
	HttpDataHandler httpDataHandler = new HttpDataHandler()
	{
		@Override
		public void onResponse(String jsonString, int connectionId)
		{
			// Both dialogs close first on every reply, whatever the branch.
			dismissCircleProgressDialog();
			mDialogTools.dismissLoadingdialog();

			if (jsonString != null && !"".equals(jsonString.trim()))
			{
				if (connectionId == OrderCallBuilder.GET_COST)
				{
					// The fare is kept in the field so the fee detail page can show the same data.
					cost = netHelper.getResponseValue(jsonString, OrderCallBuilder.Cost.class);

					if (cost != null && cost.d != null)
					{
						if (cost.d.getErrCode() == 0 && cost.d.getData() != null)
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									findViewById(R.id.truck_range_choose_rl).setVisibility(View.VISIBLE);
									findViewById(R.id.choose_line_green).setVisibility(View.VISIBLE); // 车型滑动条显示

									// Shows the driver row and slider and spreads the four fee
									// infos across the tabs.
									handleCost(cost);
								}
							});
						}
						else
						{
							// With an error code or no data the cost line shows no driver, and
							// handleCost still runs; when the data is null it zeroes all four
							// groups, so setPathCost disables submission.
							mDialogTools.showToast("附近暂无此车型司机");
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									((TextView) findViewById(R.id.order_cost)).setText(Html.fromHtml("<font color='#ff0000'>附近暂无此车型司机</font>"));
									choose_line_green.setVisibility(View.GONE);
									handleCost(cost);
								}
							});
						}
					}
				}
				else if (connectionId == OrderCallBuilder.CREATE_ORDER)
				{
					// 跳转订单界面,orderId 以及其他参数
					dismissCircleProgressDialogWithHandler();
					CreateOrderResponse resp = netHelper.getResponseValue(jsonString, CreateOrderResponse.class);

					if (resp != null)
					{
						if (resp.isSuccess())
						{
							if (resp.isData())
							{
								// The new order's fields are copied into a DetailBean for the
								// detail page, with GPS and pay status defaulting to 0 when
								// absent.
								OrderResponse.OrderData date = resp.Data;

								DetailBean bean = new DetailBean();
								bean.itemIndex = 110;
								bean.orderId = date.ID;
								bean.orderStatus = date.Status;
								bean.shippedUserType = date.ShippedUserType;
								bean.invariant = date.Invariant;
								bean.chosenUser = date.ChosenUser;

								bean.latitude = 0;
								bean.longitude = 0;

								if (date.Invariant != null && date.Invariant.GPS != null)
								{
									bean.latitude = date.Invariant.GPS.Latitude;
									bean.longitude = date.Invariant.GPS.Longitude;
								}

								if (date.Pay != null)
								{
									bean.payStatus = date.Pay.PayStatus;
								}
								else
								{
									bean.payStatus = 0;
								}

								// The detail page's OK result finishes this page through
								// RESULT_OK_TO_DETAIL.
								startActivityForResult(BaseOrderDetailActivity.getInstanceIntent(OrderDirectArriveActivity.this, bean), RESULT_OK_TO_DETAIL);
								closeAddressActivity = true;
							}
							else
							{
								mDialogTools.showOneButtonAlertDialog(resp.ErrMsg, OrderDirectArriveActivity.this, false);
							}
						}
						else if (resp.ErrCode == 301)
						{
							// On error code 301 the cached coupons are dropped and the price is
							// re-rendered without a coupon before the message is shown.
							if (cpList != null)
							{
								cpList.clear();
							}
							setPathCost(false);
							mDialogTools.showOneButtonAlertDialog(resp.ErrMsg, OrderDirectArriveActivity.this, false);
						}
						else
						{
							mDialogTools.showOneButtonAlertDialog(resp.ErrMsg, OrderDirectArriveActivity.this, false);
						}
					}
					else
					{
						mDialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), OrderDirectArriveActivity.this, false);
					}
				}
				else if (connectionId == AccountBuilder.GET_COUPON)
				{
					CouponListResponse resp = netHelper.getResponseValue(jsonString, CouponListResponse.class);
					if (resp != null)
					{ // success
						if (resp.Data != null && resp.Data.size() > 0)
						{
							// Copied into a new list and sorted from highest to lowest whole
							// value; null entries compare as equal.
							cpList = new ArrayList<CouponEntity>(resp.Data);

							Collections.sort(cpList, new Comparator<CouponEntity>()
							{
								@Override
								public int compare(CouponEntity lhs, CouponEntity rhs) // 代金券 从高到低
								{
									if (rhs == null || lhs == null)
									{
										return 0;
									}
									else
									{
										return (int) rhs.getValue() - (int) lhs.getValue();
									}
								}
							});
						}
					}
					else
					{
						mDialogTools.showToast(getString(R.string.net_warning));
					}
				}
				else if (connectionId == UserCenterBuilder.GetCityCarList)
				{
					// An empty truck list returns quietly, leaving getTruckType set for the retry
					// in onFail.
					TruckInfoMation tim = JsonUtil.fromJson(jsonString, TruckInfoMation.class);
					if (tim != null)
					{
						if (tim.getData() == null || tim.getData().size() == 0)
						{
							return;
						}

						Collections.sort(tim.getData(), new Comparator<TruckInfoMation.CityCarModel>()
						{
							@Override
							public int compare(TruckInfoMation.CityCarModel lhs, TruckInfoMation.CityCarModel rhs)
							{
								if (lhs == null || rhs == null)
								{
									return 0;
								}
								// Ascending by order index, so the picker lists trucks in the
								// server's order.
								return lhs.getOrderIndex() - rhs.getOrderIndex();
							}
						});

						// Cached in the shared OrderContants field, so later taps open the picker
						// without a request; getTruckType is cleared to mark the fetch as done.
						OrderContants.truckInfoList = tim;
						getTruckType = false;

						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// The picker is skipped when the page is already closing.
									if (!isFinishing())
									{
										OrderTruckTypeNew ottn = new OrderTruckTypeNew(OrderDirectArriveActivity.this);
										ottn.builder(TRUCKTYPE);
										ottn.show();
									}
								}
								catch (Exception e)
								{
								}
							}
						});
					}
				}
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception)
		{
			if (connectionId == UserCenterBuilder.GetCityCarList)
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// A failed truck-type request is retried once with a fixed city and 0,0
						// coordinates, but only while a truck-type fetch is still pending.
						if (getTruckType)
						{
							getTruckType = false;
							netHelper.requestNetData(UserCenterBuilder.GetCityCarList("上海市", 0, 0));
						}
					}
				});
			}
			else
			{
				// Any other failure closes both dialogs and asks the user to check the network.
				dismissCircleProgressDialogWithHandler();
				mDialogTools.dismissLoadingdialog();
				mDialogTools.showToast("请检查网络");
			}
		}
	};

	private void handleCost(OrderCallBuilder.Cost cost)
	{
		if (cost.d.getData() != null)
		{
			// Group 1 is nearby, 0 frequent, 3 V and 2 return; a missing group counts 0 trucks at
			// price 0.
			neartfi = cost.d.getData().getAllTruckFeeInfo();
			freqtfi = cost.d.getData().getFrequentlyUsedFeeInfo();
			vtfi = cost.d.getData().getSignTruckFeeInfo();
			returntfi = cost.d.getData().getReturnTruckFeeInfo();

			FNBV_int[1] = neartfi == null ? 0 : neartfi.getTruckCount();
			FNBV_int[0] = freqtfi == null ? 0 : freqtfi.getTruckCount();
			FNBV_int[3] = vtfi == null ? 0 : vtfi.getTruckCount();
			FNBV_int[2] = returntfi == null ? 0 : returntfi.getTruckCount();

			FNBV_double[1] = neartfi == null ? 0 : neartfi.getCost();
			FNBV_double[0] = freqtfi == null ? 0 : freqtfi.getCost();
			FNBV_double[3] = vtfi == null ? 0 : vtfi.getCost();
			FNBV_double[2] = returntfi == null ? 0 : returntfi.getCost();

			for (int i = 0; i < 4; i++)
			{
				// A group is available exactly when its truck count is non-zero; the tab clicks
				// check this flag.
				FNBV_boolean[i] = FNBV_int[i] == 0 ? false : true;
			}
		}
		else
		{
			for (int i = 0; i < 4; i++)
			{
				FNBV_boolean[i] = false;
				FNBV_int[i] = 0;
			}

			neartfi = null;
			freqtfi = null;
			vtfi = null;
			returntfi = null;
		}

		// An available group shows its count in green; an unavailable one shows it as a grey hint
		// and loses its selection.
		if (FNBV_boolean[1])
		{
			near_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[1] + "位<br></font>附近司机"));
		}
		else
		{
			near_truck.setText("");
			near_truck.setHint(Html.fromHtml("<font>" + FNBV_int[1] + "位<br></font>附近司机"));
			near_truck.setSelected(false);
		}

		if (FNBV_boolean[0])
		{
			setFreqTruck();
		}
		else
		{
			freq_truck.setText("");
			freq_truck.setHint(Html.fromHtml("<font>" + FNBV_int[0] + "位<br></font>常用司机"));
			freq_truck.setSelected(false);
		}

		if (FNBV_boolean[3])
		{
			baoxian.setVisibility(View.VISIBLE);
			v_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[3] + "位<br></font>V司机"));
		}
		else
		{
			v_truck.setText("");
			baoxian.setVisibility(View.GONE);
			v_truck.setHint(Html.fromHtml("<font >" + FNBV_int[3] + "位<br></font>V司机"));
			v_truck.setSelected(false);
		}

		if (FNBV_boolean[2])
		{
			back_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[2] + "位<br></font>回程司机"));
		}
		else
		{
			back_truck.setText("");
			back_truck.setHint(Html.fromHtml("<font>" + FNBV_int[2] + "位<br></font>回程司机"));
			back_truck.setSelected(false);
		}

		// Without a named driver, the default tab is chosen in the order return, then V, then
		// nearby, and the cost is set to that group's fare.
		if (getIntent() != null && !(getIntent()).hasExtra("fakeId"))
		{
			if (FNBV_boolean[2])
			{
				NewOrder.getInvariant().setOrderRange(OrderContants.RETURNTRUCK);
				NewOrder.getInvariant().setCost(FNBV_double[2]);
				setAnimal(3);
			}
			else if (FNBV_boolean[3])
			{
				NewOrder.getInvariant().setOrderRange(OrderContants.VBTRUCK);
				NewOrder.getInvariant().setCost(FNBV_double[3]);
				setAnimal(4);
			}
			else if (FNBV_boolean[1])
			{
				NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
				NewOrder.getInvariant().setCost(FNBV_double[1]);
				setAnimal(2);
			}
		}
		// Re-renders the price and re-picks a coupon for the chosen range.
		setPathCost(false);
	}

	private void setPathCost(boolean flag)
	{
		// The price shown and the tab highlighted follow the order range. A range whose fee info
		// is null leaves the price at 0.
		final int range = NewOrder.getInvariant().getOrderRange();
		String or = "";
		double selCost = 0.0;
		double cpValue = 0;

		switch (range)
		{
		case OrderContants.ALLTRUCK: // 附近

			if (neartfi == null)
			{

			}
			else
			{
				if (neartfi.getCost() > 0)
				{
					selCost = neartfi.getCost();
				}
				else
				{
					selCost = 0.0;
				}

				if (neartfi.getTruckCount() > 0)
				{
					selectIndex = 1;
					setAnimal(2);

					near_truck.setSelected(true);
					or = "附近司机";
					near_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[1] + "位<br>" + or + "</font>"));
				}
			}
			break;
		case OrderContants.FREQTRUCK:// 指定或常用

			if (freqtfi == null)
			{

			}
			else
			{
				if (freqtfi.getCost() > 0)
				{
					selCost = freqtfi.getCost();
				}
				else
				{
					selCost = 0.0;
				}

				if (freqtfi.getTruckCount() > 0)
				{
					or = "常用司机";

					// A frequent-driver order with a truck user id becomes a named-driver order
					// with a count of 1.
					if (StringUtils.isEmpty(NewOrder.getInvariant().getTruckUserID()))
					{
						or = "常用司机";
					}
					else
					{
						or = "指定司机";
						FNBV_int[0] = 1;
						NewOrder.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
					}

					selectIndex = 0;
					setAnimal(1);
					freq_truck.setSelected(true);
					freq_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[0] + "位<br>" + or + "</font>"));
				}
			}

			break;
		case OrderContants.POINTTRUCK:// 指定

			if (freqtfi != null)
			{
				if (freqtfi.getCost() > 0)
				{
					selCost = freqtfi.getCost();
				}
				else
				{
					selCost = 0.0;
				}

				if (freqtfi.getTruckCount() > 0)
				{
					or = "指定司机";

					selectIndex = 0;
					setAnimal(1);
					freq_truck.setSelected(true);
					freq_truck.setText(Html.fromHtml("<font color='#3fa05c'>1位<br>" + or + "</font>"));
				}
			}

			break;
		case OrderContants.RETURNTRUCK:// 回程

			if (returntfi == null)
			{

			}
			else
			{
				if (returntfi.getCost() > 0)
				{
					selCost = returntfi.getCost();
				}
				else
				{
					selCost = 0.0;
				}

				if (returntfi.getTruckCount() > 0)
				{
					or = "回程司机";

					selectIndex = 2;
					setAnimal(3);
					back_truck.setSelected(true);
					back_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[2] + "位<br>" + or + "</font>"));
				}
			}

			break;
		case OrderContants.VBTRUCK:// V司机

			if (vtfi == null)
			{

			}
			else
			{
				if (vtfi.getCost() > 0)
				{
					selCost = vtfi.getCost();
				}
				else
				{
					selCost = 0.0;
				}

				if (vtfi.getTruckCount() > 0)
				{
					or = "V司机";

					selectIndex = 3;
					v_truck.setSelected(true);
					v_truck.setText(Html.fromHtml("<font color='#3fa05c'>" + FNBV_int[3] + "位<br>" + or + "</font>"));
				}
			}

			break;
		default:
			break;
		}

		// false re-runs automatic coupon picking; true reuses the coupon already on the order,
		// which setCouponValue uses to avoid calling back into itself.
		if (!flag)
		{
			cpValue = setCouponValue(null, null);
		}
		else
		{
			if (NewOrder.getCoupon() == null)
			{
				cpValue = 0;
			}
			else
			{
				cpValue = NewOrder.getCoupon().getCouponCost();
			}
		}

		// The coupon is subtracted when it fits, for example 120 minus 20 gives 100. A coupon
		// above the fare, such as 150 on 120, brings it to 0; the string round trip goes through
		// CommonUtil.strToDouble.
		if (cpValue != 0 && cpValue <= selCost)
		{
			selCost = CommonUtil.strToDouble(String.valueOf(selCost - cpValue));
		}
		else if (cpValue > selCost)
		{
			selCost = 0;
		}

		selCost = CommonUtil.strToDouble(String.valueOf(selCost));
		String costStr = "";

		// For return orders with more than one driver, a range is shown. For example, min 80, max
		// 100 and a coupon of 20 give 60.0~80.0; the coupon is cut to whole units, and a coupon at
		// or above the minimum shows 0.
		if (returntfi != null && NewOrder.getInvariant().IsReturn && returntfi.getTruckCount() > 1) // 回程单多回程司机
		{
			double minCost = returntfi.getMinCost() > cpValue ? returntfi.getMinCost() - (int) cpValue : 0;
			double maxCost = returntfi.getMinCost() > cpValue ? returntfi.getMaxCost() - (int) cpValue : 0;

			setCost();

			if (minCost < maxCost)
			{
				if (NewOrder.getInvariant().IsReturn && returntfi != null && returntfi.getTruckCount() > 1)
				{
					costStr = minCost + "~" + maxCost;
				}
				else
				{
					costStr = selCost + "";
				}
			}
			else
			{
				if (NewOrder.getInvariant().IsReturn && returntfi != null && returntfi.getTruckCount() > 1)
				{
					costStr = minCost + "";
				}
				else
				{
					costStr = selCost + "";
				}
			}
		}
		else
		{

			costStr = selCost + "";
			setCost();
		}

		// Default pricing shows the estimated fare string; owner pricing shows the order cost
		// itself, without any coupon deduction.
		if (NewOrder.getInvariant().getOrderType() == OrderContants.Default) // 系统算
		{
			order_cost.setText(Html.fromHtml("运费约<font color='#ff0000'>￥</font><font color='#ff0000'><big>" + costStr + "</big></font>"));
		}
		else
		{
			order_cost.setText(Html.fromHtml("货主出价<font color='#ff0000'>￥</font><font color='#ff0000'><big>" + NewOrder.getInvariant().getCost()
					+ "</big></font>"));
		}

		orderSubmit.setSelected(true);
		orderSubmit.setEnabled(true);

		// With no driver in any group, the fee row and submit button are disabled and the fee hint
		// is greyed.
		if (FNBV_int[0] == 0 && FNBV_int[1] == 0 && FNBV_int[2] == 0 && FNBV_int[3] == 0)
		{
			afterConft.setEnabled(false);
			findViewById(R.id.order_fee).setVisibility(View.INVISIBLE);
			orderSubmit.setEnabled(false);
			orderSubmit.setSelected(false);
			mDialogTools.showToast("附近暂无此车型司机");
			order_nostop_fee.setTextColor(getResources().getColor(R.color.dialog_grey_text));
		}
		else
		{
			afterConft.setEnabled(true);
			findViewById(R.id.order_fee).setVisibility(View.VISIBLE);
			findViewById(R.id.after_cost).setEnabled(true);
			orderSubmit.setEnabled(true);
			orderSubmit.setSelected(true);
		}
	}

	private void setCost()
	{
		// A zero owner price means the server fare, for example FNBV_double[2] for the return tab;
		// otherwise the owner price for this tab.
		if (minePrice[selectIndex] == 0)
		{
			NewOrder.getInvariant().setCost(FNBV_double[selectIndex]);
		}
		else
		{
			NewOrder.getInvariant().setCost(minePrice[selectIndex]);
		}
	}

	private void calcPath()
	{
		// Both dialogs stay up until the route reply, or the fare request it triggers, closes
		// them.
		showCircleProgressDialog();
		mDialogTools.showModelessLoadingDialog();
		final RoutePlanSearch rps = RoutePlanSearch.newInstance();
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(PlanNode.withLocation(new LatLng(infoAddrMap.get(START).getLatitude(), infoAddrMap.get(START).getLongitude())));
		option.to(PlanNode.withLocation(new LatLng(infoAddrMap.get(END).getLatitude(), infoAddrMap.get(END).getLongitude())));
		// A time-first driving route between the two slots; only its first route line is used.
		option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);

		rps.drivingSearch(option);
		rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener()
		{
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult)
			{
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult)
			{
			}

			@SuppressWarnings("static-access")
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result)
			{
				try
				{
					if (result != null && result.getRouteLines() != null && result.getRouteLines().size() > 0 && result.getRouteLines().get(0) != null)
					{
						// The distance is divided by 1000 after rounding, for example 12345
						// becomes 12.345, and is stored on the order before fares are requested.
						int distance = result.getRouteLines().get(0).getDistance();

						float f = distance;
						double d = new Double(Math.round(f) / 1000.0).doubleValue();
						NewOrder.getInvariant().setDistance(CommonUtil.strToDouble(String.valueOf(d)));

						callGetFee();
					}
					else
					{
						mDialogTools.dismissLoadingdialog();
						dismissCircleProgressDialog();
					}
				}
				catch (Exception e)
				{
					mDialogTools.dismissLoadingdialog();
					dismissCircleProgressDialog();
				}
				// The search object is destroyed after its one reply.
				rps.destroy();
			}
		});
	}

	private void callGetFee()
	{
		// Both requests are the same except that return orders also send the truck user id; the
		// START city is read from the path nodes.
		if (isReturnPoint) // 是回程单
		{
			netHelper.requestNetData(OrderCallBuilder.CalcRoundFeeInfo(NewOrder.getInvariant().getTruckType(), 0, NewOrder.getInvariant().getOrderRange(), NewOrder
					.getInvariant().getDistance(), new CargoUser(this).getUserID(), new LatLng(infoAddrMap.get(START).getLatitude(), infoAddrMap
					.get(START).getLongitude()), NewOrder.getInvariant().getPathNodes().get(START).getCity(), NewOrder.getInvariant().getTruckUserID()));
		}
		else
		{
			netHelper.requestNetData(OrderCallBuilder.CalcRoundFeeInfo(NewOrder.getInvariant().getTruckType(), 0, NewOrder.getInvariant().getOrderRange(), NewOrder
					.getInvariant().getDistance(), new CargoUser(this).getUserID(), new LatLng(infoAddrMap.get(START).getLatitude(), infoAddrMap
					.get(START).getLongitude()), NewOrder.getInvariant().getPathNodes().get(START).getCity(), null));
		}
	}

	private void handleIntent()
	{
		Intent intent = getIntent();

		if (intent != null)
		{
			// A non-empty fakeId makes this a named-driver order on tab 0.
			if (intent.hasExtra("fakeId"))
			{
				fake = getIntent().getStringExtra("fakeId");
				if (!StringUtils.isEmpty(fake))
				{
					NewOrder.getInvariant().setTruckUserID(fake);

					NewOrder.getInvariant().setOrderRange(OrderContants.POINTTRUCK);
					selectIndex = 0;
				}
			}

			if (intent.hasExtra("fakeType"))
			{
				fakeType = intent.getStringExtra("fakeType");
				if (!StringUtils.isEmpty(fakeType))
				{
					NewOrder.getInvariant().setTruckType(fakeType);
					tv_choose_type.setText(fakeType);
				}
			}

			if (intent.hasExtra("from"))
			{
				// from=true marks a page opened with a preset point, which also changes what
				// onBackPressed reports.
				closeAddressActivity = getIntent().getBooleanExtra("from", false);
			}

			// IsEnd picks the slot for Info. A point with neither address nor name is not stored,
			// and the contact line appears only when a phone exists.
			if (intent.hasExtra("IsEnd"))
			{
				boolean isEnd = intent.getBooleanExtra("IsEnd", false);
				if (isEnd)
				{
					revEnd = (LocationInfo) intent.getSerializableExtra("Info");

					if (!StringUtils.isEmpty(revEnd.getAddress()) || !StringUtils.isEmpty(revEnd.getAddressName()))
					{
						infoAddrMap.set(END, revEnd);
						order_addr_end.setText(revEnd.getAddressName() + "(" + revEnd.getAddress() + ")");
					}
					if (!StringUtils.isEmpty(revEnd.getLinkManPhoneNumber()))
					{
						choose_end_phone_name.setVisibility(View.VISIBLE);
						choose_end_phone_name.setText(revEnd.getLinkManName() + "(" + revEnd.getLinkManPhoneNumber() + ")");
					}
				}
				else
				{
					revStart = (LocationInfo) intent.getSerializableExtra("Info");
					if (!StringUtils.isEmpty(revStart.getAddressName()) || !StringUtils.isEmpty(revStart.getAddress()))
					{
						infoAddrMap.set(START, revStart);
						order_addr_start.setText(revStart.getAddressName() + "(" + revStart.getAddress() + ")");
					}

					if (!StringUtils.isEmpty(revStart.getLinkManPhoneNumber()))
					{
						order_start_phone_name.setVisibility(View.VISIBLE);
						order_start_phone_name.setText(revStart.getLinkManName() + "(" + revStart.getLinkManPhoneNumber() + ")");
					}
				}
				// Tab 1, nearby, is preselected whenever a point was passed in.
				selectIndex = 1;
			}

			// A backhaul order sets both return flags before setReturnData fills the page.
			if (intent.hasExtra("isReturn") && getIntent().getBooleanExtra("isReturn", false))
			{
				BackhaulResponse.BackhaulData info = (BackhaulResponse.BackhaulData) getIntent().getSerializableExtra("returnOrder");

				isReturnPoint = true;
				ReturnFakeID = true;

				setReturnData(info);
			}
			else
			{
				// Only when no tab is selected does the order fall back to the nearby range on tab
				// 1.
				if (selectIndex == -1)
				{
					NewOrder.getInvariant().setOrderRange(OrderContants.ALLTRUCK);
					selectIndex = 1;
				}
			}
		}
	}

	/**
	 * Marks a page opened from a backhaul entry, so reselecting the return tab makes the order a
	 * return point again.
	 */
	private boolean ReturnFakeID = false;

	@Override
	protected void onStop()
	{
		// The progress dialog is closed whenever the page leaves the screen, for example when a
		// picker opens.
		dismissCircleProgressDialog();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b;

		// While the intro is shown, Back stores the seen flag and hides the intro instead of
		// leaving the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !DataManager.getInstance().isFirstOrder())
		{
			DataManager.getInstance().storeIsFirstORDER();
			getSupportActionBar().setVisibility(View.VISIBLE);
			findViewById(R.id.pageIntro).setVisibility(View.GONE);
			b = true;
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
}
