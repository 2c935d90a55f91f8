/*
 * Wraps a RelativeLayout that loaders fill through showAd. showAd first removes every child, so a
 * second load replaces the ad instead of stacking a second one. The ad spans the full width at its
 * own height.
 */
package calc.app.core.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows the ad view a loader puts into it in its layout.
 */
public class AdContainer {

    public RelativeLayout layout;

    public AdContainer(RelativeLayout layout) {
        this.layout = layout;
    }

    public void showAd(View adView) {
        layout.removeAllViews();
        layout.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
