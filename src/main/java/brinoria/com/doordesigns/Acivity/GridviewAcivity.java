/*
 * Shows a two-column grid of images for one category, whose id and name come from the launching
 * intent or the saved state. When a network is up, a background task fetches the list from a
 * server, sorted by views when the popular tab is chosen. When offline, or when that fetch yields
 * nothing, it reads the cached UrlDetails rows for the category from the ORMLite database. The tab
 * handlers, the retry button and the task share the modelImages list, the isPopular flag and the
 * getImages field, and each tab switch cancels a running load before starting a new one. A tap
 * opens ViewPagerOnlineAcivity at the tapped position, sometimes after an interstitial ad.
 */
package brinoria.com.doordesigns.Acivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import brinoria.com.doordesigns.BuildConfig;
import brinoria.com.doordesigns.Check.CheckArraylist;
import brinoria.com.doordesigns.Check.data;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.adopter.AdopterOnline;
import brinoria.com.doordesigns.data.DatabaseHelper;
import brinoria.com.doordesigns.data.UrlDetails;
import brinoria.com.doordesigns.extra.RecyclerTouchListener;
import brinoria.com.doordesigns.json.InternetCheck;
import brinoria.com.doordesigns.json.ServiceHandler;
import brinoria.com.doordesigns.model.ModelImage;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.UnaryOperator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in fields because the click listeners and the inner task read and replace it
 * long after onCreate has returned.
 */
public class GridviewAcivity extends AppCompatActivity {
    private DatabaseHelper databaseHelper = null;
    private Dao<UrlDetails, Integer> urlDao;
    ArrayList<ModelImage> modelImages = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * id and name are static, so every instance of this activity sees the category set most
     * recently by any of them; GetImages also reads id on its background thread.
     */
    static String id;
    static String name;
    /**
     * Only the newest load is kept here, so the tab handlers can check its status and cancel it;
     * onCreate assigns it only on the online path, and retry assigns it on success.
     */
    public AsyncTask<String, Void, Void> getImages;
    /**
     * Rebuilt from cached rows each time the cache path runs, then handed both to a new adapter
     * and to data.setModelImages.
     */
    ArrayList<ModelImage> urlmodelnew;
    TextView latesttext, populortext;
    ImageView latestiamge, popularimage, nointernet;
    Button retry;
    LinearLayout linearLayout;
    /**
     * Read by doInBackground to add the views sort and passed to the adapter as its third
     * argument, so it must be set before a load is started.
     */
    Boolean isPopular = false;
    LinearLayout populor, latest;
    ProgressBar progressBar1;
    /**
     * Assigned only when a server load succeeds, so a tab switch can clear the grid it fills; the
     * cache branch in onPostExecute uses a local adapter and leaves this field as it was.
     */
    AdopterOnline adapterImages;
    public String appTheme;  // theme code and the name of the shared preferences that hold it
    /**
     * getcolor opens the same preferences file by its literal name, so both must change together.
     */
    public String themePreferences = "CurrDateFormat";
    InterstitialAd loadInterstitialAd;
    AdView mAdView;
    /**
     * Stays null when the cache query throws; useEmptyList then replaces it before its size is
     * read.
     */
    private List<UrlDetails> detailsesList;
    WP7ProgressBar progressBar;

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPre = getApplication().getSharedPreferences(themePreferences, Context.MODE_PRIVATE);
        appTheme = sharedPre.getString("CheckDateFormat", "12");                             //read the selected theme from the shared preferences

        // Codes "0" to "14" select a style, and the default "12" gives Grey; any other stored
        // value keeps the manifest theme. setTheme has to run before setContentView below, because
        // views inflated earlier would not pick the new theme up.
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

