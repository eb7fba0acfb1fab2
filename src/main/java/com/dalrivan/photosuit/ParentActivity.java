package com.dalrivan.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalrivan.photosuit.util.AppUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of the app's screens: holds the shared ApplicationManager and an AppUtility for the
 * screen, shows the banner and opens the publisher's other apps.
 */
public abstract class ParentActivity extends Activity {
    protected ApplicationManager session;
    protected AppUtility appUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while the running Application is an ApplicationManager; otherwise it
        // throws ClassCastException.
        session = (ApplicationManager) getApplication();
        appUtility = new AppUtility(this);
    }

    /**
     * Subclasses look up their views here, so it must run after setContentView.
     */
    public abstract void initUI();

    public abstract void initClickEvents();

    /** Loads the layout's banner when online, hides it otherwise. */
    public void displayAdmobBanner() {
        // The layout the subclass has set must contain R.id.adView. The visibility chosen here
        // stays until this method runs again.
        AdView adView = findViewById(R.id.adView);
        if (session.isConnectingToInternet()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void showMoreAPP() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_app_url))));
    }
}
