/*
 * Shows a bottom sheet dialog with three linked wheels for choosing province, city and district
 * from a JSON table stored as a raw resource. onCreateDialog applies the style, and onCreateView
 * stretches the window to screen width along the bottom edge. onActivityCreated parses the table,
 * fills the wheels from the first province and wires listeners so that a change in an upper wheel
 * refills the lower ones and resets the chosen names. The current names are kept in province, city
 * and district, while Citys and Distincts hold the lists behind the city and district wheels. The
 * confirm button hands the names to the listener given to getInstance and closes the dialog.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.util.GenericUtil;
import co.braderia.view.wheel.WheelView;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectCityListDialog extends DialogFragment {
    /**
     * Set only through getInstance; when it is null, confirm just closes without reporting
     * anything.
     */
    private OnCheckListener onCheckListener;

    /**
     * Current selection, kept in step with the wheels by their listeners and reported on confirm.
     */
    String province, city, district;
    WheelView wvProvince, wvCity, wvDistrict;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to come before super creates the dialog for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature is removed here, before the inflated layout is returned and set as the
        // dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width, bottom gravity and a transparent window background let the layout's own
        // background appear as a sheet along the bottom edge.
        lp.width = MyApplication.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_fragment_select_city, null);
        // The root is inflated without a parent and so gets no layout params; the minimum width
        // keeps it at least as wide as the screen.
        v.setMinimumWidth(MyApplication.getScreenWidth());
        return v;
    }

    /**
     * Stores the listener on this same instance and returns it, so callers chain it after new.
     */
    public SelectCityListDialog getInstance(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
        wvCity = (WheelView) view.findViewById(R.id.wvCity);
        wvDistrict = (WheelView) view.findViewById(R.id.wvDistrict);
        view.findViewById(R.id.truck_type_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckListener != null) {
                    // When the current city has no districts the name is cleared, because the
                    // wheel listeners only overwrite district when one exists, so it could still
                    // hold a name from an earlier city.
                    if (GenericUtil.isEmpty(Distincts)) {
                        district="";
                    }
                    onCheckListener.onCheckItem(province, city, district);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.truck_type_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The table is parsed here, after onViewCreated has found the wheels that this code fills
        // and wires.
        final List<ProvinceList> list = JsonUtil.fromJson(getListString(), new TypeToken<List<ProvinceList>>() {
        }.getType());
        if (!GenericUtil.isEmpty(list)) {
            wvProvince.setOffset(2);
            wvProvince.setItems(getProvince(list));
            wvProvince.setSeletion(0);
            wvProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String s) {
                    // The wheel reports a name; its index comes from matching names, falling back
                    // to 0.
                    int i = getProvincePosition(list, s);
                    if (i < list.size()) {
                        ProvinceList model = list.get(i);
                        if (model != null) {
                            Citys = model.Citys;
                            // Changing province resets the city wheel to its first entry. The
                            // district wheel and the district name are reset as well, to empty
                            // when that province has no cities.
                            wvCity.setItems(getCitys());
                            province = model.ProvinceName;
                            wvCity.setSeletion(0);
                            if (!GenericUtil.isEmpty(Citys)) {
                                Distincts = Citys.get(0).Distincts;
                                wvDistrict.setItems(getDistincts());
                                wvDistrict.setSeletion(0);
                                city = Citys.get(0).CityName;
                                if (!GenericUtil.isEmpty(Distincts)) {
                                    district = Citys.get(0).Distincts.get(0).DistrictName;
                                }
                            } else {
                                Distincts = new ArrayList<>();
                                wvDistrict.setItems(getDistincts());
                                city = "";
                                district = "";
                            }
                        }
                    }
                }
            });
            // The initial state matches picking the first province: its first city and, if it has
            // any, its first district.
            province = list.get(0).ProvinceName;
            wvCity.setOffset(2);
            Citys = list.get(0).Citys;
            wvCity.setItems(getCitys());
            wvCity.setSeletion(0);
            if (!GenericUtil.isEmpty(Citys)) {
                city = list.get(0).Citys.get(0).CityName;
            }
            wvCity.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String s) {
                    // The city is looked up by name within the current province's Citys.
                    int i = getCitysPosition(s);
                    if (!GenericUtil.isEmpty(Citys) && i < Citys.size()) {
                        City model = Citys.get(i);
                        if (model != null) {
                            Distincts = model.Distincts;
                            wvDistrict.setItems(getDistincts());
                            wvDistrict.setSeletion(0);
                            city = model.CityName;
                            if (!GenericUtil.isEmpty(Distincts)) {
                                district = Distincts.get(0).DistrictName;
                            }
                        }
                    }
                }
            });

            wvDistrict.setOffset(2);
            // Distincts must be set before setItems, because getDistincts reads it.
            Distincts = Citys.get(0).Distincts;
            wvDistrict.setItems(getDistincts());
            wvDistrict.setSeletion(0);
            if (!GenericUtil.isEmpty(Distincts)) {
                district = list.get(0).Citys.get(0).Distincts.get(0).DistrictName;
            }

            // A district change updates only the district name; the upper wheels stay as they are.
            wvDistrict.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String s) {
                    int i = getDistinctPosition(s);
                    if (!GenericUtil.isEmpty(Distincts) && i < Distincts.size()) {
                        Distinct model = Distincts.get(i);
                        district = model.DistrictName;
                    }
                }
            });
        }
    }

    // Falls back to the first entry when the name is not found.
    private int getProvincePosition(List<ProvinceList> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(name, list.get(i).ProvinceName))
                return i;
        }
        return 0;
    }

    /**
     * Linear search by name that returns 0 when the name is absent; Citys must be non-null here.
     */
    public int getCitysPosition(String name) {
        for (int i = 0; i < Citys.size(); i++) {
            if (TextUtils.equals(name, Citys.get(i).CityName))
                return i;
        }
        return 0;
    }

    /**
     * Same search over Distincts, which must be non-null here.
     */
    public int getDistinctPosition(String name) {
        for (int i = 0; i < Distincts.size(); i++) {
            if (TextUtils.equals(name, Distincts.get(i).DistrictName))
                return i;
        }
        return 0;
    }

    /**
     * Lists behind the city and district wheels. They are replaced whenever an upper wheel
     * changes, and the position and name helpers read them.
     */
    List<City> Citys;
    List<Distinct> Distincts;

    /**
     * Names are kept in table order, so wheel index i matches list index i.
     */
    private List<String> getProvince(List<ProvinceList> list) {
        List<String> province = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            province.add(list.get(i).ProvinceName);
        }
        return province;
    }

    /**
     * Returns an empty list when Citys is null or empty, which clears the city wheel.
     */
    public List<String> getCitys() {
        List<String> city = new ArrayList<>();
        if (!GenericUtil.isEmpty(Citys)) {
            for (int i = 0; i < Citys.size(); i++) {
                city.add(Citys.get(i).CityName);
            }
        }
        return city;
    }

    /**
     * Unlike getCitys, this needs Distincts to be non-null; an empty list clears the district
     * wheel.
     */
    public List<String> getDistincts() {
        List<String> city = new ArrayList<>();
        for (int i = 0; i < Distincts.size(); i++) {
            city.add(Distincts.get(i).DistrictName);
        }
        return city;
    }

    public interface OnCheckListener {
        void onCheckItem(String province, String city, String district);
    }

    /**
     * Reads the whole raw resource into one buffer sized by available() and decodes it with the
     * platform default charset. It returns null after printing the trace if opening or reading
     * throws; errors on close are ignored.
     */
    private String getListString() {
        InputStream is = null;
        String res = null;
        Resources resources = getResources();
        try {
            is = resources.openRawResource(R.raw.province_city_district);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            res = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        return res;
    }

    /**
     * The field names here are the JSON keys the parsed table must use at each level.
     */
    class ProvinceList {
        public String ProvinceName;
        public List<City> Citys;
    }

    class City {
        public String CityName;
        public String ZipCode;
        public List<Distinct> Distincts;
    }

    class Distinct {
        public String DistrictName;

    }
}
