// Plain stand-in for CameraX (androidx.camera, a camera device): focus and zoom of the bound camera.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);

    ListenableFuture<Void> setZoomRatio(float ratio);
}
