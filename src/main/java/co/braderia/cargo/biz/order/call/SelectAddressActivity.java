/*
 * Address form for an order: it shows an address label, a contact name and a phone, and sends the
 * chosen LocationInfo back to the caller. An address can arrive in two ways: the LocInfo extra at
 * start, or the map screen's result. Both go through changeAddress, which keeps the address in
 * chAddr and fills the form. The submit click checks chAddr's coordinates and the phone, copies
 * the contact into chAddr and returns it under CHOOSEN together with index. initPageView must look
 * up the views before changeAddress runs, because changeAddress writes into them.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.widget.T;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择收货地点
 */
public class SelectAddressActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set by SelectAddressActivity$$ViewBinder.bind and set back to null by its unbind.
     */
    @Bind(R.id.lvAddress)
    ListView lvAddress;

    private CleanableEditText search_contact_name; //联系人名字
    private CleanableEditText search_contact_phone; //联系人电话
    private Button search_address_submit; //提交
    private EditText search_keyword;
    private int addrLength = 0;
    /**
     * The address that submit returns. It stays null until changeAddress gets a non-null
     * LocationInfo, and submit refuses to finish while it is null.
     */
    private LocationInfo chAddr = null;
    private LocationInfo currentLoc = null;

    private int index;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_input_address;

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle(getString(R.string.address_msg));
        title_bar.setLeftNavBack("返回");
        title_bar.showLeftNavBack();
        title_bar.setRightButton("地图选点");
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100. onActivityResult puts the point picked there into the form.
                startActivityForResult(new Intent(SelectAddressActivity.this, SelectAddressInMapActivity.class), 100);
            }
        });
        search_keyword = (EditText) findViewById(R.id.search_keyword);
        search_contact_name = (CleanableEditText) findViewById(R.id.search_contact_name);
        search_contact_phone = (CleanableEditText) findViewById(R.id.search_contact_phone);
        search_address_submit = (Button) findViewById(R.id.search_address_submit);

        if (getIntent() != null && getIntent().hasExtra("LocInfo")) {
            // The extra is cast to LocationInfo. If its value is null, changeAddress ignores it
            // and the form stays empty.
            LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("LocInfo");
            changeAddress(info);
        }
        if (getIntent() != null && getIntent().hasExtra("currentLoc")) {
            currentLoc = (LocationInfo) getIntent().getSerializableExtra("currentLoc");

        }

        // Submit goes to the activity's own onClick, which picks the branch by the view id
        // R.id.search_address_submit.
        search_address_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectAddressActivity.this.onClick(v);
            }
        });

        search_keyword.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map returns its point under "CHOOSEN" (result RESULT_CANCELED); back returns no data.
        if (requestCode == 100 && data != null) {
            LocationInfo info = (LocationInfo) data.getSerializableExtra("CHOOSEN");
            // The point has no contact, so the one already typed is kept.
            info.setLinkManName(search_contact_name.getText().toString());
            info.setLinkManPhoneNumber(search_contact_phone.getText().toString());
            // info now holds the typed contact, so changeAddress writes the same name and phone
            // back into the fields, and they survive the change of address.
            changeAddress(info);
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    /***
     * 修改地址
     *
     * @param address
     */
    private void changeAddress(LocationInfo address) {
        // A null address leaves the form and chAddr unchanged. Otherwise chAddr refers to the very
        // object passed in, so the later submit edits that object.
        if (address != null) {
            chAddr = address;
            search_contact_name.setText(address.getLinkManName());
            search_contact_phone.setText(address.getLinkManPhoneNumber());
            search_address_submit.setSelected(true);
            new LatLng(address.getLatitude(), address.getLongitude());

            addrLength = (address.getAddressName() + "(" + address.getAddress() + ")").length();
            // The label reads name(address), for example "Park" and "Main St 1" give "Park(Main St
            // 1)".
            search_keyword.setText(address.getAddressName() + "(" + address.getAddress() + ")");

        }
    }

    @Override
    public void onClick(View v) {
        // The submit branch validates the form and finishes with a result. The other listed ids
        // only hide the keyboard or start a location lookup.
        switch (v.getId()) {

            case R.id.search_address_submit:

                String cname = search_contact_name.getText().toString().trim();
                String cphone = search_contact_phone.getText().toString().trim();

                // A zero latitude or longitude counts as having no location, for example a
                // LocationInfo whose coordinates were never set. A toast asks for a valid keyword
                // and the screen stays open.
                if (chAddr == null || chAddr.getLatitude() == 0 || chAddr.getLongitude() == 0) {

                    T.showShort(this, "未能获取到相关信息,请重新输入有效的地址关键词~");
                    return;
                }

                // A name that is empty after trimming clears any name chAddr already carried,
                // rather than keeping the old one.
                if (!TextUtils.isEmpty(cname)) {
                    if (chAddr != null) {
                        chAddr.setLinkManName(cname);
                    }
                } else {
                    chAddr.setLinkManName("");
                }
                if (!TextUtils.isEmpty(cphone)) {
                    // The phone must be exactly 11 digits, start with 1 and have a second digit
                    // from 3 to 8. 13812345678 passes, while 12812345678 or a 10-digit number
                    // fails. The name was already written into chAddr above, so a rejected phone
                    // still leaves that change in place, but nothing is returned.
                    if (Pattern.matches("^1[3-8][0-9]{9}$", cphone)) {
                        if (chAddr != null) {
                            chAddr.setLinkManPhoneNumber(cphone);
                        }
                    } else {
                        T.showShort(this, "手机号格式不正确");
                        return;
                    }
                } else {
                    chAddr.setLinkManPhoneNumber("");

                }


                saveAddress(chAddr);
                // Result code 0 is the value of Activity.RESULT_CANCELED.
                setResult(RESULT_CANCELED, new Intent().putExtra("index", index).putExtra("CHOOSEN", chAddr));
                finish();
                break;
            // These two cases only hide the soft keyboard.
            case R.id.tvHistoryAddress:
                CommonUtil.hideInputKeyboard(this);
                break;
            case R.id.tvCommonAddress:
                CommonUtil.hideInputKeyboard(this);
                break;
            case R.id.locationMy:
                locationMyLocation();
                break;

        }
    }

    private void saveAddress(LocationInfo chAddr) {
    }


    private void locationMyLocation() {
        // Shows a progress dialog that the callback dismisses whether or not a location arrives. A
        // found location becomes a LatLng that is handed to showSelectAddressMap.
        showCircleProgressDialog();
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo location) {
                // A null location dismisses the dialog and returns.
                if (location == null) {
                    dismissCircleProgressDialog();
                    return;
                } else {
                    dismissCircleProgressDialog();
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    showSelectAddressMap(ll);
                }
            }
        });
    }

    private void showSelectAddressMap(LatLng ll) {
    }

    /**
     * List adapter over LocationInfo rows using the view-holder pattern. getView inflates
     * listitem_select_address only for a new row, caches its two TextViews in a ViewHolder tag,
     * and passes the row's item and holder to initializeViews.
     */
    class AddressAdapter extends BaseAdapter {

        private List<LocationInfo> addrList;
        Context ctx;
        boolean showFlag = false;
        private boolean isShowCurrLoc = false;

        public AddressAdapter(Context paramContext, List<LocationInfo> paramList, boolean flag, boolean isShowCurrLoc) {
            this.ctx = paramContext;
            this.addrList = paramList;
            this.showFlag = flag;
            this.isShowCurrLoc = isShowCurrLoc;
        }

        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return this.addrList == null ? 0 : this.addrList.size();
        }

        public Object getItem(int paramInt) {
            // No bounds check: this relies on the ListView asking only for positions below
            // getCount.
            return addrList.get(paramInt);
        }

        public long getItemId(int paramInt) {
            // The row id is simply the position, so ids are not stable across setData.
            return paramInt;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            // Only a new row is inflated. A recycled view already carries its ViewHolder tag, and
            // the cast below depends on every row having been made in this branch.
            if (paramView == null) {
                paramView = LayoutInflater.from(this.ctx).inflate(R.layout.listitem_select_address, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvSelectAddress = (TextView) paramView.findViewById(R.id.tvSelectAddress);
                viewHolder.tvSelectAddressName = (TextView) paramView.findViewById(R.id.tvSelectAddressName);

                paramView.setTag(viewHolder);
            }

            initializeViews((LocationInfo) getItem(paramInt), (ViewHolder) paramView.getTag());
            return paramView;
        }

        public void setData(List<LocationInfo> addr, boolean isGoShipCanShow) {
            // A non-empty list is copied, so later changes to the caller's list do not reach the
            // adapter. A null or empty list clears the current one in place: setData(null, ...)
            // after three rows leaves getCount at 0.
            if (addr != null && addr.size() != 0) {
                this.addrList = new ArrayList<>(addr);
            } else if (this.addrList != null) {
                this.addrList.clear();
            }
            notifyDataSetChanged();
        }

        private void initializeViews(LocationInfo object, ViewHolder holder) {
        }

        protected class ViewHolder {
            /**
             * The two text views cached per row so that getView does not search for them again on
             * reuse.
             */
            private TextView tvSelectAddressName;//地址别名
            private TextView tvSelectAddress;
        }
    }

}
