/*
 * Base for the Robolectric tests: before each test it makes AsyncTask work run inline, loads the
 * bundled config, wipes the database node named by two of its preferences, then clears the
 * "greenhouselatch" preferences. Static helpers read those preferences, decode "consult" into
 * AppConfig, drain the main looper and start the gallery.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up: a fresh in-memory database and a synchronous AsyncTask for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    String dbPath;

    @Before
    public void resetDatabase() {
        // AsyncTask bodies run on the calling thread, so their results exist once a test idles the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdManager.loadBundledConfig(Robolectric.buildActivity(Activity.class).get());
        // Must sit between the config load and the clear below, which wipes both keys joined here.
        dbPath = prefs().getString("spans", "") + prefs().getString("bouquet", "");
        // With the node deleted, the app finds no remote config at start.
        FirebaseDatabase.getInstance().getReference(dbPath).setValue(null);
        prefs().edit().clear().commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static AppConfig consult() {
        return new Gson().fromJson(pref("consult"), AppConfig.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today's key part, as AdManager builds it for "masonry" and "meeting" counts. */
    static String today() {
        // java.sql.Date prints yyyy-mm-dd in the default time zone; dropping the dashes leaves
        // eight digits.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    static ActivityController<feminist> startGallery() {
        ActivityController<feminist> controller = Robolectric.buildActivity(feminist.class).setup();
        // Drains work the activity posted while starting.
        idle();
        return controller;
    }
}
