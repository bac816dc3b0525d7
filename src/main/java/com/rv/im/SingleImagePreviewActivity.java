/*
 * Loads the picture with Glide into one ImageView in onCreate, passing either a File or a url
 * string as the source.
 */
package com.rv.im;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Full-screen picture: the local file ("image_path") when it exists, else the url ("image_uri").
 * A tap closes it.
 */
public class SingleImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_preview);
        ImageView image = findViewById(R.id.iv_preview_image);
        String path = getIntent().getStringExtra("image_path");
        // Checks that the file exists, not just that the path is non-empty, so a deleted local
        // file falls back to the url. If both extras are absent, source is null.
        Object source = !TextUtils.isEmpty(path) && new File(path).exists()
                ? new File(path) : getIntent().getStringExtra("image_uri");
        Glide.with(this).load(source).into(image);
        image.setOnClickListener(v -> finish());
    }
}
