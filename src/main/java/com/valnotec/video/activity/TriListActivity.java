/*
 * Shows a list of short videos as full-screen pages in a vertical RecyclerView, with one item
 * snapped into view at a time. The list, start index and page number arrive as Intent extras built
 * by getIntent, and initView restores them and jumps to the start item. When the first visible
 * item changes, an IM token is requested (result code 2), and its arrival reports a play count for
 * the current item. When paging is enabled, settling near the end fetches the next page (result
 * code 1) and appends it. The shared field position ties these steps together, and the lifecycle
 * methods drive the shared video player.
 */
package com.valnotec.video.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.valnotec.video.R;
import com.valnotec.video.R2;
import com.valnotec.video.base.BaseRecAdapter;
import com.valnotec.video.base.BaseRecViewHolder;
import com.valnotec.video.base.Proxy;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.valnotec.video.bean.circle.DiscoveryVideoBean;
import com.valnotec.video.bean.circle.VideoIMTokenBean;
import com.valnotec.video.presenter.VideoPresenter;
import com.valnotec.video.util.DownloadVideo;
import com.valnotec.video.weight.JcvTrillVideo;
import com.selvonix.okgo.OkGoUtil;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.VideotillManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖向整页翻动播放的短视频列表
 */
public class TriListActivity extends BaseStatusActivity<VideoPresenter> {

    @BindView(R2.id.rv_pager)
    RecyclerView mPager;

    private ListVideoAdapter videoAdapter;
    private LinearLayoutManager layoutManager;

    private PagerSnapHelper snapHelper;

    private List<DiscoveryDataBean> posts;
    /**
     * Index of the current item: the adapter starts playback for the holder bound at this index,
     * and playAmount reports it; it stays -1 until initView reads the extra, which defaults to 0.
     */
    private int position = -1;

    /**
     * Page number of the last requested batch; it is incremented just before each loadData call.
     */
    private int pagerIndex;
    /**
     * True while a page request is outstanding, so repeated settles near the end do not send
     * duplicate requests; processData clears it.
     */
    private boolean isLoad;
    private VideoIMTokenBean ImTokenBean;
    private ShareManager shareManager;
    /**
     * Read in onResume: when true, the player is released and the list is rebound instead of
     * resumed, and it is then reset to false.
     */
    boolean shareBack;

