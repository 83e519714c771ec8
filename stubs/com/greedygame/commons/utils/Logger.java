// Stand-in for the GreedyGame ads SDK's logger (the SDK is not served): writes to the Android log.
package com.greedygame.commons.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
