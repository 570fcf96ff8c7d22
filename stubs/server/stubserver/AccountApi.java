/*
 * Part of the backend stand-in (see CargoServer): accounts, validation codes, profile and company
 * info, messages, frequent addresses, open cities, complaints, invitations, ads and other shared
 * calls of the OAuth web API (app/1.8).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.Store.Account;
import stubserver.Store.Message;

import static stubserver.CargoServer.a;
import static stubserver.CargoServer.both;
import static stubserver.CargoServer.list;
import static stubserver.CargoServer.loc;
import static stubserver.CargoServer.no;
import static stubserver.CargoServer.now;
import static stubserver.CargoServer.o;
import static stubserver.CargoServer.page;
import static stubserver.CargoServer.paged;

/**
 * Registers the account-side handlers on the given CargoServer, each lambda bound to one or more
 * service paths, with all state kept in the shared Store. A validation code is stored per phone in
 * the store's codes map, and checkCode removes it once it matches, so one code serves a single
 * registration, code login or password reset. user() resolves the account id from userid, with
 * cargouserid, phonenumber and phone as nested fallbacks, and most handlers begin with it. The
 * first save of each of the seven info kinds awards 50 points through the store. The invitation
 * list shows accounts whose Recommender is the caller's phone, with INVITE_PRIZE once one of that
 * friend's orders has PayStatus 2. Banners are copied per request, with the request's base
 * prepended to their URLs.
 */
class AccountApi {

    static final Random RANDOM = new Random();
    static final int INVITE_PRIZE = 10;     // 元: what an invitation brings once the friend's first order is paid (the invitation pages' rule)

    static Account user(Store st, CargoServer.Req r) {
        String id = r.s("userid", r.s("cargouserid", r.s("phonenumber", r.s("phone"))));
        Account u = id == null ? null : st.byId(id);
        if (u == null) throw no(1, "用户不存在，请重新登录");
        return u;
    }

    static JsonArray photos(Account u) {
        JsonArray x = new JsonArray();
        for (java.util.Map.Entry<String, String> e : u.Photos.entrySet()) x.add(o("Key", e.getKey(), "Value", e.getValue()));
        return x;
    }

    static JsonObject loginData(Account u) {
        return o("UserID", u.UserID, "PhoneNumber", u.PhoneNumber, "Name", u.Name, "Enterprise", u.Enterprise, "Photos", photos(u),
                "AgentID", "", "CreateAt", u.CreateAt, "LastUpdate", now(), "Password", "", "Remark", "", "UserCatalog", "",
                "UserGroup", "", "UserType", "1", "FreqCargoes", "", "Rating", "");
    }

    /** The code issued for the phone; it is used up by the call that accepts it. */
    static void checkCode(Store st, String phone, String code) {
        String issued = st.codes.get(phone);
        if (code == null || code.isEmpty()) throw no(1, "请输入验证码");
        if (issued == null || !issued.equals(code)) throw no(2, "验证码错误");
        st.codes.remove(phone);
    }

