/*
 * Binds each path in the photos list to a centre-cropped Glide image in one grid cell. An entry
 * whose text contains the plus tag loads a drawable; every other entry is loaded as a local File.
 * The list is stored by reference, not copied, so any change made to it elsewhere appears here
 * once this adapter is notified.
 */
package com.fendelia.discovery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendelia.discovery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo grid of a new post: local photo paths, and last the "+" tile, whose entry is an
 * android.resource URI containing glide_plus_icon_string (drawn from icon_circle_image).
 */
public class DiscoveryPostPatAdapter extends RecyclerView.Adapter<DiscoveryPostPatAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> photos;
    private final String plusTag;

    public DiscoveryPostPatAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
        // The tag is read once here, and entries are matched by substring (contains), so any path
        // that includes this string is drawn as the plus icon.
        this.plusTag = context.getString(R.string.glide_plus_icon_string);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rv_item_post_pat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String path = photos.get(position);
        // The cast gives both branches the type Object, so a single load(Object) call takes either
        // the drawable resource id or the File.
        Object model = path.contains(plusTag) ? (Object) R.drawable.icon_circle_image : new File(path);
        // Glide.with(context) ties the request to that context, and into() on a reused holder
        // replaces any request still running for the same ImageView.
        Glide.with(context).load(model).apply(new RequestOptions().centerCrop()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, not on every bind.
            image = itemView.findViewById(R.id.iv_post_pat);
        }
    }
}
