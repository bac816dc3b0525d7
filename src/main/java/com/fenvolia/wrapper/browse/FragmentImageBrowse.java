/*
 * Shows one pinchable image, given either as a drawable resource id or as a string passed to
 * GlideManager. Each factory stores exactly one of the two argument keys. onCreateView binds the
 * view, and onViewCreated then runs onView, which picks the source and sets a tap handler that
 * finishes the host activity.
 */
package com.fenvolia.wrapper.browse;

import android.os.Bundle;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.base.BaseFragment;
import com.base.utils.ui.image.pinch.PinchImageView;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.util.glide.GlideManager;

import java.util.Objects;

public class FragmentImageBrowse extends BaseFragment {
    private static final String KEY_IMAGE_INT = "image_int";
    private static final String KEY_IMAGE_STRING = "image_string";

    /**
     * Yields 0 when there are no arguments or when the instance was made from a string, since
     * Bundle.getInt defaults to 0.
     */
    private int getImageInt() {
        return getArguments()==null?0:getArguments().getInt(KEY_IMAGE_INT);
    }

    /**
     * Yields an empty string only when there are no arguments; a Bundle without the key gives
     * null.
     */
    private String getImageString(){
        return getArguments()==null?"":getArguments().getString(KEY_IMAGE_STRING);
    }

    /**
     * Only the integer key is stored, so getImageString later finds no string.
     */
    public static FragmentImageBrowse getInstance(@IntegerRes int i){
        FragmentImageBrowse fragmentImageBrowse =new FragmentImageBrowse();
        Bundle bundle =new Bundle();
        bundle.putInt(KEY_IMAGE_INT,i);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }
    public static FragmentImageBrowse getInstance(String s){
        FragmentImageBrowse fragmentImageBrowse =new FragmentImageBrowse();
        Bundle bundle =new Bundle();
        bundle.putString(KEY_IMAGE_STRING,s);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_browse,container,false);
        pinchImageView = view.findViewById(R.id.image_browse_pinch_image_view);
        onData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onView();
    }

    @Override
    public void onView() {
        // A resource id of 0 counts as absent, so the string path is taken; an int instance built
        // with 0 also ends up here.
        if (getImageInt() != 0) {
            pinchImageView.setImageResource(getImageInt());
        }else{
            GlideManager.getInstance(baseContext).loadImage(getImageString(),pinchImageView);
        }
        // Tapping the image closes the whole browser activity, not just this page.
        pinchImageView.setOnClickListener(v -> {
            if(Objects.requireNonNull(getActivity())!=null){
                Objects.requireNonNull(getActivity()).finish();
            }
        });
    }

    @Override
    public void onData() {

    }

    PinchImageView pinchImageView;
}
