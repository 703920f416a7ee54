package com.ralvivik.elfinbook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralvivik.elfinbook.strings.StringResources;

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
        assertEquals("AddNewFolder", context.getResources().getResourceEntryName(StringResources.AddNewFolder));
        assertEquals(StringResources.AddNewFolder, R.string.AddNewFolder);
        assertEquals(0xFF222222, context.getColor(2131099736));
    }
}
