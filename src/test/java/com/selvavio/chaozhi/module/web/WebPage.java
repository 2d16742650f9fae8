/*
 * Test helper that opens WebActivity the way the app does and acts as the page on the other side
 * of the bridge. Pages are opened from the intent a real launcher call produces. Tests then reach
 * the WebFragment, its system WebView and that view's shadow, which gives the client, the chrome
 * client, the bridge object and the last loaded URL. Every action that posts work idles the main
 * looper before it returns, and waitFor keeps idling while background answers arrive.
 */
package com.selvavio.chaozhi.module.web;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draroro.net.TokenSingle;
import com.selvavio.chaozhi.binding.FragmentWebX5Binding;
import com.selvavio.chaozhi.data.ApiRepository;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** A web page as the tests drive it: opened through WebActivity's launcher, the page's side of the bridge called as a page calls it. */
final class WebPage {
    /**
     * Kept so callers can move the lifecycle on, as with resume on a page opened through of.
     */
    final ActivityController<WebActivity> controller;
    final WebActivity activity;

    private WebPage(ActivityController<WebActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The intent WebActivity's launcher (start / open) builds from a screen. */
    static Intent launch(Consumer<Activity> launcher) {
        // A throwaway started activity to call the launcher from; its shadow records the intent
        // instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Wraps a controller at whatever lifecycle step the caller reached, unlike open, which runs
     * setup through to resumed.
     */
    static WebPage of(ActivityController<WebActivity> controller) {
        return new WebPage(controller);
    }

    static WebPage open(Intent intent) {
        return new WebPage(Robolectric.buildActivity(WebActivity.class, intent).setup());
    }

    static WebPage open(String title, String url) {
        return open(launch(a -> WebActivity.Companion.start(a, title, url)));
    }

    WebFragment fragment() {
        // The first WebFragment found is used; an activity without one fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) return (WebFragment) f;
        }
        throw new AssertionError("no WebFragment");
    }

    /** The X5 WebView's system view (X5 falls back to it where its core is absent). */
    WebView webView() {
        FragmentWebX5Binding binding = fragment().getBinding();
        return (WebView) binding.webView.getView();
    }

    /** The page calls window.webkit.method(data). */
    void call(String method, String data) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("webkit");
        // getMethod finds only public methods that take one String. setAccessible lets the call
        // through when the bridge's own class is not public.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, data);
        // Idled so that work the bridge posts to the main thread, such as starting an activity, is
        // done before the caller checks.
        idle();
    }

    /** The page navigates to url: the WebView asks the client first. */
    boolean navigate(String url) {
        // Returns the client's answer. The load itself is not performed here; only the client's
        // reaction to it runs.
        boolean handled = shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
        idle();
        return handled;
    }

    String lastLoadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the last toast (AppUtils shows it in its own view's android.R.id.message). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (RxJava requests answer on io threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds of idle plus a 10 ms sleep, about 20 s in all. On timeout it returns
        // without failing, so the caller's own assertion reports the failure.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted on the round in which the condition turned true.
        idle();
    }

    /** Logs the demo learner in against the backend stand-in (the session then holds its token and user). */
    static void logIn() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        TokenSingle<Object> login = ApiRepository.getInstance().login("13800000001", "demo1234");
        // Both outcomes land in the same reference, so the wait also ends on failure. Success is
        // told apart by being exactly Boolean.TRUE.
        login.onSuccess(result::set).onError(result::set).subscribe();
        waitFor(() -> result.get() != null);
        if (!Boolean.TRUE.equals(result.get())) throw new AssertionError("login: " + result.get());
    }
}
