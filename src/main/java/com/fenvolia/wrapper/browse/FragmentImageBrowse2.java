/*
 * Shows one image full-screen in a zoomable view. The source is either a drawable resource id or a
 * string loaded through GlideManager, and each getInstance factory stores exactly one of the two
 * in the arguments Bundle. onCreateView inflates the layout and finds the view, then onViewCreated
 * calls onView. onView picks the source, makes a tap close the host activity, and makes a long
 * press open a two-button dialog that can save a string-sourced image to the gallery. The source
 * is read back from the arguments on each use rather than kept in a field.
 */
package com.fenvolia.wrapper.browse;

import android.os.Bundle;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.base.BaseFragment;
import com.base.utils.ui.image.pinch.PinchImageView;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.dialog.BottomPromptTwoDialog;
import com.fenvolia.wrapper.util.ImageFileUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;

import java.util.Objects;

public class FragmentImageBrowse2 extends BaseFragment {

    private final static String KEY_IMAGE_INT = "image_int";
    private final static String KEY_IMAGE_STRING = "image_string";

    PinchImageView pinchImageView;

    /**
     * Returns the resource id, or 0 when there are no arguments or the fragment was built from a
     * string, since Bundle.getInt defaults to 0. onView treats 0 as the signal to fall back to the
     * string source.
     */
    private int getImageInt(){
        if (getArguments() == null){
            return 0;
        }else {
            return getArguments().getInt(KEY_IMAGE_INT);
        }
    }

    /**
     * Returns an empty string only when there are no arguments at all. For a fragment built by the
     * int factory it returns null, because Bundle.getString yields null for a missing key.
     */
    private String getImageString(){
        if (getArguments() == null){
            return "";
        }else {
            return getArguments().getString(KEY_IMAGE_STRING);
        }
    }

    public static FragmentImageBrowse2 getInstance(@IntegerRes int image_int) {

        FragmentImageBrowse2 fragmentImageBrowse = new FragmentImageBrowse2();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_IMAGE_INT, image_int);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }
    public static FragmentImageBrowse2 getInstance(String image_string) {

        FragmentImageBrowse2 fragmentImageBrowse = new FragmentImageBrowse2();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_STRING, image_string);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be found here because onView, run later from onViewCreated, dereferences
        // pinchImageView.
        View view = inflater.inflate(R.layout.fragment_image_browse, container, false);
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
        // A non-zero id wins. For example, a fragment made with getInstance(String) reads 0 here,
        // so its string goes to Glide instead.
        if (getImageInt() != 0){
            pinchImageView.setImageResource(getImageInt());
        }else {
            GlideManager.getInstance(baseContext).loadImage(getImageString(), pinchImageView);
        }

        pinchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objects.requireNonNull(getActivity()) != null){
                    Objects.requireNonNull(getActivity()).finish();
                }
            }
        });

        pinchImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The anonymous dialog subclass overrides helper to attach one listener to both
                // buttons: btn1 saves the image and closes the dialog, btn2 only closes it.
                new BottomPromptTwoDialog(baseContext) {
                    @Override
                    public void helper(ViewHolder holder) {
                        super.helper(holder);
                        holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                if (id == R.id.btn1) {
                                    // Only string-sourced images can be saved. For a
                                    // resource-built fragment the string is null, which
                                    // TextUtils.isEmpty counts as empty, so the method returns
                                    // without dismissing and the dialog stays open.
                                    if (TextUtils.isEmpty(getImageString())){
                                        return;
                                    }
                                    if (getImageString().toLowerCase().endsWith("gif")){
                                        ImageFileUtil.downImageToGallery(baseContext, getImageString());
                                    }else {
                                        ImageFileUtil.downImageToGallery(baseContext, getImageString());
                                    }
                                    dismiss();
                                } else if (id == R.id.btn2) {
                                    dismiss();
                                }
                            }
                        }, R.id.btn1, R.id.btn2);
                    }
                }.show();
                return false;
            }
        });
    }

    @Override
    public void onData() {
    }
}
