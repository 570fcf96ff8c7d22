/*
 * Holds the app's fixed lookup tables. Each public static field is a Dict subclass built when the
 * class loads, by chaining define calls. Each table maps a key, either a string or an enum from
 * the model package, to an Item with a display name, a description and two resource ids. The
 * subclasses add the conversions each table needs: list positions to keys, and enum values to and
 * from the integers or booleans used in JSON. Every lookup goes through the map inside Dict, so
 * what define stores is exactly what get, getFlag and getAuthentic later return.
 */
package co.braderia.shared;

import android.support.annotation.NonNull;

import co.braderia.cargo.R;
import co.braderia.model.OrderRanges;
import co.braderia.model.OrderSchedule;
import co.braderia.model.OrderStatus;
import co.braderia.model.OrderStatusInt;
import co.braderia.model.OrderTypes;

import java.util.HashMap;

public class Define {

    // 2. enum -- ValueAdd
    public static class _ValueAdds extends Dict<String> {
        /**
         * Returns the number of defined entries, which is 3 with the definitions below.
         */
        public int count() {
            return map.size();
        }

        /**
         * Maps list positions 0 to 2 onto the three value-add keys in definition order. Any other
         * index, including a negative one, returns null, so a loop over the items should stop at
         * count().
         */
        public Item get(int index) {
            switch (index) {
                case 0:
                    return map.get("跟车");
                case 1:
                    return map.get("搬运");
                case 2:
                    return map.get("拆装");
            }
            return null;
        }
    }
    /**
     * Each define call returns the base Dict, so the finished chain is cast back to the subclass;
     * the cast holds because the chain starts from a new _ValueAdds instance.
     */
    public static final _ValueAdds ValueAdd =
        (_ValueAdds) new _ValueAdds()
                .define("跟车",
                        "跟车",
                        "（额外要求的费用需与司机另议）",
                        R.drawable.ic_valueadd_2_yes,
                        R.drawable.ic_valueadd_2_no)
                .define("搬运",
                        "搬运",
                        "（额外要求的费用需与司机另议）",
                        R.drawable.ic_valueadd_3_yes,
                        R.drawable.ic_valueadd_3_no)
                .define("拆装",
                        "拆装",
                        "（额外要求的费用需与司机另议）",
                        R.drawable.ic_valueadd_4_yes,
                        R.drawable.ic_valueadd_4_no);

    // 3. enum -- TruckType
    public static class _TruckTypes extends Dict<String> {
        /**
         * Truck type names in display order. Positions here are the indexes used by parseIndex,
         * getName and get. Each name must also be a key passed to define below, or get returns
         * null for that position.
         */
        public static final String[] mNames;
        static {
            mNames = new String[5];
            mNames[0] = "微面";
            mNames[1] = "中面";
            mNames[2] = "微货";
            mNames[3] = "轻货";
            mNames[4] = "中货";
        }

        /**
         * The default name sits at index 3 of mNames.
         */
        public String defaultName() { return "轻货"; }

        /**
         * Linear search for an exact, case-sensitive match. An unknown or null name returns
         * mNames.length (5) rather than -1: parseIndex("微货") is 2, but parseIndex("x") is 5. Check
         * that the result is below 5 before passing it to getName or get, which throw
         * ArrayIndexOutOfBoundsException for 5.
         */
        public int parseIndex(String name) {
            for (int i = 0; i < mNames.length; ++i)
                if (mNames[i].equals(name)) return i;
            return mNames.length;
        }

        /**
         * Static, unlike get, because it reads only the static name array; the index must be 0 to
         * 4.
         */
        public static String getName(int index) {
            return mNames[index];
        }

        /**
         * Turns a position into its name, then returns the Item stored under that name.
         */
        public Item get(int index) {
            return map.get(mNames[index]);
        }
    }
    /**
     * The five keys match mNames exactly, so renaming a type here needs the same change in the
     * mNames array.
     */
    public static final _TruckTypes TruckType =
        (_TruckTypes) new _TruckTypes()
                .define("微面",
                        "微面",
                        "微型面包车：车长<=3.5米",
                        R.drawable.ic_truck_type_1_yes,
                        R.drawable.ic_truck_type_1_no)
                .define("中面",
                        "中面",
                        "中型面包车：3.5米<车长<=6米",
                        R.drawable.ic_truck_type_2_yes,
                        R.drawable.ic_truck_type_2_no)
                .define("微货",
                        "微货",
                        "微型货车：车长<=3.5米",
                        R.drawable.ic_truck_type_3_yes,
                        R.drawable.ic_truck_type_3_no)
                .define("轻货",
                        "轻货",
                        "轻型货车：3.5米<车长<=6米",
                        R.drawable.ic_truck_type_4_yes,
                        R.drawable.ic_truck_type_4_no)
                .define("中货",
                        "中货",
                        "中型货车：车长>6米",
                        R.drawable.ic_truck_type_5_yes,
                        R.drawable.ic_truck_type_5_no);

