package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (the SDK is not rebuilt here): an empty view the layout
 * holds; loadAd shows nothing.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK's view, no ad listener can be set or told of a load.
     */
    public void loadAd(AdRequest request) {
    }
}
