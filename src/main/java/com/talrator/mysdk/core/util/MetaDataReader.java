/*
 * Reads the application's meta-data, as the manifest's <application> element declares it.
 */
package com.talrator.mysdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrator.mysdk.core.log.Logger;

/**
 * Reads one named string from the application's meta-data through the PackageManager, and logs an
 * error and returns null when the package's info cannot be found.
 */
public final class MetaDataReader {
    private static final Logger logger = Logger.getLogger(MetaDataReader.class);

    private MetaDataReader() {}

    public static String getString(Context context, String name) {
        try {
            // Bundle.getString gives null for a name that is not declared, so callers get null
            // then too.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("MySDK", "No application info for " + context.getPackageName());
            return null;
        }
    }
}
