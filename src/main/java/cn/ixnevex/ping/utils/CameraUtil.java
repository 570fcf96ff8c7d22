package cn.ixnevex.ping.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照和选图：先 setRequestId / setOutImageUri，再 takePhotoFromActivity 或 goAlbumViewActivity，
 * 结果在调用界面的 onActivityResult 里按 requestId 收到。
 */
public class CameraUtil {

    private static CameraUtil instance;

    private int requestId;
    private Uri outImageUri;

    public static CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    public CameraUtil setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * 相机把照片写到这个Uri
     */
    public CameraUtil setOutImageUri(Uri outImageUri) {
        this.outImageUri = outImageUri;
        return this;
    }

    /**
     * 调用系统相机拍照，照片写到 outImageUri
     */
    public void takePhotoFromActivity(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (outImageUri != null) {
            if ("file".equals(outImageUri.getScheme())) {
                File parent = new File(outImageUri.getPath()).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
        }
        ((Activity) context).startActivityForResult(intent, requestId);
    }

    /**
     * 打开相册选图，选中的图片在返回的 Intent.getData() 里
     */
    public void goAlbumViewActivity(Context context) {
        co.braderia.util.CameraUtil.gotoAlbumView((Activity) context, requestId);
    }

    /**
     * 相册返回的Uri对应的文件路径
     */
    public static String getSelectPicPath(Context context, Uri uri) {
        return co.braderia.util.CameraUtil.getImagePathFromURI(context, uri);
    }
}
