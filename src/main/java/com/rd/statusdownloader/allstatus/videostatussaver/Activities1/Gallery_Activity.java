/*
 * Shows four buttons that open the received images, documents, videos and audio lists, with a
 * native ad in a placeholder and an optional interstitial ad in front of the lists. onCreate
 * builds the shared request, starts both ad loads and wires up the buttons. A click either opens
 * its list at once, or records its target in pendingTarget and shows the loaded interstitial. The
 * full-screen callback then opens the recorded list when the ad closes or fails to show. The
 * static MainActivity.adShown flag is set after an ad and cleared by the next click, so the click
 * that follows an ad skips the ad.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import java.util.Objects;

public class Gallery_Activity extends AppCompatActivity {

    /**
     * The four buttons get their listeners in onCreate, and the listeners differ only in their
     * target list and pendingTarget value.
     */
    ImageView receivedImagesButton, receivedDocumentsButton, receivedVideosButton, receivedAudiosButton;

    /**
     * Static, so every instance shares it; onCreate rebuilds it before loadInterstitialAd reads
     * it, while the native ad load builds its own request instead.
     */
    public static AdRequest adRequest;
    /**
     * This instance's ad, whose callback opens this instance's lists. Every callback below sets it
     * back to null, so a shown or failed ad is never shown twice.
     */
    public InterstitialAd interstitialAd;
    int pendingTarget = 0; // 1=Images,2=Docs,3=Videos,4=Audios

    /**
     * Holds the latest loaded native ad so it can be destroyed when a newer one replaces it or in
     * onDestroy.
     */
    NativeAd nativeAd;

    /**
     * Binds each asset view of the inflated layout by id, then fills it from the ad. Headline and
     * media are required: a null media view or null media content makes requireNonNull throw
     * NullPointerException. Optional assets the ad lacks are hidden with INVISIBLE, which keeps
     * their layout space, except the icon, which uses GONE and so collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        Objects.requireNonNull(adView.getMediaView()).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is registered and filled, so the view is complete when the
        // ad is attached to it.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a loader for the native ad unit; when an ad arrives, the listener inflates
     * ad_helper1, fills it and makes it the only child of the placeholder.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The previous ad goes through destroy() before the field is overwritten, so only the
                // latest ad is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent, so the root's layout attributes are not applied;
                // addView below gives it the container's default layout params.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_helper1, null);
                populateNativeAdView(ad, adView);
                // Clearing first keeps a single ad view in the placeholder when a newer ad
                // replaces an older one.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        builder.build();

        NativeAdOptions videoOptions = new NativeAdOptions.Builder()
                .build();

        // Default options; nothing is changed from the library defaults.
        builder.withNativeAdOptions(videoOptions);

        // Overrides no callback, and only the loaded listener touches the placeholder, so a failed
        // load leaves the placeholder as it was.
        AdListener adListener = new AdListener() {

        };

        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        // Uses a fresh request rather than the static adRequest.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fills the field on success. On failure the field stays null, so the buttons open
     * their lists directly.
     */
    public void loadInterstitialAd() {
        // The load is asynchronous; until onAdLoaded runs the field stays null, so clicks in that
        // window open lists directly.
        InterstitialAd.load(
                this,
                getString(R.string.admob_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The callback is attached on load, before any show, so dismissal, a
                        // failed show and display of this ad are all reported here.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        interstitialAd = null;
                                        // A pendingTarget of 0, its initial value, matches no
                                        // branch, so nothing opens. Each branch sets adShown after
                                        // starting its list. Example: click Images with an ad
                                        // loaded, pendingTarget becomes 1 and the ad shows;
                                        // closing it opens images and leaves adShown true; a later
                                        // click on Videos opens videos directly and clears the
                                        // flag.
                                        if (pendingTarget == 1) {
                                            Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Images_Activity.class));
                                            MainActivity.adShown = true;

                                        }
                                        if (pendingTarget == 2) {
                                            Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Documents_Activity.class));
                                            MainActivity.adShown = true;
                                        }
                                        if (pendingTarget == 3) {
                                            Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Videos_Activity.class));
                                            MainActivity.adShown = true;
                                        }
                                        if (pendingTarget == 4) {
                                            Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Audios_Activity.class));
                                            MainActivity.adShown = true;
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // Clearing the field makes later clicks skip the ad. The
                                        // list opens as after a dismissed ad.
                                        interstitialAd = null;
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        interstitialAd = null;
                                    }
                                });
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Must run before loadInterstitialAd, which passes this static request to the load call.
        adRequest = new AdRequest.Builder().build();
        // Within this class only onCreate starts an interstitial load, so once that ad is shown or
        // fails, this instance shows no further interstitials and later clicks open their lists
        // directly.
        loadInterstitialAd();
        loadNativeAd();

        receivedImagesButton = findViewById(R.id.received_images);
        receivedImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is still set from an earlier ad, the list opens here, the flag is
                // cleared and the click ends.
                if (MainActivity.adShown == true) {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Images_Activity.class));
                    MainActivity.adShown = false;
                    return;
                }

                // pendingTarget is set before show so the dismissal callback knows which list to
                // open; adShown is set right after show, before the ad closes.
                if (interstitialAd != null) {
                    pendingTarget = 1;
                    interstitialAd.show(Gallery_Activity.this);
                    MainActivity.adShown = true;
                } else {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Images_Activity.class));
                    // The early return has already handled a true flag, so here it stays false.
                    MainActivity.adShown = false;
                }

            }
        });


        receivedDocumentsButton = findViewById(R.id.received_documents);
        receivedDocumentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way choice as the images button, with target 2 for documents.
                if (MainActivity.adShown == true) {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Documents_Activity.class));
                    MainActivity.adShown = false;
                    return;
                }

                if (interstitialAd != null) {
                    pendingTarget = 2;
                    interstitialAd.show(Gallery_Activity.this);
                    MainActivity.adShown = true;
                } else {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Documents_Activity.class));
                    MainActivity.adShown = false;
                }

            }
        });

        receivedVideosButton = findViewById(R.id.received_videos);
        receivedVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way choice as the images button, with target 3 for videos.
                if (MainActivity.adShown == true) {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Videos_Activity.class));
                    MainActivity.adShown = false;
                    return;
                }

                if (interstitialAd != null) {
                    pendingTarget = 3;
                    interstitialAd.show(Gallery_Activity.this);
                    MainActivity.adShown = true;
                } else {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Videos_Activity.class));
                    MainActivity.adShown = false;
                }

            }
        });

        receivedAudiosButton = findViewById(R.id.received_audios);
        receivedAudiosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way choice as the images button, with target 4 for audio.
                if (MainActivity.adShown == true) {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Audios_Activity.class));
                    MainActivity.adShown = false;
                    return;
                }

                if (interstitialAd != null) {
                    pendingTarget = 4;
                    interstitialAd.show(Gallery_Activity.this);
                    MainActivity.adShown = true;
                } else {
                    Gallery_Activity.this.startActivity(new Intent(Gallery_Activity.this, Recvieved_Audios_Activity.class));
                    MainActivity.adShown = false;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The field is null if no native ad ever loaded; otherwise the held ad is destroyed before
        // super.onDestroy.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
