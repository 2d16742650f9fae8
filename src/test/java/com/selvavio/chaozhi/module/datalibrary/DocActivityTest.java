/*
 * Drives DocActivity's H5 bridge as the page would. Each test logs in, opens the documents page
 * from a plain activity, and grabs the WebView's shadow. js calls a bridge method by reflection
 * with a JSON string, and answer reads the argument of the last javascript: URL the app loaded.
 * The tests cover the local-state answer, a PDF stored under the account's folder and opened in
 * the reader, the refusal of a second concurrent download, and the cleanup after a failed one.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.module.datalibrary.Library.PHONE;
import static com.selvavio.chaozhi.module.datalibrary.Library.SERVED;
import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static com.selvavio.chaozhi.module.datalibrary.Library.bytes;
import static com.selvavio.chaozhi.module.datalibrary.Library.lastToast;
import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.db.DataLibraryDao;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.Backend;

/**
 * The documents of a product (the learn tab's documents button opens DocActivity on its page):
 * the page asks for each file's local state (formatDoc) and has a PDF downloaded and opened
 * (handleDoc) through the JS bridge, as the H5 page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocActivityTest {
    private DocActivity doc;
    private ShadowWebView page;
    private File folder;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void openDocuments() {
        Library.login();
        // Downloaded documents are named by file id inside the account's pdf folder.
        folder = new File(app().getFilesDir(), PHONE + "/pdf");
        // A bare activity stands in for the learn screen that launches the documents.
        Activity learn = Robolectric.buildActivity(Activity.class).setup().get();
        DocActivity.Launcher.start(learn, "资料库", "#/hybrid/study/doc/11");
        // Built from the intent Launcher.start issued, so the activity gets the same extras.
        doc = Robolectric.buildActivity(DocActivity.class, shadowOf(learn).getNextStartedActivity()).setup().get();
        // One idle of the main looper.
        waitFor(() -> true);
        // The X5 WebView's getView gives the platform WebView here, whose shadow records bridges
        // and loaded URLs.
        page = shadowOf((android.webkit.WebView) ((WebView) doc.findViewById(R.id.webView)).getView());
    }

    /** Calls the JS bridge as the page does. */
    private void js(String method, String json) throws Exception {
        // The app registers its bridge under the name "webkit".
        Object bridge = page.getJavascriptInterface("webkit");
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        // Made accessible in case the bridge method is not public.
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    /** The argument of the page function the app called last, e.g. fn_handleDoc(...). */
    private String answer(String function) {
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + function + "("));
        // "javascript:fn_handleDoc({...})" gives "{...}": the prefix and the closing parenthesis
        // are cut off.
        return url.substring(("javascript:" + function + "(").length(), url.length() - 1);
    }

    private static String doc(int id, String file, int progress) {
        // File URLs point at the address Backend.start returns.
        return "{\"file_id\":" + id + ",\"file_name\":\"讲义" + id + ".pdf\",\"file\":\"" + Backend.start() + "files/" + file
                + "\",\"progress\":" + progress + "}";
    }

    private Intent waitForReader() {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            // Each poll takes the next started intent from the queue; the loop ends on the first
            // one.
            started.set(shadowOf(doc).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    @Test
    public void pageGetsLocalStatesThenAPdfIsDownloadedIntoTheAccountFolderAndOpened() throws Exception {
        folder.mkdirs();
        // Puts 601 on disk before the page asks, so only 602 is missing.
        Files.copy(new File(SERVED, "handout-1.pdf").toPath(), new File(folder, "601").toPath());
        js("formatDoc", "{\"data\":[" + doc(601, "handout-1.pdf", -1) + "," + doc(602, "handout-1.pdf", -1) + "]}");
        JsonArray states = new JsonParser().parse(answer("fn_formatDoc")).getAsJsonArray();
        // 101 marks a file present on disk, and -1 one that is absent.
        assertEquals(101, states.get(0).getAsJsonObject().get("progress").getAsInt());
        assertEquals(-1, states.get(1).getAsJsonObject().get("progress").getAsInt());
        // Answering formatDoc also saves a record for the file found on disk.
        assertNotNull(new DataLibraryDao(app()).findById(601));

        js("handleDoc", doc(602, "handout-1.pdf", -1));
        Intent reader = waitForReader();
        File pdf = new File(folder, "602");
        assertEquals(ShowDataLibraryActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(pdf.getPath(), reader.getStringExtra("pdf"));
        // The stored file must match the served one byte for byte.
        assertArrayEquals(bytes(new File(SERVED, "handout-1.pdf")), bytes(pdf));
        JsonObject item = new JsonParser().parse(answer("fn_handleDoc")).getAsJsonObject();
        assertEquals(101, item.get("progress").getAsInt());
        assertEquals(pdf.getPath(), new DataLibraryDao(app()).findById(602).getFile_localurl());
    }

    @Test
    public void aSecondDownloadWhileOneRunsIsRefused() throws Exception {
        js("handleDoc", doc(602, "handout-1.pdf", -1));
        js("handleDoc", doc(603, "handout-1.pdf", -1));
        // The second request is refused with a toast while the first is still running.
        assertEquals("不支持多文件同时下载", lastToast());

        waitForReader();
        assertTrue(new File(folder, "602").isFile());
        assertFalse(new File(folder, "603").exists());
        assertNull(new DataLibraryDao(app()).findById(603));
    }

    @Test
    public void aFailedDownloadDeletesThePartialFile() throws Exception {
        folder.mkdirs();
        // A 100-byte leftover stands in for a partial file.
        Files.write(new File(folder, "604").toPath(), new byte[100]);
        // gone.pdf is not served, so this download fails.
        js("handleDoc", doc(604, "gone.pdf", -1));

        waitFor(() -> "下载失败".equals(lastToast()));
        assertFalse(new File(folder, "604").exists());
        // The page is told -1, and no reader opens.
        assertEquals(-1, new JsonParser().parse(answer("fn_handleDoc")).getAsJsonObject().get("progress").getAsInt());
        assertNull(shadowOf(doc).getNextStartedActivity());
    }
}
