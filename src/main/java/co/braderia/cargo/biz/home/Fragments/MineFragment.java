/*
 * Shows the signed-in cargo owner's profile page: name and phone, star rating, deal and default
 * counts, and an avatar, plus entries that open settings, feedback, invitations, rules, about-us
 * and a tutorial. A refresh starts when an observed subject passes the integer 3 to update, which
 * requests profile connection 2102; httpDataHandler parses the JSON reply and posts it to
 * updateLocal. The avatar URL from the reply is saved under "defaultUrl" and downloaded into the
 * file CargoHeadPhoto.jpg, and the "DownCargoPhoto" flag tells later refreshes whether to read
 * that file or download again. Changing the avatar goes from the camera or gallery through
 * onActivityResult and getFile to the upload in putPhoto.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lidroid.xutils.HttpUtils;
import cn.lidroid.xutils.exception.HttpException;
import cn.lidroid.xutils.http.RequestParams;
import cn.lidroid.xutils.http.ResponseInfo;
import cn.lidroid.xutils.http.callback.RequestCallBack;
import cn.lidroid.xutils.http.client.HttpRequest;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.base.view.NewTextView;
import co.braderia.basemodel.CommonBean;
import co.braderia.basemodel.CommonNetHelper;
import co.braderia.basemodel.HttpDataHandler;
import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.HomeSettingActivity;
import co.braderia.cargo.biz.center.UserServiceActivity;
import co.braderia.cargo.biz.center.cargorule.CargoRuleActivity;
import co.braderia.cargo.biz.center.invitefrends.InviteActivity;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.center.model.UserProfileResponse;
import co.braderia.cargo.biz.center.more.FeedBackActivity;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.view.ChoosePhotoUpload;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.common.url.WebUrlAPIs;
import co.braderia.util.BaiduEvent;
import co.braderia.util.BitmapUtil;
import co.braderia.util.CameraUtil;
import co.braderia.view.CircleImageView;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.dialog.order.ActionSheetDialog;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/*
 * 我的界面
 */
public class MineFragment extends Fragment implements View.OnClickListener, Observer {

    /**
     * Kept across onCreateView calls so the layout is inflated and its listeners are wired only
     * once per fragment instance.
     */
    private View rootView;// 缓存Fragment view
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick; they
     * only need to differ from each other and from the settings code 1.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 66;//照相
    public static final int PHOTO_REQUEST = 666;//相册
    /**
     * Image most recently taken from the camera or gallery, handed to putPhoto.
     */
    private Bitmap bitmap;// 头像Bitmap
    DataManager dataManager;
    /**
     * Download, rewrite and local display all use this one file name under CameraUtil.IMAGE_DIR,
     * so each step overwrites or reads the same avatar file.
     */
    public static final String CargoPhotoName = "CargoHeadPhoto.jpg";
    /**
     * Last integer received by update; only the value 3 starts a profile load.
     */
    int type;

    /**
     * File path of the image that was captured or picked.
     */
    private String rlPhoneImae;
    private CommonNetHelper netHelper;
    private UserProfileResponse.UserDetails userInfoRespones;
    /**
     * Image base URL followed by the first photo's Value; also stored so later refreshes and
     * uploads can download it again.
     */
    String defaultUrl;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment; posted
     * Runnables run there.
     */
    public Handler handler = new Handler();

