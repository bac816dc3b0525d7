/*
 * Runs one voice or video call between the logged-in user and one peer. An outgoing call waits for
 * the peer's connected signal; an incoming call shows an accept button that sends that signal
 * itself. Signals leave as ChatMessage JSON in an in-package broadcast and return as EventBus
 * events filtered by peer id. Once connected, a ticker shows the elapsed time and any meetUrl
 * opens in a viewer. Every way out passes through end(), which runs once, and onDestroy releases
 * the handler, the bus and the shared isInCalling flag.
 */
package com.rv.im.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rv.im.ImSetting;
import com.rv.im.R;
import com.rv.im.call.event.MessageBusyEvent;
import com.rv.im.call.event.MessageEventSipEVent;
import com.rv.im.call.event.MessageHangUpPhone;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageStatusEnum;
import com.rv.im.enums.MessageTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

/**
 * A plain stand-in for the call screen, whose meeting needs a camera, a microphone and a video
 * renderer: it rings the peer (or shows an invitation), exchanges the call signals as chat
 * messages and counts the call time. The meeting itself, when a meetUrl is given, opens in the
 * browser once both sides are connected.
 */
public class Jitsi_pre extends AppCompatActivity {

    /**
     * Either side stops ringing after 60 000 ms without a connection; the timeout is armed in
     * onCreate for both directions.
     */
    private static final long RING_TIMEOUT_MS = 60_000;

    private boolean isVoice;
    private boolean incoming;
    /**
     * connected makes hang-up end the call rather than cancel it; ended makes end() act only once.
     */
    private boolean connected;
    private boolean ended;
    private long connectedAt;
    private String fromUserId;
    private String toUserId;
    private String userName;
    private String meetUrl;

