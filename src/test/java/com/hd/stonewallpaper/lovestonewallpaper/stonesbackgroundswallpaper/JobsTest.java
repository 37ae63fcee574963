/*
 * End-to-end tests of the gallery, its wallpaper dialog, share and save behind Dexter's
 * storage-permission screen, the rating and links screens, interstitial counting and the remote
 * config in the Firebase database. Tests click views, call idle() so posted work finishes, then
 * check preference values and the activities started, read through shadows. The static helpers
 * pressWithStoragePermission, openRatingScreen, tapAndCloseAd and readDatabase are reused by
 * RulesTest.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class JobsTest extends AppTestCase {

    @Test
    public void startDecodesConfigAndShowsOneThumbnailPerWallpaper() {
        feminist activity = startGallery().get();

        assertEquals("drawable", pref("inbound"));
        assertNotEquals("", pref("consult"));
        // The long under "ambition" must equal the "pavitra" string read as a number; the
        // remote-config test below shows it taking a newer remote value.
        assertEquals(Long.parseLong(pref("pavitra")), prefs().getLong("ambition", 0));
        Gallery gallery = activity.findViewById(R.id.buttons);
        assertEquals(activity.getResources().getStringArray(R.array.champion).length, gallery.getCount());
        // Three thumbnails match positions 0 to 2, which the tests below pair with stone1, stone2
        // and stone3.
        assertEquals(3, gallery.getCount());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.msnbc)).getText().toString());
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() {
        feminist activity = startGallery().get();
        Gallery gallery = activity.findViewById(R.id.buttons);

        gallery.setSelection(2);
        // Idling lets the selection callback update the preview before it is read.
        idle();

        ImageView preview = activity.findViewById(R.id.vallabhesvara);
        // One pixel at (5, 5) of the decoded resource and of the preview identifies which stone
        // image is shown.
        assertEquals(pixel(activity, R.drawable.stone3), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void dialogButtonsSetTheSelectedWallpaperForTheirScreen() {
        feminist activity = startGallery().get();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));

        // Traced: abdulbaari sets only the system screen (lock stays null), gajananvihari only the
        // lock screen, virtue both.
        setWallpaper(activity, 0, R.id.abdulbaari);
        assertEquals(pixel(activity, R.drawable.stone1), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));

        setWallpaper(activity, 1, R.id.gajananvihari);
        assertEquals(pixel(activity, R.drawable.stone2), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(pixel(activity, R.drawable.stone1), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        setWallpaper(activity, 2, R.id.virtue);
        assertEquals(pixel(activity, R.drawable.stone3), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(pixel(activity, R.drawable.stone3), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        // After three settings both counters read 3.
        assertEquals(3, prefs().getLong("rooms", 0));
        assertEquals(3, prefs().getLong("geometric", 0));
    }

    private static int pixel(feminist activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(5, 5);
    }

    private static void setWallpaper(feminist activity, int position, int button) {
        // Removed first so the check below proves this press wrote "imply" rather than an earlier
        // one.
        prefs().edit().remove("imply").commit();
        ((Gallery) activity.findViewById(R.id.buttons)).setSelection(position);
        idle();
        activity.findViewById(R.id.death).performClick();
        // The latest dialog is the one the death button just opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals(pref("balloon"), pref("imply"));
        // Every setting, whichever screen it targets, ends by starting hillside.
        assertEquals(hillside.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses the button, then runs Dexter's permission screen, where the user grants storage. */
    static void pressWithStoragePermission(feminist activity, int button) {
        // The click leads to DexterActivity being started; it has to be run by hand, as the test
        // host does not launch it.
        activity.findViewById(button).performClick();
        idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Granted before DexterActivity is built, so its check finds both permissions held and the
        // app's callback proceeds.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built from the captured intent so Dexter receives the request the app made.
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        idle();
    }

    @Test
    public void shareWritesTheWallpaperToMediaStoreAndOpensAChooser() {
        feminist activity = startGallery().get();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The test expects the app's first insert to come back as row 1; registering a stream for
        // that row captures the bytes the app writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(row, written);

        pressWithStoragePermission(activity, R.id.shortcuts);

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        Bitmap shared = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        // The bytes are an encoded image, so after decoding only the red channel is compared,
        // within 8.
        assertEquals(Color.red(pixel(activity, R.drawable.stone1)), Color.red(shared.getPixel(5, 5)), 8);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose stream must point at the inserted
        // row.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesTheWallpaperToDownloadsAndOpensTheRatingScreen() {
        feminist activity = startGallery().get();

        pressWithStoragePermission(activity, R.id.usgs);

        // Saved name: "odessa" without spaces, then "patch", the drawable name and "charudatta".
        String name = pref("odessa").replace(" ", "") + pref("patch") + "stone1" + pref("charudatta");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(Color.red(pixel(activity, R.drawable.stone1)), Color.red(saved.getPixel(5, 5)), 8);
        // "imply" records the saved name behind the "sumeetsumit" prefix.
        assertEquals(pref("sumeetsumit") + name, pref("imply"));
        assertEquals(hillside.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static hillside openRatingScreen(long earlierVisits) {
        // Set before building, because hillside reads the count while starting.
        prefs().edit().putLong("set_or_save_count", earlierVisits).commit();
        hillside screen = Robolectric.buildActivity(hillside.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void ratingScreenVisitCountPicksRatingBarLinkOrLinksScreen() {
        startGallery();

        // Zero earlier visits shows the rating bar with the "collars" text.
        hillside first = openRatingScreen(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.overland).getVisibility());
        assertEquals(pref("collars"), ((TextView) first.findViewById(R.id.parity)).getText().toString());

        // One visit hides the rating bar; the link opens "westfield" plus "malhar" and records
        // "aging" in "dominican".
        hillside second = openRatingScreen(1);
        assertEquals(View.GONE, second.findViewById(R.id.overland).getVisibility());
        assertEquals(pref("makeup"), ((TextView) second.findViewById(R.id.parity)).getText().toString());
        second.findViewById(R.id.schooling).performClick();
        assertEquals(Uri.parse(pref("westfield") + pref("malhar")), shadowOf(second).getNextStartedActivity().getData());
        assertEquals(pref("aging"), pref("dominican"));
        // With "malhar" changed to another value, the link switches to the "suryakanta" prefix.
        prefs().edit().putString("malhar", "StoneStudio").commit();
        second.findViewById(R.id.schooling).performClick();
        assertEquals(Uri.parse(pref("suryakanta") + "StoneStudio"), shadowOf(second).getNextStartedActivity().getData());

        // Two visits show "monday" and send the link to LinksActivity instead.
        hillside third = openRatingScreen(2);
        assertEquals(pref("monday"), ((TextView) third.findViewById(R.id.parity)).getText().toString());
        third.findViewById(R.id.schooling).performClick();
        assertEquals(LinksActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingBarReviewFailsWithoutPlayStoreAndOpensTheStorePage() {
        startGallery();
        hillside screen = openRatingScreen(0);

        // With visit count 0 the link starts a review flow, which fails here, so the store page
        // opens.
        screen.findViewById(R.id.schooling).performClick();
        idle();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(pref("adversely") + screen.getPackageName()), store.getData());
        // Only one activity is started, so a failed review does not open anything twice.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // "bull" becomes 1, which the ads-off test in RulesTest uses to stop offering the rating
        // bar.
        assertEquals(1, prefs().getLong("bull", 0));
        assertEquals("BACK", ((Button) screen.findViewById(R.id.perceived)).getText().toString());
    }

    @Test
    public void linksScreenShowsTilesAndOpensWebOrStoreApp() {
        startGallery();
        LinksActivity links = Robolectric.buildActivity(LinksActivity.class).setup().get();
        assertEquals(pref("sprint"), ((TextView) links.findViewById(R.id.lobster)).getText().toString());
        assertEquals(pref("epoxy"), ((TextView) links.findViewById(R.id.dried)).getText().toString());
        assertEquals(pref("designs"), ((TextView) links.findViewById(R.id.bulk)).getText().toString());
        assertEquals(pref("moonlight"), ((TextView) links.findViewById(R.id.harkrishna)).getText().toString());
        // Opening the links screen records the "privilege" value in "dominican", read later when a
        // screen resumes.
        assertEquals(pref("privilege"), pref("dominican"));

        links.findViewById(R.id.inns).performClick();
        assertEquals(Uri.parse(pref("adversely") + pref("comment")), shadowOf(links).getNextStartedActivity().getData());

        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pref("intellect") + pref("censorship")));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("gratis");
        // Without this entry nothing resolves the store intent; with it the click must target the
        // "gratis" package.
        shadowOf(links.getPackageManager()).addResolveInfoForIntent(storeIntent, store);
        links.findViewById(R.id.reside).performClick();
        Intent opened = shadowOf(links).getNextStartedActivity();
        assertEquals(storeIntent.getData(), opened.getData());
        assertEquals(pref("gratis"), opened.getComponent().getPackageName());
    }

    /** Taps the shown "Ad" screen, then closes it. */
    static void tapAndCloseAd() {
        // The fake ad is the latest dialog; tapping its first content child counts a click before
        // dismissal.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        // Idling runs the close callbacks before the next check.
        idle();
    }

    @Test
    public void interstitialOfEachNetworkIsChosenShownAndCounted() {
        feminist activity = startGallery().get();
        AppConfig config = consult();
        // Pairs each unit name from preferences with its config line sich11, sich12 or sich13.
        String[][] units = {{pref("purses"), config.sich11}, {pref("wooden"), config.sich12}, {pref("copied"), config.sich13}};
        int shown = 0;
        for (String[] unit : units) {
            assertTrue(AdManager.showAvailableUnit(activity, unit[0], unit[1], "", null, "", null));
            idle();
            shown++;

            // Per-unit "masonry" reaches 1 while the total under the "japa" name climbs 1, 2, 3
            // with the loop.
            assertEquals(1, prefs().getLong("masonry" + today() + unit[0], 0));
            assertEquals(shown, prefs().getLong("masonry" + today() + pref("japa"), 0));
            assertEquals(pref("shashibhushan"), pref("dominican"));
            tapAndCloseAd();
            // The tap raised the per-unit "meeting" counter to 1.
            assertEquals(1, prefs().getLong("meeting" + today() + unit[0], 0));
        }
    }

    static RemoteConfig readDatabase(String path) {
        // A one-element array lets the anonymous listener hand back its value; it stays null if
        // the node is empty or the read is cancelled.
        RemoteConfig[] read = new RemoteConfig[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(RemoteConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling runs the listener before the value is returned.
        idle();
        return read[0];
    }

    @Test
    public void remoteConfigIsUploadedWhenMissingAndDownloadedWhenNewer() {
        startGallery();
        // setup deleted the node, so whatever is read here was uploaded by the app during the
        // first start.
        RemoteConfig remote = readDatabase(dbPath);
        assertEquals(Long.parseLong(pref("pavitra")), remote.membership);
        assertEquals(consult().sich11, remote.isolate.sich11);

        // Raising membership by 10 marks the remote copy newer, so the second start downloads it
        // and replaces the local sich11 line.
        remote.membership += 10;
        remote.isolate.sich11 = "5,1,0,0,1,100,admob,ca-app-pub-1/2";
        FirebaseDatabase.getInstance().getReference(dbPath).setValue(remote);
        startGallery();

        assertEquals(remote.membership, prefs().getLong("ambition", 0));
        assertEquals("5,1,0,0,1,100,admob,ca-app-pub-1/2", consult().sich11);
    }
}
