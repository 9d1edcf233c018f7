/*
 * The SDK's logger: one per class, writing each message to android.util.Log under the caller's tag,
 * prefixed with the simple name of the class that logs it.
 */
package com.talrator.mysdk.core.log;

import android.util.Log;

public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void i(String tag, String message) {
        Log.i(tag, name + ": " + message);
    }

    public void e(String tag, String message) {
        Log.e(tag, name + ": " + message);
    }
}
