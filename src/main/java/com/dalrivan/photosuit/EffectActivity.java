/*
 * Shows a picture in a GPU-rendered view, lets the user pick one of many effect filters from four
 * tabbed strips, tune the chosen filter with a slider and save the result. onCreate runs
 * initBitmap, then initUI, then initClickEvents. That order matters: initClickEvents binds
 * listeners to the views initUI looks up, and hands MAIN_BITMAP, which initBitmap loads, to the
 * GPUImageView. Every tap lands in onClick, which builds a filter for switchImgFilter (directly or
 * through convertToFilter), swaps the visible tab strip, or starts a save. switchImgFilter owns
 * mFilter and mFilterAdjuster, which the seek bar listener reads, and a finished save ends in
 * onPictureSaved, which opens SavedPhotoActivity.
 */
package com.dalrivan.photosuit;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalrivan.photosuit.util.Constant;
import com.dalrivan.photosuit.util.GPUImageFilterTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Serves as its own click listener for every tile and button and as the save callback for
 * GPUImageView, so all user events come back into onClick and onPictureSaved.
 */
public class EffectActivity extends ParentActivity implements View.OnClickListener, GPUImageView.OnPictureSavedListener {
    /**
     * Decoded source image. It stays null when the intent has no extras, the path is empty or
     * decoding fails, and then the view gets no image. onPictureSaved replaces it with the saved
     * result.
     */
    Bitmap MAIN_BITMAP;
    Bitmap myBitmap;
    /**
     * Effect tiles. Each one pairs with the lnr layout that has the same digits, and that layout's
     * border marks the selection.
     */
    ImageView eb11, eb12, eb13, eb14, eb15, eb16, eb17, eb18, eb21, eb22, eb23, eb24, eb25, eb26,
                eb27, eb28, eb29, eb210, eb211, eb31, eb32, eb33, eb34, eb35, eb36, eb37, eb38, eb39,
                eb310, eb311, eb41;
    /**
     * Filled from the il ids. changeBorder highlights one of them at a time.
     */
    LinearLayout lnr11, lnr12, lnr13, lnr14, lnr15, lnr16, lnr17, lnr18, lnr21, lnr22, lnr23, lnr24,
                 lnr25, lnr26, lnr27, lnr28, lnr29, lnr210, lnr211, lnr31, lnr32, lnr33, lnr34, lnr35,
                 lnr36, lnr37, lnr38, lnr39, lnr310, lnr311, lnr41;
    Button btnSave;
    /**
     * The tile layout that now has the highlighted border. It is null until the first effect is
     * picked.
     */
    LinearLayout borderLayout;
    RelativeLayout mainLayout;
    SeekBar seekChange;
    private GPUImageView mGPUImageView;
    private ImageView img_more_app;
    /**
     * Rebuilt in switchImgFilter for each new filter class. The seek bar listener forwards
     * progress to it, and it is null until the first filter is applied.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * The filter now on the view. switchImgFilter compares its class with each new filter's class
     * and skips re-applying the same kind of effect.
     */
    private GPUImageFilter mFilter;
    /**
     * The four tabs. Each shows one horizontal strip of tiles and hides the others.
     */
    private LinearLayout btnButy, btnLomo, btnVibe, btnArt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity);

        displayAdmobBanner();
        session.displayInterstitialAds();
        // initBitmap must come before initClickEvents, which reads MAIN_BITMAP to size and fill
        // the view. initUI must also come before it, or the listener calls would hit null fields.
        initBitmap();
        initUI();
        initClickEvents();
    }


    /**
     * Only looks up views. No listeners or image are attached here.
     */
    @Override
    public void initUI() {
        mGPUImageView = findViewById(R.id.imgMain);
        btnSave = findViewById(R.id.btnSave);
        img_more_app = findViewById(R.id.img_more_app);
        seekChange = findViewById(R.id.seekChange);
        mainLayout = findViewById(R.id.mainLayout);

        // The eb ids and il ids match one to one by their digits, and onClick relies on that
        // pairing when it passes the matching lnr layout to changeBorder.
        eb11 = findViewById(R.id.eb11);
        eb12 = findViewById(R.id.eb12);
        eb13 = findViewById(R.id.eb13);
        eb14 = findViewById(R.id.eb14);
        eb15 = findViewById(R.id.eb15);
        eb16 = findViewById(R.id.eb16);
        eb17 = findViewById(R.id.eb17);
        eb18 = findViewById(R.id.eb18);
        eb21 = findViewById(R.id.eb21);
        eb22 = findViewById(R.id.eb22);
        eb23 = findViewById(R.id.eb23);
        eb24 = findViewById(R.id.eb24);
        eb25 = findViewById(R.id.eb25);
        eb26 = findViewById(R.id.eb26);
        eb27 = findViewById(R.id.eb27);
        eb28 = findViewById(R.id.eb28);
        eb29 = findViewById(R.id.eb29);
        eb210 = findViewById(R.id.eb210);
        eb211 = findViewById(R.id.eb211);
        eb31 = findViewById(R.id.eb31);
        eb32 = findViewById(R.id.eb32);
        eb33 = findViewById(R.id.eb33);
        eb34 = findViewById(R.id.eb34);
        eb35 = findViewById(R.id.eb35);
        eb36 = findViewById(R.id.eb36);
        eb37 = findViewById(R.id.eb37);
        eb38 = findViewById(R.id.eb38);
        eb39 = findViewById(R.id.eb39);
        eb310 = findViewById(R.id.eb310);
        eb311 = findViewById(R.id.eb311);
        eb41 = findViewById(R.id.eb41);
        lnr11 = findViewById(R.id.il11);
        lnr12 = findViewById(R.id.il12);
        lnr13 = findViewById(R.id.il13);
        lnr14 = findViewById(R.id.il14);
        lnr15 = findViewById(R.id.il15);
        lnr16 = findViewById(R.id.il16);
        lnr17 = findViewById(R.id.il17);
        lnr18 = findViewById(R.id.il18);
        lnr21 = findViewById(R.id.il21);
        lnr22 = findViewById(R.id.il22);
        lnr23 = findViewById(R.id.il23);
        lnr24 = findViewById(R.id.il24);
        lnr25 = findViewById(R.id.il25);
        lnr26 = findViewById(R.id.il26);
        lnr27 = findViewById(R.id.il27);
        lnr28 = findViewById(R.id.il28);
        lnr29 = findViewById(R.id.il29);
        lnr210 = findViewById(R.id.il210);
        lnr211 = findViewById(R.id.il211);
        lnr31 = findViewById(R.id.il31);
        lnr32 = findViewById(R.id.il32);
        lnr33 = findViewById(R.id.il33);
        lnr34 = findViewById(R.id.il34);
        lnr35 = findViewById(R.id.il35);
        lnr36 = findViewById(R.id.il36);
        lnr37 = findViewById(R.id.il37);
        lnr38 = findViewById(R.id.il38);
        lnr39 = findViewById(R.id.il39);
        lnr310 = findViewById(R.id.il310);
        lnr311 = findViewById(R.id.il311);
        lnr41 = findViewById(R.id.il41);

        btnButy = findViewById(R.id.btnButy);
        btnLomo = findViewById(R.id.btnLomo);
        btnVibe = findViewById(R.id.btnVibe);
        btnArt = findViewById(R.id.btnArt);
    }

    /**
     * Binds every tile and button to onClick, then loads the image into the view and wires the
     * slider to the current filter's adjuster.
     */
    @Override
    public void initClickEvents() {
        eb11.setOnClickListener(this);
        eb12.setOnClickListener(this);
        eb13.setOnClickListener(this);
        eb14.setOnClickListener(this);
        eb15.setOnClickListener(this);
        eb16.setOnClickListener(this);
        eb17.setOnClickListener(this);
        eb18.setOnClickListener(this);
        eb21.setOnClickListener(this);
        eb22.setOnClickListener(this);
        eb23.setOnClickListener(this);
        eb24.setOnClickListener(this);
        eb25.setOnClickListener(this);
        eb26.setOnClickListener(this);
        eb27.setOnClickListener(this);
        eb28.setOnClickListener(this);
        eb29.setOnClickListener(this);
        eb210.setOnClickListener(this);
        eb211.setOnClickListener(this);
        eb31.setOnClickListener(this);
        eb32.setOnClickListener(this);
        eb33.setOnClickListener(this);
        eb34.setOnClickListener(this);
        eb35.setOnClickListener(this);
        eb36.setOnClickListener(this);
        eb37.setOnClickListener(this);
        eb38.setOnClickListener(this);
        eb39.setOnClickListener(this);
        eb310.setOnClickListener(this);
        eb311.setOnClickListener(this);
        eb41.setOnClickListener(this);

        btnButy.setOnClickListener(this);
        btnLomo.setOnClickListener(this);
        btnVibe.setOnClickListener(this);
        btnArt.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        img_more_app.setOnClickListener(this);

        try {
            if (MAIN_BITMAP != null) {
                // Width over height keeps the photo's shape. A 4000x3000 image gives 1.333 and a
                // 3000x4000 one gives 0.75. The float cast is needed, since integer division would
                // give 1 and 0.
                float ratio = (float) MAIN_BITMAP.getWidth() / MAIN_BITMAP.getHeight();
                mGPUImageView.setRatio(ratio);

                mGPUImageView.setImage(MAIN_BITMAP);
                // The slider range becomes 0..100 only when an image loaded. The adjuster receives
                // that raw progress value.
                seekChange.setMax(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekChange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Null before any filter is picked, so early slider moves only trigger a redraw.
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                // Redraws with the filter's updated parameters. It runs even when there is no
                // adjuster.
                mGPUImageView.requestRender();
            }
        });
    }

    /**
     * Reads an image file path from the launching intent's extras and decodes it into MAIN_BITMAP.
     * With no extras nothing happens. An empty path shows an alert instead. In both cases
     * MAIN_BITMAP stays null.
     */
    public void initBitmap () {
      if (getIntent().getExtras() != null) {
        Bundle extras = getIntent().getExtras();
        if (!extras.getString(Constant.KEY_IMAGE_PATH).equals("")) {
          String imgPath = extras.getString(Constant.KEY_IMAGE_PATH);
          File imagePath = new File(imgPath);

          BitmapFactory.Options opt = new BitmapFactory.Options();
          // Asks for 32-bit pixels with alpha, so a 4000x3000 photo takes about 4000 × 3000 × 4 =
          // 48 MB in memory.
          opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

          // try-with-resources closes the stream whether or not decoding succeeds.
          try (FileInputStream in = new FileInputStream(imagePath)) {
            // decodeStream returns null, not an exception, for data it cannot decode. Only a
            // file that cannot be opened or closed reaches the catch.
            MAIN_BITMAP = BitmapFactory.decodeStream(in, null, opt);
          } catch (IOException e) {
              e.printStackTrace();
          }
        } else {
          // The activity stays open with no image after this alert, and initClickEvents then skips
          // setting the image and the slider range.
          appUtility.createAlertDialog(getString(R.string._img_title),
              getString(R.string._img_title_message),
              getString(R.string._btn_ok)
          );
        }
      }
    }

    /**
     * Maps a BeautyType to a freshly built filter with fixed starting parameters and passes it to
     * switchImgFilter. Types not listed reach the default branch and change nothing. It makes its
     * own displayInterstitialAds call on top of the one onClick makes before calling it.
     */
    private void convertToFilter(GPUImageView mImg, Constant.BeautyType beautyType) {
        session.displayInterstitialAds();

        switch (beautyType) {
            case CONTRAST:
                // GPUImage treats contrast 1.0 as unchanged, so 2.0 doubles it.
                switchImgFilter(mImg, new GPUImageContrastFilter(2.0f));
                break;
            case SEPIA:
                switchImgFilter(mImg, new GPUImageSepiaFilter());
                break;
            case POSTERIZE:
                switchImgFilter(mImg, new GPUImagePosterizeFilter());
                break;
            case GAMMA:
                // Gamma 1.0 is unchanged in GPUImage, and 2.0 darkens midtones.
                switchImgFilter(mImg, new GPUImageGammaFilter(2.0f));
                break;
            case BRIGHTNESS:
                // Brightness is added to each channel, where 0.0 leaves the image as it is. So 0.5
                // lifts every pixel by half the full range.
                switchImgFilter(mImg, new GPUImageBrightnessFilter(0.5f));
                break;
            case SATURATION:
                // Saturation 1.0, exposure 0.0 and RGB 1, 1, 1 are GPUImage's unchanged values, so
                // these three first render like the original.
                switchImgFilter(mImg, new GPUImageSaturationFilter(1.0f));
                break;
            case EXPOSURE:
                switchImgFilter(mImg, new GPUImageExposureFilter(0.0f));
                break;
            case RGB:
                switchImgFilter(mImg, new GPUImageRGBFilter(1.0f, 1.0f, 1.0f));
                break;
            case HAZE:
                switchImgFilter(mImg, new GPUImageHazeFilter());
                break;
            case HIGHLIGHT_SHADOW:
                // Shadows 0.0 and highlights 1.0 are GPUImage's neutral settings as well.
                switchImgFilter(mImg, new GPUImageHighlightShadowFilter(0.0f, 1.0f));
                break;
            case MONOCHROME:
                // Intensity 1.0 with an RGBA tint of 0.6, 0.45, 0.3 and full alpha. Red is above
                // green, which is above blue, so the result is a warm brown tone.
                switchImgFilter(mImg, new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;
            case BILATERAL_BLUR:
                switchImgFilter(mImg, new GPUImageBilateralFilter());
                break;
            case HUE:
                // Rotates hue by 90 degrees.
                switchImgFilter(mImg, new GPUImageHueFilter(90.0f));
                break;
            case WHITE_BALANCE:
                // Sets colour temperature 5000 and tint 0.
                switchImgFilter(mImg, new GPUImageWhiteBalanceFilter(5000.0f, 0.0f));
                break;
            case TOON:
                switchImgFilter(mImg, new GPUImageToonFilter());
                break;
            case VIGNETTE:
                // Point 0.5, 0.5 is the image's middle in normalized texture coordinates. The
                // vignette colour is black {0, 0, 0}, and darkening ramps from distance 0.3 to
                // 0.75 from that center.
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;
                switchImgFilter(mImg, new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
                break;
            case WEAK_PIXEL_INCLUSION:
                switchImgFilter(mImg, new GPUImageWeakPixelInclusionFilter());
                break;
            case COLOR_BALANCE:
                switchImgFilter(mImg, new GPUImageColorBalanceFilter());
                break;
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                // Sets the three levels for all channels at once: minimum 0.0, middle 3.0, maximum
                // 1.0.
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                switchImgFilter(mImg, levelsFilter);
                break;
            default:
                break;
        }
    }

    /**
     * View.setBackground needs API 16, and the tab branches and changeBorder use it. The 19 tiles
     * eb11 through eb211 go through convertToFilter with a BeautyType. The 12 tiles eb31 through
     * eb41 build their filter here. Each tile applies its filter first and then moves the
     * highlight.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
          case R.id.eb11:
              // convertToFilter makes another displayInterstitialAds call right after this one.
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.CONTRAST);
              changeBorder(lnr11);
              break;
          case R.id.eb12:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.SEPIA);
              changeBorder(lnr12);
              break;
          case R.id.eb13:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.POSTERIZE);
              changeBorder(lnr13);
              break;
          case R.id.eb14:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.GAMMA);
              changeBorder(lnr14);
              break;
          case R.id.eb15:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.BRIGHTNESS);
              changeBorder(lnr15);
              break;
          case R.id.eb16:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.SATURATION);
              changeBorder(lnr16);
              break;
          case R.id.eb17:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.HIGHLIGHT_SHADOW);
              changeBorder(lnr17);
              break;
          case R.id.eb18:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.MONOCHROME);
              changeBorder(lnr18);
              break;
          case R.id.eb21:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.HUE);
              changeBorder(lnr21);
              break;
          case R.id.eb22:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.RGB);
              changeBorder(lnr22);
              break;
          case R.id.eb23:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.EXPOSURE);
              changeBorder(lnr23);
              break;
          case R.id.eb24:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.WHITE_BALANCE);
              changeBorder(lnr24);
              break;
          case R.id.eb25:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.TOON);
              changeBorder(lnr25);
              break;
          case R.id.eb26:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.HAZE);
              changeBorder(lnr26);
              break;
          case R.id.eb27:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.WEAK_PIXEL_INCLUSION);
              changeBorder(lnr27);
              break;
          case R.id.eb28:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.COLOR_BALANCE);
              changeBorder(lnr28);
              break;
          case R.id.eb29:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.LEVELS_FILTER_MIN);
              changeBorder(lnr29);
              break;
          case R.id.eb210:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.BILATERAL_BLUR);
              changeBorder(lnr210);
              break;
          case R.id.eb211:
              session.displayInterstitialAds();
              convertToFilter(mGPUImageView, Constant.BeautyType.VIGNETTE);
              changeBorder(lnr211);
              break;
          case R.id.eb31:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImagePixelationFilter());
              changeBorder(lnr31);
              break;
          case R.id.eb32:
              session.displayInterstitialAds();
              // Sharpness 2.0 sharpens strongly, since GPUImage treats 0.0 as no change.
              GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
              sharpness.setSharpness(2.0f);
              switchImgFilter(mGPUImageView, sharpness);
              changeBorder(lnr32);
              break;
          case R.id.eb33:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageSobelEdgeDetection());
              changeBorder(lnr33);
              break;
          case R.id.eb34:
              session.displayInterstitialAds();
              GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
              // The weights sum to zero (-1+0+1-2+0+2-1+0+1 = 0), so flat regions come out black.
              // Only left-to-right brightness changes, that is vertical edges, produce output.
              convolution.setConvolutionKernel(new float[]{
                      -1.0f, 0.0f, 1.0f,
                      -2.0f, 0.0f, 2.0f,
                      -1.0f, 0.0f, 1.0f
              });
              switchImgFilter(mGPUImageView, convolution);
              changeBorder(lnr34);
              break;
          case R.id.eb35:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageEmbossFilter());
              changeBorder(lnr35);
              break;
          case R.id.eb36:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageSwirlFilter());
              changeBorder(lnr36);
              break;
          case R.id.eb37:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageSphereRefractionFilter());
              changeBorder(lnr37);
              break;
          case R.id.eb38:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageNonMaximumSuppressionFilter());
              changeBorder(lnr38);
              break;
          case R.id.eb39:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageLaplacianFilter());
              changeBorder(lnr39);
              break;
          case R.id.eb310:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageGlassSphereFilter());
              changeBorder(lnr310);
              break;
          case R.id.eb311:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageBulgeDistortionFilter());
              changeBorder(lnr311);
              break;
          case R.id.eb41:
              session.displayInterstitialAds();
              switchImgFilter(mGPUImageView, new GPUImageCrosshatchFilter());
              changeBorder(lnr41);
              break;
          // Each tab shows one strip and hides the other three: btnButy shows hs1, btnLomo hs2,
          // btnVibe hs3 and btnArt hs4.
          case R.id.btnVibe:
              session.displayInterstitialAds();
              findViewById(R.id.hs4).setVisibility(View.GONE);
              findViewById(R.id.hs3).setVisibility(View.VISIBLE);
              findViewById(R.id.hs2).setVisibility(View.GONE);
              findViewById(R.id.hs1).setVisibility(View.GONE);

              // The selected tab gets the accent drawable. The other three are cleared to fully
              // transparent, so only one tab looks active.
              btnVibe.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
              btnLomo.setBackgroundColor(Color.TRANSPARENT);
              btnButy.setBackgroundColor(Color.TRANSPARENT);
              btnArt.setBackgroundColor(Color.TRANSPARENT);
              break;
          case R.id.btnLomo:
              session.displayInterstitialAds();
              findViewById(R.id.hs4).setVisibility(View.GONE);
              findViewById(R.id.hs3).setVisibility(View.GONE);
              findViewById(R.id.hs2).setVisibility(View.VISIBLE);
              findViewById(R.id.hs1).setVisibility(View.GONE);

              // Same pattern as the btnVibe branch: accent on the tapped tab, transparent on the
              // rest.
              btnLomo.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
              btnButy.setBackgroundColor(Color.TRANSPARENT);
              btnVibe.setBackgroundColor(Color.TRANSPARENT);
              btnArt.setBackgroundColor(Color.TRANSPARENT);
              break;
          case R.id.btnButy:
              session.displayInterstitialAds();
              findViewById(R.id.hs3).setVisibility(View.GONE);
              findViewById(R.id.hs2).setVisibility(View.GONE);
              findViewById(R.id.hs1).setVisibility(View.VISIBLE);
              findViewById(R.id.hs4).setVisibility(View.GONE);

              btnButy.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
              btnLomo.setBackgroundColor(Color.TRANSPARENT);
              btnVibe.setBackgroundColor(Color.TRANSPARENT);
              btnArt.setBackgroundColor(Color.TRANSPARENT);
              break;
          case R.id.btnArt:
              session.displayInterstitialAds();
              findViewById(R.id.hs4).setVisibility(View.VISIBLE);
              findViewById(R.id.hs3).setVisibility(View.GONE);
              findViewById(R.id.hs2).setVisibility(View.GONE);
              findViewById(R.id.hs1).setVisibility(View.GONE);

              btnArt.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
              btnLomo.setBackgroundColor(Color.TRANSPARENT);
              btnVibe.setBackgroundColor(Color.TRANSPARENT);
              btnButy.setBackgroundColor(Color.TRANSPARENT);
              break;
          case R.id.btnSave:
              session.displayInterstitialAds();
              // The name is the current time in milliseconds plus .jpg, so saves made in different
              // milliseconds get different file names in the album folder.
              String imgName = System.currentTimeMillis() + ".jpg";
              // GPUImage saves the rendered, filtered image into the Pictures album folder and
              // calls onPictureSaved on this activity when it finishes.
              mGPUImageView.saveToPictures(Constant.APP_PHOTO_ALBUM, imgName, this);
              break;
          // The only branch that makes no ad call.
          case R.id.img_more_app:
              showMoreAPP();
              break;
      }
    }

    /**
     * Keeps one tile highlighted. When a tile was highlighted before, its border is reset to the
     * plain drawable first, then mll gets the clicked drawable. Tapping the same tile twice resets
     * it and marks it again, so it stays highlighted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeBorder(LinearLayout mll) {
        if(borderLayout != null){
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder));
            borderLayout = mll;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        }else{
            borderLayout = mll;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        }
    }

    /**
     * Applies filter only when none is set yet or its class differs from the current one. Picking
     * the same effect again throws away the new instance and keeps the existing filter and
     * adjuster, so the slider's changes remain. A new filter gets a fresh adjuster, and the seek
     * bar is shown only if that adjuster reports it can drive the filter. The thumb position is
     * not reset.
     */
    private void switchImgFilter(GPUImageView mImg, GPUImageFilter filter) {
        if ((mFilter == null)
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mImg.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // Looks up the same view as seekChange again by its id.
            findViewById(R.id.seekChange).setVisibility(
                    mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
        }
    }

  /**
   * Called after saveToPictures finishes. Loads the saved image through the content resolver into
   * MAIN_BITMAP, then opens SavedPhotoActivity with the uri string under KEY_IMAGE_PATH, the key
   * initBitmap reads as a file path. If loading throws IOException, the new screen is not opened.
   */
  @Override
  public void onPictureSaved(Uri uri) {
    try {
        MAIN_BITMAP = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        Intent intent = new Intent(EffectActivity.this, SavedPhotoActivity.class);
        intent.putExtra(Constant.KEY_IMAGE_PATH, uri.toString());
        startActivity(intent);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
