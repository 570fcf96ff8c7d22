/*
 * Lets the user choose an address for a route node in one of four ways: from saved history rows,
 * from a keyword POI search in the current city, from the last known location, or by handing off
 * to a map picker. The starting location and node type arrive as "Loc" and "NodeType" extras,
 * which `Input` builds. The answer goes back in the same intent under those keys, plus
 * "SelectAddrInMap", and `Output` reads it. A picked row is reverse-geocoded to fill in city,
 * province and district before `onSelected` finishes with RESULT_OK. Baidu PoiSearch and GeoCoder
 * instances are created here and destroyed when they are replaced or in `onDestroy`.
 */
package co.braderia.cargo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.cargo.adapter.MapHContent;
import co.braderia.cargo.adapter.MapSContent;
import co.braderia.model.AddressFreq;
import co.braderia.model.LocationInfo;
import co.braderia.model.PathNodeTypes;
import co.braderia.shared.MapUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class InputAddressActivity extends BaseCargoActivity {

    /**
     * Address and name of the first POI found by reverse-geocoding the stored default coordinates.
     * `onClick_located` returns them.
     */
    String                  currAdd = null;
    String 					currAddName = null;
    /**
     * The location being edited and finally returned. `parseIntent` overwrites it with the "Loc"
     * extra, which is null when that extra is absent.
     */
    LocationInfo            mLocInfo = new LocationInfo();
    PathNodeTypes mNodeType = PathNodeTypes.StartPoint;

    EditText editAddress = null;
    ImageView imgNodeType = null;
    ListView mListResult;
    PoiSearch mSearch;
    RelativeLayout layout_current;

    ListView list_history;
    RelativeLayout head_history;

    /**
     * Points at the address list of whichever adapter, history or search, supplied the last
     * clicked row.
     */
    ArrayList<LocationInfo> mSearchResult;
    MapSContent adapter;
    MapHContent adapter_h;
    GeoCoder mLocGeoCoder;
    GeoCoder mPickGeoCoder;

    /**
     * Wraps a result intent so callers read "Loc", "NodeType" and "SelectAddrInMap" through
     * `Output`.
     */
    public static Output parseResult(Intent data){
        return new Output(data);
    }

    @Override
    protected boolean parseIntent(Intent argsIntent) {
        mLocInfo = argsIntent.getParcelableExtra("Loc");

        // Defaults to StartPoint when no "NodeType" extra is present. A name that is not in the
        // enum makes `valueOf` throw IllegalArgumentException.
        mNodeType = PathNodeTypes.StartPoint;
        if(argsIntent.hasExtra("NodeType"))
            mNodeType = PathNodeTypes.valueOf(argsIntent.getStringExtra("NodeType"));

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);

        editAddress  = (EditText) findViewById(R.id.input_address);
        imgNodeType  = (ImageView) findViewById(R.id.image_node_type);
        mListResult = (ListView) findViewById(R.id.list_result);
        head_history= (RelativeLayout) findViewById(R.id.head_history);

        list_history = (ListView) findViewById(R.id.list_history);

        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress.setHint("");
            }
        });
        // History rows are shown first; they are hidden once a search returns results.
        showHistory();
        mSearch = PoiSearch.newInstance();
        // Attaches the result listener to the new PoiSearch; without it, search results would
        // never reach the list.
        mSearchResult();

        // 给出已有的上一次的地址
        if(parseIntent(getIntent())) {
            // Address and name are joined with no separator, for example "Main St 12" plus "Depot"
            // shows as "Main St 12Depot".
            if (mLocInfo != null)
                editAddress.setText(mLocInfo.address + mLocInfo.addressName);

        }

        // 获取当前城市的地址
        //地理位置搜索
        final GeoCoder geoCoder = GeoCoder.newInstance();
        mLocGeoCoder = geoCoder;
        // Result clicks, the text watcher and the replaced search are all set up only when both
        // default coordinates are stored. Otherwise only the toast in the else branch runs, and
        // typing never starts a search.
        if (!StringUtils.isEmpty(dataManager.readUnencryptData("default_lat"))
                && !StringUtils.isEmpty(dataManager.readUnencryptData("default_lon"))) {

            // `parseDouble` throws NumberFormatException if the stored text is not numeric.
            double lat = Double.parseDouble(dataManager.readUnencryptData(
                    "default_lat"));
            double lon = Double.parseDouble(dataManager.readUnencryptData(
                    "default_lon"));

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)));

            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                    //获取反地理编码结果
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.getPoiList() == null || reverseGeoCodeResult.getPoiList().isEmpty() || StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address)) {

                        //网络不好，需要提示
                        ToastUtils.show(InputAddressActivity.this, "未能获取到地理位置，请检查网络或稍后再试");
                        return;
                    }

                    // The view update is posted through `mHandler` so the label is changed on the
                    // handler's thread.
                    mHandler.post((new Runnable() {
                        @Override
                        public void run() {

                            currAdd = reverseGeoCodeResult.getPoiList().get(0).address;
                            currAddName = reverseGeoCodeResult.getPoiList().get(0).name;

                            ((TextView) findViewById(R.id.text_located_location)).setText(currAdd + currAddName);
                        }
                    }));

                }
            });
            mListResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Passing false makes `onClick_result` read the row from the search adapter
                    // rather than from history.
                    onClick_result(position, false);
                }
            });
            layout_current = (RelativeLayout) findViewById(R.id.layout_current);
            // The PoiSearch made earlier is destroyed and replaced. `mSearchResult` must then be
            // called again, because the listener belongs to the old instance.
            mSearch.destroy();
            mSearch = PoiSearch.newInstance();
            mSearchResult();
            editAddress.addTextChangedListener(new TextWatcher() {
                // Holds the latest trimmed keyword so the runnable can pass it to the search.
                String msContent;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every text change posts a runnable that reads the box when it runs, so
                    // several quick keystrokes can each send a search for the same current text.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 搜索
                            String keyword = editAddress.getText().toString().trim();

                            msContent = keyword;
                            String current_city = dataManager.readUnencryptData("current_city");
                            // A city is required for `searchInCity`. An empty stored city means
                            // location failed, so a dialog offers to open wireless settings
                            // instead of searching.
                            if (StringUtils.isEmpty(current_city)) {
                                new AlertDialog(InputAddressActivity.this).builder().setCancelable(false).setTitle("定位失败，请打开网络或gps定位，否则可能会影响到您正常使用")
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = null;
                                        //判断手机系统的版本  即API大于10 就是3.0或以上版本
                                        if (Build.VERSION.SDK_INT > 10) {
                                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        } else {
                                            intent = new Intent();
                                            ComponentName component = new ComponentName("com.android.settings",
                                                    "com.android.settings.WirelessSettings");
                                            intent.setComponent(component);
                                        }
                                        startActivity(intent);
                                    }
                                }).show();
                            } else {
                                //搜索事件
                                mSearch.searchInCity(new PoiCitySearchOption()
                                        .city(current_city)
                                        .keyword(msContent)
                                        .pageNum(0));
                            }
                        }
                    });

                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit hides the current-location row.
                    layout_current.setVisibility(View.GONE);
                }
            });
        }else {
            ToastUtils.show(InputAddressActivity.this, "未能获取到地理位置，请检查网络或稍后再试");
        }
    }


    /**
     * Loads every AddressFreq row that LitePal has stored into the history adapter. Clicks pass
     * true so the pick is read from history.
     */
    private void showHistory() {

        list_history.setVisibility(View.VISIBLE);
        head_history.setVisibility(View.VISIBLE);
        adapter_h = new MapHContent(this);

         ArrayList<AddressFreq> freqs = (ArrayList<AddressFreq>) DataSupport.findAll(AddressFreq.class);
         adapter_h.setPoiInfos(freqs);
         list_history.setAdapter(adapter_h);
         adapter_h.notifyDataSetChanged();

        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onClick_result(position, true);
            }
        });
    }
    /**
     * Hides the history list and its header; called once search results are shown.
     */
    private void IndisplayHistory() {
        list_history.setVisibility(View.GONE);
        head_history.setVisibility(View.GONE);
    }

    private void mSearchResult() {
        // The listener is bound to the current `mSearch` only, so this must run again whenever
        // `mSearch` is replaced. `onClick_search` also calls it.
        mSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                ArrayList<PoiInfo> psList = new ArrayList<PoiInfo>();
                // Keeps only POIs that have a name, a location and a non-empty address. For
                // example, 10 results with 3 lacking an address give 7 rows.
                if(poiResult != null && poiResult.getTotalPoiNum() > 0
                        && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        LatLng latLng = null;
                        String addres = null;
                        String name = null;
                        try {
                            latLng = poiResult.getAllPoi().get(i).location;
                            addres = poiResult.getAllPoi().get(i).address;
                            name = poiResult.getAllPoi().get(i).name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(name!=null && latLng !=null &&  addres!=null && addres.length() > 0){
                            psList.add(poiResult.getAllPoi().get(i));
                            Log.i("Immamamama", latLng + "ADDRES:"+addres+"NAME:"+name);
                        }
                    }
                    // A fresh MapSContent is built for each filtered result. If every POI was
                    // dropped, this branch is skipped and the previous rows stay on screen.
                    if(psList.size()>0 && psList != null) {
                        try {
                            adapter = new MapSContent(InputAddressActivity.this);
                            mListResult.setVisibility(View.VISIBLE);
                            adapter.setPoiInfos(psList);
                            mListResult.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            IndisplayHistory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    // When there are no results at all, the existing search rows are cleared and
                    // the list is hidden; history is not shown again here.
                    if(adapter!=null && adapter.addresses!=null) {
                        adapter.addresses.clear();
                        adapter.notifyDataSetChanged();
                        mListResult.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }

    /**
     * `v` is the clicked row position. `flag` true selects from history, false from search
     * results, each only when that adapter has rows.
     */
    void onClick_result(int v,boolean flag) {
        // 按改选中的地址进行设置.
        if (flag&& adapter_h!=null && adapter_h.addresses.size()>0){
            mSearchResult = adapter_h.addresses;
            mLocInfo = mSearchResult.get(v);
        }else {
            if (adapter != null && adapter.addresses.size() > 0) {
                mSearchResult = adapter.addresses;
                mLocInfo = mSearchResult.get(v);
            }
        }
        mLocInfo =  mSearchResult.get(v);

        // The previous pick's GeoCoder is destroyed before a new one is made, so only the latest
        // pick's listener can call `onSelected`.
        if (mPickGeoCoder != null) mPickGeoCoder.destroy();
        GeoCoder geoCoder = GeoCoder.newInstance();
        mPickGeoCoder = geoCoder;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
                        mLocInfo.latitude,
                        mLocInfo.longitude
                )
        ));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
            @Override
            public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
                    //网络不好，需要提示
                    ToastUtils.show(InputAddressActivity.this, "未能获取到地理位置，请检查网络或稍后再试");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //优先采用选中的信息
                        if(!(mLocInfo!=null && !StringUtils.isEmpty(mLocInfo.addressName)&& mLocInfo.addressName.equals(mLocInfo.address))){
                            if(!StringUtils.isEmpty(mLocInfo.addressName)) {
                                editAddress.setText(mLocInfo.address);
                            }
                        }else{
                            mLocInfo.addressName = "";
                            if(!StringUtils.isEmpty(mLocInfo.addressName)) {
                                editAddress.setText(mLocInfo.address);
                            }
                        }
                        // With no nearby POIs, a street address is built from province, city,
                        // district, street and street number and passed as both address and name.
                        // Otherwise the first POI's address and name are passed.
                        if (reverseGeoCodeResult.getPoiList() ==null || reverseGeoCodeResult.getPoiList().isEmpty()){
                            String address = reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street +reverseGeoCodeResult.getAddressDetail().streetNumber;
                            onSelected(reverseGeoCodeResult.getAddressDetail().city, reverseGeoCodeResult.getAddressDetail().province, reverseGeoCodeResult.getAddressDetail().district,address , address);
                        }
                        else {
                            onSelected(reverseGeoCodeResult.getAddressDetail().city, reverseGeoCodeResult.getAddressDetail().province, reverseGeoCodeResult.getAddressDetail().district, reverseGeoCodeResult.getPoiList().get(0).address, reverseGeoCodeResult.getPoiList().get(0).name);
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the Baidu objects. `mPickGeoCoder` exists only after a row has been picked,
        // hence the null checks.
        if (mSearch != null) mSearch.destroy();
        if (mLocGeoCoder != null) mLocGeoCoder.destroy();
        if (mPickGeoCoder != null) mPickGeoCoder.destroy();
        super.onDestroy();
    }

    public void onClick_located(View v) {
        // Needs a satisfied location fix in `MapUtil.mLocated`; otherwise a dialog asks the user
        // to turn on location and wait on the home screen.
        if (MapUtil.mLocated != null && MapUtil.mLocated.isSatisfied()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    mLocInfo = MapUtil.mLocated.copy();
                    // Coordinates come from the stored defaults, and address and name from the
                    // earlier reverse geocode (`currAdd`/`currAddName`), not from the fix itself.
                    mLocInfo.latitude = Double.parseDouble(dataManager.readUnencryptData("default_lat"));
                    mLocInfo.longitude = Double.parseDouble(dataManager.readUnencryptData("default_lon"));
                    mLocInfo.country = "中国";
                    mLocInfo.addressName = currAddName;
                    mLocInfo.address = currAdd;
                    mLocInfo.city = dataManager.readUnencryptData("current_city");
                    mLocInfo.area = dataManager.readUnencryptData("current_area");

                    // When the reverse geocode never filled `currAdd`, the screen stays open with
                    // a toast and no result is set.
                    if (StringUtils.isEmpty(currAdd)) {
                        //网络不好，需要提示
                        ToastUtils.show(InputAddressActivity.this, "未能获取到地理位置，请检查网络或稍后再试");
                    } else {
                        editAddress.setText(currAdd + currAddName);
                        // The result is written into the launching intent itself, under the same
                        // keys `Input` used.
                        setResult(RESULT_OK, getIntent()
                                .putExtra("Loc", (Serializable) mLocInfo)
                                .putExtra("NodeType", mNodeType.toString())
                        );
                        finish();
                    }
                }
            });
        }else{
            new AlertDialog(InputAddressActivity.this).builder().setCancelable(false).setTitle("未取得当前位置").setMsg("请确认打开了定位。回到首页等待成功定位")
                    .setPositiveButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }})
                    .show();
        }
    }


    public void onClick_map(View v){
        // Returns the current `mLocInfo` unchanged with "SelectAddrInMap" set to true, so
        // `Output.wouldSelectInMap` reports true to the caller.
        setResult(RESULT_OK,
                getIntent()
                        .putExtra("Loc", (Serializable) mLocInfo)
                        .putExtra("NodeType", mNodeType.toString())
                        .putExtra("SelectAddrInMap", true)
        );
        finish();
    }

    public void onClick_search(View v){

        // Empty text hides results, shows the frequent layout and warns. Otherwise the results are
        // shown and the listener is re-bound; the search itself is started by the text watcher.
        if (editAddress.getText().length() == 0) {
            findViewById(R.id.list_result).setVisibility(View.GONE);
            findViewById(R.id.layout_freq).setVisibility(View.VISIBLE);
            Toast.makeText(InputAddressActivity.this, "请输入地址", Toast.LENGTH_LONG).show();
            return;
        }else{
            findViewById(R.id.list_result).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_freq).setVisibility(View.GONE);
            mSearchResult();
        }
    }

    /**
     * Writes city, province, district and a fixed country into `mLocInfo`, returns it with the
     * node type as RESULT_OK, and closes the screen.
     */
    public void onSelected(String city, String province, String distrct, String streetAdrr,String addressName) {
        mLocInfo.city = city;
        mLocInfo.province = province;
        mLocInfo.area = distrct;
        mLocInfo.country = "中国";
        setResult(RESULT_OK, getIntent()
                        .putExtra("Loc", (Serializable) mLocInfo)
                        .putExtra("NodeType", mNodeType.toString())
        );
        finish();
    }

    /**
     * Reads the result intent. `getNodeType` throws if "NodeType" is missing, because `valueOf`
     * rejects a null name.
     */
    public static class Output extends OutputParserBase {

        public Output(Intent intent) {
            super(intent);
        }

        public LocationInfo getLocation(){
            return (LocationInfo) data.getParcelableExtra("Loc");
        }

        public PathNodeTypes    getNodeType() {
            return PathNodeTypes.valueOf(data.getStringExtra("NodeType"));
        }

        /**
         * Defaults to false when the extra is absent, as in results from `onSelected` or
         * `onClick_located`.
         */
        public boolean wouldSelectInMap(){
            return data.getBooleanExtra("SelectAddrInMap", false);
        }
    }

    /**
     * Builds the launching intent. `put` sets the "Loc" and "NodeType" extras that `parseIntent`
     * reads back.
     */
    public static class Input extends InputMakerBase {
        public Input(Context thisActivity){
            super(new Intent(thisActivity, InputAddressActivity.class));
        }

        public Intent put(LocationInfo l, PathNodeTypes nodeType){
            return data.putExtra("Loc", (Serializable) l)
                    .putExtra("NodeType", nodeType.toString());
        }
    }
}
