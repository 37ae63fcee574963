/*
 * main runs the nested Launch test through JUnitCore, prints each failure's stack trace and exits
 * with 0 only when the run succeeded. Launch then hands the activity's decor view to print, which
 * walks the tree depth-first and writes one line per visible view whose id comes from the app's
 * resources.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here (README: the start command): resolves the
 * MAIN/LAUNCHER activity through the package manager, takes it through its lifecycle, lets its
 * pending work run and prints what the screen shows. Not part of the test suite.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // If no activity in the package declares MAIN/LAUNCHER this gives null, and the next
            // line throws, failing the run.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views are attached before the looper is pumped.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Twenty rounds of 25 ms give background threads about half a second, and each idle
            // runs whatever has reached the main looper so far.
            for (int i = 0; i < 20; i++) {
                // Background work (the preview decode) posts its result to the main looper.
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Launcher activity: " + info.activityInfo.name);
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is invisible or gone is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Ids above 0x7f000000 belong to the app package's resources, so framework containers
            // such as the decor's frames print nothing but are still descended into.
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                String line = view.getResources().getResourceEntryName(view.getId());
                // Example: a TextView whose entry name is title and whose text is Hi prints title:
                // "Hi"; a Button matches too, since it is a TextView.
                if (view instanceof TextView) {
                    line += ": \"" + ((TextView) view).getText() + "\"";
                }
                if (view instanceof ImageView) {
                    line += ((ImageView) view).getDrawable() != null ? ": shows an image" : ": empty";
                }
                if (view instanceof AdapterView) {
                    line += ": " + ((AdapterView<?>) view).getCount() + " items";
                }
                System.out.println(line);
            }
            // An AdapterView's rows are not walked; the item count printed above stands for them.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
