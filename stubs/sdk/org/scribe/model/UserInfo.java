/*
 * Stand-in for org.scribe.model.UserInfo of this app's modified scribe, not the real library: the
 * credentials OAuthService.getAuthrization authorizes a request token with.
 */
package org.scribe.model;

public class UserInfo {

    private final String phoneNumber;
    private final String password;
    private final String userType;

    public UserInfo(String phoneNumber, String password, String userType) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.userType = userType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getUserType() {
        return userType;
    }
}
