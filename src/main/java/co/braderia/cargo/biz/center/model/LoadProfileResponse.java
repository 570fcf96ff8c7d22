/*
 * Wraps a UserProfileResponse under d; both accessors return false or null when d is missing,
 * rather than throwing.
 */
package co.braderia.cargo.biz.center.model;

public class LoadProfileResponse {

    public UserProfileResponse d;

    public boolean isSuccess() {
        return d != null ? d.isSuccess() : false;
    }

    public UserProfileResponse.UserDetails getData() {
        return d != null ? d.Data : null;
    }
}
