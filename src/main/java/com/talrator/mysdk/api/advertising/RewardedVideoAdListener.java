/*
 * Hears a rewarded video ad's events; the game sets it on the ad.
 */
package com.talrator.mysdk.api.advertising;

public interface RewardedVideoAdListener {
    void onStarted();

    void onComplete(int rewards);

    void onCancel();

    void onError(int code, String message);
}
