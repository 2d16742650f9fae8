/*
 * Exercises MainActivity's home tab and SubjectActivity against the stub backend. The subject
 * stored in SessionStore selects which data the backend returns, and each test waits for that data
 * to show before checking sections, counts and the pages that taps open. With no stored subject,
 * or after a category error, the home screen starts the picker for a result. The test delivers the
 * picker's result back to MainActivity by hand, because activities built separately in Robolectric
 * do not pass results to each other. HomeTestSupport supplies text lookup, taps and the URL of the
 * next started intent.
 */
package com.selvavio.chaozhi.module.home;

import static com.selvavio.chaozhi.module.home.HomeTestSupport.nextStarted;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.row;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.tap;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.text;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.toast;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.url;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.data.SessionStore;
import com.youth.banner.Banner;
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stub.backend.Backend;

/** The home tab and the subject picker, from the home screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static View homeTab(MainActivity main) {
        // The home tab is the first fragment. requireView fails if its view has not been created.
        return main.getFragments().get(0).requireView();
    }

    /** The home screen with the stored subject, once the home, news and category data showed. */
    private static MainActivity homeWithSubject(int subject, String weikeTitle) {
        // The subject is stored before the activity is built, so the home reads it when it is
        // created.
        SessionStore.Companion.getInstance().setSubject(subject);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeTab(main);
        // The title check tells the stored subject's data apart from anything shown earlier. text
        // returns null while no view has that text.
        waitFor("the home data", () -> !((SwipeRefreshLayout) home.findViewById(ViewIds.swipeRefresh)).isRefreshing()
                && ((RecyclerView) home.findViewById(ViewIds.newsRecycler)).getAdapter().getItemCount() > 0
                && text(home, weikeTitle) != null);
        return main;
    }

    private static ShadowActivity.IntentForResult pickerRequest(MainActivity main) {
        // A one-element array lets the lambda keep the request it polled.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("the subject picker", () -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // The picker is started for a result, and the request is returned so its intent can build
        // the picker.
        assertEquals(SubjectActivity.class.getName(), request[0].intent.getComponent().getClassName());
        return request[0];
    }

    @Test
    public void withoutSubjectThePickerOpensAndThePickedSubjectLoads() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity.IntentForResult request = pickerRequest(main);

        SubjectActivity picker = Robolectric.buildActivity(SubjectActivity.class, request.intent).setup().get();
        RecyclerView subjects = picker.getRecyclerView();
        waitFor("the subjects", () -> subjects.getAdapter().getItemCount() == 3);
        assertTrue("none stored: the first is preselected", row(subjects, 0).isSelected());
        View second = row(subjects, 1);
        assertNotNull(text(second, "中级会计"));
        second.performClick();
        // Tapping the second row finishes the picker with RESULT_OK and stores subject 2.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, SessionStore.Companion.getInstance().getSubject());

        // Delivers the picker's result to MainActivity, which then loads subject 2's data.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor("subject 2's news", () -> text(homeTab(main), "中级会计备考计划") != null);
        // A pause and resume re-run the resume path. With a subject now stored, no new picker
        // request may appear.
        controller.pause().resume();
        assertNull("the picker does not open again", shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pullToRefreshShowsTheStandInsData() throws Exception {
        MainActivity main = homeWithSubject(1, "三分钟看懂借贷");
        View home = homeTab(main);
        SwipeRefreshLayout swipe = home.findViewById(ViewIds.swipeRefresh);
        // a pull: the layout shows its spinner and calls its listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refresh", () -> !swipe.isRefreshing());

        Banner banner = home.findViewById(ViewIds.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is its ViewPager, and its adapter has two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The pop-up banners show in MainActivity's layout, not in the tab's.
        assertEquals("pop-up banners handed to the home screen", View.VISIBLE, main.findViewById(R.id.banner_pop_layout).getVisibility());
        for (int id : new int[]{ViewIds.activityLayout, ViewIds.newsLayout, ViewIds.productLayout,
                ViewIds.teacherLayout, ViewIds.videoLayout, ViewIds.weikeLayout}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        RecyclerView activities = home.findViewById(ViewIds.activityRecycler);
        assertEquals(2, activities.getAdapter().getItemCount());
        assertNotNull(text(row(activities, 0), "每日一练"));
        RecyclerView news = home.findViewById(ViewIds.newsRecycler);
        assertEquals(3, news.getAdapter().getItemCount());
        assertNotNull(text(row(news, 0), "初级会计准考证打印"));
        RecyclerView products = home.findViewById(ViewIds.productRecycler);
        assertEquals(2, products.getAdapter().getItemCount());
        View product = row(products, 0);
        assertNotNull(text(product, "初级会计全程班"));
        assertNotNull(text(product, "1980.00"));
        TextView originalPrice = text(product, "2980.00");
        // The original price is drawn struck through.
        assertTrue((originalPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        LinearLayout teachers = home.findViewById(ViewIds.teacherContainer);
        assertEquals(1, teachers.getChildCount());
        assertNotNull(text(teachers, "王老师"));
        assertNotNull(text(home, "会计要素试听"));
        assertNotNull(text(home, "主讲讲师：王老师"));
        assertNotNull(text(home, "1520人观看"));
    }

    @Test
    public void sectionsWithNoDataHide() {
        MainActivity main = homeWithSubject(1, "三分钟看懂借贷");
        View home = homeTab(main);
        // subject 3 has products and news but no weike and no trial video
        main.getFragments().get(0).onActivityResult(1111, Activity.RESULT_OK, new Intent().putExtra("subjectId", 3));
        RecyclerView products = home.findViewById(ViewIds.productRecycler);
        // One product tells subject 3's data apart from subject 1's two products.
        waitFor("subject 3's data", () -> !((SwipeRefreshLayout) home.findViewById(ViewIds.swipeRefresh)).isRefreshing()
                && products.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, home.findViewById(ViewIds.weikeLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(ViewIds.videoLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.activityLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.productLayout).getVisibility());
    }

    @Test
    public void tapsOpenTheirPages() {
        MainActivity main = homeWithSubject(1, "三分钟看懂借贷");
        View home = homeTab(main);
        ViewPager pages = (ViewPager) ((Banner) home.findViewById(ViewIds.banner)).getChildAt(0);
        // Both banner pages must be laid out as children before they can be clicked.
        waitFor("both banner pages", () -> pages.getChildCount() == 2);
        pages.getChildAt(0).performClick();
        // nextStarted consumes each started intent, so every tap is checked right after it, in
        // order.
        assertEquals("#/hybrid/store/product/11", url(nextStarted(main)));
        pages.getChildAt(1).performClick();
        assertEquals("#/hybrid/store/product/31", url(nextStarted(main)));
        row(home.findViewById(ViewIds.productRecycler), 1).performClick();
        assertEquals("#/hybrid/store/product/12", url(nextStarted(main)));
        row(home.findViewById(ViewIds.activityRecycler), 0).performClick();
        assertEquals("#/hybrid/infinite/news/1", url(nextStarted(main)));
        row(home.findViewById(ViewIds.newsRecycler), 0).performClick();
        assertEquals("#/hybrid/infinite/news/105", url(nextStarted(main)));
        ((LinearLayout) home.findViewById(ViewIds.teacherContainer)).getChildAt(0).performClick();
        assertEquals("#/hybrid/teacher/201", url(nextStarted(main)));
        tap(home, "马上听");
        assertEquals("#/hybrid/vike/play/401", url(nextStarted(main)));
        tap(home, "查看全部课程");
        assertEquals("#/hybrid/store/1", url(nextStarted(main)));
        tap(home, "免费");
        assertEquals("#/hybrid/store/free", url(nextStarted(main)));
        tap(home, "微课");
        assertEquals("#/hybrid/vike/list", url(nextStarted(main)));

        // Subject 1's trial video opens the native player with room t1001 and a non-empty token.
        playButton(home).performClick();
        Intent player = nextStarted(main);
        assertEquals(PlaybackNativeActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("t1001", player.getStringExtra("roomId"));
        assertFalse(player.getStringExtra("token").isEmpty());
    }

    @Test
    public void aTrialVideoThatIsNotMtOpensTheWebPlayer() {
        MainActivity main = homeWithSubject(2, "长投核算口诀");
        playButton(homeTab(main)).performClick();
        // Subject 2's trial video goes to the web player route instead.
        assertEquals("#/hybrid/study/video/play/0/t2001/1", url(nextStarted(main)));
    }

    @Test
    public void aCategoryErrorSendsTheUserBackToThePicker() {
        // The backend has no subject 99, so loading categories fails, the picker opens again and a
        // toast names the error.
        SessionStore.Companion.getInstance().setSubject(99);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickerRequest(main);
        assertEquals("科目不存在", toast());
    }

    @Test
    public void thePickerPreselectsTheStoredSubject() {
        SessionStore.Companion.getInstance().setSubject(3);
        // Built without an intent, the picker reads stored subject 3 and preselects the third row,
        // at index 2.
        SubjectActivity picker = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        RecyclerView subjects = picker.getRecyclerView();
        waitFor("the subjects", () -> subjects.getAdapter().getItemCount() == 3);
        assertTrue(row(subjects, 2).isSelected());
        assertFalse(row(subjects, 0).isSelected());
    }

    private static View playButton(View home) {
        ArrayList<View> found = new ArrayList<>();
        // The play button is matched by its content description, the R.string.play text, and the
        // first match is used.
        home.findViewsWithText(found, home.getResources().getString(R.string.play), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertNotEquals(0, found.size());
        return found.get(0);
    }
}
