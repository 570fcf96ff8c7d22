/*
 * Drives the order screens end to end under Robolectric against a CargoServer that each test gets
 * fresh and stop() shuts down. Each test logs in, walks from the launcher or a named activity
 * through taps and typed text, and checks both the shown text and what the server's Store
 * recorded. Screens the app asks for are started by hand through open(), which keeps the launching
 * intent. back() then delivers the child's result to the parent, so each open() of a
 * result-returning screen is paired with a back(). Server replies arrive asynchronously, so
 * waitFor() polls while idling the main looper. da and rows are set only by openOrderScreen() and
 * read by the helpers that follow it.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.view.wheel.WheelView;
import stubserver.CargoServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: place a direct-arrival order (home tile -> DirectArriveActivity -> OrderDetailNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    /**
     * Account phone; the server-side user ID is "U" plus this, which both coupon() and the order's
     * UserID assertion rely on.
     */
    private static final String PHONE = "13800000007";
    /**
     * JUnit builds a new instance for each test method, so every test starts its own server and
     * sees only what that test adds to the store.
     */
    private CargoServer server = Host.startServer();
    /**
     * Set by openOrderScreen(); tests that start other screens leave it null.
     */
    private DirectArriveActivity da;
    /**
     * Route list adapter. Row 0 is the use-car time, rows 1 and up are addresses with 1 as the
     * start, and the last position is the footer with truck type, other requirements and payment.
     */
    private HeaderViewListAdapter rows;

    @After
    public void stop() {
        // Shuts down this test's server so it does not outlive the test.
        server.stop();
    }

    /**
     * Happy path. Coupon C77 (10 yuan) is applied on its own, and with the third truck type (index
     * 2) the estimate reads 48 yuan. The tip wheel's third choice lifts the price screen to 58, a
     * 10 yuan tip, while the main estimate stays 48. Submitting must store one order with truck
     * type, two path nodes, the tip, the note and the coupon. It must also set the coupon's Status
     * to 2 and open the order detail.
     */
    @Test
    public void twoAddressesTruckTimeNeedsTipCouponSubmitOpensDetail() throws Exception {
        Store.Coupon c = coupon();
        openOrderScreen();
        // Row 1 is filled from the device location, so only the destination row is picked.
        assertTrue("start address from the location", row(1).contains("上海市"));
        pickAddress(2, "人民广场", "王收货", "13700000001");
        assertTrue(row(2), row(2).contains("人民广场") && row(2).contains("王收货 13700000001"));
        pickTruck(2);
        assertTrue(text(da, R.id.tvDACouponCost), text(da, R.id.tvDACouponCost).contains("10元"));
        assertEquals("预计:48元", text(da, R.id.tvDATotalPay));

        // getView with a null convertView inflates a new row bound to current data; its click
        // listener opens the time dialog fragment.
        rows.getView(0, null, null).findViewById(R.id.layoutUseCarTime).performClick();
        Host.idle(0);
        // Submitting without turning the wheel keeps its first choice, which the row then shows.
        fragmentView(da, "orderTimeDialog").findViewById(R.id.tvAddSubmit).performClick();
        Host.idle(0);
        assertEquals("现在", text(rows.getView(0, null, null), R.id.tvDAUseCarTimeValue));

        // The requirements screen returns its checked option and words through back(); the footer
        // joins them with one space.
        footer().findViewById(R.id.tvDAOtherRequire).performClick();
        Activity other = open();
        ((CompoundButton) other.findViewById(R.id.cbRequireCarry)).setChecked(true);
        ((TextView) other.findViewById(R.id.etWords)).setText("易碎");
        other.findViewById(R.id.btnOtherRequireSubmit).performClick();
        back(other, da);
        assertEquals("搬运 易碎", text(footer(), R.id.tvDAOtherRequireValue));

        footer().findViewById(R.id.tvDAPayType).performClick();
        Host.idle(0);
        // The payment options are found by their exact label, walking the dialog's whole view
        // tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用现金支付(不可使用代金券)");
        assertEquals("现金支付", text(footer(), R.id.tvDAPayTypeValue));

        da.findViewById(R.id.tvPriceDetail).performClick();
        // Cast because the tip picker is a support fragment looked up by tag.
        FragmentActivity price = (FragmentActivity) open();
        assertEquals("-10.0元", text(price, R.id.tvCoupon));
        price.findViewById(R.id.tvTip).performClick();
        Host.idle(0);
        View tip = fragmentView(price, "tipDialog");
        ((WheelView) tip.findViewById(R.id.wvPrice)).setSeletion(2);
        tip.findViewById(R.id.tvAddSubmit).performClick();
        Host.idle(0);
        assertEquals("58元", text(price, R.id.tvTotalPrice));
        price.findViewById(R.id.btnTipSubmit).performClick();
        back(price, da);
        // Accepting the tip leaves the main estimate at 48.
        assertEquals("预计:48元", text(da, R.id.tvDATotalPay));

        da.findViewById(R.id.btnDAOrderSubmit).performClick();
        // The screen finishes once the order is accepted. This waitFor does not fail on timeout,
        // so the store assertions below report a stuck submit.
        waitFor(() -> da.isFinishing());
        assertEquals(1, server.store().orders.size());
        Store.Order order = server.store().orders.values().iterator().next();
        // The order body as the server received it; fields are read from it by name.
        JsonObject inv = order.Invariant;
        assertEquals("U" + PHONE, order.UserID);
        assertEquals("小货车", inv.get("TruckType").getAsString());
        assertEquals(2, inv.getAsJsonArray("PathNodes").size());
        assertEquals(10.0, order.Gratuity, 0);
        assertEquals("易碎", inv.get("Notes").getAsString());
        assertEquals("C77", order.CouponID);
        // c is the same object added to the store's coupon list, so the server's status change is
        // visible here.
        assertEquals(2, c.Status);
        // The order detail is the next screen the app started after finishing.
        final Activity detail = open();
        assertEquals(OrderDetailNewActivity.class, detail.getClass());
        // Detail text comes from a server reply, hence the wait; the assertion prints everything
        // shown if it fails.
        waitFor(() -> Host.shown(detail).contains("人民广场"));
        assertTrue(Host.shown(detail).toString(), Host.shown(detail).contains("人民广场"));
    }

    /**
     * Adding at row 2 pushes the first destination to row 3. The order then has three path nodes,
     * with the waypoint contact as receiver 1. The coupon is set to Status 3 after being applied,
     * so the first submit gets the refusal toast, stores nothing and hides the coupon line. The
     * second submit then succeeds with an empty CouponID.
     */
    @Test
    public void threeAddressesAndARefusedCoupon() throws Exception {
        Store.Coupon c = coupon();
        openOrderScreen();
        pickAddress(2, "人民广场", "王收货", "13700000001");
        // The add icon inserts a blank address row at position 2, so the next pickAddress(2, ...)
        // fills the new row.
        rows.getView(2, null, null).findViewById(R.id.tvAddIcon).performClick();
        Host.idle(0);
        pickAddress(2, "徐家汇", "李途经", "13700000002");
        assertTrue(row(2), row(2).contains("徐家汇"));
        assertTrue(row(3), row(3).contains("人民广场"));
        pickTruck(0);
        assertTrue(text(da, R.id.tvDACouponCost), da.findViewById(R.id.tvDACouponCost).isShown());
        c.Status = 3;                                   // used up elsewhere meanwhile
        da.findViewById(R.id.btnDAOrderSubmit).performClick();
        String refused = "代金券已使用或不可用，请重新选择";                // the stand-in's ErrMsg for ErrCode 301
        // The toast follows the server's reply, so a single idle is not enough.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().orders.isEmpty());
        assertTrue(!da.findViewById(R.id.tvDACouponCost).isShown());
        da.findViewById(R.id.btnDAOrderSubmit).performClick();
        waitFor(() -> da.isFinishing());
        Store.Order order = server.store().orders.values().iterator().next();
        assertEquals(3, order.Invariant.getAsJsonArray("PathNodes").size());
        assertEquals("李途经", order.Invariant.getAsJsonArray("Receivers").get(1).getAsJsonObject().get("Name").getAsString());
        assertEquals("", order.CouponID);
    }

    /**
     * With only the start address, submitting must show the destination prompt and store no order.
     */
    @Test
    public void noDestinationIsCaught() throws Exception {
        openOrderScreen();
        da.findViewById(R.id.btnDAOrderSubmit).performClick();
        Host.idle(0);
        assertEquals("请输入目的地信息", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().orders.isEmpty());
    }

    /**
     * Each older order screen must start from its manifest entry, stay unfinished through 300 ms
     * of idling and show some text. The name is the assertion message, so a failure points at the
     * screen.
     */
    @Test
    public void olderOrderFormsStartFromTheirManifestEntries() {
        Host.login(server, PHONE);
        for (String n : new String[]{"call.OrderAccurateActivity", "call.OrderFastActivity", "call.OrderDirectArriveActivity",
                "OrderDeliveryActivity", "call.OrderFeeDetailActivity", "call.SearchAddressActivity", "call.SearchAddressNewActivity",
                "call.SelectAddressActivity", "call.SelectAddressInMapActivity", "zhida.DirectArriveNewActivity",
                "zhida.SendWordActivity", "zhida.AddressInfoActivity", "zhida.TakePaymentActivity"}) {
            Activity a = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "co.braderia.cargo.biz.order." + n));
            Host.idle(300);
            assertTrue(n, !a.isFinishing() && !Host.shown(a).isEmpty());
        }
    }

    /**
     * The goods-value field rounds to two places as text is set. 12345678.125 becomes 12345678.13,
     * so the half is rounded up.
     */
    @Test
    public void olderFormTakesAGoodsValueWithThreeDecimals() throws Exception {
        Host.login(server, PHONE);
        Activity form = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "co.braderia.cargo.biz.order.call.OrderDirectArriveActivity"));
        Host.idle(300);
        form.findViewById(R.id.tv_choose_other).performClick();
        Host.idle(0);
        View other = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) other.findViewById(R.id.cargo_price)).setText("12345678.125");
        Host.idle(0);
        assertEquals("12345678.13", text(other, R.id.cargo_price));
    }

    /**
     * Picking C77 in the coupon list and returning must show the 10.0 yuan deduction on the older
     * form.
     */
    @Test
    public void olderFormAppliesThePickedCoupon() throws Exception {
        coupon();
        Host.login(server, PHONE);
        Activity form = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "co.braderia.cargo.biz.order.call.OrderDirectArriveActivity"));
        Host.idle(300);
        form.findViewById(R.id.tv_choose_coupon).performClick();
        Activity list = open();
        final ListView lv = (ListView) list.findViewById(R.id.lv_coupon);
        // The list loads from the server; more rows than headers plus footers means at least one
        // coupon row exists.
        waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // Adapter positions count header views first, so the first coupon row sits at the header
        // count.
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        back(list, form);
        assertEquals("代金券抵扣10.0元", text(form, R.id.after_path));
    }

    /**
     * Only the started intent's tel: data is checked, not any call.
     */
    @Test
    public void olderDeliveryScreenCallsTheServiceNumber() {
        Host.login(server, PHONE);
        Activity a = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "co.braderia.cargo.biz.order.OrderDeliveryActivity"));
        a.findViewById(R.id.contact_center).performClick();
        assertEquals("tel:4000000000", Host.nextStarted().getData().toString());
    }

    /** Logged in, from the launcher to the main screen, then its direct-order tile. */
    private void openOrderScreen() throws Exception {
        Host.login(server, PHONE);
        Activity screen = Host.start(Host.launcherIntent());
        Host.idle(1500);
        View start = screen.findViewById(R.id.btn_start);
        // The launcher shows a start button only in some states; it is clicked only when visible.
        if (start != null && start.getVisibility() == View.VISIBLE) start.performClick();
        // A long idle lets the launcher's timed move to the main screen start its next intent.
        Host.idle(7000);
        Activity main = Host.start(Host.nextStarted());
        View direct = main.findViewById(R.id.layoutDirect);
        (direct.isShown() ? direct : main.findViewById(R.id.home_nonstop)).performClick();
        da = (DirectArriveActivity) open();
        rows = (HeaderViewListAdapter) ((ListView) da.findViewById(R.id.lvLines)).getAdapter();
        // cpList is private, so reflection reads it; the wait ensures the user's coupons are
        // loaded before a truck is priced, which the coupon assertions depend on.
        final java.lang.reflect.Field coupons = DirectArriveActivity.class.getDeclaredField("cpList");
        coupons.setAccessible(true);
        waitFor(() -> coupons.get(da) != null);     // the user's coupons have come (GetPagedCoupon)
    }

    /** Address row (1 = start) -> AddAddressActivity -> SearchAddressInMapActivity (place search). */
    private void pickAddress(int row, String place, String name, String phone) throws Exception {
        rows.getView(row, null, null).findViewById(R.id.layoutStartAddress).performClick();
        Activity add = open();
        add.findViewById(R.id.search_keyword).performClick();
        Activity map = open();
        ((TextView) map.findViewById(R.id.search_keyword)).setText(place);
        Host.idle(0);
        ListView found = (ListView) map.findViewById(R.id.address_lv);
        // Takes the first search result; the results must be in the list after the single idle
        // above.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The chosen place returns to the add screen before name and phone are typed over it.
        back(map, add);
        ((TextView) add.findViewById(R.id.search_contact_name)).setText(name);
        ((TextView) add.findViewById(R.id.search_contact_phone)).setText(phone);
        add.findViewById(R.id.search_address_submit).performClick();
        back(add, da);
    }

    /** Truck type row -> SelectCarActivity (types from the server); the price follows. */
    private void pickTruck(int index) throws Exception {
        footer().findViewById(R.id.layoutTruckType).performClick();
        Activity car = open();
        final ListView cars = (ListView) car.findViewById(R.id.lvTruckType);
        // Truck types come from the server; the wait ends once the wanted index exists.
        waitFor(() -> cars.getAdapter().getCount() > index);
        cars.performItemClick(cars.getAdapter().getView(index, null, cars), index, index);
        back(car, da);
        // The estimate appears only after the route and fee calls have both answered.
        waitFor(() -> text(da, R.id.tvDATotalPay).startsWith("预计"));    // route, then CalcOrderFeeInfo
    }

    /** A 10 yuan coupon of the user, good for any order. */
    private Store.Coupon coupon() {
        Store.Coupon c = new Store.Coupon();
        // ID C77 and value 10 are what the assertions expect. Range 0 and the wide validity window
        // keep it applicable.
        c.ID = "C77"; c.UserID = "U" + PHONE; c.Value = 10; c.Range = 0; c.BeginDate = "2026-01-01"; c.EndDate = "2099-01-01";
        server.store().coupons.add(c);
        return c;
    }

    private View footer() {
        // HeaderViewListAdapter counts headers and footers in getCount(), so the last position is
        // the footer.
        return rows.getView(rows.getCount() - 1, null, null);
    }

    private String row(int i) {
        View v = rows.getView(i, null, null);
        // Joins address and contact with " / ", so one contains() checks both and a failure
        // message shows both.
        return text(v, R.id.etStartAddress) + " / " + text(v, R.id.tvStartPerson);
    }

    private static String text(Object in, int id) {
        // The root must be an Activity or View, and the id must name a TextView, or a cast fails.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static View fragmentView(FragmentActivity a, String tag) {
        // Throws NullPointerException if no fragment with that tag is attached, hence the idle
        // before each call.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void clickText(View v, String text) {
        // Clicks every TextView with that exact text, not just the first. It idles once per
        // visited view because the idle ends each recursive call.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        Host.idle(0);
    }

    /** Starts the screen the app asked for, keeping the request to answer it in back(). */
    private static Activity open() {
        // Null means the app started no screen, which fails the assertion.
        Intent next = Host.nextStarted();
        assertTrue("a screen opens", next != null);
        Activity a = Host.start(next);
        // A copy of the request rides on the child's own intent, so back() can hand the same
        // request to receiveResult.
        a.getIntent().putExtra("test.request", new Intent(next));
        return a;
    }

    /** The closed screen's result goes back to the one that asked for it. */
    private static void back(Activity child, Activity parent) {
        Host.idle(0);
        // The child must have finished itself; one still open means its submit did not complete.
        assertTrue(child.getClass().getSimpleName() + " closes", child.isFinishing());
        Intent request = child.getIntent().getParcelableExtra("test.request");
        // Delivers the child's result code and data to the parent's onActivityResult, matched to
        // the stored request.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle(0);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms sleep plus a looper idle, about ten seconds. It returns
        // quietly on timeout, leaving the caller's next assertion to fail.
        for (int i = 0; i < 500 && !done.call(); i++) { Thread.sleep(20); Host.idle(0); }
    }
}
