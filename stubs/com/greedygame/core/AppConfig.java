// Stand-in for the GreedyGame ads SDK's AppConfig (the SDK is not served): holds the app id.
package com.greedygame.core;

import android.content.Context;

/**
 * Keeps the context, app id and Facebook-ads flag that a chaining Builder collected.
 */
public class AppConfig {
    public final Context context;
    public final String appId;
    public final boolean facebookAds;

    AppConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        facebookAds = builder.facebookAds;
    }

    public static class Builder {
        private final Context context;
        private String appId;
        private boolean facebookAds;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder enableFacebookAds(boolean enable) {
            facebookAds = enable;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
