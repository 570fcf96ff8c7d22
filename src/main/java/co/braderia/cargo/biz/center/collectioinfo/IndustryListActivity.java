/*
 * Lists industry keys, each with a grid preview of at most six of its item names, and returns the
 * picked item and its key to the caller. The list is shown first from a copy cached in shared
 * preferences. It is then replaced by the response to a network request with request code 100, and
 * that response is cached again. When a key has more than six items, its sixth cell opens
 * IndustryItemActivity for result with code 111, and a complete result from it is passed on
 * unchanged. The selection received in the intent decides which cells are highlighted.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.collectioinfo.model.GetTradeResponse;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.T;
import co.braderia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryListActivity extends BaseActivity{

    @Bind(R.id.lvIndustryList)
    XListView lvIndustryList;

    /**
     * Never null after initPageView, because both branches create it, so the callback can call
     * setList directly.
     */
    IndustryAdapter adapter;

    /**
     * The current selection, first read from the intent and later overwritten by the full-list
     * screen's result.
     */
    String selectKeyName;
    String selectItemTypeName;
    /**
     * Request code for IndustryItemActivity, checked in onActivityResult.
     */
    final int RESULT_OK_ITEM = 111;
    /**
     * Shared-preferences key for the last successful trade data.
     */
    final String CARGO_INDUSTRY_LIST = "CARGO_INDUSTRY_LIST";

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_industry_list;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        selectKeyName = getIntent().getStringExtra("selectKeyName");
        selectItemTypeName = getIntent().getStringExtra("selectItemTypeName");
        title_bar.setTitle("选择行业/方向");
        title_bar.showLeftNavBack();
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only as back; no result is set here.
                IndustryListActivity.this.onBackPressed();
            }
        });
        GetTradeResponse.GetTradeData data = SharePreferenceUtil.getObject(this, CARGO_INDUSTRY_LIST, GetTradeResponse.GetTradeData.class);
        // Without cached data, or with empty cached Data, the list starts empty until the request
        // returns.
        if(data!=null&&!GenericUtil.isEmpty(data.Data)){
            adapter = new IndustryAdapter(this,data.Data);
        }else{
            adapter = new IndustryAdapter(this);
        }

        lvIndustryList.setAdapter(adapter);
        // 底部没横线
        lvIndustryList.setFooterDividersEnabled(false);
        lvIndustryList.setHeaderDividersEnabled(false);
        // 上下市刷新控制
        lvIndustryList.showFooter(false);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
          // Always requests fresh data, even when cached data is already on screen.
          requestList();
    }

    private void requestList() {
        Map<String, String> map = new HashMap<String, String>();
        // The request body is a JSON object holding only the user id.
        map.put("userid",mCargoUser.getUserID());
        // 100 is the request code that onSuccess switches on.
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetTrade.getUrl(), JsonUtil.toJson(map), 100, callBack);
    }
    ResponseCallBack callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }
        @Override
        public void onSuccess(int requestCode, String result) {
            // The dialog opened in onStart is closed on both success and failure.
            dismissCircleProgressDialog();
            // Any exception while parsing or updating shows the load-failed toast instead of
            // crashing.
            try {
                switch (requestCode) {
                    case 100:
                        GetTradeResponse response = JsonUtil.fromJson(result, GetTradeResponse.class);
                        if (response != null) {
                            // A server-side failure shows its message. A successful but empty
                            // response leaves the current, possibly cached, list in place.
                            if (!response.isSuccess()) {
                                T.showShort(IndustryListActivity.this, response.getErrMsg());
                            } else if (!GenericUtil.isEmpty(response.getData())){
                                    adapter.setList(response.getData());
                                // Stores response.d so the next initPageView can read it back as
                                // GetTradeData.
                                SharePreferenceUtil.setObject(IndustryListActivity.this,CARGO_INDUSTRY_LIST,response.d);
                             }
                        }
                        break;
                }
            } catch (Exception e) {
                T.showShort(IndustryListActivity.this, "加载失败");
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            // Failure only closes the dialog, so any cached list stays on screen.
            dismissCircleProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the full-list screen.
        if(resultCode == RESULT_OK&&requestCode == RESULT_OK_ITEM){
            selectKeyName = data.getStringExtra("selectKeyName");
            selectItemTypeName = data.getStringExtra("selectItemTypeName");
            // Forwards the child's intent as this screen's result only when both the key and the
            // item are non-empty; otherwise the screen stays open with the updated fields.
            if(!TextUtils.isEmpty(selectItemTypeName)&&!TextUtils.isEmpty(selectKeyName)){
                setResult(RESULT_OK,data);
                finish();
            }

        }
    }

    /**
     * One row per trade key, each holding its own grid of item names.
     */
    class IndustryAdapter extends BaseAdapter {

        Context context;
        /**
         * Empty by default, so the no-argument constructor gives zero rows.
         */
        List<GetTradeResponse.GetTradeItem> list = new ArrayList<GetTradeResponse.GetTradeItem>();

        public IndustryAdapter(Context context) {
            this.context = context;
        }

        public IndustryAdapter(Context context, List<GetTradeResponse.GetTradeItem> list) {
            this.context = context;
            this.list = list;
        }

        public void setList(List<GetTradeResponse.GetTradeItem> list){
             this.list = list;
             this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return GenericUtil.isEmpty(list) ? 0 : list.size();
        }

        @Override
        public GetTradeResponse.GetTradeItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_industry,null);

                ViewHolder viewHolder = new ViewHolder();

                viewHolder.tvIndustryKey = (TextView) convertView.findViewById(R.id.tvIndustryKey);
                viewHolder.gvIndustryItem = (GridView) convertView.findViewById(R.id.gvIndustryItem);

                convertView.setTag(viewHolder);
            }

            // A new grid adapter is attached on every bind, so a recycled row never keeps another
            // key's items.
            initializeViews(getItem(position),(ViewHolder)convertView.getTag());
            return convertView;
        }

        private void initializeViews(final GetTradeResponse.GetTradeItem object,final ViewHolder holder) {
             // The key is passed as the grid's title and matched against selectKeyName to decide
             // the highlighting.
             holder.gvIndustryItem.setAdapter(new ItemIndustryItemAdapter(context,object.Value,object.Key));
            holder.tvIndustryKey.setText(object.Key);
        }

        protected class ViewHolder{
            private TextView tvIndustryKey;
            private GridView gvIndustryItem;
        }
    }

    class ItemIndustryItemAdapter extends BaseAdapter {

        private ArrayList<String> objects = new ArrayList<String>();
        private LayoutInflater layoutInflater;
        /**
         * Set once any cell of this adapter has matched the selection, and never reset. It stops
         * the sixth cell from also being highlighted.
         */
        boolean isAdd=false;
        String title;
        public ItemIndustryItemAdapter(Context context, ArrayList<String> list,String key) {
            objects = list;
            title = key;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Caps the preview at six cells. For example, 3 items give 3, 6 give 6 and 10 give 6.
            int positiion=0;
            if(GenericUtil.isEmpty(objects)){
                positiion = 0;
            }else{
                if(objects.size()<=6){
                    positiion= objects.size();
                }else if(objects.size()>6){
                    positiion = 6;
                }
            }
            return positiion;
        }

        @Override
        public String getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listitem_industry_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvItem = (Button) convertView.findViewById(R.id.tvItem);
                convertView.setTag(viewHolder);
            }
            initializeViews(position, (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void initializeViews( final int position,final ViewHolder holder) {

            final String object = getItem(position);
            // The selected item inside the selected key gets the highlight colour and sets isAdd.
            if(!TextUtils.isEmpty(selectItemTypeName)&&TextUtils.equals(object,selectItemTypeName)&&TextUtils.equals(title,selectKeyName)) {

                isAdd=true;
                holder.tvItem.setTextColor(getResources().getColor(R.color.bg_color));
            }else if(!isAdd&&TextUtils.equals(title,selectKeyName)&&position==5){
                holder.tvItem.setTextColor(getResources().getColor(R.color.bg_color));
            }else{
                holder.tvItem.setTextColor((position==6)? getResources().getColor(R.color.text_color_999999) : getResources().getColor(R.color.text_color_666666));
            }
            // The sixth cell is labelled "更多" when more than six items exist; otherwise it shows
            // its own name. For example, with 10 items, cells 0–4 show names and cell 5 shows the
            // label.
            holder.tvItem.setText((position==5)?(objects.size()>6?"更多":object):object);
            // Selected state requires an exact key and item match, regardless of isAdd.
            holder.tvItem.setSelected(TextUtils.equals(object, selectItemTypeName) && TextUtils.equals(title, selectKeyName));
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Sends the whole list and this key, and passes the current selection only when
                   // this key is the selected one. Otherwise it sends an empty string, so nothing
                   // starts highlighted.
                   if(position==5&&objects.size()>6)
                        startActivityForResult(new Intent(IndustryListActivity.this, IndustryItemActivity.class).putExtra("selectKeyName", title).putStringArrayListExtra("industryItemList", objects).putExtra("selectItemTypeName", TextUtils.equals(title, selectKeyName) ? selectItemTypeName : ""), RESULT_OK_ITEM);
                    else {
                       // A direct pick returns the item with this grid's key and closes the
                       // screen.
                       setResult(RESULT_OK, new Intent().putExtra("selectItemTypeName", object).putExtra("selectKeyName", title));
                       finish();
                   }
                }
            });
        }

        protected class ViewHolder {
            private Button tvItem;
        }
    }
}
