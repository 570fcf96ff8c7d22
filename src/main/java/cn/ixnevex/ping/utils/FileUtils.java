package cn.ixnevex.ping.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 拍照等图片的存放目录，以分隔符结尾，后面直接接文件名
     */
    public static final String imageFolderPath = Environment.getExternalStorageDirectory()
            + File.separator + "Cargo" + File.separator + "image" + File.separator;
}
