/*
 * Drives GridviewAcivity through Robolectric and checks the list that the grid publishes in data,
 * because that list decides both the cells and what the viewer pages through. The helpers open a
 * category, wait until the grid has designs or a cell is bound, and read the first ids. Tests that
 * call serve pass its result as the doordesigns.server property, which InternetCheck and
 * ServiceHandler both read.
 */
package brinoria.com.doordesigns.Acivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import brinoria.com.doordesigns.AppCase;
import brinoria.com.doordesigns.Check.data;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.data.UrlDetails;
import brinoria.com.doordesigns.model.ModelImage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category's grid (GridviewAcivity) and the viewer it opens.
 */
public class DesignsTest extends AppCase {
    /** A design as the server sends it, with every key. */
    static final String DESIGN_7 = "{\"id\":\"7\",\"views\":\"3\",\"image\":\"i\",\"thumb\":\"t\",\"child1\":\"18\",\"child2\":\"21\"}";

    /**
     * setup() drives create, start and resume before returning the controller.
     */
    static ActivityController<GridviewAcivity> open(String name, String id) {
        Intent intent = new Intent().putExtra("name", name).putExtra("id", id);
        return Robolectric.buildActivity(GridviewAcivity.class, intent).setup();
    }

    static RecyclerView grid(GridviewAcivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static void waitForDesigns(GridviewAcivity activity) {
        // An adapter alone is not enough: the test waits until it holds at least one design.
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getItemCount() > 0);
    }

    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (ModelImage image : data.getModelImages()) {
            ids.add(image.getId());
        }
        // Returns only the first four ids, enough to check the order; it needs at least four
        // designs loaded, or subList throws.
        return ids.subList(0, 4);
    }

    static View cell(GridviewAcivity activity, int position, int view) {
        RecyclerView grid = grid(activity);
        // A holder exists only once the cell at that position has been laid out, so this waits for
        // it before looking up the child view.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    @Test
    public void showsTheCategorysDesignsNewestFirstWithTheirPictures() {
        ActivityController<GridviewAcivity> controller = open("Wooden Doors", "21");
        GridviewAcivity activity = controller.get();
        waitForDesigns(activity);
        assertEquals(25, grid(activity).getAdapter().getItemCount());
        // The default latest sort puts 109 first; these are its first four cells.
        assertEquals(Arrays.asList("109", "123", "120", "106"), ids());
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        ImageView picture = (ImageView) cell(activity, 0, R.id.design);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, cell(activity, 0, R.id.views).getVisibility());

        // Recreated (as on rotation), it still shows the same category.
        controller.recreate();
        // Read as static fields on the class, so the check holds whichever instance set them.
        assertEquals("21", GridviewAcivity.id);
        assertEquals("Wooden Doors", GridviewAcivity.name);
    }

    @Test
    public void popularSortsByViewsAndShowsThemLatestGoesBack() {
        GridviewAcivity activity = open("Wooden Doors", "21").get();
        waitForDesigns(activity);
        activity.findViewById(R.id.popolr).performClick();
        waitForDesigns(activity);
        // The popular order differs from latest: 102 leads, and its cell shows its count of 840
        // views.
        assertEquals(Arrays.asList("102", "123", "113", "103"), ids());
        android.widget.TextView views = (android.widget.TextView) cell(activity, 0, R.id.views);
        assertEquals(View.VISIBLE, views.getVisibility());
        assertEquals("840 views", views.getText().toString());

        activity.findViewById(R.id.latest).performClick();
        waitForDesigns(activity);
        assertEquals(Arrays.asList("109", "123", "120", "106"), ids());
        assertEquals(View.GONE, cell(activity, 0, R.id.views).getVisibility());
    }

    @Test
    public void aSortPickedWhileALoadRunsShowsOnlyItsDesigns() throws Exception {
        String latest = "[" + DESIGN_7 + "]";
        // The test waits for the first count, picks popular, then makes the second count itself,
        // so the switch happens between the two.
        CountDownLatch letGo = new CountDownLatch(2);
        // The second reply is the first with its id changed from 7 to 8, so the id alone tells
        // which reply was shown.
        System.setProperty("doordesigns.server", serve(latest, latest.replace("\"7\"", "\"8\""), letGo));
        GridviewAcivity activity = open("Wooden Doors", "21").get();
        waitFor(() -> letGo.getCount() == 1);
        activity.findViewById(R.id.popolr).performClick();
        letGo.countDown();
        waitForDesigns(activity);
        // A single design with id 8 means the reply with id 7 was not added alongside it.
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals("8", data.getModelImages().get(0).getId());
    }

    @Test
    public void offlineShowsTheStoredDesignsElseRetry() throws Exception {
        // A stored row whose child2 matches the category id "21" opened next.
        database().geUrlDao().create(new UrlDetails("http://127.0.0.1:1/image/101.png", "101", "18", "21"));
        network(false);
        GridviewAcivity stored = open("Wooden Doors", "21").get();
        assertEquals(1, grid(stored).getAdapter().getItemCount());
        assertEquals("101", data.getModelImages().get(0).getId());

        // Category 22 has no stored rows, so the grid shows the toast, the retry button and the
        // image instead.
        GridviewAcivity none = open("Glass Doors", "22").get();
        assertEquals("Image Not Found In Cache For This Category", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.btn).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.image).getVisibility());
    }

    static UrlDetails stored(String id) {
        try {
            // Null when no row has that id, which is what the waitFor below polls for.
            return database().geUrlDao().queryBuilder().where().eq("id", id).queryForFirst();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void tappingADesignOpensTheViewerWhichStoresIt() throws Exception {
        GridviewAcivity activity = open("Wooden Doors", "21").get();
        waitForDesigns(activity);
        tap(grid(activity), 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The fourth cell is position 3, sent as the text "3".
        assertEquals("3", started.getStringExtra("key1"));

        ViewPagerOnlineAcivity viewer = Robolectric.buildActivity(ViewPagerOnlineAcivity.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        // Position 3 of the latest order is design 106, so its row appears once its image has
        // loaded.
        waitFor(() -> stored("106") != null);
        UrlDetails row = stored("106");
        assertEquals("21", row.child2);
        assertEquals(data.getModelImages().get(3).getImage(), row.imageurl);

        pager.arrowScroll(View.FOCUS_RIGHT);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void everyTwentySecondDesignOpensAfterTheInterstitial() {
        GridviewAcivity activity = open("Wooden Doors", "21").get();
        waitForDesigns(activity);
        // Position 22 is one that goes through the interstitial, announced first by the "AD
        // Loading" toast.
        tap(grid(activity), 22);
        assertEquals("AD Loading", ShadowToast.getTextOfLatestToast());
        // After 1.2 seconds of main-looper time the viewer starts, still at the tapped position
        // 22.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerOnlineAcivity.class.getName(), started.getComponent().getClassName());
        assertEquals("22", started.getStringExtra("key1"));
    }

    @Test
    public void designsParsedBeforeAMissingKeyStay() throws Exception {
        // The second design lacks image and the keys after it, so parsing stops there and only
        // design 7 remains.
        System.setProperty("doordesigns.server", serve("[" + DESIGN_7 + ",{\"id\":\"8\",\"views\":\"4\"}]"));
        GridviewAcivity activity = open("Wooden Doors", "21").get();
        waitForDesigns(activity);
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals("7", data.getModelImages().get(0).getId());
    }
}
