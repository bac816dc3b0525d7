/*
 * Runs a one-to-one chat screen. It loads stored messages from the local database page by page and
 * shows them in a RecyclerView whose adapter shares the messages list. The user can send text,
 * emoji, voice recordings, pictures and files, and can start calls, all through the chat
 * presenter. Send, upload and receive events come back through the ChatMessageListener and
 * IChatView callbacks, which find the affected row in the shared list and refresh it. A Timer
 * started in initView asks for the contact's online state, and onShowResult writes the answer into
 * the title. Pull-down refresh loads older pages, keyed by the send time of the oldest message
 * loaded so far, and onDestroy undoes the listener registration and timer set up in initView.
 */
package com.rv.im;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.adapter.ChatContentAdapter;
import com.rv.im.audio.IMRecordController;
import com.rv.im.audio.RecordListener;
import com.rv.im.audio_x.VoicePlayer;
import com.rv.im.bean.User;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageStatusEnum;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.mucfile.RvDownManager;
import com.rv.im.mucfile.XfileUtils;
import com.rv.im.mvp.presenter.ChatPresenterImp;
import com.rv.im.mvp.presenter.IChatPresenter;
import com.rv.im.mvp.view.IChatView;
import com.rv.im.util.FileUtils;
import com.rv.im.util.InputManager;
import com.rv.im.util.RvImTimerTask;
import com.rv.im.video.ChatVideoPreviewActivity;
import com.rv.im.view.ChatFaceView;
import com.rv.im.xmpp.ListenerManager;
import com.rv.im.xmpp.listener.ChatMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 单聊界面
 */
