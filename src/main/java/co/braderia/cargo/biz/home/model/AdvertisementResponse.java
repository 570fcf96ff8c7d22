/*
 * Advertisement payload built on CommonBean: a top-level index and type tag plus a list of ad
 * entries. Each entry carries schedule, state and audit fields and a list of banners. The types
 * are plain holders whose private fields are read and written only through paired getters and
 * setters, except the share fields on banners, which are public. Nothing here validates or derives
 * values, and dates stay as strings in whatever form they were set.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class AdvertisementResponse extends CommonBean {

    /**
     * Plain int written through setIndex; 0 until set.
     */
    private int Index;

    public void setIndex(int value) {
        this.Index = value;
    }

    public int getIndex() {
        return this.Index;
    }
    /**
     * Type tag kept as a string; DataEntity and BannersEntity each carry their own.
     */
    private String __type;
    /**
     * Ad entries; getData returns the same list object passed to setData, so changes through
     * either reference are shared.
     */
    private List<DataEntity> Data;

    public void set__type(String __type) {
        this.__type = __type;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public String get__type() {
        return __type;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * AdvertisementResponse and cannot be created without one.
     */
    public class DataEntity {
        private String __type;
        private String AdId;
        private String Name;
        private String AdKey;
        private int ClientType;
        private String CargoUsers;
        private String TruckUsers;
        private String Description;
        private String Markets;
        private int AdType;
        private int AdState;
        /**
         * Begin, end and audit times are raw strings; no parsing, and no check that BeginDate
         * comes before EndDate, is done here.
         */
        private String BeginDate;
        private String EndDate;
        private String AddTime;
        private String AddUserName;
        private String LastUpdateTime;
        private String UpdateUserName;
        private String UpdateTime;
        private int UserType;
        /**
         * Stored as set; nothing in this class acts on it.
         */
        private boolean NeedUpdate;
        /**
         * City names as strings; null until set, and setCitys keeps the caller's list rather than
         * a copy.
         */
        private List<String> Citys;
        /**
         * Banners for this ad, with the same reference behaviour as Citys.
         */
        private List<BannersEntity> Banners;

        /**
         * Each setter stores its argument unchanged and each getter returns the stored value; ints
         * default to 0, booleans to false and references to null until set.
         */
        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public void setAdId(String AdId) {
            this.AdId = AdId;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public void setTruckUsers(String TruckUsers) {
            this.TruckUsers = TruckUsers;
        }

        public void setNeedUpdate(boolean NeedUpdate) {
            this.NeedUpdate = NeedUpdate;
        }

        public void setAdKey(String AdKey) {
            this.AdKey = AdKey;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setCargoUsers(String CargoUsers) {
            this.CargoUsers = CargoUsers;
        }

        public void setAddUserName(String AddUserName) {
            this.AddUserName = AddUserName;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }

        public void setBanners(List<BannersEntity> Banners) {
            this.Banners = Banners;
        }

        public void setAdType(int AdType) {
            this.AdType = AdType;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void set__type(String __type) {
            this.__type = __type;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setAdState(int AdState) {
            this.AdState = AdState;
        }

        public void setMarkets(String Markets) {
            this.Markets = Markets;
        }

        public void setClientType(int ClientType) {
            this.ClientType = ClientType;
        }

        public void setCitys(List<String> Citys) {
            this.Citys = Citys;
        }

        public void setUpdateUserName(String UpdateUserName) {
            this.UpdateUserName = UpdateUserName;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public int getUserType() {
            return UserType;
        }

        public String getAdId() {
            return AdId;
        }

        public String getDescription() {
            return Description;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getTruckUsers() {
            return TruckUsers;
        }

        public boolean isNeedUpdate() {
            return NeedUpdate;
        }

        public String getAdKey() {
            return AdKey;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public String getCargoUsers() {
            return CargoUsers;
        }

        public String getAddUserName() {
            return AddUserName;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        /**
         * Returns the stored list itself; callers that modify it change this entity's banners.
         */
        public List<BannersEntity> getBanners() {
            return Banners;
        }

        public int getAdType() {
            return AdType;
        }

        public String getName() {
            return Name;
        }

        public String get__type() {
            return __type;
        }

        public String getEndDate() {
            return EndDate;
        }

        public int getAdState() {
            return AdState;
        }

        public String getMarkets() {
            return Markets;
        }

        public int getClientType() {
            return ClientType;
        }

        public List<String> getCitys() {
            return Citys;
        }

        public String getUpdateUserName() {
            return UpdateUserName;
        }

        public String getAddTime() {
            return AddTime;
        }

        /**
         * Non-static like its enclosing class, so a banner needs a DataEntity instance to be
         * created.
         */
        public class BannersEntity implements Serializable {
            /**
             * The four share fields are public and have no accessors, unlike the private banner
             * fields below.
             */
            public String ShareIcon;
            public String ShareTitile;
            public String ShareContent;
            public boolean IsShare;
            private String __type;
            private String BannerId;
            private String Title;
            private String Content;
            private String ClickUrl;
            private String ImageUrl;
            /**
             * Plain int with no sorting done here; any display order is up to the code that reads
             * getOrder.
             */
            private int Order;
            /**
             * Read through isIsEnable; defaults to false, so a banner whose flag was never set
             * reads as false.
             */
            private boolean IsEnable;

            public void setClickUrl(String ClickUrl) {
                this.ClickUrl = ClickUrl;
            }

            public void set__type(String __type) {
                this.__type = __type;
            }

            public void setOrder(int Order) {
                this.Order = Order;
            }

            public void setIsEnable(boolean IsEnable) {
                this.IsEnable = IsEnable;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setBannerId(String BannerId) {
                this.BannerId = BannerId;
            }

            public String getClickUrl() {
                return ClickUrl;
            }

            public String get__type() {
                return __type;
            }

            public int getOrder() {
                return Order;
            }

            public boolean isIsEnable() {
                return IsEnable;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public String getContent() {
                return Content;
            }

            public String getTitle() {
                return Title;
            }

            public String getBannerId() {
                return BannerId;
            }
        }
    }
}
