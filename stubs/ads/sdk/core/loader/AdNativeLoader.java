/*
 * Stand-in for the ad SDK's native ad loader: no network; a load puts a placeholder ad, a solid
 * block with the word "Ad", into the container.
 */
package ads.sdk.core.loader;

import android.app.Activity;
import android.widget.TextView;

import calc.app.core.common.AdContainer;

public class AdNativeLoader {

    private final Activity activity;

    private AdContainer container;

    public AdNativeLoader(Activity activity, String unitId) {
        this.activity = activity;
    }

    public void setAdContainer(AdContainer container) {
        this.container = container;
    }

    public void load() {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setBackgroundColor(0xFF90CAF9);
        placeholder.setTextColor(0xFF212121);
        container.showAd(placeholder);
    }
}
