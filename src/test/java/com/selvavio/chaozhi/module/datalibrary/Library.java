/*
 * Shared helpers for the data-library tests. They log in the demo account against the stub backend
 * and turn asynchronous TokenSingle requests and download callbacks into blocking return values by
 * polling with waitFor. They also seed a playback the way the player does, and read toasts and
 * files. login must come before addPlayback, because the live token request goes through the
 * repository that login signed in. login destroys the downloader singleton first, and addPlayback
 * initialises it again only when it is not already initialised.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.draroro.net.TokenSingle;
import com.selvavio.chaozhi.api.bean.LiveToken;
import com.selvavio.chaozhi.api.bean.PlaybackBean;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.db.PlaybackDao;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.http.PreDownLoad;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** What the data-library tests share: the demo account, the player's way of adding a download. */
final class Library {
    static final String PHONE = "13800000001";
    /** The backend stand-in's files (the recording and the handout it serves). */
    static final File SERVED = new File("stubs/backend/files");

    private Library() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Success and error callbacks write into the same reference, so the value returned may be an
     * error object cast unchecked to T. Because of erasure, a wrong type fails only where the
     * caller uses it, not here. A callback that delivers null never satisfies the wait.
     */
    static <T> T await(TokenSingle<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.onSuccess(result::set).onError(result::set).subscribe();
        waitFor(() -> result.get() != null);
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /**
     * Logs in the demo account (its phone names the account's document folder), in an app of its
     * own: no downloader is left over from another test's app.
     */
    static void login() {
        // Dropping the singleton means no engine initialised with an earlier test's Application
        // survives into this one. addPlayback re-initialises it when needed.
        PlaybackDownloader.getInstance().destroy();
        // Robolectric's external storage state is set to mounted before anything under test can
        // check it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Boolean.TRUE, await(ApiRepository.Companion.getInstance().login(PHONE, "demo1234")));
    }

    /**
     * Downloads a recording of the logged-in account the way the player does: it keeps the
     * playback for its product and adds the download (access token, preload, record), not started.
     */
    static String addPlayback(String liveId, int productId, int type, String title) {
        // getAccess_token is called on the result right away, so a failed token request breaks
        // here rather than later.
        String token = await(ApiRepository.Companion.getInstance().getLiveToken(type, liveId)).getAccess_token();
        PlaybackBean playback = new PlaybackBean();
        playback.setFile_id(liveId);
        playback.setProductId(productId);
        playback.setType(type);
        // The playback record, which ties the live id to its product and type, is stored before
        // the download is appended. The delete test later expects countPlayback to find none.
        new PlaybackDao(app()).insert(playback);
        // The guard lets addPlayback run more than once in a test without initialising the engine
        // twice.
        if (!PlaybackDownloader.getInstance().isInited()) PlaybackDownloader.getInstance().init(app());
        // The download is only registered, not started. A test starts it through the row's action
        // click or through startDownload.
        assertEquals("ok", appendDownload(token, liveId, title));
        return token;
    }

    /** Adds a download as the player does; "ok", or the preload's failure as "code message". */
    static String appendDownload(String token, String liveId, String title) {
        AtomicReference<String> outcome = new AtomicReference<>();
        PlaybackDownloader.getInstance().appendDownload(token, liveId, liveId, title, new PreDownLoad.OnappendDownloadListener() {
            @Override
            public void success() {
                outcome.set("ok");
            }

            @Override
            public void fail(int code, String message) {
                // A failure is encoded as the code, a space, then the message; for example code 3
                // gives the "3 access_token 无效" that PlaybackDownloaderTest expects.
                outcome.set(code + " " + message);
            }
        });
        // Blocks until one of the two callbacks has fired. Neither callback ever stores null, so
        // the wait ends on either outcome.
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /** The text of the last toast (the app's own toast view, or a plain one). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // No toast shown yet gives null, and lastToast is polled in waitFor until the expected
        // text appears.
        if (toast == null) return null;
        // A toast with a custom view is read from its android.R.id.message TextView. Otherwise it
        // falls back to Robolectric's recorded text.
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static byte[] bytes(File file) {
        try {
            // Checking first gives a failure that names the missing file. Wrapping IOException in
            // AssertionError lets static initialisers such as RECORDING and COVER call this
            // without a throws clause.
            assertTrue(file + " is missing", file.isFile());
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
