/*
 * Stand-in for the MoPub native ad controller: no network; a load inflates the given ad layout,
 * which shows a plain placeholder, into the container.
 */
package com.mopub.internal.special;

import android.content.Context;
import android.view.LayoutInflater;

import calc.app.core.common.NativeAdContainer;

public enum NativeAdController {
    INSTANCE;

    public void loadAd(Context context, String unitId, NativeAdContainer container, int layoutId) {
        container.showAd(LayoutInflater.from(context).inflate(layoutId, container.layout, false));
    }
}
