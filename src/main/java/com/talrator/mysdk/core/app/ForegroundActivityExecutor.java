/*
 * Runs tasks on the main thread with the activity that is in the foreground. It follows the
 * Application's activity lifecycle once registered; a task given while no activity is resumed
 * waits for the next one that is.
 */
package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One enum constant keeps the resumed activity and a list of waiting tasks, both read and changed
 * only on the main thread. executeInActivity posts each task there, runs it with the held activity
 * if there is one, and otherwise queues it. onActivityResumed then runs the queue in arrival order
 * with the newly resumed activity.
 */
public enum ForegroundActivityExecutor implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    public interface Task {
        void execute(Activity activity);
    }

    private Application application;
    private Activity foreground;
    private final List<Task> pending = new ArrayList<>();

    public void register(Application application) {
        // Registering the same Application again does nothing, so the callbacks are not added
        // twice; a different one drops the held activity and any queued tasks.
        if (this.application != application) {
            this.application = application;
            foreground = null;
            pending.clear();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void executeInActivity(final Task task) {
        // Posts even when called on the main thread, so a task never runs inside the caller or
        // inside a queue drain.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (foreground != null) {
                    task.execute(foreground);
                } else {
                    pending.add(task);
                }
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foreground = activity;
        for (Task task : pending) {
            task.execute(activity);
        }
        // The list is cleared only after the loop; a task that calls executeInActivity posts
        // rather than adds, so the list is not changed mid-loop.
        pending.clear();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the held activity's own pause clears it, so a late pause of another activity leaves
        // a newer resumed one in place.
        if (foreground == activity) {
            foreground = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
