/*
 * Shows the final guide page. Its button opens the main screen, shows a loading indicator through
 * the presenter's view, and one second later finishes the host activity from a background thread.
 * The indicator shown on click is hidden again in onDestroyView, so those two calls pair across
 * the fragment's lifecycle. The image is loaded the same way as on the other guide pages.
 */
package com.fendelia.rv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.share.utils.TransformationUtils;
import com.fendelia.rv.MainActivity;
import com.fendelia.rv.R;

public class GuideFourthFragment extends BaseFragment<CommonPresenter> {

    private ImageView imageView;
    private Button    btnConfirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = (ImageView) getView().findViewById(R.id.image);
        btnConfirm = (Button) getView().findViewById(R.id.btn_confirm);
        btnConfirm.setText("开启旅行新生活");
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(v -> {
            startActivity(MainActivity.getIntent(getContext()));
            mPresenter.getView().onShowLoading();
            // The activity is captured before the thread starts because the thread runs after a
            // one-second sleep, when getActivity() may already return null.
            final Activity activity = getActivity();
            new Thread(() -> {
                try {
                    // An interrupted sleep only prints the trace and still falls through to
                    // finishing the activity.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (activity != null) {
                    activity.finish();
                }
            }).start();

        });

        Glide.with(getActivity()).asBitmap().load(R.drawable.img_yd_bb).into(new TransformationUtils(imageView));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with onShowLoading in the click handler, but it also runs when the button was
        // never pressed.
        mPresenter.getView().onHideLoading();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onShowResult(int apiId, BaseBean result) {

    }
}
