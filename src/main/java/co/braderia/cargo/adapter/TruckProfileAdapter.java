/*
 * Shows the ratings given to a truck: a good or bad icon, the rater's phone and timestamp, and the
 * rating text. The adapter owns its list and never keeps a caller's list. refreshData replaces the
 * contents with a new batch and loadMoreData appends one, and both then redraw. getView inflates
 * truck_profile_rate_item once per row and caches the three child views in a ViewHolder tag.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.model.RateContentEntity;

import java.util.ArrayList;

public class TruckProfileAdapter extends BaseAdapter {
    Context context;
    ArrayList<RateContentEntity> list;

    LayoutInflater inflater;

    public TruckProfileAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given entries into the owned list instead of keeping the argument, so the
     * caller's list can be reused or changed afterwards without affecting the adapter.
     */
    public void refreshData(ArrayList<RateContentEntity> list){
        if(this.list!=null&&this.list.size()> 0){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void loadMoreData(ArrayList<RateContentEntity> list){
        // Recreates the list if the field has been set to null; the constructor already creates
        // one.
        if(this.list==null){
            this.list = new ArrayList<RateContentEntity>();
        }
        // Appends in the given order, so with 10 rows shown, a batch of 10 becomes rows 10 to 19.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null?0:list.size();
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
        RateContentEntity rate = list.get(position);
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.truck_profile_rate_item,null);
            holder.phone_time = (TextView)convertView.findViewById(R.id.phone_time);
            holder.rate_content = (TextView)convertView.findViewById(R.id.rate_content);
            holder.pic_rate_display = (ImageView)convertView.findViewById(R.id.pic_rate_display);
            convertView.setTag(holder);
        }else  {
            holder = (ViewHolder)convertView.getTag();
        }
        // Only 0 counts as a good rating. Every other value shows the bad icon.
        if(rate.getBadOrGood() == 0){
            holder.pic_rate_display.setImageResource(R.drawable.new_good_on);
        }else{
            holder.pic_rate_display.setImageResource(R.drawable.new_bad_on);
        }
        // The phone and the timestamp share one line, separated by two spaces.
        holder.phone_time.setText(rate.getPhone()+"  "+rate.getTimeStamp());
        holder.rate_content.setText(rate.getRateContent());
        return convertView;
    }
    class ViewHolder {
        TextView phone_time;
        TextView rate_content;
        ImageView pic_rate_display;
    }
}
