package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import co.braderia.cargo.biz.home.CargoMainActivity;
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
    private CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launcherLeadsToMainScreenWithFourTabs() {
        Intent launcher = Host.launcherIntent();
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity screen = Host.start(launcher);
        Host.idle(1500);
        Host.print(screen);
        View start = screen.findViewById(R.id.btn_start);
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
        for (String tab : new String[]{"首页", "附近", "订单", "我的"}) {
            assertTrue(tab + " in " + shown, shown.contains("[tab/check] " + tab));
        }
    }
}
