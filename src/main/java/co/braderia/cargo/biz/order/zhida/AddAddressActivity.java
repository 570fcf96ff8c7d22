/*
 * Lets the user fill in one start, end or middle address, with a contact name and phone, and
 * returns it to the caller as a LocationInfo result. initPageView reads the intent and sets hints.
 * process then opens the local database and shows either the stored history or the common
 * addresses fetched once from the server. datainfo is the shared address state: it is filled from
 * the intent, replaced when a list row is tapped, and has its location fields overwritten by the
 * map picker's result. On submit, datainfo is checked and reverse-geocoded when its fields are
 * incomplete, then saved to history and returned. The database opened in process is closed in
 * onDestroy.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.collectioinfo.model.AlwaysAddress;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.zhida.adapter.AddressAdapter;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.AddressType;
import co.braderia.common.GlobalUser;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.address.HistoryAddressUtils;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.util.T;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.search_keyword)
    CleanableEditText searchKeyword;
    @Bind(R.id.search_contact_name)
    CleanableEditText searchContactName;
    @Bind(R.id.search_contact_phone)
    CleanableEditText searchContactPhone;
    @Bind(R.id.search_address_submit)
    Button searchAddressSubmit;
    @Bind(R.id.lvUsedAddress)
    ListView lvUsedAddress;

    @Bind(R.id.tvHistoryAddress)
    TextView tvHistoryAddress;

    /**
     * The address being edited, and the object returned to the caller on submit.
     */
    private LocationInfo datainfo = new LocationInfo();

    /**
     * Opened in process and used by every history read and write; it stays null if process never
     * ran.
     */
    private DbUtils db;
    /**
     * 历史数据
     */
    List<LocationInfo> historyLocationList;

    /**
     * 服务端数据
     */
    List<LocationInfo> serverList;


    /**
     * Request code that onActivityResult matches so it only handles the map picker's reply.
     */
    private final int CHOSSE_ADDRESS = 100;

    /**
     * While false, verify accepts a phone number of any length, including an empty one.
     */
    boolean isLimitPhoneNumber = false;//是否限制联系人号码

    /**
     * Defaults to START and is overwritten from the intent in initIntent.
     */
    int addressType = AddressType.START;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_add_address;
    }


    @Override
    protected void initPageView() {
        super.initPageView();
        // initIntent must run before initTitle, because initTitle picks the title and hints from
        // the addressType that initIntent reads.
        initIntent();
        initTitle();
        searchKeyword.setAutoClean(false);//自动清空输入框为false
        // A click on the address field is routed to onClick, which opens the map search screen.
        searchKeyword.setOnClickListener(this);
        searchAddressSubmit.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The database must exist before the history list is read from it.
        db = DbUtils.create(this);
        historyLocationList = HistoryAddressUtils.getList(db);
        // Decides whether the list shows local history or first asks the server.
        getHistoryAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code are checked, so replies to other requests and
        // cancelled picks leave datainfo unchanged.
        if (resultCode == RESULT_OK && requestCode == CHOSSE_ADDRESS) {
            LocationInfo info = (LocationInfo) data.getSerializableExtra("info");
            if (info != null) {
                // Only the location fields are copied, so the contact name and phone already held
                // in datainfo survive picking a new point.
                datainfo.setProvince(info.getProvince());
                datainfo.setArea(info.getArea());
                datainfo.setCity(info.getCity());
                datainfo.setAddress(info.getAddress());
                datainfo.setAddressName(info.getAddressName());
                datainfo.setLongitude(info.getLongitude());
                datainfo.setLatitude(info.getLatitude());
                searchKeyword.setText(LocationMapUtil.getLocationAddressInfo(info));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_keyword:
                Intent intent = new Intent(this, SearchAddressInMapActivity.class);
                intent.putExtra("info", datainfo);
                // Forwards addressType as read from the intent with default 0, not the field,
                // whose default is START.
                intent.putExtra("addressType", getIntent().getIntExtra("addressType", 0));
                startActivityForResult(intent, CHOSSE_ADDRESS);
                break;
            case R.id.search_address_submit:
                if (verify()) {
                    // getDetail may finish asynchronously after a reverse-geocode lookup, so the
                    // activity can stay open for a moment after submit.
                    getDetail();
                }
                break;
            default:
                break;
        }
    }


    private void initTitle() {
        // There is no default case, so an unknown type keeps the layout's title and hints; the
        // back navigation is still shown.
        switch (addressType) {
            case AddressType.START:
                title_bar.setTitle(getString(R.string.send_cardgo));
                searchKeyword.setHint("请输入起始地址");
                searchContactName.setHint("请输入发货人姓名");
                searchContactPhone.setHint("请输入发货人手机号");
                break;
            case AddressType.END:
                title_bar.setTitle(getString(R.string.receiver_cardgo));
                searchKeyword.setHint("请输入目的地址");
                searchContactName.setHint("请输入收货人姓名");
                searchContactPhone.setHint("请输入收货人手机号");
                break;
            case AddressType.MIDDLE:
                title_bar.setTitle(getString(R.string.through_cardgo));
                searchKeyword.setHint("请输入途经地址");
                searchContactName.setHint("请输入发货人姓名");
                searchContactPhone.setHint("请输入发货人手机号");
                break;
        }
        title_bar.showLeftNavBack();
    }

    private void setValues() {
        if (datainfo != null) {
            // For a logged-in user editing a START address with no phone, the user's own number is
            // prefilled; for example, an END address with an empty phone stays empty.
            if (mCargoUser != null && !TextUtils.isEmpty(mCargoUser.getUserID())) {
                if (addressType == AddressType.START && TextUtils.isEmpty(datainfo.getLinkManPhoneNumber())) {
                    datainfo.setLinkManPhoneNumber(mCargoUser.getPhoneNumber());
                }
            }
            searchKeyword.setText(LocationMapUtil.getLocationAddressInfo(datainfo));
            searchContactName.setText(datainfo.getLinkManName());
            searchContactPhone.setText(datainfo.getLinkManPhoneNumber());
            searchContactName.requestFocus();
        }
    }

    private void initIntent() {
        addressType = getIntent().getIntExtra("addressType", AddressType.START);
        // When the caller passes an address, it replaces the empty default and fills the form;
        // otherwise the form starts blank.
        if (getIntent().getSerializableExtra("info") != null) {
            datainfo = (LocationInfo) getIntent().getSerializableExtra("info");
            setValues();
        }
    }

    private boolean verify() {
        boolean is = false;
        // An empty or whitespace-only address fails with a type-specific message; an unknown type
        // fails without any message.
        if (TextUtils.isEmpty(searchKeyword.getText().toString().trim())) {
            switch (addressType) {
                case AddressType.START:
                    T.showShort(this, "请输入起始地信息");
                    break;
                case AddressType.END:
                    T.showShort(this, "请输入目的地信息");
                    break;

                case AddressType.MIDDLE:
                    T.showShort(this, "请输入途经地信息");
                    break;
            }
        } else {
            if (isLimitPhoneNumber) {
                int length = searchContactPhone.getText().length();
                // Counts raw characters, so 7, 8, 11 or 12 pass, while a 10-character entry or an
                // 11-character entry containing spaces is judged only by its length.
                if (length == 7 ||length == 8 || length == 11 || length == 12) {
                    is = true;
                } else {
                    T.showShort(this, "请输入正确的联系号码");
                }
            } else {
                is = true;
            }
        }

        return is;
    }

    private void saveHistory(LocationInfo datainfo) {
        // The entry is saved or updated first, so deleteMore then runs on a table that already
        // includes it.
        HistoryAddressUtils.saveOrUpdate(db, datainfo);
        HistoryAddressUtils.deleteMore(db);
    }

    private void goArrivePutBundle() {
        // The contact fields are read from the inputs at submit time, so edits made after picking
        // a list row are what gets returned.
        datainfo.setLinkManName(searchContactName.getText().toString());
        datainfo.setLinkManPhoneNumber(searchContactPhone.getText().toString());
        saveHistory(datainfo);
        Intent intent = new Intent();
        intent.putExtra("info", datainfo);
        // Echoes the caller's position extra (default 1), so the caller can tell which slot the
        // returned address belongs to.
        intent.putExtra("position", this.getIntent().getIntExtra("position", 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    /***
     * 获取定位的城市
     *
     */
    private void getDetail() {
        // If all five location fields are non-empty, the address is returned at once; otherwise
        // province, city and area are looked up from the stored latitude and longitude.
        if (datainfo != null && !TextUtils.isEmpty(datainfo.getCity())
                && !TextUtils.isEmpty(datainfo.getProvince())
                && !TextUtils.isEmpty(datainfo.getArea())
                && !TextUtils.isEmpty(datainfo.getAddress())
                && !TextUtils.isEmpty(datainfo.getAddressName())) {
            goArrivePutBundle();
        } else {
            // Only city and province must come back non-empty. Area is always overwritten, while
            // address and address name are filled only when empty, so text the user already picked
            // is kept.
            LocationMapUtil.getInstance(this).getAddressDetail(
                    new LatLng(datainfo.getLatitude(), datainfo.getLongitude()),
                    new LocationMapUtil.OnLocationListener() {
                        @Override
                        public void onLocationChangerListener(LocationInfo locating) {
                            if (locating != null && !TextUtils.isEmpty(locating.getCity())
                                    && !TextUtils.isEmpty(locating.getProvince())) {

                                datainfo.setCity(locating.getCity());
                                datainfo.setProvince(locating.getProvince());
                                datainfo.setArea(locating.getArea());
                                if (TextUtils.isEmpty(datainfo.getAddress())) {
                                    datainfo.setAddress(locating.getAddress());
                                }

                                if (TextUtils.isEmpty(datainfo.getAddressName())) {
                                    datainfo.setAddressName(locating.getAddressName());
                                }
                                goArrivePutBundle();
                            } else {
                                // When the lookup lacks a city or a province, the activity stays
                                // open so the user can pick another address.
                                T.showShort(AddAddressActivity.this, "未能获取到相关信息,请重新输入有效的地址~");
                            }
                        }
                    });
        }
    }

    /**
     * 从服务器获取常用地址
     */
    private void getAlwaysLocation() {
        CargoUser user = new CargoUser(this);
        if (user != null && !TextUtils.isEmpty(user.getUserID())) {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", GlobalUser.cargoUser.getUserID());

            // Posts a JSON body holding only the userid, with request code 0. The progress dialog
            // shown in onStart is dismissed in both onSuccess and onFailure.
            NetRequestHelper.getInstance().sendOAuthHttpPost(
                    UrlAPIs.CargoSrv.GetAlwaysLoction,
                    JsonUtil.toJson(map),
                    0, new ResponseCallBack<String>() {
                        @Override
                        public void onStart(int requestCode) {
                            showCircleProgressDialog();
                        }

                        @Override
                        public void onSuccess(int requestCode, String t) {
                            dismissCircleProgressDialog();
                            AlwaysAddress addressListResponse = new Gson().fromJson(t, AlwaysAddress.class);
                            // If the response is not successful, or the request fails, the
                            // local history is shown instead.
                            if (addressListResponse != null && addressListResponse.isSuccess()) {
                                serverList = addressListResponse.getData();
                                // This is the no-argument saveHistory, which stores the server
                                // list; it is not the single-entry overload above.
                                saveHistory();
                            } else {
                                updateAdapter(historyLocationList);
                            }
                        }

                        @Override
                        public void onFailure(int requestCode, int errorMethodRTime) {
                            dismissCircleProgressDialog();
                            updateAdapter(historyLocationList);
                        }
                    });
        } else {
            // 1.如果没有登录,使用历史数据
            updateAdapter(historyLocationList);
        }

    }

    /**
     * 获取历史常用地址<br/>
     * <p/>
     * 如果使用过常用地址,使用本地数据数据;<br/>
     *
     * 否则,从服务端获取;<br/>
     */
    private void getHistoryAddress() {
        // In this file the flag is set only after a non-empty server list has been stored, so the
        // server is asked on each visit until it first returns addresses.
        boolean usedAddress = SharePreferenceUtil.getBoolean(this, "_usedAddress", "_usedAddressKey", false);
        if (usedAddress) {
            updateAdapter(historyLocationList);
        } else {
            getAlwaysLocation();
        }
    }

    /**
     * 如果服务器有数据为服务器数据
     * 如果服务器没有数据,为历史数据
     */
    private void saveHistory() {
        // A null or empty server list falls back to local history without setting the flag, so the
        // next visit queries the server again.
        if (GenericUtil.isEmpty(serverList)) {
            updateAdapter(historyLocationList);
        } else {
            SharePreferenceUtil.setBoolean(this, "_usedAddress", "_usedAddressKey", true);
            // After storing the server list, the list is read back from the database, so the rows
            // shown are what the database now holds.
            HistoryAddressUtils.saveList(db, serverList);
            updateAdapter(HistoryAddressUtils.getList(db));
        }
    }

    /***
     * 有历史地址显示用,没有的情况,隐藏
     *
     * @param list 地址列表
     */
    private void updateAdapter(List<LocationInfo> list) {
        // Each call builds a new adapter, and the click listener captures that adapter, so a
        // tapped position always maps into the list currently shown.
        final AddressAdapter addressAdapter = new AddressAdapter(this, list);
        lvUsedAddress.setAdapter(addressAdapter);
        lvUsedAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's clone replaces datainfo entirely, including its contact
                // fields, which are then copied into the inputs.
                datainfo = addressAdapter.getItem(position).clone();
                if (datainfo != null) {
                    searchKeyword.setText(LocationMapUtil.getLocationAddressInfo(datainfo));
                    searchContactName.setText(datainfo.getLinkManName());
                    searchContactPhone.setText(datainfo.getLinkManPhoneNumber());
                }
            }
        });


        // The history header is hidden when the list is null or empty and shown otherwise.
        tvHistoryAddress.setVisibility(GenericUtil.isEmpty(list) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is null here if process never ran, so it is only closed when it was opened.
        if (db != null) {
            db.close();
        }
    }

}