    // 4. enum -- OrderRange
    public static class _OrderRanges extends Dict<OrderRanges> {
        /**
         * Converts to the integer used in JSON: FrequentlyUsed is 1, Specified is 2, and AllTrucks
         * or any other value is 0.
         */
        public int toJson(OrderRanges value) {
            switch (value) {
                case FrequentlyUsed: return 1;
                case Specified: return 2;
                default: return 0;
            }
        }
        /**
         * Inverse of toJson. Any integer other than 1 or 2, such as 0 or 7, falls back to
         * AllTrucks, so an unexpected value never decodes to null.
         */
        public OrderRanges fromJson(int value) {
            switch (value) {
                case 1: return OrderRanges.FrequentlyUsed;
                case 2: return OrderRanges.Specified;
                default: return OrderRanges.AllTrucks;
            }
        }
    }
    /**
     * These entries use 0 for both icons, so the items carry only names and descriptions.
     */
    public static final _OrderRanges OrderRange =
        (_OrderRanges) new _OrderRanges()
                .define(OrderRanges.AllTrucks, "所有司机",
                        "所有司机：将您的叫车需求通知附近所有合适的司机", 0, 0)
                .define(OrderRanges.FrequentlyUsed, "常用司机",
                        "常用司机：只将您的叫车需求通知给你你的常用司机", 0, 0)
                .define(OrderRanges.Specified, "指定司机", "指定司机", 0, 0);

    // 5. enum -- OrderType
    public static class _OrderTypes extends Dict<OrderTypes> {
        /**
         * True for OwnerPricing and Composite. For those two values and for Biding this agrees
         * with hasFlag(value, OwnerPricing), since Composite's code 3 has the OwnerPricing bit 1
         * set.
         */
        public boolean isOwnerPricing(OrderTypes value) {
            return (value == OrderTypes.OwnerPricing || value == OrderTypes.Composite);
        }
        /**
         * True for Biding and Composite, the two values whose code has bit 2 set.
         */
        public boolean isBiding(OrderTypes value) {
            return (value == OrderTypes.Biding || value == OrderTypes.Composite);
        }
        /**
         * Treats the JSON codes as bit flags: the result is true when every bit of flag is set in
         * value. For example, Composite (3) with Biding (2) gives 3 & 2 = 2, so true, while Biding
         * (2) with OwnerPricing (1) gives 0, so false. A flag whose code is 0, such as Default,
         * counts as present in every value.
         */
        public boolean hasFlag(OrderTypes value, OrderTypes flag) {
            return ( (toJson(value)&toJson(flag)) == toJson(flag) );
        }
        /**
         * OwnerPricing and Biding take separate bits, 1 and 2, and Composite is their union, 3.
         * Default and any unlisted value encode as 0.
         */
        public int toJson(OrderTypes value) {
            switch (value) {
                case OwnerPricing:
                    return 1;
                case Biding:
                    return 2;
                case Composite:
                    return 3;
                default:
                    return 0;
            }
        }
        /**
         * Integers outside 1 to 3 decode to Default, so a stray value such as 4 is treated as
         * Default rather than rejected.
         */
        public OrderTypes fromJson(int value) {
            switch (value) {
                case 1:
                    return OrderTypes.OwnerPricing;
                case 2:
                    return OrderTypes.Biding;
                case 3:
                    return OrderTypes.Composite;
                default:
                    return OrderTypes.Default;
            }
        }
    }
    /**
     * The name field holds the full option label, and OwnerPricing is defined with an empty
     * description.
     */
    public static final _OrderTypes OrderType =
            (_OrderTypes) new _OrderTypes()
                    .define(OrderTypes.Default, "默认抢单：系统估价，货主不出价，司机不报价",
                            "司机抢单：司机接到需求后根据预计运费直接抢单", 0, 0)
                    .define(OrderTypes.Biding, "报价：货主不出价，司机报价",
                            "司机报价：司机接到需求后向您报价，您可选择最合适的司机", 0, 0)
                    .define(OrderTypes.OwnerPricing, "一口价：货主叫车方出价，司机不可报价",
                            "", 0, 0)
                    .define(OrderTypes.Composite, "议价：货主出价，司机报价",
                            "双方议价：货主出价，司机报价", 0, 0);


