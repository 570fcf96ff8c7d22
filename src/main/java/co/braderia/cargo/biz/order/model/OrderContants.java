/*
 * Shared constants and static state for ordering. Code pairs name order ranges and price types,
 * and string arrays give their labels by index. Parallel English and Chinese arrays name the
 * driver document kinds. Mutable static arrays and caches hold page state. The OrderStatus enum is
 * translated to and from the server's integer state by two switch methods.
 */
package co.braderia.cargo.biz.order.model;

import co.braderia.cargo.biz.order.call.model.OrderCallBuilder;
import co.braderia.cargo.service.model.TruckInfoMation;

import java.util.ArrayList;

public class OrderContants {
    /**
     * 订单范围
     */
    public static final int ALLTRUCK = 0;//附近司机或V司机
    /**
     * Several names are aliases with the same value (ALLTRUCK/AllTrucks 0,
     * FREQTRUCK/FrequentlyUsed 1), so comparisons treat them as equal.
     */
    public static final int AllTrucks = 0;//附近司机或V司机
    public static final int FREQTRUCK = 1;//常用司机
    public static final int FrequentlyUsed = 1;//常用司机
    public static final int POINTTRUCK = 2;//指定司机
    public static final int VBTRUCK = 3;//V司机
    public static final int RETURNTRUCK = 4;//回程司机
    /**
     * Indexed by the range codes 0 to 4. The sixth label, at index 5, has no matching constant
     * here.
     */
    public static final String[] OrderRange = new String[]
            {"附近司机或V司机", "常用司机", "指定司机", "V司机", "回程司机", "拼车"};
    /**
     * 订单价格类型，与OrderPriceType下标对应
     */
    public static final int Default = 0;
    /**
     * Codes overlap across names: Default and Immediate are 0, Schedule and OwnerPricing are 1,
     * Biding and Specified are 2. OrderPriceType gives index 1 as "OwnerPricing" and index 3 as
     * "Composite".
     */
    public static final int Immediate = 0;
    public static final int Schedule = 1;
    public static final int OwnerPricing = 1;//描述：一口价
    public static final int Biding = 2;
    public static final int Specified = 2;
    public static final String FAKETYPE = "fakeType";
    public static final String FAKEID = "fakeId";
    public static final String[] OrderPriceType = new String[]
            {"Default", "OwnerPricing", "Biding", "Composite"};
    /**
     * 货车类型 三轮车 微面 中面 微货 轻货 中货 自定义车 其他:跟车，搬运，拆装
     */
    public static final String[] ValueOther = new String[]
            {"跟车", "搬运", "拆装"};
    public static final String[] ValueType = new String[]
            {"三轮车", "微面", "中面", "微货", "轻货", "中货", "自定义车"};
    /**
     * Parallel to ChinaTruck by index, e.g. index 2 "Driving" pairs with "行驶证". The single string
     * constants below repeat these English keys.
     */
    public static final String[] EnglishTruck = new String[]
            {"IDCard", "Driver", "Driving", "Transport", "Portrait", "Truck"};
    public static final String[] ChinaTruck = new String[]
            {"身份证", "驾驶证", "行驶证", "运营证", "司机照", "车身照"};
    public static final String INFO = "Info";
    public static final String Portrait = "Portrait";
    public static final String Truck = "Truck";
    public static final String Transport = "Transport";
    public static final String ID_Card = "IDCard";
    public static final String Driver = "Driver";
    public static final String Driving = "Driving";
    /**
     * DEFAULT is -1, distinct from Default, which is 0.
     */
    public final static int DEFAULT = -1;
    public final static String ISRETURN = "isReturn";
    public final static String RETURNORDER = "returnOrder";
    public final static String FROM = "from";
    public final static String ISEND = "IsEnd";
    public final static int ORDERSTART = 10001;
    public final static int ORDEREND = 10002;
    /**
     * These four-slot arrays are static and not final, so their contents are one process-wide
     * state shared by every page that touches them.
     */
    public static Integer[] FNBV_int = new Integer[]{0, 0, 0, 0};
    public static Boolean[] FNBV_boolean = new Boolean[]{false, false, false, false};
    public static double[] FNBV_double = new double[]{0.0, 0.0, 0.0, 0.0};
    /**
     * Starts empty, so any index read fails until the array is replaced.
     */
    public static Integer[] TEXTVIEWID = new Integer[]{};
    /**
     * 此页面是否第一次点击地址
     * 发货地址
     * 收货地址
     * 拼车地址是否点选
     */
    public static Boolean[] GBCH_boolean = new Boolean[]{false, false, false, false};
    /**
     * 定义常量将车辆列表数据通过Intent送入页面
     */
    public static final String CAR_LIST = "CARGO_CAR_LIST_NEW";
    /**
     * 车辆的使用费用列表
     */
    public static ArrayList<OrderCallBuilder.TruckFeeInfo> TRUCKFEELIST;

