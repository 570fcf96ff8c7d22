/*
 * Drives the home screen and the Mine tab under Robolectric against a CargoServer, checking both
 * that taps open the expected screens and that records in the server's store change. Each test
 * reaches the app through main: it logs in, asks LocationMapUtil for a location and then starts
 * CargoMainActivity. mine does the same and then switches to the Mine tab. Navigation is checked
 * with next, which asserts the target class of the intent that Host.nextStarted returns and then
 * starts it. Web screens are checked through the shadow WebView's last loaded URL, and through its
 * JavaScript interfaces, which the tests invoke by reflection. Replies that arrive later are
 * awaited with waitFor or with bounded polling loops.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.braderia.cargo.biz.center.HomeSettingActivity;
import co.braderia.cargo.biz.center.UserServiceActivity;
import co.braderia.cargo.biz.center.invitefrends.InviteActivity;
import co.braderia.cargo.biz.center.invitefrends.MyInvitationActivity;
import co.braderia.cargo.biz.center.message.MessageActivity;
import co.braderia.cargo.biz.center.service.DownService;
import co.braderia.cargo.biz.center.message.MsgBrowActivity;
import co.braderia.cargo.biz.center.more.FeedBackActivity;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.ZTActivity;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.zxing.ScanActivity;
import stubserver.CargoServer;
import stubserver.Store;

import static co.braderia.cargo.TrucksAddressesTest.clickInDialog;
import static co.braderia.cargo.TrucksAddressesTest.dialogShows;
import static co.braderia.cargo.TrucksAddressesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and Mine extras: banner, messages, web pages, service, feedback, invitations, express pages. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Phone number of the account every test signs in with; the tests also use it with
     * server.store().account(PHONE) to read and change that account's records.
     */
    private static final String PHONE = "13800000333";
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * store.
     */
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        // @After runs even when the test fails, so the server started by the field initializer is
        // stopped after every test.
        server.stop();
    }

    /**
     * Package-visible and static so FollowOrderTest can reuse it with its own server. It logs in,
     * requests a location once and idles 100 ms before starting the main screen, then returns the
     * started CargoMainActivity.
     */
    static Activity main(CargoServer server, String phone) throws Exception {
        Host.login(server, phone);
        LocationMapUtil.getInstance(RuntimeEnvironment.getApplication()).getLocation();
        Host.idle(100);
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
    }

    /**
     * Checking the Mine radio button and idling for 100 ms lets the tab's rows, such as tvFeedBack
     * and tvSetting, be found by the caller.
     */
    private Activity mine() throws Exception {
        Activity main = main(server, PHONE);
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        Host.idle(100);
        return main;
    }

    /**
     * Fails with "a screen starts" when nothing was started. It compares class names rather than
     * classes because the intent only carries the component name, then starts that intent and
     * returns the new activity.
     */
    private Activity next(Class<?> expected) {
        Intent next = Host.nextStarted();
        assertNotNull("a screen starts", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.start(next);
    }

    /**
     * The assertion's message is the URL itself, so a failure shows what was loaded. The URL is
     * returned so callers can check its path or query.
     */
    private String loaded(Activity a, int webViewId) {
        String url = shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()));
        return url;
    }

    /** The page at this URL, as the WebView gets it. */
    private static String page(String url) throws Exception {
        // The \\A delimiter makes Scanner return the whole stream as one token; an empty body
        // would make next() throw NoSuchElementException.
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Delivers a down event and an up event at (5,5), 50 ms apart, through dispatchTouchEvent, so
     * the view's own touch handling sees a tap rather than a performClick call.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.idle(0);
    }

    @Test
    public void bannerOpensPageAndSharesBySms() throws Exception {
        Activity main = main(server, PHONE);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.autoScrollViewPager);
        // The banner must report two pages; page 1 is the shareable invitation card that the
        // assertion below looks for.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        tap(pager);
        Activity web = next(CommonWebViewActivity.class);
        assertTrue(loaded(web, R.id.webview).contains("InvitationCard.html"));
        // The right-hand button opens a share sheet that is found below by the tag shareFragment.
        web.findViewById(R.id.btn_right).performClick();
        Host.idle(0);
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) web).getSupportFragmentManager().findFragmentByTag("shareFragment");
        // Choosing SMS makes the app ask the server for a short link; the wait that follows ends
        // once the store has recorded one.
        share.getDialog().findViewById(R.id.tvShareSMS).performClick();
        waitFor(() -> !server.store().shortUrls.isEmpty());
        Intent sms = null;
        // Up to 500 rounds of 20 ms, about 10 s, because the SMS intent is started only after the
        // short link reply comes back.
        for (int i = 0; i < 500 && sms == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
            sms = Host.nextStarted();
        }
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The store's first short link is /s/0, so the SMS body must contain that exact path.
        assertTrue(sms.getStringExtra("sms_body").contains(server.baseUrl() + "/s/0"));
    }

    @Test
    public void bannerPageBridgeShowsProgress() throws Exception {
        Activity main = main(server, PHONE);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.autoScrollViewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        tap(pager);                                                 // 新用户专享, a page of the NativeShow bridge
        Object show = shadowOf((WebView) next(CommonWebViewActivity.class).findViewById(R.id.webview)).getJavascriptInterface("NativeShow");
        Thread script = new Thread(() -> {                          // as a device calls a bridge: on the WebView's script thread
            // Reflection reaches showProgress on the registered bridge object, whose class is not
            // referenced by this test.
            try { show.getClass().getMethod("showProgress").invoke(show); } catch (Exception e) { throw new RuntimeException(e); }
        });
        script.start();
        // join makes sure the bridge call has returned before the wait for the dialog begins.
        script.join();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof co.braderia.view.CircleProgressDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messagesListReadAllAndOpen() throws Exception {
        // Logging in first lets account(PHONE) be looked up, so the message can be stored under
        // its UserID before the main screen loads.
        Host.login(server, PHONE);
        server.store().message(server.store().account(PHONE).UserID, "运费优惠", "本周发货立减10元");
        final Activity main = main(server, PHONE);
        // Waits for the unread count 1 to appear among the texts the main screen shows.
        waitFor(() -> Host.shown(main).contains("1"));
        // As next(MessageActivity.class) asserts, the home_backhaul view is the entry to the
        // message list.
        main.findViewById(R.id.home_backhaul).performClick();
        final Activity list = next(MessageActivity.class);
        waitFor(() -> Host.shown(list).contains("运费优惠"));
        list.findViewById(R.id.sethadRead).performClick();
        // The read-all click must reach the server; the wait checks the IsReaded flag on the
        // stored first message.
        waitFor(() -> server.store().account(PHONE).Messages.get(0).IsReaded);
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.listView);
        // A null view and id 1 are enough to send position 1 to the list's item listener, which
        // opens the message page.
        lv.performItemClick(null, 1, 1);
        final Activity brow = next(MsgBrowActivity.class);
        waitFor(() -> Host.shown(brow).contains("运费优惠"));
    }

    @Test
    public void pointsMallAndAboutUsPages() throws Exception {
        Activity main = main(server, PHONE);
        // The points are added after the main screen starts but before the page is fetched, so the
        // fetched page must show 20.
        server.store().points(server.store().account(PHONE), 20, "签到");
        main.findViewById(R.id.home_points_mall).performClick();
        // The installed versionName is expected as the appVersion query parameter, with another
        // parameter after it, hence the trailing & in the check.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        String url = loaded(next(CommonWebViewActivity.class), R.id.webview);
        assertTrue(url.contains("appVersion=" + version + "&"));
        assertTrue(page(url).contains("我的积分：20"));
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        Host.idle(100);
        main.findViewById(R.id.tvAbout).performClick();
        loaded(next(CommonWebViewActivity.class), R.id.webview);
    }

    @Test
    public void pageLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        main(server, PHONE).findViewById(R.id.home_points_mall).performClick();
        WebView web = (WebView) next(CommonWebViewActivity.class).findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A page on the test server's own site stays in the WebView, so shouldOverrideUrlLoading
        // returns false.
        assertTrue(!client.shouldOverrideUrlLoading(web, server.baseUrl() + "/static/1.0/html/apps/pointmarket/InvitationCardList.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));   // not loaded beside the bridges
        // Overriding hands the external URL to an ACTION_VIEW intent, which is the next one
        // started.
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
    }

    @Test
    public void customerServiceAndHotline() throws Exception {
        Activity main = main(server, PHONE);
        main.findViewById(R.id.home_service).performClick();
        Activity service = next(UserServiceActivity.class);
        // Only the URL's server prefix is checked, via loaded.
        loaded(service, R.id.wv_customer_service);
        service.findViewById(R.id.user_service_feed).performClick();
        next(FeedBackActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        Host.idle(100);
        // tvConnectUs opens a dialog that lists the hotline; clicking its number starts the dial
        // intent.
        main.findViewById(R.id.tvConnectUs).performClick();
        Host.idle(0);
        clickInDialog("4000-000-000");
        // The dashes shown in the dialog are gone from the tel: URI.
        assertEquals("tel:4000000000", Host.nextStarted().getData().toString());
    }

    @Test
    public void feedbackIsSavedAndEmptyTextCaught() throws Exception {
        mine().findViewById(R.id.tvFeedBack).performClick();
        final Activity feedback = next(FeedBackActivity.class);
        feedback.findViewById(R.id.submit_feedBtn).performClick();
        // An empty text is refused on the spot with a toast, before any request is made.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("   ");   // the server refuses blanks
        feedback.findViewById(R.id.submit_feedBtn).performClick();
        // Blank text passes the client check; the server refuses it and the app reports that in a
        // dialog.
        waitFor(() -> dialogShows("请填写内容"));
        clickInDialog("确认");
        // After the dialog is confirmed it is closed, and the store holds no complaint.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && server.store().complaints.isEmpty());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜间车辆");
        feedback.findViewById(R.id.submit_feedBtn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted text is stored as the first complaint.
        assertTrue(server.store().complaints.get(0).toString().contains("希望增加夜间车辆"));
    }

    @Test
    public void inviteFriendsAndMyInvitations() throws Exception {
        // The friend is put straight into the store's accounts, keyed by phone number, with
        // Recommender set to PHONE so that it counts as PHONE's invitee.
        Store.Account friend = new Store.Account();
        friend.UserID = "U9"; friend.PhoneNumber = "13800000999"; friend.Password = "123456";
        friend.Recommender = PHONE; friend.CreateAt = "2026-01-02 10:00:00";
        server.store().accounts.put(friend.PhoneNumber, friend);
        mine().findViewById(R.id.tvInviteFriend).performClick();
        Activity invite = next(InviteActivity.class);
        // The invite screen must have drawn a QR image.
        assertNotNull(((android.widget.ImageView) invite.findViewById(R.id.iv_qr_image)).getDrawable());
        invite.findViewById(R.id.btn_invite_friends).performClick();
        final Activity mineList = next(MyInvitationActivity.class);
        waitFor(() -> Host.shown(mineList).toString().contains("13800000999"));
        // The friend has no order yet, so the list shows the not-yet-first-order status.
        assertTrue(Host.shown(mineList).contains("好友未完成首单"));
    }

    @Test
    public void expressPagesScanBridge() throws Exception {
        mine().findViewById(R.id.tvZhongTong).performClick();
        Activity zt = next(ZTActivity.class);
        WebView web = (WebView) zt.findViewById(R.id.wvBusiness);
        Object scan = shadowOf(web).getJavascriptInterface("scan");
        // setAccessible allows the reflective call even when the bridge's class is not public.
        java.lang.reflect.Method expressScan = scan.getClass().getMethod("expressScan");
        expressScan.setAccessible(true);
        expressScan.invoke(scan);
        Host.idle(0);
        // The scan bridge started an intent, which is started by hand and must open ScanActivity.
        Intent toScan = Host.nextStarted();
        Activity scanner = Host.start(toScan);
        assertEquals(ScanActivity.class, scanner.getClass());
        ((EditText) scanner.findViewById(R.id.etOrderCode)).setText("ZT123456789");
        scanner.findViewById(R.id.btnOrderCodeOk).performClick();
        // The scanner's result code and intent are handed back to ZTActivity with receiveResult,
        // paired with the intent that started the scanner.
        shadowOf(zt).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(loaded(zt, R.id.wvBusiness).contains("orderCode=ZT123456789"));
        String search = page(loaded(zt, R.id.wvBusiness));
        // The fetched search page must embed the user's id and the express number as JSON fields,
        // in this order.
        assertTrue(search, search.contains("\"userId\":\"" + server.store().account(PHONE).UserID + "\",\"expressNo\":\"ZT123456789\""));
        Object link = shadowOf(web).getJavascriptInterface("link");
        java.lang.reflect.Method linkTo = link.getClass().getMethod("linkTo", String.class);
        linkTo.setAccessible(true);
        // A relative path passed to the link bridge must open in CommonWebViewActivity.
        linkTo.invoke(link, "static/1.0/html/apps/ztoApp/search_record.html");
        Host.idle(0);
        assertTrue(loaded(next(CommonWebViewActivity.class), R.id.webview).contains("search_record.html"));
        final org.robolectric.shadows.ShadowWebView shadowWeb = shadowOf(web);
        Object request = shadowWeb.getJavascriptInterface("NativeRequest");
        // NativeRequest posts to zto/records; the reply comes back through a
        // javascript:nativeReturnResponse URL loaded into the same WebView.
        request.getClass().getMethod("sendHttpRequestWithPost", String.class, String.class)
                .invoke(request, "zto/records", "{\"userId\":\"U1\",\"expressNo\":\"ZT123456789\"}");
        waitFor(() -> shadowWeb.getLastLoadedUrl().startsWith("javascript:nativeReturnResponse"));
        assertTrue(shadowWeb.getLastLoadedUrl().contains("ZT123456789"));
    }

    @Test
    public void updateCheckDownloadsPackageForInstaller() throws Exception {
        // A release record with VersinInt 999999 is far above the installed version, so the update
        // check offers an update whose Url points at this server.
        server.store().release = new com.google.gson.JsonObject();
        server.store().release.addProperty("Version", "9.9.9");
        server.store().release.addProperty("VersinInt", 999999);
        server.store().release.addProperty("Url", server.baseUrl() + "/download/cargo.apk");
        mine().findViewById(R.id.tvSetting).performClick();
        Activity setting = next(HomeSettingActivity.class);
        setting.findViewById(R.id.layoutCheckUpdate).performClick();
        // The update dialog counts as shown once its cancel button text is visible.
        waitFor(() -> dialogShows("取消"));
        clickInDialog("立即更新");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips any other started services until the DownService intent turns up; if it never
        // does, start is null and the assertion below fails.
        while (start != null && !start.getComponent().getClassName().equals(DownService.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(DownService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and given one start command with start id 1.
        org.robolectric.Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);
        Intent install = null;
        // Polls for about 10 s, because the installer intent is started only after the download
        // finishes.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
            install = Host.nextStarted();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package file must exist with a size above zero.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }
}
