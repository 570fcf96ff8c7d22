package co.braderia.Utils;

import android.content.Context;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.R;
import co.braderia.model.CityJson;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {

    /**
     * 把输入流写进文件（覆盖），写完关闭两端；成功为true
     */
    public static boolean writeFile(String filePath, InputStream in) {
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读出 res/raw/region.json 里的省市列表；读不出或不是省市数组时为空列表
     */
    public static ArrayList<CityJson> readJson(Context context) {
        ArrayList<CityJson> list = null;
        InputStream is = context.getResources().openRawResource(R.raw.region);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            list = JsonUtil.fromJson(out.toString("UTF-8"), new TypeToken<ArrayList<CityJson>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return list == null ? new ArrayList<CityJson>() : list;
    }
}
