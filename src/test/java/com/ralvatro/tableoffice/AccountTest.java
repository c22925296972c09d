/*
 * Robolectric tests that drive each account flow through the real screens. They type into fields,
 * click buttons, follow each started intent into the next activity, and wait with idleUntil for
 * server replies. teeStdout copies stdout into serverLog so smsCodeFor can read the codes the
 * server prints. It also seeds preferences and clears AliasUitl's static field so each test starts
 * without push state from an earlier one. The login, drawer, confirm and returnResult helpers
 * chain screens into whole flows. Assertions check SPUtils values, toasts, started screens and the
 * push preferences file.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvatro.tableoffice.activity.ForgetPwdActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.ModifyActivity;
import com.ralvatro.tableoffice.activity.RegisterActivity;
import com.ralvatro.tableoffice.activity.SetPwdActivity;
import com.ralvatro.tableoffice.activity.SplashActivity;
import com.ralvatro.tableoffice.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account flows, each from the screen where the user starts it, against the server stand-in. */
public class AccountTest extends AppTestBase {
    /**
     * Collects everything printed during one test; smsCodeFor rescans it from the start each time.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream realOut;

    /** The server prints the SMS codes it issues; keep a copy of stdout to read them. */
    @Before
    public void teeStdout() {
        realOut = System.out;
        // Each byte goes to both the real stdout and serverLog. synchronized keeps bytes written
        // from several threads in the same order in both, and autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                realOut.write(b);
                serverLog.write(b);
            }
        }, true));
        // Marks first launch as done and privacy as agreed before any screen starts.
        sp("sp_isFirstIn", false);
        sp("sp_isAgreePrivacy", true);
        try {
            // util is static, so set(null, null) clears whatever an earlier test in the same JVM
            // left there.
            java.lang.reflect.Field util = com.ralvatro.tableoffice.jpush.AliasUitl.class.getDeclaredField("util");
            util.setAccessible(true);
            util.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void restoreStdout() {
        // Puts back the real stdout so later tests and the runner do not keep writing into this
        // test's buffer.
        System.setOut(realOut);
    }

    private String smsCodeFor(String account) {
        // The account is digits only, so it needs no quoting inside the pattern.
        Pattern p = Pattern.compile("SMS code for " + account + ": (\\d{6})");
        String[] code = new String[1];
        idleUntil(() -> {
            Matcher m = p.matcher(serverLog.toString());
            while (m.find()) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private LoginActivity loginScreen() {
        // setup runs the screen through create, start and resume, so its views and listeners
        // exist.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in from LoginActivity and opens the MainActivity it starts, after its profile loaded. */
    private MainActivity login(String account, String pwd, boolean remember) {
        LoginActivity login = loginScreen();
        type(login, R.id.inputUsername, account);
        type(login, R.id.inputPwd, pwd);
        ((android.widget.CheckBox) login.findViewById(R.id.checkPwd)).setChecked(remember);
        click(login, R.id.btnLogin);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = launch(main);
        // An empty name means the profile reply has not been handled yet.
        idleUntil(() -> !activity.tvName.getText().toString().isEmpty());
        return activity;
    }

    private SPUtils sp() {
        return SPUtils.getInstance(app());
    }

    /** Opens the drawer as the user does (Home title bar icon) and taps one of its items. */
    private static void drawer(MainActivity main, int item) {
        click(main, R.id.leftIcon);
        ((android.view.ViewGroup) main.findViewById(R.id.drawerLayout)).getChildAt(1).findViewById(item).performClick();
        // Runs the main-looper tasks the click posted, such as the drawer action starting a
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast shown after the given count of toasts. */
    private static String toastAfter(int shown) {
        // Comparing counts means an earlier toast with the same text cannot satisfy the wait.
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "send code" and returns the code the server issued, once the app has its id. */
    private String requestSmsCode(Activity screen, String account) {
        click(screen, R.id.tvSendCode);
        String code = smsCodeFor(account);
        // The countdown label ending in 秒 shows the app has handled the send-code reply, not only
        // that the server printed a code.
        idleUntil(() -> text(screen, R.id.tvSendCode).endsWith("秒"));
        return code;
    }

    private static void confirm() {
        // Clicks confirm on the most recently created dialog, which is the one the last action
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // Robolectric does not pass results between activities by itself, so the finishing
        // screen's result code and intent are handed to the starter.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithRememberPasswordOpensMainAndRefillsBothFields() {
        login("13800000000", "123456", true);
        // A non-empty token shows the login reply was stored.
        assertFalse(((String) sp().get("sp_token", "")).isEmpty());
        // A fresh login screen must refill both fields from the remembered values.
        LoginActivity again = loginScreen();
        assertEquals("13800000000", text(again, R.id.inputUsername));
        assertEquals("123456", text(again, R.id.inputPwd));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginScreen();
        type(login, R.id.inputUsername, "13800000000");
        type(login, R.id.inputPwd, "654321");
        click(login, R.id.btnLogin);
        assertEquals("账号或密码错误", lastToast());
        // No screen may start on a refused login.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsCaughtByTheApp() {
        LoginActivity login = loginScreen();
        type(login, R.id.inputUsername, "13800000000");
        click(login, R.id.btnLogin);
        // Read right after the click, with no wait, because this check happens in the app before
        // any request.
        assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void automaticLoginReusesTheStoredAccountAndLogsInAgainOnCode3() {
        sp("sp_isRequestPermissioned", true);
        sp("sp_isCheckPwd", true);
        sp("sp_userId", "13800000000");
        sp("sp_pwd", "123456");
        // A token the server rejects, so the stored account and password must be used to log in
        // again.
        sp("sp_token", "a-token-the-server-no-longer-knows");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = launch(main);
        idleUntil(() -> "示例科技".equals(activity.tvName.getText().toString()));
        // The stored token changes once the automatic login succeeds again.
        assertNotEquals("a-token-the-server-no-longer-knows", sp().get("sp_token", ""));
    }

    @Test
    public void registerPersonalAccountThenLogsInAutomatically() {
        LoginActivity login = loginScreen();
        click(login, R.id.tvRegister);
        Intent started = nextStarted();
        RegisterActivity reg = launch(started);
        click(reg, R.id.rbPerson);
        type(reg, R.id.edName, "小王");
        type(reg, R.id.edPhone, "13700000000");
        type(reg, R.id.edPwd, "abcdef");
        type(reg, R.id.edSurePwd, "abcdef");
        type(reg, R.id.edCode, requestSmsCode(reg, "13700000000"));
        click(reg, R.id.btnRegister);
        // Registration is done when the screen finishes itself; its result then makes login start
        // MainActivity.
        idleUntil(reg::isFinishing);
        returnResult(reg, login, started);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new account becomes the stored user id.
        assertEquals("13700000000", sp().get("sp_userId", ""));
    }

    @Test
    public void forgottenPasswordSetsANewOneForTheStoredAccount() {
        sp("sp_userId", "13800000001");
        LoginActivity login = loginScreen();
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = launch(nextStarted());
        type(forget, R.id.edPhone, "13800000001");
        type(forget, R.id.inputCode, requestSmsCode(forget, "13800000001"));
        click(forget, R.id.btnNext);
        Intent next = nextStarted();
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        SetPwdActivity set = launch(next);
        type(set, R.id.inputNewPwd, "newpass1");
        type(set, R.id.inputSurePwd, "newpass1");
        click(set, R.id.btnLogin);
        idleUntil(set::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the reset reached the server.
        login("13800000001", "newpass1", false);
    }

    @Test
    public void changePasswordFromTheDrawerSendsTheUserBackToLogin() {
        MainActivity main = login("13800000000", "123456", true);
        drawer(main, R.id.tvModifyPwd);
        Intent started = nextStarted();
        ModifyActivity modify = launch(started);
        type(modify, R.id.inputOldPwd, "123456");
        type(modify, R.id.inputNewPwd, "654321");
        type(modify, R.id.inputSurePwd, "654321");
        click(modify, R.id.btnLogin);
        idleUntil(modify::isFinishing);
        // After a password change the remember flag is off.
        assertFalse((boolean) sp().get("sp_isCheckPwd", true));
        returnResult(modify, main, started);
        // MainActivity answers the modify screen's result by starting the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("13800000000", "654321", false);
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheApp() {
        MainActivity main = login("13800000000", "123456", false);
        drawer(main, R.id.tvModifyPwd);
        ModifyActivity modify = launch(nextStarted());
        type(modify, R.id.inputOldPwd, "111111");
        type(modify, R.id.inputNewPwd, "654321");
        type(modify, R.id.inputSurePwd, "654321");
        click(modify, R.id.btnLogin);
        assertEquals("旧密码填写错误", ShadowToast.getTextOfLatestToast());
        // The refused change leaves the screen open.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void mainLoadsTheProfileAndRoleOfACompanyAdmin() {
        MainActivity main = login("13800000000", "123456", false);
        // Account 13800000000 is a company admin with role 1; the personal account below has role
        // 0.
        assertEquals(1, sp().get("Sp_UserRole", -1));
        assertEquals("示例科技", main.tvName.getText().toString());
        assertEquals("超级管理员：管理员", main.tvId.getText().toString());
        assertEquals(View.VISIBLE, main.tvUserManage.getVisibility());
        assertEquals("示例科技有限公司", sp().get("sp_companyName", ""));
    }

    @Test
    public void cancelAccountFromTheDrawerRemovesItAndReturnsToLogin() {
        MainActivity main = login("13900000000", "123456", true);
        assertEquals(0, sp().get("Sp_UserRole", -1));
        drawer(main, R.id.tvLogout);
        confirm();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // Default "x" tells a cleared empty id apart from a missing key.
        assertEquals("", sp().get("sp_userId", "x"));
        LoginActivity login = loginScreen();
        type(login, R.id.inputUsername, "13900000000");
        type(login, R.id.inputPwd, "123456");
        // Counted before the click so toastAfter waits for this login's toast, not the one from
        // the cancellation.
        int shown = ShadowToast.shownToastCount();
        click(login, R.id.btnLogin);
        assertEquals("账号或密码错误", toastAfter(shown));
    }

    @Test
    public void pushAliasIsTheLoggedInAccount() {
        login("13800000000", "123456", false);
        // Moves the main looper clock on by 1.1 s so tasks posted with a delay up to that have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("13800000000", pushPrefs().getString("alias", null));
    }

    @Test
    public void signOutFinishesTheAppAndStopsPushThenTheNextUserGetsTheAlias() {
        MainActivity main = login("13800000000", "123456", true);
        drawer(main, R.id.tvSignOut);
        confirm();
        // Signing out finishes MainActivity and leaves the stopped flag set in the push
        // preferences.
        assertTrue(main.isFinishing());
        assertFalse((boolean) sp().get("sp_isCheckPwd", true));
        assertTrue(pushPrefs().getBoolean("stopped", false));
        // Same process, another user: push resumes under the new account.
        login("13900000000", "123456", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The next login clears the stopped flag and sets the new alias.
        assertFalse(pushPrefs().getBoolean("stopped", true));
        assertEquals("13900000000", pushPrefs().getString("alias", null));
    }

    private android.content.SharedPreferences pushPrefs() {
        // The preferences file where the push layer records the alias and the stopped flag.
        return app().getSharedPreferences("jpush_stand_in", android.content.Context.MODE_PRIVATE);
    }
}
