package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.PlaybackDownloader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

/** The player's way in to the offline engine when the preload request refuses the token. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDownloaderTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @After
    public void releaseDownloader() {
        PlaybackDownloader.getInstance().destroy();
    }

    @Test
    public void aTokenThePreloadRefusesAddsNoDownload() {
        PlaybackDownloader downloader = PlaybackDownloader.getInstance();
        downloader.destroy();
        downloader.init(app());

        assertEquals("3 access_token 无效", Library.appendDownload("10001.r1101.1.99999999999999.0000000000000000", "r1101", "第一章 总论"));
        assertNull(DBManager.getInstance(app()).getDownInfos("r1101"));
        assertTrue(downloader.getDownloadList().isEmpty());
    }
}
