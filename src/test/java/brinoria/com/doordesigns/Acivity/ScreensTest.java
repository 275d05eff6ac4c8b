/*
 * Runs each screen through Robolectric and checks its visible result: the theme colour resolved
 * from colorPrimary, the files and database rows left after clearing the cache, the started
 * intents and whether a screen is finishing. Screens are reached the way a user reaches them,
 * through MainActivity's toolbar menu, and start checks that an intent names the expected class
 * before building that screen from it.
 */
package brinoria.com.doordesigns.Acivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import brinoria.com.doordesigns.AppCase;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.data.UrlDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's menu and back-press hook, Settings (theme and cache) and the privacy policy.
 */
public class ScreensTest extends AppCase {

    /** Picks the menu item titled title in MainActivity's toolbar and returns what it starts. */
    static Intent menu(MainActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The items may not be present right after setup, so this waits for both before searching
        // by title.
        waitFor(() -> menu.size() == 2);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        // Null when no item had that title and nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // data holds the resolved colour, compared against the R.color value of the expected
        // theme.
        return value.data;
    }

    @Test
    public void pickedThemeIsStoredAndTheRelaunchedScreensUseIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No stored choice means the default "12", which applyTheme maps to Grey.
        assertEquals(main.getColor(R.color.Grey), colorPrimary(main));
        SettingsActivity settings = start(SettingsActivity.class, menu(main, "Settings"));
        settings.findViewById(R.id.dateFormat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.blueTheme).performClick();

        // The blue button stores "6", the value applyTheme maps to Blue.
        assertEquals("6", settings.getSharedPreferences("CurrDateFormat", Context.MODE_PRIVATE).getString("CheckDateFormat", null));
        // Settings finishes and starts a fresh MainActivity, so the new theme applies from
        // inflation on.
        assertTrue(settings.isFinishing());
        MainActivity relaunched = start(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(main.getColor(R.color.Blue), colorPrimary(relaunched));
        // A screen opened afterwards reads the same preference and is blue too.
        GridviewAcivity grid = Robolectric.buildActivity(GridviewAcivity.class).setup().get();
        assertEquals(main.getColor(R.color.Blue), colorPrimary(grid));
    }

    @Test
    public void clearCacheEmptiesTheStoredDesignsAndTheCacheFolder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        database().geUrlDao().create(new UrlDetails("u", "101", "18", "21"));
        File folder = new File(main.getCacheDir(), "pictures");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "101.png"))) {
            // 3,000,000 zero bytes: 3000000 / 1048576 is about 2.86, shown as "2.9 MB".
            out.write(new byte[3000000]);
        }
        SettingsActivity settings = start(SettingsActivity.class, menu(main, "Settings"));
        TextView size = settings.findViewById(R.id.cacheTextView);
        ProgressBar bar = settings.findViewById(R.id.progressBar);
        assertEquals("2.9 MB", size.getText().toString());
        // 6 is the step that the table below gives for 2 to 14 megabytes.
        assertEquals(6, bar.getProgress());

        // The click opens a confirmation dialog, and only its positive button starts the clear.
        settings.findViewById(R.id.clearCacheButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the clear finish and the size text update before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, database().geUrlDao().countOf());
        assertFalse(folder.exists());
        assertEquals("0 Bytes", size.getText().toString());
        // An empty cache shows step 3, the same as a size of 1 megabyte in the table below.
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void readableFileSizeAndProgressSteps() {
        assertEquals("0 Bytes", SettingsActivity.readableFileSize(0));
        assertEquals("999 Bytes", SettingsActivity.readableFileSize(999));
        assertEquals("1.5 kB", SettingsActivity.readableFileSize(1536));
        // 1047552 is 1023 × 1024, the last value still shown in kB, with a grouping comma; 1048576
        // is exactly 1 MB.
        assertEquals("1,023 kB", SettingsActivity.readableFileSize(1047552));
        assertEquals("1 MB", SettingsActivity.readableFileSize(1048576));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Pairs of sizes in megabytes and the step each must give; neighbours such as 14 and 15 or
        // 299 and 300 sit on either side of a boundary, so a shifted threshold fails here.
        long[] sizes = {1, 2, 14, 15, 25, 50, 100, 299, 300, 499, 500};
        int[] steps = {3, 6, 6, 10, 15, 20, 28, 28, 37, 37, 57};
        for (int i = 0; i < sizes.length; i++) {
            // cacheMegabytes is static, so each step sets it directly and then recomputes the bar.
            SettingsActivity.cacheMegabytes = sizes[i];
            settings.updateProgressBar();
            assertEquals("cacheMegabytes " + sizes[i], steps[i], settings.progressBar.getProgress());
        }
    }

    @Test
    public void deleteDirRemovesATreeAndReportsAMissingOne() throws IOException {
        File root = new File(System.getProperty("java.io.tmpdir"), "deleteDir" + System.nanoTime());
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/c.txt").createNewFile();
        new File(root, "d.txt").createNewFile();
        assertTrue(SettingsActivity.deleteDir(root));
        assertFalse(root.exists());
        // A directory that is already gone reports false rather than throwing.
        assertFalse(SettingsActivity.deleteDir(root));
    }

    @Test
    public void privacyPolicyShowsAndContactStartsAMailChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebprivcyActivity privacy = start(WebprivcyActivity.class, menu(main, "Privacy Policy"));
        // The toolbar title is checked in its capitalised form, while the menu sends "privacy
        // policy".
        assertEquals("Privacy Policy", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle());
        privacy.findViewById(R.id.contact).performClick();
        Intent chooser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    static void up(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up arrow is the toolbar's ImageButton child, so clicking every such child clicks
            // it.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The message names the screen, so a failure says which one did not finish.
        assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
    }

    @Test
    public void upArrowGoesBackAndMainActivityTakesABackPressHook() {
        up(Robolectric.buildActivity(GridviewAcivity.class).setup().get());
        up(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        up(Robolectric.buildActivity(WebprivcyActivity.class, new Intent().putExtra("tital", "privacy policy")).setup().get());
        up(Robolectric.buildActivity(ViewPagerOnlineAcivity.class, new Intent().putExtra("key1", "0")).setup().get());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] called = {false};
        // With a listener set, back calls it and the activity stays open.
        main.setOnBackPressedListener(() -> called[0] = true);
        main.onBackPressed();
        assertTrue(called[0]);
        assertFalse(main.isFinishing());
        // Clearing the listener with null restores the default back, which finishes the activity.
        main.setOnBackPressedListener(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
