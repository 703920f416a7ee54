// Stand-in for GPUImage's linear burn blend, on the CPU: base + overlay - 1.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {
    @Override
    protected void blend(float[] base, float[] overlay) {
        for (int k = 0; k < 3; k++) {
            base[k] = base[k] + overlay[k] - 1f;
        }
    }
}
