/*
 * Exercises the frequent-truck, near-truck, frequent-address and open-city screens reached from
 * the main screen, under Robolectric with a CargoServer per test. It checks both the shown text
 * and the server's Store. home() logs in and reaches the main screen through ExtrasTest.main, and
 * each screen the app starts is taken from Host.nextStarted() and launched by hand. The static
 * helpers locate views by text: find returns the first exact match, texts flattens a subtree, and
 * row picks the list child containing a text. Unlike PlaceOrderTest's helper, waitFor here fails
 * the test when the condition never comes true.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import co.braderia.cargo.biz.center.freqtruck.AddFreqTruckNewActivity;
import co.braderia.cargo.biz.center.freqtruck.FreqTruckMapActivity;
import co.braderia.cargo.biz.center.freqtruck.FreqTruckNewActivity;
import co.braderia.cargo.biz.center.freqtruck.TruckDetailInfoActivity;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.cargo.biz.center.usedaddress.AddressListActivity;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.NearActivity;
import co.braderia.cargo.biz.home.NoLocationActivity;
import co.braderia.cargo.biz.order.call.OrderInputAddrActivity;
import stubserver.CargoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Frequent trucks, near trucks, frequent addresses and open cities, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TrucksAddressesTest {
    /**
     * Account phone; store accounts are looked up by it through account(PHONE).
     */
    private static final String PHONE = "13800000111";
    /**
     * A fresh server for each test method, stopped in stop().
     */
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 500 × 20 ms, idling the main looper each round. It then checks once more, so a
     * timeout fails with "waited in vain" and a success calls the condition one extra time.
     */
    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 500 && !c.call(); i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        assertTrue("waited in vain", c.call());
    }

    /**
     * Depth-first, returns the first TextView, including EditText and Button, whose text equals
     * the given one exactly. contentEquals also matches spanned text.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Checks only the list's direct children, that is rows currently laid out. It returns null
     * when none matches, and callers then throw on the null.
     */
    static View row(View list, String text) {
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (String.valueOf(texts(g.getChildAt(i))).contains(text)) return g.getChildAt(i);
        }
        return null;
    }

    /**
     * Every TextView adds its text and a '|', so a row with texts "a" and "b" gives "a|b|".
     */
    static StringBuilder texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b;
    }

    /**
     * False when no dialog has shown yet or the latest is dismissed, so it is safe to poll.
     */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    static void clickInDialog(String text) {
        // Throws if the text is not in the latest dialog, since find then returns null.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Host.idle(0);
    }

    private Activity home() throws Exception {
        // Reuses ExtrasTest's path to a logged-in main screen.
        return ExtrasTest.main(server, PHONE);
    }

    /**
     * Adds truck T2001 by phone and checks that its rate tag shows in the list and that the
     * account keeps it. T2005 is then added server-side, and the map's city switch must list two
     * cities. Finally the row's detail, call-car and delete actions run, leaving only T2005.
     */
    @Test
    public void frequentTrucksAddListMapRemove() throws Exception {
        Activity main = home();
        stubserver.Store.Rate rate = new stubserver.Store.Rate();           // a good rate the truck got before
        rate.TruckID = "T2001"; rate.Stars = 5; rate.Tags.add("装卸细心");
        server.store().rates.add(rate);
        main.findViewById(R.id.home_used_truck).performClick();
        final Activity list = Host.start(Host.nextStarted());
        assertEquals(FreqTruckNewActivity.class, list.getClass());
        list.findViewById(R.id.tvAddTruck).performClick();
        final Activity add = Host.start(Host.nextStarted());
        assertEquals(AddFreqTruckNewActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.freq_input)).setText("13900000001");
        add.findViewById(R.id.freq_search).performClick();
        waitFor(() -> Host.shown(add).contains("张师傅"));
        add.findViewById(R.id.ivAdd).performClick();
        waitFor(() -> dialogShows("收藏常用司机成功"));
        // The confirm label comes from the app's string resource, not a literal.
        clickInDialog(RuntimeEnvironment.getApplication().getString(R.string.common_define));
        assertTrue(server.store().account(PHONE).FreqTrucks.contains("T2001"));
        waitFor(() -> Host.shown(list).contains("张师傅"));
        assertTrue(Host.shown(list).contains("装卸细心"));
        server.store().account(PHONE).FreqTrucks.add("T2005");             // a Shanghai truck besides the Beijing one
        list.findViewById(R.id.tvLookMap).performClick();
        Activity map = Host.start(Host.nextStarted());
        assertEquals(FreqTruckMapActivity.class, map.getClass());
        // The city switch is clicked inside the poll, reopening the popup each round until its
        // list holds both cities.
        waitFor(() -> {                                                      // the city switch offers both cities
            map.findViewById(R.id.btn_right).performClick();
            View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvCity);
            return ((android.widget.ListView) cities).getCount() == 2;
        });
        View row = row(list.findViewById(R.id.lvTruck), "张师傅");
        row.performClick();
        Activity detail = Host.start(Host.nextStarted());
        assertEquals(TruckDetailInfoActivity.class, detail.getClass());
        // The row's call button starts a direct order carrying the truck ID in the fakeId extra.
        row.findViewById(R.id.ivCallCar).performClick();
        Intent order = Host.nextStarted();
        assertEquals(DirectArriveActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T2001", order.getStringExtra("fakeId"));
        // Started so the order screen exists; nothing on it is checked.
        Host.start(order);
        row.findViewById(R.id.btDelete).performClick();
        Host.idle(0);
        clickInDialog(RuntimeEnvironment.getApplication().getString(R.string.common_define));
        waitFor(() -> !Host.shown(list).contains("张师傅"));
        // Exactly T2005 remains, so the delete removed only the chosen truck.
        assertEquals(java.util.Collections.singleton("T2005"), server.store().account(PHONE).FreqTrucks);
    }

    @Test
    public void frequentTrucksListedWithoutLocation() throws Exception {
        // With this property set the list still loads, and the row shows the fixed distance text.
        // The property is cleared in finally so later tests have a location.
        System.setProperty("cargo.location.none", "true");
        try {
            Activity main = home();
            server.store().account(PHONE).FreqTrucks.add("T2001");
            main.findViewById(R.id.home_used_truck).performClick();
            final Activity list = Host.start(Host.nextStarted());
            waitFor(() -> Host.shown(list).contains("张师傅"));
            assertTrue(String.valueOf(texts(row(list.findViewById(R.id.lvTruck), "张师傅"))).contains("2公里以外"));
        } finally {
            System.clearProperty("cargo.location.none");
        }
    }

    @Test
    public void addTruckCatchesBadAndUnknownNumbers() throws Exception {
        home().findViewById(R.id.home_used_truck).performClick();
        Host.start(Host.nextStarted()).findViewById(R.id.tvAddTruck).performClick();
        Activity add = Host.start(Host.nextStarted());
        ((EditText) add.findViewById(R.id.freq_input)).setText("1390000");
        add.findViewById(R.id.freq_search).performClick();
        assertEquals("请输入正确的手机号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Host.idle(0);
        ((EditText) add.findViewById(R.id.freq_input)).setText("13911112222");
        add.findViewById(R.id.freq_search).performClick();
        waitFor(() -> dialogShows("立即提醒"));
        clickInDialog("立即提醒");
        assertEquals("smsto:13911112222", Host.nextStarted().getData().toString());
    }

    /**
     * The near tab lists nearby trucks, and the total line opens NearActivity. A row's pick button
     * leads through a dialog to a tel: intent with that driver's number.
     */
    @Test
    public void nearTrucksListMapAndPhone() throws Exception {
        final Activity main = home();
        Host.idle(200);
        ((android.widget.RadioButton) main.findViewById(R.id.rb_tab_near)).setChecked(true);
        waitFor(() -> Host.shown(main).contains("钱师傅"));
        View total = main.findViewById(R.id.tvTotalTruckService);
        assertTrue(String.valueOf(((TextView) total).getText()).contains("个司机可提供服务"));
        total.performClick();
        Activity map = Host.start(Host.nextStarted());
        assertEquals(NearActivity.class, map.getClass());
        row(main.findViewById(R.id.srTruck), "钱师傅").findViewById(R.id.ivPick).performClick();
        waitFor(() -> dialogShows("去联系"));
        clickInDialog("去联系");
        Intent dial = Host.nextStarted();
        assertEquals("tel:13900000005", dial.getData().toString());
    }

    /**
     * Adds an address through OrderInputAddrActivity and checks the server saved it. The list is
     * refreshed by handing it an OK result by hand. The row's start button opens a direct order
     * with extra from = 3, and delete confirms through a dialog.
     */
    @Test
    public void frequentAddressAddListOrderDelete() throws Exception {
        Activity main = home();
        main.findViewById(R.id.home_used_address).performClick();
        final Activity list = Host.start(Host.nextStarted());
        assertEquals(AddressListActivity.class, list.getClass());
        find(list.getWindow().getDecorView(), "添加").performClick();
        Intent addIntent = Host.nextStarted();
        final Activity input = Host.start(addIntent);
        assertEquals(OrderInputAddrActivity.class, input.getClass());
        ((EditText) input.findViewById(R.id.search_keyword)).setText("国贸大厦");
        final android.widget.ListView found = (android.widget.ListView) input.findViewById(R.id.search_from_net);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        // Position 1 is the first search result after the current-place row at 0; performItemClick
        // accepts a null view.
        found.performItemClick(null, 1, 1);
        Host.idle(500);
        ((EditText) input.findViewById(R.id.search_contact_phone)).setText("13800000222");
        input.findViewById(R.id.search_address_submit).performClick();
        waitFor(() -> input.isFinishing());
        assertEquals(1, server.store().account(PHONE).Addresses.size());
        assertEquals("国贸大厦", server.store().account(PHONE).Addresses.get(0).get("AddressName").getAsString());
        // Gives the list an OK result for its add request so it reloads and shows the new address.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        waitFor(() -> Host.shown(list).toString().contains("国贸大厦"));
        row(list.findViewById(R.id.lv_address), "国贸大厦").findViewById(R.id.tv_address_start).performClick();
        Intent order = Host.nextStarted();
        assertEquals(DirectArriveActivity.class.getName(), order.getComponent().getClassName());
        // 0 is the fallback when the extra is absent, so 3 proves it was set.
        assertEquals(3, order.getIntExtra("from", 0));
        find(row(list.findViewById(R.id.lv_address), "国贸大厦"), "删除").performClick();
        waitFor(() -> dialogShows("是否删除该常用地址"));
        clickInDialog("确定");
        // Both the server copy and the shown row must be gone.
        waitFor(() -> server.store().account(PHONE).Addresses.isEmpty() && !Host.shown(list).toString().contains("国贸大厦"));
    }

    @Test
    public void frequentAddressFirstResultRowWithoutCurrentPlace() throws Exception {
        home().findViewById(R.id.home_used_address).performClick();
        Activity list = Host.start(Host.nextStarted());
        find(list.getWindow().getDecorView(), "添加").performClick();
        final Activity input = Host.start(Host.nextStarted());
        ((EditText) input.findViewById(R.id.search_keyword)).setText("国贸大厦");
        final android.widget.ListView found = (android.widget.ListView) input.findViewById(R.id.search_from_net);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        // With no current place known, the click must leave the input screen open with the results
        // still shown.
        found.performItemClick(null, 0, 0);             // the current-place row; none is known here
        Host.idle(0);
        assertTrue(!input.isFinishing() && found.isShown());
    }

    @Test
    public void openCitiesWhenNoLocation() throws Exception {
        final Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), NoLocationActivity.class)
                .putExtra("isWelcome", true));
        final android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) screen.findViewById(R.id.gvCityItem);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertTrue(Host.shown(screen).contains("上海市"));
        grid.performItemClick(null, 1, 1);
        assertEquals(CargoMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
