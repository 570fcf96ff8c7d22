/*
 * Single-selection adapter for truck types: each row shows a TruckType name and an icon loaded
 * from the assets. Tapping either view stores that row's position and redraws the list so the
 * icons reflect the new selection. The position field is shared by the click listener,
 * createDrawable and getSelectPositionString, with -1 meaning no selection. Rows reuse inflated
 * views through a ViewHolder kept in the view tag.
 */
package co.braderia.cargo.biz.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.model.citycar.CarListResponse.CarListDataEntity;
import co.braderia.util.GenericUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ItemTruckAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<CarListDataEntity> objects = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged.
     */
    public void setList(List<CarListDataEntity> data) {
        this.objects = data;
    }

    public ItemTruckAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        d = context.getResources().getDrawable(R.drawable.ic_call_car);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CarListDataEntity getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a holder; recycled rows already carry one in their
        // tag, which the cast below relies on.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_truck_filter, parent, false);
            final ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(final CarListDataEntity object, final ViewHolder holder, int position) {
        holder.tvTruck.setText(object.TruckType);
        Drawable drawable = createDrawable(object, position);
        if (drawable != null) {
            holder.ivTruckImg.setImageDrawable(drawable);
        }
        // Both views are tagged with the row position so the shared listener knows which row was
        // tapped; the tag is rewritten on each bind because recycled views move between positions.
        holder.tvTruck.setTag(position);
        holder.tvTruck.setOnClickListener(onClickListener);
        holder.ivTruckImg.setTag(position);
        holder.ivTruckImg.setOnClickListener(onClickListener);
    }

    Bitmap bitmap = null;
    Drawable d;
    int position = -1;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Redrawing all rows lets createDrawable pick each icon afresh: tapping row 3 sets
            // position to 3, and a later tap on row 5 moves it there so row 3 falls back to its
            // unselected icon.
            if (v.getTag() != null) {
                position = (int) v.getTag();
                notifyDataSetChanged();
            }
        }
    };

    // The selected item uses "<icon>.png", all others use "<icon>_1.png"
    public Drawable createDrawable(CarListDataEntity object, int position) {
        // Reset first so a failed open or decode yields null instead of the bitmap left over from
        // another row.
        bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            in = context.getResources().getAssets()
                    .open(object.TruckIconName + (this.position == position ? "" : "_1") + ".png");
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // decodeStream returns null on undecodable data, so null comes back both when the asset
        // cannot be opened and when the image is bad.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    class ViewHolder {
        @Bind(R.id.tvTruck)
        TextView tvTruck;
        @Bind(R.id.ivTruckImg)
        ImageView ivTruckImg;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setInitPosition() {
        this.position = -1;
    }

    /**
     * Returns the selected row's TruckType, or "" when the list is empty, nothing is selected, or
     * the index is past the end, e.g. after setList with a shorter list.
     */
    public String getSelectPositionString() {
        if (!GenericUtil.isEmpty(objects) && position >= 0 && position < objects.size()) {
            return objects.get(position).TruckType;
        }
        return "";
    }
}
