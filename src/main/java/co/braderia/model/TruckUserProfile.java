/*
 * Driver profile as returned by the server: identity, contact, truck data, deal count, verified
 * and favourite flags, an optional rating, an optional location and a photo map. fromJson is the
 * only way it is filled; toJson returns null. Nested objects are delegated to TruckUserRating and
 * LocationInfo.
 */
package co.braderia.model;

import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机属性
 */
public class TruckUserProfile implements IJsonable, Serializable {
    /**
     * Filled from the "FakeID" key, not "ID".
     */
    public String ID;                         // 用户唯一ID
    public String name;                       // 真实姓名
    public String phoneNumber;                // 电话号码
    public String truckType;                  // 车辆类型
    public String truckNo;                    // 车牌号
    public long totalDeal;                    // 累计成交量
    public boolean verified;                  // 是否已认证
    public boolean favorite;                  // 是否常用联系人
    public long lastSeenAt;                   // 最后一次上报位置时间
    public TruckUserRating rating;            // 评价
    public double feePerKM;                     // 每公里价格
    public double minFee;                       // 最低价格
    public double minDistance;                  // 首公里
    public LocationInfo info;
    /**
     * Photo key mapped to photo value, as read from the "Photos" array.
     */
    public HashMap<String, String> photos;       // 照片集合
    public String newRateing;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    public long getTotalDeal() {
        return totalDeal;
    }

    public void setTotalDeal(long totalDeal) {
        this.totalDeal = totalDeal;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public TruckUserRating getRating() {
        return rating;
    }

    public void setRating(TruckUserRating rating) {
        this.rating = rating;
    }
    
    
    public HashMap<String, String> getPhotos() {
		return photos;
	}

	public void setPhotos(HashMap<String, String> photos) {
		this.photos = photos;
	}

	

    public String getNewRateing() {
		return newRateing;
	}

	public void setNewRateing(String newRateing) {
		this.newRateing = newRateing;
	}

	/**
	 * Always returns null.
	 */
	@Override
	public JSONObject toJson() {

		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ret = false;
		// A null object returns false without changes.
		if (null != j) {
			try {
				// "FakeID", "Name", "PhoneNumber", "TruckType" and "TruckNo" are required. So are
				// "Favorite", "TotalDeal" and "NewRateing". The first missing one throws, leaving
				// later fields untouched and returning false.
				this.ID = j.getString("FakeID");
				this.name = j.getString("Name");
				this.phoneNumber = j.getString("PhoneNumber");
				this.truckType = j.getString("TruckType");
				this.truckNo = j.getString("TruckNo");
				// isNull is true for an absent key as well, so a missing or null "Verified"
				// becomes false.
				this.verified = !j.isNull("Verified") && j.getBoolean("Verified");
				this.favorite = j.getBoolean("Favorite");
				this.totalDeal = j.getLong("TotalDeal");
				this.newRateing=j.getString("NewRateing");
				// When "LastSeenAt" is absent, lastSeenAt keeps its previous value, which is 0 on
				// a new instance.
				if (j.has("LastSeenAt") && !j.isNull("LastSeenAt")) {
					this.lastSeenAt = j.getLong("LastSeenAt");
				}
				if (j.has("Rating") && !j.isNull("Rating")) {
					this.rating = new TruckUserRating();
					// The nested rating's own success flag is not checked.
					this.rating.fromJson(j.getJSONObject("Rating"));
				}
				if (j.has("Location") && !j.isNull("Location")) {
					JSONObject j2=j.getJSONObject("Location");
					info = new LocationInfo();
					info.fromJson(j2);
				}
				
				String key = "";
				// The map is replaced on every call that gets this far, so it is empty when
				// "Photos" is missing or null.
				photos = new HashMap<String, String>();
				
				if(j.has("Photos") && !j.isNull("Photos")){
					JSONArray ar=j.getJSONArray("Photos");
					// Each element is a string holding JSON text. For example,
					// "{\"Key\":\"front\",\"Value\":\"a.jpg\"}" becomes the entry front → a.jpg. A
					// repeated Key overwrites the earlier entry. A bad element aborts the loop and
					// leaves a partial map.
					for(int i=0;i<ar.length();i++){
						key = ar.getString(i);
						JSONObject  tempObj =new JSONObject(key);
						photos.put(tempObj.getString("Key"),tempObj.getString("Value"));
					}
					
				}
				ret = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "TruckUserProfile.fromJson");
			}
		}
		return ret;
	}
}
