/*
 * Shows one freight order. It loads the order detail, fills a header panel, the title bar and the
 * bottom buttons from the order type, status, pay status and rate status, and hosts three tab
 * fragments switched by a radio group. Every network request passes an integer request code and
 * the shared mResponseCallBack, which dispatches on that code. While the activity is started,
 * mHandler polls the order status every 5000 ms; a change in any of the three statuses triggers a
 * detail reload without a progress dialog. updateData stores Integer tags on the title bar's right
 * view and on btnConfirm, and onClick reads them to choose cancel, mismatch, complaint, pay,
 * confirm or rate actions.
 */
package co.braderia.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;
import cn.ixnevex.ping.widget.CircleImageView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.wxapi.PaymentActivitynew;
import co.braderia.ping.common.DatabaseHelper;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.PingOrderStatus;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.OrderShare;
import co.braderia.ping.model.request.LogisticsOrder;
import co.braderia.ping.model.response.GetOrderStatus;
import co.braderia.ping.model.response.GetShareContent;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;
import co.braderia.ping.utils.AppUtils;
import co.braderia.ping.widget.MyDialogTools;
import co.braderia.ping.widget.OpenOrderDialog;
import co.braderia.ping.widget.ShareDialog;
import co.braderia.util.Arith;
import co.braderia.util.CommonUtil;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for btnConfirm, btnPay, btnComment, btnShare and the title bar's right view;
 * onClick tells them apart by view id and then by tag.
 */
public class OrderShowActivity extends BaseActivity implements View.OnClickListener
{

    MyLogger               logger = MyLogger.getLogger("OrderShowActivity");

    /**
     * Read from the "orderId" extra on every onResume and sent as the order key in every request.
     * If the extra is absent it keeps its earlier value, which is null on a first start.
     */
    private String         mOrderId;

    @Bind(R.id.layoutOrderPrompt)
    LinearLayout           layoutOrderPrompt;
    @Bind(R.id.rgOrder)
    RadioGroup             rgOrder;
    @Bind(R.id.btnConfirm)
    Button                 btnConfirm;
    @Bind(R.id.rbOrderStatus)
    RadioButton            rbOrderStatus;
    @Bind(R.id.rbOrderDetail)
    RadioButton            rbOrderDetail;
    @Bind(R.id.rbOrderFeeInfo)
    RadioButton            rbOrderFeeInfo;
    @Bind(R.id.btnShare)
    Button                 btnShare;
    @Bind(R.id.tvTitle)
    TextView               tvTitle;
    @Bind(R.id.choose_line_green)
    ImageView              choose_line_green;
    @Bind(R.id.layoutBottom)
    LinearLayout           layoutBottom;
    @Bind(R.id.layoutBottom2)
    LinearLayout           layoutBottom2;
    @Bind(R.id.btnPay)
    Button                 btnPay;
    @Bind(R.id.btnComment)
    Button                 btnComment;
    /**
     * Created in initPageView; the share-coupon alert in the code-23 branch uses it.
     */
    private MyDialogTools  myDialogTools;

    /**
     * Only read in updateData, where it is cleared of animation if it is not null.
     */
    ImageView              ivCircleAnim;
    /**
     * Pixel width of the default display, read once in initPageView. setAnimal moves the tab
     * indicator by a third of it.
     */
    int                    width;

    /**
     * chooseFX is where the indicator line's next animation starts and chooseTX is where it ends,
     * both as x offsets from the line's laid-out position. setAnimal copies chooseTX into chooseFX
     * after each run.
     */
    private int            chooseFX      = 0, chooseTX = 0;
    private int            selectIndex   = 0;

    /**
     * What onResume and the callback post with a 5000 ms delay; handleMsg turns it into
     * requestGetOrderStatus.
     */
    static final int       MSG_REQUEST_getOrderStatus = 1002;

    /**
     * Public and static, so it is shared by every instance and outlives this one. It is set true
     * when a poll sees a change and when the pay action starts.
     */
    public static boolean  mIsStatusChange       = true;

    /**
     * True from onStop until the next onResume. A poll answer that arrives in that time does not
     * schedule another poll.
     */
    private boolean        mIsStopped;

    /**
     * Values stored as view tags and compared in onClick. Cancel uses 0, which is why onClick
     * starts from -1 for an untagged view.
     */
    static int             TAG_CLICK_quxiao      = 0;
    static int             TAG_CLICK_weichengjiao= 1;
    static int             TAG_CLICK_zhifu       = 2;
    static int             TAG_CLICK_tousu       = 3;
    static int             TAG_CLICK_querenwancheng = 4;
    static int             TAG_CLICK_pingjia     = 5;
    static int             TAG_CLICK_re_fason    = 6;

    /**
     * The three tab fragments are made with the activity. The detail fragment also receives every
     * successful detail response through updateData.
     */
    OrderStatusFragment  mOrderStatusFragment = new OrderStatusFragment();

    OrderDetailFragment  mOrderDetailFragment = new OrderDetailFragment();

    OrderFeeFragment     mOrderFeeFragment    = new OrderFeeFragment();

    /**
     * The last successful detail response. It is null until the first one arrives, and onClick and
     * the getPayWay methods read its data without a null check.
     */
    GetUserOrderDetailResponse mGetUserOrderDetailResponse;

    /**
     * Replaced by a new dialog on every onResume and dismissed in onDestroy.
     */
    OpenOrderDialog        mOpenOrderDialog;

    /**
     * mPayStatus, mRateStatus and mOrderStatus copy the last detail response. The poll compares
     * against them, and the back button and setBtnVisiable read mOrderStatus.
     */
    int                    mPayStatus;

    int                    mRateStatus;

    int                    mOrderStatus;

    /**
     * Reset and rebuilt by each of getPayWayForMine, getPayWayForFaHuo and getPayWayForDaoFu, so
     * it holds the result of whichever of them ran last. The btnConfirm pay action subtracts it
     * from the order price.
     */
    double                 mTotalCargoPrice;

