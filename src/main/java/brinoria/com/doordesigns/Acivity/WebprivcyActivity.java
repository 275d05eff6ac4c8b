/*
 * Shows the privacy policy screen in the stored color theme, with a button that opens an email
 * chooser for feedback. onCreate reads the same theme preference as SettingsActivity and applies
 * the matching style before any layout is set, then uses the "tital" extra as the window title.
 * Only the exact value "privacy policy" sets a layout; any other value leaves the activity with no
 * content view. getcolor repeats the theme lookup to return a color resource, which tints the
 * contact button on older platform versions.
 */
package brinoria.com.doordesigns.Acivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import brinoria.com.doordesigns.R;

public class WebprivcyActivity extends AppCompatActivity {
    public String appTheme, themePreferences = "CurrDateFormat";

    @SuppressLint("ResourceAsColor")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getApplication().getSharedPreferences(themePreferences, Context.MODE_PRIVATE);
        // The default "12" and unmatched values behave as in SettingsActivity: "12" gives Grey,
        // and an unmatched value skips setTheme.
        appTheme = prefs.getString("CheckDateFormat", "12");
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
        final String tital = getIntent().getStringExtra("tital");
        setTitle(tital);
        // The comparison is case-sensitive, so "Privacy Policy" would not match and no layout
        // would be set.
        if (tital.equals("privacy policy")) {
            setContentView(R.layout.layout_privacy_policy);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("Privacy Policy");
            Button contactButton = findViewById(R.id.contact);
            // Below API 22, the rounded background is tinted at runtime with the theme color from
            // getcolor through GridviewAcivity.setTint. From API 22 the roundconner1 drawable is
            // used as it is. The text is white in both cases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.roundconner, null);
                d = GridviewAcivity.setTint(d, ContextCompat.getColor(WebprivcyActivity.this, getcolor()));
                contactButton.setBackground(d);
                contactButton.setTextColor(getResources().getColor(R.color.White));
            } else {
                contactButton.setTextColor(getResources().getColor(R.color.White));
                contactButton.setBackgroundResource(R.drawable.roundconner1);
            }
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email,
                    // and the chooser asks the user to pick one each time.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto: feedback@mailhost.example"));
                    startActivity(Intent.createChooser(intent, "Send feedback"));
                }
            });

        }

    }

    /**
     * Maps the stored theme index to its color resource, using the same indexes as the style
     * mapping in onCreate, so the button tint follows the theme. A missing value, or one outside
     * "0" to "14", leaves the Grey start value.
     */
    int getcolor() {
        int tint = R.color.Grey;
        // The file name and key are written out here instead of using themePreferences, so both
        // places must change together.
        SharedPreferences prefs = getApplication().getSharedPreferences("CurrDateFormat", Context.MODE_PRIVATE);
        String appTheme = prefs.getString("CheckDateFormat", "12");
        if (appTheme.equals("0")) {
            tint = R.color.Black;
        } else if (appTheme.equals("1")) {
            tint = R.color.Orange;
        } else if (appTheme.equals("2")) {
            tint = R.color.Golden;
        } else if (appTheme.equals("3")) {
            tint = R.color.LightGreen;
        } else if (appTheme.equals("4")) {
            tint = R.color.DarkGreen;
        } else if (appTheme.equals("5")) {
            tint = R.color.Red;
        } else if (appTheme.equals("6")) {
            tint = R.color.Blue;
        } else if (appTheme.equals("7")) {
            tint = R.color.Purple;
        } else if (appTheme.equals("8")) {
            tint = R.color.Brown;
        } else if (appTheme.equals("9")) {
            tint = R.color.LightBlue;
        } else if (appTheme.equals("10")) {
            tint = R.color.Magenta;
        } else if (appTheme.equals("11")) {
            tint = R.color.RedOrange;
        } else if (appTheme.equals("12")) {
            tint = R.color.Grey;
        } else if (appTheme.equals("13")) {
            tint = R.color.Silver;
        } else if (appTheme.equals("14")) {
            tint = R.color.LightRed;
        }
        return tint;
    }

    /**
     * The toolbar's up arrow behaves as the back key and reports the event as handled.
     */
    public boolean onSupportNavigateUp() {
        Log.d("check85", "yes");
        onBackPressed();
        return true;
    }
}
