/*
 * Builds OAuth 1.0 Authorization header values for POST requests and computes MD5 hex digests.
 * extractOAuthHeader assembles the oauth_* parameters by hand, merges them with the JSON body
 * parameters into a base string through baseStringExtract, getSortedAndEncodedParams and
 * getSanitizedUrl, signs it, and renders the header. getOAuthSignature and getLocalOAuthHeader
 * instead let a scribe OAuthService sign an OAuthRequest and read back its Authorization header.
 * getOAuthHeader runs the token exchange on its own thread and hands the access token, as JSON, to
 * an IOAuthCallBack.
 */
package cn.ixnevex.common.http;

import cn.Environment;
import cn.ixnevex.ping.utils.JsonUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.YihaohuocheApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.ParameterList;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

public class OAuthUtils {

    /**
     * Base-string layout: the encoded verb, the encoded URL and the encoded parameters, joined by
     * ampersands.
     */
    private static final String AMPERSAND_SEPARATED_STRING = "%s&%s&%s";
    private static final String PREAMBLE = "OAuth ";

    private static final String NETWORK_NAME = "Ixnevex";
    private static final String Test_API_KEY = "TEST_API_KEY_PLACEHOLDER";
    private static final String Test_API_Secret = "TEST_API_SECRET_PLACEHOLDER";
    private static final String Scope = "email offline_access";
    private static final String CallBack = "oob";
    private static final String Cargo_Prod_API_KEY = "CARGO_PROD_API_KEY_PLACEHOLDER";
    private static final String Truck_Prod_API_KEY = "TRUCK_PROD_API_KEY_PLACEHOLDER";
    private static final String PARAM_SEPARATOR = ", ";
    private static final String Truck_Prod_API_Secret = "TRUCK_PROD_API_SECRET_PLACEHOLDER";
    private static final String Cargo_Prod_API_Secret = "CARGO_PROD_API_SECRET_PLACEHOLDER";
    public static final int ESTIMATED_PARAM_LENGTH = 20;

    /**
     * Passed to signRequest in getOAuthSignature, which signs without any access token.
     */
    private static final Token EMPTY_TOKEN = null;

