/*
 * Builds the home screen by inflating its layout and wiring eight image buttons to open
 * activities. Three of them (send videos, saved status, WhatsApp status) depend on an interstitial
 * ad. When an ad is loaded, the tap stores a code in number and shows the ad, and the ad's
 * full-screen callback opens the activity afterwards; when no ad is loaded, the tap opens the
 * activity at once. onViewCreated first builds the shared static adRequest, which
 * loadInterstitialAd reads, so that order must hold. It then loads a native ad into a placeholder
 * frame, and onDestroy destroys whichever native ad is held.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Gallery_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Privacy_Policy_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Saved_Status;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Send_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Audio_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Documents_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Whatsapp_Status_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Stickers_Module.EntryActivity;

import java.util.Objects;

/**
 * A fragment that the host activity must attach; getContext, getActivity and getString below all
 * need it attached.
 */
public class HomeFragment extends Fragment{
    /**
     * The inflated layout. onCreateView returns it, and each button is looked up inside it.
     */
    View rootView;

    /**
     * Set in onViewCreated. Each loaded native ad view replaces this frame's children.
     */
    FrameLayout adPlaceholder;

    /**
     * The newest loaded native ad, kept so it can be destroyed when replaced or when the fragment
     * is destroyed.
     */
    NativeAd nativeAd;

    /**
     * Records which guarded button was tapped (1 send videos, 2 saved status, 3 WhatsApp status).
     * onAdDismissedFullScreenContent reads it to open the matching activity; 0 opens nothing.
     */
    int number = 0;

