/*
 * Holds the fixed catalogue of truck kinds and resolves a truck type string to its entry. getList
 * builds the entries in a fixed order and truckTypeMap keys them by the truckType array, pairing
 * the two by position. getTruckType looks a string up in that map and falls back to the 中货 entry.
 * getDrawable separately loads a PNG from assets and sizes it to a bundled drawable.
 */
package co.braderia.cargo.biz.order.list.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import co.braderia.cargo.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆的图标(实际图标)， 车辆名称(type)，车辆类型(name)
 */
public class TruckConstant {
    /**
     * Position matters: entry i here is paired with entry i of getList. Both hold 11 items, so
     * adding a type to one without the other shifts every pairing or runs past the end of the
     * list.
     */
    final String[] truckType = {"三轮车", "微面", "中面", "微货", "轻货", "中货", "大货", "金杯", "冷藏车", "依维柯"
            , "货的"};

    /**
     * Builds a new list on every call. Each entry holds the short name, the display type, the
     * asset image base name and a fallback drawable id.
     */
    public List<TruckType> getList() {
        List<TruckType> list = new ArrayList<>();
        list.add(new TruckType("三轮车", "三轮车", "sanlunche", R.drawable.sanlunche));
        list.add(new TruckType("微面", "小面包车", "weimian", R.drawable.ic_truck_small_minibus));
        list.add(new TruckType("中面", "中面包车", "zhongmian", R.drawable.zhong_mian_new));
        list.add(new TruckType("微货", "微型货车", "weihuo", R.drawable.wei_xing_new));
        list.add(new TruckType("轻货", "轻型货车", "qinghuo", R.drawable.qing_xing_new));
        list.add(new TruckType("中货", "中型货车", "zhonghuo", R.drawable.ic_truck_zhonghuo));
        list.add(new TruckType("大货", "大型货车", "dahuo", R.drawable.dahuo));
        list.add(new TruckType("金杯", "金杯车", "jinbei", R.drawable.ic_truck_jinbei));
        list.add(new TruckType("冷藏车", "冷藏车", "lengcangche", R.drawable.ic_truck_lengcangche));
        list.add(new TruckType("依维柯", "依维柯", "yiweike", R.drawable.ic_truck_yiweike));
        list.add(new TruckType("货的", "货的", "huodi", R.drawable.ic_truck_huodi));
        return list;
    }

    /**
     * 存储车辆类型（key是车辆类型，value是TruckType（车辆信息））
     */
    public Map<String, TruckType> truckTypeMap() {
        Map<String, TruckType> map = new HashMap<String, TruckType>();
        List<TruckType> list = getList();
        int _result = 0;
        // Pairs by index, e.g. "微面" at index 1 maps to the getList entry whose type is "小面包车".
        for (String s : truckType) {
            map.put(s, list.get(_result));
            _result++;
        }
        return map;
    }

    /**
     * 根据车型获取车辆信息 type车辆类型
     *
     * @param type 车辆类型
     */
    public TruckType getTruckType(String type, Context context) {
        // The map is rebuilt from scratch on each lookup.
        Map<String, TruckType> truckTypeMap = truckTypeMap();
        if (truckTypeMap.containsKey(type)) {
            return truckTypeMap.get(type);
        } else {
            // An unknown or null type returns a new 中货 entry rather than an instance shared with
            // the map.
            return new TruckType("中货", "中型货车", "zhonghuo", R.drawable.ic_truck_zhonghuo);
        }
    }

    /**
     * 根据图片名从assets读取车型的Drawable
     *
     * @param resourceName 图片名（不含.png）
     */
    public Drawable getDrawable(String resourceName, Context context) {
        if (context != null && !TextUtils.isEmpty(resourceName)) {
            // Only this drawable's minimum width and height are used, as the bounds of the asset
            // image.
            Drawable d = context.getResources().getDrawable(R.drawable.small_car_new);
            try {
                // Reads "<resourceName>.png" from the app's assets, e.g. "weimian" opens
                // "weimian.png".
                InputStream _in = context.getResources().getAssets().open(resourceName + ".png");
                Bitmap _bitMap;
                try {
                    _bitMap = BitmapFactory.decodeStream(_in);
                } finally {
                    // Runs in finally so the stream is closed even if decoding throws.
                    _in.close();
                }
                Drawable draw = new BitmapDrawable(_bitMap);
                draw.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                return draw;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 实体类，类型
     * name 表示类型名，type 车辆类型名,resName 图片名,resId 表示默认图片
     */
    public static class TruckType {
        public String name;
        public String type;
        public String resName;
        public int resId;

        public TruckType(String name, String type, String resName, int resId) {
            this.name = name;
            this.type = type;
            this.resName = resName;
            this.resId = resId;
        }
    }
}
