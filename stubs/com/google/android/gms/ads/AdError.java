// Stand-in for Google Mobile Ads' AdError (no served play-services-ads holds it).
package com.google.android.gms.ads;

/**
 * This class carries no code, message or domain, unlike the Google Mobile Ads AdError, which has
 * getters for them.
 */
public class AdError {
}
