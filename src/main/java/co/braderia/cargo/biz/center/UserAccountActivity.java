/*
 * Shows the signed-in user's avatar, name and phone, and lets the user replace the avatar. Tapping
 * the avatar row, or an avatar with no URL, opens an action sheet. Both the camera option (request
 * 10023) and the album option (request 10024) end up in tempFilePath. onActivityResult compresses
 * the picture into that same file and calls uploadPhotoTask. On success the returned URL replaces
 * imageUrl, stale cache entries are cleared, show redraws the avatar, and the URL is handed back
 * to the caller.
 */
package co.braderia.cargo.biz.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.utils.CameraUtil;
import cn.ixnevex.ping.utils.ImageUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.collectioinfo.BigPhotoActivity;
import co.braderia.common.url.ServerUrl;
import co.braderia.manager.UmengManager;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.FileUtils;
import co.braderia.view.CircleImageView;
import co.braderia.view.dialog.order.ActionSheetDialog;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private CircleImageView ivAvatar;
	private TextView tvUserName, tvUserPhone;
	private LinearLayout layoutAvatar;

	/**
	 * One file path serves as camera output, compression target, upload source and fallback
	 * display image, so every step reads and writes this same file.
	 */
	private final String tempFilePath = FileUtils.AvatarFilePath;
	/**
	 * Starts from the caller's "defaultUrl" extra and is replaced by the upload result. While it
	 * is empty, tapping the avatar opens the picker instead of the full-size viewer.
	 */
	private String imageUrl;// 头像图片

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_zhida_user_account;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		title_bar.setTitle("帐户信息");
		title_bar.showLeftNavBack();

		layoutAvatar = (LinearLayout) findViewById(R.id.layoutAvatar);
		ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
		tvUserPhone.setText(mCargoUser.getPhoneNumber());

		// 事件监听
		layoutAvatar.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
		tvUserName.setOnClickListener(this);

		imageUrl = getIntent().getStringExtra("defaultUrl");

		ImageHelper.getInstance().displayWithCache(ivAvatar, imageUrl);

		title_bar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	/**
	 * The name is set here rather than in initPageView so that a change made in EditNameActivity
	 * appears when the user returns to this screen.
	 */
	protected void onResume() {
		super.onResume();
		tvUserName.setText(mCargoUser.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAvatar:
			if (TextUtils.isEmpty(imageUrl))
				uploadPhoto();
			else {

				// The viewer gets the full-size URL by stripping the size suffixes, so
				// ".../a-small.jpg" becomes ".../a.jpg".
				startActivity(new Intent(this, BigPhotoActivity.class)
						.putExtra(
								"extra_data",
								imageUrl.replace("-small", "")
										.replace("-middle", "")));

				// Passing 0, 0 turns off the enter and exit animations for the viewer.
				overridePendingTransition(0, 0);

			}
			break;
		case R.id.layoutAvatar:
			UmengManager.umengSocialKeyEvent(this, "MineAccountInformationPic");
			uploadPhoto();
			break;
		case R.id.tvUserName:
			startActivity(EditNameActivity.callIntent(this));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture falls through and leaves the current avatar unchanged.
		if (resultCode == RESULT_OK) {
			String imagePath;
			switch (requestCode) {
			case 10023:
				// The camera already wrote the photo to tempFilePath through the output Uri, so
				// the photo is compressed in place.
				imagePath = ImageUtil.compressImage(tempFilePath, tempFilePath);
				// An empty path from compression means the picture could not be read, so no upload
				// is attempted.
				if (TextUtils.isEmpty(imagePath)) {
					showShortToast("获取照片失败，请重试");
					return;
				}
				uploadPhotoTask();
				break;
			case 10024:
				// The picked Uri is resolved to a file path, and a compressed copy is written into
				// tempFilePath so that the upload always reads the same file.
				Uri selectedImage = data.getData();
				imagePath = CameraUtil.getSelectPicPath(this, selectedImage);
				imagePath = ImageUtil.compressImage(imagePath, tempFilePath);
				if (TextUtils.isEmpty(imagePath)) {
					showShortToast("获取照片失败，请重试");
					return;
				}
				uploadPhotoTask();
				break;
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPhotoTask() {
		// Only the phone number and the file vary; name, ext, usertype and source are fixed
		// values.
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("phone", new CargoUser(this).getPhoneNumber());
		parms.put("name", "Cargohead");
		parms.put("ext", "jpg");
		parms.put("usertype", 1);
		parms.put("source", "修改");
		parms.put("file", new File(tempFilePath));
		NetRequestHelper.getInstance().uploadPhoto(parms,
				ServerUrl.getUploadUrl(), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showCircleProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissCircleProgressDialog();
						if (null != responseInfo
								&& !TextUtils.isEmpty(responseInfo.result)) {
							CommonBean commonBean = JsonUtil.fromJson(
									responseInfo.result, CommonBean.class);
							// The ErrMsg field carries the uploaded image URL. An empty or
							// unparsable response only dismisses the dialog, with no toast and no
							// result set.
							if (null != commonBean
									&& !TextUtils.isEmpty(commonBean.ErrMsg)) {
								imageUrl = commonBean.ErrMsg;
								if (!TextUtils.isEmpty(imageUrl)) {
									// The URL is normalised to the small variant, e.g.
									// "x-middle.jpg" becomes "x-small.jpg". Cache entries for the
									// small image, the full-size "x.jpg" and the local file are
									// then all cleared so the old avatar cannot be shown from
									// cache.
									imageUrl = imageUrl.replace("-middle",
											"-small");
									ImageHelper.getInstance().clearCache(
											imageUrl);
									ImageHelper
											.getInstance()
											.clearCache(
													imageUrl.replace("-small",
															""));
									ImageHelper.getInstance().clearCache(
											tempFilePath);
									show(imageUrl);
									showShortToast("上传照片成功");
									// The caller receives the new avatar URL under "_avatar" when
									// this activity finishes.
									setResult(
											RESULT_OK,
											new Intent().putExtra("_avatar",
													imageUrl));
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissCircleProgressDialog();
						showShortToast("上传照片失败");
					}
				});
	}

	/**
	 * 显示图片
	 * 
	 * @param defaultUrl
	 */
	private void show(final String defaultUrl) {
		// Loads the URL with the default cargo drawable as placeholder; if the load fails, the
		// local file that was just uploaded is shown instead.
		ImageHelper.getInstance().displayWithLoadCallBack(ivAvatar, defaultUrl,
				R.drawable.ic_default_cargo_new,
				new DefaultBitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadFailed(ImageView container, String uri,
							Drawable drawable) {
						ImageHelper.getInstance().displayWithCache(ivAvatar,
								tempFilePath);
					}

					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						super.onLoadCompleted(container, uri, bitmap, config,
								from);
						// A memory-cache hit is not used: that entry is evicted and the local
						// uploaded file is displayed. Only bitmaps loaded from disk or the network
						// are set directly.
						if (from == BitmapLoadFrom.MEMORY_CACHE) {
							ImageHelper.getInstance().clearCache(defaultUrl);
							ImageHelper.getInstance().displayWithCache(ivAvatar,
									tempFilePath);
						} else {
							ivAvatar.setImageBitmap(bitmap);
						}
					}
				});
	}

	/**
	 * Each sheet item sets the request code that onActivityResult switches on, and the same output
	 * Uri pointing at tempFilePath.
	 */
	private void uploadPhoto() {
		final CameraUtil cameraUtil = CameraUtil.getInstance();
		ActionSheetDialog photoUpload = new ActionSheetDialog(this)
				.style(R.style.ActionSheetDialogWithoutPadding)
				.background(R.color.activity_bg)
				.cancleTextColor(R.color.bg_color).builder();

		photoUpload.setWhiteTitleColor();
		photoUpload.addSheetItem("拍照",
				ActionSheetDialog.SheetItemColor.F3F3FE,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						UmengManager.umengSocialKeyEvent(UserAccountActivity.this ,
								"MineAccountInformationPicCamera");
						cameraUtil
								.setRequestId(10023)
								.setOutImageUri(
										Uri.fromFile(new File(tempFilePath)))
								.takePhotoFromActivity(
										UserAccountActivity.this);
					}
				});

		photoUpload
				.addSheetItem(
						"从相册选择照片",
						ActionSheetDialog.SheetItemColor.F3F3FE,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								UmengManager.umengSocialKeyEvent(UserAccountActivity.this,
										"MineAccountInformationPicCapture");
								cameraUtil
										.setRequestId(10024)
										.setOutImageUri(
												Uri.fromFile(new File(tempFilePath)))
										.goAlbumViewActivity(
												UserAccountActivity.this);
							}
						});
		photoUpload.show();
	}

}
