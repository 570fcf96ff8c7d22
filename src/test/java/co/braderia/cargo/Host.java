package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.CargoServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The host's part, as Android plays it: starts the activity an intent names (the launcher from
 * the manifest first), lets its main looper run, follows the activities it starts, and prints
 * what each screen shows. It starts no screen of the app itself: the manifest and the intents that
 * the app sends name them.
 */
public class Host {
    /**
     * The app's singletons that keep a Context or screens: Robolectric runs every test in one JVM,
     * where a device would start a new process, so they are dropped before each test.
     */
    private static final String[][] PROCESS_STATE = {
            {"co.braderia.common.location.LocationMapUtil", "instance"},
            {"co.braderia.common.location.BaiduLocationManager", "mInstance"},
            {"co.braderia.common.location.BDLocMgr", "mInstance"},
            {"co.braderia.common.sharedpreferences.DataManager", "instance"},
            {"cn.ixnevex.common.tools.ActivityManagerTool", "instance"},
            {"co.braderia.ping.common.DatabaseHelper", "instance"},
            {"co.braderia.cargo.biz.home.CargoMainActivity", "instance"}};

    /** Starts the backend stand-in and points the app at it, as on a fresh process. */
    public static CargoServer startServer() {
        try {
            for (String[] field : PROCESS_STATE) {
                java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            // ButterKnife turns its click debounce back on from a post on the clicked view
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            // its user is made when the class loads, on the process's Application
            co.braderia.common.GlobalUser.setCargoUser(new co.braderia.cargo.biz.base.CargoUser());
            CargoServer server = CargoServer.start(0);
            System.setProperty("cargo.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the phone in through the stand-in (making the account first if it is new) and stores
     * the user as LoginActivity's success path does (LoginModel.saveMsg).
     */
    public static void login(CargoServer server, String phone) {
        synchronized (server.store()) {
            if (server.store().account(phone) == null) {
                stubserver.Store.Account u = new stubserver.Store.Account();
                u.UserID = "U" + phone; u.PhoneNumber = phone; u.Password = "123456"; u.CreateAt = "2026-01-01 00:00:00";
                server.store().accounts.put(phone, u);
            }
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                    + "/app/1.8/Cargo.svc/LoginCargoWithPassword").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"phonenumber\":\"" + phone + "\",\"password\":\""
                    + server.store().account(phone).Password + "\"}").getBytes("UTF-8"));
            String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            co.braderia.cargo.biz.register.model.LoginDResponse r = cn.ixnevex.common.tools.JsonUtil.fromJson(reply,
                    co.braderia.cargo.biz.register.model.LoginDResponse.class);
            co.braderia.cargo.biz.register.model.LoginModel.saveMsg(r.d.Data);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, then whatever is due. */
    public static void idle(long millis) {
        if (millis > 0) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        }
        idleMainLooper();
    }

    /** The activity that the app asked to start last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Visible texts and buttons of a screen, one line each. */
    public static List<String> shown(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                String kind = v instanceof CompoundButton ? "[tab/check] " : v instanceof android.widget.Button ? "[button] " : "";
                out.add(kind + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String line : shown(activity)) {
            System.out.println("   " + line);
        }
    }
}
