/*
 * Robolectric tests of EffectActivity: showing the photo at its aspect ratio, the alert for an
 * empty path, tab switching, effect selection driving the filter and seek bar, saving followed by
 * SavedPhotoActivity, and the more-apps link. Each test opens the screen offline through an intent
 * carrying the photo path.
 */
package com.dalrivan.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalrivan.photosuit.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    @Before
    public void offline() {
        // With nothing connected the banner stays hidden and no ad request is made.
        ApplicationManagerTest.network(-1);
    }

    /**
     * A solid red PNG of the given size. It always has the same file name, so each call overwrites
     * the last.
     */
    static File photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private EffectActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class)
                .putExtra(Constant.KEY_IMAGE_PATH, path);
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // work posted to the main looper before the asserts.
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static int color(View view) {
        // The border views are expected to carry bitmap backgrounds; their top-left pixel is
        // enough to compare which one looks selected.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void photoIsShownAtItsRatio() throws IOException {
        GPUImageView preview = open(photo(200, 100).getPath()).findViewById(R.id.imgMain);
        // A 200×100 photo should give a 2:1 preview, with 0.02 allowed for rounding of the view's
        // pixel size.
        assertEquals(2.0f, (float) preview.getWidth() / preview.getHeight(), 0.02f);
        assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void emptyPathShowsTheAlert() {
        open("");
        assertEquals("No photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void eachTabShowsItsStripAloneAndMarksItself() {
        // An empty path is enough here, since only the tabs and strips are checked.
        EffectActivity activity = open("");
        int[] tabs = {R.id.btnButy, R.id.btnLomo, R.id.btnVibe, R.id.btnArt};
        int[] strips = {R.id.hs1, R.id.hs2, R.id.hs3, R.id.hs4};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            for (int i = 0; i < tabs.length; i++) {
                boolean chosen = tabs[i] == tab;
                assertEquals(chosen ? View.VISIBLE : View.GONE, activity.findViewById(strips[i]).getVisibility());
                View other = activity.findViewById(tabs[i]);
                // The chosen tab is the one whose background is not transparent; every other tab
                // must be transparent.
                assertEquals(!chosen, other.getBackground() instanceof ColorDrawable
                        && ((ColorDrawable) other.getBackground()).getColor() == Color.TRANSPARENT);
            }
        }
    }

    @Test
    public void effectTapSetsFilterBorderAndSeekBar() throws IOException {
        EffectActivity activity = open(photo(20, 20).getPath());
        GPUImageView preview = activity.findViewById(R.id.imgMain);
        SeekBar seek = activity.findViewById(R.id.seekChange);

        activity.findViewById(R.id.eb11).performClick();
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) preview.getFilter();
        assertEquals(View.VISIBLE, seek.getVisibility());
        int selected = color(activity.findViewById(R.id.il11));
        seek.setProgress(100);
        // Progress 100 reaches the top of contrast's 0..2 range, and 25 gives 0.5.
        assertEquals(2.0f, contrast.getContrast(), 0.001f);
        seek.setProgress(25);
        assertEquals(0.5f, contrast.getContrast(), 0.001f);

        activity.findViewById(R.id.eb12).performClick();
        // This effect gets no seek bar, and the selection border moves to its frame.
        assertEquals(View.GONE, seek.getVisibility());
        assertEquals(selected, color(activity.findViewById(R.id.il12)));
        assertTrue(selected != color(activity.findViewById(R.id.il11)));

        activity.findViewById(R.id.eb11).performClick();
        contrast = (GPUImageContrastFilter) preview.getFilter();
        // Tapping the already chosen effect again keeps the same filter instance instead of
        // building a new one.
        activity.findViewById(R.id.eb11).performClick();
        assertSame(contrast, preview.getFilter());
    }

    @Test
    public void saveWritesTheAlbumAndShowsThePicture() throws IOException {
        EffectActivity activity = open(photo(30, 20).getPath());
        activity.findViewById(R.id.btnSave).performClick();
        // Lets the save work posted to the main looper finish before the started intent is read.
        shadowOf(getMainLooper()).idle();

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), shown.getComponent().getClassName());
        // The extra holds a URI string; its path must name a non-empty .jpg inside the album
        // folder.
        File saved = new File(Uri.parse(shown.getStringExtra(Constant.KEY_IMAGE_PATH)).getPath());
        assertEquals(Constant.APP_PHOTO_ALBUM, saved.getParentFile().getName());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        ImageView picture = Robolectric.buildActivity(SavedPhotoActivity.class, shown).setup().get()
                .findViewById(R.id.imgSaved);
        // The saved screen opens the same intent and shows an image 30 pixels wide, like the
        // source photo.
        assertEquals(30, picture.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void moreAppsOpensTheStore() {
        EffectActivity activity = open("");
        activity.findViewById(R.id.img_more_app).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
    }
}
