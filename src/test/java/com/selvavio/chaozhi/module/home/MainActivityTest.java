/*
 * Drives the home screen's bottom navigation with Robolectric. The tests cover which tabs show
 * directly and which start the login screen while signed out, and how a password or SMS login
 * rebuilds the tabs for the user. They also cover the one-time home pop-up and starting the home
 * screen on a chosen tab. Each test starts signed out with a subject already set, on a new home
 * screen whose fragments are read by index: 0 home, 1 learn, 2 wx, 3 user. Started activities come
 * off Robolectric's queue, which is drained before each tap so that what is read afterwards
 * belongs to that tap.
 */
package com.selvavio.chaozhi.module.home;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.Screens;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.login.LoginActivity;
import com.selvavio.chaozhi.module.login.LoginSmsActivity;
import com.selvavio.chaozhi.module.login.LoginSmsConfirmActivity;
import com.selvavio.chaozhi.module.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.Backend;

/**
 * The home screen: its four tabs, the two that need a login, and the tabs after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Compared against the started component's class name; equal to LoginActivity's fully
     * qualified name.
     */
    private static final String LOGIN = "com.selvavio.chaozhi.module.login.LoginActivity";

    /**
     * Kept so the login screens can be opened over this same home screen and returned from.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private BottomNavigationView tabs;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void openSignedOut() {
        // The session is shared across tests, so each test starts signed out.
        SessionStore.Companion.getInstance().clearToken();
        // a subject chosen before, so the home tab does not ask for one
        SessionStore.Companion.getInstance().setSubject(1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        tabs = home.findViewById(R.id.navigation);
    }


    /** Taps a tab and tells which screen it started, if any (earlier starts are dropped). */
    private String tap(int itemId) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The queue was drained just above, so whatever is read after this tap was started by it.
        tabs.setSelectedItemId(itemId);
        // Idling runs any start posted to the looper before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Null means the tab showed its own fragment without starting a screen.
        return started == null ? null : started.getComponent().getClassName();
    }

    private boolean shown(int index) {
        Fragment tab = home.getFragments().get(index);
        // A tab counts as shown only when its fragment is added and not hidden.
        return tab.isAdded() && !tab.isHidden();
    }

    @Test
    public void fourTabsAndTheLoginTabsNeedALogin() {
        // Four items: home, learn, wx and user.
        assertEquals(4, tabs.getMenu().size());
        assertTrue(shown(0));
        // The wx tab needs no login; it shows fragment 2 and hides the home fragment.
        assertEquals(null, tap(R.id.navigation_wx));
        assertTrue(shown(2));
        assertFalse(shown(0));
        tap(R.id.navigation_home);
        assertTrue(shown(0));
        // Learn and user start the login screen, and their fragments stay hidden.
        assertEquals(LOGIN, tap(R.id.navigation_learn));
        assertFalse(shown(1));
        assertEquals(LOGIN, tap(R.id.navigation_user));
        assertFalse(shown(3));
    }

    /** Back on the home screen after a login with phone: the tabs were built again for that user. */
    private void assertTabsRebuiltFor(String phone, Fragment oldWebTab) {
        // After a login the home item is selected again, whichever tab asked for the login.
        assertEquals(R.id.navigation_home, tabs.getSelectedItemId());
        assertTrue(shown(0));
        assertEquals(null, tap(R.id.navigation_user));
        // The user tab now opens without a login and shows the logged-in phone.
        assertEquals(phone, ((UserFragment) home.getFragments().get(3)).getBinding().phone.getText().toString());
        tap(R.id.navigation_wx);
        WxFragment wx = (WxFragment) home.getFragments().get(2);
        // A different fragment instance at index 2 shows that the tabs were rebuilt rather than
        // refreshed.
        assertNotSame(oldWebTab, wx);
        assertTrue(wx.isVisible());
        String agent = wx.getBinding().webView.getSettings().getUserAgentString();
        // The wx web view's user agent carries the session token as a quoted field, for example
        // "token":"abc" for the token abc.
        assertTrue(agent, agent.contains("\"token\":\"" + SessionStore.Companion.getInstance().getToken() + "\""));
    }

    /** Taps a tab that needs a login: the login screen it starts, over the home screen. */
    private LoginActivity loginFrom(int itemId) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The start is read at once, without idling the looper.
        tabs.setSelectedItemId(itemId);
        return Screens.open(controller, LoginActivity.class, shadowOf(home).getNextStartedActivity()).get();
    }

    @Test
    public void aPasswordLoginFromTheLearnTabRebuildsTheTabs() {
        LoginActivity login = loginFrom(R.id.navigation_learn);
        // Taken before the login, so the rebuilt tab can be told apart by identity.
        Fragment webTab = home.getFragments().get(2);
        login.getBinding().phoneEdit.setText("13800000001");
        login.getBinding().passwordEdit.setText("demo1234");
        login.getBinding().agreementCheck.performClick();
        login.getBinding().loginButton.performClick();
        waitFor(login::isFinishing);
        // Returns to the home screen with the intent the login screen started last.
        Screens.back(controller, shadowOf(login).getNextStartedActivity());

        assertTabsRebuiltFor("13800000001", webTab);
        assertEquals(null, tap(R.id.navigation_learn));
        assertTrue(shown(1));
        View learn = home.getFragments().get(1).requireView();
        // The learn tab then loads the demo user's products, and the wait ends on one of their
        // names.
        waitFor(() -> HomeTestSupport.text(learn, "初级会计全程班") != null);
    }

    @Test
    public void anSmsLoginFromTheMineTabRebuildsTheTabs() {
        LoginActivity login = loginFrom(R.id.navigation_user);
        Fragment webTab = home.getFragments().get(2);
        login.getBinding().smsLoginLink.performClick();
        // The SMS screens are built on their own from the intents each screen started, not over
        // the home controller.
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        sms.getBinding().phoneEdit.setText("13800000001");
        sms.getBinding().agreementCheck.performClick();
        sms.getBinding().sendButton.performClick();
        Intent confirmIntent = HomeTestSupport.nextStarted(sms);
        LoginSmsConfirmActivity confirm = Robolectric.buildActivity(LoginSmsConfirmActivity.class, confirmIntent).setup().get();
        // The backend returns the code it sent to this phone; one character goes into each of the
        // four boxes.
        String code = Backend.lastSmsCode("13800000001");
        int[] boxes = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        for (int i = 0; i < 4; i++) {
            ((EditText) confirm.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Once the boxes are filled, the confirm screen finishing marks a successful login.
        waitFor(confirm::isFinishing);
        // The confirm screen's result is handed back to the SMS screen by hand, and the SMS screen
        // then finishes.
        shadowOf(sms).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(sms.isFinishing());
        // Returns to the home screen with no intent, unlike the password login.
        Screens.back(controller, null);

        assertTabsRebuiltFor("13800000001", webTab);
    }

    @Test
    public void theHomeDataPopUpOpensItsPageAndShowsOnce() {
        View popUp = home.findViewById(R.id.banner_pop_layout);
        // The pop-up appears only after the home data loads, hence the wait.
        waitFor(() -> popUp.getVisibility() == View.VISIBLE);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.home_banner_pop).performClick();
        // Tapping the pop-up image hides the pop-up and starts a web page with the coupon path.
        assertEquals(View.GONE, popUp.getVisibility());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("#/hybrid/store/coupon", page.getStringExtra(WebActivity.Companion.getUrlKey()));

        // Offering another banner does not bring the pop-up back: it is shown only once.
        home.showSplashes(Collections.singletonList(new BannerBean()));
        assertEquals(View.GONE, popUp.getVisibility());
    }

    /** The home screen started on tab with no home screen open: the tab shown, or the login screen it asks for. */
    private MainActivity startedOn(int tab) {
        // The open home screen serves only as the context to start from; the started intent must
        // target MainActivity.
        HomeActivity.start(home, tab);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A second home screen is built from that intent to see which tab it opens.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theLauncherOpensTheAskedTabAndLoginTabsStillNeedALogin() {
        // Signed out, tabs 1 and 3 each start the login screen and stay hidden.
        for (int tab : new int[]{1, 3}) {
            MainActivity opened = startedOn(tab);
            assertEquals(LOGIN, shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
            assertTrue(opened.getFragments().get(tab).isHidden());
        }
        // Tab 2 needs no login and opens directly.
        assertTrue(startedOn(2).getFragments().get(2).isVisible());

        AtomicReference<Object> login = new AtomicReference<>();
        // A login through the repository alone signs the shared session in, with no screen
        // involved.
        ApiRepository.Companion.getInstance().login("13800000001", "demo1234").onSuccess(login::set).subscribe();
        waitFor(() -> login.get() != null);
        // Signed in, tabs 1 to 3 each open directly, start nothing and leave the home tab hidden.
        for (int tab = 1; tab < 4; tab++) {
            MainActivity opened = startedOn(tab);
            assertEquals(null, shadowOf(opened).getNextStartedActivity());
            assertTrue(opened.getFragments().get(tab).isVisible());
            assertTrue(opened.getFragments().get(0).isHidden());
        }
    }
}
