// Stand-in for the GreedyGame ads SDK's entry point (the SDK is not served): keeps the config.
package com.greedygame.core;

public final class GreedyGameAds {
    static AppConfig config;

    private GreedyGameAds() {
    }

    public static void initWith(AppConfig appConfig, Object listener) {
        config = appConfig;
    }
}
