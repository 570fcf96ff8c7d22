/*
 * Serializable response holding an error code, an error message, a record count and a list of
 * invited-person records. The list uses the nested InvitationPersonBean, not the top-level class
 * of the same name.
 */
package co.braderia.my_account.bean;

import java.io.Serializable;
import java.util.List;

public class InvitePersionResponse implements Serializable {

    protected int ErrCode;
    protected int RecordCount;
    protected String ErrMsg;
    protected List<InvitationPersonBean> Data;

    /**
     * A zero ErrCode means success; an unset code is also 0, so a freshly created object reports
     * success.
     */
    public boolean isSuccess() {
        return ErrCode == 0;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public List<InvitationPersonBean> getData() {
        return Data;
    }

    public void setData(List<InvitationPersonBean> Data) {
        this.Data = Data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class InvitationPersonBean implements Serializable {
        public String PhoneNumber;
        public String Prize;
        public boolean Actived;
        public String Remark;
        public String CreateDate;
        public int UserType;
    }
}
