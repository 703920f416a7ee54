// Plain stand-in for CameraX (androidx.camera, a camera device): the images the stand-in camera
// makes from a picture: preview frames in YUV_420_888 (BT.601, three planes) and photos in JPEG.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

final class CameraImage implements ImageProxy {
    private final int format;
    private final int width;
    private final int height;
    private final Plane[] planes;
    private final Bitmap picture;
    private final long timestamp = System.nanoTime();
    private final ImageInfo info = new ImageInfo() {
        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getRotationDegrees() {
            // Always 0 in this stub, whereas real CameraX reports the rotation needed to show the
            // image upright.
            return 0;
        }
    };
    private Rect cropRect;
    private volatile boolean closed;
    private Runnable onClose;

    private CameraImage(int format, int width, int height, Plane[] planes, Bitmap picture) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.planes = planes;
        this.picture = picture;
        this.cropRect = new Rect(0, 0, width, height);
    }

    /** A photo: the picture as JPEG bytes in one plane. */
    static CameraImage jpeg(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        byte[] bytes = out.toByteArray();
        return new CameraImage(ImageFormat.JPEG, picture.getWidth(), picture.getHeight(),
                new Plane[]{new Plane(ByteBuffer.wrap(bytes), 0, 0)}, null);
    }

    /** A preview frame: the picture (even width and height) as Y, U and V planes. */
    static CameraImage yuv(Bitmap picture, Runnable onClose) {
        int w = picture.getWidth() & ~1;
        int h = picture.getHeight() & ~1;
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, picture.getWidth(), 0, 0, w, h);
        int cw = w / 2;
        byte[] y = new byte[w * h];
        byte[] u = new byte[cw * (h / 2)];
        byte[] v = new byte[cw * (h / 2)];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = argb[row * w + col];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                y[row * w + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int i = (row / 2) * cw + col / 2;
                    u[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    v[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        CameraImage image = new CameraImage(ImageFormat.YUV_420_888, w, h, new Plane[]{
                new Plane(ByteBuffer.wrap(y), w, 1),
                new Plane(ByteBuffer.wrap(u), cw, 1),
                new Plane(ByteBuffer.wrap(v), cw, 1)}, picture);
        image.onClose = onClose;
        return image;
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (onClose != null) {
            onClose.run();
        }
    }

    @Override
    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    @Override
    public void setCropRect(Rect rect) {
        cropRect = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return planes.clone();
    }

    @Override
    public ImageInfo getImageInfo() {
        return info;
    }

    @Override
    public Image getImage() {
        return media;
    }

    @Override
    public Bitmap toBitmap() {
        if (format == ImageFormat.JPEG) {
            ByteBuffer buffer = planes[0].buffer.duplicate();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // Cut from the source picture at the even size, not converted from the Y, U and V planes
        // as real CameraX does for YUV frames.
        return Bitmap.createBitmap(picture, 0, 0, width, height).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The same image as the platform's android.media.Image. */
    private final Image media = new Image() {
        @Override
        public int getFormat() {
            return format;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Rect getCropRect() {
            return CameraImage.this.getCropRect();
        }

        @Override
        public Plane[] getPlanes() {
            return planes.clone();
        }

        @Override
        public void close() {
            CameraImage.this.close();
        }
    };

    private static final class Plane extends Image.Plane implements PlaneProxy {
        final ByteBuffer buffer;
        final int rowStride;
        final int pixelStride;

        Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
