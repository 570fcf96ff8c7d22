package cn.ixnevex.ping.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import co.braderia.util.CameraUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 上传图片的最长边（像素）
     */
    private static final int MAX_SIZE = 1280;
    /**
     * 压缩后大约不超过的大小
     */
    private static final int MAX_KB = 300;

    /**
     * 把srcPath的图片缩小、转正后按JPEG压缩写到destPath（两者可以相同）。
     * 成功返回destPath，图片读不出或写不进时返回null。
     */
    public static String compressImage(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || !new File(srcPath).exists()) {
            return null;
        }
        Bitmap bitmap = CameraUtil.getBitmap(srcPath, MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_KB && quality > 30) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(dest);
            baos.writeTo(fos);
            fos.flush();
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
