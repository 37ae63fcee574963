/*
 * Shows eight link entries whose texts and targets are all read from the "greenhouselatch"
 * preferences, and opens a tapped entry's target through openLink. openLink uses the store package
 * and two address prefixes that onCreate loads, so it relies on onCreate having run. The
 * "privilege" value is written under "dominican" both on create and on destroy. That marker is how
 * hillside, on its next resume, knows it is returning from this screen and closes itself.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class LinksActivity extends AppCompatActivity {

    /**
     * Default for every preference read here, so a missing key shows empty text or builds a URI
     * from empty text.
     */
    String emptyValue;
    /**
     * Loaded from "privilege"; it is the marker value that hillside matches on return.
     */
    String privilegeValue;
    SharedPreferences prefs;
    /**
     * Holds the package of the preferred store app; with the two prefixes below it is read once in
     * onCreate and used only by openLink.
     */
    String storeAppPackage;
    String storeUrlPrefix;
    String fallbackUrlPrefix;

    /**
     * Closes the screen like the gaurinath button. The View parameter matches the click-handler
     * signature.
     */
    public void exits(View v){
        finish();
    }
    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // Rewrites the marker on exit. hillside.onResume closes itself when it sees this
        // value.
        SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // hillside's later read sees the new value.
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("dominican", privilegeValue);
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iraiyavan);

        // Finishing leads to onDestroy, which writes the marker again.
        Button btn = findViewById(R.id.gaurinath);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);


        emptyValue = "";
        // A missing "gratis" leaves storeAppPackage empty, which no resolved package equals, so
        // openLink goes straight to the fallback.
        storeAppPackage = prefs.getString("gratis",emptyValue);
        privilegeValue = prefs.getString("privilege",emptyValue);
        storeUrlPrefix = prefs.getString("intellect",emptyValue);
        fallbackUrlPrefix = prefs.getString("adversely",emptyValue);


        // Written at creation too, because hillside may resume before this screen's
        // onDestroy runs.
        SharedPreferences app_prefs = getSharedPreferences("greenhouselatch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("dominican", privilegeValue);
        editor.apply();


        // Each of the eight entries has its own title key, a "moonlight" text shared by all eight,
        // and an image that opens its own stored target.
        TextView t1 = findViewById(R.id.lobster);
        t1.setText(prefs.getString("sprint",emptyValue));

        TextView t2 = findViewById(R.id.dried);
        t2.setText(prefs.getString("epoxy",emptyValue));

        TextView t3 = findViewById(R.id.unleashed);
        t3.setText(prefs.getString("moonlight",emptyValue));

        // The target is read when the image is tapped, not here, so a value stored while the
        // screen is open is still used.
        ImageView i1 = findViewById(R.id.inns);
        i1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("comment",emptyValue));
            }
        });

        TextView t4 = findViewById(R.id.ramon);
        t4.setText(prefs.getString("linkages",emptyValue));

        TextView t5 = findViewById(R.id.airports);
        t5.setText(prefs.getString("moonlight",emptyValue));

        ImageView i2 = findViewById(R.id.abhimani);
        i2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("bhooshan",emptyValue));
            }
        });

        TextView t6 = findViewById(R.id.pravin);
        t6.setText(prefs.getString("sitanshu",emptyValue));

        TextView t7 = findViewById(R.id.traders);
        t7.setText(prefs.getString("moonlight",emptyValue));

        ImageView i3 = findViewById(R.id.vail);
        i3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("additives",emptyValue));
            }
        });

        TextView t8 = findViewById(R.id.kansas);
        t8.setText(prefs.getString("versatile",emptyValue));

        TextView t9 = findViewById(R.id.bilder);
        t9.setText(prefs.getString("moonlight",emptyValue));

        ImageView i4 = findViewById(R.id.ranging);
        i4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("latex",emptyValue));
            }
        });

        TextView t10 = findViewById(R.id.quartet);
        t10.setText(prefs.getString("maggie",emptyValue));

        TextView t11 = findViewById(R.id.wrapped);
        t11.setText(prefs.getString("moonlight",emptyValue));

        ImageView i5 = findViewById(R.id.phyllis);
        i5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("hitchcock",emptyValue));
            }
        });

        TextView t12 = findViewById(R.id.poornachandra);
        t12.setText(prefs.getString("beside",emptyValue));

        TextView t13 = findViewById(R.id.ongoing);
        t13.setText(prefs.getString("moonlight",emptyValue));

        ImageView i6 = findViewById(R.id.news);
        i6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("farming",emptyValue));
            }
        });

        TextView t14 = findViewById(R.id.thirumalai);
        t14.setText(prefs.getString("possess",emptyValue));

        TextView t15 = findViewById(R.id.libyan);
        t15.setText(prefs.getString("moonlight",emptyValue));

        ImageView i7 = findViewById(R.id.sharadindu);
        i7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("delete",emptyValue));
            }
        });

        TextView t16 = findViewById(R.id.bulk);
        t16.setText(prefs.getString("designs",emptyValue));

        TextView t17 = findViewById(R.id.harkrishna);
        t17.setText(prefs.getString("moonlight",emptyValue));

        ImageView i8 = findViewById(R.id.reside);
        i8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(LinksActivity.this,prefs.getString("censorship",emptyValue));
            }
        });

        // Set in code, so it applies whatever background the layout gives.
        RelativeLayout rl = findViewById(R.id.gannett);
        rl.setBackgroundColor(Color.BLACK);
    }

    /**
     * Opens storeUrlPrefix + argument in the app whose package equals storeAppPackage; the first
     * match is used. If none matches, fallbackUrlPrefix + argument is opened by any handler.
     */
    public void openLink(Context context, String appPackageName){

        // Prefix and argument are joined with no separator; for example, prefix "s/" and "x" give
        // "s/x".
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(storeUrlPrefix +  appPackageName);
        intent.setData(data);
        PackageManager packageManager = context.getPackageManager();
        // Lists every activity that can view this URI. The loop takes the first whose package
        // equals storeAppPackage and stops there.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        boolean resolved = false;
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(storeAppPackage)) {
                // Naming the component sends the intent to that one app, so no chooser is shown.
                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName,
                        resInfo.activityInfo.name);
                // These flags start the store in its own task. If that task already runs, they
                // reset it and clear what sits above the store activity instead of stacking on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                resolved = true;
                break;
            }
        }

        // Reached when no resolved activity belongs to storeAppPackage, including when the list is
        // empty. The fallback URI is then opened by whatever handler the system picks.
        if(!resolved) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fallbackUrlPrefix +appPackageName)));
        }
    }


}
