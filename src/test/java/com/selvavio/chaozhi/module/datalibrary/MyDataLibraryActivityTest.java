/*
 * Drives MyDataLibraryActivity under Robolectric against the stub backend. Each test seeds state:
 * a playback through Library.addPlayback, engine database rows, a half-written file, or a document
 * row with its PDF. It then opens the screen and checks row text, clicks, started intents and the
 * engine's state codes. As these tests use them, state 5 is a finished download, 2 a paused one
 * and 4 a failed one. The backend starts once per class, every test logs in fresh, and the
 * downloader singleton is destroyed after each test. Local files are compared byte for byte with
 * the served recording.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.module.datalibrary.Library.SERVED;
import static com.selvavio.chaozhi.module.datalibrary.Library.addPlayback;
import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static com.selvavio.chaozhi.module.datalibrary.Library.bytes;
import static com.selvavio.chaozhi.module.datalibrary.Library.lastToast;
import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.DataLibraryBean;
import com.selvavio.chaozhi.binding.ItemDatalibraryDownloadBinding;
import com.selvavio.chaozhi.binding.ItemVideoDownloadBinding;
import com.selvavio.chaozhi.db.DataLibraryDao;
import com.selvavio.chaozhi.db.PlaybackDao;
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import stub.backend.Backend;

/**
 * My downloads (the mine tab's row opens MyDataLibraryActivity): the playbacks the player
 * downloaded, run by the offline engine against the backend stand-in's file server, and the
 * downloaded documents.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataLibraryActivityTest {
    /**
     * Read once at class load. A missing served file therefore fails every test in the class at
     * initialisation.
     */
    private static final byte[] RECORDING = bytes(new File(SERVED, "playback-r1101.mp4"));

    private MyDataLibraryActivity screen;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void logIn() {
        Library.login();
    }

    @After
    public void releaseDownloader() {
        PlaybackDownloader.getInstance().destroy();
    }

    private MyDataLibraryActivity open() {
        // setup takes the activity through create, start and resume, and the instance is kept in
        // screen for row lookups and started-intent checks.
        screen = Robolectric.buildActivity(MyDataLibraryActivity.class).setup().get();
        waitFor(() -> true);
        return screen;
    }

    private ItemVideoDownloadBinding playbackRow(int i) {
        // i is a laid-out child index, not an adapter position. Calling it again returns the
        // binding of whatever view is at that index now.
        return DataBindingUtil.getBinding(((RecyclerView) screen.findViewById(R.id.myVideo)).getChildAt(i));
    }

    private static File localRecording(String id) {
        // The engine's layout: files dir, then video, then the download id, then the recording's
        // served file name.
        return new File(app().getFilesDir(), "video/" + id + "/playback-r1101.mp4");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Clicks the given button of the dialog on screen and returns its message. */
    private static String answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click, because clicking the button dismisses the dialog.
        String message = text(dialog.findViewById(android.R.id.message));
        dialog.getButton(button).performClick();
        return message;
    }

    @Test
    public void playbackRowShowsItsDownloadAndStartRunsItToDone() {
        addPlayback("r1101", 11, 1, "第一章 总论");
        open();
        ItemVideoDownloadBinding row = playbackRow(0);
        assertEquals("第一章 总论", text(row.titleView));
        // 64.0KB is the served recording's 65536 bytes at 1024 bytes per KB. Nothing has been
        // fetched yet, so 0B is shown.
        assertEquals("0B/64.0KB", text(row.sizeView));
        assertEquals("0%", text(row.percentView));
        assertEquals("00:45:00", text(row.durationView));
        assertEquals("下载", text(row.actionText));
        // the row fetched the thumbnail into the download's folder; the next binding shows it
        waitFor(() -> new File(app().getFilesDir(), "video/r1101/cover.png").length() > 0);

        row.actionLayout.performClick();
        // The binding is fetched again on every poll, because the row is rebound as progress comes
        // in.
        waitFor(() -> "64.0KB".equals(text(playbackRow(0).sizeView)));
        // The binding taken before the click still holds the same row view, so it shows the
        // finished state.
        assertEquals(View.GONE, row.actionLayout.getVisibility());
        assertArrayEquals(RECORDING, bytes(localRecording("r1101")));
        // The finished state is checked in the engine's database, not just its in-memory info.
        assertEquals(5, DBManager.getInstance(app()).getDownInfos("r1101").state);
        // cover.png is 4 px wide, the placeholder 8
        assertEquals(4, ((BitmapDrawable) row.thumbnailView.getDrawable()).getBitmap().getWidth());
        // the row that finished while shown plays it
        row.rowLayout.performClick();
        assertEquals(PlaybackNativeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseStopsAndContinueResumesFromWhereItStopped() throws Exception {
        addPlayback("r1101", 11, 1, "第一章 总论");
        // a download paused halfway, as the engine leaves it, found on the next start of the app
        File local = localRecording("r1101");
        // Writes the first 32768 bytes, half of 65536, which is why the row later shows
        // 32.0KB/64.0KB and 50%.
        local.getParentFile().mkdirs();
        try (RandomAccessFile half = new RandomAccessFile(local, "rw")) {
            half.write(RECORDING, 0, 32768);
        }
        // Sets state 2 in the engine's database to match the half file. Destroying the downloader
        // afterwards makes the opened screen's engine load this record from the database.
        DBManager.getInstance(app()).updateDownLoadInfo("r1101", "0", "32768", 2);
        PlaybackDownloader.getInstance().destroy();
        open();
        ItemVideoDownloadBinding row = playbackRow(0);
        assertEquals("32.0KB/64.0KB", text(row.sizeView));
        assertEquals("50%", text(row.percentView));
        assertEquals("继续", text(row.actionText));

        row.actionLayout.performClick();
        // A second click straight after the first pauses the resumed download before it can
        // finish. The wait for the continue label and state 2 confirm the pause, and the shorter
        // file confirms it stopped early.
        row.actionLayout.performClick();
        waitFor(() -> "继续".equals(text(playbackRow(0).actionText)));
        // Keeps the engine's info object itself. The later wait polls its state field, so it
        // relies on the engine updating this same instance.
        DownloadInfoMode paused = PlaybackDownloader.getInstance().getDownLoadInfo("r1101");
        assertEquals(2, paused.state);
        assertTrue(local.length() < RECORDING.length);

        playbackRow(0).actionLayout.performClick();
        waitFor(() -> paused.state == 5);
        // the second half came with a Range request: a full body would have been written after the first half
        assertArrayEquals(RECORDING, bytes(local));
    }

    @Test
    public void failedDownloadShowsRetry() {
        String token = addPlayback("r1101", 11, 1, "第一章 总论");
        // a record whose first part the server no longer has
        String json = "{\"code\":0,\"info\":{\"filesize\":1000,\"mp4\":[\"" + Backend.start() + "files/gone.mp4\",\""
                + Backend.start() + "files/playback-r1101.mp4\"]}}";
        // The record is written straight into the engine's database, then the downloader is
        // destroyed so the screen's engine picks it up.
        DBManager.getInstance(app()).addDownLoadInfo("r1101", token, json, "r1101", "第一章 总论");
        PlaybackDownloader.getInstance().destroy();
        open();

        playbackRow(0).actionLayout.performClick();
        waitFor(() -> "重试".equals(text(playbackRow(0).actionText)));
        // State 4 is checked both in memory and in the database, so the failure was persisted.
        assertEquals(4, PlaybackDownloader.getInstance().getDownLoadInfo("r1101").state);
        assertEquals(4, DBManager.getInstance(app()).getDownInfos("r1101").state);
    }

    /** A playback the player downloaded (the engine ran it to the end). */
    private static String downloaded() {
        String token = addPlayback("r1101", 11, 1, "第一章 总论");
        // Starts through the engine rather than the screen, so the screen opens on a download that
        // is already finished.
        PlaybackDownloader.getInstance().startDownload("r1101");
        waitFor(() -> PlaybackDownloader.getInstance().getDownLoadInfo("r1101").state == 5);
        return token;
    }

    @Test
    public void finishedPlaybackPlaysOfflineWithItsTokenProductAndType() {
        String token = downloaded();
        open();
        playbackRow(0).rowLayout.performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackNativeActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("r1101", player.getStringExtra("roomId"));
        assertEquals(token, player.getStringExtra("token"));
        // Product 11 and type 1 are the values addPlayback stored, so the player gets them from
        // the playback record.
        assertEquals(11, player.getIntExtra("productId", 0));
        assertEquals(1, player.getIntExtra("type", 0));
        assertTrue(player.getBooleanExtra("hasLocalProgress", false));
    }

    @Test
    public void deleteAsksThenRemovesRecordAndFilesAndLeavesTheEmptyView() {
        downloaded();
        open();
        playbackRow(0).deleteButton.performClick();
        // The positive button confirms. The returned text is the dialog's question for a video.
        assertEquals("确定删除该视频吗？", answerDialog(DialogInterface.BUTTON_POSITIVE));

        // The success toast is the signal that the deletion has run through, before the list and
        // storage are checked.
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.myVideo)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        // After the deletion, the engine record, the download's folder and the app's playback
        // record for id r1101 and product 11 must all be gone.
        assertNull(DBManager.getInstance(app()).getDownInfos("r1101"));
        assertFalse(localRecording("r1101").getParentFile().exists());
        assertEquals(0, new PlaybackDao(app()).countPlayback("r1101", 11));
    }

    @Test
    public void documentRowsOpenAndDeleteTheirPdf() throws Exception {
        // Documents live under the account phone's folder, then pdf, then the file id.
        File pdf = new File(app().getFilesDir(), Library.PHONE + "/pdf/601");
        pdf.getParentFile().mkdirs();
        java.nio.file.Files.copy(new File(SERVED, "handout-1.pdf").toPath(), pdf.toPath());
        DataLibraryBean doc = new DataLibraryBean();
        doc.setFile_id(601);
        doc.setFile_name("第一章讲义.pdf");
        doc.setFile_localurl(pdf.getPath());
        new DataLibraryDao(app()).insert(doc);
        open();
        RecyclerView list = screen.findViewById(R.id.myDataLibrary);
        ItemDatalibraryDownloadBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("第一章讲义.pdf", text(row.titleView));
        // 589B matches the copied handout's length, shown in bytes because it is below 1KB.
        assertEquals("589B", text(row.subtitleView));
        // With no playbacks stored, the playback section's title is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_playback_title).getVisibility());

        row.rowLayout.performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowDataLibraryActivity.class.getName(), reader.getComponent().getClassName());
        // Both extras are compared as one list, so a single failure shows title and path together.
        assertEquals(Arrays.asList("第一章讲义.pdf", pdf.getPath()),
                Arrays.asList(reader.getStringExtra("title"), reader.getStringExtra("pdf")));

        row.deleteButton.performClick();
        assertEquals("确定删除该资料吗？", answerDialog(DialogInterface.BUTTON_POSITIVE));
        // The list reference was taken before the delete, so polling its adapter count waits for
        // the removal.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(pdf.exists());
        assertTrue(new DataLibraryDao(app()).getAllData().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }
}
