// Plain stand-in for CameraX (androidx.camera, a camera device): taking a photo. The photo is the
// image file named by the system property elfinbook.camera.image at the moment it is taken, handed
// to the callback as a JPEG image; with no camera bound or no such image the callback gets an error.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private volatile int flashMode;

    ImageCapture() {
    }

    public int getFlashMode() {
        return flashMode;
    }

    /**
     * Any value is stored here; CameraX throws IllegalArgumentException for a flash mode it does
     * not define.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        FileCamera bound = camera;
        new Thread(() -> {
            ImageProxy photo = null;
            ImageCaptureException error = null;
            if (bound == null) {
                error = new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED,
                        "Not bound to a valid Camera", null);
            } else {
                Bitmap picture = FileCamera.readImage();
                if (picture == null) {
                    error = new ImageCaptureException(ImageCaptureException.ERROR_CAPTURE_FAILED,
                            "The camera gave no image", null);
                } else {
                    photo = CameraImage.jpeg(picture);
                }
            }
            ImageProxy result = photo;
            ImageCaptureException failure = error;
            executor.execute(() -> {
                if (result != null) {
                    callback.onCaptureSuccess(result);
                } else {
                    callback.onError(failure);
                }
            });
        }, "camera-capture").start();
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private int targetRotation;
        private int flashMode = FLASH_MODE_OFF;

        /**
         * The aspect ratio is ignored here; CameraX uses it to choose the output size.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        /**
         * The limit is ignored here; CameraX caps the output size by it.
         */
        public Builder setMaxResolution(Size size) {
            return this;
        }

        /**
         * The capture mode is ignored here; CameraX trades speed against quality by it.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            ImageCapture capture = new ImageCapture();
            capture.targetRotation = targetRotation;
            capture.flashMode = flashMode;
            return capture;
        }
    }
}
