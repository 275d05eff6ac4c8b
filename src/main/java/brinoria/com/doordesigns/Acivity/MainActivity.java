/*
 * Applies the stored theme, readies the shared image loader and adds FragmentOne to the container
 * on a first start only. applyTheme is static so every screen maps the same stored value to the
 * same style before it inflates its layout. Back presses go to a listener that a fragment may
 * register, and fall back to the normal behaviour when none is set.
 */
package brinoria.com.doordesigns.Acivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.extra.OnBackPressedListener;
import brinoria.com.doordesigns.fragment.FragmentOne;

/**
 * The launcher: hosts FragmentOne, the category list, under a toolbar whose menu opens Settings
 * and the privacy policy.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set and cleared through setOnBackPressedListener; while it is non-null it fully replaces the
     * default back behaviour, so the activity does not finish on back.
     */
    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView because the inflated
        // views read their colours from the theme at inflation time.
        applyTheme(this);
        setContentView(R.layout.activity_main);
        // SettingsActivity's clear-cache step starts with ImageLoader.getInstance(), so the loader
        // is ready before any category is opened.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After recreation the fragment manager restores FragmentOne from the saved state, so
        // adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentOne()).commit();
        }
    }

    /**
     * Sets the theme stored under "CheckDateFormat" as the other screens do; call it before
     * setContentView.
     */
    static void applyTheme(Activity activity) {
        // With nothing stored, the default "12" selects Grey, so a fresh install starts grey; a
        // value outside "0" to "14" matches no branch and leaves the theme the activity already
        // has.
        String appTheme = activity.getApplication().getSharedPreferences("CurrDateFormat", Context.MODE_PRIVATE).getString("CheckDateFormat", "12");
        if (appTheme.equals("0")) {
            activity.setTheme(R.style.Black);
        } else if (appTheme.equals("1")) {
            activity.setTheme(R.style.Orange);
        } else if (appTheme.equals("2")) {
            activity.setTheme(R.style.Golden);
        } else if (appTheme.equals("3")) {
            activity.setTheme(R.style.LightGreen);
        } else if (appTheme.equals("4")) {
            activity.setTheme(R.style.DarkGreen);
        } else if (appTheme.equals("5")) {
            activity.setTheme(R.style.Red);
        } else if (appTheme.equals("6")) {
            activity.setTheme(R.style.Blue);
        } else if (appTheme.equals("7")) {
            activity.setTheme(R.style.Purple);
        } else if (appTheme.equals("8")) {
            activity.setTheme(R.style.Brown);
        } else if (appTheme.equals("9")) {
            activity.setTheme(R.style.LightBlue);
        } else if (appTheme.equals("10")) {
            activity.setTheme(R.style.Magenta);
        } else if (appTheme.equals("11")) {
            activity.setTheme(R.style.RedOrange);
        } else if (appTheme.equals("12")) {
            activity.setTheme(R.style.Grey);
        } else if (appTheme.equals("13")) {
            activity.setTheme(R.style.Silver);
        } else if (appTheme.equals("14")) {
            activity.setTheme(R.style.LightRed);
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are the values onOptionsItemSelected switches on; changing one means
        // changing both.
        menu.add(Menu.NONE, 1, Menu.NONE, "Settings");
        menu.add(Menu.NONE, 2, Menu.NONE, "Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == 2) {
            Intent intent = new Intent(this, WebprivcyActivity.class);
            // The title travels under the key spelled "tital"; keep that spelling wherever the
            // extra is read.
            intent.putExtra("tital", "privacy policy");
            startActivity(intent);
            return true;
        }
        // Any other item, such as the toolbar's home button, gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
