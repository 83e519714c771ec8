/*
 * Passes the Google Mobile Ads full-screen events of an app-open ad on to owner: showing and
 * dismissal call owner.b and owner.a with the APP_OPEN type, an impression calls owner.f, and a
 * failure is logged and handed to owner.a as a FAILED_TO_OPEN event.
 */
package a.a.b.h.h;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.greedygame.commons.utils.Logger;
import com.greedygame.core.models.GenericAdEvent;

// FullScreenContentCallback for App Open advert
public final class AppOpenCallback extends FullScreenContentCallback {

    public final b owner;

    public AppOpenCallback(b owner) {
        this.owner = owner;
    }



    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        owner.b(a.a.b.k.c.b.APP_OPEN);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        // owner.t is cleared before owner.a runs, so that call already sees it as null.
        owner.t = null;
        owner.a(a.a.b.k.c.b.APP_OPEN);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();

        owner.f();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        Logger.e("AdmobAppOpenAdsMediator", "Failed to open app open ad " + adError);
        // String.valueOf turns the AdError into the event's text, giving "null" if none was
        // passed.
        owner.a(new GenericAdEvent(a.a.b.d.s.b.FAILED_TO_OPEN, String.valueOf(adError)));
    }
}
