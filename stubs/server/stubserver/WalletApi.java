/*
 * Part of the backend stand-in (see CargoServer): the wallet of the OAuth web API (app/1.8) -
 * balance and its movements, coupons (exchanged with offline codes, locked to an order, used
 * once), points, bills per truck and month, recharge packages and recharges, withdrawals.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Account;
import stubserver.Store.Coupon;
import stubserver.Store.Order;
import stubserver.Store.Trade;

import static stubserver.CargoServer.list;
import static stubserver.CargoServer.no;
import static stubserver.CargoServer.now;
import static stubserver.CargoServer.o;
import static stubserver.CargoServer.page;
import static stubserver.CargoServer.paged;
import static stubserver.CargoServer.round2;
import static stubserver.CargoServer.text;

class WalletApi {

    static JsonObject coupon(Coupon c) {
        return o("ID", c.ID, "Value", c.Value, "BeginCost", c.BeginCost, "BeginDate", c.BeginDate, "EndDate", c.EndDate, "BeginHour", 0,
                "EndHour", 24, "City", c.City, "CouponSource", c.CouponSource, "CouponType", c.CouponType, "Distance", c.Distance,
                "Remark", c.Remark, "Status", c.Status, "TruckType", c.TruckType, "Range", c.Range, "UsePayType", 0);
    }

    static List<Coupon> usable(Store st, Account u) {
        List<Coupon> x = new ArrayList<>();
        for (Coupon c : st.coupons) if (c.UserID.equals(u.UserID) && c.Status == 1) x.add(c);
        return x;
    }

    /** Wallet totals that several replies carry. */
    static JsonObject totals(Store st, Account u, JsonObject into) {
        into.addProperty("TotalAvailable", u.Balance);
        into.addProperty("TotalCoupons", usable(st, u).size());         // a count: the callers show "N张"
        into.addProperty("TotalPoints", u.Points);
        into.addProperty("TotalPhoneFee", 0);
        return into;
    }

    static JsonObject trade(Trade t) {
        return o("TradeID", t.TradeID, "UserID", t.UserID, "OrderID", t.OrderID, "CreateDate", t.CreateDate, "Money", t.Money,
                "CurrentBalance", t.CurrentBalance, "Operation", t.Operation == 1 ? 1 : 0, "Remark", t.Remark, "Source", t.Source, "SourceName", t.SourceName,
                "Status", t.Status, "StatusName", t.StatusName, "IsGetCash", t.IsGetCash, "Verified", true, "UserType", 1,
                "Ready1", "", "Ready2", t.CreateDate, "Ready3", "");                 // the app reads Operation 0 as out, Ready2 as the time shown
    }

    static void credit(Store st, Store.Recharge rc) {
        if (rc.Status == 1) throw no(100, "已充值");
        Account u = st.byId(rc.UserID);
        rc.Status = 1;
        st.trade(u, rc.Money, 1, "充值", "", "充值" + rc.Money + "元");
        for (JsonObject p : st.packages)
            if (p.get("PackageId").getAsString().equals(rc.PackageId)) {
                String title = p.get("Title").getAsString();
                int gift = title.contains("送") ? Integer.parseInt(title.substring(title.indexOf("送") + 1)) : 0;
                if (gift > 0) st.addCoupon(u.UserID, gift, 0, "充值赠送");
            }
        st.message(u.UserID, "充值成功", "您已成功充值" + rc.Money + "元");
    }

    /** Paid parts of an order as bill lines: PayType 1 Alipay, 2 WeChat, 3 balance, 4 coupon, 5 cash. */
    static List<JsonObject> bills(Order x) {
        List<JsonObject> l = new ArrayList<>();
        double online = x.OnlineCost;
        Object[][] parts = {{x.PaySource == 1 ? 1 : 2, online, x.PaySource == 1 ? "支付宝支付" : "微信支付"}, {3, x.AccountCost, "余额支付"},
                {4, x.PayCouponCost, "代金券支付"}, {5, x.CashCost, "现金支付"}};
        for (Object[] p : parts)
            if ((Double) p[1] > 0) l.add(o("PayType", p[0], "PayMoney", p[1], "PaySource", p[2], "OrderID", x.ID, "OrderDate", x.PayDate,
                    "OrderMoney", x.DealCost));
        return l;
    }

    static List<Order> billOrders(Store st, Account u, String truckId, String month) {
        List<Order> x = new ArrayList<>();
        String[] ym = month.split("-");                                 // the app sends "yyyy-M" (no leading zero)
        if (ym.length == 2 && ym[1].length() == 1) month = ym[0] + "-0" + ym[1];
        for (Order o : st.orders.values())
            if (o.UserID.equals(u.UserID) && o.PayStatus == 2 && (truckId.isEmpty() || truckId.equals(o.TruckID)) && o.PayDate.startsWith(month))
                x.add(o);
        return x;
    }

    static void register(CargoServer s) {
        final Store st = s.store();

        s.on("D", r -> o("Data", totals(st, AccountApi.user(st, r), new JsonObject())), "Cargo.svc/GetCargoWallet");

        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            int status = r.i("status", 0);
            List<JsonObject> all = new ArrayList<>();
            for (int i = st.coupons.size() - 1; i >= 0; i--) {
                Coupon c = st.coupons.get(i);
                if (c.UserID.equals(u.UserID) && (status == 0 || c.Status == status)) all.add(coupon(c));
            }
            return totals(st, u, paged(all, r.i("pageno", 1), 20, list(page(all, r.i("pageno", 1), 20))));
        }, "Cargo.svc/GetPagedCoupon");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            Order x = OrderApi.order(st, r);
            List<JsonObject> all = new ArrayList<>();
            for (Coupon c : st.coupons)
                if (c.UserID.equals(u.UserID) && (c.Status == 1 || c.Status == 2 && x.ID.equals(c.OrderID)) && c.BeginCost <= x.DealCost
                        && (c.TruckType.isEmpty() || c.TruckType.contains(text(x.Invariant, "TruckType"))))
                    all.add(coupon(c));
            return paged(all, r.i("pageNo", 1), 20, list(page(all, r.i("pageNo", 1), 20)));
        }, "Cargo.svc/GetOrderPayCoupons");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            Order x = OrderApi.order(st, r);
            Coupon best = null;
            for (Coupon c : st.coupons)
                if (c.UserID.equals(u.UserID) && (c.Status == 1 || c.Status == 2 && x.ID.equals(c.OrderID)) && c.BeginCost <= x.DealCost
                        && (best == null || c.Value > best.Value)) best = c;
            if (best == null) return o("Data", o("ID", "", "Value", 0, "Status", 0, "CouponType", "", "Remark", "", "BeginDate", "", "EndDate", ""));
            JsonObject d = coupon(best);
            d.addProperty("Status", 1);
            return o("Data", d);
        }, "Cargo.svc/GetBestCoupon");
        s.on("D", r -> {
            Order x = OrderApi.order(st, r);
            String id = r.s("couponId", "");
            for (Coupon c : st.coupons)
                if (c.Status == 2 && x.ID.equals(c.OrderID) && (id.isEmpty() || id.equals(c.ID))) { c.Status = 1; c.OrderID = ""; }
            if (id.isEmpty() || id.equals(x.CouponID)) { x.CouponID = ""; x.CouponCost = 0; }
            return o("ErrMsg", "");
        }, "Cargo.svc/UnLockCoupon");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            String code = r.s("couponno", "").trim().toUpperCase();
            Double value = st.exchangeCodes.get(code);
            if (value == null) throw no(1, "兑换码无效或已被使用");
            st.exchangeCodes.remove(code);
            Coupon c = st.addCoupon(u.UserID, value, 0, "兑换码" + code);
            c.City = r.s("city", "");
            return o("ErrMsg", "兑换成功，获得" + value.intValue() + "元代金券", "Data", list(new ArrayList<>()));
        }, "Cargo.svc/ExchangeOutLineCouponNew", "Cargo.svc/ExchangeOutLineCoupon");

        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            List<JsonObject> all = new ArrayList<>();
            for (Trade t : u.Trades) all.add(trade(t));
            return totals(st, u, paged(all, r.i("pageno", 1), 20, list(page(all, r.i("pageno", 1), 20))));
        }, "Balance.svc/GetAccountResult2", "Balance.svc/GetAccountResult");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            List<JsonObject> all = new ArrayList<>();
            for (Store.PointLog p : u.PointLogs) all.add(o("CreateDate", p.CreateDate, "Point", p.Point, "remark", p.remark));
            return totals(st, u, paged(all, r.i("pageno", 1), 20, list(page(all, r.i("pageno", 1), 20))));
        }, "Shared.svc/GetPagedPointClient");

        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            List<JsonObject> lines = new ArrayList<>();
            double total = 0;
            for (Order x : billOrders(st, u, r.s("truckfakeid", ""), r.s("date", "")))
                for (JsonObject b : bills(x)) {
                    total += b.get("PayMoney").getAsDouble();
                    JsonObject same = null;
                    for (JsonObject l : lines) if (l.get("PayType").getAsInt() == b.get("PayType").getAsInt()) same = l;
                    if (same == null) lines.add(o("PayType", b.get("PayType"), "PaySource", b.get("PaySource"), "PayMoney", b.get("PayMoney")));
                    else same.addProperty("PayMoney", round2(same.get("PayMoney").getAsDouble() + b.get("PayMoney").getAsDouble()));
                }
            for (JsonObject l : lines) {
                double pc = total == 0 ? 0 : round2(l.get("PayMoney").getAsDouble() * 100 / total);
                l.addProperty("Percent", pc);
                l.addProperty("PercentName", pc + "%");
            }
            return o("Value", round2(total), "Data", list(lines));
        }, "Cargo.svc/GetTruckUserBill");
        s.on("D", r -> {
            Account u = AccountApi.user(st, r);
            int type = r.i("paytype", 0);
            List<JsonObject> all = new ArrayList<>();
            for (Order x : billOrders(st, u, r.s("truckfakeid", ""), r.s("date", "")))
                for (JsonObject b : bills(x))
                    if (type == 0 || b.get("PayType").getAsInt() == type) {
                        Store.Truck t = st.truck(x.TruckID);
                        b.addProperty("CargoName", u.Name);
                        b.addProperty("TruckName", t == null ? "" : t.Name);
                        b.addProperty("Percent", 0);
                        b.addProperty("PercentName", "");
                        all.add(b);
                    }
            return o("Data", list(all));
        }, "Cargo.svc/GetTruckUserDetailBill");

        s.on("T", r -> o("Data", list(st.packages), "Index", 0), "Wallets.GetRechargePackages");
        s.on("T", r -> {
            Account u = AccountApi.user(st, r);
            JsonObject pkg = null;
            for (JsonObject p : st.packages) if (p.get("PackageId").getAsString().equals(r.s("packageId", ""))) pkg = p;
            double money = pkg != null ? pkg.get("Money").getAsDouble() : r.d("money", 0);
            if (money <= 0) throw no(1, "请选择充值金额");
            Store.Recharge rc = new Store.Recharge();
            rc.RechargeId = st.next("RC"); rc.UserID = u.UserID; rc.PackageId = pkg == null ? "" : pkg.get("PackageId").getAsString();
            rc.Money = money; rc.CreateDate = now();
            st.recharges.put(rc.RechargeId, rc);
            int source = r.i("capitalSource", r.i("source", 1));              // the app sends capitalSource: 1 Alipay, 4 WeChat (prepay JSON)
            return o("Data", o("RechargeId", rc.RechargeId, "Money", money, "RechargeStatus", 0, "CapitalSource", source,
                    "LastUpdateTime", rc.CreateDate, "NeedUpdate", false, "IspOrderNo", null, "Remark", null,
                    "ResponseForApp", source == 4 ? o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "PP" + rc.RechargeId, "noncestr", rc.RechargeId,
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packages", "Sign=WXPay", "sign", "").toString()
                    : "partner=\"stand-in\"&out_trade_no=\"" + rc.RechargeId + "\"&subject=\"充值\"&total_fee=\"" + money + "\""), "Index", 0);
        }, "Wallets.CreateRechargeOrder");

        s.on("D", r -> {
            JsonObject acc = r.obj("account");
            if (acc == null) throw no(1, "请填写提现账户");
            Account u = st.byId(text(acc, "UserID"));
            if (u == null) throw no(1, "用户不存在，请重新登录");
            double money = CargoServer.num(acc, "Money");
            if (money <= 0) throw no(2, "请输入提现金额");
            if (money > u.Balance + 0.001) throw no(3, "可提现余额不足");
            boolean bank = "bank".equals(text(acc, "DefaultBank"));
            if (bank ? text(acc, "BankCard").isEmpty() : text(acc, "AliPay").isEmpty()) throw no(4, bank ? "请填写银行卡号" : "请填写支付宝账号");
            Trade t = st.trade(u, money, 2, "提现", "", bank ? "提现到" + text(acc, "BankName") : "提现到支付宝");
            t.IsGetCash = true;
            t.Status = 0;
            t.StatusName = "处理中";
            t.Account = acc;
            return totals(st, u, o("RecordCount", 1, "Data", list(java.util.Collections.singletonList(trade(t)))));
        }, "Balance.svc/UserGetCash");
        s.on("D", r -> {
            for (Account u : st.accounts.values())
                for (Trade t : u.Trades)
                    if (t.TradeID.equals(r.s("tradeid"))) {
                        JsonObject a = t.Account == null ? new JsonObject() : t.Account;
                        JsonObject account = o("UserID", u.UserID, "UserType", 1, "BankCard", text(a, "BankCard"), "BankName", text(a, "BankName"),
                                "RealName", text(a, "RealName"), "AliPay", text(a, "AliPay"), "Phone", u.PhoneNumber, "Money", Math.round(t.Money),
                                "Remark", t.Remark, "CreateDate", t.CreateDate, "Province", text(a, "Province"), "City", text(a, "City"),
                                "BranchName", text(a, "BranchName"), "DefaultBank", text(a, "DefaultBank"));
                        return o("Data", o("Account", account,
                                "Apply", o("Status", 1, "StatusName", "提现申请已提交", "FinishTime", t.CreateDate, "DealDate", t.CreateDate, "Remark", ""),
                                "Process", o("Status", t.Status == 1 ? 1 : 0, "StatusName", t.StatusName, "FinishTime", "", "DealDate", "", "Remark", ""),
                                "Complete", t.Status != 1 ? null : o("Status", t.Status, "StatusName", "已到账", "FinishTime", "", "DealDate", "", "Remark", "")));
                    }
            throw no(1, "没有该提现记录");
        }, "Balance.svc/GetUserGetCashProgress");
    }
}
