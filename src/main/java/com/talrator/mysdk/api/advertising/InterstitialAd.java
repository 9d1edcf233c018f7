/*
 * An interstitial ad as the game holds it.
 */
package com.talrator.mysdk.api.advertising;

public interface InterstitialAd {
    void show();

    boolean isLoaded();

    void setListener(InterstitialAdListener listener);
}
