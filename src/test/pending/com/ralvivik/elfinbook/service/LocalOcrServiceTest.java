package com.ralvivik.elfinbook.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Papers waiting for on-device OCR are queued on the background OCR service. */
@RunWith(RobolectricTestRunner.class)
public class LocalOcrServiceTest {
    @Test
    public void queuesPapersOnTheService() {
        Application app = RuntimeEnvironment.getApplication();
        LocalOcrService.Companion.queuePaper(app, "p1");
        Intent queued = shadowOf(app).getNextStartedService();
        assertEquals(LocalOcrService.class.getName(), queued.getComponent().getClassName());
        assertEquals("p1", queued.getStringExtra("com.ralvivik.elfinbook.service.extra.paper_id"));
    }
}