    /**
     * The list travels as a JSON string so it fits in the Intent; initView parses it back into
     * DiscoveryDataBean objects, and "more" enables paging on scroll.
     */
    public static Intent getIntent(Context context, int index, int pagerIndex, List<DiscoveryDataBean> posts, boolean more) {
        return new Intent(context, TriListActivity.class)
                .putExtra("position", index)
                .putExtra("page", pagerIndex)
                .putExtra("data", JSON.toJSONString(posts))
                .putExtra("more", more);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_tri_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
        position = intent.getIntExtra("position", 0);
        pagerIndex = intent.getIntExtra("page", 0);
        String js = intent.getStringExtra("data");
        boolean isMore = intent.getBooleanExtra("more", false);
        // The parsed list is the same object the adapter holds and processData appends to, so the
        // adapter and posts stay in step.
        posts = JSON.parseArray(js, DiscoveryDataBean.class);
        snapHelper = new PagerSnapHelper();
        // Makes each fling stop with one item filling the screen; addListener later asks the
        // helper which view is snapped.
        snapHelper.attachToRecyclerView(mPager);
        videoAdapter = new ListVideoAdapter(posts);
        layoutManager = new LinearLayoutManager(TriListActivity.this);
        mPager.setLayoutManager(layoutManager);
        mPager.setAdapter(videoAdapter);
        // Jumps without animation to the opened item; onHolder starts playback there because
        // position already equals that index.
        layoutManager.scrollToPosition(position);
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The listener keeps its own last-seen index so a token request fires only when the
            // first visible item changes, not on every scroll step; for example, repeated
            // callbacks reporting item 3 trigger a single request.
            private int position = -1;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos != position) {
                    position = pos;
                    // The activity-wide index is updated too, because playAmount reads it once the
                    // token returns.
                    TriListActivity.this.position = pos;
                    loadImToken();
                }
            }
        });
        // Only lists opened with more=true load further pages and autoplay after a settle.
        if (isMore) {
            addListener();
        }
    }

    @Override
    public void onShowResult(int whatCode, BaseBean result) {
        // whatCode matches the first argument given to mPresenter by loadData (1) and loadImToken
        // (2); the play-count request uses 3 and falls to default.
        switch (whatCode) {
            case 1:
                processData((DiscoveryVideoBean) result);
                break;
            case 2:
                // The token is kept for playAmount, which sends it with the current item's message
                // id.
                ImTokenBean = (VideoIMTokenBean) result;
                playAmount();
                break;
            default:
                break;
        }
    }

    private void processData(DiscoveryVideoBean body) {
        isLoad = false;
        // A missing or empty page leaves posts unchanged; isLoad is already cleared, so a later
        // settle near the end can request again with pagerIndex one higher.
        if (body.getData() == null || body.getData().getList() == null || body.getData().getList().size() <= 0)
            return;
        // Appends to the list the adapter wraps, rebinds everything, then jumps back to position
        // so the current page stays on screen.
        posts.addAll(body.getData().getList());
        Log.e("dev", "onResponse: " + posts.size());
        videoAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(position);
    }

    private void addListener() {
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (posts == null || posts.size() == 0)
                            return;
                        // The snapped view is the page now filling the screen, and its layout
                        // position becomes the current index.
                        View view = snapHelper.findSnapView(layoutManager);
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        position = recyclerView.getChildLayoutPosition(view);
                        // Playback is started explicitly because a holder that is already bound
                        // does not pass through onHolder again.
                        if (holder != null && holder instanceof VideoViewHolder) {
                            ((VideoViewHolder) holder).mp_video.startVideo();
                        }
                        // Example: with 10 posts at position 5, the first video URL of item 6 is
                        // handed to Proxy ahead of time; at position 9 there is no next item, so
                        // nothing is passed.
                        if (posts.size() > position + 1) {
                            Log.e("dev", "onScrollStateChanged: " + (position + 1) + ",  size " + posts.size());
                            Proxy.getInstance().getProxy(TriListActivity.this).getProxyUrl(posts.get(position + 1).getFirstVideo());
                        }
                        // Example: with 10 posts the threshold is 6, so positions 7, 8 and 9 start
                        // a load when none is pending, which is three items before the end.
                        if (!isLoad && position > posts.size() - 4) {
                            pagerIndex++;
                            loadData();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player while the activity is not in the foreground; onResume starts it
        // again.
        VideotillManager.instance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("dev", "onResume: " + shareBack);
        // After returning from a share, the player is torn down instead, and the handler rebinds
        // the list 500 ms later, so onHolder restarts playback at position.
        if (!shareBack) {
            VideotillManager.instance().play();
        } else {
            VideotillManager.instance().releaseVideo();
            JCMediaManager.instance().releaseMediaPlayer();
            handler.sendEmptyMessageDelayed(1, 500);
        }
        shareBack = false;
    }

    /**
     * Created on the thread that constructs the activity, so the callback runs there; it ignores
     * msg.what and rebinds all items, which restarts playback for the current index in onHolder.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            videoAdapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(position);
            return true;
        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the player's static listener and releases the video, then frees the share API's
        // resources.
        JCMediaManager.addOnJcvdListener(null);
        VideotillManager.instance().releaseVideo();
        UMShareAPI.get(this).release();

    }

    /**
     * A field rather than a local, so the share listener sees the title chosen by the latest
     * onShare call.
     */
    String titles = "";

    public void onShare(final String thumbUrl, final String url, String body, String name, int boxConfigId) {
        // The copied and shared link is body with the stored user code appended as a code
        // parameter; if no code is stored, an empty string is appended.
        final String Videourl = body + "&code=" + Cookie.getStringValue(getApplicationContext(), "userCode", "");
        if (TextUtils.isEmpty(name)) {
            titles = "#短视频#记录您和房车的精彩瞬间";
        } else {
            titles = name;
        }
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Items are told apart by their label; these branches return, so the share call
                // below does not run for them.
                if (snsPlatform.mShowWord.equals("下载视频")) {
                    DownloadVideo.getInstance().downMp4(url, mActivity);
                    return;
                } else if (snsPlatform.mShowWord.equals("复制链接")) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("text", Videourl));
                    showToast("链接已复制快去分享吧！");
                    return;
                }
                // Any option whose label mentions WeChat is refused with a toast when WeChat is
                // not installed.
                if (snsPlatform.mShowWord.contains("微信") && !IsAppInstall.isWeixinAvilible(mActivity)) {
                    showToast("亲，您微信还没有安装呢");
                    return;
                }
                shareManager.showShareVideo(share_media, Videourl, titles, "[乐游app]房车,让生活更美好", thumbUrl, new CustomShareListener(mActivity) {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        super.onResult(share_media);
                        // The success toast is shown only for platforms outside this list.
                        if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                                && share_media != SHARE_MEDIA.EMAIL && share_media != SHARE_MEDIA.FLICKR
                                && share_media != SHARE_MEDIA.FOURSQUARE && share_media != SHARE_MEDIA.TUMBLR
                                && share_media != SHARE_MEDIA.POCKET && share_media != SHARE_MEDIA.PINTEREST
                                && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS
                                && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE) {
                            showToast("分享成功啦");
                        }
                    }
                });


            }
        }, "rv_um_share_copy", "rv_share_download_video", "1");

        if (shareManager != null) {
            shareManager.open();
        }

    }

    private void loadData() {
        // Set before the request so the settle listener does not queue another page until
        // processData clears it.
        isLoad = true;
        Map<String, Object> params = new LinkedHashMap<>();
        // The page is sent as a string and the type as the integer 4; result code 1 routes the
        // response to processData.
        params.put("page", "" + pagerIndex);
        params.put("type", 4);
        mPresenter.postData(1, "https://service.example/api/im/msg/app/unauth/list", DiscoveryVideoBean.class, params, false);
    }

    private void loadImToken() {
        // Without a login token no request is made, so no new play count is reported.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("Authorization", OkGoUtil.getToken());
            // The token goes in both parameter maps, and result code 2 routes the response to the
            // token branch of onShowResult.
            mPresenter.postData("https://service.example", 2, "https://service.example/api/auth/jwt/imi/login", VideoIMTokenBean.class, params, params, false);
        }
    }

    private void playAmount() {
        // Stops when the index is past the list end: with 5 posts and position 5, it returns
        // without a request.
        if (posts == null || posts.size() <= position) return;
        DiscoveryDataBean data = posts.get(position);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("access_token", ImTokenBean.getData());
        params.put("messageId", data.getMsgId());
        // Result code 3 has no case in onShowResult, so the response is ignored.
        mPresenter.getData(3, "https://chat.example/b/circle/msg/playAmount/add", VideoIMTokenBean.class, params, false);
    }

    /**
     * Adapter over the shared posts list, in which each item is a full-height page holding one
     * video player.
     */
    class ListVideoAdapter extends BaseRecAdapter<DiscoveryDataBean, VideoViewHolder> {

        public ListVideoAdapter(List<DiscoveryDataBean> list) {
            super(list);
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            return new VideoViewHolder(getViewByRes(R.layout.item_trill));
        }

        @Override
        public void onHolder(VideoViewHolder holder, DiscoveryDataBean item, final int position) {
            // -1 is MATCH_PARENT, so each item fills the RecyclerView's height.
            holder.itemView.getLayoutParams().height = -1;
            holder.mp_video.updateDatas(item, "");
            holder.mp_video.onShareListener(TriListActivity.this);
            // Passes the adapter index to the player through setPosiont.
            holder.mp_video.setPosiont(position);
            holder.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Log.e("dev", "onHolder: " + position + " ,,  " + TriListActivity.this.position);
            // Only the item at the activity's current index autoplays when bound; neighbours bound
            // off-screen stay idle.
            if (position == TriListActivity.this.position) {
                holder.mp_video.startVideo();
            }
        }

    }

    /**
     * Looks up the player and back button once per inflated view, so onHolder can reuse them on
     * every rebind.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public JcvTrillVideo mp_video;
        public LinearLayout back;
        public View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mp_video = (JcvTrillVideo) itemView.findViewById(R.id.mp_video);
            back = (LinearLayout) itemView.findViewById(R.id.ll_back);
        }
    }


}
