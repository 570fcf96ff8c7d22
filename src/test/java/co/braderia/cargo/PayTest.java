/*
 * Drives the app's payment screen end to end under Robolectric against a local stub server. Each
 * test seeds accounts, balances, coupons and orders through the server's Store and the app's own
 * HTTP API, then opens screens the way the app does and clicks through dialogs. It then checks
 * both the UI (labels, toasts, the next started activity) and the Store's records. Helpers poll
 * with short sleeps while idling the main looper, and hand results from child screens back to
 * their parent by hand.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.rate.OrderRatingActivity;
import co.braderia.cargo.wxapi.WXPayEntryActivity;
import stubserver.CargoServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a direct order on WXPayEntryActivity (balance and coupon for real; Alipay/WeChat stand-ins cancel) and recharging. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * empty store; stop() shuts it down after the test.
     */
    private CargoServer server = Host.startServer();
    private Store st = server.store();
    /**
     * Set by order() or by tests that log in themselves; it stays null in tests that never do.
     */
    private Store.Account me;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Calls the server's app API directly with raw JSON, bypassing the UI. The "\\A" delimiter
     * makes the Scanner return the whole body as one token. Callers ignore the reply and check
     * effects through the Store instead.
     */
    private String post(String method, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/app/1.8/" + method).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Logged in with a balance (and a 10 元 coupon); an order of 60 元 grabbed by a truck and that truck chosen. */
    private Store.Order order(double balance, boolean coupon) throws Exception {
        Host.login(server, "13800000019");
        me = st.account("13800000019");
        // A zero balance skips the trade, so the unpaid-order tests start with an empty account
        // and must pay the full amount another way.
        if (balance > 0) st.trade(me, balance, 1, "充值", "", "充值");
        if (coupon) st.addCoupon(me.UserID, 10, 0, "注册赠送");
        String node = "{\"City\":\"北京市\",\"Address\":\"%s\",\"Latitude\":%s,\"Longitude\":116.40}";
        // Cost 60 is the amount payScreen waits to see as "60.00". The two path nodes share city
        // and longitude and differ only in address and latitude.
        post("Orders.CreateOrder.json", "{\"order\":{\"UserID\":\"" + me.UserID + "\",\"Invariant\":{\"TruckType\":\"小面包车\",\"Cost\":60,"
                + "\"PathNodes\":[" + String.format(node, "装货地", "39.91") + "," + String.format(node, "卸货地", "39.99") + "]}}}");
        // Takes the first stored order, which relies on this being the only order in the fresh
        // store.
        Store.Order x = st.orders.values().iterator().next();
        st.rush(x.ID, "T2001");
        post("Orders.ChoseRushTruck.json", "{\"orderId\":\"" + x.ID + "\",\"truckId\":\"T2001\",\"userId\":\"" + me.UserID + "\"}");
        // Status 5 is what the chosen-truck flow leaves behind; asserting it here makes a setup
        // failure show at once rather than as a later timeout.
        assertEquals(5, x.Status);
        return x;
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 seconds, idling the looper each round so async replies
     * get delivered. It returns quietly on timeout, so callers follow with an assertion or rely on
     * a later step failing.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) { Thread.sleep(20); Host.idle(0); }
    }

    private static void await(final Activity a, final String text) throws Exception {
        waitFor(() -> Host.shown(a).toString().contains(text));
    }

    /** Waits for the button with this text on the dialog shown last and clicks it. */
    private static void dialogButton(String text) throws Exception {
        // Same budget as waitFor, but throws if the button never shows. Only the latest dialog is
        // searched, so a matching button on an older dialog is ignored.
        for (int i = 0; i < 500; i++, Thread.sleep(20), Host.idle(0)) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null) for (View v : d.getWindow().getDecorView().getTouchables())
                if (v instanceof Button && text.equals(((Button) v).getText().toString())) { v.performClick(); Host.idle(0); return; }
        }
        throw new AssertionError("no " + text + " on a dialog");
    }

    /** Hands what the child screen finished with back to the screen that asked. */
    private static void back(Activity child, Activity parent, Intent ask) {
        org.robolectric.shadows.ShadowActivity c = org.robolectric.Shadows.shadowOf(child);
        // Activities started by hand here get no automatic results, so the child's recorded code
        // and intent are fed to the parent with the original request intent.
        org.robolectric.Shadows.shadowOf(parent).receiveResult(ask, c.getResultCode(), c.getResultIntent());
        Host.idle(0);
    }

    private static String dialogText() {
        // Throws a NullPointerException if no dialog was ever shown, which is why callers check
        // getLatestDialog() before calling this.
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Buttons are TextViews too, so their captions end up in the text, each followed by '|'.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /** The order's detail screen (as the order list opens it), then its 支付 button. */
    private ActivityController<WXPayEntryActivity> payScreen(Store.Order x) throws Exception {
        // The detail screen loads the order asynchronously, so its bottom button only reads 支付
        // once the reply arrives.
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("orderId", x.ID));
        waitFor(() -> {                                             // the bottom buttons come with the order's reply
            Button pay = (Button) detail.findViewById(R.id.btnBottomRight);
            return pay != null && "支付".equals(pay.getText().toString()) && pay.getVisibility() == View.VISIBLE;
        });
        detail.findViewById(R.id.btnBottomRight).performClick();
        Intent next = Host.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the intent the detail
        // screen produced.
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
        await(c.get(), "60.00");
        return c;
    }

    @Test
    public void balanceAndCouponPayTheOrderThenRating() throws Exception {
        final Store.Order x = order(100, true);
        WXPayEntryActivity pay = payScreen(x).get();
        // With a 60 order and the 10 coupon, 60 − 10 = 50 is shown, and afterwards the balance is
        // 100 − 50 = 50.
        waitFor(() -> "50.00".equals(((TextView) pay.findViewById(R.id.tvAccountValue)).getText().toString()));
        assertEquals("10.00元", ((TextView) pay.findViewById(R.id.tvCoupon)).getText().toString());
        pay.findViewById(R.id.btnPaySubmit).performClick();
        dialogButton("确认支付");
        waitFor(() -> x.PayStatus == 2);
        // A longer idle than elsewhere before reading nextStarted, so the rating screen's start
        // has been recorded.
        Host.idle(100);
        assertEquals(50, me.Balance, 0.001);
        // The spent coupon ends with status 3; in choosingAnotherCouponOnTheCouponList the coupon
        // left unchosen keeps status 1.
        assertEquals(3, st.coupons.get(0).Status);
        assertEquals(OrderRatingActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rotatingThePayConfirmationLeavesNoDeadDialog() throws Exception {
        ActivityController<WXPayEntryActivity> c = payScreen(order(100, true));
        waitFor(() -> "50.00".equals(((TextView) c.get().findViewById(R.id.tvAccountValue)).getText().toString()));
        c.get().findViewById(R.id.btnPaySubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("确认支付"));
        // recreate() destroys and rebuilds the activity. The loop below then requires that no
        // dialog from either instance is still showing.
        c.recreate();                                              // rotated while the confirmation shows
        waitFor(() -> "50.00".equals(((TextView) c.get().findViewById(R.id.tvAccountValue)).getText().toString()));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(!d.isShowing());
    }

    /** The intent by which the WeChat stand-in answers a PayReq (it starts the app's WXPayEntryActivity). */
    private static Intent wxAnswer() throws Exception {
        Intent answer = null;
        // Polls nextStarted until the app starts something, then requires it to be the pay entry
        // screen.
        for (int i = 0; i < 500 && answer == null; i++) { Thread.sleep(20); Host.idle(0); answer = Host.nextStarted(); }
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    private static void awaitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Picks the pay way on the list (0 WeChat, 1 Alipay), submits and confirms. */
    private static void payWith(WXPayEntryActivity pay, int way, String due) throws Exception {
        ListView lv = (ListView) pay.findViewById(R.id.lvPay);
        // performItemClick needs a row view, so getView builds a fresh one; the position and id
        // passed are both the way index.
        lv.performItemClick(lv.getAdapter().getView(way, null, lv), way, way);
        pay.findViewById(R.id.btnPaySubmit).performClick();
        // The confirmation states the remaining amount with two decimals, e.g. "您还需支付80.00元" after
        // editing the cost to 80.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("您还需支付" + due + "元"));
        assertTrue(dialogText(), dialogText().contains("您还需支付" + due + "元"));
        dialogButton("确定支付");
    }

    @Test
    public void alipayStandInCancelsAndOrderStaysUnpaid() throws Exception {
        Store.Order x = order(0, false);
        WXPayEntryActivity pay = payScreen(x).get();
        // Raising the cost to 80 makes the confirmation and the pending request carry 80 instead
        // of the order's 60.
        pay.findViewById(R.id.tvTotalCost).performClick();        // the amount is edited first (EditPayCostActivity)
        Intent ask = Host.nextStarted();
        Activity edit = Host.start(ask);
        ((TextView) edit.findViewById(R.id.etOrderCost)).setText("80");
        edit.findViewById(R.id.btnEditSubmt).performClick();
        back(edit, pay, ask);
        payWith(pay, 1, "80.00");
        awaitToast("支付失败");
        // The pending request is recorded with the edited amount while PayStatus stays 0.
        assertTrue(x.PendingPay.contains("80"));
        assertEquals(0, x.PayStatus);
    }

    @Test
    public void weChatStandInCancelsAndOrderStaysUnpaid() throws Exception {
        Store.Order x = order(0, false);
        ActivityController<WXPayEntryActivity> c = payScreen(x);
        payWith(c.get(), 0, "60.00");
        waitFor(() -> !x.PendingPay.isEmpty());
        // newIntent delivers the answer to the existing pay screen instead of starting a second
        // one.
        c.newIntent(wxAnswer());                                   // WeChat answers the pay screen on top
        Host.idle(0);
        // The order flow's cancel toast is "用户已取消支付"; the recharge flow below expects "用户取消支付".
        assertEquals("用户已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, x.PayStatus);
    }

    @Test
    public void alreadyPaidOrderShowsItsMessage() throws Exception {
        final Store.Order x = order(100, true);
        // as the order list opens it (no fresh status check before paying)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("orderId", x.ID);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        waitFor(() -> "50.00".equals(((TextView) pay.findViewById(R.id.tvAccountValue)).getText().toString()));
        // Changed directly in the Store, so the server sees the order as paid while the screen
        // still offers payment.
        x.PayStatus = 2;                                           // paid meanwhile elsewhere
        pay.findViewById(R.id.btnPaySubmit).performClick();
        dialogButton("确认支付");
        awaitToast("订单已支付");
        // The rejected payment must leave the balance untouched at 100.
        assertEquals(100, me.Balance, 0.001);
    }

    @Test
    public void rechargeFromBalanceIsCancelledByPayStandIns() throws Exception {
        Host.login(server, "13800000019");
        me = st.account("13800000019");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), co.braderia.cargo.biz.home.CargoMainActivity.class));
        main.findViewById(R.id.home_wallet).performClick();       // home tile -> 我的钱包 -> 余额 -> 充值
        Activity wallet = Host.start(Host.nextStarted());
        wallet.findViewById(R.id.layoutBalance).performClick();
        Activity balance = Host.start(Host.nextStarted());
        balance.findViewById(R.id.tvCharge).performClick();
        Activity list = Host.start(Host.nextStarted());
        await(list, "充300送20");
        // The row tagged with the Integer 1 is the offer that the pay screen then shows as ¥300.
        list.getWindow().getDecorView().findViewWithTag(1).performClick();
        list.findViewById(R.id.tvCharge).performClick();
        Intent next = Host.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
        await(c.get(), "¥300");
        // In recharge mode the order's pay list and submit button are hidden; btnChargePay takes
        // their place.
        assertTrue(!c.get().findViewById(R.id.lvPay).isShown() && !c.get().findViewById(R.id.btnPaySubmit).isShown());
        c.get().findViewById(R.id.btnChargePay).performClick();
        // With no radio button changed, the first attempt fails with 支付失败, yet the server still
        // records one recharge.
        awaitToast("支付失败");
        assertEquals(1, st.recharges.size());
        ((android.widget.RadioButton) c.get().findViewById(R.id.rbWeiXin)).setChecked(true);
        c.get().findViewById(R.id.btnChargePay).performClick();
        c.newIntent(wxAnswer());
        Host.idle(0);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        // Neither attempt credits anything, so the balance stays 0.
        assertEquals(0, me.Balance, 0.001);
    }

    @Test
    public void choosingAnotherCouponOnTheCouponList() throws Exception {
        final Store.Order x = order(100, true);
        // A second, larger coupon, which the pay screen preselects, as the wait for "20.00元"
        // shows.
        st.addCoupon(me.UserID, 20, 0, "充值赠送");
        final WXPayEntryActivity pay = payScreen(x).get();
        waitFor(() -> "20.00元".equals(((TextView) pay.findViewById(R.id.tvCoupon)).getText().toString()));
        pay.findViewById(R.id.tvCoupon).performClick();
        Intent pick = Host.nextStarted();
        Activity list = Host.start(pick);
        final ListView lv = (ListView) list.findViewById(R.id.lv_coupon);
        // Counts data rows only, without header and footer views; two rows means both coupons have
        // loaded.
        waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
        // The first data row follows any header views.
        int row = lv.getHeaderViewsCount();                        // the 10 元 coupon, listed first
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        // The list finishes itself after a pick; its result exists only once it is finishing.
        waitFor(list::isFinishing);
        back(list, pay, pick);
        assertEquals("10.00元", ((TextView) pay.findViewById(R.id.tvCoupon)).getText().toString());
        pay.findViewById(R.id.btnPaySubmit).performClick();
        dialogButton("确认支付");
        waitFor(() -> x.PayStatus == 2);
        assertEquals(3, st.coupons.get(0).Status);
        // Index 0 is the 10 coupon added in order() and is spent (3); the 20 coupon keeps 1.
        // Balance: 100 − (60 − 10) = 50.
        assertEquals(1, st.coupons.get(1).Status);
        assertEquals(50, me.Balance, 0.001);
    }

    @Test
    public void weChatAnswerToTheEntryScreenRecordsTheShare() throws Exception {
        Host.login(server, "13800000019");
        co.braderia.ping.model.OrderShare share = new co.braderia.ping.model.OrderShare();
        share.orderId = "P1"; share.userId = st.account("13800000019").UserID; share.title = "拼车";
        // The entry screen reads this saved share under the "orderShare" key when the answer
        // arrives, and posts it to the server.
        cn.ixnevex.ping.utils.PreferenceUtils.setPrefObject(RuntimeEnvironment.getApplication(), "orderShare", share);
        // WeChat answers through the stand-in's intent extras (errCode 0 = sent)
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), co.braderia.cargo.wxapi.WXEntryActivity.class)
                .putExtra("stand_in_wxapi_resp_type", 5).putExtra("stand_in_wxapi_resp_err_code", 0);
        Host.start(answer);
        // A successful answer must leave exactly one share record on the server.
        waitFor(() -> !st.shares.isEmpty());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, st.shares.size());
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");  // WeChat's broadcast: AppRegister re-registers
        // Looks up the manifest receivers for WeChat's refresh action and requires the first to be
        // AppRegister.
        assertEquals(co.braderia.cargo.wxapi.AppRegister.class, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(refresh).get(0).getClass());
        // Sent only to run AppRegister; the test passes if delivery does not throw.
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        Host.idle(0);
    }
}