    // 6. enum -- OrderSchedule
    public static class _OrderSchedule extends Dict<OrderSchedule> {
        /**
         * Encodes as a boolean: Schedule is false, while Immediate and any other value are true.
         */
        public boolean toJson(OrderSchedule value) {
            switch (value) {
                case Schedule:
                    return false;
                case Immediate:
                default:
                    return true;
            }
        }
        /**
         * true decodes to Immediate and false to Schedule, so a round trip through toJson keeps
         * both defined values.
         */
        public OrderSchedule fromJson(boolean value) {
            if (value)  return OrderSchedule.Immediate;
            else        return OrderSchedule.Schedule;
        }
        /**
         * Returns the iconOn drawable of the matching entry, and 0 for a value without a case.
         * Both entries are defined with iconOff 0, so only iconOn is read here.
         */
        public int getFlag(OrderSchedule value) {
            switch (value) {
                case Immediate:
                    return map.get(OrderSchedule.Immediate).iconOn;
                case Schedule:
                    return map.get(OrderSchedule.Schedule).iconOn;
                default:
                    return 0;
            }
        }
    }
    public static final _OrderSchedule Schedule =
            (_OrderSchedule) new _OrderSchedule()
                    .define(OrderSchedule.Immediate, "实时", "现在用车", R.drawable.flag_immediate, 0)
                    .define(OrderSchedule.Schedule, "预约", "预约用车", R.drawable.flag_schedule, 0);


    // 7. struct -- Status
    public static class _Status extends Dict<OrderStatus> {
        /**
         * Most statuses use the OrderStatusInt constants, while the three manual scheduling states
         * use the literal codes 100, 101 and 102. Empty and any unlisted status fall to the
         * default and encode as 0.
         */
        public int toJson(OrderStatus value) {
            switch (value) {
                case Created:
                    return OrderStatusInt.Created;
                case Choosing:
                    return OrderStatusInt.Choosing;
                case Biding:
                    return OrderStatusInt.Biding;
                case Rushing:
                    return OrderStatusInt.Rushing;

                case Chosen:
                    return OrderStatusInt.Chosen;
                case Payed:
                    return OrderStatusInt.Payed;
                case Deliveried:
                    return OrderStatusInt.Deliveried;
                case Rated:
                    return OrderStatusInt.Rated;
                case Completed:
                    return OrderStatusInt.Completed;

                case Cancelled:
                    return OrderStatusInt.Cancelled;
                case Mismatched:
                    return OrderStatusInt.Mismatched;
                case Expired:
                    return OrderStatusInt.Expired;

                case CargoRate:
                    return OrderStatusInt.CargoRate;
                case TruckRate:
                    return OrderStatusInt.TruckRate;

                case ManualToSchedule:
                    return 100;
                case ManualScheduling:
                    return 101;
                case ManualScheduled:
                    return 102;

                default:
                    return 0;
            }
        }

        /**
         * Case labels must be distinct compile-time constants, so every OrderStatusInt field used
         * here is a constant that differs from the others and from 100 to 102; a colliding code
         * stops compilation. Integers that match no case decode to Empty.
         */
        public OrderStatus fromJson(int value) {
            switch (value) {
                case OrderStatusInt.Empty:
                    return OrderStatus.Empty;
                case OrderStatusInt.Created:
                    return OrderStatus.Created;
                case OrderStatusInt.Choosing:
                    return OrderStatus.Choosing;
                case OrderStatusInt.Biding:
                    return OrderStatus.Biding;
                case OrderStatusInt.Rushing:
                    return OrderStatus.Rushing;

                case OrderStatusInt.Chosen:
                    return OrderStatus.Chosen;
                case OrderStatusInt.Payed:
                    return OrderStatus.Payed;
                case OrderStatusInt.Deliveried:
                    return OrderStatus.Deliveried;
                case OrderStatusInt.Rated:
                    return OrderStatus.Rated;
                case OrderStatusInt.Completed:
                    return OrderStatus.Completed;

                case OrderStatusInt.Cancelled:
                    return OrderStatus.Cancelled;
                case OrderStatusInt.Mismatched:
                    return OrderStatus.Mismatched;
                case OrderStatusInt.Expired:
                    return OrderStatus.Expired;

                case OrderStatusInt.CargoRate:
                    return OrderStatus.CargoRate;
                case OrderStatusInt.TruckRate:
                    return OrderStatus.TruckRate;

                case 100:
                    return OrderStatus.ManualToSchedule;
                case 101:
                    return OrderStatus.ManualScheduling;
                case 102:
                    return OrderStatus.ManualScheduled;

                default:
                    return OrderStatus.Empty;
            }
        }
    }
    /**
     * In this table iconOn holds a color resource rather than a drawable, giving each status its
     * label color. CargoRate and TruckRate reuse the labels of Rated and Chosen.
     */
    public static final _Status Status = (_Status)
            new _Status().define(OrderStatus.Empty, "", "", R.color.status_empty, 0)
                         .define(OrderStatus.Created, "待抢单", "", R.color.status_empty, 0)
                         .define(OrderStatus.Biding, "报价中", "", R.color.status_choosing, 0)
                         .define(OrderStatus.Rushing, "抢单中", "", R.color.status_choosing, 0)

