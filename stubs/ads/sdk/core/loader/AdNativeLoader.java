/*
 * Stand-in for the ad SDK's native ad loader: no network; a load puts a plain placeholder ad, a
 * solid block with the word "Ad", into the container.
 */
package ads.sdk.core.loader;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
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
        if (container == null) {
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(96);
        placeholder.setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
        placeholder.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        container.showAd(placeholder);
    }
}
