/*
 * Only logs, at info level, the reason the banner loader gives for having no ad.
 */
package calc.app.core.common;

import android.util.Log;

/**
 * The callbacks of the banner loader.
 */
public class AdListener {

    public void onAdFailed(String reason) {
        Log.i("AdListener", "No banner ad: " + reason);
    }
}
