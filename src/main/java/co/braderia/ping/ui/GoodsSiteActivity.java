/*
 * Lets the user fill in one loading or unloading point of an order and hands it back to the caller
 * as a LoadNode. The point arrives as the "goodSite" extra and prefills the address box, the
 * contact fields and the payment label. Typing in the address box runs a Baidu POI search in the
 * current city, and the hits fill showAddrListView. Focusing the box before any search has run
 * lists the current location plus recently saved addresses instead. Picking a list entry, a
 * collected address or a phone contact fills the fields, and dialogs write goods, message, extra
 * requirements and payer into mLoadNode.nodeServe. Submit validates the input, copies the chosen
 * location into mLoadNode, returns it under "loadNode" with RESULT_OK and saves the location to
 * the local database.
 */
package co.braderia.ping.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.NetUtils;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.model.ErrCodes;
import co.braderia.ping.adapter.ShowAddrAdapter;
import co.braderia.ping.common.DatabaseHelper;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.response.AddFreqAddressResponse;
import co.braderia.ping.widget.MessageDialog;
import co.braderia.ping.widget.PayMentDialog;
import co.braderia.ping.widget.RequirementDialog;
import co.braderia.ping.widget.VehicleWheelDialogGoods;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GoodsSiteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the system contact picker; onActivityResult matches it to read back a name
     * and phone number.
     */
    static final int REQUEST_CODE_CONTACT = 101;

    /**
     * Request code for CollectionAddressActivity, whose "location" extra is applied to the address
     * box.
     */
    static final int REQUEST_CODE_ADDR_LIST = 100;

    @Bind(R.id.etSearchKeyword)
    CleanableEditText etSearchKeyword;

    @Bind(R.id.showAddrListView)
    ListView showAddrListView;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.btn_message)
    Button btn_message;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.layoutRemark)
    LinearLayout layoutRemark;
    @Bind(R.id.tvRemark1)
    TextView tvRemark1;
    @Bind(R.id.tvRemark2)
    TextView tvRemark2;
    @Bind(R.id.tvpayment)
    TextView tvpayment;
    @Bind(R.id.tv_payment)
    TextView tv_payment;

    @Bind(R.id.img_linkman_sign)
    ImageButton img_linkman_sign;
    @Bind(R.id.img_load_location)
    ImageButton img_load_location;
    VehicleWheelDialogGoods mVehicleWheelDialog;
    MessageDialog messageDialog;
    RequirementDialog mRequirementDialog;
    PayMentDialog mPayMentDialog;

    LocationMapUtil mLocationMapUtil;
    ShowAddrAdapter mShowAddrAdapter;
    ArrayList<LocationInfo> searchAddrList;

    /**
     * The node being edited. process makes sure both it and its nodeServe are non-null, and the
     * dialog callbacks and submit rely on that.
     */
    LoadNode mLoadNode = null;
    /**
     * Tab index passed by the caller. Together with mLoadNode.flag it decides whether the goods
     * remark row and the message button are hidden.
     */
    int mCurLableTab;
    /**
     * Location currently chosen for this node. While it is null, typing shows a search-failure
     * toast instead of searching, and submit falls back to the stored "location" preference.
     */
    LocationInfo mLocationInfo;
    /**
     * Last text sent to the POI search. It is only assigned when a search starts, so once it is
     * set the focus listener stops showing the history list.
     */
    String mSearchKeyword = "";

    /**
     * Filled with goods type, volume and weight. For example, type "A", volume 2.0 and weight
     * 500.0 give "A, 体积: 2.0m³, 重量: 500.0Kg".
     */
    String mGoodsTypeStr = "%s, 体积: %sm³, 重量: %sKg";

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_goods_site;
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        title_bar.showLeftNavBack();

        Intent intent = getIntent();
        // Without the "goodSite" extra, mLoadNode stays null here, so none of the prefill below
        // runs and process creates an empty node.
        mCurLableTab = intent.getIntExtra("CurLableTab", 0);
        mLoadNode = (LoadNode) intent.getSerializableExtra("goodSite");

        // Prefills the goods line only when a goods type is present; otherwise tvRemark1 keeps its
        // layout text.
        if(mLoadNode != null && mLoadNode.nodeServe != null && !TextUtils.isEmpty(mLoadNode.nodeServe.goodsType)) {
            tvRemark1.setText(String.format(mGoodsTypeStr, mLoadNode.nodeServe.goodsType, mLoadNode.nodeServe.volume,
                    mLoadNode.nodeServe.weigth));
        }

        if (mLoadNode != null) {
            logger.e("======= 111lat: " + mLoadNode.latitude + " lng: " + mLoadNode.longitude + " addressName: " + mLoadNode.addressName
                    + " address: " + mLoadNode.address);
            // flag 0 takes the first title and icon and hides the remark row and message button
            // when the tab is 0. Any other flag takes the second title and icon and hides them
            // when the tab is 1. Hiding the remark row also skips submit's goods-type check,
            // because that check only runs while layoutRemark is visible.
            if(mLoadNode.flag == 0) {
                title_bar.setTitle("装货点");
                if (mCurLableTab == 0) {
                    layoutRemark.setVisibility(View.GONE);
                    btn_message.setVisibility(View.GONE);
                }
                ImageButton imgBtn = (ImageButton) findViewById(R.id.imgLeftIcon);
                imgBtn.setImageResource(R.drawable.ping_newfahuo);
            } else {
                title_bar.setTitle("卸货点");
                if (mCurLableTab == 1) {
                    layoutRemark.setVisibility(View.GONE);
                    btn_message.setVisibility(View.GONE);
                }
                ImageButton imgBtn = (ImageButton) findViewById(R.id.imgLeftIcon);
                imgBtn.setImageResource(R.drawable.ping_newshouhuo);
            }
            if (!TextUtils.isEmpty(mLoadNode.addressName)) {
                String showAddress = AndroidUtil.getShowAddress(mLoadNode.address, mLoadNode.addressName);
                etSearchKeyword.setText(showAddress);

                // Recording the length makes later watcher calls skip searching while the box
                // holds text of exactly this length. The watcher is only added further down, so
                // this setText does not trigger it.
                int length = showAddress.length();
                etSearchKeyword.setSelection(length);
                addrLength = length;

                if (mLoadNode.nodeServe != null) {
                    etName.setText(mLoadNode.nodeServe.contcatName);
                    etPhone.setText(mLoadNode.nodeServe.phone);
                    // payerType 0 and 1 map to the two payer labels; any other value leaves
                    // tv_payment untouched.
                    if (mLoadNode.nodeServe.payerType == 0)
                        tv_payment.setText("发货人付");
                    else if (mLoadNode.nodeServe.payerType == 1)
                        tv_payment.setText("收货人付");
                }

                // Copies the node's address, region and coordinates into mLocationInfo, the object
                // that searches take their city from and that submit reads back.
                if (mLocationInfo == null) {
                    mLocationInfo = new LocationInfo();
                    mLocationInfo.setAddressName(mLoadNode.addressName);
                    mLocationInfo.setAddress(mLoadNode.address);
                    mLocationInfo.setCity(mLoadNode.city);
                    mLocationInfo.setProvince(mLoadNode.province);
                    mLocationInfo.setLongitude(mLoadNode.longitude);
                    mLocationInfo.setLatitude(mLoadNode.latitude);
                    mLocationInfo.setArea(mLoadNode.area);
                }
            }
        }

        mLocationMapUtil = LocationMapUtil.getInstance(this);
        mShowAddrAdapter = new ShowAddrAdapter(this);
        showAddrListView.setAdapter(mShowAddrAdapter);
        showAddrListView.setOnItemClickListener(mOnItemClickListener);

        etSearchKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change checks connectivity first; while offline, edits only show a
                // toast and never search.
                if (!NetUtils.checkNet(GoodsSiteActivity.this)) {
                    showShortToast(getString(R.string.net_warning));
                } else {
                    // Clearing the box empties the suggestion list.
                    if (TextUtils.isEmpty(s)) {
                        mShowAddrAdapter.setData(null);
                    } else {

                        // skip searching when the text is the address just filled in
                        if (addrLength == 0 || etSearchKeyword.getText().length() != addrLength) {
                            // Example: after an entry whose text is 12 characters is picked, the
                            // setText call arrives with length 12 and is skipped, while typing one
                            // more character gives 13 and starts a search. An edit that keeps the
                            // same length is also skipped.
                            try {
                                if (mLocationInfo == null) {
                                    showShortToast(getString(R.string.show_search_fail));
                                } else {
                                    logger.e("====== s: " + s + " count: " + count);

                                    // The search runs in mLocationInfo's city, and its results
                                    // arrive later in mOnGetPoiSearchResultListener, which
                                    // replaces searchAddrList.
                                    mSearchKeyword = s.toString();
                                    mLocationMapUtil.searchPoiByCityAndKeyword(mLocationInfo.getCity(), s.toString(),
                                            mOnGetPoiSearchResultListener);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearchKeyword.setOnClickListener(this);
        etSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                logger.e("========= b: " + b + " mSearchKeyword: " + mSearchKeyword);
                // Runs only when focus is gained and no search has run yet. The list then shows
                // the current location first, followed by up to five saved addresses with the
                // highest IDs; a set location plus five saved rows gives six entries.
                if (b && TextUtils.isEmpty(mSearchKeyword)) {
                    try {

                        searchAddrList = new ArrayList<>();
                        LocationInfo curLocation = new LocationInfo();
                        // mLocationInfo is listed here only when it is set. Only DbException is
                        // caught around this block.
                        if (mLocationInfo != null) {
                            curLocation.setAddressName(mLocationInfo.getAddressName());
                            curLocation.setAddress(mLocationInfo.getAddress());
                            curLocation.setCity(mLocationInfo.getCity());
                            curLocation.setLatitude(mLocationInfo.getLatitude());
                            curLocation.setLongitude(mLocationInfo.getLongitude());
                            searchAddrList.add(curLocation);
                        }

                        DbUtils db = DatabaseHelper.getInstance(GoodsSiteActivity.this).getDatabase();
                        List<LocationInfo> dataList = db.findAll(Selector.from(LocationInfo.class).limit(5).orderBy("ID", true));

                        if (dataList != null && dataList.size() > 0) {
                            searchAddrList.addAll(dataList);
                        }

                        // With no current location and no saved rows, the list is hidden instead
                        // of being shown empty.
                        if (searchAddrList.size() >= 1) {
                            showAddrListView.setVisibility(View.VISIBLE);
                            mShowAddrAdapter.setData(searchAddrList);
                        } else {
                            showAddrListView.setVisibility(View.GONE);
                        }

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        submit.setOnClickListener(this);
        tvRemark1.setOnClickListener(this);
        tvRemark2.setOnClickListener(this);
        btn_message.setOnClickListener(this);
        tvpayment.setOnClickListener(this);
        tv_payment.setOnClickListener(this);
        img_linkman_sign.setOnClickListener(this);
        img_load_location.setOnClickListener(this);

        // The adapter's collect action on a row sends that row to the server as a frequent
        // address.
        mShowAddrAdapter.setOnItemCollectionListener(new ShowAddrAdapter.OnItemCollectionListener() {

            @Override
            public void onConllection(int position) {

                requestAddFreqAddress(position);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        // Assigns mLocationInfo from LocationPreference regardless of the value it already holds.
        mLocationInfo = LocationPreference.getLocationInfo(this);
        // Makes sure mLoadNode and its nodeServe exist, because every dialog callback and the
        // submit branch write into nodeServe without null checks.
        if (mLoadNode == null) {
            mLoadNode = new LoadNode();
        }
        if (mLoadNode.nodeServe == null) {
            mLoadNode.nodeServe = new LoadNode.NodeServe();
        }
        mVehicleWheelDialog = new VehicleWheelDialogGoods(GoodsSiteActivity.this);
        mVehicleWheelDialog.setOnFinishClickListener(new VehicleWheelDialogGoods.OnFinishClickListener() {

            @Override
            public void onFinish(String type, String longs, String weight) {
                logger.e("====== type: " + type + " longs: " + longs + " weight: " + weight);
                tvRemark1.setTextColor(getResources().getColor(R.color.text_hint_color_666666));

                // The wheel hands back strings, and getGoodsValue gives the doubles that are
                // stored on nodeServe and shown through mGoodsTypeStr.
                double volume = mVehicleWheelDialog.getGoodsValue(longs);
                double weightd = mVehicleWheelDialog.getGoodsValue(weight);
                logger.e("====== upload server volume: " + volume + " weightd: " + weightd);

                mLoadNode.nodeServe.goodsType = type;
                mLoadNode.nodeServe.weigth = weightd;
                mLoadNode.nodeServe.volume = volume;

                tvRemark1.setText(String.format(mGoodsTypeStr, type, volume, weightd));
            }
        });
        messageDialog = new MessageDialog(GoodsSiteActivity.this);
        messageDialog.setOnFinishClickListener(new MessageDialog.OnFinishClickListener() {

            @Override
            public void onFinsh(String s) {
                // An empty message leaves both the button style and cargoNote unchanged.
                if (!TextUtils.isEmpty(s)) {
                    btn_message.setText("已捎话");
                    btn_message.setTextColor(getResources().getColor(R.color.text_color_3fa05c));
                    btn_message.setBackgroundResource(R.drawable.corner_bg_all_check);

                    mLoadNode.nodeServe.cargoNote = s;
                }
            }
        });

        mRequirementDialog = new RequirementDialog(GoodsSiteActivity.this);
        mRequirementDialog.setOnFinishClickListener(new RequirementDialog.OnFinishClickListener() {

            @Override
            public void onFinish(String s, String money) {
                // A null requirement only resets the label and keeps the previous
                // deliveryCollection and valueAdd on nodeServe.
                if (s == null) {
                    tvRemark2.setText("额外要求");
                } else {
                    // An empty amount records deliveryCollection as 0; otherwise the amount is
                    // parsed with Double.valueOf and shown next to the requirement text.
                    if (TextUtils.isEmpty(money)) {
                        tvRemark2.setText("" + s.trim());
                        mLoadNode.nodeServe.deliveryCollection = 0;

                    } else {
                        tvRemark2.setText(s.trim() + "  代收货款: " + money + "元");
                        mLoadNode.nodeServe.deliveryCollection = Double.valueOf(money);
                    }

                    tvRemark2.setTextColor(getResources().getColor(R.color.text_hint_color_666666));
                    // valueAdd is rebuilt on every confirm by splitting the requirement text on
                    // single spaces, so "A B" gives the entries "A" and "B".
                    String[] ss = s.split(" ");
                    mLoadNode.nodeServe.valueAdd = new ArrayList<String>();
                    for (int i = 0; i < ss.length; i++) {
                        mLoadNode.nodeServe.valueAdd.add(ss[i]);
                    }
                }
            }
        });

        mPayMentDialog = new PayMentDialog(GoodsSiteActivity.this);
        mPayMentDialog.setOnFinishClickListener(new PayMentDialog.OnFinishClickListener() {

            @Override
            public void onFinish(String way, int type) {
                logger.e("====== way: " + way + " type: " + type);

                tv_payment.setText(way);

                // payerType stores the dialog's type as given, and initPageView reads 0 and 1 back
                // as the two payer labels.
                mLoadNode.nodeServe.payerType = type;
            }
        });
    }

    /**
     * Turns each search result into LocationInfo rows for showAddrListView, replacing
     * searchAddrList every time a result arrives.
     */
    OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // 获取POI检索结果
            searchAddrList = new ArrayList<>();

            // Requires a non-empty POI list and a positive total; anything else goes to the branch
            // that keeps the existing suggestions.
            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0
                    && poiResult.getTotalPoiNum() > 0) {
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {

                    PoiInfo info = poiResult.getAllPoi().get(i);

                    LocationInfo linfo = new LocationInfo();

                    // A name or address holding the literal text "null" is replaced by the other
                    // field, written back into the PoiInfo. The name is fixed first, so the
                    // address check sees the updated name.
                    if (poiResult.getAllPoi().get(i).name != null && poiResult.getAllPoi().get(i).name.equals("null")) {
                        poiResult.getAllPoi().get(i).name = poiResult.getAllPoi().get(i).address;
                    }
                    if (poiResult.getAllPoi().get(i).address != null && poiResult.getAllPoi().get(i).address.equals("null")) {
                        poiResult.getAllPoi().get(i).address = poiResult.getAllPoi().get(i).name;
                    }

                    linfo.setAddressName(poiResult.getAllPoi().get(i).name);
                    linfo.setAddress(poiResult.getAllPoi().get(i).address);
                    linfo.setCity(poiResult.getAllPoi().get(i).city);

                    // A POI without coordinates keeps LocationInfo's default latitude and
                    // longitude.
                    if (poiResult.getAllPoi().get(i).location != null) {
                        linfo.setLatitude(poiResult.getAllPoi().get(i).location.latitude);
                        linfo.setLongitude(poiResult.getAllPoi().get(i).location.longitude);
                    }

                    searchAddrList.add(linfo);
                }

                if (searchAddrList.size() >= 1) {
                    showAddrListView.setVisibility(View.VISIBLE);
                    mShowAddrAdapter.setData(searchAddrList);
                } else {
                    showAddrListView.setVisibility(View.GONE);
                }
            } else {

                // An empty result keeps any suggestions already on screen, and asks for a more
                // detailed address only when the list is empty.
                if (mShowAddrAdapter.getCount() > 0) {

                } else {
                    showShortToast(getString(R.string.show_please_input_detail_addr));
                }

            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

    };

    /**
     * Uses request code 16, which mResponseCallBack.onSuccess matches to read the reply. The row
     * is read from the adapter by position, so the adapter must still hold the list the user
     * tapped.
     */
    private void requestAddFreqAddress(int position) {

        LocationInfo location = (LocationInfo) mShowAddrAdapter.getItem(position);
        String jsonParam = RequestParamBuilder.AddFreqAddress(mCargoUser.getUserID(), location);
        NetRequestHelper.getInstance().sendOAuthHttpPost(LogisticsAPIs.API.Url_AddFreqAddress, jsonParam,
                16, mResponseCallBack);

    }

    /**
     * Length of the last text that code wrote into etSearchKeyword. 0 means none, and the watcher
     * skips searching whenever the box's length equals this value.
     */
    int addrLength = 0;

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item before setData(null) replaces the adapter's data. setEtSearchKeyword
            // then fills the box without starting a new search.
            mLocationInfo = (LocationInfo) mShowAddrAdapter.getItem(position);
            mShowAddrAdapter.setData(null);
            submit.setSelected(true);

            setEtSearchKeyword(mLocationInfo);

            CommonUtil.hideInputKeyboard(GoodsSiteActivity.this);

        }
    };

    private void setEtSearchKeyword(LocationInfo location) {
        String showStr;
        // The display text is the address alone when the name is empty, the name alone when the
        // address is empty, and otherwise "name(address)". For example, "A" and "B" give "A(B)"
        // with addrLength 4.
        if (TextUtils.isEmpty(location.getAddressName())) {
            showStr = location.getAddress();
        } else if (TextUtils.isEmpty(location.getAddress())) {
            showStr = location.getAddressName();
        } else {
            showStr = location.getAddressName() + "(" + location.getAddress() + ")";
        }

        // Set before setText because setText calls the watcher right away, and the watcher
        // compares against this value to skip the search.
        addrLength = showStr.length();

        etSearchKeyword.setText(showStr);
        etSearchKeyword.setSelection(addrLength);

        // The contact fields are overwritten from the location, so applying an entry replaces any
        // name or phone already typed.
        etName.setText(location.getLinkManName());
        etPhone.setText(location.getLinkManPhoneNumber());

        // Keeps the passed location so that submit and later searches use it.
        mLocationInfo = location;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_message:
                messageDialog.setOutTouch(true);
                messageDialog.showWithAnimation();
                break;
            case R.id.submit:
                // Dismisses all four dialogs before validating, so none is left showing after
                // finish.
                if (mVehicleWheelDialog != null) {
                    mVehicleWheelDialog.dismiss();
                }
                if (mRequirementDialog != null) {
                    mRequirementDialog.dismiss();
                }
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
                if (mPayMentDialog != null) {
                    mPayMentDialog.dismiss();
                }
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String searchKeyword = etSearchKeyword.getText().toString();

                // Checks run in the order address, name, phone, goods type, payment. The first
                // failure shows a toast and returns without touching mLoadNode.
                if (etSearchKeyword.getText().toString().trim().length() == 0) {
                    showShortToast("请输入具体地址");
                    return;
                }
                if (name.trim().length() == 0) {
                    showShortToast("请输入姓名");
                    return;
                }

                // Accepts an 11-digit number or a landline: 7 or 8 digits, optionally preceded by
                // a 3- or 4-digit area code and hyphen, and optionally followed by a hyphen and a
                // 1- to 4-digit extension. Pattern.matches needs the whole trimmed text to match,
                // so "13812345678" and "0755-1234567-12" pass, while "12345" or a "+86" prefix
                // fail.
                String regex = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";

                if (!Pattern.matches(regex, phone.trim())) {
                    showShortToast("请输入有效的手机号码");
                    return;
                }
                // The goods type is required only while the remark row is visible, which
                // initPageView decides from the flag and the tab.
                if (layoutRemark.getVisibility() == View.VISIBLE) {
                    String tvremark1 = tvRemark1.getText().toString().trim();
                    if (tvremark1.length() == 0) {
                        showShortToast("请输入货物类型");
                        return;
                    }
                }
                if (TextUtils.isEmpty(searchKeyword)) {
                    showShortToast("请输入地址");
                    return;
                }
                // Submission is refused while the payment label contains the substring 方式; the
                // payer labels set in initPageView do not contain it.
                if (tv_payment.getText().toString().indexOf("方式") != -1) {
                    showShortToast("请选择付款方式");
                    return;
                }

                // With no chosen location, the node takes the location stored under the "location"
                // preference. Only the chosen-location branch also copies altitude.
                if (mLocationInfo == null) {
                    LocationInfo linfo = PreferenceUtils.getPrefObject(this, "location", LocationInfo.class);

                    mLoadNode.addressName = linfo.getAddressName();
                    mLoadNode.address = linfo.getAddress();
                    mLoadNode.latitude = linfo.getLatitude();
                    mLoadNode.longitude = linfo.getLongitude();
                    mLoadNode.country = linfo.getCountry();
                    mLoadNode.province = linfo.getProvince();
                    mLoadNode.city = linfo.getCity();
                    mLoadNode.area = linfo.getArea();

                } else {
                    mLoadNode.addressName = mLocationInfo.getAddressName();
                    mLoadNode.address = mLocationInfo.getAddress();
                    mLoadNode.latitude = mLocationInfo.getLatitude();
                    mLoadNode.longitude = mLocationInfo.getLongitude();
                    mLoadNode.country = mLocationInfo.getCountry();
                    mLoadNode.altitude = mLocationInfo.getAltitude();
                    mLoadNode.province = mLocationInfo.getProvince();
                    mLoadNode.city = mLocationInfo.getCity();
                    mLoadNode.area = mLocationInfo.getArea();
                }

                // Name and phone are stored exactly as typed, not trimmed.
                mLoadNode.nodeServe.contcatName = name;
                mLoadNode.nodeServe.phone = phone;

                logger.e("======= 222lat: " + mLoadNode.latitude + " lng: " + mLoadNode.longitude + " addressName: " + mLoadNode.addressName
                        + " address: " + mLoadNode.address);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the edited node back from the "loadNode" extra.
                bundle.putSerializable("loadNode", mLoadNode);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                // Saving the location feeds the history list that the focus listener reads. A
                // DbException is only printed, and the activity still finishes with its result.
                try {
                    DbUtils db = DatabaseHelper.getInstance(GoodsSiteActivity.this).getDatabase();
                    db.save(mLocationInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                finish();

                break;
            case R.id.img_load_location:
                Intent intentAddr = new Intent(this, CollectionAddressActivity.class);
                startActivityForResult(intentAddr, REQUEST_CODE_ADDR_LIST);
                break;
            case R.id.img_linkman_sign:
                // Opens the contact picker; the chosen contact comes back to onActivityResult
                // under REQUEST_CODE_CONTACT.
                Intent intentI = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentI, REQUEST_CODE_CONTACT);// 101

                break;
            case R.id.tvRemark1:
                mVehicleWheelDialog.setOutTouch(true);
                mVehicleWheelDialog.showWithAnimation();
                break;
            case R.id.tvRemark2:
                mRequirementDialog.setOutTouch(true);
                mRequirementDialog.showWithAnimation();
                break;
            case R.id.tv_payment:
                mPayMentDialog.setOutTouch(true);
                mPayMentDialog.showWithAnimation();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONTACT) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The first row of the picked contact gives the display name and the contact id
                // used to look up its phone numbers.
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                etName.setText(username);
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                if (phone != null) {
                    // Each number overwrites etPhone, so when a contact has several numbers the
                    // last one remains. Spaces are stripped, so "138 1234 5678" becomes
                    // "13812345678".
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        etPhone.setText(usernumber.replaceAll(" ", ""));
                    }
                    phone.close();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADDR_LIST) {
            // A collected address arrives as the "location" extra and is applied the same way as a
            // list pick.
            if (data != null && data.hasExtra("location")) {
                LocationInfo location = (LocationInfo) data.getSerializableExtra("location");
                setEtSearchKeyword(location);
            }
        }

    }

    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {

            // Shows the progress dialog for every request; onSuccess dismisses it for request 16,
            // and onFailure dismisses it for every request.
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {

            switch (requestCode) {
                case 16:

                    dismissCircleProgressDialog();

                    AddFreqAddressResponse response = JsonUtil.fromJson(result, AddFreqAddressResponse.class);
                    if (response != null) {
                        // The server's ErrMsg is shown for both success and error codes; 收藏失败
                        // appears only when fromJson returns null.
                        if (response.d.ErrCode == ErrCodes.Success) {
                            showShortToast(response.d.ErrMsg);
                        } else {
                            showShortToast(response == null ? "收藏失败" : response.d.ErrMsg);
                        }
                    } else {
                        showShortToast(response == null ? "收藏失败" : response.d.ErrMsg);
                    }

                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailure(int requestCode, int stateCode) {

            // Dismisses the dialog, then lets the base class react to the status code and log its
            // message.
            dismissCircleProgressDialog();
            handleResponseFailure(stateCode);

            printErrorCodeMsg(stateCode);
        }
    };

}
