// Stand-in for the GreedyGame ads SDK's ad event (the SDK is not served): a kind and its text.
package com.greedygame.core.models;

public class GenericAdEvent {
    public final a.a.b.d.s.b type;
    public final String message;

    public GenericAdEvent(a.a.b.d.s.b type, String message) {
        this.type = type;
        this.message = message;
    }
}
