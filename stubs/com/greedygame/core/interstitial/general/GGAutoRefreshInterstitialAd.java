// Stand-in for the GreedyGame ads SDK's interstitial (the SDK is not served). No network: a load
// reports loaded on the main thread, and show reports opened.
package com.greedygame.core.interstitial.general;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GGAutoRefreshInterstitialAd {
    public final Activity activity;
    public final String unitId;
    private GGInterstitialEventsListener listener;
    private boolean loaded;

    public GGAutoRefreshInterstitialAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setListener(GGInterstitialEventsListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            listener.onAdOpened();
        }
    }
}
