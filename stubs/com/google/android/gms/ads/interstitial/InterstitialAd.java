// Stand-in for Google Mobile Ads (AdMob) interstitials: a unit id of AdMob's form
// (ca-app-pub-digits/digits) loads, any other fails with ERROR_CODE_INVALID_REQUEST; show opens
// the plain "Ad" dialog of StubAdScreen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StubAdScreen;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // In this stub the unit id's form alone decides, with no request, while AdMob fetches an
        // ad over the network and may fail with no fill even for a well-formed id.
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            StubAdScreen.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
        } else {
            StubAdScreen.post(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId)));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
        };
        StubAdScreen.show(activity, c::onAdShowedFullScreenContent, c::onAdClicked, c::onAdDismissedFullScreenContent);
    }
}
