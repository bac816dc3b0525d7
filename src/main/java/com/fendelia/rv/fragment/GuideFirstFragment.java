/*
 * Shows the first guide page by loading a drawable into the shared guide layout's image view. It
 * also turns the confirm button into a visible next-step control that asks the host activity to
 * select page 1.
 */
package com.fendelia.rv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.share.utils.TransformationUtils;
import com.fendelia.rv.R;

public class GuideFirstFragment extends BaseFragment<CommonPresenter> {

    private ImageView imageView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = (ImageView) getView().findViewById(R.id.image);
        Button button = (Button) getView().findViewById(R.id.btn_confirm);
        button.setText("下一步");
        button.setVisibility(View.VISIBLE);
        // The host activity must implement GuideSelectInterface or this cast throws
        // ClassCastException. This page passes 1, while GuideThirdFragment passes 2 from the same
        // layout.
        button.setOnClickListener(v -> {
            GuideSelectInterface activity = (GuideSelectInterface) _mActivity;
            if (activity != null) {
                activity.selectNext(1);
            }
        });

        // Glide decodes the drawable as a bitmap and passes it to a TransformationUtils target
        // built around the image view, instead of setting it on the view directly.
        Glide.with(getActivity()).asBitmap().load(R.drawable.img_yd_cc).into(new TransformationUtils(imageView));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onShowResult(int apiId, BaseBean result) {

    }
}
