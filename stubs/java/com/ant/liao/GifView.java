// Replacement for the GifView widget (com.ant.liao, not served): a view that shows a GIF given as
// a drawable resource. Here Android's own decoder draws it; an animated GIF runs as
// AnimatedImageDrawable, anything else shows as a still image.
package com.ant.liao;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifImage(int resId) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(
                    ImageDecoder.createSource(getResources(), resId));
            setImageDrawable(drawable);
            if (drawable instanceof Animatable) ((Animatable) drawable).start();
        } catch (Exception e) {
            setImageResource(resId);
        }
    }
}
