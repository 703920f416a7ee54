// Stand-in for GPUImage's contrast filter, on the CPU: (c - 0.5) * contrast + 0.5.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterColor(float[] rgb, int index) {
        for (int k = 0; k < 3; k++) {
            rgb[k] = (rgb[k] - 0.5f) * contrast + 0.5f;
        }
    }
}
