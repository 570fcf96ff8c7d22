package co.braderia.cargo;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.Screen;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.adapter.BackAdapter;
import co.braderia.model.Global;
import co.braderia.model.Order;
import co.braderia.model.OrderDealOutline;
import co.braderia.model.OrderStatus;
import co.braderia.model.PagedCoupon;
import co.braderia.model.TruckUserFile;
import co.braderia.shared.AppService.PostContext;
import co.braderia.shared.AppService.WebServiceCallback;
import co.braderia.shared.CargoService;
import co.braderia.ui.OrderDetailForm;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.bv.BottomView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/*
*货主订单详情（成交以后）（无运单）
*/
public class OrderDealActivity2 extends BaseCargoActivity {
	
	public static final int rate = 1;//去评价
	public static final int done = 2;//查看详情
	public static final int again = 3;//叫下一车
	public static final int chouj = 4;//去抽奖
	public static final int pay = 5;//去支付
	
	boolean fromTrade;
    ImageView image_portrait,ic_location,bad_or_good_truck,bad_or_good_cargo,ic_phone;
    Button btn_miss;
    boolean locToTouSu = false;
    TextView result_head_rushing,retation_truck;
	private TextView tvName, tvTrunk;
	LinearLayout two_rate_content,layout_bottom_bar,ll_pay_fangshi;
	OrderDealOutline mDeal;
	PagedCoupon coupon;
	String mOrderId;
	View view;
    Dialog selectorDialog;
	 WebView web_url; 
	TextView text_title;
	private TextView text_reward;
	String time;
	Button doneToRate;
	LinearLayout my_rate_ll;
    private TextView result_head_biding,my_rate_content,rate_content_truck,txt_msg_warn;
    /**
     * Starts as again and is changed by showDifDeal, doneTRate, choujiang, notMatch and
     * onActivityResult; whichever assignment runs last decides the button's action.
     */
    public int clickFlag = again;
    /**
     * The default 101 matches none of the 5, 7, 8 or 11 branches in showDifDeal, so without a
     * "flags" extra no status-specific setup runs.
     */
    int statusFlag = 101;
    String content = null;
	private int checkedIds;
	 String rewardString = "";
	 /**
	  * Set to true in showDeal when the payment status is 2; alertDone and showDeal then treat the
	  * order as paid. Nothing in this class sets it back to false.
	  */
	 private boolean isPay = false;
	private ArrayList<String> timeList;
	 /**
	  * When true, tapping the location icon offers to add the chosen driver as a frequent driver
	  * instead of the complaint dialog; alertDone leaves the icon alone while this is set.
	  */
	 boolean addFreqTruck=false;
    /**
     * The "mOrderId" extra is required. An empty id shows a message and finishes, so no load is
     * attempted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deal);
        result_head_rushing=(TextView) findViewById(R.id.result_head_rushing);
       mOrderId=getIntent().getExtras().getString("mOrderId");
       if(getIntent().hasExtra("rewardString")){
    	   rewardString = getIntent().getStringExtra("rewardString");
       }
       if(getIntent().hasExtra("fromTrade")){
    	   fromTrade = getIntent().getBooleanExtra("fromTrade", false);
    	   if(fromTrade){
    		   result_head_rushing.setVisibility(View.VISIBLE);
    	   }
       }
       // initView has to run before loadDealById, because the load callback writes into the views
       // bound here.
       initView();
		if(TextUtils.isEmpty(mOrderId))
		{
			showIknownAndFinish("订单不存在");
		}
		else
		{
			loadDealById();
		}
	}
    
    
    
    
    /**
     * Runs after every successful load, before showDeal. The parameter shadows the field of the
     * same name. statusFlag holds a single value, so at most one of the 8, 5, 11 and 7 branches
     * applies, and it can overwrite the pay action chosen for fromTrade.
     */
    private void showDifDeal(String mOrderId) {
    	if(fromTrade){
        	clickFlag = pay;
    		doneToRate.setText("支付");
    	}
	       // The extra is read again on every reload. Its default of 100 is never used, because it
	       // is read only when the extra is present.
	       if (getIntent().hasExtra("flags")) {
			statusFlag = getIntent().getIntExtra("flags", 100);
		}
       // Status 8 sets the icon mode: the frequent-driver action if the shipper's own rating has
       // rateType 0, otherwise the complaint action. It then asks the server whether a lottery is
       // available, and that reply may rewrite the button later.
       if(statusFlag ==8){
    		btn_miss.setVisibility(View.GONE);
    	    if(mDeal !=null&&mDeal.rateDetailEntity !=null && mDeal.rateDetailEntity.rateType == 0){
    	    	addFreqTruck = true;
    	    	ic_location.setImageResource(R.drawable.add_freq_truck);
    	    }else{
    	    	locToTouSu = true;
    		    ic_location.setImageResource(R.drawable.new_waring);
    	    }
			choujiang(mOrderId);
			
		}
		// doneTRate overwrites clickFlag with its third argument, so for flags=5 the button
		// finally holds done: label "已成交，去支付", title "待完成", and a tap opens the payment method
		// sheet.
		if(statusFlag ==5){
    		clickFlag = rate;
			doneTRate("已成交，去支付", "待完成", done, false,false);
    	}
		if(statusFlag ==11){
			clickFlag = again;
			notMatch();
		}
		if(statusFlag ==7){
			clickFlag = done;
			alertDone();
		}
	}
    
