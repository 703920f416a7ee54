// Stand-in for GPUImage's base filter (no OpenGL here): a filter maps each pixel's colour; the
// base filter leaves it as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    /** Applies the filter in place to ARGB pixels (w x h, row stride w). */
    public void apply(int[] pixels, int w, int h) {
        float[] c = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            c[0] = ((p >> 16) & 0xff) / 255f;
            c[1] = ((p >> 8) & 0xff) / 255f;
            c[2] = (p & 0xff) / 255f;
            filterColor(c, i);
            pixels[i] = (p & 0xff000000) | (channel(c[0]) << 16) | (channel(c[1]) << 8) | channel(c[2]);
        }
    }

    /** rgb on a 0..1 scale, changed in place; index is the pixel's position. */
    protected void filterColor(float[] rgb, int index) {
    }

    private static int channel(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }
}
