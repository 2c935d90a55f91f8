/*
 * Ignores which button and dialog it is given and always finishes the held activity, so it must be
 * attached only to the button meant to quit.
 */
package calc.app.core.calculator;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The quit dialog's "Yes": quits the app by finishing the activity.
 */
public class QuitListener implements DialogInterface.OnClickListener {

    public Activity activity;

    public QuitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