    /**
     * 当前城市的车型列表, 取到后缓存在这里
     */
    public static TruckInfoMation truckInfoList;

    /**
     * 订单状态，与服务器state字段的对应见OStoJson/OSFromJson
     */
    public enum OrderStatus {
        /**
         * Ordinals are not the server values: Deliveried has ordinal 10 but is sent as 7. Convert
         * only through OStoJson and OSFromJson.
         */
        Empty,
        Created,
        Choosing,
        Biding,
        Rushing,
        Chosen,
        Payed,
        ToRate,
        Rated,
        Completed,
        Deliveried,
        CargoRate,//货主对车主的评价
        TruckRate,
        Cancelled,
        Mismatched,
        Expired,
        ManualToSchedule,
        ManualScheduling,
        ManualScheduled
    }

    /**
     * ToRate has no case and falls to default 0, the same as Empty. A null argument throws
     * NullPointerException from the enum switch.
     */
    public static int OStoJson(OrderStatus value) {
        switch (value) {
            case Empty:
                return 0;
            case Created:
                return 1;
            case Choosing:
                return 2;
            case Biding:
                return 3;
            case Rushing:
                return 4;
            case Chosen:
                return 5;
            case Payed:
                return 6;
            case Deliveried:
                return 7;
            case Rated:
                return 8;
            case Completed:
                return 9;
            case Cancelled:
                return 10;
            case Mismatched:
                return 11;
            case Expired:
                return 12;
            case ManualToSchedule:
                return 100;
            case ManualScheduling:
                return 101;
            case ManualScheduled:
                return 102;
            case CargoRate:
                return 77;
            case TruckRate:
                return 88;

            default:
                return 0;
        }
    }

    /**
     * 服务器state字段转换为订单状态，未知值为Empty
     */
    public static OrderStatus OSFromJson(int stateValue) {
        // Every branch assigns a status, so the method never returns null.
        OrderStatus value = null;
        switch (stateValue) {
            case 0:
                value = OrderStatus.Empty;
                break;
            case 1:
                value = OrderStatus.Created;
                break;
            case 2:
                value = OrderStatus.Choosing;
                break;
            case 3:
                value = OrderStatus.Biding;
                break;
            case 4:
                value = OrderStatus.Rushing;
                break;
            case 5:
                value = OrderStatus.Chosen;
                break;
            case 6:
                value = OrderStatus.Payed;
                break;
            case 7:
                value = OrderStatus.Deliveried;
                break;
            case 8:
                value = OrderStatus.Rated;
                break;
            case 9:
                value = OrderStatus.Completed;
                break;
            case 10:
                value = OrderStatus.Cancelled;
                break;
            case 11:
                value = OrderStatus.Mismatched;
                break;
            case 12:
                value = OrderStatus.Expired;
                break;
            case 100:
                value = OrderStatus.ManualToSchedule;
                break;
            case 101:
                value = OrderStatus.ManualScheduling;
                break;
            case 102:
                value = OrderStatus.ManualScheduled;
                break;
            case 77:
                value = OrderStatus.CargoRate;
                break;
            case 88:
                value = OrderStatus.TruckRate;
                break;
            // Any unlisted value, e.g. 13 or -1, becomes Empty. A round trip through OStoJson then
            // this method restores every status except ToRate, which comes back as Empty.
            default:
                value = OrderStatus.Empty;
                break;
        }
        return value;
    }
}
