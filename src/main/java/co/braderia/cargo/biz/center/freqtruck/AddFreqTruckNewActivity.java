/*
 * Lets the user look up a driver by an 11-character phone number and add that driver to their
 * frequent list. searchTruck sends the lookup, and the shared callback stores the parsed
 * TruckInfo. A found driver is shown in the result card; otherwise the user is offered an SMS
 * invitation to the searched number. addTruck sends the add request only for a found driver not
 * already marked favorite, and a confirmed add posts a refresh event and closes the screen. One
 * callback serves both requests, told apart by request code.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.freqtruck.model.FreqtruckBuilder;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfo;
import co.braderia.cargo.biz.center.freqtruck.model.TruckListRefreshEvent;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddFreqTruckNewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.freq_input)
    EditText mFreqInput;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvTruckType)
    TextView mTvTruckType;
    @Bind(R.id.layoutRate)
    RatingBarRelativeLayout mLayoutRate;
    @Bind(R.id.ivAdd)
    ImageView mIvAdd;
    @Bind(R.id.layoutSearch)
    View layoutSearch;

    /**
     * Holds the latest search result; addTruck acts on it only when it is a found driver.
     */
    private TruckInfo truckInfo = null;
    /**
     * Last number passed to the search. The SMS invitation goes to this value, not to whatever the
     * input currently holds.
     */
    private String textPhone;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_add_freqtruck_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        title_bar.showLeftNavBack();
        title_bar.setTitle("添加常用司机");
        // Returning true only for the search action consumes it, so the keyboard's search key runs
        // the same lookup as the button. Other actions fall through to default handling.
        mFreqInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTruck();
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Also registered as the click target by the view binder. The switch picks the action by view
     * id.
     */
    @OnClick({R.id.freq_input, R.id.freq_search, R.id.ivAdd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freq_search:
                searchTruck();
                break;
            case R.id.freq_input:
                mFreqInput.setHint("");
                break;
            case R.id.ivAdd:
                addTruck();
                break;
        }
    }

    /**
     * Shared by both requests. onStart shows the progress dialog, and both onSuccess and onFailure
     * dismiss it first.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case FreqtruckBuilder.SEARCH_SINGLE_TRUCK:
                    // Overwrites truckInfo even on failure, so a driver found earlier cannot be
                    // added after a later failed search.
                    truckInfo = JsonUtil.fromJson(result, TruckInfo.class);
                    if (truckInfo != null && truckInfo.isSuccess() && !TextUtils.isEmpty(truckInfo.FakeID)) {
                        updateTruckInfo();
                    } else {
                        // Hides the previous result card so it no longer stands for the failed
                        // search.
                        layoutSearch.setVisibility(View.GONE);
                        TipsDialog.showTwoButtonDialog(AddFreqTruckNewActivity.this, "该好友尚未开通一号货车账号\n是否提醒其开通？", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // Opens the messaging app addressed to the searched number, with a
                                // prefilled invitation naming the current user.
                                Uri smsToUri = Uri.parse("smsto:" + textPhone);
                                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                intent.putExtra("sms_body", String.format("尊敬的用户，您好！您的好友%s邀请您开通一号货车，赶快来http://www.cargo-app.example/download下载赢积分吧", mCargoUser.getName()));
                                startActivity(intent);
                            }
                        }, "稍后再说", "立即提醒");
                    }
                    break;
                case FreqtruckBuilder.Add_SINGLE_TRUCK:
                    CommonBean commonBean = JsonUtil.fromJson(result, CommonBean.class);
                    if (commonBean != null && commonBean.isSuccess()) {
                        TipsDialog.showOneButtonDialog(AddFreqTruckNewActivity.this, "收藏常用司机成功", new ViewListener.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Posts the refresh event before finish so subscribers can reload
                                // the driver list.
                                EventBus.getDefault().post(new TruckListRefreshEvent());
                                finish();
                            }
                        }, getString(R.string.common_define));

                    } else {
                        // A null parse falls back to the generic network error text; otherwise the
                        // server's ErrMsg is shown.
                        showShortToast(commonBean == null ? getString(R.string.net_exception)
                                : commonBean.ErrMsg);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Transport failures go to the base activity's shared handler together with the error
            // code.
            handleResponseFailure(errorCode);
        }
    };

    /**
     * Called only after truckInfo has passed the found-driver check, so its fields are read
     * without null checks on the object.
     */
    private void updateTruckInfo() {
        layoutSearch.setVisibility(View.VISIBLE);
        mTvName.setText(truckInfo.Name);
        // Joins type and plate with a space, so 4.2m and AB123 give "4.2m AB123". A null part
        // prints as the text null.
        mTvTruckType.setText(String.format("%s %s", truckInfo.TruckType, truckInfo.TruckNo));
        mLayoutRate.initData2(truckInfo.StarRating, true);
        // The photo path is prefixed with the image host. An empty path skips loading and shows
        // the default avatar.
        String photoUrl = TextUtils.isEmpty(truckInfo.getPhoto()) ? "" : ServerUrl.getImageUrl() + truckInfo.getPhoto();
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageHelper.getInstance().displayWithCache(mIvAvatar, photoUrl,
                    R.drawable.ic_default_truck_round);
        } else {
            mIvAvatar.setImageResource(R.drawable.ic_default_truck_round);
        }
    }

    private void searchTruck() {
        textPhone = mFreqInput.getText().toString().trim();
        // Only the length is checked: after trimming, the text must be exactly 11 characters. So "
        // 12345678901 " passes, while a 10-character entry only shows a toast.
        if (StringUtils.isEmpty(textPhone) || textPhone.length() != 11) {
            showShortToast("请输入正确的手机号码");
        } else {
            // The request body is JSON carrying the current user's id and the searched text.
            Map<String, Object> map = new HashMap<>();
            map.put("userId", mCargoUser.getUserID());
            map.put("text", textPhone);
            NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.SearchFreqTrucks.getUrl(),
                    JsonUtil.toJson(map), FreqtruckBuilder.SEARCH_SINGLE_TRUCK, callBack);

        }
    }

    private void addTruck() {
        // Same found-driver test as the search callback, so tapping add before any search, or
        // after a failed one, does nothing.
        if (truckInfo == null || !truckInfo.isSuccess() || TextUtils.isEmpty(truckInfo.FakeID)) {
            return;
        }
        // A driver already marked Favorite only gets an information dialog, and no request is
        // sent.
        if (truckInfo.Favorite) {
            TipsDialog.showOneButtonDialog(this, "师傅已经在您的常用司机列表中!", new ViewListener.OnClickListener() {
                @Override
                public void onClick() {

                }
            }, getString(R.string.common_define));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", mCargoUser.getUserID());
            map.put("fakeId", truckInfo.FakeID);
            map.put("add", true);
            NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.SetFreqTruck.getUrl(),
                    JsonUtil.toJson(map), FreqtruckBuilder.Add_SINGLE_TRUCK, callBack);
        }
    }
}
