/*
 * Feeds a grid of receipt thumbnails. setData swaps the photo list and refreshes the grid. getView
 * inflates a cell or reuses one and loads the photo's smallUrl through ImageHelper's cache.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import co.braderia.cargo.R;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.model.response.GetPhotoByNode;

import java.util.ArrayList;

/**
 * 回单缩略图网格：每格显示一张回单的小图，点开后由页面显示大图。
 */
public class SeeReciptAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: it starts empty and setData turns null into an empty list, so getCount and
     * getItem need no null check.
     */
    private ArrayList<GetPhotoByNode.Photo> mPhotoList = new ArrayList<>();

    public SeeReciptAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the photos; a null list empties the grid.
     */
    public void setData(ArrayList<GetPhotoByNode.Photo> photoList) {
        // Keeps the caller's list object itself, so the caller's later edits reach the grid at its
        // next refresh.
        mPhotoList = photoList == null ? new ArrayList<GetPhotoByNode.Photo>() : photoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public GetPhotoByNode.Photo getItem(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already holds its ViewHolder in the tag, so findViewById runs only once
        // for each inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ping_item_see_receipt, parent, false);
            holder = new ViewHolder();
            holder.imgReceiptSmall = (ImageView) convertView.findViewById(R.id.imgReceiptSmall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, so a reused cell switches to the current photo; R.drawable.images is
        // passed as the default image.
        ImageHelper.getInstance().displayWithCache(holder.imgReceiptSmall, getItem(position).smallUrl, R.drawable.images);
        return convertView;
    }

    static class ViewHolder {
        ImageView imgReceiptSmall;
    }
}
