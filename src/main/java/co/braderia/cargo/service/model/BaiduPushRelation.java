/*
 * Serializable data holder for one device's push registration: device user id, channel id, owning
 * user id, tag and two int kinds. Each field is public and also has a getter/setter pair, so both
 * paths read and write the same value. BDBuilder.CreateBaiDuRelation wraps an instance under "bpr"
 * when building JSON.
 */
package co.braderia.cargo.service.model;

import java.io.Serializable;

public class BaiduPushRelation implements Serializable {

    public String DeviceUserID;
    public String DeviceChannelID;
    /**
     * Starts at 2 and keeps that value unless a setter or a direct write replaces it before
     * serialization.
     */
    public int PushUserType = 2;
    public String UserID;
    public String DeviceTag;
    /**
     * Starts at 1; as with PushUserType, this default is what gets serialized if nothing
     * overwrites it.
     */
    public int DeviceType = 1;

    public String getDeviceUserID() {
        return DeviceUserID;
    }

    public void setDeviceUserID(String deviceUserID) {
        DeviceUserID = deviceUserID;
    }

    public String getDeviceChannelID() {
        return DeviceChannelID;
    }

    public void setDeviceChannelID(String deviceChannelID) {
        DeviceChannelID = deviceChannelID;
    }

    public int getPushUserType() {
        return PushUserType;
    }

    public void setPushUserType(int pushUserType) {
        PushUserType = pushUserType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getDeviceTag() {
        return DeviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        DeviceTag = deviceTag;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
