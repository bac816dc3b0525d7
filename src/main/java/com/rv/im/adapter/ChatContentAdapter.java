/*
 * Shows a chat conversation in a RecyclerView, with twelve row layouts for text, file card,
 * picture, voice, voice-call and video-call messages, each in a "From" form and a "To" form.
 * getItemViewType asks ChatHolderFactory for a numeric code. onCreateViewHolder inflates the
 * matching layout into a holder, and onBindViewHolder dispatches on the holder's class to one bind
 * method per kind. Every bind method first calls showTime, which reads the previous entry of the
 * shared messageList to decide whether a timestamp is shown. "To" rows also load the logged-in
 * user's avatar and show upload and send status, and taps are passed to the caller's
 * OnClickItemListener.
 */
package com.rv.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.RvCache;
import com.rv.im.ChatHolderFactory;
import com.rv.im.R;
import com.rv.im.audio_x.VoiceAnimView;
import com.rv.im.audio_x.VoicePlayer;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.service.IChatMessageService;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.MessageStatusEnum;
import com.rv.im.glide.GlideOptions;
import com.rv.im.glide.TransformationUtils;
import com.rv.im.util.DateUtils;
import com.rv.im.util.SmileyParser;
import com.rv.im.view.CycleProgress;
import com.rv.im.view.RoundImageView;

import java.util.Date;
import java.util.List;

/**
 * Description:聊天内容适配器
 */
