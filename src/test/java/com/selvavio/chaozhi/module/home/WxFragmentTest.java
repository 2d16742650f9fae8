/*
 * Checks the wx tab while signed out. Selecting it on a fresh home screen adds fragment 2, whose
 * arguments hold the Infinite page on the session's H5 address. The test expects its title bar
 * shown with the section title and no token field in the web view's user agent.
 */
package com.selvavio.chaozhi.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.web.WebFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

/**
 * The wx tab: the hybrid "Infinite" section on the session's H5 site (loaded again with the token
 * after a login: MainActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WxFragmentTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The page the tab opens (WebFragment loads its URL argument, relative ones on the H5 site). */
    private static String url(WxFragment tab) {
        // The argument key comes from WebFragment, so the test reads the same value the fragment
        // loads.
        return tab.getArguments().getString(WebFragment.Companion.getUrlKeyValue());
    }

    private static String agent(WxFragment tab) {
        return tab.getBinding().webView.getSettings().getUserAgentString();
    }

    @Test
    public void theWxTabShowsTheWebSection() {
        SessionStore session = SessionStore.Companion.getInstance();
        // Signed out with a subject set, so neither the login screen nor the subject picker gets
        // in the way.
        session.clearToken();
        session.setSubject(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = home.findViewById(R.id.navigation);

        tabs.setSelectedItemId(R.id.navigation_wx);
        // Idling lets the fragment transaction run before its arguments and binding are read.
        shadowOf(Looper.getMainLooper()).idle();
        WxFragment wx = (WxFragment) home.getFragments().get(2);
        assertEquals(session.getH5() + "#/hybrid/Infinite", url(wx));
        assertEquals(View.VISIBLE, wx.getBinding().titleBar.getVisibility());
        assertEquals("无限", wx.getBinding().titleText.getText().toString());
        // Without a login the user agent has no token field; the agent string itself serves as the
        // failure message.
        assertFalse(agent(wx), agent(wx).contains("\"token\""));
    }
}
