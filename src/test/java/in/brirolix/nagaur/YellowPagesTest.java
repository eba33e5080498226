/*
 * Tests the yellow pages category list and the listings screen of one category. It covers search
 * filtering, offline behaviour, photo recycling, closing the wait dialog when the screen is left
 * mid-load, the empty-category message, calling only with the permission, and sharing. Screens are
 * reached as a user would, from the drawer and then a category row. Each screen is built from the
 * intent its parent started, so it gets the same extras.
 */
package in.brirolix.nagaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import in.brirolix.nagaur.adapter.YellowPagesSubCategoryListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class YellowPagesTest extends ScreenTest {

    /** Opens the listings of the category at the position from the category list. */
    private YellowPagesSubCategoryActivity listings(int position) {
        // Goes through the drawer so the category list loads from the server exactly as in use.
        YellowPagesCategoryActivity categories = fromDrawer(R.id.txt_yellow_pages, YellowPagesCategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        // getChildAt takes the laid-out row, so the position must be one of the rows shown.
        list.getChildAt(position).findViewById(R.id.txt_title).performClick();
        // The listings screen is built from the intent the tap started, so it gets the category's
        // id and name.
        YellowPagesSubCategoryActivity listings = Robolectric.buildActivity(YellowPagesSubCategoryActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        idle();
        return listings;
    }

    private static int rows(android.app.Activity screen) {
        // Counts the adapter's items, which reflect the search filter, not just the rows on
        // screen.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static void search(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(text);
        // Lets any main-thread work started by the text change finish before rows are counted.
        idle();
    }

    @Test
    public void categoriesComeFromTheServerAndTheSearchNarrowsThem() {
        YellowPagesCategoryActivity categories = fromDrawer(R.id.txt_yellow_pages, YellowPagesCategoryActivity.class);
        assertEquals("Yellow Pages", categories.getSupportActionBar().getTitle());
        assertEquals(3, rows(categories));

        // "hotels & l" matches one category, so the search matches part of a name, the ampersand
        // included.
        search(categories, "hotels & l");
        assertEquals(1, rows(categories));
        search(categories, "SCH");
        // "SCH" still finds "Schools", so the match ignores case.
        assertEquals(1, rows(categories));
        assertEquals("Schools", text(((RecyclerView) categories.findViewById(R.id.recyclerView)).getChildAt(0), R.id.txt_title));
        // An empty search brings back all 3 categories.
        search(categories, "");
        assertEquals(3, rows(categories));
    }

    @Test
    public void offlineTheScreensSaySoAndAskNothing() {
        offline();
        fromDrawer(R.id.txt_yellow_pages, YellowPagesCategoryActivity.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The listings screen is built directly with the extras the category tap would pass, since
        // the offline category list has no rows to tap.
        Robolectric.buildActivity(YellowPagesSubCategoryActivity.class,
                new Intent().putExtra("cat_id", "1").putExtra("cat_name", "Doctors")).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // Offline, neither screen asks the server for anything.
        assertEquals(0, requests("category_list") + requests("subcategory_list"));
    }

    @Test
    public void aCategoryShowsItsStoredListingsAndTheSearchFiltersThem() {
        YellowPagesSubCategoryActivity listings = listings(0);
        assertEquals("Doctors", listings.getSupportActionBar().getTitle());
        assertEquals(3, rows(listings));
        RecyclerView list = listings.findViewById(R.id.recyclerView);
        // Row 0's address shows the address stored for the first listing.
        assertEquals("Near Bus Stand, Nagaur", text(list.getChildAt(0), R.id.txt_address));

        search(listings, "clinic");
        assertEquals(1, rows(listings));
        assertEquals("Dr. Sharma Clinic", text(list.getChildAt(0), R.id.txt_title));
        search(listings, "");
        assertEquals(3, rows(listings));
    }

    @Test
    public void aRowRecycledForAnEntryWithoutAPhotoDropsTheOldPhoto() throws Exception {
        RecyclerView list = listings(0).findViewById(R.id.recyclerView);
        YellowPagesSubCategoryListAdapter.ViewHolder row =
                (YellowPagesSubCategoryListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Photos load on Picasso's own threads, so the test waits up to 100 steps of 50 ms for row
        // 0's photo to appear.
        for (int i = 0; i < 100 && row.img_pro1.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(row.img_pro1.getDrawable());

        ((YellowPagesSubCategoryListAdapter) list.getAdapter()).bindViewHolder(row, 1);
        assertNull(row.img_pro1.getDrawable());
    }

    @Test
    public void leavingWhileTheListingsLoadClosesTheWait() {
        List<Runnable> loading = new ArrayList<>();
        // The executor only collects the tasks, so the load stays pending and the wait dialog
        // stays up.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<YellowPagesSubCategoryActivity> screen = Robolectric.buildActivity(YellowPagesSubCategoryActivity.class,
                new Intent().putExtra("cat_id", "1").putExtra("cat_name", "Doctors")).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Destroying the screen mid-load must dismiss the dialog, or it would be left behind.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Running the held tasks after destroy, then idling, makes their late results reach the
        // destroyed screen; any exception there fails the test.
        loading.forEach(Runnable::run);
        idle();
    }

    @Test
    public void aCategoryWithoutListingsSaysSo() {
        YellowPagesSubCategoryActivity listings = listings(2);

        // Category 2 has no listings, so the screen shows the message and sets no adapter.
        assertEquals("data not available.", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) listings.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void aContactNumberCallsOnlyWithTheCallPermission() {
        YellowPagesSubCategoryActivity listings = listings(1);
        RecyclerView list = listings.findViewById(R.id.recyclerView);

        // With the permission denied, a tap on the number must start nothing.
        shadowOf(listings.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.txt_contact_number).performClick();
        assertNull(shadowOf(listings).getNextStartedActivity());

        shadowOf(listings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.txt_contact_number).performClick();
        Intent call = shadowOf(listings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to row 1's number as a tel: URI.
        assertEquals("tel:9829000005", call.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        YellowPagesSubCategoryActivity listings = listings(0);

        shadowOf(listings).clickMenuItem(R.id.share);

        // The share menu starts a chooser; the store link is in the intent inside it.
        Intent share = shadowOf(listings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
