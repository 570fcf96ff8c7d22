package cn.ixnevex.common.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程里下载，RequestCallBack 的回调都在主线程（onStart、onLoading、onSuccess 或 onFailure）。
 */
public class HttpUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 把url下载到target。
     *
     * @param autoResume 目标文件已有内容时从断点继续下载；服务器不支持Range时重新下载
     * @param autoRename 响应头里带了文件名时，下载完后把文件改成这个名字（同一目录）
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doDownload(url, target, autoResume, autoRename, callBack);
            }
        }, "HttpUtils-download").start();
    }

    private void doDownload(String url, String target, boolean autoResume, boolean autoRename,
                            final RequestCallBack<File> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File file = new File(target);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(co.braderia.common.url.ServerUrl.route(url)).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                // 文件已经下载完整
                success(callBack, file);
                return;
            }
            if (code >= 300) {
                failure(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
                return;
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = conn.getContentLength();
            final long total = length < 0 ? -1 : length + current;
            in = conn.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8 * 1024];
            int len;
            long lastPost = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 200) {
                    lastPost = now;
                    final long loaded = current;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, loaded, false);
                        }
                    });
                }
            }
            out.flush();
            out.close();
            out = null;
            if (autoRename) {
                String name = getFileName(conn.getHeaderField("Content-Disposition"));
                if (!TextUtils.isEmpty(name)) {
                    File renamed = new File(file.getParentFile(), name);
                    if (renamed.exists()) {
                        renamed.delete();
                    }
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            success(callBack, file);
        } catch (IOException e) {
            failure(callBack, new HttpException(e), e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Content-Disposition: attachment; filename="a.apk" 中的 a.apk；没有时为null
     */
    private static String getFileName(String disposition) {
        if (TextUtils.isEmpty(disposition)) {
            return null;
        }
        for (String part : disposition.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("filename=")) {
                String name = p.substring("filename=".length()).trim();
                if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
                    name = name.substring(1, name.length() - 1);
                }
                return new File(name).getName();
            }
        }
        return null;
    }

    private static void success(final RequestCallBack<File> callBack, final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<File>(null, file, false));
            }
        });
    }

    private static void failure(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
