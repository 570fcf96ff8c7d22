/*
 * Groups shared constants as nested interfaces: integer codes for truck types, order sources,
 * address roles and route preferences, plus string keys for bundles and stored data. Fields in an
 * interface are implicitly public static final, so every value here is a compile-time constant.
 */
package co.braderia.cargo.biz.order.zhida.model;

public interface OrderConstant {


    public interface TruckType {
        int ALLTRUCK = 0;
        int POINTTRUCK = 2;
    }
    public interface OrderInfo {
        String FAKETYPE = "fakeType";
        String FAKEID = "fakeId";
        String TruckName = "TruckName";
        String INFO = "Info";
        String TODAY = "现在";
        String ISEND = "IsEnd";
        String FROM = "from";
        String RETURNORDER = "returnOrder";
    }

    public interface OrderSource {
        int ZHIDA_DEFAULT = 1;
        int COMMON_TRUCK = 2;
        int ADDRESS_FROM_HERE = 3;
        int ADDRESS_GO_HERE = 4;

    }
    /**
     * The integer address-role codes share this interface with the string keys that go with them.
     */
    public interface AddressType {
        int START = 1001;
        int END = 1002;
        int MIDDLE = 1003;
        String addressTypeKey = "addressType";
        String BUNDLE_FOR_ENDADDRESS = "endAddress";
        String BUNDLE_FOR_STARTADDRESS = "info";
        String BUNDLE_FOR_ONACTIVITYRESULT = "fromOnActivityResult";
        String ADDRESS_POSITION = "position";
    }

    /**
     * Member interfaces of an interface are implicitly public and static, so HomeKey and
     * OpenCities are as visible as the others even without the modifier, and the same holds for
     * Cargo_Home_Has_Pin.
     */
    interface HomeKey{
        public static final String GetPin = "_GetPinFlag";
        public static final String IsShowTruckPhone = "IsShowTruckPhone";
        public static final String NavigationTactic = "NavigationTactic";
        static final String Cargo_Home_Has_Pin = "Cargo_Home_Has_Pin";

        public static final int ECAR_FEE_FIRST = 10; //价格最优
        public static final int ECAR_TIME_FIRST = 11; //时间最优
        public static final int ECAR_DIS_FIRST = 12; //顺路推荐
    }

    interface OpenCities{
        String KEY = "_openCities";
    }
}
