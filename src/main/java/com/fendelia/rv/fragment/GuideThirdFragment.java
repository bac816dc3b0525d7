/*
 * Shows the third guide page, which is built like the first one. It fills the shared guide
 * layout's image with a drawable and makes the confirm button visible with next-step text that
 * calls back to the host activity.
 */
package com.fendelia.rv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.share.utils.TransformationUtils;
import com.fendelia.rv.R;

public class GuideThirdFragment extends BaseFragment<CommonPresenter> {

    private ImageView imageView;
    private TextView  textView1;
    private TextView  textView2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = (ImageView) getView().findViewById(R.id.image);
        Button button = (Button) getView().findViewById(R.id.btn_confirm);
        button.setText("下一步");
        button.setVisibility(View.VISIBLE);
        // Passes 2 where GuideFirstFragment passes 1. The cast throws ClassCastException if the
        // host does not implement GuideSelectInterface, and the null check only guards against a
        // missing activity.
        button.setOnClickListener(v -> {
            GuideSelectInterface activity = (GuideSelectInterface) _mActivity;
            if (activity != null) {
                activity.selectNext(2);
            }
        });

        Glide.with(getActivity()).asBitmap().load(R.drawable.img_guide_aa).into(new TransformationUtils(imageView));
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
