// Plain stand-in for CameraX (androidx.camera, a camera device): what is known of an image.
package androidx.camera.core;

public interface ImageInfo {
    long getTimestamp();

    int getRotationDegrees();
}
