/*
 * Wraps a Tencent UnifiedInterstitialAD behind the SDK's interstitial interface and also acts as
 * that ad's listener, so its callbacks drive a three-state load cycle. The constructor puts off
 * creating the ad until a foreground activity runs the task, and then loadIAD requests the first
 * ad. onADReceive marks the ad LOADED and tells the ready listener. show posts the display to the
 * main thread, and onADClosed resets the state and loads again. Failures, including a show call on
 * an ad that is not ready, go to the inherited listener and start a new load after one minute.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.core.advertising.AbstractInterstitialAd;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class TencentInterstitial extends AbstractInterstitialAd implements AdProvider<InterstitialAd>, UnifiedInterstitialADListener {
    private static final Logger log = Logger.getLogger(TencentInterstitial.class);

    /**
     * Bound to the main looper, so iad.show() always runs on the UI thread, whatever thread called
     * show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UnifiedInterstitialAD iad;
    private AdReadyListener<InterstitialAd> adReadyListener;

    enum State {
        NOT_LOADED,
        LOADING,
        LOADED
    }
    /**
     * Guards loading: only NOT_LOADED lets a new request start, so loadIAD does nothing while the
     * state is LOADING or LOADED.
     */
    private State state = State.NOT_LOADED;

    public TencentInterstitial(@NonNull final String posId) {
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                // The ad is built inside the task, so iad stays null until an activity runs it;
                // show() checks for that null.
                iad = new UnifiedInterstitialAD(activity, posId, TencentInterstitial.this);
                iad.setVideoOption(getVideoOption());
                loadIAD();
            }
        });
    }

    private void loadIAD() {
        if (state == State.NOT_LOADED) {
            log.i("MySDK_Ads", "Going to load ad");
            // Setting LOADING before loadAD() means a later trigger, such as the retry timer or a
            // close, cannot start a second request while one is pending.
            state = State.LOADING;
            iad.loadAD();
        }
    }

    private VideoOption getVideoOption() {
        return new VideoOption.Builder().build();
    }

    @Override
    public void show() {
        if (iad != null && iad.isValid() && state == State.LOADED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iad.show();
                }
            });
        } else {
            // Going through onNoAD reports error -1 to the listener and schedules a reload in one
            // minute, the same as a real load failure.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNoAD(new AdError(-1, "Ad is not loaded or is not valid"));
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return state == State.LOADED;
    }

    @Override
    public void setAdReadyListener(AdReadyListener<InterstitialAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
        // A listener set after the ad has already arrived is told at once, so it does not miss the
        // readiness event.
        if (isLoaded()) {
            this.adReadyListener.onAdReady(this);
        }
    }

    @Override
    public void onADReceive() {
        log.i("MySDK_Ads", "onADReceived");
        state = State.LOADED;
        if (adReadyListener != null) {
            adReadyListener.onAdReady(this);
        }
    }

    @Override
    public void onVideoCached() {
        log.i("MySDK_Ads", "onVideoCached");
    }

    @Override
    public void onNoAD(final AdError e) {
        String s = String.format(Locale.getDefault(), "onNoAD(%d, %s), going to request new ad in 1 min", e.getErrorCode(), e.getErrorMsg());
        log.e("MySDK_Ads", s);
        listener.onError(e.getErrorCode(), e.getErrorMsg());
        state = State.NOT_LOADED;
        // The duration and the interval are both 60000 ms, so onTick has nothing to do, and
        // onFinish reloads once, one minute later.
        new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                loadIAD();
            }
        }.start();
    }

    @Override
    public void onADOpened() {
        log.i("MySDK_Ads", "onADOpened");
        listener.onShown();
    }

    @Override
    public void onADExposure() {
        log.i("MySDK_Ads", "onADExposure");
    }

    @Override
    public void onADClicked() {
        log.i("MySDK_Ads", "onADClicked");
        listener.onClicked();
    }

    @Override
    public void onADLeftApplication() {
        log.i("MySDK_Ads", "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        log.i("MySDK_Ads", "onADClosed");
        // The state must go back to NOT_LOADED before loadIAD, which otherwise ignores the call.
        state = State.NOT_LOADED;
        listener.onClosed();
        loadIAD();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
