/*
 * Reads the list that the grid published in data, builds one ImageView page per design and jumps
 * to the tapped position. Every page asks the shared ImageLoader for the full image, and only when
 * that load completes does save write the design to the database, so a failed load is never
 * stored. The database helper is opened on the first save and released in onDestroy, so the two
 * must stay paired.
 */
package brinoria.com.doordesigns.Acivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import brinoria.com.doordesigns.Check.data;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.data.DatabaseHelper;
import brinoria.com.doordesigns.data.UrlDetails;
import brinoria.com.doordesigns.model.ModelImage;

import java.util.ArrayList;

/**
 * Shows the grid's designs one page each, opened at the position given as "key1". A design whose
 * image has loaded (and so is in the disk cache) is stored as a UrlDetails row for offline use.
 */
public class ViewPagerOnlineAcivity extends AppCompatActivity {
    /**
     * Null until the first save; non-null means a helper reference is held and must be released.
     */
    private DatabaseHelper databaseHelper = null;
    ArrayList<ModelImage> modelImages;
    /**
     * Same memory and disk caching as the grid's adapter, so an image loaded here stays in the
     * cache.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        setContentView(R.layout.activity_view_pager_online_acivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Keeps the list object that data held at creation; a later setModelImages call replaces
        // data's field but not this reference.
        modelImages = data.getModelImages();
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new DesignPager());
        // "key1" carries the position as text, so a tap on the fourth cell arrives as "3" and
        // opens page 3.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("key1")));
    }

    /**
     * Stores the design unless a row with its id is already stored.
     */
    void save(ModelImage modelImage) {
        try {
            Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
            // The count check keeps one row per id: when a page is created again, its image load
            // completes again and calls save, but that call finds a count of 1 and writes nothing.
            if (urlDao.queryBuilder().where().eq("id", new SelectArg(modelImage.getId())).countOf() == 0) {
                urlDao.create(new UrlDetails(modelImage.getImage(), modelImage.getId(), modelImage.getChild1(), modelImage.getChild2()));
            }
        } catch (Exception e) {
            // A failed query or insert is only logged; the page keeps showing its image.
            Log.d("check5", "" + e);
        }
    }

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
     * Each page's view is its own key object, so isViewFromObject compares identity and
     * destroyItem removes exactly the view that instantiateItem added.
     */
    private class DesignPager extends PagerAdapter {
        @Override
        public int getCount() {
            return modelImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ModelImage modelImage = modelImages.get(position);
            ImageView imageView = new ImageView(ViewPagerOnlineAcivity.this);
            container.addView(imageView);
            ImageLoader.getInstance().displayImage(modelImage.getImage(), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    save(modelImage);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
