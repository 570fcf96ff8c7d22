/*
 * Shows the truck types so the user can pick one or several, and hands the pick back as the
 * activity result under "selectCar". The list first comes from a copy cached in shared
 * preferences. process fetches a fresh list for the user's city when that cache is empty or the
 * "_GetPinFlag" preference is unset. When no stored city exists it first asks for the device
 * location. A successful fetch caches the list, sets the flag and swaps the list into CarAdapter,
 * which keeps earlier checks by type name. In single mode a tap returns the tapped entry; in multi
 * mode taps toggle checks and the button returns the checked names joined by commas.
 */
package co.braderia.cargo.biz.order.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.widget.T;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.MyApplication;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.model.citycar.CarListResponse;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 车型选择界面
 */
public class SelectCarActivity extends BaseActivity {

    //车型
    @Bind(R.id.lvTruckType)
    ListView lvTruckType;

    @Bind(R.id.btnCheckOk)
    Button btnCheckOk;


    /**
     * Built in initPageView around truckList; later fetches replace its rows through setDataList.
     */
    private CarAdapter adapter;
    /**
     * From the "truckType" extra and possibly null. In single mode it is the one type name shown
     * as selected; in multi mode it is a comma-separated list of names to pre-check, such as
     * "A,B".
     */
    public String TRUCKTYPE = null;
    /**
     * From the "isMulti" extra, default false. It chooses tap-to-return or toggle-then-confirm,
     * and CarAdapter reads it to pick how rows are checked and drawn.
     */
    boolean isMulti = false;

    ArrayList<CarListResponse.CarListDataEntity> truckList; //车型列表

    /**
     * One map is reused for every tap, and each tap overwrites its "_ID" and "_Name" entries
     * before the event is sent.
     */
    private HashMap<String, String> umengMap;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_select_car;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("选择车型");
        title_bar.showLeftNavBack();
        umengMap = new HashMap<>();

        TRUCKTYPE = getIntent().getStringExtra("truckType");
        isMulti = getIntent().getBooleanExtra("isMulti", false);

        // The cached list is stored under "CARGO_CAR_LIST_NEW" by responseCarList after a
        // successful fetch.
        CarListResponse.CarListDEntity truckInfo = SharePreferenceUtil.getObject(SelectCarActivity.this, "CARGO_CAR_LIST_NEW", CarListResponse.CarListDEntity.class);

