// Stand-in for GPUImage's brightness filter, on the CPU: c + brightness.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter() {
        this(0f);
    }

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterColor(float[] rgb, int index) {
        for (int k = 0; k < 3; k++) {
            rgb[k] += brightness;
        }
    }
}
