package calc.app.core.preview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calculator.privacy.image.PreviewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Shares the previewed image under its real name, through a copy in the cache.
 */
public class PreviewShareListener implements View.OnClickListener {

    public PreviewActivity activity;

    public PreviewShareListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = PreviewActivity.getFileName(activity);
        // Without a real name nothing is shared and no message is shown.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File copy = new File(activity.getCacheDir(), name);
        try {
            // REPLACE_EXISTING lets the same image be shared again. Another image with the same
            // real name overwrites the older copy.
            Files.copy(new File(PreviewActivity.getImagePath(activity)).toPath(), copy.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Toast.makeText(activity, "Cannot share the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // getUriForFile throws IllegalArgumentException unless the authority matches a declared
        // FileProvider whose paths cover the cache directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", copy);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
