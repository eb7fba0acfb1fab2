/*
 * Turns a 0..100 seek bar position into a value for a GPUImage filter. The constructor looks at
 * the filter's class, stores a setter bound to that filter and the low and high ends of its range.
 * adjust then interpolates linearly between the two ends. A filter type not in the list gets no
 * setter, so canAdjust reports false and adjust does nothing.
 */
package com.dalrivan.photosuit.util;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class GPUImageFilterTools {

    /**
     * Maps the effect seek bar's 0..100 onto the strength of the filter it is made for, each
     * range holding the filter's neutral value. Filters without a strength cannot be adjusted.
     */
    public static class FilterAdjuster {
        /**
         * Gives every filter's own setter one shape, so a single field can hold any of them.
         */
        private interface Setter {
            void set(float value);
        }

        /**
         * Null until one of the instanceof branches matches, and it stays null for any other
         * filter type.
         */
        private Setter setter;
        /**
         * The values given at progress 0 and at progress 100.
         */
        private float start, end;

        public FilterAdjuster(GPUImageFilter filter) {
            if (filter instanceof GPUImageContrastFilter) {
                use(((GPUImageContrastFilter) filter)::setContrast, 0.0f, 2.0f);
            } else if (filter instanceof GPUImageGammaFilter) {
                use(((GPUImageGammaFilter) filter)::setGamma, 0.0f, 3.0f);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                use(((GPUImageBrightnessFilter) filter)::setBrightness, -1.0f, 1.0f);
            } else if (filter instanceof GPUImageSaturationFilter) {
                use(((GPUImageSaturationFilter) filter)::setSaturation, 0.0f, 2.0f);
            } else if (filter instanceof GPUImageExposureFilter) {
                use(((GPUImageExposureFilter) filter)::setExposure, -2.0f, 2.0f);
            } else if (filter instanceof GPUImageRGBFilter) {
                // Only the red channel is driven; green and blue keep whatever the filter already
                // holds.
                use(((GPUImageRGBFilter) filter)::setRed, 0.0f, 2.0f);
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                use(((GPUImageHighlightShadowFilter) filter)::setShadows, 0.0f, 1.0f);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                use(((GPUImageMonochromeFilter) filter)::setIntensity, 0.0f, 1.0f);
            } else if (filter instanceof GPUImageHueFilter) {
                // The range is in degrees, so progress 50 gives 180.
                use(((GPUImageHueFilter) filter)::setHue, 0.0f, 360.0f);
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                // A colour temperature: progress 50 gives 2000 + 6000 × 0.5 = 5000.
                use(((GPUImageWhiteBalanceFilter) filter)::setTemperature, 2000.0f, 8000.0f);
            } else if (filter instanceof GPUImageVignetteFilter) {
                use(((GPUImageVignetteFilter) filter)::setVignetteStart, 0.0f, 1.0f);
            } else if (filter instanceof GPUImageLevelsFilter) {
                final GPUImageLevelsFilter levels = (GPUImageLevelsFilter) filter;
                // Only the middle argument of setMin varies, over 0..5, while the first is held at
                // 0 and the last at 1.
                use(value -> levels.setMin(0.0f, value, 1.0f), 0.0f, 5.0f);
            } else if (filter instanceof GPUImageSharpenFilter) {
                use(((GPUImageSharpenFilter) filter)::setSharpness, -4.0f, 4.0f);
            }
        }

        private void use(Setter setter, float start, float end) {
            this.setter = setter;
            this.start = start;
            this.end = end;
        }

        public boolean canAdjust() {
            return setter != null;
        }

        /**
         * Linear interpolation: contrast at progress 25 gives 0 + (2 − 0) × 25 / 100 = 0.5.
         * Progress outside 0..100 is not clamped and lands outside the range. The call does
         * nothing when there is no setter.
         */
        public void adjust(int progress) {
            if (setter != null) {
                setter.set(start + (end - start) * progress / 100.0f);
            }
        }
    }
}