    /**
     * This instance's ad, whose callback opens this instance's activities. While it is null, the
     * guarded buttons open their activity directly.
     */
    public InterstitialAd interstitialAd;
    /**
     * Static, so all instances share it. Each onViewCreated rebuilds it, and loadInterstitialAd
     * passes whatever it holds at that moment.
     */
    public static AdRequest adRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The button fields are declared after this method; each id looked up here must exist in
        // fragment_home.
        this.stickerMakerButton = rootView.findViewById(R.id.sticker_maker);
        this.stickerMakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), EntryActivity.class);
                startActivity(intent);
            }

        });
        this.privacyPolicyButton = rootView.findViewById(R.id.privacy_policy);
        this.privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), Privacy_Policy_Activity.class);
                startActivity(intent);
            }

        });

        this.sentDocumentsButton = rootView.findViewById(R.id.sent_documents);
        this.sentDocumentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), Sent_Documents_Activity.class);
                startActivity(intent);
            }

        });

        this.sendVideosButton = rootView.findViewById(R.id.send_videos);

        // One of the three ad-gated buttons, which share the same pattern with codes 1, 2 and 3.
        this.sendVideosButton.setOnClickListener(v -> {
            if (interstitialAd != null) {
                // The activity is not opened here; onAdDismissedFullScreenContent opens it for number 1.
                number = 1;
                // show needs the host activity, which is why getActivity is passed rather than the
                // context.
                interstitialAd.show(getActivity());
            } else {
                // Reached before the first load finishes, after a failed load, or once the loaded
                // ad has been used.
                Intent intent = new Intent(getContext(), Send_Videos_Activity.class);
                startActivity(intent);
            }
        });

        this.sentAudioButton = rootView.findViewById(R.id.sent_audio);
        this.sentAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), Sent_Audio_Activity.class);
                startActivity(intent);
            }

        });

        this.galleryButton = rootView.findViewById(R.id.gallery);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), Gallery_Activity.class);
                startActivity(intent);
            }

        });

        this.savedStatusButton = rootView.findViewById(R.id.saved_status);
        this.savedStatusButton.setOnClickListener(v -> {
            if (interstitialAd != null) {
                // With code 2, dismissing the ad opens Saved_Status.
                number = 2;
                interstitialAd.show(getActivity());
            } else {
                Intent intent = new Intent(getContext(), Saved_Status.class);
                startActivity(intent);
            }
        });

        this.whatsappButton = rootView.findViewById(R.id.whatsaapp);
        this.whatsappButton.setOnClickListener(v -> {
            if (interstitialAd != null) {
                // With code 3, dismissing the ad opens Whatsapp_Status_Activity.
                number = 3;
                interstitialAd.show(getActivity());
            } else {
                Intent intent = new Intent(getContext(), Whatsapp_Status_Activity.class);
                startActivity(intent);
            }
        });
        return this.rootView;
    }
    /**
     * Java allows field declarations after methods; onCreateView assigns all of these.
     */
    ImageView whatsappButton, savedStatusButton, galleryButton, sentAudioButton, sendVideosButton, sentDocumentsButton, privacyPolicyButton, stickerMakerButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before loadInterstitialAd, which reads this static field instead of taking a
        // parameter.
        adRequest = new AdRequest.Builder().build();
        HomeFragment.this.loadInterstitialAd();

        // Assigned before the native load starts so that onNativeAdLoaded can add into the frame.
        adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // A native ad may never have loaded, so the null check is needed before destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void loadNativeAd() {
        // The ad unit id comes from a string resource; the listener below receives each loaded ad.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), this.getString(R.string.admob_native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The earlier ad goes through destroy() before its reference is overwritten. After that,
                // only the newest ad is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // Inflated with no parent and added to the placeholder below. The cast requires
                // the root of ad_helper1 to be a NativeAdView.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_helper1, null);
                populateNativeAdView(ad, adView);
                // Clearing first keeps at most one ad view in the frame when a later ad arrives.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });


        AdLoader adLoader = builder.build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        adLoader = builder.withAdListener(new AdListener() {
        })
                .build();
        // Loading is asynchronous; a result arrives through onNativeAdLoaded.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Registers each asset view with adView, fills it from the ad, and hides it when that asset is
     * absent. setNativeAd comes last so that every registered view is already filled when the ad
     * is bound.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(ad.getHeadline());
        // Headline and media are treated as required. requireNonNull throws NullPointerException
        // if the layout lacks the view or the ad has no media content.
        Objects.requireNonNull(adView.getMediaView()).setMediaContent(Objects.requireNonNull(ad.getMediaContent()));

        // Optional assets: hide the view when the ad does not supply the value.
        if (ad.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, so neighbouring views do not shift.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            // The icon uses GONE instead, which collapses its space when there is no icon.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView()))
                    .setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Binding the ad to the view lets the ads library track it against the asset views
        // registered above.
        adView.setNativeAd(ad);
    }
    /**
     * Starts an asynchronous load. On success the ad is stored and given its full-screen callback,
     * and on failure the field is set to null so that taps open activities directly.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(getContext(),
                getString(R.string.admob_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves every gated button in its direct-open path.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // From here on, the gated buttons show this ad instead of opening their
                        // activity.
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // Every callback on this listener clears the field, so one loaded
                                // ad serves at most one tap. In this class the field is only
                                // refilled when onViewCreated runs again.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Cleared again here because this method is also called directly
                                // from onAdFailedToShowFullScreenContent.
                                interstitialAd = null;

                                // Example: a tap on saved status with an ad loaded sets number to
                                // 2 and shows the ad, and on dismissal this branch opens
                                // Saved_Status. number is not reset, so it keeps the last tapped
                                // code.
                                if (number == 1) {
                                    Intent intent = new Intent(getContext(), Send_Videos_Activity.class);
                                    startActivity(intent);
                                } else if (number == 2) {
                                    Intent intent = new Intent(getContext(), Saved_Status.class);
                                    startActivity(intent);
                                } else if (number == 3) {
                                    Intent intent = new Intent(getContext(), Whatsapp_Status_Activity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Clears the field so that later taps skip the ad that could not
                                // be shown.
                                interstitialAd = null;
                                // The tapped activity opens as after a dismissed ad.
                                onAdDismissedFullScreenContent();

                            }
                        });
                    }
                });
    }
}
