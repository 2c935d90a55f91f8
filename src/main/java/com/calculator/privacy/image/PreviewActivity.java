/*
 * Shows one stored image full screen, with share and delete actions and several ad slots. The
 * image path arrives through launch; onCreate finishes at once if it is missing, otherwise loads
 * the image with Glide. It derives a display name from the file name with StringUtils.decrypt and
 * hides the share view when that name is empty. Both listeners receive the activity, and the
 * static getters return imagePath and fileName, which are set only in onCreate.
 */
package com.calculator.privacy.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.helper.util.StringUtils;

import calc.app.core.common.AdContainer;
import calc.app.core.common.AdListener;
import calc.app.core.common.NativeAdContainer;
import calc.app.core.preview.PreviewDeleteListener;
import calc.app.core.preview.PreviewShareListener;

import com.bumptech.glide.Glide;
import com.mopub.internal.special.NativeAdController;

import ads.sdk.core.loader.AdBannerLoader;
import ads.sdk.core.loader.AdNativeLoader;

import java.io.File;

/**
 * 图片预览界面
 */
public class PreviewActivity extends AppCompatActivity {

    public String imagePath;

    public String fileName;

    public AppCompatTextView shareView;

    public AppCompatTextView deleteButton;

    //static
    public static void launch(Context context, String imagePath) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("image_preview_path_key", imagePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427358);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
        shareView = findViewById(2131230979);
        deleteButton = findViewById(2131230974);
        AppCompatImageView previewView = findViewById(2131230861);

        imagePath = getIntent().getStringExtra("image_preview_path_key");
        // A missing or empty path finishes the activity before any listener or ad is set up,
        // leaving fileName null.
        if(TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        //设置具体图片
        Glide.with(this).load(imagePath).into(previewView);
        // getName keeps only the last path segment, so the name is derived without any directory
        // part.
        String name = new File(imagePath).getName();
        // The real name is derived from the stored file name. An empty result hides the share
        // view.
        fileName = StringUtils.decrypt("x02q4ad", name, null);
        if(TextUtils.isEmpty(fileName)){
            shareView.setVisibility(View.GONE);
        }
        // The share listener is attached even when the view has been hidden, so it only matters
        // when fileName is non-empty.
        shareView.setOnClickListener(new PreviewShareListener(this));

        deleteButton.setOnClickListener(new PreviewDeleteListener(this));

        // Ad Banner
        AdBannerLoader adBannerLoader = new AdBannerLoader(this, "710001");
        adBannerLoader.setAdListener(new AdListener());
        adBannerLoader.load();

        // Ad Native
        RelativeLayout layout = findViewById(2131230916);

        AdNativeLoader adNativeLoader = new AdNativeLoader(this, "730001");
        adNativeLoader.setAdContainer(new AdContainer(layout));
        adNativeLoader.load();

        // Ad media
        RelativeLayout adContainer = findViewById(2131230917);
        int adType;
        NativeAdController adController = NativeAdController.INSTANCE;
        // A fixed int is passed along with the container and unit id to NativeAdController.loadAd
        // for the third ad slot.
        adType = 2131427381;
        adController.loadAd(this, "720001",
                new NativeAdContainer(adContainer), adType);
    }


    /**
     * 文件名和图片路径的访问方法
     */
    public static String getFileName(PreviewActivity activity) {
        // Both getters just read the fields, so they return null if onCreate finished early or has
        // not run.
        return activity.fileName;
    }

    public static String getImagePath(PreviewActivity activity) {
        return activity.imagePath;
    }
}
