/*
 * Adapts a Tencent RewardVideoAD to the SDK's rewarded-video interface and acts as its listener.
 * The constructor builds the ad inside a foreground activity and starts loading it. The ad counts
 * as ready only at onVideoCached, not at onADLoad. show posts showAD to the main thread. onReward
 * sets a flag that onADClose turns into either onComplete or onCancel, before it resets the state
 * and reloads. Errors go to the listener and start another load after one minute.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.core.advertising.AbstractRewardedVideoAd;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class TencentRewardedVideo extends AbstractRewardedVideoAd implements AdProvider<RewardedVideoAd>, RewardVideoADListener {
    private static final Logger logger = Logger.getLogger(TencentRewardedVideo.class);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardVideoAD videoAd;
    private AdReadyListener<RewardedVideoAd> adReadyListener;

    enum State {
        NOT_LOADED,
        LOADING,
        LOADED,
    }

    private State state = State.NOT_LOADED;

    public TencentRewardedVideo(final String posId) {
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                videoAd = new RewardVideoAD(activity, posId, TencentRewardedVideo.this);
                loadAd();
            }
        });
    }

    private void loadAd() {
        if (state == State.NOT_LOADED) {
            logger.i("MySDK_Ads", "Going to load ad");
            state = State.LOADING;
            videoAd.loadAD();
        }
    }

    @Override
    public void setAdReadyListener(AdReadyListener<RewardedVideoAd> adReadyListener) {
        // Unlike the interstitial, this setter does not call back a listener that is set after the
        // video is already cached.
        this.adReadyListener = adReadyListener;
    }

    /**
     * Set by onReward while the ad is showing and read in onADClose, which clears it so each
     * showing starts unrewarded.
     */
    private boolean rewarded = false;

    @Override
    public void show() {
        // The hasShown check lets a cached ad play only once; a second show() goes to onError,
        // which resets the state and reloads after a minute.
        if (state == State.LOADED && !videoAd.hasShown() && videoAd.isValid()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoAd.showAD();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(new AdError(-1, "Ad is not valid"));
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        // It also needs isValid, so an ad that the ad library no longer reports as valid reads as
        // not loaded even while the state is LOADED.
        return state == State.LOADED && videoAd.isValid();
    }

    @Override
    public void onADLoad() {
        logger.i("MySDK_Ads", "RewardedVideoAd received, caching");
    }

    @Override
    public void onVideoCached() {
        logger.i("MySDK_Ads", "onVideoCached");
        // This is the only place the state becomes LOADED, so readiness always waits for the cache
        // callback.
        state = State.LOADED;
        if (adReadyListener != null) {
            adReadyListener.onAdReady(this);
        }
    }

    @Override
    public void onADShow() {
        logger.i("MySDK_Ads", "onADShow");
    }

    @Override
    public void onADExpose() {
        logger.i("MySDK_Ads", "onADExpose");
        listener.onStarted();
    }

    @Override
    public void onReward(Map<String, Object> map) {
        logger.i("MySDK_Ads", "onReward");
        rewarded = true;
    }

    @Override
    public void onADClick() {
        logger.i("MySDK_Ads", "onADClick");
    }

    @Override
    public void onVideoComplete() {
        logger.i("MySDK_Ads", "onVideoComplete");
    }

    @Override
    public void onADClose() {
        logger.i("MySDK_Ads", "onADClose, rewarded=" + rewarded);
        if (rewarded) {
            // rewards is an inherited field, so the payload passed on comes from the base class,
            // not from the map given to onReward.
            listener.onComplete(rewards);
        } else {
            listener.onCancel();
        }
        rewarded = false;
        // Reset before loadAd, which acts only from NOT_LOADED.
        state = State.NOT_LOADED;
        loadAd();
    }

    @Override
    public void onError(final AdError e) {
        String s = String.format(Locale.getDefault(), "onError(%d, %s), going to request new ad in 1 min", e.getErrorCode(), e.getErrorMsg());
        logger.e("MySDK_Ads", s);
        listener.onError(e.getErrorCode(), e.getErrorMsg());
        state = State.NOT_LOADED;
        // One timer per error, and it is not kept: onTick does nothing and onFinish retries after
        // 60000 ms.
        new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                loadAd();
            }
        }.start();
    }
}
