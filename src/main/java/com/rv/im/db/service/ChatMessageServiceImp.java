/*
 * Stores and queries chat messages through an ORMLite DAO on the current user's database. Each
 * per-conversation query starts from withPeer(), which matches messages from or to the given id.
 * Paged reads take the 20 newest before a time and reverse them. Updates go through update(),
 * keyed by packId. An SQLException from a query or update is logged and replaced by an empty list,
 * 0, false or null.
 */
package com.rv.im.db.service;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.rv.im.db.SQLiteHelper;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageStatusEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat messages in the IM database. A conversation is every message from or to a peer id; pages
 * hold 20 messages and are returned oldest first.
 */
public class ChatMessageServiceImp implements IChatMessageService {

    private static final String TAG = "ChatMessageService";
    private static final int PAGE_SIZE = 20;
    private static ChatMessageServiceImp instance;

    private Dao<ChatMessage, String> dao;

    private final SQLiteHelper helper;

    private ChatMessageServiceImp(SQLiteHelper helper) {
        this.helper = helper;
        try {
            dao = helper.getDao(ChatMessage.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new service is built when the cached one belongs to a helper that closeDb() replaced, so
     * the DAO follows the current user's database.
     */
    public static synchronized ChatMessageServiceImp getInstance(Context context) {
        SQLiteHelper helper = SQLiteHelper.getInstance(context);
        if (instance == null || instance.helper != helper) {
            instance = new ChatMessageServiceImp(helper);
        }
        return instance;
    }

    /**
     * Only drops the cached reference; the database stays open until SQLiteHelper.closeDb().
     */
    public void release() {
        synchronized (ChatMessageServiceImp.class) {
            instance = null;
        }
    }

    @Override
    public void addMessage(ChatMessage message) {
        // packId is the primary key, so a message without one is skipped; createOrUpdate
        // overwrites a stored message with the same packId instead of adding a duplicate.
        if (message == null || message.getPackId() == null) {
            return;
        }
        try {
            dao.createOrUpdate(message);
        } catch (SQLException e) {
            Log.e(TAG, "addMessage", e);
        }
    }

    /** Whether the message with this packId is stored. */
    public boolean hasMessage(String packId) {
        try {
            // A null packId answers false without querying.
            return packId != null && dao.idExists(packId);
        } catch (SQLException e) {
            Log.e(TAG, "hasMessage", e);
            return false;
        }
    }

    private Where<ChatMessage, String> withPeer(QueryBuilder<ChatMessage, String> qb, String id) throws SQLException {
        Where<ChatMessage, String> where = qb.where();
        // Both clauses are added first and then joined, giving fromUserId = id OR toUserId = id.
        return where.or(where.eq("fromUserId", id), where.eq("toUserId", id));
    }

    private List<ChatMessage> page(String id, long before) {
        try {
            QueryBuilder<ChatMessage, String> qb = dao.queryBuilder();
            Where<ChatMessage, String> where = withPeer(qb, id);
            // before 0 means no time bound; otherwise only messages sent strictly earlier are
            // read.
            if (before > 0) {
                where.and().lt("timeSend", before);
            }
            // Takes the 20 newest matches and reverses them to oldest first. With messages at
            // times 1 to 45, the first page is 26 to 45, and loadMoreMessage(id, 26) gives 6 to
            // 25.
            List<ChatMessage> list = new ArrayList<>(qb.orderBy("timeSend", false).limit((long) PAGE_SIZE).query());
            Collections.reverse(list);
            return list;
        } catch (SQLException e) {
            Log.e(TAG, "page", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<ChatMessage> getFirstPageMessage(String id) {
        return page(id, 0);
    }

    @Override
    public List<ChatMessage> loadMoreMessage(String id, long time) {
        return page(id, time);
    }

    @Override
    public int getPages(String id) {
        try {
            QueryBuilder<ChatMessage, String> qb = dao.queryBuilder();
            withPeer(qb, id);
            long count = qb.countOf();
            // Ceiling division: 41 messages give (41 + 19) / 20 = 3 pages, and none gives 0.
            return (int) ((count + PAGE_SIZE - 1) / PAGE_SIZE);
        } catch (SQLException e) {
            Log.e(TAG, "getPages", e);
            return 0;
        }
    }

    @Override
    public List<ChatMessage> getAllMessage(String id) {
        try {
            QueryBuilder<ChatMessage, String> qb = dao.queryBuilder();
            withPeer(qb, id);
            // The whole conversation, oldest first, with no page limit.
            return qb.orderBy("timeSend", true).query();
        } catch (SQLException e) {
            Log.e(TAG, "getAllMessage", e);
            return new ArrayList<>();
        }
    }

    public List<ChatMessage> getAllMessages() {
        try {
            // Every message of every conversation, oldest first; ConversationDao depends on this
            // order.
            return dao.queryBuilder().orderBy("timeSend", true).query();
        } catch (SQLException e) {
            Log.e(TAG, "getAllMessages", e);
            return new ArrayList<>();
        }
    }

    @Override
    public ChatMessage getLastMsg(String id) {
        try {
            QueryBuilder<ChatMessage, String> qb = dao.queryBuilder();
            withPeer(qb, id);
            // Newest message of the conversation, or null when there is none.
            return qb.orderBy("timeSend", false).queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "getLastMsg", e);
            return null;
        }
    }

    /**
     * Sets one or two columns on the row with this packId; a null packId is ignored, and a missing
     * row updates nothing.
     */
    private void update(String packId, String column, Object value, String column2, Object value2) {
        if (packId == null) {
            return;
        }
        try {
            UpdateBuilder<ChatMessage, String> ub = dao.updateBuilder();
            ub.updateColumnValue(column, value);
            if (column2 != null) {
                ub.updateColumnValue(column2, value2);
            }
            ub.where().eq("packId", packId);
            ub.update();
        } catch (SQLException e) {
            Log.e(TAG, "update " + column, e);
        }
    }

    @Override
    public void setMsgSendSuccess(String id) {
        update(id, "messageStatus", MessageStatusEnum.SUCCESS.getType(), null, null);
    }

    @Override
    public void setMsgSendFailure(String id) {
        update(id, "messageStatus", MessageStatusEnum.FAIL.getType(), null, null);
    }

    @Override
    public void setVoicePlay(String id) {
        update(id, "voiceStatus", 1, null, null);
    }

    @Override
    public void deleteMessage(ChatMessage message) {
        try {
            // Deletes by primary key; an unknown packId deletes nothing.
            dao.deleteById(message.getPackId());
        } catch (SQLException e) {
            Log.e(TAG, "deleteMessage", e);
        }
    }

    @Override
    public void setUpSuccess(String msgId, String fileUrl) {
        // Marks the upload done (2) and replaces content with the uploaded file's URL.
        update(msgId, "upLoadStatus", 2, "content", fileUrl);
    }

    @Override
    public void setUpProgress(String msgId, int progress) {
        update(msgId, "uploadSchedule", progress, null, null);
    }

    @Override
    public void setUpFailure(String msgId) {
        update(msgId, "upLoadStatus", 3, null, null);
    }

    @Override
    public int getUnReadMsg() {
        try {
            // Counts every stored row with read false, whichever side sent it.
            return (int) dao.queryBuilder().where().eq("read", false).countOf();
        } catch (SQLException e) {
            Log.e(TAG, "getUnReadMsg", e);
            return 0;
        }
    }

    @Override
    public int getUnReadMsg(String chatId) {
        try {
            // Only messages received from chatId count, not those sent to it.
            return (int) dao.queryBuilder().where().eq("read", false).and().eq("fromUserId", chatId).countOf();
        } catch (SQLException e) {
            Log.e(TAG, "getUnReadMsg", e);
            return 0;
        }
    }

    /**
     * Marks read every message from the peer with this id, or the message with this packId.
     */
    @Override
    public void setMsgRead(String msgId) {
        if (msgId == null) {
            return;
        }
        try {
            UpdateBuilder<ChatMessage, String> ub = dao.updateBuilder();
            ub.updateColumnValue("read", true);
            Where<ChatMessage, String> where = ub.where();
            where.or(where.eq("fromUserId", msgId), where.eq("packId", msgId));
            ub.update();
        } catch (SQLException e) {
            Log.e(TAG, "setMsgRead", e);
        }
    }
}
