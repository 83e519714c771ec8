// Stand-in for the GreedyGame ads SDK's interstitial callback (the SDK is not served).
package com.greedygame.core.interstitial.general;

import com.greedygame.core.adview.modals.AdRequestErrors;

public interface GGInterstitialEventsListener {
    void onAdLoaded();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdOpened();

    void onAdLoadFailed(AdRequestErrors cause);
}
