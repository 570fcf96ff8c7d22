/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler), not the real library: one running
 * request. It is sent with HttpURLConnection on a background thread and reports to its
 * RequestCallBack on the main thread (a Handler on the main Looper). cancel() stops it; then only
 * onCancelled is reported.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one request on a pool of three daemon threads that all handlers share, and the constructor
 * itself queues it right after posting onStart. execute appends the query string, sends the
 * headers and, for POST only, a body (the entity, else multipart when a parameter is a File, else
 * a form), then reads the answer into the download file when one is set and the status is below
 * 300, else into text. For a status of 300 or more it reports onFailure with that status and
 * reason. Progress goes through loading, which skips unknown lengths. Final reports go through
 * deliver, which sets finished on the main thread, so at most one of onSuccess, onFailure or
 * onCancelled runs. The cancelled flag is checked after each read chunk and before reporting, and
 * cancel(true) disconnects an open connection.
 */
public class HttpHandler<T> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    private final RequestParams params;
    private final String downloadTarget;
    private final int timeout;
    private final String charset;
    private final String userAgent;
    private final RequestCallBack<T> callBack;

    private volatile boolean cancelled;
    private volatile boolean finished;
    private volatile HttpURLConnection connection;

    /**
     * Starts the request. downloadTarget, when not null, is the file the body is written to (the
     * result is then that File); otherwise the result is the body text in the given charset.
     */
    public HttpHandler(String method, String url, RequestParams params, String downloadTarget,
                       int timeout, String charset, String userAgent, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.downloadTarget = downloadTarget;
        this.timeout = timeout;
        this.charset = charset != null ? charset : "UTF-8";
        this.userAgent = userAgent;
        this.callBack = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && HttpHandler.this.callBack != null) {
                    HttpHandler.this.callBack.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /** Stops the request; returns false if it had already finished. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished || cancelled) {
            return false;
        }
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null && mayInterruptIfRunning) {
            conn.disconnect();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCancelled();
                }
            }
        });
        return true;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void execute() {
        if (cancelled) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl()).openConnection();
            connection = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            for (String[] h : params.headers) {
                conn.addRequestProperty(h[0], h[1]);
            }
            if ("POST".equals(method)) {
                writeBody(conn);
            }
            int status = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            long total = conn.getContentLength();
            final Object result;
            if (downloadTarget != null && status < 300) {
                result = readToFile(in, total);
            } else {
                result = readText(in, total);
            }
            conn.disconnect();
            if (cancelled) {
                return;
            }
            if (status < 300) {
                BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, reason);
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() == null) {
                        continue;
                    }
                    for (String v : e.getValue()) {
                        response.addHeader(e.getKey(), v);
                    }
                }
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>(response, (T) result, false);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info);
                    }
                });
            } else {
                final HttpException error = new HttpException(status, reason);
                final String msg = reason;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, msg);
                    }
                });
            }
        } catch (final IOException e) {
            if (cancelled) {
                return;
            }
            final HttpException error = new HttpException(e);
            deliver(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            connection = null;
        }
    }

    /** Posts a final report, unless the request was cancelled meanwhile. */
    private void deliver(final Runnable report) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                finished = true;
                if (callBack != null) {
                    report.run();
                }
            }
        });
    }

    private void loading(final long total, final long current, final boolean uploading) {
        if (total <= 0 || callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !finished) {
                    callBack.onLoading(total, current, uploading);
                }
            }
        });
    }

    private String fullUrl() throws UnsupportedEncodingException {
        if (params.queryStringParams.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        boolean first = true;
        for (String[] p : params.queryStringParams) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private boolean hasHeader(String name) {
        for (String[] h : params.headers) {
            if (h[0].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        HttpEntity entity = params.bodyEntity;
        if (entity != null) {
            Header type = entity.getContentType();
            if (type != null && !hasHeader("Content-Type")) {
                conn.setRequestProperty("Content-Type", type.getValue());
            }
            // The entity's content encoding travels as a header of its own, as Apache's client sends it.
            Header encoding = entity.getContentEncoding();
            if (encoding != null && !hasHeader("Content-Encoding")) {
                String present = conn.getRequestProperty(encoding.getName());
                if (present == null || !present.equals(encoding.getValue())) {
                    conn.addRequestProperty(encoding.getName(), encoding.getValue());
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            writeAll(conn, body.toByteArray());
            return;
        }
        boolean multipart = false;
        for (Object[] p : params.bodyParams) {
            if (p[1] instanceof File) {
                multipart = true;
            }
        }
        if (multipart) {
            writeMultipart(conn);
            return;
        }
        StringBuilder form = new StringBuilder();
        for (Object[] p : params.bodyParams) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], "UTF-8"));
        }
        if (!params.bodyParams.isEmpty() && !hasHeader("Content-Type")) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        writeAll(conn, form.toString().getBytes("UTF-8"));
    }

    private void writeAll(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            int done = 0;
            while (done < body.length) {
                int n = Math.min(8192, body.length - done);
                out.write(body, done, n);
                done += n;
                loading(body.length, done, true);
            }
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----xutils" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object[] p : params.bodyParams) {
            String name = (String) p[0];
            body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (p[1] instanceof File) {
                File file = (File) p[1];
                body.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes("UTF-8"));
                body.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
            } else {
                body.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes("UTF-8"));
                body.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n".getBytes("UTF-8"));
                body.write((p[1] == null ? "" : (String) p[1]).getBytes("UTF-8"));
            }
            body.write("\r\n".getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        writeAll(conn, body.toByteArray());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private String readText(InputStream in, long total) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            long current = 0;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                loading(total, current, false);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), charset);
    }

    private File readToFile(InputStream in, long total) throws IOException {
        File target = new File(downloadTarget);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            long current = 0;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                loading(total, current, false);
            }
        } finally {
            out.close();
            in.close();
        }
        return target;
    }
}
