/*
 * Shows one truck driver's profile (photo, name, truck type, plate and star rating) taken from the
 * NearTruckResponse.Truck passed in the intent under "info", above a paged list of that truck's
 * ratings. process requests page 1. Pull-down reloads page 1 and pull-up loads the next page while
 * index is below pageSum. The right title button asks for confirmation and then requests that this
 * truck be added for the current cargo user; success shows a dialog whose button closes the
 * activity. httpDataHandler routes replies by connection id, and rating pages go through
 * handleData, showData and calcSum, which also toggle an empty-state view.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.image.ImageLoaderUtil;
import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.basemodel.CommonBean;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.freqtruck.model.FreqtruckBuilder;
import co.braderia.cargo.biz.home.Fragments.adapter.RateAdapter;
import co.braderia.cargo.biz.home.Fragments.adapter.RateContentResponse;
import co.braderia.cargo.biz.home.Fragments.adapter.RatedBuilder;
import co.braderia.cargo.biz.home.model.NearTruckResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class LookTruckerRateActivity extends BaseTitleBarActivity {

    XListView rateLV;
    TextView tv_truck_type;
    RateAdapter rateAdapter;
    Drawable good, bad;
    CommonNetHelper netHelper;
    NearTruckResponse.Truck info;
    int pageSum =1;
    int index = 1;
    ImageView look_ratephoto;
    TextView look_ratename,look_ratetruckno;
    @Override
    protected int initPageLayoutID() {
        return R.layout.avtivity_look_truck_rate;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("附近");
        getSupportActionBar().setRightSubTitle("添加", getResources().getColor(R.color.yellow));
        getSupportActionBar().setTitle("司机资料");
        // initView, the add request and every rating request read info, so the intent is expected
        // to carry this extra.
        if(getIntent().hasExtra("info")){
            info = (NearTruckResponse.Truck) getIntent().getSerializableExtra("info");
        }
        initView(info);
        good = getResources().getDrawable(R.drawable.look_good_rate);
        bad = getResources().getDrawable(R.drawable.look_bad_rate);
        good.setBounds(0, 0, good.getMinimumWidth(), good.getMinimumHeight());
        bad.setBounds(0, 0, bad.getMinimumWidth(), bad.getMinimumHeight());
        rateAdapter = new RateAdapter(null, this, good, bad);
        rateLV.setAdapter(rateAdapter);
        getSupportActionBar().setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTools.showTwoButtonAlertDialog("是否确认添加？", LookTruckerRateActivity.this, "取消", "确认",
                        new View.OnClickListener() {
                            // The cancel button has an empty handler, so it sends no request.
                            @Override
                            public void onClick(View v) {
                                
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogTools.showModelessLoadingDialog();
                                // Sends the current user's id, the truck's fake id and true;
                                // onResponse handles the reply under
                                // FreqtruckBuilder.Add_SINGLE_TRUCK.
                                netHelper.requestNetData(FreqtruckBuilder.SetFreqTruck(new CargoUser(LookTruckerRateActivity.this).getUserID(), info.getTruckFakeID(),true));
                            }
                        });
                 
            }
        });
        
        // The helper is only used from click handlers and later callbacks, and those run after
        // this method has finished.
        netHelper = new CommonNetHelper(httpDataHandler);
    }

    private void initView(NearTruckResponse.Truck info) {
        rateLV = (XListView) findViewById(R.id.rate_list);
        look_ratephoto = (ImageView)findViewById(R.id.look_ratephoto);
        look_ratename = (TextView)findViewById(R.id.look_ratename);
        tv_truck_type = (TextView)findViewById(R.id.tv_truck_type);
        look_ratetruckno = (TextView)findViewById(R.id.look_ratetruckno);
        RatingBarRelativeLayout rlRatingBar = (RatingBarRelativeLayout)findViewById(R.id.rlRatingBar);
        rlRatingBar.initData(info.StarRating);
        ImageLoaderUtil util = new ImageLoaderUtil(this, R.drawable.ic_default_truck_photo, R.drawable.ic_default_truck_photo);
        // The photo URL is the server image base followed by the truck's HeaderPhoto path; the
        // default truck icon is passed to the loader.
        util.display(look_ratephoto, ServerUrl.getImageUrl()+info.getHeaderPhoto());
        tv_truck_type.setText(info.getTruckType());
        look_ratename.setText(info.getName());
        // An empty plate number is shown as a placeholder text.
        look_ratetruckno.setText(StringUtils.isEmpty(info.getTruckNo()) ? "暂未获取" : info.getTruckNo());
    }

    @Override
    protected void initPageViewListener() {
        rateLV.setCallback(new XListView.Callback() {

            @Override
            public void onHeaderTriggerd() {
                    // There are no tabs here, so pull-down always reloads page 1 without a guard.
                    index = 1;
                    netHelper.requestNetData(RatedBuilder.GetTruckRatePage(info.getTruckFakeID(), index)); 
            }

            @Override
            public void onFooterTriggerd() {
                if (pageSum > index) {
                    index++;
                    netHelper.requestNetData(RatedBuilder.GetTruckRatePage(info.getTruckFakeID(), index));
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // No loading dialog is shown for the first page; onResponse still calls
        // dismissLoadingdialog.
        netHelper.requestNetData(RatedBuilder.GetTruckRatePage(info.getTruckFakeID(), index));
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            if (connectionId == RatedBuilder.RateTruckContent) {
                RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
                handleData(rcr);
            }else if(connectionId == FreqtruckBuilder.Add_SINGLE_TRUCK){
                CommonBean commonBean = JsonUtil.fromJson(jsonString, CommonBean.class);
                // On success, the dialog's button closes the activity; on failure, the server's
                // ErrMsg is shown in a dialog.
                if(commonBean.isSuccess()){
                    dialogTools.showOneButtonAlertDialog("添加常用司机成功", LookTruckerRateActivity.this,"确定", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            LookTruckerRateActivity.this.finish();
                        }
                    } );
                }else{
                    dialogTools.showOneButtonAlertDialog(commonBean.ErrMsg,LookTruckerRateActivity.this,false);
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            // Only a failed rating page rolls back index and stops the list. A failed add request
            // only dismisses the loading dialog.
            if (connectionId == RatedBuilder.RateTruckContent) {
                if (index > 1) {
                    index--;
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                });
            }
        }
    };

    ArrayList<RateContentResponse.RateEntity> list = new ArrayList<RateContentResponse.RateEntity>();

    /** 处理评价数据 **/
    private void handleData(final RateContentResponse rcr) {
        // A null reply is dropped without a message and leaves the list unchanged.
        if(rcr != null){
        if (rcr.getErrCode() == 0){ 
            if (rcr.getData() != null){
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showData(rcr.getData());
                        calcSum(rcr.getRecordCount());
                    }
                });
            } else {
                if (!StringUtils.isEmpty(rcr.getErrMsg())){
                    dialogTools.showToast(rcr.getErrMsg());
                }
            }
        } else{
            if (!StringUtils.isEmpty(rcr.getErrMsg())) {
                dialogTools.showToast(rcr.getErrMsg());
            }
        }
        }
    }

    private void showData(ArrayList<RateContentResponse.RateEntity> data) {
        // A later page goes after the rows already shown: existing [x, y] plus page [a, b]
        // becomes [x, y, a, b].
        if (index > 1) {
            ArrayList<RateContentResponse.RateEntity> tempList = new ArrayList<RateContentResponse.RateEntity>(list);
            list.clear();
            list.addAll(tempList);
            list.addAll(data);
        } else {
            list.clear();
            list.addAll(data);
        }
        // The empty-state view depends on the accumulated list, so it shows only when page 1
        // returns no rows and nothing is appended after it.
        if(list.size() == 0){
            findViewById(R.id.trucker_rate_no).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.trucker_rate_no).setVisibility(View.GONE);
        }
        rateAdapter.setData(list);
    }

    private void calcSum(int recordCount) {
        // Ceiling division by 10 rows per page: 11 records give 2 pages and 10 give 1.
        pageSum = ((recordCount % 10) == 0 ? recordCount / 10 : (recordCount / 10 + 1));
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // Page 1, from process or a pull-down, hides the header and ends the refresh.
                if (index == 1) {
                    rateLV.showHeader(false);
                    rateLV.computeScroll();
                    rateLV.headerFinished(true);
                }
                // The footer stays visible only while more pages remain. After a later page, both
                // header and footer are finished.
                if (pageSum > index) {
                    rateLV.showFooter(true);
                    if (index > 1) {
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                } else {
                    rateLV.showFooter(false);
                    if (index > 1) {
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                }
            }
        });

    }
}
