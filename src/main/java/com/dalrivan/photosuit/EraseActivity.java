/*
 * Lets the user erase or restore parts of the main image held by ApplicationManager, then returns
 * the result to it. The HoverView needs the measured height of mainLayout, so it cannot be built
 * in onCreate. Control therefore goes from onCreate to initImageErase's one-time layout listener,
 * then to setBitmapHeightAndWidth and a posted runnable that scales the bitmap and adds the view,
 * and finally to initTabLayout, which wires the tabs and seek bars. Until that runnable runs,
 * mEraseView is null. Tabs switch the HoverView mode and swap the auto-erase and erase panels, the
 * Save tab stores the saved bitmap back in the session, and most user actions also count toward
 * interstitial ad pacing.
 */
package com.dalrivan.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivan.photosuit.util.AppUtility;
import com.dalrivan.photosuit.util.Constant;
import com.dalrivan.photosuit.util.SharedPrefs;
import com.dalrivan.photosuit.widget.HoverView;

public class EraseActivity extends ParentActivity {
    private RelativeLayout mainLayout;
    private LinearLayout lnvAutoErase, lnvBottomLayout, lnvErase;
    private AppCompatSeekBar sbOffset, sbAutoErasePortion, sbEraseSize;
    private TabLayout simpleTabLayout;
    private TextView txtUndo, txtRedo;
    /**
     * Width the bitmap is scaled to so that, at Constant.HEIGHT, its aspect ratio is kept.
     */
    int final_width = 0;
    /**
     * Measured height of mainLayout after the first layout pass; it caps the scaled bitmap height.
     */
    int image_height = 0;
    /**
     * Starts as the session's main image, or null if there is none, and is replaced by its scaled
     * copy in setBitmapHeightAndWidth.
     */
    Bitmap bitmap;
    HoverView mEraseView;
    /**
     * Size given to the HoverView's layout params: the display width in pixels and the measured
     * layout height.
     */
    int viewWidth;
    int viewHeight;
    int actionBarHeight;
    int bottombarHeight;
    double mDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_activity);
        displayAdmobBanner();
        session.displayInterstitialAds();
        // Without a main image, bitmap stays null; scaling then fails inside the posted runnable's
        // catch and no erase view is made.
        if (session.getBitmapMainImage() != null) {
            bitmap = session.getBitmapMainImage();
        }
        initUI();
        // Only registers the layout listener; the erase view and the tab wiring follow later,
        // after onCreate has returned.
        initImageErase();
        // The listeners are only registered here; they dereference mEraseView when tapped.
        initClickEvents();
    }

    @Override
    public void initUI() {
        sbOffset = findViewById(R.id.sb_Offset);
        mainLayout = findViewById(R.id.mainLayout);
        lnvBottomLayout = findViewById(R.id.lnvBottomLayout);
        lnvAutoErase = findViewById(R.id.lnvAutoErase);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        lnvErase = findViewById(R.id.lnvErase);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        txtUndo = findViewById(R.id.txtundo);
        txtRedo = findViewById(R.id.txtredo);
        simpleTabLayout = findViewById(R.id.simpleTabLayout);
    }


    private void initTabLayout() {
        try {
            /**************************************TabLayout stuff**************************************/

            //Add items in tab
            TabLayout.Tab AutoTab = simpleTabLayout.newTab();
            AutoTab.setText("Auto");
            AutoTab.setIcon(R.drawable.ic_magic_tab);
            simpleTabLayout.addTab(AutoTab);

            TabLayout.Tab EraseTab = simpleTabLayout.newTab();

            EraseTab.setText("Erase");
            EraseTab.setIcon(R.drawable.ic_eraser_tab);
            simpleTabLayout.addTab(EraseTab);
            // Selected before the listener is attached, so no mode change or ad call fires for it.
            EraseTab.select();

            TabLayout.Tab RepairTab = simpleTabLayout.newTab();
            RepairTab.setText("Repair");
            RepairTab.setIcon(R.drawable.ic_manual_tab);
            simpleTabLayout.addTab(RepairTab);

            TabLayout.Tab ZoomTab = simpleTabLayout.newTab();
            ZoomTab.setText("Zoom");
            ZoomTab.setIcon(R.drawable.ic_zoom_tab);
            simpleTabLayout.addTab(ZoomTab);

            // Mode 0 is the mode the Erase tab selects, matching the tab selected above; it
            // replaces the MAGIC_MODE set when the view was built.
            mEraseView.switchMode(0);

            TabLayout.Tab SaveTab = simpleTabLayout.newTab();
            SaveTab.setText("Save");
            SaveTab.setIcon(R.drawable.ic_save_tab);
            simpleTabLayout.addTab(SaveTab);

            simpleTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    switch (tab.getPosition()) {
                        case 0:

                            // Auto tab: switches to magic mode and zeroes the auto-erase slider
                            // and threshold through resetSeekBar.
                            session.displayInterstitialAds();
                            mEraseView.switchMode(HoverView.MAGIC_MODE);
                            resetSeekBar();
                            lnvAutoErase.setVisibility(View.VISIBLE);
                            lnvErase.setVisibility(View.GONE);
                            break;
                        case 1:

                            session.displayInterstitialAds();
                            mEraseView.switchMode(0);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            break;

                        // Repair and Zoom share the erase panel, differing only in the HoverView
                        // mode they set.
                        case 2:

                            session.displayInterstitialAds();
                            mEraseView.switchMode(HoverView.UNERASE_MODE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            break;
                        case 3:

                            session.displayInterstitialAds();
                            mEraseView.switchMode(HoverView.MOVING_MODE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            // Writes the erase view's saved bitmap into the shared main image
                            // slot, returns the launching intent as result data and closes.
                            session.setBitmapMainImage(mEraseView.save());
                            Intent data = getIntent();
                            setResult(RESULT_OK, data);
                            finish();
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {


                }
            });
            /**************************************TabLayout stuff end**************************************/

            sbOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    Log.e("OFFSET MODE", "" + mEraseView.getMode());
                    // The offset applies only in mode 0 and UNERASE_MODE. Each change is also
                    // stored under "eraser_offset" so it can be restored the next time the screen
                    // opens.
                    if (mEraseView.getMode() == 0 || HoverView.UNERASE_MODE == mEraseView.getMode()) {
                        mEraseView.setCircleSpace(i);
                        SharedPrefs.save(EraseActivity.this,
                                "eraser_offset", i);
                        Log.e("OFFSET", "" + i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            sbEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Each change of the size slider goes straight to setEraseOffset.
                    mEraseView.setEraseOffset(i);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            /**************************************For auto erase seekbar**************************************/

            sbAutoErasePortion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // The threshold comes from the slider's progress. The magic operation is rerun
                    // only in MAGIC_MODE or MAGIC_MODE_RESTORE, and the view is then redrawn.
                    mEraseView.setMagicThreshold(seekBar.getProgress());
                    if (mEraseView.getMode() == HoverView.MAGIC_MODE) {
                        mEraseView.magicEraseBitmap();
                    } else if (mEraseView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                        mEraseView.magicRestoreBitmap();
                    }
                    mEraseView.invalidateView();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            resetCircleSize();
            sbEraseSize.setProgress(50);
            // setProgress notifies the listener only when the value changes, so the size is also
            // passed directly; a slider already at 50 would otherwise leave the view without it.
            mEraseView.setEraseOffset(sbEraseSize.getProgress());

            // Restoring fires the offset listener, which in mode 0 applies the value and saves it
            // again.
            if (SharedPrefs.contain(this, "eraser_offset")) {
                sbOffset.setProgress(SharedPrefs.getInt(
                        this, "eraser_offset"));
            }
            Log.e("TAG", "sb_offset:==>" + sbOffset.getProgress() / 2);
            // Applied directly for the same reason as the size: restoring an unchanged progress
            // triggers no listener call.
            mEraseView.setCircleSpace(sbOffset.getProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skipped when mEraseView was never created, as when the session has no main image.
        if (mEraseView != null) {
            resetSeekBar();
        }
    }

    private void initImageErase() {
        // Sizing needs mainLayout's measured height, which is only known after a layout pass.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        // Removed at once so that sizing and view creation run a single time even
                        // though later layouts call back again. The removal and the body run only
                        // on Jelly Bean and later.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        image_height = mainLayout.getMeasuredHeight();
                        Log.e("TAG", "relative height view tree:==>" + image_height);
                        Log.e("TAG", "isAlive baaar");
                        setBitmapHeightAndWidth();
                    }
                }
            });
        }

    }

    @Override
    public void initClickEvents() {
        txtUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClickUndo");
                // Each tap also advances ad pacing.
                session.displayInterstitialAds();

                mEraseView.undo();
                // Sets the undo state here, then refreshes both buttons through updateUndoButton
                // and updateRedoButton.
                if (mEraseView.checkUndoEnable()) {
                    Log.e("TAG", "if");
                    txtUndo.setEnabled(true);
                    txtUndo.setAlpha(1.0f);
                } else {
                    Log.e("TAG", "else");
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.3f);
                }
                updateUndoButton();
                updateRedoButton();


            }
        });
        txtRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Mirrors undo: advances ad pacing, applies redo, then refreshes both buttons.
                session.displayInterstitialAds();
                Log.e("TAG", "onClickRedo");
                mEraseView.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });
    }

    public void resetCircleSize() {
        // Restores the stored size for the current mode: "eraser_size" in mode 0 and "repair_size"
        // in UNERASE_MODE. In any other mode, or with no stored value, the slider keeps its
        // progress. Requires mEraseView to exist.
        if (SharedPrefs.contain(this, "eraser_size") && mEraseView.getMode() == 0) {
            sbEraseSize.setProgress(SharedPrefs.getInt(
                    this, "eraser_size"));
        } else if (SharedPrefs.contain(this, "repair_size") && mEraseView.getMode() == HoverView.UNERASE_MODE) {
            sbEraseSize.setProgress(SharedPrefs.getInt(
                    this, "repair_size"));
        }
    }


    private void setBitmapHeightAndWidth() {
        try {
            /** Sizes the erase view to the screen width and the measured layout height */
            mDensity = getResources().getDisplayMetrics().density;
            // Density-scaled pixel heights: at a density of 2.0 these are 220 and 120.
            actionBarHeight = (int) (mDensity * 110);
            bottombarHeight = (int) (mDensity * 60);

            Log.e("TAG", "bottom bar height:==>" + lnvBottomLayout.getLayoutParams().height);

            // Posted to mainLayout so that scaling and addView run as a later message on the UI
            // thread, outside the global layout callback.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        viewWidth = getResources().getDisplayMetrics().widthPixels;
                        viewHeight = image_height;
                        int maxHeight = image_height;
                        // Example: a screen width of 1080 and a 2000x3000 bitmap give scaledH
                        // 1080*3000/2000 = 1620. With a layout height of 1500 the height is capped
                        // at 1500, and final_width = ceil(1500*2000/3000) = 1000. A 3000x2000
                        // bitmap gives 720, which is under the cap, and a width of
                        // ceil(720*3000/2000) = 1080.
                        int scaledH = AppUtility.getScreenWidth() * bitmap.getHeight() / (bitmap.getWidth());

                        // Takes the smaller of the width-fit height and the available height, kept
                        // in the shared static Constant.HEIGHT.
                        if (scaledH <= maxHeight) {
                            Constant.HEIGHT = scaledH;
                        } else {
                            Constant.HEIGHT = maxHeight;
                        }
                        final_width = (int) (Math.ceil((float) Constant.HEIGHT * bitmap.getWidth() / bitmap.getHeight()));

                        // With filter false the resize samples pixels without bilinear filtering.
                        bitmap = Bitmap.createScaledBitmap(bitmap, final_width
                                , Constant.HEIGHT, false);

                        // The view gets both the scaled bitmap size and the larger view size; its
                        // params center it in mainLayout.
                        mEraseView = new HoverView(EraseActivity.this, bitmap, final_width, Constant.HEIGHT, viewWidth, viewHeight);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mEraseView.setLayoutParams(params);

                        mainLayout.addView(mEraseView);

                        // The view starts in MAGIC_MODE with a circle spacing of 20; initTabLayout
                        // then switches it to mode 0 and applies the slider's offset.
                        mEraseView.switchMode(HoverView.MAGIC_MODE);
                        mEraseView.setCircleSpace(20);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Called even if sizing failed; initTabLayout then catches its own errors and
                    // skips resetSeekBar at its end.
                    initTabLayout();
                }
            });
        } catch (Exception ex) {
            // Errors raised before posting are shown as a long toast with the exception message.
            Toast.makeText(EraseActivity.this, "" + ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void updateUndoButton() {
        // Enabled buttons show at full alpha; disabled ones are dimmed to 0.3.
        if (mEraseView.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            txtUndo.setEnabled(false);
            txtUndo.setAlpha(0.3f);
        }
    }

    public void updateRedoButton() {
        if (mEraseView.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);

            txtRedo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.3f);
        }
    }

    public void resetSeekBar() {
        // If the value changes, setting progress to 0 fires the auto-erase listener, which reruns
        // the magic operation at threshold 0. The explicit threshold covers a slider that is
        // already at 0. Requires mEraseView to exist.
        sbAutoErasePortion.setProgress(0);
        mEraseView.setMagicThreshold(0);
    }
}
