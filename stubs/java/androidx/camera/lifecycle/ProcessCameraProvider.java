// Plain stand-in for CameraX (androidx.camera, a camera device): the process's camera provider.
// It binds use cases to the stand-in camera (androidx.camera.core.FileCamera), which runs while the
// lifecycle it is bound to is started. Binding and unbinding are done on the main thread, as in
// CameraX.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FileCamera;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<FileCamera> cameras = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        checkMainThread();
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a lifecycle in DESTROYED state.");
        }
        FileCamera camera = new FileCamera(owner, useCases);
        cameras.add(camera);
        return camera;
    }

    public void unbindAll() {
        checkMainThread();
        for (FileCamera camera : cameras) {
            camera.unbind();
        }
        cameras.clear();
    }

    private static void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
