/*
 * Edits and submits an office-user profile made of text fields, picked values and a license photo.
 * The form is prefilled from a JSON "data" extra. Truck type and industry come back from picker
 * activities through onActivityResult, the area comes from a city dialog, and the photo comes from
 * the camera. saveData uploads a pending photo first when needed and then posts the form. A single
 * callBack handles both the save (request code 100) and the info fetch (GET_CARGO_INFO_BY_ID). The
 * flags isGetImage and hasUpload, together with imageUrl, tie photo capture, upload and submit to
 * one another.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.app.Activity;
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
import co.braderia.cargo.biz.center.collectioinfo.model.OfficeUser;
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

public class OfficeUserActivity extends BaseActivity {

    @Bind(R.id.ivBusinessLicenseHint)
    TextView ivBusinessLicenseHint;
    @Bind(R.id.tvMarketNameHint)
    TextView tvMarketNameHint;
    @Bind(R.id.tvMarketName)
    TextView tvMarketName;
    @Bind(R.id.ivBusinessLicense)
    ImageView ivBusinessLicense;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.tvDetailAddress)
    CleanableEditText tvDetailAddress;
    @Bind(R.id.tvBuilding)
    CleanableEditText tvBuilding;
    @Bind(R.id.tvTruckType)
    TextView tvTruckType;
    @Bind(R.id.tvGoods)
    CleanableEditText tvGoods;
    @Bind(R.id.tvIndustry)
    TextView tvIndustry;
    @Bind(R.id.tvGetPoints2)
    TextView tvGetPoints2;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Request codes for startActivityForResult. RESULT_OK_RETURN is special: its result is
     * forwarded to this screen's caller, and this screen then closes.
     */
    final int RESULT_OK_SELECT_CAR = 100;
    final int RESULT_OK_INDUSTRY = 101;
    final int RESULT_OK_MARKET = 102;
    final int RESULT_OK_RETURN = 1101;

    /**
     * Network request code given to NetRequestHelper so callBack can tell fetch responses apart
     * from save responses, which use 100.
     */
    final int GET_CARGO_INFO_BY_ID = 110;

    /**
     * 是否获取到图片
     */
    boolean isGetImage = false;
    /**
     * 为true时右上按钮跳转到个人信息页,否则直接返回
     */
    boolean savedData = false;

    /**
     * 图片是否上传成功
     */
    boolean hasUpload = false;

    /**
     * One fixed path serves every step: the camera writes to it, compression overwrites it in
     * place, and the upload reads the file from it.
     */
    private final String tempFilePath = FileUtils.imageFolderPath + "office_user_photo.jpg";
    /**
     * 提交时各项是否为空
     */
    boolean[] list = {false, false, false, false, false, false, false, false};
    /**
     * id is set only from loaded data. truckType and the two industry names are passed as extras
     * to the picker screens and are replaced by the values those screens return.
     */
    String id, truckType, selectKeyName, selectItemTypeName;
    String province;
    String city;
    String distinct;
    /**
     * Mirrors tvBuilding: set from Office on load and from the market result.
     */
    String marketName;
    /**
     * 图片链接
     */
    String imageUrl;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_user_office;
    }

    /**
     * Wires the title bar, the pickers, the photo view and the submit button. Every listener reads
     * the activity's fields when it is clicked, not when it is created.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        savedData = getIntent().getBooleanExtra("savedData", false);
        title_bar.setTitle(getString(R.string.info_user_office));
        title_bar.showLeftNavBack();
        title_bar.setRightButton(getString(R.string.mine_info_pick));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With savedData set, IndividualInfoActivity is opened under RESULT_OK_RETURN, so
                // when it finishes, this screen forwards its result and closes as well.
                if (savedData) {
                    startActivityForResult(new Intent(OfficeUserActivity.this, IndividualInfoActivity.class)
                            .putExtra("savedData", savedData), RESULT_OK_RETURN);
                } else {
                    onBackPressed();
                }
            }
        });

        // The market label and hint are reused here to show company name text.
        tvMarketNameHint.setText(getString(R.string.mine_company_name));
        tvMarketName.setHint(getString(R.string.mine_company_name_hint));

        tvTruckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OfficeUserActivity.this, SelectCarActivity.class)
                        .putExtra("truckType", truckType)
                        .putExtra("isMulti", true), RESULT_OK_SELECT_CAR);
            }
        });

        tvIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OfficeUserActivity.this, IndustryListActivity.class)
                        .putExtra("selectKeyName", selectKeyName)
                        .putExtra("selectItemTypeName", selectItemTypeName), RESULT_OK_INDUSTRY);
            }
        });

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an area stores the three names and formats tvArea. For example,
                // province "P", city "C" and an empty district give "P<sep>C"; district "D" gives
                // "P<sep>C<sep>D".
                SelectCityListDialog dialog = new SelectCityListDialog().getInstance(new SelectCityListDialog.OnCheckListener() {
                    @Override
                    public void onCheckItem(String provinceName, String cityName, String distinctName) {
                        province = provinceName;
                        city = cityName;
                        distinct = distinctName;
                        tvArea.setText(provinceName + getString(R.string.comma_separator) + cityName +
                                (TextUtils.isEmpty(distinctName) ? "" : getString(R.string.comma_separator)) + distinctName);
                    }
                });
                dialog.show(getSupportFragmentManager(), "selectCityList");
            }
        });

        ivBusinessLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a photo has been uploaded, a tap shows the uploaded URL full size. Before
                // that, a tap opens the camera sheet.
                if (hasUpload) {
                    startActivity(new Intent(OfficeUserActivity.this, BigPhotoActivity.class)
                            .putExtra("extra_data", imageUrl));
                } else {
                    showUpload();
                }
            }
        });

        ivBusinessLicenseHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint allows retaking only after an upload; before one, tapping it does
                // nothing.
                if (hasUpload) {
                    showUpload();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // A null or empty "data" extra leaves the form blank.
        String data = getIntent().getStringExtra("data");
        initData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before the resultCode check, so any result from IndividualInfoActivity,
        // including a cancel, is passed on and this screen closes.
        if (RESULT_OK_RETURN == requestCode) {
            setResult(resultCode, data);
            onBackPressed();
            return;
        }
        // The remaining cases act only on RESULT_OK and read extras from data, so they rely on it
        // being non-null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_OK_SELECT_CAR:
                    truckType = data.getStringExtra("selectCar");
                    tvTruckType.setText(truckType);
                    break;
                case RESULT_OK_INDUSTRY:
                    selectKeyName = data.getStringExtra("selectKeyName");
                    selectItemTypeName = data.getStringExtra("selectItemTypeName");
                    tvIndustry.setText(selectKeyName + getString(R.string.comma_separator) + selectItemTypeName);
                    break;
                case RESULT_OK_MARKET:
                    marketName = data.getStringExtra("marketName");
                    tvBuilding.setText(marketName);
                    break;
                // Matches the request id set in showUpload.
                case 10023:
                    // Compresses the photo onto itself and treats an empty return as failure. On
                    // success the image is marked as present and uploaded with isSubmit false, so
                    // no save is triggered.
                    if (TextUtils.isEmpty(ImageUtil.compressImage(tempFilePath, tempFilePath))) {
                        showShortToast("获取照片失败，请重试");
                    } else {
                        isGetImage = true;
                        ImageHelper.getInstance().display(ivBusinessLicense, tempFilePath);
                        uploadPhotoTask(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // If parsing yields null, the form stays as it is.
            OfficeUser officeUser = JsonUtil.fromJson(data, OfficeUser.class);
            if (officeUser != null) {
                id = officeUser.Id;
                tvMarketName.setText(officeUser.Name);
                tvArea.setText(officeUser.Area);
                // A non-empty stored Photo counts as already uploaded, so saving without a new
                // photo skips the upload.
                if (!TextUtils.isEmpty(officeUser.Photo)) {
                    isGetImage = true;
                    hasUpload = true;
                    ImageHelper.getInstance().display(ivBusinessLicense, officeUser.Photo);
                    imageUrl = officeUser.Photo;

                }
                tvDetailAddress.setText(officeUser.Address);
                tvBuilding.setText(officeUser.Office);
                tvTruckType.setText(officeUser.UsuallyCarType);
                tvGoods.setText(officeUser.UsuallyCargo);
                tvIndustry.setText(officeUser.Industry);

                marketName = officeUser.Office;
                truckType = officeUser.UsuallyCarType;
                if (!TextUtils.isEmpty(officeUser.Industry)) {
                    // For example, "A,B" sets the key name to "A" and the type name to "B". A
                    // single-level "A" leaves both fields unchanged.
                    String[] strings = officeUser.Industry.split(",");
                    if (strings.length >= 2) {//行业可能只有一级
                        this.selectKeyName = strings[0];
                        this.selectItemTypeName = strings[1];
                    }
                }

                // The score is cast to int for display, and the label is made visible only when
                // the score is positive.
                if (officeUser.LeaveScore > 0) {
                    tvGetPoints2.setText("完善可获得" + (int) officeUser.LeaveScore + "积分");
                    tvGetPoints2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void saveData() {
        // Each entry is true when its input is empty: the name, a missing photo, then the area,
        // address, building, truck type, goods and industry.
        list[0] = TextUtils.isEmpty(tvMarketName.getText().toString());
        list[1] = !isGetImage;
        list[2] = TextUtils.isEmpty(tvArea.getText().toString());
        list[3] = TextUtils.isEmpty(tvDetailAddress.getText().toString());
        list[4] = TextUtils.isEmpty(tvBuilding.getText().toString());
        list[5] = TextUtils.isEmpty(tvTruckType.getText().toString());
        list[6] = TextUtils.isEmpty(tvGoods.getText().toString());
        list[7] = TextUtils.isEmpty(tvIndustry.getText().toString());
        boolean hasChange = false;
        for (int i = 0; i < list.length; i++) {
            if (!list[i]) {
                hasChange = true;
                break;
            }
        }
        // If all eight inputs are empty, nothing happens and no message is shown.
        if (hasChange) {
            // If a photo is held but not yet uploaded (for example, an earlier upload failed), it
            // is uploaded with isSubmit true, and a successful upload then calls requestSaveData.
            if (!hasUpload && isGetImage) {
                uploadPhotoTask(true);
            } else {
                requestSaveData();
            }
        }

    }

    /**
     * 提交服务器
     */
    private void requestSaveData() {
        // The request is built from the current view texts, not from the cached picker fields.
        OfficeUser user = new OfficeUser();
        // For an entry that was never loaded, Id is left unset.
        if (!TextUtils.isEmpty(id)) {
            user.Id = id;
        }
        user.Name = tvMarketName.getText().toString();
        user.Address = tvDetailAddress.getText().toString();
        user.UsuallyCarType = tvTruckType.getText().toString();
        user.Area = tvArea.getText().toString();
        user.UsuallyCargo = tvGoods.getText().toString();
        user.Office = tvBuilding.getText().toString();
        user.Industry = tvIndustry.getText().toString();
        user.Photo = isGetImage ? imageUrl : "";
        Map<String, String> map = new HashMap<>();
        // The user object is serialized to JSON and then placed as the string "t" inside an outer
        // JSON map, giving double-encoded JSON: {"userid":"…","t":"{\"Name\":…}"}.
        map.put("userid", new CargoUser(this).getUserID());
        map.put("t", JsonUtil.toJson(user));
        // Request code 100 sends the response to the save branch of callBack.
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.ImproveIndustryOrOffice.getUrl(),
                JsonUtil.toJson(map), 100, callBack);
    }

    /**
     * Shared by the save and fetch requests. It shows a progress dialog on start, dismisses it on
     * completion, and branches on the request code.
     */
    ResponseCallBack callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case 100:

                    // A reply that cannot be parsed is ignored without any message.
                    DDResponse response = JsonUtil.fromJson(result, DDResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // A positive data[0] shows the server's ErrMsg instead of the success
                            // text, but the save is still treated as successful. data[1] is
                            // returned to the caller as userInfoType, along with type OFFICE.
                            int[] data = response.getIntData();
                            T.showShort(OfficeUserActivity.this, data[0] > 0 ? response.getErrMsg() : "完善信息成功!");
                            setResult(Activity.RESULT_OK, new Intent()
                                    .putExtra("type", InfoType.OFFICE)
                                    .putExtra("userInfoType", data[1]));
                            onBackPressed();
                        } else {
                            T.showShort(OfficeUserActivity.this, response.getErrMsg());
                        }
                    }
                    break;
                case GET_CARGO_INFO_BY_ID:
                    // Parsing and the nested field reads are wrapped here, so any exception is
                    // only printed.
                    try {
                        GetCargoByIdResponse resp = JsonUtil.fromJson(result, GetCargoByIdResponse.class);
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                // Refills the form from the returned JSON and enables submit.
                                initData(resp.d.Data);
                                btnSubmit.setEnabled(true);
                            } else {
                                T.showShort(OfficeUserActivity.this, resp.d.ErrMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
                case 100:
                    T.showLong(OfficeUserActivity.this, getString(R.string.net_exception));
                    break;
                case GET_CARGO_INFO_BY_ID:
                    T.showShort(OfficeUserActivity.this, "获取信息失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts userId and the type as a string. The reply is handled by callBack's
     * GET_CARGO_INFO_BY_ID branch.
     */
    protected void requestData(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("type", "" + type);
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.GetCargoInfoById.getUrl(),
                JsonUtil.toJson(map), GET_CARGO_INFO_BY_ID, callBack);
    }

    /**
     * Shows a one-item sheet. Choosing it makes the camera write the full image to tempFilePath,
     * and the result returns under request id 10023.
     */
    void showUpload() {
        final CameraUtil cameraUtil = CameraUtil.getInstance();
        ActionSheetDialog photoUpload = new ActionSheetDialog(this).builder();
        photoUpload.setWhiteTitleColor();
        photoUpload.setTitle("请拍照");
        photoUpload.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.GREEN,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        cameraUtil.setRequestId(10023)
                                .setOutImageUri(Uri.fromFile(new File(tempFilePath)))
                                .takePhotoFromActivity(OfficeUserActivity.this);

                    }
                });
        photoUpload.show();
    }

    /**
     * When there is no network, only a warning is shown; hasUpload stays false, so the next submit
     * tries the upload again.
     */
    private void uploadPhotoTask(final boolean isSubmit) {
        if (!CommonUtil.isNetworkAvailable(this)) {
            T.showShort(this, this.getResources().getString(R.string.net_warning));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", new CargoUser(this).getPhoneNumber());
            params.put("name", "IndustryPhoto");
            params.put("ext", "jpg");
            params.put("usertype", 1);
            params.put("source", "IndustryPhoto");
            params.put("file", new File(tempFilePath));
            // Sends a multipart upload of tempFilePath together with the phone number and fixed
            // name, source and type fields.
            NetRequestHelper.getInstance().uploadPhoto(params, ServerUrl.getUploadUrl(), new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    showCircleProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dismissCircleProgressDialog();
                    if (responseInfo != null) {
                        CommonBean response = JsonUtil.fromJson(responseInfo.result, CommonBean.class);
                        if (response != null) {
                            // The uploaded image URL is read from the ErrMsg field. Setting
                            // hasUpload makes later saves skip the upload and makes taps on the
                            // image open it.
                            imageUrl = response.ErrMsg;
                            hasUpload = true;
                            if (isSubmit) {
                                requestSaveData();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissCircleProgressDialog();
                    // A background upload after capture fails without any message; only an upload
                    // started by submit shows a retry toast.
                    if (isSubmit) {
                        showShortToast("上传照片失败,请重试");
                    }
                }
            });
        }
    }
}
