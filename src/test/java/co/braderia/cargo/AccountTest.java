package co.braderia.cargo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.collectioinfo.BigPhotoActivity;
import co.braderia.cargo.biz.center.collectioinfo.IndividualInfoActivity;
import co.braderia.cargo.biz.center.collectioinfo.IndividualUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.MarketUserActivity;
import co.braderia.cargo.biz.center.HomeSettingActivity;
import co.braderia.cargo.biz.center.UserAccountActivity;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.cargo.biz.register.PassWordActivity;
import co.braderia.cargo.biz.register.RegisterActivity;
import co.braderia.cargo.biz.register.SMSVerificationActivity;
import co.braderia.common.sharedpreferences.UserInfoManager;
import co.braderia.cargo.biz.order.detail.OrderDetailNewActivity;
import co.braderia.cargo.service.TradeService;
import co.braderia.common.sharedpreferences.PushPreference;
import stubserver.CargoServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the main screen's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final CargoServer server = Host.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private Store.Account account(String phone, String pwd, String name) {
        Store.Account u = new Store.Account();
        u.UserID = "U" + phone.substring(7); u.PhoneNumber = phone; u.Password = pwd; u.Name = name; u.CreateAt = "2026-01-01 10:00:00";
        server.store().accounts.put(phone, u);
        return u;
    }

    private static void waitFor(Activity a) {
        await(a::isFinishing);
    }

    /** Lets replies come in (up to 3 s) until done. */
    private static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            Host.idle(0);
        }
    }

    /** Clicks the view showing text in the latest dialog, as the user taps a sheet item. */
    private static boolean tapInDialog(String text) {
        Host.idle(0);
        return tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static boolean tap(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            Host.idle(0);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Asks for a validation code with the button, waits for the stand-in to issue it. */
    private String code(Activity a, int button, String phone) {
        a.findViewById(button).performClick();
        await(() -> server.store().codes.containsKey(phone));
        Host.idle(0);
        return server.store().codes.get(phone);
    }

    /** Mine tab -> 登录 -> LoginActivity. */
    private Activity loginScreen() {
        mineTab().findViewById(R.id.tvLogin).performClick();
        return Host.start(Host.nextStarted());
    }

    private static java.util.List<String> servicesStarted() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }

    private Activity mineTab() {
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), CargoMainActivity.class));
        main.findViewById(R.id.rb_tab_mine).performClick();
        Host.idle(0);
        return main;
    }

    @Test
    public void logInWithPasswordFromMineTab() {
        account("13800000001", "abc123", "王小二");
        Activity main = mineTab();
        assertTrue(Host.shown(main).contains("登录"));
        main.findViewById(R.id.tvLogin).performClick();
        Intent toLogin = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Host.start(toLogin);
        type(login, R.id.regist_phone, "13800000001");
        type(login, R.id.regist_pwd, "abc123");
        login.findViewById(R.id.login_login).performClick();
        waitFor(login);
        assertTrue(login.isFinishing());
        assertEquals("U0001", new CargoUser(login).getUserID());
        assertTrue(servicesStarted().contains(TradeService.class.getName()));
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        main.findViewById(R.id.rb_tab_mine).performClick();
        Host.idle(0);
        assertTrue(Host.shown(main).contains("王小二"));
    }

    @Test
    public void logInWithSmsCode() {
        account("13800000002", "abc123", "李四");
        Activity login = loginScreen();
        login.findViewById(R.id.login_problem).performClick();
        assertTrue(tapInDialog("通过短信验证码登录"));
        Intent toSms = Host.nextStarted();
        assertEquals(SMSVerificationActivity.class.getName(), toSms.getComponent().getClassName());
        Activity sms = Host.start(toSms);
        type(sms, R.id.sms_phone, "13800000002");
        String code = code(sms, R.id.btn_sms_vcode, "13800000002");
        // The code arrives by SMS; SmsContent reads it from the inbox into the field.
        Robolectric.buildContentProvider(Inbox.class).create("sms").get().body = "【快运】您的验证码为 " + code + "，5分钟内有效";
        sms.getContentResolver().notifyChange(android.net.Uri.parse("content://sms/inbox"), null);
        Host.idle(0);
        assertEquals(code, ((TextView) sms.findViewById(R.id.et_sms_vcode)).getText().toString());
        sms.findViewById(R.id.sms_login).performClick();
        waitFor(sms);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        shadowOf(login).receiveResult(toSms, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals("U0002", new CargoUser(login).getUserID());
        assertTrue(server.store().codes.isEmpty());
    }

    @Test
    public void registerFromMineTab() {
        Activity main = mineTab();
        main.findViewById(R.id.tvRegister).performClick();
        Intent toRegister = Host.nextStarted();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        Activity reg = Host.start(toRegister);
        type(reg, R.id.et_phone, "13800000003");
        type(reg, R.id.et_vcode, code(reg, R.id.btn_regist_vcode, "13800000003"));
        type(reg, R.id.et_pwd, "pass123");
        type(reg, R.id.et_name, "赵六");
        reg.findViewById(R.id.btn_regist_submit).performClick();
        waitFor(reg);
        Store.Account u = server.store().account("13800000003");
        assertEquals("赵六", u.Name);
        assertEquals(u.UserID, new CargoUser(reg).getUserID());
        shadowOf(main).receiveResult(toRegister, Activity.RESULT_OK, null);
        Host.idle(0);
        assertTrue(Host.shown(main).contains("赵六"));
    }

    @Test
    public void registerRefusesAKnownNumberAndNeedsAName() {
        account("13800000009", "abc123", "吴十");
        Activity reg = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(reg, R.id.et_phone, "13800000009");
        reg.findViewById(R.id.btn_regist_vcode).performClick();
        await(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, "13800000010");
        type(reg, R.id.et_vcode, code(reg, R.id.btn_regist_vcode, "13800000010"));
        type(reg, R.id.et_pwd, "pass123");
        reg.findViewById(R.id.btn_regist_submit).performClick();
        assertEquals(reg.getString(R.string.register_name_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store().account("13800000010"));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        account("13800000004", "old123", "钱七");
        Activity login = loginScreen();
        login.findViewById(R.id.login_problem).performClick();
        assertTrue(tapInDialog("重设密码"));
        Intent toReset = Host.nextStarted();
        assertEquals(PassWordActivity.class.getName(), toReset.getComponent().getClassName());
        Activity reset = Host.start(toReset);
        type(reset, R.id.pwd_phone, "13800000004");
        type(reset, R.id.et_pwd_vcode, code(reset, R.id.btn_pwd_vcode, "13800000004"));
        type(reset, R.id.et_pwd_reset, "new456");
        reset.findViewById(R.id.pwd_login).performClick();
        waitFor(reset);
        assertEquals("new456", server.store().account("13800000004").Password);
        new UserInfoManager().loginOut(login);
        login = Host.start(new Intent(login, LoginActivity.class));
        type(login, R.id.regist_phone, "13800000004");
        type(login, R.id.regist_pwd, "old123");
        login.findViewById(R.id.login_login).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码错误"));
        assertTrue(!login.isFinishing());
        type(login, R.id.regist_pwd, "new456");
        login.findViewById(R.id.login_login).performClick();
        waitFor(login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsCheckUpdateAndLogOut() throws Exception {
        Host.login(server, "13800000005");
        Activity main = mineTab();
        main.findViewById(R.id.tvSetting).performClick();
        Intent toSetting = Host.nextStarted();
        assertEquals(HomeSettingActivity.class.getName(), toSetting.getComponent().getClassName());
        Activity setting = Host.start(toSetting);
        assertTrue(Host.shown(setting).contains("V" + setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName));
        setting.findViewById(R.id.layoutCheckUpdate).performClick();
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.btnLoginOut).performClick();
        assertTrue(tapInDialog("退出登录"));
        assertTrue(setting.isFinishing());
        assertEquals("", new CargoUser(setting).getUserID());
        shadowOf(main).receiveResult(toSetting, Activity.RESULT_OK, null);
        Host.idle(0);
        assertTrue(Host.shown(main).contains("登录"));
    }

    @Test
    public void accountInfoEditNameAndAvatar() throws Exception {
        Host.login(server, "13800000006");
        Activity main = mineTab();
        main.findViewById(R.id.layoutLogin).performClick();
        Intent toAccount = Host.nextStarted();
        assertEquals(UserAccountActivity.class.getName(), toAccount.getComponent().getClassName());
        Activity account = Host.start(toAccount);
        assertTrue(Host.shown(account).contains("13800000006"));
        account.findViewById(R.id.tvUserName).performClick();
        Activity edit = Host.start(Host.nextStarted());
        type(edit, R.id.etName, "孙八");
        edit.findViewById(R.id.btnSaveName).performClick();
        waitFor(edit);
        assertEquals("孙八", server.store().account("13800000006").Name);
        account.findViewById(R.id.layoutAvatar).performClick();
        assertTrue(tapInDialog("从相册选择照片"));
        Intent pick = Host.nextStarted();
        java.io.File photo = java.io.File.createTempFile("album", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        await(() -> shadowOf(account).getResultIntent() != null);
        String avatar = shadowOf(account).getResultIntent().getStringExtra("_avatar");
        assertTrue(avatar, avatar.endsWith("-small.jpg"));
        assertEquals(1, server.store().account("13800000006").Photos.size());
        account.findViewById(R.id.ivAvatar).performClick();
        assertEquals(BigPhotoActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void personalInfoSavedShowsWhenOpenedAgain() {
        Host.login(server, "13800000007");
        Activity main = mineTab();
        main.findViewById(R.id.layoutIndividual).performClick();
        Intent toList = started();
        assertEquals(IndividualInfoActivity.class.getName(), toList.getComponent().getClassName());
        Activity list = Host.start(toList);
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lvInfo);
        lv.performItemClick(null, 5, 5);
        Intent toForm = started();
        assertEquals(IndividualUserActivity.class.getName(), toForm.getComponent().getClassName());
        Activity form = Host.start(toForm);
        type(form, R.id.tvName, "周九");
        assertTrue(form.findViewById(R.id.tvAddress).onCheckIsTextEditor());
        type(form, R.id.tvAddress, "朝阳路1号");
        form.findViewById(R.id.tvIndustry).performClick();
        Intent toIndustry = started();
        Activity industry = Host.start(toIndustry);
        await(() -> tap(industry.getWindow().getDecorView(), "零售"));
        shadowOf(form).receiveResult(toIndustry, Activity.RESULT_OK, shadowOf(industry).getResultIntent());
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form);
        assertEquals(50, server.store().account("13800000007").Points);
        assertEquals(7, shadowOf(form).getResultIntent().getIntExtra("userInfoType", 0));
        main.findViewById(R.id.layoutIndividual).performClick();
        form = Host.start(started());
        assertEquals(IndividualUserActivity.class, form.getClass());
        assertEquals("周九", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.tvIndustry)).getText().toString().contains("零售"));
        form.findViewById(R.id.tvIndustry).performClick();                     // the picker gets the saved choice back
        assertEquals("零售", started().getStringExtra("selectItemTypeName"));
    }

    @Test
    public void pushRegistrationBindsAndOpenedNotificationOpensTheOrder() {
        Host.login(server, "13800000008");
        android.app.Application app = RuntimeEnvironment.getApplication();
        servicesStarted();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.EXTRA_REGISTRATION_ID", "REG8"));
        Host.idle(0);
        assertTrue(servicesStarted().contains(TradeService.class.getName()));
        Robolectric.buildService(TradeService.class).create().startCommand(0, 1);
        await(() -> PushPreference.getBind(app) && !server.store().account("13800000008").Location.get("City").getAsString().isEmpty());
        assertTrue(PushPreference.getBind(app));
        assertEquals("REG8", server.store().pushRelations.get(0).get("JGClientID").getAsString());
        assertTrue(!server.store().account("13800000008").Location.get("City").getAsString().isEmpty());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"OrderID\":\"O88\"}"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"OrderID\":\"O88\"}"));
        Host.idle(0);
        assertEquals("O88", PushPreference.getOrderId(app));
        Intent open = Host.nextStarted();
        assertEquals(OrderDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("O88", open.getStringExtra("orderId"));
    }

    @Test
    public void marketInfoWithMarketListAndCityPick() {
        Host.login(server, "13800000011");
        Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(), IndividualInfoActivity.class));
        ((android.widget.ListView) list.findViewById(R.id.lvInfo)).performItemClick(null, 0, 0);
        Activity form = Host.start(started());
        assertEquals(MarketUserActivity.class, form.getClass());
        form.findViewById(R.id.tvBuilding).performClick();
        Intent toMarkets = started();
        Activity markets = Host.start(toMarkets);
        android.widget.ListView lv = (android.widget.ListView) markets.findViewById(R.id.lvMarket);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 1, 1);
        assertTrue(tap(markets.getWindow().getDecorView(), "完成"));
        shadowOf(form).receiveResult(toMarkets, Activity.RESULT_OK, shadowOf(markets).getResultIntent());
        form.findViewById(R.id.tvArea).performClick();
        assertTrue(tapInDialog("确定"));
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form);
        String saved = server.store().account("13800000011").Info.get(4);
        assertTrue(saved, saved.contains("大红门服装商贸城") && saved.contains("北京"));
    }

    @Test
    public void areaPickAfterCityChangeGivesThatCitysDistrict() {
        Host.login(server, "13800000012");
        Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(), IndividualInfoActivity.class));
        ((android.widget.ListView) list.findViewById(R.id.lvInfo)).performItemClick(null, 0, 0);
        Activity form = Host.start(started());
        form.findViewById(R.id.tvArea).performClick();
        Host.idle(0);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int[] pick : new int[][]{{R.id.wvProvince, 2}, {R.id.wvCity, 1}}) {     // 广东省, then 深圳市
            View wheel = sheet.findViewById(pick[0]);
            wheel.scrollTo(0, pick[1] * wheel.getHeight() / 5);
            wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            Host.idle(200);
        }
        assertTrue(tapInDialog("确定"));
        assertEquals("广东省,深圳市,福田区", ((TextView) form.findViewById(R.id.tvArea)).getText().toString());
    }

    /** The phone's SMS inbox with one unread message. */
    public static class Inbox extends android.content.ContentProvider {
        String body;

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"body", "date"});
            c.addRow(new Object[]{body, System.currentTimeMillis()});
            return c;
        }

        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Waits for the next activity the app starts. */
    private static Intent started() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }
}
