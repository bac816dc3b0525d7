/*
 * Shows the user's chat conversations in a list and keeps it current. initView registers the
 * activity for chat-message and auth-state callbacks, which onDestroy removes again. It also sets
 * the title from the connection state and prepares a per-user music cache folder for the
 * downloader. initConversationList rebuilds the list from the database: it fills each
 * conversation's unread count and last message, drops conversations with no messages and sorts by
 * last message time. The list is rebuilt on load, on every new message and whenever a screen
 * started with request code 1 returns.
 */
package com.rv.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.im.adapter.ChatConversationAdapter;
import com.rv.im.db.service.ChatConversationServiceImp;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.table.ChatConversation;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.downloader.Downloader;
import com.rv.im.xmpp.ListenerManager;
import com.rv.im.xmpp.XmppConnectionManager;
import com.rv.im.xmpp.listener.AuthStateListener;
import com.rv.im.xmpp.listener.ChatMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConversationListActivity extends BaseStatusActivity<CommonPresenter>
        implements SimpleRefreshLayout.OnSimpleRefreshListener,
        AuthStateListener,ChatMessageListener{
    private RecyclerView recyclerView;
    private SimpleRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter once; later rebuilds change its contents in place instead
     * of replacing it.
     */
    private List<ChatConversation> conversations = new ArrayList<>();
    private ChatConversationAdapter adapter = null;

    @Override
    protected int setLayout() {
        return R.layout.activity_conversation_lists;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {
        // Each registration is paired with a removal in onDestroy; onNewMessage and
        // onAuthStateChange below are driven by these.
        ListenerManager.getInstance().addChatMessageListener(this);
        ListenerManager.getInstance().addAuthStateChangeListener(this);
        // Initial title from the connection state: 0 (not started yet) counts as connecting,
        // anything else than connecting or online is offline.
        switch (XmppConnectionManager.mXMPPCurrentState){
            case 0:
            case XmppConnectionManager.STATE_CONNECTING:{
                titleView.setTitle("消息（连接中..）");
            }
            break;
            case XmppConnectionManager.STATE_ONLINE:{
                titleView.setTitle("消息（在线）");
            }
            break;
            default:{
                titleView.setTitle("消息（离线）");
            }
            break;
        }
        // Both the customer list and the chat screen are started with request code 1, which
        // onActivityResult answers by reloading the conversations.
        titleView.setChildClickListener(R.id.tv_title_right, view ->{
            startActivityForResult(new Intent(ConversationListActivity.this, CustomerListActivity.class),1);
        });
        titleView.setText(R.id.tv_title_right,"客服列表");
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setOnSimpleRefreshListener(this);
        adapter = new ChatConversationAdapter(conversations);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Position i indexes the same list the adapter displays, so it maps straight to the
            // tapped conversation.
            ChatConversation chatConversation = conversations.get(i);
            startActivityForResult(ChatActivity.getIntent(getApplicationContext(), chatConversation.getUserId(), chatConversation.getUserName(), 0),1);
        });
        recyclerView.setAdapter(adapter);

        //下载文件播放需要的，先保存到sd卡再播放
        File musicDir = new File(getExternalCacheDir() + File.separator + ImSetting.getUserId() + File.separator + Environment.DIRECTORY_MUSIC);
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        Downloader.getInstance().init(musicDir.getAbsolutePath());
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent data) {
        super.loadData(savedInstanceState, data);
        initConversationList();
    }

    private void initConversationList() {
        List<ChatConversation> list = ChatConversationServiceImp.getInstance(this).getAllConversation();
        if (null != list && list.size() > 0) {
            Iterator<ChatConversation> iterator = list.iterator();
            while (iterator.hasNext()) {
                ChatConversation conversation = iterator.next();
                /**
                 * 最后一条消息的时间，以此可以规范排序
                 */
                ChatMessage lastMessage = ChatMessageServiceImp.getInstance(getApplicationContext()).getLastMsg(conversation.getUserId());
                /**
                 * 未读的信息，在当前会话中需要清除
                 * 这地方是在有新消息监听中会刷新列表
                 */
                conversation.setUnReadMessage(ChatMessageServiceImp.getInstance(getApplicationContext()).getUnReadMsg(conversation.getUserId()));
                if (lastMessage != null) {
                    conversation.setLastMessageInfo(lastMessage);
                } else {
                    //没有消息就移除
                    iterator.remove();
                }
            }
        }

        // Sorts ascending by last message time: a conversation last active at 100 comes before one
        // at 200, so the most recent ends up at the bottom.
        Collections.sort(list, (chatConversation, t1) -> {
            if (chatConversation.getLastMessageTime() > t1.getLastMessageTime()) {
                return 1;
            } else if (chatConversation.getLastMessageTime() == t1.getLastMessageTime()) {
                return 0;
            } else {
                return -1;
            }
        });

        // Clearing and refilling the adapter's own list, then notifying it, redraws every row with
        // the new order and counts.
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the refresh animation; the data is not reloaded here.
        refreshLayout.onRefreshComplete();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().removeAuthStateChangeListener(this);
        ListenerManager.getInstance().removeChatMessageListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            initConversationList();
        }
    }

    @Override
    public void onAuthStateChange(int status) {
        // Status 2 shows connecting, 3 online and 1 offline; any other value leaves the title
        // unchanged.
        if (status == 2) {
            if(null!=titleView){
                titleView.setTitle("消息（连接中..）");
            }
        } else if (status == 3) {
            if(null!=titleView){
                titleView.setTitle("消息（在线）");
            }
        }else if (status == 1) {
            if(null!=titleView){
                titleView.setTitle("消息（离线）");
            }
        }
    }
    @Override
    public void onShowResult(int code, BaseBean result) {}

    @Override
    public void onNewMessage(String fromId, ChatMessage chatMessage, boolean isGroupMessage) {
        initConversationList();
    }

    @Override
    public void onMessageSendStateChange(int messageState, String msgId) {

    }
}
