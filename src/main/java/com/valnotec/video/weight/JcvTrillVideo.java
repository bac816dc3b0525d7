/*
 * Binds one post to a looping player page and drives its like and comment actions as chained
 * server requests. The constructor inflates the layout, ties the player's callbacks to the cover
 * and play icon, and routes the four tap targets. updateDatas must run before any action, since
 * each one reads the bound post. Like and comment first fetch an IM token, then issue the real
 * call under the code of the follow-up request; every answer returns through onShowResult. The
 * busy flag spans each whole chain, and the presenter is attached and detached with the window.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.fendelia.discovery.api.DiscoveryApi;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.selvonix.okgo.OkGoUtil;
import com.valnotec.video.R;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.base.Proxy;
import com.valnotec.video.bean.circle.CommentBean;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.valnotec.video.bean.circle.VideoIMTokenBean;
import com.valnotec.video.dialog.TrillCommDialog;
import com.valnotec.video.presenter.VideoPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;
import fm.jiecao.jcvideoplayer_lib.OnJcvdListener;

/**
 * One page of the full-screen video list: the looping player with the post's cover until the
 * video runs, the author, text and place, and like / comment / share buttons. A tap on the video
 * pauses or resumes it. Like and comment go through the IM token (login needed for liking);
 * comments open {@link TrillCommDialog} with the first page; share asks the list screen.
 */
public class JcvTrillVideo extends FrameLayout implements BaseView<BaseBean> {

    /**
     * Request codes tie each presenter call to its branch in onShowResult; the two token codes
     * lead on to REQ_LIKE and REQ_COMMENTS.
     */
    private static final int REQ_TOKEN_LIKE = 1;
    private static final int REQ_LIKE = 2;
    private static final int REQ_TOKEN_COMMENT = 3;
    private static final int REQ_COMMENTS = 4;

    private final JCVideoViewbyXuan player;
    private final ImageView cover;
    private final ImageView playIcon;
    private final ImageView avatar;
    private final ImageView likeIcon;
    private final TextView likeCount;
    private final TextView commentCount;
    private final TextView shareCount;
    private final TextView name;
    private final TextView text;
    private final TextView location;
    private final VideoPresenter presenter = new VideoPresenter();

    /**
     * The post last passed to updateDatas. It stays null until then, and while it is null, play,
     * like, comment and share do nothing.
     */
    private DiscoveryDataBean data;
    /**
     * Receiver of share requests, set through onShareListener; while it is null, share taps are
     * ignored.
     */
    private TriListActivity shareHost;
    private int position;
    /**
     * Set when a like or comment chain starts. It is cleared by the chain's last reply, an error,
     * a token failure or detaching, so a second tap cannot start an overlapping chain.
     */
    private boolean busy;

    public JcvTrillVideo(Context context) {
        this(context, null);
    }

