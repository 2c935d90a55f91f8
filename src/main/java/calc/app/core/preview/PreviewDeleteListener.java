/*
 * Removes the file at the preview's image path and closes the preview. The image list reloads its
 * folder in onResume, so the file drops out of the grid.
 */
package calc.app.core.preview;

import android.view.View;

import com.calculator.privacy.image.PreviewActivity;

import java.io.File;

/**
 * Deletes the previewed image and closes the preview.
 */
public class PreviewDeleteListener implements View.OnClickListener {

    public PreviewActivity activity;

    public PreviewDeleteListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result of delete is ignored: the preview closes even when nothing was removed.
        new File(PreviewActivity.getImagePath(activity)).delete();
        activity.finish();
    }
}
