// Stand-in for the GreedyGame ads SDK's banner callback (the SDK is not served).
package com.greedygame.core.adview.interfaces;

import com.greedygame.core.adview.modals.AdRequestErrors;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdLoadFailed(AdRequestErrors cause);

    void onUiiOpened();

    void onUiiClosed();

    void onReadyForRefresh();
}
