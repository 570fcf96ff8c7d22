/*
 * Reply model for a VB fee quote, nested three levels deep: the outer object holds its payload
 * under d, a VB carrying an error code, an error message and a VBFee with truck counts and prices
 * for VB trucks and simple trucks. VB and VBFee are inner, non-static classes, so each instance is
 * tied to an instance of the class enclosing it.
 */
package co.braderia.cargo.biz.order.call.model;

import java.io.Serializable;

public class CalcVBFeeResponse implements Serializable
{
	private VB d;
	public VB getD() {
		return d;
	}
	public void setD(VB d) {
		this.d = d;
	}
	public class VB implements Serializable{
		/**
		 * Starts at -1, so a reply that never sets ErrCode reads as -1 rather than 0.
		 */
		private int ErrCode=-1;
		private String ErrMsg;
		private VBFee Data;
		public int getErrCode() {
			return ErrCode;
		}
		public void setErrCode(int errCode) {
			ErrCode = errCode;
		}
		public String getErrMsg() {
			return ErrMsg;
		}
		public void setErrMsg(String errMsg) {
			ErrMsg = errMsg;
		}
		public VBFee getData() {
			return Data;
		}
		public void setData(VBFee data) {
			Data = data;
		}
		public class VBFee implements Serializable{
			private int VbTruckCount;
			private int SimpleTruckCount;
			private double VbTruckPrice;
			private double SimpleTruckPrice;
			public double getVbTruckPrice() {
				return VbTruckPrice;
			}
			public void setVbTruckPrice(double vbTruckPrice) {
				VbTruckPrice = vbTruckPrice;
			}
			public double getSimpleTruckPrice() {
				return SimpleTruckPrice;
			}
			public void setSimpleTruckPrice(double simpleTruckPrice) {
				SimpleTruckPrice = simpleTruckPrice;
			}
			public int getVbTruckCount() {
				return VbTruckCount;
			}
			public void setVbTruckCount(int vbTruckCount) {
				VbTruckCount = vbTruckCount;
			}
			public int getSimpleTruckCount() {
				return SimpleTruckCount;
			}
			public void setSimpleTruckCount(int simpleTruckCount) {
				SimpleTruckCount = simpleTruckCount;
			}
		}
	}
}
