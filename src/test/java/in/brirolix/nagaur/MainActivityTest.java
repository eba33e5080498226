/*
 * Tests the main news screen against the replacement server: the village drawer, paging through
 * the endless list, filtering by village, refresh, falling back to stored data offline, push
 * registration, sharing and back handling. Each test starts the screen with startMain, which also
 * idles the main looper. Each then checks row counts and how many server paths contain a given
 * text. The counts are those the server's data yields: 21 rows on the first page, 41 after the
 * second, 46 after the last.
 */
package in.brirolix.nagaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import in.brirolix.nagaur.adapter.EndlessAdapter;
import in.brirolix.nagaur.database.impl.NewsListImpl;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ScreenTest {

    /**
     * The news list's adapter is an EndlessAdapter, so its rows can be counted and read as news
     * items.
     */
    private static EndlessAdapter rows(MainActivity main) {
        ListView list = main.findViewById(R.id.el_search);
        return (EndlessAdapter) list.getAdapter();
    }

    private static void scrollToEnd(MainActivity main) {
        ListView list = main.findViewById(R.id.el_search);
        // Selecting the last row scrolls the list to its end, which is what asks for the next
        // page; idle then lets the appended rows arrive.
        list.setSelection(rows(main).getCount() - 1);
        idle();
    }

    @Test
    public void startOnlineFillsTheDrawerAndTheFirstPage() {
        MainActivity main = startMain();

        ListView villages = main.findViewById(R.id.lst_cate);
        assertEquals(3, villages.getAdapter().getCount());
        assertEquals("Nagaur", text(villages.getAdapter().getView(0, null, villages), R.id.txt_title));
        EndlessAdapter rows = rows(main);
        assertEquals(21, rows.getCount());
        assertEquals("Water supply restored in Nagaur town", rows.getItem(0).getTitle());
        // Row 1 is an ad mixed into the news, and it counts toward the 21 rows.
        assertEquals("Ads", rows.getItem(1).getType());
        // The stored list holds all 21 rows of the first page, so the database matches what is
        // shown.
        assertEquals(21, new NewsListImpl(main).getClient_List().size());
        // The first page is asked for exactly once, with the device id and the all-villages
        // filter.
        assertEquals(1, requests("newsdata_new_01_05_2016.php?pageno=1&deviceid=device-1&villageid=All"));
    }

    @Test
    public void aFailedVillageListClosesTheWaitAndSaysSo() {
        startMain();
        // The failure is added after one successful start, so only the second start meets a
        // failing village list.
        server.failing.add("get_village_list.php");

        startMain();
        // The wait dialog must be closed even when the request fails, or it would stay over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() {
        MainActivity main = startMain();
        scrollToEnd(main);
        // The second page adds 20 rows, giving 41.
        assertEquals(41, rows(main).getCount());
        scrollToEnd(main);
        // The third page adds only 5 rows, giving 46.
        assertEquals(46, rows(main).getCount());
        scrollToEnd(main);

        // After the short third page, a further scroll to the end asks for nothing more: page 3 is
        // asked for once and page 4 never.
        assertEquals(1, requests("pageno=3"));
        assertEquals(0, requests("pageno=4"));
    }

    @Test
    public void villageTapShowsItsNewsUnderItsNameAndHomeShowsAllAgain() {
        MainActivity main = startMain();

        // Position 1 in the drawer is Merta City, whose news carries village id "2".
        tapVillage(main, 1);
        assertEquals("Merta City", main.getSupportActionBar().getTitle());
        EndlessAdapter rows = rows(main);
        assertEquals(19, rows.getCount());
        // A village's list shows no loading footer.
        assertEquals(0, ((ListView) main.findViewById(R.id.el_search)).getFooterViewsCount());
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals("2", rows.getItem(i).getVillage_id());
        }

        main.findViewById(R.id.txt_home).performClick();
        idle();
        assertEquals("Nagaur News", main.getSupportActionBar().getTitle());
        assertEquals(21, rows(main).getCount());
        // The all-villages first page is asked for twice: once at start and once when home is
        // tapped.
        assertEquals(2, requests("villageid=All"));
    }

    @Test
    public void refreshAsksForTheFirstPageAgain() {
        MainActivity main = startMain();
        scrollToEnd(main);

        shadowOf(main).clickMenuItem(R.id.refresh);
        idle();

        // The trailing "&" keeps "pageno=1" from also matching page 10 or later, so the count is
        // of first-page requests only.
        assertEquals(2, requests("pageno=1&"));
        // Refresh drops the appended second page, going from 41 rows back to the 21 of the first
        // page.
        assertEquals(21, rows(main).getCount());

        tapVillage(main, 1);
        shadowOf(main).clickMenuItem(R.id.refresh);
        idle();
        // Refresh after a village tap returns to the all-villages first page and its title.
        assertEquals(21, rows(main).getCount());
        assertEquals("Nagaur News", main.getSupportActionBar().getTitle());
    }

    @Test
    public void firstStartOfflineSaysSo() {
        // Offline before any start, nothing is stored yet, so the screen can only report the
        // missing connection.
        offline();
        startMain();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartVillageAndHomeUseTheCachedVillagesAndStoredNews() {
        // An online start and a tap on village 2 store the villages and news that the offline
        // start later reads.
        tapVillage(startMain(), 2);
        offline();

        MainActivity main = startMain();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ListView) main.findViewById(R.id.lst_cate)).getAdapter().getCount());
        // Offline, the drawer and list come from the database: the cached 3 villages and 26 stored
        // news rows.
        assertEquals(26, rows(main).getCount());

        // Clears the start's toast, so the next check proves that the village tap shows its own
        // toast.
        ShadowToast.reset();
        tapVillage(main, 2);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Didwana", main.getSupportActionBar().getTitle());
        // Offline, the village tap still filters the stored rows, down to that village's 10.
        assertEquals(10, rows(main).getCount());

        main.findViewById(R.id.txt_home).performClick();
        idle();
        assertEquals("Nagaur News", main.getSupportActionBar().getTitle());
        assertEquals(26, rows(main).getCount());
    }

    @Test
    public void pushRegistrationIsSentUntilTheServerTakesIt() {
        MainActivity main = startMain();

        assertEquals(1, server.registrations.size());
        // The id sent to the server must equal the one kept in the "NagaurNews" preferences.
        String id = main.getSharedPreferences("NagaurNews", Context.MODE_PRIVATE).getString("SharedPreferences_GCM_ID", "");
        assertEquals(id, server.registrations.get(0).get("gcmid"));
        assertEquals("device-1", server.registrations.get(0).get("deviceid"));

        startMain();
        // Once the server has taken the registration, a second start sends none.
        assertEquals(1, server.registrations.size());
    }

    @Test
    public void shareFromTheMenuAndTheDrawerOffersTheStoreLink() {
        MainActivity main = startMain();

        shadowOf(main).clickMenuItem(R.id.share);
        main.findViewById(R.id.txt_share).performClick();

        // Two chooser intents are expected in start order, one from the menu item and one from the
        // drawer item.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backClosesTheDrawerElseGoesHome() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        main.onBackPressed();
        // Sixty steps of 16 ms, about one second, each followed by computeScroll, move the
        // drawer's closing scroll forward until it is shut.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the screen stays.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // With the drawer closed, back starts a home-category intent and finishes the screen.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
