/*
 * Tests the category list that MainActivity shows through FragmentOne: loading categories from the
 * server and storing them, reading stored ones offline, the retry button and the maintenance
 * image, tapping into GridviewAcivity, and two static helpers. rows reads every adapter item by
 * creating and binding a fresh holder for each, so the result does not depend on which rows are
 * laid out. FragmentOne's static state is reset before each test, and again mid-test to mimic a
 * cold start.
 */
package brinoria.com.doordesigns.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import brinoria.com.doordesigns.Acivity.GridviewAcivity;
import brinoria.com.doordesigns.Acivity.MainActivity;
import brinoria.com.doordesigns.AppCase;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.data.CategroyDetails;
import brinoria.com.doordesigns.json.ServiceHandler;

import org.apache.http.NameValuePair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category list: MainActivity with FragmentOne, online, offline and with nothing from the
 * server.
 */
public class CategoriesTest extends AppCase {
    /**
     * Order matters because tests compare whole lists; the default reply lists Wooden Doors first
     * with id 21 and Glass Doors second with id 22.
     */
    static final List<String> CATEGORIES = java.util.Arrays.asList("Wooden Doors", "Glass Doors", "Steel Doors", "Sliding Doors");

    /** A new process: FragmentOne's static lists start empty. */
    @Before
    public void newProcess() {
        // These fields are static, so without clearing them a later launch in the same process
        // would reuse the previous list and flags instead of loading again.
        FragmentOne.arrayList.clear();
        FragmentOne.strings.clear();
        FragmentOne.isBackPressed = false;
        FragmentOne.offline = false;
    }

    static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list, which waitForRows keeps polling past; the cast
        // requires each item view to be a TextView.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    static void waitForRows(MainActivity activity) {
        waitFor(() -> !rows(activity).isEmpty());
    }

    @Test
    public void launchListsAndStoresTheServersCategories() throws Exception {
        MainActivity activity = launch();
        waitForRows(activity);
        assertEquals(CATEGORIES, rows(activity));
        List<CategroyDetails> stored = database().getCateDao().queryForAll();
        assertEquals(4, stored.size());
        assertEquals("21", stored.get(0).id);
        assertEquals("Wooden Doors", stored.get(0).name);
    }

    @Test
    public void recreatedWhileLoadingListsAndStoresEachCategoryOnce() throws Exception {
        String body = "[{\"child\":[{\"name\":\"Glass Doors\",\"id\":\"22\",\"type\":\"1\"}]}]";
        // With a latch of 2, the first request counts to 1 and is held, and the wait confirms it
        // reached the server. The activity is then recreated before the test's countDown releases
        // the reply. Any request from the new activity queues behind it and is answered at once,
        // and the result must still be one list and one stored row.
        CountDownLatch letGo = new CountDownLatch(2);
        System.setProperty("doordesigns.server", serve(body, body, letGo));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> letGo.getCount() == 1);
        controller.recreate();
        letGo.countDown();
        waitForRows(controller.get());
        assertEquals(java.util.Arrays.asList("Glass Doors"), rows(controller.get()));
        assertEquals(1, database().getCateDao().countOf());
    }

    @Test
    public void offlineListsTheStoredCategories() throws Exception {
        waitForRows(launch());
        // Clears the in-memory list so that the offline launch must read the database; rows is
        // read without waiting, so that list must be in place once setup returns.
        newProcess();
        network(false);
        assertEquals(CATEGORIES, rows(launch()));
    }

    @Test
    public void offlineWithNoneStoredOffersRetry() {
        network(false);
        MainActivity activity = launch();
        View image = activity.findViewById(R.id.image);
        View retry = activity.findViewById(R.id.btn);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        network(true);
        // Retry must fetch again once the network is back and hide the offline image.
        retry.performClick();
        waitForRows(activity);
        assertEquals(CATEGORIES, rows(activity));
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void nothingFromTheServerShowsTheStoredListElseMaintenance() throws Exception {
        // Every call gets an empty array. With nothing stored, the maintenance image shows and
        // retry stays hidden; once a category is stored, a fresh launch against the same empty
        // reply lists it instead.
        System.setProperty("doordesigns.server", serve("[]"));
        MainActivity activity = launch();
        ImageView image = activity.findViewById(R.id.image);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.maintenance, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.btn).getVisibility());

        database().getCateDao().create(new CategroyDetails("22", "Glass Doors", "1", "0"));
        newProcess();
        MainActivity again = launch();
        waitForRows(again);
        assertEquals(java.util.Arrays.asList("Glass Doors"), rows(again));
    }

    @Test
    public void tappingACategoryOpensItsDesigns() {
        MainActivity activity = launch();
        waitForRows(activity);
        // Row 1 is Glass Doors, whose name and id 22 must reach GridviewAcivity as extras.
        tap(activity.findViewById(R.id.recyclerView), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridviewAcivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Glass Doors", started.getStringExtra("name"));
        assertEquals("22", started.getStringExtra("id"));
    }

    @Test
    public void categoriesParsedBeforeAMissingKeyStay() throws Exception {
        // The second category lacks "type"; the one parsed before it is kept and shown.
        System.setProperty("doordesigns.server", serve("[{\"child\":[{\"name\":\"Glass Doors\",\"id\":\"22\",\"type\":\"1\"},{\"name\":\"Steel Doors\",\"id\":\"23\"}]}]"));
        MainActivity activity = launch();
        waitForRows(activity);
        assertEquals(java.util.Arrays.asList("Glass Doors"), rows(activity));
    }

    @Test
    public void serviceHandlerGivesNullWhenTheCallFails() {
        // Nothing normally listens on loopback port 1, so the call fails; makeServiceCall must
        // answer null rather than throw.
        System.setProperty("doordesigns.server", "http://127.0.0.1:1/");
        assertEquals(null, new ServiceHandler().makeServiceCall("unused", 1, new ArrayList<NameValuePair>()));
    }

    @Test
    public void networkCountsWhenConnectedOnWifiOrOnAKnownMobileSubtype() {
        // Wifi counts even with subtype 0, while mobile with subtype 0 does not; network(true) is
        // mobile with a subtype that counts. Both classes must agree, and GridviewAcivity's gives
        // false for a null context.
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(FragmentOne.isNetworkAvailable(context));
        assertTrue(GridviewAcivity.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(FragmentOne.isNetworkAvailable(context));
        assertFalse(GridviewAcivity.isNetworkAvailable(context));
        network(true);
        assertTrue(FragmentOne.isNetworkAvailable(context));
        assertTrue(GridviewAcivity.isNetworkAvailable(context));
        network(false);
        assertFalse(FragmentOne.isNetworkAvailable(context));
        assertFalse(GridviewAcivity.isNetworkAvailable(null));
    }
}
