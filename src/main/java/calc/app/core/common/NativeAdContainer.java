/*
 * Adds nothing to AdContainer; it is the type that NativeAdController.loadAd accepts.
 */
package calc.app.core.common;

import android.widget.RelativeLayout;

/**
 * The container the native ad controller fills.
 */
public class NativeAdContainer extends AdContainer {

    public NativeAdContainer(RelativeLayout layout) {
        super(layout);
    }
}
