/*
 * Reply wrapper whose field d holds an error code and message, a list of
 * TruckInfoResponse.TruckInfo entries, and record and page counts.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SecTruckersResponse implements Serializable{

	public SecTrucks d;

	public class SecTrucks{
		public String ErrMsg;
		public int ErrCode;
		public ArrayList<TruckInfoResponse.TruckInfo> Data;

		public int RecordCount;
		public int PageSize;

	}
}
