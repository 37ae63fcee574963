// Stand-in helper (not part of any SDK): the plain full-screen "Ad" dialog that the AdMob,
// Audience Network and Unity Ads stand-ins in stubs/ show in place of a real interstitial.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StubAdScreen {
    private StubAdScreen() {
    }

    /** Runs the task on the main looper, where the real SDKs deliver their callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Shows the dialog; a tap on it runs onClick, its dismissal runs onDismissed. */
    public static Dialog show(Activity activity, Runnable onShown, Runnable onClick, Runnable onDismissed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 40, 120));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> onClick.run());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
        post(onShown);
        return dialog;
    }
}
