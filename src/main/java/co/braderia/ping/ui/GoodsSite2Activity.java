/*
 * Lets the user pick and confirm one load or unload point of an order, with its contact, payer,
 * goods and extra services, and hands it back to the caller as the "loadNode" extra of an OK
 * result. initPageView fills the screen from the LoadNode passed in as "goodSite", and process
 * supplies whatever is still missing. The address comes from keyword POI search, the history
 * table, the collection list or a map whose centre is reverse-geocoded into nearby places, and
 * every path lands in mLocationInfo. Child screens report back through onActivityResult, and
 * submit validates the input before copying mLocationInfo into mLoadNode.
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.common.tools.NetUtils;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.JsonUtil;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.model.ErrCodes;
import co.braderia.ping.adapter.ShowAddrAdapter;
import co.braderia.ping.common.DatabaseHelper;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.GoodsModel;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.RowModel;
import co.braderia.ping.model.SerializableMap;
import co.braderia.ping.model.response.AddFreqAddressResponse;
import co.braderia.ping.widget.CleanableEditText;
import co.braderia.ping.widget.GuideView;
import co.braderia.ping.widget.PayMentDialog;
import co.braderia.ping.widget.VehicleWheelDialogGoods;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 装、卸货地址
 */
public class GoodsSite2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; each child screen
     * needs its own value so that its result reaches the right branch.
     */
    static final int REQUEST_CODE_ADDR_LIST = 100;
    
    static final int REQUEST_CODE_CONTACT = 101;

    static final int REQUEST_CODE_EXTRA = 102;

    static final int REQUEST_CODE_GOODS = 103;

    /**
     * Shared helper used to start keyword POI searches in the city of mLocationInfo.
     */
    LocationMapUtil mLocationMapUtil;
    
    ShowAddrAdapter mShowAddrAdapter;

    /**
     * The address being edited. Every selection path replaces or updates it, and submit copies it
     * into mLoadNode. It is null until initPageView builds it from a stored address or process
     * loads it from LocationPreference.
     */
    LocationInfo mLocationInfo;

    /**
     * The node returned to the caller. process creates it, and its nodeServe, when the intent
     * brought none, so later handlers can dereference both.
     */
    LoadNode mLoadNode = null;
    
    PayMentDialog mPayMentDialog;

    VehicleWheelDialogGoods mVehicleWheelDialogGoods;

    /**
     * Extra-service rows keyed by slot: 0 跟车, 1 搬运, 3 异形物, 4 代收款 with the amount in text, 5 a note
     * in text, 6 回单 with receiptType in number. Key 2 is carried in the map but never written to
     * the node.
     */
    HashMap<Integer, RowModel> mExtraMap = new HashMap<Integer, RowModel>();
    
    /**
     * Tab index from the "CurLableTab" extra, 0 when the extra is absent. It picks the preference
     * key for goods data and, together with the node type, decides whether layoutRemark is hidden.
     */
    int mCurLableTab;

    // 付款方式监听
    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // 付款方式的radiobutton变化
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The two buttons map to payerType in opposite ways for the two node types. For an
            // unload node, rbWoPay gives 0 and rbDuiPay gives 1. For a load node, rbWoPay gives 1
            // and rbDuiPay gives 0. Each branch also shows its own info row and hides the other
            // one.
            switch (checkedId) {
                case R.id.rbWoPay:
                    findViewById(R.id.llWoPayInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.llDuiPayInfo).setVisibility(View.GONE);
                    if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_UNLOAD) {// 卸货点
                        mLoadNode.nodeServe.payerType = 0;
                    } else {
                        mLoadNode.nodeServe.payerType = 1;
                    }
                    break;
                case R.id.rbDuiPay:
                    findViewById(R.id.llDuiPayInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.llWoPayInfo).setVisibility(View.GONE);
                    if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {// 装货点
                        mLoadNode.nodeServe.payerType = 0;
                    } else {
                        mLoadNode.nodeServe.payerType = 1;
                    }
                    break;
            }
        }
    };

    /**
     * Last keyword sent to POI search. While it is empty, focusing the empty search box shows the
     * current-location and history list instead of search results.
     */
    String mSearchKeyword = "";
    /**
     * Display format for goods. With type "box", volume 1.5 and weight 200.0 it renders "box,
     * 1.5m³, 200.0Kg", because %s prints a double through its toString.
     */
    String mGoodsTypeStr = "%s, %sm³, %sKg";

    @Bind(R.id.img_load_location)
    ImageButton img_load_location;
    
    @Bind(R.id.rl_value)
    RelativeLayout rl_value;

    @Bind(R.id.img_linkman_sign)
    ImageButton img_linkman_sign;
    
    @Bind(R.id.rl_number)
    RelativeLayout rl_number;
    
    @Bind(R.id.rl_goods)
    RelativeLayout rl_goods;
    
    @Bind(R.id.submit)
    Button submit;
    
    @Bind(R.id.tv_goods)
    TextView tv_goods;
    
    @Bind(R.id.tvName)
    CleanableEditText tvName;

    @Bind(R.id.tvPhone)
    CleanableEditText tvPhone;

    @Bind(R.id.etSearchKeyword)
    CleanableEditText etSearchKeyword;

    @Bind(R.id.showAddrListView)
    ListView showAddrListView;
    
    @Bind(R.id.tv_value)
    TextView tv_value;
    
    @Bind(R.id.img_value)
    ImageButton img_value;
    
    @Bind(R.id.ll_imageview)
    LinearLayout ll_imageview;
    
    @Bind(R.id.layoutRemark)
    LinearLayout layoutRemark;
    
    @Bind(R.id.tv_load)
    TextView tv_load;
    
    @Bind(R.id.tv_name)
    TextView tv_name;
    
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    
    @Bind(R.id.rgCheckedbg)
    RadioGroup rgCheckedbg;
    
    @Bind(R.id.rbWoPay)
    RadioButton rbWoPay;

    @Bind(R.id.rbDuiPay)
    RadioButton rbDuiPay;

    @Bind(R.id.bMapView)
    MapView bMapView;
    
    @Bind(R.id.viewSpace)
    View viewSpace;
    
    @Bind(R.id.etReviseAddress)
    EditText etReviseAddress;
    
    @Bind(R.id.etReviseAddress1)
    EditText etReviseAddress1;
    
    @Bind(R.id.layoutReviseAddress)
    RelativeLayout layoutReviseAddress;
    
    @Bind(R.id.tvReviseAddress)
    TextView tvReviseAddress;
    
    @Bind(R.id.layoutAdress)
    RelativeLayout layoutAdress;
    
    @Bind(R.id.rlMapView)
    RelativeLayout rlMapView;
    
    @Bind(R.id.ivLocation)
    ImageView ivLocation;
    
    /**
     * BaiduMap taken from bMapView in initMap; showMap centres it and updateMapPosition animates
     * it.
     */
    BaiduMap map;
    
    int width;
    
    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_goods_site2;
    }

    /**
     * Builds the screen from the incoming LoadNode. The checked-change listener is attached before
     * the payer buttons are restored below, so restoring a button also writes payerType and shows
     * that button's info row.
     */
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack("");
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        rgCheckedbg.setOnCheckedChangeListener(mOnCheckedChangeListener);
        Intent intent = getIntent();
        mCurLableTab = intent.getIntExtra("CurLableTab", 0);
        mLoadNode = (LoadNode) intent.getSerializableExtra("goodSite");
        if(mLoadNode != null) {
            // Load and unload nodes differ in title, labels, icon and in which tab hides
            // layoutRemark: tab 0 hides it for a load node and tab 1 hides it for an unload node.
            // With layoutRemark hidden, submit skips its payer and goods checks.
            if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {
                title_bar.setTitle("装货点");
                tv_load.setText("装货地");
                if (mCurLableTab == 0) {
                    layoutRemark.setVisibility(View.GONE);
                }
                ((ImageButton) findViewById(R.id.imgLeftIcon)).setImageResource(R.drawable.ping_newfahuo);
                tv_name.setText("发货人姓名");
                tv_phone.setText("发货人电话");
            } else {
                title_bar.setTitle("卸货点");
                tv_load.setText("卸货地");
                if (mCurLableTab == 1) {
                    layoutRemark.setVisibility(View.GONE);
                }
                ((ImageButton) findViewById(R.id.imgLeftIcon)).setImageResource(R.drawable.ping_newshouhuo);
                tv_name.setText("收货人姓名");
                tv_phone.setText("收货人电话");
            }
            // Only a node that already has an address is restored. Otherwise the fields stay empty
            // and mLocationInfo is left for process to fill.
            if(!TextUtils.isEmpty(mLoadNode.address)) {
                String addr = mLoadNode.addressName;
                logger.e("====== initView  addressName: " + addr + " adress: " + mLoadNode.address);
                if(TextUtils.isEmpty(addr)) {
                    addr = mLoadNode.address;
                }
                // parse removes a label such as "历史地址: " that an earlier selection may have left
                // in the stored name.
                addr = parse(addr);
                etSearchKeyword.setText(addr);

                final int length = addr.length();
                etSearchKeyword.setSelection(length);
                // Recording the length of the text set here makes the search watcher treat this
                // programmatic text as a selection, so no POI search starts.
                addrLength = length;

                if (mLoadNode.nodeServe != null) {
                    // 联系人、电话
                    tvName.setText(mLoadNode.nodeServe.contcatName);
                    tvPhone.setText(mLoadNode.nodeServe.phone);
                    // 付款方式
                    if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_UNLOAD) {// 卸货点
                        // This is the inverse of the table in mOnCheckedChangeListener. A
                        // payerType other than 0 or 1 leaves both buttons unchecked.
                        if (mLoadNode.nodeServe.payerType == 0) {
                            rbWoPay.setChecked(true);
                        }
                        else if (mLoadNode.nodeServe.payerType == 1) {
                            rbDuiPay.setChecked(true);
                        }
                    } else if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {// 装货点
                        if (mLoadNode.nodeServe.payerType == 0) {
                            rbDuiPay.setChecked(true);
                        } else if (mLoadNode.nodeServe.payerType == 1) {
                            rbWoPay.setChecked(true);
                        }
                    }
                    // 货物信息
                    if(!TextUtils.isEmpty(mLoadNode.nodeServe.goodsType)) {
                        // goodsModel is reloaded from the same tab-specific preference key that
                        // the goods result writes, so GoodsInfoActivity opens with the last goods
                        // entered on this tab.
                        tv_goods.setText(String.format(mGoodsTypeStr, mLoadNode.nodeServe.goodsType, mLoadNode.nodeServe.volume, mLoadNode.nodeServe.weigth));
                        if(mCurLableTab == 0) {
                            goodsModel = PreferenceUtils.getPrefObject(this,
                                    "goodsDataInfoSend", GoodsModel.class);
                        }else{
                            goodsModel = PreferenceUtils.getPrefObject(this,
                                    "goodsDataInfoGet", GoodsModel.class);
                        }
                    }
                    // 特殊需求
                    ArrayList<String> valueAddList = mLoadNode.nodeServe.valueAdd;
                    // Turns the stored valueAdd strings back into mExtraMap rows, each with the
                    // icon for its slot; this is the reverse of the key table in onActivityResult.
                    // Strings other than the four matched here are ignored. A fresh map replaces
                    // the existing one only when the list is non-empty.
                    if (valueAddList != null && valueAddList.size() > 0) {
                        mExtraMap = new HashMap<Integer, RowModel>();
                        for (String value : valueAddList) {
                            if ("跟车".equals(value)) {
                                RowModel row = new RowModel();
                                row.resId = R.drawable.ping_newgenche;
                                mExtraMap.put(0, row);
                            } else if ("搬运".equals(value)) {
                                RowModel row = new RowModel();
                                row.resId = R.drawable.ping_newbanyun;
                                mExtraMap.put(1, row);
                            } else if ("回单".equals(value)) {
                                RowModel row = new RowModel();
                                row.resId = R.drawable.ping_newhuidan;
                                row.number = mLoadNode.nodeServe.receiptType;
                                mExtraMap.put(6, row);
                            } else if ("异形物".equals(value)) {
                                RowModel row = new RowModel();
                                row.resId = R.drawable.ping_newyixing;
                                mExtraMap.put(3, row);
                            }
                        }
                    }
                    // 代收款
                    if(mLoadNode.nodeServe.deliveryCollection > 0.0) {
                        // The collection row is rebuilt from deliveryCollection rather than from
                        // valueAdd, and only when the amount is above zero. For example, 200.0
                        // yields a slot 4 row with text "200.0".
                        RowModel row = new RowModel();
                        row.text = String.valueOf(mLoadNode.nodeServe.deliveryCollection);
                        row.resId = R.drawable.ping_newshoukuan;
                        mExtraMap.put(4, row);
                    }
                    // 备注
                    if(!TextUtils.isEmpty(mLoadNode.nodeServe.cargoNote)) {
                        RowModel row = new RowModel();
                        row.resId = R.drawable.ping_newqita;
                        row.text = mLoadNode.nodeServe.cargoNote;
                        mExtraMap.put(5, row);
                    }
                    // 设置页面显示特殊需求
                    if(mExtraMap != null) {
                        // One icon per row is appended to ll_imageview in the map's iteration
                        // order. The placeholder text and arrow are hidden as soon as there is any
                        // row.
                        Set<Integer> keys = mExtraMap.keySet();
                        logger.e("======LoadNode" + keys);
                        if(keys != null) {
                            Iterator<Integer> iterator = keys.iterator();
                            while(iterator != null && iterator.hasNext()) {
                                Object key = iterator.next();
                                tv_value.setVisibility(View.GONE);
                                img_value.setVisibility(View.GONE);
                                RowModel rm = mExtraMap.get(key);
                                ImageView iv = new ImageView(this);
                                iv.setImageResource(rm.resId);
                                iv.setPadding(0, 0, 10, 0);
                                ll_imageview.setVisibility(View.VISIBLE);
                                ll_imageview.setGravity(Gravity.CENTER_VERTICAL);
                                ll_imageview.addView(iv);
                            }
                        }
                    }
                }
                // mLocationInfo mirrors the stored node's address fields, so search and map start
                // from its city and coordinates.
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
        
        mLocationMapUtil = LocationMapUtil.getInstance(this);
        mShowAddrAdapter = new ShowAddrAdapter(this);
        // Rows come from the focus listener, keyword search or the map lookup. A tap goes to
        // mOnItemClickListener.
        showAddrListView.setAdapter(mShowAddrAdapter);
        showAddrListView.setOnItemClickListener(mOnItemClickListener);
        // 输入框搜索
        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 清空时隐藏地址列表
                if (TextUtils.isEmpty(s)) {
                    showAddrListPanel(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no network every change is dropped with a toast, so no search starts
                // offline.
                if (!NetUtils.checkNet(GoodsSite2Activity.this)) {
                    showShortToast(getString(R.string.net_warning));
                    return;
                }
                // Clearing the box also clears the adapter; afterTextChanged hides the panel.
                if (TextUtils.isEmpty(s)) {
                    mShowAddrAdapter.setData(null);
                    return;
                }
                // 从下拉列表上带值搜索的，屏蔽此处搜索
                if ((addrLength == 0) || (etSearchKeyword.getText().length() != addrLength)) {
                    // Example: after a selection sets an 8-character name, addrLength is 8, and
                    // typing one character makes 9 and starts a search. Any edit that leaves the
                    // length at 8 also skips the search. An addrLength of 0 means no code has set
                    // the text yet, so every change searches.
                    try {
                        // 关键字建议搜索
                        if (mLocationInfo == null) {
                            // Search is scoped to the city of mLocationInfo, so without a location
                            // it cannot run and only a toast is shown. Results arrive
                            // asynchronously in mOnGetPoiSearchResultListener.
                            showShortToast(getString(R.string.show_search_fail));
                        } else {
                            logger.e("====== s: " + s + " count: " + count);
                            mSearchKeyword = s.toString();
                            mLocationMapUtil.searchPoiByCityAndKeyword(mLocationInfo.getCity(), s.toString(), mOnGetPoiSearchResultListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // 设置焦点监听
        etSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // 默认展示出历史搜索的五条数据、包含当前位置
                if(hasFocus && TextUtils.isEmpty(mSearchKeyword) && TextUtils.isEmpty(etSearchKeyword.getText().toString())) {
                    try{
                        searchAddrList = new ArrayList<LocationInfo>();
                        // 当前位置信息
                        if(mLocationInfo != null) {
                            LocationInfo curLocation = new LocationInfo();
                            if(TextUtils.isEmpty(mLocationInfo.getAddressName())) {
                                curLocation.setAddressName("当前位置: " + mLocationInfo.getAddress());
                            }else {
                                curLocation.setAddressName("当前位置: " + mLocationInfo.getAddressName());
                            }
                            curLocation.setAddress(mLocationInfo.getAddress());
                            curLocation.setCity(mLocationInfo.getCity());
                            curLocation.setLatitude(mLocationInfo.getLatitude());
                            curLocation.setLongitude(mLocationInfo.getLongitude());
                            searchAddrList.add(curLocation);
                        }
                        // 历史搜索结果
                        DbUtils dbUtils = DatabaseHelper.getInstance(GoodsSite2Activity.this).getDatabase();
                        // Up to five rows of the LocationInfo table, ordered on ID with the
                        // descending flag set.
                        List<LocationInfo> dataList = dbUtils.findAll(Selector.from(LocationInfo.class).limit(5).orderBy("ID",true));
                        if (dataList != null && dataList.size() > 0) {
                            for (LocationInfo loc : dataList) {
                                // The label is added only to these in-memory copies; the rows are
                                // not saved back.
                                if(TextUtils.isEmpty(loc.getAddressName())) {
                                    loc.setAddressName("历史地址: " + loc.getAddress());
                                }else {
                                    loc.setAddressName("历史地址: " + loc.getAddressName());
                                }
                            }
                            searchAddrList.addAll(dataList);
                        }
                        // The list and the spacer view are shown or hidden together; with no
                        // current location and no history rows the panel stays hidden.
                        if(searchAddrList.size() >= 1) {
                            showAddrListView.setVisibility(View.VISIBLE);
                            viewSpace.setVisibility(View.VISIBLE);
                            mShowAddrAdapter.setData(searchAddrList);
                        }else {
                            showAddrListView.setVisibility(View.GONE);
                            viewSpace.setVisibility(View.GONE);
                        }
                    }catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // The clear icon is visible only while the box has focus and holds text.
                if(hasFocus && etSearchKeyword.getText().length() > 0) {
                    etSearchKeyword.setClearDrawableVisible(true);
                }else {
                    etSearchKeyword.setClearDrawableVisible(false);
                }
            }
        });

        submit.setOnClickListener(this);
        rl_goods.setOnClickListener(this);
        rl_value.setOnClickListener(this);
        img_linkman_sign.setOnClickListener(this);
        img_load_location.setOnClickListener(this);

        // GuideView is shown while the preference "isYindao" is false or absent; this class never
        // sets that preference.
        if (!PreferenceUtils.getPrefBoolean(this, "isYindao", false)) {
            new GuideView(this).show();
        }
        
        // Tapping the collect control on an adapter row passes the row's position to
        // requestAddFreqAddress.
        mShowAddrAdapter.setOnItemCollectionListener(new ShowAddrAdapter.OnItemCollectionListener() {
            @Override
            public void onConllection(int position) {
                // 添加收藏
                requestAddFreqAddress(position);
            }
        });
        
        // initMap runs last, after every view it uses has been bound.
        initMap();
    }
    
    /**
     * Shows or hides the detail-address row. With a known address, tvReviseAddress shows it
     * without "中国" and etReviseAddress takes the extra detail. With no address, etReviseAddress1
     * takes the whole address. Called with true only from the map's confirm button, and it needs
     * mLocationInfo to be non-null.
     */
    private void setInputAddr(boolean show) {
        if(show) {
            layoutAdress.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mLocationInfo.getAddress())) {
                layoutReviseAddress.setVisibility(View.GONE);
                etReviseAddress1.setVisibility(View.VISIBLE);
            }else {
                layoutReviseAddress.setVisibility(View.VISIBLE);
                etReviseAddress1.setVisibility(View.GONE);
                String address = mLocationInfo.getAddress().replace("中国", "");
                tvReviseAddress.setText(address);
            }
        }else {
            layoutReviseAddress.setVisibility(View.GONE);
            etReviseAddress1.setVisibility(View.GONE);
            layoutAdress.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the gaps initPageView left: mLocationInfo from LocationPreference, an empty LoadNode
     * and NodeServe, the goods wheel dialog and the detail-address watchers. Those watchers write
     * into mLocationInfo, so it is set first.
     */
    @Override
    protected void process(Bundle savedInstanceState) {

        if (mLocationInfo == null) {
            mLocationInfo = LocationPreference.getLocationInfo(this);
        }
        
        // The detail-address row starts hidden; showMap's confirm button opens it.
        setInputAddr(false);

        if (mLoadNode == null) {
            mLoadNode = new LoadNode();
        }

        if (mLoadNode.nodeServe == null) {
            mLoadNode.nodeServe = new LoadNode.NodeServe();
        }
        // 选择货物信息
        mVehicleWheelDialogGoods = new VehicleWheelDialogGoods(this);
        mVehicleWheelDialogGoods.setOnFinishClickListener(new VehicleWheelDialogGoods.OnFinishClickListener() {
            // getGoodsValue turns the picked texts into numbers, which are stored on nodeServe and
            // shown through mGoodsTypeStr the same way as in the goods result branch of
            // onActivityResult.
            public void onFinish(String type, String longs, String weight) {
                logger.e("======submit" + type + "   " + longs + "   " + weight + "   ");
                tv_goods.setTextColor(getResources().getColor(R.color.text_color_333333));
                double volume = mVehicleWheelDialogGoods.getGoodsValue(longs);
                double weightd = mVehicleWheelDialogGoods.getGoodsValue(weight);
                // 数据存储
                mLoadNode.nodeServe.goodsType = type;
                mLoadNode.nodeServe.weigth = weightd;
                mLoadNode.nodeServe.volume = volume;
                logger.e("======submit" + type + "   " + volume + "   " + weightd + "   ");
                // 文本显示
                tv_goods.setText(String.format(mGoodsTypeStr, type, volume, weightd));
            }
        });
        
        etReviseAddress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                
            }
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the whole address from the fixed prefix in
                // tvReviseAddress plus the typed detail. A prefix of "A省B市C路" with "3号" typed
                // gives "A省B市C路3号". The prefix is the address without "中国", so the stored address
                // loses that part once the user types here.
                String newAddr = tvReviseAddress.getText().toString() + etReviseAddress.getText().toString();
                mLocationInfo.setAddress(newAddr);
            }
            
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        etReviseAddress1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                
            }
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the typed text replaces the address as a whole.
                String newAddr = etReviseAddress1.getText().toString();
                mLocationInfo.setAddress(newAddr);
            }
            
            public void afterTextChanged(Editable s) {
                
            }
        });
    }

    /**
     * Dropping focus hides the clear icon now and lets the next focus gain on etSearchKeyword run
     * its focus listener again, which can bring back the default list.
     */
    @Override
    protected void onStop() {
        super.onStop();
        etSearchKeyword.clearFocus();
        tvName.clearFocus();
        tvPhone.clearFocus();
    }

    /**
     * The list and the spacer view below it are always shown or hidden together.
     */
    private void showAddrListPanel(boolean show) {
        if(show) {
            showAddrListView.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
        }else {
            showAddrListView.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the suggestion list is open, back closes it, hides the map and restores the header
        // instead of leaving the screen. The map panel alone does not hold back the back press.
        if(showAddrListView.getVisibility() == View.VISIBLE) {
            showAddrListView.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            rlMapView.setVisibility(View.GONE);
            setProperty();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes what showMap(true) changed: the label text for the node type, the right-aligned
     * keyword box, and an empty right title button with no click handler. It needs mLoadNode to be
     * non-null.
     */
    private void setProperty() {
        if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {
            tv_load.setText("装货地");
        }else {
            tv_load.setText("卸货地");
        }
        etSearchKeyword.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        title_bar.setRightText("");
        title_bar.getRightView().setOnClickListener(null);
    }
    
    /**
     * Reverse-geocodes the given coordinates and writes area, province and country into
     * mLocationInfo, whatever object was passed. City is filled in only when mLocationInfo has
     * none. The result arrives in a callback, so submit, which calls this, returns at once, and
     * the user has to submit again after the fields are filled.
     */
    private void getDetailAdress(LocationInfo location, final boolean showCircle) {
        if(showCircle) {
            showCircleProgressDialog();
        }
        try{
            LocationMapUtil.getInstance(this).getLocationInfoByLatLng(
                new LatLng(location.getLatitude(), location.getLongitude()), new LocationMapUtil.OnLocationListener() {
                    @Override
                    public void onLocationChangerListener(LocationInfo locating) {
                        if(showCircle) {
                            dismissCircleProgressDialog();
                        }
                        if(locating != null) {
                            mLocationInfo.setArea(locating.getArea());
                            mLocationInfo.setProvince(locating.getProvince());
                            mLocationInfo.setCountry(locating.getCountry());
                            if(TextUtils.isEmpty(mLocationInfo.getCity())) {
                                mLocationInfo.setCity(locating.getCity());
                            }
                            logger.e("======= city: " + mLocationInfo.getCity() + " area: "+
                                        mLocationInfo.getArea() + " lat: " + mLocationInfo.getLatitude() + " lng: " + mLocationInfo.getLongitude());
                        }
                    }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Unlike the overload above, this one always overwrites the city. While the map panel is
     * visible, it also replaces searchAddrList with the places the lookup returned around the
     * point.
     */
    private void getDetailAdress(double lat, double lng, final boolean showCircle) {
        if(showCircle) {
            showCircleProgressDialog();
        }
        try{
            LocationMapUtil.getInstance(this).getLocationInfoByLatLng(
                new LatLng(lat, lng), new LocationMapUtil.OnLocationListener() {
                    @Override
                    public void onLocationChangerListener(LocationInfo locating) {
                        if(showCircle) {
                            dismissCircleProgressDialog();
                        }
                        if(locating != null) {
                            mLocationInfo.setArea(locating.getArea());
                            mLocationInfo.setCity(locating.getCity());
                            mLocationInfo.setProvince(locating.getProvince());
                            mLocationInfo.setCountry(locating.getCountry());
                            logger.e("======= city: " + mLocationInfo.getCity() + " area: "+
                                        mLocationInfo.getArea() + " lat: " + mLocationInfo.getLatitude() + " lng: " + mLocationInfo.getLongitude());
                            if(rlMapView.getVisibility() == View.VISIBLE) {
                                List<PoiInfo> poiInfos = locating.getPoiInfoList();
                                if(poiInfos != null && poiInfos.size() > 0) {
                                    searchAddrList.clear();
                                    for(PoiInfo poi : poiInfos) {
                                        // Places with no location, or with a latitude or longitude
                                        // that is not above zero, are skipped. A name or address
                                        // equal to the text "null" is replaced by the other field.
                                        if(poi.location != null && poi.location.longitude > 0.0 && poi.location.latitude > 0.0) {
                                            LocationInfo linfo = new LocationInfo();
                                            if(poi.name != null && poi.name.equals("null")) {
                                                poi.name = poi.address;
                                            }
                                            if(poi.address != null && poi.address.equals("null")) {
                                                poi.address = poi.name;
                                            }
                                            linfo.setAddressName(poi.name);
                                            linfo.setAddress(poi.address);
                                            linfo.setCity(locating.getCity());
                                            linfo.setArea(locating.getArea());
                                            linfo.setProvince(locating.getProvince());
                                            linfo.setLatitude(poi.location.latitude);
                                            linfo.setLongitude(poi.location.longitude);
                                            searchAddrList.add(linfo);
                                        }
                                    }
                                    // setFlag(1) is applied before this list is handed over;
                                    // onGetPoiResult leaves the flag as it is.
                                    mShowAddrAdapter.setFlag(1);
                                    mShowAddrAdapter.setData(searchAddrList);
                                }
                            }
                        }
                    }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for this screen's network requests. On success only request code 16, the
     * collection request, is handled. Any failure closes the spinner and passes the error code to
     * the base-class handlers.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 16://添加常用地址
                    dismissCircleProgressDialog();
                    AddFreqAddressResponse addFreqAddressResponse = JsonUtil.fromJson(result,
                            AddFreqAddressResponse.class);
                    // A failed parse shows "收藏失败". Otherwise the server's ErrMsg is shown, whether
                    // or not ErrCode equals ErrCodes.Success.
                    if (addFreqAddressResponse == null || addFreqAddressResponse.d.ErrCode != ErrCodes.Success) {
                        showShortToast(addFreqAddressResponse == null ? "收藏失败" : addFreqAddressResponse.d.ErrMsg);
                    } else {
                        showShortToast(addFreqAddressResponse.d.ErrMsg);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
        }
    };
    
    /**
     * Adds the adapter row at position to the user's collection. Without a logged-in mCargoUser it
     * opens LoginActivity instead. The request uses code 16, which ties it to the case in
     * mResponseCallBack.
     */
    private void requestAddFreqAddress(int position) {
        if(mCargoUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        LocationInfo location = (LocationInfo) mShowAddrAdapter.getItem(position);
        String jsonParam = RequestParamBuilder.AddFreqAddress(mCargoUser.getUserID(), location);
        NetRequestHelper.getInstance().sendOAuthHttpPost(LogisticsAPIs.API.Url_AddFreqAddress, jsonParam, 16, mResponseCallBack);
    }
    
    /**
     * Falls back to the full address when the location has no name, so the search box never shows
     * an empty name for a located address.
     */
    private String getAddressName() {
        String name = mLocationInfo.getAddressName();
        if (TextUtils.isEmpty(name)) {
            name = mLocationInfo.getAddress();
        }
        return name;
    }

    /**
     * Length of the last text placed in etSearchKeyword by code, 0 until then. The search watcher
     * compares against it to skip searches.
     */
    int addrLength = 0;
    
    /**
     * Makes location the current address and shows its name, or its address when there is no name,
     * with the label stripped and the cursor at the end. addrLength is set before setText because
     * setText runs the search watcher right away, and that watcher must see the new length to skip
     * the search.
     */
    private void setEtSearchKeyword(LocationInfo location) {
        mLocationInfo = location;
        String addr = getAddressName();
        addr = parse(addr);
        addrLength = addr.length();
        etSearchKeyword.setText(addr);
        if(etSearchKeyword.hasFocus() && !TextUtils.isEmpty(addr)){
            etSearchKeyword.setClearDrawableVisible(true);
        }
        etSearchKeyword.setSelection(addrLength);
        // Name and phone are taken from the location only where the user left the field empty.
        if(TextUtils.isEmpty(tvName.getText())) {
            tvName.setText(location.getLinkManName());
        }
        if(TextUtils.isEmpty(tvPhone.getText())) {
            tvPhone.setText(location.getLinkManPhoneNumber());
        }
    }
    
    /**
     * Removes a label ending in a colon and a space: "历史地址: X路" becomes "X路", since start + 2
     * skips the colon and the space. Text with no colon, or with nothing after the label, comes
     * back unchanged. text must not be null.
     */
    private String parse(String text) {
        String part = "";
        int start = text.indexOf(":");
        if(start != -1) {
            part = text.substring(start + 2, text.length());
        }
        return !part.equals("") ? part : text;
    }
    
    /**
     * Rows most recently handed to mShowAddrAdapter. The focus listener and each POI search
     * replace the list; the map lookup clears and refills it.
     */
    ArrayList<LocationInfo> searchAddrList;
    // 关键字搜索
    OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // An empty or failed result keeps the old list on screen and shows a hint only when
            // the adapter is already empty.
            searchAddrList = new ArrayList<LocationInfo>();
            if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0
                || poiResult.getTotalPoiNum() <= 0) {
                if (mShowAddrAdapter.getCount() <= 0) {
                    showShortToast(getString(R.string.show_please_input_detail_addr));
                }
            } else {
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    PoiInfo poi = poiResult.getAllPoi().get(i);
                    if (poi.location != null) {
                        LocationInfo linfo = new LocationInfo();
                        if (poi.name != null && poi.name.equals("null")) {
                            poi.name = poi.address;
                        }
                        if (poi.address != null && poi.address.equals("null")) {
                            poi.address = poi.name;
                        }
                        linfo.setAddressName(poi.name);
                        linfo.setAddress(poi.address);
                        linfo.setCity(poi.city);
                        linfo.setLatitude(poi.location.latitude);
                        linfo.setLongitude(poi.location.longitude);
                        searchAddrList.add(linfo);
                    }
                }
                // 若linfo未搜到地理信息，则searchAddrList.size()为0，此时不显示列表
                if (searchAddrList.size() >= 1) {
                    // Search results take over from the map, so the map panel is hidden while the
                    // list is shown.
                    if(rlMapView.getVisibility() == View.VISIBLE){
                        rlMapView.setVisibility(View.GONE);
                    }
                    showAddrListPanel(true);
                    mShowAddrAdapter.setData(searchAddrList);
                } else {
                    showAddrListPanel(false);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

    };

    // 搜索活动点击事件区
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        // Makes the tapped row the current address. With the map open, it only moves the map to
        // the row. Otherwise the keyboard is hidden, and then a history row, one whose name
        // contains "历史", closes the list and selects submit, while any other row opens the map on
        // it and loads nearby places.
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                long id) {
            mLocationInfo = (LocationInfo) mShowAddrAdapter.getItem(position);
            if(rlMapView.getVisibility() == View.VISIBLE) {
                setEtSearchKeyword(mLocationInfo);
                updateMapPosition(new LatLng(mLocationInfo.getLatitude(), mLocationInfo.getLongitude()));
            }else {
                setEtSearchKeyword(mLocationInfo);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //根据经纬度获取详情信息
                if(mLocationInfo.getAddressName().indexOf("历史") > -1){
                    mShowAddrAdapter.setData(null);
                    viewSpace.setVisibility(View.GONE);
                    submit.setSelected(true);
                }else {
                    showMap(true);
                    getDetailAdress(mLocationInfo.getLatitude(), mLocationInfo.getLongitude(), false);
                }
            }
            // The label is stripped only at this point, so the history check above still sees it.
            if (!TextUtils.isEmpty(mLocationInfo.getAddressName())) {
                String parsedName = parse(mLocationInfo.getAddressName()); // 截取，只显示实际地址
                mLocationInfo.setAddressName(parsedName);
            }
        }
    };

    /**
     * Last goods entry, passed to GoodsInfoActivity as "goods". initPageView reloads it from
     * preferences and the goods result replaces it.
     */
    GoodsModel goodsModel = new GoodsModel();

    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order, and each failure returns with a toast and leaves the screen
            // open: address text, phone format, then payer and goods when layoutRemark is visible,
            // then area and city.
            case R.id.submit:
                if (mVehicleWheelDialogGoods != null) {
                    mVehicleWheelDialogGoods.dismiss();
                }
                if(mPayMentDialog != null) {
                    mPayMentDialog.dismiss();
                }

                String name = tvName.getText().toString();

                String phone = tvPhone.getText().toString();

                if (etSearchKeyword.getText().toString().trim().length() == 0) {
                    showShortToast("请输入具体地址");
                    return;
                }
                // The name is stored in mLocationInfo before the phone check, so it stays there
                // even when a later check fails.
                mLocationInfo.setLinkManName(name.trim());
                // 校验手机号码
                String m = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";
                boolean isMobileNO = Pattern.matches(m, phone.trim());
                if (!isMobileNO) {
                    showShortToast("请输入有效的手机号码");
                    return;
                }
                mLocationInfo.setLinkManPhoneNumber(phone.trim());

                if (layoutRemark.getVisibility() == View.VISIBLE && (!rbWoPay.isChecked() & !rbDuiPay.isChecked())) {
                    showShortToast("请选择支付方");
                    return;
                }

                if (layoutRemark.getVisibility() == View.VISIBLE && 
                    tv_goods.getText().toString().trim().length() == 0) {
                    showShortToast("请输入货物信息");
                    return;
                }

                if (mLocationInfo == null) {
                    showShortToast("当前位置不存在，请重试");
                    return;
                }

                // The location fields are copied into the node here, before the area and city
                // check below.
                mLoadNode.addressName = mLocationInfo.getAddressName();
                mLoadNode.address = mLocationInfo.getAddress();
                mLoadNode.latitude = mLocationInfo.getLatitude();
                mLoadNode.longitude = mLocationInfo.getLongitude();
                mLoadNode.country = mLocationInfo.getCountry();
                mLoadNode.altitude = mLocationInfo.getAltitude();
                mLoadNode.province = mLocationInfo.getProvince();
                mLoadNode.city = mLocationInfo.getCity();
                mLoadNode.area = mLocationInfo.getArea();
                // ----------------- 节点服务数据

                mLoadNode.nodeServe.contcatName = tvName.getText().toString();
                mLoadNode.nodeServe.phone = tvPhone.getText().toString();

                // 区、市信息校验
                if (TextUtils.isEmpty(mLoadNode.area) || TextUtils.isEmpty(mLoadNode.city)) {
                    // Missing area or city starts a lookup that fills mLocationInfo, but mLoadNode
                    // already holds the old values, so a second submit is needed to copy the new
                    // ones.
                    showShortToast("当前位置信息不全，正在重新获取，请稍等");
                    getDetailAdress(mLocationInfo, true);
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("loadNode", mLoadNode);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                try {
                    // The OK result is set before the history save, so a DbException only skips
                    // saving and the screen still finishes with the result.
                    if (!isInHistoryAddress(mLocationInfo)) {
                        DbUtils db = DatabaseHelper.getInstance(this).getDatabase();
                        db.save(mLocationInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();

                break;
            case R.id.img_load_location:
                
                // The collection list opens only while the map is hidden, and only for a user with
                // a non-empty user ID; the chosen address comes back under REQUEST_CODE_ADDR_LIST.
                if(rlMapView.getVisibility() != View.VISIBLE) {
                    if(mCargoUser == null || TextUtils.isEmpty(mCargoUser.getUserID())) {
                        startActivity(new Intent(this, LoginActivity.class));
                    }else {
                        Intent freqIntent = new Intent(this, CollectionAddressActivity.class);
                        startActivityForResult(freqIntent, REQUEST_CODE_ADDR_LIST);
                        if(showAddrListView.getVisibility() == View.VISIBLE){
                            showAddrListPanel(false); 
                        }
                    }
                }

                break;
            case R.id.img_linkman_sign:// 通讯录
                // The picked contact's name and numbers are read in the REQUEST_CODE_CONTACT
                // branch of onActivityResult.
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactIntent, REQUEST_CODE_CONTACT);
                break;
            case R.id.rl_value:
                // 跳转到特殊需求
                Intent myIntent = new Intent();
                Bundle extraBundle = new Bundle();
                // The current extras go out as "intomap"; the edited map comes back as a
                // SerializableMap under "map".
                extraBundle.putSerializable("intomap", mExtraMap);
                myIntent.putExtras(extraBundle);
                myIntent.setClass(this, ReQuirementActivity.class);
                startActivityForResult(myIntent, REQUEST_CODE_EXTRA);
                break;
            case R.id.rl_goods:
                // 跳转到货物信息
                Intent goodsIntent = new Intent();
                goodsIntent.putExtra("goods", goodsModel);
                goodsIntent.setClass(this, GoodsInfoActivity.class);
                startActivityForResult(goodsIntent, REQUEST_CODE_GOODS);
                break;
            case R.id.tv_payment:
                // 显示支付方式
                mPayMentDialog.setOutTouch(true);
                mPayMentDialog.showWithAnimation();
                break;
        }
    }

    public boolean isInHistoryAddress(LocationInfo info) throws DbException {
        boolean result = false;
        DbUtils dbUtils = DatabaseHelper.getInstance(GoodsSite2Activity.this).getDatabase();
        Selector sel = Selector.from(LocationInfo.class).limit(5).orderBy("ID", true);
        List<LocationInfo> dataList = dbUtils.findAll(sel);
        if (dataList != null && !dataList.isEmpty()) {
            if((TextUtils.isEmpty(info.getAddressName()) || info.getAddressName().indexOf("当前位置") == -1) 
                && (TextUtils.isEmpty(info.getAddressName()) || info.getAddressName().indexOf("历史") == -1)) {
                try {
                    Iterator<LocationInfo> iter = dataList.iterator();
                    while (iter.hasNext()) {
                        LocationInfo location = iter.next();
                        if (location.getAddress() != null
                            && location.getAddressName() != null
                            && location.getAddressName().equals(info.getAddressName())
                            && location.getLongitude() == info.getLongitude()
                            && location.getLatitude() == info.getLatitude()) {
                            result = true;
                            if (TextUtils.isEmpty(location.getProvince())
                                || TextUtils.isEmpty(location.getCity())
                                || TextUtils.isEmpty(location.getArea())) {
                                DbUtils db = DatabaseHelper.getInstance(this).getDatabase();
                                location.setProvince(info.getProvince());
                                location.setArea(info.getArea());
                                location.setCity(info.getCity());
                                db.saveOrUpdate(location);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // 当前位置、历史地址视为已保存
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry no data are ignored entirely, including a cancelled pick.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONTACT) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Reads the picked contact's display name and _ID from the first row, then queries
                // the phone rows by that ID.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                        
                    String name = cursor
                        .getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if(!TextUtils.isEmpty(name)) {
                        tvName.setText(name);
                        tvName.setSelection(name.length());
                    }
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // 获取联系人电话号码
                    Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    if (phone != null) {
                        while (phone.moveToNext()) {

                            // Every non-empty number overwrites the previous one, so the last
                            // number listed wins. Trimming and removing spaces turn "123 4567
                            // 8901" into "12345678901".
                            String phoneStr = phone
                                .getString(
                                    phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                .trim().replaceAll(" ", "");
                            if(!TextUtils.isEmpty(phoneStr)) {
                                tvPhone.setText(phoneStr);
                                tvPhone.setSelection(tvPhone.getText().length());
                            }
                        }
                        phone.close();
                    }
                }
            }
            // 选择常用地址返回
            else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADDR_LIST) {
                if(data != null && data.hasExtra("location")) {
                    // setEtSearchKeyword also fills name and phone from the collected address when
                    // those fields are empty.
                    LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("location");
                    setEtSearchKeyword(locationInfo);
                }
            }
            // 特殊需求返回
            else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EXTRA) {
                // The returned map replaces mExtraMap. The node's extras are reset before the loop
                // so that an extra the user removed does not linger, then rebuilt from the keys,
                // and the icon row is redrawn from scratch.
                SerializableMap serializableMap = (SerializableMap) data.getExtras().get("map");
                mExtraMap = (HashMap<Integer, RowModel>) serializableMap.getMap();
                Set keys = mExtraMap.keySet();
                logger.e("=========keys" + (keys.size()));
                if (keys != null && keys.size() > 0) {
                    ll_imageview.removeAllViews();
                    mLoadNode.nodeServe.valueAdd = new ArrayList<String>();
                    mLoadNode.nodeServe.deliveryCollection = 0.0;
                    mLoadNode.nodeServe.cargoNote = "";
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        tv_value.setVisibility(View.GONE);
                        img_value.setVisibility(View.GONE);
                        RowModel rm = mExtraMap.get(key);
                        ImageView iv = new ImageView(this);
                        iv.setImageResource(rm.resId);
                        iv.setPadding(0, 0, 10, 0);
                        ll_imageview.setVisibility(View.VISIBLE);
                        ll_imageview.setGravity(Gravity.CENTER_VERTICAL);
                        ll_imageview.addView(iv);

                        if ((Integer) key == 0) {// 0跟车
                            mLoadNode.nodeServe.valueAdd.add("跟车");
                        } else if ((Integer) key == 1) {// 1搬运
                            mLoadNode.nodeServe.valueAdd.add("搬运");
                        } else if ((Integer) key == 2) {// 2 不处理
                        } else if ((Integer) key == 3) {// 3异形物
                            mLoadNode.nodeServe.valueAdd.add("异形物");
                        } else if ((Integer) key == 4) {// 4代收款
                            mLoadNode.nodeServe.valueAdd.add("代收款");
                            // rm.text must hold a decimal number, such as "200" or "200.0";
                            // Double.valueOf throws NumberFormatException on anything else.
                            mLoadNode.nodeServe.deliveryCollection = Double.valueOf(rm.text);
                        } else if ((Integer) key == 5) {// 5其他
                            mLoadNode.nodeServe.cargoNote = rm.text;
                        } else if ((Integer) key == 6) {// 6回单
                            mLoadNode.nodeServe.valueAdd.add("回单");
                            mLoadNode.nodeServe.receiptType = rm.number;
                        }

                        logger.e("======valueAdd" + mLoadNode.nodeServe.valueAdd);
                    }
                } else {
                    // An empty map clears the node's extras and shows the placeholder text and
                    // arrow again.
                    if (mLoadNode.nodeServe.valueAdd != null) {
                        mLoadNode.nodeServe.valueAdd.clear();
                    }
                    mLoadNode.nodeServe.deliveryCollection = 0.0;
                    mLoadNode.nodeServe.cargoNote = "";
                    tv_value.setVisibility(View.VISIBLE);
                    img_value.setVisibility(View.VISIBLE);
                    ll_imageview.setVisibility(View.GONE);
                }
            }
            // 货物信息返回
            else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GOODS && data != null && data.hasExtra("stringvalue")) {
                // Stores and shows the goods the same way the wheel dialog's finish handler does,
                // and also saves goodsModel under the preference key for the current tab so that
                // initPageView can reload it.
                goodsModel = (GoodsModel) data.getSerializableExtra("stringvalue");
                tv_goods.setTextColor(getResources().getColor(R.color.text_color_333333));
                double volume = mVehicleWheelDialogGoods.getGoodsValue(goodsModel.strVolume);
                double weightd = mVehicleWheelDialogGoods.getGoodsValue(goodsModel.strWeight);
                // 数据存储
                mLoadNode.nodeServe.goodsType = goodsModel.strName;
                mLoadNode.nodeServe.weigth = weightd;
                mLoadNode.nodeServe.volume = volume;
                if(mCurLableTab == 0) {
                    PreferenceUtils.setPrefObject(this, "goodsDataInfoSend", goodsModel);
                }else{
                    PreferenceUtils.setPrefObject(this, "goodsDataInfoGet", goodsModel);
                }
                // 文本显示
                tv_goods.setText(String.format(mGoodsTypeStr, goodsModel.strName, volume, weightd));
            }
        }
    }

    // 显示特殊需求图标
    private void setExtraData(HashMap map) {
        // Rebuilds the icon row from the keys of the given map, looking each key's RowModel up in
        // mExtraMap, and resets valueAdd to an empty list without filling it.
        Set keys = map.keySet();
        if (keys != null && keys.size() > 0) {
            ll_imageview.removeAllViews();
            mLoadNode.nodeServe.valueAdd = new ArrayList<String>();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                tv_value.setVisibility(View.GONE);
                img_value.setVisibility(View.GONE);
                RowModel rm = mExtraMap.get(key);
                ImageView iv = new ImageView(this);
                iv.setImageResource(rm.resId);
                iv.setPadding(0, 0, 10, 0);
                ll_imageview.setVisibility(View.VISIBLE);
                ll_imageview.setGravity(Gravity.CENTER_VERTICAL);
                ll_imageview.addView(iv);
            }
        }
    }
    
    /**
     * Sets up a plain map with zoom controls and scale hidden. It reacts to each finished pan or
     * zoom by looking up the new centre and bouncing ivLocation.
     */
    private void initMap() {
        bMapView = (MapView) findViewById(R.id.bMapView);
        map = bMapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 隐藏缩放控件、比例尺
        bMapView.showZoomControls(false);
        bMapView.removeViewAt(1);
        bMapView.showScaleControl(false);
        // 设置地图监听
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            public void onMapStatusChangeStart(MapStatus mapStatus) {
                
            }

            public void onMapStatusChange(MapStatus mapStatus) {
                
            }
           
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                logger.e("======= onMapStatusChangeFinish  lat: " + mapStatus.target.latitude + " lng: " + mapStatus.target.longitude);
                // Posting to mHandler runs the lookup in a later pass of the handler's queue, not
                // inside the map callback.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        convert(mapStatus);
                    }
                });
                // 在地图触摸中, 跳跃的动画效果
                jumpAnim(ivLocation, 500, 40);
            }

            
        });
    }
    
    private void showMap(boolean isShow) {
        // Puts the header into map mode: an empty label, a left-aligned keyword box, and a "确认"
        // title button that closes map and list, restores the header and opens the detail-address
        // row. The map is then centred on mLocationInfo at zoom 19.
        if(isShow) {
            tv_load.setText("");
            etSearchKeyword.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            title_bar.setRightText("确认");
            title_bar.getRightView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    logger.e("====== select map addressName: "+ mLocationInfo.getAddressName() + " address: " + mLocationInfo.getAddress());
                    rlMapView.setVisibility(View.GONE);
                    showAddrListPanel(false);
                    setProperty();
                    setInputAddr(true);
                }
            });
            rlMapView.setVisibility(View.VISIBLE);
            // 设置地图中心点
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(19).target(new LatLng(mLocationInfo.getLatitude(), mLocationInfo.getLongitude())).build()));
        }else{
            rlMapView.setVisibility(View.GONE);
        }
    }
    
    private void updateMapPosition(LatLng latLng) {
         // Only the target is set, so the map animates to the new centre and keeps its current
         // zoom.
         map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build()));
    }
    
    private void convert(MapStatus mapStatus){
        // Coordinates of exactly zero are skipped, so an unset centre never starts a lookup. The
        // lookup that does run overwrites the city.
        if(mapStatus != null && mapStatus.target != null
            && mapStatus.target.latitude != 0 && mapStatus.target.longitude != 0.0){
            getDetailAdress(mapStatus.target.latitude,mapStatus.target.longitude, false);
        }
    }
    
 // 跳跃效果动画  
    public void jumpAnim(View view, int duration, int offset) {  
        // Offsets are pixel distances along Y, with positive values downward. aniDown gets a start
        // offset of duration, so within the set aniUp starts at once and aniDown starts after it;
        // with 500 and 40, each half lasts 500 ms and moves 40 pixels.
        TranslateAnimation aniDown = new TranslateAnimation(0, 0, 0, offset);  
        TranslateAnimation aniUp = new TranslateAnimation(0, 0, 0, -offset);  
        aniDown.setInterpolator(new AccelerateInterpolator());  // 减速 ：Decelerate；加速：Accelerate
        aniUp.setInterpolator(new DecelerateInterpolator());  
        aniDown.setDuration(duration);  
        aniUp.setDuration(duration);  
        // 一上一下动画层
        AnimationSet animSet = new AnimationSet(false);  
        animSet.addAnimation(aniDown);  
        animSet.addAnimation(aniUp);  
        animSet.setDuration(duration);  
        aniDown.setStartOffset(duration);  
        view.setAnimation(animSet);  
    }  
}
