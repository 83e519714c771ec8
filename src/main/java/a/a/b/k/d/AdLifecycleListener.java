/*
 * Callbacks for an ad of a given type being shown, dismissed or failing.
 */
package a.a.b.k.d;

import a.a.b.k.c;

public interface AdLifecycleListener {

    void onAdShown(c.b type);

    void onAdDismissed(c.b type);

    void onAdFailed(c.b type);
}
