package com.selvavio.chaozhi.module.home;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draroro.net.TokenSingle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.UserBean;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.event.LoginEvent;
import com.selvavio.chaozhi.module.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.Backend;

/**
 * The home screen: its four tabs, the two that need a login, and the tabs after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String LOGIN = "com.selvavio.chaozhi.module.login.LoginActivity";

    private MainActivity home;
    private BottomNavigationView tabs;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void openSignedOut() {
        SessionStore.Companion.getInstance().clearToken();
        // a subject chosen before, so the home tab does not ask for one
        SessionStore.Companion.getInstance().setSubject(1);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = home.findViewById(R.id.navigation);
    }


    /** Taps a tab and tells which screen it started, if any (earlier starts are dropped). */
    private String tap(int itemId) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        tabs.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private boolean shown(int index) {
        Fragment tab = home.getFragments().get(index);
        return tab.isAdded() && !tab.isHidden();
    }

    @Test
    public void fourTabsLoginTabsNeedALoginAndALoginRebuildsTheTabs() {
        assertEquals(4, tabs.getMenu().size());
        assertTrue(shown(0));
        assertEquals(null, tap(R.id.navigation_wx));
        assertTrue(shown(2));
        assertFalse(shown(0));
        tap(R.id.navigation_home);
        assertTrue(shown(0));
        assertEquals(LOGIN, tap(R.id.navigation_learn));
        assertFalse(shown(1));
        assertEquals(LOGIN, tap(R.id.navigation_user));
        assertFalse(shown(3));

        AtomicReference<Object> login = new AtomicReference<>();
        TokenSingle<Object> request = ApiRepository.Companion.getInstance().login("13800000001", "demo1234");
        request.onSuccess(login::set).onError(login::set).subscribe();
        waitFor(() -> login.get() != null);
        assertTrue(SessionStore.Companion.getInstance().isLogin());
        Fragment webTab = home.getFragments().get(2);
        View homeView = home.getFragments().get(0).getView();
        SessionStore.Companion.getInstance().setUser(new UserBean());
        EventBus.getDefault().post(new LoginEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.navigation_home, tabs.getSelectedItemId());
        assertNotSame(webTab, home.getFragments().get(2));
        assertNotSame(homeView, home.getFragments().get(0).getView());
        assertEquals(null, tap(R.id.navigation_learn));
        assertTrue(shown(1));
        tap(R.id.navigation_wx);
        assertTrue(shown(2));
        // the signed-in user's profile is loaded again
        waitFor(() -> SessionStore.Companion.getInstance().getUser().getId() != 0);
    }

    @Test
    public void theHomeDataPopUpOpensItsPageAndShowsOnce() {
        View popUp = home.findViewById(R.id.banner_pop_layout);
        waitFor(() -> popUp.getVisibility() == View.VISIBLE);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.home_banner_pop).performClick();
        assertEquals(View.GONE, popUp.getVisibility());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("#/hybrid/store/coupon", page.getStringExtra(WebActivity.Companion.getUrlKey()));

        home.showSplashes(Collections.singletonList(new BannerBean()));
        assertEquals(View.GONE, popUp.getVisibility());
    }

    @Test
    public void theLauncherOpensTheAskedTabAndLoginTabsStillNeedALogin() {
        HomeActivity.start(home, 1);
        Intent learn = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), learn.getComponent().getClassName());
        MainActivity second = Robolectric.buildActivity(MainActivity.class, learn).setup().get();
        assertEquals(LOGIN, shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.getFragments().get(1).isHidden());
    }
}
