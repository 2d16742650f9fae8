package com.selvavio.chaozhi.module.splash;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.data.SessionStore;
import com.zalrerex.sdk.offline.PlaybackDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.Backend;

/**
 * The first-launch guide: its pages, the start button on the last one, and the next start going
 * straight home.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildActivityTest {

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

    @Test
    public void lastPageStartsTheAppAndTheNextStartGoesHome() {
        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.guide_start);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertFalse(SessionStore.Companion.getInstance().isFirst());
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity", SplashActivityTest.started(guide));
        assertTrue(guide.isFinishing());

        SessionStore.Companion.getInstance().enableToast();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.banner_image).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("com.selvavio.chaozhi.module.home.MainActivity", SplashActivityTest.started(splash));
    }
}
