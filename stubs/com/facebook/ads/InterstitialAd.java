// Stand-in for Meta Audience Network interstitials: a placement id of the form digits_digits
// loads, any other gets onError with NO_FILL (1001); show opens the plain "Ad" dialog of
// StubAdScreen.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.StubAdScreen;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        // In this stub the id's form alone decides, with no request made, while Audience Network
        // fetches an ad over the network and can report no fill even for a well-formed id.
        if (placementId != null && placementId.matches("\\d+_\\d+")) {
            StubAdScreen.post(() -> {
                loaded = true;
                listener.onAdLoaded(this);
            });
        } else {
            StubAdScreen.post(() -> listener.onError(this, AdError.NO_FILL));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StubAdScreen.show((Activity) context,
                () -> {
                    listener.onInterstitialDisplayed(this);
                    listener.onLoggingImpression(this);
                },
                () -> listener.onAdClicked(this),
                () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
