// Stand-in for an obfuscated GreedyGame SDK class (the SDK is not served): holds the ad types.
package a.a.b.k;

public final class c {
    private c() {
    }

    public enum b {
        APP_OPEN
    }
}
