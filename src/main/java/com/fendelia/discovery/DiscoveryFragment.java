/*
 * Hosts a four-tab screen in which a grid of text labels and a ViewPager of child fragments are
 * kept on the same index. A label click, a page swipe, a PostVideoEvent or PostPatEvent from
 * RxBus, or a call to switchListener all select the same position on both, so the label order, the
 * TYPE_* constants and the list from getListFragment must stay in one order. initView builds the
 * menu adapter before the pager because initViewpager and the bus handlers call menuAdapter. The
 * add button opens a popup that sends users without a token to login and otherwise opens a posting
 * screen; for short video it first requests camera, storage and audio permissions.
 */
package com.fendelia.discovery;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.rv.component.utils.DisplayUtil;
import com.fendelia.discovery.adapter.DiscoveryMenuAdapter;
import com.fendelia.discovery.event.PostPatEvent;
import com.fendelia.discovery.event.PostVideoEvent;
import com.fendelia.discovery.fragment.PatFragment;
import com.fendelia.discovery.fragment.QuestionAndAnswerFragment;
import com.fendelia.discovery.fragment.RecommendFragment;
import com.fendelia.discovery.fragment.ShortVideoFragment;
import com.fendelia.discovery.popupwindow.AddDiscoveryContentPw;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class DiscoveryFragment extends BaseFragment<DiscoveryPresenter> {
    /**
     * These are page indexes and follow the order in getListFragment and the menu labels.
     */
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_PAT = 1;
    public static final int TYPE_SHORT_VIDEO = 2;
    /**
     * The highest index is 3, so the pager and the menu both hold exactly four entries.
     */
    public static final int TYPE_QUESTION_AND_ANSWER = 3;
    /**
     * Filled from R.id.recyclerView by DiscoveryFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.order_viewPager)
    ViewPager mViewPager;

    private DiscoveryMenuAdapter menuAdapter;
    /**
     * Stays at its default 0 in this class, so initViewpager opens on TYPE_RECOMMEND.
     */
    private int menuPosition;

    /**
     * Starts true, flips each time showPopupWindow runs, and returns to true when the popup is
     * dismissed.
     */
    private boolean isShow = true;
    private TabAdapter mAdapter;
    /**
     * Replaced by a new popup on every click of the add button.
     */
    private AddDiscoveryContentPw mPop;
    Unbinder unbinder;
    @BindView(R2.id.iv_discovery_content_add)
    ImageView ivDiscoveryContentAdd;

    /**
     * The type goes into the arguments Bundle because the framework keeps arguments when it
     * recreates a fragment, while plain fields are lost.
     */
    public static DiscoveryFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The menu must exist before initViewpager, which calls menuAdapter.setSelectItem, and
        // before any bus event can arrive.
        initRecyclerView();
        initViewpager();
        initRxbus();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    private void initRxbus() {
        // observeOn moves delivery to the main thread because onNext changes the adapter and the
        // ViewPager, which may only be touched on the UI thread; for example, a PostVideoEvent
        // moves both to index 2.
        RxBus.tObservable(PostVideoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PostVideoEvent>(disposable) {
            @Override
            public void onNext(PostVideoEvent postVideoEvent) {
                menuAdapter.setSelectItem(TYPE_SHORT_VIDEO);
                mViewPager.setCurrentItem(TYPE_SHORT_VIDEO);
            }
        });
        RxBus.tObservable(PostPatEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PostPatEvent>(disposable) {
            @Override
            public void onNext(PostPatEvent event) {
                menuAdapter.setSelectItem(TYPE_PAT);
                mViewPager.setCurrentItem(TYPE_PAT);
            }
        });
    }

    private void initRecyclerView() {
        // Four columns, one for each label.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        menuAdapter = new DiscoveryMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        SpaceItemDecoration decoration = new com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration(5);
        recyclerView.addItemDecoration(decoration);
        GallerySnapHelper gallerySnapHelper = new GallerySnapHelper();
        gallerySnapHelper.attachToRecyclerView(recyclerView);
        // A clicked position is used directly as a page index, so these labels must keep the order
        // of getListFragment: recommend 0, pat 1, short video 2, Q&A 3.
        List<String> data = new ArrayList<>();
        data.add(_mActivity.getString(R.string.discovery_recommend));
        data.add(_mActivity.getString(R.string.discovery_pat));
        data.add(_mActivity.getString(R.string.discovery_short_video));
        data.add(_mActivity.getString(R.string.discovery_question_and_answer));
        menuAdapter.setNewData(data);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuAdapter.setSelectItem(position);
                // When the page changes, setCurrentItem also fires onPageSelected, which selects
                // the same label a second time; the result is the same either way.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void initViewpager() {
        // Passing the child fragment manager makes the pages nested fragments owned by this
        // fragment rather than by the activity.
        mAdapter = new TabAdapter(getChildFragmentManager(), getListFragment());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted label in step when the user swipes instead of tapping a
                // label.
                menuAdapter.setSelectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With getCount() equal to 4, up to four pages on each side stay loaded, so none of the
        // four pages is ever destroyed while swiping.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        menuAdapter.setSelectItem(menuPosition);
        mViewPager.setCurrentItem(menuPosition);
    }

    /**
     * Each child gets its own TYPE_* index, and the list order must match those indexes because
     * positions are shared with the menu.
     */
    private List<BaseFragment> getListFragment() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        RecommendFragment recommendFragment = RecommendFragment.getInstance(TYPE_RECOMMEND);//推荐
        PatFragment patFragment = PatFragment.getInstance(TYPE_PAT);//趴
        ShortVideoFragment shortVideoFragment = ShortVideoFragment.getInstance(TYPE_SHORT_VIDEO);//视频
        QuestionAndAnswerFragment questionFragment = QuestionAndAnswerFragment.getInstance(TYPE_QUESTION_AND_ANSWER);

        fragmentList.add(recommendFragment);
        fragmentList.add(patFragment);
        fragmentList.add(shortVideoFragment);
        fragmentList.add(questionFragment);
        return fragmentList;
    }

    @Override
    public void onShowResult(int flag, BaseBean bean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page that TabAdapter reports as current receives the result; the other three
        // pages do not.
        mAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R2.id.iv_discovery_content_add})
    public void onViewClicked(View view) {
        // The id is compared against R.id, while the annotation uses R2.id.
        if (view.getId() == R.id.iv_discovery_content_add) {
            showPopupWindow(ivDiscoveryContentAdd);
        }
    }

    //显示添加内容的PopupWindow
    private void showPopupWindow(final View view) {
        // helper is overridden so that one listener handles all three ids passed at the end of
        // setOnClickListener.
        mPop = new AddDiscoveryContentPw(_mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // TextUtils.isEmpty is true for both null and "", so either case opens
                        // login and returns without dismissing the popup.
                        if(TextUtils.isEmpty(OkGoUtil.getToken())){
                            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                            return;
                        }
                        // Each matching branch navigates first and then dismisses; a click on any
                        // other id does nothing and leaves the popup open.
                        int i = view.getId();
                        if (i == R.id.tv_pat) {
                            ARouter.getInstance().build("/discovery/other/PostPatActivity").navigation();
                            dismiss();
                        } else if (i == R.id.tv_short_video) {
                            processPicker();
                            dismiss();
                        } else if (i == R.id.tv_ask_questions) {
                            ARouter.getInstance().build("/discovery/other/PublishingProblemActivity").navigation();
                            dismiss();
                        }
                    }
                }, R.id.tv_pat, R.id.tv_short_video, R.id.tv_ask_questions);
            }
        };
        //设置弹窗可点击
        mPop.setTouchable(true);
        mPop.setBackgroundDrawable(new BitmapDrawable());

        //只有设置背景之后，setOutsideTouchable才会生效
        mPop.setOutsideTouchable(true);

        //更新状态
        mPop.update();
        // The content has not been laid out yet, so it is measured with no size limit to get its
        // natural width before the offset is computed.
        mPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = mPop.getContentView().getMeasuredWidth();

        // The offset is half the popup width plus 18 dp converted by DisplayUtil; for example, a
        // width of 200 px and a conversion of 54 px give x = 100 + 54 = 154.
        int x = measuredWidth / 2 + DisplayUtil.dpToPx(_mActivity,18);
        mPop.showPopupWindow(view, x);

        isShow = !isShow;
        //弹窗消失监听
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = true;
            }
        });
    }

    //选择器：视频拍摄权限获取
    private void processPicker() {
        // Before Android M, permissions are granted at install, so the recorder opens at once
        // without a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermission permission = new RxPermission(_mActivity);
            // All three permissions are requested together and the consumer receives a single
            // Boolean: true opens the recorder, and false shows a dialog that offers the app's
            // settings screen.
            permission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)//可请求多个
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                //权限允许，跳转到录制界面
                                ARouter.getInstance().build("/video/activity/RecordxActivity").navigation();
                            } else {
                                //询问是否打开设置
                                new AppSettingsDialog.Builder(DiscoveryFragment.this)
                                        .setTitle("需要获取相机权限、存储权限")
                                        .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                        .build().show();
                            }
                        }
                    });
        } else {
            ARouter.getInstance().build("/video/activity/RecordxActivity").navigation();
        }
    }

    public interface SwitchListener {
        void switchTab(int position);
    }

    /**
     * Other code can call this to switch tabs; the null check skips the call while the views are
     * not bound. For example, switchTab(2) selects the short video label and page.
     */
    public SwitchListener switchListener = new SwitchListener() {
        @Override
        public void switchTab(int position) {
            if (menuAdapter != null && mViewPager != null) {
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
            }
        }
    };
}
