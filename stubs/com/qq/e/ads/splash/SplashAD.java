/*
 * Stand-in for Tencent's ad SDK: a splash ad with no ad server behind it. A fetch for a position
 * id answers with an ad, an empty one with no ad; showing puts a plain view naming the position
 * into the container, counts down its seconds and then dismisses it. Callbacks come later on the
 * main looper.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private static final long DURATION = 3000;
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        handler.postDelayed(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "No ad for position '" + posId + "'"));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        }, fetchDelay);
    }

    public void showAd(ViewGroup container) {
        handler.postDelayed(() -> {
            if (!loaded) {
                return;
            }
            TextView view = new TextView(activity);
            view.setText("Ad " + posId);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            for (long left = DURATION; left > 0; left -= TICK) {
                final long millisUntilFinished = left;
                handler.postDelayed(() -> listener.onADTick(millisUntilFinished), DURATION - left);
            }
            handler.postDelayed(listener::onADDismissed, DURATION);
        }, fetchDelay);
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }
}
