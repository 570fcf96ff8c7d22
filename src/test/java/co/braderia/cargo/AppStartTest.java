/*
 * Robolectric tests that drive the app from its manifest launcher through the welcome screen to
 * the main screen, once with location working and twice with the system property
 * cargo.location.none set so that the city-pick screen NoLocationActivity appears instead. Each
 * test gets its own CargoServer from Host.startServer, and the @After method stops it and clears
 * the property, so a test that sets it cannot leave it set for the next one. Screens are advanced
 * the same way throughout: click a view, let the main looper run with Host.idle, then start
 * whatever intent Host.nextStarted reports.
 */
package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import android.widget.GridView;

import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.home.NoLocationActivity;
import co.braderia.cargo.biz.welcome.WelcomeActivity;
import stubserver.CargoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start as a new user sees it: the launcher from the manifest, the welcome pages, then the
 * main screen with its four tabs. Run alone, it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One server per test, because JUnit builds a new instance of the class for each test method.
     */
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
        // Cleared after every test, so the location-less path set by two of the tests does not
        // carry into a test that expects location to work.
        System.clearProperty("cargo.location.none");
    }

    @Test
    public void launcherLeadsToMainScreenWithFourTabs() {
        Intent launcher = Host.launcherIntent();
        // Checks that the manifest's launcher intent names WelcomeActivity before anything is
        // started.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity screen = Host.start(launcher);
        Host.idle(1500);
        Host.print(screen);
        View start = screen.findViewById(R.id.btn_start);
        // The start button is clicked only when it is shown; otherwise the test relies on the
        // welcome screen moving on by itself within the 7000 ms idle below.
        if (start != null && start.getVisibility() == View.VISIBLE) {
            start.performClick();
        }
        Host.idle(7000);
        Intent next = Host.nextStarted();
        assertNotNull("the welcome screen moves on", next);
        screen = Host.start(next);
        Host.print(screen);
        assertEquals(CargoMainActivity.class, screen.getClass());
        List<String> shown = Host.shown(screen);
        // Each label must appear as Host.shown renders a checkable tab, the "[tab/check] " prefix
        // followed by the label, so a plain text view with the same words does not count.
        for (String tab : new String[]{"首页", "附近", "订单", "我的"}) {
            assertTrue(tab + " in " + shown, shown.contains("[tab/check] " + tab));
        }
    }

    @Test
    public void withoutLocationTheCityPickLeadsToMainScreen() throws Exception {
        System.setProperty("cargo.location.none", "true");
        Activity screen = Host.start(Host.launcherIntent());
        Host.idle(1500);
        screen.findViewById(R.id.btn_start).performClick();
        screen = Host.start(Host.nextStarted());
        assertEquals(NoLocationActivity.class, screen.getClass());
        GridView cities = (GridView) screen.findViewById(R.id.gvCityItem);
        // Polls up to 500 times at 20 ms, about 10 s in all, pumping the main looper each round,
        // until the city grid holds at least one item from the server.
        for (int i = 0; i < 500 && cities.getCount() == 0; i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        Host.print(screen);
        assertTrue("open cities from the stand-in", cities.getCount() > 0);
        Host.idle(1500);                                             // the fix failed: tapped twice to locate again
        screen.findViewById(R.id.layoutLocationFail).performClick();
        screen.findViewById(R.id.layoutLocationFail).performClick();
        Host.idle(3000);                                             // they fail too, and no request goes on
        // A zero next-scheduled time on the main looper means nothing is left queued, so the two
        // failed location taps left no delayed work behind.
        assertEquals(java.time.Duration.ZERO, org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
        // Tapping the first city must take the user on to CargoMainActivity.
        cities.performItemClick(null, 0, 0);
        Host.idle(0);
        assertEquals(CargoMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void leftBeforeTheFixComesTheScreenIsLeftAlone() throws Exception {
        System.setProperty("cargo.location.none", "true");
        Activity screen = Host.start(Host.launcherIntent());
        Host.idle(1500);
        screen.findViewById(R.id.btn_start).performClick();
        // Built with a controller rather than Host.start so the test can drive this screen's
        // lifecycle itself further down.
        org.robolectric.android.controller.ActivityController<NoLocationActivity> noLocation =
                org.robolectric.Robolectric.buildActivity(NoLocationActivity.class, Host.nextStarted()).setup();
        noLocation.get().findViewById(R.id.tvCity).performClick();   // still locating
        assertEquals(CargoMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // There is no assertion after this: the test passes as long as the pending location work
        // that ends during the idle does not throw on the destroyed screen.
        noLocation.pause().stop().destroy();                          // as Android ends the finished screen
        Host.idle(1500);                                              // before the fix fails
    }
}
