/*
 * Keeps app-wide state for the photo editor as the Application object: five bitmap slots that
 * screens use to hand images to one another, a connectivity check, and interstitial ad pacing.
 * displayInterstitialAds is the entry point for ads. On its first call it only creates and loads
 * the ad through setInterstitialAds. Later calls show the ad once the shared counter passes three
 * and isNeedtoShow reports 40 seconds since the reference time. The counter and the reference time
 * are plain fields, so pacing is shared by every screen that calls into this object.
 */
package com.dalrivan.photosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ApplicationManager extends MultiDexApplication {
    InterstitialAd mInterstitialAd;
    /**
     * Sent as the test device on every ad request built in doLoadInterstitialAds.
     */
    String testID = "YOUR_TEST_DEVICE_ID";
    /**
     * EraseActivity reads bitmapMainImage as its input and writes its saved result back into the
     * same slot.
     */
    Bitmap bitmapBackgroundImage, bitmapMainImage, bitmapTextSticker, templateBitmap,stickerBitmap;

    /**
     * Reference time in milliseconds for ad pacing; null until isNeedtoShow first runs, then reset
     * each time an ad is shown.
     */
    Long previousTime = null;
    /**
     * Calls since the last show; see displayInterstitialAds for how it advances and resets.
     */
    int count = 0;

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkinfo = connectivity.getAllNetworkInfo();

        boolean wifi = false, mobile = false;
        // Returns true when any reported network of type WIFI or MOBILE is connected; other types
        // are not counted, and an empty array gives false.
        for (NetworkInfo info : networkinfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    wifi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    mobile = true;
        }

        return wifi || mobile;
    }

    public Bitmap getBitmapMainImage() {
        return bitmapMainImage;
    }

    public void setBitmapMainImage(Bitmap bitmapMainImage) {
        this.bitmapMainImage = bitmapMainImage;
    }

    public Bitmap getBitmapTextSticker() {
        return bitmapTextSticker;
    }

    public void setBitmapTextSticker(Bitmap bitmapTextSticker) {
        this.bitmapTextSticker = bitmapTextSticker;
    }

    public void setTemplateBitmap(Bitmap bitmap) {
        this.templateBitmap = bitmap;
    }

    public Bitmap getTemplateBitmap() {
        return templateBitmap;
    }

    /**
     * Writes the same templateBitmap field as setTemplateBitmap, so whichever setter ran last is
     * returned by both getters.
     */
    public void setTemplateOverlayBitmap(Bitmap bitmap) {
        this.templateBitmap = bitmap;
    }

    public Bitmap getTemplateOverlayBitmap() {
        return templateBitmap;
    }


    /**
     * For ads
     *
     * @return true once at least 40 seconds have passed since the reference time;
     * the first call only records the reference time
     */

    public boolean isNeedtoShow() {
        // Values below 1 are treated like null, so the first call only stamps the time and returns
        // false. This method never moves the reference time forward itself; displayInterstitialAds
        // does that when it shows an ad.
        if (previousTime == null || previousTime < 1) {
            previousTime = System.currentTimeMillis();
        } else {
            Long currentTime = System.currentTimeMillis();
            Long diff = (currentTime - previousTime);
            // Whole seconds, truncated: 39,900 ms gives 39 and returns false, while 40,000 ms
            // gives 40 and returns true.
            diff = diff / 1000;
            if (diff >= 40) {
                return true;
            }
        }
        return false;
    }

    public void incrementalCounter() {
        count++;
    }

    public void setInterstitialAds() {
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_intrestial));
        doLoadInterstitialAds();
    }

    public void doLoadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(testID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void displayInterstitialAds() {
        // On the non-null path count rises twice per call, here and after the checks. From 0,
        // calls leave 2 and then 4, and the third call sees 5 > 3 and asks isNeedtoShow. After a
        // show count becomes 0 and then 1, so the second call after that passes the count check.
        incrementalCounter();
        try {
            if (mInterstitialAd != null) {
                if (count > 3 && isNeedtoShow()) {
                    if (mInterstitialAd.isLoaded()) {
                        // Restarting the timer and counter before showing means the next ad again
                        // needs 40 seconds and more calls.
                        previousTime = System.currentTimeMillis();
                        count = 0;
                        mInterstitialAd.show();

                        // Reloads once the ad is closed, so a fresh ad can be ready for the next
                        // show.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                doLoadInterstitialAds();
                            }
                        });
                    } else {
                        // The pacing conditions are met but no ad is loaded, so the ad is
                        // requested again and the counter keeps growing; a later call retries.
                        doLoadInterstitialAds();
                    }
                }
                count++;

            } else {
                // The first call only sets up and loads the ad; nothing is shown until a later
                // call.
                setInterstitialAds();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Bitmap getBitmapBackgroundImage() {
        return bitmapBackgroundImage;
    }

    public void setBitmapBackgroundImage(Bitmap bitmapBackgroundImage) {
        this.bitmapBackgroundImage = bitmapBackgroundImage;
    }

    public Bitmap getStickerBitmap() {
        return stickerBitmap;
    }

    public void setStickerBitmap(Bitmap stickerBitmap) {
        this.stickerBitmap = stickerBitmap;
    }
}
