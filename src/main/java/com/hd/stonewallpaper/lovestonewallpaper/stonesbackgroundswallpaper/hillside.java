/*
 * Shows a screen with a close button, a first button that calls AdManager.showAvailableUnit, and a
 * second button with one of three modes. The modes are showing a rating bar with a review request,
 * opening a link, or opening LinksActivity. onCreate counts visits in the stored
 * "set_or_save_count". It picks the mode from that count, the stored "bull" count and AdManager's
 * "japa" show count and adsEnabled flag. It then calls AdManager.loadAvailableUnit with values
 * from the "consult" JSON. Before leaving for a link or the rating flow, a marker is written under
 * "dominican"; onResume compares it with known values to decide whether to close or call
 * loadAvailableUnit again.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class hillside extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * Value read from "finepix"; with the values from "closes" and "should" it is passed to
     * AdManager, paired with sich21, sich22 and sich23 in that order.
     */
    String unitOne;
    String unitThree;
    /**
     * Read from "quick"; written as the marker in onCreate and onDestroy, replacing any value a
     * screen opened from here left.
     */
    String quickValue;
    String unitTwo;
    Activity activity;
    /**
     * Reset to 0 in onCreate, so the first onResume after creation sees 1 and skips the return
     * check; only later resumes run it.
     */
    long resumeCount;
    /**
     * Stored visit counter, raised by one on each onCreate and used to pick the mode.
     */
    long setOrSaveCount;
    /**
     * Stored "bull" count; it becomes non-zero after the rating path is taken once.
     */
    long bullCount;
    /**
     * Set once the rating path has run; the first button then only closes the screen.
     */
    boolean reviewed = false;

    String japaValue;
    String agingValue;
    String shashibhushanValue;
    String privilegeValue;

    /**
     * Exactly one of these three flags ends up true after onCreate's choice, since each branch and
     * the override set a single flag.
     */
    boolean useBrowser;
    boolean openTiles;
    boolean showRatingBar;

    private void openLink(String number) {
        SharedPreferences app_prefs;
        String fullURL;
        // Digit-only text is appended to the "westfield" prefix, and anything else to
        // "suryakanta".
        boolean isNumeric = TextUtils.isDigitsOnly(number);

        app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        if (isNumeric) {
            fullURL = app_prefs.getString("westfield", "") +number;
        } else  {
            fullURL = app_prefs.getString("suryakanta", "") +number;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(fullURL));
        startActivity(i);
    }

    /**
     * Asks the Play in-app review API for a review flow and launches it when the request succeeds.
     * On failure it shows the exception message as a toast and calls launchStore instead. The
     * listener runs later, after onClick has already reduced the screen to the BACK button.
     */
    private void requestReview(String packageID) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                Toast.makeText(activity,Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                launchStore(activity,packageID);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();

        resumeCount+=1;

        // On a return, a "dominican" marker equal to privilege, shashibhushan or aging closes this
        // screen. Those values are written by LinksActivity and by the second button. Any other
        // marker reruns AdManager.loadAvailableUnit instead.
        if (resumeCount>1) {
            boolean returnedFlag = false;

            SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
            String marker = app_prefs.getString("dominican", "");

            // Close this screen when the stored marker matches one of the known values.
            if (
                    marker.equals(privilegeValue) ||
                            marker.equals(shashibhushanValue) ||
                            marker.equals(agingValue) ) {

                returnedFlag = true;

            }
            if (!returnedFlag) {
                Gson gson = new Gson();
                String consult = app_prefs.getString("consult", "");
                // "consult" must parse to an AppConfig object. Only its sich21 to sich23 fields are
                // passed on.
                AppConfig config = gson.fromJson(consult, AppConfig.class);
                AdManager.loadAvailableUnit(this,unitOne, config.sich21,unitTwo, config.sich22,unitThree, config.sich23,false);
            }
            if (returnedFlag) finish();
        }
    }

    @Override
    protected void onDestroy(){
        // Puts quickValue back as the marker, the same value onCreate writes, so the next visit
        // starts from it.
        SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("dominican", quickValue);
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        activity = this;

        prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);

        japaValue = prefs.getString("japa", "");
        agingValue = prefs.getString("aging", "");
        shashibhushanValue = prefs.getString("shashibhushan", "");
        privilegeValue = prefs.getString("privilege", "");

        // Read, raise and store: a first visit reads 0 and stores 1, the next stores 2, and so on.
        setOrSaveCount = prefs.getLong("set_or_save_count", 0);
        unitThree= prefs.getString("should","");
        quickValue= prefs.getString("quick","");
        unitTwo= prefs.getString("closes","");
        unitOne= prefs.getString("finepix","");
        bullCount= prefs.getLong("bull", 0);
        setOrSaveCount++;
        prefs.edit().putLong("set_or_save_count",setOrSaveCount).apply();
        // Overwrites any marker an earlier visit or screen left, before this visit's first return
        // is checked.
        SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("dominican", quickValue);
        editor.apply();

        setContentView(R.layout.regional);

        Button btn = findViewById(R.id.perceived);
        final RatingBar ratingBar = findViewById(R.id.overland);
        // Hidden by default; only the rating mode shows it.
        ratingBar.setVisibility(View.GONE);

        TextView textView = findViewById(R.id.indulal);
        textView.setText(prefs.getString("mitigation",""));

        textView = findViewById(R.id.affair);
        textView.setText(prefs.getString("imply",""));

        // The visit count decides what the second button does:
        // show the rating bar, open a link, or open the links screen.
        useBrowser = false;
        openTiles = false;
        showRatingBar = false;

        // If today's show count under "japa" is below 4 and no review is recorded, count mod 3
        // decides: 1 shows the rating bar, 2 opens a link, 0 opens the links screen. For example,
        // count 5 gives 5 % 3 = 2, a link. Otherwise odd counts open a link and even counts open
        // the links screen.
        if ((AdManager.getShowCount(this,japaValue)<4) && (bullCount==0)) {
            if ((setOrSaveCount % 3) == 1) showRatingBar = true;
            if ((setOrSaveCount % 3) == 2) useBrowser = true;
            if ((setOrSaveCount % 3) == 0) openTiles = true;
        }else {
            // For example, count 7 gives 7 % 2 = 1, a link, and count 8 gives 0, the links screen.
            if ((setOrSaveCount % 2) == 1) useBrowser = true;
            else openTiles = true;
        }
        // If adsEnabled is false and no review is recorded, the rating bar wins over the choice
        // above and the first button is hidden.
        if ( (!AdManager.adsEnabled) && (bullCount==0)) {
            showRatingBar = true;
            openTiles = false;
            useBrowser = false;
            btn.setVisibility(View.GONE);
        }

        if (showRatingBar) {
            ratingBar.setVisibility(View.VISIBLE);
            // On visits after the third, the rating mode also hides the first button. For example,
            // count 4 gives 4 % 3 = 1, which shows only the rating bar, the second button and the
            // close button.
            if (setOrSaveCount > 3) {
                btn.setVisibility(View.GONE);
            }
        }

        // Since exactly one mode flag is true, exactly one of the texts below is set.
        final TextView messageText = findViewById(R.id.parity);
        if (useBrowser) messageText.setText(prefs.getString("makeup",""));



        if (openTiles) messageText.setText(prefs.getString("monday",""));


        if (showRatingBar) {
            messageText.setText(prefs.getString("collars",""));

        }
        // loadAvailableUnit runs on every creation; onResume repeats it on a return that does not
        // close the screen.
        Gson gson = new Gson();
        String consult = prefs.getString("consult", "");
        AppConfig config = gson.fromJson(consult, AppConfig.class);
        AdManager.loadAvailableUnit(activity,unitOne, config.sich21,unitTwo, config.sich22,unitThree, config.sich23,false);


        // Closes without writing a marker; onDestroy then restores quickValue.
        final Button closeButton = findViewById(R.id.olympia);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Replaced by "BACK" once the rating path runs.
        btn.setText(prefs.getString("smashing",""));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the rating path this button only closes, without calling AdManager.
                if (reviewed) {
                    activity.finish();
                }
                else {
                    SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String consult = app_prefs.getString("consult", "");
                    AppConfig config = gson.fromJson(consult, AppConfig.class);
                    // A false result from showAvailableUnit closes the screen; true leaves it open.
                    if (!AdManager.showAvailableUnit(activity,unitOne, config.sich21,unitTwo, config.sich22,unitThree, config.sich23)) activity.finish();
                }
            }
        });

        final Button btn2 = findViewById(R.id.schooling);
        btn2.setText(prefs.getString("sarvesh",""));
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "aging" marker is written before leaving, so that onResume finds a match on
                // return and closes this screen.
                if (useBrowser) {
                    SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = app_prefs.edit();
                    editor.putString("dominican", agingValue);
                    editor.apply();
                    String number =prefs.getString("malhar","");
                    openLink(number);
                }
                // No marker is written here; LinksActivity writes "privilege" itself on create and
                // destroy.
                if (openTiles) {
                    activity.startActivity(new Intent(activity, LinksActivity.class));
                }
                // Rating path: marks "aging" so a return closes the screen, raises "bull" by one,
                // asks for a review, then reduces the screen to a single BACK button.
                if (showRatingBar) {
                    SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = app_prefs.edit();
                    editor.putString("dominican", agingValue);
                    editor.apply();
                    SharedPreferences app_prefs2 = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = app_prefs2.edit();
                    // A non-zero "bull" moves later visits to the two-way rule and drops the
                    // adsEnabled override.
                    editor2.putLong("bull", bullCount+1);
                    editor2.apply();
                    String packageID = getPackageName();
                    // Only API 21 (Lollipop) and newer use requestReview; older versions open the
                    // store directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(packageID);
                    }
                    else {
                        launchStore(activity,packageID);
                    }
                    // The first button is shown again even if it was hidden above, and with
                    // reviewed set it now just closes.
                    btn.setVisibility(View.VISIBLE);
                    btn.setText("BACK");
                    btn.setBackgroundResource(R.drawable.jazz);
                    ratingBar.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                    reviewed = true;
                }
            }
        });
    }


    /**
     * Opens the store entry for appPackageName by trying the "intellect" prefix plus the name in
     * the app whose package equals "gratis". If no such app can view it, the "adversely" prefix
     * plus the name is opened by any handler. Keys are read on each call, so later changes to them
     * apply.
     */
    public void launchStore(Context context, String appPackageName){
        SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        String mainAppPackage = app_prefs.getString("gratis","");
        String mainStore= app_prefs.getString("intellect","");
        String otherStore= app_prefs.getString("adversely","");

        // Prefer the configured store app; otherwise open the fallback address.

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(mainStore +  appPackageName);
        intent.setData(data);
        PackageManager packageManager = context.getPackageManager();
        // The first resolved activity from the "gratis" package wins, and the loop stops there.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        boolean resolved = false;
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(mainAppPackage)) {
                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName,
                        resInfo.activityInfo.name);
                // Same flags as in LinksActivity.openLink: own task, with a reset and a clear
                // above the store activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                resolved = true;
                break;
            }
        }

        // Also reached when nothing resolves at all.
        if(!resolved) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(otherStore+appPackageName)));
        }
    }

}
