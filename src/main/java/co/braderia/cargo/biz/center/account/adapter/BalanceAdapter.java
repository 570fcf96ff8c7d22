/*
 * Shows account balance entries as list rows, turning each entry's operation type and money into a
 * signed, colored amount and a row click. getView inflates a row only once, keeps a ViewHolder in
 * the row's tag, and initializeViews refills that holder on every call. Because rows are recycled,
 * every field and listener is set again on each bind. A row with a cash record logs an analytics
 * event and then opens CashDetailActivity by trade id. Another row with an order id opens
 * OrderDetailNewActivity for a result, and any remaining row is made unclickable.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.BalanceResponse;
import co.braderia.cargo.biz.center.bill.CashDetailActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;
import co.braderia.manager.UmengManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户余额
 *
 */
public class BalanceAdapter extends BaseAdapter {


    private Activity activity;
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    private ArrayList<BalanceResponse.AccountEntity> accontList;
    /**
     * One map is reused across all clicks; each click overwrites its _ID and _Title keys before
     * logging.
     */
    private HashMap<String, String> umengMap;

    public BalanceAdapter(Activity activity, ArrayList<BalanceResponse.AccountEntity> accontList) {
        this.activity = activity;
        this.accontList = accontList;
        this.umengMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return accontList == null ? 0 : accontList.size();
    }

    @Override
    public Object getItem(int position) {
        return accontList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the parent's layout parameters are not applied to
            // the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.account_list_item_account, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        BalanceResponse.AccountEntity account = (BalanceResponse.AccountEntity) getItem(position);
        // The holder comes from the tag, so a recycled row reuses the views found when it was
        // first inflated.
        initializeViews(account, (ViewHolder) convertView.getTag(), convertView);
        return convertView;
    }

    private void initializeViews(final BalanceResponse.AccountEntity bean, ViewHolder holder, View convertView) {
        holder.tvWithdrawMoney.setText(bean.getRemark());
        holder.tvWithdrawTime.setText(bean.getReady2());
        // Operation 0 is an outflow shown in red with a leading minus, e.g. money 12.5 shows as
        // -12.50.
        if (bean.getOperation() == 0) {//操作类型1:收入 ，0:支出
            holder.tvWithdrawCost.setText(String.format("-%.2f", bean.getMoney()));
            holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));

        } else {
            // A negative income keeps the sign from the format, e.g. -3 shows as -3.00; otherwise
            // a plus is added, e.g. 3 shows as +3.00.
            if (bean.getMoney() < 0) {
                holder.tvWithdrawCost.setText(String.format("%.2f", bean.getMoney()));
            } else {
                holder.tvWithdrawCost.setText(String.format("+%.2f", bean.getMoney()));

            }
            holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.dialog_green_text));
        }

        // Each of the three branches sets or clears the click, so a recycled row never keeps the
        // previous entry's action.
        if (bean.isGetCash()) {//有提现纪录
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // bean is final, so the listener acts on the entry of this bind, not whatever
                    // the row shows later.
                    umengMap.put("_ID", bean.getTradeID());
                    umengMap.put("_Title", bean.getRemark());
                    UmengManager.umengSocialKeyEvent(activity, "HomeMyAccountBalanceList", umengMap);


                    Intent intent = new Intent(activity, CashDetailActivity.class);
                    intent.putExtra("TradeId", bean.getTradeID());
                    activity.startActivity(intent);
                }
            });
        } else {
            //跳转至订单详情界面
            if(!TextUtils.isEmpty(bean.getOrderID())){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(activity != null){
                            DetailBean detailBean = new DetailBean();
                            detailBean.orderId = bean.getOrderID();
                            Intent intent = new Intent(activity, OrderDetailNewActivity.class);
                            intent.putExtra("orderId", bean.getOrderID());
                            intent.putExtra("orderFrom", 4);
                            // Request code 1001 is the code the hosting activity receives its
                            // result under.
                            activity.startActivityForResult(intent, 1001);
                        }
                    }
                });
            } else {
                // Clearing both the listener and clickability leaves the row inert when there is
                // neither a cash record nor an order id.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }
        }
    }

    /**
     * Field names must match those the binder class writes; ButterKnife.bind fills them from the
     * row view by id.
     */
    static class ViewHolder {
        @Bind(R.id.tvWithdrawCost)
        TextView tvWithdrawCost;
        @Bind(R.id.tvWithdrawTime)
        TextView tvWithdrawTime;
        @Bind(R.id.tvWithdrawMoney)
        TextView tvWithdrawMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
