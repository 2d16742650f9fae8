package com.selvavio.chaozhi.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draroro.net.TokenSingle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.event.LoginEvent;
import com.selvavio.chaozhi.module.web.WebFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.Backend;

/** The wx tab: the hybrid "Infinite" section on the session's H5 site, loaded again with the token after a login. */
@RunWith(RobolectricTestRunner.class)
public class WxFragmentTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The page the tab opens (WebFragment loads its URL argument, relative ones on the H5 site). */
    private static String url(WxFragment tab) {
        return tab.getArguments().getString(WebFragment.Companion.getUrlKeyValue());
    }

    private static String agent(WxFragment tab) {
        return tab.getBinding().webView.getSettings().getUserAgentString();
    }

    @Test
    public void theWxTabShowsTheWebSectionAndAfterALoginReloadsWithTheToken() throws InterruptedException {
        SessionStore session = SessionStore.Companion.getInstance();
        session.clearToken();
        session.setSubject(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = home.findViewById(R.id.navigation);

        tabs.setSelectedItemId(R.id.navigation_wx);
        shadowOf(Looper.getMainLooper()).idle();
        WxFragment wx = (WxFragment) home.getFragments().get(2);
        assertEquals(session.getH5() + "#/hybrid/Infinite", url(wx));
        assertEquals(View.VISIBLE, wx.getBinding().titleBar.getVisibility());
        assertEquals("无限", wx.getBinding().titleText.getText().toString());
        assertFalse(agent(wx), agent(wx).contains("\"token\""));

        AtomicReference<Object> login = new AtomicReference<>();
        TokenSingle<Object> request = ApiRepository.getInstance().login("13800000001", "demo1234");
        request.onSuccess(login::set).onError(login::set).subscribe();
        for (int i = 0; i < 500 && login.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        EventBus.getDefault().post(new LoginEvent());
        shadowOf(Looper.getMainLooper()).idle();

        tabs.setSelectedItemId(R.id.navigation_wx);
        shadowOf(Looper.getMainLooper()).idle();
        WxFragment rebuilt = (WxFragment) home.getFragments().get(2);
        assertNotSame(wx, rebuilt);
        assertTrue(rebuilt.isVisible());
        assertEquals(session.getH5() + "#/hybrid/Infinite", url(rebuilt));
        assertTrue(agent(rebuilt), agent(rebuilt).contains("\"token\":\"" + session.getToken() + "\""));
    }
}
