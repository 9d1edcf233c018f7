/*
 * Hears an interstitial ad's events; the game sets it on the ad.
 */
package com.talrator.mysdk.api.advertising;

public interface InterstitialAdListener {
    void onShown();

    void onClicked();

    void onClosed();

    void onError(int code, String message);
}
