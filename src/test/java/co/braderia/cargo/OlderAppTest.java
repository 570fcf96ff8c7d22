/*
 * Drives the app's older screens end to end under Robolectric against an in-process CargoServer,
 * checking both what the screens show and what the server's store recorded. Each test gets a fresh
 * server from Host.startServer, signs a phone in where it needs a user, and then starts each next
 * screen from the intent the app itself asked for, so the app decides the route. Replies arrive on
 * other threads and their callbacks are posted to the main looper, so the tests wait by polling
 * with await, which mixes real sleeps with looper time. System properties that the app reads are
 * set by single tests and cleared again so they do not leak into later tests in the same JVM.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.braderia.model.Global;
import co.braderia.model.LocationInfo;
import co.braderia.model.OrderSchedule;
import co.braderia.wxshare.SplashActivity;
import stubserver.CargoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation of the app, started as Android starts it from its manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class OlderAppTest {
    /**
     * JUnit builds a new instance for each test method, so this initializer runs once per test:
     * every test gets its own server and store, and Host.startServer resets the app's process-wide
     * singletons first.
     */
    private CargoServer server = Host.startServer();

    /**
     * Runs after each test, even a failed one, so the server's port is released and the no-fix
     * location mode does not carry over to the next test.
     */
    @After
    public void stop() {
        server.stop();
        System.clearProperty("cargo.location.none");
    }

    /**
     * Polls at most 500 rounds, each a 20 ms sleep plus 20 ms of main-looper time, so it gives up
     * after roughly 10 s of wall clock. It returns silently on timeout and leaves the assertion
     * that follows to fail. The condition is checked before the first sleep, so an already-true
     * condition costs nothing.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            // The sleep lets the server's threads answer, and the idle then runs the callbacks
            // those answers posted to the main thread; with only one of the two, a reply would
            // either never arrive or never be handled.
            Host.idle(20);
        }
    }

    /** The next screen the app starts, waiting shortly for a reply that starts it. */
    private static Intent started() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so that Host.nextStarted can consume
        // it below; consuming it inside the check would lose it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.nextStarted();
    }

    /** The view showing the text (a dialog's button), or null. */
    private static android.view.View withText(android.view.View v, String text) {
        // contentEquals compares characters with any CharSequence, so styled (Spanned) text still
        // matches. The search is depth-first in child order and includes the root view itself, so
        // the first match wins.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup never
        // gets the cast.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity screen, String text) {
        // When no view shows the text, withText returns null and this throws a
        // NullPointerException, which fails the test at the missing label.
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    private static android.view.View dialogButton(String text) {
        // Searches the latest dialog's own window, because a dialog's views are not part of the
        // activity's decor view.
        return withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Signs in through the older ValidationActivity (GetValidationCode, CreateUserNew). */
    private void login(String phone) throws Exception {
        // The code is read from the server's codes map instead of from an SMS, so no receiver is
        // involved in this login.
        Activity v = Host.start(new ValidationActivity.Input(RuntimeEnvironment.getApplication()).put(100));
        ((EditText) v.findViewById(R.id.edit_validation_phone)).setText(phone);
        v.findViewById(R.id.btn_get_validation).performClick();
        // The click only sends the request off the main thread, so this waits until the server has
        // stored a code for the phone before reading it.
        await(() -> server.store().codes.containsKey(phone));
        ((EditText) v.findViewById(R.id.edit_validation_code)).setText(server.store().codes.get(phone));
        v.findViewById(R.id.btn_validate).performClick();
        // The screen finishes itself once validation succeeds, and only then is Global.user
        // expected to report a login.
        await(v::isFinishing);
        assertTrue(Global.user.isLogined());
    }

    @Test
    public void startUpConnectsToTheServer() throws Exception {
        // The 1500 ms of looper time lets delayed work from postConnect run, and the poll then
        // waits for the device registration to reach the server. The count of exactly one shows
        // that start-up registers once.
        CargoApp.postConnect("13800000001");
        Host.idle(1500);
        await(() -> !server.store().devices.isEmpty());
        assertEquals(1, server.store().devices.size());
        assertNotNull("read at start-up", CargoApp.versionName);
        assertNotNull(Global.user);
    }

    @Test
    public void splashLeadsToTheOlderHome() throws Exception {
        // The splash screen starts its next screen from delayed work, so 2500 ms of looper time is
        // needed before an intent is queued; that next screen is the guide.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Host.idle(2500);
        Intent next = Host.nextStarted();
        assertNotNull(next);
        Activity guide = Host.start(next);
        guide.findViewById(R.id.btn_splash_guide_start).performClick();
        // The truck at index 4 of the store is moved before home starts, because home asks for
        // nearby trucks while it starts; the test expects that truck first in listUserNear.
        stubserver.Store.Truck near = server.store().trucks.get(4);
        near.Latitude = 31.16;
        near.Longitude = 121.36;
        CargoMainActivity home = (CargoMainActivity) Host.start(Host.nextStarted());
        await(() -> !home.listUserNear.isEmpty() && home.web_url.getUrl() != null);
        Host.print(home);
        assertEquals(near.FakeID, home.listUserNear.get(0).truckFakeId);
        assertTrue(home.web_url.getUrl().endsWith("/static/1.0/html/ads/home.html"));
    }

    /**
     * Builds a Shanghai location whose address and addressName are both the given name, in the
     * form the order screen and its node results carry.
     */
    private static LocationInfo place(String name, double lat, double lon) {
        LocationInfo l = new LocationInfo();
        l.province = l.city = "上海市";
        l.address = l.addressName = name;
        l.latitude = lat;
        l.longitude = lon;
        return l;
    }

    @Test
    public void placeAnOrderTheOlderWay() throws Exception {
        login("13800000003");
        CargoMainActivity home = (CargoMainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        click(home, "立即发货");                                   // a new user has no name yet: the profile first
        // The click asks for the profile screen because the account has no name yet; saving the
        // name must reach the server's account before the order screen is opened.
        UserProfileDoneActivity done = (UserProfileDoneActivity) Host.start(started());
        ((EditText) done.findViewById(R.id.edit_name)).setText("孙先生");
        click(done, "保存");
        await(done::isFinishing);
        assertEquals("孙先生", server.store().account("13800000003").Name);
        OrderActivity order = (OrderActivity) Host.start(new OrderActivity.Input(RuntimeEnvironment.getApplication())
                .put(OrderSchedule.Immediate, place("人民广场", 31.232, 121.475)));
        ((android.widget.ListView) order.findViewById(R.id.list_nodes)).performItemClick(null, 1, 1);
        Intent input = Host.nextStarted();
        assertEquals(InputAddressActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(order).receiveResult(input, Activity.RESULT_OK, new Intent()
                .putExtra("Loc", (java.io.Serializable) place("徐家汇", 31.195, 121.437)).putExtra("NodeType", "Destination"));
        click(order, "下一步");
        order.findViewById(R.id.ic_truck_type_1_no).performClick();
        click(order, "确认车型");
        // The cost comes back from the server, so the order cannot be sent until it is positive.
        await(() -> order.mOrder.invar.cost > 0);
        click(order, "叫车");
        // Starting the waiting screen is what sends the order; once the server holds it and has
        // matched a truck, the app asks for OrderDealActivity2.
        Activity rushing = Host.start(Host.nextStarted());
        await(() -> !server.store().orders.isEmpty());
        Intent deal = started();
        assertEquals(OrderDealActivity2.class.getName(), deal.getComponent().getClassName());
        stubserver.Store.Order o = server.store().orders.values().iterator().next();
        assertNotNull(o.TruckID);
        // The later assertion expects 70, so paying this order takes 30 from the 100 set here (100
        // − 30 = 70).
        server.store().byId(o.UserID).Balance = 100;
        Activity dealScreen = Host.start(deal);
        await(() -> Host.shown(dealScreen).contains("钱师傅"));
        dealScreen.findViewById(R.id.image_portrait_truck).performClick();
        Activity profile = Host.start(Host.nextStarted());
        assertEquals(TruckProfileActivity.class, profile.getClass());
        assertTrue(Host.shown(profile).toString().contains("钱师傅"));
        // doneToRate opens a dialog with a list of ways; item 0 of lvBack asks for the pay screen.
        dealScreen.findViewById(R.id.doneToRate).performClick();
        android.widget.ListView ways = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lvBack);
        ways.performItemClick(null, 0, 0);
        Activity pay = Host.start(Host.nextStarted());
        Host.idle(1000);
        pay.findViewById(R.id.location_truck).performClick();
        TruckLocationActivity where = (TruckLocationActivity) Host.start(Host.nextStarted());
        // lat stays 0 until the truck's location reply is handled, so a non-zero value means the
        // reply has been shown.
        await(() -> where.lat != 0);
        assertEquals(server.store().truck(o.TruckID).Latitude, where.lat, 0.0001);
        pay.findViewById(R.id.ll_bottom_pay).performClick();
        // o is the same object the server keeps in its store, so the poll sees PayStatus change as
        // soon as the server handles the payment.
        await(() -> o.PayStatus == 2);
        assertEquals(70.0, server.store().byId(o.UserID).Balance, 0.01);
        Activity rate = Host.start(started());
        assertEquals(PayToRateActivity.class, rate.getClass());
        Host.idle(500);
        // The 500 ms before lets the rating screen settle; with the good_on_off switch clicked,
        // the sent rating is expected to carry 5 stars.
        rate.findViewById(R.id.good_on_off).performClick();
        Host.idle(0);
        ((EditText) rate.findViewById(R.id.edit_content)).setText("准时送达");
        rate.findViewById(R.id.submit_rate).performClick();
        await(() -> o.Rate != null);
        assertEquals("准时送达", o.Rate.Content);
        assertEquals(5, o.Rate.Stars);
    }

    @Test
    public void locatorWithoutAFixCentresOnTheDefaultPoint() throws Exception {
        // With this property set, home is expected to get no location fix, so the locator click
        // has to centre on the default point named in the test's title, checked within 0.001.
        System.setProperty("cargo.location.none", "true");
        CargoMainActivity home = (CargoMainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        Host.idle(1500);
        home.findViewById(R.id.ic_set_locator).performClick();
        assertEquals(31.225881, CargoMainActivity.mLocInfo.latitude, 0.001);
    }

    @Test
    public void passNodeLeftUnsetIsDroppedFromTheOrder() throws Exception {
        login("13800000014");
        OrderActivity order = (OrderActivity) Host.start(new OrderActivity.Input(RuntimeEnvironment.getApplication())
                .put(OrderSchedule.Immediate, place("人民广场", 31.232, 121.475)));
        // The list then has three rows: start at 0, the unset pass node at 1, and the destination
        // at 2, which is clicked next. Only two PathNodes reach the server, start and destination,
        // because the pass node with no address is left out.
        click(order, "添加途经地");                                 // its address input is cancelled
        shadowOf(order).receiveResult(Host.nextStarted(), Activity.RESULT_CANCELED, new Intent());
        ((android.widget.ListView) order.findViewById(R.id.list_nodes)).performItemClick(null, 2, 2);
        shadowOf(order).receiveResult(Host.nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("Loc", (java.io.Serializable) place("徐家汇", 31.195, 121.437)).putExtra("NodeType", "Destination"));
        click(order, "下一步");
        click(order, "确认车型");
        await(() -> order.mOrder.invar.cost > 0);
        click(order, "叫车");
        Host.start(Host.nextStarted());
        await(() -> !server.store().orders.isEmpty());
        assertEquals(2, server.store().orders.values().iterator().next().Invariant.getAsJsonArray("PathNodes").size());
    }

    @Test
    public void userCentreEditsTheProfile() throws Exception {
        // Saving the name must change both the server's account and the in-memory Global.user, so
        // both are asserted below.
        login("13800000004");
        CargoMainActivity home = (CargoMainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        click(home, "个人中心");
        UserCenterActivity centre = (UserCenterActivity) Host.start(started());
        click(centre, "个人资料");
        UserProfileActivity profile = (UserProfileActivity) Host.start(started());
        Host.idle(500);
        ((android.widget.TextView) profile.findViewById(R.id.edit_user_name)).setText("王先生");
        click(profile, "保存");
        await(profile::isFinishing);
        assertEquals("王先生", server.store().account("13800000004").Name);
        assertEquals("王先生", Global.user.name);
    }

    @Test
    public void pushReceiverBindsAndOpensTheMessage() throws Exception {
        login("13800000005");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Host.start(new Intent(app, CargoMainActivity.class));
        // Starting home binds the push channel on the server; the channel ID sent must equal the
        // one the app stored locally under "channelId".
        await(() -> !server.store().pushRelations.isEmpty());
        String channel = new co.braderia.Utils.DataManager(app).readUnencryptData("channelId");
        assertEquals(channel, server.store().pushRelations.get(0).get("DeviceChannelID").getAsString());
        // Seeds a message for the signed-in user in the store, so its ID can be put in the
        // notification below and the message screen can load it from the server.
        server.store().message(Global.user.ID, "司机已接单", "钱师傅接了您的订单");
        String msgId = server.store().byId(Global.user.ID).Messages.get(0).ID;
        // Acts as the push library's notification-click broadcast, limited to this app's package;
        // the custom_content JSON carries the message ID under key1, and the receiver is expected
        // to open the message screen from it.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
                .putExtra("title", "司机已接单").putExtra("custom_content", "{\"key1\":\"" + msgId + "\",\"key2\":\"100\"}"));
        Activity msg = Host.start(started());
        await(() -> Host.shown(msg).contains("钱师傅接了您的订单"));
        assertTrue(Host.shown(msg).contains("司机已接单"));
        // Leaving with back must leave the screen's result code set to the value asserted below.
        msg.onBackPressed();                                          // left with its result set
        assertEquals(1539, shadowOf(msg).getResultCode());
    }

    @Test
    public void smsReceiverReadsTheCode() {
        // A one-element array serves as a mutable holder, because the lambda can only capture
        // effectively final locals.
        final String[] code = new String[1];
        co.braderia.shared.SmsReceiver.listenAndExtractSingle(".*验证码.*", "[0-9]{6}", c -> code[0] = c);
        // an SMS-DELIVER PDU in UCS-2, as the radio hands it on
        byte[] text = "您的验证码是482913，请勿告诉他人".getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // The last header byte is the text's length in bytes: UTF-16BE takes two bytes per
        // character, so these 19 characters give 38, which fits in one byte.
        pdu.write(new byte[]{0, 4, 11, (byte) 0x91, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xF0, 0, 8,
                0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00, (byte) text.length}, 0, 20);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The broadcast is delivered on the main looper, so the callback fills code[0] only after
        // this idle.
        Host.idle(0);
        assertEquals("482913", code[0]);
    }

    /** The DownService start the app asked for since the last call, or null (other services passed over). */
    private static Intent download() {
        // Each getNextStartedService call removes the intent it returns, so other services passed
        // over here are gone and a second call only sees later starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(co.braderia.shared.DownService.class.getName())) return i;
        }
        return null;
    }

    /** An older screen checks for an update at its start: a newer published release is downloaded and installed. */
    @Test
    public void olderScreenFetchesAPublishedUpdate() throws Exception {
        // Sets external storage to mounted before any screen checks for an update, so both starts
        // below run with storage present.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState("mounted");
        Intent older = new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class);
        Host.start(older);
        Host.idle(0);
        // The first start runs without the kirin properties set, and no DownService start must
        // follow.
        assertNull(download());                                       // nothing published
        // Both properties are read when the screen starts, and they are cleared in finally so that
        // no later test sees a published update, even if the start throws.
        System.setProperty("kirin.version", "1.0.1");                 // the app is 1.0
        System.setProperty("kirin.appurl", server.baseUrl() + "/cargo-2.0.apk");
        try {
            Host.start(older);
            Host.idle(0);
        } finally {
            System.clearProperty("kirin.version");
            System.clearProperty("kirin.appurl");
        }
        Intent down = download();
        assertEquals(server.baseUrl() + "/cargo-2.0.apk", down.getStringExtra("downloadUrl"));
        // The service is run directly with flags 0 and start ID 1; it downloads from the server
        // and then asks for an ACTION_VIEW activity on the saved file.
        org.robolectric.Robolectric.buildService(co.braderia.shared.DownService.class, down).create().startCommand(0, 1);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The server answers the apk path with this fixed body, so the downloaded file's bytes
        // prove it came from the URL under test.
        assertEquals("update package /cargo-2.0.apk",
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(install.getData().getPath())), "UTF-8"));
    }

    @Test
    public void userCentreMiscScreens() throws Exception {
        login("13800000006");
        UserCenterActivity centre = (UserCenterActivity) Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        // With nothing published, checking for updates must end in the toast saying the app is
        // already at the latest version.
        click(centre, "检查更新");
        Activity upgrade = Host.start(started());
        await(() -> "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        server.store().message(Global.user.ID, "司机已接单", "钱师傅接了您的订单");
        // rows and misc are parallel: the label at index i must open the misc activity at the same
        // index.
        String[] rows = {"消息中心", "我的财务", "意见反馈", "分享给好友", "关于我们"};
        String[] misc = {"MessagesActivity", "FinancialActivity", "FeedbackActivity", "ShareActivity", "AboutUsActivity"};
        for (int i = 0; i < misc.length; i++) {
            click(centre, rows[i]);
            Activity screen = Host.start(Host.nextStarted());
            assertEquals("co.braderia.misc." + misc[i], screen.getClass().getName());
            // Only the message centre's content is checked, against the message seeded just before
            // this loop.
            if (i == 0) {
                await(() -> Host.shown(screen).contains("司机已接单"));
                assertTrue(Host.shown(screen).contains("司机已接单"));
            }
        }
        Activity diagnostic = Host.start(new Intent(centre, co.braderia.misc.DiagnosticActivity.class));
        diagnostic.findViewById(R.id.btn_report_diagnostic).performClick();
        await(() -> !server.store().diagnostics.isEmpty());
        assertEquals(Global.user.ID, server.store().diagnostics.get(0).get("UserID").getAsString());
    }

    @Test
    public void orderListCancelsAWaitingOrder() throws Exception {
        login("13800000007");
        // Every truck is set to status 3 before the order is sent; the order is then expected to
        // stay Created and be listed under tab_new, not under tab_torate.
        for (stubserver.Store.Truck t : server.store().trucks) t.Status = 3;
        co.braderia.model.Order order = new co.braderia.model.Order();
        order.invar.mPathNodes.add(place("人民广场", 31.232, 121.475));
        order.invar.mPathNodes.add(place("徐家汇", 31.195, 121.437));
        order.invar.truckType = "微面";
        order.invar.distance = 5;
        order.invar.cost = 30;
        order.invar.time = new java.util.Date();
        // Starting the waiting screen with an Order extra sends the order to the server, so a
        // server order exists before the list is opened.
        ChooseRushingActivity first = (ChooseRushingActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseRushingActivity.class).putExtra("Order", order));
        await(() -> !server.store().orders.isEmpty());
        stubserver.Store.Order o = server.store().orders.values().iterator().next();
        CargoMainActivity home = (CargoMainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        home.findViewById(R.id.action_title).performClick();
        OrderListActivity list = (OrderListActivity) Host.start(started());
        await(() -> list.mData != null && !list.mData.isEmpty());
        list.findViewById(R.id.tab_torate).performClick();         // filterBy 5 (Chosen): none yet
        await(() -> list.mData.isEmpty());
        assertTrue(list.mData.isEmpty());
        list.findViewById(R.id.tab_new).performClick();            // filterBy 1 (Created): the order
        await(() -> !list.mData.isEmpty());
        assertEquals(o.ID, list.mData.get(0).ID);
        ((android.widget.ListView) list.findViewById(R.id.list_order)).performItemClick(null, 1, 1);
        ChooseRushingActivity rushing = (ChooseRushingActivity) Host.start(started());
        await(() -> rushing.mOrder != null);
        rushing.findViewById(R.id.cancle_order).performClick();
        // Confirming "是" in the dialog sends the cancel; the server's order then goes to status
        // 10.
        dialogButton("是").performClick();
        await(() -> o.Status == 10);
        // Both waiting screens were started in this test, and their timers are stopped once the
        // cancel has reached the server.
        first.mTimerContext.stop();
        rushing.mTimerContext.stop();
        assertEquals(10, o.Status);
        // The "已完成" tab must set orderIndex to 8.
        click(list, "已完成");
        assertEquals(8, list.orderIndex);
    }

    /** A 微面 order 人民广场 → 徐家汇 for now, sent from the waiting screen; returns that screen. */
    private ChooseRushingActivity rushing() throws Exception {
        // Builds the same order as orderListCancelsAWaitingOrder but leaves distance and cost
        // unset, and returns once the server holds it.
        co.braderia.model.Order order = new co.braderia.model.Order();
        order.invar.mPathNodes.add(place("人民广场", 31.232, 121.475));
        order.invar.mPathNodes.add(place("徐家汇", 31.195, 121.437));
        order.invar.truckType = "微面";
        order.invar.time = new java.util.Date();
        ChooseRushingActivity rushing = (ChooseRushingActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseRushingActivity.class).putExtra("Order", order));
        await(() -> !server.store().orders.isEmpty());
        return rushing;
    }

    @Test
    public void unmatchedOrderOpensWithItsReason() throws Exception {
        login("13800000013");
        for (stubserver.Store.Truck t : server.store().trucks) t.Status = 3;
        rushing().mTimerContext.stop();
        stubserver.Store.Order o = server.store().orders.values().iterator().next();
        o.Status = 11;                                              // not matched, no reward text
        o.MismatchReason = "司机联系不上";
        CargoMainActivity home = (CargoMainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        home.findViewById(R.id.action_title).performClick();
        OrderListActivity list = (OrderListActivity) Host.start(started());
        await(() -> list.mData != null && !list.mData.isEmpty());
        ((android.widget.ListView) list.findViewById(R.id.list_order)).performItemClick(null, 1, 1);
        Activity deal = Host.start(started());
        // The server's MismatchReason must appear inside the screen's sentence about why the order
        // did not go through.
        await(() -> Host.shown(deal).toString().contains("司机联系不上"));
        assertTrue(Host.shown(deal).toString().contains("该订单因司机联系不上而未成交"));
    }

    @Test
    public void waitingOrderShowsTheDriversTold() throws Exception {
        login("13800000015");
        for (stubserver.Store.Truck t : server.store().trucks) t.Status = 2;   // busy: told, none grabs
        ChooseRushingActivity rushing = rushing();
        stubserver.Store.Order o = server.store().orders.values().iterator().next();
        android.widget.TextView pushed = rushing.findViewById(R.id.text_pushed);
        // The text starts empty or "0", so the wait ends once the count of drivers told has been
        // shown; it must then equal the size of the server's Pushed list.
        await(() -> !"0".contentEquals(pushed.getText()) && pushed.getText().length() > 0);
        rushing.mTimerContext.stop();
        assertTrue(o.Pushed.size() > 0);
        assertEquals(String.valueOf(o.Pushed.size()), pushed.getText().toString());
    }

    @Test
    public void wrongValidationCodeShowsTheServersMessage() throws Exception {
        Activity v = Host.start(new ValidationActivity.Input(RuntimeEnvironment.getApplication()).put(100));
        ((EditText) v.findViewById(R.id.edit_validation_phone)).setText("13800000008");
        v.findViewById(R.id.btn_get_validation).performClick();
        await(() -> server.store().codes.containsKey("13800000008"));
        // Picks whichever of two fixed codes differs from the one the server issued, so the code
        // sent is always wrong.
        String wrong = server.store().codes.get("13800000008").equals("111111") ? "222222" : "111111";
        ((EditText) v.findViewById(R.id.edit_validation_code)).setText(wrong);
        v.findViewById(R.id.btn_validate).performClick();
        await(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!Global.user.isLogined());
    }

    @Test
    public void withdrawToAlipayInHundreds() throws Exception {
        login("13800000009");
        // 150 is not a multiple of 100, so it is refused at once with a toast, before any request.
        // 200 is accepted after the confirm dialog, leaving 300 − 200 = 100.
        server.store().account("13800000009").Balance = 300;
        Activity cash = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewWithdrwaCashActivity.class).putExtra("money", 300.0));
        Host.idle(500);
        ((android.widget.TextView) cash.findViewById(R.id.zfb_account)).setText("pay@example.com");
        ((android.widget.TextView) cash.findViewById(R.id.zfb_name)).setText("王先生");
        ((android.widget.TextView) cash.findViewById(R.id.zfb_money)).setText("150");
        cash.findViewById(R.id.btnPut).performClick();
        assertEquals("亲,提现的金额必须是100元的整数倍", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) cash.findViewById(R.id.zfb_money)).setText("200");
        cash.findViewById(R.id.btnPut).performClick();
        dialogButton("确定").performClick();
        // started() waits for the done screen, which is asked for after the server's reply, so the
        // balance is already updated here.
        assertEquals(WithCashDoneActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(100.0, server.store().account("13800000009").Balance, 0.01);
    }

    @Test
    public void frequentTruckFoundAndAdded() throws Exception {
        login("13800000010");
        UserCenterActivity centre = (UserCenterActivity) Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(centre, "常用司机");
        Activity freq = Host.start(started());
        click(freq, "添加常用司机");
        Activity search = Host.start(started());
        ((EditText) search.findViewById(R.id.input_number)).setText("13900000005");
        search.findViewById(R.id.button_search).performClick();
        await(() -> Host.shown(search).contains("钱师傅"));
        search.findViewById(R.id.add_to_used_truck).performClick();
        // Adding stores the truck that was found in the account's FreqTrucks, and the test expects
        // ID T2005 there.
        await(() -> server.store().account("13800000010").FreqTrucks.contains("T2005"));
        search.finish();
        // The search screen is finished by hand and its OK result handed straight to the list
        // screen, which then reloads and shows the added truck.
        shadowOf(freq).receiveResult(new Intent(freq, FreqSearchUsedTrucksActivity.class), Activity.RESULT_OK, new Intent());
        await(() -> Host.shown(freq).contains("钱师傅"));
        assertTrue(Host.shown(freq).contains("钱师傅"));
    }

    @Test
    public void frequentTrucksDeletedOneAfterAnother() throws Exception {
        login("13800000013");
        server.store().account("13800000013").FreqTrucks.addAll(java.util.Arrays.asList("T2001", "T2002"));
        UserCenterActivity centre = (UserCenterActivity) Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(centre, "常用司机");
        Activity freq = Host.start(started());
        await(() -> Host.shown(freq).contains("李师傅"));
        // "删除" switches the list into delete mode; the idle lets the rows redraw with their delete
        // views.
        click(freq, "删除");
        Host.idle(0);
        android.widget.ListView list = freq.findViewById(R.id.list_trucks);
        java.util.Set<String> freqTrucks = server.store().account("13800000013").FreqTrucks;
        list.getChildAt(0).findViewById(R.id.delete_view).performClick();
        // This loop sleeps without idling the main looper, so the first delete's reply has reached
        // the server but its UI update stays queued while the second row is clicked; await below
        // then idles and runs both.
        for (int i = 0; i < 500 && freqTrucks.contains("T2001"); i++) Thread.sleep(20);
        Thread.sleep(200);                                                   // the first reply is in, not yet shown
        list.getChildAt(1).findViewById(R.id.delete_view).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(freqTrucks.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void frequentTrucksReloadRefusedClearsTheList() throws Exception {
        login("13800000016");
        server.store().account("13800000016").FreqTrucks.add("T2001");
        UserCenterActivity centre = (UserCenterActivity) Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(centre, "常用司机");
        Activity freq = Host.start(started());
        await(() -> Host.shown(freq).contains("张师傅"));
        click(freq, "添加常用司机");
        server.store().accounts.remove("13800000016");              // the reload is refused: d is no list
        // A cancelled result still makes the list reload, and the refused reply must empty the
        // list instead of keeping the old rows.
        shadowOf(freq).receiveResult(Host.nextStarted(), Activity.RESULT_CANCELED, new Intent());
        await(() -> !Host.shown(freq).contains("张师傅"));
        assertTrue(!Host.shown(freq).contains("张师傅"));
    }

    @Test
    public void invitationsListTheInvitedUsers() throws Exception {
        // Both phones get accounts; the second login leaves 13800000012 as the current user.
        // Marking 13800000011 as recommended by that user makes it appear in the current user's
        // invitations list.
        login("13800000011");
        login("13800000012");
        server.store().account("13800000011").Recommender = "13800000012";
        UserCenterActivity centre = (UserCenterActivity) Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        centre.findViewById(R.id.llyt_invitation).performClick();
        Activity invite = Host.start(started());
        invite.findViewById(R.id.btn_invite_frinds).performClick();
        Activity mine = Host.start(started());
        await(() -> Host.shown(mine).toString().contains("13800000011"));
        assertTrue(Host.shown(mine).toString().contains("13800000011"));
    }
}