                         .define(OrderStatus.Choosing, "待选定", "", R.color.status_choosing, 0)
                         .define(OrderStatus.Chosen, "待支付", "", R.color.status_chosen, 0)
                         .define(OrderStatus.Payed, "已支付", "", R.color.status_payed, 0)
                         .define(OrderStatus.Deliveried, "待评价", "", R.color.status_to_rate, 0)
                         .define(OrderStatus.Rated, "已完成", "", R.color.status_rated, 0)
                         .define(OrderStatus.Completed, "已完结", "", R.color.status_completed, 0)

                         .define(OrderStatus.Cancelled, "已取消", "", R.color.status_cancelled, 0)
                         .define(OrderStatus.Mismatched, "未成交", "", R.color.status_mismatch, 0)
                         .define(OrderStatus.Expired, "已过期", "", R.color.status_cancelled, 0)
                         .define(OrderStatus.CargoRate, "已完成", "", R.color.status_cancelled, 0)
                         .define(OrderStatus.TruckRate, "待支付", "", R.color.status_cancelled, 0)

                        .define(OrderStatus.ManualToSchedule, "待调度", "", R.color.status_cancelled, 0)
                        .define(OrderStatus.ManualScheduling, "已调度", "", R.color.status_cancelled, 0)
                        .define(OrderStatus.ManualScheduled, "调度完", "", R.color.status_cancelled, 0);



    // --- Common Data Types ---
    public static class _TruckPhotos extends Dict<String> {

        /**
         * Returns the iconOn drawable when the photo map has an entry for type, and iconOff
         * otherwise. Only the presence of the key counts, so an entry with a null or empty value
         * still reads as present. type must be one of the six keys below, because get returns null
         * for any other key and reading iconOn from null throws.
         */
        public int getAuthentic(HashMap<String, String> truckPhotos, String type) {
            if ( truckPhotos.containsKey(type) )  return get(type).iconOn;
            else                                  return get(type).iconOff;
        }
        /**
         * Keys shared by the photo map checked in getAuthentic and by the definitions below.
         */
        public static final String ID_Card = "IDCard";
        public static final String Driver = "Driver";
        public static final String Driving = "Driving";
        public static final String Transport = "Transport";
        public static final String Portrait = "Portrait";
        public static final String Truck = "Truck";
    }
    /**
     * Portrait and Truck use the same blank drawable for both states, so getAuthentic gives the
     * same image for them either way.
     */
    public static final _TruckPhotos TruckPhotos = (_TruckPhotos)
            new _TruckPhotos().define(_TruckPhotos.ID_Card, "身份证", "", R.drawable.ic_authentic_idcard, R.drawable.ic_authentic_idcard2)
                    .define(_TruckPhotos.Driver, "驾驶证", "", R.drawable.ic_authentic_driver, R.drawable.ic_authentic_driver2)
                    .define(_TruckPhotos.Driving, "行驶证", "", R.drawable.ic_authentic_driving, R.drawable.ic_authentic_driving2)
                    .define(_TruckPhotos.Transport, "运营证", "", R.drawable.ic_authentic_transport, R.drawable.ic_authentic_transport2)
                    .define(_TruckPhotos.Portrait, "司机照", "", R.drawable.bg_null, R.drawable.bg_null)
                    .define(_TruckPhotos.Truck, "车身照", "", R.drawable.bg_null, R.drawable.bg_null);

    // 'enum' dictionary -----------------------------------------------------------------------------------
    public static class Item<T> {
        /**
         * Copy of the map key, so an Item on its own still tells which entry it is.
         */
        public T key;
        public String name;
        public String descr;
        /**
         * iconOn and iconOff hold Android resource ids; the definitions pass 0 where an entry has
         * no image.
         */
        public int iconOn;
        public int iconOff;
    }
    public static class Dict<T> {
        /**
         * The raw Item type means get returns Item without its type argument. HashMap keys compare
         * by equals and hashCode, which compare content for strings and identity for enums.
         */
        public HashMap<T, Item> map = new HashMap<T, Item>();

        /**
         * Builds an Item and stores it under key, replacing any earlier Item with an equal key.
         * Returning this lets the definitions chain, and the result is never null.
         */
        @NonNull
        public Dict<T> define(T key, String name, String descr, int iconOn, int iconOff) {
            final Item<T> value = new Item<T>();
            value.key = key;
            value.name = name;
            value.descr = descr;
            value.iconOn = iconOn;
            value.iconOff = iconOff;

            map.put(key, value);
            return this;
        }

        /**
         * Returns null for a key that was never defined.
         */
        public Item get(T key) {
            return map.get(key);
        }
    }


    // configures -----------------------------------------------------------------------------------
    public static final int GetValidationTicks              =   30;
}
