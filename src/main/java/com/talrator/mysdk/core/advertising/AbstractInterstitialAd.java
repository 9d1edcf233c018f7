/*
 * The base of an ad network's interstitial: it holds the game's listener for its subclass to call.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.InterstitialAdListener;

public abstract class AbstractInterstitialAd implements InterstitialAd {
    protected InterstitialAdListener listener;

    @Override
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
