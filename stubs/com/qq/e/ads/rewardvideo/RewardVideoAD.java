/*
 * Stand-in for Tencent's ad SDK: a rewarded video with no ad server behind it. A load for a
 * position id answers with a video, an empty one with an error; showing plays the video through to
 * a viewer who earns the reward and closes it. Callbacks come later on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(5004, "No ad for position '" + posId + "'"));
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        handler.postDelayed(() -> {
            listener.onReward(Collections.<String, Object>singletonMap("posId", posId));
            listener.onVideoComplete();
            listener.onADClose();
        }, 15000);
    }
}
