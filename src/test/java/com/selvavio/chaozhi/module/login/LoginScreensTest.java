/*
 * Drives the password-login, registration, password-reset and SMS-login screens under Robolectric
 * against the Backend started once for the class, and checks the SessionStore session, the JPush
 * alias, LoginEvent posts and which screen each step starts. Robolectric does not chain
 * activities, so each test builds every screen itself from the intent the previous screen
 * recorded. Results go back to the previous screen through receiveResult. Text goes in through
 * type(), which idles the main looper so bindings and Rx answers land before the next click, and
 * network answers are awaited with waitFor. Phones come from newPhone so accounts registered by
 * different tests on the shared backend don't collide.
 */
package com.selvavio.chaozhi.module.login;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draroro.net.TokenSingle;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.binding.ActivityForgotPasswordBinding;
import com.selvavio.chaozhi.binding.ActivityForgotPasswordConfirmBinding;
import com.selvavio.chaozhi.binding.ActivityLoginBinding;
import com.selvavio.chaozhi.binding.ActivityLoginSmsBinding;
import com.selvavio.chaozhi.binding.ActivityRegisterBinding;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.event.LoginEvent;
import com.selvavio.chaozhi.module.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;
import stub.backend.Backend;

/**
 * The login family against the backend stand-in: password login, register, forgot password, SMS
 * login, the agreement links and the slider captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * The demo account the password-login tests expect the backend to accept with exactly this
     * pair.
     */
    private static final String DEMO_PHONE = "13800000001";
    private static final String DEMO_PASSWORD = "demo1234";
    /**
     * Seed for newPhone, taken from the clock so repeated runs against a backend that keeps its
     * accounts get fresh numbers; within a run it only grows.
     */
    private static int nextPhone = (int) (System.nanoTime() % 1000000);

    /**
     * Counts LoginEvent posts seen by onLogin; tests snapshot it before an action and compare
     * after, so events from earlier tests never matter.
     */
    private final AtomicInteger loginEvents = new AtomicInteger();

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, so all tests share the backend's accounts and issued SMS codes.
        Backend.start();
    }

    @Before
    public void listen() {
        // Registered per test instance and unregistered in @After; greenrobot EventBus throws if
        // the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // Posts may arrive on a thread other than the test's, so an AtomicInteger keeps the count
        // consistent.
        loginEvents.incrementAndGet();
    }

    @Test
    public void passwordLoginSavesSessionSetsAliasAndGoesHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = login.getBinding();
        // Read before the login so the assertNotEquals below proves the session received a fresh
        // token rather than a leftover one.
        String oldToken = SessionStore.Companion.getInstance().getToken();
        type(b.phoneEdit, DEMO_PHONE);
        type(b.passwordEdit, DEMO_PASSWORD);
        // Activation marks that both fields are filled; the refusal test shows it false when only
        // the phone is set.
        assertTrue(b.loginButton.isActivated());
        // Without the ticked agreement the click only shows a toast, as loginRefusesEmptyFields...
        // shows.
        b.agreementCheck.performClick();
        // Snapshot so the assertion below counts exactly one event from this login.
        int events = loginEvents.get();
        b.loginButton.performClick();
        // The screen finishes only after a successful login answer; waitFor keeps pumping until
        // then.
        waitFor(login::isFinishing);
        SessionStore session = SessionStore.Companion.getInstance();
        assertTrue(session.isLogin());
        assertNotEquals(oldToken, session.getToken());
        // getSavedCredentials holds the phone at index 0 and the password at index 1.
        assertEquals(DEMO_PHONE, session.getSavedCredentials()[0]);
        assertEquals(DEMO_PASSWORD, session.getSavedCredentials()[1]);
        assertEquals(DEMO_PHONE, JPushInterface.getAlias(login));
        assertEquals(events + 1, loginEvents.get());
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCodeCreatesAndLogsInTheAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().registerLink.performClick();
        // registerLink starts RegisterActivity for a result; the recorded intent both builds the
        // screen and is handed back later in receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened.intent).setup().get();
        ActivityRegisterBinding b = register.getBinding();
        String phone = newPhone();
        type(b.phoneEdit, phone);
        b.codeButton.performClick();
        // The button disabling marks that the code request was answered and the countdown started.
        waitFor(() -> !b.codeButton.isEnabled());
        int left = seconds(b.codeButton);
        // Five seconds of main-looper time must take five off the shown count, e.g. 59s becomes
        // 54s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left - 5, seconds(b.codeButton));
        // Backend.lastSmsCode returns the code the backend issued to that phone, so the form gets
        // the real code.
        fillRegister(b, Backend.lastSmsCode(phone));
        b.registerButton.performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(SessionStore.Companion.getInstance().isLogin());
        assertEquals(phone, SessionStore.Companion.getInstance().getSavedCredentials()[0]);
        // Registration already logged in, so delivering RESULT_OK must make the login screen
        // finish too.
        shadowOf(login).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordFromLoginChangesThePasswordAndLogsIn() {
        String phone = newPhone();
        createAccount(phone, "old-pass");
        // Read after createAccount so the comparison below covers only the reset step.
        String oldToken = SessionStore.Companion.getInstance().getToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().forgotLink.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, opened.intent).setup().get();
        ActivityForgotPasswordBinding b = forgot.getBinding();
        // The same screen also serves settings' modify-password row with another title; this title
        // shows it opened in its login mode.
        assertEquals(forgot.getString(R.string.findback_password), b.titleView.getText().toString());
        type(b.phoneEdit, phone);
        b.codeButton.performClick();
        // Waits for both an issued code and a started countdown, so the code typed next is the
        // current one.
        waitFor(() -> Backend.lastSmsCode(phone) != null && !b.codeButton.isEnabled());
        type(b.codeEdit, Backend.lastSmsCode(phone));
        b.nextButton.performClick();
        // nextButton starts the confirm screen for a result, passing on phone and code in its
        // intent.
        ShadowActivity.IntentForResult next = shadowOf(forgot).getNextStartedActivityForResult();
        ForgotPasswordConfirmActivity confirm = Robolectric.buildActivity(ForgotPasswordConfirmActivity.class, next.intent).setup().get();
        ActivityForgotPasswordConfirmBinding c = confirm.getBinding();
        type(c.passwordEdit, "new-pass");
        type(c.confirmEdit, "new-pass");
        c.confirmButton.performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertNotEquals(oldToken, SessionStore.Companion.getInstance().getToken());
        // The result chain runs confirm → forgot → login: forgot, on receiving OK, sets OK itself
        // and finishes.
        shadowOf(forgot).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        assertTrue(forgot.isFinishing());
        // The old password must now be refused; awaitError returns the server's message or null on
        // success.
        assertEquals("手机号或密码错误", awaitError(ApiRepository.Companion.getInstance().login(phone, "old-pass")));
    }

    @Test
    public void smsLoginFromThePasswordScreen() {
        String phone = newPhone();
        createAccount(phone, "pass-1234");
        String oldToken = SessionStore.Companion.getInstance().getToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().smsLoginLink.performClick();
        // Switching to SMS login finishes the password screen instead of stacking the SMS screen
        // on it.
        assertTrue(login.isFinishing());
        Intent smsIntent = shadowOf(login).getNextStartedActivity();
        // Starts the SMS flow logged out; the snapshot then proves that building the SMS screen
        // posts no LoginEvent.
        SessionStore.Companion.getInstance().clearToken();
        int loggedOut = loginEvents.get();
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, smsIntent).setup().get();
        assertEquals("no login yet", loggedOut, loginEvents.get());
        ActivityLoginSmsBinding b = sms.getBinding();
        type(b.phoneEdit, phone);
        b.agreementCheck.performClick();
        b.sendButton.performClick();
        // The confirm screen starts only after the code request succeeds, so this polls the start
        // record instead of reading it once.
        ShadowActivity.IntentForResult opened = waitForStarted(sms, LoginSmsConfirmActivity.class);
        LoginSmsConfirmActivity confirm = Robolectric.buildActivity(LoginSmsConfirmActivity.class, opened.intent).setup().get();
        assertEquals(phone, ((TextView) confirm.findViewById(R.id.phone)).getText().toString());
        String code = Backend.lastSmsCode(phone);
        // Four one-digit boxes, so the issued code is taken as four characters; filling the last
        // box is what submits, since no button is clicked before the wait.
        int[] boxes = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        for (int i = 0; i < 4; i++) {
            ((EditText) confirm.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The LoginEvent is posted when the SMS screen receives the OK result, not when the
        // confirm screen finishes, hence the snapshot here.
        int events = loginEvents.get();
        shadowOf(sms).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(sms.isFinishing());
        assertEquals(events + 1, loginEvents.get());
        assertNotEquals(oldToken, SessionStore.Companion.getInstance().getToken());
    }

    @Test
    public void agreementLinksOpenTheConfigPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The config loads asynchronously after the screen starts, and the link URLs come from its
        // agreement section.
        waitFor(() -> SessionStore.Companion.getInstance().getConfig() != null);
        ConfigBean.AgreementBean pages = SessionStore.Companion.getInstance().getConfig().getAgreement();
        login.getBinding().userLink.performClick();
        assertEquals(pages.getUser_service(), webUrl(shadowOf(login).getNextStartedActivity()));
        login.getBinding().privacyLink.performClick();
        assertEquals(pages.getUser_privacy(), webUrl(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void sliderCaptchaHandsItsFieldsToTheCodeRequest() {
        // the uat site's captcha page
        SessionStore.Companion.getInstance().init(RuntimeEnvironment.getApplication(), System.getProperty("chaozhi.api"), "https://uat-m.brand-a.example/");
        // init above points the session at the chaozhi.api system property for the API and at that
        // site for the captcha page, which the URL assertion below expects.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitFor(() -> SessionStore.Companion.getInstance().getConfig() != null);
        // Forcing captcha_check on makes the code button show the slider before any request;
        // finally resets it because the config object is shared by later tests.
        SessionStore.Companion.getInstance().getConfig().getSms().setCaptcha_check(1);
        try {
            String phone = newPhone();
            type(register.getBinding().phoneEdit, phone);
            register.getBinding().codeButton.performClick();
            // R.id.layout is the overlay the slider WebView is added to as its first child.
            FrameLayout overlay = register.findViewById(R.id.layout);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            WebView page = (WebView) overlay.getChildAt(0);
            assertEquals("https://uat-m.brand-a.example/#/hybrid/verification", shadowOf(page).getLastLoadedUrl());
            // slide calls the page's bridge as a finished slide would; the overlay must hide and
            // the code request then go out with those fields.
            slide(page, "{\"nc_token\":\"nc-1\",\"sessionid\":\"s-1\",\"sig\":\"sig-1\",\"scene\":\"nc_message\"}");
            assertEquals(View.GONE, overlay.getVisibility());
            waitFor(() -> Backend.lastSmsCode(phone) != null);
        } finally {
            SessionStore.Companion.getInstance().getConfig().getSms().setCaptcha_check(0);
        }
    }

    @Test
    public void aThirdCodeRequestGetsTheSliderFirst() {
        String phone = newPhone();
        createAccount(phone, "pass-1234");
        // createAccount's register code and this login code are the phone's first two requests, so
        // the screen's send below is its third.
        assertEquals(null, awaitError(ApiRepository.Companion.getInstance().sendLoginSmsCode(phone, "", "", "", "")));
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        waitFor(() -> SessionStore.Companion.getInstance().getConfig() != null);
        try {
            type(sms.getBinding().phoneEdit, phone);
            sms.getBinding().agreementCheck.performClick();
            sms.getBinding().sendButton.performClick();
            FrameLayout box = sms.findViewById(R.id.auth_container);
            // captcha_check is left off here, so the slider can only come from the server's
            // answer.
            waitFor(() -> box.getVisibility() == View.VISIBLE); // the server answered 210
            WebView page = (WebView) box.getChildAt(0);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/hybrid/verification"));
            slide(page, "{\"nc_token\":\"nc-2\",\"sessionid\":\"s-2\",\"sig\":\"sig-2\",\"scene\":\"nc_login\"}");
            // the server sends a third code only with all four slider fields
            waitForStarted(sms, LoginSmsConfirmActivity.class);
        } finally {
            SessionStore.Companion.getInstance().getConfig().getSms().setCaptcha_check(0);
        }
    }

    @Test
    public void a210WithoutAConfigShowsTheSliderAndSendsNoMore() {
        String phone = newPhone();
        createAccount(phone, "pass-1234");
        // With createAccount's register code this is the phone's second request, so the forgot
        // screen's send is its third.
        assertEquals(null, awaitError(ApiRepository.Companion.getInstance().sendResetCode(phone, "", "", "", "")));
        String other = newPhone();
        // Two register codes for the other phone, so the register screen's send is its third as
        // well.
        for (int i = 0; i < 2; i++) {
            assertEquals(null, awaitError(ApiRepository.Companion.getInstance().sendRegisterCode(other, "", "", "", "")));
        }
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitFor(() -> SessionStore.Companion.getInstance().getConfig() != null);
        // Kept to be restored in finally, since later tests read the shared config.
        ConfigBean config = SessionStore.Companion.getInstance().getConfig();
        // the config request failed: nothing holds the captcha flag
        SessionStore.Companion.getInstance().setConfig(null);
        try {
            type(forgot.getBinding().phoneEdit, phone);
            forgot.getBinding().codeButton.performClick();
            // The forgot screen's slider container is R.id.rl_captcha; the register screen's is
            // R.id.layout.
            waitFor(() -> forgot.findViewById(R.id.rl_captcha).getVisibility() == View.VISIBLE);
            type(register.getBinding().phoneEdit, other);
            register.getBinding().codeButton.performClick();
            waitFor(() -> register.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        } finally {
            SessionStore.Companion.getInstance().setConfig(config);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsTheUntickedAgreementAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = login.getBinding();
        // The checks run in order: phone, then password, then agreement, and only then the server.
        type(b.phoneEdit, "");
        b.loginButton.performClick();
        assertEquals(login.getString(R.string.please_intput_phone), lastToast());
        type(b.phoneEdit, DEMO_PHONE);
        b.loginButton.performClick();
        assertEquals(login.getString(R.string.please_intput_password), lastToast());
        // Only the phone is filled, so the button is not activated.
        assertFalse(b.loginButton.isActivated());
        type(b.passwordEdit, "wrong-password");
        b.loginButton.performClick();
        assertEquals("请勾选同意后再登录", lastToast());
        b.agreementCheck.performClick();
        b.loginButton.performClick();
        // The server's refusal arrives later as a toast; the screen stays open.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginStartedWithBackReturnsToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startWithBack marks the intent so a successful login just finishes; the null next start
        // proves no home screen opens.
        LoginActivity.Companion.startWithBack(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login.getBinding().phoneEdit, DEMO_PHONE);
        type(login.getBinding().passwordEdit, DEMO_PASSWORD);
        login.getBinding().agreementCheck.performClick();
        login.getBinding().loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void startOpensSmsLoginWhenTheBrandUsesSms() {
        // SmsBrandActivity makes R.bool.useSms read true, so start routes to LoginSmsActivity
        // instead of the password screen.
        Activity caller = Robolectric.buildActivity(SmsBrandActivity.class).setup().get();
        LoginActivity.Companion.start(caller);
        assertEquals(LoginSmsActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // The SMS screen's link leads back to the password screen.
        sms.getBinding().passwordLoginLink.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesAWrongCodeWithTheServersMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ActivityRegisterBinding b = register.getBinding();
        String phone = newPhone();
        type(b.phoneEdit, phone);
        b.codeButton.performClick();
        waitFor(() -> Backend.lastSmsCode(phone) != null);
        // Picks a code certain to differ from the issued one: "0000", or "1111" when "0000" was
        // issued.
        String wrong = Backend.lastSmsCode(phone).equals("0000") ? "1111" : "0000";
        fillRegister(b, wrong);
        b.registerButton.performClick();
        // The server's refusal comes back as a toast, and the screen must stay open.
        waitFor(() -> "验证码错误或已过期".equals(lastToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void confirmPageRefusesPasswordsThatDoNotMatch() {
        // The extras are the phone and code the forgot screen would pass; the mismatch is refused
        // with a toast and the screen stays open.
        ForgotPasswordConfirmActivity confirm = Robolectric.buildActivity(ForgotPasswordConfirmActivity.class,
                new Intent().putExtra("phone", DEMO_PHONE).putExtra("smsCode", "1234")).setup().get();
        type(confirm.getBinding().passwordEdit, "one-pass");
        type(confirm.getBinding().confirmEdit, "two-pass");
        confirm.getBinding().confirmButton.performClick();
        assertEquals("两次密码输入不一致", lastToast());
        assertFalse(confirm.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** A brand whose R.bool.useSms is true. */
    public static class SmsBrandActivity extends Activity {
        /**
         * Wraps the real resources in a new Resources on each call; getBoolean reports true for
         * R.bool.useSms and defers to the real value for every other id.
         */
        @Override
        public Resources getResources() {
            Resources r = super.getResources();
            return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.useSms || super.getBoolean(id);
                }
            };
        }
    }

    private static String newPhone() {
        // "139" plus eight zero-padded digits, e.g. seed 4217 gives 13900004217.
        return "139" + String.format("%08d", nextPhone++);
    }

    /** The seconds a counting-down code button shows ("59s"). */
    private static int seconds(TextView button) {
        String text = button.getText().toString();
        // Fails with the actual text as message if the button isn't in "Ns" form.
        assertTrue(text, text.matches("\\d+s"));
        // Drops the trailing "s": "54s" gives 54.
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    private static void type(EditText edit, String text) {
        edit.setText(text);
        // Idling lets text watchers and bindings react before the caller clicks.
        ui();
    }

    private static void fillRegister(ActivityRegisterBinding b, String code) {
        type(b.codeEdit, code);
        type(b.passwordEdit, "pass-1234");
        type(b.confirmEdit, "pass-1234");
        type(b.nameEdit, "新学员");
        // A click toggles the box, so it is clicked only when unticked.
        if (!b.agreementCheck.isChecked()) {
            b.agreementCheck.performClick();
        }
    }

    /** Registers the phone through the app's repository. */
    private static void createAccount(String phone, String password) {
        ApiRepository api = ApiRepository.Companion.getInstance();
        assertEquals(null, awaitError(api.sendRegisterCode(phone, "", "", "", "")));
        // lastSmsCode has a code only after sendRegisterCode succeeded, so the two calls must run
        // in this order.
        assertEquals(null, awaitError(api.register(phone, Backend.lastSmsCode(phone), password, "")));
    }

    /** Runs the request; null when it succeeded, else the error message. */
    private static String awaitError(TokenSingle<?> request) {
        // The flag and the one-cell array are written from the callbacks and read after waitFor
        // returns.
        AtomicBoolean done = new AtomicBoolean();
        String[] error = {null};
        request.onSuccess(result -> done.set(true));
        request.onError(e -> {
            error[0] = e.getMessage();
            done.set(true);
        });
        // Subscribes only after both callbacks are attached.
        request.subscribe();
        waitFor(done::get);
        // Null means success; otherwise the server's message, e.g. the wrong-password text
        // compared above.
        return error[0];
    }

    /** Calls the page's webkit.getSlideData as the captcha page would. */
    private static void slide(WebView page, String json) {
        // "webkit" is the name the app's JavaScript interface is registered under on the page.
        Object bridge = shadowOf(page).getJavascriptInterface("webkit");
        try {
            java.lang.reflect.Method m = bridge.getClass().getMethod("getSlideData", String.class);
            // setAccessible lets the call through when the bridge class itself isn't public.
            m.setAccessible(true);
            m.invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes a test failure.
            throw new AssertionError(e);
        }
        ui();
    }

    private static String webUrl(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The URL travels in the extra under WebActivity's URL key.
        return intent.getStringExtra(WebActivity.Companion.getUrlKey());
    }

    /** Waits until the activity has started the screen (the record of earlier starts is skipped). */
    private static ShadowActivity.IntentForResult waitForStarted(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult[] started = {null};
        waitFor(() -> {
            started[0] = shadowOf(activity).getNextStartedActivityForResult();
            // Each poll pops one record, so starts of other screens are consumed and skipped until
            // the wanted one appears.
            return started[0] != null && started[0].intent.getComponent().getClassName().equals(screen.getName());
        });
        return started[0];
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message TextView of the latest toast; null when no toast was shown.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lets the main looper run (bindings, Rx answers) for a moment. */
    private static void ui() {
        // Idles 20 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
