package com.zallarix.provider.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.Views;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The personal center's QR scan row, pointed at the code a computer's login page shows: the
 * ticket goes to the server with the user's token (the computer is logged in as that user) and
 * the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PcLoginTicketTest {
    @BeforeClass
    public static void backend() {
        Login.register("qr@example.com", "secret77");
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    @Test
    public void aPcLoginCodeLogsTheComputerInAsTheUser() throws Exception {
        Backend backend = BackendServer.start().backend();
        String ticket = backend.newLoginTicket();
        System.setProperty("elfinbook.camera.image",
                MipcaActivityCaptureTest.code("elfin://pc/1/login/" + ticket).getPath());
        MipcaActivityCaptureTest.openScanner();
        Intent[] next = new Intent[1];
        Views.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("a page opens", next[0]);
        assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("qr@example.com", backend.loginTicketAccount(ticket));
    }
}
