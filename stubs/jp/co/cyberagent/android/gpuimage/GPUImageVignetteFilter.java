/* Stand-in for the GPUImage 1.x renderer, which no registry here serves: a filter keeps its settings and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center;
    private float[] color;
    private float vignetteStart, vignetteEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float vignetteStart, float vignetteEnd) {
        this.center = center;
        this.color = color;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
