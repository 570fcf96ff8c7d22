/*
 * List adapter that turns invitation records into rows showing the invited phone number, the
 * creation date, and either a prize amount or a remark. It holds the caller's list by reference
 * and reuses recycled rows through a ViewHolder stored in the view tag. The record's Actived flag
 * decides which of the status and value views is visible.
 */
package co.braderia.my_account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.my_account.bean.InvitePersionResponse;
import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
    private List<InvitePersionResponse.InvitationPersonBean> list = new ArrayList<InvitePersionResponse.InvitationPersonBean>();
    private Context ctx;

    public InvitationAdapter(List<InvitePersionResponse.InvitationPersonBean> list,
            Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    /**
     * Neither setList nor addList refreshes the view, so the owner must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(List<InvitePersionResponse.InvitationPersonBean> list) {
        this.list = list;
    }
    
    /**
     * Appends into the current list object, which is the one passed to the constructor or to
     * setList, so the caller's list grows too.
     */
    public void addList(List<InvitePersionResponse.InvitationPersonBean> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // Reports zero rows whenever GenericUtil.isEmpty flags the list.
        return GenericUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and tags it with a holder only when no recycled row is given; recycled
        // rows reuse their stored holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.listitem_invitation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitePersionResponse.InvitationPersonBean info = list.get(position);
        if (info != null) {
            holder.phone.setText(info.PhoneNumber);
            // Each branch sets both visibilities because a recycled row may still carry the other
            // branch's state. Example: Prize "5" shows as "+5".
            if (info.Actived) {
                holder.status.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.value.setText("+"+info.Prize);
            }else {
                holder.status.setText(info.Remark);
                holder.status.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.GONE);
            }
            holder.date.setText(info.CreateDate);
        }
        return convertView;
    }

    class ViewHolder {
        TextView phone;
        TextView status;
        TextView value;
        TextView date;

        public ViewHolder(View convertView) {
            phone = (TextView) convertView
                    .findViewById(R.id.tv_invitation_phone);
            status = (TextView) convertView.findViewById(R.id.tv_status);
            value = (TextView) convertView.findViewById(R.id.tv_value);
            date = (TextView) convertView.findViewById(R.id.tv_date);
        }
    }
}
