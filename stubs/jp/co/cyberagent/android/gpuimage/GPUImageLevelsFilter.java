/* Stand-in for the GPUImage 1.x renderer, which no registry here serves: a filter keeps its settings and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLevelsFilter extends GPUImageFilter {
    private float min, mid = 1.0f, max = 1.0f;

    public void setMin(float min, float mid, float max) {
        this.min = min;
        this.mid = mid;
        this.max = max;
    }

    public float getMid() {
        return mid;
    }
}
