/*
 * Follows an order through the order tab and the detail screens under Robolectric. Each test
 * places an order over HTTP with order(), then sets fields on the returned Store.Order directly to
 * put it in the state under test. A new CargoServer comes with each test instance; @Before logs in
 * as PHONE and @After stops the server. Screens are reached by clicking and then starting whatever
 * intent Host.nextStarted returns. find and click locate visible TextViews by exact text, and wait
 * gives replies time to land before assertions. Several tests rotate or close a screen inside
 * synchronized (server.store()) and then check that the screen still shows its data or has not
 * finished.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.center.account.MyAccountNewActivity;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.cargo.biz.order.detail.DriverPickActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import stubserver.CargoServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following an order from the order tab: list, detail and map, picking a truck, waiting or tipping, rating, no deal and re-posting, complaining, sharing, lucky draw. */
@RunWith(RobolectricTestRunner.class)
public class FollowOrderTest {
    /**
     * Phone number of the account every test logs in with; order() also builds the order's UserID
     * from it.
     */
    private static final String PHONE = "13800000018";
    /**
     * Created anew for each test instance by JUnit, so every test starts from a fresh store.
     */
    private CargoServer server = Host.startServer();

    @Before
    public void login() {
        // Runs before each test, so orders and screens belong to PHONE's account.
        Host.login(server, PHONE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An order placed through the stand-in's own endpoint, from Beijing, for the given truck type. */
    private Store.Order order(String truckType) throws Exception {
        // Hand-built CreateOrder invariant: an immediate order timed now, with two PathNodes in
        // Beijing, the first being the start and the second the end.
        String inv = "{\"TruckType\":\"" + truckType + "\",\"OrderRange\":0,\"Immediate\":true,\"TimeTick\":" + System.currentTimeMillis()
                + ",\"PathNodes\":[{\"City\":\"北京市\",\"Address\":\"天安门\",\"Latitude\":39.915,\"Longitude\":116.404},"
                + "{\"City\":\"北京市\",\"Address\":\"国贸\",\"Latitude\":39.909,\"Longitude\":116.461}]}";
        // The UserID is "U" followed by PHONE, for example U13800000018.
        String body = "{\"order\":{\"UserID\":\"U" + PHONE + "\",\"Invariant\":" + inv + "}}";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/app/1.8/Orders.CreateOrder.json").openConnection();
        // With setDoOutput(true), HttpURLConnection sends the request as a POST carrying the
        // written body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply must report ErrCode 0; otherwise the message shows the whole reply.
        assertTrue(reply, reply.contains("\"ErrCode\":0"));
        Store.Order last = null;
        // The new order is taken as the last value met while iterating orders.values(), which
        // relies on the store's map keeping insertion order.
        for (Store.Order x : server.store().orders.values()) last = x;
        return last;
    }

    /**
     * Each call starts a new main activity, so tests call it again to see a reloaded order list.
     */
    private Activity orderTab() {
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        main.findViewById(R.id.rb_tab_order).performClick();
        wait(0);
        return main;
    }

    /**
     * wait(0) resolves to this static wait(int), not Object.wait(long), because the int argument
     * matches exactly. Fifty rounds of a 20 ms sleep followed by Host.idle(ms) take about a second
     * of real time, giving replies from other threads time to arrive and be idled through.
     * Interrupts are swallowed and the loop goes on.
     */
    private static void wait(int ms) {
        for (int i = 0; i < 50; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            Host.idle(ms);
        }
    }

    /** Clicks the visible view showing this text under root. */
    private static void click(View root, String text) {
        View v = find(root, text);
        // Fails with "no " plus the text when no visible match exists.
        assertTrue("no " + text, v != null);
        v.performClick();
        wait(0);
    }

    /**
     * Depth-first search that returns the first match. An invisible view hides its whole subtree,
     * and the text must equal the TextView's text exactly, so a label that is part of a longer
     * text does not match. Buttons match too, since they are TextViews.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static void confirmDialog() {
        // The confirm id is spelled tv_dialog_comfirm in the layout used here; the latest dialog
        // is the one just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_comfirm).performClick();
        wait(0);
    }

    @Test
    public void orderListCancelsAndDeletes() throws Exception {
        Store.Order x = order("小货车");
        Activity main = orderTab();
        assertTrue(Host.shown(main).contains("派车中"));
        for (int tab : new int[]{R.id.rb_order_arrived, R.id.rb_order_sending, R.id.rb_order_all}) {   // each status tab lists its own orders
            main.findViewById(tab).performClick();
            wait(0);
            // Only the arrived tab hides the dispatching order; the sending and all tabs show it.
            assertEquals(tab != R.id.rb_order_arrived, Host.shown(main).contains("派车中"));
        }
        click(main.getWindow().getDecorView(), "取消叫车");
        confirmDialog();
        // Cancelling through the dialog sets the stored Status to 10.
        assertEquals(10, x.Status);
        assertTrue(Host.shown(main).toString(), !Host.shown(main).contains("派车中"));
        // A fresh main screen is needed to see the cancelled status.
        main = orderTab();
        assertTrue(Host.shown(main).contains("已取消"));
        click(main.getWindow().getDecorView(), "删除");
        confirmDialog();
        // Deleting only sets IsDeleted; the order stays in the store.
        assertTrue(x.IsDeleted);
        assertTrue(!Host.shown(main).contains("已取消"));
    }

    /** Opens the order's detail by tapping its row in the order tab. */
    private Activity detail() {
        Activity main = orderTab();
        ListView list = (ListView) main.findViewById(R.id.mListView);
        // Clicks position 1 with the list's child at index 1 as the view; the row's listener
        // starts the detail screen, whose intent is then started.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity d = Host.start(Host.nextStarted());
        wait(0);
        return d;
    }

    @Test
    public void pickATruckThatGrabbed() throws Exception {
        Store.Order x = order("小货车");
        Activity d = detail();
        // For an order that a truck has grabbed, opening the detail starts the truck picker
        // straight away, as the class check shows.
        Activity p = Host.start(Host.nextStarted());
        wait(0);
        assertEquals(DriverPickActivity.class, p.getClass());
        // The picker row must show the driver, the price, the distance and the truck's size.
        assertTrue(Host.shown(p).toString(), Host.shown(p).containsAll(java.util.Arrays.asList("王师傅", "55元", "距您2.2公里", "长*宽*高：2.7*1.5*1.7m")));
        // itemView opens the driver's details; btnPick below still acts on the picker, which stays
        // open.
        p.findViewById(R.id.itemView).performClick();
        Activity t = Host.start(Host.nextStarted());
        assertTrue(Host.shown(t).contains("司机详情") && Host.shown(t).contains("王师傅"));
        p.findViewById(R.id.btnPick).performClick();
        wait(0);
        // Picking sets TruckID to T2003 and Status to 5, finishes the picker and updates the open
        // detail screen.
        assertEquals("T2003", x.TruckID);
        assertEquals(5, x.Status);
        assertTrue(p.isFinishing());
        assertTrue(Host.shown(d).containsAll(java.util.Arrays.asList("待接货", "王师傅", "小货车京A10003")));
    }

    /** Positions of the markers on the detail's map. */
    private static java.util.List<String> markers(Activity d) throws Exception {
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) d.findViewById(R.id.bMapView)).getMap();
        // The map's private overlays field is read by reflection, which relies on the BaiduMap
        // class used in tests having that field.
        java.lang.reflect.Field f = map.getClass().getDeclaredField("overlays");
        f.setAccessible(true);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object o : (java.util.List<?>) f.get(map))
            if (o instanceof com.baidu.mapapi.map.Marker) {
                com.baidu.mapapi.model.LatLng l = ((com.baidu.mapapi.map.Marker) o).getPosition();
                // Formats each position with Java's double toString, for example 39.89,116.38.
                out.add(l.latitude + "," + l.longitude);
            }
        return out;
    }

    @Test
    public void detailShowsWaitingAndChosenTruckOnMap() throws Exception {
        Store.Order x = order("中货车");           // the one truck of its type near is busy: nobody grabs it
        Activity d = detail();
        assertTrue(Host.shown(d).containsAll(java.util.Arrays.asList("派车中", "已通知1位司机")));
        // Before any truck takes the order, the map shows a marker at 39.89,116.38.
        assertTrue(markers(d).contains("39.89,116.38"));
        x.TruckID = "T2004"; x.Status = 5; server.store().ship(x.ID);   // the truck took it, loaded and drove on
        // After the store's T2004 moves to latitude 39.95, the reopened detail must show a marker
        // at 39.95,116.38.
        server.store().truck("T2004").Latitude = 39.95;
        d = detail();
        assertTrue(Host.shown(d).containsAll(java.util.Arrays.asList("运送中", "赵师傅", "中货车京A10004")));
        assertTrue(markers(d).toString(), markers(d).contains("39.95,116.38"));
        // The button opens a fragment tagged showInfo that lists the order's start and end
        // addresses.
        click(d.getWindow().getDecorView(), "叫车信息");
        View info = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("showInfo").getView();
        assertTrue(find(info, "天安门") != null && find(info, "国贸") != null);
    }

    @Test
    public void detailMarksTheWaypoint() throws Exception {
        Store.Order x = order("中货车");
        // Edits the stored order's invariant in place: it removes the end, appends a waypoint and
        // appends the end again, so the waypoint sits at index 1.
        com.google.gson.JsonArray nodes = x.Invariant.getAsJsonArray("PathNodes");
        com.google.gson.JsonElement end = nodes.remove(1);
        nodes.add(com.google.gson.JsonParser.parseString("{\"City\":\"北京市\",\"Address\":\"王府井\",\"Latitude\":39.914,\"Longitude\":116.41}"));
        nodes.add(end);
        Activity d = detail();
        assertTrue(markers(d).toString(), markers(d).contains("39.914,116.41"));
    }

    /**
     * The latest dialog's window, so find and click can search inside it.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void keepWaitingOrAddATip() throws Exception {
        Store.Order x = order("中货车");
        x.WaitStart = System.currentTimeMillis() - 16 * 60 * 1000;        // nobody grabbed it for 16 minutes
        Activity d = detail();
        // A wait of 16 minutes makes the detail ask whether to keep waiting.
        assertTrue(find(dialog(), "暂无司机接单，是否继续等待") != null);
        click(dialog(), "继续等待");
        // Choosing to keep waiting resets WaitStart to within the last minute.
        assertTrue(System.currentTimeMillis() - x.WaitStart < 60 * 1000);
        d.findViewById(R.id.tvAddTips).performClick();
        wait(0);
        View tip = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("tipDialog").getView();
        ((co.braderia.view.wheel.WheelView) tip.findViewById(R.id.wvPrice)).setSeletion(2);
        tip.findViewById(R.id.tvAddSubmit).performClick();
        wait(0);
        assertEquals(10, x.Gratuity, 0.001);
        // The detail must show the new tip as 10元.
        assertTrue(Host.shown(d).toString(), Host.shown(d).contains("10元"));
    }

    @Test
    public void tipRefusedOnceATruckIsChosen() throws Exception {
        Store.Order x = order("中货车");
        Activity d = detail();
        x.TruckID = "T2004"; x.Status = 5;                                       // meanwhile a truck took it
        d.findViewById(R.id.tvAddTips).performClick();
        wait(0);
        View tip = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("tipDialog").getView();
        ((co.braderia.view.wheel.WheelView) tip.findViewById(R.id.wvPrice)).setSeletion(1);
        tip.findViewById(R.id.tvAddSubmit).performClick();
        wait(0);
        // The server refuses the tip with this toast, and the order's Gratuity stays 0.
        assertEquals("订单已派车，不能加小费", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, x.Gratuity, 0.001);
    }

    @Test
    public void tipOnADetailOpenedByOrderId() throws Exception {
        Store.Order x = order("中货车");
        org.robolectric.android.controller.ActivityController<OrderDetailNewActivity> screen = org.robolectric.Robolectric.buildActivity(OrderDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("orderId", x.ID)).setup();   // as a push opens it
        Activity d = screen.get();
        wait(0);
        d.findViewById(R.id.tvAddTips).performClick();
        wait(0);
        View tip = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("tipDialog").getView();
        ((co.braderia.view.wheel.WheelView) tip.findViewById(R.id.wvPrice)).setSeletion(2);
        tip.findViewById(R.id.tvAddSubmit).performClick();
        wait(0);
        assertEquals(10, x.Gratuity, 0.001);
        // Back is pressed before the controller takes the activity through pause, stop and
        // destroy.
        d.onBackPressed();
        screen.pause().stop().destroy();                                   // left by back, it ends without a crash
    }

    @Test
    public void rateTheTrucker() throws Exception {
        Store.Order x = order("小货车");
        x.TruckID = "T2003"; x.Status = 5; x.PayStatus = 2; server.store().deliver(x.ID);   // chosen, paid, delivered
        Activity main = orderTab();
        assertTrue(Host.shown(main).contains("已送达"));
        // The rate button on the delivered order's row opens the rating screen.
        click(main.getWindow().getDecorView(), "评价");
        Activity r = Host.start(Host.nextStarted());
        wait(0);
        assertTrue(Host.shown(r).containsAll(java.util.Arrays.asList("王师傅", "您已支付55.00元")));
        r.findViewById(R.id.btn_rate).performClick();                            // no stars yet: refused on the spot
        assertEquals("请选择您对司机的星级评价", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // stars finds the RatingBar by id anywhere in the window.
        stars(r.getWindow().getDecorView()).setRating(5);
        wait(0);
        click(r.getWindow().getDecorView(), "服务热情");
        ((TextView) r.findViewById(R.id.et_comment)).setText("准时又细心");
        r.findViewById(R.id.btn_rate).performClick();
        wait(0);
        assertEquals(5, x.Rate.Stars);
        assertEquals("准时又细心", x.Rate.Content);
        // The star count, the comment and the one chosen tag are all stored on the order's Rate.
        assertEquals(java.util.Arrays.asList("服务热情"), x.Rate.Tags);
        // A successful rating starts the detail screen, which shows the rated state, the quoted
        // comment and the tag.
        Activity d = Host.start(Host.nextStarted());
        wait(0);
        assertTrue(Host.shown(d).toString(), Host.shown(d).containsAll(java.util.Arrays.asList("已评价", "\"准时又细心\"", "服务热情")));
    }

    @Test
    public void ratingScreenKeepsThePaymentWhenRotated() throws Exception {
        Store.Order x = order("小货车");
        x.TruckID = "T2003"; x.Status = 5; x.PayStatus = 2; server.store().deliver(x.ID);
        click(orderTab().getWindow().getDecorView(), "评价");
        ActivityController<OrderRatingActivity> r = Robolectric.buildActivity(OrderRatingActivity.class, Host.nextStarted()).setup();
        wait(0);
        synchronized (server.store()) { r.recreate(); }                          // rotated while the screen's reload is on its way
        // Checked right after recreate and before wait(0) idles, so the driver and the payment
        // must come from what the recreated screen had when it was created.
        assertTrue(Host.shown(r.get()).toString(), Host.shown(r.get()).containsAll(java.util.Arrays.asList("王师傅", "您已支付55.00元")));
        wait(0);                                                                 // the reload opens the rating form
        // Once the reload has been idled through, the rating form's RatingBar exists.
        assertTrue(stars(r.get().getWindow().getDecorView()) != null);
    }

    @Test
    public void markNoDealThenRePost() throws Exception {
        Store.Order x = order("小货车");
        x.TruckID = "T2003"; x.Status = 5;                                       // chosen, not loaded yet
        x.Gratuity = 10; x.DealCost += 10;                                       // with a tip added while it waited
        Activity d = detail();
        // The no-deal button opens the reason screen.
        click(d.getWindow().getDecorView(), "未成交");
        Activity m = Host.start(Host.nextStarted());
        ListView reasons = (ListView) m.findViewById(R.id.lvReport);
        // The first reason is stored as MismatchReason when the form is sent.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        m.findViewById(R.id.btnSubmit).performClick();
        wait(0);
        // Status becomes 11 and the reason screen finishes.
        assertEquals(11, x.Status);
        assertEquals("司机联系不上", x.MismatchReason);
        assertTrue(m.isFinishing());
        Activity main = orderTab();
        assertTrue(Host.shown(main).contains("未成交"));
        click(main.getWindow().getDecorView(), "重新发布");
        confirmDialog();
        // Re-posting creates a second order in the store.
        assertEquals(2, server.store().orders.size());
        Store.Order again = null;
        for (Store.Order o : server.store().orders.values()) again = o;
        // The new order has Status 3, the same DealCost (which includes the tip) and the same
        // Gratuity of 10.
        assertTrue(again != x && again.Status == 3 && again.DealCost == x.DealCost && again.Gratuity == 10);
        Intent next = Host.nextStarted();
        // After re-posting, the new order's detail screen is started.
        assertEquals(OrderDetailNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void complainAboutTheTruck() throws Exception {
        Store.Order x = order("小货车");
        x.TruckID = "T2003"; x.Status = 5;
        Activity d = detail();
        // ivAccount opens the complaint screen.
        d.findViewById(R.id.ivAccount).performClick();
        Activity c = Host.start(Host.nextStarted());
        wait(0);
        ListView reasons = (ListView) c.findViewById(R.id.lvReport);
        reasons.performItemClick(reasons.getChildAt(5), 5, 0);                // other reason: needs 7 characters
        ((TextView) c.findViewById(R.id.etOther)).setText("太慢了");
        c.findViewById(R.id.btnSubmit).performClick();
        // The refusal toast reuses etOther's hint text, and nothing is sent.
        assertEquals(((TextView) c.findViewById(R.id.etOther)).getHint().toString(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().complaints.isEmpty());
        // A listed reason needs no extra text, so this submit goes through.
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);
        c.findViewById(R.id.btnSubmit).performClick();
        wait(0);
        assertEquals(1, server.store().complaints.size());
        String sent = server.store().complaints.get(0).toString();
        // The stored complaint carries the reason, the order id and the phone number 13900000003.
        assertTrue(sent, sent.contains("司机迟到") && sent.contains(x.ID) && sent.contains("13900000003"));
        // After sending, the submit button no longer appears among the texts the screen shows.
        assertTrue(Host.shown(c).toString(), !Host.shown(c).contains("[button] 提交"));
    }

    /** An order that was carried, paid and rated. */
    private Store.Order done() throws Exception {
        Store.Order x = order("小货车");
        // Status 8 with PayStatus 2 marks the order as carried, paid and rated; deliver records
        // the delivery in the store.
        x.TruckID = "T2003"; x.Status = 8; x.PayStatus = 2; server.store().deliver(x.ID);
        return x;
    }

    @Test
    public void shareTheRedPacket() throws Exception {
        Store.Order x = done();
        x.RedPacketId = "RP9";
        Activity d = detail();
        d.findViewById(R.id.ivShare).performClick();
        wait(0);
        // The share icon opens a sheet tagged dialog1.
        View sheet = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("dialog1").getView();
        sheet.findViewById(R.id.tvShareWeiXin).performClick();
        wait(0);
        assertEquals("RPS9", x.RedPacketId);                                     // opened for sharing
        Intent wx = Host.nextStarted();                                          // WeChat's answer: sent
        assertEquals(co.braderia.cargo.wxapi.WXEntryActivity.class.getName(), wx.getComponent().getClassName());
    }

    @Test
    public void shareSheetKeepsTheOrderWhenRotated() throws Exception {
        Store.Order x = done();
        x.RedPacketId = "RP9";
        x.Rate = new Store.Rate(); x.Rate.Stars = 5; x.Rate.Content = "准时又细心";
        // The status 8 extra is passed beside the order id, so the screen opens as for a rated
        // order.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", x.ID).putExtra("status", 8);
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, open).setup();   // opened with the order id and status
        wait(0);
        c.get().findViewById(R.id.ivShare).performClick();
        wait(0);
        synchronized (server.store()) { c.recreate(); }                          // rotated while the sheet shows, before the reload
        // Right after recreate, before the reload, the driver and the quoted comment must already
        // be shown.
        assertTrue(Host.shown(c.get()).toString(), Host.shown(c.get()).containsAll(java.util.Arrays.asList("王师傅", "\"准时又细心\"")));
        wait(0);
        // The sheet is found again under dialog1 on the recreated activity.
        View sheet = c.get().getSupportFragmentManager().findFragmentByTag("dialog1").getView();
        sheet.findViewById(R.id.tvShareWeiXin).performClick();
        wait(0);
        assertEquals("RPS9", x.RedPacketId);
        assertEquals(co.braderia.cargo.wxapi.WXEntryActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rewardSheetLeavesWhenRotated() throws Exception {
        Store.Order x = order("小货车");
        x.TruckID = "T2003"; x.Status = 5; x.PayStatus = 2; server.store().deliver(x.ID);
        x.RedPacketId = "RP9";
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", x.ID)).setup();
        wait(0);
        click(c.get().getWindow().getDecorView(), "评价");
        // Pausing and stopping acts as leaving for the rating screen.
        c.pause().stop();
        x.Status = 8;                                                            // rated meanwhile; the user comes back from the rating screen
        // The rating screen's result is delivered as RESULT_OK with no data, paired with the
        // intent that started it.
        org.robolectric.Shadows.shadowOf(c.get()).receiveResult(Host.nextStarted(), Activity.RESULT_OK, null);
        c.restart().resume();
        wait(0);
        // Coming back to a rated order with a red packet shows the reward sheet tagged
        // ShareRedPacket.
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("ShareRedPacket") != null);
        c.recreate();                                                            // rotated while the reward sheet shows
        wait(0);
        // After the rotation the reward sheet is no longer present.
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("ShareRedPacket") == null);
    }

    @Test
    public void sheetClosedBeforeTheRedPacketReplyFails() throws Exception {
        Store.Order x = done();
        x.RedPacketId = "RP9";
        Activity d = detail();
        x.RedPacketId = "";                                                      // the server refuses: no red packet
        for (int i = 0; i < 2; i++) {                                            // then the network fails
            d.findViewById(R.id.ivShare).performClick();
            wait(0);
            View sheet = ((android.support.v4.app.FragmentActivity) d).getSupportFragmentManager().findFragmentByTag("dialog1").getView();
            synchronized (server.store()) {                                      // the answer comes after the sheet is closed
                sheet.findViewById(R.id.tvShareWeiXin).performClick();
                click(sheet, "取消");
                // In the second round the server is stopped inside the lock, so that round's
                // request fails.
                if (i == 1) server.stop();
            }
            wait(0);
        }
        // The detail must not have finished after both replies.
        assertTrue(!d.isFinishing());
    }

    @Test
    public void bannerShareSheetRotatedOrClosedBeforeTheShortLinkFails() throws Exception {
        // Reuses ExtrasTest.main to sign in and open the home screen with this test's server.
        Activity main = ExtrasTest.main(server, PHONE);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.autoScrollViewPager);
        TrucksAddressesTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        long t = android.os.SystemClock.uptimeMillis();                          // taps the banner that can be shared
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // The web screen is built from the started intent through a controller, so it can be
        // recreated below.
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class, Host.nextStarted()).setup();
        c.get().findViewById(R.id.btn_right).performClick();
        wait(0);
        c.recreate();                                                            // rotated while the sheet shows: it still sends the page
        c.get().getSupportFragmentManager().findFragmentByTag("shareFragment").getView().findViewById(R.id.tvShareSMS).performClick();
        TrucksAddressesTest.waitFor(() -> !server.store().shortUrls.isEmpty());
        // The first short link stored is for the invitation card page.
        assertTrue(server.store().shortUrls.toString(), server.store().shortUrls.get(0).contains("InvitationCard.html"));
        c.get().findViewById(R.id.btn_right).performClick();
        wait(0);
        View sheet = c.get().getSupportFragmentManager().findFragmentByTag("shareFragment").getView();
        synchronized (server.store()) {                                          // the short link fails after the sheet is closed
            sheet.findViewById(R.id.tvShareSMS).performClick();
            click(sheet, "取消");
            server.stop();
        }
        wait(0);
        // The web screen must not have finished after the short link request failed.
        assertTrue(!c.get().isFinishing());
    }

    @Test
    public void luckyDrawAfterTheOrder() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));  // its start-up load keeps the draw page
        // Polls up to 500 rounds of 20 ms until AdManager holds the order page URL saved by that
        // start-up load.
        for (int i = 0; i < 500 && android.text.TextUtils.isEmpty(new co.braderia.common.sharedpreferences.AdManager().getOrderUrl()); i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        Store.Order x = done();
        Activity d = detail();
        // Opening a finished order's detail uses its lucky draw, which sets LuckUsed in the store.
        assertTrue(x.LuckUsed);
        android.webkit.WebView web = (android.webkit.WebView) d.findViewById(R.id.wv_luck);
        // The draw page is loaded with the user's phone number as a query parameter.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().contains("luck/order.html?phonenumber=" + PHONE));
        Object demo = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("demo");
        java.lang.reflect.Method toChouj = demo.getClass().getMethod("toChouj", String.class);
        toChouj.setAccessible(true);
        // The demo bridge's toChouj must open the given URL in CommonWebViewActivity.
        toChouj.invoke(demo, server.baseUrl() + "/static/1.0/html/activities/luck/draw.html");
        Intent draw = Host.nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), draw.getComponent().getClassName());
        Object account = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("account");
        // The account bridge's toAccountView must open MyAccountNewActivity.
        java.lang.reflect.Method toAccount = account.getClass().getMethod("toAccountView");
        toAccount.setAccessible(true);
        toAccount.invoke(account);
        assertEquals(MyAccountNewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /**
     * Depth-first search for the RatingBar with id rb_rate_stars. Unlike find, it ignores
     * visibility. It returns null when the RatingBar is absent, which
     * ratingScreenKeepsThePaymentWhenRotated checks.
     */
    private static android.widget.RatingBar stars(View v) {
        if (v instanceof android.widget.RatingBar && v.getId() == R.id.rb_rate_stars) return (android.widget.RatingBar) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.RatingBar f = stars(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }
}
