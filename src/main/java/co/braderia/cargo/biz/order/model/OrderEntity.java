/*
 * Serializable order model: mutable order-level data (status code, ids, deal cost, coupon) plus an
 * inner OrderInvariant holding what the order was placed with. Order-level getters such as getCost
 * and getOrderRange read through to the invariant and return 0 if it has been set to null. The
 * invariant starts populated with defaults, so a fresh entity can be filled in field by field
 * before it is sent.
 */
package co.braderia.cargo.biz.order.model;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.call.model.Receiver;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实体，不变部分为Invariant
 */
public class OrderEntity implements Serializable {
    /**
     * Holds the integer wire code. The default 0 is the code OrderContants maps to Empty, and
     * OSFromJson turns it into an OrderStatus.
     */
    public int Status = 0;
    /**
     * OrderInvariant is an inner, non-static class, so each instance keeps a reference to its
     * enclosing OrderEntity. Java serialization of an invariant therefore writes the outer entity
     * too.
     */
    public OrderInvariant Invariant = new OrderInvariant();
    public String UserID;
    public String ID;
    public double DealCost;
    /**
     * May be null, and the coupon accessors here allow for that.
     */
    public OrderCoupon Coupon;

    /**
     * 是否有优惠券
     */
    public boolean hasCoupon() {
        // No coupon object means false. Otherwise the coupon's own isNotNull decides.
        return Coupon == null ? false : Coupon.isNotNull();
    }

    public OrderCoupon getCoupon() {
        return Coupon;
    }

    public void setCoupon(OrderCoupon coupon) {
        Coupon = coupon;
    }

    /**
     * 订单金额
     */
    public double getCost() {
        // Returns 0 when the invariant is null, so callers can't tell a missing invariant from a
        // zero cost.
        return getInvariant() != null ? getInvariant().getCost() : 0;
    }

    public double getCouponCost() {
        // Coupon amount, or 0 without a coupon, e.g. a cost of 50 with no coupon gives a coupon
        // cost of 0.
        return getCoupon() != null ? getCoupon().getCouponCost() : 0;
    }

    /**
     * 成交金额
     */
    public double getDealCost() {
        // A separately stored amount, not computed from getCost or the coupon.
        return DealCost;
    }

    public void setDealCost(double dealCost) {
        DealCost = dealCost;
    }

    /**
     * 订单ID作为唯一标识
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 订单状态 未下单时状态 Empty = 0,
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * 订单信息
     */
    public OrderInvariant getInvariant() {
        return Invariant;
    }

    public int getOrderRange() {
        // 0 is returned for a null invariant, the same value as OrderContants.ALLTRUCK.
        return getInvariant() != null ? getInvariant().getOrderRange() : 0;
    }

    public void setInvariant(OrderInvariant invariant) {
        Invariant = invariant;
    }

    /**
     * 不变部分（订单创建成功后不会改变的信息）
     */
    public class OrderInvariant implements Serializable {
        // 时间戳
        public long TimeTick = System.currentTimeMillis();
        // 订单备注
        public String Notes;// 货主操作
        // 运输距离
        public double Distance = -1;// 货主操作
        // 运输费用
        public double Cost; // 货主操作
        // 订单范围
        public int OrderRange = 0;// 货主操作
        // 订单类型
        public int OrderType = 0;
        // 即时下单
        public boolean Immediate = true;
        /**
         * Unlike Distance, this and the other cost fields below default to 0.
         */
        public double BaseCost;
        // 渠道
        public String ChannelName;
        public double Gratuity;
        public int NavigationTactic;
        // 增值服务
        public ArrayList<String> ValueAdd = new ArrayList<String>();
        // 路径
        public ArrayList<LocationInfo> PathNodes = new ArrayList<LocationInfo>();
        // 是否回程
        public boolean IsReturn;
        // 车辆类型
        public String TruckType;
        // 分配订单的类型
        public int OrderAllocatingType = 1;
        /**
         * The setters for this and the other list fields store the given reference, and the
         * getters return the live list, so changes through either are seen by the model.
         */
        public ArrayList<Receiver> Receivers = new ArrayList<Receiver>();
        // 收货人(精确叫车填写的联系人)
        public Receiver Rs;
        public String TruckUserID;
        public String DeviceID;
        // 代收款
        public double CollectionOnDelivery;
        // 位置信息
        public LocationInfo Location;
        // 货主客户端类型 1：android 2：IOS ...
        public int ClientType = 1;
        // 渠道类型
        public int ChannelType = 1;
        // 司机名称
        public String TruckName;

        public ArrayList<Receiver> getReceivers() {
            return Receivers;
        }

        public void setReceivers(ArrayList<Receiver> receivers) {
            Receivers = receivers;
        }

        /**
         * Creates and stores an empty Receiver on first access, so this never returns null and
         * edits to the result persist in Rs.
         */
        public Receiver getRs() {
            if (Rs == null) {
                Rs = new Receiver();
            }
            return Rs;
        }

        public double getCollectionOnDelivery() {
            return CollectionOnDelivery;
        }

        public void setCollectionOnDelivery(double collectionOnDelivery) {
            CollectionOnDelivery = collectionOnDelivery;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            DeviceID = deviceID;
        }

        /**
         * Read by isReturn and written by setIsReturn, which are the boolean accessor names used
         * here.
         */
        public boolean isReturn() {
            return IsReturn;
        }

        public void setIsReturn(boolean isReturn) {
            IsReturn = isReturn;
        }

        public LocationInfo getLocation() {
            return Location;
        }

        public void setLocation(LocationInfo location) {
            Location = location;
        }

        public String getTruckType() {
            return TruckType;
        }

        public void setTruckType(String truckType) {
            TruckType = truckType;
        }

        public int getChannelType() {
            return ChannelType;
        }

        public void setChannelType(int channelType) {
            ChannelType = channelType;
        }

        public String getChannelName() {
            return ChannelName;
        }

        public void setChannelName(String channelName) {
            ChannelName = channelName;
        }

        public int getClientType() {
            return ClientType;
        }

        public void setClientType(int clientType) {
            ClientType = clientType;
        }

        public String getTruckUserID() {
            return TruckUserID;
        }

        public void setTruckUserID(String truckUserID) {
            TruckUserID = truckUserID;
        }

        public ArrayList<String> getValueAdd() {
            return ValueAdd;
        }

        public void setValueAdd(ArrayList<String> valueAdd) {
            ValueAdd = valueAdd;
        }

        public ArrayList<LocationInfo> getPathNodes() {
            return PathNodes;
        }

        public void setPathNodes(ArrayList<LocationInfo> pathNodes) {
            PathNodes = pathNodes;
        }

        public long getTimeTick() {
            return TimeTick;
        }

        public void setTimeTick(long timeTick) {
            TimeTick = timeTick;
        }

        /**
         * Distance starts at -1 rather than 0 until set.
         */
        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }

        public double getCost() {
            return Cost;
        }

        public void setCost(double cost) {
            Cost = cost;
        }

        public int getOrderRange() {
            return OrderRange;
        }

        public void setOrderRange(int orderRange) {
            OrderRange = orderRange;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int orderType) {
            OrderType = orderType;
        }

        /**
         * Defaults to true, so a new order counts as immediate until set otherwise.
         */
        public boolean isImmediate() {
            return Immediate;
        }

        public void setImmediate(boolean immediate) {
            Immediate = immediate;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }
    }
}
