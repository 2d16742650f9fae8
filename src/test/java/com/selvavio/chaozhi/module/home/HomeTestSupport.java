/*
 * Shared Robolectric helpers for the home-screen tests. One helper is a polling wait that advances
 * the main looper's clock. Another logs in through the real login screen, reached from the learn
 * tab, and returns the intent of the home screen it starts. The rest find a visible TextView by
 * its exact text and click it or its nearest clickable ancestor. The session store is one instance
 * for the whole run, so login resets it before building any screen, and every lookup that depends
 * on asynchronous loading goes through waitFor.
 */
package com.selvavio.chaozhi.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.Screens;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.binding.ActivityLoginBinding;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the home and learn tab tests share: waiting for the stand-in, reading and tapping views. */
final class HomeTestSupport {
    /**
     * Credentials of the account the other tests treat as the demo user; login takes them as
     * arguments, so other accounts can be passed instead.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "demo1234";

    private HomeTestSupport() {
    }

    /** Runs the main looper (and its clock, for frames and bindings) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Up to 1500 rounds, each advancing the looper clock by 20 ms and then sleeping 10 ms of
        // real time, so the wait gives up after 30 s of looper time and at least 15 s of wall
        // time; the condition is first checked after one advance, never before.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep lets work running on other threads progress before the next round
                // idles the looper again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition never held; the message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Taps the learn tab on the tab bar. */
    static void learnTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(R.id.navigation_learn);
    }

    /**
     * Logs in through the app: the learn tab opens the login screen; the home screen it lands on.
     * The session (one object for the whole run) is logged out and a subject chosen first, so the
     * tab asks for the login and the home tab does not open the picker.
     */
    static Intent login(String phone, String password) {
        // Both calls change the one shared session, so they must come before the activity is
        // built, or its tabs would read the previous state.
        SessionStore.Companion.getInstance().clearToken();
        SessionStore.Companion.getInstance().setSubject(1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        learnTab(home.get());
        // nextStarted waits for the start, since the tab may start the login screen only after the
        // looper has run.
        Intent opened = nextStarted(home.get());
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // The login screen is built from the very intent the tab started, so any extras it carries
        // reach the screen.
        LoginActivity screen = Screens.open(home, LoginActivity.class, opened).get();
        ActivityLoginBinding b = screen.getBinding();
        b.phoneEdit.setText(phone);
        b.passwordEdit.setText(password);
        // The agreement box is ticked with a click rather than set directly, so the screen's own
        // click handling runs before the login button is pressed.
        b.agreementCheck.performClick();
        b.loginButton.performClick();
        // The login screen finishing is the sign that the login succeeded; waitFor keeps the
        // looper turning while it happens.
        waitFor("login", screen::isFinishing);
        // the home screen it lands on is a new one (the one below is gone)
        home.destroy();
        // The next start recorded on the login screen, not on the destroyed home screen, is the
        // new home screen; callers build it from the returned intent.
        Intent landed = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), landed.getComponent().getClassName());
        return landed;
    }

    /** The row view at position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // Positions not yet laid out return null, so the wait fails by timeout with a message
        // instead of a null pointer on the next line.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first visible TextView under root whose text equals text, or null. */
    static TextView text(View root, String text) {
        // Hidden or gone subtrees are skipped entirely, so text inside a closed panel is never
        // matched; the search is depth first, in child order.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the word: the click goes to the view that handles it, the word's own or its parent's. */
    static void tap(View root, String text) {
        View view = text(root, text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The activity started next from any screen, once it has been started. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda; getNextStartedActivity
        // removes what it returns, so successive calls yield successive starts.
        waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast (the app's toasts carry it in android.R.id.message). */
    static String toast() {
        // Null when no toast has been shown yet.
        if (ShadowToast.getLatestToast() == null) return null;
        // Reads the message view inside the toast's own view, so this relies on the toast having a
        // view that contains android.R.id.message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String url(Intent intent) {
        // The web page path a screen was started with, read from the param_url extra; null when
        // the intent lacks it.
        return intent.getStringExtra("param_url");
    }
}
