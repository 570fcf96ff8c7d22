/*
 * Part of the backend stand-in (see CargoServer): the web pages the app opens in its WebViews,
 * plain HTML built from the store. Pages of jobs that go through a JavaScript bridge call it
 * (NativeShow, NativeRequest, link, scan, demo, account, share).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.Store.Account;

class Pages {

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    static String button(String text, String js) {
        return "<p><button onclick=\"" + js.replace("\"", "&quot;") + "\">" + text + "</button></p>";
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** The page at this path, or null. */
    static String page(Store st, CargoServer.Req r) {
        String p = r.path, b = r.base();
        Map<String, String> q = r.q;
        if (p.endsWith("/p/priceRule/toPriceRuleIndex")) {
            return html("拼车价格说明", "<p>城市：" + esc(q.get("area")) + "</p><p>起步价" + (int) PingApi.BASE_PRICE + "元(" + (int) PingApi.BASE_KM
                    + "公里)，超出每公里" + (int) PingApi.PER_KM + "元，按每个卸货点分别计费。</p>");
        }
        if (!p.endsWith(".html")) return null;
        String name = p.substring(p.lastIndexOf('/') + 1);
        Account u = st.byId(String.valueOf(r.s("userid", r.s("phonenumber"))));      // the app spells them userId/UserId, phoneNumber/phonenumber
        switch (name) {
            case "userprotocol.html":
                return html("用户协议", "<p>欢迎使用货主端。注册即表示您同意按平台规则发布货源、支付运费并如实评价司机。</p>");
            case "standard.html": {
                StringBuilder t = new StringBuilder("<p>城市：" + esc(q.get("city")) + "</p><table border=\"1\"><tr><th>车型</th><th>载重</th><th>起步价</th><th>超公里费</th></tr>");
                for (JsonObject x : st.truckTypes)
                    t.append("<tr><td>").append(x.get("TruckType").getAsString()).append("</td><td>").append(x.get("Capacity").getAsString())
                            .append("</td><td>").append(x.get("StartingPrice").getAsString()).append("元/").append(x.get("StartKilometer").getAsString())
                            .append("公里</td><td>").append(x.get("OverKilometerCharge").getAsString()).append("元/公里</td></tr>");
                return html("收费标准", t + "</table>");
            }
            case "InvitationCard.html":
                return html("积分商城", "<p>我的积分：" + (u != null ? u.Points : esc(q.get("Integral"))) + "</p><p>账户余额："
                        + (u != null ? u.Balance : esc(q.get("Balance"))) + "元</p>" + button("积分明细", "location.href='InvitationCardList.html" + (u != null ? "?UserId=" + u.UserID : "") + "'"));
            case "InvitationCardList.html": {
                StringBuilder t = new StringBuilder("<ul>");
                if (u != null) for (Store.PointLog l : u.PointLogs) t.append("<li>").append(l.CreateDate).append(" ").append(esc(l.remark)).append(" ").append(l.Point).append("</li>");
                return html("积分明细", t + "</ul>");
            }
            case "CustomerService.html":
                return html("客服中心", "<p>客服热线：400-000-0000（8:00-20:00）</p>" + button("幸运抽奖", "demo.toChouj('" + b + "/static/1.0/html/activities/luck/draw.html')"));
            case "insurance.html":
                return html("货物保险", "<p>货物运输保险由合作保险公司承保，按货值投保，出险后凭订单理赔。</p>");
            case "cargo.html":
                if (p.contains("/course/")) return html("使用教程", "<p>选择地址和车型，确认价格后发单，司机接单后选择司机即可。</p>");
                return html("邀请好友", "<p>邀请好友注册并完成首单，双方都可获得代金券。</p>");
            case "recommend.html":
            case "newUser.html":
                return html("注册领代金券", "<p>" + esc(q.get("phonenumber")) + " 邀请您注册货主端，注册后可用兑换码领取代金券。</p>");
            case "Invitation.html":
                return html("邀请好友", "<p>邀请好友注册，好友完成首单后双方获得代金券。</p>");
            case "ZTexpress.html":
                return html("快递服务", button("扫描快递单号", "scan.expressScan()") + button("查询寄件记录", "link.linkTo('static/1.0/html/apps/ztoApp/search_record.html')"));
            case "search_record.html":
                return html("寄件记录", "<ul id=\"l\"></ul><script>function nativeReturnResponse(s){var r=typeof s=='string'?JSON.parse(s):s;"
                        + "var h='';(r.data||[]).forEach(function(n){h+='<li>'+n+'</li>'});document.getElementById('l').innerHTML=h||'<li>暂无记录</li>';}"
                        + "NativeRequest.sendHttpRequestWithPost('zto/records','{\"userId\":\"" + esc(r.s("userid", "")) + "\",\"expressNo\":\"" + esc(r.s("orderCode", ""))
                        + "\"}');</script>");
            case "abouts.html":
            case "AboutUs.html":
                return html("关于我们", "<p>货主端：同城货运，一键叫车。</p>");
            case "cargorole.html":
                return html("货主规则", "<p>发单后请保持电话畅通；司机接货后再付款；如实评价司机。</p>");
            case "order.html":
                return html("订单奖励", "<p>感谢您完成订单，快来抽奖吧。</p>" + button("去抽奖", "demo.toChouj('" + b + "/static/1.0/html/activities/luck/draw.html')")
                        + button("查看我的账户", "account.toAccountView()"));
            case "draw.html":
            case "index.html":
                return html("幸运抽奖", "<p>每个已支付订单可抽奖一次，奖品为积分或代金券。</p>");
            case "reward.html":
                return html("订单红包", "<p>积分+" + esc(q.get("points")) + "</p>" + button("分享红包", "share.shareOrderRedPacket('1')")
                        + button("关闭", "share.shareOrderRedPacket('0')"));
            case "share.html":
            case "carpool.html":
                return html("货主红包", "<p>好友分享的红包，注册后可领取代金券。</p>");
            case "home.html":
            case "newuser.html":
                return html("活动", "<p>新用户注册后可用兑换码 HC10 领取10元代金券。</p>" + button("了解", "NativeShow.showDialog('兑换码：HC10')"));
            default:
                return null;
        }
    }

    static void register(CargoServer s) {
        final Store st = s.store();
        // records of the express pages, saved and read through NativeRequest
        s.on("P", r -> {
            java.util.List<String> l = st.ztRecords.computeIfAbsent(r.s("userId", ""), k -> new java.util.ArrayList<>());
            String no = r.s("expressNo", "");
            if (!no.isEmpty() && !l.contains(no)) l.add(0, no);
            return CargoServer.o("data", CargoServer.list(l));
        }, "zto/records");
    }
}
