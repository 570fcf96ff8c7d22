/*
 * Robolectric tests for the carpool order flow: placing an order through GoodsInfoCommit3Activity,
 * following and cancelling it on OrderShowNewActivity, paying on PaymentActivitynew, rating on
 * CommentActivity and listing it on the main screen. Each test starts a CargoServer and logs a
 * phone number in with Host.login; the helper order creates an order through the app's own
 * NetRequestHelper and then moves it along on the server's store, so screens open on a known
 * status. Asynchronous work is awaited with waitFor, which pumps the main looper between checks,
 * and back feeds a finished child screen's result to its parent.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.cargo.wxapi.PaymentActivitynew;
import co.braderia.cargo.wxapi.WXEntryActivity;
import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.request.LogisticsOrder;
import co.braderia.ping.ui.CommentActivity;
import co.braderia.ping.ui.GoodsInfoCommit3Activity;
import co.braderia.ping.ui.OrderPingFragment;
import co.braderia.ping.ui.OrderShowNewActivity;
import stubserver.CargoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carpool orders (co.braderia.ping): place, follow, pay, rate, list. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {
    /**
     * One server per test, because JUnit builds a new instance of the class for each test method.
     */
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
        OrderPingFragment.mFromOrderPingFragment = false;           // the screens' static flags back as they start
        OrderShowNewActivity.mIsStatusChange = true;
    }

    /**
     * Calls done up to 500 times with a 20 ms sleep and a looper pump between calls, so it waits
     * about 10 s at most and never fails by itself; the assert that follows each call is what
     * reports a timeout. The final idle runs whatever the last, successful check left queued.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        Host.idle(0);
    }

    /**
     * Peeks without consuming, so a later Host.nextStarted still returns the same intent; null
     * means no activity has been started yet.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Reads an integer field straight from the server's stored JSON for the order; an unknown id
     * or key ends in an exception rather than a default.
     */
    private int status(String id, String key) {
        return server.store().pingOrders.get(id).get(key).getAsInt();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void back(Activity parent, Intent request, Activity child) {
        // The child must already have called finish; its result code and data are then delivered
        // to the parent as the answer to the original request, and the looper is pumped so the
        // parent's handling runs before the test continues.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle(0);
    }

    /** A new carpool order of the logged-in user (goods of 1 and 2 方), sent as GoodsInfoCommit3Activity sends it; the trucker side moves it on to status. */
    private String order(int status) throws Exception {
        // Both points lie in 上海市, and the volumes 1 and 2 add up to the 3 方 that rateTrucker
        // expects on the order's screen.
        LoadNode from = new LoadNode(), to = new LoadNode();
        from.latitude = 31.158; from.longitude = 121.350; from.city = "上海市"; from.address = "闵行区莘庄";
        to.latitude = 31.230; to.longitude = 121.474; to.city = "上海市"; to.address = "黄浦区人民广场"; to.nodeType = 1;
        from.nodeServe = new LoadNode.NodeServe(); to.nodeServe = new LoadNode.NodeServe();
        from.nodeServe.volume = 1; to.nodeServe.volume = 2;
        // The size before sending lets the new id be picked by position below, which requires the
        // store's key set to list orders in the order they were added.
        int before = server.store().pingOrders.size();
        LogisticsOrder o = new LogisticsOrder();
        o.userId = new CargoUser(RuntimeEnvironment.getApplication()).getUserID();
        o.loadNode = new ArrayList<>(Collections.singletonList(from));
        o.unLoadNode = new ArrayList<>(Collections.singletonList(to));
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_createOrder,
                RequestParamBuilder.getLogisticsOrderParam(o), 1, new ResponseCallBack<String>() {
                    public void onStart(int c) { }
                    public void onSuccess(int c, String r) { }
                    public void onFailure(int c, int e) { }
                });
        waitFor(() -> server.store().pingOrders.size() > before);
        String id = new ArrayList<>(server.store().pingOrders.keySet()).get(before);
        // Applies server statuses 2, 3 and 5 in that order, stopping once they pass the requested
        // one: order(1) applies none, order(3) applies 2 then 3, order(5) all three.
        for (int s : new int[]{2, 3, 5}) if (s <= status) server.store().pingAdvance(id, s);
        return id;
    }

    /** The order's screen, as the order list and the order form open it. */
    private static Activity detail(String orderId) throws Exception {
        // Waits until a line starting with 订单号 is shown, taken as the sign that the order's data
        // has arrived and filled the screen.
        Activity a = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderShowNewActivity.class).putExtra("orderId", orderId));
        waitFor(() -> Host.shown(a).stream().anyMatch(t -> t.startsWith("订单号")));      // the order has come
        return a;
    }

    /** The order's screen with its pay button pressed: the pay screen. */
    private Activity payScreen(String phone, double balance) throws Exception {
        // The balance is set before the order is created, and the order is moved to status 3, the
        // state in which the detail button reads 支付.
        Host.login(server, phone);
        server.store().account(phone).Balance = balance;
        Activity show = detail(order(3));
        assertEquals("支付", ((TextView) show.findViewById(R.id.btnConfirm)).getText().toString());
        show.findViewById(R.id.btnConfirm).performClick();
        Activity pay = Host.start(Host.nextStarted());
        assertEquals(PaymentActivitynew.class, pay.getClass());
        // Gives the pay screen 300 ms of looper time before the callers start tapping its choices.
        Host.idle(300);
        return pay;
    }

    @Test
    public void placeCarpoolOrderFromHomeTile() throws Exception {
        Host.login(server, "13800000013");
        // the last fix, as LocationMapUtil stores it (its singleton keeps the first test's Application)
        LocationInfo here = new LocationInfo();
        here.setProvince("上海市"); here.setCity("上海市"); here.setArea("闵行区"); here.setAddress("莘庄"); here.setAddressName("莘庄地铁站");
        here.setLatitude(31.1114); here.setLongitude(121.3851);
        LocationPreference.saveTruckLocatingValues(RuntimeEnvironment.getApplication(), here);
        Activity welcome = Host.start(Host.launcherIntent());
        Host.idle(1500);
        View start = welcome.findViewById(R.id.btn_start);
        // The start button is clicked only when shown; the long idle after it covers the welcome
        // screen moving on by itself.
        if (start != null && start.getVisibility() == View.VISIBLE) start.performClick();
        Host.idle(7000);
        Activity main = Host.start(Host.nextStarted());
        main.findViewById(R.id.home_clever_send).performClick();
        final Activity commit = Host.start(Host.nextStarted());
        assertEquals(GoodsInfoCommit3Activity.class, commit.getClass());
        final TextView time = (TextView) commit.findViewById(R.id.tv_make_time);
        waitFor(() -> time.getText().length() > 0);
        commit.findViewById(R.id.submit).performClick();
        // Submitting without an unloading point is refused with a toast before any order is sent.
        assertEquals("请输入卸货点", ShadowToast.getTextOfLatestToast());

        // the unloading point: address (a search suggestion), contact, payer and goods
        ((ListView) commit.findViewById(R.id.slideDelListViewGoodsSiteForSend)).performItemClick(null, 1, 0);
        // Row 1 of the site list opens the unloading-point screen; the intent is kept so that back
        // can return the site's result for it.
        Intent siteRequest = Host.nextStarted();
        Activity site = Host.start(siteRequest);
        ((EditText) site.findViewById(R.id.etSearchKeyword)).setText("人民广场");
        final ListView found = (ListView) site.findViewById(R.id.showAddrListView);
        // Waits for the server's search suggestions for the typed keyword to fill the list.
        waitFor(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);   // the map shows the place
        site.findViewById(R.id.btn_right).performClick();                              // 确认
        ((EditText) site.findViewById(R.id.tvName)).setText("李四");
        ((EditText) site.findViewById(R.id.tvPhone)).setText("13911112222");
        site.findViewById(R.id.rbDuiPay).performClick();                       // 对方支付: the consignee pays
        site.findViewById(R.id.rl_goods).performClick();
        Intent goodsRequest = Host.nextStarted();
        Activity goods = Host.start(goodsRequest);
        ((EditText) goods.findViewById(R.id.editName)).setText("家具家电");
        // Picks position 1, the second entry, in both the volume grid and the weight grid.
        for (int grid : new int[]{R.id.gridViewVolume, R.id.gridViewWeight}) {
            GridView g = (GridView) goods.findViewById(grid);
            g.performItemClick(g.getChildAt(1), 1, 0);
        }
        goods.findViewById(R.id.submit).performClick();
        // Results go back innermost first: the goods screen to the site screen, then the site
        // screen to the order form, the reverse of how they were opened.
        back(site, goodsRequest, goods);
        site.findViewById(R.id.submit).performClick();
        back(commit, siteRequest, site);
        final TextView price = (TextView) commit.findViewById(R.id.tvPrice);
        // The price is filled in only once the form has a loading and an unloading point, so
        // non-empty text means the quote came back.
        waitFor(() -> price.getText().length() > 0);

        commit.findViewById(R.id.submit).performClick();
        waitFor(commit::isFinishing);
        // Exactly one order on the server shows the submit sent a single request.
        assertEquals(1, server.store().pingOrders.size());
        String id = server.store().pingOrders.keySet().iterator().next();
        com.google.gson.JsonObject to = server.store().pingOrders.get(id).getAsJsonArray("unLoadNode").get(0).getAsJsonObject();
        com.google.gson.JsonObject serve = to.getAsJsonObject("nodeServe");
        assertEquals("人民广场", to.get("addressName").getAsString());
        assertEquals("李四", serve.get("contcatName").getAsString());
        // The 对方支付 choice must reach the server as payerType 1; contcatName is the field name the
        // app sends.
        assertEquals(1, serve.get("payerType").getAsInt());
        Intent show = Host.nextStarted();
        assertEquals(OrderShowNewActivity.class.getName(), show.getComponent().getClassName());
        // Reopening the order through detail shows it in the 派车中 state.
        assertTrue(Host.shown(detail(id)).contains("派车中"));
    }

    /** A coupon for longer trips stays unused on a shorter order: its one unloading point's km counts once. */
    @Test
    public void couponForLongerTripsIsNotSent() throws Exception {
        // The coupon must exist before the placement test runs, since that test builds and sends
        // the whole order.
        stubserver.Store.Coupon coupon = server.store().addCoupon("U13800000013", 5, 0, "test");
        coupon.Distance = 20;                                       // for trips over 20 km
        placeCarpoolOrderFromHomeTile();
        com.google.gson.JsonObject sent = server.store().pingOrders.values().iterator().next();
        // The trip's preDistance of 11.84 km is below the coupon's 20 km, so Status must still be
        // 1.
        assertEquals(11.84, sent.get("preDistance").getAsDouble(), 0.001);     // 莘庄 to 人民广场
        assertEquals(1, coupon.Status);                             // still usable: not sent with the order
    }

    /** The unloading-point screen, when the server lists only two goods types. */
    @Test
    public void unloadingPointWithTwoGoodsTypes() throws Exception {
        Host.login(server, "13800000013");
        // A goodsType list with exactly two entries is added before the form opens, so the site
        // screen builds its goods picker from it.
        server.store().pingDic.add("goodsType", new com.google.gson.Gson().toJsonTree(new String[]{"日用品", "家具家电"}));
        final Activity commit = Host.start(new Intent(RuntimeEnvironment.getApplication(), GoodsInfoCommit3Activity.class));
        final TextView time = (TextView) commit.findViewById(R.id.tv_make_time);
        waitFor(() -> time.getText().length() > 0);
        ((ListView) commit.findViewById(R.id.slideDelListViewGoodsSiteForSend)).performItemClick(null, 1, 0);
        Activity site = Host.start(Host.nextStarted());                        // its goods wheel is built here
        // The goods row being shown means the site screen finished building with the two-entry
        // list.
        assertTrue(site.findViewById(R.id.rl_goods).isShown());
    }

    /** At 7 o'clock today's slots start at 09:00 and tomorrow's at 08:00, as many by half: back on 今天, today's come back. */
    @Test
    public void pickupSlotsFollowTheDay() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Picks an offset that makes local time 7 o'clock: floorMod(19 − UTC hour, 24) − 12 lies
        // in −12..11. At 10 UTC it is floorMod(9, 24) − 12 = −3, and 10 − 3 = 7; at 22 UTC it is
        // floorMod(−3, 24) − 12 = 9, and 22 + 9 = 31, which is 7 on the next day.
        int hours = Math.floorMod(19 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour(), 24) - 12;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(hours)));   // 7 o'clock here
        // The try/finally puts the default time zone back even when an assertion fails, so later
        // tests see the real zone.
        try {
            Host.login(server, "13800000013");
            Activity commit = Host.start(new Intent(RuntimeEnvironment.getApplication(), GoodsInfoCommit3Activity.class));
            final TextView time = (TextView) commit.findViewById(R.id.tv_make_time);
            waitFor(() -> time.getText().length() > 0);
            ((View) time.getParent()).findViewById(R.id.layoutRowTime).performClick();
            Host.idle(0);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            View days = dialog.findViewById(R.id.wv_type);
            for (int day : new int[]{1, 0}) {                                      // 明天, then back to 今天
                // Moves the day wheel by one fifth of its height per step and then sends ACTION_UP
                // to release it, first to 明天 and then back to 今天.
                days.scrollTo(0, day * days.getHeight() / 5);
                days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
                Host.idle(500);
            }
            dialog.findViewById(R.id.btnConfirm).performClick();
            assertEquals("今天 15:00", time.getText().toString());                 // the middle of 09:00 to 20:00
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void followAndCancelCarpoolOrder() throws Exception {
        Host.login(server, "13800000014");
        String id = order(1);
        Activity show = detail(id);
        assertTrue(Host.shown(show).contains("派车中"));
        show.findViewById(R.id.btn_right).performClick();       // 取消订单
        Host.idle(0);
        // The confirm dialog is found by its fragment tag, and its two buttons by their text
        // through TrucksAddressesTest.find.
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) show).getSupportFragmentManager().findFragmentByTag("TwoButtonDialog");
        View no = TrucksAddressesTest.find(confirm.getView(), "取消"), yes = TrucksAddressesTest.find(confirm.getView(), "确认");
        assertTrue(no.isShown() && yes.isShown());
        yes.performClick();
        // Status 10 on the server is the result of a confirmed cancel; the screen then offers 重发订单
        // and shows 已取消.
        waitFor(() -> status(id, "status") == 10);
        assertEquals(10, status(id, "status"));
        waitFor(() -> Host.shown(show).contains("[button] 重发订单"));
        assertTrue(Host.shown(show).contains("已取消"));
    }

    @Test
    public void markLoadedOrderNoDeal() throws Exception {
        Host.login(server, "13800000020");
        // Status 2 is the state in which the detail offers 未成交.
        String id = order(2);
        Activity show = detail(id);
        assertTrue(Host.shown(show).contains("[button] 未成交"));
        show.findViewById(R.id.btn_right).performClick();
        Host.idle(0);
        android.app.Dialog reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = (ListView) reasons.findViewById(R.id.ll_open_order);
        // Chooses the first listed reason; the server must then hold status 11 and a non-empty
        // mismatchReason.
        list.performItemClick(list.getChildAt(0), 0, 0);
        reasons.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> status(id, "status") == 11);
        assertEquals(11, status(id, "status"));
        assertTrue(server.store().pingOrders.get(id).get("mismatchReason").getAsString().length() > 0);
    }

    @Test
    public void payCarpoolOrderWithBalance() throws Exception {
        Activity pay = payScreen("13800000015", 100);
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        String id = server.store().pingOrders.keySet().iterator().next();
        // A started activity shows the payment has finished and the app has moved on.
        waitFor(() -> started() != null);
        assertEquals(2, status(id, "payStatus"));
        double price = server.store().pingOrders.get(id).get("price").getAsDouble();
        // The balance drops by exactly the order's price; with a price of 40, 100 becomes 60.
        assertEquals(100 - price, server.store().account("13800000015").Balance, 0.001);
        assertEquals(CommentActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlinePayStandInsAnswerCancelled() throws Exception {
        Activity pay = payScreen("13800000019", 0);
        String id = server.store().pingOrders.keySet().iterator().next();
        pay.findViewById(R.id.btnPay).performClick();
        // With no payment method chosen, pay is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Host.idle(6000);                                                        // the pay button is held 5 s
        pay.findViewById(R.id.rl_receipt).performClick();                       // WeChat
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> started() != null);
        // The server must already hold pendingPay for the order before WeChat's answer is handled.
        assertTrue(server.store().pingOrders.get(id).has("pendingPay"));
        Host.start(Host.nextStarted());                                        // WeChat answers: cancelled
        // After the cancelled answer the pay screen opens again, still at 40.0元, and the order's
        // payStatus is 3.
        Activity again = Host.start(Host.nextStarted());
        assertEquals(PaymentActivitynew.class, again.getClass());
        assertEquals("40.0元", ((TextView) again.findViewById(R.id.tvfreightValue)).getText().toString());
        assertEquals(3, status(id, "payStatus"));
    }

    @Test
    public void freightOfALonePointChangesNothing() throws Exception {
        Activity pay = payScreen("13800000019", 0);
        pay.findViewById(R.id.layoutfreight).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_agency)).setText(".");
        // The text "." is not taken as an amount, so the freight shown stays 40.0元.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();   // not a number
        assertEquals("40.0元", ((TextView) pay.findViewById(R.id.tvfreightValue)).getText().toString());
    }

    @Test
    public void balanceTickedAfterAlipayStillPaysTheRestOnline() throws Exception {
        Activity pay = payScreen("13800000019", 10);
        String id = server.store().pingOrders.keySet().iterator().next();
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.rl_balance).performClick();                       // 10 of the 40 from the balance
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));   // Alipay's stand-in cancels
        // payStatus stays 3 after the online part is cancelled, so the balance part on its own did
        // not mark the order paid.
        assertEquals(3, status(id, "payStatus"));
    }

    /** The paid order's screen, its 评价 button and the comment screen with these stars and words; answers the order's screen. */
    private Activity rate(String id, int stars, String words) throws Exception {
        // Forces payStatus 2 and rateStatus 1 on the stored order so the detail's button reads 评价
        // whatever status the order has.
        server.store().pingOrders.get(id).addProperty("payStatus", 2);
        server.store().pingOrders.get(id).addProperty("rateStatus", 1);
        Activity show = detail(id);
        assertEquals("评价", ((TextView) show.findViewById(R.id.btnConfirm)).getText().toString());
        show.findViewById(R.id.btnConfirm).performClick();
        Activity comment = Host.start(Host.nextStarted());
        assertEquals(CommentActivity.class, comment.getClass());
        comment.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no stars is refused with a toast before any request.
        assertEquals("请选择您对司机的星级评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rb_stars)).setRating(stars);
        ((EditText) comment.findViewById(R.id.et_message)).setText(words);
        comment.findViewById(R.id.btnSubmit).performClick();
        waitFor(comment::isFinishing);
        // The grade stored on the server must equal the stars given.
        assertEquals(stars, server.store().pingOrders.get(id).getAsJsonObject("rate").get("grade").getAsInt());
        return show;
    }

    @Test
    public void rateTrucker() throws Exception {
        Host.login(server, "13800000016");
        String loaded = order(2);                                   // rated while on the way: it stays 待装货
        Activity first = rate(loaded, 2, "装货慢");
        // An order rated at status 2 keeps that status.
        assertEquals(2, status(loaded, "status"));
        assertTrue(Host.shown(first).contains("体积3方"));          // the order's goods, 1 + 2 方
        String id = order(5);                                       // the same trucker, 待评价
        rate(id, 4, "准时到达，服务好");
        // Rating an order at status 5 moves it to 6.
        assertEquals(6, status(id, "status"));
        Intent toShow = Host.nextStarted();
        assertEquals(OrderShowNewActivity.class.getName(), toShow.getComponent().getClassName());
        Activity rated = Host.start(toShow);                                    // the share offer, then a WeChat friend
        waitFor(() -> Host.shown(rated).contains("“ 准时到达，服务好 ”"));   // this order's rate, not the other one's
        assertTrue(Host.shown(rated).contains("“ 准时到达，服务好 ”"));
        // Waits for a dialog that has a submit button, the 马上领券 offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();     // 马上领券
        Host.idle(0);
        assertTrue(Host.shown(rated).contains("[button] 分享"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareWeiXin).performClick();
        waitFor(() -> started() != null);
        assertEquals(WXEntryActivity.class, Host.start(Host.nextStarted()).getClass());   // WeChat's answer: sent
        // Waits for the server to record a share, then checks it names the order just rated.
        waitFor(() -> !server.store().shares.isEmpty());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, server.store().shares.get(0).get("orderId").getAsString());
        // Reopened after sharing, the order no longer offers 分享.
        assertTrue(!Host.shown(detail(id)).contains("[button] 分享"));
    }

    /** Through the main screen's 订单 tab, 拼车进行中: the carpool list shows the waiting order and opens its detail. */
    @Test
    public void carpoolOrderList() throws Exception {
        Host.login(server, "13800000017");
        String id = order(1);
        Activity host = Host.start(new Intent(RuntimeEnvironment.getApplication(), co.braderia.cargo.biz.home.CargoMainActivity.class));
        // Switches to the orders tab and then to 拼车进行中, pumping the looper after each so the list
        // loads.
        host.findViewById(R.id.rb_tab_order).performClick();
        Host.idle(0);
        host.findViewById(R.id.rb_ping_doing).performClick();
        Host.idle(0);
        final ListView list = (ListView) host.findViewById(R.id.lv_order);
        waitFor(() -> Host.shown(host).contains("待接单"));
        assertTrue(Host.shown(host).contains("待接单"));
        // Tapping position 1 must open the order's detail with its id as the orderId extra.
        list.performItemClick(null, 1, 0);
        Intent show = Host.nextStarted();
        assertEquals(OrderShowNewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(id, show.getStringExtra("orderId"));
    }

    /** The waiting screen goes on polling after a poll that the network failed, and sees a trucker take the order. */
    @Test
    public void waitingScreenPollsOnAfterAFailedPoll() throws Exception {
        Host.login(server, "13800000024");
        String id = order(1);
        Activity waiting = Host.start(new Intent(RuntimeEnvironment.getApplication(),
                co.braderia.ping.ui.OrderAnimationShowActivity.class).putExtra("orderId", id));
        // The app's server address is switched through the cargo.server property so that the next
        // poll fails and shows a toast.
        System.setProperty("cargo.server", "http://127.0.0.1:1");               // the network drops
        Host.idle(5000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty("cargo.server", server.baseUrl());                   // and comes back
        server.store().pingAdvance(id, 13);                                     // a trucker takes it
        // The second idle gives the screen another poll, now against the working server, which
        // reports the order as taken so the screen finishes.
        Host.idle(5000);
        waitFor(waiting::isFinishing);
        assertTrue(waiting.isFinishing());
        assertEquals(OrderShowNewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void followTakenCarpoolOrder() throws Exception {
        Host.login(server, "13800000022");
        String id = order(1);
        server.store().pingAdvance(id, 13);                         // a trucker takes it
        assertEquals("T2005", server.store().pingOrders.get(id).get("truckUserId").getAsString());   // 上海市's nearest free truck
        Activity show = detail(id);
        Host.idle(100);                                             // the distance is asked 50 ms after the order comes
        // Waits for a distance line, 距离 followed by a number and 公里, after the order's data
        // arrives.
        waitFor(() -> Host.shown(show).stream().anyMatch(t -> t.matches("距离[0-9.]+公里")));
        assertTrue(Host.shown(show).toString(), Host.shown(show).stream().anyMatch(t -> t.matches("距离[0-9.]+公里")));
    }

    /** A signed post, as the site screens send AddFreqAddress, to an address with the App/1.0 segment reaches the method. */
    @Test
    public void signedPostWithVersionSegment() throws Exception {
        Host.login(server, "13800000023");
        LocationInfo at = new LocationInfo();
        at.setCity("上海市"); at.setAddress("莘庄"); at.setAddressName("莘庄地铁站");
        // A one-element array lets the callback hand the reply out; it stays null until either
        // callback runs.
        final String[] reply = {null};
        NetRequestHelper.getInstance().sendOAuthHttpPost("http://203.0.113.1/App/1.0/Cargo.svc/AddFreqAddress",
                RequestParamBuilder.AddFreqAddress("U13800000023", at), 16, new ResponseCallBack<String>() {
                    public void onStart(int c) { }
                    public void onSuccess(int c, String r) { reply[0] = r; }
                    public void onFailure(int c, int e) { reply[0] = "failed " + e; }
                });
        waitFor(() -> reply[0] != null);
        // Success is judged by the address stored on the account, not by the reply text.
        assertEquals(1, server.store().account("13800000023").Addresses.size());
    }

    @Test
    public void payCarpoolOrderMonthly() throws Exception {
        Activity refused = payScreen("13800000015", 0);             // no 月结 contract
        refused.findViewById(R.id.rl_yuejie).performClick();
        refused.findViewById(R.id.btnPay).performClick();
        waitFor(() -> "您还没有月结协议".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您还没有月结协议", ShadowToast.getTextOfLatestToast());
        Activity pay = payScreen("13800000021", 0);                 // the account that settles monthly
        pay.findViewById(R.id.rl_yuejie).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(() -> started() != null);
        // The order id is read from the pay screen's own intent, because this test has created two
        // orders by now.
        assertEquals(2, status(pay.getIntent().getStringExtra("orderId"), "payStatus"));
        assertEquals(CommentActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
