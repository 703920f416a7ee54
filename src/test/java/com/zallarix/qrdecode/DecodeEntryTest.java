package com.zallarix.qrdecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A QR code made here is read back from a camera frame and from a picked image file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodeEntryTest {
    @Test
    public void readsAQrCodeFromAFrameAndAFile() throws Exception {
        String text = "https://example.org/pm.html?no=42";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[240 * 240 * 3 / 2];
        int[] argb = new int[200 * 200];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++) {
                boolean dark = x >= 20 && x < 220 && y >= 20 && y < 220 && m.get(x - 20, y - 20);
                frame[y * 240 + x] = (byte) (dark ? 0 : 255);
                if (x >= 20 && x < 220 && y >= 20 && y < 220) argb[(y - 20) * 200 + x - 20] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        ScanFlags flags = new ScanFlags();
        flags.addFlags(DecodeHints.QR_CODE);
        assertEquals(text, DecodeEntry.decode(flags, frame, 240, 240, 0, 0, 240, 240));
        DecodeHints barOnly = new DecodeHints();
        barOnly.addHint(DecodeHints.BAR_CODE);
        assertNull(DecodeEntry.decode(barOnly, frame, 240, 240, 0, 0, 240, 240));

        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.setPixels(argb, 0, 200, 0, 0, 200, 200);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(text, DecodeEntry.decodeFile(f.getPath(), flags));
    }
}
