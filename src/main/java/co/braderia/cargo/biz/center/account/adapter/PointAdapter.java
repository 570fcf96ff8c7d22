/*
 * Lists point records, one row per entry showing the remark, the creation date and a signed point
 * amount. The list reference is held directly: setData swaps it, addData appends to it and getView
 * reads from it. Each change is followed by notifyDataSetChanged.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.PointResponse;
import co.braderia.util.ViewHolder;

import java.util.ArrayList;

/**
 * 积分明细的adapter
 */
public class PointAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<PointResponse.PointEntity> pList;

    public PointAdapter(Activity activity, ArrayList<PointResponse.PointEntity> pList) {
        this.activity = activity;
        this.pList = pList;
    }

    public ArrayList<PointResponse.PointEntity> getpList() {
        return pList;
    }

    /**
     * Keeps the given list itself, not a copy. Passing null makes getCount return 0.
     */
    public void setData(ArrayList<PointResponse.PointEntity> pList) {
        this.pList = pList;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. Entries are appended in place to the list last given by the
     * constructor or setData.
     */
    public void addData(ArrayList<PointResponse.PointEntity> pList) {
        if (pList != null) {
            this.pList.addAll(pList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pList == null ? 0 : pList.size();
    }

    @Override
    public Object getItem(int i) {
        return pList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PointResponse.PointEntity bean = pList.get(i);
        // A row is inflated only when no recycled view is offered. Its three text views are then
        // located through ViewHolder.get on every call.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.account_list_item_point, null);
        }
        TextView tvWithdrawMoney = ViewHolder.get(view, R.id.tvWithdrawMoney);
        TextView tvWithdrawTime = ViewHolder.get(view, R.id.tvWithdrawTime);// 时间
        TextView tvWithdrawCost = ViewHolder.get(view, R.id.tvWithdrawCost);
        tvWithdrawMoney.setText(bean.getRemark());
        tvWithdrawTime.setText(bean.getCreateDate());
        // The first non-blank character decides the sign. "-3" is shown as it is in red, while "5"
        // becomes "+5" in green.
        if (bean.getPoint().trim().substring(0, 1).equals("-")) { // 正或负
            tvWithdrawCost.setText(bean.getPoint());
            tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));
        } else {
            tvWithdrawCost.setText("+" + bean.getPoint());
            tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.dialog_green_text));
        }
        return view;
    }

}
