// Stand-in for the GreedyGame ads SDK's load errors (the SDK is not served); the stand-in never fails.
package com.greedygame.core.adview.modals;

public enum AdRequestErrors {
}
