/*
 * Lets the user pick or type a specialised market name and returns it as the "marketName" result.
 * The full market list comes from a MarketResponse cached in shared preferences under
 * "_MARKET_CRM". Only when that cache is empty is it fetched from GetAllMarketList and then
 * cached. Each edit of etMarketName filters the full list by substring and rebuilds the adapter.
 * Tapping a row writes its name into the field, which filters again. The right title-bar button
 * returns the field's text, refusing an empty one.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.collectioinfo.model.MarketEntity;
import co.braderia.cargo.biz.center.collectioinfo.model.MarketResponse;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业市场
 */
public class MarketListActivity extends BaseActivity {

    @Bind(R.id.etMarketName)
    CleanableEditText etMarketName;
    @Bind(R.id.lvMarket)
    ListView lvMarket;

    /**
     * The full list, replaced only by a cache or network load; filtered lists go to the adapter
     * and never replace this field.
     */
    List<MarketEntity> marketEntityList = new ArrayList<MarketEntity>();
    /**
     * A new adapter is built on every notifyData call, so it always reflects the last list shown.
     */
    MarketAdapter adapter = null;
    /**
     * Maps each market name to itself across the full list, so duplicate names collapse into one
     * entry.
     */
    Map<String, String> map = new HashMap<>();
    String marketName;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_market_list;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("请选择专业市场");
        title_bar.showLeftNavBack();
        // Read before the text watcher is added but only written into the field after it, so the
        // preset name filters the list.
        marketName = getIntent().getStringExtra("marketName");
        title_bar.setRightText("完成", getResources().getColor(R.color.title_bar_right_title));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketName = etMarketName.getText().toString();
                if (!TextUtils.isEmpty(marketName)) {
                    setResult(RESULT_OK, new Intent().putExtra("marketName", marketName));
                    onBackPressed();
                } else {
                    T.showShort(MarketListActivity.this, "请输入专业市场");
                }
            }
        });
        etMarketName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls from the row click
                // and the preset name.
                notifyData(getInputList(etMarketName.getText().toString()));
            }
        });
        etMarketName.setText(marketName);
        lvMarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position past the current adapter, since getItem would throw on
                // an out-of-range index.
                if (position < adapter.getCount()) {
                    MarketEntity entity = adapter.getItem(position);
                    if (entity != null) {
                        // Setting the text fires the watcher, so the list narrows to names
                        // containing the tapped name.
                        etMarketName.setText(entity.MarketName);
                    }
                }
            }
        });
    }

    /**
     * 获取输入列表
     */
    private List<MarketEntity> getInputList(String key) {
        List<MarketEntity> list = new ArrayList<MarketEntity>();
        if (!GenericUtil.isEmpty(marketEntityList)) {
            for (MarketEntity entity : marketEntityList) {
                if (entity.MarketName.indexOf(key) > -1) {
                    list.add((MarketEntity) entity.clone());
                }
            }
        }
        return list;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // A non-empty cached list skips the network entirely, so the list shown is whatever was
        // cached first.
        MarketResponse resp = SharePreferenceUtil.getObject(this, "_MARKET_CRM", MarketResponse.class);
        if (resp != null && !GenericUtil.isEmpty(resp.getData())) {
            marketEntityList = resp.getData();
            notifyData(marketEntityList);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("test", "test");
            // The anonymous callback serves only this request, so it never checks the 1133 request
            // code.
            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetAllMarketList.getUrl(), JsonUtil.toJson(map), 1133, new ResponseCallBack<String>() {
                @Override
                public void onStart(int requestCode) {
                    showCircleProgressDialog();
                }

                @Override
                public void onSuccess(int requestCode, String result) {
                    dismissCircleProgressDialog();
                    MarketResponse response = JsonUtil.fromJson(result, MarketResponse.class);
                    // Caches only when all three checks pass, so a failed reply is retried on the
                    // next visit.
                    if (response != null && response.isSuccess() && response.isResultSuccess()) {
                        SharePreferenceUtil.setObject(MarketListActivity.this, "_MARKET_CRM", response);
                        marketEntityList = response.getData();
                        notifyData(marketEntityList);
                    } else {
                        T.showShort(MarketListActivity.this, "获取专业市场信息失败");
                    }
                    MyLogger.getLogger(MarketListActivity.this.toString()).d(result);
                }

                @Override
                public void onFailure(int requestCode, int errorCode) {
                    dismissCircleProgressDialog();
                    T.showShort(MarketListActivity.this, "获取专业市场信息失败");
                }
            });
        }
    }

    /**
     * Returns the market names in list order, or an empty list for a null or empty input.
     */
    public static List<String> toList(List<MarketEntity> list) {
        List<String> items = new ArrayList<>();
        if (!GenericUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).MarketName);
            }
        }
        return items;
    }

    /**
     * 通知数据
     */
    private void notifyData(List<MarketEntity> marketEntityList) {
        adapter = new MarketAdapter(this, marketEntityList);
        lvMarket.setAdapter(adapter);
        setMarketEntityList();
    }

    /**
     * 设置集合
     */
    private void setMarketEntityList() {
        map.clear();
        for (MarketEntity entity : marketEntityList) {
            map.put(entity.MarketName, entity.MarketName);
        }
    }


    /**
     * 市场adapter
     */
    class MarketAdapter extends BaseAdapter {
        Context context;
        List<MarketEntity> marketEntityList;

        public MarketAdapter(Context context, List<MarketEntity> marketEntityList) {
            this.context = context;
            this.marketEntityList = marketEntityList;
        }

        @Override
        public int getCount() {
            return GenericUtil.isEmpty(marketEntityList) ? 0 : marketEntityList.size();
        }

        @Override
        public MarketEntity getItem(int position) {
            return GenericUtil.isEmpty(marketEntityList) ? null : marketEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and its ViewHolder only when no view is offered for reuse; a reused view
         * keeps its holder in the tag and just gets new text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_market, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvMarketName = (TextView) convertView.findViewById(R.id.tvMarketName);
                convertView.setTag(viewHolder);
            }
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void initializeViews(MarketEntity entity, ViewHolder holder) {
            holder.tvMarketName.setText(entity.MarketName);
        }

        protected class ViewHolder {
            private TextView tvMarketName;
        }

    }
}
