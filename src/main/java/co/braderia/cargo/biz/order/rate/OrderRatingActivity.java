/*
 * Shows a screen where the user rates the driver of one order, identified by the order id in the
 * launching intent. process() sends two independent requests: the order deal, whose replies share
 * callBack and are routed by request code, and the per-star tag lists, which fill data. The deal
 * reply loads the truck and payment fragments, then leaves the screen or reveals the rating form
 * depending on the order status. Choosing stars fills a tag layout from data, and the submit
 * button posts stars, tags, comment and stored location through callBack. After a successful
 * rating, or for an order already rated, the screen either opens the detail page (list entry) or
 * posts a refresh event and finishes.
 */
package co.braderia.cargo.biz.order.rate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.base.IntentExtra;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.detail.fragment.PayedInfoFragment;
import co.braderia.cargo.biz.order.detail.fragment.TruckInfoFragment;
import co.braderia.cargo.biz.order.detail.model.DealDResponse;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.cargo.biz.order.detail.model.DetailBuilder;
import co.braderia.cargo.biz.order.detail.model.DetailParameter;
import co.braderia.cargo.biz.order.detail.model.RefreshOrderEvent;
import co.braderia.cargo.biz.order.list.model.ConstomStatusHelper;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.cargo.biz.order.list.model.OrderStatus;
import co.braderia.cargo.biz.order.model.Rating;
import co.braderia.common.GlobalUser;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.dialog.OrderDialog;
import co.braderia.view.flowlayout.FlowLayout;
import co.braderia.view.flowlayout.TagAdapter;
import co.braderia.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述: 订单评价
 */
public class OrderRatingActivity extends BaseActivity {

    /**
     * Extra key under which the order id travels; both intent factories write it and process()
     * reads it.
     */
    public final static String OrderID = "ID";
    private TagFlowLayout flowlayoutReason;

    private String ID;
    private String userID;
    /**
     * Read first from the launching intent, then replaced by the deal reply; feeds the order info
     * dialog and the truck fragment.
     */
    private OrderResponse.Invariant Invariant;
    /**
     * Built lazily on the first right-title tap and reused after that.
     */
    private OrderDialog orderInfo;
    private DealResponse.ChosenUser chosenUser;

    /**
     * Returned unchanged to the caller through IntentExtra.orderListIntentData, both on back and
     * after the detail page returns.
     */
    private int itemFrom = 0;

    private TextView nums_tv;      //输入的评论条数
    private EditText et_comment;    //评论输入框
    private FrameLayout input_fl;
    private CheckBox name_cb;
    /**
     * One tag list per star, read by index stars minus one, so the star handlers expect at least
     * five lists. It stays the empty list from initPageView if the tag request fails.
     */
    private List<List<String>> data;
    /**
     * Scratch list that getReasonArrs clears and refills on every call.
     */
    private List<String> tempData;
    private FragmentManager fragmentManager;
    /**
     * Set only when the order is paid; the first star change hides it.
     */
    PayedInfoFragment payedInfoFragment;

    /**
     * Only orderListToRating sets it; it chooses the exit path both after a successful rating and
     * when the order turns out to be rated already.
     */
    private boolean needToRatingDetail = false;    //评价成功后是否跳转到详情页面

    /**
     * Every value goes in as an extra that process() reads back under the same key, with defaults
     * of 0 for itemFrom and false for needToRatingDetail.
     */
    public static Intent getInstanceIntent(Context context, String ID, int itemFrom, OrderResponse.Invariant Invariant) {
        Intent intent = new Intent(context, OrderRatingActivity.class);
        intent.putExtra(OrderID, ID);
        intent.putExtra("index_detail", itemFrom);
        intent.putExtra("invariant", Invariant);
        return intent;
    }

