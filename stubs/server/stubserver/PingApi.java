/*
 * Part of the backend stand-in (see CargoServer): the carpool API (…/p/…, JSON body, replies
 * {"errorCode","errorMsg","data"}) - dictionaries and time slots, fees, carpool orders and their
 * states, paying (balance, coupons, online), rating, sharing, receipts and the trucker's distance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Store.Account;
import stubserver.Store.Coupon;
import stubserver.Store.Truck;

import static stubserver.CargoServer.a;
import static stubserver.CargoServer.km;
import static stubserver.CargoServer.list;
import static stubserver.CargoServer.no;
import static stubserver.CargoServer.now;
import static stubserver.CargoServer.num;
import static stubserver.CargoServer.o;
import static stubserver.CargoServer.page;
import static stubserver.CargoServer.round2;
import static stubserver.CargoServer.text;

class PingApi {

    static final double BASE_PRICE = 20, BASE_KM = 5, PER_KM = 2;   // carpool price rule

    static String statusName(int s) {
        switch (s) {
            case 1: return "已派车";
            case 13: return "已接单";
            case 2: return "待装货";
            case 3: return "待送达";
            case 5: return "待评价";
            case 6: return "成交";
            case 10: return "已取消";
            case 11: return "未成交";
            default: return "状态" + s;
        }
    }

    static JsonObject price(double km) {
        double p = round2(BASE_PRICE + Math.max(0, Math.ceil(km - BASE_KM)) * PER_KM);
        return o("tripTime", (int) Math.round(km * 3 + 10), "km", round2(km), "price", p, "baseKM", BASE_KM, "basePrice", BASE_PRICE,
                "continuedPrice", PER_KM, "continuedKM", 1, "resultFlag", "0", "resultRemark", "", "paymentType", "");
    }

    static List<JsonObject> nodes(JsonObject order, String key) {
        List<JsonObject> x = new ArrayList<>();
        JsonElement e = CargoServer.ci(order, key);
        if (e != null && e.isJsonArray()) for (JsonElement n : e.getAsJsonArray()) if (n.isJsonObject()) x.add(n.getAsJsonObject());
        return x;
    }

    /** Price of each unloading point, from the first loading point. */
    static List<JsonObject> priceInfo(JsonObject order) {
        List<JsonObject> load = nodes(order, "loadNode"), unload = nodes(order, "unLoadNode"), x = new ArrayList<>();
        if (load.isEmpty()) throw no(1, "请选择装货地址");
        if (unload.isEmpty()) throw no(1, "请选择卸货地址");
        JsonObject from = load.get(0);
        for (int i = 0; i < unload.size(); i++) {
            JsonObject to = unload.get(i);
            JsonObject p = price(km(num(from, "latitude"), num(from, "longitude"), num(to, "latitude"), num(to, "longitude")));
            x.add(o("index", i, "loadNode", from, "unloadNode", to, "price", p));
        }
        return x;
    }

    static JsonObject order(Store st, CargoServer.Req r) {
        JsonObject x = st.pingOrders.get(r.s("orderId", ""));
        if (x == null) throw no(1, "订单不存在");
        return x;
    }

    static JsonObject coupon(Coupon c) {
        return o("id", c.ID, "name", c.CouponType, "value", (int) c.Value, "status", String.valueOf(c.Status), "Status", c.Status,
                "distance", c.Distance, "beginCost", (int) c.BeginCost, "beginDate", 0, "endDate", 0, "truckType", c.TruckType,
                "remark", c.Remark, "couponType", c.CouponType, "range", String.valueOf(c.Range), "usePayType", "0", "city", c.City);
    }

    /** The order's trucker; rates holds this order's rate alone, avgGrade is over all of the trucker's rated orders. */
    static JsonObject trucker(Store st, JsonObject order) {
        String id = text(order, "truckUserId");
        Truck t = st.truck(id);
        if (t == null) return null;
        double sum = 0;
        int n = 0;
        for (JsonObject x : st.pingOrders.values())
            if (id.equals(text(x, "truckUserId")) && x.has("rate")) {
                sum += x.getAsJsonObject("rate").get("grade").getAsDouble();
                n++;
            }
        JsonObject type = st.truckType(t.TruckType);
        return o("phoneNumber", t.PhoneNumber, "truckType", t.TruckType, "truckName", t.Name, "truckCapactity", 1.5,
                "truckLength", 2.7, "truckNo", t.TruckNo, "avgGrade", n == 0 ? 5.0 : round2(sum / n), "rates", order.has("rate") ? a(order.get("rate")) : a(),
                "countOrders", t.TotalDeal, "isNewRecord", false, "lwh", type.get("Lwh"));
    }

    static JsonObject view(Store st, JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("trucker", trucker(st, x));
        Account u = st.byId(text(x, "userId"));
        v.add("cargoUser", u == null ? null : o("phonenumber", u.PhoneNumber, "name", u.Name, "enterprise", u.Enterprise, "isNewRecord", false));
        return v;
    }

    static String slots(int fromHour) {
        StringBuilder b = new StringBuilder();
        for (int h = Math.max(8, fromHour); h <= 20; h++) b.append(b.length() == 0 ? "" : ",").append(String.format("%02d:00", h));
        return b.toString();
    }

    static JsonObject times() {
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY) + 2;
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        JsonArray days = new JsonArray();
        String[] names = {"今天", "明天", "后天"};
        for (int i = h > 20 ? 1 : 0; i < 3; i++) {
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DAY_OF_MONTH, i);
            days.add(names[i] + " " + f.format(d.getTime()));
        }
        return o("today", h > 20 ? "" : slots(h), "tomorrow", slots(8), "aftertomorrow", slots(8), "truck", days);
    }

    static void register(CargoServer s) {
        final Store st = s.store();

        s.on("P", r -> o("data", o("dic", o("city", r.s("city", ""), "goodsType", st.pingDic.get("goodsType"), "volume", st.pingDic.get("volume"),
                "weigth", st.pingDic.get("weigth")), "version", "1")), "p/dic/cargoInfo");
        s.on("P", r -> o("data", o("serverTime", System.currentTimeMillis(), "version", "1", "times", times())), "p/dic/getVersion");
        s.on("P", r -> o("data", times()), "p/order/getTimeData");
        s.on("P", r -> o("data", o("priceInfo", list(priceInfoPrices(priceInfo(r.p))))), "p/order/calcFee");

        s.on("P", r -> {
            Account u = st.byId(r.s("userId", ""));
            if (u == null) throw no(1, "请先登录");
            JsonObject x = r.p.deepCopy();
            List<JsonObject> info = priceInfo(x);
            double total = 0;
            for (JsonObject p : info) total += p.getAsJsonObject("price").get("price").getAsDouble();
            String id = st.next("PO");
            int seq = 0;
            double volume = 0;                                          // the order's volume: the sum of its goods
            for (String k : new String[]{"loadNode", "unLoadNode"})
                for (JsonObject n : nodes(x, k)) {
                    n.addProperty("id", id + "N" + (++seq)); n.addProperty("status", 0); n.add("photos", a());
                    volume += num(n.get("nodeServe") instanceof JsonObject ? n.getAsJsonObject("nodeServe") : null, "volume");
                }
            x.addProperty("volume", round2(volume));
            x.addProperty("id", id);
            x.addProperty("userId", u.UserID);
            x.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + id.substring(2));
            x.addProperty("status", 1);
            x.addProperty("payStatus", 1);
            x.addProperty("rateStatus", 0);
            x.addProperty("isShare", 0);
            x.addProperty("createDate", now());
            x.addProperty("truckUserId", "");
            if (num(x, "price") <= 0) x.addProperty("price", round2(total));
            x.addProperty("preDistance", round2(info.get(info.size() - 1).getAsJsonObject("price").get("km").getAsDouble()));
            x.add("operators", a(o("operatorType", 1, "content", "订单已提交", "userType", 1, "action", "拼车订单已发布，正在为您匹配车辆", "createDate", now(), "truckerId", "", "isNewRecord", false)));
            x.add("rewardlist", a());
            x.add("orderPay", o("status", 0, "totalCost", x.get("price"), "balanceCost", 0, "onlineCost", 0, "cashCost", 0, "coupon", null, "onlineSource", ""));
            String couponId = text(x, "couponId");
            if (!couponId.isEmpty()) {
                Coupon c = st.coupon(couponId);
                if (c == null || !c.UserID.equals(u.UserID) || c.Status != 1) throw no(301, "代金券已使用或不可用");
                c.Status = 2;
                c.OrderID = id;
                x.getAsJsonObject("orderPay").add("coupon", coupon(c));
            }
            st.pingOrders.put(id, x);
            st.message(u.UserID, "拼车订单已提交", "您的拼车订单" + text(x, "orderNo") + "已提交");
            JsonObject v = view(st, x);
            for (String k : new String[]{"price", "preDistance", "weigth", "volume", "truckerPrice"})   // whole numbers in this reply
                v.addProperty(k, Math.round(num(x, k)));
            return o("data", v);
        }, "p/order/createOrder");

        s.on("P", r -> {
            Account u = st.byId(r.s("userId", ""));
            if (u == null) throw no(1, "请先登录");
            boolean done = r.i("orderStatus", 2) == 1;
            List<JsonObject> all = new ArrayList<>();
            List<JsonObject> mine = new ArrayList<>(st.pingOrders.values());
            java.util.Collections.reverse(mine);
            for (JsonObject x : mine) {
                int status = x.get("status").getAsInt();
                boolean finished = status == 6 || status == 10 || status == 11;
                if (text(x, "userId").equals(u.UserID) && status != 110 && finished == done) all.add(view(st, x));
            }
            return o("data", list(page(all, r.i("pageNo", 1), 10)));
        }, "p/order/findUserOrders");
        s.on("P", r -> o("data", view(st, order(st, r))), "p/order/getUserOrderDetail");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            return o("data", o("status", x.get("status"), "orderId", x.get("id"), "userId", x.get("userId"), "payStatus", x.get("payStatus"),
                    "rateStatus", x.get("rateStatus")));
        }, "p/order/getOrderStatus");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            int status = x.get("status").getAsInt();
            if (status != 1 && status != 13) throw no(1, "司机已装货，订单不能取消");
            unlock(st, x);
            st.pingAdvance(x.get("id").getAsString(), 10);
            return o("data", null);
        }, "p/order/cancleOrder");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            int status = x.get("status").getAsInt();
            if (status != 10 && status != 11) throw no(1, "订单进行中，不能重发");
            st.pingAdvance(x.get("id").getAsString(), 1);
            x.addProperty("truckUserId", "");
            return o("data", null);
        }, "p/order/resendOrder");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            if (text(x, "truckUserId").isEmpty()) throw no(1, "订单未派车");
            if (x.get("payStatus").getAsInt() == 2) throw no(2, "订单已支付");
            x.addProperty("status", 11);
            x.addProperty("mismatchReason", r.s("content", ""));
            unlock(st, x);
            return o("data", null);
        }, "p/order/mismatchUserOrder");
        s.on("P", r -> o("data", monthly(st, r)), "p/bigcustomerContract/checkIsMonthlySettlement");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            if (!monthly(st, r)) throw no(1, "您还没有月结协议");
            if (x.get("payStatus").getAsInt() == 2) throw no(100, "订单已支付");
            x.getAsJsonObject("orderPay").addProperty("status", 1);
            x.addProperty("payStatus", 2);
            x.addProperty("rateStatus", 1);
            return o("data", null);
        }, "p/order/confirmMonth");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            if (x.get("rateStatus").getAsInt() != 1) throw no(1, x.get("rateStatus").getAsInt() == 2 ? "该订单已评价" : "订单完成后才能评价");
            int grade = r.i("grade", 0);
            if (grade < 1 || grade > 5) throw no(2, "请选择星级");
            x.add("rate", o("id", st.next("PR"), "orderId", x.get("id"), "userId", x.get("userId"), "truckerId", x.get("truckUserId"),
                    "createDate", now(), "grade", grade, "content", r.s("content", ""), "isNewRecord", false));
            x.addProperty("rateStatus", 2);
            if (x.get("status").getAsInt() == 5) st.pingAdvance(x.get("id").getAsString(), 6);   // 待评价 -> 成交
            return o("data", null);
        }, "p/order/rateforTrucker");
        s.on("P", r -> o("data", o("priceInfo", list(priceInfo(order(st, r))))), "p/order/getUserFeeDetail");

        // paying
        s.on("P", r -> {
            Account u = st.byId(r.s("userId", ""));
            if (u == null) throw no(1, "请先登录");
            JsonObject x = order(st, r);
            Coupon best = null;
            int n = 0;
            double sum = 0;
            for (Coupon c : WalletApi.usable(st, u)) {
                n++;
                sum += c.Value;
                if (c.BeginCost <= num(x, "price") && (best == null || c.Value > best.Value)) best = c;
            }
            return o("data", o("balance", u.Balance, "point", u.Points, "coupons", n, "couponValue", (int) sum,
                    "bindCoupon", best == null ? null : coupon(best), "telephoneChargeLog", 0, "result", "0", "resultRemark", ""));
        }, "p/order/qureyUserAccount");
        CargoServer.Fn coupons = r -> {
            Account u = st.byId(r.s("userId", ""));
            if (u == null) throw no(1, "请先登录");
            List<JsonObject> all = new ArrayList<>();
            double sum = 0;
            for (Coupon c : WalletApi.usable(st, u)) { all.add(coupon(c)); sum += c.Value; }
            return o("data", o("couponList", list(page(all, r.i("pageNo", 1), 20)), "coupons", all.size(), "couponValue", sum,
                    "point", u.Points, "balance", u.Balance, "telephoneChargeLog", 0, "couponIndex", "", "result", "0", "resultRemark", ""));
        };
        s.on("P", coupons, "p/order/qureyUserCoupons", "p/order/qureyUserCouponsValid");
        s.on("P", r -> {
            Account u = st.byId(r.s("userId", ""));
            if (u == null) throw no(1, "请先登录");
            JsonObject x = order(st, r);
            if (x.get("payStatus").getAsInt() == 2) throw no(100, "订单已支付");
            double total = r.d("totalCost", 0), balance = r.d("balanceCost", 0), couponCost = r.d("couponCost", 0), cash = r.d("payCash", 0);
            if (total <= 0) throw no(1, "支付金额不正确");
            if (balance > u.Balance + 0.001) throw no(2, "余额不足");
            String couponId = r.s("couponId", "");
            Coupon c = couponId.isEmpty() ? null : st.coupon(couponId);
            if (!couponId.isEmpty() && (c == null || !c.UserID.equals(u.UserID) || c.Status == 3 || c.Status == 4)) throw no(301, "代金券已使用或不可用");
            if (balance + couponCost + cash < total - 0.01) throw no(3, "支付金额不足");
            int payType = r.i("payType", 0);
            if (cash > 0 && payType == 4 && !monthly(st, r)) throw no(4, "您还没有月结协议");
            String id = x.get("id").getAsString();
            if (cash > 0 && (payType == 1 || payType == 2)) {      // online: nothing is taken before the pay service confirms
                x.add("pendingPay", r.p.deepCopy());
                // The Alipay order string has no sign or sign_type, and the WeChat parameters use
                // a fixed appid and partnerid with an empty sign. The Alipay and WeChat Pay app
                // SDKs accept only order parameters signed for a registered merchant, so a payment
                // started from this reply cannot complete. Nothing reaches the pendingPay copy
                // saved above except the request that created it.
                return o("data", o("alipayaddr", "partner=\"stand-in\"&out_trade_no=\"" + id + "\"&subject=\"拼车运费\"&total_fee=\"" + cash + "\"",
                        "wxaddr", o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "PP" + id, "noncestr", id,
                                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packages", "Sign=WXPay", "sign", "")));
            }
            JsonObject pay = x.getAsJsonObject("orderPay");
            pay.addProperty("totalCost", total);
            pay.addProperty("balanceCost", balance);
            pay.addProperty("cashCost", cash);
            if (c != null) { c.Status = 3; c.OrderID = id; pay.add("coupon", coupon(c)); }
            if (balance > 0) st.trade(u, balance, 2, "支付运费", id, "拼车订单" + text(x, "orderNo") + "余额支付");
            pay.addProperty("status", 1);
            x.addProperty("payStatus", 2);
            x.addProperty("rateStatus", 1);
            st.points(u, (int) total, "拼车订单" + text(x, "orderNo") + "支付");
            return o("data", o("alipayaddr", "", "wxaddr", null));
        }, "p/order/payFreight");

        // sharing, receipts, the trucker on the way
        s.on("P", r -> {
            JsonObject x = order(st, r);
            String url = r.base() + "/static/1.0/html/activities/share/carpool.html?orderid=" + x.get("id").getAsString();
            return o("data", o("title", "我在用拼车发货", "shareTitle", "拼车发货更省钱", "content", "订单" + text(x, "orderNo") + "已发出",
                    "shareContent", "拼车发货，运费更低", "url", url, "icon", r.base() + "/images/share.png"));
        }, "p/share/getShareContent");
        s.on("P", r -> {
            JsonObject share = r.p.deepCopy();
            st.shares.add(share);
            JsonObject x = st.pingOrders.get(r.s("orderId", ""));
            if (x != null) x.addProperty("isShare", 1);
            return o("data", null);
        }, "p/share/OrderShare");
        s.on("P", r -> {
            String nodeId = r.s("nodeId", "");
            for (JsonObject x : st.pingOrders.values())
                for (String k : new String[]{"loadNode", "unLoadNode"})
                    for (JsonObject n : nodes(x, k))
                        if (text(n, "id").equals(nodeId)) return o("data", n.has("photos") ? n.get("photos") : a());
            throw no(1, "没有回单照片");
        }, "p/order/getPhotoByNode");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            Truck t = st.truck(r.s("truckUserId", text(x, "truckUserId")));
            if (t == null) throw no(1, "暂无司机位置");
            double d = km(r.d("latitude", 0), r.d("longitude", 0), t.Latitude, t.Longitude);
            return o("data", o("distance", round2(d), "minute", String.valueOf((int) Math.ceil(d * 3))));
        }, "p/order/TruckerDistanceAndTime");
        s.on("P", r -> {
            JsonObject x = order(st, r);
            long since = (long) r.d("lastUpdateTime", 0), last = 0;
            for (JsonElement e : x.getAsJsonArray("operators")) {
                try { last = Math.max(last, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(e.getAsJsonObject(), "createDate")).getTime()); }
                catch (Exception ignored) { }
            }
            return o("data", o("IsOperator", last > since, "orderStatus", x.get("status").getAsString(), "nowTime", System.currentTimeMillis()));
        }, "p/spellbill/getIsOperator");
    }

    /** Whether the asking account settles monthly (月结). */
    static boolean monthly(Store st, CargoServer.Req r) {
        Account u = st.byId(r.s("userId", ""));
        return u != null && st.monthlySettlement.contains(u.PhoneNumber);
    }

    static List<JsonObject> priceInfoPrices(List<JsonObject> info) {
        List<JsonObject> x = new ArrayList<>();
        for (JsonObject p : info) x.add(p.getAsJsonObject("price"));
        return x;
    }

    static void unlock(Store st, JsonObject x) {
        for (Coupon c : st.coupons) if (c.Status == 2 && x.get("id").getAsString().equals(c.OrderID)) { c.Status = 1; c.OrderID = ""; }
    }
}
