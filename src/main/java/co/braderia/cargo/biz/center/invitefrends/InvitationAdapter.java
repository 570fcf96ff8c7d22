/*
 * Binds a list of invitation records to `listitem_invitation` rows for an AdapterView. Rows are
 * recycled through a ViewHolder kept in each row view's tag. Each record's `Actived` flag decides
 * whether its row shows a prize amount or a remark. The list can be replaced with `setList` or
 * extended with `addList`.
 */
package co.braderia.cargo.biz.center.invitefrends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.invitefrends.model.InvitationResponse;
import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
    private List<InvitationResponse.InvitationPersonBean> list = new ArrayList<>();
    private Context ctx;

    public InvitationAdapter(List<InvitationResponse.InvitationPersonBean> list, Context ctx) {
        // Keeps the caller's list object itself, not a copy, so later `addList` calls append into
        // that same list and the caller sees the added rows too.
        this.list = list;
        this.ctx = ctx;
    }

    public void setList(List<InvitationResponse.InvitationPersonBean> list) {
        this.list = list;
    }

    public void addList(List<InvitationResponse.InvitationPersonBean> list) {
        this.list.addAll(list);
    }

    public List<InvitationResponse.InvitationPersonBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Reports zero rows when `GenericUtil.isEmpty` judges the list empty, so an unset list
        // yields no rows instead of a size call on it.
        return GenericUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot and not the record once
        // `setList` or `addList` changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated only when there is none to recycle; its ViewHolder goes into the
        // tag so reused rows skip the `findViewById` lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_invitation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitationResponse.InvitationPersonBean bean = list.get(position);
        // A null entry leaves the recycled row showing whatever the previous item put into it.
        if (bean != null) {
            holder.phone.setText(bean.PhoneNumber);
            // Activated invitations show the prize with a leading plus, e.g. `Prize` 20 gives
            // "+20", and hide the status; the others show `Remark` and hide the value.
            if (bean.Actived) {
                holder.status.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.value.setText("+"+bean.Prize);
            } else {
                holder.status.setText(bean.Remark);
                holder.status.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.GONE);
            }
            holder.date.setText(bean.CreateDate);
        }
        return convertView;
    }

    /**
     * Caches the four TextViews of one row, looked up once when that row is inflated.
     */
    class ViewHolder {
        TextView phone;
        TextView status;
        TextView value;
        TextView date;

        public ViewHolder(View view) {
            phone = (TextView) view.findViewById(R.id.tv_invitation_phone);
            status = (TextView) view.findViewById(R.id.tv_status);
            value = (TextView) view.findViewById(R.id.tv_value);
            date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
