/*
 * Fixes the app's folder paths on external storage and creates the app folder on demand. It also
 * checks that storage is mounted and opens the system installer for an APK file. The paths are
 * computed once, when the class loads.
 */
package co.braderia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用在存储卡上的目录，以分隔符结尾
     */
    private static final String APP_FOLDER = Environment.getExternalStorageDirectory()
            + File.separator + "Cargo" + File.separator;

    /**
     * 缓存目录（启动图等），不以分隔符结尾
     */
    public static final String CACHE_PATH = APP_FOLDER + "cache";

    /**
     * 下载的网页包目录，以分隔符结尾，后面直接接包名
     */
    public static final String HTML_PATH = APP_FOLDER + "html" + File.separator;

    /**
     * 头像照片的临时文件
     */
    public static final String AvatarFilePath = APP_FOLDER + "avatar_photo.jpg";

    /**
     * 存储卡是否可用（已挂载）
     */
    public static boolean isSDCardReady() {
        // Only the fully mounted state counts; storage mounted read-only reports a different
        // state, so this returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用目录，不存在时创建；以分隔符结尾
     */
    public static String getAppFolderPath() {
        File folder = new File(APP_FOLDER);
        if (!folder.exists()) {
            // mkdirs also creates missing parent folders; the path is returned whatever mkdirs
            // reports.
            folder.mkdirs();
        }
        return APP_FOLDER;
    }

    /**
     * 安装apk文件
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
