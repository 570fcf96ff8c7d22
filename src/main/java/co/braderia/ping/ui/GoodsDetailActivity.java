/*
 * Shows a fee-detail list. process sets up the title bar, then initView finds the ListView, fills
 * a list with five identical rows and hands it to GoodsDetailAdapter. For each row the adapter
 * inflates one row layout, caches its seven TextViews in a ViewHolder stored as the row's tag, and
 * copies the matching seven fields of each ListViewItemBean into them.
 */
package co.braderia.ping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.ListViewItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 运费明细页
 */
public class GoodsDetailActivity extends BaseActivity {

    ListView mListView;

    /**
     * Built in initView and passed to the adapter, which keeps and reads this same list object.
     */
    List<ListViewItemBean> list = null;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_order_fee_detail;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("查看明细");
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_detail);
        list = new ArrayList<ListViewItemBean>();
        // Adds five rows built from the same fixed text, so the page shows the same five entries
        // every time.
        for (int i = 0; i < 5; i++) {
            list.add(new ListViewItemBean("e通世界", "徐泾文体中心", "发货人付", "起步价 (1.5方，5公里)", "40元", "续价 (10公里×4.8元/公里)", "20元"));
        }
        mListView.setAdapter(new GoodsDetailAdapter(this, list));
    }


    /**
     * Reads only the list passed to its constructor: count, items and ids all come from it, and
     * each id equals the row position.
     */
    class GoodsDetailAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater inflater;

        private List<ListViewItemBean> mlist;

        public GoodsDetailAdapter(Context context, List<ListViewItemBean> list) {
            mContext = context;
            inflater = LayoutInflater.from(context);
            this.mlist = list;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ping_order_fee_detail_item, null);
                holder = new ViewHolder();

                holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                holder.tv_finish = (TextView) convertView.findViewById(R.id.tv_finish);
                holder.tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);

                holder.tv_start_value = (TextView) convertView.findViewById(R.id.tv_start_value);
                holder.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);

                holder.tv_further_price = (TextView) convertView.findViewById(R.id.tv_further_price);
                holder.tv_further_value = (TextView) convertView.findViewById(R.id.tv_further_value);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListViewItemBean bean = mlist.get(position);
            holder.tv_start.setText(bean.tv_start);
            holder.tv_finish.setText(bean.tv_finish);
            holder.tv_payment.setText(bean.tv_payment);
            holder.tv_start_value.setText(bean.tv_start_value);
            holder.tv_start_price.setText(bean.tv_start_price);
            holder.tv_further_price.setText(bean.tv_further_price);
            holder.tv_further_value.setText(bean.tv_further_value);
            return convertView;
        }
    }

    /**
     * Holds one row's seven TextViews, so a reused row skips the view lookups.
     */
    class ViewHolder {
        public TextView tv_start;
        public TextView tv_finish;
        public TextView tv_payment;
        public TextView tv_start_value;
        public TextView tv_start_price;
        public TextView tv_further_price;
        public TextView tv_further_value;
    }
}
