/*
 * Robolectric tests of EraseActivity and its HoverView, on a 100×50 test image put in
 * ApplicationManager. The helpers turn points of that image into view touches through the starting
 * centring and scale, and read back pixels of the edited bitmap. The tests cover sizing, opening
 * with no image, erase with undo, redo and repair, auto clear with its threshold, a stroke after a
 * pinch zoom, the saved brush offset, and the save tab.
 */
package com.dalrivan.photosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dalrivan.photosuit.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {
    /**
     * The two colours differ only in the red channel, by 20, which is what the threshold test
     * relies on.
     */
    private static final int RED = Color.RED, NEAR_RED = Color.rgb(235, 0, 0);
    private EraseActivity activity;
    /**
     * These convert points of the 100×50 image into view pixels: scale × point plus the centring
     * offset.
     */
    private float scale, left, top;

    /** Opens the screen on a 100x50 image: red, then near red from column 40, blue from 60. */
    @Before
    public void open() {
        ApplicationManagerTest.network(-1);
        Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(RED);
        for (int x = 40; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                image.setPixel(x, y, x < 60 ? NEAR_RED : Color.BLUE);
            }
        }
        ((ApplicationManager) RuntimeEnvironment.getApplication()).setBitmapMainImage(image);
        reopen();
    }

    private void reopen() {
        activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // With final_width 400, scale is 4 and the image's (10, 25) becomes bitmap pixel (40,
        // 100).
        scale = activity.final_width / 100f;
        left = (activity.viewWidth - activity.final_width) / 2f;
        // The same centring that HoverView applies before any pan or zoom.
        top = (activity.viewHeight - Constant.HEIGHT) / 2f;
    }

    /** The pixel of the edited image at a point of the 100x50 original. */
    private int pixel(float x, float y) {
        // Reads bitmap pixels, which pan and zoom do not move.
        return activity.mEraseView.save().getPixel((int) (x * scale), (int) (y * scale));
    }

    /** A touch at points of the 100x50 original, as view coordinates; two points for two fingers. */
    private void touch(int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = left + points[2 * i] * scale;
            coords[i].y = top + points[2 * i + 1] * scale;
        }
        // x and y precision of 1 keep the coordinates exactly as given.
        activity.mEraseView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void stroke(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A 4-unit drag to the right, all inside one down-to-up step.
        touch(MotionEvent.ACTION_MOVE, x + 4, y);
        touch(MotionEvent.ACTION_UP, x + 4, y);
    }

    @Test
    public void viewIsBuiltAtTheWorkedOutSize() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(width / 2 <= activity.viewHeight);
        // The 2:1 image fills the screen width, so its height is half of it.
        assertEquals(width / 2, Constant.HEIGHT);
        assertEquals(width, activity.mEraseView.save().getWidth());
        assertEquals(width / 2, activity.mEraseView.save().getHeight());
        assertEquals(RED, pixel(10, 10));
    }

    @Test
    public void opensWithoutAMainImage() {
        ((ApplicationManager) RuntimeEnvironment.getApplication()).setBitmapMainImage(null);
        // With no main image there is no erase view, and undo and redo must start disabled.
        reopen();
        assertNull(activity.mEraseView);
        assertFalse(activity.findViewById(R.id.txtundo).isEnabled());
        assertFalse(activity.findViewById(R.id.txtredo).isEnabled());
    }

    @Test
    public void eraseUndoRedoAndRepair() {
        assertFalse(activity.mEraseView.checkUndoEnable());
        stroke(10, 25);
        assertEquals(Color.TRANSPARENT, pixel(12, 25));
        // A point 20 units away is outside the brush.
        assertEquals(RED, pixel(30, 25));
        assertTrue(activity.findViewById(R.id.txtundo).isEnabled());

        activity.findViewById(R.id.txtundo).performClick();
        assertEquals(RED, pixel(12, 25));
        assertTrue(activity.findViewById(R.id.txtredo).isEnabled());
        // The only step has been undone, so undo turns off and redo turns on.
        assertFalse(activity.findViewById(R.id.txtundo).isEnabled());
        activity.findViewById(R.id.txtredo).performClick();
        assertEquals(Color.TRANSPARENT, pixel(12, 25));

        ((TabLayout) activity.findViewById(R.id.simpleTabLayout)).getTabAt(2).select();
        stroke(10, 25);
        assertEquals(RED, pixel(12, 25));
    }

    @Test
    public void autoClearsTheTappedColourAndTheThresholdWidensIt() {
        ((TabLayout) activity.findViewById(R.id.simpleTabLayout)).getTabAt(0).select();
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        // The fill reaches the far end of the red block and stops at the near-red columns, because
        // the threshold starts out too small for a gap of 20.
        assertEquals(Color.TRANSPARENT, pixel(30, 45));
        assertEquals(NEAR_RED, pixel(50, 25));

        ((SeekBar) activity.findViewById(R.id.sb_AutoErasePortion)).setProgress(20);
        assertEquals(Color.TRANSPARENT, pixel(50, 25));
        assertEquals(Color.BLUE, pixel(70, 25));
    }

    @Test
    public void strokeAfterPinchClearsThePixelsUnderTheFinger() {
        TabLayout tabs = activity.findViewById(R.id.simpleTabLayout);
        tabs.getTabAt(3).select();
        touch(MotionEvent.ACTION_DOWN, 45, 25);
        // Pointer index 1 lands 10 units from the first finger.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 45, 25, 55, 25);
        // The spread doubles from 10 to 20 units, giving 2× zoom about (50, 25).
        touch(MotionEvent.ACTION_MOVE, 40, 25, 60, 25);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, 25, 60, 25);
        touch(MotionEvent.ACTION_UP, 40, 25);

        // Zoomed twice about (50, 25): the finger at 70 is over the original's 60.
        tabs.getTabAt(1).select();
        touch(MotionEvent.ACTION_DOWN, 70, 25);
        touch(MotionEvent.ACTION_UP, 70, 25);
        assertEquals(Color.TRANSPARENT, pixel(60, 25));
        assertEquals(Color.BLUE, pixel(70, 25));
    }

    @Test
    public void offsetIsKeptAndLiftsTheBrush() {
        ((SeekBar) activity.findViewById(R.id.sb_Offset)).setProgress(60);
        reopen();
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.sb_Offset)).getProgress());
        // 60 view pixels of lift, expressed in units of the 100×50 image.
        float offset = 60 / scale;
        stroke(10, 45);
        assertEquals(Color.TRANSPARENT, pixel(12, 45 - offset));
        assertEquals(RED, pixel(12, 45));
    }

    @Test
    public void saveTabHandsTheEditBackAndFinishes() {
        ((TabLayout) activity.findViewById(R.id.simpleTabLayout)).getTabAt(4).select();
        // The save tab hands back the very bitmap that was edited, not a copy of it.
        assertSame(activity.mEraseView.save(),
                ((ApplicationManager) RuntimeEnvironment.getApplication()).getBitmapMainImage());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
