/*
 * Lets the user pick one of fifteen color themes and view or clear the app's cache. onCreate
 * applies the stored theme before inflating the layout, then runs initializeCache, which stores a
 * whole-megabyte count that updateProgressBar turns into a progress step. A theme button saves its
 * index, raises schduledRestart and calls onResume, which relaunches the app's launch activity so
 * it is built with the new theme, and then this screen finishes. After confirmation, clearing the
 * cache empties the image loader caches, the cache directory and the stored UrlDetails rows, then
 * recomputes the display. getHelper takes the database helper on first use, and onDestroy releases
 * it.
 */
package brinoria.com.doordesigns.Acivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;

import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.data.DatabaseHelper;
import brinoria.com.doordesigns.data.UrlDetails;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Settings screen with a theme picker and a cache size display and clear action. The theme is
 * stored as a string index "0" to "14" under key "CheckDateFormat" in the private preferences file
 * named by themePreferences.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * themeChooser is bound to the dateFormat view in onCreate and opens the theme picker when
     * tapped.
     */
    public LinearLayout themeChooser, helpMe;
    public Toolbar toolbar;
    /**
     * Index string of the theme last tapped in the picker, set just before it is saved to
     * preferences.
     */
    public String themeSelected;
    public Button clearCacheButton, backButton;
    /**
     * Set by a theme button just before it calls onResume; onResume clears it after starting the
     * relaunch, so each choice launches once.
     */
    public Boolean schduledRestart = false;
    /**
     * appTheme holds the index read in onCreate. themePreferences names the preferences file;
     * WebprivcyActivity reads the same file and key, so a theme saved here also styles that
     * screen.
     */
    public String appTheme, themePreferences = "CurrDateFormat";
    /**
     * Created on first use by getHelper and released in onDestroy; null means no helper is held.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * urlDao and detailsesList are filled only while clearing the cache, to find and delete all
     * stored UrlDetails rows.
     */
    private Dao<UrlDetails, Integer> urlDao = null;
    private List<UrlDetails> detailsesList;
    /**
     * Cache size in whole millions of bytes, written by initializeCache and read by
     * updateProgressBar. It is static, so every instance of this screen shares the last computed
     * value.
     */
    static long cacheMegabytes;
    public ProgressBar progressBar;
    /**
     * The theme picker while it is shown; its buttons finish this screen with it still open.
     */
    AlertDialog themeDialog;

    @SuppressLint("ResourceAsColor")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference falls back to "12", the Grey theme. A stored value outside "0" to
        // "14" matches no branch, so setTheme is not called and the activity keeps its default
        // theme.
        SharedPreferences prefs = getApplication().getSharedPreferences(themePreferences, Context.MODE_PRIVATE);
        appTheme = prefs.getString("CheckDateFormat", "12");
        // setTheme must run before setContentView below, because views take their styling from the
        // theme when they are inflated.
        if (appTheme.equals("0")) {
            setTheme(R.style.Black);
        } else if (appTheme.equals("1")) {
            setTheme(R.style.Orange);
        } else if (appTheme.equals("2")) {
            setTheme(R.style.Golden);
        } else if (appTheme.equals("3")) {
            setTheme(R.style.LightGreen);
        } else if (appTheme.equals("4")) {
            setTheme(R.style.DarkGreen);
        } else if (appTheme.equals("5")) {
            setTheme(R.style.Red);
        } else if (appTheme.equals("6")) {
            setTheme(R.style.Blue);
        } else if (appTheme.equals("7")) {
            setTheme(R.style.Purple);
        } else if (appTheme.equals("8")) {
            setTheme(R.style.Brown);
        } else if (appTheme.equals("9")) {
            setTheme(R.style.LightBlue);
        } else if (appTheme.equals("10")) {
            setTheme(R.style.Magenta);
        } else if (appTheme.equals("11")) {
            setTheme(R.style.RedOrange);
        } else if (appTheme.equals("12")) {
            setTheme(R.style.Grey);
        } else if (appTheme.equals("13")) {
            setTheme(R.style.Silver);
        } else if (appTheme.equals("14")) {
            setTheme(R.style.LightRed);
        }
        setContentView(R.layout.activity_settings);
        themeChooser = findViewById(R.id.dateFormat);
        // The toolbar becomes the action bar so the up arrow enabled here reaches
        // onSupportNavigateUp; the action bar's own title display is turned off and the text is
        // set on the toolbar instead.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Settings");
        clearCacheButton = findViewById(R.id.clearCacheButton);
        progressBar = findViewById(R.id.progressBar);
        // initializeCache must run before updateProgressBar, since it sets the cacheMegabytes value
        // that updateProgressBar reads.
        initializeCache();
        updateProgressBar();
        themeChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and all its buttons are built again on every tap, so each opening
                // gets fresh listeners bound to this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Choose Application Theme");
                LayoutInflater inflater = getLayoutInflater();
                View inflatedView = inflater.inflate(R.layout.item_date_format, null);
                Button blackTheme = inflatedView.findViewById(R.id.blackTheme);
                Button orangeTheme = inflatedView.findViewById(R.id.orangeTheme);
                Button goldenTheme = inflatedView.findViewById(R.id.goldenTheme);
                Button lightGreenTheme = inflatedView.findViewById(R.id.lightGreenTheme);
                Button darkGreenTheme = inflatedView.findViewById(R.id.darkGreenTheme);
                Button redTheme = inflatedView.findViewById(R.id.redTheme);
                Button blueTheme = inflatedView.findViewById(R.id.blueTheme);
                Button purpleTheme = inflatedView.findViewById(R.id.purpleTheme);
                Button brownTheme = inflatedView.findViewById(R.id.brownTheme);
                Button lightBlueTheme = inflatedView.findViewById(R.id.lightBlueTheme);
                Button magentaTheme = inflatedView.findViewById(R.id.magentaTheme);
                Button redOrangeTheme = inflatedView.findViewById(R.id.redOrangeTheme);
                Button greyTheme = inflatedView.findViewById(R.id.greyTheme);
                Button silverTheme = inflatedView.findViewById(R.id.silverTheme);
                Button lightRedTheme = inflatedView.findViewById(R.id.lightRedTheme);
                builder.setView(inflatedView);
                // Each of the fifteen buttons repeats the same steps with its own index: save the
                // index, flag a restart, call onResume to launch it now, then finish this screen.
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once, so the relaunched screen reads the new value.
                blackTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "0";
                        Context context = getApplicationContext();
                        SharedPreferences.Editor editor = context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        // onResume is called directly so its restart branch runs now, while
                        // schduledRestart is true.
                        onResume();
                        // The picker is still showing at this point; onDestroy dismisses it.
                        finish();
                    }
                });
                orangeTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "1";
                        Context context = getApplicationContext();
                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                goldenTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "2";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                lightGreenTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "3";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                darkGreenTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "4";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                redTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "5";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                blueTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "6";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                purpleTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "7";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                brownTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "8";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                lightBlueTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "9";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                magentaTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "10";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });


                redOrangeTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "11";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                greyTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "12";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                silverTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "13";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                lightRedTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeSelected = "14";
                        Context context = getApplicationContext();

                        SharedPreferences.Editor editor =
                                context.getSharedPreferences(themePreferences, Context.MODE_PRIVATE).edit();
                        editor.putString("CheckDateFormat", themeSelected);
                        editor.apply();
                        schduledRestart = true;
                        onResume();
                        finish();
                    }
                });
                // Cancel closes the picker without touching the stored theme.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // show() builds and displays the dialog; keeping the result lets onDestroy dismiss
                // it.
                themeDialog = builder.show();
            }
        });
        // Tapping the button only opens the confirmation; nothing is deleted until its positive
        // button is pressed.
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearCache();
            }
        });
    }

    /**
     * Asks for confirmation before clearing. The positive button deletes, in order, the image
     * loader's memory and disk caches, the files under the internal cache directory and every
     * stored UrlDetails row. The negative button does nothing beyond closing the dialog.
     */
    protected void confirmClearCache() {
        AlertDialog alertbox = new AlertDialog.Builder(this).create();
        alertbox.setTitle("Clear Cache");
        alertbox.setMessage("You Will Lose All Data In Offline Mode If You Delete The App's Cache!");
        alertbox.setButton(AlertDialog.BUTTON_POSITIVE, "Clear Cache", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // All deletion steps share one try, so an exception in any step skips the steps
                // after it and is only logged.
                try {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    // deleteCache removes the tree under getCacheDir, deepest entries first.
                    deleteCache(SettingsActivity.this);
                    urlDao = getHelper().geUrlDao();
                    detailsesList = urlDao.queryForAll();
                    // The delete call is skipped when the table is already empty.
                    if (detailsesList.size() > 0) {
                        Log.d("size", "yes");
                        getHelper().geUrlDao().delete(detailsesList);
                    }
                } catch (Exception e) {
                    Log.d("size", "not" + e);
                }
                // Runs whether or not the deletion succeeded, so the size text and bar show what
                // actually remains.
                initializeCache();
                updateProgressBar();
            }

        });

        alertbox.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }

        });
        alertbox.show();
    }

    /**
     * Maps cacheMegabytes (millions of bytes) to a coarse progress step. Because cacheMegabytes is
     * truncated, 1,900,000 bytes gives 1 and shows 3. 120 MB shows 28, and anything from 500 up
     * shows 57.
     */
    void updateProgressBar() {
        if (cacheMegabytes < 2) {
            progressBar.setProgress(3);
        } else if (cacheMegabytes >= 2 && cacheMegabytes < 15) {
            progressBar.setProgress(6);
        } else if (cacheMegabytes >= 15 && cacheMegabytes < 25) {
            progressBar.setProgress(10);
        } else if (cacheMegabytes >= 25 && cacheMegabytes < 50) {
            progressBar.setProgress(15);
        } else if (cacheMegabytes >= 50 && cacheMegabytes < 100) {
            progressBar.setProgress(20);
        } else if (cacheMegabytes >= 100 && cacheMegabytes < 300) {
            progressBar.setProgress(28);
        } else if (cacheMegabytes >= 300 && cacheMegabytes < 500) {
            progressBar.setProgress(37);
        } else {
            progressBar.setProgress(57);
        }
    }

    /**
     * Takes the shared ORMLite helper on the first call and reuses it afterwards, so onDestroy
     * needs only one release to match it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Closes the theme picker if it is still open and releases the helper that getHelper took, if
     * any.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (themeDialog != null) {
            themeDialog.dismiss();
        }
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Deletes the app's internal cache directory tree. Any exception is printed and swallowed, so
     * callers get no signal of failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: every child of a directory is removed before the directory itself,
     * because a directory that still has entries cannot be deleted. It stops at the first child
     * that fails and returns false, leaving that child's later siblings in place. For a plain file
     * it returns the result of deleting it; for anything else, such as a path that does not exist,
     * it returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // At the top level this also deletes the cache root directory itself, not just its
            // contents.
            return dir.delete();
        } else if (dir.isFile()) {
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Sums the internal and external cache directories. cacheMegabytes uses decimal millions, but the
     * text uses 1024-based units. For example, 5,242,880 bytes gives cacheMegabytes 5 and the text
     * "5 MB".
     */
    private void initializeCache() {

        long size = 0;
        long cacheSize = getDirSize(getCacheDir());
        size += cacheSize;
        cacheSize = getDirSize(getExternalCacheDir());
        size += cacheSize;

        Log.d("cacheSize", size + "");
        cacheMegabytes = size / 1000000;

        // The text is set here and the bar in updateProgressBar, so both must be called to refresh
        // the whole display.
        TextView cacheTextview = findViewById(R.id.cacheTextView);
        cacheTextview.setText(readableFileSize(size));
    }

    /**
     * Recursively adds up the length of every regular file below dir. A null dir, or one that
     * cannot be listed, adds nothing to the total.
     */
    public long getDirSize(File dir) {
        long size = 0;
        // The external cache dir is null when shared storage is unavailable
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return size;
        }
        // Entries that are neither a directory nor a regular file are skipped.
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Picks the largest 1024-based unit that keeps the value at least 1 by truncating the
     * base-1024 logarithm of size. For example, 1536 gives a logarithm of 1.06, group 1 and "1.5
     * kB"; 1,500,000 gives group 2 and 1.43, shown as "1.4 MB". A size of 0 or below returns "0
     * Bytes" before the logarithm, which would not give a usable unit index there.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands, so 1023 bytes stays in group
        // 0 and shows as "1,023 Bytes".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

    }

    /**
     * Besides the framework's own calls, a theme button calls this directly. When the flag is set,
     * it starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. If that activity is
     * already in the task, the flag closes the activities above it and recreates it, so it is
     * built again with the new theme.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (schduledRestart) {
            // Cleared first so that a later onResume does not start the launch again.
            schduledRestart = false;
            Intent mStartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
    }

    /**
     * Handles the toolbar's up arrow the same way as the back key, returning to the screen below;
     * returning true tells the framework the event was handled.
     */
    public boolean onSupportNavigateUp() {
        Log.d("check85", "yes");
        onBackPressed();
        return true;
    }
}
