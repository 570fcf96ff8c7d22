/*
 * Sends a GET with a 10 s connect timeout and a 30 s read timeout, following redirects.
 */
package co.braderia.shared;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * GET请求，返回响应内容的输入流（由调用者关闭）；HTTP状态不是200时抛出IOException
     */
    public static InputStream doGet(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setInstanceFollowRedirects(true);
        // getResponseCode sends the request and waits for the reply. Any code but 200, other 2xx
        // codes included, disconnects and throws with the code and URL in the message.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        // The connection stays open so the caller can read from the returned stream.
        return conn.getInputStream();
    }
}
