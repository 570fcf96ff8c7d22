/*
 * Screen where the user waits for drivers' bids on one order and picks one. It starts from either
 * an Order or an order ID in the intent. An order without an ID is created on the server first,
 * and an ID alone is loaded. After that, a TimerContext polls the order's dynamic state and ticks
 * a local countdown. Each poll result is parsed into mDynamic and applied on mHandler by
 * updateDynamic, which lists bids while the status is Choosing. It stops polling on Chosen,
 * Completed, Cancelled or Expired, and leaves the screen on all but Completed. Tapping a bid sends
 * the choice, and the reply goes through that same update path.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.StringUtils;
import co.braderia.model.Order;
import co.braderia.model.OrderDynamic;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Diagnostic;
import co.braderia.ui.DTFormatter;
import co.braderia.ui.OrderDetailForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseBidingActivity extends BaseCargoActivity {
    /**
     * Wraps a result intent so callers can read the extras this screen sets, such as
     * "OrderToReplay" from onClick_replay.
     */
    public static Output parseResult(Intent intent){
        return new Output(intent);
    }

    /**
     * Builds the launching intent. put(Order) stores the order and its ID; put(String) stores only
     * the ID, so the screen loads the order itself.
     */
    public static class Input extends InputMakerBase{
        public Input(Context thisActivity) {
            super(new Intent(thisActivity, ChooseBidingActivity.class));
        }
        public Intent put(Order order){
            return data.putExtra("Order",order).putExtra("OrderId", order.ID);
        }
        public Intent put(String orderId){
            return data.putExtra("OrderId", orderId);
        }
    }
    static class Output extends OutputParserBase{
        public Output(Intent intent) {
            super(intent);
        }
        public String getOrderToOpenDetail(){
            return data.getStringExtra("OrderToOpenDetail");
        }
        public Order getOrderToReplay(){
            return data.getParcelableExtra("OrderToReplay");
        }
    }

	/**
	 * Runs two schedules on one java.util.Timer that ticks every intervalPeriod ms: a poll of the
	 * order dynamic when nextGet has passed, and a countdown tick when nextCountdown has passed.
	 * The timer thread only posts runnables to mHandler, so requests and view updates start from
	 * there.
	 */
	class TimerContext{
		public static final double countDownSeconds = 1;
		 
		/**
		 * Poll delays in seconds: 7 after a normal poll, 15 after a failed one.
		 */
		public static final long getPushSeconds = 7;
		public static final long getPushSecondsIfFailure = 15;
		public static final long intervalPeriod = 1000L;
		
		/**
		 * Deadlines in epoch milliseconds. Because they start at 0, the first tick after start
		 * runs both a poll and a countdown tick.
		 */
		public long nextGet = 0;
		public long nextCountdown = 0;
		
		public void resetPush(){
			// Example: with now = 1,000,000 ms, nextGet becomes 1,007,000; resetPushFailure would
			// give 1,015,000.
			nextGet = new Date().getTime() + getPushSeconds * 1000;
		}
		public void resetPushFailure(){
			nextGet = new Date().getTime() + getPushSecondsIfFailure * 1000;
		}
		public void resetCountdown(){
			nextCountdown = new Date().getTime() + (long)(countDownSeconds * 1000);
		}
		
		public Timer mTimer;
		/**
		 * Also works when start was never called, since mTimer is checked for null. Zeroing the
		 * deadlines makes a later start poll at once.
		 */
		public void stop(){
			if(mTimer != null) mTimer.cancel();
			mTimer = null;
			nextGet = 0;
			nextCountdown = 0;
		}
		
		/**
		 * Creates a new Timer on every call and keeps only the latest in mTimer, which is the only
		 * one stop can cancel.
		 */
		public void start(){
			mTimer = new Timer();
			mTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					long now = new Date().getTime();
					// resetPush runs here on the timer thread before posting, so the following
					// ticks do not post another poll while this one is queued.
					if(now > nextGet){
					    resetPush();
					    mHandler.post(mGetDynamic);
					}
					if(now > nextCountdown){
						resetCountdown();
						mHandler.post(mCountdown);
					}
				}
			},10,intervalPeriod);
		}
	}
	
    Order mOrder = null;
    OrderDynamic mDynamic = null;
    /**
     * mOrderId is the ID used for polling, cancelling and choosing; mOrder can be null while an
     * order is loaded by ID.
     */
    String mOrderId = null;
    ListView mList;
    private TextView text_promptInfo;
	TimerContext mTimerContext;
	
	@Override
	protected boolean parseIntent(Intent intent){
		if(intent.hasExtra("Order")){
			mOrder = intent.getParcelableExtra("Order");
			if(mOrder != null) mOrderId = mOrder.ID;
		}else if(intent.hasExtra("OrderId")) {
			mOrderId = intent.getStringExtra("OrderId");
			mOrder = null;
		}else{
			return false;
		}
		return true;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_choose_biding);
        mList = (ListView) findViewById(R.id.list_biding);
        text_promptInfo=(TextView) findViewById(R.id.text_promptInfo);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickItem(view,position,id);
			}
        	
        });
        
		mList.setEmptyView(text_promptInfo); // 设置当列表为空时显示的视图
        
        // Created before parseIntent can return early, so onDestroy can always call stop even when
        // the intent had no order.
        mTimerContext = new TimerContext();
        
		if(!parseIntent(getIntent())) return;
		
		// There are three start paths. An order without an ID is created first. An order with an
		// ID polls at once and then on the timer. An ID alone is loaded, and the timer starts only
		// after the load succeeds.
		if(mOrder != null){
			showOrder();
			if(StringUtils.isEmpty(mOrder.ID)){
			    doCreateOrder();
			}else{
			    runDelayed(mGetDynamic);
				mTimerContext.start();
			}
		}else if(StringUtils.isNotEmpty(mOrderId)){
            loadOrderById();
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mTimerContext.stop();
    }
    
    void showOrder(){
        // Needs the order's invar data; without it the views are left untouched.
        if(mOrder == null || mOrder.invar == null) return;
        
        OrderDetailForm form = new OrderDetailForm(this,mOrder.invar);
        
        form.previewPath(R.id.list_nodes);
        form.previewCost();
        form.previewValueAdd();
        form.previewTime();
        form.previewTruckType();
        
        ((TextView)findViewById(R.id.text_count_down)).setText(DTFormatter.countdown(0));

    }
    
    /**
     * Fetches the order by mOrderId and acts on its status. Rated, Completed or Cancelled orders
     * only show a message, and a Chosen order opens OrderDealActivity2. Any other status shows the
     * order and starts polling. A parse failure or a request failure shows the not-found message
     * and closes the screen.
     */
    void loadOrderById(){
        CargoService.getOrder(this, mOrderId).invoke(new AppService.WebServiceCallback() {
            
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                mOrder = new Order();
                mOrder.ID = mOrderId;
                if(postContext.parseJsonable(mOrder)){
                    switch (mOrder.status) {
                    case Rated:
                    case Completed:
                        showIknowFromThread("订单已完结");
                        return true;
                    case Cancelled:
                        showIknowFromThread("订单已取消");
                        return true;
                    case Chosen:{
                        Intent intent = new Intent();
                        // The ID goes under the key "mOrderId", not the "OrderId" key that Input
                        // uses.
                        intent.putExtra("mOrderId", mOrder.ID);
                        intent.setClass(ChooseBidingActivity.this, OrderDealActivity2.class);
                        startActivityForResult(intent, RequestCodes.OrderTrade);
                        return true;
                        }
                    default:
                        break;
                    }
                    runDelayed(new Runnable(){

						@Override
						public void run() {
					        showOrder();
							mTimerContext.start();
						}
                    	
                    });
                }else{
                    showIknownAndFinish(getString(R.string.message_no_this_order));
                }
                return true;
            }
            
            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                showIknownAndFinish(getString(R.string.message_no_this_order));
                return true;
            }
        });
    }
    
    /**
     * Posted by the timer. It resets nextGet again at send time, and on success passes the reply
     * to onLoadDynamic. On failure it moves the next poll to 15 s out instead of 7 s.
     */
    Runnable mGetDynamic=new Runnable(){
	
        public void run() {
			mTimerContext.resetPush();
	        CargoService.getDynamic(ChooseBidingActivity.this, mOrderId).invoke(new AppService.WebServiceCallback() {
		
				@Override
				public boolean onSuccess(AppService.PostContext postContext) {
					onLoadDynamic(postContext);
					return true;
				}
		
				@Override
			    public boolean onFailure(AppService.PostContext postContext) {
			    	mTimerContext.resetPushFailure();
			        return true;
			    }
		    });
        }
	};
	
	/**
	 * Runs about once a second and decrements the stored countdown between polls, stopping at 0.
	 * Example: 2 shows 1, then 0, then stays at 0. Each successfully parsed poll replaces mDynamic
	 * and so resets the value from the server.
	 */
	Runnable mCountdown=new Runnable(){
	
        public void run() {
        	mTimerContext.resetCountdown();
        	if(mDynamic!=null)
        	{
	        	mDynamic.countdown--;
	            if(mDynamic.countdown<0)
	            	mDynamic.countdown=0;
	            
	            ((TextView)findViewById(R.id.text_count_down)).setText(DTFormatter.countdown(mDynamic.countdown));
        	}
	    }
	};
	

    
    /**
     * Handles both poll replies and the choose-truck reply. A reply that fails to parse keeps the
     * previous mDynamic, but the update is still posted, which redraws the old data.
     */
    void onLoadDynamic(AppService.PostContext postContext){
        OrderDynamic d = new OrderDynamic();
        if(postContext.parseJsonable(d)) mDynamic = d;
        mHandler.post(mUpdateDynamic);
    }
    
    Runnable mUpdateDynamic = new Runnable(){

        @Override
        public void run() {
            updateDynamic();
        }
        
    };

    /**
     * Does nothing until a dynamic has been parsed at least once.
     */
    void updateDynamic(){
        if(mDynamic!=null)  {
        	((TextView)findViewById(R.id.text_count_down)).setText(DTFormatter.countdown(mDynamic.countdown));
        	((TextView)findViewById(R.id.text_pushed)).setText(String.format("%d", mDynamic.pushCount));
    		((TextView)findViewById(R.id.text_biding)).setText(String.format("%d", mDynamic.bidingCount));
		    switch (mDynamic.status) {
			    // Stops polling, opens the deal screen for mOrder.ID and closes this screen.
			    case Chosen:{
			    	mTimerContext.stop();
			        
			        Intent intent = new Intent();
	                intent.putExtra("mOrderId", mOrder.ID);
	                intent.setClass(ChooseBidingActivity.this, OrderDealActivity2.class);
	                startActivityForResult(intent, RequestCodes.OrderTrade);
			        
		            finish();
	
			        break;
			    }	
			    // Completed stops polling but leaves the screen open.
			    case Completed:
			    	mTimerContext.stop();
			    	break;
			    case Cancelled:
			    	mTimerContext.stop();
			    	showIknownAndFinish("订单已取消");
			    	break;
			    // Only this status rebuilds the bid list, and it hides the prompt view that the
			    // list uses as its empty view.
			    case Choosing:{
			    	text_promptInfo.setVisibility(View.GONE);
			    	showBidingList();
			    	break;
			    }
			    case Expired:
			    	mTimerContext.stop();
			    	showIknownAndFinish("司机师傅都在忙，您的叫车需求已转到人工处理，请等待我们客服人员的电话确认。");
			    	break;
			    default:
		    }
        }
    }
    
    /**
     * Row count of the most recently built bid list.
     */
    int showCount = 0;
    void showBidingList(){
        ArrayList<HashMap<String,Object>> ar = new ArrayList<HashMap<String,Object>>();
        // A null biding array gives an empty list, and null entries are skipped. Each row keeps
        // its proposal under "proposal".
        for(int i = 0;mDynamic.biding != null && i < mDynamic.biding.length; i ++){
            OrderDynamic.BidingProposal o = mDynamic.biding[i];
            HashMap<String,Object> item = new HashMap<String,Object>();
            if(o != null){
                item.put("proposal", o);
                item.put("price", o.price);
                // Every non-null proposal must carry a non-null user here.
                item.put("verified", o.user.verified ? R.drawable.flag_verified : R.drawable.bg_null);
                item.put("name", o.user.name);
                item.put("truck", o.user.truckType + "  " + o.user.truckNo);
                ar.add(item);
            }
        }
        if(showCount != ar.size()) showCount = ar.size();
        // Only the verified, name, price and truck keys are bound to row views; "proposal" stays
        // in each map for onClickItem.
        SimpleAdapter adapter = new SimpleAdapter(this, ar, R.layout.biding_list_item, 
                new String[]{"verified","name","price","truck"},
                new int[]{R.id.flag_verified,R.id.text_name,R.id.text_price_number,R.id.text_truck});
        mList.setAdapter(adapter);
    }
    
    void doCreateOrder(){
        runDelayed(new Runnable() {
            public void run() {
            	createOrder();
            }
        });
    }
    
    /**
     * On a parsed reply, takes the server's order and ID, returns both to the caller through
     * setResult and starts polling. A success reply that cannot be parsed does nothing more, so no
     * polling starts. A failure stops the timer and closes the screen with a message.
     */
    void createOrder(){
        Toast.makeText(this, "正在通知附近符合条件的司机", Toast.LENGTH_SHORT).show();
        CargoService.createOrder(this, mOrder).invoke(new AppService.WebServiceCallback() {
            
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                Order d = new Order();
                if(postContext.parseJsonable(d)){
                    mOrder = d;
		            mOrderId = d.ID;
		            setResult(RESULT_OK, getIntent().putExtra("Order", mOrder).putExtra("OrderId", mOrderId));
		            
		            mTimerContext.start();
                }
                return true;
            }
            
            @Override
            public boolean onFailure(AppService.PostContext postContext) {
            	mTimerContext.stop();
                showIknownAndFinish("服务器未正确响应，未成功叫车");
                
                return true;
            }
        });
    }
    
    /**
     * Checks mOrder.status, not the polled mDynamic.status. Cancelled, Completed, Chosen, Rated
     * and Payed only show a notice; any other status asks for confirmation before doCancel.
     */
    public void onClick_cancel(View v){
        if(mOrder == null) return;
        switch (mOrder.status) {
            case Cancelled:
            case Completed:
            case Chosen:
            case Rated:
            case Payed:
          	showIknow("已选定或完成的订单不允许取消。");
            break;
        default:
		        new AlertDialog(this).builder()
				.setCancelable(false)
				.setTitle("确实要取消订单吗？")
				.setNegativeButton("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			            doCancel();
					}
				}).show();
        }
    }
    
    void doCancel(){
        // Disabled to block repeated requests; a failed request enables it again.
        findViewById(R.id.button_cancel).setEnabled(false);
        CargoService.cancelOrder(ChooseBidingActivity.this, mOrderId).invoke(new AppService.WebServiceCallback() {
            
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                // On success the screen closes with a message.
                runDelayed(new Runnable() {
                    public void run() {
                        showIknownAndFinish("订单已取消");
                    }
                });
                return true;
            }
            
            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // Re-enabling the button goes through runDelayed, the same way as the success
                // path.
                runDelayed(new Runnable() {
                    public void run() {
                        findViewById(R.id.button_cancel).setEnabled(true);
                    }
                });
                return false;
            }
        });
        
    }
    
    /**
     * Sends the chosen bidder's user ID for this order. The reply is handled like a poll result,
     * so a Chosen status moves on to the deal screen.
     */
    void onClickItem(View view, int position, long id){
    	Toast.makeText(this, "正在选定并通知司机", Toast.LENGTH_LONG).show();
        // position picks the proposal kept in the list row built by showBidingList.
        OrderDynamic.BidingProposal chosen = (OrderDynamic.BidingProposal)((HashMap<?,?>)mList.getItemAtPosition(position)).get("proposal");
        CargoService.chooseTruck(this, mOrderId, chosen.user.ID).invoke(new AppService.WebServiceCallback() {
            
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
            	onLoadDynamic(postContext);
                return true;
            }
            
            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }

        });
    	
        try {
            view.getId();
        } catch (Exception e) {
            Diagnostic.onException(e, "choose truck");
        }
    }
    
    /**
     * Sends the current order back under "OrderToReplay", which Output.getOrderToReplay reads,
     * after setting the back target to OrderReplay.
     */
    public void onClick_replay(View v){
        setBackTarget(RequestCodes.OrderReplay);
        setResult(RESULT_OK,getIntent().putExtra("OrderToReplay", mOrder));
        finish();
    }
    
    @Override
    public void onClick_titleAction(View v){
        setBackTarget(RequestCodes.OrderList);
        setResult(RESULT_OK,getIntent());
        finish();
    }

}
