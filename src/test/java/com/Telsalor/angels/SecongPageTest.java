/*
 * Robolectric tests for the wallpaper grid and the screens it opens. Each screen is built through
 * start, which runs the full activity setup and then drains the main looper, so ad callbacks
 * posted by loadAd and layout passes have run before anything is asserted. glideModel reads the
 * Request that Glide keeps as a view tag, so a test checks which URL was asked for without any
 * image arriving. MainActivity's interstitial field and click counter are static and outlive a
 * test, so tests that depend on them set them first. The rate tests count launches from zero,
 * which relies on Robolectric giving each test fresh SharedPreferences.
 */
package com.Telsalor.angels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class SecongPageTest {

    @After
    public void tearDown() {
        // Glide is a process-wide singleton. Tearing it down stops requests started in one test
        // from finishing into the views of the next.
        Glide.tearDown();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start and resume and makes the activity visible. The idle
        // afterwards runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The URL that Glide was asked to show in this view. */
    static Object glideModel(View view) {
        // Glide stores its Request under this tag id on the target view. The tag is empty if Glide
        // never loaded into the view.
        Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // model is private in Glide's request, so it is read by reflection. It is the object
        // passed to load, compared here with URL strings.
        return ReflectionHelpers.getField(request, "model");
    }

    private static void click(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out. Only
        // on-screen cells can be clicked this way, and positions 0 to 5 fill the first two rows of
        // three.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void gridShowsEachUrlInThreeColumnsOfSquares() throws InterruptedException {
        SecongPage page = start(SecongPage.class, null);
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(95, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() >= 6);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Cells are square. Each height equals the grid width integer-divided by 3, so a 480
            // px grid gives 160 px cells.
            assertEquals(grid.getWidth() / 3, cell.getHeight());
            ImageView image = cell.findViewById(R.id.imageWallpaper);
            // getChildAdapterPosition maps each cell back to its list index, so the check holds
            // whatever order the children are in.
            assertEquals(page.imgArrylist.get(grid.getChildAdapterPosition(cell)), glideModel(image));
        }

        // No network: the load fails and the cell keeps its plain coloured square.
        ImageView first = grid.getChildAt(0).findViewById(R.id.imageWallpaper);
        Request request = (Request) first.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Polls up to 2000 times at 10 ms, about 20 seconds. Glide works on background threads and
        // delivers its result through the main looper, which must be idled each round.
        for (int i = 0; i < 2000 && request.isRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(request.isRunning());
        // Neither running nor complete means the request ended without a resource. The ImageView
        // then has no drawable, only the background the cell set.
        assertFalse(request.isComplete());
        assertNull(first.getDrawable());
        assertTrue(first.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void tapOpensThatWallpaperAndEverySecondTapShowsTheInterstitial() {
        // Both fields are static, so they are reset to make the tap count start from zero whatever
        // ran before.
        MainActivity.clickCounterAd = 0;
        // An array lets the anonymous class raise a count that the test can read afterwards.
        final int[] shown = {0};
        MainActivity.mInterstitialAdSplash = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        };
        SecongPage page = start(SecongPage.class, null);
        RecyclerView grid = page.findViewById(R.id.rcvMain);

        // Tap 1 takes the counter to 1. The assertion on shown below proves no ad appears on this
        // tap, only the pager.
        click(grid, 4);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals(page.imgArrylist, intent.getStringArrayListExtra("list"));
        assertEquals(0, shown[0]);

        // Building the pager from the captured intent proves that pos and list alone are enough to
        // open it on the tapped wallpaper.
        WallpaerPagerActivity pager = start(WallpaerPagerActivity.class, intent);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(4, viewPager.getCurrentItem());
        assertTrue(pageShows(viewPager, page.imgArrylist.get(4)));

        // The second tap shows the loaded ad and asks for a new one, which the stand-in never fills.
        click(grid, 1);
        assertEquals(1, shown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MainActivity.mInterstitialAdSplash);
        // Baseline of Ads log lines, one per InterstitialAd.load call, so the later assertion
        // counts only the requests made by taps 3 and 4.
        int requests = ShadowLog.getLogsForTag("Ads").size();

        // With no ad loaded, the fourth tap shows nothing and still asks for one.
        click(grid, 2);
        click(grid, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);
        // Together taps 3 and 4 add exactly one load request. shown stays at 1 because the field
        // is null after the failed reload.
        assertEquals(requests + 1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(4, MainActivity.clickCounterAd);
    }

    /**
     * ViewPager keeps the current page and its neighbours as children in no fixed order, so every
     * child is checked. Each child itself must carry Glide's request tag, since glideModel reads
     * it straight from the child.
     */
    static boolean pageShows(ViewPager viewPager, String url) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (url.equals(glideModel(viewPager.getChildAt(i)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        SecongPage page = start(SecongPage.class, null);
        // performClick runs the listener at once, so the started intent is already recorded on the
        // next line.
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
    }

    @Test
    public void privacyOpensInfoPageWithThePolicy() {
        SecongPage page = start(SecongPage.class, null);
        page.findViewById(R.id.PrivacyClick).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(InfoPage.class.getName(), intent.getComponent().getClassName());

        InfoPage info = start(InfoPage.class, intent);
        ViewGroup content = info.findViewById(android.R.id.content);
        // The policy text is looked up as the first child of the layout's root. Reordering
        // InfoPage's layout breaks this lookup.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(info.getString(R.string.privacy_policy_text), text.getText().toString());
        // isShown also requires every ancestor to be visible, not just the TextView.
        assertTrue(text.isShown());
    }

    @Test
    public void ratePromptFollowsLaunchCountAndButtons() {
        // With fresh preferences the launch count starts at zero, so launches 1 to 3 stay below
        // the threshold of 4 while less than a day has passed.
        for (int launch = 1; launch <= 3; launch++) {
            start(SecongPage.class, null);
            assertNull("launch " + launch, ShadowDialog.getLatestDialog());
        }
        // The fourth launch reaches the Config(1 day, 4 launches) that the first one set.
        SecongPage page = start(SecongPage.class, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rate now opens the market link for the app's package and sets the opt-out flag.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.Telsalor.angels", store.getDataString());

        // Rated: never asked again.
        ShadowDialog.reset();
        for (int launch = 5; launch <= 8; launch++) {
            start(SecongPage.class, null);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterPostponesAndNoThanksStopsAsking() {
        for (int launch = 1; launch <= 4; launch++) {
            start(SecongPage.class, null);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Later stores the current time as the install date and sets the launch count back to 0.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Later: the count starts again, so the prompt comes back four launches on.
        ShadowDialog.reset();
        // Three more launches bring the count to 3, below 4. The day test also fails, because the
        // date was just reset.
        for (int launch = 1; launch <= 3; launch++) {
            start(SecongPage.class, null);
        }
        assertNull(ShadowDialog.getLatestDialog());
        start(SecongPage.class, null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No thanks sets the opt-out flag, which the check reads before counts or days.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.reset();
        // Five launches pass the count of 4, yet opt-out returns early every time.
        for (int launch = 1; launch <= 5; launch++) {
            start(SecongPage.class, null);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * One banner in the container, as wide as it in dp; the placeholder holds the banner's height
     * and stays after the failed load, which is logged.
     */
    static void assertBannerFailedInReservedSpace(Activity activity, int containerId, int spaceId, String failure) {
        FrameLayout container = activity.findViewById(containerId);
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_admob), banner.getAdUnitId());
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner is asked for in dp: the container width in px divided by density, truncated.
        // 1080 px at density 2.625 gives 411 dp.
        assertEquals((int) (container.getWidth() / density), banner.getAdSize().getWidth());

        TextView space = activity.findViewById(spaceId);
        // The placeholder height equals the banner's dp height times density, rounded, as
        // getHeightInPixels computes it.
        assertEquals(banner.getAdSize().getHeightInPixels(activity), space.getHeight());
        // startsWith lets the logged line carry more text after the screen's own failure phrase.
        assertTrue(ShadowLog.getLogsForTag(SecongPage.TAG_GOOGLE).stream()
                .anyMatch(l -> l.msg.startsWith(failure)));
        assertEquals(View.VISIBLE, space.getVisibility());
    }

    @Test
    public void bannerFillsContainerWidthAndPlaceholderKeepsItsHeight() {
        // Each screen logs its own failure phrase, so each test passes the phrase for its screen.
        assertBannerFailedInReservedSpace(start(SecongPage.class, null),
                R.id.ad_view_container, R.id.SpaceAdsSecondPage, "ADAPTIVE BANNER ISN'T LOADED");
    }
}
