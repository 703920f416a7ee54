// Plain stand-in for CameraX (androidx.camera, a camera device): the zoom the camera is at.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
