/*
 * Shows a paged list of the current cargo user's ratings, filtered by three tabs: all, good and
 * bad. On start it requests page 1 of all three filters so that each tab label can show its record
 * count, but only the reply for the selected tab fills the list. A tab click resets index to 1,
 * recolours the underline bars and requests that filter. Pull-down reloads page 1, and pull-up
 * loads the next page while index is below pageSum. Replies reach httpDataHandler, which routes
 * them by connection id to handleData; on mHandler, showData then replaces or extends the shared
 * list and calcSum recomputes pageSum and the header and footer state.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.home.Fragments.adapter.RateAdapter;
import co.braderia.cargo.biz.home.Fragments.adapter.RateContentResponse;
import co.braderia.cargo.biz.home.Fragments.adapter.RatedBuilder;
import co.braderia.view.xlistview.XListView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class LookRateActivity extends BaseTitleBarActivity {
    
    XListView rateLV;
    NewTextView look_rate_good, look_rate_bad, look_rate_all;
    View line_left, line_center, line_right;
    RateAdapter rateAdapter;
    Drawable good, bad;
    CommonNetHelper netHelper;
    
    /**
     * Filter values passed to RatedBuilder.GetCargoRatePage; they are separate from the tab
     * numbers 1 to 3 kept in lastGetData.
     */
    public static final int ALL = -1;
    public static final int GOOD = 0;
    public static final int BAD = 2;
    /**
     * Total page count taken from the last handled reply. Starting at 1 means a pull-up before any
     * reply does nothing, because 1 > 1 is false.
     */
    int pageSum =1;
    /**
     * One-based page number, shared by all three tabs; every tab click and every pull-down resets
     * it to 1.
     */
    int index = 1;
    /** selected tab: 0 none, 1 all, 2 good, 3 bad */
    int lastGetData = 0;
    @Override
    protected int initPageLayoutID() {
        return R.layout.avtivity_look_rate;
    }
    
    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setTitle("查看评价");
        // httpDataHandler is a field initializer, so it already exists when it is handed to the
        // helper here.
        netHelper = new CommonNetHelper(httpDataHandler);
        line_center = findViewById(R.id.line_center);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
        look_rate_all = (NewTextView)findViewById(R.id.look_rate_all);
        look_rate_good = (NewTextView)findViewById(R.id.look_rate_good);
        look_rate_bad = (NewTextView)findViewById(R.id.look_rate_bad);
        rateLV = (XListView)findViewById(R.id.rate_list);
        good = getResources().getDrawable(R.drawable.look_good_rate);
        bad = getResources().getDrawable(R.drawable.look_bad_rate);
        // The bounds are set to each drawable's minimum size because a Drawable with empty bounds
        // draws nothing.
        good.setBounds(0,0,good.getMinimumWidth(),good.getMinimumHeight());
        bad.setBounds(0,0,bad.getMinimumWidth(),bad.getMinimumHeight());
        // The adapter starts with no data; showData later supplies the shared list through
        // setData.
        rateAdapter = new RateAdapter(null,this,good,bad);
        rateLV.setAdapter(rateAdapter);
    }

    @Override
    protected void initPageViewListener() {
        rateLV.setCallback(new XListView.Callback() {
            
            @Override
            public void onHeaderTriggerd() {
                // Pull-down is ignored while no tab is selected (value 0); process sets tab 1 at
                // start.
                if(lastGetData != 0){
                    index = 1;
                    getRateData();
                }
               
            }
            
            @Override
            public void onFooterTriggerd() {
                // Example: with pageSum 3 and index 2, index becomes 3 and page 3 is requested; at
                // index 3 nothing more is loaded.
                if(pageSum > index){
                    index++;
                     getRateData();
                } 
            }
        });
        look_rate_bad.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                index = 1;
                lastGetData = 3;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                // The tab's own connection id is passed so that onResponse can tell this reply
                // apart from the other two filters.
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(LookRateActivity.this).getUserID(), index, BAD, RatedBuilder.RateBADIndex));
            }
        });
        look_rate_good.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                index = 1;
                lastGetData = 2;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(LookRateActivity.this).getUserID(), index, GOOD, RatedBuilder.RateGOODIndex));
            }
        });
        look_rate_all.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                index = 1;
                lastGetData = 1;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(LookRateActivity.this).getUserID(), index, ALL, RatedBuilder.RateALLIndex));
            }
        });
    }
    
    /**
     * Marks the selected tab with an opaque green bar and the other two with translucent grey; any
     * value other than 1, 2 or 3 leaves all bars unchanged.
     */
    private void changeColor(int lastGetData){
        if(lastGetData == 1){
            line_left.setBackgroundColor(Color.argb(0xFF, 0x3F, 0xB9, 0x5C));
            line_center.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
            line_right.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
        }else if(lastGetData == 2){
            line_center.setBackgroundColor(Color.argb(0xFF, 0x3F, 0xB9, 0x5C));
            line_left.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
            line_right.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
        }else if(lastGetData == 3){
            line_right.setBackgroundColor(Color.argb(0xFF, 0x3F, 0xB9, 0x5C));
            line_left.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
            line_center.setBackgroundColor(Color.argb(0xC0, 0xC0, 0xC0, 0xC0));
        }
    }
    
    /**
     * Re-requests the current index for the selected tab, with the same arguments the tab click
     * uses; tab 0 sends nothing.
     */
    private void getRateData(){
        switch (lastGetData) {
            case 1:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, ALL, RatedBuilder.RateALLIndex));
                break;
            case 2:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, GOOD, RatedBuilder.RateGOODIndex));
                break;
            case 3:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, BAD, RatedBuilder.RateBADIndex));
                break;
            default:
                break;
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        dialogTools.showModelessLoadingDialog();
        // Tab 1 is selected before the three requests go out, so only the ALL reply fills the list
        // while the GOOD and BAD replies only set their label counts.
        lastGetData = 1;
        // Only the left bar is coloured here; the other two keep their layout colours.
        line_left.setBackgroundColor(Color.argb(0xFF, 0x3F, 0xB9, 0x5C));
        netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, ALL, RatedBuilder.RateALLIndex));
        netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, GOOD, RatedBuilder.RateGOODIndex));
        netHelper.requestNetData(RatedBuilder.GetCargoRatePage(new CargoUser(this).getUserID(), index, BAD, RatedBuilder.RateBADIndex));
    }
    
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Runs for every reply, including each of the three replies sent by process.
            dialogTools.dismissLoadingdialog();
            if(connectionId == RatedBuilder.RateALLIndex){
                RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
                if(lastGetData == 1){
                    handleData(rcr);
                }
                // A count of 0 leaves the label text as it was in the layout.
                if(rcr.getRecordCount() != 0){
                    look_rate_all.setText("全部("+rcr.getRecordCount()+")");
                }
            }else if(connectionId == RatedBuilder.RateBADIndex){
                RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
                // 2001 and 2002 replace the list only while their own tab is selected; otherwise
                // they only update their tab counts, so the list keeps the selected tab's data.
                if(lastGetData == 3){
                    handleData(rcr);
                }
                if(rcr.getRecordCount() != 0){
                    look_rate_bad.setText("差评("+rcr.getRecordCount()+")");
                }
                
            }else if(connectionId == RatedBuilder.RateGOODIndex){
                RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
                if(lastGetData == 2){
                    handleData(rcr);
                }
                if(rcr.getRecordCount() != 0){
                    look_rate_good.setText("好评("+rcr.getRecordCount()+")");
                }
            }
        }
        
        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            // Rolls back the index++ done by a pull-up, so the next pull-up asks for the same page
            // again. Example: a failed page 3 sets index back to 2. Both the header and the footer
            // are then stopped.
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if(index > 1){
                        index--;
                    }
                    rateLV.footerFinished();
                    rateLV.headerFinished(true);
                }
            });
            
        }
    };
    
    /**
     * Rows of the selected tab accumulated across pages and handed to the adapter; it is changed
     * only inside Runnables posted to mHandler.
     */
    ArrayList<RateContentResponse.RateEntity> list = new ArrayList<RateContentResponse.RateEntity>();
    /**    处理评价数据    **/
    private void handleData(final RateContentResponse rcr){
        // A reply with errCode 0 and data updates the list and the page state; in every other case
        // the list stays as it was, and the server message is toasted only when it is not empty.
        if(rcr.getErrCode() == 0){
            if(rcr.getData() != null){
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        showData(rcr.getData());
                        calcSum(rcr.getRecordCount());
                    }
                });
            }else{
                if(!StringUtils.isEmpty(rcr.getErrMsg())){
                    dialogTools.showToast(rcr.getErrMsg());
                }
            }
        }else{
            if(!StringUtils.isEmpty(rcr.getErrMsg())){
                dialogTools.showToast(rcr.getErrMsg());
            }
        } 
    }
    
    private void showData(ArrayList<RateContentResponse.RateEntity> data){
        // A later page goes after the rows already shown: existing [x, y] plus page [a, b]
        // becomes [x, y, a, b].
        if(index > 1){
            ArrayList<RateContentResponse.RateEntity> tempList = new ArrayList<RateContentResponse.RateEntity>(list);
            list.clear();
            list.addAll(tempList);
            list.addAll(data);
        }else{
            list.clear();
            list.addAll(data);
        }
        rateAdapter.setData(list);
    }
    
    private void calcSum(int recordCount){
        // Ceiling division by 10 rows per page: 25 records give 3 pages, 30 give 3 and 0 give 0.
        pageSum = ((recordCount % 10) == 0 ? recordCount/ 10 : (recordCount/ 10 + 1));
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                
                // For page 1, whether from the first load, a tab click or a pull-down, the header
                // is hidden and the refresh is finished.
                if(index == 1){
                    rateLV.showHeader(false);
                    rateLV.computeScroll();
                    rateLV.headerFinished(true);
                }
                // The footer stays visible only while more pages remain. After a later page, the
                // header is shown again and both header and footer are finished.
                if(pageSum > index){
                    rateLV.showFooter(true);
                    if(index > 1){
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                }else{
                    rateLV.showFooter(false);
                    if(index > 1){
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                }
            }
        });
        
    }
}
