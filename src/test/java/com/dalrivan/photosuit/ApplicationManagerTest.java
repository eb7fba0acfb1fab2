/*
 * Robolectric tests of ApplicationManager's interstitial pacing and of its connectivity check. The
 * pacing test calls displayInterstitialAds repeatedly and moves previousTime back to fake elapsed
 * time. The network helper builds the connectivity state that the other test classes also use.
 */
package com.dalrivan.photosuit;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    /**
     * RuntimeEnvironment gives the manifest's application, which must therefore be an
     * ApplicationManager.
     */
    private final ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();

    @Test
    public void interstitialShowsOnlyAfterCountAndFortySeconds() {
        app.displayInterstitialAds();
        assertTrue("the first call creates and loads", app.mInterstitialAd.isLoaded());
        app.displayInterstitialAds();
        assertNull(app.previousTime);
        app.displayInterstitialAds();
        assertNotNull("the count passed 3: the reference time is set", app.previousTime);

        // 39 s ago is just short of the 40 s limit, so the ad must remain loaded and unshown.
        app.previousTime = System.currentTimeMillis() - 39000;
        app.displayInterstitialAds();
        assertTrue("not shown before 40 s", app.mInterstitialAd.isLoaded());

        long before = System.currentTimeMillis();
        // Exactly 40 s is enough: the ad is shown, count drops back to 1 and previousTime moves to
        // the present.
        app.previousTime = before - 40000;
        app.displayInterstitialAds();
        assertFalse("shown", app.mInterstitialAd.isLoaded());
        assertEquals(1, app.count);
        assertTrue(app.previousTime >= before);

        // Once count and time allow again, the used-up ad is loaded rather than shown.
        app.previousTime -= 40000;
        app.displayInterstitialAds();
        assertFalse(app.mInterstitialAd.isLoaded());
        app.displayInterstitialAds();
        assertTrue(app.mInterstitialAd.isLoaded());
    }

    @Test
    public void onlyConnectedWifiOrMobileCountsAndDecidesTheBanner() {
        // Only ethernet is connected, and it is not counted.
        network(ConnectivityManager.TYPE_ETHERNET);
        assertFalse(app.isConnectingToInternet());
        // A freshly set up EffectActivity shows its banner only when the same check passes.
        View banner = Robolectric.setupActivity(EffectActivity.class).findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());

        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(app.isConnectingToInternet());
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(app.isConnectingToInternet());
        banner = Robolectric.setupActivity(EffectActivity.class).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * Wifi, mobile and ethernet entries, only the given type connected, named as Android names
     * them (Robolectric's own entries have no names).
     */
    static void network(int connected) {
        ShadowConnectivityManager connectivity = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_ETHERNET}) {
            // The arguments are a null detailed state, a subtype of 0, available, and connected
            // only for the chosen type. A type that matches none, such as −1, leaves all three
            // disconnected.
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, type == connected);
            ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
            connectivity.setNetworkInfo(type, info);
        }
    }
}
