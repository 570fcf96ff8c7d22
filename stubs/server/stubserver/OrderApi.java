/*
 * Part of the backend stand-in (see CargoServer): truck types and fees, direct orders and their
 * states (created -> grabbed by trucks -> truck chosen -> shipped/delivered -> paid -> rated, or
 * cancelled / mismatched / re-posted), paying, rating, complaints on orders, and the trucks
 * (near, frequent, their positions) of the OAuth web API (app/1.8).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Store.Account;
import stubserver.Store.Coupon;
import stubserver.Store.Order;
import stubserver.Store.Rate;
import stubserver.Store.Truck;

import static stubserver.CargoServer.a;
import static stubserver.CargoServer.km;
import static stubserver.CargoServer.list;
import static stubserver.CargoServer.loc;
import static stubserver.CargoServer.no;
import static stubserver.CargoServer.now;
import static stubserver.CargoServer.num;
import static stubserver.CargoServer.o;
import static stubserver.CargoServer.page;
import static stubserver.CargoServer.paged;
import static stubserver.CargoServer.round2;
import static stubserver.CargoServer.text;

class OrderApi {

    static final double PUSH_KM = 20;      // trucks this near to the loading point get the order
    static final int PICK_SECONDS = 120;   // after the first grab the owner has this long to choose

    // ------------------------------------------------------------------ fees

    /** Fee of a truck type over a distance (km): starting price, then a charge per extra km. */
    static double fee(JsonObject type, double distance) {
        double extra = Math.max(0, Math.ceil(distance - type.get("StartKilometer").getAsDouble()));
        return round2(type.get("StartingPrice").getAsDouble() + extra * type.get("OverKilometerCharge").getAsDouble());
    }

    static JsonObject cost(Store st, String truckType, double distance, String userId, double lat, double lon) {
        JsonObject t = st.truckType(truckType);
        double c = fee(t, distance);
        int near = 0, freq = 0;
        Account u = userId == null ? null : st.byId(userId);
        for (Truck k : st.trucks) {
            if (!k.TruckType.equals(t.get("TruckType").getAsString()) || k.Status == 3) continue;
            if (km(lat, lon, k.Latitude, k.Longitude) <= PUSH_KM) near++;
            if (u != null && u.FreqTrucks.contains(k.FakeID)) freq++;
        }
        JsonElement per = t.get("OverKilometerCharge");                // a number: the app adds "元/公里"
        return o("BeginKilometer", t.get("StartKilometer"), "Distance", distance,
                "SuperKilometer", round2(Math.max(0, distance - t.get("StartKilometer").getAsDouble())),
                "AllTruckFeeInfo", o("SuperPreKmPrice", per, "TruckCount", near, "InitiatePrice", t.get("StartingPrice"), "Cost", c),
                "FrequentlyUsedFeeInfo", o("SuperPreKmPrice", per, "TruckCount", freq, "InitiatePrice", t.get("StartingPrice"), "Cost", c));
    }

    static List<JsonObject> nodes(JsonObject inv) {
        List<JsonObject> x = new ArrayList<>();
        JsonElement p = CargoServer.ci(inv, "PathNodes");
        if (p != null && p.isJsonArray()) for (JsonElement e : p.getAsJsonArray()) x.add(loc(e));
        return x;
    }

    static double distance(JsonObject inv) {
        double d = num(inv, "Distance");
        if (d > 0) return d;
        List<JsonObject> n = nodes(inv);
        d = 0;
        for (int i = 1; i < n.size(); i++)
            d += km(num(n.get(i - 1), "Latitude"), num(n.get(i - 1), "Longitude"), num(n.get(i), "Latitude"), num(n.get(i), "Longitude"));
        return round2(d);
    }

    // ------------------------------------------------------------------ order views

    static JsonObject invariant(Store st, Order x) {
        JsonObject in = x.Invariant, out = new JsonObject();
        for (String k : new String[]{"ClientType", "OrderType", "OrderRange", "OrderAllocatingType", "NavigationTactic", "ChannelType"})
            out.addProperty(k, (int) num(in, k));
        out.addProperty("TimeTick", (long) num(in, "TimeTick"));
        out.addProperty("CreateAt", x.CreateAt);
        out.addProperty("Cost", x.DealCost);
        out.addProperty("BaseCost", num(in, "BaseCost"));
        out.addProperty("Gratuity", x.Gratuity);
        out.addProperty("CollectionOnDelivery", num(in, "CollectionOnDelivery"));
        out.addProperty("Distance", distance(in));
        out.addProperty("Immediate", "true".equals(text(in, "Immediate")));
        out.addProperty("IsVTruck", false);
        out.add("BigCustomer", new JsonObject());
        out.addProperty("TruckType", text(in, "TruckType"));
        out.addProperty("TruckUserID", x.TruckID == null ? "" : x.TruckID);
        out.addProperty("Notes", text(in, "Notes"));
        JsonElement va = CargoServer.ci(in, "ValueAdd");
        out.add("ValueAdd", va != null && va.isJsonArray() ? va : a());
        out.add("Contacts", a());
        List<JsonObject> n = nodes(in);
        out.add("PathNodes", list(n));
        JsonObject l = loc(CargoServer.ci(in, "Location"));
        out.add("Location", o("Latitude", l.get("Latitude"), "Longitude", l.get("Longitude")));
        Truck t = x.TruckID == null ? null : st.truck(x.TruckID);
        JsonObject start = n.isEmpty() ? l : n.get(0);
        out.add("GPS", t != null ? o("Latitude", t.Latitude, "Longitude", t.Longitude) : o("Latitude", start.get("Latitude"), "Longitude", start.get("Longitude")));
        JsonArray rec = new JsonArray();
        JsonElement rs = CargoServer.ci(in, "Receivers");
        if (rs != null && rs.isJsonArray())
            for (JsonElement e : rs.getAsJsonArray())
                if (e.isJsonObject()) rec.add(o("Index", (int) num(e.getAsJsonObject(), "Index"), "Name", text(e.getAsJsonObject(), "Name"),
                        "PhoneNumber", text(e.getAsJsonObject(), "PhoneNumber")));
        out.add("Receivers", rec);
        return out;
    }

    static JsonObject rating(Store st, Truck t) {
        int n = 0, sum = 0;
        for (Rate r : st.rates) if (r.TruckID.equals(t.FakeID)) { n++; sum += r.Stars; }
        double score = n == 0 ? 5.0 : round2((double) sum / n);
        return o("RateScore", score, "RateOrderCount", n, "StarsCount", (int) Math.round(score));
    }

    static String goodRate(Store st, Truck t) {
        int n = 0, good = 0;
        for (Rate r : st.rates) if (r.TruckID.equals(t.FakeID)) { n++; if (r.Stars >= 4) good++; }
        return n == 0 ? "100%" : (good * 100 / n) + "%";
    }

    /** The tags of the truck's own rates: those of its good rates (4-5 stars), then those of the rest. */
    static JsonArray tags(Store st, Truck t) {
        java.util.Set<String> good = new java.util.LinkedHashSet<>(), other = new java.util.LinkedHashSet<>();
        for (Rate r : st.rates) if (r.TruckID.equals(t.FakeID)) (r.Stars >= 4 ? good : other).addAll(r.Tags);
        return a(o("tc", list(good), "tat", "好评"), o("tc", list(other), "tat", "中差评"));
    }

    static JsonObject chosenUser(Store st, Truck t, String userId) {
        if (t == null) return null;
        Account u = st.byId(userId);
        return o("FakeID", t.FakeID, "Name", t.Name, "TruckType", t.TruckType, "PhoneNumber", t.PhoneNumber, "TruckNo", t.TruckNo,
                "Verified", t.Verified, "LastSeenAt", 0, "Favorite", u != null && u.FreqTrucks.contains(t.FakeID),
                "Location", o("Latitude", t.Latitude, "Longitude", t.Longitude), "Photos", a(o("Key", "Portrait", "Value", "")),
                "StarRating", rating(st, t), "TotalDeal", t.TotalDeal, "NewRateing", goodRate(st, t),
                "Rating", o("Attitude", 5, "Efficiency", 5, "Safety", 5));
    }

    static JsonObject pay(Order x) {
        return o("CreateDate", x.PayDate, "LastUpdate", x.PayDate, "PayType", x.PayType, "PayStatus", x.PayStatus, "TruckAward", 0,
                "PaySource", x.PaySource, "OrderCost", x.DealCost, "CouponCost", x.PayCouponCost, "AccountCost", x.AccountCost,
                "OnlineCost", x.OnlineCost, "CashCost", x.CashCost, "GateWayID", "", "CouponID", x.CouponID, "PayVerify", "");
    }

    static int countdown(Order x) {
        if (x.Status != 3 || x.FirstRush == 0) return 0;
        return (int) Math.max(0, PICK_SECONDS - (System.currentTimeMillis() - x.FirstRush) / 1000);
    }

    static JsonObject orderData(Store st, Order x) {
        return o("ID", x.ID, "OrderNo", x.OrderNo, "UserID", x.UserID, "TruckUserID", x.TruckID == null ? "" : x.TruckID,
                "Status", x.Status, "Distance", distance(x.Invariant), "IsDeliveried", x.IsDeliveried, "DeliveriedDate", x.DeliveriedDate,
                "Invariant", invariant(st, x), "ShippedUserType", x.ShippedUserType, "IsDeleted", x.IsDeleted,
                "ChosenUser", chosenUser(st, x.TruckID == null ? null : st.truck(x.TruckID), x.UserID),
                "Coupon", x.CouponID.isEmpty() ? null : o("CouponID", x.CouponID, "CouponCost", x.CouponCost),
                "Insurance", null, "Pay", pay(x), "OrderAllocatingType", (int) num(x.Invariant, "OrderAllocatingType"),
                "ChannelType", 1, "ChannelName", "", "HasInsurance", false, "Countdown", countdown(x));
    }

    static JsonObject rateDetail(Rate r, String phone) {
        return r == null ? null : o("RateContent", r.Content, "RateStar", r.Stars, "CreateDate", r.CreateDate, "Tags", list(r.Tags), "PhoneNumber", phone);
    }

    static JsonObject deal(Store st, Order x, String base) {
        JsonObject d = orderData(st, x);
        Account u = st.byId(x.UserID);
        d.addProperty("IsComplaint", x.IsComplaint);
        d.add("Rating", x.Rate == null ? null : o("Attitude", x.Rate.Stars, "Efficiency", x.Rate.Stars, "Safety", x.Rate.Stars));
        d.add("RateDetail", rateDetail(x.Rate, u == null ? "" : u.PhoneNumber));
        d.add("RateDetailOther", null);
        d.addProperty("DealCost", x.DealCost);
        d.addProperty("UsePayType", 0);
        d.addProperty("Name", u == null ? "" : u.Name);
        d.addProperty("Enterprise", u == null ? "" : u.Enterprise);
        d.addProperty("PhoneNumber", u == null ? "" : u.PhoneNumber);
        d.addProperty("TruckId", x.TruckID == null ? "" : x.TruckID);
        d.addProperty("RewardString", "");
        d.addProperty("MismatchReason", x.MismatchReason);
        d.addProperty("MismatchAt", x.MismatchAt);
        d.addProperty("PushCount", x.Pushed.size());
        boolean opened = !x.RedPacketId.isEmpty() && x.RedPacketId.startsWith("RPS");
        d.add("Shared", x.PayStatus != 2 ? null : o("CloseAndRed", 0, "CloseAndGray", 1, "OpenAndRed", 2, "OpenAndGray", 3,
                "SharedStatus", opened ? 1 : 0, "PacketStyle", opened ? 2 : 0, "Title", "货主红包", "Content", "分享红包，好友领代金券",
                "SharedWebUrl", base + "/static/1.0/html/activities/redpacket/share.html",   // the app adds ?redpacketid=...
                "HeaderImageUrl", base + "/images/redpacket.png", "RedPacketId", x.RedPacketId, "RedPacketStatus", opened ? 1 : 0,
                "CargoHeadImage", ""));
        d.add("RewardDetail", x.PayStatus != 2 ? null : o("RewardWebUrl", base + "/static/1.0/html/activities/redpacket/reward.html",
                "Points", String.valueOf((int) x.DealCost), "Coupon", "", "Cash", ""));
        return d;
    }

    static JsonObject shortTruck(Store st, Truck t, String userId, double lat, double lon) {
        Account u = userId == null ? null : st.byId(userId);
        double d = lat == 0 && lon == 0 ? 0 : round2(km(lat, lon, t.Latitude, t.Longitude));
        return o("ErrCode", 0, "ErrMsg", "", "tus", t.Status, "tas", tags(st, t),
                "tt", t.TruckType, "pi", st.truckType(t.TruckType).get("StartingPrice").getAsInt(), "isV", false, "l", o("c", t.City, "addrn", t.Address, "addr", t.Address, "x", t.Latitude, "y", t.Longitude),
                "lst", now(), "oc", t.TotalDeal, "td", t.FakeID, "n", t.Name, "lwh", t.Lwh, "pt", "", "pn", t.PhoneNumber, "rd", d,
                "co", t.TruckNo, "fi", t.FakeID, "r", rating(st, t).get("RateScore"), "StarRating", rating(st, t), "NewRateing", goodRate(st, t),
                "TotalDeal", String.valueOf(t.TotalDeal), "Verified", t.Verified ? "1" : "0",
                "Favorite", u != null && u.FreqTrucks.contains(t.FakeID), "distance", d, "distanceStr", d + "公里");
    }

    // ------------------------------------------------------------------ order changes

    static Order order(Store st, CargoServer.Req r) {
        Order x = st.orders.get(r.s("orderid", r.s("id", "")));
        if (x == null) throw no(1, "订单不存在");
        Account u = st.byId(r.s("userid", ""));
        if (u != null && !u.UserID.equals(x.UserID)) throw no(1, "订单不存在");
        if (x.Status == 3 && countdown(x) == 0 && !x.Rushed.isEmpty()) {   // nobody chosen in time: the nearest grabbing truck gets it
            List<JsonObject> n = nodes(x.Invariant);
            final double lat = num(n.get(0), "Latitude"), lon = num(n.get(0), "Longitude");
            choose(st, x, x.Rushed.stream().min(Comparator.comparingDouble(id -> km(lat, lon, st.truck(id).Latitude, st.truck(id).Longitude))).get(), true);
        }
        return x;
    }

    static boolean chosen(Order x) { return x.Status == 5 || x.Status == 7 || x.Status == 88 || x.Status == 77; }

    static Order create(Store st, JsonObject entity, String userId) {
        if (entity == null) throw no(1, "订单信息为空");
        JsonObject inv = CargoServer.ci(entity, "Invariant") != null && CargoServer.ci(entity, "Invariant").isJsonObject()
                ? CargoServer.ci(entity, "Invariant").getAsJsonObject() : new JsonObject();
        String uid = userId != null ? userId : text(entity, "UserID");
        Account u = st.byId(uid);
        if (u == null) throw no(1, "请先登录");
        List<JsonObject> n = nodes(inv);
        if (n.size() < 2) throw no(1, "请填写发货地址和收货地址");
        for (JsonObject p : n) if (num(p, "Latitude") == 0 && num(p, "Longitude") == 0) throw no(1, "地址位置不正确，请重新选择");
        if (text(inv, "TruckType").isEmpty()) throw no(1, "请选择车型");
        Order x = new Order();
        x.ID = st.next("O");
        x.OrderNo = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + x.ID.substring(1);
        x.UserID = u.UserID;
        x.Invariant = inv;
        x.CreateAt = now();
        x.WaitStart = System.currentTimeMillis();
        x.Gratuity = num(inv, "Gratuity");
        double sent = num(inv, "Cost");
        x.DealCost = sent > 0 ? sent : fee(st.truckType(text(inv, "TruckType")), distance(inv)) + x.Gratuity;
        JsonElement ce = CargoServer.ci(entity, "Coupon");
        String couponId = ce != null && ce.isJsonObject() ? text(ce.getAsJsonObject(), "CouponID") : "";
        if (!couponId.isEmpty()) {
            Coupon c = st.coupon(couponId);
            if (c == null || !c.UserID.equals(u.UserID) || c.Status != 1) throw no(301, "代金券已使用或不可用，请重新选择");
            c.Status = 2;
            c.OrderID = x.ID;
            x.CouponID = c.ID;
            x.CouponCost = c.Value;
        }
        st.orders.put(x.ID, x);
        st.message(u.UserID, "订单已发布", "您的订单" + x.OrderNo + "已发布，正在为您派车");
        push(st, x);
        return x;
    }

    /** The order goes to the trucks of its type near the loading point; those online grab it. */
    static void push(Store st, Order x) {
        List<JsonObject> n = nodes(x.Invariant);
        double lat = num(n.get(0), "Latitude"), lon = num(n.get(0), "Longitude");
        String type = text(x.Invariant, "TruckType");
        int range = (int) num(x.Invariant, "OrderRange");
        Account u = st.byId(x.UserID);
        String only = text(x.Invariant, "TruckUserID");
        for (Truck t : st.trucks) {
            if (t.Status == 3 || !t.TruckType.equals(type) || x.Pushed.contains(t.FakeID)) continue;
            if (!only.isEmpty() ? !only.equals(t.FakeID) : range == 1 ? !u.FreqTrucks.contains(t.FakeID) : km(lat, lon, t.Latitude, t.Longitude) > PUSH_KM)
                continue;
            x.Pushed.add(t.FakeID);
        }
        for (String id : x.Pushed) if (st.truck(id).Status == 1) st.rush(x.ID, id);
    }

    static void releaseCoupon(Store st, Order x) {
        for (Coupon c : st.coupons)
            if (c.Status == 2 && x.ID.equals(c.OrderID)) { c.Status = 1; c.OrderID = ""; }
        x.CouponID = "";
        x.CouponCost = 0;
    }

    static void cancel(Store st, Order x) {
        if (x.Status == 10) throw no(1, "订单已取消");
        if (x.PayStatus == 2 || x.ShippedUserType == 2 || x.ShippedUserType == 3 || x.IsDeliveried || x.Status > 5 && x.Status != 12)
            throw no(2, "司机已接货，订单不能取消");
        x.Status = 10;
        releaseCoupon(st, x);
        st.message(x.UserID, "订单已取消", "您的订单" + x.OrderNo + "已取消");
    }

    static void choose(Store st, Order x, String truckId, boolean auto) {
        if (x.Status == 10) throw no(1, "订单已取消");
        if (chosen(x)) throw no(2, "您已选择司机");
        if (!x.Rushed.contains(truckId)) throw no(3, "该司机未接单或已放弃");
        x.TruckID = truckId;
        x.Status = 5;
        x.AutoChosen = auto;
        Truck t = st.truck(truckId);
        st.message(x.UserID, "已为您派车", t.Name + "(" + t.TruckNo + ")将为您运货，电话" + t.PhoneNumber);
    }

    /** Pays the order: coupon used once, balance taken, the rest online or in cash. */
    static void settle(Store st, Order x, JsonObject p) {
        Account u = st.byId(x.UserID);
        String couponId = text(p, "couponid");
        double orderCost = num(p, "ordercost"), couponCost = num(p, "couponcost"), account = num(p, "accountcost"), online = num(p, "onlinecost");
        int source = (int) num(p, "source");
        if (!couponId.isEmpty()) {
            Coupon c = st.coupon(couponId);
            c.Status = 3;
            c.OrderID = x.ID;
        }
        if (x.CouponID.isEmpty() || !x.CouponID.equals(couponId)) releaseCoupon(st, x);
        x.CouponID = couponId;
        x.CouponCost = couponCost;
        x.DealCost = orderCost;
        x.PayCouponCost = couponCost;
        x.AccountCost = account;
        x.OnlineCost = online;
        x.CashCost = round2(Math.max(0, orderCost - couponCost - account - online));
        if (account > 0) st.trade(u, account, 2, "支付运费", x.ID, "订单" + x.OrderNo + "余额支付");
        x.PaySource = source;
        x.PayType = x.CashCost > 0 ? 1 : 2;
        x.PayStatus = 2;
        x.PayDate = now();
        x.PendingPay = "";
        x.RedPacketId = st.next("RP");
        st.points(u, (int) orderCost, "订单" + x.OrderNo + "支付");
        st.message(u.UserID, "支付成功", "订单" + x.OrderNo + "已支付" + orderCost + "元");
    }

    // ------------------------------------------------------------------ routes

    static void register(CargoServer s) {
        final Store st = s.store();

        s.on("D", r -> {
            JsonArray x = new JsonArray();
            for (JsonObject t : st.truckTypes) {
                JsonObject c = t.deepCopy();
                c.addProperty("TrcukIconUrl", r.base() + t.get("TrcukIconUrl").getAsString());
                c.addProperty("isChecked", false);
                x.add(c);
            }
            return o("Data", x);
        }, "public.svc/GetPlaceOrderTruckTypeCharges");
        s.on("T", r -> {
            JsonArray x = new JsonArray();
            int i = 0;
            for (JsonObject t : st.truckTypes)
                x.add(o("isChecked", false, "CarId", t.get("TruckId"), "CarName", t.get("TruckType"), "CarLong", t.get("Lwh"), "Lwh", t.get("Lwh"),
                        "CanLoad", t.get("Capacity"), "CityName", r.s("city", ""), "CarTypeImage", r.base() + t.get("TrcukIconUrl").getAsString(),
                        "BeginKilometer", t.get("StartKilometer").getAsString(), "BeginPrice", t.get("StartingPrice").getAsString(),
                        "PriceKilometer", t.get("OverKilometerCharge").getAsString(), "OrderIndex", i++, "Remark", t.get("Tip")));
            return o("Data", x);
        }, "Master.svc/GetCityCarList");

        s.on("D", r -> {
            JsonObject order = r.obj("order");
            if (order == null) throw no(1, "订单信息为空");
            JsonObject inv = CargoServer.ci(order, "Invariant").getAsJsonObject();
            List<JsonObject> n = nodes(inv);
            if (n.isEmpty()) throw no(1, "请填写发货地址");
            double d = distance(inv);
            if (d <= 0) throw no(1, "无法计算距离，请重新选择地址");
            return o("Data", cost(st, text(inv, "TruckType"), d, text(order, "UserID"), num(n.get(0), "Latitude"), num(n.get(0), "Longitude")));
        }, "public.svc/CalcOrderFeeInfo");
        s.on("D", r -> {
            double d = r.d("distance", 0);
            if (d <= 0) throw no(1, "无法计算距离");
            return o("Data", cost(st, r.s("trucktype", ""), d, r.s("userid"), r.d("latitude", 0), r.d("longitude", 0)));
        }, "Cargo.svc/CalcRoundFeeInfo", "Cargo.svc/CalcRoundFeeInfoV2", "Cargo.svc/GetRoundCostCity");
        s.on("D", r -> {
            JsonObject c = cost(st, r.s("trucktype", ""), r.d("distance", 0), r.s("userid"), r.d("latitude", 0), r.d("longitude", 0));
            JsonObject all = c.getAsJsonObject("AllTruckFeeInfo");
            return o("Data", o("VbTruckCount", 0, "SimpleTruckCount", all.get("TruckCount"), "VbTruckPrice", all.get("Cost"), "SimpleTruckPrice", all.get("Cost")));
        }, "Cargo.svc/CalcRoundFeeVB");

        s.on("T", r -> o("Data", orderData(st, create(st, r.obj("order"), null))), "Orders.CreateOrder");
        s.on("D", r -> o("Data", orderData(st, create(st, r.obj("order"), r.s("userId")))), "Cargo.svc/CreateOrderNew");

        CargoServer.Fn listFn = r -> {
            Account u = AccountApi.user(st, r);
            int tab = r.i("filterBy", 0);
            List<JsonObject> all = new ArrayList<>();
            List<Order> mine = new ArrayList<>(st.orders.values());
            java.util.Collections.reverse(mine);
            for (Order x : mine)
                if (x.UserID.equals(u.UserID) && !x.IsDeleted && inTab(x, tab)) all.add(orderData(st, x));
            return paged(all, r.i("pageno", 1), 10, list(page(all, r.i("pageno", 1), 10)));
        };
        s.on("D", listFn, "Cargo.svc/GetPagedOrderListV2Android");
        s.on("T", listFn, "Cargo.svc/GetPagedOrderListV2", "Cargo.svc/GetPagedOrderListV2New");

        s.on("D", r -> o("Data", deal(st, order(st, r), r.base())), "Cargo.svc/GetNewOrderDeal", "Cargo.svc/GetOrderClient");

        s.on("T", r -> {
            Order x = order(st, r);
            JsonArray gps = new JsonArray();
            for (String id : x.Pushed) gps.add(o("Latitude", st.truck(id).Latitude, "Longitude", st.truck(id).Longitude));
            return o("Data", o("IsImmediate", "true".equals(text(x.Invariant, "Immediate")), "OrderStatus", x.Status, "TrucksGps", gps,
                    "PushTruckCount", x.Pushed.size(), "OrderCreateTime", x.WaitStart, "AddGratuityTime", x.AddTipTime,
                    "UsedTime", (long) num(x.Invariant, "TimeTick"), "CurrentTime", System.currentTimeMillis()));
        }, "Orders.GetOrderWatingRsuhInfo");
        s.on("D", r -> {
            Order x = order(st, r);
            return o("Data", o("CountDown", countdown(x), "Status", x.Status, "OrderRange", (int) num(x.Invariant, "OrderRange"), "OrderId", x.ID,
                    "RushTruckCount", x.Rushed.size(), "AllocationStatus", x.TruckID == null ? 0 : 1, "AllocationTruckId", x.TruckID == null ? "" : x.TruckID,
                    "AllocationTruckType", 0, "TruckDistanceGoods", 0));
        }, "Shared.svc/GetRushDynamicNewV2");

        s.on("C", r -> {
            Order x = order(st, r);
            if (x.Status == 10 || x.Status == 11) throw no(1, "订单已取消");
            List<String> known = new ArrayList<>();
            String ids = r.s("trucksId", "");
            if (!ids.isEmpty() && !"null".equals(ids)) for (String id : ids.split("\\|")) known.add(id);
            List<JsonObject> n = nodes(x.Invariant);
            JsonArray ts = new JsonArray(), ets = new JsonArray(), ins = new JsonArray();
            for (String id : x.Rushed) {
                ins.add(id);
                if (known.contains(id)) continue;
                JsonObject t = shortTruck(st, st.truck(id), x.UserID, num(n.get(0), "Latitude"), num(n.get(0), "Longitude"));
                t.addProperty("rd", Math.round(t.get("rd").getAsDouble() * 1000));   // the pick card reads metres and the order's price
                t.addProperty("pi", (int) x.DealCost);
                ts.add(t);
            }
            for (String id : known) if (!x.Rushed.contains(id)) ets.add(id);
            return o("data", o("UserId", x.UserID, "City", text(n.get(0), "City"), "NeedTruckType", text(x.Invariant, "TruckType"),
                    "TruckId", x.TruckID == null ? "" : x.TruckID, "IsImmediate", "true".equals(text(x.Invariant, "Immediate")),
                    "OrderCreateTime", x.CreateAt, "TimeTick", (long) num(x.Invariant, "TimeTick"), "od", x.ID, "ins", ins, "ets", ets,
                    "cd", countdown(x), "oss", x.AutoChosen ? 999 : 0, "ts", ts), "Index", 0);
        }, "Orders.RushTrucksWithOrderStatus");
        s.on("T", r -> {
            choose(st, order(st, r), r.s("truckId", ""), false);
            return o("ErrMsg", "选择司机成功");
        }, "Orders.ChoseRushTruck");
        s.on("T", r -> {
            cancel(st, order(st, r));
            return o("ErrMsg", "订单已取消", "d", true);
        }, "Orders.CancleOrder", "Cargo.svc/CancelOrder");
        s.on("T", r -> {
            Order old = order(st, r);
            if (old.Status < 10 && old.Status != 1 && old.Status != 3) throw no(1, "订单进行中，不能重新派车");
            if (old.Status == 1 || old.Status == 3) cancel(st, old);
            JsonObject entity = o("UserID", old.UserID, "Invariant", old.Invariant.deepCopy());
            entity.getAsJsonObject("Invariant").addProperty("Cost", old.DealCost);
            entity.getAsJsonObject("Invariant").addProperty("Gratuity", old.Gratuity);
            entity.getAsJsonObject("Invariant").addProperty("TimeTick", System.currentTimeMillis());
            return o("Data", orderData(st, create(st, entity, null)));
        }, "Orders.ReCreateOrder", "Cargo.svc/CreateResetOrder");
        s.on("T", r -> {
            Order x = order(st, r);
            if (x.Status != 1 && x.Status != 3) throw no(1, "订单已派车，不能加小费");
            double tip = r.d("tips", 0);
            if (tip <= 0) throw no(1, "请选择小费金额");
            x.Gratuity = round2(x.Gratuity + tip);
            x.DealCost = round2(x.DealCost + tip);
            x.AddTipTime = System.currentTimeMillis();
            x.WaitStart = x.AddTipTime;
            push(st, x);
            return o("ErrMsg", "小费已加上，正在为您重新派车");
        }, "Orders.AddTip");
        s.on("T", r -> {
            Order x = order(st, r);
            if (x.Status != 1) throw no(1, "订单状态已改变");
            x.WaitStart = System.currentTimeMillis();
            push(st, x);
            return o("ErrMsg", "继续为您派车");
        }, "Orders.NoRushOrderContinueWaiting");
        s.on("D", r -> {
            Order x = order(st, r);
            if (x.Status < 8 || x.Status == 77 || x.Status == 88) throw no(1, "订单进行中，不能删除");
            x.IsDeleted = true;
            return o("ErrMsg", "删除成功");
        }, "Cargo.svc/DeleteOrdered");
        s.on("D", r -> {
            Order x = order(st, r);
            if (!chosen(x) || x.PayStatus == 2) throw no(1, "该订单不能设为未成交");
            x.Status = 11;
            x.MismatchReason = r.s("reason", "");
            x.MismatchAt = now();
            releaseCoupon(st, x);
            return o("ErrMsg", "提交成功", "Data", true);
        }, "Shared.svc/SetMismatch");
        s.on("T", r -> {
            Order x = order(st, r);
            if (!chosen(x)) throw no(1, "订单未派车");
            if (x.ShippedUserType == 0) x.ShippedUserType = 1;
            else if (!x.IsDeliveried) { x.IsDeliveried = true; x.DeliveriedDate = now(); }
            return o("ErrMsg", "确认成功");
        }, "Account.svc/OrderShipment");
        s.on("D", r -> {
            Order x = order(st, r);
            Truck t = x.TruckID == null ? null : st.truck(x.TruckID);
            if (t == null) throw no(1, "暂无司机位置");
            return o("Data", o("Latitude", t.Latitude, "Longitude", t.Longitude, "Altitude", 0, "Address", t.Address, "AddressName", t.Address,
                    "City", t.City, "Area", "", "Province", t.City, "Country", "中国"));
        }, "Cargo.svc/GetTruckLocation");

        // rating and the reward after it
        s.on("D", r -> {
            JsonArray x = new JsonArray();
            for (List<String> tags : st.rateTags) x.add(list(tags));
            return o("Data", x);
        }, "Shared.svc/GetRateTags");
        s.on("D", r -> {
            Order x = order(st, r);
            if (x.TruckID == null || !chosen(x)) throw no(1, x.Status == 10 || x.Status == 11 ? "订单已取消，不能评价" : "订单未派车，不能评价");
            if (x.Rate != null) throw no(2, "该订单已评价");
            int stars = r.i("stars", 0);
            if (stars < 1 || stars > 5) throw no(3, "请选择星级");
            Rate rate = new Rate();
            rate.ID = st.next("R"); rate.OrderID = x.ID; rate.UserID = x.UserID; rate.TruckID = x.TruckID; rate.Stars = stars;
            rate.Content = r.s("ratecontent", ""); rate.CreateDate = now(); rate.Source = r.s("source", "");
            for (JsonElement e : r.arr("tags")) rate.Tags.add(e.getAsString().trim());   // the app sends "[a, b]" split at the commas
            st.rates.add(rate);
            x.Rate = rate;
            x.Status = 8;
            if (!x.IsDeliveried) { x.IsDeliveried = true; x.DeliveriedDate = now(); }
            return o("ErrMsg", "评价成功");
        }, "Cargo.svc/CreateTruckRateWithTag");
        CargoServer.Fn ratesFn = r -> {
            String truckId = r.s("userfakeid", ""), self = r.s("userid", "");      // Self (userid): the rates the owner gave
            int type = r.i("ratetype", -1);
            List<JsonObject> all = new ArrayList<>();
            for (int i = st.rates.size() - 1; i >= 0; i--) {
                Rate x = st.rates.get(i);
                int rt = x.Stars >= 4 ? 0 : x.Stars == 3 ? 1 : 2;
                if (!x.TruckID.equals(truckId) && !self.equals(x.UserID) || type >= 0 && rt != type) continue;
                String phone = st.byId(x.UserID) == null ? "" : st.byId(x.UserID).PhoneNumber;
                all.add(o("RateContent", x.Content, "CreateDate", x.CreateDate, "RateStar", x.Stars, "RateType", rt,
                        "PhoneNumber", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone, "Tags", list(x.Tags)));
            }
            JsonObject res = paged(all, r.i("pageno", 1), 10, list(page(all, r.i("pageno", 1), 10)));
            Truck t = st.truck(truckId);
            res.addProperty("NewRateing", t == null ? "" : goodRate(st, t));
            return res;
        };
        s.on("D", ratesFn, "Shared.svc/GetClientPagedOrderRateDetail");
        s.on("T", ratesFn, "Shared.svc/GetClientPagedOrderRateDetailSelf");
        s.on("D", r -> {
            Order x = order(st, r);
            if (x.PayStatus != 2 || x.LuckUsed) throw no(1, "暂无抽奖机会");
            x.LuckUsed = true;
            return o("ErrMsg", "您获得一次抽奖机会");
        }, "LuckDraw.svc/GetLuckOrderChance");
        s.on("D", r -> {
            Order x = order(st, r);
            if (x.RedPacketId.isEmpty()) throw no(1, "该订单没有红包");
            if (!x.RedPacketId.startsWith("RPS")) x.RedPacketId = "RPS" + x.RedPacketId.substring(2);
            return o("Data", o("Id", x.RedPacketId, "OrderId", x.ID, "UserId", x.UserID, "RedPacketStatus", 1, "CouponCount", 5,
                    "CrateDateTime", now(), "ExpiredDateTime", CargoServer.day(7), "UserType", 1, "OpenCouponCount", 0, "NeedUpdate", false));
        }, "Shared.svc/DoRedPacketShare");

        // paying a direct order
        s.on("D", r -> {
            Order x = order(st, r);
            Account u = st.byId(x.UserID);
            if (x.PayStatus == 2) throw no(100, "订单已支付");
            if (x.Status == 10 || x.Status == 11) throw no(1, "订单已取消");
            if (!chosen(x)) throw no(1, "请等待司机接货后再付款");
            double orderCost = r.d("ordercost", 0), account = r.d("accountcost", 0), online = r.d("onlinecost", 0), couponCost = r.d("couponcost", 0);
            int source = r.i("source", 2);
            if (orderCost <= 0) throw no(1, "支付金额不正确");
            String couponId = r.s("couponid", "");
            if (!couponId.isEmpty()) {
                Coupon c = st.coupon(couponId);
                if (c == null || !c.UserID.equals(u.UserID) || !(c.Status == 1 || c.Status == 2 && x.ID.equals(c.OrderID)))
                    throw no(301, "代金券已使用或不可用");
                if (c.BeginCost > orderCost) throw no(301, "订单金额未满足代金券使用条件");
                if (couponCost > c.Value + 0.001) throw no(301, "代金券金额不正确");
            } else couponCost = 0;
            if (account > u.Balance + 0.001) throw no(2, "余额不足");
            if (source != 2 && couponCost + account + online < orderCost - 0.01) throw no(3, "支付金额不足");
            JsonObject p = o("couponid", couponId, "ordercost", orderCost, "couponcost", couponCost, "accountcost", account, "onlinecost", online, "source", source);
            if (source == 2 || online <= 0) {
                settle(st, x, p);
                return o("ErrMsg", "支付成功");
            }
            x.PendingPay = p.toString();
            // For source 4 the reply carries the fields of a WeChat Pay app-payment request, but
            // its sign is empty and its prepay id is built from the order ID. WeChat Pay itself
            // accepts only a request that the merchant has signed, with a prepay id that its own
            // server issued. Here the order is settled only when ConfirmOnlinePayV2 replays
            // PendingPay.
            if (source == 4)
                return o("ErrMsg", o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "PP" + x.ID, "noncestr", x.ID,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packages", "Sign=WXPay", "sign", "").toString()); // WeiXinResponse.packages
            // The order string has no sign or sign_type field, while Alipay's app payment rejects
            // an order string that is not signed.
            return o("ErrMsg", "partner=\"stand-in\"&out_trade_no=\"" + x.ID + "\"&subject=\"运费\"&total_fee=\"" + online + "\"");
        }, "Cargo.svc/CreateOnlinePayV2");
        s.on("D", r -> {
            String id = r.s("orderid", "");
            Store.Recharge rc = st.recharges.get(id);
            if (rc != null) {
                WalletApi.credit(st, rc);
                return o("ErrMsg", "充值成功");
            }
            Order x = order(st, r);
            if (x.PayStatus == 2) throw no(100, "订单已支付");
            if (x.PendingPay.isEmpty()) throw no(1, "没有待确认的支付");
            settle(st, x, com.google.gson.JsonParser.parseString(x.PendingPay).getAsJsonObject());
            return o("ErrMsg", "支付成功");
        }, "Cargo.svc/ConfirmOnlinePayV2");

        // trucks
        s.on("R", r -> {
            double lat = r.d("latitude", 0), lon = r.d("longitude", 0);
            Account u = st.byId(r.s("userid", ""));
            JsonArray x = new JsonArray();
            for (Truck t : near(st, lat, lon, 10)) {
                double d = round2(km(lat, lon, t.Latitude, t.Longitude));
                x.add(o("TruckFakeID", t.FakeID, "TruckUserID", t.FakeID, "Latitude", t.Latitude, "Longitude", t.Longitude, "HeaderPhoto", "",
                        "TruckNo", t.TruckNo, "TruckType", t.TruckType, "Name", t.Name, "PhoneNumber", t.PhoneNumber, "TimeTick", now(),
                        "Rate", goodRate(st, t), "Distance", String.valueOf(d), "Verified", t.Verified,
                        "IsFreq", u != null && u.FreqTrucks.contains(t.FakeID), "StarRating", rating(st, t)));
            }
            return o("d", o("TruckIcon", o("IconName", "truck", "MaxIconUrl", r.base() + "/images/truck_max.png", "MinIconUrl", r.base() + "/images/truck_min.png"),
                    "TruckWheres", x));
        }, "Cargo.svc/GetRadiusTruckUserAndIconRandom");
        s.on("D", r -> {
            JsonObject l = loc(r.get("location"));
            String types = r.s("truckTypes", "");
            List<JsonObject> all = new ArrayList<>();
            JsonArray cs = new JsonArray();
            for (Truck t : near(st, num(l, "Latitude"), num(l, "Longitude"), 30)) {
                if (!types.isEmpty() && !types.contains(t.TruckType) || r.b("isV") && !t.Verified) continue;
                JsonObject x = shortTruck(st, t, r.s("userId"), num(l, "Latitude"), num(l, "Longitude"));
                x.addProperty("pn", t.PhoneNumber.substring(0, 3) + "****" + t.PhoneNumber.substring(7));
                all.add(x);
                if (!cs.contains(new com.google.gson.JsonPrimitive(t.City))) cs.add(t.City);
            }
            int pageNo = r.i("index", 1);
            return o("recordCount", all.size(), "pageCount", (all.size() + 9) / 10, "pageSize", 10, "cs", cs, "data", list(page(all, pageNo, 10)));
        }, "Truck.svc/LookNearbyTrucks");
        s.on("R", r -> {
            Truck t = st.truck(r.s("truckId", ""));
            if (t == null) return o("d", o("code", 1, "msg", "司机不存在", "data", ""));
            return o("d", o("code", 0, "msg", "", "data", t.PhoneNumber));
        }, "Truck.svc/LookTruckPhoneNumber");
        CargoServer.Fn freqFn = r -> {
            Account u = AccountApi.user(st, r);
            JsonObject l = loc(r.get("location"));
            String name = r.s("searchname", ""), city = r.s("city", "");
            List<JsonObject> all = new ArrayList<>();
            JsonArray cs = new JsonArray();
            for (String id : u.FreqTrucks) {
                Truck t = st.truck(id);
                if (!cs.contains(new com.google.gson.JsonPrimitive(t.City))) cs.add(t.City);
                if (!city.isEmpty() && !t.City.equals(city)) continue;
                if (name.isEmpty() || t.Name.contains(name) || t.PhoneNumber.contains(name) || t.TruckNo.contains(name)) {
                    all.add(shortTruck(st, t, u.UserID, num(l, "Latitude"), num(l, "Longitude")));
                }
            }
            return o("recordCount", all.size(), "RecordCount", all.size(), "pageCount", 1, "pageSize", all.size(), "PageSize", all.size(),
                    "cs", cs, "data", list(all), "Data", list(all));
        };
        s.on("D", freqFn, "Truck.svc/LookFreqTrucks", "Cargo.svc/LoadFreqTrucksWithLocation", "Cargo.svc/SearchFrenquencyTrucks",
                "Cargo.svc/LoadFreqTruckWithTruckUserStatus");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            Truck t = st.truck(r.s("text", ""));
            if (t == null) throw no(1, "没有找到该司机");
            JsonObject x = shortTruck(st, t, u.UserID, num(u.Location, "Latitude"), num(u.Location, "Longitude"));
            JsonObject res = o("FakeID", t.FakeID, "Name", t.Name, "PhoneNumber", t.PhoneNumber, "TruckType", t.TruckType, "TruckNo", t.TruckNo,
                    "Verified", t.Verified ? "1" : "0", "LastSeenAt", now(), "StarRating", rating(st, t), "NewRateing", goodRate(st, t),
                    "TruckUserStatus", t.Status, "TotalDeal", String.valueOf(t.TotalDeal), "Favorite", u.FreqTrucks.contains(t.FakeID),
                    "Photos", a(), "distance", x.get("distance"), "distanceStr", x.get("distanceStr"), "Location", o("City", t.City, "Area", "", "Province", t.City,
                            "Longitude", t.Longitude, "Latitude", t.Latitude, "Country", "中国", "AddressName", t.Address, "Address", t.Address, "Altitude", 0));
            res.add("data", a(x));
            return res;
        }, "Cargo.svc/SearchFreqTrucks");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            Truck t = st.truck(r.s("fakeId", ""));
            if (t == null) throw no(1, "司机不存在");
            if (r.b("add")) u.FreqTrucks.add(t.FakeID);
            else u.FreqTrucks.remove(t.FakeID);
            return o("ErrMsg", r.b("add") ? "已添加为常用司机" : "已移除常用司机", "Data", true);
        }, "Cargo.svc/SetFreqTruck");
        s.on("D", r -> {
            JsonObject l = loc(r.get("loc"));
            List<JsonObject> all = new ArrayList<>();
            for (Truck t : near(st, num(l, "Latitude"), num(l, "Longitude"), 50))
                if (t.Returning && (r.s("trucktype", "").isEmpty() || t.TruckType.equals(r.s("trucktype"))))
                    all.add(o("UserID", t.FakeID, "FakeID", t.FakeID, "Name", t.Name, "PhoneNumber", t.PhoneNumber, "TruckType", t.TruckType,
                            "TruckNo", t.TruckNo, "Discount", 80, "Distance", round2(km(num(l, "Latitude"), num(l, "Longitude"), t.Latitude, t.Longitude)),
                            "ReturnTimeTick", System.currentTimeMillis() + 3600000L, "ReturnDate", now(), "IsReturn", true, "Verified", t.Verified,
                            "StarRating", rating(st, t), "Photos", a(), "Rating", o("Attitude", 5, "Efficiency", 5, "Safety", 5)));
            return paged(all, r.i("pageno", 1), 10, list(page(all, r.i("pageno", 1), 10)));
        }, "Cargo.svc/GetPagedTruckReturns");
    }

    static boolean inTab(Order x, int tab) {
        boolean shipped = x.ShippedUserType == 2 || x.ShippedUserType == 3;
        boolean carrying = x.Status == 5 || x.Status == 88;
        switch (tab) {
            case 1: return x.Status <= 4;
            case 2: return carrying && !shipped && !x.IsDeliveried;
            case 3: return carrying && shipped && !x.IsDeliveried;
            case 4: return carrying && x.IsDeliveried || x.Status == 7;
            case 5: return x.Status == 8 || x.Status == 9 || x.Status == 77;
            default: return true;
        }
    }

    static List<Truck> near(Store st, double lat, double lon, double radius) {
        List<Truck> x = new ArrayList<>();
        for (Truck t : st.trucks) if (t.Status != 3 && km(lat, lon, t.Latitude, t.Longitude) <= radius) x.add(t);
        x.sort(Comparator.comparingDouble(t -> km(lat, lon, t.Latitude, t.Longitude)));
        return x;
    }
}
