/*
 * Adapter that shows a per-leg freight fee breakdown. Each PriceInfo row shows its start and end
 * names, the base price, the amount above base, distance figures and who pays. The type field
 * picks which node's service data feeds the volume and payer text. setType does not refresh the
 * list, so a new type affects only rows drawn afterwards.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserFeeDetail;

import java.util.ArrayList;

/**
 * app端 运费计算详细 需展示的模块布局 adapter 类 与 获取用户计算详单请求相关
 */
public class OrderFeeDetailAdapter extends BaseAdapter {
    Context ctx;
    int type;
    private ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> mDataList;

    public OrderFeeDetailAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public OrderFeeDetailAdapter(Context ctx, ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> dataList, int type) {
        this.ctx = ctx;
        mDataList = dataList;
        this.type = type;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A non-empty input is copied into a new list. A null or empty input clears the current list
     * in place, which also empties one passed to the constructor.
     */
    public void setData(ArrayList<GetUserFeeDetail.DataEntity.PriceInfo> list) {
        if (list == null || list.size() == 0) {
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
        } else {
            mDataList = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int ret;
        if (mDataList == null) {
            ret = 0;
        } else {
            ret = mDataList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_order_fee_detail_item, parent, false);

            vh.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            vh.tv_finish = (TextView) convertView.findViewById(R.id.tv_finish);
            vh.tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);
            vh.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);
            vh.tv_further_price = (TextView) convertView.findViewById(R.id.tv_further_price);

            vh.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            vh.tv_km_value = (TextView) convertView.findViewById(R.id.tv_km_value);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // 上面已经完成 viewholder封装 下面完成显示
        GetUserFeeDetail.DataEntity.PriceInfo priceInfo = mDataList.get(position);
        // Each end falls back to the raw address when its address name is empty.
        if (TextUtils.isEmpty(priceInfo.loadNode.addressName))
            vh.tv_start.setText(priceInfo.loadNode.address);
        else
            vh.tv_start.setText(priceInfo.loadNode.addressName);

        if (TextUtils.isEmpty(priceInfo.unloadNode.addressName))
            vh.tv_finish.setText(priceInfo.unloadNode.address);
        else
            vh.tv_finish.setText(priceInfo.unloadNode.addressName);

        // 起步价
        vh.tv_start_price.setText( "" + priceInfo.price.basePrice);

        // Shows the price minus the base price; e.g. price 80 with basePrice 50 displays 30.
        vh.tv_further_price.setText(""+(priceInfo.price.price -priceInfo.price.basePrice));

        String ss = "";
        // Type 0 takes the volume from the unloading node and type 1 from the loading node, while
        // any other type leaves this text empty. The base distance always comes from price; e.g.
        // volume 2.5 and baseKM 10.0 read " (2.5方, 10.0公里)".
        if(type ==  0) {
            ss = String.format(" (%.1f方, %.1f公里)",
                    priceInfo.unloadNode.nodeServe.volume, priceInfo.price.baseKM);
        }else if(type ==  1) {
            ss = String.format(" (%.1f方, %.1f公里)",
                    priceInfo.loadNode.nodeServe.volume, priceInfo.price.baseKM);
        }

        vh.tv_km.setText(ss);

        // Formats the extra distance and the per-km rate to one decimal; e.g. 3.0 and 2.0 give "
        // (3.0公里x2.0元/公里)".
        vh.tv_km_value.setText(String.format(" (%.1f公里x%.1f元/公里)",
                priceInfo.price.continuedKM, priceInfo.price.continuedPrice));

        // The payer label depends on the side. For type 0, payerType 0 reads as our side paying
        // and 1 as the other side. For any other type the two labels swap. Any payerType other
        // than 0 or 1 shows monthly settlement.
        if (type == 0) {
            if(mDataList.get(position).unloadNode.nodeServe.payerType ==0) {
                vh.tv_payment.setText("我方付");
            }else if(mDataList.get(position).unloadNode.nodeServe.payerType ==1){
                vh.tv_payment.setText("对方付");
            }else {
                vh.tv_payment.setText("月结");
            }
        }
        else {
            if(mDataList.get(position).loadNode.nodeServe.payerType ==0) {
                vh.tv_payment.setText("对方付");
            }else if(mDataList.get(position).loadNode.nodeServe.payerType ==1){
                vh.tv_payment.setText("我方付");
            }
            else {
                vh.tv_payment.setText("月结");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_start;
        TextView tv_finish;
        TextView tv_payment;
        TextView tv_start_price;
        TextView tv_further_price;

        TextView tv_km;
        TextView tv_km_value;
    }

}
