/*
 * Told when an ad has loaded and can be shown.
 */
package com.talrator.mysdk.api.advertising;

public interface AdReadyListener<T> {
    void onAdReady(T ad);
}
