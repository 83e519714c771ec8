/*
 * Forwards lifecycle events from a LifecycleOwner to the matching onCreate, onStart, onResume,
 * onPause, onStop or onDestroy method of the wrapped GGAdview, in the GeneratedAdapter form that
 * androidx.lifecycle calls.
 */
package com.greedygame.core.adview;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GGAdview_LifecycleAdapter implements GeneratedAdapter {
    public final GGAdview adView;

    public GGAdview_LifecycleAdapter(GGAdview adView) {
        this.adView = adView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger every matching call goes through; with one, approveCall with call type 1
        // lets each method through only once per logger.
        boolean hasLogger = logger != null;
        // The pass made for ON_ANY handlers dispatches nothing here; only the event-specific pass
        // reaches the adview.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                adView.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                adView.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                adView.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                adView.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                adView.onStop();
            }
            return;
        }
        // ON_DESTROY is the last case; any other event falls through without a call.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                adView.onDestroy();
            }
            return;
        }
    }
}
