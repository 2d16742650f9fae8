/*
 * Two checks on the offline engine below the screen. appendDownload with a token the stub
 * backend's preload refuses must leave no record or list entry. DownLoadManager.downloadFile must
 * keep an earlier good copy on a 404, and remove a copy whose connection breaks halfway through.
 * The second test answers HTTP by hand on a local socket, accepting one connection per
 * downloadFile call in the order the calls are made, so each step controls exactly what the engine
 * receives.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.Waits.waitFor;
import static com.selvavio.chaozhi.module.datalibrary.Library.SERVED;
import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static com.selvavio.chaozhi.module.datalibrary.Library.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.http.DownLoadManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import stub.backend.Backend;

/**
 * The player's way in to the offline engine when the preload request refuses the token, and the
 * engine's fetch of a single file (a thumbnail) from a server that fails it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDownloaderTest {
    private static final byte[] COVER = bytes(new File(SERVED, "cover.png"));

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
        // Destroy, then init, so the engine is bound to this test's application whatever ran
        // before.
        downloader.destroy();
        downloader.init(app());

        assertEquals("3 access_token 无效", Library.appendDownload("10001.r1101.1.99999999999999.0000000000000000", "r1101", "第一章 总论"));
        // Both the engine's database and its in-memory list must be empty, so a refused token
        // stores nothing at either level.
        assertNull(DBManager.getInstance(app()).getDownInfos("r1101"));
        assertTrue(downloader.getDownloadList().isEmpty());
    }

    /** Answers the next request on server with the status and the first length bytes of body. */
    private static Socket answer(ServerSocket server, String status, byte[] body, int length) throws IOException {
        // Blocks until the engine connects. The backlog of 1 is enough because requests arrive one
        // at a time.
        Socket socket = server.accept();
        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        // Reads and discards header lines up to the blank line that ends the request head. The
        // request body is not read.
        while (!request.readLine().isEmpty()) {
            // the request's head
        }
        OutputStream out = socket.getOutputStream();
        // Content-Length always states the full body length, even when fewer bytes follow. A cut
        // answer therefore promises more than it sends.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        // For example, COVER.length / 2 sends only the first half while the header still promises
        // all of it.
        out.write(body, 0, length);
        out.flush();
        // The socket is returned open so each caller decides how and when to close it.
        return socket;
    }

    @Test
    public void aThumbnailFetchKeepsTheEarlierCopyWhenRefusedAndNoCutOffCopy() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlaybackDownloader.getInstance().destroy();
        PlaybackDownloader.getInstance().init(app());
        DownLoadManager manager = new DownLoadManager(app());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/cover.png";
            // The path the engine writes for this URL and id, used to watch the file it produces.
            File local = DownloadFileUtil.getFile(url, "r1101");
            manager.downloadFile(url, "r1101");
            answer(server, "200 OK", COVER, COVER.length).close();
            // The first fetch succeeds fully, leaving a good copy for the 404 step to preserve.
            waitFor(() -> local.length() == COVER.length);

            // the server has it no more
            manager.downloadFile(url, "r1101");
            answer(server, "404 Not Found", new byte[0], 0).close();
            // The earlier copy must be unchanged after the refused fetch.
            assertArrayEquals(COVER, bytes(local));

            // the connection breaks off halfway through the file
            local.delete();
            manager.downloadFile(url, "r1101");
            Socket cut = answer(server, "200 OK", COVER, COVER.length / 2);
            // Waits until half the body has reached the file, so the break happens mid-body.
            waitFor(() -> local.length() == COVER.length / 2);
            // With linger on and a zero timeout, close resets the connection instead of ending it
            // normally, so the engine sees an error rather than a clean end of stream.
            cut.setSoLinger(true, 0);
            cut.close();
            // The engine must remove the partial file after the reset.
            waitFor(() -> !local.exists());
        } finally {
            // Destroyed in finally so a failed assertion does not leave the manager running.
            manager.destroy();
        }
    }
}
