/*
 * Holds one page of rating results together with paging counts, an error code and message, and the
 * latest rating value, and getData yields the entries that RateAdapter turns into rows. The fields
 * are plain private values with getter and setter pairs, and RateEntity sits inside as a
 * non-static class.
 */
package co.braderia.cargo.biz.home.Fragments.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class RateContentResponse implements Serializable {
    /**
     * 最新评分
     */
    private String NewRateing;

    /**
     * The paging figures are stored exactly as set, and nothing here checks them against each
     * other or against the size of Data.
     */
    private int PageCount;

    /**
     * ErrCode and ErrMsg are kept side by side as given, and this class does not act on either of
     * them.
     */
    private int ErrCode;

    private int RecordCount;

    private int PageSize;

    private String ErrMsg;
     public String getNewRateing() {
        return NewRateing;
    }

    public void setNewRateing(String NewRateing) {
        this.NewRateing = NewRateing;
    }



     public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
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



     public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }



     public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    /**
     * Stays null until setData is called; RateAdapter counts a null list as zero rows, and its own
     * setData keeps the old list when handed null or an empty one.
     */
    private  ArrayList<RateEntity> Data;

     public ArrayList<RateEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<RateEntity> Data) {
        this.Data = Data;
    }

    /**
     * As a non-static inner class, each RateEntity holds a reference to an enclosing
     * RateContentResponse and can only be built through one, and serializing an entry also
     * serializes that enclosing object.
     */
    public class RateEntity implements Serializable {
        /**
         * 电话号码
         */
        private String PhoneNumber;
        /**
         * 评价类型 0表示好评，1表示中评，2表示差评
         */
        private int RateType;
        /**
         * 评价内容
         */
        private String RateContent;
        /**
         * 创建时间
         */
        private String CreateDate;

         public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }



         /**
          * Returns the raw code with no range check, and RateAdapter fills a row only for 0, 1 and
          * 2.
          */
         public int getRateType() {
            return RateType;
        }

        public void setRateType(int RateType) {
            this.RateType = RateType;
        }



         public String getRateContent() {
            return RateContent;
        }

        public void setRateContent(String RateContent) {
            this.RateContent = RateContent;
        }



         public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

    }
}
