/*
 * The app's first activity: it starts the SDK's following of foreground activities, and
 * moveToNextActivity hands off to the activity that the manifest's splash_next_activity meta-data
 * names.
 */
package com.talrator.mysdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;

public class SplashActivity extends Activity {
    private static final Logger logger = Logger.getLogger(SplashActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ForegroundActivityExecutor.INSTANCE.register(getApplication());
        super.onCreate(savedInstanceState);
    }

    protected void moveToNextActivity() {
        String next = MetaDataReader.getString(this, "splash_next_activity");
        logger.i("MySDK", "Moving to " + next);
        startActivity(new Intent().setClassName(this, next));
        finish();
    }
}
