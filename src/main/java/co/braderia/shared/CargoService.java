/*
 * Builds request objects for the app's remote services. Each static method creates a new
 * PostContext, sets a service endpoint and operation name, attaches the caller's Android Context
 * and a JSON body, and returns the result to the caller. Most bodies combine the arguments with
 * the signed-in user's ID from the shared Global state, so Global.user (or Global.cargoUser in a
 * few methods) must be populated first. If anything throws while the request is built, the method
 * reports it to Diagnostic.onException and returns null. Two parse methods read a finished
 * PostContext's response into a GeneralResult, filling its data from the "Data" member of the "d"
 * object.
 */
package co.braderia.shared;

import android.content.Context;

import co.braderia.cargo.CargoApp;
import co.braderia.model.AccontBean;
import co.braderia.model.CargoUserProfile;
import co.braderia.model.CommitUserAccount;
import co.braderia.model.GeneralResult;
import co.braderia.model.GetRushResult;
import co.braderia.model.Global;
import co.braderia.model.LocationInfo;
import co.braderia.model.Order;
import co.braderia.model.OrderDealOutline;
import co.braderia.model.OrderStatus;
import co.braderia.model.TruckLocating;
import co.braderia.model.UserAccountBean;

import org.json.JSONObject;

/**
 * Every method is static and the class keeps no fields of its own. The only shared state read here
 * is Global, CargoApp.deviceID and Define.Status.
 */
public class CargoService extends AppService {

