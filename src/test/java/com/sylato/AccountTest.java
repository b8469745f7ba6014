/*
 * Runs the app's account flows against an AccountServer started in the test process, reached
 * because http.proxyHost and http.proxyPort point at it. Network answers come back on other
 * threads, so helpers alternate idling the main looper with short real sleeps until a condition
 * holds. Shared static state is reset around every test: the log-in fields of
 * RetrofitRxJavaNetWorkUtils, UbiaApplication flags and stored credentials. A fresh mobile number
 * per test keeps users apart on the one server, and tests that reach System.exit trap it first and
 * always remove the trap.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sap.SAPHD.R;
import com.sylato.base.Constants;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLoginInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaRegisterInterface;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One server serves every test of the class; only the token-renewal test replaces it,
     * restarting on the same port.
     */
    static AccountServer server;
    /**
     * Never reset, so every number handed out stays unique for the whole run.
     */
    private static final AtomicInteger nextMobile = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer();
        // Started with port 0; the port in use is read back through getPort for the proxy setting.
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reachServer() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Each test starts without a code, token or userid left over from an earlier test in the
        // same JVM.
        dropLogIn();
    }

    @After
    public void resetAppState() {
        // useWithoutAccountOpensTheMainScreenWithoutHttpLogin leaves isHttpLogin false, so it is
        // restored to true here for later tests.
        UbiaApplication.isHttpLogin = true;
        dropLogIn();
        // Clearing both stored credential entries keeps remembered accounts and auto log-in from
        // carrying into the next test.
        PreferenceUtil.getInstance().putString(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD, "");
        PreferenceUtil.getInstance().putString(Constants.LOGIN_USER_ACCOUNT_AND_PWD, "");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Forgets the app code, token and user id, as a new process of the app starts without them. */
    private static void dropLogIn() {
        RetrofitRxJavaNetWorkUtils.code = null;
        RetrofitRxJavaNetWorkUtils.mLoginToken = null;
        RetrofitRxJavaNetWorkUtils.userid = null;
    }

    private static String newMobile() {
        // For example, the first call gives 138 followed by 00000001, that is 13800000001.
        return "138" + String.format("%08d", nextMobile.incrementAndGet());
    }

    /** Runs the main looper until done holds or 5 s pass. */
    private static void waitFor(BooleanSupplier done) {
        // The bound is in real time because answers come on real threads; each round runs queued
        // main-looper tasks, then sleeps 5 ms. It does not fail on timeout, so callers assert
        // afterwards.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle delivers work posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Asserting after the wait makes a timeout fail with both the expected and the actual
        // toast text.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String string(int id) {
        return UbiaApplication.getInstance().getString(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the next started screen, so nextScreen sees each started intent only once; null
        // means none was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Registers the user at the server through RetrofitRxJavaNetWorkUtils, as the register screen does. */
    static void register(String mobile, String pwd) {
        RetrofitRxJavaNetWorkUtils net = RetrofitRxJavaNetWorkUtils.getInstance();
        AtomicReference<Boolean> result = new AtomicReference<>();
        net.setRetrofitRxjavaGetCodeInterface(new RetrofitRxjavaGetCodeInterface() {
            @Override
            public void getCodeCallback(boolean success) {
                // The SMS is requested only after the app code has come back, since getVfCode runs
                // inside the getCode callback.
                net.getVfCode(mobile);
            }
        });
        net.setRetrofitRxjavaRegisterInterface(new RetrofitRxjavaRegisterInterface() {
            @Override
            public void registeredCalback(boolean success) {
                result.set(success);
            }
        });
        net.getCode();
        // The server keeps the code it sent, and it is read there instead of from an SMS.
        waitFor(() -> server.verificationCode(mobile) != null);
        net.registered(mobile, "nick" + mobile, mobile + "@mail.test", pwd, server.verificationCode(mobile));
        waitFor(() -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        // Listeners are removed and the code dropped, so the flow that follows must obtain its own
        // app code.
        net.setRetrofitRxjavaGetCodeInterface(null);
        net.setRetrofitRxjavaRegisterInterface(null);
        RetrofitRxJavaNetWorkUtils.code = null;
    }

    /** Logs in through RetrofitRxJavaNetWorkUtils, as the log-in screen does, leaving code, userid and token set. */
    static void logInAtServer(String mobile, String pwd) {
        RetrofitRxJavaNetWorkUtils net = RetrofitRxJavaNetWorkUtils.getInstance();
        AtomicReference<Boolean> result = new AtomicReference<>();
        net.setRetrofitRxjavaGetCodeInterface(new RetrofitRxjavaGetCodeInterface() {
            @Override
            public void getCodeCallback(boolean success) {
                // As in register, the log-in is sent from the getCode callback, once the app code
                // is known.
                net.login(mobile, pwd);
            }
        });
        net.setRetrofitRxjavaLoginInterface(new RetrofitRxjavaLoginInterface() {
            @Override
            public void loginCalback(boolean success) {
                result.set(success);
            }
        });
        net.getCode();
        waitFor(() -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        // Only the listeners are removed; code, userid and token stay set, so MainActivity can
        // start already logged in.
        net.setRetrofitRxjavaGetCodeInterface(null);
        net.setRetrofitRxjavaLoginInterface(null);
    }

    /** A new user registered with password secret1, in the flavour whose splash logs in by itself. */
    private static String registeredMobile() {
        // versionNameSub is static and not reset after a test, so it stays 56 until another test
        // sets its own value.
        UbiaApplication.versionNameSub = "56";
        String mobile = newMobile();
        register(mobile, "secret1");
        return mobile;
    }

    private static void storeForAutoLogin(String mobile, String pwd, String flag) {
        String key = Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD;
        // The entry joins mobile, password and flag with the preference key itself as separator,
        // for example 13800000001 + key + secret1 + key + TRUE. With TRUE the splash logs in by
        // itself; with FALSE it sends nothing.
        PreferenceUtil.getInstance().putString(key, mobile + key + pwd + key + flag);
    }

    /** Starts the app from the launcher and returns the screen the splash opens. */
    private static Intent splashNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second of looper time runs first, then a real-time wait lets the splash start its next
        // screen, which may depend on network answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String splashRoute() {
        Intent next = splashNext();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static List<String> startedScreens(Activity activity) {
        List<String> names = new ArrayList<>();
        Intent next;
        // Drains every started intent and skips those without a component, so only explicitly
        // named screens are listed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    /**
     * The app ends its process with System.exit on log-out and when its log-in has expired; until
     * System.setSecurityManager(null) each such call is counted and refused instead.
     */
    @SuppressWarnings("removal")
    private static AtomicInteger trapExit() {
        AtomicInteger exits = new AtomicInteger();
        // Only checkExit acts; the empty checkPermission overrides let every other check pass,
        // including setSecurityManager(null) in the finally blocks.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits.incrementAndGet();
                // Throwing keeps the JVM alive, and the exception unwinds whatever code asked to
                // exit.
                throw new SecurityException("exit " + status);
            }
        });
        return exits;
    }

    /** Runs the main looper until the app has asked n times to end its process, or 20 s pass. */
    private static void waitForExits(AtomicInteger exits, int n) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (exits.get() < n && System.nanoTime() < end) {
            try {
                // A refused exit inside a main-looper task throws out of idle; it is swallowed so
                // the loop keeps counting, for at most 20 s of real time.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException refusedExit) {
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Fills both fields and taps log in without waiting; callers wait for whatever outcome they
     * expect.
     */
    static SmartLockLoginActivity logIn(String mobile, String pwd) {
        SmartLockLoginActivity login = Robolectric.buildActivity(SmartLockLoginActivity.class).setup().get();
        type(login, R.id.login_account_edit, mobile);
        type(login, R.id.pwd_edit, pwd);
        login.findViewById(R.id.login_tv).performClick();
        return login;
    }

    @Test
    public void newUserRegistersWithTheSmsCode() {
        String mobile = newMobile();
        SmartLockRegisteredActivity screen = Robolectric.buildActivity(SmartLockRegisteredActivity.class).setup().get();
        type(screen, R.id.mobile_edit, mobile);
        // send_code_tv requests the app code and then the SMS, and the code is read back from the
        // server.
        screen.findViewById(R.id.send_code_tv).performClick();
        waitFor(() -> server.verificationCode(mobile) != null);
        String vfCode = server.verificationCode(mobile);
        assertNotNull("SMS code sent", vfCode);

        type(screen, R.id.nickname_edit, "Anna");
        type(screen, R.id.email_edit, "anna@mail.test");
        type(screen, R.id.pwd_edit, "secret1");
        type(screen, R.id.yzm_edit, vfCode);
        screen.findViewById(R.id.registered_tv).performClick();
        waitForToast(string(R.string.ZhuCeChengGong));
        assertTrue(screen.isFinishing());
        // The server drops a code once it has been used to register.
        assertNull("code used up", server.verificationCode(mobile));
    }

    @Test
    public void registeredUserLogsInAndTheMainScreenOpens() {
        String mobile = newMobile();
        register(mobile, "secret1");
        SmartLockLoginActivity login = logIn(mobile, "secret1");
        // The log-in screen finishes itself on success, and MainActivity is the screen it started.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals(string(R.string.DengLuChengGong), ShadowToast.getTextOfLatestToast());
        assertFalse(RetrofitRxJavaNetWorkUtils.mLoginToken.isEmpty());
    }

    @Test
    public void nextLogInScreenFillsInTheRememberedPasswordOnly() {
        String mobile = newMobile();
        register(mobile, "secret1");
        SmartLockLoginActivity login = Robolectric.buildActivity(SmartLockLoginActivity.class).setup().get();
        type(login, R.id.login_account_edit, mobile);
        type(login, R.id.pwd_edit, "secret1");
        // remember_ll toggles keeping the password; this tap turns it on.
        login.findViewById(R.id.remember_ll).performClick();
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        SmartLockLoginActivity next = Robolectric.buildActivity(SmartLockLoginActivity.class).setup().get();
        assertEquals(mobile, text(next, R.id.login_account_edit));
        assertEquals("secret1", text(next, R.id.pwd_edit));
        // The new screen opens with remembering on, so this tap turns it off and the stored entry
        // loses the password.
        next.findViewById(R.id.remember_ll).performClick();
        next.findViewById(R.id.login_tv).performClick();
        waitFor(next::isFinishing);
        assertFalse("password forgotten", PreferenceUtil.getInstance().getString(Constants.LOGIN_USER_ACCOUNT_AND_PWD).contains("secret1"));

        // A different user who logs in without touching remember_ll finds the account filled in
        // next time, but not the password.
        String other = newMobile();
        register(other, "secret2");
        login = logIn(other, "secret2");
        waitFor(login::isFinishing);
        next = Robolectric.buildActivity(SmartLockLoginActivity.class).setup().get();
        assertEquals(other, text(next, R.id.login_account_edit));
        assertEquals("", text(next, R.id.pwd_edit));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        String mobile = newMobile();
        register(mobile, "secret1");
        SmartLockLoginActivity login = logIn(mobile, "secret2");
        // The server's rejection reaches the user as the MiMaCuoWu toast; the screen stays open
        // and starts nothing.
        waitForToast(string(R.string.MiMaCuoWu));
        assertFalse(login.isFinishing());
        assertNull(nextScreen(login));
    }

    @Test
    public void emptyFieldShowsItsToastAndSendsNothing() {
        SmartLockLoginActivity login = logIn("", "secret1");
        // The toast is shown right on the click, before any looper idle.
        assertEquals(string(R.string.QingShuRuShouJiHao), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account_edit, newMobile());
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(string(R.string.QingShuRuMiMa), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The code is still null after idling, which shows no request for the app code went out.
        assertNull(RetrofitRxJavaNetWorkUtils.code);
        assertNull(nextScreen(login));
    }

    @Test
    public void passwordResetWithTheSmsCodeLetsTheNewPasswordLogIn() {
        String mobile = newMobile();
        register(mobile, "secret1");
        SmartLockNewPasswordActivity screen = Robolectric.buildActivity(SmartLockNewPasswordActivity.class).setup().get();
        type(screen, R.id.login_account_edit, mobile);
        screen.findViewById(R.id.send_code_tv).performClick();
        waitFor(() -> server.verificationCode(mobile) != null);
        // The reset screen uses the same SMS code path, with the code read from the server as in
        // registration.
        type(screen, R.id.yzm_edit, server.verificationCode(mobile));
        type(screen, R.id.new_pwd_edit, "secret2");
        screen.findViewById(R.id.registered_tv).performClick();
        waitForToast(string(R.string.XiuGaiChengGong));
        assertTrue(screen.isFinishing());

        // After the reset, secret2 logs in and reaches MainActivity.
        SmartLockLoginActivity login = logIn(mobile, "secret2");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void useWithoutAccountOpensTheMainScreenWithoutHttpLogin() {
        // versionNameSub is set to 10 before the screen is built; direct_coming_tv then turns HTTP
        // log-in off and opens MainActivity directly.
        UbiaApplication.versionNameSub = "10";
        SmartLockLoginActivity login = Robolectric.buildActivity(SmartLockLoginActivity.class).setup().get();
        login.findViewById(R.id.direct_coming_tv).performClick();
        assertFalse(UbiaApplication.isHttpLogin);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void splashLogsInByItselfWithStoredCredentials() {
        storeForAutoLogin(registeredMobile(), "secret1", "TRUE");
        // The splash logs in by itself and opens MainActivity with the success toast.
        assertEquals(MainActivity.class.getName(), splashRoute());
        assertEquals(string(R.string.DengLuChengGong), ShadowToast.getTextOfLatestToast());
        assertNotNull(RetrofitRxJavaNetWorkUtils.mLoginToken);
    }

    @Test
    public void splashOpensTheLoginScreenWhenTheStoredLogInFailsOrIsNotRemembered() {
        String mobile = registeredMobile();
        // A stored password that no longer matches sends the splash to the log-in screen with no
        // token set.
        storeForAutoLogin(mobile, "changed", "TRUE");
        assertEquals(SmartLockLoginActivity.class.getName(), splashRoute());
        assertNull(RetrofitRxJavaNetWorkUtils.mLoginToken);

        // With the flag FALSE the splash goes to the log-in screen without asking the server.
        storeForAutoLogin(mobile, "secret1", "FALSE");
        assertEquals(SmartLockLoginActivity.class.getName(), splashRoute());
        assertNull("no log-in sent", RetrofitRxJavaNetWorkUtils.mLoginToken);
    }

    @Test
    public void splashLogInAnsweredAfterTheFallbackLeavesTheLoginScreenOpen() throws Exception {
        storeForAutoLogin(registeredMobile(), "secret1", "TRUE");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app code comes at once; the log-in is answered only after the 5000 ms fallback.
        long end = System.nanoTime() + 5_000_000_000L;
        // Waits in real time until the app-code answer is queued on the main looper, so a task is
        // pending before the clock moves.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        // advanceBy moves the clock without running tasks, and the idle that follows runs
        // everything now due in time order. So the fallback to the log-in screen fires before the
        // log-in answer can arrive.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartLockLoginActivity.class.getName(), nextScreen(splash));
        waitFor(() -> RetrofitRxJavaNetWorkUtils.mLoginToken != null);
        // Once the token is set, 100 ms and an idle give the late answer time to be handled, and
        // it must not start MainActivity over the log-in screen.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no main screen over the login screen", nextScreen(splash));
    }

    @Test
    public void mainScreenRenewsTheTokenEveryFiftyMinutesAndLogsOutWhenTheServerForgotTheSession() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        logInAtServer(mobile, "secret1");
        String first = RetrofitRxJavaNetWorkUtils.mLoginToken;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty minutes of looper time triggers one renewal, and waitFor lets its answer arrive
        // and change the token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
        waitFor(() -> !first.equals(RetrofitRxJavaNetWorkUtils.mLoginToken));
        String second = RetrofitRxJavaNetWorkUtils.mLoginToken;
        assertNotEquals(first, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
        waitFor(() -> !second.equals(RetrofitRxJavaNetWorkUtils.mLoginToken));
        assertNotEquals(second, RetrofitRxJavaNetWorkUtils.mLoginToken);
        // Successful renewals never send the user to the log-in screen.
        assertFalse(startedScreens(main).contains(SmartLockLoginActivity.class.getName()));

        // The server restarts and forgets every app code and token.
        int port = server.getPort();
        server.stop();
        server = new AccountServer();
        // Restarting on the same port keeps the proxy properties valid, while the new server knows
        // no code or token, so the next renewal fails.
        server.start(port);
        // The failed renewal ends the process, so exits are trapped first and the trap is removed
        // in finally even if an assertion fails.
        AtomicInteger exits = trapExit();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
            waitForExits(exits, 1);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(string(R.string.DengLuGuoQi), ShadowToast.getTextOfLatestToast());
        assertTrue(startedScreens(main).contains(SmartLockLoginActivity.class.getName()));
        assertEquals("the app ends its process", 1, exits.get());
    }

    @Test
    public void mainScreenLogsInAgainWithStoredCredentials() {
        String mobile = newMobile();
        register(mobile, "secret1");
        storeForAutoLogin(mobile, "secret1", "TRUE");
        // With reStartLogin set and no token, MainActivity logs in from the stored entry and never
        // starts the log-in screen.
        Intent restart = new Intent(UbiaApplication.getInstance(), MainActivity.class).putExtra("reStartLogin", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        waitFor(() -> RetrofitRxJavaNetWorkUtils.mLoginToken != null);
        assertNotNull(RetrofitRxJavaNetWorkUtils.mLoginToken);
        assertNotNull(RetrofitRxJavaNetWorkUtils.userid);
        assertFalse(startedScreens(main).contains(SmartLockLoginActivity.class.getName()));
    }

    @Test
    public void mainScreenRestoredByAndroidLogsInAgain() {
        storeForAutoLogin(registeredMobile(), "secret1", "TRUE");
        Intent toMain = splashNext();
        Bundle saved = new Bundle();
        // The first MainActivity goes through pause, saveInstanceState and stop to produce the
        // Bundle Android would keep.
        Robolectric.buildActivity(MainActivity.class, toMain).setup().pause().saveInstanceState(saved).stop();

        // Android ends the process in the background and later restores the main screen in a new one.
        dropLogIn();
        // setup(saved) rebuilds the screen from that state after dropLogIn cleared the token, and
        // the screen must log in again from the stored entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup(saved).get();
        waitFor(() -> RetrofitRxJavaNetWorkUtils.mLoginToken != null);
        assertNotNull(RetrofitRxJavaNetWorkUtils.mLoginToken);
        assertNotNull(RetrofitRxJavaNetWorkUtils.userid);
        assertFalse(startedScreens(main).contains(SmartLockLoginActivity.class.getName()));
    }

    @Test
    public void logOutFromTheMenuOpensTheLogInScreenAndEndsTheProcess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        // The adapter count locates the last menu entry, which must be the log-out item.
        int logOut = menu.getAdapter().getCount() - 1;
        assertEquals(string(R.string.CaiDanTuiChu), menu.getAdapter().getItem(logOut));
        // Tapping it shows a confirmation dialog instead of logging out at once.
        menu.performItemClick(menu.getChildAt(logOut), logOut, logOut);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        AtomicInteger exits = trapExit();
        try {
            // Confirming starts the log-out, and the wait lasts until two exits are refused or 20
            // s pass.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForExits(exits, 2);
        } finally {
            System.setSecurityManager(null);
        }
        // Log-out opens LoginActivity, not SmartLockLoginActivity, and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
        assertEquals("log-out and its worker end the process", 2, exits.get());
    }
}
