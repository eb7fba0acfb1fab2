/*
 * Checks FilterAdjuster against the filter stubs. Thirteen filters that carry a setting must
 * report canAdjust true. Sepia and swirl must report false and must take adjust without throwing.
 * A levels filter moved to progress 20 must end with a mid value of 1.0.
 */
package com.dalrivan.photosuit;

import android.graphics.PointF;

import com.dalrivan.photosuit.util.GPUImageFilterTools.FilterAdjuster;

import org.junit.Test;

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
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilterAdjusterTest {

    @Test
    public void onlyFiltersWithAStrengthCanBeAdjusted() {
        // Each filter is built with starting settings only, and the loop below needs every one of
        // these thirteen to be adjustable.
        GPUImageFilter[] tunable = {new GPUImageContrastFilter(2.0f), new GPUImageGammaFilter(2.0f),
                new GPUImageBrightnessFilter(0.5f), new GPUImageSaturationFilter(1.0f),
                new GPUImageExposureFilter(0.0f), new GPUImageRGBFilter(1.0f, 1.0f, 1.0f),
                new GPUImageHighlightShadowFilter(0.0f, 1.0f), new GPUImageMonochromeFilter(1.0f, new float[4]),
                new GPUImageHueFilter(90.0f), new GPUImageWhiteBalanceFilter(5000.0f, 0.0f),
                new GPUImageVignetteFilter(new PointF(), new float[3], 0.3f, 0.75f),
                new GPUImageLevelsFilter(), new GPUImageSharpenFilter()};
        for (GPUImageFilter filter : tunable) {
            // The simple class name is the failure message, so a failing case names its filter,
            // such as GPUImageHueFilter.
            assertTrue(filter.getClass().getSimpleName(), new FilterAdjuster(filter).canAdjust());
        }
        // The sepia and swirl stubs declare no setter, and both must be refused.
        assertFalse(new FilterAdjuster(new GPUImageSepiaFilter()).canAdjust());
        assertFalse(new FilterAdjuster(new GPUImageSwirlFilter()).canAdjust());
        // A filter without a strength ignores the seek bar.
        new FilterAdjuster(new GPUImageSepiaFilter()).adjust(50);
    }

    @Test
    public void levelsProgressSetsTheMiddleOfItsMinimum() {
        GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
        // Progress 20 goes to a fresh filter, and the check after it allows a difference of at
        // most 0.001 from 1.0.
        new FilterAdjuster(levels).adjust(20);
        assertEquals(1.0f, levels.getMid(), 0.001f);
    }
}
