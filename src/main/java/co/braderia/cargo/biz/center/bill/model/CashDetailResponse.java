/*
 * Models the cash-progress payload: optional apply, process and complete stage entries plus the
 * payout account, with status codes listed in CashStatus. The stage and account classes are
 * non-static inner classes, so each instance is tied to an enclosing instance, and every level
 * implements Serializable. The screen reading this treats each stage as optional and checks each
 * for null.
 */
package co.braderia.cargo.biz.center.bill.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class CashDetailResponse extends CommonBean implements Serializable{

    /**
     * Null when the server sends no data; the screen then shows the server's error message instead
     * of stage details.
     */
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Status codes carried by CashStatusEntity.Status; the screen compares the process stage
     * against Create, Half and Back and treats every other code alike.
     */
    public interface CashStatus{
        /**
         * Shown with the review image when seen on the process stage.
         */
        public static final int Create = 0;//新建
        /**
         * Grouped with Back: the screen shows the finish image and the remark if one is present.
         */
        public static final int Half = 1;
        /**
         * Falls into the screen's default branch and shows the pay image.
         */
        public static final int Dealed = 2;
        /**
         * Treated like Half, with the remark shown as the reason.
         */
        public static final int Back = 3;
        /**
         * Shown with the pay image, the same as Dealed.
         */
        public static final int Dealing = 4;

        /**
         * Not compared against by name on the screen, so it also lands in the pay-image branch.
         */
        public static final int Failed = 99;
    }

    /**
     * Holds the stage entries and the account; any of them may be null, and the screen fills only
     * the views for stages that are present.
     */
    public class DataEntity implements Serializable {
        /**
         * Middle stage; its Status picks the status image and its remark may be shown as a reason.
         */
        private CashStatusEntity Process;
        /**
         * Payout account whose DefaultBank decides how the account line is written.
         */
        private AccountEntity Account;
        /**
         * Final stage; when present it overrides the status image set by the earlier stages.
         */
        private CashStatusEntity Complete;
        /**
         * First stage; its StatusName also labels the amount line on the screen.
         */
        private CashStatusEntity Apply;

        public void setProcess(CashStatusEntity Process) {
            this.Process = Process;
        }

        public void setAccount(AccountEntity Account) {
            this.Account = Account;
        }

        public void setComplete(CashStatusEntity Complete) {
            this.Complete = Complete;
        }

        public void setApply(CashStatusEntity Apply) {
            this.Apply = Apply;
        }

        public CashStatusEntity getProcess() {
            return Process;
        }

        public AccountEntity getAccount() {
            return Account;
        }

        public CashStatusEntity getComplete() {
            return Complete;
        }

        public CashStatusEntity getApply() {
            return Apply;
        }

        /**
         * Payout account details; the screen reads DefaultBank, AliPay, BankName, BankCard,
         * RealName and Money.
         */
        public class AccountEntity implements Serializable {
            private String UserID;
            private int UserType;
            private String BankCard;
            private String BankName;
            private String RealName;
            private String TenPay;
            private String BaiDuPay;
            private String AliPay;
            private String Phone;
            /**
             * Whole-number amount, formatted by the screen before the yuan suffix is appended.
             */
            private int Money;
            private String Remark;
            private String CreateDate;
            private String LastUpdateDate;
            private String IDCard;
            private String Province;
            private String City;
            private String BranchName;
            /**
             * Compared against exactly "alipay" or "bank"; a different case or value leaves the
             * account line unset.
             */
            private String DefaultBank;
            /**
             * Field name with two leading underscores, kept as it stands so it lines up with the
             * matching key in the reply.
             */
            private String __type;

            public void setUserID(String UserID) {
                this.UserID = UserID;
            }

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public void setBankCard(String BankCard) {
                this.BankCard = BankCard;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public void setTenPay(String TenPay) {
                this.TenPay = TenPay;
            }

            public void setBaiDuPay(String BaiDuPay) {
                this.BaiDuPay = BaiDuPay;
            }

            public void setAliPay(String AliPay) {
                this.AliPay = AliPay;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public void setMoney(int Money) {
                this.Money = Money;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public void setLastUpdateDate(String LastUpdateDate) {
                this.LastUpdateDate = LastUpdateDate;
            }

            public void setIDCard(String IDCard) {
                this.IDCard = IDCard;
            }

            public void setProvince(String Province) {
                this.Province = Province;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public void setBranchName(String BranchName) {
                this.BranchName = BranchName;
            }

            public void setDefaultBank(String DefaultBank) {
                this.DefaultBank = DefaultBank;
            }

            public void set__type(String __type) {
                this.__type = __type;
            }

            public String getUserID() {
                return UserID;
            }

            public int getUserType() {
                return UserType;
            }

            public String getBankCard() {
                return BankCard;
            }

            public String getBankName() {
                return BankName;
            }

            public String getRealName() {
                return RealName;
            }

            public String getTenPay() {
                return TenPay;
            }

            public String getBaiDuPay() {
                return BaiDuPay;
            }

            public String getAliPay() {
                return AliPay;
            }

            public String getPhone() {
                return Phone;
            }

            public int getMoney() {
                return Money;
            }

            public String getRemark() {
                return Remark;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getLastUpdateDate() {
                return LastUpdateDate;
            }

            public String getIDCard() {
                return IDCard;
            }

            public String getProvince() {
                return Province;
            }

            public String getCity() {
                return City;
            }

            public String getBranchName() {
                return BranchName;
            }

            public String getDefaultBank() {
                return DefaultBank;
            }

            public String get__type() {
                return __type;
            }
        }

        /**
         * One stage of the withdrawal; the screen uses FinishTime, Status, StatusName and Remark.
         */
        public class CashStatusEntity implements Serializable {
            private String LogID;
            /**
             * Shown as plain text without reformatting, so it appears in whatever form the server
             * sends.
             */
            private String FinishTime;
            private String DealDate;
            /**
             * Compared against the CashStatus codes; an int field reads 0, which is Create, when
             * the value is not filled.
             */
            private int Status;
            private String StatusName;
            /**
             * Shown as the reason only on the process stage and only for Half or Back.
             */
            private String Remark;

            public void setLogID(String LogID) {
                this.LogID = LogID;
            }

            public void setFinishTime(String FinishTime) {
                this.FinishTime = FinishTime;
            }

            public void setDealDate(String DealDate) {
                this.DealDate = DealDate;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setStatusName(String StatusName) {
                this.StatusName = StatusName;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getLogID() {
                return LogID;
            }

            public String getFinishTime() {
                return FinishTime;
            }

            public String getDealDate() {
                return DealDate;
            }

            public int getStatus() {
                return Status;
            }

            public String getStatusName() {
                return StatusName;
            }

            public String getRemark() {
                return Remark;
            }
        }
    }
}
