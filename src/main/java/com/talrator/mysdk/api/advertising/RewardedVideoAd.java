/*
 * A rewarded video ad as the game holds it; the rewards are what a completed viewing earns.
 */
package com.talrator.mysdk.api.advertising;

public interface RewardedVideoAd {
    void show();

    boolean isLoaded();

    void setListener(RewardedVideoAdListener listener);

    void setRewards(int rewards);
}