    NewTextView home_navi_setting, home_navi_privilege,
            home_navi_feedback, home_navi_invite_friend, home_navi_cargo_role, home_navi_user_ji,
            home_navi_rate, home_navi_deal, home_navi_deal_not, home_navi_name_phone;
    LinearLayout home_navi_aboutus;
    private TextView cargoTutorial;
    CircleImageView home_navi_photo;
    RatingBarRelativeLayout rlRatingBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated on every onCreateView, so it points at the current activity.
        dataManager = new DataManager(getActivity());
        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // Inflated without a parent; the fragment manager attaches whatever onCreateView
            // returns.
            rootView = inflater.inflate(R.layout.home_mine_profile, null);
            // The network helper is created together with the view, so update depends on
            // onCreateView having run at least once.
            netHelper = new CommonNetHelper(httpDataHandler);
            initView(rootView);
        }

        return rootView;
    }

    private void initView(View rootView) {
        IntentFilter intentFilter = new IntentFilter("SHOW_CARGO_HEAD");
        home_navi_setting = (NewTextView) rootView.findViewById(R.id.home_navi_setting);
        home_navi_privilege = (NewTextView) rootView.findViewById(R.id.home_navi_privilege);
        home_navi_feedback = (NewTextView) rootView.findViewById(R.id.home_navi_feedback);
        home_navi_invite_friend = (NewTextView) rootView.findViewById(R.id.home_navi_invite_friend);
        home_navi_cargo_role = (NewTextView) rootView.findViewById(R.id.home_navi_cargo_role);
        home_navi_aboutus = (LinearLayout) rootView.findViewById(R.id.home_navi_aboutus);
        home_navi_name_phone = (NewTextView) rootView.findViewById(R.id.home_navi_name_phone);
        home_navi_user_ji = (NewTextView) rootView.findViewById(R.id.home_navi_user_ji);
        home_navi_rate = (NewTextView) rootView.findViewById(R.id.home_navi_rate);
        home_navi_deal = (NewTextView) rootView.findViewById(R.id.home_navi_deal);
        home_navi_deal_not = (NewTextView) rootView.findViewById(R.id.home_navi_deal_not);
        home_navi_photo = (CircleImageView) rootView.findViewById(R.id.home_navi_photo);
        cargoTutorial = (TextView) rootView.findViewById(R.id.cargoTutorial);
        rlRatingBar = (RatingBarRelativeLayout) rootView.findViewById(R.id.rlRatingBar);

        // Every clickable view shares this fragment as listener, and onClick picks the action from
        // the view id.
        home_navi_aboutus.setOnClickListener(this);
        home_navi_name_phone.setOnClickListener(this);
        home_navi_cargo_role.setOnClickListener(this);
        home_navi_invite_friend.setOnClickListener(this);
        home_navi_feedback.setOnClickListener(this);
        home_navi_privilege.setOnClickListener(this);
        home_navi_setting.setOnClickListener(this);
        home_navi_photo.setOnClickListener(this);
        home_navi_rate.setOnClickListener(this);
        rlRatingBar.setOnClickListener(this);
        home_navi_deal.setOnClickListener(this);
        home_navi_deal_not.setOnClickListener(this);
        cargoTutorial.setOnClickListener(this);

    }

    private HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Only connection 2102, the profile load issued by update, is handled; replies with
            // any other id are ignored.
            if (connectionId == 2102) {
                UserProfileResponse response = JsonUtil.fromJson(jsonString, UserProfileResponse.class);
                // A reply that is missing or not marked successful leaves the page showing its
                // previous values.
                if (response != null && response.isSuccess()) {
                    userInfoRespones = response.Data;
                    // Posted through handler so the view changes run on the handler's thread
                    // instead of inside the network callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateLocal(userInfoRespones);

                        }
                    });
                }
            }
        }

        // Failures are not reported; the page keeps whatever it showed before.
        @Override
        public void onFail(int connectionId, boolean exception) {

        }

    };

    /**
     * 更新获取的用户信息
     *
     * @param userInfo
     */
    private void updateLocal(final UserProfileResponse.UserDetails userInfo) {

        // A null profile changes nothing on screen.
        if (userInfo != null) {
            // Only the first photo is used; with no photos the stored URL and current avatar are
            // left unchanged.
            if (userInfo.Photos != null && userInfo.Photos.size() > 0) {
                defaultUrl = ServerUrl.getImageUrl() + userInfo.Photos.get(0).Value;
                dataManager.saveUnencryptData("defaultUrl", defaultUrl);
                // Every successful profile load that carries a photo downloads the avatar again.
                downloadJPG(defaultUrl);

            }
            // Name and phone number are joined with no separator.
            home_navi_name_phone.setText(userInfo.Name + userInfo.PhoneNumber);

            home_navi_rate.setText(Html.fromHtml("<font color='#ffffff'>评价</font>"));
            // The rating bar is configured for display first, and initData then fills it from
            // StarRating.
            rlRatingBar.setOrderCountVisiable(4);
            rlRatingBar.setTransparent();
            rlRatingBar.setFontColor(Color.parseColor("#ffff00"));
            rlRatingBar.initData(userInfo.StarRating);

            // Two-line HTML label: a white title and, below it, the count in yellow followed by 单;
            // for an OrderCount of 12 the second line reads "12单".
            home_navi_deal.setText(Html.fromHtml("<font color='#ffffff'>成交数</font>" + "<br><font color='#ffff00'>" + userInfo.OrderCount + "单</font>"));
            home_navi_deal_not.setText(Html.fromHtml("<font color='#ffffff'>违约数</font>" + "<br><font color='#ffff00'>" + userInfo.MismatchCount + "单</font>"));
        }
    }

    /**
     * 下载货主头像
     */
    private void downloadJPG(String defaultUrl) {
        final HttpUtils hu = new HttpUtils();
        // The download target comes from CameraUtil.createFile(CargoPhotoName), while onSuccess
        // reads IMAGE_DIR + CargoPhotoName; both paths must name the same file for the new avatar
        // to appear.
        hu.download(defaultUrl, CameraUtil.createFile(CargoPhotoName).getAbsolutePath(), new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Setting the flag makes the next refresh read the local file instead of
                // downloading again.
                dataManager.saveBooleanTempData("DownCargoPhoto", true);
                String locphoto = CameraUtil.IMAGE_DIR + CargoPhotoName;
                // Decoded with the screen width as the size bound; a null result leaves the
                // current avatar on screen.
                Bitmap bm = BitmapUtil.decodeFile(new File(locphoto), MyApplication.getScreenWidth());
                if (bm != null) {
                    home_navi_photo.setImageBitmap(bm);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A false flag makes the next refresh with type 3 retry the download from the
                // stored URL.
                dataManager.saveBooleanTempData("DownCargoPhoto", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rating bar and the rate label both open the same rating list.
            case R.id.rlRatingBar:
                startActivity(new Intent(getActivity(), LookRateActivity.class));
                break;
            case R.id.home_navi_photo:
                //上传头像
                uploadPhoto();
                break;
            case R.id.home_navi_name_phone:
                //尝试修改手机号
                showMsg();
                break;
            case R.id.home_navi_rate:
                //评价列表
                startActivity(new Intent(getActivity(), LookRateActivity.class));
                break;
            // Deal and default labels lead to the same place: the main activity's checklogin with
            // argument 2.
            case R.id.home_navi_deal:
                //成交列表
                GoToOrderFragmentList();
                break;
            case R.id.home_navi_deal_not:
                //违约列表
                GoToOrderFragmentList();
                break;
            case R.id.home_navi_privilege:
                startActivity(new Intent(getActivity(), UserServiceActivity.class));
                break;
            case R.id.home_navi_feedback:
                BaiduEvent.onEvent(getActivity(), "suggest_feedback", "建议反馈");
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.home_navi_invite_friend:
                // 邀请好友
                BaiduEvent.onEvent(getActivity(), "invite_friend", "邀请朋友");
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.home_navi_cargo_role:
                // 货主守则
                BaiduEvent.onEvent(getActivity(), "user_rule", "用户守则");
                startActivity(new Intent(getActivity(), CargoRuleActivity.class));
                break;
            case R.id.home_navi_aboutus:
                // 关于我们
                BaiduEvent.onEvent(getActivity(), "about_us", "关于我们");
                startActivity(CommonWebViewActivity.getIntent(getActivity(), WebUrlAPIs.url.AboutUs, CommonWebViewActivity.WebType.ABOUT_US));
                break;
            case R.id.cargoTutorial:
                // 货主发单教程
                BaiduEvent.onEvent(getActivity(), "cargo_tutorial", "货主发单教程");
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class)
                        .putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzA4MDAyMzM2OQ==&mid=207164710&idx=1&sn=72b4b886b9dabef9b6805fc3fcd3c984&scene=0#rd")
                        .putExtra("title", "货主叫车教程"));
                break;
            case R.id.home_navi_setting:
                // 设置
                BaiduEvent.onEvent(getActivity(), "setting", "设置");
                // The result for request code 1 arrives in onActivityResult, which acts only on
                // the two photo request codes.
                startActivityForResult(new Intent(getActivity(), HomeSettingActivity.class), 1);
                break;

            default:
                break;
        }
    }


    private void showMsg() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        // Passing a null listener makes this first item a caption that does nothing when tapped.
        dialog.addSheetItem("修改姓名手机号请联系客服", ActionSheetDialog.SheetItemColor.GREY, null);
        dialog.addSheetItem("4000-000-000", ActionSheetDialog.SheetItemColor.GREEN, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
            }
        });
        dialog.show();
    }

    /**
     * 查看订单(成交列表、违约列表)
     */
    private void GoToOrderFragmentList() {
        // Depends on the static CargoMainActivity.instance having been set before this is tapped.
        CargoMainActivity.instance.checklogin(2);
    }

    /**
     * 上传头像
     */
    private void uploadPhoto() {
        // The drawing cache is switched on just long enough to snapshot the current avatar, which
        // ChoosePhotoUpload is given as a preview.
        home_navi_photo.setDrawingCacheEnabled(true);
        Bitmap obmp = Bitmap.createBitmap(home_navi_photo.getDrawingCache());
        home_navi_photo.setDrawingCacheEnabled(false);

        ChoosePhotoUpload photoUpload = new ChoosePhotoUpload(getActivity(), obmp);
        photoUpload.builder("更换我的头像", "取消");
        photoUpload.addSheetItem("拍照", null, null, ChoosePhotoUpload.SheetItemColor.GREEN, new ChoosePhotoUpload.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                // The capture's target URI ends up in CameraUtil.cameraUri, which the
                // PHOTO_REQUEST_TAKEPHOTO branch of onActivityResult reads back.
                CameraUtil.startImageCaptureIntentFromFragment(MineFragment.this, PHOTO_REQUEST_TAKEPHOTO, "cargo_photo.jpg");
            }
        });

        photoUpload.addSheetItem("从相册选择照片", null, null, ChoosePhotoUpload.SheetItemColor.GREEN, new ChoosePhotoUpload.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // 打开相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Restricts the picker to images in shared external storage; the chosen item's
                // content URI comes back in the result Intent.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST);
            }
        });
        photoUpload.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera branch proceeds only on RESULT_OK, while the gallery branch checks only that
        // data is non-null.
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == Activity.RESULT_OK) {
            // 图像拍取
            rlPhoneImae = CameraUtil.getPathFromUri(getActivity(),
                    CameraUtil.cameraUri);
            bitmap = CameraUtil.getBitmapFromUri(getActivity(), CameraUtil.cameraUri);
            // getFile rewrites the source image into CargoHeadPhoto.jpg and returns that file for
            // upload, or null if the source path does not exist.
            putPhoto(getFile(rlPhoneImae), bitmap);

        } else if (requestCode == PHOTO_REQUEST) {
            // 图像从相册取
            if (data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Queries the DATA column to turn the content URI into a file path; managedQuery
                // ties the cursor's lifecycle to the activity.
                Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                if (cursor != null) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                    // DATA column.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    // The path is taken from the first row of the result.
                    rlPhoneImae = cursor.getString(column_index);

                    // A row with no file path shows an error toast and nothing is uploaded.
                    if (rlPhoneImae != null) {
                        bitmap = getCompressBitmap(rlPhoneImae);
                        putPhoto(getFile(rlPhoneImae), bitmap);
                    } else {
                        Toast.makeText(getActivity(), "图片出错", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "无法找到该相册", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends the avatar as a multipart POST: the query string identifies the user's phone, image
     * name, extension, user type 1 and source, and the file goes in the body under "file".
     */
    private void putPhoto(File newImagePath, Bitmap rlPhoneImae) {
        /**
         * ext=jpg文件 后缀名称
         * source="修改"
         * usertype=货主(1)
         * name="Cargohead"//图片name
         */
        RequestParams params = new RequestParams();
        CargoUser user = new CargoUser(getActivity());
        params.addQueryStringParameter("phone", user.getPhoneNumber());
        params.addQueryStringParameter("name", "Cargohead");
        params.addQueryStringParameter("ext", "jpg");
        params.addQueryStringParameter("usertype", "1");
        params.addQueryStringParameter("source", "修改");
        params.addBodyParameter("file", newImagePath);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.getUploadUrl(),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success means the reply parses as a CommonBean that reports success;
                        // anything else does nothing.
                        CommonBean cm = JsonUtil.fromJson(responseInfo.result, CommonBean.class);
                        if (cm != null && cm.isSuccess()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // getFile has already written the new image into this file, so
                                    // it can be shown before any download.
                                    String locphoto = CameraUtil.IMAGE_DIR + CargoPhotoName;
                                    Bitmap bm = BitmapUtil.decodeFile(new File(locphoto), MyApplication.getScreenWidth());
                                    if (bm != null) {
                                        home_navi_photo.setImageBitmap(bm);
                                    }
                                }
                            });
                            // Downloads from the URL stored by the last profile load, not from
                            // anything in the upload reply.
                            downloadJPG(dataManager.readUnencryptData("defaultUrl"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed upload shows a toast and puts the default avatar back.
                        Toast.makeText(getActivity(), "请检查网络或稍候再试~", Toast.LENGTH_LONG).show();
                        home_navi_photo.setImageResource(R.drawable.ic_default_cargo);
                    }
                });
    }

    /**
     * 通过文件路径得到文件
     *
     * @param filePath
     * @return
     */
    private File getFile(String filePath) {
        File file = new File(filePath);
        File newFile = null;
        Bitmap bitmap = null;
        // A path that does not exist returns null and writes nothing.
        if (file.exists()) {
            // Decoded with the screen height as the size bound, then saved over
            // CargoHeadPhoto.jpg, replacing the downloaded avatar on disk.
            bitmap = BitmapUtil.decodeFile(file, MyApplication.getScreenHeight());
            newFile = CameraUtil.createFile(CargoPhotoName);
            BitmapUtil.saveLocalBitmap(bitmap, newFile);
        }

        if (bitmap != null) {
            // Only the saved file is needed afterwards, so the decoded bitmap is recycled.
            bitmap.recycle();
        }
        return newFile;
    }

    /**
     * 获取并压缩用户照片
     *
     * @param filePath
     * @return
     */
    private Bitmap getCompressBitmap(String filePath) {
        File file = new File(filePath);
        Bitmap bitmap = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Returns null for a missing file; otherwise the image decoded with the screen height as
        // the size bound.
        if (file.exists()) {
            bitmap = BitmapUtil.decodeFile(file, MyApplication.getScreenHeight());
        }
        return bitmap;
    }

    /*
     * 方法描述：重写的update方法<br>
     * @see java.util.Observer#update(java.util.Observable,
     * java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Non-Integer payloads are ignored.
        if (data instanceof Integer) {
            type = (Integer) data;
            LogsPrinter.debugError("__________home status=" + type);
            // The value 3 starts a profile load and an avatar refresh; any other value is only
            // logged.
            if (type == 3) {
                //我的信息
                LogsPrinter.debugError("______type=" + type);
                try {
                    // Asks for connection 2102 with the current user's ID; the reply arrives in
                    // httpDataHandler.onResponse.
                    netHelper.requestNetData(new RequestBuilder(2102, ServerUrl.LoadProfile.getUrl(), UserCenterBuilder.LoadProfile(new CargoUser(getActivity()).getUserID())).getIgnoreRequest());
                    // An unset or false flag means no recent download succeeded, so the avatar is
                    // fetched again; otherwise the saved file is decoded and shown.
                    if (!dataManager.readBooleanTempData("DownCargoPhoto")) {
                        downloadJPG(dataManager.readUnencryptData("defaultUrl"));
                    } else {
                        String locphoto = CameraUtil.IMAGE_DIR + CargoPhotoName;
                        Bitmap bm = BitmapUtil.decodeFile(new File(locphoto), MyApplication.getScreenWidth());
                        if (bm != null) {
                            home_navi_photo.setImageBitmap(bm);
                        }

                    }
                } catch (Exception e) {
                    // Any exception here, for example from a network helper that onCreateView has
                    // not yet created, is printed and the refresh is dropped.
                    e.printStackTrace();
                }
            }
        }


    }
}
