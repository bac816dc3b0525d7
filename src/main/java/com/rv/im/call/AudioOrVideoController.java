/*
 * Turns incoming call signals into an open call screen. init() creates one instance on the
 * application context, swaps in the latest logout listener and registers it with EventBus once.
 * onCallEvent filters each signal on the main thread and starts Jitsi_pre with its incoming()
 * intent. release() undoes all of this.
 */
package com.rv.im.call;

import android.content.Context;
import android.content.Intent;

import com.rv.im.call.event.MessageEventSipEVent;
import com.rv.im.enums.CallTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opens the call screen for a fresh incoming call invitation while the app runs.
 */
public class AudioOrVideoController {

    /** Older invitations (e.g. delivered from the server's offline store) are not rung. */
    private static final long INVITE_VALID_MS = 30_000;

    private static AudioOrVideoController instance;

    private final Context context;
    private LogoutListener listener;

    public interface LogoutListener {
        void onLogout();
    }

    private AudioOrVideoController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Calling init again keeps the instance and only replaces the listener; the isRegistered check
     * stops EventBus from rejecting a second registration of the same subscriber.
     */
    public static synchronized AudioOrVideoController init(Context context, LogoutListener listener) {
        if (instance == null) {
            instance = new AudioOrVideoController(context);
        }
        instance.listener = listener;
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(MessageEventSipEVent event) {
        boolean voice = event.callType == CallTypeEnum.CONNECT_VOICE.getType();
        // Rings only for a voice or video connect signal with a caller id, while no call screen is
        // open, and at most 30 000 ms after its timeSend; an invite sent 40 000 ms ago is dropped.
        if ((!voice && event.callType != CallTypeEnum.CONNECT_VIDEO.getType())
                || event.userId == null || JitsistateMachine.isInCalling
                || System.currentTimeMillis() - event.chatMessage.getTimeSend() > INVITE_VALID_MS) {
            return;
        }
        Intent intent = Jitsi_pre.incoming(context, voice, event.chatMessage);
        // The context is the application context, not an activity, so the new-task flag is needed
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        synchronized (AudioOrVideoController.class) {
            instance = null;
        }
        // The listener runs after the bus registration and the instance are cleared, so an init()
        // made from it starts fresh.
        if (listener != null) {
            listener.onLogout();
        }
    }
}
