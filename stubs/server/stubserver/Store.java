/*
 * Stand-in for the data of the app's own backend (see CargoServer): everything is kept in memory.
 * The fields are plain public maps and lists so that tests can read what the app stored and set up
 * what the other side (truck drivers, pay services) would do. Read-only data is seeded in seed().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.CargoServer.a;
import static stubserver.CargoServer.o;

public class Store {

    public static class Account {
        public String UserID, PhoneNumber, Password, Name = "", Enterprise = "", Recommender = "", CreateAt, DeviceID = "";
        public double Balance;
        public int Points;
        public Map<String, String> Photos = new LinkedHashMap<>();      // Key ("Cargohead"...) -> image name
        public Map<Integer, String> Info = new LinkedHashMap<>();       // info type -> JSON text of ImproveXxx
        public int InfoType;                                            // last info type saved
        public JsonObject Location;                                     // last known location
        public List<JsonObject> Addresses = new ArrayList<>();          // frequent addresses (LocationID set)
        public List<Message> Messages = new ArrayList<>();
        public List<Trade> Trades = new ArrayList<>();                  // balance movements
        public List<PointLog> PointLogs = new ArrayList<>();
        public Set<String> FreqTrucks = new LinkedHashSet<>();          // truck FakeIDs
    }

    public static class Truck {
        public String FakeID, Name, PhoneNumber, TruckType, TruckNo, City, Address, Lwh;
        public double Latitude, Longitude;
        public int Status = 1;                                          // 1 online, 2 busy, 3 offline
        public boolean Verified = true, Returning;
        public int TotalDeal;
    }

    public static class Order {
        public String ID, OrderNo, UserID, TruckID, CreateAt;           // TruckID = chosen truck FakeID
        public int Status = 1;                                          // OrderStatus codes (1 created ... 12)
        public JsonObject Invariant;                                    // as sent by the app
        public double DealCost, Gratuity;
        public String CouponID = "";
        public double CouponCost;
        public long WaitStart, FirstRush, AddTipTime;
        public List<String> Pushed = new ArrayList<>(), Rushed = new ArrayList<>();
        public int ShippedUserType;
        public boolean IsDeliveried, IsDeleted, AutoChosen, IsComplaint, LuckUsed;
        public String DeliveriedDate = "", MismatchReason = "", MismatchAt = "";
        public int PayStatus, PayType, PaySource;                       // PayStatus 2 = paid
        public double AccountCost, OnlineCost, CashCost, PayCouponCost;
        public String PayDate = "", PendingPay = "";                    // PendingPay: JSON of an online pay waiting for confirmation
        public Rate Rate;
        public String RedPacketId = "";
    }

    public static class Coupon {
        public String ID, UserID, OrderID = "", City = "", TruckType = "", CouponType = "代金券", CouponSource = "", BeginDate, EndDate, Remark = "";
        public double Value, BeginCost;
        public int Status = 1;                                          // 1 usable, 2 locked to an order, 3 used, 4 expired
        public int Distance, Range = 2;
    }

    public static class Trade {
        public String TradeID, UserID, OrderID = "", CreateDate, Source = "", SourceName = "", Remark = "", StatusName = "";
        public double Money, CurrentBalance;
        public int Operation, Status;                                   // Operation 1 in, 2 out; Status 1 done, 0 in progress
        public boolean IsGetCash;
        public JsonObject Account;                                      // withdraw: the account it goes to
    }

    public static class PointLog { public String CreateDate, remark; public int Point; }

    public static class Message { public String ID, Title, Content, CreateDateStr, Url = ""; public boolean IsReaded, CanClick; }

    public static class Rate {
        public String ID, OrderID, UserID, TruckID, Content, CreateDate, Source;
        public int Stars;
        public List<String> Tags = new ArrayList<>();
    }

    public static class Recharge { public String RechargeId, UserID, PackageId, CreateDate; public double Money; public int Status; }

    // ---- written by the app ----
    public final Map<String, Account> accounts = new LinkedHashMap<>();     // by phone number
    public final Map<String, String> codes = new HashMap<>();               // phone -> validation code issued
    public final Map<String, Order> orders = new LinkedHashMap<>();         // by order ID
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Rate> rates = new ArrayList<>();
    public final List<JsonObject> complaints = new ArrayList<>();           // complaints and feedback as sent
    public final Map<String, Recharge> recharges = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();        // uploaded images by name
    public final List<String> shortUrls = new ArrayList<>();
    public JsonObject release;                                              // newest app release CheckUpdates offers (null: up to date)
    public final Map<String, JsonObject> pingOrders = new LinkedHashMap<>(); // carpool orders (LogisticsOrder + state)
    public final List<JsonObject> shares = new ArrayList<>();
    public final List<String> devices = new ArrayList<>();                  // ConnectNew calls ("userid deviceid")
    public final List<JsonObject> pushRelations = new ArrayList<>();        // CreateBaiDuRelation calls (the push device as sent)
    public final List<JsonObject> diagnostics = new ArrayList<>();          // ReportDiagnosticInfo calls (device details as sent)
    public final Map<String, List<String>> ztRecords = new HashMap<>();     // express numbers saved by the ZT pages

    // ---- seeded once, read by the app ----
    public final List<JsonObject> cities = new ArrayList<>();
    public final List<JsonObject> truckTypes = new ArrayList<>();
    public final List<Truck> trucks = new ArrayList<>();
    public final List<JsonObject> packages = new ArrayList<>();
    public final List<JsonObject> industries = new ArrayList<>();
    public final List<JsonObject> markets = new ArrayList<>();
    public final List<List<String>> rateTags = new ArrayList<>();           // index = stars - 1
    public final List<JsonObject> banners = new ArrayList<>();
    public final Map<String, Double> exchangeCodes = new LinkedHashMap<>(); // offline coupon codes -> value
    public final JsonObject pingDic = new JsonObject();
    public final Set<String> monthlySettlement = new LinkedHashSet<>();   // phone numbers of the accounts that settle monthly (月结)

    int seq = 1000;

    public Store() { seed(); }

    String next(String prefix) { return prefix + (++seq); }

    private void seed() {
        Object[][] c = {{"北京市", "北京市", 39.915, 116.404}, {"上海市", "上海市", 31.230, 121.474},
                {"广东省", "广州市", 23.129, 113.264}, {"广东省", "深圳市", 22.543, 114.058}, {"浙江省", "杭州市", 30.274, 120.155}};
        for (Object[] x : c)
            cities.add(o("Country", "中国", "Province", x[0], "City", x[1], "Area", "", "Address", "", "AddressName", x[1],
                    "Latitude", x[2], "Longitude", x[3], "Altitude", 0));
        // truck type, capacity, l*w*h, starting price, starting km, per extra km, icon (the app's asset name)
        Object[][] t = {{"小面包车", "0.5吨", "1.8*1.2*1.1", 30, 5, 2.5, "weimian"}, {"中面包车", "1吨", "2.5*1.4*1.2", 40, 5, 3, "zhongmian"},
                {"小货车", "1.5吨", "2.7*1.5*1.7", 55, 5, 3.5, "weihuo"}, {"中货车", "3吨", "4.2*1.8*1.8", 100, 5, 4.5, "zhonghuo"}};
        for (int i = 0; i < t.length; i++)
            truckTypes.add(o("TruckId", "TT" + (i + 1), "TruckType", t[i][0], "Capacity", t[i][1], "Lwh", t[i][2],
                    "StartingPrice", t[i][3], "StartKilometer", t[i][4], "OverKilometerCharge", t[i][5],
                    "Tip", "起步价" + t[i][3] + "元(" + t[i][4] + "公里)，超出每公里" + t[i][5] + "元",
                    "TruckIconName", t[i][6], "TrcukIconUrl", "/images/truck" + (i + 1) + ".png"));
        // name, phone, type, plate, city, lat, lon, status
        Object[][] k = {{"张师傅", "13900000001", "小面包车", "京A10001", "北京市", 39.920, 116.410, 1},
                {"李师傅", "13900000002", "中面包车", "京A10002", "北京市", 39.905, 116.395, 1},
                {"王师傅", "13900000003", "小货车", "京A10003", "北京市", 39.930, 116.420, 1},
                {"赵师傅", "13900000004", "中货车", "京A10004", "北京市", 39.890, 116.380, 2},
                {"钱师傅", "13900000005", "小面包车", "沪B20001", "上海市", 31.235, 121.480, 1},
                {"孙师傅", "13900000006", "小货车", "沪B20002", "上海市", 31.220, 121.465, 3},
                {"周师傅", "13900000007", "中面包车", "粤A30001", "广州市", 23.130, 113.270, 1}};
        for (int i = 0; i < k.length; i++) {
            Truck tr = new Truck();
            tr.FakeID = "T" + (2001 + i); tr.Name = (String) k[i][0]; tr.PhoneNumber = (String) k[i][1];
            tr.TruckType = (String) k[i][2]; tr.TruckNo = (String) k[i][3]; tr.City = (String) k[i][4];
            tr.Latitude = (Double) k[i][5]; tr.Longitude = (Double) k[i][6]; tr.Status = (Integer) k[i][7];
            tr.Address = tr.City + "市区"; tr.Lwh = truckType(tr.TruckType).get("Lwh").getAsString();
            tr.TotalDeal = 20 + i * 7; tr.Returning = i % 3 == 0;
            trucks.add(tr);
        }
        Object[][] p = {{"P1", "充100元", 100, "充值100元到余额"}, {"P2", "充300送20", 300, "充值300元，赠送20元代金券"},
                {"P3", "充500送50", 500, "充值500元，赠送50元代金券"}};
        for (Object[] x : p)
            packages.add(o("PackageId", x[0], "Title", x[1], "Money", x[2], "Description", a(x[3], "余额可用于支付运费")));
        industries.add(o("Key", "商贸", "Value", a("批发", "零售", "电商")));
        industries.add(o("Key", "制造", "Value", a("家具", "建材", "食品")));
        industries.add(o("Key", "物流", "Value", a("快递", "仓储", "专线")));
        Object[][] m = {{"M1", "新发地农产品市场", "北京市"}, {"M2", "大红门服装商贸城", "北京市"}, {"M3", "七浦路服装市场", "上海市"}};
        for (Object[] x : m)
            markets.add(o("Id", x[0], "MarketName", x[1], "CityName", x[2], "ProvincesName", x[2], "IsDisable", 0, "Type", 1));
        rateTags.add(Arrays.asList("态度恶劣", "迟到严重", "货物损坏"));
        rateTags.add(Arrays.asList("迟到", "乱收费"));
        rateTags.add(Arrays.asList("准时一般", "服务一般"));
        rateTags.add(Arrays.asList("准时到达", "服务好"));
        rateTags.add(Arrays.asList("准时到达", "服务热情", "装卸细心", "车况良好"));
        banners.add(o("BannerId", "B1", "Title", "新用户专享", "Content", "注册即可兑换代金券", "ClickUrl", "/static/1.0/html/ads/newuser.html",
                "ImageUrl", "/images/banner1.png", "Order", 1, "IsEnable", true, "IsShare", false, "ShowType", "1"));
        banners.add(o("BannerId", "B2", "Title", "积分商城", "Content", "积分兑好礼", "ClickUrl", "/static/1.0/html/apps/pointmarket/InvitationCard.html",
                "ImageUrl", "/images/banner2.png", "Order", 2, "IsEnable", true, "IsShare", true, "ShowType", "1"));
        exchangeCodes.put("HC10", 10.0);
        exchangeCodes.put("HC20", 20.0);
        exchangeCodes.put("HC50", 50.0);
        pingDic.add("goodsType", a("日用品", "家具家电", "建材", "食品", "其他"));
        pingDic.add("volume", a("<=1", "1~3", "3~5", "＞5"));              // m³, read by VehicleWheelDialogGoods.getGoodsValue
        pingDic.add("weigth", a("<=100", "100~500", "＞500"));            // kg
        pingDic.add("truck", a("小面包车", "小货车"));
        monthlySettlement.add("13800000021");
    }

    // ---- lookups ----
    public Account account(String phone) { return phone == null ? null : accounts.get(phone); }

    public Account byId(String userId) {
        for (Account x : accounts.values()) if (x.UserID.equals(userId) || x.PhoneNumber.equals(userId)) return x;
        return null;
    }

    public Truck truck(String id) {
        for (Truck x : trucks) if (x.FakeID.equals(id) || x.PhoneNumber.equals(id)) return x;
        return null;
    }

    public JsonObject truckType(String name) {
        for (JsonObject x : truckTypes) if (x.get("TruckType").getAsString().equals(name)) return x;
        return truckTypes.get(0);
    }

    public Coupon coupon(String id) {
        for (Coupon x : coupons) if (x.ID.equals(id)) return x;
        return null;
    }

    public Coupon addCoupon(String userId, double value, double beginCost, String source) {
        Coupon x = new Coupon();
        x.ID = next("C"); x.UserID = userId; x.Value = value; x.BeginCost = beginCost; x.CouponSource = source;
        x.BeginDate = CargoServer.day(0); x.EndDate = CargoServer.day(90); x.Remark = "满" + (int) beginCost + "元可用";
        coupons.add(x);
        return x;
    }

    public Trade trade(Account u, double money, int operation, String source, String orderId, String remark) {
        Trade x = new Trade();
        x.TradeID = next("TR"); x.UserID = u.UserID; x.Money = money; x.Operation = operation; x.Source = source;
        x.SourceName = source; x.OrderID = orderId == null ? "" : orderId; x.Remark = remark; x.Status = 1; x.StatusName = "已完成";
        x.CreateDate = CargoServer.now();
        u.Balance = Math.round((u.Balance + (operation == 1 ? money : -money)) * 100) / 100.0;
        x.CurrentBalance = u.Balance;
        u.Trades.add(0, x);
        return x;
    }

    public void points(Account u, int n, String remark) {
        PointLog l = new PointLog();
        l.CreateDate = CargoServer.now(); l.Point = n; l.remark = remark;
        u.Points += n;
        u.PointLogs.add(0, l);
    }

    public void message(String userId, String title, String content) {
        Account u = byId(userId);
        if (u == null) return;
        Message m = new Message();
        m.ID = next("MSG"); m.Title = title; m.Content = content; m.CreateDateStr = CargoServer.now();
        u.Messages.add(0, m);
    }

    // ---- what the other side does (truck drivers, pay services); tests call these too ----

    /** A pushed truck grabs the order: the order shows as "接单中" (3) and the owner can choose among the grabbing trucks. */
    public void rush(String orderId, String truckId) {
        Order x = orders.get(orderId);
        if (x == null || x.Status > 4 || x.Rushed.contains(truckId)) return;
        if (x.Rushed.isEmpty()) x.FirstRush = System.currentTimeMillis();
        x.Rushed.add(truckId);
        x.Status = 3;
        message(x.UserID, "司机已接单", truck(truckId).Name + "接了您的订单" + x.OrderNo + "，请尽快选择司机");
    }

    /** The chosen truck has loaded the goods. */
    public void ship(String orderId) {
        Order x = orders.get(orderId);
        if (x != null && x.TruckID != null) x.ShippedUserType = 2;
    }

    /** The chosen truck has delivered the goods. */
    public void deliver(String orderId) {
        Order x = orders.get(orderId);
        if (x == null || x.TruckID == null) return;
        x.ShippedUserType = x.ShippedUserType == 0 ? 2 : x.ShippedUserType;
        x.IsDeliveried = true;
        x.DeliveriedDate = CargoServer.now();
    }

    /** A carpool order moves on (1 派车中, 13 已接单, 2 待装货, 3 待送达, 5 待评价, 6 成交). */
    public void pingAdvance(String orderId, int status) {
        JsonObject x = pingOrders.get(orderId);
        if (x == null) return;
        x.addProperty("status", status);
        if (status >= 2 && x.get("truckUserId").getAsString().isEmpty()) {      // the nearest free truck of the order's city takes it
            JsonObject from = PingApi.nodes(x, "loadNode").get(0);
            for (Truck t : OrderApi.near(this, CargoServer.num(from, "latitude"), CargoServer.num(from, "longitude"), Double.MAX_VALUE))
                if (t.Status == 1 && t.City.equals(CargoServer.text(from, "city"))) { x.addProperty("truckUserId", t.FakeID); break; }
        }
        if (status >= 3 && x.get("payStatus").getAsInt() == 1) x.addProperty("payStatus", 3);
        JsonArray ops = x.getAsJsonArray("operators");
        ops.add(o("operatorType", 2, "content", PingApi.statusName(status), "userType", 2, "action", "订单" + PingApi.statusName(status),
                "createDate", CargoServer.now(), "truckerId", x.get("truckUserId").getAsString(), "isNewRecord", false));
    }
}
