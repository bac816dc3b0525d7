package com.rv.im.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rv.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures, newest first. MULTI mode picks up to MAX_COUNT; the result holds
 * "select_result" (paths) and "select_result_Original" (send uncompressed).
 */
public class PhotoPickerActivity extends AppCompatActivity {

    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_DEFAULT_SELECTED = "default_selected";
    public static final String RESULT = "select_result";
    public static final String RESULT_ORIGINAL = "select_result_Original";
    private static final int MAX_COUNT = 9;

    private final List<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        multi = !SelectModel.SINGLE.name().equals(getIntent().getStringExtra(EXTRA_SELECT_MODE));
        ArrayList<String> preset = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED);
        if (preset != null) {
            selected = new ArrayList<>(preset);
        }
        tvDone = findViewById(R.id.tv_picker_done);
        final CheckBox original = findViewById(R.id.cb_picker_original);
        findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> finish());
        tvDone.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(RESULT, selected);
            data.putExtra(RESULT_ORIGINAL, original.isChecked());
            setResult(RESULT_OK, data);
            finish();
        });
        loadPhotos();
        RecyclerView grid = findViewById(R.id.rv_picker_photos);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new PhotoAdapter());
        updateDone();
    }

    private void loadPhotos() {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void updateDone() {
        tvDone.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + (multi ? MAX_COUNT : 1) + ")");
    }

    private void toggle(String path, int position, RecyclerView.Adapter<?> adapter) {
        if (selected.remove(path)) {
            adapter.notifyItemChanged(position);
        } else if (!multi) {
            selected.clear();
            selected.add(path);
            adapter.notifyDataSetChanged();
        } else if (selected.size() < MAX_COUNT) {
            selected.add(path);
            adapter.notifyItemChanged(position);
        }
        updateDone();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            String path = photos.get(position);
            Glide.with(holder.image).load(new File(path)).into(holder.image);
            holder.check.setChecked(selected.contains(path));
            View.OnClickListener click = v -> toggle(path, holder.getAdapterPosition(), this);
            holder.itemView.setOnClickListener(click);
            holder.check.setOnClickListener(click);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_picker_photo);
            check = itemView.findViewById(R.id.cb_picker_check);
        }
    }
}
