/*
 * Feeds BottomMenuItem rows to a ListView and keeps at most one of them selected. The selected
 * flag lives on each item, and currentPosition mirrors it: -1 for none, otherwise the chosen
 * index, updated by setCurrentPosition, noOneSelected and getView. getView recycles rows through
 * ViewHolder, renders item content as HTML, shows a selected or normal icon, and can round the
 * first or last row's background.
 */
package co.braderia.view.dialog.bottommenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
    private List<BottomMenuItem> list = new ArrayList<BottomMenuItem>();
    /**
     * Index of the selected row, or -1 for none; getSeletedValue reads it.
     */
    protected int currentPosition = -1;
    private boolean showTopShape = false;
    private boolean showBottomShape = false;

    private Context context;

    public BottomMenuAdapter(Context context, List<BottomMenuItem> list, boolean showTopShape) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        this.showTopShape = showTopShape;
    }

    public BottomMenuAdapter(Context context, List<BottomMenuItem> list) {
        this(context, list, false);
    }

    public void setList(List<BottomMenuItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void noOneSelected() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).selected = false;
        }
        currentPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that GenericUtil.isEmpty reports as empty counts as zero rows.
        return GenericUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Toggles the tapped row and clears all others, giving single choice. Example: with row 2
     * selected, tapping 2 clears it and sets -1, while tapping 3 selects 3, clears 2 and sets 3.
     */
    public void setCurrentPosition(int position) {
        list.get(position).selected = !list.get(position).selected;
        setOtherUnSelected(position);
        if (list.get(position).selected)
            currentPosition = position;
        else
            currentPosition = -1;
        notifyDataSetChanged();
    }

    private void setOtherUnSelected(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i != position)
                list.get(i).selected = false;
        }
    }

    public String getSeletedValue() {
        // Returns "" when nothing is selected or the index lies beyond the list, e.g. after
        // setList with a shorter list.
        return currentPosition >= 0 && currentPosition < list.size() ? list.get(currentPosition).getContent() : "";
    }

    public void showShape() {
        showBottomShape = true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog_bottom_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BottomMenuItem bean = list.get(position);
        if (bean != null) {
            holder.tvName.setText(Html.fromHtml(bean.getContent()));
        }
        // With bottom rounding, only the last row gets the rounded-bottom shape, and every other
        // row is reset to white, which also clears a shape left on a recycled view.
        if (showBottomShape) {
            if (position == getCount() - 1) {
                holder.llytItem.setBackgroundResource(R.drawable.left_right_bottom_white_shape);
            } else {
                holder.llytItem.setBackgroundResource(R.color.white);
            }
        }
        if (showTopShape && position == 0) {
            holder.llytItem.setBackgroundResource(R.drawable.left_right_top_white_shape);
        } else if (showTopShape && !showBottomShape) {
            holder.llytItem.setBackgroundDrawable(holder.defaultBackground);
        }
        // Binding a selected item also sets currentPosition, so a selection set directly on an
        // item is picked up once its row is drawn.
        if (bean.selected) {
            currentPosition = position;
            holder.ivRightIc.setImageResource(R.drawable.ic_right_selected);
        } else {
            holder.ivRightIc.setImageResource(R.drawable.ic_right_normal);
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        LinearLayout llytItem;
        ImageView ivRightIc;
        Drawable defaultBackground;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_name);
            llytItem = (LinearLayout) v.findViewById(R.id.llyt_list_item);
            // Read at creation, before this adapter changes any background, so it keeps the
            // layout's own background for later restore.
            defaultBackground = llytItem.getBackground();
            ivRightIc = (ImageView) v.findViewById(R.id.iv_dialog_right_ic);
        }
    }

}
