/*
 * Shows a video's comments in a bottom sheet, lets a logged-in user post a comment or a reply, and
 * loads more comments one page at a time as the list is scrolled. The host must call
 * setOnUpdateCommListener before showing the sheet. onCreate then builds a VideoPresenter from the
 * first type argument of the host context's generic superclass. Every request goes through that
 * presenter and comes back in onShowResult, keyed by request code. Posting runs code 0 (IM token)
 * then 2 (add comment); paging runs code 3 (IM token) then 1 (comment list). The reply target, the
 * sent text, the page index and the loading flags are fields shared by these callbacks.
 */
package com.valnotec.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.valnotec.video.R;
import com.valnotec.video.base.BaseRecAdapter;
import com.valnotec.video.base.BaseRecViewHolder;
import com.valnotec.video.bean.circle.Comment;
import com.valnotec.video.bean.circle.CommentBean;
import com.valnotec.video.bean.circle.VideoIMTokenBean;
import com.valnotec.video.presenter.VideoPresenter;
import com.valnotec.video.util.ScreenUtil;
import com.selvonix.okgo.OkGoUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrillCommDialog extends BottomSheetDialogFragment implements BaseView {
    private RecyclerView mListView;
    private CommAvatarAdapter mAdapter;
    private TextView tvTitle;
    private TextView tvTip;
    private List<Comment> mCommentData;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while another page may exist; set false by a short page or by any request error, which
     * stops paging for the rest of the sheet's life.
     */
    private boolean more;
    /**
     * Number of the last page requested, counting the initially supplied list as page 1.
     */
    private int mPagerIndex;
    /**
     * Sent as pageSize and compared with each returned page's length to decide whether more pages
     * exist.
     */
    private int mPagerSize = 20;
    private TrillCommDialog.OnUpdateCommListener mListener;
    private Context mContext;
    private VideoPresenter mPresenter;
    /**
     * Text of the last sent comment, kept across the token and add requests so addComment and
     * addCommentData can use it.
     */
    private String content;
    private VideoIMTokenBean ImTokenBean;
    private String mMessageId;
    /**
     * User id of the comment being replied to; empty or null means a top-level comment, and it is
     * cleared by the comment button and by errors.
     */
    private String mReplyId;
    private String mReplyName;
    /**
     * True from a page request until its result arrives, so scrolling does not fire a second
     * request for the same page.
     */
    private boolean isLoad;

    /**
     * The Bundle stays empty; the comments and listener come only through setOnUpdateCommListener,
     * so they are not restored when the system re-creates the fragment.
     */
    public static TrillCommDialog getInstance() {
        TrillCommDialog commentDialog = new TrillCommDialog();
        commentDialog.setArguments(new Bundle());
        return commentDialog;
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads mContext and onViewCreated
     * reads mCommentData. A null list is replaced by an empty one.
     */
    public void setOnUpdateCommListener(Context context,
                                        List<Comment> commentData, String messageId, TrillCommDialog.OnUpdateCommListener listener) {
        this.mContext = context;
        this.mCommentData = commentData;
        if (this.mCommentData == null) {
            this.mCommentData = new ArrayList<>();
        }
        this.mMessageId = messageId;
        this.mListener = listener;
    }

    private void showInputDialog(String replay) {
        TrillCommentInputDialog2 dialog = new TrillCommentInputDialog2(
                getActivity(), replay, mOnSendCommentListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
        if (mContext == null) {
            // Made again by the system (a turn, a restore) without setOnUpdateCommListener: the
            // video and its comments are gone, so the sheet closes.
            dismissAllowingStateLoss();
            return;
        }

        //使用泛型，需要从宿主的父类中获取泛型
        ParameterizedType pt = (ParameterizedType) mContext.getClass().getGenericSuperclass();

        //获得其中一个泛型类(如果有多个泛型类，下标控制)
        Class clazz = (Class) pt.getActualTypeArguments()[0];
        // The cast above needs the host class to extend a parameterized class directly, with a
        // VideoPresenter subclass as its first type argument that has an accessible no-argument
        // constructor.
        try {
            mPresenter = (VideoPresenter) clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        mPresenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the sheet container made by the support design library; its
            // height becomes 2/3 of the screen, e.g. 1920 px gives 1280 px.
            ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.design_bottom_sheet).getLayoutParams();
            layoutParams.height = ScreenUtil.getScreenHeight(
                    requireContext()) * 2 / 3;
        }

        View view = getView();
        if (view != null) {
            // Posted so it runs after layout, when the view's parent is the sheet container whose
            // CoordinatorLayout params carry the BottomSheetBehavior.
            view.post(() -> {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                int screenHeight = ScreenUtil.getScreenHeight(requireContext());
                int peekHeight = screenHeight * 2 / 3;
                if (behavior != null) {
                    // Peek height equals the sheet height, so the sheet opens at its full 2/3
                    // height instead of partly collapsed.
                    behavior.setPeekHeight(peekHeight);
                }
                // Clearing the container background leaves only the inflated layout's own
                // background drawn.
                parent.setBackgroundColor(Color.TRANSPARENT);
            });
        }
    }//弹框可拉升下滑高度控制

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getAttributes();
        // ADJUST_NOTHING stops the sheet from resizing or shifting when the keyboard opens for the
        // input dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_trill_comm, container, false);
        //将layout的高度强制改为屏幕高度的2/3
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(requireContext()) * 2 / 3));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTip = view.findViewById(R.id.tv_null_tip);
        mListView = (RecyclerView) view.findViewById(R.id.rv_comm);
        mLayoutManager = new LinearLayoutManager(requireContext());
        mListView.setLayoutManager(mLayoutManager);
        // The adapter gets mCommentData; later code appends to mCommentData and calls
        // notifyDataSetChanged to show new rows.
        mAdapter = new CommAvatarAdapter(mCommentData);
        mListView.setAdapter(mAdapter);
        // An empty list hides the title and shows the empty tip; addCommentData reverses this when
        // the first comment is added.
        if (mCommentData.size() == 0) {
            tvTitle.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            // The count shown is the number of loaded entries, not a server total, so it grows as
            // pages load.
            tvTitle.setText(mCommentData.size() + " " + getString(R.string.text_comment_num));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.comment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the reply target makes the next send a top-level comment rather than a
                // reply to whoever was last tapped.
                mReplyId = "";
                mReplyName = "";
                // A null token means no login, so the user goes to the login route instead of the
                // input dialog.
                if (OkGoUtil.getToken() != null) {
                    showInputDialog(null);
                } else {
                    ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                }
            }
        });
        // The initial list counts as page 1; paging is enabled only when it holds a full page.
        if (mCommentData.size() >= mPagerSize) {
            //多操作，加载更多
            more = true;
            // Example: an initial list of 20 sets more and page 1, so reaching the end asks for
            // page 2; with 19 entries no scroll listener is added and paging never starts.
            mPagerIndex = 1;
            addListener();
        }
    }

    /**
     * requestState picks the follow-up in onShowResult: 0 leads to addComment, 3 to
     * findCommDataList. Without a login token nothing is sent and no follow-up happens.
     */
    private void loadImToken(int requestState) {
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("Authorization", OkGoUtil.getToken());
            mPresenter.postData("https://platform.example", requestState,
                    "https://platform.example/api/auth/jwt/imi/login", VideoIMTokenBean.class, params,
                    params, false);
        }
    }

    /**
     * Runs only after a code 0 result has filled ImTokenBean; the reply fields are added only when
     * mReplyId is set, with toBody repeating the body. The result returns as code 2.
     */
    private void addComment() {
        Map<String, Object> qmaps = new HashMap<>();
        qmaps.put("access_token", ImTokenBean.getData());
        qmaps.put("messageId", mMessageId);
        if (!TextUtils.isEmpty(mReplyId)) {
            qmaps.put("toUserId", mReplyId);
            qmaps.put("toNickname", mReplyName);
            qmaps.put("toBody", content);
        }
        qmaps.put("body", content);
        mPresenter.getData("https://platform.example", 2, "https://im.example/b/circle/msg/comment/add",
                BaseBean.class, qmaps, false);
    }


    class CommAvatarAdapter extends BaseRecAdapter<Comment, TrillCommDialog.CommAvatarHolder> {

        public CommAvatarAdapter(List<Comment> commentList) {
            super(commentList);
        }

        @Override
        public void onHolder(TrillCommDialog.CommAvatarHolder holder, Comment data, int position) {
            String name = data.getNickname();
            String toName = data.getToNickname();
            String nameSpan;
            if (!TextUtils.isEmpty(toName)) {
                nameSpan = name + " " + getString(R.string.replay) + " @" + toName;
            } else {
                nameSpan = name;
            }
            holder.tvName.setText(nameSpan);
            holder.tvContent.setText(data.getBody());
            // addCommentData stores local entries in seconds, so this formatter gets the same unit
            // for them.
            holder.tvTime.setText(DateUtils.getFriendlyTimeDesc(mContext, data.getTime()));
            GlideManager.getInstance(mContext).loadCircleImage(data.getPicUrl(), holder
                    .ivAvatar);

        }

        @Override
        public TrillCommDialog.CommAvatarHolder onCreateHolder() {
            return new TrillCommDialog.CommAvatarHolder(getViewByRes(R.layout
                    .item_trill_comm));
        }
    }

    class CommAvatarHolder extends BaseRecViewHolder {
        public ImageView ivAvatar;
        public LinearLayout mLlWrap;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvTime;

        CommAvatarHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avater);
            mLlWrap = (LinearLayout) itemView.findViewById(R.id.ll_comm);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            // Tapping any comment row starts a reply to that comment's author.
            mLlWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReply(getAdapterPosition());
                }
            });

        }

        /**
         * Reads mCommentData by adapter position, so the list and adapter must stay in the same
         * order. The reply target is set even when the user is sent to login.
         */
        void onReply(int position) {
            Comment model = mCommentData.get(position);
            mReplyId = model.getUserId();
            mReplyName = model.getNickname();
            //回复
            String replay = getString(R.string.replay) + " @" + model.getNickname() + ": ";
            if (OkGoUtil.getToken() != null) {
                showInputDialog(replay);
            } else {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            }
        }
    }

    public interface OnUpdateCommListener {
        public void updateCommCount();
    }

    /**
     * Stores the text, then chains the token request with code 0, which leads to addComment.
     */
    private TrillCommentInputDialog2.OnSendCommentListener mOnSendCommentListener = new TrillCommentInputDialog2.OnSendCommentListener() {
        @Override
        public void sendComment(String s) {
            content = s;
            //先获取IM token，再提交评论
            loadImToken(0);
        }
    };

    /**
     * Added only once, from onViewCreated, when the initial list held a full page.
     */
    private void addListener() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Item count seen when the last load finished, used to notice that a page has arrived.
            private int previousTotal = 0;
            int visibleItemCount;
            int totalItemCount;
            int firstVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked on every scroll-state change, so a short page or an error stops further
                // paging for good.
                if (!more) {
                    return;
                }
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager
                        .findFirstVisibleItemPosition();

                if (isLoad) {
                    // Clears isLoad once the item count has grown; setCommentList also clears it,
                    // so either path lets the next page load.
                    if (totalItemCount > previousTotal) {
                        isLoad = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!isLoad) {
                    // Fires when the last item is reached: total 20, 8 visible, first visible 12
                    // gives 12 <= 12, so page 2 is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem)
                            && OkGoUtil.getToken() != null) {
                        // The index is raised before the token request; if it fails, onShowError
                        // turns paging off, so that page is not retried.
                        mPagerIndex += 1;
                        loadImToken(3);

                        isLoad = true;
                    }
                }
            }
        });
    }

    /**
     * Sets isLoad itself, adds the access token only when one was received, and the result returns
     * as code 1.
     */
    private void findCommDataList() {
        Log.e("xuan", "findCommDataList: 加载数据" + mPagerIndex);
        isLoad = true;
        Map<String, Object> params = new HashMap<>();
        if (ImTokenBean != null && !TextUtils.isEmpty(ImTokenBean.getData())) {
            params.put("access_token", ImTokenBean.getData());
        }
        params.put("pageIndex", String.valueOf(mPagerIndex));
        params.put("pageSize", String.valueOf(mPagerSize));
        params.put("messageId", mMessageId);
        mPresenter.getData("https://platform.example", 1, "https://im.example/b/circle/msg/comment/list",
                CommentBean.class, params, false);

    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // Codes other than 0 to 3 are ignored.
        switch (requestCode) {
            case 0:
                //获取Im token评论
                ImTokenBean = (VideoIMTokenBean) baseBean;
                addComment();
                break;
            case 1:
                setCommentList((CommentBean) baseBean);
                break;
            case 2:
                addCommentData();
                break;
            case 3:
                ImTokenBean = (VideoIMTokenBean) baseBean;
                findCommDataList();
                break;
        }
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Builds the posted comment locally from stored profile values and the current time in
     * seconds, instead of reloading the list from the server.
     */
    private void addCommentData() {
        Comment data = new Comment();
        data.setBody(content);
        data.setNickname(Cookie.getStringValue(getContext(), "nickname", ""));
        if (!TextUtils.isEmpty(mReplyId)) {
            data.setToUserId(mReplyId);
            data.setToNickname(mReplyName);
        }
        long time = System.currentTimeMillis() / 1000;
        data.setTime(time);
        // The login keeps the user id in "user_json" only (BaseLoginActivity.processLoginData).
        data.setUserId(com.fenvolia.wrapper.util.UtilsManager.getInstance(getContext()).getSPStringCode("user_json", "userid"));
        data.setPicUrl(Cookie.getStringValue(getContext(), "headerurl", ""));
        // Appended at the end, matching where loaded pages go.
        mCommentData.add(data);
        // mListener must be non-null here; it lets the host update its comment count.
        mListener.updateCommCount();
        // A size of 1 means the list was empty before, so the hidden title is shown and the empty
        // tip hidden.
        if (mCommentData.size() == 1) {
            //如果先前没评论，评论后需要显示title 和 listview
            tvTitle.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
        }
        tvTitle.setText(mCommentData.size() + " " + getString(R.string.text_comment_num));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the returned page after the rows already shown; comments must be non-null for the
     * size checks.
     */
    private void setCommentList(CommentBean data) {
        List<Comment> comments = data.getData();
        Log.e("xuan", "onResponse: COMMMMM " + comments.size());
        if (comments.size() > 0) {
            mCommentData.addAll(comments);
            mAdapter.notifyDataSetChanged();
        }
        //加载数据有20个，判断可以加载更多数据
        if (comments.size() == mPagerSize) {
            more = true;
        } else {
            //data数量不足20个，止步
            more = false;
        }

        //数据加载结束
        isLoad = false;
    }

    /**
     * Any failed request ends paging, unblocks loading and drops the reply target.
     */
    @Override
    public void onShowError(String e, int requestCode) {
        more = false;
        isLoad = false;
        mReplyId = "";
        mReplyName = "";
    }

    /**
     * Only the reply target is dropped here; the paging flags stay as they were.
     */
    @Override
    public void onErrorToken() {
        mReplyId = "";
        mReplyName = "";

    }

    @Override
    public void onBeforeSuccess() {
    }


}
