/*
 * A bottom dialog with three WheelViews for goods type, length and weight, filled from a DicEntity
 * stored in preferences under "cargoInfo". getTypes builds truckTypeList once, and every GoodsType
 * in it carries the same comma-joined length and weight strings, which getLongs and getWeights
 * split back into wheel items. Confirm passes the three selected strings to the
 * OnFinishClickListener and hides the dialog. When no stored data exists, the wheels stay empty
 * and confirm gets no click handler. getTruckValue and getGoodsValue turn range labels into single
 * numbers.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.ping.model.GoodsType;
import co.braderia.ping.model.response.CargoInfoResponse;
import co.braderia.view.dialog.BasicDialog;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VehicleWheelDialogGoods extends BasicDialog {

    /**
     * Receives the selected item strings of the type, length and weight wheels, in that order.
     */
    public interface OnFinishClickListener {
        void onFinish(String type, String length, String weight);
    }

    private Context ctx;
    private Button btnCancel;
    private Button btnConfirm;
    MyLogger logger = MyLogger.getLogger(VehicleWheelDialogGoods.class
            .getSimpleName());


    /**
     * Created and filled lazily by the first getTypes call; getLongs and getWeights read it, so
     * getTypes must run first.
     */
    private List<GoodsType> truckTypeList;

    private OnFinishClickListener onFinishClickListener;
    GoodsType mGoodsType;
    public VehicleWheelDialogGoods(Context context) {
        super(context, R.layout.ping_dialog_register_vehicle,
                R.style.common_dialog, Gravity.BOTTOM);
        ctx = context;
        initView();
    }
    private int mLastTypeIndex = -1;
    private void initView() {

        final WheelView wvType = (WheelView) findViewById(R.id.wv_type);
        final WheelView wvLong = (WheelView) findViewById(R.id.wv_long);
        final WheelView wvWeight = (WheelView) findViewById(R.id.wv_weight);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog and its wheel positions, so showWithAnimation can show
                // it again.
                hide();
            }
        });
        // All wheel setup and the confirm handler depend on this stored object; without it, only
        // the cancel button works.
        CargoInfoResponse.DicEntity data = PreferenceUtils.getPrefObject(ctx,"cargoInfo",CargoInfoResponse.DicEntity.class);
        if (data != null) {
            wvType.setOffset(2);
            // This is the first getTypes call, which fills truckTypeList before getLongs(0) and
            // getWeights(0) read entry 0.
            wvType.setItems(getTypes());
            wvType.setSeletion(0);
            wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    int i = getTypeSelectedIndex(item);
                    if(mLastTypeIndex != i){
                        mLastTypeIndex = i;
                    }
                }
            });
            wvLong.setOffset(2);
            // Length and weight come from entry 0. Every entry carries the same lists, so the
            // index does not change the content, but at least one goods type is needed.
            wvLong.setItems(getLongs(0));
            wvLong.setSeletion(0);
            wvLong.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {

                }
            });

            wvWeight.setOffset(2);
            wvWeight.setItems(getWeights(0));
            wvWeight.setSeletion(0);
            wvWeight.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the dialog hides whether or not one is set.
                    if(onFinishClickListener != null){
                        onFinishClickListener.onFinish(wvType.getSeletedItem(),
                                wvLong.getSeletedItem(), wvWeight.getSeletedItem());
                    }
                    hide();
                }
            });
        }

    }

    @Override
    public void dismiss() {
        // The exit animation is started and the dialog is dismissed straight away in the same
        // call.
        dimissWithAnimation();
        super.dismiss();
    }

    public void dimissWithAnimation() {
        findViewById(R.id.llyt_dialog_vehicle).startAnimation(
                getOutAnimation());
    }

    @Override
    public void hide() {
        // The exit animation is started before the dialog hides.
        findViewById(R.id.llyt_dialog_vehicle).startAnimation(
                getOutAnimation());
        super.hide();
    }

    public void showWithAnimation() {
        // show() comes first so the layout is attached before the entry animation starts on it.
        show();
        findViewById(R.id.llyt_dialog_vehicle).startAnimation(
                getDefaultAnimation());

    }

    public void setOnFinishClickListener(
            OnFinishClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    /**
     * Joins the volume and weigth lists into comma-separated strings and removes the trailing
     * comma. For example, ["4.2","6.8~9.6"] becomes "4.2,6.8~9.6". Both lists must be non-empty,
     * since an empty one makes substring(0, -1) throw. Every goods type then gets the same two
     * strings.
     */
    private void getDefaultTypeList(){
        CargoInfoResponse.DicEntity data = PreferenceUtils.getPrefObject(ctx,"cargoInfo",CargoInfoResponse.DicEntity.class);
        if(data != null){
            String[] types = new String[data.goodsType.size()];
            data.goodsType.toArray(types);
            StringBuilder sb = new StringBuilder("");
            for(String str : data.volume){
                sb.append(str).append(",");
            }
            String str = sb.substring(0,sb.length()-1);
            StringBuilder sb1 = new StringBuilder("");
            for(String str1 : data.weigth){
                sb1.append(str1).append(",");
            }
            String str2 = sb1.substring(0,sb1.length()-1);
            for(String type : types){
                GoodsType goodsType = new GoodsType();
                goodsType.setGoodsName(type);
                goodsType.setCarLong(str);
                goodsType.setCarLoad(str2);
                truckTypeList.add(goodsType);
            }
        }
    }


    private List<String> getTypes() {
        // The list is filled only once; if no stored data existed on that first call, it stays
        // empty for the life of this dialog.
        if (truckTypeList == null) {
            truckTypeList = new ArrayList<>();
            getDefaultTypeList();
        }

        List<String> types_arr = new ArrayList<String>();
        for (GoodsType truck : truckTypeList) {
            types_arr.add(truck.getGoodsName());
        }

        return types_arr;
    }

    private List<String> getLongs(int position) {
        List<String> longs_arr = null;
        // Returns null when truckTypeList is missing or empty, unlike getWeights, which has no
        // such check.
        if (truckTypeList != null && truckTypeList.size() != 0) {
            String longStr = truckTypeList.get(position).getCarLong();
            // split drops trailing empty strings, and an item that itself contains a comma would
            // be split into two wheel entries.
            String[] long_arr = longStr.split(",");
            longs_arr = Arrays.asList(long_arr);
        }
        return longs_arr;
    }

    private List<String> getWeights(int position) {
        String weight = truckTypeList.get(position).getCarLoad();
        String[] weight_arr = weight.split(",");
        return Arrays.asList(weight_arr);
    }

    /**
     * Returns the index of the first name equal to type; duplicates resolve to the first one, and
     * a missing name yields 0, the same as the first item.
     */
    private int  getTypeSelectedIndex(String type) {
        List<String> typeList = getTypes();
        int typeSelected = 0;
        for (int i = 0, size = typeList.size(); i < size; i++) {
            if (type.equals(typeList.get(i))) {
                typeSelected = i;
                break;
            }
        }
        return typeSelected;
    }

    /**
     * 去掉 <= 与 ＞ 后，范围值取中间值（保留一位小数），单个值直接返回
     * @param str 如 6.8~9.6
     */
    public String getTruckValue(String str){
        String rString = "";
        // Removes "<=" and the full-width "＞" (the ASCII ">" is left in place), then splits on
        // "~". For example, "6.8~9.6" gives (6.8+9.6)/2 = 8.2 and returns "8.2", while "<=4.2"
        // returns "4.2" unchanged. With three or more parts, only the first two are averaged.
        String strTestAfter = str.replace("<=","").replace("＞","");
        String []strs = strTestAfter.split("~");
        if(strs.length == 1){
            rString = strs[0];
        }else {
            // parseDouble throws NumberFormatException if either bound is not numeric.
            double num1 = Double.parseDouble(strs[0]);
            double num2 = Double.parseDouble(strs[1]);
            // String.format uses the default locale, so some locales print a comma as the decimal
            // separator.
            rString = String.format("%.1f",(num1+num2)/2);
        }

        return rString;
    }

    /**
     * Same stripping as getTruckValue, but a range yields its upper bound as a double. For
     * example, "5~10" gives 10.0 and "＞10" gives 10.0. Three or more parts fall through and return
     * 0.
     */
    public double getGoodsValue(String str){
        double rString = 0;
        String strTestAfter = str.replace("<=","").replace("＞","");
        String []strs = strTestAfter.split("~");
        if(strs.length == 1){
            rString =  Double.valueOf(strs[0]);
        }else if(strs.length == 2){
            rString = Double.valueOf(strs[1]);
        }
        return rString;
    }
}
