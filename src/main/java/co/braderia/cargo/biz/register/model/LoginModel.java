/*
 * Builds JSON request bodies for registration, password login, code login and verification-code
 * requests, sends them through the shared RequestHandler, and copies login data into the global
 * user. The static builders put fixed device and client fields into a map alongside the caller's
 * values and serialize it with JsonUtil. The instance methods send that string unchanged, so each
 * send method must get its body from the matching builder. The three builders that send a location
 * apply the same test: non-empty city and area and positive latitude and longitude, otherwise a
 * fallback location is sent.
 */
package co.braderia.cargo.biz.register.model;

import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;

import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.base.IResponseCallBack;
import co.braderia.cargo.biz.base.RequestBuilder;
import co.braderia.cargo.biz.base.RequestHandler;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.service.TradeService;
import co.braderia.common.Config;
import co.braderia.common.GlobalUser;
import co.braderia.common.MyApplication;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;
import co.braderia.util.MD5;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginModel
{
	/**
	 * Matches 1 to 15 characters from the bracketed class; RegxPasswordInput uses the same class
	 * with 6 to 15 characters.
	 */
	public static final String	patternLogin			= "^[0-9,a-z,A-Z]{1,15}$";
	public static final int		TICK					= 30;

	/**
	 * Matches eleven digits that start with 1 and have a second digit from 3 to 8; for example
	 * 13812345678 matches, while 12812345678 fails on the second digit.
	 */
	public static final String	RegxPhoneNumberInput	= "^1[3-8][0-9]{9}$";
	/**
	 * Matches four to eight digits only, so 1234 passes, while 123 or a code containing letters
	 * fails.
	 */
	public static final String	RegxValidationInput		= "^[0-9]{4,8}$";
	public static final String	RegxPasswordInput		= "^[0-9,a-z,A-Z]{6,15}$";

	public static String getRegisterParams(String phonenumber, String pwd, String name, String enterprise,
			String recommendphonenumber, String valication, LocationInfo info)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phonenumber", phonenumber);
		map.put("validation", valication);
		map.put("name", name);
		map.put("deviceid", Config.DEVICE_ID);
		map.put("clienttype", Config.ClientType);
		// A null or empty optional field is sent as an empty string, so these keys are always
		// present in the JSON.
		map.put("enterprise", TextUtils.isEmpty(enterprise) ? "" : enterprise);
		map.put("recommendphonenumber", TextUtils.isEmpty(recommendphonenumber) ? "" : recommendphonenumber);
		// 若地图没有返回地址，采用默认的位置信息
		LocationInfo locationInfo = CommonUtil.getDefaultLocation(MyApplication.getInstance());
		// The caller's location replaces the default only when it has both city and area and
		// strictly positive coordinates; a fix with latitude 0 or any negative coordinate keeps
		// the default.
		if (info != null && !StringUtils.isEmpty(info.getCity()) && !StringUtils.isEmpty(info.getArea())
				&& info.getLatitude() > 0 && info.getLongitude() > 0)
		{
			locationInfo = info;
		}
		map.put("location", locationInfo);
		map.put("password", pwd);
		return JsonUtil.toJson(map);
	}

	/**
	 * 拼接登录参数，密码登录方式
	 */
	public static String getLoginPWDParams(String phonenumber, String password)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phonenumber", phonenumber);
		// The key here is userType, whereas getDefaultLoginParameter uses usertype.
		map.put("userType", 1);
		map.put("clienttype", Config.ClientType);
		map.put("deviceid", Config.DEVICE_ID);
		// Unlike registration, password login takes no caller location. It tests the stored
		// default, and if that fails the city, area and positive-coordinate check, it sends a
		// location built from the TradeService constants.
		LocationInfo info = CommonUtil.getDefaultLocation(MyApplication.getInstance());
		if (info != null && !StringUtils.isEmpty(info.getCity()) && !StringUtils.isEmpty(info.getArea())
				&& info.getLatitude() > 0 && info.getLongitude() > 0)
		{
			map.put("location", info);
		} else
		{
			LocationInfo location = new LocationInfo();
			location.setCity(TradeService.LOCATION_CITY);
			location.setArea(TradeService.LOCATION_AREA);
			location.setLatitude(TradeService.LOCATION_LAT);
			location.setLongitude(TradeService.LOCATION_LNG);
			map.put("location", location);
		}
		map.put("password", password);
		return JsonUtil.toJson(map);
	}

	/**
	 * 拼接登录参数，验证码登录方式
	 */
	public static String getLoginVALParams(String phonenumber, String validation)
	{
		// Code login sends no client type or user type, only phone number, device id, location and
		// the code.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phonenumber", phonenumber);
		map.put("deviceid", Config.DEVICE_ID);
		LocationInfo info = CommonUtil.getDefaultLocation(MyApplication.getInstance());
		if (info != null && !StringUtils.isEmpty(info.getCity()) && !StringUtils.isEmpty(info.getArea())
				&& info.getLatitude() > 0 && info.getLongitude() > 0)
		{
			map.put("location", info);
		} else
		{
			LocationInfo location = new LocationInfo();
			location.setCity(TradeService.LOCATION_CITY);
			location.setArea(TradeService.LOCATION_AREA);
			location.setLatitude(TradeService.LOCATION_LAT);
			location.setLongitude(TradeService.LOCATION_LNG);
			map.put("location", location);
		}
		map.put("validation", validation);
		return JsonUtil.toJson(map);
	}

	/**
	 * Shared body for verification-code requests. The tag labels which flow asked for the code
	 * (login, register or forgotten password in the three callers), and the signature is the MD5
	 * of the phone number with a fixed string appended, computed again on each call.
	 */
	public static String getDefaultLoginParameter(String phonenumber, String tag)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usertype", 1);
		map.put("clienttype", Config.ClientType);
		map.put("deviceid", Config.DEVICE_ID);
		map.put("phonenumber", phonenumber);
		map.put("source", tag);
		map.put("sigurature", new MD5().compute(phonenumber + "SIGNATURE_SALT_PLACEHOLDER"));
		return JsonUtil.toJson(map);
	}

	/** 验证码登录 */
	public static String getSMSVerifyRequestBuilder(String phonenumber)
	{
		return getDefaultLoginParameter(phonenumber, "用户登陆");
	}

	/** 注册 */
	public static String getRegisterVerifyRequestBuilder(String phonenumbler)
	{
		return getDefaultLoginParameter(phonenumbler, "用户注册");
	}

	/** 忘记密码 */
	public static String getForgetPwdVCodeLoginRequestBuilder(String phonenumbler)
	{
		return getDefaultLoginParameter(phonenumbler, "忘记密码");
	}

	/** 获取验证码, params from the get*VerifyRequestBuilder methods */
	public void GetVCode(String params, IResponseCallBack<LoginResponse> callBack)
	{
		// Each send method has this shape: it builds a request for one server URL with the given
		// body, takes its getIgnoreRequest form and passes it with the callback to the
		// RequestHandler singleton. The reply reaches the callback as a LoginResponse.
		RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.GetValidationCodeV3.getUrl(), params).getIgnoreRequest(), callBack);
	}

	/** 重置密码 */
	public void resetPwd(String params, IResponseCallBack<LoginResponse> callBack)
	{
		RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.ResetCargoPassword.getUrl(), params).getIgnoreRequest(), callBack);
	}

	/** 注册, params from getRegisterParams */
	public void RegisterCargo(String params, IResponseCallBack<LoginResponse> callBack)
	{
		RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.RegisterCargo.getUrl(), params).getIgnoreRequest(), callBack);
	}

	/** 验证码登录, params from getLoginVALParams */
	public void loginVal(String params, IResponseCallBack<LoginResponse> callBack)
	{
		RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.LoginWithVAL.getUrl(), params).getIgnoreRequest(), callBack);
	}

	/** 密码登录, params from getLoginPWDParams */
	public void loginPwd(String params, IResponseCallBack<LoginResponse> callBack)
	{
		RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.LoginWithPWD.getUrl(), params).getIgnoreRequest(), callBack);
	}

	/**
	 * Builds a new CargoUser marked as logged in from the login fields and installs it with
	 * GlobalUser.setCargoUser; loginData must not be null. The photo is the Cargohead entry's
	 * value, or an empty string when the photo list has no such entry.
	 */
	public static void saveMsg(LoginResponse.LoginData loginData)
	{
		CargoUser user = new CargoUser();
		user.setCreateAt(loginData.getCreateAt());
		user.setName(loginData.getName());
		user.setEnterprise(loginData.getEnterprise());
		user.setLogin(true);
		user.setPhoneNumber(loginData.getPhoneNumber());
		user.setUserID(loginData.getUserID());
		user.setUserType(loginData.getUserType());
		user.setUserGroup(loginData.getUserGroup());
		user.setPhoto(loginData.getCargoHead());
		GlobalUser.setCargoUser(user);
	}
}
