/*
 * Chooses, loads and shows full-screen interstitial ads from up to three configured units across
 * the AdMob, Audience Network and Unity Ads SDKs, keeping per-day show and click counts in the
 * "greenhouselatch" preferences. loadSettings reads fixed values from the preferences that
 * loadBundledConfig fills and draws a random value per unit. start then builds or reuses a JSON
 * config, applies it, and compares its version with a Firebase Realtime Database node, uploading
 * or downloading the config as needed. applyConfig and loadAvailableUnit pick the first unit under
 * its daily limits and hand it to loadAd, whose SDK callbacks either show the ad or block the unit
 * and fall back. All state is static and shared by these callbacks, with busy allowing one load at
 * a time and showing allowing one show at a time.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AdManager {
    /**
     * Parsed config of the unit most recently passed to loadAd. The load callbacks read its
     * firstShowAfter, showEvery, drawCeiling and adType to decide whether and how to show.
     */
    private static LinkParser currentLink;
    /**
     * Rolled again by each applyConfig call. While it is false, loadAvailableUnit and
     * showAvailableUnit return false without choosing any unit.
     */
    public static boolean adsEnabled;
    /**
     * Set only in the AdMob onAdLoaded callback and cleared by loadAd. isAdReady reports an AdMob
     * ad ready only when this is true and admobInterstitial is non-null.
     */
    private static boolean fullscreenReady;
    private static InterstitialAd facebookInterstitial;
    /**
     * Assigned in start before the version listener is registered. uploadConfig and downloadConfig
     * read it, so they only work after start has reached its network branch.
     */
    private static FirebaseDatabase database;
    /**
     * Set by the unit selection in loadAvailableUnit and showAvailableUnit. It holds a single
     * space until a unit is picked.
     */
    private static String chosenUnitKey;
    private  static Activity currentActivity;
    private  static Context appContext;
    private static Context showContext;
    /**
     * Together with currentUnitId, records what the last loadAd call requested. loadAvailableUnit
     * sets both to null when no unit qualifies, which makes isAdReady return false.
     */
    private static String currentType;
    /**
     * Version of the config held under "consult". A value of 0 means there is no usable stored
     * config and triggers saveConfig.
     */
    private static Long savedVersion;

    private static String currentUnitId;

    private static AdRequest adRequest;
    /**
     * Unit key of the most recent loadAd call. showAd counts shows under this key, and the
     * load-failure callbacks block this key for the day.
     */
    private static String unitKey;
    private static String errorSuffix;
    private static long shareLimit;
    /**
     * Written by the Firebase listener in start and null until that callback runs.
     */
    private static Long remoteVersion;
    /**
     * configOne to configThree and unitOne to unitThree keep the candidate list from the last
     * loadAvailableUnit call. The AdMob and Audience Network failure callbacks use it to repeat
     * the selection with the same candidates.
     */
    private static String configOne;
    private static String configTwo;
    private static String configThree;
    private static String unitOne;
    private static String unitTwo;
    private static String unitThree;
    /**
     * Config version parsed from the bundled "pavitra" value. It is the version saveConfig stores
     * locally and uploadConfig publishes as membership.
     */
    private static long bundledVersion;
    private static int sampleLimit;
    /**
     * Assigned in loadSettings. Every preference read that uses it as a default depends on
     * loadSettings having run first.
     */
    private static String emptyValue;
    /**
     * Incremented by each loadAd call and reset by loadSettings. isAdReady treats 0 as nothing
     * loaded yet.
     */
    private static int loadCount;
    private static String separator;
    private static String unityPlacement = "";
    private static String unityGameId = "";
    /**
     * Set in applyConfig from the config's tamil field. When true, errors are also shown as long
     * toasts.
     */
    private static boolean debugToasts;
    /**
     * Created only when a Unity unit id splits into exactly two parts. isAdReady uses its presence
     * as part of the Unity ready check, and showAd passes it to UnityAds.show.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Set by the Unity load callback and cleared by loadAd.
     */
    private static boolean unityLoaded;
    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * The three type names come from the "hobbs", "graduation" and "kapish" preferences. A unit's
     * adType is compared against them to pick the SDK, in both loadAd and showAd.
     */
    private static String typeAdmob;
    private static String typeFacebook;
    private static String typeUnity;
    private static boolean adLoading;
    /**
     * Activity that the load and click callbacks use to reach the preferences. loadAd, isAdReady
     * and showAvailableUnit each reassign it.
     */
    private static Activity mainActivity;
    private static SharedPreferences prefs;
    /**
     * Unit key passed to the most recent showAd call. The click callbacks count clicks under it,
     * and getLastShownUnitKey returns it.
     */
    private static String adKey;
    /**
     * True while a load is in flight, and loadAd returns at once while it is set. Only the SDK
     * callbacks clear it: load success, load failure, failed show, dismissal and Unity
     * initialisation failure.
     */
    private static boolean busy;
    /**
     * The activity given to start. The asynchronous Firebase callbacks use it after start has
     * returned.
     */
    private static Activity rootActivity;
    private static Activity lastActivity;
    /**
     * Copied from the showWhenLoaded argument of loadAd. When true, a successful load goes
     * straight to the cadence check and then to showAd.
     */
    private static boolean showOnLoad;
    /**
     * The showWhenLoaded value given to start. applyConfig passes it on, including when
     * applyConfig runs again after downloadConfig.
     */
    private static boolean defaultShowOnLoad;
    private static String humorousPref;
    /**
     * Guards against overlapping shows. showAd sets it, and the show, click, dismiss and error
     * callbacks of each SDK clear it.
     */
    private static boolean showing;

    /**
     * Entry point. loadSettings must run first, because it sets emptyValue, bundledVersion and the
     * ad type names that everything below reads.
     */
    public static void start(Activity theActivity, boolean showWhenLoaded) {
        loadSettings(theActivity);
        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch",MODE_PRIVATE);
        defaultShowOnLoad = showWhenLoaded;
        String config = prefs.getString("consult",emptyValue);

        savedVersion = 0L;
        rootActivity = theActivity;

        // A stored version counts only when a stored config exists. Otherwise savedVersion stays
        // 0 and the config is rebuilt.
        if (!config.equals(emptyValue)) {
            savedVersion = prefs.getLong("ambition",0);
        }

        if (savedVersion== 0) {
            saveConfig(theActivity);
            savedVersion = bundledVersion;
        }
        // applyConfig re-reads the config that was just saved or kept, rolls adsEnabled and begins
        // loading the first eligible unit. It does this before and independently of the remote
        // version check below.
        applyConfig(theActivity);



        if (isNetworkAvailable(theActivity)) {
            try {
                // Cleared so that only the listener below fills it for this run.
                remoteVersion = null;

                FirebaseApp.initializeApp(theActivity);
                database = FirebaseDatabase.getInstance();
                // The database path is the concatenation of the "spans" and "bouquet" values.
                // uploadConfig and downloadConfig build the same path, so all three work on one
                // node.
                final String root = prefs.getString("spans",emptyValue);
                final String key = prefs.getString("bouquet",emptyValue);



                // Reads only the membership child, and only once. The callback runs asynchronously
                // after start has returned, which is why it uses rootActivity rather than
                // theActivity.
                database.getReference(root+key).child("membership").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteVersion = dataSnapshot.getValue(Long.class);

                        // No remote config yet: publish the local one
                        if (remoteVersion == null) {
                            uploadConfig(rootActivity);
                            // After publishing, the remote version is taken as bundledVersion. A
                            // download then follows only when savedVersion is below it.
                            remoteVersion = bundledVersion;

                        }

                        // Remote config is newer than the stored one
                        if (remoteVersion > savedVersion) {
                            // Example: with a stored version of 3 and a remote membership of 5, 5
                            // > 3 so the whole node is downloaded. An equal or lower remote
                            // version keeps the local config.
                            downloadConfig(rootActivity);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (debugToasts) {
                            Toast.makeText(rootActivity,databaseError.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                });


            } catch (Exception ex) {
                if (debugToasts) {
                    Toast.makeText(theActivity,ex.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Returns today's click count for a unit key, read from "meeting" plus the eight-digit local
     * date plus the key. The click callbacks in loadAd write the same key, so each new local day
     * starts at 0.
     */
    private static long getClickCount(Activity theActivity,String whichKey) {

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
        if (dateString == null) {
            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

        }

        String key = "meeting" +  (dateString).replace("-", "") + whichKey;
        return prefs.getLong(key,0);


    }

    /**
     * Loads fixed settings from the preferences that loadBundledConfig fills. A missing or
     * non-numeric "pavitra", "humorous" or "headers" value makes parseInt or parseLong throw
     * NumberFormatException.
     */
    public static void loadSettings(final Activity theActivity) {
        // Starts AdMob initialisation with an empty completion callback. Later loads do not wait
        // for it to finish.
        MobileAds.initialize(theActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(theActivity);
        emptyValue ="";
        separator = "-";
        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);


        humorousPref = prefs.getString("humorous",emptyValue);
        // drawBound and bundledVersion are both parsed from "pavitra", and the "humorous" value is
        // parsed instead when "pavitra" is absent. drawBound must be positive, or nextInt throws
        // IllegalArgumentException.
        int drawBound = Integer.parseInt(prefs.getString("pavitra",humorousPref));
        bundledVersion = Long.parseLong(prefs.getString("pavitra",humorousPref));

        debugToasts = false;




        showing = false;





        adsEnabled = true;
        busy = false;

        // These values and the "springs" draws below are persisted by the apply() after them
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("rooms",0);
        editor.putLong("hyper",0);

        editor.putLong("batteries",0);

        // Each unit key gets a fresh draw from 1 to drawBound on every call. shouldSuppress later
        // allows a show only while this draw is below the unit's drawCeiling. Example: drawBound
        // 10 with drawCeiling 4 lets draws 1, 2 and 3 through, so about three sessions in ten.
        int ran = new Random().nextInt(drawBound) + 1;
        // Each key is "springs" followed by the unit key stored under the named preference. This
        // matches the whichKey that shouldSuppress receives for that unit.
        editor.putLong("springs" + prefs.getString("copied",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("pittsburgh",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("customise",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("purses",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("shakti",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("femme",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("testers",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("engaged",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("gambling",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("careful",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("should",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("blush",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("wooden",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("performers",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("names",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("finepix",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("unlawful",emptyValue), ran);

        ran = new Random().nextInt(drawBound) + 1;
        editor.putLong("springs" + prefs.getString("closes",emptyValue), ran);
        editor.apply();




        // With loadCount back at 0, isAdReady reports nothing loaded until the next loadAd call.
        loadCount = 0;

        errorSuffix = prefs.getString("lambda",emptyValue);

        humorousPref = prefs.getString("humorous",emptyValue);
        sampleLimit = Integer.parseInt(prefs.getString("headers",humorousPref));

        typeAdmob = prefs.getString("hobbs",emptyValue);
        typeFacebook = prefs.getString("graduation",emptyValue);
        typeUnity = prefs.getString("kapish",emptyValue);

        savedVersion = 0L;
        String config = prefs.getString("consult", emptyValue);
        if (!config.equals(emptyValue)) {
            savedVersion = prefs.getLong("ambition",0);
        }

        // The same check runs in start. With no stored config or a zero version, the config is
        // rebuilt from the bundled values.
        if (savedVersion == 0) {
            saveConfig(theActivity);
            savedVersion = bundledVersion;
        }


    }





    // Counts a request for the key; returns false when an ad should be shown now
    private static Boolean shouldSuppress(Activity theActivity,String whichKey,Long firstShowAfter,Long showEvery,Long drawCeiling) {

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The "electronic" counter has no date in its key, so it keeps growing across days. Every
        // call adds one, whether the method then returns true or false.
        long amount = prefs.getLong("electronic" + whichKey,0);

        amount++;
        editor.putLong("electronic" + whichKey,amount);
        editor.apply();

        long draw = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE).getLong("springs" + whichKey,0);

        // Worked example: with firstShowAfter 2 and showEvery 3, request counts 3, 6, 9 … pass this
        // test, so every third request after the first two may show. showEvery must not be zero, or
        // the modulo throws ArithmeticException.
        if (amount > firstShowAfter && ((amount - firstShowAfter - 1) % (showEvery) == 0)) {

            // Even on a matching count, the show is allowed only while the stored "springs" value
            // for the key is below drawCeiling.
            if (draw < drawCeiling) {

                // Example: a stored draw of 3 with drawCeiling 4 lets the show through. A draw of
                // 4 or more suppresses every request for this key until loadSettings draws again.
                return false;
            }
        }
        return true;

    }

    // XORs the two strings char by char (key repeated) and returns the result as hex
    private static String xorHex(String a, String b) {
        // Doubling the key until it is at least as long as a pairs character i of a with character
        // i of the repeated key. b must be non-empty when a is non-empty, since doubling an empty
        // string leaves it empty.
        while (b.length() < a.length()) {
            b = b + b;
        }
        String out = "";
        for ( int i = 0; i < a.length(); i++ )
        {
            int x = Integer.valueOf( a.charAt(i) ), y = Integer.valueOf( b .charAt(i) );
            // Example: 'a' (0x61) XOR 'b' (0x62) is 3, which is padded to "03". The output has
            // exactly two hex digits per character only when every XOR result is below 256.
            String add = Integer.toHexString( x ^ y );
            if ( add .length() < 2 )
            {
                add = "0" + add;
            }
            if ( i == 0 )
            {
                out = add ;
            }
            else
            {
                out += add ;
            }
        }
        return out;
    }

    /**
     * Starts loading one interstitial for the parsed unit, through the SDK named by its adType,
     * and records the unit in shared static fields. The result arrives only through SDK callbacks,
     * which clear busy and store the loaded ad. They then either show the ad or block the unit and
     * call loadAvailableUnit again.
     */
    private static void loadAd(LinkParser theLink,Activity theActivity,String whichKey,boolean showWhenLoaded) {
        if (busy) {return;}

        busy = true;
        prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
        currentUnitId = theLink.unitId;
        showOnLoad = showWhenLoaded;
        mainActivity = theActivity;
        currentActivity = theActivity;
        appContext = theActivity.getApplicationContext();
        unitKey = whichKey;
        shareLimit =  theLink.shareware;
        // A non-zero loadCount is one of isAdReady's preconditions.
        loadCount++;

        currentLink = theLink;
        currentType = theLink.adType;
        try {

            adLoading = false;

            // Dropping the previous ad objects and flags makes isAdReady report not ready until
            // this new load succeeds.
            admobInterstitial = null;
            facebookInterstitial = null;
            unityLoaded = false;
            fullscreenReady = false;

            unityShowListener = null;

            if (currentType.equals(typeAdmob)) {
                List<String> testDeviceIds = Arrays.asList("your device id should go here");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                adRequest = new AdRequest.Builder().build();

                // This callback is attached to the ad after a successful load. A dismissal or a
                // failed show clears both busy and showing, so a new load or show may begin.
                final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError e) {
                        busy = false;
                        showing = false;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        busy = false;
                        showing = false;
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // A shown AdMob ad cannot be shown again. Clearing it makes isAdReady
                        // return false, so the next showAvailableUnit starts a fresh load.
                        admobInterstitial = null;
                    }
                    // Each click adds 1 to two per-day click counters: one for adKey, the unit
                    // last passed to showAd, and one for the unit key stored under "japa". The
                    // click handlers of all three SDKs add to that second key.
                    public void onAdClicked() {
                        SharedPreferences prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

                        }


                        long clickCount;
                        String key = "meeting" +  (dateString).replace("-", "") + adKey;
                        clickCount = prefs.getLong(key,0);
                        clickCount++;

                        editor.putLong(key,clickCount);

                        key = "meeting" +  (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                        clickCount = prefs.getLong(key,0);
                        clickCount++;

                        editor.putLong(key,clickCount);
                        editor.apply();

                        showing = false;
                    }

                };

                InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        busy = false;
                        admobInterstitial = interstitialAd;
                        fullscreenReady = true;

                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);

                        // With showOnLoad the ad is shown as soon as it loads, provided
                        // shouldSuppress lets the cadence through.
                        if (!showOnLoad) {return;}
                        if (!shouldSuppress(mainActivity,unitKey,currentLink.firstShowAfter,currentLink.showEvery,currentLink.drawCeiling)) {showAd(mainActivity,currentLink.adType,unitKey);}
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        admobInterstitial = null;
                        busy = false;

                        Log.i("cond",loadAdError.getMessage());
                        // Only these two error codes block the unit. Any other failure just clears
                        // busy and leaves the unit eligible for the next selection.
                        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST) {

                            SharedPreferences prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();

                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                            }


                            // Block this unit for today and fall back to the next one
                            String key = "masonry" +  (dateString).replace("-", "") + unitKey;
                            // 9999 is at or above any dailyShowLimit up to that value, so
                            // getShowCount makes the selection skip this unit for the rest of the
                            // local day.
                            editor.putLong(key,9999);
                            editor.apply();

                            // The retry starts again from the first stored candidate, and busy was
                            // cleared above so loadAd accepts it. Blocked units fail the limit
                            // check. Once all three are blocked, loadAvailableUnit picks nothing
                            // and returns false, so the retries stop.
                            loadAvailableUnit(mainActivity,unitOne,configOne,unitTwo,configTwo,unitThree,configThree,showOnLoad);

                        }


                    }

                };



                com.google.android.gms.ads.interstitial.InterstitialAd.load(currentActivity, currentUnitId, adRequest, interstitialAdLoadCallback);

            } else if (currentType.equals(typeFacebook)) {
                facebookInterstitial = new InterstitialAd(currentActivity,currentUnitId);

                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        busy = false;
                        facebookInterstitial = null;

                        showing = false;

                        System.out.println(adError.getErrorMessage());
                        if (debugToasts) {
                            Toast.makeText(mainActivity,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }

                        // Only the error codes listed here trigger the same block-and-fallback as
                        // the AdMob path. Other codes only clear busy, showing and the ad object.
                        if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {

                            SharedPreferences prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();

                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                            }


                            // Block this unit for today and fall back to the next one
                            String key = "masonry" + (dateString).replace("-", "") + unitKey;
                            editor.putLong(key, 9999);
                            editor.apply();

                             loadAvailableUnit(mainActivity, unitOne, configOne, unitTwo, configTwo, unitThree, configThree,showOnLoad);

                        }

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display, impression, click and dismissal each clear showing, so showAd
                        // can be called again once display has begun.
                        showing = false;

                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Unlike the AdMob path, fullscreenReady stays false here. isAdReady asks
                        // the Audience Network ad itself through isAdLoaded.
                        busy = false;
                        if (!showOnLoad) {return;}
                        prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                        if (!shouldSuppress(mainActivity,unitKey,currentLink.firstShowAfter,currentLink.showEvery,currentLink.drawCeiling)) {showAd(mainActivity,currentLink.adType,unitKey);}
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

                        }

                        long clickCount;
                        String key = "meeting" +  (dateString).replace("-", "") + adKey;
                        clickCount = prefs.getLong(key,0);
                        clickCount++;

                        editor.putLong(key,clickCount);

                        key = "meeting" +  (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                        clickCount = prefs.getLong(key,0);
                        clickCount++;

                        editor.putLong(key,clickCount);
                        editor.apply();

                        // Dropping the ad after a click makes isAdReady false, so the next show
                        // request loads again.
                        facebookInterstitial = null;

                        showing = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        showing = false;

                        facebookInterstitial = null;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        showing = false;

                    }
                };

                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());

            } else if (currentType.equals(typeUnity)) {

                // Unit id has the form "<gameId>#<placementId>"
                String[] gameAndPlacement = currentUnitId.split("#");

                unityGameId = "";
                unityPlacement = "";
                // A unit id without exactly one "#" leaves the game id and placement empty, and no
                // Unity initialisation or load is started.
                if (gameAndPlacement.length == 2) {

                    unityGameId = gameAndPlacement[0];
                    unityPlacement = gameAndPlacement[1];

                    // The show listener is created before initialisation so that showAd can pass
                    // it to UnityAds.show once the placement has loaded.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            showing = false;

                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            showing = false;

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            showing = false;

                            SharedPreferences prefs = mainActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

                            }


                            long clickCount;
                            String key = "meeting" + (dateString).replace("-", "") + adKey;
                            clickCount = prefs.getLong(key, 0);
                            clickCount++;

                            editor.putLong(key, clickCount);

                            key = "meeting" + (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                            clickCount = prefs.getLong(key, 0);
                            clickCount++;

                            editor.putLong(key, clickCount);
                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            showing = false;

                        }
                    };

                    final IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            unityLoaded = true;
                            busy = false;

                            if (!showOnLoad) {return;}

                            // showAd counts the show, as for the other networks.
                            if (!shouldSuppress(mainActivity, unitKey, currentLink.firstShowAfter, currentLink.showEvery, currentLink.drawCeiling)) {
                                showAd(mainActivity, currentLink.adType, unitKey);

                            }

                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            busy = false;

                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);

                        }
                    };

                    final IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                             // Loading has to wait for SDK initialisation. The chain is
                             // initialize, then onInitializationComplete, then load, then
                             // onUnityAdsAdLoaded, which sets unityLoaded.
                             UnityAds.load(unityPlacement,loadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            busy = false;

                        }
                    };

                    // The third argument turns Unity test mode off.
                    UnityAds.initialize(currentActivity,unityGameId,false,initializationListener);

                }


            } else {
                if (debugToasts) {
                    // With an unrecognised adType no SDK call is made. The only effect is a debug
                    // toast showing a stored message.
                    Toast.makeText(appContext,appContext.getSharedPreferences("greenhouselatch", MODE_PRIVATE).getString("fucks",emptyValue),Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception from the SDK setup is logged with errorSuffix appended and is not
            // rethrown to the caller.
            System.out.println(e.getMessage());
            Log.e("AdFlow",e.getMessage() + errorSuffix);
            if (debugToasts) {
                Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Parses the JSON config under "consult", rolls adsEnabled, sets debugToasts and asks
     * loadAvailableUnit to load the first eligible of three units. It needs a stored config: start
     * and loadSettings save one before calling it, and downloadConfig replaces it just before
     * calling it.
     */
    private static void applyConfig(final Activity theActivity) {
        String firstUnit;

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);

        final Gson gson = new Gson();

        String config = prefs.getString("consult",emptyValue);

        AppConfig storedConfig = gson.fromJson(config,AppConfig.class);

        String thirdUnit,secondUnit,debugValue;



        // Ads are enabled for "offenses" percent of sessions
        int r = new Random().nextInt(100) + 1;

        // Example: with offenses 30, r is drawn from 1 to 100 and ads are enabled for r from 1 to
        // 30. Offenses 0 always disables ads, and 100 or more always enables them.
        if (r > storedConfig.offenses) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }


        debugValue = prefs.getString("deviations",emptyValue);
        // debugToasts turns on only when the config's tamil value equals the bundled "deviations"
        // value, so a downloaded config can switch toasts on or off.
        if (storedConfig.tamil.equals(debugValue)) {
            debugToasts = true;
        } else {
            debugToasts = false;
        }




        // Units are tried in this order: "purses" with sich11, then "wooden" with sich12, then
        // "copied" with sich13. Each unit key also names that unit's per-day show and click
        // counters.
        thirdUnit = prefs.getString("copied",emptyValue);
        secondUnit = prefs.getString("wooden",emptyValue);


        firstUnit = prefs.getString("purses",emptyValue);
        // This runs on every applyConfig, so a downloaded config triggers another load attempt.
        // loadAd ignores that attempt while an earlier load is still in flight.
        loadAvailableUnit(theActivity,firstUnit,storedConfig.sich11,secondUnit,storedConfig.sich12,thirdUnit,storedConfig.sich13,defaultShowOnLoad);





    }

    /**
     * Builds the local config from the bundled preferences: each "slidesNN" string goes into the
     * matching sichNN field, and the numeric values are parsed with parseLong. The result is
     * stored as JSON under "consult". A missing or non-numeric numeric value throws
     * NumberFormatException before anything is written.
     */
    private static void saveConfig(final Activity theActivity) {
        String output;
        String input;

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);

        AppConfig storedConfig = new AppConfig();

        input = prefs.getString("slides13","");
        storedConfig.sich13 = input;
        input = prefs.getString("incidental",emptyValue);
        storedConfig.offenses = Long.parseLong(input);

        input = prefs.getString("slides21","");
        storedConfig.sich21 = input;

        input = prefs.getString("malhar",emptyValue);
        storedConfig.flashers = input;


        input = prefs.getString("slides14","");
        storedConfig.sich14 = input;


        input = prefs.getString("fourier",emptyValue);
        storedConfig.tamil = input;

        input = prefs.getString("hook",emptyValue);
        storedConfig.extinction = Long.parseLong(input);

        input = prefs.getString("slides23","");
        storedConfig.sich23 = input;



        input = prefs.getString("slides25","");
        storedConfig.sich25 = input;

        input = prefs.getString("wordpress",emptyValue);
        storedConfig.briefings = input;

        input = prefs.getString("ramanuja",emptyValue);
        storedConfig.buchanan = Long.parseLong(input);

        // darshan is always 0 in a freshly built config. uploadConfig builds its copy the same
        // way.
        storedConfig.darshan = 0;

        input = prefs.getString("slides16","");
        storedConfig.sich16 = input;


        input = prefs.getString("slides22","");
        storedConfig.sich22 = input;


        input = prefs.getString("slides24","");
        storedConfig.sich24 = input;


        input = prefs.getString("slides35","");
        storedConfig.sich35 = input;


        input = prefs.getString("slides11","");
        storedConfig.sich11 = input;

        input = prefs.getString("dinners",emptyValue);
        storedConfig.valves = Long.parseLong(input);

        input = prefs.getString("slides26","");
        storedConfig.sich26 = input;


        input = prefs.getString("slides36","");
        storedConfig.sich36 = input;

        input = prefs.getString("slides33","");
        storedConfig.sich33 = input;


        input = prefs.getString("slides12","");
        storedConfig.sich12 = input;


        input = prefs.getString("slides34","");
        storedConfig.sich34 = input;

        input = prefs.getString("slides32","");
        storedConfig.sich32 = input;


        input = prefs.getString("slides31","");
        storedConfig.sich31 = input;

        input = prefs.getString("slides15","");
        storedConfig.sich15 = input;

        input = prefs.getString("raghuvir",emptyValue);
        storedConfig.pickup = input;

        final Gson gson = new Gson();

        output = gson.toJson(storedConfig);

        SharedPreferences.Editor editor = prefs.edit();
        // The version is stored with the config. A non-zero bundledVersion then stops the next start
        // from rebuilding.
        editor.putLong("ambition",bundledVersion);
        editor.putString("consult",output);
        editor.apply();


    }


    /**
     * Shows the ad already loaded for the given type, counting the show before calling the SDK.
     * For AdMob and Audience Network nothing happens when no ad object exists. The Unity branch
     * has no such check and depends on being called after a load, as both of its callers do.
     */
    private static void showAd(Activity theActivity,String theAdType,String whichKey) {

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);

        // adKey records the unit for click counting and for getLastShownUnitKey. It is set even
        // when the show is skipped below.
        adKey = whichKey;

        try {

            String dateString;
            String key;
            SharedPreferences.Editor editor;

            String campaignID =  prefs.getString("shashibhushan",emptyValue);


            if (theAdType.equals(typeAdmob)) {
                if (admobInterstitial != null) {

                    // The stored campaign value is copied to "dominican" whenever an ad object
                    // exists, before the showing check runs.
                    prefs.edit().putString("dominican",campaignID).apply();

                    // If another show is active, this returns without counting anything. Otherwise
                    // it claims the show until a callback clears showing.
                    if (showing) { return; } else { showing = true; }

                    dateString = new java.sql.Date(System.currentTimeMillis()).toString();

                    if (dateString == null) {
                        dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

                    }

                    editor = prefs.edit();

                    long shownToday;
                    // The show counts against unitKey, the unit of the latest loadAd, and against
                    // the "japa" key, both as per-day "masonry" keys that getShowCount reads.
                    // Example: a unit with dailyShowLimit 5 and 4 shows today is counted up to 5
                    // here, and the next selection skips it.
                    key = "masonry" + (dateString).replace("-", "") + unitKey;
                    shownToday = prefs.getLong(key, 0);
                    shownToday++;

                    editor.putLong(key, shownToday);

                    key = "masonry" + (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                    shownToday = prefs.getLong(key, 0);
                    shownToday++;

                    editor.putLong(key, shownToday);
                    editor.apply();

                    admobInterstitial.show(theActivity);

                }
            } else if (theAdType.equals(typeFacebook)) {
                if (facebookInterstitial != null) {

                    prefs.edit().putString("dominican",campaignID).apply();

                    if (showing) { return; } else { showing = true; }

                    dateString = new java.sql.Date(System.currentTimeMillis()).toString();

                    if (dateString == null) {
                        dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

                    }

                    editor = prefs.edit();
                    long shownToday;


                    key = "masonry" + (dateString).replace("-", "") + unitKey;
                    shownToday = prefs.getLong(key, 0);
                    shownToday++;

                    editor.putLong(key, shownToday);

                    key = "masonry" + (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                    shownToday = prefs.getLong(key, 0);
                    shownToday++;

                    editor.putLong(key, shownToday);
                    editor.apply();


                    facebookInterstitial.show();

                }
            } else if (theAdType.equals(typeUnity)) {

                prefs.edit().putString("dominican",campaignID).apply();

                if (showing) { return; } else { showing = true; }

                dateString = new java.sql.Date(System.currentTimeMillis()).toString();

                if (dateString == null) {
                    dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

                }

                editor = prefs.edit();
                long shownToday;


                key = "masonry" + (dateString).replace("-", "") + unitKey;
                shownToday = prefs.getLong(key, 0);
                shownToday++;

                editor.putLong(key, shownToday);

                key = "masonry" + (dateString).replace("-", "") + prefs.getString("japa",emptyValue);
                shownToday = prefs.getLong(key, 0);
                shownToday++;

                editor.putLong(key, shownToday);
                editor.apply();


                // showing is cleared by unityShowListener when the show starts, fails, is clicked
                // or completes.
                UnityAds.show(theActivity,unityPlacement,new UnityAdsShowOptions(),unityShowListener);

            } else {
                if (debugToasts) {Toast.makeText(showContext,prefs.getString("fucks",emptyValue),Toast.LENGTH_LONG).show();}
            }
        } catch (Exception e) {
            // Exceptions are logged here and not rethrown. The debug toast uses showContext, which
            // showAvailableUnit sets.
            Log.e("AdFlow",e.getMessage());
            if (debugToasts) {Toast.makeText(showContext,e.getMessage(),Toast.LENGTH_LONG).show();}
        }

    }

    /**
     * Returns the unit key of the last showAd call, or null before any show has been attempted.
     */
    public static String getLastShownUnitKey() {
        return adKey;
    }

    /**
     * Publishes the bundled config under the same spans+bouquet path, wrapping the AppConfig in a
     * RemoteConfig whose membership is bundledVersion. It relies on database having been set in
     * start. Like saveConfig, it throws NumberFormatException on a missing numeric value before
     * anything is sent.
     */
    private static void uploadConfig(final Activity theActivity) {
        String input;

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);

        AppConfig storedConfig = new AppConfig();


        input = prefs.getString("slides31","");
        storedConfig.sich31 = input;

        input = prefs.getString("slides22","");
        storedConfig.sich22 = input;


        input = prefs.getString("slides33","");
        storedConfig.sich33 = input;


        input = prefs.getString("slides14","");
        storedConfig.sich14 = input;


        input = prefs.getString("ramanuja",emptyValue);
        storedConfig.buchanan = Long.parseLong(input);

        input = prefs.getString("dinners",emptyValue);
        storedConfig.valves = Long.parseLong(input);

        input = prefs.getString("slides13","");
        storedConfig.sich13 = input;

        input = prefs.getString("slides25","");
        storedConfig.sich25 = input;
        input = prefs.getString("slides15","");
        storedConfig.sich15 = input;

        storedConfig.darshan = 0;
        input = prefs.getString("raghuvir",emptyValue);
        storedConfig.pickup = input;

        input = prefs.getString("slides23","");
        storedConfig.sich23 = input;

        input = prefs.getString("hook",emptyValue);
        storedConfig.extinction = Long.parseLong(input);

        input = prefs.getString("malhar",emptyValue);
        storedConfig.flashers = input;


        input = prefs.getString("wordpress",emptyValue);
        storedConfig.briefings = input;

        input = prefs.getString("slides32","");
        storedConfig.sich32 = input;

        input = prefs.getString("slides26","");
        storedConfig.sich26 = input;


        input = prefs.getString("slides21","");
        storedConfig.sich21 = input;


        input = prefs.getString("slides36","");
        storedConfig.sich36 = input;

        input = prefs.getString("slides24","");
        storedConfig.sich24 = input;

        input = prefs.getString("slides34","");
        storedConfig.sich34 = input;


        input = prefs.getString("slides11","");
        storedConfig.sich11 = input;

        input = prefs.getString("fourier",emptyValue);
        storedConfig.tamil = input;

        input = prefs.getString("slides12","");
        storedConfig.sich12 = input;


        input = prefs.getString("incidental",emptyValue);
        storedConfig.offenses = Long.parseLong(input);

        input = prefs.getString("slides16","");
        storedConfig.sich16 = input;

        input = prefs.getString("slides35","");
        storedConfig.sich35 = input;

        RemoteConfig storedModel = new RemoteConfig();
        storedModel.membership = bundledVersion;
        storedModel.isolate = storedConfig;


        String root = prefs.getString("spans", emptyValue);
        String key = prefs.getString("bouquet", emptyValue);
        // Replaces the whole node at spans+bouquet. Its membership field is the value start reads
        // back as the remote version.
        database.getReference(root+key).setValue(storedModel);


    }



    /**
     * Reports whether the ad from the last loadAd call matches the requested type and unit id and
     * is ready to show. Any mismatch returns false, so the caller loads the requested unit instead
     * of showing a different one.
     */
    private static boolean isAdReady(Activity theActivity,String theAdType,String theUnitId) {

        mainActivity = theActivity;
        if (currentType == null) {return false;}
        if (!currentType.equals(theAdType)) {return false;}
        if (!currentUnitId.equals(theUnitId)) {return false;}
        if (currentActivity == null) {return false;}
        if (theActivity == null) {return false;}

        try {


            // loadCount is 0 right after loadSettings, before any loadAd call.
            if (loadCount == 0) {
                return false;
            }


            if (theAdType.equals(typeAdmob)) {
                if (admobInterstitial == null) {return false;}
                // fullscreenReady becomes true on load, but admobInterstitial is cleared once the
                // ad is shown, so an ad that was already shown reports not ready.
                return fullscreenReady;
            } else if (theAdType.equals(typeFacebook)) {
                    if (facebookInterstitial == null) {return false;}
                    return facebookInterstitial.isAdLoaded();
            } else if (theAdType.equals(typeUnity)) {
                    if (unityShowListener == null) {return false;}
                    return unityLoaded;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("AdFlow",e.getMessage() + errorSuffix);
            if (debugToasts) {Toast.makeText(showContext,e.getMessage(),Toast.LENGTH_LONG).show();}
            return false;
        }
    }

    private static boolean isNetworkAvailable(Activity theActivity) {
        ConnectivityManager cm =
                (ConnectivityManager)theActivity.getSystemService(CONNECTIVITY_SERVICE);

        // With no active network the result is false, and start skips the remote config check.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Reads the whole node at spans+bouquet once. It stores the node's isolate part as the new
     * "consult" JSON and its membership as "ambition", then applies the config again. An empty
     * node leaves the local config untouched.
     */
    private static void downloadConfig(final Activity theActivity) {

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);

        String root = prefs.getString("spans",emptyValue);
        String key = prefs.getString("bouquet",emptyValue);

        database.getReference(root+key).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                RemoteConfig storedModel = snapshot.getValue(RemoteConfig.class);

                if (storedModel != null) {

                    SharedPreferences prefs = rootActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    final Gson gson = new Gson();

                    String config = gson.toJson(storedModel.isolate);

                    editor.putString("consult",config);
                    // Storing membership makes the next start compare against the downloaded
                    // version, so the download is skipped until the remote version rises again.
                    editor.putLong("ambition",storedModel.membership);
                    editor.apply();

                    // applyConfig rolls adsEnabled again and starts a new unit selection with the
                    // downloaded units. It uses rootActivity because this callback runs after
                    // start has returned.
                    applyConfig(rootActivity);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(rootActivity,databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }

        });

    }

    // Picks the first unit still under its daily show and click limits and starts loading it
    public static boolean loadAvailableUnit(Activity theActivity,String theUnitOne,String theConfigOne,String theUnitTwo,String theConfigTwo,String theUnitThree,String theConfigThree,boolean showWhenLoaded) {

        long showCount;
        long clickCount;

        LinkParser chosenLink;

        // The candidates are kept in static fields so the load-failure callbacks can repeat this
        // selection with the same units and configs.
        unitOne = theUnitOne;
        unitThree = theUnitThree;
        unitTwo = theUnitTwo;

        configOne = theConfigOne;
        configThree = theConfigThree;
        configTwo = theConfigTwo;

        // A null config becomes an empty string before it is parsed, so LinkParser always receives
        // a string.
        if (configOne == null) { configOne = ""; }
        LinkParser linkOne = new LinkParser(configOne);

        if (configTwo == null) { configTwo = ""; }
        LinkParser linkTwo = new LinkParser(configTwo);

        if (configThree == null) { configThree = ""; }
        LinkParser linkThree = new LinkParser(configThree);


                if (adsEnabled) {

                    // Example: unit one has shown 5 times today with dailyShowLimit 5, so it is
                    // skipped. Unit two has 0 shows and 1 click against limits 5 and 2, so unit
                    // two is chosen and unit three's counters are never read.
                    showCount = getShowCount(theActivity,theUnitOne);
                    clickCount = getClickCount(theActivity,theUnitOne);

                    chosenLink = null;
                    chosenUnitKey = " ";

                    // Units are tried in order one, two, three. A unit is skipped when its config
                    // has no unitId, when today's show count has reached dailyShowLimit, or when
                    // today's click count has reached dailyClickLimit.
                    if (linkOne.unitId.equals("") || showCount >= linkOne.dailyShowLimit || clickCount >= linkOne.dailyClickLimit) {
                        showCount = getShowCount(theActivity,theUnitTwo);
                        clickCount = getClickCount(theActivity,theUnitTwo);

                        if (linkTwo.unitId.equals("") || showCount >= linkTwo.dailyShowLimit || clickCount >= linkTwo.dailyClickLimit) {
                            showCount = getShowCount(theActivity,theUnitThree);
                            clickCount = getClickCount(theActivity,theUnitThree);

                            if (linkThree.unitId.equals("") || showCount >= linkThree.dailyShowLimit || clickCount >= linkThree.dailyClickLimit) {
                            } else {
                                chosenLink = linkThree;
                                chosenUnitKey = theUnitThree;
                            }
                        } else {
                            chosenLink = linkTwo;
                            chosenUnitKey = theUnitTwo;
                        }
                    } else {
                        chosenLink = linkOne;
                        chosenUnitKey = theUnitOne;
                    }

                        // Returns true as soon as loadAd is called, even when loadAd returns early
                        // because busy is set. False means ads are disabled or no unit qualified.
                        if (chosenLink != null) {
                            loadAd(chosenLink,theActivity,chosenUnitKey,showWhenLoaded);
                            return true;
                        } else {
                            // Clearing these makes isAdReady return false for every later request
                            // until a new load is started.
                            currentType = null;
                            currentUnitId = null;
                        }
                    }


                    return false;




    }

    // Decodes a hex string by XOR with the repeated key
    private static String hexXorDecode(String a, String b) {

        StringBuilder out = new StringBuilder();

        // Each output character uses two hex digits, so the key only needs to reach half of a's
        // length. As in xorHex, b must be non-empty when a is non-empty.
        while (b.length() < a.length() / 2) {
            b = b + b;
        }

        int i;

        for (i = 0; i < a.length(); i += 2) {
            String n = a.substring(i,i+2);

            int x = Integer.parseInt(n,16);
            // Example: the pair "03" with key character 'b' gives 3 XOR 0x62 = 0x61, the character
            // 'a'.
            char p = (char) (x ^ b.charAt(i / 2));
            out.append(Character.toString(p));
        }

        return out.toString();
    }

    // Decodes the bundled raw config and stores each "key" "value" line in the preferences
    public static void loadBundledConfig(Activity theActivity){
        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch",MODE_PRIVATE);
        BufferedReader br = null;
        try {
            InputStream is= theActivity.getResources().openRawResource(R.raw.rounding);
            br = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized by available() on the raw stream and filled with a single read.
            // The decoded text is built from this whole buffer.
            int k=is.available();
            char[] charstring = new char[k];
            br.read(charstring);
            br.close();

            String text = new String(charstring);

            // The decoding key is itself computed with xorHex from two fixed strings, so it is a
            // hex string with two digits per character of the first string.
            String ref = xorHex("com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpapergoogle","repapllawsdnuorgkcabsenots.repapllawenotsevol.repapllawenots.dh.moc");

            text = hexXorDecode(text,ref);

            SharedPreferences.Editor editor = prefs.edit();

            String[] lines = text.split("\n");
            String[] words;
            int i;
            for (i = 0;i < lines.length; i++) {
                // Example: the line "alpha" "beta", with the quotes, splits on '"' into an empty
                // string, alpha, a space and beta, and beta is stored under alpha. Lines with
                // fewer than two quoted values are skipped, and a later line with the same key
                // overwrites an earlier one.
                words = lines[i].split("\"");

                if (words.length > 3) {
                    editor.putString(words[1],words[3]);
                }

            }
            editor.apply();





        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        }
        finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Unlike loadAvailableUnit, this shows the chosen ad directly when it is already loaded.
     * Otherwise it starts a load that shows on completion. Returns true when a load or show began.
     */
    public static boolean showAvailableUnit(Activity theActivity,String theUnitOne,String theConfigOne,String theUnitTwo,String theConfigTwo,String theUnitThree,String theConfigThree) {
        long showCount;
        long clickCount;

        LinkParser chosenLink;

        // Unlike loadAvailableUnit, this method does not store the candidates. A load failure
        // after a load started here therefore falls back over the units of the last
        // loadAvailableUnit call.
        mainActivity = theActivity;

        if (theConfigOne == null) { theConfigOne = ""; }
        LinkParser linkOne = new LinkParser(theConfigOne);

        if (theConfigTwo == null) { theConfigTwo = ""; }

        LinkParser linkTwo = new LinkParser(theConfigTwo);

        if (theConfigThree == null) { theConfigThree = ""; }
        LinkParser linkThree = new LinkParser(theConfigThree);


            if (adsEnabled) {
                showCount = getShowCount(theActivity,theUnitOne);
                clickCount = getClickCount(theActivity,theUnitOne);

                chosenLink = null;
                chosenUnitKey = " ";
                // The skip rules match loadAvailableUnit: no unitId, today's shows at
                // dailyShowLimit, or today's clicks at dailyClickLimit.
                if (linkOne.unitId.equals("") || showCount >= linkOne.dailyShowLimit || clickCount >= linkOne.dailyClickLimit) {
                    showCount = getShowCount(theActivity,theUnitTwo);
                    clickCount = getClickCount(theActivity,theUnitTwo);

                    if (linkTwo.unitId.equals("") || showCount >= linkTwo.dailyShowLimit || clickCount >= linkTwo.dailyClickLimit) {
                        showCount = getShowCount(theActivity,theUnitThree);
                        clickCount = getClickCount(theActivity,theUnitThree);

                        if (linkThree.unitId.equals("") || showCount >= linkThree.dailyShowLimit || clickCount >= linkThree.dailyClickLimit) {
                        } else {
                            chosenLink = linkThree;
                            chosenUnitKey = theUnitThree;
                        }
                    } else {
                        chosenLink = linkTwo;
                        chosenUnitKey = theUnitTwo;
                    }
                } else {
                    chosenLink = linkOne;
                    chosenUnitKey = theUnitOne;
                }

                if (chosenLink != null)
                    {

                    // This is a different unit or an unloaded ad, so loading starts with
                    // showOnLoad set and the result is shown from the load callback.
                    if (!isAdReady(theActivity,chosenLink.adType,chosenLink.unitId)) {
                        loadAd(chosenLink,theActivity,chosenUnitKey,true);
                        return true;
                     }


                    // shouldSuppress runs here only when the ad is already ready. For a fresh load
                    // it runs in the load callback instead, so each request advances the cadence
                    // counter once. A suppressed request returns false and shows nothing.
                    if (!shouldSuppress(theActivity,chosenUnitKey,chosenLink.firstShowAfter,chosenLink.showEvery,chosenLink.drawCeiling)) {
                        try {

                            lastActivity = theActivity;
                            // showContext is set here so the error toasts in showAd and isAdReady
                            // have a context.
                            showContext = theActivity.getApplicationContext();
                            showAd(theActivity,chosenLink.adType,chosenUnitKey);
                            // Returns true even when showAd returns early because another show is
                            // active.
                            return true;

                        } catch (Exception e) {
                            Log.e("AdFlow",e.getMessage() + errorSuffix);
                            if (debugToasts) {Toast.makeText(showContext,e.getMessage(),Toast.LENGTH_LONG).show();}
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
    }


    /**
     * Returns today's show count for a unit key, read from "masonry" plus the eight-digit local
     * date plus the key. showAd adds to it, and load failures set it to 9999. Because the date is
     * part of the key, counts start at 0 each local day.
     */
    public static long getShowCount(Activity theActivity,String whichKey) {

        SharedPreferences prefs = theActivity.getSharedPreferences("greenhouselatch", MODE_PRIVATE);
        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
        if (dateString == null) {
            dateString = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(new java.util.Date());

        }


        String key = "masonry" +  (dateString).replace("-", "") + whichKey;
        return prefs.getLong(key,0);


    }





}
