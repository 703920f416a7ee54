package com.ralvivik.elfinbook.ui.ShareToPc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.ui.ShareToPc.LocalServer.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The local server started for "send to PC" hands out a file of the library as a zip. */
@RunWith(RobolectricTestRunner.class)
public class SendToPcServerTest {
    @Test
    public void downloadsAFileZipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(AppConstants.getInternalFilePath(app, "ElfinBookRoot"));
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "page.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        try {
            HttpURLConnection c = null;
            for (int i = 0; i < 50 && c == null; i++) {
                try {
                    c = (HttpURLConnection) new URL("http://127.0.0.1:8080/download?path=/page.jpg").openConnection();
                    c.getResponseCode();
                } catch (java.io.IOException e) {
                    c = null;
                    Thread.sleep(100);
                }
            }
            assertEquals(200, c.getResponseCode());
            try (ZipInputStream zip = new ZipInputStream(c.getInputStream())) {
                ZipEntry entry = zip.getNextEntry();
                assertEquals("page.jpg", entry.getName());
            }
        } finally {
            service.destroy();
        }
    }
}
