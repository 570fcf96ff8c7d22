/*
 * Lists city or province names from a list of string maps and highlights one selected row. The
 * constructor's boolean picks the key that is read: false reads "city" and true reads "province".
 * setData replaces both the list and the highlighted index, then asks the view to redraw.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {

  List<Map<String, String>> maps;
  Context context;
  /**
   * Index of the highlighted row. An index outside 0 to count-1 highlights nothing.
   */
  int poiSelect = 0;
  /**
   * Scratch field for the current row's name, overwritten at the start of each getView call.
   */
  String str;
  boolean flag;

  public CityListAdapter(Context mContext, List<Map<String, String>> maps, int poiSelect, boolean mProvince) {

    context = mContext;
    this.maps = maps;
    this.poiSelect = poiSelect;
    flag = mProvince;

  }

  public void setData(List<Map<String, String>> maps, int i) {
    this.maps = maps;
    poiSelect = i;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return maps == null ? 0 : maps.size();

  }

  @Override
  public Object getItem(int position) {
    return maps.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (!flag) {
      str = maps.get(position).get("city");
    } else {
      str = maps.get(position).get("province");
    }
    if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.city_province_item, null);
    }

    TextView city_pro = ViewHolder.get(convertView, R.id.city_pro);
    // The else branch sets empty text, so a reused row never keeps the previous row's name.
    if (!StringUtils.isEmpty(str)) {
      city_pro.setText(str);
    } else {
      city_pro.setText("");
    }

    RelativeLayout bg = ViewHolder.get(convertView, R.id.bg);
    // Every row sets its background in one branch or the other, so a recycled row drops any stale
    // highlight.
    if (position == poiSelect) {
      bg.setBackgroundResource(R.drawable.primary_button_bg2);
    } else {
      bg.setBackgroundResource(R.drawable.bg_null);

    }

    return convertView;
  }

}