    Timer task;
	private void initView() {
		web_url = (WebView) findViewById(R.id.web_order);// 加载url
		web_url.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
		web_url.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		web_url.getSettings().setJavaScriptEnabled(true);
		web_url.requestFocus();
		// 对JS消息框进行处理
		web_url.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// This timer is cancelled in onDestroy.
		task = new Timer();
		retation_truck = (TextView) findViewById(R.id.retation_truck);
		ll_pay_fangshi= (LinearLayout) findViewById(R.id.ll_pay_fangshi);
		text_reward = (TextView) findViewById(R.id.text_reward);
		two_rate_content = (LinearLayout) findViewById(R.id.two_rate_content);
		txt_msg_warn = (TextView) findViewById(R.id.txt_msg_warn);
		my_rate_ll = (LinearLayout) findViewById(R.id.my_rate_ll);
		layout_bottom_bar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
		bad_or_good_truck = (ImageView) findViewById(R.id.bad_or_good_truck);
		bad_or_good_cargo = (ImageView) findViewById(R.id.bad_or_good_cargo);
		ic_phone = (ImageView) findViewById(R.id.ic_phone);
		my_rate_content = (TextView) findViewById(R.id.rate_content_cargo);
		rate_content_truck = (TextView) findViewById(R.id.rate_content_truck);
		btn_miss = (Button) findViewById(R.id.btn_miss);
		text_title = (TextView) findViewById(R.id.text_title);
		image_portrait = (ImageView) findViewById(R.id.image_portrait_truck);
		ic_location = (ImageView) findViewById(R.id.ic_location);
		tvName = (TextView) findViewById(R.id.text_name);
		tvTrunk = (TextView) findViewById(R.id.text_truck);
		tvRate = (TextView) findViewById(R.id.tvRate);
		doneToRate = (Button) findViewById(R.id.doneToRate);
		result_head_biding = (TextView) findViewById(R.id.result_head_biding);
	
		// The listener reads clickFlag at tap time, not when it is registered, so later changes to
		// clickFlag take effect without registering again.
		doneToRate.setOnClickListener(new OnClickListener() {  //订单完成调转（无运单的）

			@Override
			public void onClick(View v) {
				toDoneRate(clickFlag);
			}

		});
		image_portrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				image_port_onclick();
			}
		});
	}
	
	/**
	 * Until a load has filled mDeal.chosenUser, a tap only shows a wait message. After that it
	 * passes the driver's data to TruckProfileActivity as a TruckUserFile in the "file" extra.
	 */
	private void image_port_onclick() {
		 if(mDeal == null || mDeal.chosenUser ==null)
		 {
			 ToastUtils.show(this, "请稍等，司机资料加载中");
		 }
		 else
		 {
		 Intent intent = new Intent(OrderDealActivity2.this,
				 TruckProfileActivity.class);
		TruckUserFile file = new TruckUserFile();
		file.setBadOrGood(mDeal.chosenUser.newRateing);
		// Photo paths are the fixed host prefix plus the values stored under the "Portrait" and
		// "Truck" keys of the driver's photo map.
		file.setTruckerPhotoPath("http://photo2.freight.example/"
					+ mDeal.chosenUser.photos.get("Portrait"));
		file.setTruckPhotoPath("http://photo2.freight.example/"
					+ mDeal.chosenUser.photos.get("Truck"));
		file.setTruckUserName(mDeal.chosenUser.name);
		file.setTruckUserTruckNo(mDeal.chosenUser.truckNo);
		file.setTruckUserType(mDeal.chosenUser.truckType);
		file.setTruckUserId(mDeal.chosenUser.ID);
		file.setTruck_verified(mDeal.chosenUser.verified);
		intent.putExtra("file", file);
		startActivity(intent);
		 }
	}
	
	/**
	 *按支付方式进入评价页面：现金支付传1，收货人付传2，其他传3。
	 */
	private void paytoRate(){
		int poi;
			if(mDeal.pay.getPayType()==1) //现金支付
				poi=1;
			else if(mDeal.pay.getPayType()==2){ //收货人支付
				poi=2;
				  
			}
			else{
				poi=3;
			}
		// Request code 10009 makes onActivityResult reload the deal when the rating screen
		// returns. This method reads mDeal.pay, so it expects a loaded payment record.
		Intent intent=new Intent(OrderDealActivity2.this,PayToRateActivity.class);
		intent.putExtra("position", poi);
		intent.putExtra("mDeal", mDeal);
        intent.putExtra("fromH", true);
		startActivityForResult(intent, 10009);
	}
	/*
	 *显示底部弹框，支付方式（在线支付，现金支付etc）
	 */
	private void showMsgDialog() {//订单完成以后
		timeList = new ArrayList<String>();
		timeList = initMsgDL(timeList);
		final BottomView bv = new BottomView(this,
				R.style.ActionSheetDialogStyle, R.layout.back_list);
		final ListView lv_menu_list = (ListView) bv.getView().findViewById(R.id.lvBack);
		TextView tvCancel = (TextView) bv.getView().findViewById(R.id.tv_cancel_add_goods);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bv.dismissBottomView();
			}
		});

		bv.setAnimation(R.style.BottomToTopAnim);
		BackAdapter adapter = new BackAdapter(this,timeList);
		// The list height is 45dp per row, capped at two thirds of the screen height minus 24dp.
		// For example, 3 rows at density 2 give 270px; on a 1920px screen the cap is (1920-48)*2/3
		// = 1248, so the list wraps its content.
		int viewHieght = dataManager.dipToPixels(timeList.size() * 45);
		int screenHieght = Screen.getInstance().heightPixels
				- dataManager.dipToPixels(12) * 2;
		LayoutParams params = lv_menu_list.getLayoutParams();
		if (viewHieght > screenHieght * 2 / 3) {
			params.height = screenHieght * 2 / 3;
			lv_menu_list.setLayoutParams(params);
		} else {
			params.height = LayoutParams.WRAP_CONTENT;
		}
		lv_menu_list.setAdapter(adapter);
		bv.showBottomView(true);
		lv_menu_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows follow the order of the done_list array. Row 0 goes straight to online
				// payment with request 10009. Rows 1 and 2 pass their position to getCoupon as the
				// payment kind. Any tap closes the sheet.
				if (position == 0) {//在线支付
					Intent intent = new Intent(OrderDealActivity2.this,OnlinePayActivity.class);
					intent.putExtra("mDeal", mDeal);
					intent.putExtra("position", position);
					startActivityForResult(intent, 10009);
				}else if(position ==2){//本地已支付
					getCoupon(2);//本地已支付，拉取本地代金券,先判断是否存在代金券
				}else if(position==1){
					getCoupon(1);//本地现金支付，先判断是否存在代金券
				}
				bv.dismissBottomView();
			}
		});
	} 
  
	/**
	 * Checks the coupon count before a local payment. If TotalCoupons is above zero, it opens
	 * OnlinePayActivity with the same position and finishes this screen, so no result comes back
	 * here. Otherwise it continues with local_pay. A JSON error only prints the stack trace, and
	 * the loading dialog is already dismissed at that point.
	 */
	private void getCoupon(final int position) {
		dialogTools.showModelessLoadingDialog();
		CargoService.GetPagedCoupon(this,0,1).invoke(new WebServiceCallback() {
			
			@Override
			public boolean onSuccess(PostContext postContext) {
			   JSONObject object=(JSONObject) postContext.data;
				dialogTools.dismissLoadingdialog();
				try {
					 int total_count= object.getInt("TotalCoupons");//代金券数量
					   if(total_count>0){
						Intent intent = new Intent(OrderDealActivity2.this,OnlinePayActivity.class);
						intent.putExtra("mDeal", mDeal);
						intent.putExtra("position", position);
						startActivity(intent);
						finish();
					}
					   else{//呼叫本地支付
						   local_pay(position);
					   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
			
			@Override
			public boolean onFailure(PostContext postContext) {
				dialogTools.dismissLoadingdialog();
				return false;
			}
		});
	}
	/**
	 * Records a local payment of kind position (1 or 2 from the sheet) for mDeal.ID. ErrCode 0
	 * shows a success toast, opens PayToRateActivity and finishes this screen. Any other reply,
	 * including one with no ErrCode, toasts the server's ErrMsg with "--" appended.
	 */
	private void local_pay(final int position) {
		dialogTools.showModelessLoadingDialog();
		CargoService.createOutlinePay(this, mDeal.ID, position).invoke(new WebServiceCallback() {
			@Override
			public boolean onSuccess(PostContext postContext) {
				final JSONObject object=(JSONObject) postContext.data;
				dialogTools.dismissLoadingdialog();
				try {
					if(object.has("ErrCode") && object.getInt("ErrCode") ==0){
						//提示支付成功，去评价
						mHandler.post(new Runnable(){
						@Override
						public void run() {
						ToastUtils.show(OrderDealActivity2.this, "您已成功支付该订单");
						Intent intent = new Intent(OrderDealActivity2.this,PayToRateActivity.class);
						intent.putExtra("mDeal", mDeal);
						intent.putExtra("position", position);
						startActivity(intent);
						finish();
					}
					});
				
					}
					else{
						//提示ErrMsg
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								try {
									// If ErrMsg is missing, the JSONException is caught here, so
									// nothing is shown.
									ToastUtils.show(OrderDealActivity2.this,object.getString("ErrMsg")+"--");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
				
						});
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
			
			@Override
			public boolean onFailure(PostContext postContext) {
				// The failure path dismisses the loader and shows its toast from the posted
				// runnable on the main thread.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
				  dialogTools.dismissLoadingdialog();
				  ToastUtils.show(OrderDealActivity2.this, "请确认");	
					}
				});
				return false;
			}
		});
	}
	/**
	 * Appends the resource entries in their declared order to the given list and returns that same
	 * list; the row positions in showMsgDialog depend on this order.
	 */
	private ArrayList<String> initMsgDL(ArrayList<String> listStr) {
		String[] done_list=getResources().getStringArray(R.array.done_list);
		for (int i = 0; i < done_list.length; i++) {
			listStr.add(done_list[i]);
		}
		return listStr;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       if(resultCode ==1212){
		clickFlag = again;
		String orderid=mOrderId;
		loadDealById();
		choujiang(orderid);
       }
       if(requestCode==1212){
    	     clickFlag = again;
  	         String orderid=mOrderId;
  	         loadDealById();
  		     choujiang(orderid);
       }
       if(requestCode==10009){
    	  loadDealById();
       }
       
	}  
	/**
	 * Does nothing without a payment record, or unless the order is paid or the intent status is
	 * 5, 7 or 8. Otherwise it shows the payment method line and switches the location icon to
	 * complaint mode.
	 */
	private void alertDone() {
		if(mDeal.pay!=null&&(isPay||statusFlag ==5 || statusFlag == 7|| statusFlag == 8)){
		 ll_pay_fangshi.setVisibility(View.VISIBLE);
		if(mDeal.pay.getPayType() == 1){//现金支付
		  text_reward.setVisibility(View.VISIBLE);
          // Amounts are formatted to two decimals with US symbols and parsed back, which rounds
          // them. Concatenation then prints the double, so an order cost of 30 shows as
          // "现金支付(已支付30.0元)" whenever the coupon amount is not zero.
          DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
          double dc=Double.parseDouble(df.format(mDeal.pay.getCouPonCost()));//代金券代金金额
          double dr=Double.parseDouble(df.format(mDeal.pay.getOrderCost()));//在线支付金额
		      if(dc==0)
			   text_reward.setText("现金支付");
		      else
		       text_reward.setText("现金支付(已支付"+dr+"元)");
		}
		else if(mDeal.pay.getPayType() == 2){//收货人付
			DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
	        double dc=Double.parseDouble(df.format(mDeal.pay.getCouPonCost()));//代金券代金金额
	        double dr=Double.parseDouble(df.format(mDeal.pay.getOrderCost()));//在线支付金额
		  if(dc==0)
		      text_reward.setText("收货人付");
		   else
			text_reward.setText("收货人付"+"(已支付"+dr+"元)");
			 text_reward.setVisibility(View.VISIBLE);
		}
		else {
			  text_reward.setVisibility(View.VISIBLE);
			  DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		      String d1=df.format(mDeal.pay.getOrderCost());//在线支付
		      String d2=df.format(mDeal.pay.getCouPonCost());//代金券代金金额
		       // The savings shown is the smaller of the two raw amounts. For example, an order
		       // cost of 20 and a coupon of 50 give "在线支付20.00元(代金券省20.0元)".
		       if(Double.parseDouble(d1)<Double.parseDouble(d2))
		        text_reward.setText("在线支付"+d1+"元(代金券省"+mDeal.pay.getOrderCost()+"元)");
		        else
		        text_reward.setText("在线支付"+d1+"元(代金券省"+mDeal.pay.getCouPonCost()+"元)"); 
		}
           // A paid order turns the button into rate. flag_cj is passed so that, once a lottery
           // has been found, the web page keeps replacing the button.
           if(isPay){
        	   doneTRate("评价", "待评价", rate, false, flag_cj);
        	   }
    	   locToTouSu=true;
    	   btn_miss.setVisibility(View.GONE);
			 if (!addFreqTruck) {
					ic_location.setImageResource(R.drawable.new_waring);
				}
       }
	}
	
	/**
	 * Each successful load replaces mDeal with a new OrderDealOutline. On a failed call, on null
	 * data or on an error code without a message, the screen stays as it was and shows nothing.
	 */
	void loadDealById()
	{
		CargoService.getNewOrderDeal(this,mOrderId).invoke(new WebServiceCallback(){

			@Override
			public boolean onSuccess(PostContext postContext) {
			
				if(postContext.data != null)
				{
					final JSONObject object=(JSONObject) postContext.data;
					try {
						
						// On success, ErrMsg carries the value kept in time, and Data carries the
						// deal body.
						if(object.has("ErrCode") && object.getInt("ErrCode") ==0)
						{
						JSONObject object1 = object.getJSONObject("Data");
		                time=	object.getString("ErrMsg");
						mDeal = new OrderDealOutline();
						mDeal.fromJson(object1);
						mHandler.post(new Runnable(){

							@Override
							public void run() {
								// A rewardString from the intent is used only when the server's
								// deal has none.
								if(StringUtils.isEmpty( mDeal.rewardString)&&StringUtils. isNotEmpty(rewardString)){
									mDeal.rewardString=rewardString;
							   }
								if(mDeal.status.equals(OrderStatus.Chosen)){
									retation_truck.setVisibility(View.VISIBLE);
									}
								// showDifDeal must run first: it sets statusFlag and addFreqTruck,
								// and alertDone (called from showDeal) reads both.
								showDifDeal(mOrderId);
								showDeal(time);
								
							}
						});
						}
						else
						{
							// Only a non-empty ErrMsg is shown as a toast.
							if(object.has("ErrMsg") && !StringUtils.isEmpty(object.getString("ErrMsg")))
							{
								final String msg = object.getString("ErrMsg");
								mHandler.post(new Runnable(){

									@Override
									public void run() {
										ToastUtils.show(OrderDealActivity2.this, msg);
									}
									
								});
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				}
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				return true;
			}});
	}
	/**
	 * Cancels the timer created in initView once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		task.cancel();
		finish();
	}
    
	private TextView tvRate;
	/**
	 * Fills the screen from mDeal. It expects mDeal.invar and mDeal.status to be set, because both
	 * are read without null checks.
	 */
	void showDeal(String time)
	{
		// Payment status 2 marks the order as paid before the rest runs, so the isPay check
		// further down shows the ratings.
		if (mDeal.pay != null&&mDeal.pay.getPayStatus()==2)
		{
			isPay = true;
			alertDone();
		}
	   // Default and owner-priced orders hide the bidding header; bidding and composite orders
	   // show it.
	   switch(mDeal.invar.orderType){
	    case Default:
	    case OwnerPricing:
	    	findViewById(R.id.result_head_biding).setVisibility(View.GONE);
	    	break;
	    case Biding:
	    case Composite:
	    	findViewById(R.id.result_head_biding).setVisibility(View.VISIBLE);
	    	break;
	   }
	   
	   // OrderDetailForm fills the path list, cost, value-added services, time and truck type
	   // sections from the order's invar.
	   OrderDetailForm form = new OrderDetailForm(this, mDeal.invar);
	   form.previewPath(R.id.list_nodes);
	   form.previewCost();
	   form.previewValueAdd();
	   form.previewTime();
	   form.previewTruckType();
	   
	   // The portrait path is the photo host plus the "Portrait" key, passed through
	   // ServerUrl.route before ImageLoader displays it.
	   if(mDeal.chosenUser!=null){//选定司机
		   image_portrait.setClickable(true);
   		    String path = "http://photo2.freight.example/" + mDeal.chosenUser.getPhotos().get("Portrait");
			ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(path), image_portrait);
			tvName.setText(mDeal.chosenUser.name);
			tvTrunk.setText(mDeal.chosenUser.truckType + " " + mDeal.chosenUser.truckNo);
		   result_head_biding.setText("您已选定"+mDeal.chosenUser.name+"运送您的货物");
	   }
       if(mDeal.chosenUser!=null && !StringUtils.isEmpty(mDeal.chosenUser.newRateing))
       {
		   tvRate.setText("好评数:"+ mDeal.chosenUser.newRateing);
       }
	   if(isPay){//完成后（已支付）
		     displayRate();
	   }
	   // The second line names who ended the deal: rewardString "1" adds nothing, "2" adds driver
	   // operation, and anything else adds system operation, including null or non-numeric values
	   // that parseReward turns into 0.
	   if(mDeal.status.equals(OrderStatus.Mismatched)){//未成交
		   txt_msg_warn.setVisibility(View.VISIBLE);
		   if(parseReward(mDeal.rewardString)==1)
		     txt_msg_warn.setText("该订单因"+mDeal.mismatchReason+"而未成交"+"\n");
		   else if(parseReward(mDeal.rewardString)==2)
		       txt_msg_warn.setText("该订单因"+mDeal.mismatchReason+"而未成交"+"\n"+"司机操作");
		   else
			   txt_msg_warn.setText("该订单因"+mDeal.mismatchReason+"而未成交"+"\n"+"系统操作");
	   }
	   
	}
	
	/**
	 * Any string that is not an int, including null, since Integer.parseInt throws
	 * NumberFormatException for null, gives 0.
	 */
	private int parseReward(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	 /**
	  * pay is tested in its own if before the else-if chain, so pay and done both open the payment
	  * method sheet.
	  */
	 private void toDoneRate(int flag) {
		 if(flag==pay)//去支付
			showMsgDialog();
		// again opens the main cargo screen and finishes this one.
		if(flag==again){//综合界面
			startActivity(new Intent(OrderDealActivity2.this,CargoMainActivity.class));
			finish();
		}
		else if(flag==rate)
			paytoRate();
	    else if(flag==done)
	    	showMsgDialog();
	    else if(flag==chouj){//抽奖
	    	Intent intent =new Intent(OrderDealActivity2.this, BrowserActivity.class);
			intent.putExtra("title", "   　抽奖活动");
			intent.putExtra("flag", true);
			intent.putExtra("orderid",mOrderId);
			// The lottery page gets the order id, the current user id and usertype 1. Request code
			// 1212 makes onActivityResult reload and check the lottery again.
			intent.putExtra("Uri", "http://203.0.113.10/Beta/150416/app/1.0/activity2/index.html?orderid="+mOrderId+"&userid="+Global.user.ID+"&usertype="+1);	 
			startActivityForResult(intent, 1212);
	     }
	}
    /*
     * 显示评价内容
     */
	private void displayRate(){
		if(mDeal.pay.getPayType() == 1){//现金支付
		  ll_pay_fangshi.setVisibility(View.VISIBLE);
		  text_reward.setVisibility(View.VISIBLE);
		  my_rate_ll.setVisibility(View.VISIBLE);
          // For cash payments, an order cost of exactly 0.0 shows the plain label. Otherwise it
          // shows both the rounded paid amount and the rounded coupon amount.
          if(mDeal.pay.getOrderCost()==0.0)
			   text_reward.setText("现金支付");
          else {
        	  DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        	  double dc=Double.parseDouble(df.format(mDeal.pay.getCouPonCost()));//代金券代金金额
              double dr=Double.parseDouble(df.format(mDeal.pay.getOrderCost()));//在线支付金额
   	   text_reward.setText("现金支付"+dr+"元(代金券省"+dc+"元)");
		}
		}
		else if(mDeal.pay.getPayType() == 2){//收货人付
			 ll_pay_fangshi.setVisibility(View.VISIBLE);
			text_reward.setVisibility(View.VISIBLE);
			my_rate_ll.setVisibility(View.VISIBLE);
			// Casting to int truncates, so a coupon amount of 0.6 counts as zero and shows only
			// the plain label.
			int i=(int)mDeal.pay.getCouPonCost();
		    if(i!=0) //代金券金额
		      text_reward.setText("收货人付"+"(发货人已付"+mDeal.pay.getCouPonCost()+"元)");
		     else
		      text_reward.setText("收货人付");
		}
		else {
			 ll_pay_fangshi.setVisibility(View.VISIBLE);
			  text_reward.setVisibility(View.VISIBLE);
			  my_rate_ll.setVisibility(View.VISIBLE);
			  // Unlike the other formats here, this one uses the default locale's symbols. It sums
			  // the online, account and coupon amounts; for example 10 + 5 + 3 gives "18.00".
			  DecimalFormat df = new DecimalFormat("#.00");
		      String d1=df.format(mDeal.pay.getOnlineCost()+mDeal.pay.getAccountCost()+mDeal.pay.getCouPonCost());//在线支付
		        text_reward.setText("在线支付"+d1+"元(代金券省"+mDeal.pay.getCouPonCost()+"元)"); 
		}
		// The shipper's own rating uses the good icon when rateType is 0 and the bad icon for any
		// other value. Having a rating also triggers a lottery check.
		if( mDeal.rateDetailEntity != null){//显示我的评价内容
			two_rate_content.setVisibility(View.VISIBLE);
			my_rate_ll.setVisibility(View.VISIBLE);
			if( mDeal.rateDetailEntity.rateType==0)
			   bad_or_good_cargo.setImageResource(R.drawable.new_good_on);
			else
			   bad_or_good_cargo.setImageResource(R.drawable.new_bad_on);
			 my_rate_content.setText(mDeal.rateDetailEntity.rateContent);
			 choujiang(mOrderId);//查看是否抽奖
	       }
		else
		  bad_or_good_cargo.setVisibility(View.GONE);
		// Without a driver rating, the driver icon is hidden and a not-yet-rated text is shown.
		if(mDeal.rateDetailOther!=null){//显示司机的评价内容
			if(mDeal.rateDetailOther.rateType==0)
			  bad_or_good_truck.setImageResource(R.drawable.new_good_on);
			else 
			  bad_or_good_truck.setImageResource(R.drawable.new_bad_on);
			rate_content_truck.setText(mDeal.rateDetailOther.rateContent);
		}
		else{
		  bad_or_good_truck.setVisibility(View.GONE);
		  rate_content_truck.setText("司机暂未评价");
		}
	  }
	/**
	 * Set once a lottery chance is found; alertDone passes it on so that later refreshes keep the
	 * lottery web page in place of the button.
	 */
	boolean flag_cj=false;
	/**
	 * Sets clickFlag right away but changes the views later on the main thread. If the label
	 * contains "抽奖" or chouj is true, the web page replaces the button. Otherwise the button is
	 * shown with the given label and title, and done is ignored.
	 */
	private void doneTRate(final String done,final String title,int flag,final boolean dismiss,final boolean chouj){//订单完成
		clickFlag = flag;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
					if(dismiss)
						btn_miss.setVisibility(View.GONE);
					  if(done.contains("抽奖"))
					    preChouj();
					else if(chouj)
					    preChouj();
					    else{
					     changBtnWeb();
					     doneToRate.setText(done);
					     text_title.setText(title);
					    }
			}
		});
	}
	/**
	 * Hides the button and loads the finish page whose base URL is stored under "OrderFinishUrl".
	 * The query adds the phone number, usertype 1, clienttype 2, the stored city, the app version,
	 * the user id and the deal id.
	 */
	private void preChouj() {
		doneToRate.setVisibility(View.GONE);
		web_url.setVisibility(View.VISIBLE);
		String url=dataManager.readUnencryptData("OrderFinishUrl")+"?phonenumber="
						+Global.user.phoneNumber+"&usertype=1&clienttype=2"+"&city="+
					dataManager.readUnencryptData("current_city")
					+"&appversion=" + CargoApp.versionName + "&userid=" + Global.user.ID + "&orderid="
					+ mDeal.ID;
		web_url.loadUrl(url);
		//js调用native方法
		   web_url.addJavascriptInterface(new Object() {  
		       @JavascriptInterface 
		        public void toChouj(String url) {  //抽奖
		    	    Intent intent =new Intent(OrderDealActivity2.this, BrowserActivity.class);
					intent.putExtra("title", "   　抽奖活动");
					intent.putExtra("flag", true);
					intent.putExtra("Uri", url);
					startActivityForResult(intent,122);
		        }
		    }, "demo"); 
	}
	/**
	 * Undoes preChouj: shows the button and hides the web view.
	 */
	private void changBtnWeb() {
		doneToRate.setVisibility(View.VISIBLE);
		web_url.setVisibility(View.GONE);
	}
	
	/**
	 * Asks the server whether this order earns a lottery chance. A reply without ErrCode, or a
	 * failed call, leaves the screen unchanged.
	 */
	private void choujiang(String mOrderId) {
		CargoService.checkChouJ(this, mOrderId).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				JSONObject jsonObject=(JSONObject) postContext.data;	
				try {
					if(jsonObject.has("ErrCode")){
					// ErrCode is read as a string and parsed, so a value that is not an integer
					// throws NumberFormatException.
					int code=Integer.parseInt(jsonObject.getString("ErrCode"));
					final String errMsg=jsonObject.getString("ErrMsg");
						LogUtil.i("code", code+errMsg);
						// Code 0 means a chance exists. doneTRate sets clickFlag to rate
						// synchronously, then the assignment below changes it to chouj; the web
						// page shows because chouj is true.
						if(code==0){
							mHandler.post(new Runnable() {
								@Override
								public void run() {
								doneTRate("恭喜您获得1次抽奖机会,立即去抽奖>",
											"已完成", 
											 rate, false,true);
								flag_cj=true;
								txt_msg_warn.setVisibility(View.GONE);
								doneToRate.setTextSize(16);
								btn_miss.setVisibility(View.GONE);
							    clickFlag = chouj;
								}
							});
						}
						else if(code==-99){
							mHandler.post(new Runnable(){
							@Override
							public void run() {
							btn_miss.setVisibility(View.GONE);
							text_title.setText("已完成");
							 doneToRate.setText("继续叫车");
							 preChouj();
						}
					});
						}
						else{
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Any other code ends the flow: the button continues calling
									// and the warning text is hidden.
									clickFlag = again;
									text_title.setText("已完成");
									btn_miss.setVisibility(View.GONE);
									 ((TextView)findViewById(R.id.txt_msg_warn)).setVisibility(View.GONE);
									 doneToRate.setText("继续叫车");
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
			
			@Override
			public boolean onFailure(PostContext postContext) {
				return false;
			}
		});
	}

	/**
	 * The icon has three modes, checked in this order: frequent driver, complaint, and otherwise
	 * the truck location map. The map mode passes the driver id, the phone number, the start and
	 * destination coordinates, the truck type and the distance. Any exception while building that
	 * intent is only printed.
	 */
	public void onClick_truckLocation(View v)
	{
		if(addFreqTruck){
			final AlertDialog dialog=new AlertDialog(this);
			dialog.builder();
			dialog.setMsg2("是否将"+mDeal.chosenUser.getName()+"加为常用司机？");
			dialog.setMsg("(添加常用司机后可直接向其下单)");
			dialog.setTitle("提示:");
			dialog.setPositiveButton("是", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addFreqTrucks();
				}
			});
			dialog.setNegativeButton("否", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dissMiss();
				}
			});
			dialog.show();
		}
		else if(locToTouSu){
		    // The dialog cannot be cancelled. Dial opens the dialer with the complaint number and
		    // finishes this screen; cancel just closes it.
		    new AlertDialog(OrderDealActivity2.this).builder()
				.setCancelable(false).setTitle("是否投诉该司机")
				.setMsg("投诉电话：4001234567").setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
					}).setPositiveButton("拨打", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent callIntent = new Intent();
							callIntent.setAction("android.intent.action.DIAL");
							callIntent.setData(Uri
									.parse("tel:4001234567"));
							startActivity(callIntent);
							finish();
						}
				}).show();
	    }
		else if(mDeal != null)
		{
			try {
				startActivity(new TruckLocationActivity.Input(OrderDealActivity2.this).put(mDeal.chosenUser.ID,mDeal.phoneNumber,
						mDeal.invar.getStart().latitude,
						mDeal.invar.getStart().longitude,
						mDeal.invar.getDestination().latitude,
						mDeal.invar.getDestination().longitude, 
						mDeal.chosenUser.truckType,
						mDeal.invar.distance
						));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Marks the chosen driver as a frequent driver. The result is the boolean "d" in jsonResp; any
	 * exception while reading it leaves flag false, which shows the failure toast.
	 */
	private void addFreqTrucks() {
			dialogTools.showModelessLoadingDialog();
			CargoService.setFreqTruck(OrderDealActivity2.this, mDeal.chosenUser.ID, true).invoke(
					new WebServiceCallback() {

						@Override
						public boolean onSuccess(
								PostContext postContext) {
							Boolean flag = false;
							try {
								flag = postContext.jsonResp.getBoolean("d");
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialogTools.dismissLoadingdialog();
							refreshAddTruckView(flag);
							return false;
						}

						@Override
						public boolean onFailure(
								PostContext postContext) {
							dialogTools.dismissLoadingdialog();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									showIknow("添加常用司机失败");
								}
							});
							return false;
						}
					});
	}
	/**
	 * Success shows a dialog and failure shows a toast; both are posted to the main thread.
	 */
	private void refreshAddTruckView(final Boolean flag) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (flag) {
					AlertDialog alertDialogUtils=new AlertDialog(OrderDealActivity2.this);
					alertDialogUtils.builder();
					alertDialogUtils.setTitle("添加常用司机成功",true);
					alertDialogUtils.setPositiveButton("知道了", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					alertDialogUtils.show();
				} else {
					Toast.makeText(OrderDealActivity2.this, "添加常用司机失败",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Like the back key, the title action opens the order list and finishes, instead of returning
	 * to the previous screen.
	 */
	@Override
	public void onClick_titleAction(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, OrderListActivity.class);
		startActivity(intent);
        finish();
	}

 /**
  * Asks why the deal did not happen. The chosen radio id is kept in the checkedIds field, so it
  * stays set across later openings of the dialog.
  */
 public void onClick_mismatch(View v)
 {
	 final View view = LayoutInflater.from(this).inflate(R.layout.deal_not_completed, null);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.reDoSend);
		final EditText other_reason_content = (EditText) view.findViewById(R.id.other_reason_content);
		   RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.deal_not_match);
		   radioGroup.setOnCheckedChangeListener(
				   new RadioGroup.OnCheckedChangeListener(){
					   @Override
					   public void onCheckedChanged(RadioGroup group, int checkedId) {
						   checkedIds = checkedId;
					   }
				   }
				   );
		new Builder(this).setTitle("未成交原因:").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText text = (EditText) view.findViewById(R.id.other_reason_content);
						 // With no radio selected, confirming closes the dialog and sends nothing.
						 if(checkedIds !=0)
						 {
							 RadioButton rb =(RadioButton) view.findViewById(checkedIds);
							 // The other-reason option uses the typed text. If it is empty, a
							 // toast is shown and the return skips the request.
							 if(checkedIds==R.id.other_reason)
							 {
								 content = other_reason_content.getText().toString().trim();
								 if(StringUtils.isEmpty(content))
								 {
							   Toast.makeText(OrderDealActivity2.this, "请填写未成交原因", Toast.LENGTH_LONG).show();
							   return;
								 }
							  }
							else
							  content = rb.getText().toString();
							dialogTools.showModelessLoadingDialog();
							// Only ErrCode 0 acts. Any other code, or null data, only dismisses
							// the loader.
							CargoService.setMismatchReason(OrderDealActivity2.this, mOrderId, content).invoke(new WebServiceCallback() {
								@Override
								public boolean onSuccess(PostContext postContext) {
				                  dialogTools.dismissLoadingdialog();
				                  if(postContext.data !=null)
				                  {
									JSONObject object=(JSONObject) postContext.data;
									try {
										if(object.has("ErrCode") && object.getInt("ErrCode") ==0)
										{
											mHandler.post(new Runnable(){
											@Override
											public void run() {
												// With resend unchecked, the order is marked as not
												// completed here, with a shipper-operation note.
												if(!checkBox.isChecked()){
													Toast.makeText(OrderDealActivity2.this, "提交成功", Toast.LENGTH_LONG).show();
											     notMatch();
											     txt_msg_warn.setVisibility(View.VISIBLE);
												 txt_msg_warn.setText("该订单因"+content+"而未成交"+"\n"+"货主操作");
												 txt_msg_warn.setTextSize(18);
												}else{//重新发起
													// With resend checked, a new Order is built with the
													// same route and deal cost, status Created and a
													// null ID. It is opened in ChooseRushingActivity and
													// this screen finishes.
													Order order = new Order();
													order.invar = mDeal.invar;
													order.status = OrderStatus.Created;
													order.dealCost = mDeal.dealCost;
													order.ID = null;
													startActivity(new Intent(OrderDealActivity2.this,ChooseRushingActivity.class).putExtra("Order", order));
													finish();
												}
											}
										});
									  }
									} catch (JSONException e) {
										e.printStackTrace();
									}
								  }
									return true;
								}
								
								@Override
								public boolean onFailure(PostContext postContext) {
									dialogTools.dismissLoadingdialog();
									return false;
								}
							});
						 }//end if(checkedIds !=0)
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	} 
	/**
	 * Puts the screen in not-completed mode: the button continues calling, the icon switches to
	 * complaint mode, and the mismatch button is hidden.
	 */
	private void notMatch() {
		 clickFlag = again;
		 locToTouSu=true;
		 ic_location.setImageResource(R.drawable.new_waring);
		 btn_miss.setVisibility(View.GONE);
		 doneToRate.setText("继续叫车");
		 text_title.setText("未成交"); 
		 doneToRate.setTextSize(16);
	}
	@Override
	protected void onResume() {
		super.onResume();
  
	}
	/**
	 * Dialing happens only after CreateCargoDealLog for this order returns ErrCode 0. Any other
	 * code shows a network error toast, and a failed call shows nothing.
	 */
	public void onClick_contact(View v) {
		if(mDeal != null && mDeal.chosenUser != null && mDeal.chosenUser.phoneNumber != null)
		{
			dialogTools.showModelessLoadingDialog();
			CargoService.CreateCargoDealLog(this,mOrderId).invoke(new WebServiceCallback(){
				@Override
				public boolean onSuccess(PostContext postContext) {
					dialogTools.dismissLoadingdialog() ;
					JSONObject object = (JSONObject)postContext.data;
					try {
						if(object.has("ErrCode") && object.getInt("ErrCode") == 0)
						{
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									startActivity(new Intent(Intent.ACTION_DIAL,
											Uri.parse("tel:" + mDeal.chosenUser.phoneNumber)));
								}});
							
						}
						else
						{
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									ToastUtils.show(OrderDealActivity2.this, "网络异常，请稍后重试");
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}

				@Override
				public boolean onFailure(PostContext postContext) {
					return false;
				}} );
		} else {
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(this, "正在获取电话号码。稍后重试", 0).show();
		}
	}

	/**
	 * The back key is consumed (returns true): it opens the order list and finishes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, OrderListActivity.class);
			startActivity(intent);
	        finish();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Appends each byte's signed decimal value with no separator, so {1, -2} gives "1-2".
	 */
	public static String getString(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
	}
}
