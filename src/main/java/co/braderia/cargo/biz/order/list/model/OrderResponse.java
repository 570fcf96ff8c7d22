/*
 * Models a paged order-list reply whose Data holds the orders. Each OrderData carries an Invariant
 * (route points, costs, contacts), a Pay record, Insurance, and the Status and ShippedUserType
 * codes that ConstomStatusHelper turns into a display state. The helpers derive Baidu map points
 * from the PathNodes list and HTML-formatted payment text from Pay. All the types are
 * Serializable.
 */
package co.braderia.cargo.biz.order.list.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonPagedBean;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.util.DataUtil;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 订单实体
 *
 */

public class OrderResponse extends CommonPagedBean implements Serializable {


    /**
     * Stays null unless the reply fills it, so callers check before iterating.
     */
    public List<OrderData> Data;


    /** 货主地址数据结构 */
    public static class PathNodes implements Serializable {
        private static final long serialVersionUID = 1L;
        public double Altitude;   //高度
        public double Latitude;   //纬度
        public double Longitude;  //经度
        public String Address;    //货主详细地址
        public String AddressName;
        public String City;
        public String Area;
        public String Province;
        public String Country;

        public PathNodes() {

        }

        /**
         * Fills only the coordinates; address fields stay null and Altitude stays 0.
         */
        public PathNodes(double Latitude, double Longitude) {
            this.Latitude = Latitude;
            this.Longitude = Longitude;
        }

        /**
         * 有地址名称时显示为 名称(地址)，否则只显示地址
         *
         * @return 显示地址文字
         */
        public String getShowAddress() {
            // Example: AddressName "A" with Address "B" gives "A(B)". With no name, Address is
            // returned alone and may itself be null.
            if (TextUtils.isEmpty(AddressName)) {
                return this.Address;
            } else {
                return AddressName + "(" + Address + ")";
            }
        }


        public LatLng getBaiduLatLng() {
            // Builds a Baidu LatLng from the stored latitude and longitude exactly as they are,
            // with no coordinate conversion.
            return new LatLng(Latitude, Longitude);
        }
    }

    /**
     * Location, GPS, Receivers, BigCustomer, Invariant, Pay, Insurance and OrderData are
     * non-static inner classes. Each instance therefore keeps a reference to an enclosing
     * OrderResponse.
     */
    @SuppressWarnings("unused")
    public class Location implements Serializable {
        private static final long serialVersionUID = 1L;
        public double Latitude;  //用户当前的纬度
        public double Longitude; //用户当前的经度
    }

    @SuppressWarnings("unused")
    public class GPS implements Serializable {
        private static final long serialVersionUID = 1L;
        public double Latitude;
        public double Longitude;
    }

    @SuppressWarnings("unused")
    public class Receivers implements Serializable {
        private static final long serialVersionUID = 1L;
        public int Index;
        public String Name;
        public String PhoneNumber;
    }

    @SuppressWarnings("unused")
    public class BigCustomer implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    @SuppressWarnings("unused")
    public class Invariant implements Serializable {
        private static final long serialVersionUID = 1L;
        public int ClientType;
        public long TimeTick;
        public String CreateAt;                        //订单创建日期
        public double Cost;                            //订单应支付的费用
        public String TruckUserID;                     //车主的ID
        public double Gratuity;                         //小费
        public double CollectionOnDelivery;            //代收货款
        public double Distance;
        public boolean Immediate;                      //是否及时接单
        public boolean IsVTruck;                       //是否大客户车辆
        public BigCustomer BigCustomer;                //大客户信息对象
        public String TruckType;                       //车辆类型
        public int OrderType;                          //订单类型
        public int OrderRange;                         //地区范围
        public List<String> ValueAdd;                  //增值服务
        public String Notes;                           //订单备注
        public String[] Contacts;                      //联系人
        public GPS GPS;
        public Location Location;
        public List<PathNodes> PathNodes;             //轨迹点集合
        public List<Receivers> Receivers;                                                         //收件人

        public PathNodes getFirstPathNode() {
            // Returns null when GenericUtil.isEmpty reports the route list empty. With a single
            // node it returns the same node as getLastPathNode.
            return GenericUtil.isEmpty(this.PathNodes) ? null : this.PathNodes.get(0);
        }

        public PathNodes getLastPathNode() {
            // The last index is size minus 1, so a three-node route returns the node at index 2.
            return GenericUtil.isEmpty(this.PathNodes) ? null : this.PathNodes.get(this.PathNodes.size() - 1);
        }

