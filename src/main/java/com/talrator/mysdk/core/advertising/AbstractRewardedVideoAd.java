/*
 * The base of an ad network's rewarded video: it holds the game's listener and the rewards that a
 * completed viewing hands on.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.api.advertising.RewardedVideoAdListener;

public abstract class AbstractRewardedVideoAd implements RewardedVideoAd {
    protected RewardedVideoAdListener listener;
    protected int rewards;

    @Override
    public void setListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewards(int rewards) {
        this.rewards = rewards;
    }
}
