/*
 * Opens ShowDataLibraryActivity through its own Companion.start from a host activity, so the
 * intent carries exactly what that helper builds. Private fields of PDFView are then read by
 * reflection to find the file it was handed. Either the document waits for the view's size or a
 * decoding task already holds it. One test checks that a present PDF reaches the viewer under its
 * title; the other checks that a missing path shows a toast and hands the viewer nothing.
 */
package com.selvavio.chaozhi.module.datalibrary;

import static com.selvavio.chaozhi.module.datalibrary.Library.SERVED;
import static com.selvavio.chaozhi.module.datalibrary.Library.app;
import static com.selvavio.chaozhi.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;
import com.selvavio.chaozhi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stub.backend.Backend;

/**
 * The PDF reader, as the document page and My downloads open it. The served viewer (PDFView)
 * renders through pdfium's native library, which can't load on a JVM: the test stops at the file
 * handed to PDFView.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDataLibraryActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static Activity open(String title, String path) {
        // A bare host activity runs the start helper, and its recorded intent is then used to
        // build the reader.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShowDataLibraryActivity.Companion.start(host, title, path);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ShowDataLibraryActivity.class, intent).setup().get();
    }

    /** The file of the document PDFView was given to load (waiting for its size, or loading). */
    private static File fileGivenTo(PDFView view) throws Exception {
        // Which field holds the source depends on how far loading got. A configurator exists while
        // the view waits for its size; otherwise the decoding task holds it. The field names are
        // PDFView internals, so renaming them in the library breaks this lookup.
        Object configurator = field(view, "waitingDocumentConfigurator");
        Object source = configurator != null ? field(configurator, "documentSource")
                : field(field(view, "decodingAsyncTask"), "docSource");
        return (File) field(source, "file");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void downloadedPdfGoesToTheViewerUnderItsTitle() throws Exception {
        // The same folder layout as in My downloads, under the demo account's phone.
        File pdf = new File(app().getFilesDir(), "13800000001/pdf/601");
        pdf.getParentFile().mkdirs();
        Files.copy(new File(SERVED, "handout-1.pdf").toPath(), pdf.toPath());
        Activity reader = open("第一章讲义.pdf", pdf.getPath());
        waitFor(() -> true);

        assertEquals("第一章讲义.pdf", reader.getTitle().toString());
        // Compares the File the viewer received with the copied file, which proves the path extra
        // reached PDFView.
        assertEquals(pdf, fileGivenTo(reader.findViewById(R.id.pdf)));
    }

    @Test
    public void missingFileSaysItWasDeleted() throws Exception {
        Activity reader = open("第二章讲义.pdf", new File(app().getFilesDir(), "gone.pdf").getPath());

        assertEquals("文件已被删除", ShadowToast.getTextOfLatestToast());
        PDFView view = reader.findViewById(R.id.pdf);
        // With neither a waiting configurator nor a decoding task, no load was started for the
        // missing file.
        assertNull(field(view, "waitingDocumentConfigurator"));
        assertNull(field(view, "decodingAsyncTask"));
    }
}