    @Override
   protected int initPageLayoutID()
    {
        return R.layout.ping_activity_order_show;
    }

    /**
     * Runs once at setup; the data is loaded later, in onResume.
     */
    @Override
   protected void initPageView()
    {
        super.initPageView();

        title_bar.showLeftNavBack("");

        WindowManager wm = this.getWindowManager();
        // Display.getWidth gives pixels; setAnimal uses width / 3 as the distance between adjacent
        // tabs.
        width = wm.getDefaultDisplay().getWidth();

        // The right view shares onClick with the buttons, because its action depends on the tag
        // updateData sets for the current status.
        title_bar.getRightView().setOnClickListener(this);
        title_bar.getRightView().setTextColor(getResources().getColor(R.color.text_color_3fa05c));
        title_bar.getLeftView().setOnClickListener(new View.OnClickListener()
        {

           public void onClick(View view)
            {
				// The checks run in order, so a NEW order reached with the flag set falls into the
				// second branch, clears the static flag and only finishes. Any other status
				// without the flag goes through the main screen.
				if (mOrderStatus == Constants.WULIU_ORDER_STATUS_NEW
						&& !OrderPingFragment.mFromOrderPingFragment) {
					// 在待接单状态下，点击回退键回到等待接单页面
					finish();

				} else if (OrderPingFragment.mFromOrderPingFragment) {
					// 如果是由首页进入的，点击返回键返回首页订单列表
					OrderPingFragment.mFromOrderPingFragment = false;
					finish();

				} else {
					// 正常返回首页
					Intent itent = new Intent(OrderShowActivity.this,
							CargoMainActivity.class);
					// CLEAR_TOP makes an existing CargoMainActivity come forward with the
					// activities above it removed, instead of stacking a new copy.
					itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(itent);
					finish();
				}
            }
        });

        rgOrder.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rbOrderDetail.setChecked(true);// 需要放在rgOrder.setOnCheckedChangeListener下面才能setAnimal(2); 如果没有rbOrderDetail.setChecked(true);不能实现划线

        // These buttons all route to onClick; their tags are set later by updateData.
        btnConfirm.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        myDialogTools = new MyDialogTools(this);
    }

   /**
    * Empty; loading starts in onResume so that it repeats each time the page returns.
    */
   protected void process(Bundle savedInstanceState)
    {
    }

   protected void handleMsg(Message msg)
    {
        // Only the poll message is handled; any other what value is ignored.
        switch (msg.what)
        {

            case MSG_REQUEST_getOrderStatus:
                requestGetOrderStatus();
                break;
        }
    }

