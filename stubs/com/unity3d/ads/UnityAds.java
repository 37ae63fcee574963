// Stand-in for Unity Ads: initialization completes for a numeric game id and fails otherwise; a
// non-empty placement loads; show opens the plain "Ad" dialog of StubAdScreen.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.StubAdScreen;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> loaded = new HashSet<>();

    /**
     * In this stub each of these enums has one value, while Unity Ads defines several errors per
     * kind.
     */
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    /**
     * In this stub every dismissal reports COMPLETED, while Unity Ads also reports SKIPPED.
     */
    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        if (gameId != null && gameId.matches("\\d+")) {
            StubAdScreen.post(listener::onInitializationComplete);
        } else {
            StubAdScreen.post(() -> listener.onInitializationFailed(
                    UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id: " + gameId));
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (placementId != null && !placementId.isEmpty()) {
            StubAdScreen.post(() -> {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            });
        } else {
            StubAdScreen.post(() -> listener.onUnityAdsFailedToLoad(
                    placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Empty placement id"));
        }
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            StubAdScreen.post(() -> listener.onUnityAdsShowFailure(
                    placementId, UnityAdsShowError.NOT_READY, "Placement not loaded: " + placementId));
            return;
        }
        StubAdScreen.show(activity,
                () -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowClick(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }
}
