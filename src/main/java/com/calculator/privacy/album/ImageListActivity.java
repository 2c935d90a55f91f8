/*
 * onCreate builds a three-column GridView whose adapter starts empty. onResume fills the adapter
 * with the files in filesDir/images each time the screen returns. A tap passes the file's path to
 * PreviewActivity.launch, and the one menu item starts MainActivity through its launch method. The
 * adapter holds File objects, so a position can be looked up by file.
 */
package com.calculator.privacy.album;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calculator.privacy.calculator.MainActivity;
import com.calculator.privacy.image.PreviewActivity;

import java.io.File;

/**
 * The vault: a thumbnail of every image in the vault folder; a tap opens its preview.
 */
public class ImageListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public ArrayAdapter<File> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource id 0 is never inflated, since getView below builds its own ImageView.
        adapter = new ArrayAdapter<File>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell arrives as convertView and keeps its size. Only a new cell needs
                // layout params: full column width, 300 pixels high.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImageListActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                }
                // Glide decodes the file from its path off the main thread and sets it on the cell
                // when ready.
                Glide.with(ImageListActivity.this).load(getItem(position).getPath()).into(imageView);
                return imageView;
            }
        };
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    /** Reloads the folder whenever the list comes to the front, so a deleted image is gone. */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops files from appearing twice after each resume.
        adapter.clear();
        // listFiles gives null when the folder does not exist yet; the filter skips subfolders.
        File[] files = new File(getFilesDir(), "images").listFiles(File::isFile);
        if (files != null) {
            adapter.addAll(files);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreviewActivity.launch(this, adapter.getItem(position).getPath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is added, so onOptionsItemSelected acts on any item without checking
        // which.
        menu.add("Set password");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // false asks for set-password mode without clearing the current password; the tests expect
        // SET_PASSWORD_KEY 3 in the started intent.
        MainActivity.launch(this, false);
        return true;
    }
}
