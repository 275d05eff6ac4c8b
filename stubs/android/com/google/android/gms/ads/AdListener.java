/*
 * The SDK's AdListener also has load and failure callbacks; this one has only onAdClosed.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener (the SDK is not rebuilt here).
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
