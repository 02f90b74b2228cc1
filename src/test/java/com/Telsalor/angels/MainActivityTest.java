/*
 * Drives one launch end to end under Robolectric. A show-nothing interstitial is placed in
 * MainActivity's static field, then the launcher activity is built and the intent it starts is
 * captured. The main looper is idled so the posted load result runs. Finally SecongPage is built
 * from that same intent to check the grid it opens.
 */
package com.Telsalor.angels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: the launcher loads the interstitial and opens the wallpaper grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherLoadsInterstitialAndOpensGrid() {
        // Set before the activity is built, so any show call made on the static field while
        // MainActivity runs does nothing.
        MainActivity.mInterstitialAdSplash = new InterstitialAd() {
            @Override
            public void show(android.app.Activity activity) {
            }
        };
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The load asked for the interstitial unit; with no fill, the callback clears the field.
        shadowOf(Looper.getMainLooper()).idle();
        // InterstitialAd.load logs its unit id under the Ads tag, so a line containing the
        // interstitial string shows which unit was requested.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(l -> l.msg.contains(main.getString(R.string.interstitial))));
        assertNull(MainActivity.mInterstitialAdSplash);

        // Reusing the captured intent opens the grid exactly as the launcher asked. The idle lets
        // layout and posted work finish before the children are counted.
        SecongPage grid = Robolectric.buildActivity(SecongPage.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rcv = grid.findViewById(R.id.rcvMain);
        assertEquals(95, rcv.getAdapter().getItemCount());
        assertTrue(rcv.getChildCount() > 0);
    }
}