        /**
         * 获取地址集
         *
         * @return
         */
        public List<PlanNode> getPathList() {

            // Always returns a list, possibly empty. Only the intermediate waypoints are
            // converted. Example: five nodes give three PlanNodes, from indices 1, 2 and 3; two or
            // fewer nodes give an empty list.
            List<PlanNode> plist = new ArrayList<PlanNode>();
            //起点和终点之间的途经点
            if (!GenericUtil.isEmpty(this.PathNodes) && this.PathNodes.size() > 2) {
                PlanNode stNode = null;
                PathNodes endNode = null;
                for (int i = 1; i < this.PathNodes.size() - 1; i++) {
                    endNode = this.PathNodes.get(i);
                    stNode = PlanNode.withLocation(new LatLng(endNode.Latitude, endNode.Longitude));

                    plist.add(stNode);
                }
            }
            return plist;
        }

    }

    /**
     * 支付信息
     */
    @SuppressWarnings("unused")
    public class Pay implements Serializable {
        private static final long serialVersionUID = 1L;

        public String CreateDate;
        public String LastUpdate;
        public int PayType;         //支付方式 (1:现金支付)
        public int PayStatus;       //货主支付状态 (2:已支付)
        public int TruckAward;      //司机奖励
        public int PaySource;       //支付来源
        public double OrderCost;    //订单成本
        public double CouponCost;   //代金卷支付金额
        public double AccountCost;  //余额支付金额
        public double OnlineCost;   //线上支付金额
        public double CashCost;     //现金支付金额
        public String GateWayID;    //网关ID
        public String CouponID;     //代金卷ID
        public String PayVerify;

        /***
         * 支付详情
         *
         * @return
         */
        public String getPayDetailInfo() {
            // Each positive amount adds a green HTML segment ending in a comma. Cash cost and
            // order cost are never listed here.
            StringBuffer payInfoBuffer = new StringBuffer();

            if (CouponCost > 0) {
                payInfoBuffer.append("代金券省<font color='#00a05a'>" + DataUtil.format(CouponCost) + "</font>元,");
            }

            if (AccountCost > 0) {
                payInfoBuffer.append("余额支付<font color='#00a05a'>" + DataUtil.format(AccountCost) + "</font>元,");
            }

            if (OnlineCost > 0) {
                payInfoBuffer.append("线上支付<font color='#00a05a'>" + DataUtil.format(OnlineCost) + "</font>元,");
            }

            String payInfo = "";
            if (payInfoBuffer.length() > 0) {
                // Example: CouponCost 5 and OnlineCost 20 build two segments, and cutting one
                // character removes only the comma after the second. When all three amounts are 0
                // or below, the result stays empty.
                payInfo = payInfoBuffer.substring(0, payInfoBuffer.length() - 1).toString();
            }

            return payInfo;
        }


        /***
         * 支付成本 PayType 1:现金
         */
        public String getPayCostInfo() {

            // Cash orders show a fixed sentence and ignore OrderCost. Every other PayType shows
            // OrderCost in bold red HTML.
            if (isCashPay()) {
                return "该订单为现金支付";
            }


            return "您已支付" + "<strong><font color='#ff0000'>" + DataUtil.format(OrderCost) + "</font></strong>" + "元";
        }


        /**
         * 获取现金支付
         *
         * @return 现金支付
         */
        public boolean isCashPay() {
            return PayType == 1;
        }
    }


    /**
     * 保险信息
     */
    @SuppressWarnings("unused")
    public class Insurance implements Serializable {
        public int Type;           //保险类型
        public double InsuranceCost;  //保险费用
        public double InsuranceAmount;   //保险金额
        public int InsuranceDays;   //保险天数

    }

    //总的数据
    public class OrderData implements Serializable {
        private static final long serialVersionUID = 1L;

        public double Distance; //距离
        public String ID; //订单id
        public String OrderNo;
        public String UserID; //用户id
        public String TruckUserID; //车主的ID 司机主id
        public int Status; //订单状态
        public boolean IsDeliveried; //是否已送达
        public String DeliveriedDate; //送达时间
        public Invariant Invariant; //Invariant对象包含：订单实体附加信息
        public int ShippedUserType; //确认解货的用户类型
        public boolean IsDeleted; //是否删除
        public DealResponse.ChosenUser ChosenUser; //选定车信息对象
        public OrderCoupon Coupon; //代金券汇总
        public Insurance Insurance; //保险信息对象
        public Pay Pay;//支付信息
        public int OrderAllocatingType; //派单方式
        public int ChannelType;        //渠道
        public String ChannelName;     //渠道号
        public boolean HasInsurance; //购买保险 true购买 false未购买
        public int Countdown;    //计时中的及时派单的倒计时秒数

        public LatLng getFirst() {
            // Null when Invariant is null or has no first route node; otherwise a new LatLng from
            // that node. getFirstPathNode is asked again for each coordinate.
            return null == Invariant || null == Invariant.getFirstPathNode() ? null : new LatLng(Invariant.getFirstPathNode().Latitude, Invariant.getFirstPathNode().Longitude);
        }
    }
}
