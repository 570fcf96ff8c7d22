/*
 * Part of the backend stand-in (see CargoServer): the older web services that
 * co.braderia.shared.AppService and CargoService call (…/App/1.0/{Svc}.svc/{Method}, JSON body,
 * reply read from "d"). Where the older reply has the shape of the newer one, the newer handler
 * does the work; the rest is written here over the same store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Account;
import stubserver.Store.Order;
import stubserver.Store.Truck;

import static stubserver.CargoServer.a;
import static stubserver.CargoServer.list;
import static stubserver.CargoServer.loc;
import static stubserver.CargoServer.no;
import static stubserver.CargoServer.now;
import static stubserver.CargoServer.o;
import static stubserver.CargoServer.page;

class LegacyApi {

    static JsonObject profile(Account u) {
        return o("UserID", u.UserID, "Name", u.Name, "Password", "", "Enterprise", u.Enterprise, "FreqCargoes", "",
                "Rating", o("Attitude", 5, "Efficiency", 5, "Safety", 5));
    }

    static JsonObject truckProfile(Store st, Truck t, Account u) {
        // LastSeenAt is always the moment of the call, and every Rating part is a fixed 5, not
        // values kept for the truck as the real service would give.
        return o("FakeID", t.FakeID, "Name", t.Name, "PhoneNumber", t.PhoneNumber, "TruckType", t.TruckType, "TruckNo", t.TruckNo,
                "Verified", t.Verified, "Favorite", u != null && u.FreqTrucks.contains(t.FakeID), "TotalDeal", t.TotalDeal,
                "NewRateing", OrderApi.goodRate(st, t), "LastSeenAt", System.currentTimeMillis(), "Rating", o("Attitude", 5, "Efficiency", 5, "Safety", 5),
                "Location", o("Latitude", t.Latitude, "Longitude", t.Longitude, "Altitude", 0, "Address", t.Address, "AddressName", t.Address,
                        "Country", "中国", "Province", t.City, "City", t.City, "Area", ""),
                "Photos", a(o("Key", "Portrait", "Value", "")));
    }

    static JsonObject legacyOrder(Store st, Order x) {
        JsonObject d = OrderApi.orderData(st, x);
        d.add("Countdown", d.get("Countdown"));
        return d;
    }

    /** d {ErrCode, ErrMsg} of the older pay calls, from a newer handler's outcome. */
    static Object result(CargoServer.Fn fn, CargoServer.Req r) throws Exception {
        try {
            Object res = fn.run(r);
            JsonObject x = o("ErrCode", 0, "ErrMsg", "");
            if (res instanceof JsonObject && ((JsonObject) res).has("ErrMsg")) x.add("ErrMsg", ((JsonObject) res).get("ErrMsg"));
            return x;
        } catch (CargoServer.Refused e) {
            return o("ErrCode", e.code, "ErrMsg", e.getMessage());
        }
    }

    static void register(CargoServer s) {
        final Store st = s.store();
        final String L = "L:";

        // same shape as the newer calls: {"d":{ErrCode,ErrMsg,Data...}}
        String[][] same = {{"Cargo.svc/GetPagedCoupon", "Cargo.svc/GetPagedCoupon"}, {"Balance.svc/GetAccountResult", "Balance.svc/GetAccountResult"},
                {"Shared.svc/GetPagedPointClient", "Shared.svc/GetPagedPointClient"}, {"Shared.svc/GetClientPagedOrderRateDetail", "Shared.svc/GetClientPagedOrderRateDetail"},
                {"Cargo.svc/ExchangeOutLineCoupon", "Cargo.svc/ExchangeOutLineCouponNew"}, {"Cargo.svc/GetBestCoupon", "Cargo.svc/GetBestCoupon"},
                {"LuckDraw.svc/GetLuckOrderChance", "LuckDraw.svc/GetLuckOrderChance"}, {"Shared.svc/SetMismatch", "Shared.svc/SetMismatch"},
                {"Shared.svc/GetPagedRecommendUser", "Shared.svc/GetPagedRecommendUser"}, {"Cargo.svc/GetNewOrderDeal", "Cargo.svc/GetNewOrderDeal"},
                {"Account.svc/ConnectNew", "Account.svc/ConnectNew"},
                {"Cargo.svc/CreateResetOrder", "Cargo.svc/CreateResetOrder"}, {"Shared.svc/GetUserMessage", "Shared.svc/GetUserMessage"},
                {"Shared.svc/SetAllRead", "Shared.svc/SetAllRead"}, {"Shared.svc/SaveFeedBack", "Shared.svc/SaveFeedBack"}};
        for (String[] x : same) s.alias("D", x[1], L + x[0]);

        s.on("L", r -> {
            String phone = r.s("phoneNumber", "");
            if (!phone.matches("^1[3-8][0-9]{9}$")) throw no(1, "请输入有效的手机号码");
            // The six-digit code is only kept in the store for the number. Nothing is sent to the
            // phone, though the real service sends the code, as its reply text says.
            st.codes.put(phone, String.valueOf(100000 + AccountApi.RANDOM.nextInt(900000)));
            return o("ErrCode", 0, "ErrMsg", "验证码已发送");
        }, L + "Account.svc/GetValidationCode");
        s.on("L", r -> {
            String phone = r.s("phoneNumber", "");
            if (!phone.matches("^1[3-8][0-9]{9}$")) return o("ErrCode", 1, "ErrMsg", "请输入有效的手机号码");
            try {
                AccountApi.checkCode(st, phone, r.s("validation"));
            } catch (CargoServer.Refused e) {
                return o("ErrCode", e.code, "ErrMsg", e.getMessage());
            }
            Account u = st.account(phone);
            if (u == null) {
                u = new Account();
                u.UserID = st.next("U"); u.PhoneNumber = phone; u.Password = ""; u.CreateAt = now();
                u.DeviceID = r.s("deviceId", ""); u.Recommender = r.s("recommendPhoneNumber", "");
                st.accounts.put(phone, u);
            }
            return o("ErrCode", 0, "ErrMsg", "", "Data", o("ID", u.UserID, "Name", u.Name));
        }, L + "Cargo.svc/CreateUserNew", L + "Cargo.svc/CreateUserWithRecommend");
        s.on("L", r -> o("Required", false, "NewVersion", "", "UpdateOutline", "", "DownloadUrl", ""), L + "Account.svc/CheckUpdates");
        s.on("L", r -> {
            Account u = AccountApi.user(st, r);
            if ("Introducer".equals(r.s("property"))) u.Recommender = r.s("value", "");
            return true;
        }, L + "Account.svc/setProperty");
        s.on("L", r -> {
            JsonObject bpr = r.obj("bpr");
            if (bpr == null || st.byId(CargoServer.text(bpr, "UserID")) == null) return false;
            st.pushRelations.add(bpr);
            return true;
        }, L + "Account.svc/CreateBaiDuRelation");
        s.on("L", r -> true, L + "Account.svc/Unbind");
        s.on("L", r -> {
            JsonObject info = r.obj("info");
            if (info == null) throw no(1, "诊断信息为空");
            info.addProperty("UserID", r.s("userId", ""));
            st.diagnostics.add(info);
            return true;
        }, L + "Account.svc/ReportDiagnosticInfo");
        s.on("L", r -> profile(AccountApi.user(st, r)), L + "Cargo.svc/LoadProfile");
        s.on("L", r -> {
            JsonObject p = r.obj("profile");
            Account u = p == null ? null : st.byId(CargoServer.text(p, "UserID"));
            if (u == null) throw no(1, "用户不存在");
            u.Name = CargoServer.text(p, "Name");
            u.Enterprise = CargoServer.text(p, "Enterprise");
            String pwd = CargoServer.text(p, "Password");
            if (!pwd.isEmpty()) u.Password = pwd;
            return profile(u);
        }, L + "Cargo.svc/UpdateProfile");
        s.on("L", r -> {
            int n = 0, good = 0;
            for (Order x : st.orders.values()) if (x.UserID.equals(AccountApi.user(st, r).UserID) && x.TruckID != null) { n++; if (x.Status != 11) good++; }
            return n == 0 ? "100%" : good * 100 / n + "%";
        }, L + "Shared.svc/GetCargoGoodRate");
        s.on("L", r -> {
            Account u = AccountApi.user(st, r);
            if (r.obj("location") != null) u.Location = loc(r.obj("location").get("Loc"));
            return true;
        }, L + "Cargo.svc/Location");

        // orders
        s.on("L", r -> legacyOrder(st, OrderApi.order(st, r)), L + "Cargo.svc/GetOrder");
        s.on("L", r -> {
            Account u = AccountApi.user(st, r);
            List<JsonObject> all = new ArrayList<>();
            int filter = r.i("filterBy", 0);                            // an order status code (Define.Status); 0 all
            for (Order x : st.orders.values())
                if (x.UserID.equals(u.UserID) && !x.IsDeleted && (filter == 0 || x.Status == filter)) all.add(0, legacyOrder(st, x));
            return o("ErrCode", 0, "RecordCount", all.size(), "Data", list(page(all, r.i("pageno", 1), 10)));
        }, L + "Cargo.svc/GetPagedOrderList", L + "Cargo.svc/GetOrderList");
        s.on("L", r -> {
            OrderApi.cancel(st, OrderApi.order(st, r));
            return true;
        }, L + "Cargo.svc/CancelOrder");
        s.on("L", r -> {
            OrderApi.choose(st, OrderApi.order(st, r), r.s("outItem", ""), false);
            return true;
        }, L + "Cargo.svc/ChooseTruck", L + "Cargo.svc/ChooseBidTruck");
        s.on("L", r -> OrderApi.deal(st, OrderApi.order(st, r), r.base()), L + "Cargo.svc/GetOrderDeal");
        s.on("L", r -> {
            Order x = OrderApi.order(st, r);
            JsonArray rushing = new JsonArray();
            for (String id : x.Rushed) rushing.add(truckProfile(st, st.truck(id), st.byId(x.UserID)));
            return o("ID", x.ID, "Status", x.Status, "Invariant", OrderApi.invariant(st, x), "Countdown", OrderApi.countdown(x),
                    "PushCount", x.Pushed.size(), "BidingCount", x.Rushed.size(), "Chosen", x.TruckID != null, "Price", (int) x.DealCost,
                    "Biding", rushing, "User", x.TruckID == null ? null : truckProfile(st, st.truck(x.TruckID), st.byId(x.UserID)),
                    "Rushing", rushing.size() == 0 ? null : rushing.get(0));
        }, L + "Cargo.svc/GetOrderDynamic");
        s.on("L", r -> {
            // ErrCode as ChooseRushingActivity reads it: 0 a driver took the order (the first that
            // grabbed it), 5 still pushing (count of drivers told), 6 no driver to choose from.
            Order x = OrderApi.order(st, r);
            if (x.TruckID == null && !x.Rushed.isEmpty() && x.Status != 10) OrderApi.choose(st, x, x.Rushed.get(0), true);
            int code = x.TruckID != null ? 0 : x.Status == 10 || x.Pushed.isEmpty() ? 6 : 5;
            return o("ErrCode", code, "Data", OrderApi.deal(st, x, r.base()));
        }, L + "Cargo.svc/GetRushDynamic");
        s.on("L", r -> {
            int n = 0;
            Account u = AccountApi.user(st, r);
            for (Order x : st.orders.values()) if (x.UserID.equals(u.UserID) && x.Status == r.i("status", 5)) n++;
            return n;
        }, L + "Shared.svc/GetOrderCount");
        s.on("L", r -> OrderApi.fee(st.truckType(truckType(r.s("trucktype", ""))), r.d("distance", 0)), L + "Cargo.svc/GetRoundCostCity");
        s.on("D", r -> {
            // the order is pushed to the trucks of the type as the store names it, and keeps the name the app sent
            JsonObject inv = r.obj("order") == null ? null : r.obj("order").getAsJsonObject("Invariant");
            String sent = inv != null && inv.has("TruckType") ? inv.get("TruckType").getAsString() : null;
            if (sent != null) inv.addProperty("TruckType", truckType(sent));
            try {
                return fn(s, "Cargo.svc/CreateOrderNew").run(r);
            } finally {
                if (sent != null) inv.addProperty("TruckType", sent);
            }
        }, L + "Cargo.svc/CreateOrderNew");
        s.on("L", r -> o("ErrCode", 0), L + "Cargo.svc/CreateCargoDealLog");
        s.on("L", r -> {
            Order x = OrderApi.order(st, r);
            if (x.TruckID == null) throw no(1, "订单未派车，不能评价");
            if (x.Rate != null) throw no(2, "该订单已评价");
            int type = r.i("ratetype", 0);
            r.p.addProperty("stars", type == 0 ? 5 : type == 1 ? 3 : 1);
            return rate(st, x, r);
        }, L + "Shared.svc/CreateTruckRate");

        // paying: the older calls take the same amounts as CreateOnlinePayV2
        s.on("L", r -> {
            Order x = OrderApi.order(st, r);
            if (x.PayStatus == 2) return o("ErrCode", 100, "ErrMsg", "订单已支付");
            r.p.addProperty("source", r.d("onlinecost", 0) > 0 ? 1 : 2);
            r.p.addProperty("couponid", r.s("couponid", ""));
            JsonObject res = (JsonObject) result(payFn(s), r);
            // paid in full by balance and coupon: nothing left for Alipay, the screen goes on to rating on 100
            return x.PayStatus == 2 ? o("ErrCode", 100, "ErrMsg", "订单已支付") : res;
        }, L + "Cargo.svc/CreateOnlinePay");
        s.on("L", r -> {
            r.p.addProperty("source", 2);
            r.p.addProperty("accountcost", 0);
            r.p.addProperty("onlinecost", 0);
            return result(payFn(s), r);
        }, L + "Cargo.svc/CreateOutLineCouponPay", L + "Cargo.svc/CreateReceiverCouponPay", L + "Cargo.svc/createOutlinePay");
        s.on("L", r -> result(confirmFn(s), r), L + "Cargo.svc/ConfirmOnlinePay");

        // wallet
        s.on("L", r -> {
            Account u = AccountApi.user(st, r);
            for (Store.Trade t : u.Trades)
                if (t.Account != null) return o("ErrCode", 0, "Data", t.Account);
            return o("ErrCode", 0, "Data", o("UserID", u.UserID, "RealName", u.Name));
        }, L + "Balance.svc/GetBankAccountByID");
        s.on("L", r -> {
            JsonObject acc = r.obj("account");
            if (acc != null && !acc.has("DefaultBank")) acc.addProperty("DefaultBank", acc.has("AliPay") && !CargoServer.text(acc, "AliPay").isEmpty() ? "alipay" : "bank");
            r.p.add("account", acc);
            return result(fn(s, "Balance.svc/UserGetCash"), r);
        }, L + "Balance.svc/UserGetCash");

        // trucks
        s.on("L", r -> AccountApi.user(st, r).FreqTrucks.size(), L + "Cargo.svc/GetFreqTruckCount");
        s.on("L", r -> {
            JsonArray x = new JsonArray();
            for (Truck t : OrderApi.near(st, r.d("latitude", 0), r.d("longitude", 0), 10))
                x.add(o("TruckFakeID", t.FakeID, "TruckType", t.TruckType, "Longitude", t.Longitude, "Latitude", t.Latitude, "IsFreq", false,
                        "TimeTick", System.currentTimeMillis()));
            return x;
        }, L + "Cargo.svc/GetRadiusTruckUserRandom");
        s.on("L", r -> {
            Truck t = st.truck(r.s("fakeid", ""));
            // Past this check, the third field is always the current time, not the moment the
            // truck's position was taken, which is how the app reads it from the real service.
            if (t == null) throw no(1, "司机不存在");
            // as TruckLocationActivity reads it: "longitude|latitude|time of the fix in seconds"
            return t.Longitude + "|" + t.Latitude + "|" + System.currentTimeMillis() / 1000;
        }, L + "Cargo.svc/GetTruckUserLocationByFakeID");
        s.on("L", r -> {
            Account u = AccountApi.user(st, r);
            JsonArray x = new JsonArray();
            for (String id : u.FreqTrucks) x.add(truckProfile(st, st.truck(id), u));
            return x;
        }, L + "Cargo.svc/LoadFreqTrucksWithLocation", L + "Cargo.svc/LoadFreqTrucks");
        s.on("L", r -> {
            Truck t = st.truck(r.s("text", ""));
            return t == null ? null : truckProfile(st, t, AccountApi.user(st, r));
        }, L + "Cargo.svc/SearchFreqTrucks");
        s.on("L", r -> {
            try {
                fn(s, "Cargo.svc/SetFreqTruck").run(r);
                return true;
            } catch (CargoServer.Refused e) {
                return false;
            }
        }, L + "Cargo.svc/SetFreqTruck");

        // messages and the rest
        s.on("L", r -> {
            int n = 0;
            for (Store.Message m : AccountApi.user(st, r).Messages) if (!m.IsReaded) n++;
            return n;
        }, L + "Shared.svc/GetUnreadCount");
        s.on("L", r -> {
            for (Store.Message m : AccountApi.user(st, r).Messages)
                if (m.ID.equals(r.s("messageid"))) {
                    m.IsReaded = true;
                    return o("ErrCode", 0, "Data", o("ID", m.ID, "Title", m.Title, "Content", m.Content, "CreateDateStr", m.CreateDateStr,
                            "Url", m.Url, "CanClick", String.valueOf(m.CanClick), "IsReaded", "true"));
                }
            return o("ErrCode", 1, "ErrMsg", "消息不存在");
        }, L + "Shared.svc/GetUserMessageContent");
        s.on("L", r -> {
            String url = r.s("url", "");
            st.shortUrls.add(url);
            return r.base() + "/s/" + (st.shortUrls.size() - 1);
        }, L + "Shared.svc/GetShortUrl");
        s.on("L", r -> {
            for (Order x : st.orders.values()) if (x.LuckUsed) return "恭喜用户抽中奖品 " + now();
            return "";
        }, L + "LuckDraw.svc/GetLatestLuckDraw");
        // the URL types the older home reads (CargoApp.HOME_URL, ORDER_URL)
        s.on("L", r -> o("ErrCode", 0, "Data", a(o("UrlType", "CargoHomePageUrl", "Url", r.base() + "/static/1.0/html/ads/home.html"),
                o("UrlType", "OrderFinishUrl", "Url", r.base() + "/static/1.0/html/activities/luck/order.html")).toString()),
                L + "Shared.svc/GetADUrl");
    }

    /** The older app's short truck type names (shared.Define.TruckType) as the store names them. */
    static String truckType(String name) {
        String[][] names = {{"微面", "小面包车"}, {"中面", "中面包车"}, {"微货", "小货车"}, {"轻货", "中货车"}, {"中货", "中货车"}};
        for (String[] x : names) if (x[0].equals(name)) return x[1];
        return name;
    }

    static CargoServer.Fn fn(CargoServer s, String key) {
        return s.route(key);
    }

    static CargoServer.Fn payFn(CargoServer s) { return s.route("Cargo.svc/CreateOnlinePayV2"); }

    static CargoServer.Fn confirmFn(CargoServer s) { return s.route("Cargo.svc/ConfirmOnlinePayV2"); }

    static JsonObject rate(Store st, Order x, CargoServer.Req r) {
        Store.Rate rate = new Store.Rate();
        rate.ID = st.next("R"); rate.OrderID = x.ID; rate.UserID = x.UserID; rate.TruckID = x.TruckID; rate.Stars = r.i("stars", 5);
        rate.Content = r.s("ratecontent", ""); rate.CreateDate = now(); rate.Source = "client";
        st.rates.add(rate);
        x.Rate = rate;
        x.Status = 8;
        return o("ErrCode", 0, "ErrMsg", "评价成功");
    }
}
