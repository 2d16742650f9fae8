/*
 * Drives SplashActivity and GuildActivity through Robolectric against a backend started once per
 * class. The tests cover the consent dialog on a first run, the banner, the skip button, the 3 s
 * timer and the screen each path starts. Each test builds the activity with setup(), then reads
 * results through started(), which pops the next started intent, so every check sees each launch
 * once. Work the splash posts arrives later, so tests wait for the banner to become visible and
 * advance the main looper clock to pass the timer. Consent is kept in SessionStore, so tests that
 * need the dialog skipped call enableToast before building.
 */
package com.selvavio.chaozhi.module.splash;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.web.WebActivity;
import com.selvavio.chaozhi.widget.dialog.PrivacyUserProtocolDialog;
import com.sdk.init.ModuleManager;
import com.zalrerex.sdk.offline.PlaybackDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stub.backend.Backend;

/**
 * The launch screen from the app's start (real App, backend stand-in): the first-run consent,
 * the splash banner, skip and the 3 s minimum, and where it leaves to.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Started once for the whole class, since every test's splash asks it for the config and the
     * banner.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * What the splash starts lives on in the JVM after the test: the crash reporter stays its crash
     * handler (it is put back), and the playback downloader keeps this test's app (it is released).
     */
    @Before
    public void keepCrashHandler() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void releaseSdks() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        PlaybackDownloader.getInstance().destroy();
    }


    /**
     * Returns the class name of the next activity the given one started, or null. Robolectric
     * removes that intent from its queue, so a later call sees only a later start; this is how
     * tests prove that nothing else left.
     */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The dialog appears after the splash builds, so the latest dialog is awaited until it has the
     * consent type before the cast. Casting earlier could fail on a different or absent dialog.
     */
    private static PrivacyUserProtocolDialog consentDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyUserProtocolDialog);
        return (PrivacyUserProtocolDialog) ShadowDialog.getLatestDialog();
    }

    /** A consent already given, as on every start after the first. */
    private static SplashActivity startWithConsent() {
        SessionStore.Companion.getInstance().enableToast();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Unchecked, so it passes up from the System.exit call inside the click handler to the test,
     * carrying the exit status for the assertion.
     */
    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    public void firstRunLinksOpenTheConfigPagesAndDisagreeEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = consentDialog();
        ConfigBean.AgreementBean agreement = SessionStore.Companion.getInstance().getConfig().getAgreement();

        TextView content = dialog.findViewById(R.id.tv_content);
        // Spans come back in text order: the first link should open the user service page and the
        // second the privacy page, both taken from the config the backend sent.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        // Reading the intent removes it, so the second link's page is the next intent read below.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(agreement.getUser_service(), page.getStringExtra(WebActivity.Companion.getUrlKey()));
        links[1].onClick(content);
        assertEquals(agreement.getUser_privacy(), shadowOf(splash).getNextStartedActivity().getStringExtra(WebActivity.Companion.getUrlKey()));

        // System.exit would end the test JVM. A security manager whose checkExit throws turns the
        // exit into an exception, and its empty checkPermission lets every other operation
        // through. The previous manager is restored in finally even when the click does not exit.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            dialog.findViewById(R.id.negative).performClick();
            // Reached only if the disagree button returned without calling System.exit.
            fail("the app did not end");
        } catch (ExitTrapped exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        // Disagreeing finishes the splash and leaves consent unstored, so the next start shows the
        // dialog again.
        assertTrue(splash.isFinishing());
        assertFalse(SessionStore.Companion.getInstance().isToastShown());
    }

    @Test
    public void agreeStoresConsentStartsTheSdksAndRequestsTheBanner() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = consentDialog();
        // Before agreeing, push registration has not run, so the id is empty. Debug mode is
        // switched on here so the check after the click shows that agreeing turns it off.
        assertEquals("", JPushInterface.getRegistrationID(splash));
        JPushInterface.setDebugMode(true);

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SessionStore.Companion.getInstance().isToastShown());
        assertFalse(JPushInterface.getRegistrationID(splash).isEmpty());
        assertFalse(JPushInterface.isDebugMode());
        // The agree path registers exactly one module.
        assertEquals(1, ModuleManager.getModules().size());
        // The banner is requested only after consent, and its view turns visible when the answer
        // arrives.
        waitFor(() -> splash.findViewById(R.id.banner_image).getVisibility() == View.VISIBLE);

        // Clearing the recorded dialogs makes the null check below refer to the second launch
        // only. Consent is now stored, so that launch shows no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerTapOpensItsPage() {
        SplashActivity splash = startWithConsent();
        View banner = splash.findViewById(R.id.banner_image);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("#/hybrid/store/product/11", page.getStringExtra(WebActivity.Companion.getUrlKey()));
        assertTrue(splash.isFinishing());
        // the 3 s timer was cancelled with the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started(splash));
    }

    @Test
    public void withoutATapItLeavesAfterThreeSecondsForTheGuideOnFirstLaunch() {
        SplashActivity splash = startWithConsent();
        waitFor(() -> splash.findViewById(R.id.banner_image).getVisibility() == View.VISIBLE);
        // Nothing has left yet while the banner is shown, so the later exit comes from the timer
        // and not from the banner answer.
        assertNull(started(splash));
        // Advancing exactly 3000 ms of main-looper time runs the delayed leave. On first launch
        // its target is GuildActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(GuildActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipLeavesAtOnceForHomeAfterTheFirstLaunch() {
        // Marks the app as opened before, so the target is the home screen rather than the guide.
        SessionStore.Companion.getInstance().setOpenEd();
        SplashActivity splash = startWithConsent();
        // Skip is clicked before the banner answer arrives and leaves at once, without waiting for
        // the timer.
        splash.findViewById(R.id.tv_skip_ad).performClick();
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity", started(splash));
        assertTrue(splash.isFinishing());
        // the banner answer that comes later does not leave a second time
        waitFor(() -> splash.findViewById(R.id.banner_image).getVisibility() == View.VISIBLE);
        assertNull(started(splash));
    }

    /** The first-launch guide: its pages, the start button on the last one, the next start going home. */
    @Test
    public void lastPageStartsTheAppAndTheNextStartGoesHome() {
        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.guide_start);
        // Four pages, indices 0 to 3; the start button stays gone until the last one.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(3);
        // The page-change callback that shows the button runs on the main looper, so the looper is
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The start click clears the first-launch flag, which the next splash reads to choose its
        // target.
        assertFalse(SessionStore.Companion.getInstance().isFirst());
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity", started(guide));
        assertTrue(guide.isFinishing());

        // Consent is stored so the second splash skips the dialog. With the flag cleared, its 3 s
        // timer now goes home instead of to the guide.
        SessionStore.Companion.getInstance().enableToast();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.banner_image).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity", started(splash));
    }
}
