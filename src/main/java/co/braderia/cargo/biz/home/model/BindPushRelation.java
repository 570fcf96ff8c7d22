/*
 * Holder for the fields of a push-binding relation: a device type and push user type as ints, and
 * user, device, channel and client identifiers as strings, each with a plain getter and setter.
 * PushModel places an instance under the key "bpr" and serializes it to JSON.
 */
package co.braderia.cargo.biz.home.model;

public class BindPushRelation {
    /**
     * DeviceType : 0
     * JGClientID :
     * PushUserType : 0
     * UserID :
     * DeviceTag :
     * ChannelType :
     * GTClientID :
     */
    private int DeviceType;
    private String JGClientID;
    private int PushUserType;
    private String UserID;
    private String DeviceTag;
    private String ChannelType;
    private String GTClientID;

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getJGClientID() {
        return JGClientID;
    }

    public void setJGClientID(String JGClientID) {
        this.JGClientID = JGClientID;
    }

    public int getPushUserType() {
        return PushUserType;
    }

    public void setPushUserType(int PushUserType) {
        this.PushUserType = PushUserType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getDeviceTag() {
        return DeviceTag;
    }

    public void setDeviceTag(String DeviceTag) {
        this.DeviceTag = DeviceTag;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String ChannelType) {
        this.ChannelType = ChannelType;
    }

    public String getGTClientID() {
        return GTClientID;
    }

    public void setGTClientID(String GTClientID) {
        this.GTClientID = GTClientID;
    }

    /**
     * Channel codes whose values are the strings "0" to "3"; getValue returns that string, which
     * matches the String type of ChannelType, so setChannelType(channel.getValue()) stores a
     * channel.
     */
    public enum PushChannelType {
        BaiDu("0"),
        JiGuang("1"),
        Inner("2"),
        Other("3");

        private final String value;

        /**
         * Enum constructors are implicitly private; the modifier changes nothing.
         */
        private PushChannelType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
