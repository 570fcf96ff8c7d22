/*
 * Stand-in for org.scribe.builder.api.YihaohuocheApi of this app's modified scribe, not the real
 * library: the OAuth 1.0a provider of the app's web API, on scribe 1.3.7. Timestamps and nonces are
 * scribe's own; signatures are scribe's own HMAC-SHA1, where a missing (null) token secret counts
 * as empty, as OAuth 1.0 signs requests without a token. Its service (an OAuth10aServiceImpl) also
 * does getAuthrization and signs a request with a null token as one without a token.
 *
 * The code names no token endpoints and nothing in the app runs the token exchange; the endpoints
 * below are on this machine.
 */
package org.scribe.builder.api;

import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthConfig;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuth10aServiceImpl;
import org.scribe.oauth.OAuthService;
import org.scribe.services.HMACSha1SignatureService;
import org.scribe.services.SignatureService;
import org.scribe.utils.OAuthEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YihaohuocheApi extends DefaultApi10a {

    private static final String OAUTH_BASE = "http://localhost/OAuth/";

    public YihaohuocheApi() {
    }

    @Override
    public String getRequestTokenEndpoint() {
        return OAUTH_BASE + "RequestToken";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return OAUTH_BASE + "AccessToken";
    }

    @Override
    public String getAuthorizationUrl(Token requestToken) {
        return OAUTH_BASE + "Authorize?oauth_token=" + OAuthEncoder.encode(requestToken.getToken());
    }

    @Override
    public SignatureService getSignatureService() {
        final SignatureService hmacSha1 = new HMACSha1SignatureService();
        return new SignatureService() {
            @Override
            public String getSignature(String baseString, String apiSecret, String tokenSecret) {
                return hmacSha1.getSignature(baseString, apiSecret, tokenSecret == null ? "" : tokenSecret);
            }

            @Override
            public String getSignatureMethod() {
                return hmacSha1.getSignatureMethod();
            }
        };
    }

    @Override
    public OAuthService createService(OAuthConfig config) {
        return new Service(this, config);
    }

    private static final class Service extends OAuth10aServiceImpl {
        private static final Pattern VERIFIER = Pattern.compile("oauth_verifier=([^&]+)");

        private final YihaohuocheApi api;

        Service(YihaohuocheApi api, OAuthConfig config) {
            super(api, config);
            this.api = api;
        }

        @Override
        public void signRequest(Token token, OAuthRequest request) {
            super.signRequest(token != null ? token : Token.empty(), request);
        }

        /**
         * POSTs the user's phone number, password and user type, signed with the request token, to
         * the authorization URL; the answer carries oauth_verifier=... .
         */
        @Override
        public Verifier getAuthrization(Token requestToken, UserInfo userInfo) {
            OAuthRequest request = new OAuthRequest(Verb.POST, api.getAuthorizationUrl(requestToken));
            request.addBodyParameter("phonenumber", userInfo.getPhoneNumber());
            request.addBodyParameter("password", userInfo.getPassword());
            request.addBodyParameter("usertype", userInfo.getUserType());
            signRequest(requestToken, request);
            Response response = request.send();
            String body = response.getBody();
            Matcher m = VERIFIER.matcher(body == null ? "" : body);
            if (!response.isSuccessful() || !m.find()) {
                throw new OAuthException("No oauth_verifier in the authorization answer: '" + body + "'");
            }
            return new Verifier(OAuthEncoder.decode(m.group(1)));
        }
    }
}
