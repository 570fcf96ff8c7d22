/*
 * Builds one dialog whose look depends on a mode constant: each public show method sets the title
 * and message, wires click listeners, and then calls hideOtherView. hideOtherView hides every
 * optional view, picks the gravity and cancel behaviour, resets the button labels, and shows only
 * the views that the mode uses, so labels set before it are overwritten. The list modes share one
 * ListView and one BottomMenuAdapter in the list and listAdapter fields, and getAnswer later reads
 * the adapter's selection, falling back to the typed text. The orderInfo factory builds a second
 * layout that showOrderInfo fills from the stored order data.
 */
package co.braderia.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.TruckConstant;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.biz.order.model.TruckType;
import co.braderia.model.citycar.CarListResponse;
import co.braderia.util.CommonUtil;
import co.braderia.util.DataUtil;
import co.braderia.util.DateUtilsMine;
import co.braderia.util.GenericUtil;
import co.braderia.view.dialog.bottommenu.BottomMenuAdapter;
import co.braderia.view.dialog.bottommenu.BottomMenuItem;

import com.baidu.mapapi.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OrderDialog extends BasicDialog {

	/**
	 * Mode codes passed to hideOtherView and setGravity; ORDER_INFO is only tested in setGravity,
	 * and currentType records only SEND_GOODS, NO_RUSH_ORDER or SELECT_PHONE.
	 */
	final int RECEIVING = 1;
	final int CANCLE_ORDER = 2;
	final int SELECT_PHONE = 3;
	final int RECREATE_ORDER = 4;
	final int DELETE_ORDER = 5;
	final int NO_RUSH_ORDER = 6;
	final int NOT_TRADED = 7;
	final int ORDER_INFO = 8;
	final int CONFIRM = 9;
	final int SEND_GOODS = 10;
	final int DEFINE = 11;

	/**
	 * Icon-style buttons wired by setLeftRightIconClickListener; hideOtherView hides both in every
	 * mode and never shows them again.
	 */
	private TextView ivOk;
	private TextView ivExit;
	private TextView tvMessage;
	private TextView tvTtile;
	private EditText etAnswer;
	/**
	 * Container of the free-text reason field, shown only in the NOT_TRADED mode.
	 */
	private LinearLayout llytEdit;
	private ListView list;
	/**
	 * Bar holding btnCancle and btnConfirm, used by the confirm-style modes.
	 */
	private LinearLayout llytCancle;
	/**
	 * Cancel row under the list in the list modes; its click listener is supplied by
	 * showSendGoods, showNoRushOrder or showSelectPhone.
	 */
	private LinearLayout llytCancleList;
	private Button btnCancle;
	private Button btnConfirm;
	private TextView tvCancle;
	private BottomMenuAdapter listAdapter;
	/**
	 * Divider between the two bar buttons, shown with them in the confirm modes and in DEFINE.
	 */
	private View vLine;
	private List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
	/**
	 * Order data that showOrderInfo renders; only the orderInfo factory sets it, so on other
	 * instances showOrderInfo shows nothing.
	 */
	private OrderResponse.Invariant Invariant;
	private LinearLayout layoutMessage;
	private int type;
	/**
	 * Holds the last list mode entered, so callers can tell which list produced a click.
	 */
	public int currentType;
	private Context context;

	public OrderDialog(Context ctxt) {
		// Default form: the bottom-menu layout, centred; hideOtherView later moves it to the
		// bottom for the list modes.
		this(ctxt, R.layout.dialog_bottom_menu, R.style.dialog, Gravity.CENTER);
	}

	public OrderDialog(Context context, int layout, int style, int gravity) {
		super(context, layout, style, gravity);
		this.context = context;
		// The views must be looked up here, before any show method runs, because every show method
		// uses these fields directly.
		initView();
	}

	private void initView() {
		tvMessage = (TextView) findViewById(R.id.tv_message);
		tvTtile = (TextView) findViewById(R.id.tv_title);

		etAnswer = (EditText) findViewById(R.id.et_answer);

		ivOk = (TextView) findViewById(R.id.iv_ok);
		ivExit = (TextView) findViewById(R.id.iv_exit);
		llytEdit = (LinearLayout) findViewById(R.id.llyt_et_root);
		llytCancle = (LinearLayout) findViewById(R.id.llyt_cancle);
		llytCancleList = (LinearLayout) findViewById(R.id.llyt_cancle_list);
		btnCancle = (Button) findViewById(R.id.tv_dialog_cancle);
		btnConfirm = (Button) findViewById(R.id.tv_dialog_comfirm);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		vLine = findViewById(R.id.v_btn_line);

		layoutMessage = (LinearLayout) findViewById(R.id.layout_message);
	}

	/**
	 * Uses the order-info layout anchored at the top; the caller must then call showOrderInfo,
	 * which reads the stored invariant.
	 */
	public static OrderDialog orderInfo(Context context,OrderResponse.Invariant invariant) {
		OrderDialog dialog = new OrderDialog(context,
				R.layout.dialog_order_info, R.style.dialog,
				Gravity.TOP);
		dialog.Invariant = invariant ;
		return dialog;
	}

	/**
	 * Sets title and message only for CANCLE_ORDER, RECEIVING, NOT_TRADED and RECREATE_ORDER; any
	 * other code still reaches hideOtherView with the title and message left unchanged. Because
	 * hideOtherView runs after setMessage, the mode decides whether the message stays visible.
	 */
	public void show(int type, View.OnClickListener left,
			View.OnClickListener right) {

		if (type == CANCLE_ORDER) {
			setTitle("取消订单");
			setMessage("是否确定取消该叫车订单？");
		} else if (type == RECEIVING) {
			setTitle("确认接货");
			setMessage("是否确定司机已接货？");
		} else if (type == NOT_TRADED) {
			setTitle("未成交原因");
			initNotTradeListAndEdit();
		} else if (type == RECREATE_ORDER) {
			setTitle("确认生成");
			setMessage("是否确定重新生成这个叫车订单？");
		}

		setLeftRightIconClickListener(left, right);
		hideOtherView(type);

		super.show();
	}

	public void showOrderInfo(boolean HasInsurance) {

		LinearLayout llytPath = (LinearLayout) findViewById(R.id.llyt_path);
		LatLng pt_start = null, pt_end = null;

		// If no order data was stored, nothing is filled and the dialog is not shown.
		if (Invariant != null) {

			List<OrderResponse.PathNodes> pathNodes = Invariant.PathNodes;

			if (!GenericUtil.isEmpty(pathNodes)) {
				// Clears earlier rows so that repeated calls do not add the route twice.
				llytPath.removeAllViews();
				for (int i = 0; i < pathNodes.size(); i++) {

					OrderResponse.PathNodes node = pathNodes.get(i);

					// Null entries are skipped but still count for the index, so a null first or
					// last entry leaves pt_start or pt_end unset.
					if (node != null){
                        View view = LayoutInflater.from(getContext()).inflate(
								R.layout.listitem_path_item, null);

						OrderInfoViewHolder holder = new OrderInfoViewHolder(
								view);

						holder.tvPath.setText(node.getShowAddress());
						holder.vLine.setVisibility(View.VISIBLE);

						// Index 0 gets the start icon; the last index gets the end icon and loses
						// its connector line, and middle rows keep the default icon and line. With
						// three nodes this gives start, middle, end. With one node only the start
						// branch runs, so pt_end stays null and the connector stays visible.
						if (i == 0) {
							pt_start = new LatLng(node.Latitude,
									node.Latitude);
							holder.ivPic
									.setBackgroundResource(R.drawable.ic_order_start_new);
						} else {

							if (i == pathNodes.size() - 1) {
								pt_end = new LatLng(node.Latitude,
										node.Latitude);
								holder.ivPic
										.setBackgroundResource(R.drawable.ic_order_end_new);
								holder.vLine.setVisibility(View.GONE);

							}
						}
						llytPath.addView(view);
					}

				}

			}
			
			// Immediate orders and booked orders get different badge icons.
			if(!Invariant.Immediate){
			((ImageView) findViewById(R.id.tv_book)).setBackgroundResource(R.drawable.order_ic_book);
			}else{
					((ImageView) findViewById(R.id.tv_book)).setBackgroundResource(R.drawable.order_ic_shishi);
			}
			
			// INVISIBLE, not GONE, keeps the badge's space in the layout when the order is not a
			// POINTTRUCK order.
			if(Invariant.OrderRange == OrderContants.POINTTRUCK){
				findViewById(R.id.tv_zhiding).setVisibility(View.VISIBLE);
			}else{
					findViewById(R.id.tv_zhiding).setVisibility(View.INVISIBLE);
			}
			
		
			// Used only for its minimum width and height, which set the bounds of the loaded truck
			// icon.
			Drawable d = context.getResources().getDrawable(R.drawable.small_car_new);
			findViewById(R.id.rlyt_truck_info).setVisibility(View.VISIBLE);
			
			TruckConstant.TruckType type = new TruckConstant().getTruckType(Invariant.TruckType,context);
			TextView truckInfo = (TextView)findViewById(R.id.tv_truck_info);
			    // When the truck type string does not resolve, the type text and icon are left as
			    // the layout defines them.
			    if(type != null){
			    	ImageView img = (ImageView) findViewById(R.id.tv_truck_type_img);
			        truckInfo.setText(Invariant.TruckType);
			        CarListResponse.CarListDataEntity carModel = new TruckType().getCarModel(context, type.type);
			        // Tries the asset named after the car model with a "_2.png" suffix; a missing
			        // name or any exception while opening or decoding falls back to the type's
			        // bundled drawable resource.
			        if(carModel != null && !TextUtils.isEmpty(carModel.TruckIconName)){
			        	try{
			        		 InputStream is = context.getResources().getAssets().open(carModel.TruckIconName+"_2.png");
			        		 Bitmap bitMap;
			        		 // The inner finally closes the stream even when decoding throws, and
			        		 // the outer catch then applies the fallback icon.
			        		 try {
			        			 bitMap=BitmapFactory.decodeStream(is);
			        		 } finally {
			        			 is.close();
			        		 }
				        	 Drawable drawable=new BitmapDrawable(bitMap);
			        		 drawable.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			        		 if(drawable != null){
			        			 img.setBackgroundDrawable(drawable);
			        		 }else{
			            	img.setBackgroundDrawable(context.getResources().getDrawable(type.resId));
			        		 }
				        }catch(Exception e){
				        	img.setBackgroundDrawable(context.getResources().getDrawable(type.resId));
				        }
			        }else{
			        	img.setBackgroundDrawable(context.getResources().getDrawable(type.resId));
			        }
			    }

			
			((TextView) findViewById(R.id.tv_order_date))
					.setText(DateUtilsMine.getShortStringDate(Invariant.TimeTick));

			LogsPrinter.debugError("______data=1111="+JsonUtil.toJson(Invariant));
			
			// Distance and cost are written only when both a start point and an end point were
			// found in the loop above.
			if(pt_start != null && pt_end != null){
			((TextView) findViewById(R.id.tv_order_cost_distance))
					.setText(Html.fromHtml("运输里程："+ "<font color='#fff000'>"+Invariant.Distance+"</font>公里      预计运费："+ "<font color='#fff000'>"+DataUtil.format(Invariant.Cost)+"</font>元"));
			}
			
			// Empty notes hide both the notes container and its text view; otherwise the notes are
			// shown with a fixed prefix.
			if(TextUtils.isEmpty(Invariant.Notes)){
				layoutMessage.setVisibility(View.GONE);
				findViewById(R.id.tv_message).setVisibility(View.GONE);
			}else{
				layoutMessage.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_message)).setText("其他要求："+Invariant.Notes);
			}
			
		
			// Joins the value-added entries with "、", with no separator after the last; for
			// example, entries A, B, C give "A、B、C".
			List<String> values = Invariant.ValueAdd;
			StringBuffer huoKuan = new StringBuffer();
			for (int i = 0, length = values.size(); i < length; i++) {
				String value = values.get(i);
				huoKuan.append(value);
				if (i != length - 1) {
					huoKuan.append("、");
				}
				// An entry equal to "代收货款" also reveals the separate row that shows the collection
				// amount.
				if (TextUtils.equals("代收货款", value)) {
					TextView tvDaishou = (TextView)findViewById(R.id.tv_daishouhk);
					tvDaishou.setText(Html.fromHtml("代收货款"+"<font color='#EE0022'>"+Invariant.CollectionOnDelivery+"</font>元"));
					findViewById(R.id.layout_daishouhk).setVisibility(View.VISIBLE);
				}
			}
			
			
			// The extra-request row is shown only when there is at least one value-added entry.
			if(!GenericUtil.isEmpty(values)){
				findViewById(R.id.layout_other_request).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_other_request)).setText("额外要求："+huoKuan);
			}
			
			// Attaches the touch listener so that touches on the body close the dialog, as the
			// listener below decides.
			findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);
			super.show();

		}

	}
	
	
	
	
	
	/**
	 * Dismisses on touch unless the touched view's id is the list or the button bar, and returns
	 * false so the touch is not consumed.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v.getId() != R.id.dialog_bottom_list && v.getId() != R.id.llyt_cancle){
				dismiss();
			}
			return false;
		}
	};

	/**
	 * Wires the icon views, with a left icon that hides the dialog, while the CONFIRM mode shows
	 * the two bar buttons and the message.
	 */
	public void confirmMessage(String title, String message,
			View.OnClickListener right) {

		setTitle(title);
		setMessage(message);
		setRightIconClickListener(right);
		hideOtherView(CONFIRM);

		super.show();

	}
	
	
	

	/**
	 * The 100dp height given to tvMessage stays on this instance, so later messages shown by the
	 * same dialog keep it. DEFINE shows only the confirm button, the message, the bar and the
	 * divider.
	 */
	public void defineMessage(String title, String message,
			View.OnClickListener right) {

		setTitle(title);
		setMessage(message);
		tvMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(100)));
		setCancleAndConfirmClickListener(right);
		hideOtherView(DEFINE);

		super.show();

	}

	
	/**
	 * Like confirmMessage, but the listeners go on the bar buttons, with the left one hiding the
	 * dialog.
	 */
	public void confirmMessage2(String title, String message,
			View.OnClickListener right) {

		setTitle(title);
		setMessage(message);
		setCancleAndConfirmClickListener(right);
		hideOtherView(CONFIRM);

		super.show();

	}

	/**
	 * Must be called after the show method, because hideOtherView rewrites both labels for every
	 * mode except NO_RUSH_ORDER.
	 */
	public void showButtonText(String left, String right) {
		btnCancle.setText(left);
		btnConfirm.setText(right);
	}

	public void showCancleOrder(View.OnClickListener right) {
		setTitle("取消订单");
		setMessage("是否确定取消叫车订单？");
		setCancleAndConfirmClickListener(right);

		// CANCLE_ORDER replaces the default labels with "继续叫车" and "取消叫车".
		hideOtherView(CANCLE_ORDER);

		super.show();
	}
	
	public void showPickCancleOrder(View.OnClickListener right) {
		setTitle("取消订单");
		setMessage("已有司机接单，取消了师傅们会很伤心！确定取消吗？");
		setCancleAndConfirmClickListener(right);

		hideOtherView(CANCLE_ORDER);

		super.show();
	}

	public void showReceiving(View.OnClickListener right) {
		setTitle("确认接货");
		setMessage("是否确定司机已接货？");
		setCancleAndConfirmClickListener(right);

		hideOtherView(RECEIVING);

		super.show();
	}

	public void showReCreateOrder(View.OnClickListener right) {
		// hideOtherView runs before setMessage here, so the message stays visible because
		// setMessage makes it visible again.
		hideOtherView(RECREATE_ORDER);

		setTitle("确认生成");
		setMessage("是否确定重新生成这个叫车订单？");
		setCancleAndConfirmClickListener(right);
		show();

	}

	public void showDelete(View.OnClickListener del) {
		hideOtherView(DELETE_ORDER);

		setTitle("确认删除");
		setMessage("是否确定删除这个叫车订单？");
		setCancleAndConfirmClickListener(del);
		show();
	}

	public void showNotTrade(View.OnClickListener right) {
		// On the first call list is still null, so hideOtherView cannot reveal it;
		// initNotTradeListAndEdit makes it visible itself.
		hideOtherView(NOT_TRADED);
		setTitle("未成交原因");
		initNotTradeListAndEdit();
		setCancleAndConfirmClickListener(right);
		show();
	}

	/**
	 * With a null cancel listener, the cancel row just hides the dialog; hide keeps the instance,
	 * so it can be shown again.
	 */
	public void showSendGoods(OnDialogItemClickListener listener,View.OnClickListener cancle) {
		hideOtherView(SEND_GOODS);
		currentType = SEND_GOODS;
		setTitle("选择常发货物");
		
		btnCancle.setText("取 消");
		btnCancle.setVisibility(View.VISIBLE);
		// Keeps an existing adapter, so an instance that already built one for another list shows
		// that adapter's items instead of the goods list.
		initSendGoods(listener);
		if(cancle != null){
			llytCancleList.setOnClickListener(cancle);
		}else{
			llytCancleList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});
		}
		show();

	}
	
	

	public void showSendGoods(OnDialogItemClickListener listener) {
		
		showSendGoods(listener, null);

	}
	

	/**
	 * NO_RUSH_ORDER makes the dialog ignore the back key and outside touches, so the cancel row or
	 * a list item is the only way out. The cancel listener is set as given, even when null.
	 */
	public void showNoRushOrder(OnNoRushClickListener listener,View.OnClickListener cancle) {

		hideOtherView(NO_RUSH_ORDER);
		currentType = NO_RUSH_ORDER;
		setTitle("暂无司机接单,您还可以");
		btnCancle.setText("取消叫车");
		btnCancle.setVisibility(View.VISIBLE);
		initNoRushListViewAndEdit(listener);

		llytCancleList.setOnClickListener(cancle);
		show();

	}
	

	/**
	 * Always builds a new adapter from the given entries, so earlier list contents are replaced;
	 * the listener receives the clicked index within that list.
	 */
	public void showSelectPhone(List<BottomMenuItem> list, OnNoRushClickListener listener) {
		
		hideOtherView(SELECT_PHONE);
		currentType = SELECT_PHONE;
		setTitle("选择电话");
		if(getContext() != null){
			btnCancle.setText(getContext().getResources().getString(R.string.cancle));
		}
		btnCancle.setVisibility(View.VISIBLE);
		initSelectListViewAndEdit(list,listener);

		llytCancleList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		show();

	}


	/**
	 * Resets every optional view to GONE first, so each mode starts from the same blank state
	 * whatever the previous mode showed. The switch then sets cancel behaviour and labels, and the
	 * if-chain shows the mode's views.
	 */
	private void hideOtherView(int type) {
		setGravity(type);

		ivExit.setVisibility(View.GONE);
		ivOk.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);
		llytEdit.setVisibility(View.GONE);
		llytCancleList.setVisibility(View.GONE);
		llytCancle.setVisibility(View.GONE);
		btnCancle.setVisibility(View.GONE);
		btnConfirm.setVisibility(View.GONE);
		vLine.setVisibility(View.GONE);

		if (list != null) {
			list.setVisibility(View.GONE);
		}

		switch (type) {
		case CANCLE_ORDER:
			showButtonText("继续叫车", "取消叫车");
			break;
		case NO_RUSH_ORDER:
			setCanceledOnTouchOutside(false);
	         setCancelable(false);
	         break;
		// Restores cancelability for every mode except NO_RUSH_ORDER, undoing an earlier no-rush
		// call on the same instance. It also sets default labels from string resources.
		default:
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			showButtonText(context.getString(R.string.cancle), context.getString(R.string.common_define));
			break;
		}

		// Confirm-style modes: both bar buttons, the message and the divider.
		if (type == RECEIVING || type == CANCLE_ORDER || type == CONFIRM || type== RECREATE_ORDER || type == DELETE_ORDER) {
			btnCancle.setVisibility(View.VISIBLE);
			btnConfirm.setVisibility(View.VISIBLE);
			tvMessage.setVisibility(View.VISIBLE);
			llytCancle.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);


		} else if (type == NOT_TRADED) {
			btnConfirm.setVisibility(View.VISIBLE);
			btnCancle.setVisibility(View.VISIBLE);
			llytCancle.setVisibility(View.VISIBLE);
			llytEdit.setVisibility(View.VISIBLE);
			if (list != null) {
				list.setVisibility(View.VISIBLE);
			}


		} 

		else if (type == NO_RUSH_ORDER || type == SELECT_PHONE || type == SEND_GOODS) {   // 暂无司机接单  选择常发货物
			llytCancleList.setVisibility(View.VISIBLE);
			tvCancle.setVisibility(View.VISIBLE);
			if (list != null) {
				list.setVisibility(View.VISIBLE);
			}

		}else if (type == DEFINE) {
			btnConfirm.setVisibility(View.VISIBLE);
			tvMessage.setVisibility(View.VISIBLE);
			llytCancle.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * List modes sit at the bottom, ORDER_INFO at the top and everything else in the centre.
	 */
	@Override
	protected void setGravity(int type) {
		
		if(type == NOT_TRADED || type == NO_RUSH_ORDER || type == SELECT_PHONE || type == SEND_GOODS){
			super.setGravity(Gravity.BOTTOM);
			return ;
		}else if(type ==ORDER_INFO){
			super.setGravity(Gravity.TOP);
		}else{
			super.setGravity(Gravity.CENTER);
		}
	}

	public void initNotTradeListAndEdit() {


			// Builds a fresh adapter on every call with the four fixed reasons from getList,
			// replacing any adapter from another mode.
			listAdapter = new BottomMenuAdapter(context, getList(),false);
			list = (ListView) findViewById(R.id.dialog_bottom_list);
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					listAdapter.setCurrentPosition(position);
					LogsPrinter.debugError("____TAG", "__" + position);
				}
			});
			
			// Reloads the same four reasons and refreshes, so the list is in its initial state
			// each time the dialog opens.
			if(listAdapter!= null)
				listAdapter.setList(getList());
			listAdapter.notifyDataSetChanged();
			list.setVisibility(View.VISIBLE);
			
			// Typing any character clears the list selection, so getAnswer then returns the typed
			// text. Each call registers another watcher on the same field.
			etAnswer.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() > 0) {
						listAdapter.noOneSelected();
					}
				}
			});
			
		


		findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);

	}

	
	/**
	 * The listener receives the clicked index and the adapter's selected label, read just after
	 * setCurrentPosition marks that row.
	 */
	public void initSendGoods(final OnDialogItemClickListener listener) {
		
		if(listAdapter == null){
			listAdapter = new BottomMenuAdapter(context, getSendGoodsList(),false);
		}
		if (list == null) {
			list = (ListView) findViewById(R.id.dialog_bottom_list);
		}
		listAdapter.showShape(); 
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listAdapter.setCurrentPosition(position);
				LogsPrinter.debugError("____TAG", "__" + position);
				listener.onClickListener(position,listAdapter.getSeletedValue());
			}
		});
		list.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);
	}
	
	
	/**
	 * Creates the adapter only when none exists yet; the listener receives index 0 or 1 for the
	 * two fixed choices from getNoRushList.
	 */
	public void initNoRushListViewAndEdit(final OnNoRushClickListener listener) {

		if(listAdapter == null){
			listAdapter = new BottomMenuAdapter(context, getNoRushList(),false);
		}
		if (list == null) {
			list = (ListView) findViewById(R.id.dialog_bottom_list);
		}
		listAdapter.showShape(); 
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listAdapter.setCurrentPosition(position);
				LogsPrinter.debugError("____TAG", "__" + position);
				listener.onClickListener(position);
			}
		});
		list.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);
	}
	
	public void initSelectListViewAndEdit(List<BottomMenuItem> phones,final OnNoRushClickListener listener) {

		listAdapter = new BottomMenuAdapter(context, phones,false);
		list = (ListView) findViewById(R.id.dialog_bottom_list);
		listAdapter.showShape(); 
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listAdapter.setCurrentPosition(position);
				LogsPrinter.debugError("____TAG", "__" + position);
				listener.onClickListener(position);
			}
		});
		list.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);
	}
	
	
	/**
	 * Makes one right-aligned item with the arrow icon for each string in the produce_list array;
	 * an empty array gives an empty list.
	 */
	public List<BottomMenuItem> getSendGoodsList(){
		Resources resources = context.getResources();
		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
        String[] bank_list = resources.getStringArray(R.array.produce_list);

		for (int i = 0; i < bank_list.length; i++) {
			BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon,
					bank_list[i], BottomMenuItem.Gravity.right);
			listDate.add(item);
		}
		return listDate;
	}
	
	/**
	 * Two fixed entries, at positions 0 and 1, which are the indices passed to
	 * OnNoRushClickListener.
	 */
	public List<BottomMenuItem> getNoRushList(){
		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
		BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon,
				"重新发送该叫车需求", BottomMenuItem.Gravity.right);
		listDate.add(item);

			BottomMenuItem item1 = new BottomMenuItem(R.drawable.right_icon,
					"电话叫车,让客服安排司机", BottomMenuItem.Gravity.right);
			listDate.add(item1);
		return listDate;
	}
	
	
	/**
	 * Four fixed reasons at indices 0 to 3; getAnswer returns the selected one's text.
	 */
	public List<BottomMenuItem> getList() {

		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
		BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon, "我不发货了", BottomMenuItem.Gravity.right);
		listDate.add(item);

		BottomMenuItem item1 = new BottomMenuItem(R.drawable.right_icon, "司机不来了", BottomMenuItem.Gravity.right);
		listDate.add(item1);

		BottomMenuItem item2 = new BottomMenuItem(R.drawable.right_icon, "联系不上司机", BottomMenuItem.Gravity.right);
		listDate.add(item2);

		BottomMenuItem item3 = new BottomMenuItem(R.drawable.right_icon, "运费未谈拢", BottomMenuItem.Gravity.right);
		listDate.add(item3);

		return listDate;
	}

	/**
	 * The text is parsed as HTML, so markup in the message is rendered; the view is made visible,
	 * but a later hideOtherView call may hide it again.
	 */
	private void setMessage(String message) {

		tvMessage.setText(Html.fromHtml(message));
		tvMessage.setVisibility(View.VISIBLE);
	}

	private String getInputValue() {
		// Returns "" when the field is absent, so getAnswer never returns null from this branch.
		return etAnswer != null ? etAnswer.getText().toString() : "";
	}

	private String getSelectedValue() {
		return listAdapter.getSeletedValue();
	}

	/**
	 * Prefers the selected list label and falls back to the typed text when none is selected; for
	 * example, choosing index 1 returns that reason, while typing clears the selection and returns
	 * the typed text. The adapter must already exist, as set up by a list mode.
	 */
	public String getAnswer() {

		String reason = getSelectedValue();

		LogsPrinter.debugError("_______________select value=" + reason);

		if (TextUtils.isEmpty(reason)) {
			reason = getInputValue();
			LogsPrinter.debugError("_______________input value=" + reason);
		}

		return reason;
	}

	private void setTitle(String title) {
		tvTtile.setText(title);
	}

	/**
	 * Supplies a left handler that hides the dialog, so callers only pass the right-hand action.
	 */
	private void setRightIconClickListener(final View.OnClickListener right) {

		setLeftRightIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderDialog.this.hide();
			}
		}, right);
	}

	/**
	 * The cancel button hides the dialog; the caller's listener goes on the confirm button.
	 */
	private void setCancleAndConfirmClickListener(
			final View.OnClickListener right) {

		setCancleAndConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderDialog.this.hide();
			}
		}, right);
	}

	private void setCancleAndConfirmClickListener(
			final View.OnClickListener left, final View.OnClickListener right) {

		btnCancle.setOnClickListener(left);
		btnConfirm.setOnClickListener(right);
	}

	private void setLeftRightIconClickListener(final View.OnClickListener left,
			final View.OnClickListener right) {

		ivExit.setOnClickListener(left);
		ivOk.setOnClickListener(right);
	}

	/**
	 * Holds the icon, address text and connector line of one inflated route row in showOrderInfo.
	 */
	class OrderInfoViewHolder {
		private ImageView ivPic;
		private TextView tvPath;
		private View vLine;

		OrderInfoViewHolder(View view) {
			ivPic = (ImageView) view.findViewById(R.id.iv_path_pic);
			tvPath = (TextView) view.findViewById(R.id.tv_path_name);
			vLine = view.findViewById(R.id.tv_line_bottom);
		}
	}
	
	
	/**
	 * Receives the clicked index and the selected label from the goods list.
	 */
	public static interface OnDialogItemClickListener {  
	    void onClickListener(int postiton , String value);
	}
	
	
	/**
	 * Receives only the clicked index, used by the no-rush list and the phone list.
	 */
	public static interface  OnNoRushClickListener{
		void onClickListener(int postion);
	}
	
}
