package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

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
        assertEquals(Long.parseLong(pref("pavitra")), prefs().getLong("ambition", 0));
        Gallery gallery = activity.findViewById(R.id.buttons);
        assertEquals(activity.getResources().getStringArray(R.array.champion).length, gallery.getCount());
        assertEquals(3, gallery.getCount());
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() {
        feminist activity = startGallery().get();
        Gallery gallery = activity.findViewById(R.id.buttons);

        gallery.setSelection(2);
        idle();

        ImageView preview = activity.findViewById(R.id.vallabhesvara);
        assertEquals(pixel(activity, R.drawable.stone3), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void dialogButtonsSetTheSelectedWallpaperForTheirScreen() {
        feminist activity = startGallery().get();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));

        setWallpaper(activity, 0, R.id.abdulbaari);
        assertEquals(pixel(activity, R.drawable.stone1), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));

        setWallpaper(activity, 1, R.id.gajananvihari);
        assertEquals(pixel(activity, R.drawable.stone2), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(pixel(activity, R.drawable.stone1), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        setWallpaper(activity, 2, R.id.virtue);
        assertEquals(pixel(activity, R.drawable.stone3), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(pixel(activity, R.drawable.stone3), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertEquals(3, prefs().getLong("rooms", 0));
        assertEquals(3, prefs().getLong("geometric", 0));
    }

    private static int pixel(feminist activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(5, 5);
    }

    private static void setWallpaper(feminist activity, int position, int button) {
        prefs().edit().remove("imply").commit();
        ((Gallery) activity.findViewById(R.id.buttons)).setSelection(position);
        idle();
        activity.findViewById(R.id.death).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals(pref("balloon"), pref("imply"));
        assertEquals(hillside.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses the button, then runs Dexter's permission screen, where the user grants storage. */
    static void pressWithStoragePermission(feminist activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        idle();
    }

    @Test
    public void shareWritesTheWallpaperToMediaStoreAndOpensAChooser() {
        feminist activity = startGallery().get();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(row, written);

        pressWithStoragePermission(activity, R.id.shortcuts);

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        Bitmap shared = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertEquals(Color.red(pixel(activity, R.drawable.stone1)), Color.red(shared.getPixel(5, 5)), 8);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesTheWallpaperToDownloadsAndOpensTheRatingScreen() {
        feminist activity = startGallery().get();

        pressWithStoragePermission(activity, R.id.usgs);

        String name = pref("odessa").replace(" ", "") + pref("patch") + "stone1" + pref("charudatta");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(Color.red(pixel(activity, R.drawable.stone1)), Color.red(saved.getPixel(5, 5)), 8);
        assertEquals(pref("sumeetsumit") + name, pref("imply"));
        assertEquals(hillside.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
