// Plain stand-in for CameraX's PreviewView (androidx.camera.view, a camera device): shows the
// bound camera's frames, scaled to fill the view (centre crop).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;

public class PreviewView extends FrameLayout {
    private final ImageView frame;
    private final Preview.SurfaceProvider surfaceProvider;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frame = new ImageView(context);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceProvider = bitmap -> {
            if (frame.getTag() != bitmap) {
                frame.setTag(bitmap);
                frame.post(() -> frame.setImageBitmap(bitmap));
            }
        };
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    // The frame fills the view unrotated, so view coordinates are the frame's.
    public MeteringPointFactory getMeteringPointFactory() {
        return new SurfaceOrientedMeteringPointFactory(getWidth(), getHeight());
    }
}