   /**
    * Only logs. It does not call setIntent, so getIntent() in onResume still returns the intent
    * that first started the activity, with its old extras.
    */
   protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        logger.e("======= onNewIntent");
    }

   protected void onResume()
    {
        super.onResume();
        // Cleared before the poll is scheduled below, so answers to new polls schedule further
        // ones.
        mIsStopped = false;

        if (getIntent().hasExtra("orderId"))
        {
            mOrderId = getIntent().getStringExtra("orderId");
        }

        // Reloads the detail with a progress dialog on every resume, so coming back from payment
        // or rating shows fresh state.
        requestOrderDetail(true);

        // The dialog's finish callback sends the text the user entered as the mismatch reason,
        // request code 7.
        mOpenOrderDialog = new OpenOrderDialog(this);
        mOpenOrderDialog.setOnFinishClickListener(new OpenOrderDialog.OnFinishClickListener()
        {

           public void onFinsh(String content)
            {
                logger.e("======= OpenOrderDialog: " + content);
                requestMismatchUserOrder(mCargoUser.getUserID(), mOrderId, content);
            }
        });

        // When opened with "fromComment" no poll is scheduled, so that visit only shows the loaded
        // detail.
        if (!getIntent().hasExtra("fromComment"))
        {
            // Removing a queued poll first keeps repeated resumes from queueing a second one from
            // here.
            if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus))
            {
                mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
            }
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_getOrderStatus, 5000);
        }
    }

    /**
     * One callback serves every request in this class. The requestCode each request method passes
     * picks the branch, so a new request needs a new code and a new case.
     */
    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>()
                                               {

                                                  public void onStart(int requestCode)
                                                   {

                                                }

                                                  public void onSuccess(
                                                                         int requestCode,
                                                                         String result)
                                                {
                                                    switch (requestCode)
                                                    {
                                                        // Detail answer, from onResume, the poll or a reload
                                                        // after another action.
                                                        case 4: // 订单详情
                                                        {
                                                            dismissCircleProgressDialog();
                                                            // A null result from fromJson is treated like a
                                                            // network failure in the else branch.
                                                            mGetUserOrderDetailResponse =
                                                                JsonUtil.fromJson(result,
                                                                    GetUserOrderDetailResponse.class);
                                                            if (mGetUserOrderDetailResponse != null
                                                                    && mGetUserOrderDetailResponse.isSuccess())
                                                            {
                                                                // Stores the order type in a static field of
                                                                // AppUtils, shared with any other code that reads
                                                                // it.
                                                                AppUtils.orderType = mGetUserOrderDetailResponse.data.orderType;

                                                                // These three copies become the baseline for the
                                                                // next poll. Updating them here is what stops a
                                                                // reload from firing again when the next poll
                                                                // returns the same values.
                                                                mOrderStatus = mGetUserOrderDetailResponse.data.status;
                                                                mRateStatus = mGetUserOrderDetailResponse.data.rateStatus;
                                                                mPayStatus = mGetUserOrderDetailResponse.data.payStatus;

                                                                // The activity's own view is updated first; the
                                                                // detail fragment then gets the same response.
                                                                updateData(mGetUserOrderDetailResponse);

                                                                mOrderDetailFragment.updateData(mGetUserOrderDetailResponse);

                                                                // 判断是否显示分享按钮
                                                                if ( mGetUserOrderDetailResponse.data.isShare == 0)
                                                                {
                                                                	// Only a response with isShare equal to 0 affects
                                                                	// the share button. Arriving from a comment with the
                                                                	// "isShare" preference still unset fetches the share
                                                                	// content, whose answer shows the coupon alert.
                                                                	// Otherwise the button is just made visible.
                                                                	boolean isShare = PreferenceUtils.getPrefBoolean(OrderShowActivity.this, "isShare", false);
                                                                    if (getIntent().hasExtra("fromComment")&&!isShare)
                                                                    {
                                                                        requestGetShareContent();
                                                                    }
                                                                    else
                                                                    {
                                                                        btnShare.setVisibility(View.VISIBLE);
                                                                    }
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // A null response means the body did not parse;
                                                                // otherwise the server's errorMsg is shown.
                                                                showShortToast(null == mGetUserOrderDetailResponse ? "网络异常，请稍后重试"
                                                                        : mGetUserOrderDetailResponse.errorMsg);
                                                            }
                                                            break;
                                                        }
                                                        // Cancel answer: on success a queued poll is removed
                                                        // and the user goes back to the main screen,
                                                        // clearing the activities above it; on failure the
                                                        // page stays.
                                                        case 5: // 取消订单
                                                        {
                                                            dismissCircleProgressDialog();
                                                            BaseResponse response =
                                                                JsonUtil.fromJson(result, BaseResponse.class);
                                                            if (response != null && response.isSuccess())
                                                            {
                                                                if (mHandler.hasMessages(MSG_REQUEST_getOrderStatus))
                                                                {
                                                                    mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
                                                                }
                                                                Intent itent =
                                                                    new Intent(OrderShowActivity.this,
                                                                        CargoMainActivity.class);
                                                                itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(itent);
                                                                finish();
                                                            }
                                                            else
                                                            {
                                                                showShortToast(null == response ? "取消订单失败" : response.errorMsg);
                                                            }
                                                            break;
                                                        }
                                                        // Resend answer: the body is not inspected, and the
                                                        // detail is simply reloaded.
                                                        case 6: // 重新发送订单
                                                        {
                                                            dismissCircleProgressDialog();
                                                            requestOrderDetail(true);
                                                            break;
                                                        }
                                                        // Poll answer. It never shows or dismisses a
                                                        // progress dialog, so it runs in the background.
                                                        case 17: // 订单状态轮询
                                                        {
                                                            GetOrderStatus getOrderStatus =
                                                                JsonUtil.fromJson(result, GetOrderStatus.class);
                                                            if (getOrderStatus != null && getOrderStatus.isSuccess())
                                                            {
                                                                int newStatus = getOrderStatus.data.status;
                                                                // 这些状态下停止轮询
                                                                if (newStatus == Constants.WULIU_ORDER_STATUS_REFUSE
                                                                        || newStatus == Constants.WULIU_ORDER_STATUS_CANCELLED
                                                                        || newStatus == Constants.WULIU_ORDER_STATUS_MISMATCHED
                                                                        || newStatus == Constants.WULIU_ORDER_STATUS_EMPTY)
                                                                {
                                                                    // This break leaves the switch, skipping both the
                                                                    // reload and the rescheduling below, so polling
                                                                    // stays off until the next onResume.
                                                                    break;
                                                                }
                                                                int rateStatus = getOrderStatus.data.rateStatus;
                                                                int payStatus = getOrderStatus.data.payStatus;
                                                                // Example: the baseline has payStatus toBePay and
                                                                // the poll reports payed with the same status and
                                                                // rateStatus, so a reload is sent without a dialog.
                                                                // Until that reload's answer updates the baseline in
                                                                // case 4, every further poll sees the same
                                                                // difference and sends another reload.
                                                                if (newStatus != mOrderStatus
                                                                        || mPayStatus != payStatus
                                                                        || mRateStatus != rateStatus)
                                                                {
                                                                    mIsStatusChange = true;
                                                                    requestOrderDetail(false);
                                                                }
                                                            }
                                                            // This runs after every answered poll, even one
                                                            // whose body failed to parse or reported failure.
                                                            // Only the stop statuses above and onStop end the
                                                            // chain.
                                                            if (!mIsStopped)
                                                            {
                                                                mHandler.sendEmptyMessageDelayed(
                                                                    MSG_REQUEST_getOrderStatus, 5000);
                                                            }
                                                            break;
                                                        }
                                                        // Confirm answer: the body is not inspected; the
                                                        // reload shows the new state.
                                                        case 9: // 核实无误
                                                        {
                                                            dismissCircleProgressDialog();
                                                            requestOrderDetail(true);
                                                            break;
                                                        }
                                                        // Share-content answer, from btnShare or from the
                                                        // first visit after a comment.
                                                        case 23: // 分享内容
                                                        {
                                                            dismissCircleProgressDialog();
                                                            final GetShareContent getShareContent =
                                                                JsonUtil.fromJson(result, GetShareContent.class);
                                                            if (getShareContent != null && getShareContent.isSuccess())
                                                            {
                                                            	// With the preference set, the share dialog opens
                                                            	// directly. Without it, a one-button alert comes
                                                            	// first, and its button reveals btnShare and opens
                                                            	// the share dialog.
                                                            	boolean isShare = PreferenceUtils.getPrefBoolean(OrderShowActivity.this, "isShare", false);
                                                            	if(isShare){
                                                            		// builder() returns the dialog that show and setData
                                                            		// are then called on; both branches fill it with the
                                                            		// same four fields.
                                                            		ShareDialog shareDialog = new ShareDialog(OrderShowActivity.this).builder();
                                                                	shareDialog.show();
                                                                	shareDialog.setSMSAndWeiBoNone(true);
                                                                	 shareDialog.setData(getShareContent.data.shareTitle, getShareContent.data.shareContent, getShareContent.data.icon,
                                                                             getShareContent.data.url);
                                                            	}else{
                                                            		// The alert's button text and click listener are
                                                            		// passed in, so the share dialog opens only when the
                                                            		// user presses the button.
                                                            		myDialogTools.showOneButtonAlertDialog(getShareContent.data.title, getShareContent.data.content, OrderShowActivity.this, "马上领券", new View.OnClickListener() {
    															
    															@Override
    															public void onClick(View v) {
    				                                                    // Closes the alert through the same MyDialogTools
    				                                                    // instance that showed it.
    				                                                    myDialogTools.dismissLoadingdialog();
    				                                                    btnShare.setVisibility(View.VISIBLE);
    				                                                    ShareDialog shareDialog = new ShareDialog(OrderShowActivity.this).builder();
    				                                                	shareDialog.show();
    				                                                	shareDialog.setSMSAndWeiBoNone(true);
    				                                                	 shareDialog.setData(getShareContent.data.shareTitle, getShareContent.data.shareContent, getShareContent.data.icon,
    				                                                             getShareContent.data.url);
    																}
    														});
                                                            		
                                                            	    // The preference is set as soon as the alert is
                                                            	    // shown, before any tap, so later share answers skip
                                                            	    // the alert even if the user ignored it.
                                                            	    PreferenceUtils.setPrefBoolean(OrderShowActivity.this, "isShare", true);
                                                            	}
                                                            }
                                                            else
                                                            {
                                                                showShortToast(null == getShareContent ? "网络异常，请稍后重试"
                                                                        : getShareContent.errorMsg);
                                                            }
                                                            break;
                                                        }
                                                        // Mismatch-reason answer: success reloads the detail
                                                        // so the title and buttons switch to the new status.
                                                        case 7: // 未成交原因提交
                                                        {
                                                            dismissCircleProgressDialog();
                                                            BaseResponse res =
                                                                JsonUtil.fromJson(result, BaseResponse.class);
                                                            if (res != null && res.isSuccess())
                                                            {
                                                                requestOrderDetail(true);
                                                            }
                                                            else
                                                            {
                                                                showShortToast(null == res ? "未成交订单原因提交失败"
                                                                        : res.errorMsg);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }

                                                  // Every failed request ends up here. A failed poll
                                                  // schedules the next one, as an answered poll does.
                                                  public void onFailure(
                                                                         int requestCode,
                                                                         int errorCode)
                                                {
                                                    // Runs for every code, including the poll, which
                                                    // never showed a dialog.
                                                    dismissCircleProgressDialog();
                                                    handleResponseFailure(errorCode);
                                                    printErrorCodeMsg(errorCode);
                                                    if (requestCode == 17 && !mIsStopped)
                                                    {
                                                        mHandler.sendEmptyMessageDelayed(
                                                            MSG_REQUEST_getOrderStatus, 5000);
                                                    }
                                                }
                                            };

    /**
     * content is the reason text from OpenOrderDialog; the answer comes back as code 7.
     */
    private void requestMismatchUserOrder(String userId, String orderId, String content)
    {
        // Each request method except requestGetOrderStatus shows the progress dialog here, and the
        // matching callback branch or onFailure dismisses it.
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.mismatchUserOrder(userId, orderId, content);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_mismatchUserOrder, jsonParam,
            7, mResponseCallBack);
    }

    /**
     * Answer comes back as code 23.
     */
    private void requestGetShareContent()
    {
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.getShareContent(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getShareContent, jsonParam,
            23, mResponseCallBack);
    }

    /**
     * Answer comes back as code 6.
     */
    private void requestResendOrder()
    {
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.resendOrder(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_resendOrder, jsonParam,
            6, mResponseCallBack);
    }

    /**
     * Reached only after the user confirms the cancel dialog in onClick; the answer comes back as
     * code 5.
     */
    private void requestCancelOrder()
    {
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.cancleOrder(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_cancleOrder, jsonParam,
            5, mResponseCallBack);
    }

    /**
     * Reached from btnConfirm when it carries TAG_CLICK_querenwancheng; the answer comes back as
     * code 9.
     */
    private void requestConfirmMonth()
    {
        showCircleProgressDialog();
        String jsonParam = RequestParamBuilder.confirmMonth(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_confirmMonth, jsonParam,
            9, mResponseCallBack);
    }

    /**
     * 获取订单状态
     */
    private void requestGetOrderStatus()
    {
        // No progress dialog, because this runs every 5000 ms in the background; the answer comes
        // back as code 17.
        String jsonParam = RequestParamBuilder.getOrderStatus(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getOrderStatus, jsonParam,
            17, mResponseCallBack);
    }

    /**
     * 订单详情
     */
    private void requestOrderDetail(boolean hasDialog)
    {
        // onResume and the action reloads pass true; a poll-triggered reload passes false so the
        // change appears without a dialog.
        if (hasDialog)
        {
            showCircleProgressDialog();
        }
        String jsonParam = RequestParamBuilder.getUserOrderDetail(mCargoUser.getUserID(), mOrderId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getUserOrderDetail, jsonParam,
            4, mResponseCallBack);
    }

    /**
     * Slides the green line under the tabs to tab i. i must be 1, 2 or 3; any other value leaves
     * tla null.
     */
    private void setAnimal(int i)
    {
        int[] frequncy_position = new int[2];
        if (chooseFX == 0)
        {
            chooseFX = frequncy_position[0];
        }

        TranslateAnimation tla = null;
        // Example with width 1080: from detail (offset 0) to fee moves 0 to 360, then to status
        // moves 360 to -360. Offsets are relative to the centre tab because the line's laid-out
        // position is under the detail tab.
        switch (i) {
            case 1:
                chooseTX = -(width / 3);
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
            case 2:
                chooseTX = 0;
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
            case 3:
                chooseTX = width / 3;
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
        }

        if (selectIndex == -1)
        {
            selectIndex = 0;
        }
        // A TranslateAnimation does not move the view's layout. fillAfter keeps the line drawn at
        // the end offset, and the next run starts from chooseFX, which is that same offset.
        tla.setFillAfter(true);
        tla.setFillEnabled(true);
        tla.setDuration(300);
        tla.setZAdjustment(Animation.ZORDER_TOP);
        tla.setInterpolator(new AccelerateDecelerateInterpolator());
        choose_line_green.startAnimation(tla);
        // Recording the end point here is what lets the next tab change start where this one
        // stopped.
        chooseFX = chooseTX;
    }

    /**
     * Shows newFragment in container id and hides every other fragment the manager holds, adding
     * newFragment only if it is not yet there. Each path commits exactly one transaction.
     */
    public void openFragment(int id, Fragment newFragment, FragmentManager fm)
    {
        try
        {
            FragmentTransaction transaction = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            // The support FragmentManager may return null before anything was added, so both null
            // and empty mean a plain add.
            if (fragments == null || fragments.size() == 0)
            {
                transaction.add(id, newFragment).commit();
            }
            else
            {
                // Already added: one pass shows it and hides the rest, comparing by identity.
                if (fragments.contains(newFragment))
                {
                    for (Fragment fragment : fragments)
                    {
                        if (newFragment == fragment)
                        {
                            transaction.show(fragment);
                        }
                        else
                        {
                            transaction.hide(fragment);
                        }
                    }
                    transaction.commit();
                }
                else
                {
                    // Not yet added: everything present is hidden, then the new one is added on
                    // top.
                    for (Fragment fragment : fragments)
                    {
                        transaction.hide(fragment);
                    }
                    transaction.add(id, newFragment).commit();
                }
            }
        } catch (Exception e)
        {
            // Any exception is only printed, so a failed switch leaves the old fragment visible
            // without an error reaching the caller.
            e.printStackTrace();
        }
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
                                                     {

                                                        // Each case moves the indicator first, then swaps
                                                        // the fragment. The status and fee tabs pass
                                                        // whatever newInstance builds from the current
                                                        // detail response, which is null before the first
                                                        // load; the detail tab reuses its one fragment.
                                                        public void onCheckedChanged(
                                                                                 RadioGroup group,
                                                                                 int id)
                                                         {
                                                            switch (id)
                                                            {
                                                                case R.id.rbOrderStatus:
                                                                {
                                                                    setAnimal(1);
                                                                    openFragment(
                                                                        R.id.layoutOrderContent,
                                                                        mOrderStatusFragment.newInstance(mGetUserOrderDetailResponse),
                                                                        getSupportFragmentManager());
                                                                    break;
                                                                }
                                                                case R.id.rbOrderDetail:
                                                                {
                                                                    setAnimal(2);
                                                                    openFragment(R.id.layoutOrderContent,
                                                                        mOrderDetailFragment,
                                                                        getSupportFragmentManager());
                                                                    break;
                                                                }
                                                                case R.id.rbOrderFeeInfo:
                                                                {
                                                                    setAnimal(3);
                                                                    openFragment(
                                                                        R.id.layoutOrderContent,
                                                                        mOrderFeeFragment.newInstance(mGetUserOrderDetailResponse),
                                                                        getSupportFragmentManager());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    };

    /**
     * The same id can mean different actions: btnConfirm and the right view decide by the tag that
     * updateData last stored on them.
     */
    public void onClick(View v)
    {
        
        // -1 matches no TAG_CLICK constant, so a view with no tag does nothing in the tag-based
        // branches.
        int tag = -1;
        
        if(v.getTag()!=null){
            // Any tag set on these views must be an Integer, or the cast throws.
            tag = (Integer) v.getTag();
        }
        
        switch (v.getId())
        {

        case R.id.btnConfirm:

	        // Pays the order price minus mTotalCargoPrice. Example: price 500, order type 0,
	        // unload nodes with payerType 0 and payerType 1 where the second has cargoPrice 120;
	        // getPayWayForMine, run last by setBtnVisiable, leaves 120, so 380 is sent as
	        // "cargoPrice".
	        if (tag == OrderShowActivity.TAG_CLICK_zhifu)// 支付运费
	        {
	            mIsStatusChange = true;
	            Intent intent = new Intent(OrderShowActivity.this, PaymentActivitynew.class);

	            double payPrice = Arith.sub(mGetUserOrderDetailResponse.data.price, mTotalCargoPrice);

	            intent.putExtra("cargoPrice", payPrice);
	            intent.putExtra("orderId", mOrderId);
	            intent.putExtra("trucker", mGetUserOrderDetailResponse.data.trucker);
	            intent.putExtra("truckUserId", mGetUserOrderDetailResponse.data.truckUserId);
	
	            startActivity(intent);
	
	        }
	        else  if (tag == TAG_CLICK_querenwancheng)// 核实无误
	        {
	            // The result arrives as code 9 and reloads the page.
	            requestConfirmMonth();
	        }
	        else  if (tag == TAG_CLICK_pingjia)// 评价
	        {
	            // Opens the rating screen for this order and its driver.
	            Intent intent = new Intent(OrderShowActivity.this, CommentActivity.class);
	            intent.putExtra("orderId", mOrderId);
	            intent.putExtra("truckUserId", mGetUserOrderDetailResponse.data.truckUserId);
	            startActivity(intent);
	        }
	        else  if (tag == TAG_CLICK_re_fason)// 复制下单
	        {
	            // Builds a new LogisticsOrder from the loaded order's type, nodes and id and hands
	            // it to GoodsInfoCommit3Activity.
	            Intent it = new Intent(OrderShowActivity.this, GoodsInfoCommit3Activity.class);
	            LogisticsOrder lo = new LogisticsOrder();
	            lo.orderType = mGetUserOrderDetailResponse.data.orderType;
	            lo.loadNode = mGetUserOrderDetailResponse.data.loadNode;
	            lo.unLoadNode = mGetUserOrderDetailResponse.data.unLoadNode;
	            lo.id = mGetUserOrderDetailResponse.data.id;
	            it.putExtra("logisticsOrder", lo);
	            startActivity(it);
	        }
        
            break;
        // Unlike btnConfirm, this passes the full order price with nothing subtracted.
        case R.id.btnPay:
        {
            // 支付运费
            Intent intent = new Intent(OrderShowActivity.this, PaymentActivitynew.class);
            intent.putExtra("cargoPrice", mGetUserOrderDetailResponse.data.price);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("trucker", mGetUserOrderDetailResponse.data.trucker);
            intent.putExtra("truckUserId", mGetUserOrderDetailResponse.data.truckUserId);
            startActivity(intent);
            break;
        }
        case R.id.btnComment:
        {
            Intent it = new Intent(OrderShowActivity.this, CommentActivity.class);
            it.putExtra("orderId", mOrderId);
            it.putExtra("truckUserId", mGetUserOrderDetailResponse.data.truckUserId);
            startActivity(it);
            break;
        }
        // Fetches the share content; the code-23 branch decides between the coupon alert and the
        // share dialog.
        case R.id.btnShare:
            requestGetShareContent();
            break;
        // The title bar's right view; its text and tag are set per status in updateData.
        case R.id.btn_right:
        {
            if (tag == TAG_CLICK_quxiao)// 取消订单
            {
                // Only the right-hand button cancels; the left-hand one just closes the dialog.
                TipsDialog
                    .showTwoButtonDialog(
                        this,
                        "为保障更优质的服务，用车前30分钟才会安排最合适的司机为您服务，请不着急。确定要取消吗？",
                        new ViewListener.OnConfirmListener()
                        {
                            public void onRightClick()
                            {
                                requestCancelOrder();
                            }

                            public void onLeftClick()
                            {
                            }
                        });
            }
            else if (tag == TAG_CLICK_weichengjiao )// 未成交订单
            {
                
                // Reuses the dialog made in onResume; its finish callback sends the reason as code
                // 7.
                mOpenOrderDialog.setOutTouch(true);
                mOpenOrderDialog.showWithAnimation();

            }
            else if (tag == TAG_CLICK_tousu)// 投诉司机
            {
                // Confirming dials the fixed complaint number through CommonUtil.
                TipsDialog.showTwoButtonDialog(this, "是否确认投诉该司机?", new ViewListener.OnConfirmListener()
                {

                    public void onRightClick()
                    {
                        CommonUtil.callPhoneNumber(OrderShowActivity.this, "4000000000");
                    }

                    public void onLeftClick()
                    {

                    }
                });
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Returns true when the local database has at least one OrderShare row whose orderId equals
     * mOrderId and whose userId equals the current user's id. A DbException is printed and gives
     * false.
     */
    private boolean isShare(String userId, String ordId)
    {
        boolean isShare = false;
        try
        {
            List<OrderShare> orderShares = DatabaseHelper.getInstance(this).getDatabase()
                    .findAll(Selector.from(OrderShare.class)
                            .where(WhereBuilder.b("orderId", "=", mOrderId)
                                    .and("userId", "=", mCargoUser.getUserID())));
            if (orderShares != null && orderShares.size() > 0)
            {
                isShare = true;
            }
        } catch (DbException e)
        {
            e.printStackTrace();
        }
        return isShare;
    }

    /**
     * true shows exactly one of the two bottom bars and false hides both. Calling it with true
     * runs getPayWayForMine, which also rewrites mTotalCargoPrice.
     */
    private void setBtnVisiable(boolean visiable)
    {
        if (visiable)
        {
            // layoutBottom2 is chosen when no node counts for getPayWayForMine and the order is
            // not mismatched; every other case uses layoutBottom.
            if (getPayWayForMine() == 0 && mOrderStatus != Constants.WULIU_ORDER_STATUS_MISMATCHED)
            {
                layoutBottom2.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
            }
            else
            {
                layoutBottom.setVisibility(View.VISIBLE);
                layoutBottom2.setVisibility(View.GONE);
            }
        }
        else
        {
            layoutBottom.setVisibility(View.GONE);
            layoutBottom2.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the header panel, the title bar and the bottom buttons from response. It starts
     * with both bars hidden, so only the status branches below show them.
     */
    private void updateData(final GetUserOrderDetailResponse response)
    {
        // Checking the fee tab runs the radio group listener, which moves the indicator and opens
        // the fee fragment.
        if(getIntent().hasExtra("fromComment")){
        	rbOrderFeeInfo.setChecked(true);
        }
        
        logger.e("======response" + response);
        int orderType = response.data.orderType;
        int orderStatus = response.data.status;

        setBtnVisiable(false);

        // The five waiting or closed statuses get the use-car panel; every other status gets the
        // driver panel. Both branches clear the prompt layout first, so repeated reloads never
        // stack panels.
        if (orderStatus == Constants.WULIU_ORDER_STATUS_EMPTY || orderStatus == Constants.WULIU_ORDER_STATUS_NEW
                || orderStatus == Constants.WULIU_ORDER_STATUS_REFUSE || orderStatus == Constants.WULIU_ORDER_STATUS_CANCELLED
                || orderStatus == Constants.WULIU_ORDER_STATUS_MISMATCHED)
        {
            layoutOrderPrompt.removeAllViews();
            View layoutPinpaiAds = LayoutInflater.from(this).inflate(R.layout.ping_panel_use_car, null);
            TextView tvWaitText = (TextView) layoutPinpaiAds.findViewById(R.id.tvWaitText);
            // The wait text shows for EMPTY, NEW and REFUSE and is hidden for MISMATCHED and
            // CANCELLED.
            if (orderStatus != Constants.WULIU_ORDER_STATUS_MISMATCHED && orderStatus != Constants.WULIU_ORDER_STATUS_CANCELLED)
            {
                tvWaitText.setVisibility(View.VISIBLE);
            }
            else
            {
                if (ivCircleAnim != null)
                {
                    ivCircleAnim.clearAnimation();
                }
                tvWaitText.setVisibility(View.GONE);
            }
            layoutOrderPrompt.addView(layoutPinpaiAds);
        }
        else
        {
            layoutOrderPrompt.removeAllViews();
            View layoutTruck = LayoutInflater.from(this).inflate(R.layout.ping_panel_truck_info, null);
            layoutTruck.setVisibility(View.VISIBLE);
            layoutOrderPrompt.addView(layoutTruck);

            CircleImageView imgAvatar = (CircleImageView) layoutTruck.findViewById(R.id.imgAvatar);
            TextView tvName = (TextView) layoutTruck.findViewById(R.id.tvName);
            // With no trucker, the name, type and count views keep their layout defaults and the
            // rating gets a StarRating with RateScore unset.
            if (response.data.trucker != null)
            {
                tvName.setText(response.data.trucker.truckName);
            }
            TextView tvType = (TextView) layoutTruck.findViewById(R.id.tvType);
            if (response.data.trucker != null)
            {
                // Example: truckType "Van" and truckNo "X1" show as "Van[X1]".
                tvType.setText(String.format("%s[%s]", response.data.trucker.truckType, response.data.trucker.truckNo));
            }
            RatingBarRelativeLayout rlRatingBar = (RatingBarRelativeLayout) layoutTruck.findViewById(R.id.rlRatingBar);
            StarRating sr = new StarRating();
            if (response.data.trucker != null)
            {
                sr.RateScore = response.data.trucker.avgGrade;
            }
            rlRatingBar.initData(sr, false);
            TextView tvCount = (TextView) layoutTruck.findViewById(R.id.tvCount);
            if (response.data.trucker != null)
            {
                // %d needs countOrders to be an integer type.
                tvCount.setText(String.format("%d单", response.data.trucker.countOrders));
            }

            // Searched from the activity rather than from layoutTruck, which works because the
            // panel was added to the hierarchy just above.
            ImageView imgCallPhone = (ImageView) findViewById(R.id.imgCallPhone);
            imgCallPhone.setOnClickListener(new View.OnClickListener()
            {

               public void onClick(View view)
                {
                    TipsDialog.showTwoButtonDialog(OrderShowActivity.this, "给司机打电话", new ViewListener.OnConfirmListener()
                        {

                           public void onRightClick()
                            {
                                // The trucker is checked again when the dialog is confirmed,
                                // because the listener keeps this response.
                                if (response.data.trucker != null)
                                {
                                    CommonUtil.callPhoneNumber(OrderShowActivity.this, response.data.trucker.phoneNumber);
                                }
                            }

                           public void onLeftClick()
                            {

                            }
                        }, "取消", "确认");
                }
            });
        }

        // Order type 0 decides pay and rate buttons with getPayWayForFaHuo; type 1 below uses
        // getPayWayForDaoFu. Any other type changes only the header panel.
        if (orderType == 0)
        {
            if (orderStatus == Constants.WULIU_ORDER_STATUS_NEW)
            {
                title_bar.setTitle(getString(R.string.order_status_paiche));
                title_bar.setRightText("取消订单");
                title_bar.getRightView().setTag(TAG_CLICK_quxiao);
                
                // Each branch sets the title, the right text and the right tag together, so
                // onClick always matches what the user sees.
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORSTART)// 已接单
            {
                title_bar.setTitle("已接单");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP)// 待装货
            {
                title_bar.setTitle("待装货");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
                // Counts the shipper-paid nodes and rebuilds mTotalCargoPrice. Any later
                // setBtnVisiable(true) runs getPayWayForMine, which rebuilds it again, so the pay
                // action uses that later value.
                int daifukuan = getPayWayForFaHuo();
                int payStatus = response.data.payStatus;
                int rateStatus = response.data.rateStatus;
                if (daifukuan > 0)
                {
                    // 待付款
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        // Paying comes before rating: the rate button appears only once payStatus
                        // is payed and rateStatus is 1.
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    }
                    // 待评价
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        // Shows the bar but leaves btnConfirm's text and tag as they were before
                        // this update.
                        setBtnVisiable(true);

                    }
                    else if (rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_DELIVERING)// 待送达
            {
                title_bar.setTitle("待送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                // Same pay and rate rules as the loading state, under a complaint action in the
                // title bar.
                int daifukuan = getPayWayForFaHuo();
                int payStatus = response.data.payStatus;
                int rateStatus = response.data.rateStatus;
                if (daifukuan > 0)
                {
                    // 待付款
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    }
                    // 待评价
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);

                    }
                    else if (rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORRATE)// 待评价
            {
                title_bar.setTitle("待评价");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                // In this status the rate button always shows, whatever the pay status.
                setBtnVisiable(true);
                btnConfirm.setText("评价");
                btnConfirm.setTag(TAG_CLICK_pingjia);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_COMPLETED)// 已送达
            {
                title_bar.setTitle("已送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                // Same rules again for a delivered order.
                int daifukuan = getPayWayForFaHuo();
                int payStatus = response.data.payStatus;
                int rateStatus = response.data.rateStatus;
                if (daifukuan > 0)
                {
                    // 待付款
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    }
                    // 待评价
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);

                    }
                    else if (rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_CANCELLED)// 已取消
            {
                // Closed orders offer only the complaint action and no bottom bar.
                title_bar.setTitle("已取消");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_MISMATCHED)// 未成交
            {
                title_bar.setTitle("未成交");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
            }
        }
        else if (orderType == 1)
        {
            // For type 1, the NEW, WAITINGFORSTART and WAITINGFORSHIP statuses show no bottom bar;
            // buttons start at DELIVERING.
            if (orderStatus == Constants.WULIU_ORDER_STATUS_NEW)
            {
                title_bar.setTitle(getString(R.string.order_status_paiche));
                title_bar.setRightText("取消订单");
                title_bar.getRightView().setTag(TAG_CLICK_quxiao);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORSTART)// 已接单
            {
                title_bar.setTitle("已接单");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORSHIP)// 待装货
            {
                title_bar.setTitle("待装货");
                title_bar.setRightText("未成交");
                title_bar.getRightView().setTag(TAG_CLICK_weichengjiao);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_DELIVERING)// 待送达
            {
                title_bar.setTitle("待送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                // Counts the receiver-paid nodes and sums their own cargo prices into
                // mTotalCargoPrice.
                int shouhuo = getPayWayForDaoFu();
                int payStatus = response.data.payStatus;
                int rateStatus = response.data.rateStatus;
                // A positive count takes the explicit pay and rate rules; with none, the bar
                // appears for an unpaid order or a pending rating.
                if (shouhuo > 0)
                {
                    // 待付款
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    }
                    // 待评价
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);

                    }
                    else if (rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_WAITINGFORRATE)// 待评价
            {
                title_bar.setTitle("待评价");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                // Same as type 0: awaiting rating always shows the rate button.
                setBtnVisiable(true);
                btnConfirm.setText("评价");
                btnConfirm.setTag(TAG_CLICK_pingjia);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_COMPLETED)// 已送达
            {
                title_bar.setTitle("已送达");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
                // Same receiver-paid rules for a delivered order.
                int shouhuo = getPayWayForDaoFu();
                int payStatus = response.data.payStatus;
                int rateStatus = response.data.rateStatus;
                if (shouhuo > 0)
                {
                    // 待付款
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("支付");
                        btnConfirm.setTag(TAG_CLICK_zhifu);
                    }
                    // 待评价
                    else if (payStatus == PingOrderStatus.PayStatus.payed && rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
                else
                {
                    if (payStatus == PingOrderStatus.PayStatus.toBePay)
                    {
                        setBtnVisiable(true);

                    }
                    else if (rateStatus == 1)
                    {
                        setBtnVisiable(true);
                        btnConfirm.setText("评价");
                        btnConfirm.setTag(TAG_CLICK_pingjia);
                    }
                }
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_CANCELLED)// 已取消
            {
                // As in type 0, cancelled and mismatched orders offer only the complaint action.
                title_bar.setTitle("已取消");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
            }
            else if (orderStatus == Constants.WULIU_ORDER_STATUS_MISMATCHED)// 未成交
            {
                title_bar.setTitle("未成交");
                title_bar.setRightText("投诉");
                title_bar.getRightView().setTag(TAG_CLICK_tousu);
                setBtnVisiable(false);
            }
        }
    }

    /**
     * Counts nodes whose payerType is 2: unload nodes for type 0, load nodes for type 1, and 0 for
     * any other type. Unlike the other three getPayWay methods it leaves mTotalCargoPrice alone.
     */
    private int getPayWayForYueJie()
    {
        int ret = 0;
        // Needs a loaded detail response with non-null node lists whose every node has a
        // nodeServe.
        int orderType = mGetUserOrderDetailResponse.data.orderType;
        if (orderType == 0)
        {
            ArrayList<LoadNode> nodes = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : nodes)
            {
                if (node.nodeServe.payerType == 2)
                {
                    ret++;
                }
            }
        }
        else if (orderType == 1)
        {
            ArrayList<LoadNode> loadNodes = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodes)
            {
                if (node.nodeServe.payerType == 2)
                {
                    ret++;
                }
            }
        }
        return ret;
    }

    /**
     * Type 0 counts unload nodes with payerType 0; any other type counts load nodes with payerType
     * 1. Nodes not counted add their cargoPrice to mTotalCargoPrice. Example: load nodes with
     * payerType 1, 0 and 2 and cargo prices 50 and 30 on the last two give a count of 1 and a
     * total of 80.
     */
    private int getPayWayForMine()
    {
        // Reset first, so the total reflects only this call's nodes.
        mTotalCargoPrice = 0;
        int ret = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;
        if (orderType == 0)
        {
            ArrayList<LoadNode> nodes = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : nodes)
            {
                if (node.nodeServe.payerType == 0)
                {
                    ret++;
                }
                else
                {
                    // Arith.add is used for the running sum rather than plain + on doubles.
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        else
        {
            ArrayList<LoadNode> loadNodes = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodes)
            {
                if (node.nodeServe.payerType == 1)
                {
                    ret++;
                }
                else
                {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        return ret;
    }

    /**
     * Same as getPayWayForMine for type 0, but for type 1 it counts load nodes with payerType 0
     * and sums the others; any other type returns 0 with a zero total.
     */
    private int getPayWayForFaHuo()
    {
        mTotalCargoPrice = 0;
        int ret = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;
        if (orderType == 0)
        {
            ArrayList<LoadNode> nodes = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : nodes)
            {
                if (node.nodeServe.payerType == 0)
                {
                    ret++;
                }
                else
                {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        else if (orderType == 1)
        {
            ArrayList<LoadNode> loadNodes = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodes)
            {
                if (node.nodeServe.payerType == 0)
                {
                    ret++;
                }
                else
                {
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        return ret;
    }

    /**
     * Counts nodes with payerType 1 and, unlike the other methods, sums the cargoPrice of those
     * counted nodes. Example: unload nodes with payerType 1, 1 and 0 and cargo prices 40, 60 and
     * 90 give 2 and 100.
     */
    private int getPayWayForDaoFu()
    {
        mTotalCargoPrice = 0;
        int ret = 0;
        int orderType = mGetUserOrderDetailResponse.data.orderType;
        if (orderType == 0)
        {
            ArrayList<LoadNode> nodes = mGetUserOrderDetailResponse.data.unLoadNode;
            for (LoadNode node : nodes)
            {
                if (node.nodeServe.payerType == 1)
                {
                    ret++;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        else if (orderType == 1)
        {
            ArrayList<LoadNode> loadNodes = mGetUserOrderDetailResponse.data.loadNode;
            for (LoadNode node : loadNodes)
            {
                if (node.nodeServe.payerType == 1)
                {
                    ret++;
                    mTotalCargoPrice = Arith.add(mTotalCargoPrice, node.nodeServe.cargoPrice);
                }
            }
        }
        return ret;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The flag covers a poll already in flight; removing the message covers one still queued.
        // Together they end polling until onResume restarts it.
        mIsStopped = true;
        if(mHandler.hasMessages(MSG_REQUEST_getOrderStatus)){
            mHandler.removeMessages(MSG_REQUEST_getOrderStatus);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null only if onResume never ran; dismissing here keeps the dialog from outliving its
        // window.
        if (mOpenOrderDialog != null)
        {
            mOpenOrderDialog.dismiss();
        }
        super.onDestroy();
    }

}
