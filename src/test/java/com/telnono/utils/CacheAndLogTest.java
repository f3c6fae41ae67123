/*
 * Checks two shared helpers under the app test base: that named ACache instances keep entries
 * apart from the default one, and that the logger at its DEBUG stage writes one file line per
 * message under external storage. The logging test changes a static stage and restores it
 * afterwards.
 */
package com.telnono.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.telnono.iis.AppTestBase;
import com.telnono.utils.logger.Log4AUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The cache and the log that the jobs write through. */
public class CacheAndLogTest extends AppTestBase {

    @Test
    public void aNamedCacheKeepsItsOwnEntriesBesideTheDefaultOne() {
        ACache.get().put("tk", "token");
        ACache.get("other").put("tk", "other token");
        assertEquals("token", ACache.get().getAsString("tk"));
        assertEquals("other token", ACache.get("other").getAsString("tk"));
        // A cache name never written to yields null for the same key.
        assertNull(ACache.get("third").getAsString("tk"));
    }

    @Test
    public void theDebugLogWritesOneLineAMessage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Log4AUtil.setStage(Log4AUtil.DEBUG);
        try {
            Log4AUtil.info("first");
            Log4AUtil.info("second");
        } finally {
            // Restored in finally so later tests run at DEVELOP even if a log call throws.
            Log4AUtil.setStage(Log4AUtil.DEVELOP);
        }
        File[] logs = new File(Environment.getExternalStorageDirectory(), "topV3").listFiles();
        List<String> lines = Files.readAllLines(logs[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // Only the text from " :" on is compared, so whatever precedes it on the line is left
        // unchecked.
        assertEquals(" :second", lines.get(1).substring(lines.get(1).indexOf(" :")));
    }
}
