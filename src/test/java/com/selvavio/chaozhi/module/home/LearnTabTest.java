/*
 * Tests the home screen's learn tab for the demo user. It covers loading and switching products,
 * the entry buttons and the pages they start, and the monthly exam card. It also covers the
 * agreement dialog, which blocks actions until confirmed, and the lesson lists, which start
 * playback or live rooms. Each test logs in through the app, builds the home screen from the
 * intent the login yields, opens the learn tab and waits for the expected product name to appear.
 * SessionStore is one instance for the run, so the chosen product and the token carry across steps
 * within a test and are cleared after each test.
 */
package com.selvavio.chaozhi.module.home;

import static com.selvavio.chaozhi.module.home.HomeTestSupport.PASSWORD;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.PHONE;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.login;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.nextStarted;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.row;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.tap;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.text;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.toast;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.url;
import static com.selvavio.chaozhi.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.Screens;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.datalibrary.DocActivity;
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog;
import com.selvavio.chaozhi.widget.dialog.ExamDialog;
import com.selvavio.chaozhi.widget.dialog.ProtocolDialog;
import com.tencent.smtt.sdk.WebView;
import com.zalrerex.cloudlive.core.play.live.normal.activity.LiveNativeActivity;
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/**
 * The learn tab of the demo user (orders 1001 product 11 unconfirmed, 1002 product 21
 * confirmed, 1003 product 12 expired and unconfirmed), from the home screen after a login through
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTabTest {
    /**
     * Identity number typed into the agreement dialog and sent with direct confirmations; one test
     * changes its last character to provoke the invalid-input toast.
     */
    private static final String ID_CARD = "11010519491231002X";

    @BeforeClass
    public static void startBackend() {
        // The backend runs before any test, so logins and the tab's loads get answers.
        Backend.start();
    }

    /** The session is one object for the whole run: log out for the tests that follow. */
    @After
    public void logOut() {
        SessionStore.Companion.getInstance().clearToken();
    }

    /** On the home screen a login landed on: the user's last product (0: none) and its learn tab. */
    private static ActivityController<MainActivity> learnTab(Intent home, int product, String productName) {
        // Setting the product before the screen is built makes the tab open on it; 0 leaves
        // whatever the session holds, as for a new account with no products.
        if (product != 0) SessionStore.Companion.getInstance().setProductId(product);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        HomeTestSupport.learnTab(controller.get());
        // The tab counts as ready once productName is shown; for an account without products,
        // callers pass the empty-state text instead.
        waitFor(productName, () -> text(learn(controller.get()), productName) != null);
        return controller;
    }

    private static ActivityController<MainActivity> learnTab(int product, String productName) {
        // Logs in as the demo user on every call, so each test starts from a fresh home screen.
        return learnTab(login(PHONE, PASSWORD), product, productName);
    }

    private static View learn(MainActivity main) {
        // Index 1 of the home screen's fragment list is the learn tab; requireView fails if its
        // view has not been created yet.
        return main.getFragments().get(1).requireView();
    }

    /** Confirms an order's agreement through the app's repository, as the dialog does. */
    private static void confirmed(int order) {
        Object[] done = new Object[1];
        // Bypasses the dialog and calls the repository with a fixed name and ID_CARD; the
        // one-element array records the success so waitFor can see it.
        ApiRepository.getInstance().confirmAgreement(order, "演示学员", ID_CARD).onSuccess(o -> done[0] = o).subscribe();
        waitFor("the confirmation", () -> done[0] != null);
    }

    private static Dialog shownDialog() {
        // Only a dialog that is still showing counts, so one dismissed earlier reads as null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void productsLoadAndTheSwitcherShowsTheChosenOne() {
        // Product 21 belongs to order 1002, whose agreement is confirmed, so no dialog covers the
        // tab.
        MainActivity main = learnTab(21, "中级会计全程班").get();
        View learn = learn(main);
        assertNotNull(text(learn, "三科联报"));
        assertNull("term valid", text(learn, "不在有效期内"));

        RecyclerView switcher = learn.findViewById(ViewIds.productRecyclerView);
        // the tab loads its products twice (resumed, then shown): a late answer closes the switcher
        waitFor("the switcher", () -> {
            // Taps the switch button again whenever the switcher is hidden, because a later
            // product load closes it; the wait ends only with the switcher open and listing three
            // products.
            if (!switcher.isShown()) tap(learn, "切换课程");
            return switcher.isShown() && switcher.getAdapter().getItemCount() == 3;
        });
        // Row 1 is the shown product 21 and carries the selected state; row 2 is product 12.
        assertTrue("the shown product is marked", row(switcher, 1).isSelected());
        row(switcher, 2).performClick();
        // Picking a row both loads that product and closes the switcher.
        waitFor("product 12", () -> text(learn, "初级会计速成班") != null && !switcher.isShown());
        assertNotNull(text(learn, "冲刺六十天"));
        assertNotNull("term expired", text(learn, "不在有效期内"));
        // The choice is written to the shared session, which the next home screen reads.
        assertEquals(12, SessionStore.Companion.getInstance().getProductId());

        // remembered for this user: the next home screen opens on it
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTestSupport.learnTab(again);
        waitFor("product 12 again", () -> text(learn(again), "初级会计速成班") != null);
    }

    @Test
    public void withoutProductsTheNoProductStateShows() {
        // A phone number unlikely to be registered already: for a non-negative nanoTime, the
        // remainder plus 10000 lies in 10000..19999, so a remainder of 4321 gives 13700014321.
        String phone = "137000" + (System.nanoTime() % 10000 + 10000);
        ApiRepository api = ApiRepository.getInstance();
        Object[] done = new Object[2];
        // Registration needs a code first; the backend keeps the last code it sent, and
        // lastSmsCode reads it back for register.
        api.sendRegisterCode(phone, "", null, null, null).onSuccess(o -> done[0] = o).subscribe();
        waitFor("the code", () -> done[0] != null);
        api.register(phone, Backend.lastSmsCode(phone), "secret12", "").onSuccess(o -> done[1] = o).subscribe();
        waitFor("the account", () -> done[1] != null);
        // Product 0 leaves the session's product untouched; the tab shows its empty text, which is
        // what learnTab waits for.
        MainActivity main = learnTab(login(phone, "secret12"), 0, "暂无课程").get();
        // Without products, the switch button is not shown at all.
        assertNull(text(learn(main), "切换课程"));
    }

    @Test
    public void entryButtonsOpenTheChosenProductsPages() {
        MainActivity main = learnTab(21, "中级会计全程班").get();
        View learn = learn(main);
        // Pairs of button text and expected page path: the calendar uses the order id 1002, every
        // other button uses product 21.
        String[][] routes = {{"学习日历", "#/hybrid/study/calendar/1002"}, {"录播课程", "#/hybrid/study/video/21"},
                {"直播课程", "#/hybrid/study/live/21"}, {"学习报告", "#/hybrid/study/report/21"},
                {"题库", "#/hybrid/study/library/21"}, {"我的考试", "#/hybrid/study/library/monthly/21"},
                {"课程表", "#/hybrid/study/timetable/21"}};
        for (String[] route : routes) {
            tap(learn, route[0]);
            // The button text is the assertion message, naming the route that failed; each tap's
            // start is taken off the queue before the next tap.
            assertEquals(route[0], route[1], url(nextStarted(main)));
        }
        // The document library starts DocActivity rather than a generic page, so it is checked
        // separately.
        tap(learn, "资料库");
        Intent doc = nextStarted(main);
        assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("#/hybrid/study/doc/21", url(doc));
    }

    @Test
    public void examCardOpensTheResultAndAnswersAgainAfterAReset() {
        // Order 1001 for product 11 starts unconfirmed, so it is confirmed first, or the agreement
        // dialog would cover the exam card.
        ActivityController<MainActivity> controller = confirmedLearnTab(1001, 11, "初级会计全程班");
        MainActivity main = controller.get();
        View learn = learn(main);
        // The card first shows a score of 86.
        waitFor("the exam card", () -> text(learn, "我的成绩：86分") != null);
        assertNotNull(text(learn, "初级会计月考"));

        tap(learn, "查看成绩");
        // Viewing the score opens the monthly result page for product 11.
        assertEquals("#/hybrid/study/library/monthly/result/11/501", url(nextStarted(main)));
        tap(learn, "再考一次");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ExamDialog);
        // The positive button both starts the answer page and dismisses the dialog.
        dialog.findViewById(R.id.positive).performClick();
        assertEquals("#/hybrid/study/library/monthly/answer/11/501", url(nextStarted(main)));
        assertFalse(dialog.isShowing());

        // Pausing and resuming makes the tab load again; now it shows the score as not yet
        // finished and offers the exam.
        controller.pause().resume();
        waitFor("the reset result", () -> text(learn, "我的成绩：还未完成") != null);
        assertNotNull(text(learn, "参加考试"));
    }

    @Test
    public void anUnconfirmedAgreementComesFirstAndIsConfirmedWithAValidIdCard() {
        // Product 12 belongs to order 1003, expired and unconfirmed, so opening its tab brings up
        // the agreement dialog.
        ActivityController<MainActivity> controller = learnTab(12, "初级会计速成班");
        MainActivity main = controller.get();
        View learn = learn(main);
        waitFor("the agreement dialog", () -> shownDialog() instanceof ProtocolDialog);
        Dialog dialog = shownDialog();
        // Declining closes the dialog but leaves the agreement unconfirmed.
        tap(dialog.getWindow().getDecorView(), "不同意");
        assertFalse(dialog.isShowing());
        tap(learn, "学习报告");
        // Tapping an entry shows the same dialog again and starts nothing.
        assertTrue("the action waits for the agreement", dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the link: the agreement page with the seal
        TextView content = dialog.findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The first clickable span in the dialog's text opens the agreement page for order 1003.
        Intent page = nextStarted(main);
        assertEquals(1003, page.getIntExtra("id", 0));
        ProtocolActivity protocol = Screens.open(controller, ProtocolActivity.class, page).get();
        // The view under ViewIds.webView is the Tencent WebView; getView gives the platform
        // WebView, whose shadow records loadDataWithBaseURL calls.
        android.webkit.WebView shown = (android.webkit.WebView) ((WebView) protocol.findViewById(ViewIds.webView)).getView();
        waitFor("the agreement", () -> shadowOf(shown).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(shown).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("初级会计速成班 学员服务协议"));
        // The seal image address is built on the API base read from the chaozhi.api system
        // property.
        assertTrue(html.contains(System.getProperty("chaozhi.api") + "files/seal.png"));
        // back on the learn tab, which loads its products again (new objects) while the dialog stays
        LearnFragment tab = (LearnFragment) main.getFragments().get(1);
        // Kept to compare by identity, so a reload is detected even when the new product's
        // contents are equal.
        Object loaded = tab.getCurrentProduct();
        protocol.finish();
        Screens.back(controller, null);
        // The same dialog instance stays open through the reload, so the steps below keep using
        // it.
        waitFor("the products again", () -> tab.getCurrentProduct() != loaded);

        ((EditText) dialog.findViewById(R.id.idcard)).setText(ID_CARD);
        tap(dialog.getWindow().getDecorView(), "同意并确认");
        // With the name empty, the dialog shows a toast and sends nothing, so no loading dialog
        // appears.
        assertEquals("请输入姓名", toast());
        assertFalse("nothing sent: no loading dialog", shownDialog() instanceof CircleProgressDialog);
        ((EditText) dialog.findViewById(R.id.name)).setText("演示学员");
        ((EditText) dialog.findViewById(R.id.idcard)).setText("110105194912310021");
        tap(dialog.getWindow().getDecorView(), "同意并确认");
        // A number that differs from ID_CARD only in its last character is refused, and the dialog
        // stays open.
        assertEquals("身份证输入不正确", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.idcard)).setText(ID_CARD);
        tap(dialog.getWindow().getDecorView(), "同意并确认");
        // With a valid name and number, the confirmation is sent and the dialog closes once it
        // succeeds.
        waitFor("the confirmation", () -> !dialog.isShowing());
        tap(learn, "学习报告");
        // After confirming, the same entry starts the report page for product 12.
        assertEquals("#/hybrid/study/report/12", url(nextStarted(main)));
    }

    @Test
    public void lessonRowsGetATokenAndPlayOrEnterTheLive() {
        // Order 1001 is confirmed first, so no dialog covers the lesson lists.
        MainActivity main = confirmedLearnTab(1001, 11, "初级会计全程班").get();
        View learn = learn(main);
        RecyclerView courses = learn.findViewById(ViewIds.courseRecyclerView);
        RecyclerView lives = learn.findViewById(ViewIds.liveRecyclerView);
        // Product 11 lists one recorded course and three live sessions.
        waitFor("the lists", () -> courses.getAdapter().getItemCount() == 1 && lives.getAdapter().getItemCount() == 3);

        row(courses, 0).performClick();
        Intent recorded = nextStarted(main);
        assertEquals(PlaybackNativeActivity.class.getName(), recorded.getComponent().getClassName());
        assertEquals("r1101", recorded.getStringExtra("roomId"));
        assertEquals(11, recorded.getIntExtra("productId", 0));
        assertEquals(1, recorded.getIntExtra("type", 0));
        // Starting a room needs a token, which must arrive non-empty in the intent.
        assertFalse(recorded.getStringExtra("token").isEmpty());

        // Row 1 is a live session in progress, row 0 has ended and offers a replay, and row 2 has
        // not started and offers nothing.
        tap(row(lives, 1), "进入直播");
        Intent live = nextStarted(main);
        assertEquals(LiveNativeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("l1104", live.getStringExtra("roomId"));
        tap(row(lives, 0), "观看回放");
        Intent ended = nextStarted(main);
        assertEquals(PlaybackNativeActivity.class.getName(), ended.getComponent().getClassName());
        assertEquals("l1103", ended.getStringExtra("roomId"));
        // The replay is started with type 2, whereas the recorded course used type 1.
        assertEquals(2, ended.getIntExtra("type", 0));
        assertNull("not started: nothing to tap", text(row(lives, 2), "进入直播"));

        // With a token the backend does not accept, the tab shows the login-expired toast instead
        // of starting the room.
        SessionStore.Companion.getInstance().setToken("expired");
        tap(row(lives, 1), "进入直播");
        waitFor("the token error", () -> "登录已失效，请重新登录".equals(toast()));
    }

    private static ActivityController<MainActivity> confirmedLearnTab(int order, int product, String productName) {
        // The confirmation is sent after the login and before the home screen is built, so the tab
        // loads the order already confirmed.
        Intent home = login(PHONE, PASSWORD);
        confirmed(order);
        return learnTab(home, product, productName);
    }
}
