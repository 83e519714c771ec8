// Stand-in for the GreedyGame SDK's obfuscated app-open ad mediator (the SDK is not served).
// AppOpenCallback reports to it; it hands each report on to the AdLifecycleListener it is given.
package a.a.b.h.h;

import android.util.Log;

import a.a.b.k.c;
import a.a.b.k.d.AdLifecycleListener;
import com.greedygame.core.models.GenericAdEvent;

public class b {
    /** The app-open ad on show; cleared once it is dismissed. */
    public Object t;
    private final AdLifecycleListener listener;

    public b(AdLifecycleListener listener) {
        this.listener = listener;
    }

    public void b(c.b type) {
        listener.onAdShown(type);
    }

    public void a(c.b type) {
        listener.onAdDismissed(type);
    }

    public void f() {
        Log.d("AdmobAppOpenAdsMediator", "App open ad impression");
    }

    public void a(GenericAdEvent event) {
        listener.onAdFailed(c.b.APP_OPEN);
    }
}