	/**
	 * All six arguments are sent unchanged. clientType goes under the lower-case key "clienttype",
	 * and JSON keys are case-sensitive, so renaming a key changes what the server receives. No
	 * Global state is read, so this request can be built before anyone signs in.
	 */
	public static PostContext GetADUrl(Context context,String phonenumber,int usertype,String ready1,String appversion,String city,int clientType) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetADUrl")
					.setContext(context)
					.setJsonReq(new JSONObject().put("phonenumber", phonenumber)
									.put("usertype", usertype)
									.put("ready1", ready1)
									.put("appversion", appversion)
									.put("city", city)
									.put("clienttype", clientType));
		} catch (Exception e) {
			// A JSONException from put, or any runtime exception such as a null dereference, lands
			// here. ctx stays null, so callers must check the return value before using it; the
			// same pattern repeats in every builder below.
			Diagnostic.onException(e,"GetADUrl");
		}

		return ctx;
	}
	
	/**
	 * The user ID comes from Global.user. If Global.user is null, the NullPointerException is
	 * caught and the method returns null.
	 */
	public static PostContext ExchangeOutLineCoupon(Context context, String couponno) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"ExchangeOutLineCoupon")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("couponno", couponno));
		} catch (Exception e) {
			Diagnostic.onException(e,"ExchangeOutLineCoupon");
		}
		return ctx;
	}
	
	/**
	 * userid and usertype come from the caller rather than Global, so this works for whichever
	 * account is passed in. The body is {"userid": userid, "usertype": usertype}.
	 */
	public static PostContext SetAllRead(Context context, String userid, int usertype) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"SetAllRead")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", userid)
							 .put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e,"SetAllRead");
		}
		return ctx;
	}
	
	/**
	 * The phone number is read from Global.cargoUser, not Global.user, and usertype is fixed at 1.
	 * A null cargoUser makes the method return null through the catch.
	 */
	public static PostContext CreateWebSharedUser(Context context, String recommendphonenumber,String channel) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"CreateWebSharedUser")
					.setContext(context)
					.setJsonReq(new JSONObject().put("phonenumber", Global.cargoUser.phoneNumber)
							 .put("recommendphonenumber", recommendphonenumber)
							 .put("channel", channel)
							 .put("usertype", 1));
		} catch (Exception e) {
			Diagnostic.onException(e,"CreateWebSharedUser");
		}
		return ctx;
	}
	
	/**
	 * Paged query keyed by Global.cargoUser's phone number, with no bounds check on pageno.
	 * Example: pageno 3 sends {"phonenumber": <phone>, "pageno": 3, "usertype": 1}.
	 */
	public static PostContext GetPagedRecommendUser(Context context, int pageno) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetPagedRecommendUser")
					.setContext(context)
					.setJsonReq(new JSONObject().put("phonenumber", Global.cargoUser.phoneNumber)
							 .put("pageno", pageno)
							 .put("usertype", 1));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetPagedRecommendUser");
		}
		return ctx;
	}
	
	/**
	 * Only the url argument is sent. org.json's put removes the key when the value is null, so a
	 * null url produces an empty JSON body.
	 */
	public static PostContext GetShortUrl(Context context, String url) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetShortUrl")
					.setContext(context)
					.setJsonReq(new JSONObject().put("url", url));					
		} catch (Exception e) {
			Diagnostic.onException(e,"GetPagedRecommendUser");
		}
		return ctx;
	}
	
	/**
	 * One message is identified by messageid, userid and usertype, all taken from the arguments.
	 */
	public static PostContext GetUserMessageContent(Context context, String userid, int usertype,String messageid) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetUserMessageContent")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", userid)
							.put("messageid", messageid)
							 .put("usertype", usertype));
							
		} catch (Exception e) {
			Diagnostic.onException(e,"GetUserMessageContent");
		}
		return ctx;
	}

	/**
	 * The body has the same shape as SetAllRead but is posted to the GetUnreadCount operation.
	 */
	public static PostContext GetUnreadCount(Context context, String userid, int usertype) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetUnreadCount")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", userid)
							 .put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetLatestLuckDraw");
		}
		return ctx;
	}
	
	/**
	 * The four amounts are sent as JSON numbers with the order and coupon IDs, and the user ID is
	 * read from Global.cargoUser. JSONObject.put throws for NaN or infinite doubles, so any such
	 * amount makes the method return null. Example: ("A1", 30.0, 50.0, "C9", 10.0, 10.0) sends
	 * onlinecost 30.0, ordercost 50.0, accountcost 10.0 and couponcost 10.0. Nothing here checks
	 * how the amounts relate to each other.
	 */
	public static PostContext createOnlinePay(Context context, String orderid,
			double onlinecost,double ordercost,String couponid,double couponcost,double accountcost) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateOnlinePay")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.cargoUser.ID)
							.put("orderid", orderid)
							.put("onlinecost", onlinecost)
							.put("ordercost", ordercost)
							.put("accountcost", accountcost)
							.put("couponcost", couponcost)
							.put("couponid", couponid));
		} catch (Exception e) {
			Diagnostic.onException(e,"createOnlinePay");
		}
		return ctx;
	}
	
	/**
	 * Posts to the CreateOutLineCouponPay operation, not one matching the method name, using
	 * Global.user's ID. ordercost, coupon data and paytype are sent as given.
	 */
	public static PostContext createCashPay(Context context, String orderid,
			double ordercost,String couponid,double couponcost,int paytype) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateOutLineCouponPay")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderid)							
							.put("ordercost", ordercost)
							.put("couponid", couponid)
							.put("couponcost", couponcost)
							.put("paytype", paytype));
		} catch (Exception e) {
			Diagnostic.onException(e,"createOutlinePay");
		}
		return ctx;
	}
	
	/**
	 * Smallest payment body: only user ID, order ID and paytype, with no amounts or coupon.
	 */
	public static PostContext createOutlinePay(Context context, String orderid,int paytype) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"createOutlinePay")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderid)							
							.put("paytype", paytype));
		} catch (Exception e) {
			Diagnostic.onException(e,"createOutlinePay");
		}
		return ctx;
	}

	//获取支付结果
	public static PostContext ConfirmOnlinePay(Context context, String orderid, String signstr,String sign) {
		PostContext ctx = null;
		try {
			// signstr and sign are forwarded exactly as received, together with the order ID and
			// no user ID. The values are neither produced nor checked in this method.
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"ConfirmOnlinePay")
					.setContext(context)
					.setJsonReq(new JSONObject().put("orderid", orderid)
							.put("signstr", signstr).put("sign", sign));
		} catch (Exception e) {
			Diagnostic.onException(e,"ConfirmOnlinePay");
		}
		return ctx;
	}

	/**
	 * The user ID goes under "cargouserid" together with the caller's status filter and page
	 * number. Neither number is range-checked here.
	 */
	public static PostContext GetPagedCoupon(Context context, int status,int pageno) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetPagedCoupon")
					.setContext(context)
					.setJsonReq(
							new JSONObject().put("cargouserid", Global.user.ID)
									.put("status", status)
									.put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetPagedCoupon");
		}
		return ctx;
	}	
	
	/**
	 * Only the user ID and order ID are sent.
	 */
	public static PostContext GetBestCoupon(Context context,String orderid) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetBestCoupon")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
											    .put("orderid", orderid));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetBestCoupon");
		}
		return ctx;
	}	
	
	/**
	 * Besides the phone number and validation value, the body carries the current Global.user ID
	 * and CargoApp.deviceID, so both are read at call time. A null Global.user makes the method
	 * return null.
	 */
	public static PostContext createCargoUser(Context context,
			String phoneNumber, String validation, int clientType) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateUserNew")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("phoneNumber", phoneNumber)
							.put("deviceId", CargoApp.deviceID)
							.put("validation", validation)
							.put("clientType", clientType));
		} catch (Exception e) {
			Diagnostic.onException(e,"createCargoUser");
		}
		return ctx;
	}
	
	/**
	 * Same body as createCargoUser plus recommendPhoneNumber, posted to CreateUserWithRecommend.
	 */
	public static PostContext createCargoUserWithRecommend(Context context,
			String phoneNumber, String validation, int clientType,String recommendPhoneNumber) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateUserWithRecommend")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("phoneNumber", phoneNumber)
							.put("deviceId", CargoApp.deviceID)
							.put("validation", validation)
							.put("clientType", clientType)
							.put("recommendPhoneNumber", recommendPhoneNumber));
		} catch (Exception e) {
			Diagnostic.onException(e,"CreateUserWithRecommend");
		}
		return ctx;
	}

	/**
	 * Identity comes wholly from Global.user (ID and phone number) plus the device ID. Only
	 * clientType is supplied by the caller.
	 */
	public static PostContext unbind(Context context, int clientType) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"Unbind")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("phoneNumber", Global.user.phoneNumber)
							.put("deviceId", CargoApp.deviceID)
							.put("clientType", clientType));
		} catch (Exception e) {
			Diagnostic.onException(e,"Unbind");
		}
		return ctx;
	}

	/**
	 * When locating or its mLoc field is null, nothing is built and null is returned. So a null
	 * result here means either no location or a failed build.
	 */
	public static PostContext putLocation(Context context,
			TruckLocating locating) {
		PostContext ctx = null;
		try {
			if (locating != null && locating.mLoc != null) {
				ctx = new PostContext()
						.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
								"Location")
						.setContext(context)
						.setJsonReq(
								new JSONObject()
										.put("userId", Global.user.ID)
										.put("location",
												(locating == null ? null
														: locating.toJson())));
			}
		} catch (Exception e) {
			Diagnostic.onException(e,"Location");
		}
		return ctx;
	}
	/**
	 * Same body as createCashPay plus receiverphonenumber, posted to CreateReceiverCouponPay.
	 */
	public static PostContext CreateReceiverCouponPay(Context context, String orderid,
			double ordercost,String couponid,double couponcost,int paytype,String receiverphonenumber) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateReceiverCouponPay")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderid)							
							.put("ordercost", ordercost)
							.put("couponid", couponid)
							.put("couponcost", couponcost)
							.put("paytype", paytype)
							.put("receiverphonenumber", receiverphonenumber));
		} catch (Exception e) {
			Diagnostic.onException(e,"Location");
		}
		return ctx;
	}
	//创建订单拜访日志
	public static PostContext CreateCargoDealLog(Context context, String orderid) {
		PostContext ctx = null;
		try {
			// dealtype is fixed at 1 and location is sent as an empty string literal. Only the
			// order ID varies with the caller.
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateCargoDealLog")
					.setContext(context)
					.setJsonReq(new JSONObject()							
							.put("dealtype", 1)
							.put("orderid", orderid)
							.put("userid", Global.user.ID)
							.put("location", ""));
		} catch (Exception e) {
			Diagnostic.onException(e,"Location");
		}
		return ctx;
	}
	/**
	 * profile.toJson() is nested under the "profile" key, and no user ID is added here. A null
	 * profile throws inside the try, so the method returns null.
	 */
	public static PostContext updateProfile(Context context,
			CargoUserProfile profile) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"UpdateProfile")
					.setContext(context)
					.setJsonReq(
							new JSONObject().put("profile", profile.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}

	/**
	 * Posts to CreateResetOrder. The keys use mixed casing ("userId" but "orderid") and are sent
	 * exactly as written.
	 */
	public static PostContext Redo(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateResetOrder")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderid", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"CreateResetOrder");
		}
		return ctx;
	}

	/**
	 * Takes no arguments: usertype 1 and status 5 are fixed. The count request is therefore always
	 * for that one combination plus Global.user's ID.
	 */
	public static PostContext GetOrderCount(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetOrderCount")
					.setContext(context)
					.setJsonReq(new JSONObject()
							.put("usertype", 1)
							.put("status", 5)
							.put("userid", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetOrderCount");
		}
		return ctx;
	}

	/**
	 * bean.toJson() is the whole request body, not wrapped, so the bean's own keys become the
	 * top-level fields. A null bean yields null.
	 */
	public static PostContext getAccountInfor(Context context,
			AccontBean bean) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/",
							"GetAccountResult")
					.setContext(context)
					.setJsonReq(bean.toJson());
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}

	/**
	 * Paged query for Global.user. Example: pageNo 2 sends {"userid": <id>, "pageno": 2}.
	 */
	public static PostContext getPointInfor(Context context,
			int pageNo) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetPagedPointClient")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
									.put("pageno", pageNo));
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}
	/**
	 * Like getAccountInfor, this posts the bean's JSON directly as the body, here to
	 * GetBankAccountByID.
	 */
	public static PostContext getAccoutUserInfor(Context context,
			UserAccountBean userAccountBean) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/",
							"GetBankAccountByID")
					.setContext(context)
					.setJsonReq(userAccountBean.toJson());
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}

	/**
	 * Unlike the two account methods above, this nests the bean's JSON under an "account" key
	 * before posting to UserGetCash.
	 */
	public static PostContext commitAccoutInfor(Context context,
			CommitUserAccount commitUserAccount) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/",
							"UserGetCash")
					.setContext(context)
					.setJsonReq(new JSONObject().put("account", commitUserAccount.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}
	
	/**
	 * Only Global.user's ID is sent.
	 */
	public static PostContext GetCargoGoodRate(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetCargoGoodRate")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetCargoGoodRate");
		}
		return ctx;
	}
	
	
	
	
	/**
	 * Only Global.user's ID is sent, under the "userId" key.
	 */
	public static PostContext loadProfile(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
					"LoadProfile")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e,"loadProfile");
		}
		return ctx;
	}

	/**
	 * The Order is serialised with order.toJson() and nested under "order" next to the user ID. A
	 * null order, or a failure inside toJson, ends as a null return.
	 */
	public static PostContext createOrder(Context context, Order order) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CreateOrderNew")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("order", order.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e,"createOrderNew");
		}
		return ctx;
	}

	/**
	 * Posts the user ID and order ID to the Delivery operation.
	 */
	public static PostContext ServiceResult(Context context, String orderid,
			LocationInfo info) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"Delivery")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderid).put("loc", null));
		} catch (Exception e) {
			Diagnostic.onException(e,"ServiceResult");
		}
		return ctx;
	}

	/**
	 * Posted to the Shared service's CreateTruckRate operation. ratetype and ratecontent are
	 * passed through unchecked.
	 */
	public static PostContext CreateCargoRate(Context context,int ratetype,String ratecontent,String orderid) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"CreateTruckRate")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderid)
							.put("ratecontent", ratecontent)
							.put("ratetype", ratetype));
		} catch (Exception e) {
			Diagnostic.onException(e,"createOrderNew");
		}
		return ctx;
	}
	
	
	
	/**
	 * The truckid argument is sent under "userfakeid" and usertype is fixed at 2. No Global state
	 * is read, so ratings for any truck ID can be paged.
	 */
	public static PostContext GetCargoRateContent(Context context,int pageno,String truckid,int ratetype) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetClientPagedOrderRateDetail")
					.setContext(context)
					.setJsonReq(new JSONObject()
							.put("userfakeid", truckid)
							.put("ratetype", ratetype)
							.put("usertype", 2)
							.put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetClientPagedOrderRateDetail");
		}
		return ctx;
	}

	/**
	 * The OrderStatus filter is converted by Define.Status.toJson and sent under "filterBy".
	 * getNewOrderList sends a raw int in that slot instead.
	 */
	public static PostContext getOrderList(Context context,
			OrderStatus filterByStatus) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetOrderList")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("filterBy", Define.Status.toJson(filterByStatus)));
		} catch (Exception e) {
			Diagnostic.onException(e,"getOrderList");
		}
		return ctx;
	}
	
	/**
	 * Example: (ctx, 2, 1) sends {"userId": <Global.user.ID>, "pageno": 1, "filterBy": 2}. Neither
	 * number is validated here.
	 */
	public static PostContext getNewOrderList(Context context,
			int filterByStatus,int pageno) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetPagedOrderList")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("pageno", pageno)
							.put("filterBy", filterByStatus));
		} catch (Exception e) {
			Diagnostic.onException(e,"getPageOrderList");
		}
		return ctx;
	}
	
	
	
	

	/**
	 * getNewOrderDeal builds the identical body, so only the operation name differs between the
	 * two.
	 */
	public static PostContext getOrderDeal(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetOrderDeal")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"getOrderDeal");
		}
		return ctx;
	}
	
	public static PostContext getNewOrderDeal(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetNewOrderDeal")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"getOrderDeal");
		}
		return ctx;
	}
	
	
	

	/**
	 * Sends the user ID and order ID to CancelOrder. Nothing here checks the order's current
	 * state.
	 */
	public static PostContext cancelOrder(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"CancelOrder")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"CancelOrder");
		}
		return ctx;
	}

	/**
	 * The user ID and order ID form the whole body for GetOrderDynamic.
	 */
	public static PostContext getDynamic(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetOrderDynamic")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetOrderDynamic");
		}
		return ctx;
	}

	/**
	 * Same two-field body as getDynamic, posted to GetOrder.
	 */
	public static PostContext getOrder(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetOrder")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetOrder");
		}
		return ctx;
	}

	/**
	 * The truck ID is sent under the key "outItem", not under a truck-named key. The request shape
	 * depends on that exact key.
	 */
	public static PostContext chooseTruck(Context context, String orderId,
			String truckId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"ChooseTruck")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId).put("outItem", truckId));
		} catch (Exception e) {
			Diagnostic.onException(e,"ChooseTruck");
		}
		return ctx;
	}

	/**
	 * Coordinates are sent as raw doubles with the user ID. A NaN or infinite value makes
	 * JSONObject.put throw, so the method returns null.
	 */
	public static PostContext getTrucks(Context context, double longitude,
			double latitude) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetTrucks")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("longitude", longitude)
							.put("latitude", latitude));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetTrucks");
		}
		return ctx;
	}

	/**
	 * No signed-in user is needed: only city and coordinates are sent, with the same NaN and
	 * infinity rule as getTrucks.
	 */
	public static PostContext getRadiusTruckUserRandom(Context context,
			String city, double longitude, double latitude) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetRadiusTruckUserRandom")
					.setContext(context)
					.setJsonReq(new JSONObject()
							.put("city", city)
							.put("longitude", longitude)
							.put("latitude", latitude));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetRadiusTruckUserRandom");
		}
		return ctx;
	}

	/**
	 * Only the user ID is sent.
	 */
	public static PostContext getFreqTruckCount(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetFreqTruckCount")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetFreqTruckCount");
		}
		return ctx;
	}

	/**
	 * No user ID is included, only truck type, city and an int distance. Example: ("T1", 12, "X")
	 * sends {"trucktype": "T1", "city": "X", "distance": 12}.
	 */
	public static PostContext calcCost(Context context, String truckType,
			int distance, String city) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetRoundCostCity")
					.setContext(context)
					.setJsonReq(new JSONObject().put("trucktype", truckType)
							.put("city", city)
							.put("distance", distance));
		} catch (Exception e) {
			Diagnostic.onException(e,"calcCost");
		}
		return ctx;
	}

	/**
	 * The add flag is sent as a JSON boolean next to the truck's fake ID under "fakeId".
	 */
	public static PostContext setFreqTruck(Context context,
			String truckFakeId, boolean add) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"SetFreqTruck")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("fakeId", truckFakeId).put("add", add));
		} catch (Exception e) {
			Diagnostic.onException(e,"SetFreqTruck");
		}
		return ctx;
	}

	/**
	 * pageNum and pageSize are both fixed at 0, and the method takes no paging arguments.
	 */
	public static PostContext loadFreqTrucks(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"LoadFreqTrucks")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID).put("pageNum", 0).put("pageSize", 0));
		} catch (Exception e) {
			Diagnostic.onException(e,"LoadFreqTrucks");
		}
		return ctx;
	}

	/**
	 * The user ID is keyed as "cargouserid", the same key GetPagedCoupon uses, rather than
	 * "userId".
	 */
	public static PostContext loadFreqTrucksWithLocation(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"LoadFreqTrucksWithLocation")
					.setContext(context)
					.setJsonReq(new JSONObject().put("cargouserid", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e,"LoadFreqTrucksWithLocation");
		}
		return ctx;
	}

	/**
	 * The search text is sent unmodified; a null text drops the "text" key from the body.
	 */
	public static PostContext searchFreqTrucks(Context context, String text) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"SearchFreqTrucks")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("text", text));
		} catch (Exception e) {
			Diagnostic.onException(e,"SearchFreqTrucks");
		}
		return ctx;
	}

	/**
	 * Posted to the Shared service with usertype fixed at 1 and the reason text as given.
	 */
	public static PostContext setMismatchReason(Context context,
			String orderId, String reason) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"SetMismatch")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", Global.user.ID)
							.put("orderid", orderId).put("usertype", 1)
							.put("reason", reason));
		} catch (Exception e) {
			Diagnostic.onException(e,"SetMismatchReason");
		}
		return ctx;
	}

	/**
	 * The user ID and the truck's fake ID are sent to GetTruckLastSeen.
	 */
	public static PostContext getTruckLastSeen(Context context,
			String truckFakeId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetTruckLastSeen")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("truckFakeId", truckFakeId));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetTruckLastSeen");
		}
		return ctx;
	}

	/**
	 * No Global state is read; the truck ID is sent alone under "fakeid".
	 */
	public static PostContext getTruckUserLocation(Context context,
			String truckId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetTruckUserLocationByFakeID")
					.setContext(context)
					.setJsonReq(new JSONObject().put("fakeid", truckId));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetTruckUserLocation");
		}
		return ctx;
	}

	/**
	 * Same user-and-order body as getDynamic, posted to GetRushDynamic.
	 */
	public static PostContext getRushDynamic(Context context, String orderId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Cargo.svc/",
							"GetRushDynamic")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetRushDynamic");
		}
		return ctx;
	}

	/**
	 * Reads a finished request into a GeneralResult. parseJsonable decides success, and only then
	 * is the "Data" member of the "d" object turned into a GetRushResult.
	 */
	public static GeneralResult<GetRushResult> parseRushDynamicResult(
			PostContext ctx) {
		GeneralResult<GetRushResult> ret = new GeneralResult<GetRushResult>();
		// When parseJsonable returns false, ret is returned as that call left it and data is never
		// touched.
		if (ctx.parseJsonable(ret)) {
			try {
				// A missing "d" throws a JSONException, which the empty outer catch swallows. ret
				// then keeps whatever parseJsonable set.
				JSONObject jo = ctx.jsonResp.getJSONObject("d");
				// A missing or JSON-null Data leaves data unassigned here, so callers must treat
				// data as optional.
				if (jo.has("Data") && !jo.isNull("Data")) {
					ret.data = new GetRushResult();
					try {
						boolean success = ret.data
								.fromJson(jo.getJSONObject("Data"));
						// A false from fromJson, or an exception inside it, resets data to null. A
						// partly filled GetRushResult is therefore never returned.
						if (!success)
							ret.data = null;
					} catch (Exception e) {
						ret.data = null;
					}
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * Unlike chooseTruck, this posts to the Truck service and sends the truck under "truckFakeId".
	 */
	public static PostContext chooseBidTruck(Context context, String orderId,
			String truckFakeId) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/",
							"ChooseBidTruck")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("orderId", orderId)
							.put("truckFakeId", truckFakeId));
		} catch (Exception e) {
			Diagnostic.onException(e,"ChooseBidTruck");
		}
		return ctx;
	}

	/**
	 * Same steps as parseRushDynamicResult, except the Data object is read into an
	 * OrderDealOutline.
	 */
	public static GeneralResult<OrderDealOutline> parseChooseTruckResult(
			PostContext ctx) {
		GeneralResult<OrderDealOutline> ret = new GeneralResult<OrderDealOutline>();
		if (ctx.parseJsonable(ret)) {
			try {
				JSONObject jo = ctx.jsonResp.getJSONObject("d");
				if (jo.has("Data") && !jo.isNull("Data")) {
					ret.data = new OrderDealOutline();
					try {
						boolean success = ret.data
								.fromJson(jo.getJSONObject("Data"));
						// If fromJson reports failure, data is dropped so a half-built outline
						// does not reach the caller.
						if (!success)
							ret.data = null;
					} catch (Exception e) {
						ret.data = null;
					}
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}
	
	/**
	 * Posts the user ID and order ID, with usertype fixed at 1, to the LuckDraw service's
	 * GetLuckOrderChance operation.
	 */
	public static PostContext checkChouJ(Context context,String orderid) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/LuckDraw.svc/",
							"GetLuckOrderChance")
					.setContext(context)
					.setJsonReq(new  JSONObject()
							.put("userid",  Global.user.ID)
							.put("orderid", orderid)
							 .put("usertype", 1));
		} catch (Exception e) {
			Diagnostic.onException(e,"UpdateProfile");
		}
		return ctx;
	}
	
	/**
	 * The body is an empty JSON object: no arguments and no Global state, so no signed-in user is
	 * needed.
	 */
	public static PostContext getLatestShow(Context context) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/LuckDraw.svc/",
							"GetLatestLuckDraw")
					.setContext(context)
					.setJsonReq(new JSONObject());
		} catch (Exception e) {
			Diagnostic.onException(e,"GetLatestLuckDraw");
		}
		return ctx;
	}
	
	/**
	 * Paged message list for the user and type passed in. pageno is passed through unchecked.
	 */
	public static PostContext GetUserMessage(Context context, String userid, int usertype,int pageno) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"GetUserMessage")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", userid)
							 .put("usertype", usertype)
							 .put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e,"GetLatestLuckDraw");
		}
		return ctx;
	}
	
	/**
	 * The feedback text is sent as given, with no length or emptiness check here.
	 */
	public static PostContext SaveFeedBack(Context context, String userid, int usertype,String content) {
		PostContext ctx = null;
		try {
			ctx = new PostContext()
					.setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/",
							"SaveFeedBack")
					.setContext(context)
					.setJsonReq(new JSONObject().put("userid", userid)
						    .put("content", content)
							.put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e,"SaveFeedBack");
		}
		return ctx;
	}

}
