/*
 * The splash ad, and the app's start: the launcher's splash ad leads on to the game and its ads.
 */
package com.talrator.plugins.tencent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrator.example.ExampleGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Launches the app as the launcher would and follows it from the splash ad to ExampleGameActivity.
 * launch grants the given permissions, builds the activity that the launch intent names and sets
 * it up. runFor idles the main looper for a time and returns the next started activity's intent,
 * or null. The tests check the ad view, when the hand-off comes, moving on without permissions or
 * without an ad, and that back is consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentSplashAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<? extends Activity> launch(String... granted) throws Exception {
        // Prints android.util.Log output, and so the SDK's Logger lines, to the console during
        // tests.
        ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(granted);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name from the manifest's launch intent rather than
        // written into the test.
        Class<?> cls = Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup();
    }

    private ActivityController<? extends Activity> launchGranted() throws Exception {
        // With both permissions the splash adds an ad view; movesOnAtOnceWithoutPermissions shows
        // that with none it adds no view.
        return launch(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private Intent runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startsTheAppThroughTheSplashAdToTheGame() throws Exception {
        ActivityController<? extends Activity> splash = launchGranted();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        // The ad's view is the second child of the content view, and its text is Ad followed by
        // the position id.
        assertEquals("Ad splash-main", ((TextView) content.getChildAt(1)).getText().toString());
        // No activity starts in the first 2900 ms, and the next 100 ms starts the game.
        assertNull(runFor(2900));

        Intent next = runFor(100);
        assertEquals(ExampleGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Pausing the splash clears it from the executor's foreground, so the game, once resumed,
        // is the activity the ads get.
        splash.pause().stop().destroy();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, next).setup().get();
        // Fifteen seconds covers both ads: the interstitial shows and closes after 5 seconds, and
        // the video starts and completes with its 100 rewards at 15.
        runFor(15000);
        assertEquals(Arrays.asList("shown", "started", "closed", "complete 100"), game.heard.events);
    }

    @Test
    public void movesOnAtOnceWithoutPermissions() throws Exception {
        ActivityController<? extends Activity> splash = launch();
        // Only one child means no ad view was added, and the splash is already finishing, so
        // runFor(0) finds the game started.
        assertEquals(1, ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildCount());
        assertTrue(splash.get().isFinishing());
        assertEquals(ExampleGameActivity.class.getName(), runFor(0).getComponent().getClassName());
    }

    @Test
    public void withNoAdMovesOnTwoSecondsAfterTheFetch() throws Exception {
        // An empty ads_splash_id makes the fetch report no ad, and the game then starts between
        // 1900 and 2000 ms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ads_splash_id", "");
        ActivityController<? extends Activity> splash = launchGranted();
        assertNull(runFor(1900));
        assertEquals(ExampleGameActivity.class.getName(), runFor(100).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void consumesBack() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true, so the back key is consumed.
        assertTrue(launchGranted().get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }
}
