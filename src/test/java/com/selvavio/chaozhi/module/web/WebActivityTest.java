/*
 * Opens WebActivity from intents built by its own launchers and checks what reaches the WebView:
 * the title, the resolved URL, the user agent that carries the session, the mixed-content and zoom
 * settings, file-chooser answers and back handling. WebPage does the setup and reads the shadow
 * WebView, whose last loaded URL records both page loads and javascript: calls into the page.
 * Session values are set in SessionStore before the page opens, since the page reads them when it
 * is built.
 */
package com.selvavio.chaozhi.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebChromeClient;

import com.selvavio.chaozhi.data.SessionStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.backend.Backend;

/** WebActivity: a page with its title and URL, the session handed to the page, back and backHome. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void opensThePageWithTitleTokenAndWifiSetting() {
        SessionStore session = SessionStore.Companion.getInstance();
        session.setToken("page-token-1");
        session.setWifi("1");
        Intent intent = WebPage.launch(a -> WebActivity.Companion.start(a, "王老师", "#/hybrid/teacher/201"));
        // Only created and started, not resumed, so the last loaded URL stays the page itself
        // until resume is called below.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).create().start();
        WebPage page = WebPage.of(controller);

        assertEquals("王老师", controller.get().getTitle().toString());
        // a relative route is opened on the session's H5 site
        assertEquals(session.getH5() + "#/hybrid/teacher/201", page.lastLoadedUrl());
        // the page reads the session from the user agent: "&&" + {wifi, token, version, device}
        String agent = page.fragment().getBinding().webView.getSettings().getUserAgentString();
        // Everything after the first "&&" is the JSON. An agent ending in
        // &&{"wifi":"1","token":"page-token-1",...} yields the part from the brace on.
        String json = agent.substring(agent.indexOf("&&") + 2);
        assertTrue(json, json.contains("\"token\":\"page-token-1\"") && json.contains("\"wifi\":\"1\"") && json.contains("\"device\":\"android\""));
        // an https page loads no plain-http content beside it
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView().getSettings().getMixedContentMode());
        // resumed: the page is told it is active again
        controller.resume();
        // Resuming replaces the last loaded URL with the javascript: call, since both go through
        // the WebView's load.
        assertEquals("javascript:activated()", page.lastLoadedUrl());
    }

    @Test
    public void theTokenGoesOnlyToTheAppsOwnPages() {
        SessionStore.Companion.getInstance().setToken("page-token-2");
        WebPage page = WebPage.open("", "#/hybrid/store/free");
        assertTrue(page.webView().getSettings().getUserAgentString().contains("page-token-2"));
        // navigate goes through the client's shouldOverrideUrlLoading, and the user agent is
        // rebuilt for each destination. Off the H5 site the token is dropped but the device field
        // stays; back on the site the token returns.
        page.navigate("https://other.example/news");
        String agent = page.webView().getSettings().getUserAgentString();
        assertFalse(agent, agent.contains("page-token-2"));
        assertTrue(agent, agent.contains("\"device\":\"android\""));
        page.navigate(SessionStore.Companion.getInstance().getH5() + "#/hybrid/store/product/11");
        assertTrue(page.webView().getSettings().getUserAgentString().contains("page-token-2"));

        // An absolute foreign URL given at launch gets no token either, not only one reached by
        // navigation.
        agent = WebPage.open("", "https://other.example/").webView().getSettings().getUserAgentString();
        assertFalse(agent, agent.contains("page-token-2"));
    }

    @Test
    public void aFileInputWithoutThePermissionsIsAnsweredEmpty() {
        WebPage page = WebPage.open("", "#/hybrid/user/info");
        // Starts as a non-null marker, so a null afterwards proves the callback ran and was given
        // null, rather than never being called.
        Object[] answer = {"none"};
        // A plain request to open one image, without capture, as a page's image file input makes.
        WebChromeClient.FileChooserParams photo = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The permissions the chooser needs are not granted in the test app, so it answers at once
        // with null instead of opening a picker.
        shadowOf(page.webView()).getWebChromeClient().onShowFileChooser(page.webView(), uris -> answer[0] = uris, photo);
        WebPage.idle();
        assertNull("the page's file input is answered (nothing picked)", answer[0]);
    }

    @Test
    public void backGoesBackInTheHistoryThenCloses() {
        WebPage page = WebPage.open("", "#/hybrid/store/free");
        // Two history entries mean the WebView can go back once.
        shadowOf(page.webView()).pushEntryToHistory("https://m.example/#/hybrid/store/free");
        shadowOf(page.webView()).pushEntryToHistory("https://m.example/#/hybrid/store/product/11");

        page.activity.onBackPressed();
        // The first back goes back inside the WebView instead of closing.
        assertEquals(1, shadowOf(page.webView()).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        page.activity.onBackPressed();
        // With no entry left to go back to, the second back finishes the activity and starts
        // nothing.
        assertTrue(page.activity.isFinishing());
        assertNull(page.nextStarted());
    }

    @Test
    public void backHomeReturnsToTheHomeScreen() {
        // The fourth launcher argument, true, asks for the back-home behaviour: back finishes and
        // starts home on tab 0, where a plain page would just close.
        WebPage page = WebPage.open(WebPage.launch(a -> WebActivity.Companion.start(a, "春季班开课", "#/hybrid/store/product/11", true)));
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
        Intent home = page.nextStarted();
        assertEquals(page.activity.getPackageName() + ".module.home.MainActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }

    @Test
    public void afterTapBackTheNextBackGoesToThePage() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/study/library/11");
        // The bridge's tapBack call arms a one-time hand-off, so the next back is passed to the
        // page as fn_tapBack instead of closing.
        page.call("tapBack", "");
        page.activity.onBackPressed();
        assertEquals("javascript:fn_tapBack()", page.lastLoadedUrl());
        assertFalse(page.activity.isFinishing());
        // only once: the next back is the usual one
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void agreementPagesOpenZoomable() {
        // open, unlike start, marks the page zoomable through the param_zoom extra.
        WebPage page = WebPage.open(WebPage.launch(a -> WebActivity.Companion.open(a, " ", "https://m.example/agreement/privacy")));
        assertTrue(page.activity.getIntent().getBooleanExtra("param_zoom", false));
        // pinch zoom on, the zoom buttons hidden
        assertTrue(page.fragment().getBinding().webView.getSettings().getBuiltInZoomControls());
        assertFalse(page.fragment().getBinding().webView.getSettings().getDisplayZoomControls());
    }
}
