/*
 * Shows one short-video item passed in through the intent: a thumbnail, avatar, location and
 * praise, comment and share counts, plus a comment panel, a like toggle and a share board. Every
 * network action first fetches an access token with getImToken(resultCode). onShowResult then
 * switches on that code to send the real request, and that request reports back under the next
 * code. The fields dataBean, isPraise and content carry state from a click to the later callbacks.
 * The share board can also download the video through DownloadManager, tracked by reference and
 * completeReceiver, or copy its URL to the clipboard.
 */
package com.fendelia.discovery.other;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.TransformationUtil;
import com.fenvolia.wrapper.util.glide.GlideApp;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.StorageUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.fendelia.discovery.R;
import com.fendelia.discovery.adapter.DiscoveryVideoCommentAdapter;
import com.fendelia.discovery.bean.DiscoveryCommentBean;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.DiscoveryRecommendBean;
import com.fendelia.discovery.dialog.TrillCommentInputDialog;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 短视频界面
 */
public class ShortVideoActivity extends BaseStatusActivity<DiscoveryPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_item_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.rv_video_comment)
    RecyclerView rvVideoComment;
    @BindView(R.id.ll_comment_show)
    LinearLayout llCommentShow;
    @BindView(R.id.tv_video_comment_all)
    TextView tvVideoCommentAll;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.iv_video_avatar)
    ImageView ivVideoAvatar;
    @BindView(R.id.iv_video_islike)
    ImageView ivVideoIslike;
    @BindView(R.id.ll_item_video_islike)
    LinearLayout llItemVideoIslike;
    @BindView(R.id.tv_video_islike_number)
    TextView tvVideoIslikeNumber;
    @BindView(R.id.iv_video_comment)
    ImageView ivVideoComment;
    @BindView(R.id.ll_item_video_comment)
    LinearLayout llItemVideoComment;
    @BindView(R.id.tv_video_comment_number)
    TextView tvVideoCommentNumber;
    @BindView(R.id.ll_item_video_share)
    LinearLayout llItemVideoShare;
    @BindView(R.id.tv_video_share_number)
    TextView tvVideoShareNumber;
    @BindView(R.id.tv_video_address_name)
    TextView tvVideoAddressName;
    @BindView(R.id.tv_video_address)
    TextView tvVideoAddress;
    private List<DiscoveryRecommendBean.DataBeanX.DataBean> dataBeanList;
    /**
     * Sent as pageIndex in commentData; no method here assigns it, so the int default 0 is what is
     * sent.
     */
    private int mPage;
    /**
     * The item from the launching intent. Every request reads its msgId, and the share and copy
     * actions read its first video URL.
     */
    private DiscoveryRecommendBean.DataBeanX.DataBean dataBean;
    private DiscoveryVideoCommentAdapter commentAdapter;
    private ShareManager shareManager;
    /**
     * Text from the comment dialog, held while the token is fetched until upCommentData sends it
     * as body.
     */
    private String content;
    /**
     * "1" means liked; upLikeData reads it to choose between the add and delete requests.
     */
    private String isPraise;
    private int countPage;
    private ClipboardManager myClipboard;
    private DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue for the most recent download; the receiver removes
     * this download when its notification is clicked.
     */
    private long reference;
    /**
     * Receiver registered for each download; it is unregistered when replaced and in onDestroy.
     */
    private CompleteReceiver completeReceiver;

    /**
     * dataBean travels as a Serializable extra under "bean", the key initView reads back.
     */
    public static Intent getIntent(Context context, DiscoveryRecommendBean.DataBeanX.DataBean dataBean) {
        return new Intent(context, ShortVideoActivity.class)
                .putExtra("bean", dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turning off fitsSystemWindows on the root view lets the layout draw under the status
        // bar.
        super.onCreate(savedInstanceState);
        //全屏显示
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
        // dataBean must be non-null and its body must hold at least one video, because the share
        // setup below reads videos.get(0) directly.
        dataBean = (DiscoveryRecommendBean.DataBeanX.DataBean) intent.getSerializableExtra("bean");
        isPraise = dataBean.getIsPraise();
        // Only "1" switches to the liked icon; any other value keeps the icon from the layout.
        if ("1".equals(isPraise)) {
            ivVideoIslike.setImageResource(R.drawable.icon_discover_video_like);
        }
        dataBeanList = new ArrayList<>();
        commentAdapter = new DiscoveryVideoCommentAdapter();
        rvVideoComment.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        rvVideoComment.setNestedScrollingEnabled(false);
        rvVideoComment.setAdapter(commentAdapter);
        initData();
        // The video URL is passed both as the link and as the thumbnail URL, with a single space
        // as title and as description.
        initShare(dataBean.getBody().getVideos().get(0).getOurl(), " ", " ", dataBean.getBody().getVideos().get(0).getOurl());
    }

    private void initData() {
        // Every view update below depends on count being present; without it, no text, images or
        // numbers are filled in.
        if (dataBean.getCount() != null) {
            // Example: a comment count of "5" gives 全部评论5条.
            tvVideoCommentAll.setText("全部评论" + dataBean.getCount().getComment() + "条");
            if (dataBean.getBody() != null && dataBean.getBody().getImages() != null && dataBean.getBody().getImages().size() > 0) {
                GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
                TransformationUtil target = new TransformationUtil(thumb);
                // Loads the first image as a bitmap. frame(1000000) asks Glide for the frame at
                // one second (the value is in microseconds) when the source is a video. The result
                // is center-cropped, rounded with a 12-pixel radius and sized to thumb's current
                // width and height.
                GlideApp
                        .with(mActivity)
                        .setDefaultRequestOptions(new RequestOptions()
                                .frame(1000000)
                                .centerCrop())
                        .asBitmap()
                        .load(dataBean.getBody().getImages().get(0).getOurl())
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)).override(thumb.getWidth(), thumb.getHeight()))
                        .placeholder(android.R.color.white)
                        .into(target);
            }
            GlideManager.getInstance(mActivity).loadCircleImage(dataBean.getPicUrl(), ivVideoAvatar);
            // The location view is shown only for a non-empty location; otherwise it keeps its
            // layout visibility.
            if (!TextUtils.isEmpty(dataBean.getLocation())) {
                tvVideoAddress.setVisibility(View.VISIBLE);
                tvVideoAddress.setText(dataBean.getLocation());
            }
            if (dataBean.getCount() != null) {
                tvVideoIslikeNumber.setText(dataBean.getCount().getPraise());
                tvVideoCommentNumber.setText(dataBean.getCount().getComment());
                tvVideoShareNumber.setText(dataBean.getCount().getShare());
            }
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);

    }

    /**
     * Sends the stored token as an Authorization header to the login endpoint, passing the same
     * map twice. The response returns to onShowResult under resultCode, which picks the follow-up
     * request. With no stored token nothing is sent, so the click that called it has no effect.
     */
    private void getImToken(int resultCode) {
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            mPresenter.postData("https://platform.example", resultCode, "https://platform.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, headers, headers, false);
        }
    }

    /**
     * Asks for this message's comment list; the answer comes back under code 1.
     */
    private void commentData(String accessToken) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("access_token", accessToken);
        params.put("messageId", dataBean.getMsgId());
        params.put("pageIndex", mPage);
        mPresenter.postData(1, "https://im.example/b/circle/msg/comment/list", DiscoveryCommentBean.class, params, false);
    }

    /**
     * Codes form chains. 0 then 1 loads comments. 2 then 3 posts a comment and then restarts the 0
     * chain to reload the list. 4 then 5 or 6 toggles the like. Codes 0, 2 and 4 carry a
     * DiscoveryIMTokenBean whose data is the access token.
     */
    @Override
    public void onShowResult(final int resultCode, BaseBean bean) {
        switch (resultCode) {
            case 0://获取token成功
                commentData(((DiscoveryIMTokenBean) bean).getData());
                break;
            case 1://评论加载成功
                setCommentData((DiscoveryCommentBean) bean);
                break;
            case 2://获取发表评论用的accessToken
                upCommentData(((DiscoveryIMTokenBean) bean).getData());
                break;
            case 3://发表评论成功
                getImToken(0);
                break;
            case 4://获取点赞用的accessToken
                upLikeData(((DiscoveryIMTokenBean) bean).getData());
                break;
            case 5://点赞
                // The like state and icon change only after the add or delete request reports
                // back.
                isPraise = "1";
                ivVideoIslike.setImageResource(R.drawable.icon_discover_video_like);
                break;
            case 6://取消点赞
                isPraise = "0";
                ivVideoIslike.setImageResource(R.drawable.icon_discover_video_likeun);
                break;
        }
    }

    /**
     * Only "0" takes the add branch. isPraise starts as the item's own and is then set by results
     * 5 and 6.
     */
    private void upLikeData(String data) {
        if ("0".equals(isPraise)) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("access_token", data);
            params.put("messageId", dataBean.getMsgId());
            mPresenter.postData(5, "https://im.example/b/circle/msg/praise/add", BaseBean.class, params, false);
        } else {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("access_token", data);
            params.put("messageId", dataBean.getMsgId());
            mPresenter.postData(6, "https://im.example/b/circle/msg/praise/delete", BaseBean.class, params, false);
        }
    }


    /**
     * Replaces the adapter's items instead of appending to them.
     */
    private void setCommentData(DiscoveryCommentBean bean) {
        commentAdapter.setNewData(bean.getData());
    }

    /**
     * Sends content under code 3; the dialog callback sets content just before it calls
     * getImToken(2).
     */
    private void upCommentData(String data) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("access_token", data);
        params.put("messageId", dataBean.getMsgId());
        params.put("body", content);
        mPresenter.postData(3, "https://im.example/b/circle/msg/comment/add", BaseBean.class, params, true);
    }

    @OnClick({R.id.rl_item_video, R.id.iv_item_video_play, R.id.ll_item_video_islike, R.id.ll_item_video_comment, R.id.ll_item_video_share, R.id.iv_item_video_close, R.id.v_comment_show_bg, R.id.ll_item_comment})
    public void onViewClicked(View view) {
        // rl_item_video and the play icon have click listeners but take no action here.
        switch (view.getId()) {
            case R.id.rl_item_video:
            case R.id.iv_item_video_play:
                break;
            case R.id.ll_item_video_islike://点击点赞
                getImToken(4);
                break;
            case R.id.ll_item_video_comment:
                // The token-then-list chain starts each time the panel opens, so comments reload
                // on every opening.
                getImToken(0);
                llCommentShow.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_item_video_share:
                if (shareManager != null) {
                    shareManager.open();
                }
                break;
            case R.id.iv_item_video_close:
            case R.id.v_comment_show_bg:
                llCommentShow.setVisibility(View.GONE);
                break;
            case R.id.ll_item_comment:
                // The callback keeps the typed text in content and then starts chain 2.
                TrillCommentInputDialog dialog = new TrillCommentInputDialog(mActivity, new TrillCommentInputDialog.OnSendCommentListener() {
                    @Override
                    public void sendComment(String comment) {
                        content = comment;
                        getImToken(2);
                    }
                });
                Window window = dialog.getWindow();
                // The dialog is shown only when it has a window, and the soft keyboard is set to
                // open with it.
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 友盟初始化右上角分享
     */
    private void initShare(final String videoUrl, String title, String description, String thumbUrl) {
        // The board listener keeps videoUrl, title, description and thumbUrl from this call and
        // uses them for every share.
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Buttons are matched by their label text, so these labels must stay exactly the
                // same. Download and copy return, so showShareVideo does not run after them.
                // WeChat and QQ return early only when the app is missing.
                if (snsPlatform.mShowWord.equals("下载视频")) {
                    downMp4(videoUrl);
                    return;
                } else if (snsPlatform.mShowWord.equals("复制链接")) {
                    copyText();
                    return;
                } else if (snsPlatform.mShowWord.contains("微信")) {
                    if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                        showToast("亲，您微信还没有安装呢");
                        return;
                    }
                } else if (snsPlatform.mShowWord.contains("QQ")) {
                    if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                        showToast("亲，您QQ还没有安装呢");
                        return;
                    }
                }
                // Reached for every label except the download and copy entries, and except a chat
                // app that is not installed.
                shareManager.showShareVideo(share_media, videoUrl, title,
                        description, thumbUrl, new CustomShareListener(mActivity) {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                super.onResult(platform);
                                // A success toast shows for every platform except those listed,
                                // such as SMS and EMAIL. Example: a finished share on a platform
                                // not in this list shows its name followed by 分享成功啦.
                                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                        && platform != SHARE_MEDIA.EMAIL
                                        && platform != SHARE_MEDIA.FLICKR
                                        && platform != SHARE_MEDIA.FOURSQUARE
                                        && platform != SHARE_MEDIA.TUMBLR
                                        && platform != SHARE_MEDIA.POCKET
                                        && platform != SHARE_MEDIA.PINTEREST
                                        && platform != SHARE_MEDIA.INSTAGRAM
                                        && platform != SHARE_MEDIA.GOOGLEPLUS
                                        && platform != SHARE_MEDIA.YNOTE
                                        && platform != SHARE_MEDIA.EVERNOTE) {
                                    showToast(platform + "分享成功啦");
                                }
                            }
                        });

            }
        }, "rv_um_share_bill", "rv_share_download_video", "");
    }

    /**
     * Copies the first video's URL as plain text; the clipboard service is looked up once and then
     * reused.
     */
    private void copyText() {
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入。
        //第二个参数是要复制到剪贴板的文本。
        String data = dataBean.getBody().getVideos().get(0).getOurl();
        ClipData clipData = ClipData.newPlainText("text", data);
        //传递clipData对象.
        myClipboard.setPrimaryClip(clipData);
        showToast("复制成功！");
    }

    /**
     * 功能：下载MP4
     */
    private void downMp4(String videoUrl) {
        // Each call enqueues a new download and puts a new receiver in place of the last one.
        // reference keeps only the latest download id. The file is named with the current time in
        // milliseconds plus ".mp4".
        downloadManager = (DownloadManager) getBaseContext().getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));

        // Hides the progress notification while the file still shows up in the system downloads
        // list.
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(true);
        // Example: if currentTimeMillis() returns 123456, the file is saved as 123456.mp4 in the
        // directory named by StorageUtils.getPhotoSavePath.
        request.setDestinationInExternalPublicDir(StorageUtils.getPhotoSavePath(mActivity), System.currentTimeMillis() + ".mp4");

        reference = downloadManager.enqueue(request);

        // Unregisters the previous receiver first, so one receiver at most stays registered.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        completeReceiver = new CompleteReceiver();
        /** register download success broadcast **/
        IntentFilter filter = new IntentFilter();
        // These strings equal DownloadManager.ACTION_NOTIFICATION_CLICKED and
        // ACTION_DOWNLOAD_COMPLETE, the constants onReceive compares against.
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(completeReceiver, filter);
    }

    /**
     * An inner class, so it reaches the activity's showToast, downloadManager and reference. It
     * acts on the broadcast action alone: completion shows a toast, and a notification click
     * removes the download stored in reference.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                showToast("下载完成");
            }
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                downloadManager.remove(reference);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the last download receiver before the activity is destroyed.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

    private void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
