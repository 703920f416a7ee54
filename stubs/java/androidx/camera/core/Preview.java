// Plain stand-in for CameraX (androidx.camera, a camera device): the live picture. Each frame of
// the bound camera is handed to the surface provider (a PreviewView shows it).
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {

    /** Where the frames go. */
    public interface SurfaceProvider {
        void onFrame(Bitmap frame);
    }

    private volatile SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        private int targetRotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Preview build() {
            Preview preview = new Preview();
            preview.targetRotation = targetRotation;
            return preview;
        }
    }
}