    static void register(CargoServer s) {
        final Store st = s.store();

        s.on("D", r -> {
            String phone = r.s("phonenumber", "");
            if (!phone.matches("^1[3-8][0-9]{9}$")) throw no(1, "请输入有效的手机号码");
            String source = r.s("source", "");
            boolean exists = st.account(phone) != null;
            if (source.contains("注册") && exists) throw no(3, "该手机号已注册，请直接登录");
            if (!source.contains("注册") && !exists) throw no(4, "该手机号未注册，请先注册");
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            st.codes.put(phone, code);
            return o("ErrMsg", "验证码已发送，请注意查收短信");
        }, "Account.svc/GetValidationCodeV3");

        s.on("D", r -> {
            String phone = r.s("phonenumber", "");
            if (!phone.matches("^1[3-8][0-9]{9}$")) throw no(1, "请输入有效的手机号码");
            if (st.account(phone) != null) throw no(3, "该手机号已注册，请直接登录");
            String pwd = r.s("password", "");
            if (pwd.length() < 6) throw no(5, "密码至少6位");
            checkCode(st, phone, r.s("validation"));
            Account u = new Account();
            u.UserID = st.next("U"); u.PhoneNumber = phone; u.Password = pwd; u.Name = r.s("name", "");
            u.Enterprise = r.s("enterprise", ""); u.Recommender = r.s("recommendphonenumber", ""); u.CreateAt = now();
            u.DeviceID = r.s("deviceid", ""); u.Location = loc(r.get("location"));
            st.accounts.put(phone, u);
            st.message(u.UserID, "欢迎注册", "欢迎使用货主端，发货找车更方便。");
            return o("Data", loginData(u));
        }, "Cargo.svc/RegisterCargo");

        s.on("D", r -> {
            Account u = st.account(r.s("phonenumber"));
            if (u == null) throw no(4, "该手机号未注册，请先注册");
            if (!u.Password.equals(r.s("password"))) throw no(6, "密码错误");
            u.DeviceID = r.s("deviceid", u.DeviceID);
            u.Location = loc(r.get("location"));
            return o("Data", loginData(u));
        }, "Cargo.svc/LoginCargoWithPassword");

        s.on("D", r -> {
            String phone = r.s("phonenumber");
            Account u = st.account(phone);
            if (u == null) throw no(4, "该手机号未注册，请先注册");
            checkCode(st, phone, r.s("validation"));
            u.Location = loc(r.get("location"));
            return o("Data", loginData(u));
        }, "Cargo.svc/LoginCargoWithValidation");

        s.on("D", r -> {
            String phone = r.s("phonenumber");
            Account u = st.account(phone);
            if (u == null) throw no(4, "该手机号未注册，请先注册");
            String pwd = r.s("newpassword", "");
            if (pwd.length() < 6) throw no(5, "密码至少6位");
            checkCode(st, phone, r.s("validation"));
            u.Password = pwd;
            return o("ErrMsg", "密码重置成功", "Data", loginData(u));
        }, "Account.svc/ResetCargoPassword");

        s.on("D", r -> {
            st.devices.add(r.s("userid", "") + " " + r.s("deviceid", ""));
            return o("Data", null);
        }, "Account.svc/ConnectNew");

        s.on("D", r -> {
            Account u = user(st, r);
            int orders = 0, mismatched = 0;
            for (Store.Order x : st.orders.values())
                if (x.UserID.equals(u.UserID)) { orders++; if (x.Status == 11) mismatched++; }
            String show = u.Info.isEmpty() ? "" : info(u, u.InfoType);
            return o("Data", o("UserID", u.UserID, "PhoneNumber", u.PhoneNumber, "Name", u.Name, "Enterprise", u.Enterprise,
                    "Rate", "", "Remark", "", "OrderCount", String.valueOf(orders), "FreqCargoes", "", "UserCatalog", "",
                    "UserType", "1", "UserGroup", "", "MismatchCount", String.valueOf(mismatched),
                    "StarRating", o("RateScore", 5.0, "RateOrderCount", orders, "StarsCount", 5), "Photos", photos(u),
                    "DataShow", o("ErrCode", 0, "ErrMsg", "", "Data", show)));
        }, "Cargo.svc/LoadCargoUserProfileClient");

        s.on("D", r -> {
            Account u = user(st, r);
            JsonObject p = r.obj("profile");
            if (p == null) p = r.p;
            if (CargoServer.ci(p, "name") != null) u.Name = CargoServer.text(p, "name");
            if (CargoServer.ci(p, "enterprise") != null) u.Enterprise = CargoServer.text(p, "enterprise");
            return o("Data", loginData(u));
        }, "Cargo.svc/UpdateProfile", "Cargo.UpdateCargoUserProfile");

        // company / person info (7 kinds); the first save of a kind earns points
        String[][] kinds = {{"ImproveBusinessShop", "1"}, {"ImproveIndustryOrOffice", "2"}, {"ImproveLogisticsGarden", "3"},
                {"ImproveMarketOrBusiness", "4"}, {"ImproveNetworkLogistics", "5"}, {"ImproveOther", "6"}, {"ImprovePerson", "7"}};
        for (String[] k : kinds) {
            final int type = Integer.parseInt(k[1]);
            s.on("D", r -> {
                Account u = user(st, r);
                JsonObject t = r.obj("t");
                if (t == null) throw no(1, "请填写信息");
                boolean first = !u.Info.containsKey(type);
                t.addProperty("type", type);
                t.addProperty("LeaveScore", 0);
                u.Info.put(type, t.toString());
                u.InfoType = type;
                int points = first ? 50 : 0;
                if (first) st.points(u, points, "完善信息");
                return o("ErrMsg", first ? "完善信息成功，获得" + points + "积分" : "完善信息成功", "Data", points + "," + type);
            }, "Cargo.svc/" + k[0]);
        }
        s.on("D", r -> o("Data", info(user(st, r), r.i("type", 0))), "Cargo.svc/GetCargoInfoById");
        s.on("D", r -> {
            Account u = user(st, r);
            return o("Data", u.Info.isEmpty() ? "" : info(u, u.InfoType));
        }, "Cargo.svc/GetCargoInfoTypeById");
        s.on("D", r -> o("Data", list(st.industries)), "Cargo.svc/GetTrade");
        s.on("D", r -> o("Data", list(st.markets)), "Cargo.svc/GetAllMarketList");

        // messages
        s.on("D", r -> {
            Account u = user(st, r);
            List<JsonObject> all = new ArrayList<>();
            for (Message m : u.Messages) all.add(msg(m));
            return paged(all, r.i("pageno", 1), 10, list(page(all, r.i("pageno", 1), 10)));
        }, "Shared.svc/GetUserMessage");
        s.on("D", r -> {
            Account u = user(st, r);
            for (Message m : u.Messages)
                if (m.ID.equals(r.s("messageid"))) {
                    m.IsReaded = true;
                    return o("Data", msg(m));
                }
            throw no(1, "消息不存在");
        }, "Shared.svc/GetUserMessageContent");
        s.on("D", r -> {
            for (Message m : user(st, r).Messages) m.IsReaded = true;
            return o();
        }, "Shared.svc/SetAllRead");
        s.on("D", r -> {
            int n = 0;
            for (Message m : user(st, r).Messages) if (!m.IsReaded) n++;
            return o("Data", n);
        }, "Shared.svc/GetUnreadCount");
        s.on("T", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (Message m : page(user(st, r).Messages, 1, 3)) all.add(msg(m));
            return o("Data", list(all));
        }, "Shared.svc/GetUserHomeMessage");

