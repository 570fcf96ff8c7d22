/*
 * Shows the details of an order that did not close. The order ID is read from the intent, the deal
 * outline is fetched from the server, and on success the route, truck type, driver ratings, time,
 * distance and cost, unmatched reason and driver info are filled in on the handler thread. The
 * back text and cancel button simply finish. The phone icon opens the dialer once the driver's
 * number has loaded. Place-again returns the order ID so the caller can repeat the order.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.braderia.model.OrderDealOutline;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.shared.Define;
import co.braderia.ui.DTFormatter;

/**
 * 此布局用于，未成交 的订单详情，类别于执行完成的订单详情
 */
public class NoClosingActivity extends BaseCargoActivity implements View.OnClickListener {

    private TextView tvStart;  //开始地点
    private TextView tvEnd;     //目的地
    private ImageView ivTruckType;  //车型图标
    private ImageView ivExtra;     //增值服务图标
    private TextView tvTruckType; //车型名
    private TextView tvExtra;   //增值服务项目
    private TextView tvTime;  // 订车时间
    private TextView tvAndDistanceCost;     //里程和费用

    private RatingBar rbAging;//时效
    private RatingBar rbSafety;//安全
    private RatingBar rbManner;//服务态度
    private TextView tvGrade;//时效评价
    private TextView tvSafetyGrade;//安全驾驶
    private TextView tvMannerGrade;//服务评分
    private Button btnPlaceOrder;//再次下单
    private Button btnCancal;
    private TextView tvCancelWhy;//未成交原因

    private String orderId;

    //司机信息
    private ImageView truck_photo;//司机照片
    private TextView tvTruckName;//司机的姓名
    private TextView tvCarType;//车型和车牌号
    private ImageView ivCallPhone;

    /**
     * Null until refreshDate runs, so tapping the phone icon before the data arrives does nothing.
     */
    private String phoneNumber;    //电话号码
    private TextView parent_title;//左上导航返回文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_closing);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none.
        orderId = this.getIntent().getExtras().getString("orderId");
        initView();
        initData();
    }

    private void initView() {
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        ivTruckType = (ImageView) findViewById(R.id.ivTruckType);
        ivExtra = (ImageView) findViewById(R.id.ivExtra);
        tvTruckType = (TextView) findViewById(R.id.tvTruckType);
        tvExtra = (TextView) findViewById(R.id.tvExtra);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvAndDistanceCost = (TextView) findViewById(R.id.tvAndDistanceCost);
        tvCancelWhy=(TextView) findViewById(R.id.tvCancelWhy);

        truck_photo = (ImageView) findViewById(R.id.truck_photo);
        ivCallPhone = (ImageView) findViewById(R.id.ivCallPhone);
        ivCallPhone.setOnClickListener(this);
        tvTruckName = (TextView) findViewById(R.id.tvTruckName);
        tvCarType = (TextView) findViewById(R.id.tvCarType);

        btnPlaceOrder=(Button) findViewById(R.id.btnPlaceOrder);
        btnPlaceOrder.setOnClickListener(this);
        btnCancal=(Button) findViewById(R.id.btnCancal);
        btnCancal.setOnClickListener(this);

        rbAging = (RatingBar) findViewById(R.id.rbAging);
        rbSafety = (RatingBar) findViewById(R.id.rbSafety);
        rbManner = (RatingBar) findViewById(R.id.rbManner);
        tvGrade = (TextView) findViewById(R.id.tvGrade);
        tvSafetyGrade = (TextView) findViewById(R.id.tvSafetyGrade);
        tvMannerGrade = (TextView) findViewById(R.id.tvMannerGrade);

        parent_title = (TextView) findViewById(R.id.parent_title);
        parent_title.setOnClickListener(this);
    }

    /**
     * parseJsonable fills the new outline from the reply. Only a successful parse schedules
     * refreshDate, so a bad reply leaves the layout untouched.
     */
    private void initData() {
        AppService.PostContext cs = CargoService.getOrderDeal(this, orderId);
        cs.invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext context) {
                OrderDealOutline item = new OrderDealOutline();
                if (context.parseJsonable(item)) {//如果解析成功
                    // Copied into a final local so the posted Runnable can capture it.
                    final OrderDealOutline params = item;
                    mHandler.post(new Runnable() {
                        public void run() {
                            refreshDate(params);
                        }
                    });
                }

                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext context) {
                return false;
            }
        });
    }

    private void refreshDate(OrderDealOutline data) {
        phoneNumber=data.phoneNumber;
        tvStart.setText(data.invar.getStart().address);
        tvEnd.setText(data.invar.getDestination().address);
        // Looks up the truck type by its name in Define.TruckType to get the highlighted icon.
        ivTruckType.setBackgroundResource(Define.TruckType.get(data.invar.truckType).iconOn);
        tvTruckType.setText(data.invar.truckType);
        if (data.invar.valueAdd.size()==0){

        }
        // With no rating, the bars and score labels keep whatever the layout sets.
        if(data.chosenUser.rating!=null) {
            // The number is turned into a string and parsed back as a float, so an efficiency of 4
            // gives a rating of 4.0 and a label of "4分".
            rbAging.setRating(Float.valueOf(data.chosenUser.rating.efficiency + ""));
            rbSafety.setRating(Float.valueOf(data.chosenUser.rating.safety + ""));
            rbManner.setRating(Float.valueOf(data.chosenUser.rating.attitude + ""));
            tvGrade.setText(data.chosenUser.rating.efficiency + "分");
            tvSafetyGrade.setText(data.chosenUser.rating.safety + "分");
            tvMannerGrade.setText(data.chosenUser.rating.attitude + "分");
        }
        tvTime.setText(DTFormatter.orderTimeShort(data.invar.time));
        // Distance is shown as stored, while cost is cast to int and so truncated: a cost of 123.9
        // displays as 123. Both numbers are wrapped in bold red HTML.
        tvAndDistanceCost.setText(Html.fromHtml("总里程约"+"<b><font color='#bb0000'>" + data.invar.distance + "</b>公里"+ ",预计运费"+"<b><font color='#bb0000'>" + (int)data.invar.cost + "</b>元"));
        // The server's mismatch reason is inserted into HTML, coloured red, between fixed leading
        // and trailing text.
        tvCancelWhy.setText(Html.fromHtml("该订单因"+"<a><font color='#bb0000'>"+data.mismatchReason+"</a>"+"而未成交"));
        tvTruckName.setText(data.chosenUser.getName());
        tvCarType.setText(data.chosenUser.getTruckType()+" "+data.chosenUser.getTruckNo());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.parent_title:finish();
                break;
            case R.id.ivCallPhone:if (phoneNumber!=null) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phoneNumber )));//跳转到拨号界面，同时传递电话号码
            }
                break;
            case R.id.btnCancal:finish();
                break;
            case R.id.btnPlaceOrder:
                // Marks OrderReplay as the return target. It then hands this order's ID back under
                // "OrderToReplay" with RESULT_OK before finishing.
                setBackTarget(RequestCodes.OrderReplay);
                setResult(RESULT_OK,
                        getIntent().putExtra("OrderToReplay", orderId));
                finish();
                break;
        }
    }
}
