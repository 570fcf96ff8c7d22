/*
 * Lets a market user fill in and submit a profile: name, business-license photo, area, address,
 * market building, truck type, usual goods and industry. initPageView wires click handlers that
 * open pickers (a city dialog and the car, industry and market lists), and their results return
 * through onActivityResult into fields and labels. process fills the form from a JSON extra via
 * initData. Submitting runs saveData, which may first upload the captured photo in uploadPhotoTask
 * and then posts the form in requestSaveData. The flags hasUpload and isGetImage are shared by
 * these paths and decide whether the photo still needs uploading and whether its URL is sent.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.CameraUtil;
import cn.ixnevex.ping.utils.FileUtils;
import cn.ixnevex.ping.utils.ImageUtil;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.collectioinfo.model.DDResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.center.collectioinfo.model.InfoType;
import co.braderia.cargo.biz.center.collectioinfo.model.MarketUser;
import co.braderia.cargo.biz.order.call.SelectCarActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.dialog.order.ActionSheetDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MarketUserActivity extends BaseActivity {

    @Bind(R.id.tvMarketName)TextView tvMarketName;
    @Bind(R.id.ivBusinessLicenseHint)TextView ivBusinessLicenseHint;
    @Bind(R.id.ivBusinessLicense)ImageView ivBusinessLicense;
    @Bind(R.id.tvArea)TextView tvArea;
    @Bind(R.id.tvDetailAddress)CleanableEditText tvDetailAddress;
    @Bind(R.id.tvBuilding)TextView tvBuilding;
    @Bind(R.id.tvTruckType)TextView tvTruckType;
    @Bind(R.id.tvGoods)CleanableEditText tvGoods;
    @Bind(R.id.tvIndustry)TextView tvIndustry;
    @Bind(R.id.tvGetPoints2)TextView tvGetPoints2;
    @Bind(R.id.btnSubmit)Button btnSubmit;

    /**
     * The camera writes here and compression overwrites the file in place; the same file is
     * uploaded, so each capture replaces the previous one.
     */
    private final String tempFilePath = FileUtils.imageFolderPath + "market_user_photo.jpg";

    /**
     * This is only the starting value; it is replaced by the upload reply or by the saved Photo in
     * initData, and it is what the full-size viewer is given.
     */
    String imageUrl = ServerUrl.getImageUrl() + "market_user_photo.jpg";

    /**
     * Request codes for startActivityForResult; the camera uses 10023, which is set in showUpload.
     */
    final int RESULT_OK_SELECT_CAR = 100;
    final int RESULT_OK_INDUSTRY = 101;
    final int RESULT_OK_MARKET = 102;
    final int RESULT_OK_RETURN = 1101;

    /**
     * Request code for callBack, a separate channel from the activity codes; save posts use 100.
     */
    final int GET_CARGO_INFO_BY_ID=110;

    /**
     * hasUpload means imageUrl holds an uploaded photo, and isGetImage means a photo exists at
     * all. savedData, read from the intent, switches the title bar's right button between opening
     * IndividualInfoActivity and going back.
     */
    boolean hasUpload = false;
    boolean isGetImage = false;
    boolean savedData = false;

    /**
     * These are set by the city dialog but never sent; requestSaveData submits tvArea's text
     * instead.
     */
    private String province;
    private String city;
    private String distinct;

    // true where the corresponding input is still empty
    boolean list[] = new boolean[]{false, false, false, false, false, false, false, false};

    /**
     * id comes from the loaded profile and is sent back with the save. truckType, selectKeyName,
     * selectItemTypeName and marketName are passed to the pickers to preselect the current values.
     */
    String id;
    String truckType;
    String selectKeyName;
    String selectItemTypeName;
    String marketName;

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_mine_user_market;
    }

    @Override
    protected void initPageView()
    {
        super.initPageView();

        // This is read here so the title bar listener below sees it.
        savedData = getIntent().getBooleanExtra("savedData", false);

        title_bar.setTitle(getString(R.string.info_user_market));
        title_bar.showLeftNavBack();
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result of IndividualInfoActivity comes back under RESULT_OK_RETURN and is
                // forwarded before this screen closes.
                if(savedData)startActivityForResult(new Intent(MarketUserActivity.this, IndividualInfoActivity.class).putExtra("savedData", savedData), RESULT_OK_RETURN);
                else onBackPressed();
            }
        });

        ivBusinessLicense.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // After an upload, tapping shows imageUrl full size; before that, tapping starts a
                // capture.
                if(hasUpload)startActivity(new Intent(MarketUserActivity.this, BigPhotoActivity.class).putExtra("extra_data", imageUrl));
                else showUpload();
            }
        });

        ivBusinessLicenseHint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The hint only offers a new capture once a photo exists, which lets the user
                // replace it; before that it does nothing.
                if(hasUpload)showUpload();
            }
        });

        tvArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener()
                {
                    @Override
                    public void onCheckItem(String province, String city, String district)
                    {
                        MarketUserActivity.this.province = province;
                        MarketUserActivity.this.city = city;
                        MarketUserActivity.this.distinct = district;
                        // Joins province and city with the separator resource, and adds the
                        // separator and district only when the district is non-empty. For example,
                        // P, C and D give P+sep+C+sep+D, while an empty district gives P+sep+C.
                        tvArea.setText(province + getString(R.string.comma_separator) + city + (TextUtils.isEmpty(district) ? "" : getString(R.string.comma_separator)) + district);
                    }
                });
                dialog.show(getSupportFragmentManager(), "selectCityList");
            }
        });

        tvTruckType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isMulti asks the car picker for multiple choices; the chosen value returns as
                // the "selectCar" extra.
                startActivityForResult(new Intent(MarketUserActivity.this, SelectCarActivity.class).putExtra("truckType", truckType).putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });

        tvIndustry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(MarketUserActivity.this, IndustryListActivity.class).putExtra("selectKeyName", selectKeyName).putExtra("selectItemTypeName", selectItemTypeName), RESULT_OK_INDUSTRY);
            }
        });

        tvBuilding.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(MarketUserActivity.this, MarketListActivity.class).putExtra("marketName", marketName), RESULT_OK_MARKET);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveData();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // The form is filled from the JSON string in the "data" extra; a missing extra or the
        // literal "null" leaves it blank.
        initData(getIntent().getStringExtra("data"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //完善信息返回需要刷新状态
        if (RESULT_OK_RETURN == requestCode)
        {
            // Any result code from IndividualInfoActivity, including a cancel, is passed to this
            // screen's caller together with its data.
            setResult(resultCode, data);
            onBackPressed();
            return;
        }

        // Picker and camera results apply only on RESULT_OK; a cancel leaves the fields unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                //车型
                case RESULT_OK_SELECT_CAR:
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;

                //行业
                case RESULT_OK_INDUSTRY:
                    selectKeyName = data.getStringExtra("selectKeyName");
                    selectItemTypeName = data.getStringExtra("selectItemTypeName");
                    // Shown as key, separator, type. initData later splits the stored Industry on
                    // ",".
                    tvIndustry.setText(selectKeyName + getString(R.string.comma_separator) + selectItemTypeName);
                    break;

                case RESULT_OK_MARKET:
                    marketName = data.getStringExtra("marketName");
                    tvBuilding.setText(marketName);
                    break;

                // Camera result: the photo is compressed in place, and an empty returned path
                // means failure. On success the photo is shown and uploaded in the background with
                // isSubmit false, so a failed upload stays silent, hasUpload stays false, and
                // saveData retries the upload.
                case 10023:
                    if (TextUtils.isEmpty(ImageUtil.compressImage(tempFilePath, tempFilePath)))
                    {
                        showShortToast("获取照片失败，请重试");
                    } else
                    {
                        isGetImage = true;
                        ImageHelper.getInstance().display(ivBusinessLicense, tempFilePath);
                        uploadPhotoTask(false);
                    }
                    break;
            }
        }
    }

    /**
     * 执行上传照片的任务
     */
    private void uploadPhotoTask(boolean isSubmit)
    {
        // When offline, only a warning toast appears; on the submit path the save is not sent
        // either.
        if (!CommonUtil.isNetworkAvailable(MarketUserActivity.this))
        {
            T.showShort(MarketUserActivity.this, getString(R.string.net_warning));
        } else
        {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", new CargoUser(this).getPhoneNumber());
            params.put("name", "MarketPhoto");
            params.put("ext", "jpg");
            params.put("usertype", 1);
            params.put("source", "MARKET_USER");
            // The file sent is the compressed capture at tempFilePath.
            params.put("file", new File(tempFilePath));

            NetRequestHelper.getInstance().uploadPhoto(params, ServerUrl.getUploadUrl(), new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {
                    showCircleProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    dismissCircleProgressDialog();
                    if (responseInfo != null)
                    {
                        CommonBean response = JsonUtil.fromJson(responseInfo.result, CommonBean.class);
                        // The reply's ErrMsg field is kept as the photo URL, which is later sent
                        // as user.Photo and opened in BigPhotoActivity.
                        imageUrl = response.ErrMsg;
                        hasUpload = true;
                        // On the submit path the save is chained only after a successful upload,
                        // so the form is not posted without the uploaded URL.
                        if(isSubmit)requestSaveData();
                    }
                }

                @Override
                public void onFailure(HttpException exception, String message)
                {
                    dismissCircleProgressDialog();
                    // A background upload (isSubmit false) fails quietly; only a submit shows a
                    // toast.
                    if(isSubmit)showShortToast("上传照片失败,请重试");
                }
            });
        }
    }

    void showUpload()
    {
        final CameraUtil cameraUtil = CameraUtil.getInstance();
        ActionSheetDialog photoUpload = new ActionSheetDialog(this).builder();
        photoUpload.setWhiteTitleColor();
        photoUpload.setTitle("请拍照");
        photoUpload.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.GREEN, new ActionSheetDialog.OnSheetItemClickListener()
        {
            @Override
            public void onClick(int which)
            {
                // The camera writes to tempFilePath through the output URI, and the result returns
                // with code 10023 to onActivityResult.
                cameraUtil.setRequestId(10023).setOutImageUri((Uri.fromFile(new File(tempFilePath)))).takePhotoFromActivity(MarketUserActivity.this);
            }
        });
        photoUpload.show();
    }

    private void initData(String data)
    {
        // The extra may carry the text "null" rather than being absent, so both cases count as no
        // data.
        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data))
        {
            return;
        }
        MarketUser user = JsonUtil.fromJson(data, MarketUser.class);
        if (user != null)
        {
            id = user.Id;
            tvMarketName.setText(user.Name);
            tvDetailAddress.setText(user.Address);
            tvIndustry.setText(user.Industry);
            tvArea.setText(user.Area);
            tvBuilding.setText(user.MajorMarket);
            tvGoods.setText(user.UsuallyCargo);
            tvTruckType.setText(user.UsuallyCarType);

            // These keep the pickers' preselection in step with the loaded values.
            truckType = user.UsuallyCarType;
            marketName = user.MajorMarket;

            if (!TextUtils.isEmpty(user.Industry))
            {
                // An Industry of "A,B" gives selectKeyName A and selectItemTypeName B. Fewer than
                // two parts leaves both unchanged, and extra parts are ignored.
                String strings[] = user.Industry.split(",");
                if (strings.length >= 2)
                {
                    selectKeyName = strings[0];
                    selectItemTypeName = strings[1];
                }
            }
            if (!TextUtils.isEmpty(user.Photo))
            {
                // A saved photo counts as both captured and uploaded, so submitting does not
                // upload it again and tapping it opens the full-size view.
                isGetImage = true;
                hasUpload = true;
                imageUrl = user.Photo;
                ImageHelper.getInstance().display(ivBusinessLicense, user.Photo);
            }
            if (user.LeaveScore > 0.0)
            {
                // The score is truncated, so 12.7 shows as 12. A score of zero or less leaves the
                // label as the layout has it.
                tvGetPoints2.setText("完善可获得" + (int) user.LeaveScore + "积分");
                tvGetPoints2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveData()
    {
        // Each entry is true when its input is empty; the photo counts as empty when none has been
        // captured.
        list[0] = TextUtils.isEmpty(tvMarketName.getText().toString());
        list[1] = !isGetImage;
        list[2] = TextUtils.isEmpty(tvArea.getText().toString());
        list[3] = TextUtils.isEmpty(tvDetailAddress.getText().toString());
        list[4] = TextUtils.isEmpty(tvBuilding.getText().toString());
        list[5] = TextUtils.isEmpty(tvTruckType.getText().toString());
        list[6] = TextUtils.isEmpty(tvGoods.getText().toString());
        list[7] = TextUtils.isEmpty(tvIndustry.getText().toString());

        // Submitting goes ahead if at least one of the eight entries is filled. If all are empty,
        // nothing happens and no message is shown.
        boolean hasChange = false;
        for (int i = 0; i < list.length; i++)
        {
            if (!list[i])
            {
                hasChange = true;
                break;
            }
        }
        if (hasChange)
        {
            // A photo that was captured but not yet uploaded (for example, the background upload
            // failed) is uploaded first with isSubmit true. requestSaveData then runs from that
            // upload's success callback.
            if(!hasUpload && isGetImage)uploadPhotoTask(true);//先上传照片
            else requestSaveData();
        }
    }

    private void requestSaveData()
    {
        MarketUser user = new MarketUser();
        // Id is set only when it is known, so a new profile is sent without one.
        if (!TextUtils.isEmpty(id))
        {
            user.Id = id;
        }
        user.Name = tvMarketName.getText().toString();
        user.Address = tvDetailAddress.getText().toString();
        user.Industry = tvIndustry.getText().toString();
        user.UsuallyCarType = tvTruckType.getText().toString();
        user.Area = tvArea.getText().toString();
        user.MajorMarket = tvBuilding.getText().toString();
        user.UsuallyCargo = tvGoods.getText().toString();
        // Without a photo, Photo is sent as an empty string; otherwise it is whatever the upload
        // or initData last stored in imageUrl.
        user.Photo = isGetImage ? imageUrl: "";

        Map<String, String> map = new HashMap<>();
        map.put("userid", new CargoUser(this).getUserID());
        // The profile JSON is nested as a string under "t" inside the outer JSON body. Request
        // code 100 routes the reply to the save branch of callBack.
        map.put("t", JsonUtil.toJson(user));

        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImproveMarketOrBusiness.getUrl(), JsonUtil.toJson(map), 100, callBack);
    }

    /**
     * Shared by the save request (100) and the profile load (GET_CARGO_INFO_BY_ID); requestCode
     * selects the branch.
     */
    ResponseCallBack callBack = new ResponseCallBack<String>()
    {
        @Override
        public void onStart(int requestCode)
        {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result)
        {
            dismissCircleProgressDialog();

            switch (requestCode)
            {
                case 100:
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);
                    if (response != null)
                    {
                        if (response.isSuccess())
                        {
                            // The reply data needs at least two entries. If data[0] is above 0,
                            // the server's message is shown instead of the default one, and
                            // data[1] goes back to the caller as userInfoType.
                            int data[] = response.getIntData();
                            T.showShort(MarketUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");

                            setResult(RESULT_OK, new Intent().putExtra("type", InfoType.MARKET).putExtra("userInfoType", data[1]));
                            onBackPressed();
                        } else
                        {
                            T.showShort(MarketUserActivity.this, response.getErrMsg());
                        }
                    }
                    break;
                case GET_CARGO_INFO_BY_ID:
                    try
                    {
                        // Parse or lookup errors are caught and printed so a bad reply does not
                        // crash the screen. On success the form is refilled through initData and
                        // submitting is enabled.
                        GetCargoByIdResponse data = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (data != null) {
                            if (data.isSuccess()) {
                                initData(data.d.Data);
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(MarketUserActivity.this, data.d.ErrMsg);
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode)
        {
            dismissCircleProgressDialog();
            // Only the two known request codes show a toast; any other code just dismisses the
            // progress dialog.
            switch (requestCode)
            {
                case 100:
                    T.showLong(MarketUserActivity.this, getString(R.string.net_exception));
                    break;
                case GET_CARGO_INFO_BY_ID:
                    T.showShort(MarketUserActivity.this, "获取信息失败");
                    break;
            }
        }

    };

    /**
     * Asks the server for the current user's profile of the given type. The reply goes to
     * callBack's GET_CARGO_INFO_BY_ID branch, which refills the form.
     */
    protected void requestData(int type){
        Map<String,String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", ""+type);

        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(), JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, callBack);
    }
}