        // frequent addresses (also the carpool part's Cargo.svc/AddFreqAddress on the same API)
        s.on("D", r -> {
            Account u = user(st, r);
            JsonObject l = loc(r.get("location"));
            if (l.get("Address").getAsString().isEmpty() && l.get("AddressName").getAsString().isEmpty()) throw no(1, "请选择地址");
            String id = l.get("LocationID").getAsString();
            for (int i = 0; i < u.Addresses.size(); i++)
                if (!id.isEmpty() && u.Addresses.get(i).get("LocationID").getAsString().equals(id)) {
                    u.Addresses.set(i, l);
                    return o("ErrMsg", "修改常用地址成功");
                }
            l.addProperty("LocationID", st.next("L"));
            u.Addresses.add(0, l);
            return o("ErrMsg", "添加常用地址成功");
        }, "Cargo.svc/AddFreqAddressNew", "Cargo.svc/AddFreqAddress");
        s.on("D", r -> {
            JsonArray x = new JsonArray();
            for (JsonObject l : user(st, r).Addresses) x.add(both(l));
            return o("Data", x);
        }, "Cargo.svc/GetFreqAddresssList");
        s.on("D", r -> {
            Account u = user(st, r);
            boolean removed = u.Addresses.removeIf(l -> l.get("LocationID").getAsString().equals(r.s("locationId")));
            if (!removed) throw no(1, "地址不存在");
            return o("Data", "");
        }, "Cargo.svc/DelFreqAddress");
        s.on("D", r -> {
            Account u = st.byId(r.s("userId", ""));
            JsonObject l = r.obj("location");               // a CargoLocation: {Loc, Speed, TimeTick}
            if (u != null) u.Location = loc(l != null && l.has("Loc") ? l.get("Loc") : r.get("location"));
            return o("Data", true);
        }, "Cargo.svc/Location");

        s.on("D", r -> {
            JsonArray x = new JsonArray();
            for (JsonObject c : st.cities) x.add(both(c));
            return o("Data", x);
        }, "Master.svc/GetOpenCities");

        // complaints and feedback
        s.on("D", r -> {
            String text = r.s("complainttype", r.s("content", ""));
            if (text.trim().isEmpty()) throw no(1, "请填写内容");
            JsonObject c = r.p.deepCopy();
            c.addProperty("CreateDate", now());
            st.complaints.add(c);
            String orderId = r.s("orderid");
            if (orderId != null && st.orders.containsKey(orderId)) st.orders.get(orderId).IsComplaint = true;
            return o("ErrMsg", "提交成功，感谢您的反馈", "Data", "");
        }, "Shared.svc/SaveComplaintInfomation", "Shared.svc/SaveFeedBack");

