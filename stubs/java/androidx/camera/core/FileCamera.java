// Plain stand-in for CameraX (androidx.camera, a camera device): the camera itself. What it sees is
// the image file named by the system property elfinbook.camera.image (read again whenever the file
// changes; no image, no frames). While its lifecycle is started it makes a frame every 100 ms for
// the preview and the frame analyzer; photos are taken by ImageCapture. It has no focus motor
// (focus succeeds at once) and no flash; zoom is kept as a ratio between 1 and 4.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileCamera implements Camera, CameraControl, CameraInfo, DefaultLifecycleObserver {
    public static final String IMAGE_PROPERTY = "elfinbook.camera.image";
    private static final long FRAME_MILLIS = 100L;
    private static final float MAX_ZOOM = 4f;

    private static String cachedKey;
    private static Bitmap cached;

    private final LifecycleOwner owner;
    private final List<UseCase> useCases = new ArrayList<>();
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(1f));
    private volatile Thread frames;
    private volatile boolean analyzing;

    public FileCamera(LifecycleOwner owner, UseCase... useCases) {
        this.owner = owner;
        for (UseCase useCase : useCases) {
            if (useCase == null) {
                continue;
            }
            if (useCase.camera != null && useCase.camera != this) {
                throw new IllegalStateException("Use case already bound to a different lifecycle.");
            }
            useCase.camera = this;
            this.useCases.add(useCase);
        }
        owner.getLifecycle().addObserver(this);
    }

    /** What the camera sees now: the image file decoded, or null when there is none. */
    static synchronized Bitmap readImage() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String key = path + ":" + file.lastModified() + ":" + file.length();
        if (!key.equals(cachedKey)) {
            cached = file.isFile() ? BitmapFactory.decodeFile(path) : null;
            cachedKey = key;
        }
        return cached;
    }

    /** Unbinds every use case and stops making frames. */
    public void unbind() {
        stopFrames();
        for (UseCase useCase : useCases) {
            if (useCase.camera == this) {
                useCase.camera = null;
            }
        }
        useCases.clear();
        owner.getLifecycle().removeObserver(this);
    }

    public boolean isBound() {
        return !useCases.isEmpty();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (frames != null) {
            return;
        }
        Thread thread = new Thread(this::makeFrames, "camera-frames");
        thread.setDaemon(true);
        frames = thread;
        thread.start();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopFrames();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unbind();
    }

    private void stopFrames() {
        Thread thread = frames;
        frames = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void makeFrames() {
        while (frames == Thread.currentThread()) {
            Bitmap picture = readImage();
            if (picture != null) {
                for (UseCase useCase : new ArrayList<>(useCases)) {
                    if (useCase instanceof Preview) {
                        Preview.SurfaceProvider provider = ((Preview) useCase).getSurfaceProvider();
                        if (provider != null) {
                            provider.onFrame(picture);
                        }
                    } else if (useCase instanceof ImageAnalysis && !analyzing) {
                        analyzing = true;
                        if (!((ImageAnalysis) useCase).deliver(CameraImage.yuv(picture, () -> analyzing = false))) {
                            analyzing = false;
                        }
                    }
                }
            }
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    /**
     * The action is ignored and focus succeeds at once here; an unbound camera fails with
     * IllegalStateException, where CameraX fails with CameraControl.OperationCanceledException.
     */
    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        ResolvableFuture<FocusMeteringResult> result = ResolvableFuture.create();
        if (isBound()) {
            result.set(new FocusMeteringResult(true));
        } else {
            result.setException(new IllegalStateException("Camera is not active."));
        }
        return result;
    }

    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        ResolvableFuture<Void> result = ResolvableFuture.create();
        if (ratio < 1f || ratio > MAX_ZOOM) {
            result.setException(new IllegalArgumentException("Requested zoomRatio " + ratio
                    + " is not within valid range [1.0 , " + MAX_ZOOM + "]"));
        } else {
            zoomState.postValue(zoom(ratio));
            result.set(null);
        }
        return result;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    /**
     * Always false here, whatever camera the selector named; CameraX reports whether the bound
     * camera has a flash.
     */
    @Override
    public boolean hasFlashUnit() {
        return false;
    }

    private static ZoomState zoom(float ratio) {
        return new ZoomState() {
            @Override
            public float getZoomRatio() {
                return ratio;
            }

            @Override
            public float getMaxZoomRatio() {
                return MAX_ZOOM;
            }

            @Override
            public float getMinZoomRatio() {
                return 1f;
            }

            @Override
            public float getLinearZoom() {
                // Linear in the ratio here, so ratio 2.5 gives (2.5 - 1) / 3 = 0.5; CameraX
                // derives linear zoom from the inverse of the ratio, so its values between the
                // ends differ.
                return (ratio - 1f) / (MAX_ZOOM - 1f);
            }
        };
    }
}
