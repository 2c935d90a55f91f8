/*
 * Stand-in for the ad SDK's banner loader: there is no ad network here, so a load only tells the
 * listener that no banner came.
 */
package ads.sdk.core.loader;

import android.app.Activity;

import calc.app.core.common.AdListener;

public class AdBannerLoader {

    private final String unitId;

    private AdListener listener;

    public AdBannerLoader(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdFailed("no ad network for unit " + unitId);
        }
    }
}