        s.on("R", r -> {
            String url = r.s("url", "");
            if (url.isEmpty()) throw no(1, "url为空");
            st.shortUrls.add(url);
            return o("d", r.base() + "/s/" + (st.shortUrls.size() - 1));
        }, "Shared.svc/GetShortUrl");

        s.on("D", r -> {
            String phone = r.s("phonenumber", "");
            List<JsonObject> all = new ArrayList<>();
            for (Account x : st.accounts.values())
                if (!phone.isEmpty() && phone.equals(x.Recommender)) {
                    boolean paid = false;
                    for (Store.Order y : st.orders.values()) paid |= y.UserID.equals(x.UserID) && y.PayStatus == 2;
                    all.add(o("PhoneNumber", x.PhoneNumber, "CreateDate", x.CreateAt, "UserType", 1, "Actived", paid,
                            "Prize", paid ? String.valueOf(INVITE_PRIZE) : "", "Remark", paid ? "" : "好友未完成首单"));
                }
            return paged(all, r.i("pageno", 1), 10, list(page(all, r.i("pageno", 1), 10)));
        }, "Shared.svc/GetPagedRecommendUser");

        // app start: ads, banners, updates, push binding
        s.on("D", r -> o("Data", o("IsOpenCarpooling", true, "IsShowTruckPhone", true, "IsOpenAnXinBao", false, "NavigationTactic", 0,
                "CreateOrderAXBLink", o("Link", "", "Version", ""), "AXBDetailLink", o("Link", "", "Version", ""),
                "Ads", a(o("UrlType", "OrderFinishUrl", "Url", r.base() + "/static/1.0/html/activities/luck/order.html"),
                        o("UrlType", "CargoHomePageUrl", "Url", r.base() + "/static/1.0/html/ads/home.html")),
                "NewAds", a(o("AdKey", "Cargo_Home_Activities", "AdType", 1, "Banners", banners(st, r))))), "Cargo.svc/OpenAppLoad");
        s.on("T", r -> o("Data", a(o("AdId", "A1", "Name", "首页轮播", "AdKey", "Cargo_Home_Activities", "AdType", 1, "AdState", 1,
                "ClientType", 131073, "Citys", a(), "Banners", banners(st, r)))), "Shared.svc/GetAdvertisements");
        s.on("D", r -> o("Data", list(java.util.Collections.singletonList(o("UrlType", "CargoHomePageUrl", "Url", r.base() + "/static/1.0/html/ads/home.html")))),
                "Shared.svc/GetADUrl");
        s.on("D", r -> o("ErrMsg", st.release == null ? "已是最新版本" : "", "Data", o("App", st.release, "Hotfix", a(), "Html", a())),
                "Account.svc/CheckUpdates", "public.svc/VersionCheck");
        s.on("D", r -> {
            JsonObject bpr = r.obj("bpr");
            if (bpr == null || st.byId(CargoServer.text(bpr, "UserID")) == null) throw no(1, "用户不存在，请重新登录");
            st.pushRelations.add(bpr);
            return o("Data", true);
        }, "Account.svc/CreateBaiDuRelation", "Account.svc/CreateBaiDuRelationV2");
    }

    static String info(Account u, int type) {
        String t = u.Info.get(type);
        return t == null ? "" : t;
    }

    static JsonObject msg(Message m) {
        return o("ID", m.ID, "Title", m.Title, "Content", m.Content, "CreateDateStr", m.CreateDateStr, "CanClick", m.CanClick,
                "IsReaded", m.IsReaded, "Url", m.Url, "ImageUrl", "", "ShowType", 0);
    }

    static JsonArray banners(Store st, CargoServer.Req r) {
        JsonArray x = new JsonArray();
        for (JsonObject b : st.banners) {
            JsonObject c = b.deepCopy();
            c.addProperty("ClickUrl", r.base() + b.get("ClickUrl").getAsString());
            c.addProperty("ImageUrl", r.base() + b.get("ImageUrl").getAsString());
            c.addProperty("ShareTitile", b.get("Title").getAsString());
            c.addProperty("ShareContent", b.get("Content").getAsString());
            c.addProperty("ShareIcon", c.get("ImageUrl").getAsString());
            x.add(c);
        }
        return x;
    }
}
