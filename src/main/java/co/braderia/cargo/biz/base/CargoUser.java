/*
 * Keeps the logged-in user's fields in local storage through DataManager, one string key per
 * field. Getters read back from storage and setters write straight to it, so the private fields of
 * the same names are not involved. The profile is stored as one JSON string, and the login flag is
 * kept as boolean temp data. Either constructor creates the DataManager that every accessor needs,
 * from the given context or from the application instance.
 */
package co.braderia.cargo.biz.base;

import android.content.Context;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.DataManager;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;

public class CargoUser implements Serializable {


    private String Name;
    private String UserID;
    private String PhoneNumber;
    private String UserType;
    private String Enterprise;
    private String CreateAt;
    private String UserGroup;



    public Context context ;
    /**
     * The isLogin() method reads storage; this public field is not what it returns.
     */
    public boolean isLogin;

    public CargoProfile cargoProfile;
    DataManager dataManager;

    public CargoProfile getCargoProfile() {
        // An empty stored string yields a new empty profile; the cargoProfile field is not updated
        // by this read.
        String Data = dataManager.readUnencryptData("cargoProfile");
        CargoProfile cargoProfile = new CargoProfile();
        if (!StringUtils.isEmpty(Data))
            cargoProfile = JsonUtil.fromJson(Data,CargoProfile.class);
        return cargoProfile;
    }

    public void setCargoProfile(CargoProfile cargoProfile) {
        this.cargoProfile = cargoProfile;
        dataManager.saveUnencryptData("cargoProfile",JsonUtil.toJson(cargoProfile));
    }

    public String getName() {
        return  dataManager.readUnencryptData("Name");
    }
 


    public CargoUser(Context context) {
        this.context = context;
        dataManager = new DataManager(context);
    }
    public CargoUser() {
        dataManager = new DataManager(MyApplication.instance);
    }
   /**
    * Resets only name, phone, user ID and the login flag; type, enterprise, group, creation time,
    * photo and profile stay stored.
    */
   public  void clearUser(){
       setName("");
       setLogin(false);
       setPhoneNumber("");
       setUserID("");

   }

    public String getUserGroup() {
        return dataManager.readUnencryptData("UserGroup");
    }

    public void setUserGroup(String userGroup) {

        dataManager.saveUnencryptData("UserGroup",userGroup);
    }

    public void setName(String name) {
        dataManager.saveUnencryptData("Name",name);
    }

    public String getPhoneNumber() {
        return  dataManager.readUnencryptData("PhoneNumber");
    }

    public void setPhoneNumber(String phoneNumber) {
        dataManager.saveUnencryptData("PhoneNumber",phoneNumber);
    }

    public String getUserID() {
        return dataManager.readUnencryptData("UserID");
    }

    public void setUserID(String userID) {
        dataManager.saveUnencryptData("UserID",userID);
    }

    public String getUserType() {
        return dataManager.readUnencryptData("UserType");
    }

    public void setUserType(String userType) {
        dataManager.saveUnencryptData("UserType",userType);
    }

    public String getEnterprise() {
        return  dataManager.readUnencryptData("Enterprise");
    }

    public void setEnterprise(String enterprise) {
        dataManager.saveUnencryptData("Enterprise",enterprise);
    }

    public String getCreateAt() {
        return dataManager.readUnencryptData("CreateAt");
    }

    public void setCreateAt(String createAt) {
        dataManager.saveUnencryptData("CreateAt",createAt);
    }
    public void setPhoto(String photo){
        dataManager.saveUnencryptData("_CargoHead",photo);

    }
    public String getPhoto(){
        return dataManager.readUnencryptData("_CargoHead");
    }

    public boolean isLogin() {
        return dataManager.readBooleanTempData("isLogin");

    }

    public void setLogin(boolean login) {
        dataManager.saveBooleanTempData("isLogin",login);
    }

    /**
     * Stored as JSON under the key cargoProfile through JsonUtil, without the password.
     */
    public class CargoProfile implements Serializable{

        private String UserID;
        private String Name;
        /**
         * Being transient, it is also left out of Java serialization of the profile.
         */
        private transient String Password;
        private String Enterprise;
        private String FreqCargoes;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getEnterprise() {
            return Enterprise;
        }

        public void setEnterprise(String enterprise) {
            Enterprise = enterprise;
        }

        public String getFreqCargoes() {
            return FreqCargoes;
        }

        public void setFreqCargoes(String freqCargoes) {
            FreqCargoes = freqCargoes;
        }
    }
}
