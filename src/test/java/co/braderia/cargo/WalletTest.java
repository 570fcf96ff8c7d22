/*
 * Drives the app's wallet screens under Robolectric against a stub server whose Store each test
 * seeds and then reads back. It checks balance, coupon and point totals, coupon-code exchange, the
 * points pages, bills leading to an order, and withdrawals to Alipay and to a bank. Screens are
 * opened by clicking a view, then starting the intent that Host.nextStarted returns. Waiting is
 * done by polling loops that sleep 20 ms and run Host.idle each round, for at most 500 rounds
 * (about ten seconds).
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.braderia.cargo.biz.center.account.BrowActivity;
import co.braderia.cargo.biz.center.account.ExchangeCouponActivity;
import co.braderia.cargo.biz.center.account.MyAccountNewActivity;
import co.braderia.cargo.biz.center.account.MyCouponActivity;
import co.braderia.cargo.biz.center.account.WithDrawNewActivity;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.home.CargoMainActivity;
import stubserver.CargoServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet from the home tab's tile: balance, coupons (and exchanging a code), points, bills, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server; stop shuts it
     * down after the test.
     */
    private CargoServer server = Host.startServer();
    private Store st = server.store();
    /**
     * Set only by wallet(). The withdraw tests poll its Balance and read its Trades after clicks,
     * so they depend on this being the object the store itself updates.
     */
    private Store.Account me;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns quietly on timeout, so a text that never appears fails only in the assertion after
     * it. Host.idle(0) lets queued main-thread work, such as server replies, run between checks.
     */
    private static void await(Activity a, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !Host.shown(a).toString().contains(text); i++) { Thread.sleep(20); Host.idle(0); }
    }

    /** Logged in with some money, a coupon and points; opens 我的钱包 from the home tab's tile. */
    private Activity wallet() throws InterruptedException {
        Host.login(server, "13800000009");
        me = st.account("13800000009");
        // These seeds are what walletShowsBalanceCouponsPoints expects to see: 288.5 as 288.50元,
        // one coupon as 1张, and 30 points as 30分.
        st.trade(me, 288.5, 1, "充值", "", "充值288.5元");
        st.addCoupon(me.UserID, 15, 0, "注册赠送");
        st.points(me, 30, "完善资料");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        main.findViewById(R.id.home_wallet).performClick();
        // The tile click only records an intent; Host.start is what actually creates the wallet
        // screen.
        Activity w = Host.start(Host.nextStarted());
        assertEquals(MyAccountNewActivity.class, w.getClass());
        // Waiting for the two-decimal balance means callers always get a screen whose data has
        // loaded.
        await(w, "288.50");
        return w;
    }

    private Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return Host.start(Host.nextStarted());
    }

    @Test
    public void walletShowsBalanceCouponsPoints() throws Exception {
        String shown = Host.shown(wallet()).toString();
        assertTrue(shown, shown.contains("288.50元") && shown.contains("1张") && shown.contains("30分"));
    }

    @Test
    public void exchangeCodeAddsCouponUsedCodeRefused() throws Exception {
        Activity w = wallet();
        Activity ex = open(w, R.id.tvExchangeCoupon);
        assertEquals(ExchangeCouponActivity.class, ex.getClass());
        ((EditText) ex.findViewById(R.id.etKeyPassword)).setText("HC20");
        ex.findViewById(R.id.btnConfirm).performClick();
        // The loop ends once HC20 is gone from the store's unused codes. The idle(100) afterwards
        // lets the reply reach the screen, and the count of 2 is the seeded coupon plus the
        // exchanged one.
        for (int i = 0; i < 500 && st.exchangeCodes.containsKey("HC20"); i++) { Thread.sleep(20); Host.idle(0); }
        Host.idle(100);
        assertEquals(2, st.coupons.size());
        // The field still holds HC20, so this second confirm sends the same code and must be
        // refused.
        ex.findViewById(R.id.btnConfirm).performClick();
        for (int i = 0; i < 500 && !"兑换码无效或已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) { Thread.sleep(20); Host.idle(0); }
        assertEquals("兑换码无效或已被使用", ShadowToast.getTextOfLatestToast());
        // The success dialog from the first exchange is still showing; its button finishes the
        // screen.
        tipsButton(ex, "确认");                                    // the success dialog closes the screen
        assertTrue(ex.isFinishing());
        Activity list = open(w, R.id.layoutCoupon);
        assertEquals(MyCouponActivity.class, list.getClass());
        await(list, "兑换码HC20");
        assertTrue(Host.shown(list).toString(), Host.shown(list).toString().contains("¥20"));
    }

    @Test
    public void pointsShowTotalAndLog() throws Exception {
        Activity p = open(wallet(), R.id.layoutPoint);
        await(p, "完善资料");
        assertTrue(Host.shown(p).toString(), Host.shown(p).contains("+30"));
        p.findViewById(R.id.tvTmall).performClick();               // the points mall page it opens
        // Only the target of the started intent is checked; the web screen itself is never
        // created.
        assertEquals(co.braderia.cargo.biz.order.detail.CommonWebViewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pointsExchangePageGetsPointsAndBalance() throws Exception {
        Host.login(server, "13800000009");
        // as the account screens' 兑换 button sends it (MyAccountActivity, MyAccountActivityNew)
        Activity b = Host.start(new Intent(RuntimeEnvironment.getApplication(), BrowActivity.class).putExtra("total_money", 288.5).putExtra("total_point", 30.0));
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) b.findViewById(R.id.web_brow)).getLastLoadedUrl();
        assertTrue(url, url.contains("?Integral=30.0&Balance=288.5&"));
    }

    @Test
    public void olderAccountAfterWithdrawingAllPassesZero() throws Exception {
        Activity v = Host.start(new ValidationActivity.Input(RuntimeEnvironment.getApplication()).put(100));   // the older sign-in
        ((EditText) v.findViewById(R.id.edit_validation_phone)).setText("13800000008");
        v.findViewById(R.id.btn_get_validation).performClick();
        // Waits until the store has issued a code for this number, then types that code.
        for (int i = 0; i < 500 && !st.codes.containsKey("13800000008"); i++) { Thread.sleep(20); Host.idle(0); }
        ((EditText) v.findViewById(R.id.edit_validation_code)).setText(st.codes.get("13800000008"));
        v.findViewById(R.id.btn_validate).performClick();
        for (int i = 0; i < 500 && !v.isFinishing(); i++) { Thread.sleep(20); Host.idle(0); }
        // Money is added after sign-in but before the account screen opens, so the screen loads
        // 100.
        st.trade(st.account("13800000008"), 100, 1, "充值", "", "充值100元");
        Activity centre = Host.start(UserCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(centre, "我的账户");
        Activity acc = Host.start(Host.nextStarted());
        await(acc, "充值100元");
        acc.findViewById(R.id.btn_deposit).performClick();          // 提现, then all of the 100
        // Kept so the result can be routed back to the account screen by hand further down.
        Intent toCash = Host.nextStarted();
        Activity cash = Host.start(toCash);
        ((TextView) cash.findViewById(R.id.zfb_account)).setText("pay@example.com");
        ((TextView) cash.findViewById(R.id.zfb_name)).setText("王先生");
        ((TextView) cash.findViewById(R.id.zfb_money)).setText("100");
        cash.findViewById(R.id.btnPut).performClick();
        TrucksAddressesTest.clickInDialog("确定");
        for (int i = 0; i < 500 && st.account("13800000008").Balance > 0; i++) { Thread.sleep(20); Host.idle(0); }
        // Robolectric does not hand a finished screen's result to its caller. Back finishes cash,
        // and receiveResult passes its result code to acc, which then reloads.
        cash.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        org.robolectric.Shadows.shadowOf(acc).receiveResult(toCash, org.robolectric.Shadows.shadowOf(cash).getResultCode(), null);
        await(acc, "提现到支付宝");
        acc.findViewById(R.id.btn_deposit).performClick();
        // After the reload the withdraw screen must be offered 0.0, not the old 100. The -1
        // default makes a missing extra fail as well.
        assertEquals(0.0, Host.nextStarted().getDoubleExtra("money", -1), 0.001);
    }

    /** A row of a list as its adapter makes it (header rows skipped). */
    private static View row(ListView lv, int i) {
        // Adapter positions include header rows, hence the offset; a null convertView makes the
        // adapter build a fresh row.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** Taps the one-button TipsDialog's button by its label (the only one it shows). */
    private static void tipsButton(Activity a, String label) throws InterruptedException {
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
        // The dialog is shown asynchronously, so this waits for its fragment tag before reading
        // its view.
        for (int i = 0; i < 500 && fm.findFragmentByTag("OneButtonDialog") == null; i++) { Thread.sleep(20); Host.idle(0); }
        View tips = fm.findFragmentByTag("OneButtonDialog").getView();
        java.util.List<View> buttons = new java.util.ArrayList<>();
        // Only visible Buttons count, so hidden buttons in the layout don't break the check that
        // exactly one is shown.
        for (View v : tips.getTouchables()) if (v instanceof android.widget.Button && v.isShown()) buttons.add(v);
        assertEquals(1, buttons.size());
        assertEquals(label, ((TextView) buttons.get(0)).getText().toString());
        buttons.get(0).performClick();
        // Lets the click's effects run before the caller checks things such as isFinishing.
        Host.idle(0);
    }

    private static void click(Activity a, String text) {
        for (View v : a.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) { v.performClick(); return; }
        // Lists everything shown, so a failure shows what the screen held instead.
        throw new AssertionError("no " + text + " in " + Host.shown(a));
    }

    @Test
    public void balanceBillsAndBillDetailLeadToOrder() throws Exception {
        Host.login(server, "13800000009");
        Store.Order x = new Store.Order();
        x.ID = "O1"; x.OrderNo = "N1"; x.UserID = st.account("13800000009").UserID; x.TruckID = "T2001"; x.DealCost = 60;
        // AccountCost equals the whole DealCost of 60 and the pay date is now, so the bills screen
        // lists a 余额支付 entry.
        x.PayStatus = 2; x.AccountCost = 60; x.PayDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); x.Invariant = new com.google.gson.JsonObject();
        st.orders.put(x.ID, x);
        // The order is stored before wallet(), which signs in again with the same number and so
        // finds it.
        Activity b = open(wallet(), R.id.layoutBalance);
        await(b, "充值288.5元");
        click(b, "账单");
        Activity bills = Host.start(Host.nextStarted());
        await(bills, "余额支付");
        ListView lv = (ListView) bills.findViewById(R.id.lv_bill_type);
        lv.performItemClick(row(lv, 0), 0, 0);
        Activity detail = Host.start(Host.nextStarted());
        ListView dl = (ListView) detail.findViewById(R.id.lv_bill_detail);
        // The detail list fills asynchronously; clicking row 0 before that would fail.
        for (int i = 0; i < 500 && dl.getAdapter().getCount() == 0; i++) { Thread.sleep(20); Host.idle(0); }
        dl.performItemClick(row(dl, 0), 0, 0);
        Intent order = Host.nextStarted();
        assertEquals(OrderDetailNewActivity.class.getName(), order.getComponent().getClassName());
        // The order's ID, not its OrderNo, must travel as orderId.
        assertEquals("O1", order.getStringExtra("orderId"));
    }

    @Test
    public void withdrawToAlipayMoreThanBalanceRefused() throws Exception {
        Activity wal = wallet();
        Activity b = open(wal, R.id.layoutBalance);
        await(b, "288.50");
        Activity w = open(b, R.id.tvWithdraw);
        assertEquals(WithDrawNewActivity.class, w.getClass());
        ((EditText) w.findViewById(R.id.tvAlipay)).setText("13800000009");
        ((EditText) w.findViewById(R.id.tvWithdrawAmount)).setText("300");
        w.findViewById(R.id.btnConfirm).performClick();
        for (int i = 0; i < 500 && !"可提现余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) { Thread.sleep(20); Host.idle(0); }
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.tvWithdrawAmount)).setText("200");
        w.findViewById(R.id.btnConfirm).performClick();
        // 288.5 - 200 = 88.5, so the loop ends as soon as the withdrawal lands.
        for (int i = 0; i < 500 && me.Balance > 100; i++) { Thread.sleep(20); Host.idle(0); }
        assertEquals(88.5, me.Balance, 0.001);
        tipsButton(w, "确认");                                     // 提现申请成功
        assertTrue(w.isFinishing());
        // The balance screen is reopened so its list reloads with the withdrawal as row 0.
        b = open(wal, R.id.layoutBalance);
        await(b, "提现到支付宝");
        ListView lv = (ListView) b.findViewById(R.id.lvBalance);
        row(lv, 0).performClick();
        Activity cash = Host.start(Host.nextStarted());
        await(cash, "支付宝(13800000009");
        assertTrue(Host.shown(cash).toString(), Host.shown(cash).toString().contains("200.00元"));
        // The record shows as being processed, not as failed to arrive.
        assertTrue(Host.shown(cash).toString(), Host.shown(cash).contains("处理中") && !Host.shown(cash).contains("未到账"));
    }

    @Test
    public void withdrawToBankWithCityFromTheList() throws Exception {
        Activity b = open(wallet(), R.id.layoutBalance);
        await(b, "288.50");
        Activity w = open(b, R.id.tvWithdraw);
        ((android.widget.RadioButton) w.findViewById(R.id.rbBank)).setChecked(true);
        // Checking the radio swaps in the bank fragment; idling lets that transaction finish
        // before the fragment is looked up.
        Host.idle(0);
        View bank = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) w).getSupportFragmentManager().getFragments())
            if (f instanceof co.braderia.cargo.biz.center.account.WithDrawBankFragment) bank = f.getView();
        bank.findViewById(R.id.tvBankName).performClick();
        for (View v : org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "中国银行".equals(((TextView) v).getText().toString())) v.performClick();
        Host.idle(0);
        bank.findViewById(R.id.tvCity).performClick();
        Activity city = Host.start(Host.nextStarted());
        ListView pl = (ListView) city.findViewById(R.id.province_list), cl = (ListView) city.findViewById(R.id.city_list);
        // Row 2 is 广东省 in the list the screen shows; its first city is then picked.
        pl.performItemClick(row(pl, 2), 2, 2);                     // 广东省
        cl.performItemClick(row(cl, 0), 0, 0);
        Host.idle(0);
        ((EditText) bank.findViewById(R.id.tvBankCard)).setText("6222000011112222");
        ((EditText) bank.findViewById(R.id.tvWithdrawAmount)).setText("100");
        w.findViewById(R.id.btnConfirm).performClick();
        // 288.5 - 100 = 188.5, the value asserted below.
        for (int i = 0; i < 500 && me.Balance > 200; i++) { Thread.sleep(20); Host.idle(0); }
        assertEquals(188.5, me.Balance, 0.001);
        // Trades.get(0) is taken as the newest trade, the withdrawal; its Account text must carry
        // the chosen bank, province and card.
        String acc = me.Trades.get(0).Account.toString();
        assertTrue(acc, acc.contains("中国银行") && acc.contains("广东省") && acc.contains("6222000011112222"));
    }
}
