/*
 * Checks that the document reader activity downloads a URL into the TbsReaderFile folder under
 * ScreenUtils.getRootPath and hands that path to the reader view. A second opening must reuse the
 * cached file instead of downloading again. The test polls the static opened, which the shadow's
 * openFile sets, to know when the activity has finished its work.
 */
package com.ellevio.kindergarten.teacher.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ellevio.kindergarten.teacher.R;

import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.file.Files;

import testing.ServerTest;
import utils.ScreenUtils;

/** The document view itself is the X5 core's (the host's) part: a shadow stands in for it and notes the file it opens. */
@Config(shadows = TbsReaderViewActivityTest.ShadowTbsReaderView.class, instrumentedPackages = "com.tencent.smtt.sdk")
public class TbsReaderViewActivityTest extends ServerTest {
    /**
     * Static so the shadow, which has no link to the test instance, can write it; it is reset to
     * null before the second open so the wait can tell the calls apart.
     */
    static String opened;

    @Implements(TbsReaderView.class)
    public static class ShadowTbsReaderView extends ShadowViewGroup {
        /**
         * An empty constructor body skips the view's own setup.
         */
        @Implementation
        protected void __constructor__(Context context, TbsReaderView.ReaderCallback callback) {
        }

        /**
         * Reports every suffix as openable, so the activity goes on to openFile.
         */
        @Implementation
        protected boolean preOpen(String suffix, boolean flag) {
            return true;
        }

        /**
         * Only filePath is read from the bundle the activity builds.
         */
        @Implementation
        protected void openFile(Bundle bundle) {
            opened = bundle.getString("filePath");
        }
    }

    private TbsReaderViewActivity open() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TbsReaderViewActivity.class)
                .putExtra("url", server.getUrl() + "/uploads/ware1.pdf").putExtra("title", "认识颜色");
        return Robolectric.buildActivity(TbsReaderViewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsTheDocumentOnceAndThenReadsItFromTheCache() throws Exception {
        // The expected path is the root path, the TbsReaderFile folder and then the URL's last
        // segment.
        File file = new File(ScreenUtils.getRootPath() + "/TbsReaderFile/ware1.pdf");
        TbsReaderViewActivity activity = open();
        assertEquals("认识颜色", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        idleUntil(() -> opened != null);
        assertEquals(file.getPath(), opened);
        // ISO-8859-1 maps each byte to one char, so the header check works on binary content.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        byte[] cached = "cached".getBytes();
        // Overwrites the cached file with different bytes; if the second open downloaded again,
        // the PDF would replace them.
        Files.write(file.toPath(), cached);
        opened = null;
        open();
        idleUntil(() -> opened != null);
        assertArrayEquals(cached, Files.readAllBytes(file.toPath()));
    }
}
