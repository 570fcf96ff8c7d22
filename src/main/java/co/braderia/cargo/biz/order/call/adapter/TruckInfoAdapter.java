/*
 * Fills a list with one row per car model, marking as selected the row whose car name equals the
 * name given at construction. Each row caches its four text views in a Holder kept in the view's
 * tag. It loads an icon from the assets folder, named by the model's image field plus ".png", and
 * sizes it to the bundled default car drawable. It then sets the name, the load and length text,
 * and the remark.
 */
package co.braderia.cargo.biz.order.call.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.service.model.TruckInfoMation;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class TruckInfoAdapter extends BaseAdapter {

	// data;
	private ArrayList<TruckInfoMation.CityCarModel> dataList = null;
	/**
	 * Used only for its minimum width and height, which set the size of every loaded icon.
	 */
	Drawable defaultDrawable = null;
	// UI;
	private Context context;
	// 车的名称;
	private String choosedType = null;

	public TruckInfoAdapter(ArrayList<TruckInfoMation.CityCarModel> dataList, Context context,
			String choosedType) {
		this.dataList = dataList;
		this.defaultDrawable = context.getResources().getDrawable(
				R.drawable.small_car_new);
		this.context = context;
		this.choosedType = choosedType;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int location) {
		// The position must be within 0..getCount()-1, since it goes straight to List.get.
		return dataList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (null != dataList) {
			TruckInfoMation.CityCarModel item = dataList.get(position);
			// Only a freshly inflated row looks up its views; a recycled row reuses the Holder
			// stored in its tag.
			if (null == view) {
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(
						R.layout.truck_type_list_item, null);
				holder.car_checkbox = (TextView) view
						.findViewById(R.id.car_checkbox);
				holder.car_length = (TextView) view.findViewById(R.id.car_length);
				holder.car_load = (TextView) view.findViewById(R.id.car_load);
				holder.car_name = (TextView) view.findViewById(R.id.car_name);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Selection is set in both branches because a recycled row may still carry the
			// previous item's state.
			if (!StringUtils.isEmpty(choosedType)
					&& choosedType.equals(item.getCarName())) {
				holder.car_checkbox.setSelected(true);
			} else {
				holder.car_checkbox.setSelected(false);
			}
			/* 图片均为assets中的png */
			try {
				// Any failure while opening or decoding the asset, such as a missing file, clears
				// the icon in the catch branch, so a recycled row never shows the previous item's
				// picture.
				AssetManager asset = context.getResources().getAssets();
				// Surrounding spaces are trimmed first, so an image value of " van " opens
				// "van.png".
				InputStream in = asset.open(item
						.getCarTypeImage().trim() + ".png");
				Bitmap bitMap;
				try {
					bitMap = BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed in finally, even when decoding throws.
					in.close();
				}
				Drawable drawable = null;
				drawable = new BitmapDrawable(bitMap);
				// setCompoundDrawables draws using the drawable's bounds, so the bounds must be
				// set before it is attached.
				drawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(),
						defaultDrawable.getMinimumHeight());
				if (drawable != null) {
					// Places the icon above the car name text.
					holder.car_name.setCompoundDrawables(null, drawable, null,
							null);
				}
			} catch (Exception e) {
				// 图片加载失败则不显示图片
				holder.car_name.setCompoundDrawables(null, null, null, null);
			}
			// car_name的内容。
			holder.car_name.setText(item.getCarName());
			// 车的吨数和车长。
			holder.car_load.setText(item.getCanLoad() + ","
					+ item.getCarLong());
			// 车的备注信息。
		    holder.car_length.setText(item.getRemark());
		}
		return null != dataList ? view : null;
	}

	/**
	 * car_load shows the load and the length joined by a comma, and car_length shows the remark.
	 */
	class Holder {
		TextView car_checkbox, car_name, car_load, car_length;
	}
}
