// Stand-in for Google Mobile Ads (AdMob): initialization and request settings, no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StubAdScreen.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // In this stub the value is only stored and nothing reads it, while AdMob applies it to
        // later ad requests.
        requestConfiguration = configuration;
    }
}
