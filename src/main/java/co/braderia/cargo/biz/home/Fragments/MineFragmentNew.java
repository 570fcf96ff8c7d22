/*
 * Shows the "mine" tab for the current user. findView binds the views and click listeners, and the
 * page fills only when the host calls initPage. initPage reads the stored user and shows either
 * the logged-in panel or the logged-out panel. For a logged-in user it sends one profile request,
 * guarded by hasRequest, and the shared callBack uses the response to fill the name, phone, avatar
 * URL and points prompt. Clicks open the account, login, register, invite, feedback, about,
 * settings and web screens, most of them gated by checkLogin. onActivityResult matches each
 * returning screen by its request code and refreshes the data or the avatar. The avatar view's tag
 * holds a Boolean saying whether the image for the current URL has finished loading.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.HomeSettingActivity;
import co.braderia.cargo.biz.center.UserAccountActivity;
import co.braderia.cargo.biz.center.collectioinfo.IndividualInfoActivity;
import co.braderia.cargo.biz.center.collectioinfo.model.DDResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoTypeResult;
import co.braderia.cargo.biz.center.invitefrends.InviteActivity;
import co.braderia.cargo.biz.center.model.LoadProfileResponse;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.center.model.UserProfileResponse;
import co.braderia.cargo.biz.center.more.FeedBackActivity;
import co.braderia.cargo.biz.center.more.HtmlType;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.ZTActivity;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.cargo.biz.register.RegisterActivity;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.ServerUrl;
import co.braderia.common.url.UrlAPIs;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.CircleImageView;
import co.braderia.view.dialog.order.ActionSheetDialog;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragmentNew extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes. LOAD_PROFILE and GET_CARGO_INFO_BY_ID tag network requests answered by
     * callBack. The others tag startActivityForResult calls and are matched in onActivityResult.
     */
    final int LOAD_PROFILE = 2102;
    final int RESULT_SETTING = 41;
    final int USER_CENTER = 1088;
    final int LOGIN = 1800;
    final int REGISTER = 1801;
    final int RESULT_INDIVIDUAL = 499;

    private RelativeLayout layoutLogin;
    private CircleImageView ivAvatar;
    private TextView tvUserName, tvUserPhone, tvInviteFriend, tvFeedBack, tvConnectUs, tvAbout, tvZhongTong, tvGetPoint, tvSetting;
    private RelativeLayout layoutNotLogin;
    /**
     * Latest profile details, set only when a LOAD_PROFILE response succeeds, then handed to
     * updateWinScore on the UI thread.
     */
    private UserProfileResponse.UserDetails userInfoResponse;

    /**
     * Full avatar URL, where empty means the default drawable is shown. It is filled from the
     * profile's first photo or from the account screen's "_avatar" result, and is sent to the
     * account screen as the "defaultUrl" extra.
     */
    String defaultUrl;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here and the framework attaches
        // the returned view itself.
        return inflater.inflate(R.layout.home_mine_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initPage, because initData and loadAvatar use the views assigned here.
        findView(view);
    }


    /**
     * This is the host's entry point for loading data. No lifecycle method in this class calls it,
     * so the panels stay unfilled until the host does.
     */
    public void initPage() {
        initData();
    }

    @Override
    public void onClick(View view) {
        // A branch guarded by checkLogin stops when it returns true, because checkLogin has
        // already started the login screen. Contact, about, login and register work without a
        // user.
        switch (view.getId()) {
            case R.id.layoutIndividual:
                if(checkLogin())break;
                UmengManager.umengSocialKeyEvent(getActivity(),"MineInformation");
                // Profile info is fetched first, because the screen to open depends on the type
                // the server returns. callBack's GET_CARGO_INFO_BY_ID branch makes that choice.
                requestData();
                break;
            case R.id.layoutLogin:
                if(checkLogin())break;
                UmengManager.umengSocialKeyEvent(getActivity(),"MineAccountInformation");
                // Returns under USER_CENTER, and onActivityResult reloads the avatar whether or
                // not the result is OK.
                startActivityForResult(new Intent(getActivity(),
                        UserAccountActivity.class).putExtra("defaultUrl", defaultUrl), USER_CENTER);
                break;
            case R.id.tvLogin:
                // A login that returns OK under LOGIN sends the host activity to its home tab.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),LOGIN);
                break;
            case R.id.tvRegister:
                // An OK result under REGISTER reruns initData, so the newly stored user switches
                // the page to the logged-in panel.
                startActivityForResult(new Intent(getActivity(), RegisterActivity.class).putExtra("isNotBack", true),REGISTER);
                break;
            case R.id.tvInviteFriend:
                if(checkLogin())break;
                UmengManager.umengSocialKeyEvent(getActivity(),"MineShare");
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.tvFeedBack:
                if(checkLogin())break;
                UmengManager.umengSocialKeyEvent(getActivity(),"MineFeedBack");
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.tvConnectUs:
                UmengManager.umengSocialKeyEvent(getActivity(),"MineContact");
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                        .style(R.style.ActionSheetDialogWithoutPadding)//不设置有padding事件的Style
                        .background(R.color.activity_bg)
                        .builder();
                // The first sheet item has an empty listener, so only the second item acts,
                // dialing the number.
                dialog.addSheetItem("拨打客服热线", ActionSheetDialog.SheetItemColor.GREY, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                });
                dialog.addSheetItem("4000-000-000", ActionSheetDialog.SheetItemColor.GREEN, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        UmengManager.umengSocialKeyEvent(getActivity(),"MineContactPhone");
                        CommonUtil.callPhoneNumber(getActivity(), "4000000000");
                    }
                });
                dialog.show();
                dialog.clearChildAtOneListener();
                break;
            case R.id.tvAbout:
                UmengManager.umengSocialKeyEvent(getActivity(),"MineAbout");
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("title", getString(R.string.mine_about_us))
                        .putExtra("url", WebUrlAPIs.url.abouts).putExtra("type", CommonWebViewActivity.WebType.ABOUTS));
                break;

            case R.id.tvZhongTong:
                if(checkLogin())break;
                UmengManager.umengSocialKeyEvent(getActivity(),"MineZTWeb");
                // The page URL is built by HtmlType.ZT.getHost from the "ZTO" preference, which
                // falls back to an empty string when unset.
                startActivity(new Intent(getActivity(), ZTActivity.class).putExtra("title", getString(R.string.mine_zhong_tong))
                        .putExtra("url", HtmlType.ZT.getHost(SharePreferenceUtil.getString(getActivity(), "ZTO",""))).putExtra("type", 1));
                break;
            case R.id.tvSetting:
                if(checkLogin())break;
                // An OK result under RESULT_SETTING clears hasRequest before initData, so the
                // profile is fetched again or, if the stored user has no ID, the logged-out panel
                // is shown.
                startActivityForResult(new Intent(getActivity(), HomeSettingActivity.class),RESULT_SETTING);
                break;
        }

    }

    /**
     * Returns true when there is no user or its ID is empty, and in that case it has already
     * started LoginActivity under LOGIN. Callers only continue when it returns false.
     */
    private boolean checkLogin()
    {
        if (mCargoUser == null|| TextUtils.isEmpty(mCargoUser.getUserID()))
        {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class),LOGIN);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a non-OK result only USER_CENTER reacts, and it reloads the avatar with the unchanged
        // defaultUrl.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == USER_CENTER) {
                loadAvatar();
            }
        } else
            switch (requestCode) {

                case RESULT_INDIVIDUAL:
                    if(data!=null)
                    {
                        int type=data.getIntExtra("userInfoType",0);
                        // The prompt is cleared for 0 or for any negative value except -1, and
                        // shown for -1 or any positive value. For example, 0, which is also the
                        // default when the extra is missing, gives "", -1 gives the prompt and 3
                        // gives the prompt.
                        tvGetPoint.setText(type != -1 && type <= 0 ? "" : "完善赢积分");
                    }

                    break;
                case RESULT_SETTING:
                    hasRequest=false;
                    initData();
                    break;
                case LOGIN://登录Activity成功返回后去Home主页
                    if(getActivity()!=null)
                    {
                        ((CargoMainActivity)getActivity()).goHome();
                    }
                    break;
                case REGISTER://注册
                    initData();
                    break;
                case USER_CENTER:
                    // The tag is set to false after the URL changes, because a true tag left from
                    // an earlier load would make loadAvatar skip the new image.
                    defaultUrl = data.getStringExtra("_avatar");
                    ivAvatar.setTag(false);
                    loadAvatar();
                    break;
                default:
                    break;

            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name comes from the stored user on every resume, so a name changed on another screen
        // shows up here. An empty name becomes "".
        tvUserName.setText(TextUtils.isEmpty(mCargoUser.getName()) ? "" : mCargoUser.getName());
    }

    /**
     * With an empty URL this marks the tag false and shows the default drawable. Otherwise it
     * fetches only while the tag is false, so once a load completes, repeated calls with the same
     * URL do not fetch again.
     */
    private void loadAvatar() {
        if (TextUtils.isEmpty(defaultUrl)) {
            ivAvatar.setTag(false);
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_cargo_new));
        } else if (!(boolean) ivAvatar.getTag()) {
            ImageHelper.getInstance().displayWithLoadCallBack(ivAvatar, defaultUrl, R.drawable.ic_default_cargo_new, new DefaultBitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    // A failed load leaves the tag false, so the next loadAvatar call retries the
                    // same URL.
                    ivAvatar.setTag(false);
                    super.onLoadFailed(container, uri, drawable);
                }

                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                    // Marking success here is what lets later calls skip the fetch.
                    ivAvatar.setTag(true);

                    super.onLoadCompleted(container, uri, bitmap, config, from);

                }
            });
        }
    }

    /**
     * Posts the JSON {"userId": id} under GET_CARGO_INFO_BY_ID. It reads mCargoUser's ID, so
     * callers go through checkLogin first.
     */
    protected void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoTypeById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, callBack);
    }

    final int GET_CARGO_INFO_BY_ID = 110;

    /**
     * One callback serves both requests and branches on the request code. The progress dialog
     * shows for every request except LOAD_PROFILE, so the background profile load stays silent,
     * and it is dismissed on each success or failure.
     */
    ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
            switch (requestCode) {
                case LOAD_PROFILE:
                    break;
                default:
                    showCircleProgressDialog();
                    break;
            }

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case LOAD_PROFILE:
                    LoadProfileResponse response = JsonUtil.fromJson(result, LoadProfileResponse.class);
                    if (response != null && response.isSuccess()) {
                        userInfoResponse = response.getData();
                        // Posting to the avatar view runs updateWinScore on the UI thread,
                        // whichever thread delivered the response.
                        ivAvatar.post(new Runnable() {
                            @Override
                            public void run() {
                                updateWinScore(userInfoResponse);
                            }
                        });
                    }
                    break;
                case GET_CARGO_INFO_BY_ID:
                    try {
                        GetCargoByIdResponse model = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (model != null) {
                            if (model.isSuccess()) {
                                String data = model.d.Data;
                                // Empty or literal "null" Data means no info has been saved yet,
                                // so the blank info screen opens. Otherwise InfoType builds the
                                // intent from the parsed type and the raw data string.
                                if (TextUtils.isEmpty(data)||TextUtils.equals("null",data)) {
                                    startActivityForResult(new Intent(getActivity(), IndividualInfoActivity.class),RESULT_INDIVIDUAL);
                                    break;
                                }
                                InfoTypeResult infoTypeResult = JsonUtil.fromJson(data, InfoTypeResult.class);
                                if (infoTypeResult != null) {
                                    int type = infoTypeResult.type;
                                    startActivityForResult(new InfoType().getIntent(getActivity(), type, data, true),RESULT_INDIVIDUAL);
                                } else {
                                    startActivityForResult(new Intent(getActivity(), IndividualInfoActivity.class),RESULT_INDIVIDUAL);
                                }
                            } else {
                                T.showShort(getActivity(), model.d.ErrMsg);
                            }

                        } else {
                            T.showShort(getActivity(), "获取个人信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(getActivity(), "获取个人信息失败");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case GET_CARGO_INFO_BY_ID:
                    T.showShort(getActivity(), "获取个人信息失败");
                    break;
                case LOAD_PROFILE:
                    // Clearing the flag lets the next initData retry the profile request. A
                    // success leaves it true, so later initData calls do not fetch again.
                    hasRequest=false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True from the moment the profile request is sent. It is cleared only on a LOAD_PROFILE
     * failure or on an OK return from settings.
     */
    boolean hasRequest=false;
    /**
     * The avatar URL is the server image base followed by the first photo's Value. For example,
     * base B and value "a.jpg" give "Ba.jpg", and loadAvatar is then called.
     */
    private void updateWinScore(UserProfileResponse.UserDetails userInfo) {
        if (userInfo != null) {
            if (userInfo.Photos != null && userInfo.Photos.size() > 0) {
                defaultUrl = ServerUrl.getImageUrl() + userInfo.Photos.get(0).Value;
                loadAvatar();
            }

            // Server values overwrite the name and phone that initData first took from the stored
            // user.
            tvUserName.setText(userInfo.Name);
            tvUserPhone.setText(userInfo.PhoneNumber);
            DDResponse.DData response = userInfo.DataShow;
            // The prompt shows when Data is empty or "null", when LeaveScore is missing, or when
            // LeaveScore is above 0. For example, {"LeaveScore":5} gives the prompt and
            // {"LeaveScore":0} gives "". A parse error, a null DataShow or an unsuccessful
            // DataShow leaves the text unchanged.
            if (response != null && response.isSuccess()) {
                String data = response.Data;
                if (TextUtils.isEmpty(data)||TextUtils.equals("null",data)) {
                    tvGetPoint.setText("完善赢积分");
                } else
                    try {
                        JSONObject winObject = new JSONObject(data);
                        if (winObject != null && winObject.has("LeaveScore"))
                            tvGetPoint.setText(winObject.getDouble("LeaveScore") > 0 ? "完善赢积分" : "");
                        else tvGetPoint.setText("完善赢积分");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    private void initData() {

        // A fresh CargoUser is built on every call, replacing the field that checkLogin, onResume
        // and requestData read.
        mCargoUser = new CargoUser(getActivity());
        if (mCargoUser == null || TextUtils.isEmpty(mCargoUser.getUserID())) {
            // The URL is cleared, so loadAvatar falls into its empty branch and shows the default
            // drawable.
            defaultUrl = "";
            layoutLogin.setVisibility(View.GONE);
            layoutNotLogin.setVisibility(View.VISIBLE);
            loadAvatar();
        } else {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutNotLogin.setVisibility(View.GONE);
            tvUserName.setText(mCargoUser.getName());
            tvUserPhone.setText(mCargoUser.getPhoneNumber());
            // Sends the profile request only once per successful load. Settings and failures reset
            // the flag to allow a new request.
            if (!hasRequest){
                NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.LoadCargoUserProfileClient, UserCenterBuilder.LoadProfile(mCargoUser.getUserID()), LOAD_PROFILE, callBack);
                hasRequest=true;
            }


        }

    }

    private void findView(View view) {
        layoutLogin = (RelativeLayout) view.findViewById(R.id.layoutLogin);
        ivAvatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
        // The tag starts as false because loadAvatar casts it straight to boolean.
        ivAvatar.setTag(false);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvUserPhone = (TextView) view.findViewById(R.id.tvUserPhone);
        layoutNotLogin = (RelativeLayout) view.findViewById(R.id.layoutNotLogin);
        tvInviteFriend = (TextView) view.findViewById(R.id.tvInviteFriend);
        tvFeedBack = (TextView) view.findViewById(R.id.tvFeedBack);
        tvConnectUs = (TextView) view.findViewById(R.id.tvConnectUs);
        tvAbout = (TextView) view.findViewById(R.id.tvAbout);
        tvZhongTong = (TextView) view.findViewById(R.id.tvZhongTong);
        tvGetPoint = (TextView) view.findViewById(R.id.tvGetPoint);
        tvSetting = (TextView) view.findViewById(R.id.tvSetting);

        // These three views have no fields and get the listener directly. Every clickable view
        // routes to onClick.
        view.findViewById(R.id.tvLogin).setOnClickListener(this);
        view.findViewById(R.id.tvRegister).setOnClickListener(this);
        view.findViewById(R.id.layoutIndividual).setOnClickListener(this);
        tvInviteFriend.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        tvConnectUs.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvZhongTong.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        layoutLogin.setOnClickListener(this);

    }


}