        if (truckInfo != null && !GenericUtil.isEmpty(truckInfo.Data)) {
            truckList = truckInfo.Data;
        } else {
            // An empty list keeps the adapter and the click handler from ever holding null at the
            // start.
            truckList = new ArrayList<>();
        }
        adapter = new CarAdapter(truckList, SelectCarActivity.this, TRUCKTYPE);
        lvTruckType.setAdapter(adapter);
        lvTruckType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside truckList is ignored, so get cannot throw.
                if (position < truckList.size()) {
                    CarListResponse.CarListDataEntity cityCarModel = truckList.get(position);
                    if (cityCarModel != null) {
                        //友盟统计-车型选择
                        umengMap.put("_ID", cityCarModel.TruckId);
                        umengMap.put("_Name", cityCarModel.TruckType);
                        UmengManager.umengSocialKeyEvent(SelectCarActivity.this, "HomeDirectArriveCarList", umengMap);

                        if (isMulti) {//支持多选
                            // Multi mode only toggles the row; nothing is returned until the
                            // confirm button is pressed.
                            adapter.setChecked(position);
                        } else {
                            // The tapped type becomes the adapter's chosen type before the entry
                            // is put in the result and the activity finishes.
                            adapter.setCurrentChecked(cityCarModel.TruckType);
                            Intent intent = new Intent();
                            intent.putExtra("selectCar", cityCarModel);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });
        if (isMulti) {
            btnCheckOk.setVisibility(View.VISIBLE);
            btnCheckOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectItems gives "" when nothing is checked, and for checked rows A and
                    // C it gives "A,C".
                    String selectCar = adapter.getSelectItems();
                    if (TextUtils.isEmpty(selectCar)) {
                        T.showShort(SelectCarActivity.this, "请选择车型");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectCar", selectCar);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // A fetch is made when there is no cached list or when the flag has not been set;
        // responseCarList sets the flag after a non-empty response.
        if (GenericUtil.isEmpty(truckList) || !SharePreferenceUtil.getBoolean(SelectCarActivity.this, "_GetPinFlag", false)) {
            // The stored location is tried first and the checked location second; a city is needed
            // to build the request.
            LocationInfo info = LocationPreference.getLocationInfo(this);
            if (info == null)
                info = LocationPreference.getCheckLocationInfo(this);

            if (info != null && !TextUtils.isEmpty(info.getCity())) {
                requestNetData(info);
            } else {
                // With no usable city, the device location is requested and the fetch starts from
                // its callback.
                location();
            }
        }
    }

    /**
     * The fix is handed to mHandler before the request is made. When there is no network, or the
     * location is null, nothing is fetched and no message is shown.
     */
    private void location() {
        LocationMapUtil.getInstance(SelectCarActivity.this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(final LocationInfo location) {
                if (location != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (CommonUtil.isNetworkAvailable(MyApplication.getInstance()))
                                requestNetData(location);
                        }
                    });
                }
            }
        });
    }

    /**
     * The city parameters built from info are posted as JSON with request code 100. A progress
     * dialog opens on start and is dismissed on both success and failure.
     */
    private void requestNetData(LocationInfo info) {
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Public.GetPlaceOrderTruckTypeCharges,
                JsonUtil.toJson(UserCenterBuilder.GetCityCarListParameter(info)), 100, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        responseCarList(result);
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        // The failure message only appears when no list, cached or earlier, is on
                        // screen.
                        if (GenericUtil.isEmpty(truckList))
                            T.showShort(SelectCarActivity.this, "获取车型失败");
                    }
                });
    }

    /**
     * Only a response with non-empty data replaces anything: it caches response.d, sets
     * "_GetPinFlag", points truckList at the new data, then posts the adapter update to mHandler.
     */
    private void responseCarList(String jsonString) {
        final CarListResponse response = JsonUtil.fromJson(jsonString, CarListResponse.class);
        if (response != null && !GenericUtil.isEmpty(response.getData())) {
            SharePreferenceUtil.setBoolean(this, "_GetPinFlag", true);
            SharePreferenceUtil.setObject(this, "CARGO_CAR_LIST_NEW", response.d);

            truckList = response.getData();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setDataList(response.getData());
                }
            });

        } else {
            // An unparsable or empty response leaves the current list and cache as they are.
            T.showShort(this, "获取车型列表失败");
        }
    }

    /**
     * 车型适配器
     */
    class CarAdapter extends BaseAdapter {
        ArrayList<CarListResponse.CarListDataEntity> dataList;
        /**
         * The default car drawable, shown when a row's icon asset cannot be opened or decoded.
         */
        Drawable d = null;
        Context context;
        /**
         * The type names still to be marked as chosen. takeChosen shrinks it in multi mode, and
         * setCurrentChecked replaces it in single mode.
         */
        String chosenType = null;

        /**
         * In multi mode the constructor pre-checks rows whose names appear in chosenType, through
         * markChosen.
         */
        public CarAdapter(ArrayList<CarListResponse.CarListDataEntity> dataList, Context context, String chosenType) {
            this.dataList = dataList;
            d = context.getResources().getDrawable(R.drawable.small_car_new);
            this.context = context;
            this.chosenType = chosenType;
            markChosen();
        }

        /**
         * Checks carry over by TruckType: if old row "A" was checked, each new row named "A" is
         * checked too. markChosen then applies any pre-selected names not yet used. A null list
         * leaves dataList null, so getCount gives 0.
         */
        public void setDataList(ArrayList<CarListResponse.CarListDataEntity> list) {
            if (dataList != null && list != null) {
                for (CarListResponse.CarListDataEntity item : list) {
                    for (CarListResponse.CarListDataEntity old : dataList) {
                        if (old.isChecked && TextUtils.equals(old.TruckType, item.TruckType)) {
                            item.isChecked = true;
                        }
                    }
                }
            }
            dataList = list;
            markChosen();
            notifyDataSetChanged();
        }

        private void markChosen() {
            // Single mode never sets isChecked here; initializeViews compares chosenType instead.
            if (!isMulti || GenericUtil.isEmpty(dataList)) return;
            for (CarListResponse.CarListDataEntity item : dataList) {
                if (takeChosen(item.TruckType)) item.isChecked = true;
            }
        }

        /**
         * With chosenType "A,B,C", type "B" gives true and leaves "A,C", and type "D" gives false
         * and leaves it as it was. Only the first match is removed, so "A,A" leaves "A". Once it
         * is empty, every call returns false at once.
         */
        private boolean takeChosen(String type) {
            if (TextUtils.isEmpty(chosenType)) return false;
            ArrayList<String> types = new ArrayList<>(Arrays.asList(chosenType.split(",")));
            boolean found = types.remove(type);
            chosenType = TextUtils.join(",", types);
            return found;
        }

        public void setCurrentChecked(String type) {
            chosenType = type;
            notifyDataSetChanged();
        }

        /**
         * Flips the row's flag; position must be inside dataList.
         */
        public void setChecked(int position) {
            dataList.get(position).isChecked = !dataList.get(position).isChecked;
            notifyDataSetChanged();
        }

        /**
         * A comma follows every checked name, and the last one is cut: "A,C," becomes "A,C", and
         * no checks give "".
         */
        public String getSelectItems() {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < getCount(); i++) {
                if (dataList.get(i).isChecked) {
                    buffer.append(dataList.get(i).TruckType + ",");
                }
            }
            return buffer.substring(0, buffer.length() > 1 ? buffer.length() - 1 : buffer.length());
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return GenericUtil.isEmpty(dataList) ? 0 : dataList.size();
        }

        @Override
        public CarListResponse.CarListDataEntity getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout and its ViewHolder are built only when no recycled view is given; a
            // recycled view reuses the holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.truck_type_list_item_new, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvCarImg = (ImageView) convertView.findViewById(R.id.tvCarImg);
                viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tvCarName);
                viewHolder.tvStartLong = (TextView) convertView.findViewById(R.id.tvStartLong);
                viewHolder.tvCarWeight = (TextView) convertView.findViewById(R.id.tvCarWeight);
                viewHolder.tvCarLong = (TextView) convertView.findViewById(R.id.tvCarLong);
                viewHolder.tvMoreRunLong = (TextView) convertView.findViewById(R.id.tvMoreRunLong);
                viewHolder.tvCarCheck = (TextView) convertView.findViewById(R.id.tvCarCheck);
                convertView.setTag(viewHolder);
            }
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void initializeViews(CarListResponse.CarListDataEntity cityCarModel, ViewHolder holder) {
            boolean hasCheck;
            // Single mode marks a row as selected only when its TruckType equals chosenType
            // exactly.
            if (!isMulti) {
                if (!StringUtils.isEmpty(chosenType) && chosenType.equals(cityCarModel.TruckType)) {
                    hasCheck = true;
                } else {
                    hasCheck = false;
                }
                holder.tvCarCheck.setSelected(hasCheck);
                try {
                    // The asset is named after TruckIconName: "<icon>.png" when the row is
                    // selected, "<icon>_1.png" when it is not. A missing or unreadable asset
                    // shows the default car image instead.
                    InputStream is = context.getResources().getAssets().open(cityCarModel.TruckIconName + (hasCheck ? "" : "_1") + ".png");
                    Bitmap bitMap = BitmapFactory.decodeStream(is);
                    is.close();
                    Drawable drawable = new BitmapDrawable(bitMap);
                    if (drawable != null) {
                        holder.tvCarImg.setImageDrawable(drawable);
                    }
                } catch (Exception e) {
                    holder.tvCarImg.setImageDrawable(d);
                }
            } else {
                // In multi mode, types passed in through "truckType" are checked when the list is
                // set, or else the first time a matching row is drawn. Removing the type from
                // chosenType means a recycled redraw can't re-check a row the user has since
                // unchecked. The match is on whole comma-separated names.
                if (takeChosen(cityCarModel.TruckType)) {
                    cityCarModel.isChecked = true;
                }
                holder.tvCarCheck.setSelected(cityCarModel.isChecked);
                try {
                    InputStream is = context.getResources().getAssets().open(cityCarModel.TruckIconName + (cityCarModel.isChecked ? "" : "_1") + ".png");
                    Bitmap bitMap = BitmapFactory.decodeStream(is);
                    is.close();
                    Drawable drawable = new BitmapDrawable(bitMap);
                    if (drawable != null) {
                        holder.tvCarImg.setImageDrawable(drawable);
                    }
                } catch (Exception e) {
                    holder.tvCarImg.setImageDrawable(d);
                }
            }

            // Every row's text is rewritten on each draw, so a recycled view shows no old values.
            holder.tvCarName.setText(cityCarModel.TruckType);
            // The price sits in a red font tag, and types whose name contains "货车" get "元起"
            // instead of "元". For price 30 and 5 km that gives "/起步价：30元起（5公里）".
            holder.tvStartLong.setText(Html.fromHtml(java.lang.String.format("/起步价：<font color='#e20d3d'>%s" + (cityCarModel.TruckType.contains("货车") ? "元起" : "元") + "</font>（%s公里）", cityCarModel.StartingPrice, cityCarModel.StartKilometer)));
            holder.tvCarWeight.setText(String.format("载重：%s%s", cityCarModel.Capacity, cityCarModel.Tip));
            holder.tvCarLong.setText(String.format("长*宽*高：%sm", cityCarModel.Lwh));
            holder.tvMoreRunLong.setText(String.format("超公里费：%s元/公里", cityCarModel.OverKilometerCharge));
        }

        /**
         * Holds one row's view lookups so findViewById runs once for each inflated row.
         */
        protected class ViewHolder {
            private TextView tvCarName, tvStartLong, tvCarWeight, tvCarLong, tvMoreRunLong, tvCarCheck;
            private ImageView tvCarImg;
        }
    }
}