public class ChatActivity extends BaseStatusActivity<CommonPresenter> implements IChatView, ChatMessageListener, View.OnClickListener, RecordListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    /**
     * Built in initWidget over the same messages list instance, so every change to messages must
     * be followed by a notify call on this adapter.
     */
    ChatContentAdapter adapter;
    /**
     * Holds a ChatPresenterImp; getData casts it back to that class to reach the database service,
     * so it must stay that type.
     */
    IChatPresenter presenter;

    /**
     * Oldest messages first: older pages are inserted at index 0 and new or received messages are
     * appended. The send-state and upload callbacks therefore search from the end, where recent
     * messages sit.
     */
    List<ChatMessage> messages = new ArrayList<>();
    private String targetUserId;
    private String targetName;
    private int customerStatus;

    private RecyclerView recycleContent;
    private SimpleRefreshLayout refreshLayout;
    private ImageButton voiceImgBtn, ibKeyword, emotionBtn;
    private EditText chatEdit;
    private TextView recordBtn;
    private Button sendBtn;
    private ImageButton ibPhoto;

    private IMRecordController mRecordController;
    private InputMethodManager mInputManager;//软键盘管理类

    //表情框
    private ChatFaceView mChatFaceView;
    private ViewStub mChatFaceViewStub;

    //当前用户id
    private String mLoginUserId;

    private Timer timer;
    private RvImTimerTask timerTask;

    /**
     * Call code passed to realDial: 1 from the tv_vilte button, 2 from tv_video, matching the
     * adapter's call callback where true maps to 1.
     */
    private int callType;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, the
     * main thread, so the runnables posted here may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds the launch Intent. Its extra keys must match the ones initView reads, and a missing
     * customerStatus is read back as 0.
     */
    public static Intent getIntent(Context context, String toUserId, String userName, int status) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("targetUserId", toUserId);
        intent.putExtra("targetName", userName);
        intent.putExtra("customerStatus", status);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Registered first so that incoming messages and send-state changes reach this screen;
        // onDestroy removes it again.
        ListenerManager.getInstance().addChatMessageListener(this);
        targetUserId = getIntent().getStringExtra("targetUserId");
        targetName = getIntent().getStringExtra("targetName");
        customerStatus = getIntent().getIntExtra("customerStatus", 0);

        if (!TextUtils.isEmpty(targetName)) {
            titleView.setTitle(targetName);
        }

        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mLoginUserId = ImSetting.getUserId();

        // The presenter needs the chat identities before any send, so setChatInfo runs before the
        // widgets and listeners that can trigger sends.
        presenter = new ChatPresenterImp(this, this);
        presenter.setChatInfo(mLoginUserId, ImSetting.getUserName(), targetUserId, targetName);
        // Opening the chat marks every stored message from this contact as read; receiverMsg
        // repeats this for each message that arrives while the screen is open.
        ChatMessageServiceImp.getInstance(getApplicationContext()).setMsgRead(targetUserId);//设置消息已读

        // initWidget must run before initListener, which attaches listeners to the views that
        // initWidget looks up.
        initWidget();
        initListener();
        timer = new Timer();
        timerTask = new RvImTimerTask(timerListener);
        // The first run comes after 100 ms and later runs every 10,000 ms until onDestroy cancels
        // the timer.
        timer.schedule(timerTask, 100, 10_000);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Loads the first page, because pullTime is still 0 at this point.
        getData();
    }

    @Override
    public void onShowResult(int requestType, BaseBean baseBean) {
        // Only request type 1 is handled: the online-state query sent by initFriendState with that
        // type.
        switch (requestType) {
            case 1:
                User user = (User) baseBean;
                if (user != null) {
                    if (user.getData() != null) {
                        if (!TextUtils.isEmpty(targetName)) {
                            // The title keeps the contact name and adds one suffix when
                            // getOnlinestate() is 0 and another suffix for any other value. If the
                            // name is empty, the title is left unchanged.
                            titleView.setTitle(targetName + (user.getData().getOnlinestate() == 0 ? "(\u79bb\u7ebf)" : "(\u5728\u7ebf)"));
                        }
                    }
                }
                break;
        }
    }

    private void initWidget() {
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.refresh);
        voiceImgBtn = (ImageButton) findViewById(R.id.voice_img_btn);
        ibKeyword = (ImageButton) findViewById(R.id.ib_keyword);
        chatEdit = (EditText) findViewById(R.id.chat_edit);
        recordBtn = (TextView) findViewById(R.id.record_btn);
        emotionBtn = (ImageButton) findViewById(R.id.emotion_btn);
        ibPhoto = (ImageButton) findViewById(R.id.ib_photo);
        sendBtn = (Button) findViewById(R.id.send_btn);

        mChatFaceViewStub = (ViewStub) findViewById(R.id.chat_face_view_stub);

        recycleContent = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical, not reversed: index 0 is drawn at the top, so the oldest message is shown
        // first and the newest last.
        recycleContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleContent.setItemAnimator(new DefaultItemAnimator());

        adapter = new ChatContentAdapter(getApplicationContext(), mLoginUserId, messages, clickItemListener);
        recycleContent.setAdapter(adapter);

        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        // Pull-down calls onRefresh, which loads the next older page after a delay.
        refreshLayout.setOnSimpleRefreshListener(this);
    }

    private void initListener() {
        // The watcher shows the send button only while the input holds any text.
        chatEdit.addTextChangedListener(watcher);
        sendBtn.setOnClickListener(this);
        ibPhoto.setOnClickListener(this);
        voiceImgBtn.setOnClickListener(this);
        emotionBtn.setOnClickListener(this);
        ibKeyword.setOnClickListener(this);
        findViewById(R.id.tv_pic).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_file).setOnClickListener(this);
        findViewById(R.id.tv_vilte).setOnClickListener(this);
        findViewById(R.id.tv_video).setOnClickListener(this);

        // 录音
        mRecordController = new IMRecordController(this);
        mRecordController.setRecordListener(this);
        recordBtn.setOnTouchListener(mRecordController);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.send_btn) {  //发送
            // The send button appears for any non-empty text, including whitespace only, so this
            // trim check is what stops blank messages from being sent.
            if (TextUtils.isEmpty(chatEdit.getText().toString().trim())) {
                Toast.makeText(this.getApplicationContext(), "\u53d1\u9001\u7684\u6d88\u606f\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.sendText(chatEdit.getText().toString().trim());
            // The input is cleared only after the trimmed text has been handed to the presenter.
            chatEdit.getEditableText().clear();

        } else if (i == R.id.ib_photo) {
            // The dialog is shown first, then the keyboard and the emoji panel are hidden. The
            // panel close is posted so that it runs on a later pass of the main loop.
            openPhotoDialog();
            closeKeyboard();
            if (isFaceShown()) {
                closeKeyboard();
                mHandler.postDelayed(() -> changeChatFaceView(false)
                        , 0);
            }
        } else if (i == R.id.tv_pic) {
            isCamera = false;
            presenter.clickPicPicker(isCamera);

        } else if (i == R.id.tv_photo) {
            isCamera = true;
            presenter.clickPicPicker(isCamera);

        } else if (i == R.id.voice_img_btn) {
            // Runtime permissions exist only from API 23 (M). Below that the permissions are
            // granted at install, so the else branch switches to recording mode without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermission(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // Recording mode: the text field and voice button are hidden, and the
                        // record button and keyboard button are shown, so the keyboard button can
                        // switch back.
                        changeChatFaceView(false);
                        chatEdit.setVisibility(View.GONE);
                        recordBtn.setVisibility(View.VISIBLE);
                        ibKeyword.setVisibility(View.VISIBLE);
                        voiceImgBtn.setVisibility(View.GONE);
                        closeKeyboard();
                    } else {
                        // If any permission is refused, the user is offered the app settings
                        // screen instead of entering recording mode.
                        new AppSettingsDialog.
                                Builder(this).
                                setTitle("\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\u3001\u5b58\u50a8\u6743\u9650").
                                setRationale("\u5982\u679c\u6ca1\u6709\u6b64\u6743\u9650\uff0c\u6b64\u5e94\u7528\u7a0b\u5e8f\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c,\u662f\u5426\u6253\u5f00\u8bbe\u7f6e\u4fee\u6539\u8be5\u5e94\u7528\u6743\u9650").
                                build().
                                show();
                    }
                });

            } else {
                changeChatFaceView(false);
                chatEdit.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                ibKeyword.setVisibility(View.VISIBLE);
                voiceImgBtn.setVisibility(View.GONE);
                closeKeyboard();
            }

        } else if (i == R.id.ib_keyword) {
            // Undoes the voice-mode switch. changeChatFaceView(false) also restores voiceImgBtn
            // and hides ibKeyword.
            changeChatFaceView(false);
            chatEdit.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);
            ibKeyword.setVisibility(View.GONE);
            voiceImgBtn.setVisibility(View.VISIBLE);

        } else if (i == R.id.tv_file) {
            presenter.clickFile();

        } else if (i == R.id.tv_vilte) {
            // callType is stored before the permission request, because the callback runs later
            // and reads the field.
            callType = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermission(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        presenter.realDial(callType, null);
                    } else {
                        new AppSettingsDialog.
                                Builder(this).
                                setTitle("\u9700\u8981\u5f55\u97f3\u6743\u9650").
                                setRationale("\u5982\u679c\u6ca1\u6709\u6b64\u6743\u9650\uff0c\u6b64\u5e94\u7528\u7a0b\u5e8f\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c,\u662f\u5426\u6253\u5f00\u8bbe\u7f6e\u4fee\u6539\u8be5\u5e94\u7528\u6743\u9650").
                                build().
                                show();
                    }
                });

            } else {
                presenter.realDial(callType, null);
            }

        } else if (i == R.id.tv_video) {
            callType = 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermission(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        presenter.realDial(callType, null);
                    } else {
                        new AppSettingsDialog.
                                Builder(this).
                                setTitle("\u9700\u8981\u89c6\u9891\u6743\u9650").
                                setRationale("\u5982\u679c\u6ca1\u6709\u6b64\u6743\u9650\uff0c\u6b64\u5e94\u7528\u7a0b\u5e8f\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c,\u662f\u5426\u6253\u5f00\u8bbe\u7f6e\u4fee\u6539\u8be5\u5e94\u7528\u6743\u9650").
                                build().
                                show();
                    }
                });

            } else {
                presenter.realDial(callType, null);
            }

        } else if (i == R.id.emotion_btn) {
            // Acts as a toggle: if the panel is visible it closes. Otherwise the keyboard is
            // hidden and the panel is opened in a posted runnable, after the hide request.
            if (isFaceShown()) {
                changeChatFaceView(false);
            } else {
                closeKeyboard();
                mHandler.postDelayed(() -> {
                    closeKeyboard();
                    changeChatFaceView(true);
                    // Showing the panel also forces text mode, so the emoji can be inserted into a
                    // visible chatEdit.
                    changeRecordBtn(false);
                }, 0);
            }
        } else if (i == R.id.iv_title_left) {
            finish();

        }
    }


    private boolean isFaceShown() {
        // A null panel means the ViewStub has never been inflated, which counts as hidden.
        return mChatFaceView != null && mChatFaceView.getVisibility() != View.GONE;
    }

    /**
     * 软键盘消失
     */
    private void closeKeyboard() {
        // Uses chatEdit's window token. The 0 flag hides the keyboard however it was opened.
        mInputManager.hideSoftInputFromWindow(chatEdit.getApplicationWindowToken(),
                0);
    }

    /**
     * 打开选择照片弹窗
     */
    private void openPhotoDialog() {
        // The dialog spans the full screen width and slides in from the bottom.
        Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_media, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        ((TextView) contentView.findViewById(R.id.dialog_select_voice)).setText("\u62cd\u7167");
        ((TextView) contentView.findViewById(R.id.dialog_select_video)).setText("\u624b\u673a\u76f8\u518c");
        contentView.findViewById(R.id.dialog_select_cancel).setOnClickListener(v -> bottomDialog.dismiss());
        contentView.findViewById(R.id.dialog_select_voice_ll).setOnClickListener(v -> {
            isCamera = true;
            presenter.clickPicPicker(isCamera);
            bottomDialog.dismiss();
        });
        contentView.findViewById(R.id.dialog_select_video_ll).setOnClickListener(v -> {
            isCamera = false;
            presenter.clickPicPicker(isCamera);
            bottomDialog.dismiss();
        });
    }


    private void changeRecordBtn(boolean show) {
        // Returns early when the record button's current visibility already matches the request,
        // so the views are not switched again.
        if ((recordBtn.getVisibility() != View.GONE) == show) {
            return;
        }
        if (show) {
            chatEdit.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);
            voiceImgBtn.setBackgroundResource(R.drawable.im_keyboard);
        } else {
            chatEdit.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);
            voiceImgBtn.setBackgroundResource(R.drawable.im_voice);
        }
    }

    //切换表情显示/关闭
    private void changeChatFaceView(boolean show) {
        // These two are reset before the early return, so every call leaves the voice button
        // visible, even when the panel state does not change.
        ibKeyword.setVisibility(View.GONE);
        voiceImgBtn.setVisibility(View.VISIBLE);
        // When the panel was never inflated and show is false, isFaceShown() is also false, so
        // this returns before the null mChatFaceView is touched.
        if (isFaceShown() == show) {
            return;
        }
        if (show) {
            if (mChatFaceView == null) {
                // The stub is inflated once, on the first show; later calls reuse the view and
                // only change its visibility.
                mChatFaceView = (ChatFaceView) mChatFaceViewStub.inflate();
                mChatFaceView.setEmotionClickListener(emotion -> {
                    int index = chatEdit.getSelectionStart();
                    // The "[del]" token acts as backspace rather than being inserted.
                    if ("[del]".equals(emotion.toString())) {
                        InputManager.backSpaceChatEdit(chatEdit);
                    } else {
                        if (chatEdit.hasFocus()) {
                            // When focused, the emoji goes in at the cursor. Otherwise it is
                            // appended at the end of the text.
                            chatEdit.getText().insert(index, emotion);
                        } else {
                            chatEdit.getText().insert(chatEdit.getText().toString().length(), emotion);
                        }
                    }
                });
            }
            mChatFaceView.setVisibility(View.VISIBLE);
        } else {
            mChatFaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Set just before each clickPicPicker call and passed to it: true for camera, false for album.
     */
    private boolean isCamera = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener and stops the timer, so messages and online-state polls no
        // longer reach a destroyed screen.
        ListenerManager.getInstance().removeChatMessageListener(this);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 定时器
     */
    private RvImTimerTask.TimerListener timerListener = () -> runOnUiThread(() -> {
        AppConfig config = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
        if (config != null && !TextUtils.isEmpty(config.USER_GET_URL)) {
            initFriendState(config.USER_GET_URL);
        }

    });

    /**
     * Send time of the oldest loaded message, used as the cursor for loading older pages. 0 means
     * nothing has been loaded yet, so the first page is fetched.
     */
    private long pullTime = 0;

    private void getData() {
        List<ChatMessage> more;
        if (pullTime == 0) {
            more = ((ChatPresenterImp) presenter).getDbService().getFirstPageMessage(targetUserId);
        } else {
            more = ((ChatPresenterImp) presenter).getDbService().loadMoreMessage(targetUserId, pullTime);
        }
        // An empty or null page means there is no older history, so pull-down is turned off and
        // pullTime stays as it was.
        if (more == null || more.size() == 0) {
            refreshLayout.setPullDownEnable(false);
            return;
        }
        // A page of fewer than 20 is taken as the last one. For example, a page of 12 is still
        // shown, but pull-down is disabled afterwards.
        if (more.size() < 20) {
            refreshLayout.setPullDownEnable(false);
        }
        // Older pages go in front of the existing rows to keep the list oldest first.
        messages.addAll(0, more);
        adapter.notifyDataSetChanged();
        if (messages.size() > 0 && pullTime == 0) {
            // Only on the first load: if messages was empty before this load, more.size() - 1 is
            // the newest row. For example, 20 loaded messages scroll to index 19.
            recycleContent.smoothScrollToPosition(more.size() - 1);
        }

        // The first element of the page becomes the cursor for the next loadMoreMessage call.
        pullTime = more.get(0).getTimeSend();

    }

    //用于下拉刷新
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                refreshLayout.onRefreshComplete();
                getData();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:// 相机
                // The camera result's Intent is not read here; sendImage is called with null.
                presenter.sendImage(null);
                break;
            case 2://相册
                if (data != null) {
                    // The album picker returns the chosen paths under select_result and the
                    // original-size flag under select_result_Original.
                    boolean isOriginal = data.getBooleanExtra("select_result_Original", false);
                    presenter.album(data.getStringArrayListExtra("select_result"), isOriginal);
                } else {
                    Toast.makeText(this, R.string.c_photo_album_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://选择文件
                // If data is missing or the Uri cannot be resolved to a path, the path is null, a
                // toast is shown, and nothing is sent.
                String chosenFilePath = data == null ? null : FileUtils.getPath(ChatActivity.this, data.getData());
                Log.e("xuan", "conversionFile: " + chosenFilePath);
                if (chosenFilePath == null) {
                    Toast.makeText(getApplicationContext(), R.string.tip_file_not_supported, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendFile(new File(chosenFilePath));
                break;
            default:
                break;
        }
    }

    // ================ChatMessageListener
    @Override
    public void sendMessSuccess(String packId) {
        if (!TextUtils.isEmpty(packId) && messages != null && messages.size() > 0) {
            // Scans from the newest message backwards and updates only the first match, so if a
            // packId appeared twice only the later row would change.
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = messages.get(i);
                if (packId.equals(message.getPackId())) {
                    message.setMessageStatus(MessageStatusEnum.SUCCESS);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void addMessage(ChatMessage msg) {
        // Used for messages the presenter creates when sending. They are appended, and the view
        // scrolls to the new last row.
        messages.add(msg);
        adapter.notifyDataSetChanged();
        recycleContent.smoothScrollToPosition(messages.size() - 1);

    }

    @Override
    public void upSuccess(String url, ChatMessage msg) {
        // lastIndexOf relies on ChatMessage.equals. The message is broadcast only after its upload
        // succeeded and its row has been refreshed.
        if (messages.contains(msg)) {
            int index = messages.lastIndexOf(msg);
            adapter.notifyItemChanged(index);
            presenter.sendMsgBroad(msg);
        }
    }

    @Override
    public void upFailure(String info, ChatMessage msg) {
        // A failed upload only redraws the row; the message is not broadcast.
        if (messages.contains(msg)) {
            int index = messages.lastIndexOf(msg);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void upProgress(String progress, ChatMessage msg) {
        // Progress only triggers a redraw of the row; the progress string is not used here.
        if (messages.contains(msg)) {
            int index = messages.lastIndexOf(msg);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void receiverMsg(ChatMessage receiverChatMessage) {
        // Only messages from the open contact are accepted. Each one is marked read in the
        // database because it is displayed at once.
        if (receiverChatMessage != null && !TextUtils.isEmpty(targetUserId) && targetUserId.equals(receiverChatMessage.getFromUserId())) {
            ChatMessageServiceImp.getInstance(getApplicationContext()).setMsgRead(targetUserId);
            messages.add(receiverChatMessage);
            adapter.notifyDataSetChanged();
            if (messages.size() > 0) {
                recycleContent.smoothScrollToPosition(messages.size() - 1);
            }

        }
    }


    @Override
    public void sendMessFailure(String packId) {
        // Mirrors sendMessSuccess but marks the newest matching row as FAIL.
        if (!TextUtils.isEmpty(packId) && messages != null && messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = messages.get(i);
                if (packId.equals(message.getPackId())) {
                    message.setMessageStatus(MessageStatusEnum.FAIL);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 消息发送状态变更
     *
     * @param status 1 - 发送成功
     *               2 - 发送失败
     */
    @Override
    public void onMessageSendStateChange(int status, String packId) {
        // Status 1 means success and 2 means failure; any other value is ignored.
        switch (status) {
            case 1:
                sendMessSuccess(packId);
                break;
            case 2:
                sendMessFailure(packId);
                break;
        }
    }


    @Override
    public void onNewMessage(String chatTabId, ChatMessage chatMessage, boolean fromMe) {
        // The sender check here and the one in receiverMsg both drop messages from other chats.
        // The chatTabId and fromMe arguments are not used.
        if (chatMessage == null) return;
        if (TextUtils.equals(chatMessage.getFromUserId(), targetUserId)) {
            receiverMsg(chatMessage);
        }
    }
    //================end


    //===============录音监听
    @Override
    public void onRecordStart() {
        // Stops any voice playback so that it does not overlap the recording.
        VoicePlayer.instance().stop();
        recordBtn.setText(R.string.motalk_voice_chat_tip_2);
        recordBtn.setBackgroundResource(R.drawable.im_voice_button_pressed2);
    }

    @Override
    public void onRecordCancel() {
        recordBtn.setText(R.string.motalk_voice_chat_tip_1);
        recordBtn.setBackgroundResource(R.drawable.im_voice_button_normal2);
    }

    @Override
    public void onRecordSuccess(String path, int time) {
        recordBtn.setText(R.string.motalk_voice_chat_tip_1);
        recordBtn.setBackgroundResource(R.drawable.im_voice_button_normal2);
        // A recording shorter than 1 unit, such as a quick tap with time 0, resets the button but
        // is not sent.
        if (time < 1) {
            return;
        }
        presenter.sendVoice(path, time);
    }

    //查询好友在线状态
    private void initFriendState(String baseUrl) {
        // The token and the contact's id form the query; request type 1 routes the result to
        // onShowResult.
        Map<String, Object> parms = new HashMap<>();
        parms.put("access_token", ImSetting.getImToken());
        parms.put("userId", targetUserId);
        mPresenter.getData(1, baseUrl, User.class, parms, false);
    }


    //管理Adapter点击事件
    private ChatContentAdapter.OnClickItemListener clickItemListener = new ChatContentAdapter.OnClickItemListener() {
        @Override
        public void onClick(int position, ChatMessage message) {

            // Pictures open in the preview with both the remote content and the local path, so it
            // can use either one.
            if (message.getMessageType() == MessageTypeEnum.PIC.getType()) {
                Intent dialogIntent = new Intent(ChatActivity.this.getApplicationContext(), SingleImagePreviewActivity.class);
                dialogIntent.putExtra("image_uri", message.getContent());
                dialogIntent.putExtra("image_path", message.getFilePath());
                startActivity(dialogIntent);

            } else if (message.getMessageType() == MessageTypeEnum.FILE.getType()) {
                // The loading indicator is hidden when an existing local file opens, in either
                // download callback, or at once when there is nothing to open or download.
                onShowLoading();
                // Three cases follow. An existing local file opens at once. A missing local file
                // with content is downloaded first. With neither, only the loading indicator is
                // hidden.
                if (!TextUtils.isEmpty(message.getFilePath())) {
                    if (new File(message.getFilePath()).exists()) {
                        onHideLoading();
                        open(message);
                    } else if (!TextUtils.isEmpty(message.getContent())) {
                        RvDownManager.instance().download(message, new RvDownManager.DownListener() {
                            @Override
                            public void downSuccess() {
                                // The callback is moved to the UI thread before touching views.
                                // The message is saved again, then opened from its local path.
                                runOnUiThread(() -> {
                                    onHideLoading();
                                    ChatMessageServiceImp.getInstance(getApplicationContext()).addMessage(message);
                                    open(message);
                                });

                            }

                            @Override
                            public void downFailure() {
                                runOnUiThread(() -> {
                                    // detele is called on the failed message before the loading
                                    // indicator is hidden and the failure toast is shown.
                                    RvDownManager.instance().detele(message);
                                    onHideLoading();
                                    Toast.makeText(getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                });

                            }
                        });
                    } else {
                        onHideLoading();
                    }
                } else if (!TextUtils.isEmpty(message.getContent())) {
                    RvDownManager.instance().download(message, new RvDownManager.DownListener() {
                        @Override
                        public void downSuccess() {
                            runOnUiThread(() -> {
                                onHideLoading();
                                ChatMessageServiceImp.getInstance(getApplicationContext()).addMessage(message);
                                open(message);
                            });
                        }

                        @Override
                        public void downFailure() {
                            runOnUiThread(() -> {
                                RvDownManager.instance().detele(message);
                                onHideLoading();
                                Toast.makeText(getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                } else {
                    onHideLoading();
                }

            }
        }

        final void open(ChatMessage msg) {
            String fileLocalName = msg.getFilePath();
            String extension = "";
            // The extension is the text after the last dot, in lowercase, for example
            // "doc/Clip.MP4" gives "mp4". A path without a dot gives "".
            int i = fileLocalName.lastIndexOf(".");
            if (i > -1) {
                extension = fileLocalName.substring(i + 1).toLowerCase();
            }
            switch (XfileUtils.getFileType(extension)) {
                case 1:
                    Intent dialogIntent = new Intent(ChatActivity.this.getApplicationContext(), SingleImagePreviewActivity.class);
                    dialogIntent.putExtra("image_uri", msg.getContent());
                    dialogIntent.putExtra("image_path", msg.getFilePath());
                    startActivity(dialogIntent);
                    break;

                // Types 2 and 3 both open ChatVideoPreviewActivity with the local path; any other
                // type only shows a toast.
                case 2:
                    Intent intent = new Intent(ChatActivity.this.getApplicationContext(), ChatVideoPreviewActivity.class);
                    intent.putExtra("video_file_path", fileLocalName);
                    startActivity(intent);
                    break;
                case 3:
                    Intent audioIntent = new Intent(ChatActivity.this.getApplicationContext(), ChatVideoPreviewActivity.class);
                    audioIntent.putExtra("video_file_path", fileLocalName);
                    startActivity(audioIntent);
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "\u6682\u4e0d\u652f\u6301\u8be5\u7c7b\u578b\u6587\u4ef6\u9884\u89c8", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void reSend(ChatMessage message) {
            if (messages.contains(message)) {
                // The row is switched to SENDING before the retry, so the view no longer shows the
                // old state. readySend runs even if the message is not in the list.
                message.setMessageStatus(MessageStatusEnum.SENDING);
                int index = messages.lastIndexOf(message);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
            presenter.readySend(message);
        }

        @Override
        public void voicePlay(ChatMessage message) {
            if (messages.contains(message)) {
                int index = messages.lastIndexOf(message);
                // Voice status 1 is set on the message and its row is redrawn.
                message.setVoiceStatus(1);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
        }

        @Override
        public void call(boolean isCall) {
            presenter.realDial(isCall ? 1 : 2, null);
        }

        @Override
        public void sendCancel(ChatMessage message) {
            // The message is changed to the CANCEL type and sent again through readySend.
            message.setMessageType(MessageTypeEnum.CANCEL);
            presenter.readySend(message);
        }


    };


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                sendBtn.setVisibility(View.GONE);
                return;
            }
            // The send button is visible only while there is text, so an empty field leaves no way
            // to send.
            if (s.length() == 0) {
                sendBtn.setVisibility(View.GONE);
            } else {
                sendBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onRefresh() {
        // The load is deferred by 1000 ms. handler then ends the refresh animation and fetches the
        // next older page.
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
