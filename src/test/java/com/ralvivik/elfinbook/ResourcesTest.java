/*
 * Checks the code's numeric resource ids against the linked resources. It also scans the main
 * sources for string ids used with format arguments and asserts that each such string holds a
 * placeholder.
 */
package com.ralvivik.elfinbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ralvivik.elfinbook.strings.StringResources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources carry the ids that the code holds as numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The constant in StringResources must still name AddNewFolder after linking and must
        // equal the generated R value.
        assertEquals("AddNewFolder", context.getResources().getResourceEntryName(StringResources.AddNewFolder));
        assertEquals(StringResources.AddNewFolder, R.string.AddNewFolder);
        // The colour held as a raw id must resolve to this ARGB value.
        assertEquals(0xFF222222, context.getColor(2131099736));
    }

    /** A string the code formats with values (String.format, getString(id, ...)) holds a placeholder for them. */
    @Test
    public void formattedStringsHoldPlaceholders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Matches a String.format over a get…String(R.string.X) call, or getString(R.string.X, …);
        // the name lands in group 1 or group 2, so getString(R.string.Foo, count) yields Foo in
        // group 2.
        Pattern formatted = Pattern.compile("String\\.format\\(\\s*[\\w.]*?get\\w*String\\w*\\(\\s*R\\.string\\.(\\w+)\\s*\\)\\s*,"
                + "|getString\\(\\s*R\\.string\\.(\\w+)\\s*,");
        // The path is resolved against the working directory, so the test expects to run from the
        // module folder.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().matches(".*\\.(java|kt)"))::iterator) {
                Matcher m = formatted.matcher(new String(Files.readAllBytes(f)));
                while (m.find()) {
                    String name = m.group(1) != null ? m.group(1) : m.group(2);
                    // An unknown name gives id 0, which getString rejects with an exception, so
                    // the test fails.
                    String value = context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
                    assertTrue(name + " in " + f.getFileName() + ": " + value, value.contains("%"));
                }
            }
        }
    }
}
