/*
 * Backs a list view of rating entries, where each row shows an entry's phone number and rating
 * text on one label and its creation date on another. Rows are inflated once and then reused
 * through a ViewHolder kept in the row's tag. setData swaps the backing list and asks the list
 * view to redraw.
 */
package co.braderia.cargo.biz.home.Fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.braderia.base.view.NewTextView;
import co.braderia.cargo.R;

import java.util.ArrayList;

public class RateAdapter extends BaseAdapter {
    private ArrayList<RateContentResponse.RateEntity> list;
    private Context ctx;
    private Drawable good;
    private Drawable bad;

    public RateAdapter(ArrayList<RateContentResponse.RateEntity> list, Context ctx, Drawable good, Drawable bad) {
        this.list = list;
        this.ctx = ctx;
        this.good = good;
        this.bad = bad;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay in place, but the redraw is
     * requested in either case.
     */
    public void setData(ArrayList<RateContentResponse.RateEntity> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which the constructor accepts, counts as zero rows, so the list view asks
        // for no items.
        return list == null ? 0 : list.size();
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
        RateContentResponse.RateEntity re = list.get(position);
        ViewHolder vh = null;
        // A fresh row is inflated and its two labels are looked up once, while a recycled row gets
        // them back from its tag, saving the findViewById calls on each scroll.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.rate_list_item, parent, false);
            vh.content = (NewTextView) convertView.findViewById(R.id.rate_list_content);
            vh.time = (NewTextView) convertView.findViewById(R.id.rate_list_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Rating types 0, 1 and 2 write to the row, and all write it the same way.
        if (re != null && (re.getRateType() == 0 || re.getRateType() == 1)) {
            // The phone number and the rating text share one label, split by a line break, and the
            // date goes to the second label.
            vh.content.setText(re.getPhoneNumber()+"\n"+re.getRateContent());
            vh.time.setText(re.getCreateDate());
        } else if (re != null && re.getRateType() == 2) {
            vh.content.setText(re.getPhoneNumber()+"\n"+re.getRateContent());
            vh.time.setText(re.getCreateDate());
        }
        return convertView;
    }

    /**
     * Holds the two labels of one row and lives in that row's tag for as long as the row view is
     * reused.
     */
    class ViewHolder {
        NewTextView content;
        NewTextView time;
    }
}
