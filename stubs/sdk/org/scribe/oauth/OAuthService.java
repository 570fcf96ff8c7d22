/*
 * Stand-in for org.scribe.oauth.OAuthService as this app's modified scribe has it, not the real
 * library: scribe 1.3.7's interface (served, on the class path) with one more method,
 * getAuthrization (sic), which the app calls. This copy replaces the jar's: stubs/sdk is compiled
 * into target/classes, which comes before the scribe jar on the class path. Only
 * YihaohuocheApi's service implements getAuthrization; scribe's own services don't have it.
 */
package org.scribe.oauth;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verifier;

public interface OAuthService {

    Token getRequestToken();

    Token getAccessToken(Token requestToken, Verifier verifier);

    void signRequest(Token accessToken, OAuthRequest request);

    String getVersion();

    String getAuthorizationUrl(Token requestToken);

    /** Authorizes the request token for the user's credentials and returns the verifier. */
    Verifier getAuthrization(Token requestToken, UserInfo userInfo);
}
