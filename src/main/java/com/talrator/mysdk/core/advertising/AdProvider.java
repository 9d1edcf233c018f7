/*
 * An ad network's source of ads of type T, which tells its ready listener when an ad has loaded.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.AdReadyListener;

public interface AdProvider<T> {
    void setAdReadyListener(AdReadyListener<T> adReadyListener);
}
