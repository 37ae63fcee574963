/*
 * Shows a gallery of bundled wallpaper thumbnails beside a large preview of the selected image,
 * and lets the user set that image as wallpaper, share it, or save it to Downloads. onCreate reads
 * string settings from the "greenhouselatch" preferences and resolves two string arrays into
 * parallel resource-ID lists. It then wires the gallery, the ad banner and three buttons back to
 * this activity. Selecting an item starts a LoadPreviewTask, which decodes the full image off the
 * main thread and swaps it into the preview. ImageAdapter's bind counter and onResume drive
 * AdManager using unit names read in onCreate and an AppConfig parsed from the "consult"
 * preference.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery selection and all three button clicks are routed to this activity through the two
 * listener interfaces.
 */
public class feminist extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Filled in array order, with unresolved names skipped. A gallery position indexes thumbIds
     * for display but wallpaperIds for preview, apply, share and save, so both arrays must resolve
     * to the same count and order.
     */
    private ArrayList<Integer> wallpaperIds; // wallpaper resource IDs
    private ArrayList<Integer> thumbIds; // thumbnail resource IDs
    private Gallery gallery;
    private ImageView previewView;
    /**
     * The decoded preview now shown; it is recycled when a newer preview replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * Latest preview task; onPostExecute sets it back to null once its bitmap is shown.
     */
    private LoadPreviewTask loadTask;

    Activity currentActivity;
    /**
     * resumeCount counts onResume calls since onCreate; adShownCount counts showAvailableUnit
     * calls and selects which bind threshold ImageAdapter uses.
     */
    long resumeCount, adShownCount;
    String quick,
            humorous, shashibhushan;
    /**
     * JPEG quality passed to Bitmap.compress by shareImage and saveImage, which expects a value
     * from 0 to 100.
     */
    int jpegQuality;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AppCompatActivity activity;
    String unitOne, unitThree, unitTwo, resourceType;

    /**
     * Thumbnail binds since the last reset; ImageAdapter and onResume both zero it.
     */
    int viewCount;

    String helen;
    String empty;
    /**
     * While true, a new selection still cancels a pending preview load but starts none.
     */
    boolean locked ;
    String appName;
    /**
     * appName with every space removed, used as the saved file's name prefix.
     */
    String trimmedAppName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adShownCount = 0;
        activity = this;

        resumeCount = 0;

        AdManager.loadBundledConfig(activity);
        AdManager.loadSettings(activity);
        AdManager.start(activity, false);

        prefs = getSharedPreferences("greenhouselatch",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        empty = "";
        humorous = prefs.getString("humorous", empty);
        // "pavitra" falls back to the "humorous" value, which falls back to empty;
        // Integer.parseInt throws NumberFormatException unless one of them holds a number.
        String quality = prefs.getString("pavitra", humorous);
        jpegQuality = Integer.parseInt(quality);
        quick = prefs.getString("quick", empty);
        unitTwo = prefs.getString("wooden", empty);
        viewCount = 0;


        helen = prefs.getString("helen", empty);

        resourceType = prefs.getString("inbound", empty);
        appName = prefs.getString("odessa", empty);
        // For example, "My Stone App" becomes "MyStoneApp".
        trimmedAppName = appName.replace(" ","");
        shashibhushan = prefs.getString("shashibhushan", empty);
        unitOne = prefs.getString("purses", empty);
        unitThree =  prefs.getString("copied", empty);

        // Copies "helen" into "dominican" and bumps the "moment" creation counter, so a stored 4
        // becomes 5; apply writes asynchronously.
        editor = prefs.edit();
        editor.putString("dominican", helen);
        long createCount = prefs.getLong("moment", 0) + 1;
        editor.putLong("moment", createCount);
        editor.apply();
        prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);

        String packageName = getApplication().getPackageName();
        // 24 is only the initial capacity; the lists grow as loadResourceIds adds IDs.
        wallpaperIds = new ArrayList<Integer>(24);
        thumbIds = new ArrayList<Integer>(24);

        setContentView(R.layout.lancaster);
        Resources resources = getResources();


        AdView adView = findViewById(R.id.msnbc);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // champion feeds wallpaperIds and chitragupta feeds thumbIds. resourceType, read from
        // "inbound" above, must already be set because getIdentifier looks names up under that
        // type.
        loadResourceIds(resources, packageName, R.array.champion, R.array.chitragupta);


        gallery = findViewById(R.id.buttons);
        gallery.setAdapter(new ImageAdapter(this));

        // register listeners
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling settles, so a decode is not started for every
        // item the gallery passes.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.death).setOnClickListener(this);
        findViewById(R.id.usgs).setOnClickListener(this);
        findViewById(R.id.shortcuts).setOnClickListener(this);

        previewView = findViewById(R.id.vallabhesvara);
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int pos, long id) {
        // Cancelling the unfinished task, including its in-progress decode, ensures only the
        // latest selection's bitmap reaches the preview.
        if (loadTask != null && loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            loadTask.cancelLoad();
        }
        if (locked) {
            return;
        }

        // pos is handed to doInBackground as the index into wallpaperIds.
        loadTask = (LoadPreviewTask) new LoadPreviewTask(this).execute(pos);
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a late result never
        // touches views of this destroyed activity.
        if (loadTask != null && loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewCount = 0;
        resumeCount = resumeCount + 1;

        // The first onResume directly follows onCreate, so only returns to this screen reach
        // AdManager.loadAvailableUnit.
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences(
                    "greenhouselatch", Context.MODE_PRIVATE);
            // AppConfig is re-parsed from the "consult" JSON on each return; its sich11 to sich13
            // values pair with unitOne, unitTwo and unitThree in order.
            String s = prefs.getString("consult", "");

            Gson gson = new Gson();
            AppConfig config = gson
                    .fromJson(s,
                            AppConfig.class);


            AdManager.loadAvailableUnit(activity, unitOne, config.sich11, unitTwo, config.sich12, unitThree, config.sich13, false);
        }
    }

    /**
     * Names that resolve to ID 0 are dropped silently, so 24 names with one missing resource yield
     * 23 IDs and shift every later position by one.
     */
    private void loadResourceIds(Resources res, String packageName, int wallpaperNamesResID, int thumbNamesResID) {
        String[] names = res.getStringArray(wallpaperNamesResID);
        for (String name : names) {
            int id = res.getIdentifier(name, resourceType, packageName);
            if (id != 0) wallpaperIds.add(id);
        }

        names = res.getStringArray(thumbNamesResID);
        for (String name : names) {
            int id = res.getIdentifier(name, resourceType, packageName);
            if (id != 0) thumbIds.add(id);
        }
    }

    /**
     * Supplies one ImageView per thumbnail; getItem and getItemId both return the position itself.
     */
    private class ImageAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        feminist host;


        /**
         * host is this activity, so viewCount and host.viewCount in getView are the same field.
         */
        ImageAdapter(feminist host) {
            this.host = host;
            this.inflater = getLayoutInflater();
        }

        public int getCount() {
            return host.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount = viewCount + 1;
            // getView runs for every thumbnail bound, including rebinds while scrolling. The first
            // AdManager.showAvailableUnit call comes after more than 32 binds, later ones after more
            // than 25. The counter then restarts, and onResume also zeroes it.
            if (((adShownCount == 0) && (host.viewCount > 32)
                    || ((adShownCount != 0) && ((host.viewCount > 25)
            )))
            ) {

                // adShownCount is incremented before showAvailableUnit, so after the first showing
                // the 25 threshold applies: the 33rd bind triggers it, then every 26th bind after
                // the reset.
                SharedPreferences prefs = getSharedPreferences(
                        "greenhouselatch", Context.MODE_PRIVATE);
                String s = prefs.getString("consult", "");

                Gson gson = new Gson();
                AppConfig config = gson
                        .fromJson(s,
                                AppConfig.class);

                adShownCount = adShownCount + 1;
                AdManager.showAvailableUnit(activity, unitOne, config.sich11, unitTwo, config.sich12, unitThree, config.sich13);

                host.viewCount = 0;
            }

            final int thumbResID = host.thumbIds.get(position);
            ImageView image;
            // A recycled view is rebound instead of inflating a new one; the padres layout's root
            // must be an ImageView for the cast to succeed.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(R.layout.padres, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            image.setImageResource(thumbResID);

            // Dithering smooths colour banding in the scaled thumbnail; a missing drawable is only
            // logged and the empty view is still returned.
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("therapies", String.format("completely", thumbResID, position));
            }

            return image;
        }
    }

    /**
     * Decodes one wallpaper at full size on a background thread and installs it as the preview on
     * the main thread.
     */
    class LoadPreviewTask extends android.os.AsyncTask<Integer, Void, Bitmap> {

        feminist host;
        BitmapFactory.Options decodeOptions;


        LoadPreviewTask(feminist host) {
            // Decoding uses full 32-bit colour without dithering; dithering and filtering are
            // applied to the preview drawable afterwards.
            decodeOptions = new BitmapFactory.Options();
            this.host = host;
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }


        /**
         * requestCancelDecode makes a decode already running in BitmapFactory stop early, and
         * cancel(true) marks the task cancelled and interrupts its thread.
         */
        void cancelLoad() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Cancelled, no bitmap to return
            if (isCancelled()) return null;

            Bitmap image = null;
            try {

                // params[0] is the gallery position. On OutOfMemoryError the result is null,
                // onPostExecute returns at once, and the previous preview stays.
                image = BitmapFactory.decodeResource(host.getResources(),
                        host.wallpaperIds.get(params[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                // no bitmap to return, the process won't continue
            }

            return image;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) return;
            // mCancel is set by requestCancelDecode; a bitmap that finished despite cancellation
            // is recycled because it will never be shown.
            if (isCancelled() || decodeOptions.mCancel) {
                result.recycle();
                return;
            }

            // Recycling the old preview keeps at most one decoded full-size bitmap held by
            // currentBitmap.
            if (host.currentBitmap != null) host.currentBitmap.recycle();

            ImageView preview = host.previewView;
            preview.setImageBitmap(result);
            host.currentBitmap = result;

            Drawable previewDrawable = preview.getDrawable();
            // Filtering and dithering smooth the full-size image as the ImageView scales it.
            previewDrawable.setFilterBitmap(true);
            previewDrawable.setDither(true);

            preview.postInvalidate();

            // With loadTask null, the next onItemSelected finds nothing pending to cancel.
            host.loadTask = null;
        }
    }

    /**
     * death sets the wallpaper, shortcuts shares the image and usgs saves it to Downloads; other
     * IDs are ignored.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.death) {
            // From API 24 the dialog lets the user choose home, lock or both, which setBitmap with
            // a flag supports. Older releases use setWallpaper, which sets only the system
            // wallpaper.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                showWallpaperDialog();
            } else {
                int position = gallery.getSelectedItemPosition();
                try (InputStream is = getResources().openRawResource(
                        wallpaperIds.get(position))) {
                    setWallpaper(is);
                    setResult(RESULT_OK);

                } catch (IOException e) {
                    Log.e("mammals", e.getMessage());
                }
                // Adds one to "rooms" and "geometric" (2 becomes 3) and copies "balloon" into
                // "imply". These writes follow the catch, so they and the hillside launch run even
                // when setWallpaper threw.
                editor = prefs.edit();

                long rooms = prefs.getLong("rooms", 0) + 1;
                editor.putLong("rooms", rooms);
                String val = prefs.getString("balloon", empty);
                editor.putString("imply", val);
                long geometric = prefs.getLong("geometric", 0) + 1;
                editor.putLong("geometric", geometric);
                editor.apply();

                prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                Intent toRating = new Intent(this,
                        hillside.class);
                startActivity(toRating);
            }
        } else if (viewId == R.id.shortcuts) {
            int position = gallery.getSelectedItemPosition();
            int id = wallpaperIds.get(position);
            // The bitmap is decoded on the main thread before permissions are checked, so it is
            // ready when the listener fires.
            final Bitmap image = decodeRawResource(id);

            // Dexter asks for both storage permissions; shareImage runs only if all are granted,
            // and a denial does nothing. The rationale callback simply continues, so the system
            // prompt is shown again.
            Dexter.withContext(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                shareImage(image);
                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }

                    }).check();
        } else if (viewId == R.id.usgs) {
            int position = gallery.getSelectedItemPosition();
            String separator = prefs.getString("patch", empty);
            int id = wallpaperIds.get(position);
            String extension = prefs.getString("charudatta", empty);

            final Bitmap image = decodeRawResource(id);
            String[] wallpaperNames = getResources().getStringArray(R.array.champion);
            // With trimmedAppName "MyApp", separator "_", array name "stone1" and extension
            // ".jpg", the file is "MyApp_stone1.jpg". The name comes from champion by position, so
            // it matches wallpaperIds only when every name resolved.
            final String fileName = trimmedAppName + separator + wallpaperNames[position] + extension;
            Dexter.withContext(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // An empty extraDir saves straight into Downloads. Only a granted
                            // request and a successful save record the "sumeetsumit" prefix plus
                            // fileName in "imply" and open hillside.
                            if (report.areAllPermissionsGranted() && saveImage(image, fileName, "")) {

                                SharedPreferences prefs = activity.getSharedPreferences(
                                        "greenhouselatch", Context.MODE_PRIVATE);
                                prefs.edit()
                                        .putString("imply",
                                                feminist.this.prefs.getString("sumeetsumit", empty) + fileName).apply();

                                Intent toRating = new Intent(activity,
                                        hillside.class);
                                activity.startActivity(toRating);

                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }

                    }).check();


        }

    }

    /**
     * Shows a borderless, transparent dialog sized to its content; home, lock and both each apply
     * the selected image and close it. Tapping the image, pressing back or touching outside closes
     * it without changing the wallpaper.
     */
    private void showWallpaperDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.creature);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button home = dialog.findViewById(R.id.abdulbaari);
        Button lock = dialog.findViewById(R.id.gajananvihari);
        Button both = dialog.findViewById(R.id.virtue);
        ImageView imageView = dialog.findViewById(R.id.weaknesses);

        lock.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });

        home.setOnClickListener(v -> {
            applyWallpaper("home");

            dialog.dismiss();
        });

        imageView.setOnClickListener(v -> dialog.dismiss());

        both.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");

            dialog.dismiss();
        });


    }

    /**
     * Decodes the selected image afresh on each call. setBitmap gets a null crop hint, so the
     * whole image is used, and false for allowBackup. Every case does the same bookkeeping as the
     * older-API path, then opens hillside.
     */
    private void applyWallpaper(String which) {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        int position = gallery.getSelectedItemPosition();

        Bitmap image = decodeRawResource(wallpaperIds.get(position));
        try {
            switch (which) {
                case "lock":
                    wm.setBitmap(image, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("rooms", prefs.getLong("rooms", 0) + 1);
                    editor.putLong("geometric", prefs.getLong("geometric", 0) + 1);
                    editor.putString("imply", prefs.getString("balloon", empty));
                    editor.apply();
                    prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    Intent toRating = new Intent(this,
                            hillside.class);
                    startActivity(toRating);
                    break;
                case "home":
                    wm.setBitmap(image, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("rooms", prefs.getLong("rooms", 0) + 1);
                    editor.putLong("geometric", prefs.getLong("geometric", 0) + 1);
                    editor.putString("imply", prefs.getString("balloon", empty));
                    editor.apply();
                    prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    toRating = new Intent(this,
                            hillside.class);
                    startActivity(toRating);
                    break;
                // Two calls, one per flag, set the same bitmap on both screens.
                case "home_and_lock":
                    wm.setBitmap(image, null, false, WallpaperManager.FLAG_SYSTEM);
                    wm.setBitmap(image, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("rooms", prefs.getLong("rooms", 0) + 1);
                    editor.putLong("geometric", prefs.getLong("geometric", 0) + 1);
                    editor.putString("imply", prefs.getString("balloon", empty));
                    editor.apply();
                    prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
                    toRating = new Intent(this,
                            hillside.class);
                    startActivity(toRating);
                    break;
            }

        } catch (IOException e) {
            Toast.makeText(feminist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each share inserts a new MediaStore image entry titled "title", writes the JPEG into it and
     * offers it through a chooser. If the write fails, the error is printed and the chooser still
     * opens with that URI.
     */
    private void shareImage(Bitmap image) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");

        // For capturing URI of the image
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "title");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri imageUri =
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream outstream;
            outstream = getContentResolver().openOutputStream(imageUri);
            image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }

        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }

    // Decodes a raw wallpaper resource and closes its stream.
    private Bitmap decodeRawResource(int id) {
        InputStream raw = getResources().openRawResource(id);
        // decodeStream returns null for data it cannot decode.
        Bitmap image = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
        } catch (IOException e) {
            Log.e("mammals", e.getMessage());
        }
        return image;
    }

    /**
     * A null, empty or blank extraDir saves straight into the public Downloads folder; otherwise
     * the file goes into that subfolder, which is created if absent. Returns true only when
     * compressing and closing the file finish without an exception.
     */
    private boolean saveImage(Bitmap bm, String fileName, String extraDir) {
        File myDir = null;

        String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        String dir = null;
        if (extraDir != null && !extraDir.equals("") && !extraDir.trim().equals("")) {
            dir = downloadsDirectoryPath + "/" + extraDir;
        } else {
            dir = downloadsDirectoryPath;
        }

        myDir = new File(dir);

        try {
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A file with the same name is deleted first, so each save replaces the previous copy
            // of that wallpaper.
            File file = new File(myDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            out.close();
            return true;

        } catch (Exception e) {
            // A failed save shows a toast; the caller then records no name and opens no hillside.
            e.printStackTrace();
            Toast.makeText(feminist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
