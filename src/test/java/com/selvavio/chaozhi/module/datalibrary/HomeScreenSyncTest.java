/*
 * Seeds document and playback records, some without a file or download behind them, then opens
 * MainActivity. Opened logged out, it leaves every record; opened after a login, it drops 602 (no
 * file) and r1201 (a bare record). kept lists the ids in DAO order, documents first, so one list
 * comparison checks both DAOs.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.module.datalibrary.Library.PHONE;
import static com.selvavio.chaozhi.module.datalibrary.Library.SERVED;
import static com.selvavio.chaozhi.module.datalibrary.Library.addPlayback;
import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.selvavio.chaozhi.api.bean.DataLibraryBean;
import com.selvavio.chaozhi.api.bean.PlaybackBean;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.db.DataLibraryDao;
import com.selvavio.chaozhi.db.PlaybackDao;
import com.selvavio.chaozhi.module.home.MainActivity;
import com.zalrerex.sdk.offline.PlaybackDownloader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;

/**
 * The home screen, started logged in, brings the documents and playbacks kept on the device in
 * line with their files and downloads (DataLibraryDao.sync, PlaybackDao.sync).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenSyncTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @After
    public void releaseDownloader() {
        // Destroys the shared downloader after each test, so no tasks or observers carry over into
        // the next one.
        PlaybackDownloader.getInstance().destroy();
    }

    private static void keepDocument(int id, File file) {
        DataLibraryBean doc = new DataLibraryBean();
        doc.setFile_id(id);
        doc.setFile_name("讲义" + id + ".pdf");
        // The record points at the path whether or not a file is there.
        doc.setFile_localurl(file.getPath());
        new DataLibraryDao(app()).insert(doc);
    }

    private static List<Object> kept() {
        List<Object> ids = new ArrayList<>();
        for (DataLibraryBean doc : new DataLibraryDao(app()).getAllData()) ids.add(doc.getFile_id());
        // Document ids are integers and playback ids strings, so the list holds both kinds.
        for (PlaybackBean playback : new PlaybackDao(app()).allPlaybacks()) ids.add(playback.getFile_id());
        return ids;
    }

    private static void openHome() {
        // The subject is set before the home screen starts.
        SessionStore.Companion.getInstance().setSubject(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
    }

    @Test
    public void homeStartedLoggedInDropsRecordsWhoseFilesOrDownloadsAreGone() throws Exception {
        Library.login();
        File folder = new File(app().getFilesDir(), PHONE + "/pdf");
        folder.mkdirs();
        // Only 601 gets a file; 602 stays a bare record.
        Files.copy(new File(SERVED, "handout-1.pdf").toPath(), new File(folder, "601").toPath());
        keepDocument(601, new File(folder, "601"));
        keepDocument(602, new File(folder, "602"));
        addPlayback("r1101", 11, 1, "第一章 总论");
        // Inserted straight into the DAO, unlike r1101, which goes through Library.addPlayback.
        PlaybackBean gone = new PlaybackBean();
        gone.setFile_id("r1201");
        gone.setProductId(12);
        gone.setType(1);
        new PlaybackDao(app()).insert(gone);

        // Logged out, the home screen keeps all four records.
        SessionStore.Companion.getInstance().clearToken();
        openHome();
        assertEquals(List.of(601, 602, "r1101", "r1201"), kept());

        Library.login();
        openHome();
        // After a login, only the document with a file and the playback added through
        // Library.addPlayback remain.
        assertEquals(List.of(601, "r1101"), kept());
    }
}
