/*
 * Models one chat message for both storage and transport. ORMLite maps the annotated fields to the
 * chat_message table with packId as the key, while the WIRE Gson instance turns the same object
 * into and out of JSON. The five local-state fields are left out in both directions, so a parsed
 * message starts with status, upload, voice and read values at 0 or false.
 */
package com.rv.im.db.table;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageStatusEnum;
import com.rv.im.enums.MessageTypeEnum;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One chat message: a row of the local database and, as JSON, the body of an XMPP chat stanza.
 * Send/upload/read state is local only and never goes on the wire.
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessage implements Serializable {

    /**
     * Entries must match the declared field names exactly, or the field goes on the wire.
     */
    private static final Set<String> LOCAL_FIELDS = new HashSet<>(Arrays.asList(
            "messageStatus", "upLoadStatus", "uploadSchedule", "voiceStatus", "read"));

    private static final Gson WIRE = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // The check covers only fields declared in ChatMessage, so a field with the same name
            // in another class is still serialised.
            return f.getDeclaringClass() == ChatMessage.class && LOCAL_FIELDS.contains(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole.
            return false;
        }
    }).create();

    /**
     * packId is the primary key that createOrUpdate, idExists and deleteById work on, so two
     * messages with the same packId share one row.
     */
    @DatabaseField(id = true)
    private String packId;
    /**
     * Indexed because conversation queries match on fromUserId or toUserId.
     */
    @DatabaseField(index = true)
    private String fromUserId;
    @DatabaseField
    private String fromUserName;
    @DatabaseField(index = true)
    private String toUserId;
    @DatabaseField
    private String toUserName;
    /**
     * Outgoing call signals set this to android.
     */
    @DatabaseField
    private String fromId;
    @DatabaseField
    private String content;
    /**
     * A call invitation carries its meeting URL here, and Jitsi_pre passes it on as meetUrl.
     */
    @DatabaseField
    private String filePath;
    @DatabaseField
    private int messageType;
    /**
     * Holds a CallTypeEnum type value; it can only be set from the enum.
     */
    @DatabaseField
    private int callType;
    @DatabaseField
    private int timeLen;
    /**
     * Send time in milliseconds; paging, ordering and the invitation age check all use it.
     */
    @DatabaseField
    private long timeSend;
    /** 0 sending, 1 sent, 2 failed. */
    @DatabaseField
    private int messageStatus;
    /** 1 uploading, 2 uploaded, 3 upload failed. */
    @DatabaseField
    private int upLoadStatus;
    @DatabaseField
    private int uploadSchedule;
    /** 0 not yet played, 1 played. */
    @DatabaseField
    private int voiceStatus;
    @DatabaseField
    private boolean read;

    /**
     * Excluded fields are ignored even when the JSON contains them, so the result has read false
     * and messageStatus 0.
     */
    public static ChatMessage json2Message(String json) {
        return WIRE.fromJson(json, ChatMessage.class);
    }

    public String toJsonString() {
        return WIRE.toJson(this);
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Stores the enum's numeric type; the int overload stores a raw value as given.
     */
    public void setMessageType(MessageTypeEnum type) {
        this.messageType = type.getType();
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(CallTypeEnum type) {
        this.callType = type.getType();
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatusEnum status) {
        this.messageStatus = status.getType();
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    public int getUploadSchedule() {
        return uploadSchedule;
    }

    public void setUploadSchedule(int uploadSchedule) {
        this.uploadSchedule = uploadSchedule;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