    /**
     * Same intent as getInstanceIntent, with the flag that sends the user on to the detail page
     * afterwards.
     */
    public static Intent orderListToRating(Context context, String ID, int itemFrom, OrderResponse.Invariant Invariant) {
        Intent intent = getInstanceIntent(context, ID, itemFrom, Invariant);
        intent.putExtra("needToRatingDetail", true);
        return intent;
    }


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_rating;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        data = new ArrayList<>();
        tempData = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        userID = GlobalUser.cargoUser.getUserID();
        //标题
        title_bar.showLeftNavBack();
        title_bar.setRightText(getString(R.string.order_info), getResources().getColor(R.color.title_bar_right_title));
        //点击事件
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until an Invariant exists; HasInsurance stays false until the deal reply
                // arrives.
                if (Invariant != null) {
                    if (orderInfo == null)
                        orderInfo = OrderDialog.orderInfo(OrderRatingActivity.this, Invariant);
                    orderInfo.showOrderInfo(HasInsurance);
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            ID = intent.getStringExtra(OrderID);
            Invariant = (OrderResponse.Invariant) intent.getSerializableExtra("invariant");
            itemFrom = intent.getIntExtra("index_detail", 0);
            needToRatingDetail = intent.getBooleanExtra("needToRatingDetail", false);
        }
        title_bar.setTitle("评价");
        if (!TextUtils.isEmpty(ID)) {    //只有单号不为空的时候(网络请求要用的)才请求网络
            // Goes through the shared callBack; request code GET_NEW_ORDER_DEAL routes the reply
            // to responseNewOrderDeal.
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetNewOrderDeal, DetailParameter.getNewOrderDeal(userID, ID), DetailBuilder.GET_NEW_ORDER_DEAL, callBack);
        }

        getRatingData();

    }

    /**
     * 获取各星级对应的评价标签
     */
    private void getRatingData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", new CargoUser().getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetRateTags, JsonUtil.toJson(map), 0, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                Rating rating = JsonUtil.fromJson(result, Rating.class);
                if (rating != null && rating.isSuccess()) {
                    // Replaces the whole list only when the reply parses and reports success;
                    // otherwise data keeps its earlier value.
                    data = rating.getD().getData();
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, IntentExtra.orderListIntentData(itemFrom));    //列表返回Fragment
        super.onBackPressed();
    }


    /**
     * Fragments and fields are filled before the status checks, so they load even when the screen
     * then leaves. The checks run in order: not concluded, cancelled, expired, already rated
     * (CargoRate or Rated), and only otherwise is the form shown.
     */
    private void responseNewOrderDeal(String result) {
        DealDResponse response = JsonUtil.fromJson(result, DealDResponse.class);
        if (response != null && response.d != null) {
            DealResponse resp = response.d;
            if (resp.Data != null) {
                DealResponse.DealData data = resp.Data;
                chosenUser = resp.getChosenUser();
                Invariant = resp.getInvariant();
                HasInsurance = data.HasInsurance;
                setTruckInfo(chosenUser, data.IsComplaint);
                showPayInfo(data.Pay);

                if (ConstomStatusHelper.isUnChengJiao(data.Status)) {    //未成交
                    showInfo("该订单未成交");
                    onBackPressed();
                } else if (ConstomStatusHelper.isCancle(data.Status)) {    //已取消
                    showInfo("该订单已取消");
                    onBackPressed();
                } else if (ConstomStatusHelper.isExpired(data.Status)) {    //已过期
                    showInfo("该订单已过期");
                    onBackPressed();
                } else if (data.Status == OrderStatus.CargoRate.getStatus() || data.Status == OrderStatus.Rated.getStatus()) {        //已评价
                    showInfo("该订单已评价");
                    if (needToRatingDetail) {    //从列表进入的跳转到详情页面
                        normalOrderToDetail();
                    } else {
                        backToDetail();
                    }
                } else {    //成交了当前单是可以评价的
                    showRating();
                }
            } else {
                // Data missing: the server message is shown and the screen stays without a rating
                // form.
                showInfo(resp.ErrMsg);
            }
        } else {
            showInfo(getString(R.string.net_exception));
        }
    }

    private void backToDetail() {
        // Tells EventBus subscribers that the order is now rated; unlike onBackPressed this
        // finishes without setting a result.
        EventBus.getDefault().post(new RefreshOrderEvent(RefreshOrderEvent.Status.rated));
        finish();
    }

    /**
     * On success the server message is toasted and the same exit path as an already-rated order
     * follows; any failure opens a dialog instead.
     */
    private void responseTruckRate(String jsonString) {

        BaseDResponse response = JsonUtil.fromJson(jsonString, BaseDResponse.class);
        if (response != null && response.d != null) {
            CommonBean resp = response.d;
            if (resp.isSuccess()) {

                showLongToast(resp.ErrMsg);

                if (needToRatingDetail) {    //从列表进入的跳转到详情页面
                    normalOrderToDetail();
                } else {
                    backToDetail();
                }

            } else {
                responseFail(resp.ErrMsg);
            }
        } else {
            responseFail("");
        }
    }

    private void responseFail(String msg) {
        // An empty message falls back to the generic network-exception text; the button adds no
        // action of its own.
        TipsDialog.showOneButtonDialog(this, TextUtils.isEmpty(msg) ? getString(R.string.net_exception) : msg, new ViewListener.OnClickListener() {
            @Override
            public void onClick() {

            }
        });
    }


    /**
     * Shared by the deal and rate requests. The progress dialog is dismissed on both success and
     * failure; any other request code is dropped after that, and every failure shows the generic
     * dialog.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case DetailBuilder.GET_NEW_ORDER_DEAL:
                    responseNewOrderDeal(result);
                    break;

                case DetailBuilder.CREATE_TRUCK_RATE:
                    responseTruckRate(result);
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            responseFail("");
        }
    };

    /**
     * Copied from the deal reply and passed to the order info dialog; false until then.
     */
    boolean HasInsurance = false;


    /**
     * 跳转到订单详情页面
     */
    public void normalOrderToDetail() {
        DetailBean bean = new DetailBean();
        bean.orderId = ID;
        bean.chosenUser = chosenUser;
        bean.latitude = 0;
        bean.longitude = 0;
        bean.IsDeliveried = true;
        Intent intent = new Intent(this, OrderDetailNewActivity.class);
        intent.putExtra("orderId", ID);
        intent.putExtra("orderFrom", OrderStatusNew.DetailExtra.ORDER_FROM_RATING);
        //已在栈顶的OrderDetailNewActivity会收到onNewIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //栈中已有OrderDetailNewActivity时清除其上的界面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 is the one onActivityResult waits for.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the detail page, including a cancel, finishes this screen and
        // forwards itemFrom to the list.
        if (requestCode == 100) {
            LogsPrinter.debugError("__________go onActivityResult");
            setResult(RESULT_OK, IntentExtra.orderListIntentData(itemFrom));
            finish();
        }
    }

    private void setTruckInfo(DealResponse.ChosenUser truckUser, boolean IsComplaint) {
        // Skipped while finishing; commitAllowingStateLoss lets the replace go ahead even if the
        // reply lands after the state has been saved.
        if (!isFinishing()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_in, R.anim.actionsheet_dialog_out)
                    .replace(R.id.flyt_truck_info, new TruckInfoFragment().newInstance(truckUser, Invariant, 3, IsComplaint, ID)).commitAllowingStateLoss();
        }
    }


    private void showPayInfo(OrderResponse.Pay pay) {
        // Only PayStatus 2 adds the fragment, so payedInfoFragment stays null for other orders.
        if (pay != null && pay.PayStatus == 2) {    //已支付时显示支付信息
            payedInfoFragment = new PayedInfoFragment().newInstance(pay, OrderStatus.CargoRate.status);
            fragmentManager.beginTransaction().replace(R.id.flyt_pay_info, payedInfoFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Tag strings for the current star count; the star listener and getReasonArrs both overwrite
     * it.
     */
    private String[] temps = new String[]{};

    /**
     * Each tag is inflated from R.layout.tv into flowlayoutReason, with spaces trimmed from its
     * text.
     */
    public TagAdapter setData(String[] data) {
        TagAdapter<String> adapter = new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(OrderRatingActivity.this).inflate(R.layout.tv, flowlayoutReason, false);
                tv.setText(s.trim());//去掉字符串的空格
                return tv;
            }
        };
        return adapter;
    }

    /**
     * Undoes List.toString: "[fast, polite]" becomes "fast, polite" and splits into "fast" and "
     * polite", so callers trim each piece. An empty or null string gives an empty array.
     */
    public static String[] convertStrToArray(String str) {
        return TextUtils.isEmpty(str) ? new String[]{} : str.replace("[", "").replace("]", "").split(",");
    }


    /**
     * Runs once, from the rateable branch; after the stub inflates its id no longer resolves, so
     * the form views are looked up afterwards and stay null until then.
     */
    private void showRating() {
        ((ViewStub) findViewById(R.id.flyt_rate)).setVisibility(View.VISIBLE);
        flowlayoutReason = (TagFlowLayout) findViewById(R.id.id_flowlayout_reason);
        final RatingBar rbStas = (RatingBar) findViewById(R.id.rb_rate_stars);
        et_comment = (EditText) findViewById(R.id.et_comment);
        nums_tv = (TextView) findViewById(R.id.nums_tv);
        input_fl = (FrameLayout) findViewById(R.id.input_fl);
        name_cb = (CheckBox) findViewById(R.id.name_cb);

        rbStas.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The first star change swaps the payment panel for the comment box, the name
                // checkbox and the tag layout.
                if (payedInfoFragment != null)
                    fragmentManager.beginTransaction().hide(payedInfoFragment).commitAllowingStateLoss();
                input_fl.setVisibility(View.VISIBLE);
                name_cb.setVisibility(View.VISIBLE);
                flowlayoutReason.setVisibility(View.VISIBLE);

                // Without tag data the form still works, just without tags.
                if (data == null || data.size() == 0) return;

                // The float rating is truncated, e.g. 3.5 becomes 3, which then picks data.get(2).
                int stars = (int) rating;
                // Clears old tags so that choosing a different star count does not stack two
                // lists.
                flowlayoutReason.remove();  //有的话先移除

                if (stars > 0 && TextUtils.isEmpty(data.get(stars - 1).toString())) {
                    return;
                }
                switch (stars) {
                    case 0:
                        // Zero stars hides the layout, but temps keeps the previous list, so the
                        // adapter below is rebuilt from it while hidden.
                        flowlayoutReason.setVisibility(View.GONE);
                        break;
                    case 1:
                        temps = convertStrToArray(data.get(0).toString());
                        break;
                    case 2:
                        temps = convertStrToArray(data.get(1).toString());
                        break;
                    case 3:
                        temps = convertStrToArray(data.get(2).toString());
                        break;
                    case 4:
                        temps = convertStrToArray(data.get(3).toString());
                        break;
                    case 5:
                        temps = convertStrToArray(data.get(4).toString());
                        break;
                }

                flowlayoutReason.setAdapter(setData(temps));
            }

        });

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "hello" shows "5/120"; the watcher only shows the count and does not
                // limit the input.
                nums_tv.setText(et_comment.getText().length() + "/" + 120);
            }
        });
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so an offline tap only shows a short warning and
                // sends nothing.
                if (!CommonUtil.isNetworkAvailable(OrderRatingActivity.this)) {
                    T.showShort(OrderRatingActivity.this, getString(R.string.net_warning));
                } else {
                    String comment = et_comment.getText().toString();
                    int stars = (int) rbStas.getRating();
                    // Zero stars cannot be sent; with one star a comment is also required.
                    if (stars <= 0) {
                        showInfo("请选择您对司机的星级评价");
                    } else {
                        if (stars <= 1 && TextUtils.isEmpty(comment)) {// 1星必须要写评论
                            showInfo("请输入您的评价");
                        } else
                            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.CreateTruckRateWithTag, DetailBuilder.getCreateTruckRate(userID, ID, getTags(rbStas), comment, stars, LocationPreference.getLocationBean(OrderRatingActivity.this)), DetailBuilder.CREATE_TRUCK_RATE, callBack);
                    }
                }
            }
        });
    }

    /**
     * No selected tag yields an empty array without reading data or temps.
     */
    private String[] getTags(RatingBar rbStas) {
        return flowlayoutReason.getSelectedList().size() <= 0 ? new String[]{} : getReasonArrs(rbStas);
    }

    /**
     * Rebuilds temps for the current star count from the same list the adapter used, so selected
     * positions line up with the tag strings.
     */
    private String[] getReasonArrs(RatingBar rbStas) {
        temps = null;
        tempData.clear();
        Set<Integer> select = flowlayoutReason.getSelectedList();
        // The star count is taken from the bar's progress, not from getRating as in the submit
        // handler.
        int numStars = rbStas.getProgress();
        switch (numStars) {
            case 1:
                temps = convertStrToArray(data.get(0).toString());
                break;
            case 2:
                temps = convertStrToArray(data.get(1).toString());
                break;
            case 3:
                temps = convertStrToArray(data.get(2).toString());
                break;
            case 4:
                temps = convertStrToArray(data.get(3).toString());
                break;
            case 5:
                temps = convertStrToArray(data.get(4).toString());
                break;
        }
        // Each selected position indexes temps, e.g. positions {0, 2} over "[a, b, c]" give "a"
        // and "c".
        for (int index : select) {
            tempData.add(temps[index].trim());
        }
        // The chosen tags are trimmed, like the text shown by getView, and returned as an array.
        return tempData.toArray(new String[tempData.size()]);
    }

    /**
     * Every user message on this screen goes through here as a long toast.
     */
    public void showInfo(String msg) {
        showLongToast(msg);
    }

}
