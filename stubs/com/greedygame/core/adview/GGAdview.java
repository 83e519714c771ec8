// Stand-in for the GreedyGame ads SDK's banner view (the SDK is not served). No network: a load
// shows a plain box with the word "Ad" and reports loaded on the main thread. The view follows its
// activity's lifecycle through the first commit's GGAdview_LifecycleAdapter.
package com.greedygame.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.greedygame.core.adview.interfaces.AdLoadCallback;

public class GGAdview extends TextView implements LifecycleObserver {
    private static final String TAG = "GGAdview";
    private AdLoadCallback callback;
    private boolean loaded;

    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public void loadAd(AdLoadCallback adLoadCallback) {
        callback = adLoadCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                setText("Ad");
                setGravity(Gravity.CENTER);
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.DKGRAY);
                setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                setVisibility(VISIBLE);
                loaded = true;
                callback.onAdLoaded();
            }
        });
    }

    void onCreate() {
        Log.d(TAG, "onCreate");
    }

    void onStart() {
        Log.d(TAG, "onStart");
    }

    void onResume() {
        Log.d(TAG, "onResume");
        if (loaded && callback != null) {
            callback.onReadyForRefresh();
        }
    }

    void onPause() {
        Log.d(TAG, "onPause");
    }

    void onStop() {
        Log.d(TAG, "onStop");
    }

    void onDestroy() {
        Log.d(TAG, "onDestroy");
        callback = null;
        loaded = false;
    }
}