        setContentView(R.layout.activity_gridview_acivity);
        // The shared image loader is set up with default options before any adapter asks it to
        // load images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested up front so it can already be loaded when a qualifying tap
        // arrives; onAdClosed requests the next one.
        loadInterstitialAd = new InterstitialAd(GridviewAcivity.this);
        loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));

        AdRequest adRequest2 = new AdRequest.Builder().build();
        loadInterstitialAd.loadAd(adRequest2);


        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.wp7progressBar);
        populor = findViewById(R.id.popolr);
        latest = findViewById(R.id.latest);
        populortext = findViewById(R.id.populortext);
        latesttext = findViewById(R.id.latesttext);
        linearLayout = findViewById(R.id.layoutbtn);
        latestiamge = findViewById(R.id.imagelatest);
        popularimage = findViewById(R.id.imagelpoplar);
        progressBar1 = findViewById(R.id.pbHeaderProgress);
        nointernet = findViewById(R.id.image);
        retry = findViewById(R.id.btn);
        // The small spinner, retry button and no-internet image start hidden; the offline and
        // failed-load paths reveal them.
        progressBar1.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This layout manager is attached here only on the cache path; a successful server load
        // attaches its own in onPostExecute.
        GridLayoutManager lLayout = new GridLayoutManager(GridviewAcivity.this, 2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // On a fresh start the category comes from the "name" and "id" extras, and with no extras
        // both become null; on recreation it comes back from the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                name = null;
                id = null;
            } else {
                name = extras.getString("name");
                id = extras.getString("id");
            }
        } else {
            id = (String) savedInstanceState.getSerializable("id");
            name = (String) savedInstanceState.getSerializable("name");
        }
        toolbar.setTitle(name);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null otherwise check if we are connected
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        //load online when the network is available, otherwise fall back to the cache.
        if (isConnected) {

            // Below API 22 the selected tab is drawn by tinting roundconner with the theme color;
            // for example, theme "5" tints it with R.color.Red. From API 22 the separate
            // roundconner1 resource is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                Drawable drawable = setTint(ResourcesCompat.getDrawable(getResources(), R.drawable.roundconner, null), ContextCompat.getColor(GridviewAcivity.this, getcolor()));
                latest.setBackground(drawable);
            } else {
                latest.setBackgroundResource(R.drawable.roundconner1);
            }
            // The first online load starts with "latest" highlighted and "popular" plain, matching
            // isPopular's initial false, so that request carries no sort parameter.
            populor.setBackgroundResource(R.drawable.roundconner);
            latesttext.setTextColor(Color.WHITE);
            populortext.setTextColor(Color.BLACK);
            popularimage.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
            getImages = new GetImages().execute();
        } else {

            try {
                // The tab bar is hidden offline because switching the sort order needs the server.
                linearLayout.setVisibility(View.GONE);
                urlDao = getHelper().geUrlDao();
                // Selects the cached rows whose child2 column equals the current category id.
                detailsesList = urlDao.queryBuilder().where().eq("child2", id).query();
                Log.d("check855", detailsesList.size() + "");
            } catch (Exception c) {
                Log.d("check5", c + "");
            }

            // If the query above threw, detailsesList is still null. useEmptyList() swaps in a list
            // whose size() is 0, so the size check below goes to the "not found in cache" branch
            // instead of throwing.
            if (detailsesList == null) {
                useEmptyList();
            }
            // Each cached row becomes a ModelImage holding the row's id, image URL, child1 and
            // child2, plus a fixed views value and an empty thumb, in the same argument order
            // GetImages uses for server data.
            if (detailsesList.size() > 0) {
                Log.d("Check5875", "yes" + detailsesList.size());
                urlmodelnew = new ArrayList<>();
                for (int i = 0; i < detailsesList.size(); i++) {
                    UrlDetails details = detailsesList.get(i);
                    urlmodelnew.add(new ModelImage(details.id, "54", details.imageurl, "", details.child1, details.child2));

                }

                // Every path that fills the grid also passes the same list to data.setModelImages,
                // so the stored list matches what is on screen.
                data.setModelImages(urlmodelnew);

                recyclerView.setLayoutManager(lLayout);
                AdopterOnline adapterOnline = new AdopterOnline(GridviewAcivity.this, urlmodelnew, false);
                recyclerView.setAdapter(adapterOnline);


            } else {
                // With neither network nor cached rows, only the retry button, the no-internet
                // image and a toast remain.
                retry.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.VISIBLE);
                Toast.makeText(GridviewAcivity.this, "Image Not Found In Cache For This Category", Toast.LENGTH_LONG).show();
            }

        }
        // Retry checks connectivity again at tap time rather than trusting the state found in
        // onCreate.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar1.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // if no network is available networkInfo will be null otherwise check if we are connected
                boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                //load online when the network is available.
                if (isConnected) {
                    progressBar1.setVisibility(View.GONE);
                    // The tab bar and both tabs are made visible again because the cache path or a
                    // failed load may have hidden them.
                    linearLayout.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Drawable drawable = setTint(ResourcesCompat.getDrawable(getResources(), R.drawable.roundconner, null), ContextCompat.getColor(GridviewAcivity.this, getcolor()));
                        latest.setBackground(drawable);
                    } else {
                        latest.setBackgroundResource(R.drawable.roundconner1);
                    }
                    populor.setBackgroundResource(R.drawable.roundconner);
                    latesttext.setTextColor(Color.WHITE);
                    populortext.setTextColor(Color.BLACK);
                    popularimage.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
                    populor.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);
                    // The new task captures the current modelImages list when it is constructed,
                    // so results go into whatever list that field holds at this moment.
                    getImages = new GetImages().execute();


                } else {
                    // Still offline: the spinner stays up for 200 ms before the no-internet image
                    // and retry button return, so the tap gets visible feedback.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    progressBar1.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                    retry.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                }

            }
        });

        // Switching to the popular tab resets the shared state in a fixed order: set the flag,
        // make a fresh list, hide and detach the grid, restyle the tabs, stop any running load,
        // then start a new one.
        populor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                    if (isConnected) {
                        isPopular = true;
                        // doInBackground appends to the list its task was started with, so each
                        // new load gets a new list. A cancelled load that is still running then
                        // fills only its own list, not the new sort order's.
                        modelImages = new ArrayList<>();
                        recyclerView.setVisibility(View.GONE);
                        mAdView.setVisibility(View.GONE);
                        // The adapter is detached before the old one is cleared, so the
                        // RecyclerView no longer draws rows from the list being emptied.
                        recyclerView.setAdapter(null);
                        // adapterImages is null until the first load has finished.
                        if (adapterImages != null) {
                            adapterImages.clear();
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                            Drawable drawable = setTint(ResourcesCompat.getDrawable(getResources(), R.drawable.roundconner, null), ContextCompat.getColor(GridviewAcivity.this, getcolor()));
                            populor.setBackground(drawable);
                        } else {
                            populor.setBackgroundResource(R.drawable.roundconner1);
                        }
                        populortext.setTextColor(Color.WHITE);
                        latest.setBackgroundResource(R.drawable.roundconner);
                        latesttext.setTextColor(Color.BLACK);
                        popularimage.setImageResource(R.drawable.ic_remove_red_eye_black_24dp1);
                        latestiamge.setImageResource(R.drawable.ic_fiber_new_black_24dp);


                        // cancel(true) also interrupts the worker thread. A cancelled AsyncTask
                        // never reaches onPostExecute, which is why its progress bar is hidden
                        // here. Loads that are pending or finished are left alone.
                        if (getImages.getStatus() == AsyncTask.Status.RUNNING) {
                            getImages.cancel(true);
                            progressBar.hideProgressBar();
                        }
                        // new GetImages() copies the modelImages field as it is constructed, so
                        // the fresh list assigned above must exist first; isPopular must also
                        // already be set, because doInBackground reads it.
                        getImages = new GetImages().execute();
                    } else {
                        // Offline taps leave the tabs, the grid and any running load untouched.
                        Toast.makeText(GridviewAcivity.this, "On Internet Connectivity", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception r) {
                    // An exception anywhere in the handler is logged, and the screen stays in
                    // whatever state the handler had reached.
                    Log.d("check", r + "");
                }
            }
        });
        // Mirror of the popular handler with isPopular false, so the next request goes out without
        // the views sort.
        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                    if (isConnected) {
                        isPopular = false;
                        modelImages = new ArrayList<>();
                        recyclerView.setVisibility(View.GONE);
                        mAdView.setVisibility(View.GONE);
                        recyclerView.setAdapter(null);
                        // adapterImages is null until the first load has finished.
                        if (adapterImages != null) {
                            adapterImages.clear();
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                            Drawable drawable = setTint(ResourcesCompat.getDrawable(getResources(), R.drawable.roundconner, null), ContextCompat.getColor(GridviewAcivity.this, getcolor()));
                            latest.setBackground(drawable);
                        } else {
                            latest.setBackgroundResource(R.drawable.roundconner1);
                        }
                        latesttext.setTextColor(Color.WHITE);
                        populor.setBackgroundResource(R.drawable.roundconner);
                        populortext.setTextColor(Color.BLACK);
                        popularimage.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
                        latestiamge.setImageResource(R.drawable.ic_fiber_new_black_24dp1);


                        if (getImages.getStatus() == AsyncTask.Status.RUNNING) {
                            getImages.cancel(true);
                            progressBar.hideProgressBar();
                        }
                        getImages = new GetImages().execute();
                    } else {
                        Toast.makeText(GridviewAcivity.this, "On Internet Connectivity", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception r) {
                    Log.d("check", r + "");
                }
            }
        });


        // Taps are caught by RecyclerTouchListener rather than by the adapter, so the position
        // handed over is the adapter position in the list currently shown.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(GridviewAcivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // every 22nd item shows an interstitial before opening the viewer
                if (position % 22 == 0 && position != 0)
                {

                    // For positions 22, 44, 66 and so on, a loaded ad is shown after 1200 ms and
                    // the viewer is opened only when the ad closes. If no ad is loaded, the viewer
                    // opens at once as for any other position. Position 0 never triggers an ad.
                    if (loadInterstitialAd.isLoaded()) {
                        Toast.makeText(GridviewAcivity.this, "AD Loading", Toast.LENGTH_SHORT).show();
                        Log.d("check", "yes2");


                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {

                                        loadInterstitialAd.show();
                                    }
                                }, 1200);
                        // The position is stored before the delayed show runs, because onAdClosed
                        // has no other way to learn which image was tapped.
                        CheckArraylist.setClick(position);
                    } else {



                        Intent i = new Intent(GridviewAcivity.this, ViewPagerOnlineAcivity.class);
                        // The viewer receives the position as a string under "key1".
                        i.putExtra("key1", position + "");
                        Log.d("check45", position + "");
                        startActivity(i);
                    }
                } else {

                    Intent i = new Intent(GridviewAcivity.this, ViewPagerOnlineAcivity.class);
                    i.putExtra("key1", position + "");
                    Log.d("check45", position + "");
                    startActivity(i);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Closing the ad requests the next one at once, so a later qualifying tap can show it, and
        // then opens the viewer at the position saved in CheckArraylist.
        loadInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("check4", "yes");
                AdRequest adRequest2 = new AdRequest.Builder().build();
                loadInterstitialAd.loadAd(adRequest2);
                Intent i = new Intent(GridviewAcivity.this, ViewPagerOnlineAcivity.class);
                i.putExtra("key1", CheckArraylist.getClick() + "");
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The category read back in onCreate on recreation.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("id", id);
        outState.putSerializable("name", name);
    }

    /**
     * The helper is obtained lazily, at most once per activity, and only the cache paths call
     * this; onDestroy releases it only when it was obtained, so each getHelper pairs with one
     * releaseHelper.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    // Releases the helper that getHelper took, if any.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * onPreExecute shows the progress bar on the UI thread, doInBackground requests and parses the
     * JSON on a worker thread, and onPostExecute either shows the result or falls back to the
     * cache.
     */
    private class GetImages extends AsyncTask<String, Void, Void> {
        // The list this load fills, taken when the task is made.
        ArrayList<ModelImage> modelImages = GridviewAcivity.this.modelImages;
        /**
         * Starts as a single space, so if the service call fails, parsing that text throws and is
         * caught, and the load ends with an empty list.
         */
        String json = " ";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.showProgressBar();
        }


        @Override
        protected Void doInBackground(String... arg0) {

            try {
                List<NameValuePair> params = new ArrayList<>();
                ServiceHandler sh = new ServiceHandler();

                // The request sends type, the category id and, for the popular tab only,
                // sort=views to the address in BuildConfig.Imageurl.
                params.add(new BasicNameValuePair("type", "2"));
                // With a null id this sends the text "null", because string concatenation turns
                // null into that word.
                params.add(new BasicNameValuePair("id", id + ""));

                if (isPopular) {
                    params.add(new BasicNameValuePair("sort", "views"));
                }
                try {
                    // An OutOfMemoryError from the call is swallowed; json then keeps its initial
                    // value and the parse below fails.
                    json = sh.makeServiceCall(BuildConfig.Imageurl, 1, params);
                } catch (OutOfMemoryError r) {

                }

                Log.e("check45", json + "");

            } catch (Exception r) {
                Log.d("check", r + "");
                return null;
            }
            String ID_TAG;
            String views, image, thumb = "", child1, child2;
            try {
                JSONArray jsonArray = new JSONArray(json);
                Log.e("check45", jsonArray + "");
                Log.d("json", "ya" + json);
                // Each element must carry all six keys, because getString throws on a missing key.
                // The catch below then keeps the elements already added and drops the rest: if the
                // third object lacks "thumb", only the first two appear.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d("json", "ya" + json);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ID_TAG = jsonObject.getString("id");
                    views = jsonObject.getString("views");
                    image = jsonObject.getString("image");
                    thumb = jsonObject.getString("thumb");
                    child1 = jsonObject.getString("child1");
                    child2 = jsonObject.getString("child2");
                    // Results go into the list captured at construction, never into the activity's
                    // current field.
                    modelImages.add(new ModelImage(ID_TAG, views, image, thumb, child1, child2));
                }
            } catch (Exception y) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Reached only for loads that were not cancelled; the banner and grid hidden by the
            // tab handlers are shown again here.
            progressBar.hideProgressBar();
            mAdView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // An empty result asks InternetCheck, and its Boolean picks the branch: true reads
                // the cache for this category, false hides the tabs and offers retry.
                if (modelImages.size() == 0) {
                    InternetCheck internetCheck = new InternetCheck(new InternetCheck.Consumer() {
                        @Override
                        public void accept(Boolean aBoolean) {

                            Log.d("inonline", "yes" + aBoolean);
                            if (aBoolean) {
                                try {
                                    linearLayout.setVisibility(View.GONE);
                                    urlDao = getHelper().geUrlDao();
                                    detailsesList = urlDao.queryBuilder().where().eq("child2", id).query();
                                    Log.d("check855", detailsesList.size() + "");
                                } catch (Exception c) {
                                    Log.d("check5", c + "");
                                }

                                if (detailsesList == null) {
                                    useEmptyList();
                                }
                                if (detailsesList.size() > 0) {
                                    Log.d("Check5875", "yes" + detailsesList.size());
                                    urlmodelnew = new ArrayList<>();
                                    for (int i = 0; i < detailsesList.size(); i++) {
                                        UrlDetails details = detailsesList.get(i);
                                        urlmodelnew.add(new ModelImage(details.id, "54", details.imageurl, "", details.child1, details.child2));

                                    }

                                    // This local adapter shadows the adapterImages field, so a
                                    // later tab switch has no reference to it and leaves it
                                    // uncleared.
                                    AdopterOnline adapterImages = new AdopterOnline(GridviewAcivity.this, urlmodelnew, false);

                                    recyclerView.setAdapter(adapterImages);
                                    data.setModelImages(urlmodelnew);
                                } else {
                                    // Neither the server nor the cache had images, so the
                                    // maintenance image is shown without a retry button.
                                    retry.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                    nointernet.setImageResource(R.drawable.maintenance);
                                }
                            } else {
                                populor.setVisibility(View.GONE);
                                latest.setVisibility(View.GONE);
                                progressBar1.setVisibility(View.GONE);
                                retry.setVisibility(View.VISIBLE);
                                nointernet.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                } else {
                    // A successful load attaches a new two-column layout manager and keeps its
                    // adapter in the field, so the next tab switch can clear it.
                    GridLayoutManager lLayout = new GridLayoutManager(GridviewAcivity.this, 2);

                    recyclerView.setLayoutManager(lLayout);
                    Log.d("check45", modelImages.size() + "");
                    // isPopular is passed as the adapter's third argument, the value the cache
                    // paths set to false.
                    adapterImages = new AdopterOnline(GridviewAcivity.this, modelImages, isPopular);

                    recyclerView.setAdapter(adapterImages);
                    data.setModelImages(modelImages);
                }
            } catch (Exception r) {
                Log.d("yes", r + "");
            }


        }

    }

    // replaces a missing cache result with an empty, do-nothing list
    void useEmptyList() {

        // Every method ignores its arguments and returns a fixed value. The callers in this class
        // read only size(), and its 0 sends them to the no-cache branch, so get() is never
        // reached.
        detailsesList = new List<UrlDetails>() {
            @Override
            public void add(int location, UrlDetails object) {

            }

            @Override
            public boolean add(UrlDetails object) {
                return false;
            }

            @Override
            public boolean addAll(int location, Collection<? extends UrlDetails> collection) {
                return false;
            }

            @Override
            public boolean addAll(Collection<? extends UrlDetails> collection) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public boolean contains(Object object) {
                return false;
            }

            @Override
            public boolean containsAll(Collection<?> collection) {
                return false;
            }

            @Override
            public UrlDetails get(int location) {
                return null;
            }

            @Override
            public int indexOf(Object object) {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public Iterator<UrlDetails> iterator() {
                return null;
            }

            @Override
            public int lastIndexOf(Object object) {
                return 0;
            }

            @Override
            public ListIterator<UrlDetails> listIterator() {
                return null;
            }

            @Override
            public ListIterator<UrlDetails> listIterator(int location) {
                return null;
            }

            @Override
            public UrlDetails remove(int location) {
                return null;
            }

            @Override
            public boolean remove(Object object) {
                return false;
            }

            @Override
            public boolean removeAll(Collection<?> collection) {
                return false;
            }

            @Override
            public void replaceAll(UnaryOperator<UrlDetails> operator) {

            }

            @Override
            public boolean retainAll(Collection<?> collection) {
                return false;
            }

            @Override
            public UrlDetails set(int location, UrlDetails object) {
                return null;
            }

            @Override
            public int size() {
                return 0;
            }

            @Override
            public void sort(Comparator<? super UrlDetails> comparator) {

            }

            @Override
            public Spliterator<UrlDetails> spliterator() {
                return null;
            }

            @Override
            public List<UrlDetails> subList(int start, int end) {
                return null;
            }

            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @Override
            public <T> T[] toArray(T[] array) {
                return null;
            }
        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back key, and returning true marks the
        // navigation as handled.
        Log.d("check85", "yes");
        onBackPressed();
        return true;
    }


    //tints a drawable with the given color


    public static Drawable setTint(Drawable d, int color) {
        // DrawableCompat.wrap gives a drawable that accepts tints on older API levels; the tint is
        // applied to the wrapper, so callers must use the returned object rather than the one
        // passed in.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color); //change color here
        return wrappedDrawable;
    }

    // returns the color resource of the theme stored in the shared preferences
    int getcolor() {
        SharedPreferences sharedPre = getApplication().getSharedPreferences("CurrDateFormat", Context.MODE_PRIVATE);
        String appTheme = sharedPre.getString("CheckDateFormat", "12");
        int color = R.color.Grey;
        if (appTheme.equals("0")) {
            color = R.color.Black;
        } else if (appTheme.equals("1")) {
            color = R.color.Orange;


        } else if (appTheme.equals("2")) {
            color = R.color.Golden;
        } else if (appTheme.equals("3")) {
            color = R.color.LightGreen;

        } else if (appTheme.equals("4")) {
            color = R.color.DarkGreen;
        } else if (appTheme.equals("5")) {
            color = R.color.Red;
        } else if (appTheme.equals("6")) {
            color = R.color.Blue;
        } else if (appTheme.equals("7")) {
            color = R.color.Purple;
        } else if (appTheme.equals("8")) {
            color = R.color.Brown;
        } else if (appTheme.equals("9")) {
            color = R.color.LightBlue;
        } else if (appTheme.equals("10")) {
            color = R.color.Magenta;
        } else if (appTheme.equals("11")) {
            color = R.color.RedOrange;
        } else if (appTheme.equals("12")) {
            color = R.color.Grey;
        } else if (appTheme.equals("13")) {
            color = R.color.Silver;
        } else if (appTheme.equals("14")) {
            color = R.color.LightRed;
        }
        return color;
    }


    //checks whether the network is available or not.

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        try {

            ConnectivityManager connManger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connManger.getActiveNetworkInfo();

            if (network != null && network.isAvailable() && network.isConnected()) {
                if (isConnectionAvailable(network)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isConnectionAvailable(NetworkInfo network) {

        // Wi-Fi always counts; mobile counts only when its subtype is known, so a mobile network
        // reporting NETWORK_TYPE_UNKNOWN returns false, as does any other network type.
        if (network.getType() == ConnectivityManager.TYPE_WIFI || (network.getType() == ConnectivityManager.TYPE_MOBILE && network.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN))
            return true;
        return false;
    }

}
