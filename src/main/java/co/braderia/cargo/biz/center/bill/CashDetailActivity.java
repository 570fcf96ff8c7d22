/*
 * Shows the progress of one cash withdrawal, identified by the "TradeId" intent extra, and a
 * cached advertisement banner. process() posts a JSON body built by BillBuilder to the
 * cash-progress endpoint and tags it with GET_CASH_DETAIL; the shared callBack shows a progress
 * dialog on start, parses the reply into CashDetailDResponse on success and fills the status
 * image, stage times and account line. The banner comes from locally stored JSON and does not
 * depend on the request. Both need ivAdvertisement and the layout views, so the page view must be
 * set up before process runs.
 */
package co.braderia.cargo.biz.center.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.bill.model.BillBuilder;
import co.braderia.cargo.biz.center.bill.model.CashDetailDResponse;
import co.braderia.cargo.biz.center.bill.model.CashDetailResponse;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.DataUtil;
import co.braderia.util.T;

import com.lidroid.xutils.BitmapUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class CashDetailActivity extends BaseActivity {
    /**
     * Looked up in initPageView; loadBanner checks it for null and skips the banner if the lookup
     * has not happened or found nothing.
     */
    private ImageView ivAdvertisement;
    /**
     * Read once in process; when the extra is missing or empty no request is sent and only the
     * layout defaults and banner appear.
     */
    private String tradeId;
    /**
     * Shared by the parse-failure path and the network-failure path, so both show the same generic
     * network warning.
     */
    private void getDataFailed(){
        showInfo(getString(R.string.net_warning));
    }

    private void showInfo(String info){
        T.showShort(this, info);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void initPageView() {
        // Runs the base setup first, because the next lines use the inherited title_bar.
        super.initPageView();
        title_bar.setTitle(getString(R.string.title_cash));
        title_bar.showLeftNavBack();
        ivAdvertisement = (ImageView) findViewById(R.id.ivAdvertisement);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The key "TradeId" must match what the launching screen puts into the intent.
        tradeId = getIntent().getStringExtra("TradeId");
        if(!TextUtils.isEmpty(tradeId)){
            // The request code passed here is handed back to callBack and picks the branch that
            // parses the cash detail.
            NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.BalanceSvc.GetUserGetCashProgress, new BillBuilder().getCashDetails(tradeId), BillBuilder.GET_CASH_DETAIL, callBack);
        }
        // Called whether or not a request was sent, so the banner shows even for an empty trade
        // id.
        loadBanner();
    }

    private void loadBanner() {
        try {
            // The stored value is banner JSON kept under the key "Cargo_Account_Cash" by other
            // code; an empty read leaves the image view as the layout set it.
            String bannerStr = new DataManager(this).readUnencryptData(
                    "Cargo_Account_Cash");
            if (ivAdvertisement != null && !StringUtils.isEmpty(bannerStr)) {
                if (!TextUtils.isEmpty(bannerStr)) {
                    // Made visible before parsing, so if the JSON yields no entity or no image URL
                    // the view stays visible with no image loaded.
                    ivAdvertisement.setVisibility(View.VISIBLE);
                    final AdvertisementResponse.DataEntity.BannersEntity bannersEntity = JsonUtil.fromJson(
                            bannerStr,
                            AdvertisementResponse.DataEntity.BannersEntity.class);

                    if (bannersEntity != null
                            && !TextUtils.isEmpty(bannersEntity
                            .getImageUrl())) {
                        BitmapUtils bitmapUtils = new BitmapUtils(this);
                        bitmapUtils.display(ivAdvertisement, bannersEntity.getImageUrl());
                        // The click handler captures the final bannersEntity and opens the web
                        // page only when its click URL is non-empty; an empty URL makes the tap do
                        // nothing.
                        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = bannersEntity.getClickUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    startActivity(CommonWebViewActivity
                                            .getIntent(
                                                    CashDetailActivity.this,
                                                    bannersEntity.getClickUrl(),
                                                    CommonWebViewActivity.WebType.ACCOUNT_CASH,
                                                    bannersEntity.getTitle(),
                                                    bannersEntity));
                                }
                            }
                        });

                    }
                } else {
                    ivAdvertisement.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any failure while reading, parsing or displaying the banner is printed and
            // swallowed, so the rest of the page still loads.
            e.printStackTrace();
        }
    }

    /**
     * One callback instance serves every request this page sends; the request code decides which
     * branch handles a reply.
     */
    final ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            // The dialog opened in onStart is dismissed before parsing, so it closes even when the
            // reply cannot be used.
            dismissCircleProgressDialog();
            switch (requestCode) {
                case BillBuilder.GET_CASH_DETAIL:
                    CashDetailDResponse resp =  JsonUtil.fromJson(result,CashDetailDResponse.class);
                    // isResultSuccess only checks that the "d" wrapper was present; the server's
                    // own success flag is not consulted here.
                    if(resp != null && resp.isResultSuccess()){
                        CashDetailResponse.DataEntity data = resp.getData();
                        if(data != null){
                            CashDetailResponse.DataEntity.AccountEntity accountEntity = data.getAccount();
                            CashDetailResponse.DataEntity.CashStatusEntity completeEntity = data.getComplete();
                            CashDetailResponse.DataEntity.CashStatusEntity processEntity = data.getProcess();
                            CashDetailResponse.DataEntity.CashStatusEntity applyEntity = data.getApply();

                            // The apply, process and complete stages are handled in that order and
                            // each may overwrite iv_status, so the latest present stage wins; with
                            // all three present the final image is cash_paid.
                            if(applyEntity != null){
                                ((TextView) findViewById(R.id.tv_apply_time)).setText(applyEntity.getFinishTime());
                                ((ImageView)findViewById(R.id.iv_status)).setImageResource(R.drawable.cash_review);
                            }
                            if(processEntity != null){
                                TextView tvProcessReason = (TextView)findViewById(R.id.tv_process_reason);
                                // The reason line is hidden first and shown again only for Back or
                                // Half with a non-empty remark, so other statuses never show a
                                // remark.
                                tvProcessReason.setVisibility(View.GONE);
                                // Status mapping: 0 (Create) shows cash_review, 1 (Half) or 3
                                // (Back) shows cash_finish, and any other value such as 2, 4 or 99
                                // shows cash_pay.
                                if(processEntity.getStatus() == CashDetailResponse.CashStatus.Create){
                                    ((ImageView)findViewById(R.id.iv_status)).setImageResource(R.drawable.cash_review);
                                }else if(CashDetailResponse.CashStatus.Back == processEntity.getStatus() || CashDetailResponse.CashStatus.Half == processEntity.getStatus() ){
                                    ((ImageView)findViewById(R.id.iv_status)).setImageResource(R.drawable.cash_finish);
                                    if(!TextUtils.isEmpty(processEntity.getRemark())){
                                        tvProcessReason.setText(processEntity.getRemark());
                                        tvProcessReason.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    ((ImageView)findViewById(R.id.iv_status)).setImageResource(R.drawable.cash_pay);
                                }
                                ((TextView) findViewById(R.id.tv_process_status)).setText(processEntity.getStatusName());
                                ((TextView) findViewById(R.id.tv_process_time)).setText(processEntity.getFinishTime());
                            }
                            if(completeEntity != null){
                                ((ImageView)findViewById(R.id.iv_status)).setImageResource(R.drawable.cash_paid);
                                ((TextView) findViewById(R.id.tv_complete_time)).setText(completeEntity.getFinishTime());
                                ((TextView) findViewById(R.id.tv_complete_status)).setText(completeEntity.getStatusName());
                            }

                            if(accountEntity != null){
                                TextView tvCashInfo = ((TextView) findViewById(R.id.tv_apply_account));
                                // The label depends on DefaultBank being exactly "alipay" or
                                // "bank"; any other value leaves tv_apply_account as the layout
                                // set it.
                                if(TextUtils.equals("alipay",accountEntity.getDefaultBank())){
                                    tvCashInfo.setText("支付宝(" + accountEntity.getAliPay() +"," + accountEntity.getRealName() +")");
                                }else if(TextUtils.equals("bank",accountEntity.getDefaultBank())){
                                    tvCashInfo.setText(accountEntity.getBankName() + "(" + accountEntity.getBankCard() + "," +  accountEntity.getRealName() + ")");
                                }

                                int red = getResources().getColor(R.color.red);
                                int grey = getResources().getColor(R.color.grey_3);
                                // Passes parallel arrays of two texts, two colors and two sizes;
                                // for an apply status name S and money M the pieces are "S:" in
                                // grey at 16 and the formatted M with a yuan suffix in red at 17,
                                // and without an apply stage the first piece is just ":".
                                AndroidUtil.setTextSizeColor((TextView) findViewById(R.id.tv_apply_status),
                                        new String[]{(applyEntity != null ? applyEntity.getStatusName() : "") + ":",DataUtil.format(accountEntity.getMoney()) + "元"},
                                        new int[]{grey, red},
                                        new int[]{16, 17});
                            }
                        }else{
                            // Reached when the wrapper parsed but carried no data, so the server's
                            // error text is shown instead of the generic warning.
                            showInfo(resp.getErrMsg());
                        }
                    }else{
                        // Reached when the reply could not be parsed or had no "d" wrapper.
                        getDataFailed();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Both branches show the same network warning; the error code is not used.
            switch (requestCode) {
                case BillBuilder.GET_CASH_DETAIL:
                    getDataFailed();
                    break;
                default:
                    showInfo(getString(R.string.net_warning));
                    break;
            }
        }
    };
}
