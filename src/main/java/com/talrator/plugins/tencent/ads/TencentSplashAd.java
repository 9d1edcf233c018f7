/*
 * A splash activity that fetches a Tencent splash ad, shows it, and then hands off through
 * moveToNextActivity. On API 23 and above, if phone-state or fine-location permission is missing,
 * it skips the ad and moves on at once. Leaving is gated by canJump, which dismissal, onPause and
 * onResume all change. When the fetch fails, the screen still stays up for at least two seconds,
 * counted from when the fetch started. Any pending delayed move is dropped when the activity is
 * destroyed.
 */
package com.talrator.plugins.tencent.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TencentSplashAd extends SplashActivity implements SplashADListener {
    private static final Logger logger = Logger.getLogger(TencentSplashAd.class);

    private static final String SKIP_TEXT = "点击跳过 %d";

    private ViewGroup ad_container;
    private SplashAD splashAD;

    private long fetchSplashADTime = 0; // 记录拉取广告的时间
    private int minSplashTimeWhenNoAD = 2000; // 无广告时展示开屏的最少时间

    /**
     * True while the splash is resumed. onPause clears it, so a dismissal in the background only
     * arms it through next(), and onResume then calls next() to move on.
     */
    public boolean canJump = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tencent_splash_ad);
        // The ad goes into the window's content root, which is the same parent that holds the
        // layout set just above.
        ad_container = getWindow().getDecorView().findViewById(android.R.id.content);
        // Runtime permission checks exist only from API 23 onward; older devices fetch straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackingPermissions = checkPermissionAndReturnLacking();
            if (lackingPermissions.size() == 0) {
                fetchSplashAD(this, 0);
            } else {
                logger.e("MySDK_Ads", "Cannot show splash, user has not granted permissions: " + lackingPermissions);
                moveToNextActivity();
            }
        } else {
            fetchSplashAD(this, 0);
        }
    }

    /**
     * 记录拉取开始时间，拉取广告并在 ad_container 中展示
     */
    private void fetchSplashAD(Activity activity, int fetchDelay) {
        // onNoAD subtracts this timestamp to find out how long the splash has already been on
        // screen.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, getPosId(), this, fetchDelay);
        splashAD.fetchAdOnly();
        splashAD.showAd(ad_container);
    }

    private String getPosId() {
        // The position id is whatever the manifest meta-data holds under ads_splash_id.
        return MetaDataReader.getString(this, "ads_splash_id"); // 从 meta-data 读取 posId
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> checkPermissionAndReturnLacking() {
        List<String> lackingPermissions = new ArrayList<String>();
        // Each missing permission is added to the list, so the log in onCreate names all of them;
        // an empty list lets the fetch go ahead.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return lackingPermissions;
    }


    /**
     * 开屏展示成功
     */
    @Override
    public void onADPresent() {
        logger.i("MySDK_Ads", "SplashADPresent");
    }

    /**
     * 开屏被点击回调，记录 extraInfo 中的 clickUrl
     */
    @Override
    public void onADClicked() {
        // A null extra-info map logs an empty URL instead of failing.
        logger.i("MySDK_Ads", "SplashADClicked clickUrl: " + (splashAD.getExtraInfo()!=null ? splashAD.getExtraInfo().get("clickUrl") : ""));
    }


    /**
     * 开屏倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        logger.i("MySDK_Ads", "SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 开屏曝光回调
     */
    @Override
    public void onADExposure() {
        logger.i("MySDK_Ads", "SplashADExposure");
    }

    /**
     * 开屏广告加载成功
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        logger.i("MySDK_Ads", "SplashADLoaded");
    }
    /**
     * 开屏广告关闭
     */
    @Override
    public void onADDismissed() {
        logger.i("MySDK_Ads", "SplashADDismissed");
        next();
    }

    /**
     * 开屏拉取失败
     */
    @Override
    public void onNoAD(AdError adError) {
        logger.i("MySDK_Ads", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        /** 如果加载广告失败
         * 则延时结束后跳转到下个界面
         */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime; // 从拉广告开始到onNoAD已经消耗了一些时间
        // Example: if onNoAD comes 500 ms after the fetch, the delay is 2000 − 500 = 1500 ms; if
        // it comes after 2500 ms, the delay is 0 and the move is posted at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills; // 根据设置的minSplashTimeWhenNoAD
        // 计算出还需要延时多久

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToNextActivity();
            }
        }, shouldDelayMills);
    }

    /** 可以跳转时切换到下个Activity
     */
    private void next() {
        // When canJump is false, the first call only arms it, and a later call actually moves on.
        if (canJump) {
            moveToNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * canJump 控制当前开屏页面是否可以跳转
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump is true here only when a dismissal came while the splash was paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed move posted by onNoAD, so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页拦截返回键和 Home 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back does not leave the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