public class ChatContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used to inflate rows and the popup, to start Glide requests and to reach the message
     * database service.
     */
    private Context mContext;
    /**
     * Passed with every message to ChatHolderFactory, so the row type can depend on who the
     * logged-in user is.
     */
    private String mLoginUserId;
    /**
     * The caller's list is held by reference, not copied, so the caller's edits show up here; the
     * caller must still send the matching notify calls. The delete popup also removes entries from
     * this same list.
     */
    private List<ChatMessage> messageList;
    /**
     * Turns plain text into spans that show smiley images; used for both text row kinds.
     */
    private SmileyParser parser;
    /**
     * Receives every tap the rows forward. Only the call and sendCancel paths check it for null
     * before use.
     */
    private OnClickItemListener listener;
    /**
     * Read once, when the adapter is built, from the user object cached under CacheEnum.USER. A
     * later avatar change is not picked up by this adapter. The cache must already hold a
     * UserInfoBean at construction time.
     */
    private String myHeaderUrl = ((UserInfoBean) RvCache.getInstance().get(CacheEnum.USER)).getData().getHeadimgurl();

    public ChatContentAdapter(Context mContext, String mLoginUserId,
                              List<ChatMessage> messageList, OnClickItemListener mListener) {
        this.mContext = mContext;
        this.mLoginUserId = mLoginUserId;
        this.messageList = messageList;
        // The smiley parser is fetched once here and reused for every text row bind.
        parser = SmileyParser.getInstance(mContext);
        listener = mListener;
    }

    /**
     * The tens digit of the code picks the content kind and the units digit picks the layout: 0
     * for a "from" layout, 1 for a "to" layout. For example, 31 inflates chat_to_item_pic into a
     * MsgToPicHolder. Any other code falls through with holder still null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 10:
                holder = new MsgFromTextHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_text, parent, false));
                break;
            case 11:
                holder = new MsgToTextHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_text, parent, false));
                break;
            case 20:
                holder = new MsgFromCardHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_card, parent, false));
                break;
            case 21:
                holder = new MsgToCardHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_card, parent, false));
                break;
            case 30:
                holder = new MsgFromPicHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_pic, parent, false));
                break;
            case 31:
                holder = new MsgToPicHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_pic, parent, false));
                break;
            case 40:
                holder = new MsgFromVoiceHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_voice, parent, false));
                break;
            case 41:
                holder = new MsgToVoiceHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_voice, parent, false));
                break;
            case 50:
                holder = new MsgFromVolteCallHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_volte_call, parent, false));
                break;
            case 51:
                holder = new MsgToVolteCallHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_volte_call, parent, false));
                break;
            case 60:
                holder = new MsgFromVideoCallHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_from_item_video_call, parent, false));
                break;
            case 61:
                holder = new MsgToVideoCallHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_to_item_video_call, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Uses the adapter position as the id, so an id belongs to a slot rather than to a message;
     * after a removal, every later row gets a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the bind method by the holder's runtime class, which onCreateViewHolder chose from the
     * view type. A null list entry skips binding, so a recycled row keeps whatever it showed
     * before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = messageList.get(position);
        if (message != null) {
            if (holder instanceof MsgToTextHolder) {
                setToTextContentView(message, (MsgToTextHolder) holder);
            } else if (holder instanceof MsgFromTextHolder) {
                setFromTextContentView(message, (MsgFromTextHolder) holder);
            } else if (holder instanceof MsgToPicHolder) {
                setToPicContentView(message, (MsgToPicHolder) holder);
            } else if (holder instanceof MsgFromPicHolder) {
                setFromPicContentView(message, (MsgFromPicHolder) holder);
            } else if (holder instanceof MsgToVoiceHolder) {
                setToVoiceContentView(message, (MsgToVoiceHolder) holder);
            } else if (holder instanceof MsgFromVoiceHolder) {
                setFromVoiceContentView(message, (MsgFromVoiceHolder) holder);
            } else if (holder instanceof MsgFromVolteCallHolder) {
                setFromVolteCallContentView(message, (MsgFromVolteCallHolder) holder);
            } else if (holder instanceof MsgToVolteCallHolder) {
                setToVolteCallContentView(message, (MsgToVolteCallHolder) holder);
            } else if (holder instanceof MsgFromCardHolder) {
                setFromCardContentView(message, (MsgFromCardHolder) holder);
            } else if (holder instanceof MsgToCardHolder) {
                setToCardContentView(message, (MsgToCardHolder) holder);
            } else if (holder instanceof MsgFromVideoCallHolder) {
                setFromVideoCallContentView(message, (MsgFromVideoCallHolder) holder);
            } else if (holder instanceof MsgToVideoCallHolder) {
                setToVideoCallContentView(message, (MsgToVideoCallHolder) holder);
            }
        }
    }

    /**
     * Incoming voice-call row. The text is either the formatted call length or the raw content
     * (see dealMessageContent). A tap asks the listener to start a call, and true marks it as a
     * voice call.
     */
    private void setFromVolteCallContentView(ChatMessage message, MsgFromVolteCallHolder holder) {
        showTime(holder.tvSendTime, message);
        String content = dealMessageContent(message.getTimeLen(), message.getContent());
        holder.chatText.setText(content);
        holder.chatText.setOnClickListener((v) -> {
            if (listener != null) {
                listener.call(true);
            }
        });
    }

    /**
     * Incoming video-call row; the same as the voice-call version except that a tap passes false,
     * which marks a video call.
     */
    private void setFromVideoCallContentView(ChatMessage message, MsgFromVideoCallHolder holder) {
        showTime(holder.tvSendTime, message);
        String content = dealMessageContent(message.getTimeLen(), message.getContent());
        holder.chatText.setText(content);
        holder.chatText.setOnClickListener((v) -> {
            if (listener != null) {
                listener.call(false);
            }
        });
    }

    /**
     * Outgoing voice-call row: the same text and tap handling as the incoming one, plus the user's
     * own avatar.
     */
    private void setToVolteCallContentView(ChatMessage message, MsgToVolteCallHolder holder) {
        showTime(holder.tvSendTime, message);
        String content = dealMessageContent(message.getTimeLen(), message.getContent());
        holder.chatText.setText(content);
        holder.chatText.setOnClickListener((v) -> {
            if (listener != null) {
                listener.call(true);
            }
        });
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
    }

    /**
     * Outgoing video-call row: the same as the outgoing voice-call row, but a tap passes false for
     * a video call.
     */
    private void setToVideoCallContentView(ChatMessage message, MsgToVideoCallHolder holder) {
        showTime(holder.tvSendTime, message);
        String content = dealMessageContent(message.getTimeLen(), message.getContent());
        holder.chatText.setText(content);
        holder.chatText.setOnClickListener((v) -> {
            if (listener != null) {
                listener.call(false);
            }
        });
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
    }

    /**
     * Outgoing text row. Exactly one of the progress bar, the failure icon and the read label is
     * shown for SENDING, SUCCESS and FAIL. Any other status leaves all three as the recycled row
     * had them.
     */
    private void setToTextContentView(ChatMessage message, MsgToTextHolder holder) {
        showTime(holder.tvSendTime, message);
        // Newlines are changed to CRLF before smiley parsing, so the spans are built over the text
        // exactly as it is displayed.
        holder.chatText.setText(parser.addSmileySpans(toCrLf(message.getContent()), true));
        if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.ivFailed.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.GONE);
        } else if (message.getMessageStatus() == MessageStatusEnum.SUCCESS.getType()) {//发布成功
            holder.progressBar.setVisibility(View.GONE);
            holder.ivFailed.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.VISIBLE);
        } else if (message.getMessageStatus() == MessageStatusEnum.FAIL.getType()) {//发布失败
            holder.progressBar.setVisibility(View.GONE);
            holder.ivFailed.setVisibility(View.VISIBLE);
            holder.tvRead.setVisibility(View.GONE);
        }
        // The resend handler is attached whatever the status is; it can be reached in practice
        // only when the failure icon is visible, which happens in the FAIL case.
        holder.ivFailed.setOnClickListener((v) -> listener.reSend(message));
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
    }

    /**
     * Shows a 200×40 dp popup with one action. Type 0 deletes the message from the database and
     * from the list. Any other type asks the listener to recall it and then drops it from the
     * list.
     */
    private void showPopwindow(int type, View anchorView, ChatMessage message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_chat_content_del, null);
        PopupWindow popupWindow = new PopupWindow(view, DisplayUtil.dip2px(mContext, 200), DisplayUtil.dip2px(mContext, 40));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        TextView tvDel = view.findViewById(R.id.tv_del);
        if (type == 0) {
            tvDel.setText("删除");
        } else {
            tvDel.setText("撤销");
        }
        tvDel.setOnClickListener((v) -> {
            if (type == 0) {
                // The database row is deleted first, then the view is told about the removal, and
                // only then is the entry removed from the list.
                getDbService().deleteMessage(message);
                // The index is computed before remove() runs, because indexOf would return -1
                // afterwards. For example, a message at index 4 produces notifyItemRemoved(4), and
                // then the list shrinks by one.
                notifyItemRemoved(messageList.indexOf(message));
                messageList.remove(message);
            } else {
                // With no listener, the recall does nothing except close the popup, and the
                // message stays in the list.
                if (listener != null) {
                    listener.sendCancel(message);
                    notifyItemRemoved(messageList.indexOf(message));
                    messageList.remove(message);
                }
            }
            popupWindow.dismiss();
        });

        // The anchor view supplies only the window the popup attaches to. The popup is centred
        // horizontally in that window with no offset.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Returns the shared ChatMessageServiceImp for this context; the delete action uses it to
     * remove stored messages.
     */
    public IChatMessageService getDbService() {
        return ChatMessageServiceImp.getInstance(mContext);
    }

    /**
     * Incoming text row: only the timestamp and the smiley-parsed text are bound, and no avatar or
     * status views are touched.
     */
    private void setFromTextContentView(ChatMessage message, MsgFromTextHolder holder) {
        showTime(holder.tvSendTime, message);
        holder.chatText.setText(parser.addSmileySpans(toCrLf(message.getContent()), true));
    }

    /**
     * Incoming file card, where content holds the file's path or address. A name ending in png,
     * jpg or gif is loaded as a bitmap into the icon. Any other non-empty name gets a fixed type
     * icon. The suffix check is case-sensitive, so "photo.PNG" takes the icon path.
     */
    private void setFromCardContentView(ChatMessage message, MsgFromCardHolder holder) {
        showTime(holder.tvSendTime, message);
        if (!TextUtils.isEmpty(message.getContent())
                && (message.getContent().endsWith("png") || message.getContent().endsWith("jpg")
                || message.getContent().endsWith("gif"))) {
            GlideOptions drawableOptions = GlideOptions.placeholderOf(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(message.getContent())
                    .apply(drawableOptions)
                    .into(holder.ivFileIcon);
        } else if (!TextUtils.isEmpty(message.getContent())) {
            // Clearing the Glide request first stops an image load still pending from this
            // recycled row's earlier message from overwriting the type icon.
            Glide.with(mContext).clear(holder.ivFileIcon);
            fillFileInco(holder, message);
        }
        holder.llCard.setOnClickListener((v) -> listener.onClick(v.getId(), message));
        String fileName = null;
        // The file name is everything after the last '/', so "files/report.pdf" becomes
        // "report.pdf". Content without a '/' leaves the label with whatever the recycled row
        // showed before.
        if (!TextUtils.isEmpty(message.getContent()) && message.getContent().contains("/")) {
            fileName = message.getContent().substring(message.getContent().lastIndexOf("/")+1);
        }
        if (!TextUtils.isEmpty(fileName)) {
            holder.tvFileName.setText(fileName);
        }
    }

    /**
     * Outgoing file card, which reads the local filePath instead of content. filePath is used
     * without a null check, so it must be set for these messages. Image suffixes load a preview,
     * and anything else gets a type icon as on the incoming side.
     */
    private void setToCardContentView(ChatMessage message, MsgToCardHolder holder) {
        showTime(holder.tvSendTime, message);
        if (!message.getFilePath().endsWith("png") && !message.getFilePath().endsWith("jpg") &&
                !message.getFilePath().endsWith("gif")) {
            Glide.with(mContext).clear(holder.ivFileIcon);
            fillFileInco(holder, message);
        } else {
            GlideOptions drawableOptions = GlideOptions.placeholderOf(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(message.getFilePath())
                    .apply(drawableOptions)
                    .into(holder.ivFileIcon);
        }
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
        // The name starts empty, so a path with no '/' leaves the label unchanged.
        String fileName = "";
        if (message.getFilePath().contains("/")) {
            fileName = message.getFilePath().substring(message.getFilePath().lastIndexOf("/")+1);
        }
        holder.llCard.setOnClickListener((v) -> listener.onClick(v.getId(), message));
        holder.ivFailed.setOnClickListener((v) -> listener.reSend(message));
        if (!TextUtils.isEmpty(fileName)) {
            holder.tvFileName.setText(fileName);
        }
        //根据上传信息设置消息view
        //上传之前的状态就不进行处理了
        if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
            holder.progress.setVisibility(View.VISIBLE);
            holder.ivFailed.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.GONE);
        } else {
            // Upload state 2 hands the display over to the message status, and state 3 shows the
            // failure icon. Any other upload state leaves the three status views as they were.
            if (message.getUpLoadStatus() == 2) {//上传成功之后才看消息状态
                if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.ivFailed.setVisibility(View.GONE);
                    holder.tvRead.setVisibility(View.GONE);
                } else if (message.getMessageStatus() == MessageStatusEnum.SUCCESS.getType()) {//发布成功
                    holder.progress.setVisibility(View.GONE);
                    holder.ivFailed.setVisibility(View.GONE);
                    holder.tvRead.setVisibility(View.VISIBLE);
                } else if (message.getMessageStatus() == MessageStatusEnum.FAIL.getType()) {//发布失败
                    holder.progress.setVisibility(View.GONE);
                    holder.ivFailed.setVisibility(View.VISIBLE);
                    holder.tvRead.setVisibility(View.GONE);
                }
            } else if (message.getUpLoadStatus() == 3) {//上传失败
                holder.progress.setVisibility(View.GONE);
                holder.ivFailed.setVisibility(View.VISIBLE);
                holder.tvRead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Outgoing picture. The local file is decoded at the current size of chatPic, and that size
     * depends on the view having been laid out. The rest of the row is driven first by the upload
     * state and, once the upload is done, by the send status.
     */
    private void setToPicContentView(ChatMessage message, MsgToPicHolder holder) {
        showTime(holder.tvSendTime, message);
        if (!TextUtils.isEmpty(message.getFilePath())) {
            GlideOptions drawableOptions = GlideOptions.placeholderOf(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(message.getFilePath())
                    .apply(drawableOptions)
                    .apply(RequestOptions.overrideOf(holder.chatPic.getWidth(), holder.chatPic.getHeight()))
                    .into(new TransformationUtils(holder.chatPic));
        }
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
        holder.chatPic.setOnClickListener((v) -> listener.onClick(v.getId(), message));
        holder.ivFailed.setOnClickListener((v) -> listener.reSend(message));
        //设置消息view
        //上传之前的状态就不进行处理了
        if (message.getUpLoadStatus() == 1) {//上传中
            holder.progressBar.setVisibility(View.GONE);
            holder.ivFailed.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.GONE);
            holder.cycleProgress.setVisibility(View.VISIBLE);
            holder.cycleProgress.setmProgress(message.getUploadSchedule());
        } else if (message.getUpLoadStatus() == 2) {//上传成功之后才看消息状态
            holder.cycleProgress.setVisibility(View.GONE);
            if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ivFailed.setVisibility(View.GONE);
                holder.tvRead.setVisibility(View.GONE);
            } else if (message.getMessageStatus() == MessageStatusEnum.SUCCESS.getType()) {//发布成功
                holder.progressBar.setVisibility(View.GONE);
                holder.ivFailed.setVisibility(View.GONE);
                holder.tvRead.setVisibility(View.VISIBLE);
            } else if (message.getMessageStatus() == MessageStatusEnum.FAIL.getType()) {//发布失败
                holder.progressBar.setVisibility(View.GONE);
                holder.ivFailed.setVisibility(View.VISIBLE);
                holder.tvRead.setVisibility(View.GONE);
            }
        } else if (message.getUpLoadStatus() == 3) {//上传失败
            holder.progressBar.setVisibility(View.GONE);
            holder.ivFailed.setVisibility(View.VISIBLE);
            holder.tvRead.setVisibility(View.GONE);
            holder.cycleProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Incoming picture, loaded from the content address at chatPic's current size. It has no
     * status views, and a tap passes the view id and the message to the listener.
     */
    private void setFromPicContentView(ChatMessage message, MsgFromPicHolder holder) {
        showTime(holder.tvSendTime, message);
        if (!TextUtils.isEmpty(message.getContent())) {
            GlideOptions drawableOptions = GlideOptions.placeholderOf(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(message.getContent())
                    .apply(drawableOptions)
                    .apply(RequestOptions.overrideOf(holder.chatPic.getWidth(), holder.chatPic.getHeight()))
                    .into(new TransformationUtils(holder.chatPic));
        }
        holder.chatPic.setOnClickListener((v) -> listener.onClick(v.getId(), message));
    }

    /**
     * Incoming voice row. A tap plays the clip, marks it as played in the database by packId,
     * tells the listener, and hides the unplayed dot at once without waiting for a rebind.
     */
    private void setFromVoiceContentView(ChatMessage message, MsgFromVoiceHolder holder) {
        showTime(holder.tvSendTime, message);
        holder.chatVoiceAnimView.setOnClickListener((v) -> {
            VoicePlayer.instance().playVoice(holder.chatVoiceAnimView);
            ChatMessageServiceImp.getInstance(mContext).setVoicePlay(message.getPackId());/*将数据库中拉取的消息设置为已播放状态*/
            listener.voicePlay(message);
            holder.imgState.setVisibility(View.GONE);
        });
        // The player view is filled only when content is non-empty; otherwise it keeps the data of
        // the recycled row.
        if (!TextUtils.isEmpty(message.getContent())) {
            holder.chatVoiceAnimView.fillData(message);
        }
        // A voiceStatus of 0 shows the unplayed dot, and any other value hides it. The dot
        // therefore follows the stored message, not the click handler above.
        if (message.getVoiceStatus() == 0) {/*语音是否播放过*/
            holder.imgState.setVisibility(View.VISIBLE);
        } else {
            holder.imgState.setVisibility(View.GONE);
        }
    }

    /**
     * Outgoing voice row. A tap only plays the clip and does not notify the listener. The status
     * handling follows the same order as the outgoing file card.
     */
    private void setToVoiceContentView(ChatMessage message, MsgToVoiceHolder holder) {
        showTime(holder.tvSendTime, message);
        holder.chatVoiceAnimView.setOnClickListener((v) -> VoicePlayer.instance().playVoice(holder.chatVoiceAnimView));
        if (!TextUtils.isEmpty(message.getFilePath())) {
            holder.chatVoiceAnimView.fillData(message);
        }
        //根据上传信息设置消息view
        //上传之前的状态就不进行处理了
        if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
            holder.progress.setVisibility(View.VISIBLE);
            holder.ivFailed.setVisibility(View.GONE);
            holder.tvRead.setVisibility(View.GONE);
        } else {
            if (message.getUpLoadStatus() == 2) {//上传成功之后才看消息状态
                if (message.getMessageStatus() == MessageStatusEnum.SENDING.getType()) {//发布中
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.ivFailed.setVisibility(View.GONE);
                    holder.tvRead.setVisibility(View.GONE);
                } else if (message.getMessageStatus() == MessageStatusEnum.SUCCESS.getType()) {//发布成功
                    holder.progress.setVisibility(View.GONE);
                    holder.ivFailed.setVisibility(View.GONE);
                    holder.tvRead.setVisibility(View.VISIBLE);
                } else if (message.getMessageStatus() == MessageStatusEnum.FAIL.getType()) {//发布失败
                    holder.progress.setVisibility(View.GONE);
                    holder.ivFailed.setVisibility(View.VISIBLE);
                    holder.tvRead.setVisibility(View.GONE);
                }
            } else if (message.getUpLoadStatus() == 3) {//上传失败
                holder.progress.setVisibility(View.GONE);
                holder.ivFailed.setVisibility(View.VISIBLE);
                holder.tvRead.setVisibility(View.GONE);
            }
        }
        holder.ivFailed.setOnClickListener((v) -> listener.reSend(message));
        //加载自己头像
        if (!TextUtils.isEmpty(myHeaderUrl)) {
            GlideManager.getInstance(mContext).loadImage(myHeaderUrl, holder.ivHeader);
        }
    }

    /**
     * The factory result must be one of the twelve codes handled in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return ChatHolderFactory.getChatHolderType(mLoginUserId, messageList.get(position));
    }

    /**
     * A null list counts as empty, so the view draws no rows.
     */
    @Override
    public int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }


    /**
     * Holds the views of an outgoing text row. They are looked up once per inflated row, so
     * binding never needs findViewById.
     */
    class MsgToTextHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView chatText;
        ImageView ivFailed;
        ProgressBar progressBar;
        TextView tvRead;

        public MsgToTextHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatText = itemView.findViewById(R.id.chat_text);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            progressBar = itemView.findViewById(R.id.progress);
            tvRead = itemView.findViewById(R.id.tv_read);
        }
    }

    /**
     * Views of an incoming text row; the bind method uses only the timestamp and the text.
     */
    class MsgFromTextHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView chatText;
        ImageView imgState;

        public MsgFromTextHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatText = itemView.findViewById(R.id.chat_text);
            imgState = itemView.findViewById(R.id.img_state);
        }
    }

    /**
     * Views of an outgoing picture row. cycleProgress shows upload progress, while progressBar
     * shows sending after the upload.
     */
    class MsgToPicHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        ImageView chatPic;
        ProgressBar progressBar;
        ImageView ivFailed;
        TextView tvRead;
        CycleProgress cycleProgress;

        public MsgToPicHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatPic = itemView.findViewById(R.id.chat_pic);
            progressBar = itemView.findViewById(R.id.progress);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            tvRead = itemView.findViewById(R.id.tv_read);
            cycleProgress = itemView.findViewById(R.id.cycle_progress);
        }
    }

    /**
     * Views of an incoming picture row.
     */
    class MsgFromPicHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        ImageView chatPic;
        ImageView imgState;

        public MsgFromPicHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatPic = itemView.findViewById(R.id.chat_pic);
            imgState = itemView.findViewById(R.id.img_state);
        }
    }

    /**
     * Views of an outgoing file card. llCard is the tap target, and progress, ivFailed and tvRead
     * show upload and send state.
     */
    class MsgToCardHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView tvFileName;
        ImageView imgState;
        ImageView ivFileIcon;
        TextView tvType;
        ProgressBar progress;
        ImageView ivFailed;
        TextView tvRead;
        LinearLayout llCard;

        public MsgToCardHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            imgState = itemView.findViewById(R.id.img_state);
            ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
            tvType = itemView.findViewById(R.id.tv_type);
            progress = itemView.findViewById(R.id.progress);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            tvRead = itemView.findViewById(R.id.tv_read);
            llCard = itemView.findViewById(R.id.ll_card);
        }
    }

    /**
     * Views of an incoming file card, without status views.
     */
    class MsgFromCardHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView tvFileName;
        ImageView imgState;
        ImageView ivFileIcon;
        TextView tvType;
        LinearLayout llCard;

        public MsgFromCardHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            imgState = itemView.findViewById(R.id.img_state);
            ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
            tvType = itemView.findViewById(R.id.tv_type);
            llCard = itemView.findViewById(R.id.ll_card);
        }
    }

    /**
     * Views of an incoming voice row; imgState is the unplayed dot.
     */
    class MsgFromVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        VoiceAnimView chatVoiceAnimView;
        ImageView imgState;

        public MsgFromVoiceHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatVoiceAnimView = itemView.findViewById(R.id.chat_voice);
            imgState = itemView.findViewById(R.id.img_state);
        }
    }

    /**
     * Views of an outgoing voice row, with the same three status views as the other outgoing
     * kinds.
     */
    class MsgToVoiceHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        VoiceAnimView chatVoiceAnimView;
        ProgressBar progress;
        ImageView ivFailed;
        TextView tvRead;

        public MsgToVoiceHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatVoiceAnimView = itemView.findViewById(R.id.chat_voice);
            progress = itemView.findViewById(R.id.progress);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            tvRead = itemView.findViewById(R.id.tv_read);
        }
    }


    /**
     * Views of an incoming voice-call row.
     */
    class MsgFromVolteCallHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView chatText;

        public MsgFromVolteCallHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatText = itemView.findViewById(R.id.chat_text);
        }
    }


    /**
     * Views of an outgoing voice-call row; the bind method sets only the time, the text and the
     * avatar.
     */
    class MsgToVolteCallHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        ProgressBar progress;
        ImageView ivFailed;
        TextView tvRead;
        TextView chatText;

        public MsgToVolteCallHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            progress = itemView.findViewById(R.id.progress);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            tvRead = itemView.findViewById(R.id.tv_read);
            chatText = itemView.findViewById(R.id.chat_text);
        }
    }

    /**
     * Views of an incoming video-call row.
     */
    class MsgFromVideoCallHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        TextView chatText;

        public MsgFromVideoCallHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            chatText = itemView.findViewById(R.id.chat_text);
        }
    }

    /**
     * Views of an outgoing video-call row.
     */
    class MsgToVideoCallHolder extends RecyclerView.ViewHolder {
        TextView tvSendTime;
        RoundImageView ivHeader;
        ProgressBar progress;
        ImageView ivFailed;
        TextView tvRead;
        TextView chatText;

        public MsgToVideoCallHolder(@NonNull View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(R.id.tv_send_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            progress = itemView.findViewById(R.id.progress);
            ivFailed = itemView.findViewById(R.id.iv_failed);
            tvRead = itemView.findViewById(R.id.tv_read);
            chatText = itemView.findViewById(R.id.chat_text);
        }
    }


    /**
     * Turns null into an empty string and every LF into CRLF. For example, "a\nb" becomes
     * "a\r\nb", and an existing "\r\n" becomes "\r\r\n".
     */
    private static String toCrLf(String msg) {
        if (msg == null) {
            return "";
        }
        msg = msg.replaceAll("\n", "\r\n");
        return msg;
    }

    /**
     * Picks a type icon from the ending of filePath; the first match wins and the check is
     * case-sensitive. For example, "song.mp3" gets the audio-named icon, and an unknown ending
     * such as ".dat" gets the fallback icon.
     */
    private void fillFileInco(MsgToCardHolder holder, ChatMessage message) {
        if (message.getFilePath().endsWith("mp3")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_y);
        } else if (message.getFilePath().endsWith("mp4") || message.getFilePath().endsWith("avi")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_v);
        } else if (message.getFilePath().endsWith("xls")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_x);
        } else if (message.getFilePath().endsWith("doc")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_w);
        } else if (message.getFilePath().endsWith("ppt")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_p);
        } else if (message.getFilePath().endsWith("pdf")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_f);
        } else if (message.getFilePath().endsWith("apk")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_a);
        } else if (message.getFilePath().endsWith("txt")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_t);
        } else if (message.getFilePath().endsWith("rar") || message.getFilePath().endsWith("zip")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_z);
        } else {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_what);
        }
    }

    /**
     * The same suffix-to-icon table as the outgoing overload, but it tests content, because
     * incoming cards carry their path there. Callers make sure content is non-empty first.
     */
    private void fillFileInco(MsgFromCardHolder holder, ChatMessage message) {
        if (message.getContent().endsWith("mp3")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_y);
        } else if (message.getContent().endsWith("mp4") || message.getContent().endsWith("avi")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_v);
        } else if (message.getContent().endsWith("xls")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_x);
        } else if (message.getContent().endsWith("doc")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_w);
        } else if (message.getContent().endsWith("ppt")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_p);
        } else if (message.getContent().endsWith("pdf")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_f);
        } else if (message.getContent().endsWith("apk")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_a);
        } else if (message.getContent().endsWith("txt")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_t);
        } else if (message.getContent().endsWith("rar") || message.getContent().endsWith("zip")) {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_z);
        } else {
            holder.ivFileIcon.setImageResource(R.drawable.ic_muc_flie_type_what);
        }
    }

    /**
     * 计算音视频消息时间
     */
    private String dealMessageContent(int timeLength, String content) {
        // Formats a positive length in seconds as the fixed prefix plus h:mm:ss. For example, 3725
        // gives hour 1, shown as "01:", then 125 left gives "02:", then "05". A length of 75 gives
        // "01:15", because a zero hour is left out. Zero or a negative length returns content
        // unchanged.
        if (timeLength > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("聊天时长 ");
            int hour = timeLength / 3600;
            // Hours from 1 to 9 are zero-padded, ten or more are written as they are (36000 gives
            // "10:00:00"), and zero hours write nothing.
            if (hour > 0 && hour < 10) {
                builder.append("0");
                builder.append(hour);
                builder.append(":");
            } else if (hour >= 10) {
                builder.append(hour);
                builder.append(":");
            }
            // After this step timeLength lies in 0 to 3599, so minute lies in 0 to 59 and is
            // always written as two digits.
            timeLength %= 3600;
            int minute = timeLength / 60;
            if (minute >= 0 && minute < 10) {
                builder.append("0");
                builder.append(minute);
                builder.append(":");
            } else if (minute >= 10) {
                builder.append(minute);
                builder.append(":");
            }
            // Seconds lie in 0 to 59 and are always zero-padded to two digits.
            int second = timeLength % 60;
            if (second >= 0 && second < 10) {
                builder.append("0");
                builder.append(second);
            } else if (second >= 10) {
                builder.append(second);
            }
            return builder.toString();
        }
        return content;
    }

    /**
     * 根据两个消息之间的发送时间
     * 决定是否显示消息的发送时间
     */
    private void showTime(TextView view, ChatMessage message) {
        // The first message always shows its time. A later one shows it only when it was sent more
        // than 300,000 ms (five minutes) after the message before it. For example, a previous
        // message at 1,000,000 and this one at 1,400,000 gives a gap of 400,000, so the time is
        // shown; at 1,250,000 it is hidden. A gap of exactly five minutes is hidden.
        if (messageList.indexOf(message) == 0) {
            //显示的第一条消息
            view.setVisibility(View.VISIBLE);
            showTimeForm(view, message.getTimeSend());
        } else {
            //获取上一条消息
            int index = messageList.indexOf(message);
            ChatMessage lastMessage = messageList.get(index - 1);
            //判断展示时间条件(超过5分钟)
            if (lastMessage != null && (message.getTimeSend() - lastMessage.getTimeSend()) > 5 * 60 * 1000) {
                view.setVisibility(View.VISIBLE);
                showTimeForm(view, message.getTimeSend());
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 时间格式化展示
     */
    private void showTimeForm(TextView textView, long ms) {
        // Picks one of four DateUtils formats in order: today, yesterday, earlier this year, or an
        // earlier year. The first check that holds decides the format.
        Date date = new Date(ms);
        //判断是否是今天的消息
        boolean isToday = DateUtils.isToday(date);
        if (isToday) {
            String todayTime = DateUtils.getTodayTime(date);
            textView.setText(todayTime);
        } else {
            //判断是否是昨日消息
            boolean yesterday = DateUtils.isYesterday(ms);
            if (yesterday) {
                String yesterdayTime = DateUtils.getYesterdayTime(date);
                textView.setText(yesterdayTime);
            } else {
                //判断是否是今年
                boolean thisYear = DateUtils.isThisYear(date);
                if (thisYear) {
                    String todayTime = DateUtils.timestampToString6(ms);
                    textView.setText(todayTime);
                } else {
                    //并不是今年内的消息
                    String senTime = DateUtils.timestampToString1(ms);
                    textView.setText(senTime);
                }
            }
        }
    }

    /**
     * 点击事件监听器
     */
    public interface OnClickItemListener {
        /**
         * Called from call rows; true comes from voice-call rows and false from video-call rows.
         */
        void call(boolean isVolte);

        /**
         * Gets the id of the tapped view (the card layout or the picture) and its message, so one
         * method serves file and picture taps.
         */
        void onClick(int viewId, ChatMessage message);

        /**
         * Called after playback has started and the clip is marked as played in the database.
         */
        void voicePlay(ChatMessage message);

        /**
         * Called from the failure icon of outgoing rows to send the message again.
         */
        void reSend(ChatMessage message);

        /**
         * Called by the popup's recall action; the adapter then removes the message from its list
         * itself.
         */
        void sendCancel(ChatMessage message);
    }
}
