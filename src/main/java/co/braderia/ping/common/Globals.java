/*
 * Holds shared string constants so that separate screens read and write the same SharedPreferences
 * entries and Intent extras, plus the regexes used to check input. Constants are grouped by nested
 * class and read as Globals.PrefKey.KEY_USERINFO with no instance, since compile-time constants
 * are allowed in inner classes.
 */
package co.braderia.ping.common;

/**
 * 各种全局变量定义，添加在这里
 * 
 */
public class Globals {
	//SharedPreferences数据key
	public class PrefKey {

		/**
		 * Utils.isUserLogin reads the saved UserInfo under this key, so changing the string would
		 * leave entries already saved under the old key unread.
		 */
		public static final String KEY_USERINFO = "userinfo";

		public static final String KEY_LOCATION = "location";

		public static final String KEY_isYindao = "isYindao";//是否引导

		public static final String KEY_isYindaoDel = "isYindaoDel";//是否引导消息

		public static final String KEY_GetCityCarList = "GetCityCarList";

		public static final String KEY_cargoInfo = "cargoInfo";//货物

		public static final String KEY_goodsVesion = "goodsVesion";//货物版本号

		public static final String KEY_getTimeDataResponse = "getTimeDataResponse";//用车时机

		public static final String KEY_checkIsMonthlySettlement = "checkIsMonthlySettlement";//是否有月结合同
		/*	是否是修改订单*/
        public static final String KEY_isModify = "isModify";

        public static final String KEY_orderShare = "orderShare";
		public static final String KEY_isShare = "isShare";
		
		public static final String KEY_goodsDataInfoGet = "goodsDataInfoGet";
		public static final String KEY_goodsDataInfoSend = "goodsDataInfoSend";
	}
	//String key
	public class IntentKey {
		
		/**
		 * Keys for Intent extras; KEY_location here has the same string as PrefKey.KEY_location,
		 * but the two are used in different stores, extras versus preferences.
		 */
		public static final String KEY_CurLableTab = "CurLableTab";	//当前标签

        public static final String KEY_truckUserId = "truckUserId";
        public static final String KEY_noteId = "noteId";

		public static final String KEY_trucker = "trucker";
		public static final String KEY_name = "name";
		public static final String KEY_phone = "phone";
		public static final String KEY_logisticsOrder = "logisticsOrder";
		public static final String KEY_item_index = "item_index";
		public static final String KEY_goods = "goods";
		public static final String KEY_loadNode = "loadNode";
		public static final String KEY_cargoPrice = "cargoPrice";
		public static final String KEY_has = "has";
		public static final String KEY_priceInfo = "priceInfo";
		public static final String KEY_fromComment = "fromComment";
		public static final String KEY_weburl = "weburl";
		public static final String KEY_COUPON = "coupon";
		public static final String KEY_orderId = "orderId";
		public static final String KEY_address = "address";
		public static final String KEY_fee = "fee";
		public static final String KEY_pingdanPay = "pingdanPay";
		/*是否进入map*/
		public static final String KEY_intomap = "intomap";
		public static final String KEY_map = "map";
		public static final String KEY_str = "stringvalue";
        public static final String KEY_goodSite = "goodSite";
        public static final String KEY_location = "location";
		public static final String Key_member_charge = "member_charge";

	}

	public class OrderKey {
		public static final String ORDER_LATITUDE = "Latitude";
		public static final String ORDER_LONGITUDE = "Longitude";
		public static final String Cargo_Order_Dispatch = "Cargo_Order_Dispatch";
	}

	public class Regex{
		/**
		 * With String.matches the whole input must fit one branch: eleven digits, a 7-8 digit
		 * number, or that number with a 3-4 digit area prefix, a 1-4 digit extension or both,
		 * joined by '-'; e.g. 010-12345678-123 passes and 12345 fails.
		 */
		public static final String RegxPhoneNumberInput = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";

		/**
		 * 6 to 15 ASCII letters or digits, nothing else.
		 */
		public static final String RegxPasswordInput = "^[0-9a-zA-Z]{6,15}$";

		/**
		 * Accepts 4 to 8 digits only, so a 6-digit code passes and a 3-digit one fails.
		 */
		public static final String RegxValidationInput = "^[0-9]{4,8}$";

	}

	public class Truck{
		/**
		 * Same string as LogisticsAPIs.Config.TRUCKINFORMATION.
		 */
		public static final String TRUCKINFORMATION = "TRUCKINFORMATION";
	}

}
