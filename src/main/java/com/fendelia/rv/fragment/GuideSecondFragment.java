/*
 * Shows the second guide page by only loading a drawable into the shared guide layout's image
 * view. Unlike the first and third pages, it never sets up the confirm button or calls back into
 * the host activity.
 */
package com.fendelia.rv.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.share.utils.TransformationUtils;
import com.fendelia.rv.R;

public class GuideSecondFragment extends BaseFragment<CommonPresenter> {

    private ImageView imageView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = (ImageView) getView().findViewById(R.id.image);

        Glide.with(getActivity()).asBitmap().load(R.drawable.icon_guide2).into(new TransformationUtils(imageView));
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
