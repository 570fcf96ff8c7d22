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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation of the app, started as Android starts it from its manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class OlderAppTest {
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            Host.idle(20);
        }
    }

    /** Signs in through the older ValidationActivity (GetValidationCode, CreateUserNew). */
    private void login(String phone) throws Exception {
        Activity v = Host.start(new ValidationActivity.Input(RuntimeEnvironment.getApplication()).put(100));
        ((EditText) v.findViewById(R.id.edit_validation_phone)).setText(phone);
        v.findViewById(R.id.btn_get_validation).performClick();
        await(() -> server.store().codes.containsKey(phone));
        ((EditText) v.findViewById(R.id.edit_validation_code)).setText(server.store().codes.get(phone));
        v.findViewById(R.id.btn_validate).performClick();
        await(v::isFinishing);
        assertTrue(Global.user.isLogined());
    }

    @Test
    public void startUpConnectsToTheServer() throws Exception {
        CargoApp.postConnect("13800000001");
        Host.idle(1500);
        await(() -> !server.store().devices.isEmpty());
        assertEquals(1, server.store().devices.size());
    }

    @Test
    public void splashLeadsToTheOlderHome() throws Exception {
        Activity splash = Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Host.idle(2500);
        Intent next = Host.nextStarted();
        assertNotNull(next);
        Activity guide = Host.start(next);
        guide.findViewById(R.id.btn_splash_guide_start).performClick();
        Activity home = Host.start(Host.nextStarted());
        assertEquals(CargoMainActivity.class, home.getClass());
        Host.idle(1500);
        Host.print(home);
    }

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
        OrderActivity order = (OrderActivity) Host.start(new OrderActivity.Input(RuntimeEnvironment.getApplication())
                .put(OrderSchedule.Immediate, place("人民广场", 31.232, 121.475)));
        ((android.widget.ListView) order.findViewById(R.id.list_nodes)).performItemClick(null, 1, 1);
        Intent input = Host.nextStarted();
        assertEquals(InputAddressActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(order).receiveResult(input, Activity.RESULT_OK, new Intent()
                .putExtra("Loc", (java.io.Serializable) place("徐家汇", 31.195, 121.437)).putExtra("NodeType", "Destination"));
        order.onClick_buttonNext1(null);
        order.onClick_changeType(order.findViewById(R.id.ic_truck_type_1_yes));
        order.onClick_buttonNext2(null);
        await(() -> order.mOrder.invar.cost > 0);
        System.out.println("DBG step3=" + order.findViewById(R.id.step3).getVisibility() + " d=" + order.mOrder.invar.distance + " c=" + order.mOrder.invar.cost + " net=" + co.braderia.shared.AppService.isNetworkConnected(order) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        order.onClick_orderAll(null);
        System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dlg=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        Activity rushing = Host.start(Host.nextStarted());
        await(() -> !server.store().orders.isEmpty());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        for (stubserver.Store.Order q : server.store().orders.values()) System.out.println("DBG order " + q.ID + " st=" + q.Status + " truck=" + q.TruckID + " pushed=" + q.Pushed + " inv=" + q.Invariant);
        Intent deal = Host.nextStarted();
        assertEquals(OrderDealActivity2.class.getName(), deal.getComponent().getClassName());
        stubserver.Store.Order o = server.store().orders.values().iterator().next();
        assertNotNull(o.TruckID);
        Activity dealScreen = Host.start(deal);
        Host.idle(1000);
        Host.print(dealScreen);
    }
}
