/*
 * Runs a three-page introductory pager whose indicator image follows the current page, and lets
 * the user leave for the main screen. initView wires up the pager, the TabAdapter built from
 * getListFragment, and the skip button. Fragments move the pager forward through the selectNext
 * callback. Leaving goes through the overridden finish, which hides the loading indicator that the
 * skip handler showed.
 */
package com.fendelia.rv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseActivity;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWrapperFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fendelia.rv.fragment.GuideFirstFragment;
import com.fendelia.rv.fragment.GuideFourthFragment;
import com.fendelia.rv.fragment.GuideSelectInterface;
import com.fendelia.rv.fragment.GuideThirdFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<CommonPresenter> implements GuideSelectInterface {

    public static Intent getIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    private ViewPager viewPager;
    private ImageView imgSelect;
    /**
     * Indicator drawables indexed by page position. The length (3) must match the number of
     * fragments from getListFragment, or onPageSelected and selectNext throw for any extra
     * position.
     */
    private int poits[] = {R.drawable.ic_yd_a, R.drawable.ic_yd_b, R.drawable.ic_yd_c};
    private Button btnSkip;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setVisibility(View.GONE);

        viewPager = findViewById(R.id.viewpager);

        imgSelect = findViewById(R.id.img_select);
        btnSkip = findViewById(R.id.btn_skip);

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), getListFragment());

        // A limit of 4 is more than the three pages, so every fragment stays attached rather than
        // being recreated while swiping.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);


        // The listener fires only on later page changes, so page 0's indicator is set here.
        imgSelect.setImageResource(poits[0]);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imgSelect.setImageResource(poits[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnSkip.setOnClickListener(v -> {
            this.startActivity(MainActivity.getIntent(this.getApplicationContext()));
            mPresenter.getView().onShowLoading();
            // Close the guide after a short delay so the main screen can start
            new Thread(() -> {
                try {
                    // If the sleep is interrupted, the trace is printed and the activity still
                    // finishes, just sooner.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // finish must run on the main thread, so the background thread posts it back
                // rather than calling it directly.
                runOnUiThread(this::finish);
            }).start();
        });


    }

    @Override
    public void selectNext(int position) {
        viewPager.setCurrentItem(position);
        // position must be 0 to 2 to index poits.
        imgSelect.setImageResource(poits[position]);
    }

    @Override
    public void finish() {
        // Runs on every finish, including back navigation, not only after skip.
        mPresenter.getView().onHideLoading();
        super.finish();
    }

    private List<BaseWrapperFragment> getListFragment() {
        // List order is page order: index 0 is shown first and pairs with poits[0].
        List<BaseWrapperFragment> mFragments = new ArrayList<>();
        mFragments.add(new GuideFirstFragment());
        mFragments.add(new GuideThirdFragment());
        mFragments.add(new GuideFourthFragment());
        return mFragments;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