    private TextView tvState;
    private View btnAccept;
    private final Handler handler = new Handler();
    /**
     * On ring timeout the no-connect signal carries timeLen 1; send() still writes the cancel
     * text, because only an end-connect type switches it.
     */
    private final Runnable noAnswer = () -> end(noConnect(), 1, "对方无人接听");
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since connecting, shown as minutes and seconds: 125 s gives 02:05, and
            // minutes grow past 59, so 3725 s gives 62:05. The runnable reposts itself every
            // second until removed.
            long s = (System.currentTimeMillis() - connectedAt) / 1000;
            tvState.setText(String.format("通话中 %02d:%02d", s / 60, s % 60));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Builds the callee's intent from an invitation: the local user becomes fromuserid, the
     * inviter becomes touserid, and the invite's filePath is passed on as meetUrl.
     */
    static Intent incoming(Context context, boolean voice, ChatMessage invite) {
        Intent intent = new Intent(context, Jitsi_pre.class);
        intent.putExtra("isvoice", voice);
        intent.putExtra("incoming", true);
        intent.putExtra("fromuserid", ImSetting.getUserId());
        intent.putExtra("touserid", invite.getFromUserId());
        intent.putExtra("username", invite.getFromUserName());
        intent.putExtra("meetUrl", invite.getFilePath());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitsi_pre);
        Intent intent = getIntent();
        isVoice = intent.getBooleanExtra("isvoice", true);
        incoming = intent.getBooleanExtra("incoming", false);
        fromUserId = intent.getStringExtra("fromuserid");
        toUserId = intent.getStringExtra("touserid");
        userName = intent.getStringExtra("username");
        meetUrl = intent.getStringExtra("meetUrl");
        // Set before anything else, so AudioOrVideoController ignores further invitations while
        // this screen is open.
        JitsistateMachine.isInCalling = true;
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.jitsi_name)).setText(TextUtils.isEmpty(userName) ? toUserId : userName);
        tvState = findViewById(R.id.jitsi_state);
        btnAccept = findViewById(R.id.jitsi_accept);
        // Hang-up ends a connected call with its length in whole seconds, or cancels an
        // unconnected one with length 0.
        findViewById(R.id.jitsi_hangup).setOnClickListener(v -> {
            if (connected) {
                end(endConnect(), (int) ((System.currentTimeMillis() - connectedAt) / 1000), null);
            } else {
                end(noConnect(), 0, null);
            }
        });
        if (incoming) {
            tvState.setText(isVoice ? "邀请你语音通话" : "邀请你视频通话");
            btnAccept.setVisibility(View.VISIBLE);
            // Accepting sends the connected signal without storing it locally, then starts the
            // call on this side.
            btnAccept.setOnClickListener(v -> {
                send(isVoice ? CallTypeEnum.CONNECTED_VOICE : CallTypeEnum.CONNECTED_VIDEO, 0, false);
                onConnected();
            });
        } else {
            tvState.setText("正在等待对方接听...");
            btnAccept.setVisibility(View.GONE);
        }
        handler.postDelayed(noAnswer, RING_TIMEOUT_MS);
    }

    private CallTypeEnum noConnect() {
        return isVoice ? CallTypeEnum.NO_CONNECT_VOICE : CallTypeEnum.NO_CONNECT_VIDEO;
    }

    private CallTypeEnum endConnect() {
        return isVoice ? CallTypeEnum.END_CONNECT_VOICE : CallTypeEnum.END_CONNECT_VIDEO;
    }

    private void onConnected() {
        connected = true;
        connectedAt = System.currentTimeMillis();
        handler.removeCallbacks(noAnswer);
        btnAccept.setVisibility(View.GONE);
        handler.post(ticker);
        // The meeting opens only when a meetUrl was given; a failure to start a viewer, such as no
        // app for the URI, is swallowed and the timer keeps running.
        if (!TextUtils.isEmpty(meetUrl)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(meetUrl)));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * keep stores the message through ChatMessageServiceImp before the broadcast, so it shows in
     * local history with SENDING status.
     */
    private void send(CallTypeEnum callType, int timeLen, boolean keep) {
        ChatMessage message = new ChatMessage();
        message.setMessageType(isVoice ? MessageTypeEnum.VOLTE_CALL : MessageTypeEnum.VIDEO_CALL);
        message.setCallType(callType);
        message.setTimeLen(timeLen);
        message.setFromUserId(fromUserId);
        message.setFromUserName(ImSetting.getUserName());
        message.setToUserId(toUserId);
        message.setToUserName(userName);
        message.setFromId("android");
        message.setRead(true);
        message.setContent(timeLen > 0 && callType == endConnect() ? "通话结束" : "通话取消");
        // A UUID without dashes, 32 hex characters, serves as the message's primary key.
        message.setPackId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(System.currentTimeMillis());
        message.setMessageStatus(MessageStatusEnum.SENDING);
        if (keep) {
            ChatMessageServiceImp.getInstance(getApplicationContext()).addMessage(message);
        }
        // The broadcast is limited to this app's package; the target and the JSON body travel as
        // extras.
        Intent intent = new Intent("send_receiver");
        intent.setPackage(getPackageName());
        intent.putExtra("message_target", toUserId);
        intent.putExtra("message_content", message.toJsonString());
        sendBroadcast(intent);
    }

    /** Sends the closing signal (when callType is not null) and closes the screen. */
    private void end(CallTypeEnum callType, int timeLen, String toast) {
        // Guards against a second signal when, for example, the timeout fires after a hang-up.
        if (ended) {
            return;
        }
        ended = true;
        // A null type means the peer already closed the call, so nothing is sent back.
        if (callType != null) {
            send(callType, timeLen, true);
        }
        // With a toast text the timer stops, the text stays visible for 1000 ms, and then the
        // screen closes.
        if (toast != null) {
            handler.removeCallbacks(ticker);
            tvState.setText(toast);
            handler.postDelayed(this::finish, 1000);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(MessageEventSipEVent event) {
        // Signals from anyone other than the current peer are ignored.
        if (event.chatMessage == null || !TextUtils.equals(event.chatMessage.getFromUserId(), toUserId)) {
            return;
        }
        if (event.callType == CallTypeEnum.CONNECTED_VOICE.getType()
                || event.callType == CallTypeEnum.CONNECTED_VIDEO.getType()) {
            // Only the caller reacts to the connected signal, and only once; the callee already
            // connected when it pressed accept.
            if (!incoming && !connected) {
                onConnected();
            }
        } else if (event.callType == noConnect().getType()) {
            // Only the no-connect type of this call's own media matches; the text reads cancelled
            // for the callee and rejected for the caller.
            end(null, 0, incoming ? "对方已取消" : "对方已拒绝");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUp(MessageHangUpPhone event) {
        if (event.chatMessage != null && TextUtils.equals(event.chatMessage.getFromUserId(), toUserId)) {
            end(null, 0, "通话已结束");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusy(MessageBusyEvent event) {
        if (event.chatMessage != null && TextUtils.equals(event.chatMessage.getFromUserId(), toUserId)) {
            end(null, 0, "对方忙线");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the hang-up handler, so the peer still gets the right signal.
        findViewById(R.id.jitsi_hangup).performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ticker, the ring timeout and any delayed finish, then frees the shared flag
        // so new invitations can ring.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        JitsistateMachine.isInCalling = false;
    }
}
