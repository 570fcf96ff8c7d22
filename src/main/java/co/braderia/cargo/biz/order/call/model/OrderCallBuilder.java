/*
 * Builds the order-calling requests for path fees, round fee info, the VB fee quote and order
 * creation, and declares the reply models those replies are read into. Each static builder gathers
 * its arguments into a map, serialises it with JsonUtil, and wraps the JSON in a RequestBuilder
 * together with an endpoint URL from ServerUrl and one of the integer request codes declared
 * below. Replies nest as Cost holding Data under d, Data holding a TruckNumCost, and TruckNumCost
 * holding one TruckFeeInfo per fee group. The class keeps no state.
 */
package co.braderia.cargo.biz.order.call.model;

import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.basemodel.RequestBuilder;
import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.model.OrderEntity;
import co.braderia.common.url.ServerUrl;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderCallBuilder {

	/**
	 * Request codes passed as the first RequestBuilder argument; GET_COST tags CalcRoundFeeInfo
	 * and CalcRoundFeeVB tags the VB builder, so the code names do not all match their builder
	 * names.
	 */
	public static final int CALC_PATH_COST = 2001;
	public static final int GET_COST = 2777;
	public static final int CREATE_ORDER = 2002;
	public static final int CalcRoundFeeVB = 2003;

	/**
	 * Reply body of the round-fee lookup; ErrMsg and ErrCode are inherited from CommonBean and
	 * only re-exposed here through accessors, while Data carries the fee breakdown.
	 */
	public class Data extends CommonBean implements Serializable {
		private TruckNumCost Data;
		public TruckNumCost getData() {
			return Data;
		}
		public void setData(TruckNumCost data) {
			Data = data;
		}
		public String getErrMsg() {
			return ErrMsg;
		}
		public void setErrMsg(String errMsg) {
			ErrMsg = errMsg;
		}
		public int getErrCode() {
			return ErrCode;
		}
		public void setErrCode(int errCode) {
			ErrCode = errCode;
		}
	}

	/**
	 * Fields are public and can be read directly, but only the four fee groups also have getters.
	 */
	public class TruckNumCost implements Serializable {
		public double BeginKilometer;
		public double Distance;
		public double SuperKilometer;
		public TruckFeeInfo FrequentlyUsedFeeInfo;
		public TruckFeeInfo AllTruckFeeInfo;
		public TruckFeeInfo SignTruckFeeInfo;
		public TruckFeeInfo ReturnTruckFeeInfo;
		public TruckFeeInfo getFrequentlyUsedFeeInfo() {
			return FrequentlyUsedFeeInfo;
		}
		public TruckFeeInfo getAllTruckFeeInfo() {
			return AllTruckFeeInfo;
		}
		public TruckFeeInfo getSignTruckFeeInfo() {
			return SignTruckFeeInfo;
		}
		public TruckFeeInfo getReturnTruckFeeInfo() {
			return ReturnTruckFeeInfo;
		}
	}

	/**
	 * SuperPreKmPrice is held as a String while every other amount is a double, so nothing here
	 * does arithmetic with it.
	 */
	public class TruckFeeInfo implements Serializable {
		public String SuperPreKmPrice;
		public int TruckCount;
		public double InitiatePrice;
		public double Cost;
		public double MinCost;
		public double MaxCost;
		public int getTruckCount() {
			return TruckCount;
		}
		public double getCost() {
			return Cost;
		}
		public double getMinCost() {
			return MinCost;
		}
		public double getMaxCost() {
			return MaxCost;
		}
	}

	/**
	 * The path fee reply (CalcPathCost) carries the fee itself under d, e.g. {"d":120.5}.
	 */
	public class PathCost {
		public double d;
	}

	/**
	 * Envelope for the round-fee reply; the payload sits under d, and a null d means no usable
	 * body arrived.
	 */
	public class Cost {

		public Data d;
		
		public boolean isResultSuccess() {
			return d != null;
		}
		/**
		 * False when d is missing; otherwise the answer comes from CommonBean's isSuccess on d.
		 */
		public boolean isSuccess() {
			return isResultSuccess() ? d.isSuccess() : false;
		}

		/**
		 * Returns null both when d is missing and when d has no fee data, so a null result does
		 * not tell the two cases apart.
		 */
		public TruckNumCost getData() {
			return isResultSuccess() ? d.Data : null;
		}
	}

	public static RequestBuilder CalcPathCost(String trucktype, double distance, String city, String fakeid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("trucktype", trucktype);
		map.put("distance", distance);
		map.put("city", city);
		map.put("fakeid", fakeid);
		return new RequestBuilder(CALC_PATH_COST, ServerUrl.CalcPathCost.getUrl(), JsonUtil.toJson(map));
	}

	public static RequestBuilder CalcRoundFeeInfo(String truckType,double cost,int orderRange,double distance, String userId, LatLng gps, String city,String truckUserId) {
		return new RequestBuilder(GET_COST, ServerUrl.CalcRoundFeeInfo.getUrl(), JsonUtil.toJson(getCalcRoundFeeInfo(truckType,cost,orderRange,distance,userId,gps,city,truckUserId)));
	}

	/**
	 * Every value becomes a string by concatenation, e.g. distance 12.5 gives "12.5" and
	 * orderRange 1 gives "1"; gps must be non-null because its coordinates are read directly, and
	 * a null or empty truckUserId is sent as an empty string.
	 */
	public static Map<String, String> getCalcRoundFeeInfo(String truckType,double cost,int orderRange,double distance, String userId, LatLng gps, String city,String truckUserId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("truckType", truckType);
		params.put("distance", distance + "");
		params.put("userId", userId);
		params.put("cost", cost + "");
		params.put("orderRange", orderRange+"");
		params.put("latitude", gps.latitude + "");
		params.put("longitude", gps.longitude + "");
		params.put("city", city);
		params.put("truckUserId",TextUtils.isEmpty(truckUserId)?"":truckUserId);
		return params;
	}
	/**
	 * Same fields as getCalcRoundFeeInfo minus truckUserId, but the values stay numbers, so the
	 * JSON carries numeric fields; it targets the CalcPathCostVB URL.
	 */
	public static RequestBuilder CalcRoundFeeVB(String truckType,double cost,int orderRange,double distance, String userId, LatLng gps, String city) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("truckType", truckType);
		map.put("distance", distance);
		map.put("userId", userId);
		map.put("cost", cost);
		map.put("orderRange", orderRange);
		map.put("latitude", gps.latitude);
		map.put("longitude", gps.longitude);
		map.put("city", city);
		return new RequestBuilder(CalcRoundFeeVB, ServerUrl.CalcPathCostVB.getUrl(), JsonUtil.toJson(map));
	}

	/**
	 * The whole OrderEntity is nested under the "order" key and serialised by JsonUtil along with
	 * the user id.
	 */
	public static RequestBuilder CreateOrder(String userId, OrderEntity order) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("order", order);
		return new RequestBuilder(CREATE_ORDER, ServerUrl.CreateOrder.getUrl(), JsonUtil.toJson(map));

	}
}
