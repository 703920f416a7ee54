// Stand-in for GPUImage's two-input filter, on the CPU: each pixel is combined with the pixel
// of the second bitmap at the same place (the second bitmap is scaled to the image's size).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;
    private int[] second;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void apply(int[] pixels, int w, int h) {
        second = null;
        if (bitmap != null) {
            Bitmap scaled = bitmap.getWidth() == w && bitmap.getHeight() == h ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
            second = new int[w * h];
            scaled.getPixels(second, 0, w, 0, 0, w, h);
        }
        super.apply(pixels, w, h);
    }

    @Override
    protected void filterColor(float[] rgb, int index) {
        if (second == null) {
            return;
        }
        int p = second[index];
        blend(rgb, new float[]{((p >> 16) & 0xff) / 255f, ((p >> 8) & 0xff) / 255f, (p & 0xff) / 255f});
    }

    /** base is changed in place; overlay is the second input's colour (0..1). */
    protected abstract void blend(float[] base, float[] overlay);
}
