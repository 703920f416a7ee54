// Plain stand-in for the camera manager of a camera SDK (scan.camera.core, not served; the camera
// is a device). It keeps the one shared instance, opens/closes the "driver" and hands out preview
// frames: each frame is the image file named by the system property elfinbook.camera.image,
// turned into an NV21 frame (luminance plane + neutral chroma). With no such image there is no frame.
package scan.camera.core.device.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    public static final String IMAGE_PROPERTY = "elfinbook.camera.image";

    private static CameraManager instance;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private int screenWidth;
    private int screenHeight;
    private int zoom;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.closeDriver();
        }
        instance = null;
    }

    public void openDriver(SurfaceHolder holder, int screenWidth, int screenHeight) throws IOException {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        open = true;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        open = false;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public void zoomIn() {
        zoom++;
    }

    public void zoomOut() {
        if (zoom > 0) {
            zoom--;
        }
    }

    public void handleVolumeUp() {
        zoomIn();
    }

    public void handleVolumeDown() {
        zoomOut();
    }

    /** Sends the next frame to handler as message what: obj = NV21 bytes, arg1/arg2 = width/height. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (!previewing || handler == null) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        for (int i = 0; i < w * h; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            nv21[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        for (int i = w * h; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        Message.obtain(handler, what, w, h, nv21).sendToTarget();
    }

    /** The stand-in has no focus motor: focus is done at once. */
    public void requestAutoFocus(Handler handler, int what) {
        if (previewing && handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, what, Boolean.TRUE), 1500L);
        }
    }

    /** The whole frame is the framing rectangle. */
    public Rect getFramingRect() {
        String path = System.getProperty(IMAGE_PROPERTY);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, o);
        }
        if (o.outWidth > 0 && o.outHeight > 0) {
            return new Rect(0, 0, o.outWidth, o.outHeight);
        }
        return new Rect(0, 0, screenWidth, screenHeight);
    }
}
