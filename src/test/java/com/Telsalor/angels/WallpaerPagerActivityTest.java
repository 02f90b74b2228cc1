/*
 * Robolectric tests for the full-screen wallpaper pager, opened on a three-URL list through
 * SecongPageTest's start helper and checked with its pageShows and banner assertion. Swipes use
 * ViewPager's fake drag, so page changes go through the pager's own snapping. Each swipe then
 * idles the main looper, so settling and posted work finish before assertions. Glide is torn down
 * after every test because its singleton outlives a test.
 */
package com.Telsalor.angels;

import static com.Telsalor.angels.SecongPageTest.assertBannerFailedInReservedSpace;
import static com.Telsalor.angels.SecongPageTest.pageShows;
import static com.Telsalor.angels.SecongPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaerPagerActivityTest {
    private final ArrayList<String> urls = new ArrayList<>(Arrays.asList(
            "https://images.example/angels/angels1.jpg",
            "https://images.example/angels/angels2.jpg",
            "https://images.example/angels/angels3.jpg"));

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private WallpaerPagerActivity open(int pos) {
        // The extras match what SecongPage sends: pos for the start index and list for the URLs.
        Intent intent = new Intent().putExtra("pos", pos).putExtra("list", urls);
        return start(WallpaerPagerActivity.class, intent);
    }

    private static void swipe(ViewPager viewPager, float dx) {
        viewPager.beginFakeDrag();
        viewPager.fakeDragBy(dx);
        viewPager.endFakeDrag();
        // Without this idle the scroll started by endFakeDrag may not have settled when
        // getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingMovesBetweenTheUrls() {
        ViewPager viewPager = open(1).findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());

        // A drag of 70% of the width to the left passes the snap point, so the pager settles one
        // page on, from 1 to 2.
        swipe(viewPager, -viewPager.getWidth() * 0.7f);
        assertEquals(2, viewPager.getCurrentItem());
        assertTrue(pageShows(viewPager, urls.get(2)));

        // There is no page past the last URL.
        swipe(viewPager, -viewPager.getWidth() * 0.7f);
        assertEquals(2, viewPager.getCurrentItem());

        swipe(viewPager, viewPager.getWidth() * 0.7f);
        // Each rightward drag steps back one page, from 2 to 1 and then to 0.
        swipe(viewPager, viewPager.getWidth() * 0.7f);
        assertEquals(0, viewPager.getCurrentItem());
        assertTrue(pageShows(viewPager, urls.get(0)));
    }

    @Test
    public void backAndMoreAppsButtons() {
        WallpaerPagerActivity pager = open(0);
        pager.findViewById(R.id.textButton2).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
        // More apps leaves the pager open. Only the back row finishes it.
        assertFalse(pager.isFinishing());

        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void failedBannerLeavesItsSpaceReserved() {
        // The pager's banner has its own container, placeholder and failure phrase.
        assertBannerFailedInReservedSpace(open(0), R.id.ad_view_container_full_wallpaper,
                R.id.space_ad_full_wallpaper, "Adaptive banner is NOT loaded");
    }
}
