/*
 * Tests the ad rules: how LinkParser reads a comma-separated unit line, the cadence that lets a
 * unit show, the fallback order across three units when limits are hit or loading fails, and how
 * the rating screen reacts when it resumes. Scenarios are staged by editing preferences and the
 * "consult" JSON directly, then calling AdManager or driving the activity lifecycle and reading
 * the per-day "masonry" and "meeting" counters.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RulesTest extends AppTestCase {

    @Test
    public void linkParserParsesValidLinesRejectsBadOnesAndClampsShowEvery() {
        // Fields are trimmed, the ad type is lowercased with spaces removed, "#" stays in the unit
        // id, and a ninth field is ignored.
        LinkParser valid = new LinkParser(" 10, 3 ,1,2,3,50, Unity Ads ,12#Main, extra");
        assertEquals(10, valid.dailyShowLimit);
        assertEquals(3, valid.dailyClickLimit);
        assertEquals(1, valid.shareware);
        assertEquals(2, valid.firstShowAfter);
        assertEquals(3, valid.showEvery);
        assertEquals(50, valid.drawCeiling);
        assertEquals("unityads", valid.adType);
        assertEquals("12#Main", valid.unitId);

        // A non-numeric field rejects the whole line, leaving zeros and an empty unit id.
        LinkParser rejected = new LinkParser("ten,3,1,2,3,50,admob,ca-app-pub-1/2");
        assertEquals(0, rejected.dailyShowLimit);
        assertEquals("", rejected.unitId);
        assertEquals("", new LinkParser("1,2,3").unitId);
        assertEquals("", new LinkParser("1,1,0,two,3,5,admob,x").unitId);
        assertEquals(0, new LinkParser("1,1,0,2,3, ,admob,x").dailyShowLimit);

        // showEvery of 0 or below is raised to 1.
        assertEquals(1, new LinkParser("1,1,0,0,0,5,admob,x").showEvery);
        assertEquals(1, new LinkParser("1,1,0,0,-3,5,admob,x").showEvery);
    }

    @Test
    public void shouldSuppressWaitsForFirstShowAfterThenShowsEveryNthWhileDrawIsBelowCeiling() {
        feminist activity = startGallery().get();
        long springs = prefs().getLong("springs" + pref("purses"), 0);
        // Starting the gallery stored a "springs" value for the first unit between 1 and the
        // "pavitra" number.
        assertTrue(springs >= 1 && springs <= Long.parseLong(pref("pavitra")));

        String config = "100,100,0,2,3,5,admob,ca-app-pub-1/2";
        String shows = "masonry" + today() + "cadence";
        // The draw value 4 sits below the ceiling of 5 in the config line.
        prefs().edit().putLong("springs" + "cadence", 4).commit();
        StringBuilder seen = new StringBuilder();
        for (int request = 1; request <= 12; request++) {
            // Raising draw to 5 suppresses requests 7 to 9, then lowering it resumes them.
            if (request == 7) prefs().edit().putLong("springs" + "cadence", 5).commit();
            if (request == 10) prefs().edit().putLong("springs" + "cadence", 4).commit();
            long before = prefs().getLong(shows, 0);
            AdManager.showAvailableUnit(activity, "cadence", config, "", null, "", null);
            idle();
            boolean shown = prefs().getLong(shows, 0) > before;
            seen.append(shown ? 'S' : '-');
            if (shown) JobsTest.tapAndCloseAd();
        }
        // Trace: requests 1 and 2 wait for firstShowAfter 2; 3, 6 and 12 are every third; 9 is due
        // but suppressed by the ceiling, and the count keeps advancing meanwhile.
        assertEquals("--S--S-----S", seen.toString());
    }

    @Test
    public void loadAvailableUnitSkipsUnitsAtTheirDailyShowOrClickLimitInOrder() {
        feminist activity = startGallery().get();
        AppConfig c = consult();
        String one = pref("purses"), two = pref("wooden"), three = pref("copied");

        // First unit at its daily show limit, so the second is shown.
        prefs().edit().putLong("masonry" + today() + one, new LinkParser(c.sich11).dailyShowLimit).commit();
        assertTrue(AdManager.loadAvailableUnit(activity, one, c.sich11, two, c.sich12, three, c.sich13, true));
        idle();
        assertEquals(1, prefs().getLong("masonry" + today() + two, 0));
        JobsTest.tapAndCloseAd();

        // Second unit at its click limit, so with the first still blocked the third is shown.
        prefs().edit().putLong("meeting" + today() + two, new LinkParser(c.sich12).dailyClickLimit).commit();
        assertTrue(AdManager.loadAvailableUnit(activity, one, c.sich11, two, c.sich12, three, c.sich13, true));
        idle();
        assertEquals(1, prefs().getLong("masonry" + today() + three, 0));
        JobsTest.tapAndCloseAd();

        prefs().edit().putLong("masonry" + today() + three, new LinkParser(c.sich13).dailyShowLimit).commit();
        // All three are blocked, so nothing loads and the call returns false.
        assertFalse(AdManager.loadAvailableUnit(activity, one, c.sich11, two, c.sich12, three, c.sich13, true));
    }

    @Test
    public void galleryReturnFallsBackToItsThirdUnitUnderItsOwnKey() {
        ActivityController<feminist> gallery = startGallery();
        AppConfig config = consult();
        // An audiencenetwork placement that fails to load here, with the first two units already
        // past their limits.
        config.sich13 = "10,3,0,0,1,100,audiencenetwork,placement";
        prefs().edit().putString("consult", new Gson().toJson(config))
                .putLong("masonry" + today() + pref("purses"), 100)
                .putLong("masonry" + today() + pref("wooden"), 100).commit();

        gallery.pause().resume();
        idle();

        // 9999 is the value written to block a unit that failed to load for the rest of the day.
        assertEquals(9999, prefs().getLong("masonry" + today() + pref("copied"), 0));
    }

    @Test
    public void unitThatFailsToLoadIsBlockedForTheDayAndTheNextIsTried() {
        feminist activity = startGallery().get();
        // Neither unit loads in this host, so both are blocked and the third is tried.
        String badAdmob = "10,3,0,0,1,100,admob,ad-unit-without-form";
        String badAudience = "10,3,0,0,1,100,audiencenetwork,placement";

        AdManager.loadAvailableUnit(activity, "a", badAdmob, "b", badAudience, pref("copied"), consult().sich13, true);
        idle();

        assertEquals(9999, prefs().getLong("masonry" + today() + "a", 0));
        assertEquals(9999, prefs().getLong("masonry" + today() + "b", 0));
        assertEquals(1, prefs().getLong("masonry" + today() + pref("copied"), 0));
    }

    @Test
    public void ratingScreenClosesOnReturnFromLinkLinksOrAdAndReloadsOtherwise() {
        startGallery();
        for (String marker : new String[] {"aging", "privilege", "shashibhushan", "quick"}) {
            ActivityController<hillside> screen = Robolectric.buildActivity(hillside.class).setup();
            idle();
            AppConfig config = consult();
            // sich21 is made to fail loading, so a reload attempt on resume leaves 9999 under
            // "finepix".
            config.sich21 = "10,3,0,0,1,100,audiencenetwork,placement";
            prefs().edit().putString("consult", new Gson().toJson(config))
                    .putString("dominican", pref(marker)).remove("masonry" + today() + pref("finepix")).commit();

            screen.pause().resume();
            idle();

            boolean closes = !marker.equals("quick");
            // Return markers "aging", "privilege" and "shashibhushan" close the screen with no
            // reload; "quick" keeps it open and reloads.
            assertEquals(marker, closes, screen.get().isFinishing());
            assertEquals(marker, closes ? 0 : 9999, prefs().getLong("masonry" + today() + pref("finepix"), 0));
            screen.destroy();
        }
    }

    @Test
    public void adsOffForTheSessionLetTheRatingBarWinUntilAReviewIsRecorded() {
        feminist activity = startGallery().get();
        AppConfig config = consult();
        // With "offenses" at 0 and start called with false, ads stay off and showing returns
        // false.
        config.offenses = 0;
        prefs().edit().putString("consult", new Gson().toJson(config)).commit();
        AdManager.start(activity, false);
        assertFalse(AdManager.showAvailableUnit(activity, pref("purses"), config.sich11, "", null, "", null));

        hillside screen = JobsTest.openRatingScreen(1);
        // Unlike the one-visit case in JobsTest, the rating bar shows and the "perceived" button
        // is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.overland).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.perceived).getVisibility());
        assertEquals(pref("collars"), ((TextView) screen.findViewById(R.id.parity)).getText().toString());

        // A recorded review ends that: one visit now yields the "monday" text.
        prefs().edit().putLong("bull", 1).commit();
        screen = JobsTest.openRatingScreen(1);
        assertEquals(View.GONE, screen.findViewById(R.id.overland).getVisibility());
        assertEquals(pref("monday"), ((TextView) screen.findViewById(R.id.parity)).getText().toString());
    }
}
