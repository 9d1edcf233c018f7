/*
 * The interstitial and rewarded video ads, and the ForegroundActivityExecutor they load through.
 */
package com.talrator.plugins.tencent.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talrator.example.ExampleGameActivity.LoggingListener;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Drives the two ad classes on Robolectric's main looper, where the ad SDK posts its callbacks,
 * with a plain resumed activity in the foreground. Before each test the executor is registered and
 * an activity is set up. One LoggingListener collects the ads' events, and ready collects each ad
 * handed to an ad-ready listener. Idling the looper for set times plays out the delays of loading,
 * showing and retrying.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final LoggingListener listener = new LoggingListener();
    private final List<Object> ready = new ArrayList<>();
    private ActivityController<Activity> game;

    @Before
    public void resumeTheGame() {
        ForegroundActivityExecutor.INSTANCE.register(RuntimeEnvironment.getApplication());
        // Setting up the activity resumes it, and the executor then holds it as the foreground.
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    private TencentInterstitial interstitial(String posId) {
        TencentInterstitial ad = new TencentInterstitial(posId);
        ad.setListener(listener);
        // Idling runs the posted load, so in interstitialLoadsShowsClosesAndLoadsAgain a ready
        // listener set afterwards is called back at once.
        looper.idle();
        return ad;
    }

    private TencentRewardedVideo rewardedVideo(String posId) {
        TencentRewardedVideo ad = new TencentRewardedVideo(posId);
        ad.setRewards(50);
        ad.setListener(listener);
        // This helper does not idle, so each test decides how far the looper runs.
        ad.setAdReadyListener(ready::add);
        return ad;
    }

    private void showOffTheMainThread(Runnable show) throws Exception {
        FutureTask<Void> task = new FutureTask<>(show, null);
        new Thread(task).start();
        // get waits for the other thread and rethrows anything that show throws, wrapped in an
        // ExecutionException.
        task.get();
    }

    @Test
    public void executorRunsATaskWithTheNextForegroundActivity() {
        // The pause clears the executor's foreground, so the task is queued; building and setting
        // up a second activity resumes it, and the queued task runs with it.
        game.pause();
        List<Activity> ranIn = new ArrayList<>();
        ForegroundActivityExecutor.INSTANCE.executeInActivity(ranIn::add);
        looper.idle();
        assertTrue(ranIn.isEmpty());
        assertEquals(asList(Robolectric.buildActivity(Activity.class).setup().get()), ranIn);
    }

    @Test
    public void interstitialLoadsShowsClosesAndLoadsAgain() {
        TencentInterstitial ad = interstitial("interstitial");
        ad.setAdReadyListener(ready::add);
        assertEquals(asList(ad), ready);
        ad.show();
        // The interstitial posts its close 5000 ms after show, and after that close the ad is
        // ready again, so ready holds it twice.
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(asList("shown", "closed"), listener.events);
        assertEquals(asList(ad, ad), ready);
    }

    @Test
    public void interstitialReportsErrorsAndLoadsAgainAfterOneMinute() throws Exception {
        // An empty position id makes the load fail with code 5004; the test then expects -1 after
        // the show from another thread.
        showOffTheMainThread(interstitial("")::show);
        looper.idle();
        assertEquals(asList("error 5004", "error -1"), listener.events);
        // No retry comes at 59 seconds, but one more failed load arrives at exactly 60.
        looper.idleFor(Duration.ofSeconds(59));
        assertEquals(2, listener.events.size());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(asList("error 5004", "error -1", "error 5004"), listener.events);
    }

    @Test
    public void rewardedVideoIsReadyOnlyOnceCached() {
        TencentRewardedVideo ad = rewardedVideo("video");
        looper.runOneTask();
        // Calling onADLoad by hand neither marks the ad loaded nor tells the ready listener; the
        // ad becomes ready only once idling delivers the cached callback.
        ad.onADLoad();
        assertFalse(ad.isLoaded());
        assertTrue(ready.isEmpty());
        looper.idle();
        assertEquals(asList(ad), ready);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void rewardedVideoShowsOnceAndCompletesWithTheRewards() throws Exception {
        TencentRewardedVideo ad = rewardedVideo("video");
        looper.idle();
        ad.show();
        looper.idle();
        // The second show, from another thread, is expected to yield error -1, while the first
        // goes on and completes after 15 seconds with the 50 set by setRewards.
        showOffTheMainThread(ad::show);
        looper.idleFor(Duration.ofSeconds(15));
        assertEquals(asList("started", "error -1", "complete 50"), listener.events);
        assertEquals(asList(ad, ad), ready);
    }

    @Test
    public void rewardedVideoCancelsWhenClosedBeforeTheReward() {
        TencentRewardedVideo ad = rewardedVideo("video");
        looper.idle();
        ad.show();
        looper.idle();
        // Closing before the reward at 15 seconds is reported as cancel, with no complete event.
        ad.onADClose();
        assertEquals(asList("started", "cancel"), listener.events);
    }

    @Test
    public void rewardedVideoReportsErrorsAndLoadsAgainAfterOneMinute() {
        rewardedVideo("");
        // The 60 seconds take in the first load and one retry, so two 5004 errors are heard.
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals(asList("error 5004", "error 5004"), listener.events);
    }
}
