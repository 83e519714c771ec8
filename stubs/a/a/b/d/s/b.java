// Stand-in for an obfuscated GreedyGame SDK enum (the SDK is not served): ad event kinds.
package a.a.b.d.s;

public enum b {
    FAILED_TO_OPEN
}