    public static String getOAuthSignature(String jsonParams, String requestURL) {
        OAuthService service = new ServiceBuilder()
                .provider(YihaohuocheApi.class)
                .apiKey(Test_API_KEY)
                .apiSecret(Test_API_Secret)
                .callback(CallBack)
                .build();
        OAuthRequest request = new OAuthRequest(Verb.POST, requestURL);
        // Body parameters come from a JSON object, and each value is turned into a string by
        // JsonUtil.paramValue2String because body parameters are strings.
        Map<String, Object> paramMap = JsonUtil.fromJson(jsonParams, Map.class);
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            request.addBodyParameter(entry.getKey(), JsonUtil.paramValue2String(entry.getValue()));
        }
        service.signRequest(EMPTY_TOKEN, request);
        // Signing only adds the header to the request object; nothing is sent, and just the header
        // value is returned.
        return request.getHeaders().get("Authorization");
    }

    public static String extractOAuthHeader(String jsonParams, String requestURL) {
        Map<String, String> extractOAuthParamsMap = new HashMap<String, String>();
        YihaohuocheApi ixnevexApi = new YihaohuocheApi();
        // The timestamp, nonce and signature method all come from the same YihaohuocheApi instance
        // whose signature service later signs the base string.
        extractOAuthParamsMap.put("oauth_timestamp", ixnevexApi.getTimestampService().getTimestampInSeconds());
        extractOAuthParamsMap.put("oauth_nonce", ixnevexApi.getTimestampService().getNonce());
        // Key choice: Environment.Config 0 gives the test key; otherwise Client_Type 0 gives the
        // truck production key and any other value the cargo one. The secret passed to
        // getSignature follows the same rule, so the two must be changed together.
        extractOAuthParamsMap.put("oauth_consumer_key",
                (Environment.Config == 0 ? Test_API_KEY :
                        Environment.Client_Type == 0 ? Truck_Prod_API_KEY : Cargo_Prod_API_KEY));
        extractOAuthParamsMap.put("oauth_signature_method", ixnevexApi.getSignatureService().getSignatureMethod());
        extractOAuthParamsMap.put("oauth_version", "1.0");
        Map<String, Object> paramMap = JsonUtil.fromJson(jsonParams, Map.class);
        Map<String, String> justForEncryptParamMap = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            justForEncryptParamMap.put(entry.getKey(), JsonUtil.paramValue2String(entry.getValue()));
        }
        // oauth_signature is not in the map yet, because the OAuth base string covers every oauth
        // parameter except the signature itself.
        String encryptedString = baseStringExtract(requestURL, extractOAuthParamsMap, justForEncryptParamMap);
        String signature = ixnevexApi.getSignatureService().getSignature(encryptedString,
                Environment.Config == 0 ? Test_API_Secret :
                        (Environment.Client_Type == 0 ? Truck_Prod_API_Secret : Cargo_Prod_API_Secret),
                null);
        extractOAuthParamsMap.put("oauth_signature", signature);
        // The capacity is only an estimate: six entries times 20 gives 120 characters, and the
        // builder grows past that as needed.
        StringBuilder sb = new StringBuilder(extractOAuthParamsMap.size() * ESTIMATED_PARAM_LENGTH);
        sb.append(PREAMBLE);
        for (Map.Entry<String, String> entry : extractOAuthParamsMap.entrySet()) {
            // The length exceeds the preamble only after the first pair is written, so the
            // separator goes between pairs and never before the first. Pair order follows HashMap
            // iteration, which has no set order; OAuth header parameters need no particular order.
            if (sb.length() > PREAMBLE.length()) {
                sb.append(PARAM_SEPARATOR);
            }
            // Each value is percent-encoded and quoted, e.g. oauth_version="1.0".
            sb.append(String.format("%s=\"%s\"", entry.getKey(), OAuthEncoder.encode(entry.getValue())));
        }
        return sb.toString();
    }



    private static String baseStringExtract(String requestURL, Map<String, String> extractOAuthParamsMap, Map<String, String> justForEncryptParamMap) {
        final String verb = OAuthEncoder.encode(HttpRequest.HttpMethod.POST.toString());
        final String url = OAuthEncoder.encode(getSanitizedUrl(requestURL));
        final String params = getSortedAndEncodedParams(extractOAuthParamsMap, justForEncryptParamMap);
        return String.format(AMPERSAND_SEPARATED_STRING, verb, url, params);
    }

    /**
     * Body and oauth parameters are merged into one list and sorted together, as the base string
     * needs a single sorted parameter set.
     */
    private static String getSortedAndEncodedParams(Map<String, String> extractOAuthParamsMap, Map<String, String> justForEncryptParamMap) {
        final ParameterList params = new ParameterList();
        params.addAll(new ParameterList(justForEncryptParamMap));
        params.addAll(new ParameterList(extractOAuthParamsMap));
        return params.sort().asOauthBaseString();
    }

    public static String getSanitizedUrl(String url) {
        // 端口号:80 或者:443是默认的端口号，需要删除掉；查询参数也一并去掉
        if (url.startsWith("http://") && (url.endsWith(":80") || url.contains(":80/"))) {
            return url.replaceAll("\\?.*", "").replaceAll(":80", "");
        } else if (url.startsWith("https://") && (url.endsWith(":443") || url.contains(":443/"))) {
            return url.replaceAll("\\?.*", "").replaceAll(":443", "");
        } else {
            return url.replaceAll("\\?.*", "");
        }
    }



    /**
     * Runs the request-token, authorization and access-token exchange on a new thread. The
     * callback is therefore invoked on that worker thread, not the caller's, with onFailed when the
     * exchange fails.
     */
    public static void getOAuthHeader(final IOAuthCallBack iOAuthCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OAuthService service = new ServiceBuilder()
                            .provider(YihaohuocheApi.class)
                            .apiKey(Test_API_KEY)
                            .apiSecret(Test_API_Secret)
                            .scope(Scope)
                            .callback(CallBack)
                            .build();
                    // The order is fixed: the request token feeds the authorization call, which
                    // yields the verifier, and both are needed for the access-token call.
                    Token requestToken = service.getRequestToken();
                    // Authorization uses fixed user info rather than anything from the caller.
                    Verifier verifier = service.getAuthrization(requestToken, new UserInfo(
                            "13800000000",
                            "PASSWORD_PLACEHOLDER",
                            "1"));
                    Token accessToken = service.getAccessToken(requestToken, verifier);
                    OAuthRequest request = new OAuthRequest(Verb.POST, "");
                    service.signRequest(accessToken, request);
                    // The callback receives the access token serialized by Gson.
                    iOAuthCallBack.getIOAuthCallBack(new Gson().toJson(accessToken));
                } catch (RuntimeException e) {
                    // Only RuntimeException reaches here; an Error thrown above would end the
                    // thread with neither callback method called.
                    iOAuthCallBack.onFailed();
                }
            }
        }).start();
    }

    /**
     * Signs locally with an access token obtained earlier. The request has an empty URL and is
     * never sent; only its Authorization header value is returned.
     */
    public static String getLocalOAuthHeader(Token accessToken, Map<String, String> bodyMap) {
        OAuthService service = new ServiceBuilder()
                .provider(YihaohuocheApi.class)
                .apiKey(Test_API_KEY)
                .apiSecret(Test_API_Secret)
                .scope(Scope)
                .callback(CallBack)
                .build();
        OAuthRequest request = new OAuthRequest(Verb.POST, "");
        for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
            request.addBodyParameter(entry.getKey(), entry.getValue());
        }
        service.signRequest(accessToken, request);
        return request.getHeaders().get("Authorization");
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, which is 32 characters, or null if MD5 is
     * unavailable.
     */
    public static String md5(String orgString) {
        MessageDigest md5 = null;
        String md5Code = null;

        try {
            md5 = MessageDigest.getInstance("MD5");

            byte[] array = md5.digest(orgString.getBytes(Charset.forName("UTF-8")));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps two with any
                // leading zero: byte 0x05 gives 105, then 05; byte -1 masks to 0xFF, giving 1ff,
                // then ff.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }

            md5Code = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Code;
    }

}
