/*
 * Drives a launch with no assertions, only printed text. It builds each activity from the intent
 * the previous one started, pumping the main looper in real time so replies from background
 * threads can land. After the first screen it agrees to any showing dialog. Then it follows up to
 * six started intents, each after three seconds of looper time: on the guide it turns the pages
 * and presses start, and on the home screen it opens each tab and prints the screens they open.
 */
package com.selvavio.chaozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;

/**
 * Starts the app as a person would (README: "Start the app"): the backend stand-in, then the
 * manifest's launcher activity with the real App, and prints what each screen shows on the way:
 * the consent dialog (agreed), the splash, the guide, and the home screen's four tabs.
 * Not part of the test run (its name is no test name): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void backend() {
        System.out.println("backend stand-in at " + Backend.start());
    }

    @Test
    public void start() {
        // The launcher intent comes from the manifest, so the run starts where a tap on the icon
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start and resume, and makes it visible.
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        wait(1500);
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return a dialog that has already closed, so only a showing one is
        // answered.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            System.out.println("  -> agree");
            dialog.findViewById(R.id.positive).performClick();
            wait(1500);
            print(screen);
        }
        for (int i = 0; i < 6 && screen != null; i++) {
            // Advances the looper clock by 3 s, so delayed posts such as a splash timer run
            // without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Each call takes the intent from the queue; null means this screen opened nothing,
            // and the walk ends.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The previous activity is left resumed; only the new one is driven from here on.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            wait(1500);
            print(screen);
            ViewPager guide = screen.findViewById(ViewIds.guildViewPager);
            if (guide != null) {
                // Page 0 was printed with the screen, so the loop starts at 1.
                for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                    guide.setCurrentItem(page);
                    wait(100);
                    // Pages are numbered from 1 in the output.
                    System.out.println("  page " + (page + 1) + ": " + texts(guide.getChildAt(page)));
                }
                System.out.println("  -> start");
                screen.findViewById(ViewIds.guildStartButton).performClick();
                // The start button is expected to launch the next screen, which the next pass
                // picks up.
                continue;
            }
            BottomNavigationView tabs = screen.findViewById(ViewIds.bottomNavigation);
            if (tabs != null) {
                printOpened(screen);
                Menu menu = tabs.getMenu();
                // Tab 0 is already showing, so only the others are selected.
                for (int tab = 1; tab < menu.size(); tab++) {
                    System.out.println("  -> tab " + menu.getItem(tab).getTitle());
                    tabs.setSelectedItemId(menu.getItem(tab).getItemId());
                    wait(1000);
                    print(screen);
                    printOpened(screen);
                }
                break;
            }
        }
    }

    /** Prints each screen that the given one has opened. */
    private static void printOpened(Activity screen) {
        // Drains every intent this screen has started, building and printing each.
        for (Intent opened; (opened = shadowOf(screen).getNextStartedActivity()) != null; ) {
            System.out.print("  opens ");
            Activity other = Robolectric.buildActivity(activityClass(opened), opened).setup().get();
            wait(1000);
            print(other);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Launch and started intents name their component, so the class loads by that name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets network answers (on Rx threads) reach the main looper. */
    private static void wait(int millis) {
        // Real time rather than looper time, because replies come from other threads and need
        // actual time to arrive.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of failing the run.
                return;
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] "
                + texts(activity.getWindow().getDecorView()));
    }

    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        // Skips invisible and gone views with their whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Newlines become spaces so each text stays one segment between the " | " separators.
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        // Depth-first, so texts appear in view-tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
