// Plain stand-in for CameraX (androidx.camera, a camera device): what a camera is bound with
// (preview, photo capture, frame analysis).
package androidx.camera.core;

public abstract class UseCase {
    /** The camera this use case is bound to, or null. */
    volatile FileCamera camera;

    int targetRotation;
}