    public JcvTrillVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_jcv_trill, this, true);
        player = findViewById(R.id.jcv_trill_player);
        cover = findViewById(R.id.iv_trill_cover);
        playIcon = findViewById(R.id.iv_trill_play);
        avatar = findViewById(R.id.iv_trill_avatar);
        likeIcon = findViewById(R.id.iv_trill_like);
        likeCount = findViewById(R.id.tv_trill_like);
        commentCount = findViewById(R.id.tv_trill_comment);
        shareCount = findViewById(R.id.tv_trill_share);
        name = findViewById(R.id.tv_trill_name);
        text = findViewById(R.id.tv_trill_text);
        location = findViewById(R.id.tv_trill_location);
        // The cover stays over the player until the video is prepared and comes back on error or
        // reset; the play icon marks the paused or failed state.
        player.addOnJcvdListener(new OnJcvdListener() {
            @Override
            public void onPrepared() {
                cover.setVisibility(GONE);
                playIcon.setVisibility(GONE);
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onPause() {
                playIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onError() {
                cover.setVisibility(VISIBLE);
                playIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onReset() {
                cover.setVisibility(VISIBLE);
            }
        });
        findViewById(R.id.v_trill_touch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video toggles it: pause while playing, otherwise startVideo, which
                // resumes a paused video or loads it fresh.
                if (player.mCurrState == JCVideoViewbyXuan.CURRENT_STATE_PLAYING) {
                    player.pause();
                } else {
                    startVideo();
                }
            }
        });
        findViewById(R.id.ll_trill_like).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        findViewById(R.id.ll_trill_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                comments();
            }
        });
        findViewById(R.id.ll_trill_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /** Shows a post; extra is not used. */
    public void updateDatas(DiscoveryDataBean data, String extra) {
        this.data = data;
        // Each bind starts from the cover state, with the cover shown and the play icon hidden
        // until the player reports it is prepared.
        cover.setVisibility(VISIBLE);
        playIcon.setVisibility(GONE);
        String coverUrl = data.getFirstImageOriginal();
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext()).load(coverUrl).into(cover);
        } else {
            // Clearing the drawable keeps a post without a cover image from showing the image last
            // loaded into this view.
            cover.setImageDrawable(null);
        }
        GlideManager.getInstance(getContext()).loadCircleImage(data.getPicUrl(), avatar);
        // A missing nickname shows nothing rather than a bare "@".
        name.setText(TextUtils.isEmpty(data.getNickname()) ? "" : "@" + data.getNickname());
        text.setText(data.getBody() == null ? "" : data.getBody().getText());
        location.setText(data.getLocation());
        // The location row is hidden when the post has none.
        location.setVisibility(TextUtils.isEmpty(data.getLocation()) ? GONE : VISIBLE);
        showCounts();
    }

    public void onShareListener(TriListActivity host) {
        this.shareHost = host;
    }

    public void setPosiont(int position) {
        this.position = position;
    }

    /** Plays the post's video (resumes it when paused), through the preloading cache. */
    public void startVideo() {
        // Without a post or a video URL there is nothing to play.
        if (data == null || TextUtils.isEmpty(data.getFirstVideo())) {
            return;
        }
        // The video address is routed through the preloading proxy. In the paused state an empty
        // URL is handed to play instead, which resumes the current video rather than loading it
        // again.
        String url = Proxy.getInstance().getProxy(getContext()).getProxyUrl(data.getFirstVideo());
        if (player.mCurrState == JCVideoViewbyXuan.CURRENT_STATE_PAUSE) {
            player.play("");
        } else {
            player.play(url);
        }
    }

    private void showCounts() {
        // A missing Count object shows all three numbers as "0", and orZero does the same for each
        // empty count string; isPraise equal to 1 selects the liked icon.
        DiscoveryDataBean.Count count = data.getCount();
        likeCount.setText(count == null ? "0" : orZero(count.getPraise()));
        commentCount.setText(count == null ? "0" : orZero(count.getComment()));
        shareCount.setText(count == null ? "0" : orZero(count.getShare()));
        likeIcon.setImageResource(data.getIsPraise() == 1 ? R.drawable.icon_discover_video_like
                : R.drawable.icon_discover_video_likeun);
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private void share() {
        if (shareHost == null || data == null) {
            return;
        }
        // The shared page is the detail endpoint with the post's message id as its query. The
        // cover, video and body text go along, with the text null when the post has no body.
        String page = DiscoveryApi.DISCOVERY_FINDDETAILS + "?id=" + data.getMsgId();
        shareHost.onShare(data.getFirstImageOriginal(), data.getFirstVideo(), page,
                data.getBody() == null ? null : data.getBody().getText(), 0);
    }

    private void like() {
        if (data == null || busy) {
            return;
        }
        // Liking needs a login token. Without one the login screen opens and busy is left unset,
        // so the next tap tries again.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            return;
        }
        busy = true;
        requestToken(REQ_TOKEN_LIKE);
    }

    private void comments() {
        if (data == null || busy) {
            return;
        }
        busy = true;
        // Comments can be read without a login: the list is then requested with no access_token,
        // skipping the token step.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            loadComments(null);
        } else {
            requestToken(REQ_TOKEN_COMMENT);
        }
    }

    private void requestToken(int request) {
        // The login token travels as the Authorization header of the IM login call; the reply
        // carries the access token used by the follow-up request.
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Authorization", OkGoUtil.getToken());
        presenter.postData(null, request, DiscoveryApi.DISCOVERY_IM_LOGIN, VideoIMTokenBean.class, headers,
                headers, false);
    }

    private void loadComments(String accessToken) {
        // Asks for the first page of 20 comments on the bound post, sending access_token only when
        // one was obtained.
        Map<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        params.put("messageId", data.getMsgId());
        presenter.getData(REQ_COMMENTS, DiscoveryApi.DISCOVERY_COMMENT_LIST, CommentBean.class, params, false);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        switch (requestCode) {
            // Token received for a like: posts to the delete endpoint when the post is already
            // liked and to the add endpoint otherwise. busy stays set until REQ_LIKE answers.
            case REQ_TOKEN_LIKE:
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("access_token", ((VideoIMTokenBean) bean).getData());
                params.put("messageId", data.getMsgId());
                presenter.postData(REQ_LIKE, data.getIsPraise() == 1 ? DiscoveryApi.DISCOVERY_PRAISE_DELETE
                        : DiscoveryApi.DISCOVERY_PRAISE_ADD, BaseBean.class, params, false);
                break;
            case REQ_LIKE:
                // The like state is flipped locally without reloading the post, and the count
                // moves by one but never below zero. For example, praise "5" unliked becomes liked
                // with "6", while liked with "0" becomes unliked with "0". A count string that is
                // not a number is taken as 0.
                busy = false;
                boolean liked = data.getIsPraise() != 1;
                data.setIsPraise(liked ? 1 : 0);
                if (data.getCount() == null) {
                    data.setCount(new DiscoveryDataBean.Count());
                }
                data.getCount().setPraise(String.valueOf(Math.max(0, parse(data.getCount().getPraise()) + (liked ? 1 : -1))));
                showCounts();
                break;
            case REQ_TOKEN_COMMENT:
                // Token received for comments: the list request follows with that token.
                loadComments(((VideoIMTokenBean) bean).getData());
                break;
            case REQ_COMMENTS:
                busy = false;
                showComments((CommentBean) bean);
                break;
            default:
                break;
        }
    }

    private void showComments(CommentBean bean) {
        // The dialog needs a FragmentActivity's fragment manager and is skipped while the activity
        // is finishing. The list is then not shown, though busy has already been cleared.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        if (activity.isFinishing()) {
            return;
        }
        TrillCommDialog dialog = TrillCommDialog.getInstance();
        // Each comment added in the dialog raises the shown comment count by one, creating the
        // Count object if the post had none.
        dialog.setOnUpdateCommListener(activity, bean.getData(), data.getMsgId(), new TrillCommDialog.OnUpdateCommListener() {
            @Override
            public void updateCommCount() {
                if (data.getCount() == null) {
                    data.setCount(new DiscoveryDataBean.Count());
                }
                data.getCount().setComment(String.valueOf(parse(data.getCount().getComment()) + 1));
                showCounts();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "trill_comm");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Along with releasing the presenter, busy is cleared so like and comment work again if
        // the view is attached later.
        presenter.detachView();
        busy = false;
        super.onDetachedFromWindow();
    }

    private static int parse(String value) {
        // Any text that is not an integer, including null, counts as 0.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        // Any failed request ends the running chain; a non-empty message is shown as a short
        // toast.
        busy = false;
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorToken() {
        // A token failure also ends the chain, without a message.
        busy = false;
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void onBeforeSuccess() {
    }
}
