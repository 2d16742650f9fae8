/*
 * Covers the mine tab, settings, account and close-account screens, starting from a MainActivity
 * that loginThroughApp builds and logs in through the mine tab as a user would. Screen starts are
 * read from the application's started-activity queue: selectTab and tap first drain older entries,
 * act, idle the looper, then pop what that action started. Rows are found by their visible text
 * and clicked through their nearest clickable ancestor, not by ids. Each test clears the shared
 * session's token first, and closeHome tears down the home screen afterwards.
 */
package com.selvavio.chaozhi.module.setting;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.draroro.net.TokenSingle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.Screens;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.app.Const;
import com.selvavio.chaozhi.binding.ActivityLoginBinding;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.datalibrary.MyDataLibraryActivity;
import com.selvavio.chaozhi.module.home.MainActivity;
import com.selvavio.chaozhi.module.home.UserFragment;
import com.selvavio.chaozhi.module.login.ForgotPasswordActivity;
import com.selvavio.chaozhi.module.login.LoginActivity;
import com.selvavio.chaozhi.module.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.android.api.JPushInterface;
import stub.backend.Backend;

/**
 * The mine tab, the settings and account screens and closing the account, from the home screen
 * after a login through the app, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAndSettingsTest {
    private static final String DEMO_PHONE = "13800000001";
    private static final String DEMO_PASSWORD = "demo1234";
    /**
     * Seed for the close-account test's fresh phone, taken from the clock so repeated runs don't
     * reuse a closed account.
     */
    private static int nextPhone = (int) (System.nanoTime() % 1000000);

    /**
     * Set by loginThroughApp; stays null in tests that never log in, which closeHome checks.
     */
    private ActivityController<MainActivity> home;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // the session object outlives a test; each test starts without a login
        SessionStore.Companion.getInstance().clearToken();
    }

    @After
    public void closeHome() {
        if (home != null) {
            // Runs the lifecycle down in order so the home screen doesn't outlive its test.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void mineTabShowsThePhoneAndOpensItsRows() {
        MainActivity main = loginThroughApp(DEMO_PHONE, DEMO_PASSWORD);
        UserFragment mine = mineTab(main);
        assertEquals(DEMO_PHONE, mine.getBinding().phone.getText().toString());
        // tap returns the intent the click started, and started turns it into the class name.
        assertEquals(SettingActivity.class.getName(), started(tap(mine.getView(), R.string.my_setting)));
        assertEquals(MyDataLibraryActivity.class.getName(),
                started(tap(mine.getView(), R.string.my_download)));
        assertWebPage(tap(mine.getView(), R.string.setting_about), Const.ROUTER_ABOUT);
        tap(mine.getView(), R.string.my_courses);
        // The courses row switches tabs instead of starting a screen; index 1 is that tab's
        // fragment.
        assertTrue(main.getFragments().get(1).isVisible());
    }

    @Test
    public void settingsRowsOpenTheirPagesAndTheWifiSwitchKeepsItsState() {
        SettingActivity settings = openSettings(loginThroughApp(DEMO_PHONE, DEMO_PASSWORD));
        // The version row shows "V" followed by the package's versionName.
        assertEquals("V" + versionName(settings), text(settings, R.id.setting_version));
        assertWebPage(tap(settings, R.string.setting_about), Const.ROUTER_ABOUT);
        // The protocol URLs come from the config, which loads asynchronously.
        waitFor(() -> SessionStore.Companion.getInstance().getConfig() != null);
        ConfigBean.AgreementBean agreement = SessionStore.Companion.getInstance().getConfig().getAgreement();
        assertWebPage(tap(settings, R.string.setting_protocol), agreement.getUser_privacy());
        assertWebPage(tap(settings, R.string.setting_protocol_user), agreement.getUser_service());
        // Modify password opens the forgot-password screen with its own title, from settings and
        // from account alike.
        assertModifyPassword(tap(settings, R.string.setting_modify_password));
        AccountActivity account = open(AccountActivity.class, tap(settings, R.string.setting_account));
        assertModifyPassword(tap(account, R.string.setting_modify_password));
        assertEquals(ResetAccountActivity.class.getName(), started(tap(account, R.string.setting_reset_account)));

        CompoundButton wifi = settings.findViewById(R.id.setting_wifi);
        assertFalse(wifi.isChecked());
        wifi.performClick();
        // The switch is stored as "1" or "0", and a freshly built settings screen must read it
        // back checked.
        assertEquals("1", SessionStore.Companion.getInstance().getWifi());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton wifiAgain = again.findViewById(R.id.setting_wifi);
        assertTrue(wifiAgain.isChecked());
        wifiAgain.performClick();
        assertEquals("0", SessionStore.Companion.getInstance().getWifi());
    }

    @Test
    public void logoutDropsAliasAndTokenAndTheTabsAskForLoginAgain() {
        MainActivity main = loginThroughApp(DEMO_PHONE, DEMO_PASSWORD);
        assertEquals(DEMO_PHONE, JPushInterface.getAlias(main));
        SettingActivity settings = openSettings(main);
        // Logout starts the login screen, finishes settings and drops the alias.
        assertEquals(LoginActivity.class.getName(), started(tap(settings, R.string.logout)));
        assertTrue(settings.isFinishing());
        assertNull(JPushInterface.getAlias(main));
        assertFalse(SessionStore.Companion.getInstance().isLogin());
        // With no login, both the learn and mine tabs start the login screen.
        assertEquals(LoginActivity.class.getName(), started(selectTab(main, R.id.navigation_learn)));
        assertEquals(LoginActivity.class.getName(), started(selectTab(main, R.id.navigation_user)));
    }

    @Test
    public void closingTheAccountTakesTheSmsCodeAndEndsTheLogin() {
        // Same scheme as the login tests' newPhone: "139" plus eight zero-padded digits.
        String phone = "139" + String.format("%08d", nextPhone++);
        createAccount(phone, "pass-1234");
        SettingActivity settings = openSettings(loginThroughApp(phone, "pass-1234"));
        AccountActivity account = open(AccountActivity.class, tap(settings, R.string.setting_account));
        ResetAccountActivity reset = open(ResetAccountActivity.class, tap(account, R.string.setting_reset_account));
        // The title embeds the app_name string.
        assertEquals("申请注销" + reset.getString(R.string.app_name) + "账号", text(reset, R.id.titleName));
        View dialog = confirmClosing(reset);
        // The dialog masks the middle four digits: 13900004217 shows 139****4217.
        assertNotNull(find(dialog, phone.substring(0, 3) + "****" + phone.substring(7)));

        TextView getCode = find(dialog, reset.getString(R.string.getSmsCode));
        tap(dialog, R.string.getSmsCode);
        waitFor(() -> !getCode.isEnabled());
        // Either 60 or 59 depending on whether one tick already passed.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        // 61 seconds outlasts the countdown, so the button returns to its label and is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(reset.getString(R.string.getSmsCode), getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        String code = Backend.lastSmsCode(phone);
        // A code certain to differ from the issued one, as in the login tests.
        typeCode(dialog, code.equals("0000") ? "1111" : "0000");
        tap(dialog, R.string.delete_account_confirm);
        waitFor(() -> "验证码错误或已过期".equals(toastText()));
        // A refused code leaves the session logged in.
        assertTrue(SessionStore.Companion.getInstance().isLogin());

        // The dialog stays open after the refusal, so the same views take the right code.
        typeCode(dialog, code);
        find(dialog, reset.getString(R.string.delete_account_confirm)).performClick();
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.close_user_success), toastText());
        assertFalse(SessionStore.Companion.getInstance().isLogin());
        assertNull(JPushInterface.getAlias(reset));
        // Closing the account starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, phone, "pass-1234");
        // A closed account is refused at login with the server's message.
        waitFor(() -> "该账号已注销".equals(toastText()));
        assertFalse(SessionStore.Companion.getInstance().isLogin());
    }

    @Test
    public void closingAnAccountWithNothingSavedShowsNoPhone() {
        // this test's preferences are new: no account was saved
        ResetAccountActivity reset = Robolectric.buildActivity(ResetAccountActivity.class).setup().get();
        confirmClosing(reset);
        // With no saved account the title text is empty instead of a masked phone.
        assertEquals("", reset.getViewModel().getTitleText().get());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the home screen and logs in the way the app asks for it: from the mine tab. */
    private MainActivity loginThroughApp(String phone, String password) {
        // Kept in the field so closeHome tears it down.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Intent intent = selectTab(main, R.id.navigation_user);
        // Without a login the mine tab starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(intent));
        LoginActivity login = Screens.open(home, LoginActivity.class, intent).get();
        submitLogin(login, phone, password);
        // The login screen finishes only after a successful answer.
        waitFor(login::isFinishing);
        assertTrue(SessionStore.Companion.getInstance().isLogin());
        // The screen the login started is handed to Screens.back together with home.
        Screens.back(home, shadowOf(login).getNextStartedActivity());
        return main;
    }

    private static void submitLogin(LoginActivity login, String phone, String password) {
        ActivityLoginBinding b = login.getBinding();
        b.phoneEdit.setText(phone);
        b.passwordEdit.setText(password);
        // A click toggles the box, so it is clicked only when unticked.
        if (!b.agreementCheck.isChecked()) {
            b.agreementCheck.performClick();
        }
        b.loginButton.performClick();
    }

    private static UserFragment mineTab(MainActivity main) {
        selectTab(main, R.id.navigation_user);
        // Index 3 of the home's fragments is the mine tab.
        UserFragment mine = (UserFragment) main.getFragments().get(3);
        assertTrue(mine.isVisible());
        return mine;
    }

    private static SettingActivity openSettings(MainActivity main) {
        return open(SettingActivity.class, tap(mineTab(main).getView(), R.string.my_setting));
    }

    /** Taps the tab; returns the screen it started, if any. */
    private static Intent selectTab(MainActivity main, int item) {
        // Drained first so the intent popped afterwards comes from this selection.
        drainStarted();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Idles so the tab's listener runs and any start is recorded.
        ui();
        return nextStarted();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), started(intent));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String started(Intent intent) {
        // A missing start fails with this message instead of a NullPointerException.
        assertNotNull("nothing started", intent);
        return intent.getComponent().getClassName();
    }

    private static void assertWebPage(Intent intent, String url) {
        assertEquals(WebActivity.class.getName(), started(intent));
        // Guards against a null URL passing by matching a null extra.
        assertNotNull(url);
        assertEquals(url, intent.getStringExtra(WebActivity.Companion.getUrlKey()));
    }

    private static void assertModifyPassword(Intent intent) {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, intent);
        assertEquals(screen.getString(R.string.setting_modify_password), screen.getBinding().titleView.getText().toString());
    }

    /** Delete, then yes in the confirmation: the close-account dialog's view. */
    private static View confirmClosing(ResetAccountActivity reset) {
        // Delete shows a confirmation AlertDialog; its positive button opens the close-account
        // dialog, which then becomes the latest dialog.
        reset.findViewById(R.id.delete).performClick();
        ui();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ui();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The decor view lets find and first search the dialog's tree.
        return dialog.getWindow().getDecorView();
    }

    private static void typeCode(View dialog, String code) {
        // The first EditText in the dialog is the code input.
        EditText edit = first(dialog, EditText.class);
        edit.setText(code);
        ui();
    }

    /** Clicks the view showing the text (or its clickable parent); returns what it started. */
    private static Intent tap(Activity screen, int text) {
        return tap(screen.getWindow().getDecorView(), text);
    }

    private static Intent tap(View root, int text) {
        View view = find(root, root.getContext().getString(text));
        assertNotNull("no view shows " + root.getContext().getString(text), view);
        // Walks up from the label to the nearest ancestor with a click listener, since row labels
        // themselves often have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // Drains older starts so the returned intent belongs to this click.
        drainStarted();
        view.performClick();
        ui();
        return nextStarted();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void drainStarted() {
        // Each call pops one record; the loop ends once the queue is empty.
        while (nextStarted() != null) {
            // older starts (e.g. home after the login) are not what the next tap opens
        }
    }

    private static String versionName(Activity screen) {
        try {
            // versionName of the app's own package, as the version row shows it.
            return screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text the latest toast shows (the app's toasts have their own layout). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message TextView inside the toast's view; null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static TextView find(View view, String text) {
        // Only shown views match, so hidden views with the same text are skipped; the search is
        // depth-first and returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <V extends View> V first(View view, Class<V> type) {
        // Depth-first; returns the first view of the type, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers the phone through the app's repository. */
    private static void createAccount(String phone, String password) {
        ApiRepository api = ApiRepository.Companion.getInstance();
        await(api.sendRegisterCode(phone, "", "", "", ""));
        // The code exists only after sendRegisterCode succeeded, so the order matters.
        await(api.register(phone, Backend.lastSmsCode(phone), password, ""));
    }

    private static void await(TokenSingle<?> request) {
        AtomicBoolean done = new AtomicBoolean();
        request.onSuccess(result -> done.set(true));
        request.onError(e -> {
            // An error throws from the callback with the server's message; only success sets done.
            throw new AssertionError(e.getMessage());
        });
        request.subscribe();
        waitFor(done::get);
    }

    private static void ui() {
        // Idles 50 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

}
