// Plain stand-in for CameraX (androidx.camera, a camera device): makes focus points.
package androidx.camera.core;

public abstract class MeteringPointFactory {
    public abstract MeteringPoint createPoint(float x, float y);
}
