package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

/**
 * Help screen with an adaptive banner whose width follows the screen.
 */
public class Help_Activity extends AppCompatActivity {

    private FrameLayout adaptiveBannerLayout;
    private AdView adView;

    /**
     * Width in dp is pixels divided by density, truncated. For example, 1080 px at density 2.75
     * gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the ad size on the ad view.
        AdSize adSize = getAdSize();
        // The size has to be set before loadAd is called.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_);

        MobileAds.initialize(this, initializationStatus -> {
        });

        // The AdView is built in code and added to adaptive_banner before the banner loads.
        adaptiveBannerLayout = findViewById(R.id.adaptive_banner);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adaptiveBannerLayout.addView(adView);
        loadBanner();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
