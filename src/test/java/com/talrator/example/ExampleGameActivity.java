/*
 * The README's example, playing the game's main activity that the splash moves on to: it shows an
 * interstitial and a rewarded video once each, logging what their listeners hear.
 */
package com.talrator.example;

import android.app.Activity;
import android.os.Bundle;

import com.talrator.mysdk.api.advertising.InterstitialAdListener;
import com.talrator.mysdk.api.advertising.RewardedVideoAdListener;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.plugins.tencent.ads.TencentInterstitial;
import com.talrator.plugins.tencent.ads.TencentRewardedVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates both ad types in onCreate with one shared listener and a ready callback each, and shows
 * each ad only the first time it reports ready. The shared LoggingListener logs every event it
 * hears and appends a short word for it to a public list, which tests read to check the order of
 * the ads' events.
 */
public class ExampleGameActivity extends Activity {
    private static final Logger logger = Logger.getLogger(ExampleGameActivity.class);

    /**
     * Public so that a test can read the events from the built activity.
     */
    public final LoggingListener heard = new LoggingListener();
    private boolean interstitialShown;
    private boolean rewardedVideoShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TencentInterstitial interstitial = new TencentInterstitial("interstitial-main");
        interstitial.setListener(heard);
        interstitial.setAdReadyListener(ad -> {
            // The flag makes later ready calls for the same ad do nothing, so each ad is shown at
            // most once.
            if (!interstitialShown) {
                interstitialShown = true;
                ad.show();
            }
        });

        TencentRewardedVideo rewardedVideo = new TencentRewardedVideo("rewarded-main");
        // The splash test expects complete 100 from this video once it has played through.
        rewardedVideo.setRewards(100);
        rewardedVideo.setListener(heard);
        rewardedVideo.setAdReadyListener(ad -> {
            if (!rewardedVideoShown) {
                rewardedVideoShown = true;
                ad.show();
            }
        });
    }

    public static class LoggingListener implements InterstitialAdListener, RewardedVideoAdListener {
        public final List<String> events = new ArrayList<>();

        /**
         * Logs under the tag Game, prefixed with this activity's simple name, and then records the
         * event.
         */
        private void heard(String event) {
            logger.i("Game", "heard " + event);
            events.add(event);
        }

        @Override
        public void onShown() {
            heard("shown");
        }

        @Override
        public void onClicked() {
            heard("clicked");
        }

        @Override
        public void onClosed() {
            heard("closed");
        }

        @Override
        public void onStarted() {
            heard("started");
        }

        @Override
        public void onComplete(int rewards) {
            // Keeps the reward count in the event, for example complete 100 for this activity's
            // video.
            heard("complete " + rewards);
        }

        @Override
        public void onCancel() {
            heard("cancel");
        }

        @Override
        public void onError(int code, String message) {
            // Only the code goes into the event and the message is dropped, so tests match on
            // words such as error 5004.
            heard("error " + code);
        }
    }
}
