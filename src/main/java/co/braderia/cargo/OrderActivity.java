/*
 * Runs a three-step truck-booking form over one shared Order, mOrder, built by parseIntent from
 * the launch extras. Step 1 edits the route's path nodes through address pickers. Step 2 sets
 * truck type, value-add options and the pickup time. Leaving step 2 asks the route-planning
 * library for a driving route, turns its length into kilometres, asks CargoService.calcCost for a
 * price, and then shows step 3 with distance and price. The submit handlers check network,
 * distance and cost, hand mOrder to ChooseRushingActivity and finish; the current step is read
 * back from which step layout is visible.
 */
package co.braderia.cargo;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.model.Global;
import co.braderia.model.LocationInfo;
import co.braderia.model.Order;
import co.braderia.model.OrderRanges;
import co.braderia.model.OrderSchedule;
import co.braderia.model.OrderStatus;
import co.braderia.model.OrderTypes;
import co.braderia.model.PathNodeTypes;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Define;
import co.braderia.shared.TruckNo1App;
import co.braderia.ui.DTFormatter;
import co.braderia.ui.PathNodesView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseCargoActivity {

	/**
	 * Rebuilt on every list reload by setShowList or setGoneList.
	 */
	SimpleAdapter adapter;
	/**
	 * The path node being edited and its slot in mPathNodes. Both are set before an address picker
	 * starts, and the slot is filled with the picked location when the result returns;
	 * mEditingIndex stays -1 until the first edit.
	 */
	LocationInfo mEditing = null;
	int mEditingIndex = -1;
	ListView mListNodes;
	private Button button_time;
	private DateFormat df;
	/**
	 * Collects "year-month-day" from the date dialog, then " hour:minute:00" from the time dialog.
	 */
	private String selDate = "";
	private Dialog dialog = null;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;
	Order mOrder = null;
	TextView txtTime = null;
	EditText edtNotes = null;
	/**
	 * The three truck-type arrays run in parallel. Index i names the same type in each array and
	 * in Define.TruckType.get(i): its unselected view, its selected view and its preview drawable.
	 */
	int[] truckTypeOff = { R.id.ic_truck_type_1_no, R.id.ic_truck_type_2_no, R.id.ic_truck_type_3_no,
			R.id.ic_truck_type_4_no, R.id.ic_truck_type_5_no };
	int[] truckTypeOn = { R.id.ic_truck_type_1_yes, R.id.ic_truck_type_2_yes, R.id.ic_truck_type_3_yes,
			R.id.ic_truck_type_4_yes, R.id.ic_truck_type_5_yes };
	int[] truckTypeIcon = { R.drawable.ic_truck_type_1_yes, R.drawable.ic_truck_type_2_yes,
			R.drawable.ic_truck_type_3_yes, R.drawable.ic_truck_type_4_yes, R.drawable.ic_truck_type_5_yes };
	/**
	 * Index i here matches Define.ValueAdd.get(i) and the preview views numbered i + 2 in
	 * previewValueAdd.
	 */
	int[] valueAddOff = { R.id.ic_valueadd_2_no, R.id.ic_valueadd_3_no, R.id.ic_valueadd_4_no };
	int[] valueAddOn = { R.id.ic_valueadd_2_yes, R.id.ic_valueadd_3_yes, R.id.ic_valueadd_4_yes };

	/**
	 * Builds the intent that starts this activity. The schedule is stored by enum name so
	 * parseIntent can read it back with OrderSchedule.valueOf.
	 */
	public static class Input extends InputMakerBase {
		public Input(Context thisActivity) {
			super(new Intent(thisActivity, OrderActivity.class));
		}

		public Intent put(OrderSchedule schedule, LocationInfo start) {
			return data.putExtra("Schedule", schedule.toString()).putExtra("Start", (Serializable) start);
		}

		public Intent put(OrderSchedule schedule, ArrayList<LocationInfo> path) {
			return data.putExtra("Schedule", schedule.toString()).putExtra("Path", path);
		}

		/**
		 * Forces an immediate schedule. parseIntent then clears the order's ID and status so the
		 * copy is sent as a new order.
		 */
		public Intent replay(Order order) {
			return data.putExtra("Schedule", OrderSchedule.Immediate.toString()).putExtra("Order", order);
		}

		public Intent replay(String orderId) {

			return data;
		}
	}

	/**
	 * Reads the Order parcelable back out of a result intent.
	 */
	public static class Output extends OutputParserBase {
		public Output(Intent intent) {
			super(intent);
		}

		public Order getOrder() {
			return data.getParcelableExtra("Order");
		}
	}

	public static OrderActivity.Output parseResult(Intent intent) {
		return new OrderActivity.Output(intent);
	}

	/**
	 * Two cases. A replayed "Order" extra is reused with its ID cleared and status set to Empty,
	 * and its time is reset to now (immediate) or to Order.minScheduleTime(). Otherwise a new
	 * Order is made with an immediate schedule by default. Its path comes from "Start" (start plus
	 * an empty destination), from "Path" as given, or from two empty slots. A null slot means a
	 * node not yet chosen. The method always returns true.
	 */
	@Override
	protected boolean parseIntent(Intent intent) {
		if (intent.hasExtra("Order")) {
			mOrder = intent.getParcelableExtra("Order");
			mOrder.ID = null;
			mOrder.status = OrderStatus.Empty;
			if (intent.hasExtra("Schedule"))
				mOrder.invar.orderSchedule = OrderSchedule.valueOf(intent.getStringExtra("Schedule"));
			if (mOrder.invar.orderSchedule == OrderSchedule.Immediate)
				mOrder.invar.time = new Date();
			else
				mOrder.invar.time = Order.minScheduleTime();
		} else {
			mOrder = new Order();
			if (intent.hasExtra("Schedule"))
				mOrder.invar.orderSchedule = OrderSchedule.valueOf(intent.getStringExtra("Schedule"));
			else
				mOrder.invar.orderSchedule = OrderSchedule.Immediate;
			if (mOrder.invar.orderSchedule == OrderSchedule.Schedule)
				mOrder.invar.time = Order.minScheduleTime();
			else
				mOrder.invar.time = new Date();
			if (intent.hasExtra("Start")) {
				LocationInfo node = intent.getParcelableExtra("Start");
				if (node != null) {
					mOrder.invar.mPathNodes.add(node);
					// Null placeholder for the destination, so the list shows a start row and a
					// destination row.
					mOrder.invar.mPathNodes.add(null);
				} else {
					mOrder.invar.mPathNodes.add(null);
					mOrder.invar.mPathNodes.add(null);
				}
			} else if (intent.hasExtra("Path")) {
				// Taken as sent; loadListNodes pads it to two slots if it is shorter.
				mOrder.invar.mPathNodes = intent.getParcelableArrayListExtra("Path");
			} else {
				mOrder.invar.mPathNodes.add(null);
				mOrder.invar.mPathNodes.add(null);
			}
		}
		return true;
	}

	/**
	 * Last price from calcCost. It prefills the price dialog and is restored when an owner price
	 * is withdrawn.
	 */
	int estimatedCost = 0;

	public OrderActivity() {
	}

	/**
	 * parseIntent must run before any code here reads mOrder. The date listener is attached only
	 * for scheduled orders, so the time of an immediate order cannot be picked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Runs after setContentView because it looks up and resizes views from the inflated
		// layout.
		this.windowInfo();
		edtNotes = (EditText) this.findViewById(R.id.edit_order_notes);
		txtTime = (TextView) this.findViewById(R.id.text_time);
		button_time = (Button) this.findViewById(R.id.button_time);
		ic_set_cost=(ImageView)this.findViewById(R.id.ic_set_cost);

		rps = RoutePlanSearch.newInstance();

		// parseIntent always returns true here, so the node list is always set up.
		if (parseIntent(getIntent())) {
			initListNodes();
		}

		if (mOrder.invar.orderSchedule == OrderSchedule.Immediate) {
			findViewById(R.id.flag_schedule).setVisibility(View.GONE);
			findViewById(R.id.flag_immediate).setVisibility(View.VISIBLE);

			findViewById(R.id.layout_row_time).setVisibility(View.GONE);
			findViewById(R.id.layout_row_no_time).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.flag_schedule).setVisibility(View.VISIBLE);
			findViewById(R.id.flag_immediate).setVisibility(View.GONE);

			findViewById(R.id.layout_row_time).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_row_no_time).setVisibility(View.GONE);

			// One listener serves both the time text and its button. It opens the date dialog,
			// which then opens the time dialog.
			View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
			txtTime.setOnClickListener(dateBtnListener);

			button_time.setOnClickListener(dateBtnListener);
		}
		// updateTruckType selects a valid truck type, so the step-2 check for a truck type passes
		// unless that selection fails.
		updateTruckType();
		updateValueAdd();
		updateTime();
	}

	/**
	 * Only RESULT_OK results are handled; any other result code is dropped without reaching super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCodes.SelectLocation: {
				InputAddressActivity.Output result = new InputAddressActivity.Output(data);
				// The user asked to pick on the map, so the map screen starts with the current
				// node and its type. mEditingIndex is kept until that result comes back under
				// SelectAddrInMap.
				if (result.wouldSelectInMap()) {
					PathNodeTypes nodeType = result.getNodeType();

					startActivityForResult(
							(new MapAddressActivity.Input(this)).put(mEditing, nodeType),
							RequestCodes.SelectAddrInMap);

				} else {
					mEditing = result.getLocation();
					mOrder.invar.mPathNodes.set(mEditingIndex, mEditing);
					loadListNodes(true, 1);
				}
			}
				break;
			case RequestCodes.SelectAddrInMap: {
				MapAddressActivity.Output mapResult = MapAddressActivity.parseResult(data);
				mEditing = mapResult.getLocation();
				mOrder.invar.mPathNodes.set(mEditingIndex, mEditing);
				loadListNodes(true, 1);
			}
				break;
			// Reached after the user went to add frequent drivers. The frequent-driver order is
			// tried again, which checks the driver count once more.
			case RequestCodes.OrderEmptyFreqTruck:
				this.onClick_orderFreq(null);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	void initListNodes() {
		mListNodes = (ListView) findViewById(R.id.list_nodes);
		// List positions map directly to mPathNodes indexes while all rows are shown.
		mListNodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClick_nodeEditItem(position);
			}
		});
		loadListNodes(true, 1);
	}

	/**
	 * One list row, keyed by the same names that setShowList and setGoneList bind to row views.
	 */
	class NodeItemData extends HashMap<String, Object> {
		public NodeItemData(String type, String address, Object icon) {
			put("type", type);
			put("address", address);
			put("icon", icon);
		}
	}

	/**
	 * Pads the path to at least two slots, then either builds editable rows or fills the read-only
	 * preview. In edit mode, index 0 is labelled start, the last index destination, and every
	 * other index a pass node. For example, four nodes give start, pass, pass, destination. A null
	 * node shows an empty address; otherwise address and addressName are joined. first_show only
	 * matters when edit is true: 0 keeps just the first and last rows.
	 */
	void loadListNodes(boolean edit, int first_show) {
		while (mOrder.invar.mPathNodes.size() < 2) {
			mOrder.invar.mPathNodes.add(null);
		}
		ArrayList<NodeItemData> ar = new ArrayList<NodeItemData>(mOrder.invar.mPathNodes.size());
		if (edit) {
			for (int i = 0; i < mOrder.invar.mPathNodes.size(); ++i) {
				String type = getResources().getString(R.string.node_type_pass);
				Integer icon = R.drawable.ic_loc_pass;
				if (i == 0) {
					type = getResources().getString(R.string.node_type_start);
					icon = R.drawable.ic_loc_start;
				} else if (i == mOrder.invar.mPathNodes.size() - 1) {
					type = getResources().getString(R.string.node_type_dest);
					icon = R.drawable.ic_loc_destination;
				}
				if (mOrder.invar.mPathNodes.get(i) == null)
					ar.add(i, new NodeItemData(type, "", icon));
				else
					ar.add(i, new NodeItemData(type, mOrder.invar.mPathNodes.get(i).address
							+ mOrder.invar.mPathNodes.get(i).addressName, icon));
			}

			if (first_show == 0) {
				setGoneList(ar);
			} else {
				setShowList(ar);
			}
		} else {
			PathNodesView nodesView = (PathNodesView) findViewById(R.id.list_nodes_preview);
			nodesView.load(mOrder.invar.mPathNodes);
		}
	}

	/**
	 * A new adapter is made each time. The parent is asked to lay out again so the list's height
	 * follows the new row count.
	 */
	private void setShowList(ArrayList<NodeItemData> ar) {
		adapter = null;
		adapter = new SimpleAdapter(this, ar, R.layout.node_list_item_edit, new String[] { "type", "address", "icon" },
				new int[] { R.id.text_head, R.id.text_address, R.id.button_input });

		mListNodes.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListNodes.getParent().requestLayout();
	}

	/**
	 * Shows only the start and destination rows. The padding in loadListNodes guarantees at least
	 * two entries.
	 */
	void setGoneList(ArrayList<NodeItemData> ar) {
		ArrayList<NodeItemData> arr = new ArrayList<NodeItemData>();
		arr.add(ar.get(0));
		arr.add(ar.get(ar.size() - 1));
		adapter = null;
		adapter = new SimpleAdapter(this, arr, R.layout.node_list_item_edit, new String[] { "type", "address", "icon" },
				new int[] { R.id.text_head, R.id.text_address, R.id.button_input });

		mListNodes.setAdapter(adapter);
		mListNodes.getParent().requestLayout();
	}

	/**
	 * The row position is used as the mPathNodes index, and the node type passed to the picker
	 * comes from that position.
	 */
	void onClick_nodeEditItem(int itemIndex) {
		mEditing = mOrder.invar.mPathNodes.get(itemIndex);
		mEditingIndex = itemIndex;
		PathNodeTypes nodeType = PathNodeTypes.PassNode;
		if (mEditingIndex == 0)
			nodeType = PathNodeTypes.StartPoint;
		else if (mEditingIndex == mOrder.invar.mPathNodes.size() - 1)
			nodeType = PathNodeTypes.Destination;
		startActivityForResult((new InputAddressActivity.Input(this)).put(mEditing, nodeType),
				RequestCodes.SelectLocation);
	}

	public void onClick_AddPassNode(View v) {
		mEditing = null;
		// addPassNode returns the index of the empty slot it inserted. The list is reloaded so the
		// row exists before the picker opens for it.
		mEditingIndex = mOrder.invar.addPassNode(null);
		loadListNodes(true, 1);
		onClick_nodeEditItem(mEditingIndex);
	}

	/**
	 * Kept in a field so the delayed dialog can show the server's message.
	 */
	String errmsg;

	public void onClick_buttonNext1(View v) {
		if (makeSureNodes()) {
			// Pass nodes not chosen yet are dropped, so the route and the order get none.
			mOrder.invar.mPathNodes.removeAll(Collections.singleton(null));
			loadListNodes(true, 1);
			findViewById(R.id.step1).setVisibility(View.GONE);
			findViewById(R.id.step2).setVisibility(View.VISIBLE);
			// Account check against the server, run each time the user leaves step 1.
			queryShebei(Global.user.phoneNumber);
		}
	}

	/**
	 * Sends device and user details to the connect service. ErrMsg is read first, so a reply
	 * without it raises JSONException and the ErrCode check is skipped. ErrCode -100 posts a toast
	 * and a dialog that cannot be dismissed by tapping outside. Its negative button calls
	 * onTerminate, and its positive button opens the dialer and finishes. Both callbacks return
	 * false.
	 */
	private void queryShebei(String phoneNum) {
		AppService.connectNew(getApplicationContext(), CargoApp.IMEI, null, phoneNum, CargoApp.versionName, CargoApp.brand,
				CargoApp.netString, CargoApp.OSVersionName, Global.user, 1, 0x00020001)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						JSONObject object = (JSONObject) postContext.data;
						try {
							errmsg = object.getString("ErrMsg");
							if (object.has("ErrCode")) {
								int errcode = object.getInt("ErrCode");
								if (errcode == -100) {
									mHandler.postDelayed(new Runnable() {
										public void run() {
											ToastUtils.show(OrderActivity.this, "您的账号已经被禁用");
											new AlertDialog(OrderActivity.this).builder().setCancelable(false)
													.setTitle(errmsg).setNegativeButton("取消", new View.OnClickListener() {
														public void onClick(View v) {
															getApplication().onTerminate();
														}
													}).setPositiveButton("确定", new View.OnClickListener() {
														public void onClick(View v) {
															Intent callIntent = new Intent();
															callIntent.setAction("android.intent.action.DIAL");
															callIntent.setData(Uri.parse("tel:4000000000"));
															startActivity(callIntent);
															finish();
														}
													}).show();
										}
									}, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return false;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						return false;
					}
				});
	}

	/**
	 * Valid when at least two nodes are set, the first and last slots are not null, and both have
	 * a non-empty city. For example, [A, null, B] passes while [A, B, null] fails because the last
	 * slot is empty. Each failure shows a toast and returns false.
	 */
	boolean makeSureNodes() {
		int valid = 0;
		for (int i = 0; i < mOrder.invar.mPathNodes.size(); ++i)
			if (mOrder.invar.mPathNodes.get(i) != null)
				++valid;
		if (valid < 2 || mOrder.invar.mPathNodes.get(0) == null
				|| mOrder.invar.mPathNodes.get(mOrder.invar.mPathNodes.size() - 1) == null) {
			Toast.makeText(this, "路线至少要指定起点和终点", Toast.LENGTH_LONG).show();
			return false;
		} else if (StringUtils.isEmpty(mOrder.invar.mPathNodes.get(0).city)) {
			Toast.makeText(this, "起始地无法获取城市信息，请重新选择", Toast.LENGTH_LONG).show();
			return false;
		} else if (TextUtils.isEmpty(mOrder.invar.mPathNodes.get(mOrder.invar.mPathNodes.size() - 1).city)) {
			Toast.makeText(this, "目的地无法获取城市信息，请重新选择", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Sizes every icon as a square picked from the display width in pixels: up to 480 gives 45,
	 * exactly 540 gives 65, any other width up to 720 gives 95, and wider gives 105. For example,
	 * a width of 600 gives 95 and a width of 1080 gives 105.
	 */
	public void windowInfo()// 获取当前分辨率
	{
		Display display = this.getWindowManager().getDefaultDisplay();
		// 屏幕宽度
		final int width = display.getWidth();
		// 屏幕高度
		display.getHeight();
		ImageView truck_type_1_no = (ImageView) findViewById(R.id.ic_truck_type_1_no);
		ImageView truck_type_1_yes = (ImageView) findViewById(R.id.ic_truck_type_1_yes);
		ImageView truck_type_2_no = (ImageView) findViewById(R.id.ic_truck_type_2_no);
		ImageView truck_type_2_yes = (ImageView) findViewById(R.id.ic_truck_type_2_yes);
		ImageView truck_type_3_no = (ImageView) findViewById(R.id.ic_truck_type_3_no);
		ImageView truck_type_3_yes = (ImageView) findViewById(R.id.ic_truck_type_3_yes);
		ImageView truck_type_4_no = (ImageView) findViewById(R.id.ic_truck_type_4_no);
		ImageView truck_type_4_yes = (ImageView) findViewById(R.id.ic_truck_type_4_yes);
		ImageView truck_type_5_no = (ImageView) findViewById(R.id.ic_truck_type_5_no);
		ImageView truck_type_5_yes = (ImageView) findViewById(R.id.ic_truck_type_5_yes);

		ImageView value_add_2_no = (ImageView) findViewById(R.id.ic_valueadd_2_no);
		ImageView value_add_2_yes = (ImageView) findViewById(R.id.ic_valueadd_2_yes);
		ImageView value_add_3_no = (ImageView) findViewById(R.id.ic_valueadd_3_no);
		ImageView value_add_3_yes = (ImageView) findViewById(R.id.ic_valueadd_3_yes);
		ImageView value_add_4_no = (ImageView) findViewById(R.id.ic_valueadd_4_no);
		ImageView value_add_4_yes = (ImageView) findViewById(R.id.ic_valueadd_4_yes);
		ImageView iv_a = (ImageView) findViewById(R.id.iv_a);
		ImageView iv_b = (ImageView) findViewById(R.id.iv_b);
		TableRow tdPadding = (TableRow) findViewById(R.id.td_padding);

		int wid = 0;

		if (width <= 480) {
			wid = 45;
		} else if (width == 540) {
			wid = 65;
		} else if (width <= 720) {
			wid = 95;
		} else {
			wid = 105;
		}
		TableRow trow2 = (TableRow) findViewById(R.id.trow2);

		// This one LayoutParams object, taken from the first icon, is given to all the views
		// below, so they share one instance.
		ViewGroup.LayoutParams layoutParams = truck_type_1_no.getLayoutParams();

		layoutParams.height = wid;
		layoutParams.width = wid;

		truck_type_1_no.setLayoutParams(layoutParams);
		truck_type_1_yes.setLayoutParams(layoutParams);
		truck_type_2_no.setLayoutParams(layoutParams);
		truck_type_2_yes.setLayoutParams(layoutParams);
		truck_type_3_no.setLayoutParams(layoutParams);
		truck_type_3_yes.setLayoutParams(layoutParams);
		truck_type_4_no.setLayoutParams(layoutParams);
		truck_type_4_yes.setLayoutParams(layoutParams);
		truck_type_5_no.setLayoutParams(layoutParams);
		truck_type_5_yes.setLayoutParams(layoutParams);
		value_add_2_no.setLayoutParams(layoutParams);
		value_add_2_yes.setLayoutParams(layoutParams);
		value_add_3_no.setLayoutParams(layoutParams);
		value_add_3_yes.setLayoutParams(layoutParams);
		value_add_4_no.setLayoutParams(layoutParams);
		value_add_4_yes.setLayoutParams(layoutParams);
		iv_a.setLayoutParams(layoutParams);
		iv_b.setLayoutParams(layoutParams);

		trow2.setVisibility(View.VISIBLE);
	}

	public void onClick_buttonPrev2(View v) {
		findViewById(R.id.step2).setVisibility(View.GONE);
		findViewById(R.id.step1).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a toast and returns false when no truck type is set.
	 */
	boolean ensureTruckType() {
		if (!mOrder.invar.hasTruckType()) {
			Toast.makeText(this, "请选择所需车型", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The time is read back from the text shown on screen. If that text does not match the
	 * pattern, the exception is printed and the earlier time is kept. The route nodes are then
	 * split into from (index 0), to (the last index) and pass-by points (everything between). This
	 * relies on the null slots removed in step 1 and on at least two nodes remaining.
	 */
	public void onClick_buttonNext2(View v) {
		if (ensureTruckType()) {
			// Loading stays up until the route or cost callback dismisses it.
			dialogTools.showModelessLoadingDialog();
			try {
				mOrder.invar.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.txtTime.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (mOrder.invar.orderRange == OrderRanges.Specified)
				findViewById(R.id.layout_bottom_bar_specified).setVisibility(View.VISIBLE);
			previewTime();
			if (StringUtils.isEmpty(dataManager.readUnencryptData("first_show"))) {
				loadListNodes(false, 0);
			} else {
				loadListNodes(false, 1);
			}

			PlanNode from = null, to = null;
			ArrayList<LocationInfo> list = mOrder.invar.mPathNodes;

			ArrayList<PlanNode> listPlanNodes = new ArrayList<PlanNode>();
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					from = PlanNode.withLocation(list.get(i).getLatLng());
				} else if (i == list.size() - 1) {
					to = PlanNode.withLocation(list.get(i).getLatLng());
				} else if (i > 0 && i < list.size() - 1) {
					PlanNode planNode = PlanNode.withLocation(list.get(i).getLatLng());
					listPlanNodes.add(planNode);
				}
			}

			// 计算路线
			calcNodesDistance(from, listPlanNodes, to);
			LogUtil.i("wid2", getLocationOnScreen()[0] + "--" + getLocationOnScreen()[1] + "--" + getCostWidth() + "--"
					+ getCostHeight());
		}
	}

	/**
	 * Destroys any earlier search and makes a new one, so each tap of "next" runs a fresh search.
	 * The search uses the time-first driving policy.
	 */
	private void calcNodesDistance(PlanNode from, ArrayList<PlanNode> list, PlanNode to) {
		if (rps != null)
			rps.destroy();
		rps = RoutePlanSearch.newInstance();
		// 获取驾车线路规划参数对象
		DrivingRoutePlanOption drpo = new DrivingRoutePlanOption();
		// 添加驾车路线途经节点列表
		drpo.passBy(list);
		drpo.from(from);
		drpo.to(to);
		drpo.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
		rps.drivingSearch(drpo);

		rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult walkingResult) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitResult) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// When no route is found, the loading dialog is dismissed and the form stays on
				// step 2.
				if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
					dialogTools.dismissLoadingdialog();
					return;
				}
				// Only the first route line is used.
				DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);

				// 单位为m，除以1000为km
				double distanceKm = drivingRouteLine.getDistance() / 1000;
				mOrder.invar.distance = (int) Math.round(distanceKm * 10 / 10.0);
				dialogTools.showModelessLoadingDialog();
				CargoService
						.calcCost(OrderActivity.this, mOrder.invar.truckType, mOrder.invar.distance,
								mOrder.invar.getStart().city).invoke(new AppService.WebServiceCallback() {
							@Override
							public boolean onSuccess(AppService.PostContext postContext) {
								dialogTools.dismissLoadingdialog();
								// A missing or null "d" leaves cost unchanged and the form on step
								// 2.
								if (postContext.jsonResp.has("d") && !postContext.jsonResp.isNull("d"))
									try {
										// The price is cut to a whole number, so 153.8 becomes
										// 153.
										mOrder.invar.cost = (int) postContext.jsonResp.getDouble("d");
										estimatedCost = (int) mOrder.invar.cost;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												updateCost();
											}
										});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								return true;
							}

							@Override
							public boolean onFailure(AppService.PostContext postContext) {
								dialogTools.dismissLoadingdialog();
								return false;
							}
						});
			}
		});

	}

	/**
	 * Posts to mHandler, so the step switch and text updates run on the handler's thread whichever
	 * thread calls this.
	 */
	void updateCost() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.step2).setVisibility(View.GONE);
				findViewById(R.id.step3).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.text_distance)).setText(String.format("%d", mOrder.invar.distance));
				((TextView) findViewById(R.id.text_price))
						.setText(String.format("%d", (int) mOrder.invar.cost));
			}
		});
	}

	void updateTruckType() {
		// An empty or unknown truck type is first set to the default name, and that type's "on"
		// icon is then selected.
		if (Define.TruckType.parseIndex(mOrder.invar.truckType) >= truckTypeOn.length) {
			mOrder.invar.truckType = Define.TruckType.defaultName();
		}
		int idx = Define.TruckType.parseIndex(mOrder.invar.truckType);
		this.onClick_changeType(findViewById(truckTypeOn[idx]));
	}

	/**
	 * Works like a radio group. The tapped type, whether its selected or unselected view was
	 * tapped, becomes selected; the others show unselected. The type's name is stored in the
	 * order, and its description, preview icon and name are shown.
	 */
	public void onClick_changeType(View v) {
		int id = v.getId();
		for (int i = 0; i < truckTypeOff.length; ++i) {
			if (id == truckTypeOff[i] || id == truckTypeOn[i]) {
				findViewById(truckTypeOff[i]).setVisibility(View.GONE);
				findViewById(truckTypeOn[i]).setVisibility(View.VISIBLE);
				Define.Item<String> truckType = Define.TruckType.get(i);
				mOrder.invar.truckType = truckType.name;
				((TextView) findViewById(R.id.text_truck_type_descr)).setText(truckType.descr);
				((ImageView) findViewById(R.id.preview_truck_type)).setImageResource(truckTypeIcon[i]);
				((TextView) findViewById(R.id.preview_truck_type_text)).setText(truckType.name);
			} else {
				findViewById(truckTypeOff[i]).setVisibility(View.VISIBLE);
				findViewById(truckTypeOn[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Brings each value-add icon in line with the order's valueAdd set, then refreshes the
	 * preview.
	 */
	void updateValueAdd() {
		for (int i = 0; i < valueAddOff.length; ++i) {
			if (mOrder.invar.hasValueAdd(Define.ValueAdd.get(i).name)) {
				findViewById(valueAddOff[i]).setVisibility(View.GONE);
				findViewById(valueAddOn[i]).setVisibility(View.VISIBLE);
			} else {
				findViewById(valueAddOff[i]).setVisibility(View.VISIBLE);
				findViewById(valueAddOn[i]).setVisibility(View.GONE);
			}
		}
		previewValueAdd();
	}

	/**
	 * Toggles the tapped option's name in valueAdd. The set is created on first use when it is
	 * null.
	 */
	public void onClick_changeValueAdd(View v) {
		int id = v.getId();
		for (int i = 0; i < Define.ValueAdd.count(); ++i) {
			if (id == valueAddOff[i] || id == valueAddOn[i]) {
				String n = Define.ValueAdd.get(i).name;
				if (mOrder.invar.valueAdd != null && !mOrder.invar.valueAdd.isEmpty() && mOrder.invar.valueAdd.contains(n)) {
					mOrder.invar.valueAdd.remove(n);
				} else {
					if (mOrder.invar.valueAdd == null)
						mOrder.invar.valueAdd = new HashSet<String>();
					mOrder.invar.valueAdd.add(n);
				}
			}
		}
		updateValueAdd();
	}

	/**
	 * A scheduled order shows its chosen time on a white background. Otherwise the text is greyed
	 * and shows the time parseIntent set.
	 */
	void updateTime() {
		if (mOrder.invar.orderSchedule == OrderSchedule.Schedule) {
			txtTime.setText(DTFormatter.orderTimeShort(mOrder.invar.time));
			txtTime.setBackgroundColor(0xffffffff);
			findViewById(R.id.layout_row_time).setVisibility(View.VISIBLE);
		} else {
			txtTime.setText(DTFormatter.orderTimeShort(new Date()));
			txtTime.setBackgroundColor(0xffcccccc);
			txtTime.setText(DTFormatter.orderTimeShort(mOrder.invar.time));
		}
	}

	public void onClick_txtTime(View v) {
		if (mOrder.invar.orderSchedule == OrderSchedule.Immediate) {
		}
	}

	/**
	 * Option indexes 0, 1 and 2 control the preview views numbered 2, 3 and 4.
	 */
	@TargetApi(11)
	void previewValueAdd() {
		if (mOrder.invar.hasValueAdd(Define.ValueAdd.get(0).name)) {
			findViewById(R.id.preview_value_add_2).setVisibility(View.VISIBLE);
			findViewById(R.id.preview_value_add_text_2).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.preview_value_add_2).setVisibility(View.GONE);
			findViewById(R.id.preview_value_add_text_2).setVisibility(View.GONE);
		}
		if (mOrder.invar.hasValueAdd(Define.ValueAdd.get(1).name)) {
			findViewById(R.id.preview_value_add_3).setVisibility(View.VISIBLE);
			findViewById(R.id.preview_value_add_text_3).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.preview_value_add_3).setVisibility(View.GONE);
			findViewById(R.id.preview_value_add_text_3).setVisibility(View.GONE);
		}

		if (mOrder.invar.hasValueAdd(Define.ValueAdd.get(2).name)) {
			findViewById(R.id.preview_value_add_4).setVisibility(View.VISIBLE);
			findViewById(R.id.preview_value_add_text_4).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.preview_value_add_4).setVisibility(View.GONE);
			findViewById(R.id.preview_value_add_text_4).setVisibility(View.GONE);
		}
		LogUtil.i("wids",
				getLocationOnScreen()[0] + "--" + getLocationOnScreen()[1] + "--" + getCostWidth() + "--"
						+ getCostHeight());
	}

	/**
	 * Only scheduled orders show a preview time; otherwise those views keep their layout state.
	 */
	void previewTime() {
		if (mOrder.invar.orderSchedule == OrderSchedule.Schedule) {
			((TextView) findViewById(R.id.preview_time_text)).setText(DTFormatter.orderTimeShort(mOrder.invar.time));
			findViewById(R.id.preview_time_text).setVisibility(View.VISIBLE);
			findViewById(R.id.preview_time).setVisibility(View.VISIBLE);
		}
		LogUtil.i("wid",
				getLocationOnScreen()[0] + "--" + getLocationOnScreen()[1] + "--" + getCostWidth() + "--"
						+ getCostHeight());
	}

	/**
	 * orderType holds two flags. Default means neither, Biding means bidding only, OwnerPricing
	 * means owner price only, and Composite means both. With no owner price, this opens the price
	 * dialog filled with estimatedCost. With an owner price, it withdraws it: cost goes back to
	 * estimatedCost and the bidding flag is kept.
	 */
	public void onClick_setCost(View v) {
		switch (mOrder.invar.orderType) {
		case Default:
		case Biding:
			findViewById(R.id.layout_dlg_price).setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.edit_price)).setText(String.format("%d", estimatedCost));
			break;
		case OwnerPricing:
		case Composite:
			((ImageView) findViewById(R.id.ic_set_cost)).setImageResource(R.drawable.set_cost_no);
			((TextView) findViewById(R.id.text_set_cost)).setText("我要出价");
			mOrder.invar.cost = estimatedCost;
			if (mOrder.invar.orderType == OrderTypes.Composite)
				mOrder.invar.orderType = OrderTypes.Biding;
			else
				mOrder.invar.orderType = OrderTypes.Default;
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the dialog and leaves orderType and cost unchanged.
	 */
	public void onClick_cancelSetCost(View v) {
		this.findViewById(R.id.layout_dlg_price).setVisibility(View.GONE);
	}

	/**
	 * Adds the owner-price flag even if the text cannot be parsed. In that case the exception is
	 * swallowed and the earlier cost is shown. For example, "150" sets cost to 150 and the label
	 * shows 150.
	 */
	public void onClick_okSetCost(View v) {
		if (mOrder.invar.orderType == OrderTypes.Biding)
			mOrder.invar.orderType = OrderTypes.Composite;
		else
			mOrder.invar.orderType = OrderTypes.OwnerPricing;
		this.findViewById(R.id.layout_dlg_price).setVisibility(View.GONE);
		String text = ((EditText) this.findViewById(R.id.edit_price)).getText().toString().trim();
		try {
			mOrder.invar.cost = Integer.valueOf(text);
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.text_set_cost)).setText(String.format("我出价%d元", (int) mOrder.invar.cost));
		((ImageView) findViewById(R.id.ic_set_cost)).setImageResource(R.drawable.set_cost_yes);

	}

	/**
	 * Toggles the bidding flag and keeps the owner-price flag, updating the icon and text colour
	 * to match.
	 */
	public void onClick_biding(View v) {
		switch (mOrder.invar.orderType) {
		case Default:
			mOrder.invar.orderType = OrderTypes.Biding;
			((ImageView) findViewById(R.id.ic_biding)).setImageResource(R.drawable.biding_yes);
			((TextView) findViewById(R.id.ic_biding2)).setTextColor(getResources().getColor(R.color.ggreen));
			break;
		case Biding:
			mOrder.invar.orderType = OrderTypes.Default;
			((ImageView) findViewById(R.id.ic_biding)).setImageResource(R.drawable.biding_no);
			((TextView) findViewById(R.id.ic_biding2)).setTextColor(getResources().getColor(R.color.border));
			break;
		case OwnerPricing:
			mOrder.invar.orderType = OrderTypes.Composite;
			((ImageView) findViewById(R.id.ic_biding)).setImageResource(R.drawable.biding_yes);
			((TextView) findViewById(R.id.ic_biding2)).setTextColor(getResources().getColor(R.color.ggreen));
			break;
		case Composite:
			mOrder.invar.orderType = OrderTypes.OwnerPricing;
			((ImageView) findViewById(R.id.ic_biding)).setImageResource(R.drawable.biding_no);
			((TextView) findViewById(R.id.ic_biding2)).setTextColor(getResources().getColor(R.color.border));
			break;
		default:
			break;
		}
	}

	public void onClick_orderFreq(View v) {
		// The range is set before the request, so it stays FrequentlyUsed even if the request
		// fails.
		mOrder.invar.orderRange = OrderRanges.FrequentlyUsed;
		dialogTools.showModelessLoadingDialog();
		CargoService.getFreqTruckCount(this).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(final AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Stays -1 when "d" cannot be read. Since that is not 0, the order is
						// still submitted.
						long carNum = -1;
						try {
							carNum = postContext.jsonResp.getLong("d");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// With no frequent drivers, the user may go and add some. That screen's OK
						// result comes back through onActivityResult, which calls this method
						// again.
						if (carNum == 0) {
							new AlertDialog(OrderActivity.this).builder().setCancelable(false)
									.setTitle("您未添加常用司机,是否立即添加？").setNegativeButton("否", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).setPositiveButton("是", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(OrderActivity.this, FreqSearchUsedTrucksActivity.class);
											startActivityForResult(intent, RequestCodes.OrderEmptyFreqTruck);
										}
									}).show();
						} else {
							doSubmit();
						}
					}
				});
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});
	}

	/**
	 * Submits with whatever orderRange is already set.
	 */
	public void onClick_orderSpecified(View v) {
		doSubmit();
	}

	public void onClick_orderAll(View v) {
		mOrder.invar.orderRange = OrderRanges.AllTrucks;
		doSubmit();
	}

	/**
	 * Blocks submission only when both distance and cost are zero. For example, a failed route
	 * with an owner price set can still be submitted. Non-scheduled orders get the current time.
	 * The order is passed on, and this screen finishes so Back does not return to the form.
	 */
	public void doSubmit() {
		if (!AppService.isNetworkConnected(this)) {
			TruckNo1App.showToast("网络连接失败，无法叫车。请检查网络配置");
		} else if (mOrder.invar.distance == 0 && (int) mOrder.invar.cost == 0) {
			new AlertDialog(OrderActivity.this).builder().setCancelable(false).setTitle("订单信息不全无法叫车")
					.setMsg("未算得里程和运费，可以稍等几秒，\n或者点击“我要出价”设定价格。")
					.setPositiveButton("知道了", new View.OnClickListener() {
						public void onClick(View v) {
						}
					}).show();
		} else {
			if (mOrder.status == OrderStatus.Empty)
				mOrder.status = OrderStatus.Created;
			if (mOrder.invar.orderSchedule != OrderSchedule.Schedule) {
				mOrder.invar.time = new Date();
			}
			mOrder.status = OrderStatus.Created;
			mOrder.invar.notes = edtNotes.getText().toString();
			startActivity(new Intent(this, ChooseRushingActivity.class).putExtra("Order", mOrder));
			finish();
		}
	}

	/**
	 * Checks step 1, then 2, then 3, and returns 0 if none is visible.
	 */
	int getCurStep() {
		return findViewById(R.id.step1).getVisibility() == View.VISIBLE ? 1
				: (findViewById(R.id.step2).getVisibility() == View.VISIBLE ? 2 : (findViewById(R.id.step3)
						.getVisibility() == View.VISIBLE ? 3 : 0));
	}

	/**
	 * Steps 3 and 2 each go back one step. Step 1, or no visible step, falls through to the base
	 * class.
	 */
	@Override
	public void onClick_titleBack(View v) {
		switch (getCurStep()) {
		case 2:
			onClick_buttonPrev2(v);
			break;
		case 3:
			findViewById(R.id.step3).setVisibility(View.GONE);
			findViewById(R.id.step2).setVisibility(View.VISIBLE);
			break;
		default:
			super.onClick_titleBack(v);
			break;
		}
	}

	/**
	 * Returns the launching intent as an OK result after setting the back target.
	 */
	@Override
	public void onClick_titleAction(View v) {
		setBackTarget(RequestCodes.OrderList);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * Android caches dialogs created here for showDialog, so the pickers open at the date and time
	 * of their first creation. The date listener adds 1 to the zero-based Calendar month, then
	 * opens the time dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener;
		TimePickerDialog.OnTimeSetListener timeListener;
		switch (id) {
		case DATE_DIALOG:// 日期生成器
			dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					selDate = "";
					selDate = year + "-" + (month + 1) + "-" + dayOfMonth;
					showDialog(TIME_DIALOG);
				}
			};
			dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_DIALOG:// 时间生成器
			timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
					// Unpadded parts such as " 9:7:00" still parse, because SimpleDateFormat
					// ignores field width for numbers that are not adjacent.
					selDate += " " + hourOfDay + ":" + minute + ":" + "00";
					try {
						df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						Date d1 = df.parse(selDate);
						Date d2 = new Date(System.currentTimeMillis());
						long diff = d1.getTime() - d2.getTime();

						// The limits work out to 3,600,000 / 3 = 1,200,000 ms (20 minutes) and 48
						// × 3,600,000 = 172,800,000 ms. For example, a time 2 hours ahead
						// (7,200,000 ms) is accepted and shown. A rejected time leaves selDate as
						// it is until the next date pick overwrites it; parse errors are ignored
						// without any message.
						long minDiff = (1000 * 60 * 60) / 3; // 1个小时 = 60分钟= 60 x　60
																// x 1000ms
						long maxDiff = (1000 * 60 * 60) * 48; // 2天 = 24小时 = 24
																// x 60 x 60
																// x 1000ms

						if (diff < minDiff) {
							Toast.makeText(getApplicationContext(), "时间至少20分钟", Toast.LENGTH_LONG).show();
						} else if (diff > maxDiff) {
							Toast.makeText(getApplicationContext(), "时间至多2天", Toast.LENGTH_LONG).show();
						} else {
							System.out.println("selDate==" + selDate);

							txtTime.setText(selDate);
							selDate = "";
						}
					} catch (Exception e) {
					}
				}
			};
			dialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			break;

		}
		return dialog;
	}

	/**
	 * Back asks for confirmation at every step, unlike the title-bar back. "Yes" returns
	 * RESULT_CANCELED and finishes; the event is consumed either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog dialog = new AlertDialog(this);
			dialog.builder();
			dialog.setTitle("确定要取消叫车吗", true);
			dialog.setPositiveButton("是", new View.OnClickListener() {
				public void onClick(View v) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							setResult(RESULT_CANCELED);
							finish();
						}
					}, 1);
				}
			});
			dialog.setNegativeButton("否", new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			dialog.show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the dialog whose id it was built with.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			showDialog(dialogId);
		}
	}

	/**
	 * The current route search. It is replaced in calcNodesDistance and destroyed in onDestroy.
	 */
	RoutePlanSearch rps;
	View view;
	ImageView ic_set_cost;

	@Override
	protected void onDestroy() {
		if (rps != null)
			rps.destroy();
		super.onDestroy();
	}

	/**
	 * This and the two methods below report the set-cost icon's size and its [x, y] screen
	 * position; in this class they feed only log lines.
	 */
	public int getCostWidth() {
		return ic_set_cost.getWidth();
	}

	public int getCostHeight() {
		return ic_set_cost.getHeight();
	}

	public int[] getLocationOnScreen() {
		int[] loc = new int[2];
		ic_set_cost.getLocationOnScreen(loc);
		return loc;
	}
}
