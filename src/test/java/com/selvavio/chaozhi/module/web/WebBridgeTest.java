/*
 * Calls the methods the app exposes to the page under the name webkit, as a page's script would,
 * and checks the screen each call starts or the change it makes. Every call carries a JSON string,
 * and the open method routes on its type field to native screens, WebActivity or the video
 * players. Calls that need the backend, such as fetching a live token, answer asynchronously, so
 * those tests log in first and wait for the started intent or the toast. The other tests read the
 * result straight after the call, which already idles the main looper.
 */
package com.selvavio.chaozhi.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.module.datalibrary.DocActivity;
import com.selvavio.chaozhi.module.login.LoginActivity;
import com.zalrerex.cloudlive.core.play.live.normal.activity.LiveNativeActivity;
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import stub.backend.Backend;

/** The page's calls on the bridge (window.webkit): open screens, play videos, menus, close. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void pageOpensLoginHomeAnotherPageAndADocument() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/store/free");
        // A type of app names a native screen in the to field: login opens LoginActivity and home
        // opens the home screen on tab 0.
        page.call("open", "{\"type\":\"app\",\"to\":\"login\"}");
        assertEquals(LoginActivity.class.getName(), page.nextStarted().getComponent().getClassName());

        page.call("open", "{\"type\":\"app\",\"to\":\"home\"}");
        Intent home = page.nextStarted();
        assertEquals(page.activity.getPackageName() + ".module.home.MainActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));

        // A type of web opens another WebActivity, with the title and url carried in the
        // param_title and param_url extras.
        page.call("open", "{\"type\":\"web\",\"title\":\"王老师\",\"url\":\"#/hybrid/teacher/201\"}");
        Intent web = page.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("王老师", web.getStringExtra("param_title"));
        assertEquals("#/hybrid/teacher/201", web.getStringExtra("param_url"));

        // documents open in the native document page
        page.call("open", "{\"type\":\"web\",\"title\":\"资料\",\"url\":\"#/hybrid/study/doc/11\"}");
        // The doc path in the URL sends it to DocActivity instead, with the same URL extra.
        Intent doc = page.nextStarted();
        assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("#/hybrid/study/doc/11", doc.getStringExtra("param_url"));
    }

    @Test
    public void videoCallCarriesTheSessionUser() throws Exception {
        // Logged in first so the session holds a user, whose id the call payload must carry.
        WebPage.logIn();
        WebPage page = WebPage.open("", "#/hybrid/teacher/201");
        // The data object is passed on as the call_out_user extra in JSON, with the session user's
        // id added as uid.
        page.call("open", "{\"type\":\"videoChat\",\"data\":{\"imAccid\":\"t201\",\"name\":\"演示学员\",\"to_name\":\"王老师\",\"channel_name\":\"c1\",\"ttl\":60}}");
        Intent call = page.nextStarted();
        assertEquals("com.chaozhi.video.VideoCallActivity", call.getComponent().getClassName());
        JsonObject user = new JsonParser().parse(call.getStringExtra("call_out_user")).getAsJsonObject();
        assertEquals(SessionStore.Companion.getInstance().getUser().getId(), user.get("uid").getAsInt());
        assertEquals("王老师", user.get("to_name").getAsString());
    }

    @Test
    public void videoWithoutTokenFetchesALiveTokenThenPlaysBack() throws Exception {
        WebPage.logIn();
        WebPage page = WebPage.open("", "#/hybrid/study/video/11");
        // The data has no token, so the app asks the backend for one, and the intent is started
        // only when that answer lands on the main thread.
        page.call("open", "{\"type\":\"video\",\"data\":{\"type\":1,\"id\":\"r1101\",\"product_id\":11,\"platform\":\"mt\"}}");
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent, so the lambda keeps it in the array when it
        // appears instead of reading it twice.
        WebPage.waitFor(() -> (started[0] = page.nextStarted()) != null);
        assertEquals(PlaybackNativeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("r1101", started[0].getStringExtra("roomId"));
        // the token the backend signed for this learner, lesson and type
        String token = started[0].getStringExtra("token");
        // The prefix is the user id, the room id and the lesson type joined by dots: for a user
        // with id 5 this token starts with 5.r1101.1. followed by what the backend appends.
        assertTrue(token, token.startsWith(SessionStore.Companion.getInstance().getUser().getId() + ".r1101.1."));
        assertEquals(11, started[0].getIntExtra("productId", 0));
    }

    @Test
    public void videoWithATokenOpensTheLiveRoomAndOthersTheWebPlayer() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/study/live/11");
        // A token given in the data means no request is made, and the live room opens at once with
        // that token.
        page.call("open", "{\"type\":\"video\",\"data\":{\"type\":3,\"id\":\"l1103\",\"product_id\":11,\"platform\":\"mt\",\"token\":\"room-token\"}}");
        Intent live = page.nextStarted();
        assertEquals(LiveNativeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room-token", live.getStringExtra("token"));

        // A platform other than mt is not played natively. It opens the web player route built
        // from product_id, id and type; here 11, a77 and 1 give
        // #/hybrid/study/video/play/11/a77/1.
        page.call("open", "{\"type\":\"video\",\"data\":{\"type\":1,\"id\":\"a77\",\"product_id\":11,\"platform\":\"aliyun\"}}");
        Intent player = page.nextStarted();
        assertEquals(WebActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("#/hybrid/study/video/play/11/a77/1", player.getStringExtra("param_url"));
    }

    @Test
    public void aRefusedLiveTokenShowsTheServersMessage() throws Exception {
        WebPage.logIn();
        WebPage page = WebPage.open("", "#/hybrid/study/live/11");
        // The backend does not know this id and refuses the token, so its message is shown as a
        // toast and nothing is started.
        page.call("open", "{\"type\":\"video\",\"data\":{\"type\":2,\"id\":\"no-such-lesson\",\"product_id\":11,\"platform\":\"mt\"}}");
        WebPage.waitFor(() -> WebPage.lastToast() != null);
        assertEquals("课程不存在", WebPage.lastToast());
        assertEquals(null, page.nextStarted());
    }

    @Test
    public void menuOfThePageShowsAndATapGoesBackToThePage() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/study/report/11");
        // showMenu stores the titles, but the menu is built only when the activity creates its
        // options menu, so the test builds one into a RoboMenu.
        page.call("showMenu", "{\"list\":[\"分享\",\"收藏\"]}");
        Menu menu = new RoboMenu(page.activity);
        page.activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("收藏", menu.getItem(1).getTitle().toString());

        // Selecting the second item reports its index, 1, back to the page as fn_showMenu(1).
        page.activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals("javascript:fn_showMenu(1)", page.lastLoadedUrl());
    }

    @Test
    public void closeFinishesThePage() throws Exception {
        WebPage page = WebPage.open("", "#/hybrid/store/free");
        // close finishes the activity directly, with no back step.
        page.call("close", "");
        assertTrue(page.activity.isFinishing());
    }
}
