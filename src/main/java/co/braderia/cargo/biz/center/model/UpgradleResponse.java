/*
 * Holds an upgrade payload in d (version, required flag, download URL, outline); isDNotNull
 * returns true only when isSuccess() holds and d is non-null.
 */
package co.braderia.cargo.biz.center.model;

import co.braderia.basemodel.CommonBean;

import java.io.Serializable;

public class UpgradleResponse extends CommonBean implements java.io.Serializable {
	
	
	public Upgrade d;
	
	public class Upgrade extends CommonBean implements java.io.Serializable {
		
		public String NewVersion;
		public boolean Required;
		public String DownloadUrl;
		public String UpdateOutline;
		
	}
	
	public boolean isDNotNull() {
		
		if (isSuccess() && d != null) {
			return true;
		} else {
			return false;
		}
	}

}
