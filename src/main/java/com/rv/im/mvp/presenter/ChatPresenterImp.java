/*
 * Drives a one-to-one chat screen: each send path builds a ChatMessage of one type, and
 * sendMessage stamps it with the sender and receiver from setChatInfo, a fresh packId and SENDING
 * status, stores it, shows it on the view and hands it to readySend. readySend uploads picture,
 * file and voice messages whose upload status is 1 or 3 through UploadEngine, whose callbacks
 * update the stored row and then the view, and broadcasts every other message as JSON to the app's
 * own send_receiver. The picker, camera and document actions first request runtime permissions on
 * API 23 and up, then start activities whose results return to the hosting Activity. setChatInfo
 * must run before any send, because the sender and receiver fields are read at send time.
 */
package com.rv.im.mvp.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvolia.wrapper.util.permission.RxPermission;
import com.rv.im.ImSetting;
import com.rv.im.call.Jitsi_pre;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.service.IChatMessageService;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.enums.CallTypeEnum;
import com.rv.im.enums.MessageStatusEnum;
import com.rv.im.enums.MessageTypeEnum;
import com.rv.im.mvp.view.IChatView;
import com.rv.im.photopicker.SelectModel;
import com.rv.im.photopicker.intent.PhotoPickerIntent;
import com.rv.im.util.UploadEngine;
import com.rv.im.view.SelectFileDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatPresenterImp implements IChatPresenter {

    /**
     * Holds the screen's Context weakly; most methods cast it to Activity, so the picker, camera,
     * file and dial paths need an Activity here.
     */
    private WeakReference<Context> weakReference = null;

    private IChatView chatView = null;

    private String fromUserId;

    private String fromUserName;

    private String toUserId;

    private String toUserName;

    public ChatPresenterImp(Context context, IChatView chatView) {
        this.weakReference = new WeakReference<Context>(context);
        this.chatView = chatView;
    }

    /**
     * sendMessage and realDial read these four fields, and sendMsgBroad uses toUserId as the
     * broadcast target, so this must be called before any send.
     */
    @Override
    public void setChatInfo(String fromUserId, String fromUserName, String toUserId, String toUserName) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.fromUserName = fromUserName;
        this.toUserName = toUserName;
    }

    /**
     * 发送语音
     */
    @Override
    public void sendVoice(String filePath, int timeLen) {
        // A null or empty path sends nothing: no row is stored and the view is not told.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }


        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageTypeEnum.VOICE);
        // Upload status 1 makes readySend route the message through UploadEngine instead of
        // broadcasting it directly; progress starts at 0.
        chatMessage.setUpLoadStatus(1);
        chatMessage.setUploadSchedule(0);
        chatMessage.setContent("");
        chatMessage.setFilePath(filePath);
        chatMessage.setTimeLen(timeLen);

        sendMessage(chatMessage);
    }

    private String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};


    private String[] choiceFilePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @SuppressLint("CheckResult")
    @Override
    public void clickPicPicker(boolean isCamera) {
        // Runtime permissions exist only from API 23; below that they are granted at install, so
        // the action runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermission((Activity) weakReference.get())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                                // On refusal nothing is opened; instead an AppSettingsDialog
                                // offers to take the user to this app's system settings.
                                if (granted) {
                                    if (isCamera) {
                                        clickCamera();
                                    } else {
                                        openAlbum();
                                    }
                                } else {
                                    new AppSettingsDialog.Builder((Activity) weakReference.get())
                                            .setTitle("需要获取相机权限、存储权限")
                                            .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                            .build().show();
                                }
                            }
                    );
        } else {
            if (isCamera) {
                clickCamera();
            } else {
                openAlbum();
            }
        }
    }

    @Override
    public void openAlbum() {

        // Starts with no preselected paths and allows multiple selection; the picked paths come
        // back to the Activity's onActivityResult under request code 2.
        ArrayList<String> selected = new ArrayList<>();

        PhotoPickerIntent intent = new PhotoPickerIntent(weakReference.get());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setSelectedPaths(selected);
        ((Activity) weakReference.get()).startActivityForResult(intent, 2);
    }

    /**
     * Kept between clickCamera and the later result, so sendImage(null) can fall back to the photo
     * just taken.
     */
    private File cameraSavePath = null;

    @Override
    public void clickCamera() {

        // Named by the current millisecond count with a .jpg suffix, at the root of external
        // storage.
        cameraSavePath = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        //隐式启动照相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri cameraUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(weakReference.get(),
                    weakReference.get().getPackageName() + ".fileprovider",
                    cameraSavePath);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(cameraSavePath);
        }
        //将拍照结果保存至outputFile的Uri中，不保留在相册中
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        ((Activity) weakReference.get()).startActivityForResult(openCameraIntent, 1001);
    }

    @Override
    public void sendText(String content) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageTypeEnum.TEXT);
        // sendMessage sets the sender fields again, so the stored values come from setChatInfo
        // either way.
        chatMessage.setFromUserId(fromUserId);
        chatMessage.setFromUserName(fromUserName);
        chatMessage.setContent(content);

        sendMessage(chatMessage);
    }

    @SuppressLint("CheckResult")
    @Override
    public void clickFile() {
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermission((Activity) weakReference.get())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                                if (granted) {
                                    showFileChoiceDialog();
                                } else {
                                    new AppSettingsDialog.Builder((Activity) weakReference.get())
                                            .setTitle("需要获取存储权限")
                                            .setRationale("如果没有此权限，此应用程序可能无法正常工作,是否打开设置修改该应用权限")
                                            .build().show();
                                }
                            }
                    );
        } else {
            showFileChoiceDialog();
        }
    }


    private void showFileChoiceDialog() {
        // The dialog either returns files chosen inside it, each sent as its own file message, or
        // hands off to the system document picker.
        new SelectFileDialog(weakReference.get(), new SelectFileDialog.OptionFileListener() {
            @Override
            public void option(List<File> list) {
                // A null or empty list sends nothing.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        sendFile(list.get(i));
                    }
                }
            }

            @Override
            public void intent() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ((Activity) weakReference.get()).startActivityForResult(intent, 3);
            }
        }).show();
    }

    @Override
    public void realDial(int dialType, String meetUrl) {
        ChatMessage dialMessage = new ChatMessage();
        // dialType 1 means a voice call; any other value, such as 2, is treated as video.
        if (dialType == 1) {
            dialMessage.setMessageType(MessageTypeEnum.VOLTE_CALL);
            dialMessage.setContent("发起语音通话");
            dialMessage.setCallType(CallTypeEnum.CONNECT_VOICE);
        } else {
            dialMessage.setMessageType(MessageTypeEnum.VIDEO_CALL);
            dialMessage.setContent("发起视频通话");
            dialMessage.setCallType(CallTypeEnum.CONNECT_VIDEO);
        }
        // meetUrl is optional; when present it is stored in the message's filePath field and also
        // passed to the call screen as the meetUrl extra.
        if (!TextUtils.isEmpty(meetUrl)) {
            dialMessage.setFilePath(meetUrl);
        }

        // The call invitation is stored, shown and broadcast at once, since call types skip the
        // upload branch, before the call screen starts.
        sendMessage(dialMessage);

        Intent intent = new Intent(weakReference.get(), Jitsi_pre.class);


        if (dialType == 1) {
            //是语音沟通
            intent.putExtra("isvoice", true);
        } else {
            intent.putExtra("isvoice", false);
        }
        intent.putExtra("fromuserid", fromUserId);//发出者
        intent.putExtra("touserid", toUserId);//接收者
        intent.putExtra("username", toUserName);//接收者用户名
        if (!TextUtils.isEmpty(meetUrl)) {
            intent.putExtra("meetUrl", meetUrl);
        }

        weakReference.get().startActivity(intent);
    }

    /**
     * 发送消息公共方法
     */
    private void sendMessage(ChatMessage chatMessage) {
        //设置通用数据
        chatMessage.setFromUserId(fromUserId);
        chatMessage.setFromUserName(fromUserName);
        chatMessage.setToUserName(toUserName);
        // Own outgoing messages are marked read at once.
        chatMessage.setRead(true);
        chatMessage.setFromId("android");
        chatMessage.setToUserId(toUserId);
        // packId is a random UUID with its hyphens stripped, a 32-character hex string; the upload
        // callbacks and setMsgRead use it as the key of the stored row.
        chatMessage.setPackId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(System.currentTimeMillis());
        chatMessage.setMessageStatus(MessageStatusEnum.SENDING);

        // The row is stored before the view is updated and before any upload or broadcast, so the
        // upload callbacks can find it by packId.
        getDbService().addMessage(chatMessage);

        chatView.addMessage(chatMessage);

        //发送前提条件
        readySend(chatMessage);
    }

    /**
     * Shared by every upload: each callback first updates the stored row keyed by packId, then the
     * view.
     */
    private UploadEngine.ImFileUploadResponse mUploadResponse = new UploadEngine.ImFileUploadResponse() {
        @Override
        public void onSuccess(String url, ChatMessage message) {
            // The row is updated with the message's content; the url is passed only to the view.
            ChatMessageServiceImp.getInstance(weakReference.get()).setUpSuccess(message.getPackId(), message.getContent());
            chatView.upSuccess(url, message);
        }

        @Override
        public void onFailure(String info, ChatMessage message) {
            ChatMessageServiceImp.getInstance(weakReference.get()).setUpFailure(message.getPackId());
            chatView.upFailure(info, message);
        }

        @Override
        public void onUpProgress(String progress, ChatMessage message) {
            // The stored progress is the message's uploadSchedule, while the view receives the
            // progress string.
            ChatMessageServiceImp.getInstance(weakReference.get()).setUpProgress(message.getPackId(), message.getUploadSchedule());
            chatView.upProgress(progress, message);
        }
    };

    /**
     * Picture, file and voice messages with upload status 1 or 3 go to UploadEngine; a media
     * message with any other status, and every text or call message, is broadcast directly.
     */
    @Override
    public void readySend(ChatMessage content) {
        //准备发送
        if (content.getMessageType() == MessageTypeEnum.PIC.getType() ||
                content.getMessageType() == MessageTypeEnum.FILE.getType() ||
                content.getMessageType() == MessageTypeEnum.VOICE.getType()) {
            //判断是否上传中，上传完毕
            if (content.getUpLoadStatus() == 1 || content.getUpLoadStatus() == 3) {
                //发送去上传
                UploadEngine.uploadImFile(weakReference.get(), ImSetting.getImToken(), fromUserId, toUserId, content, mUploadResponse);
            } else {
                //正在发送中状态,上传成功
                sendMsgBroad(content);
            }
        } else {
            sendMsgBroad(content);
        }
    }

    @Override
    public void sendMsgBroad(ChatMessage chatMessage) {
        // setPackage limits the broadcast to this app, so only its own send_receiver gets it;
        // toUserId is the target and the whole message goes as JSON.
        Intent intent = new Intent();
        intent.setAction("send_receiver");
        intent.setPackage(weakReference.get().getPackageName());
        intent.putExtra("message_target", toUserId);
        intent.putExtra("message_content", chatMessage.toJsonString());
        weakReference.get().sendBroadcast(intent);
    }

    @Override
    public void album(ArrayList<String> mSelected, boolean isOriginal) {

        // Original images are sent as picked, one message each, with no compression.
        if (isOriginal) {
            //发送原图
            Log.e("zq", "原图发送，不压缩，开始发送");
            for (int i = 0; i < mSelected.size(); i++) {
                sendImage(new File(mSelected.get(i)));
            }
            Log.e("zq", "原图发送，不压缩，发送结束");
            return;
        } else {
            // GIFs and paths not ending in a listed image suffix are pulled out of mSelected and
            // sent uncompressed; what remains is compressed.
            List<File> singleFiles = new ArrayList<>();
            for (int i = 0; i < mSelected.size(); i++) {
                // endsWith is case-sensitive, so a path ending in JPG matches no suffix and is
                // sent uncompressed.
                if (mSelected.get(i).endsWith("gif")) {
                    singleFiles.add(new File(mSelected.get(i)));
                    // Removing shifts later items left, so i steps back to revisit the same index;
                    // for [a.gif, b.jpg], a.gif is removed at i=0, i becomes -1 then 0, and b.jpg
                    // is checked next. This also changes the caller's list.
                    mSelected.remove(i);
                    i--;
                } else {
                    List<String> photoType = Arrays.asList("jpg", "jpeg", "png", "webp", "gif");
                    boolean isHas = false;
                    for (int j = 0; j < photoType.size(); j++) {
                        if (mSelected.get(i).endsWith(photoType.get(j))) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        singleFiles.add(new File(mSelected.get(i)));
                        mSelected.remove(i);
                        i--;
                    }

                }
            }

            if (singleFiles.size() > 0) {
                for (File file : singleFiles) {
                    sendImage(file);
                }
            }

            //压缩图发送
            Luban.with(weakReference.get()).load(mSelected).ignoreBy(100).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Log.e("zq", "开始压缩");
                }

                // Called for each compressed file, each sent as its own picture message.
                @Override
                public void onSuccess(File file) {
                    sendImage(file);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("zq", "压缩失败", e);
                    // The Context may be gone by the time compression fails, so the toast is shown
                    // only if it still exists.
                    Context context = weakReference.get();
                    if (context != null) {
                        Toast.makeText(context, "图片压缩失败，未能发送", Toast.LENGTH_SHORT).show();
                    }
                }
            }).launch();
        }
    }

    /**
     * 获取数据库对象
     */
    public IChatMessageService getDbService() {
        // Looks the service up through getInstance on each call rather than holding it.
        return ChatMessageServiceImp.getInstance(weakReference.get());
    }

    @Override
    public void sendImage(File imageFile) {
        // A null file stands for the camera result: the path saved by clickCamera is used instead,
        // if there is one.
        if (imageFile == null) {
            if (cameraSavePath != null) {
                imageFile = cameraSavePath;
            }
        }
        // A missing file, such as a camera shot that was never written, sends nothing.
        if (imageFile == null || !imageFile.exists()) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageTypeEnum.PIC);
        chatMessage.setUpLoadStatus(1);
        chatMessage.setUploadSchedule(0);
        chatMessage.setFilePath(imageFile.getAbsolutePath());
        // sendMessage overwrites this timeSend with its own timestamp.
        chatMessage.setTimeSend(System.currentTimeMillis());

        sendMessage(chatMessage);
    }

    @Override
    public void setMsgRead(String packId) {
        // Marks the stored row with this packId as read.
        getDbService().setMsgRead(packId);
    }

    /**
     * 发送文件
     */
    @Override
    public void sendFile(File file) {
        // A file that does not exist is skipped silently; file itself must not be null.
        if (!file.exists()) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageTypeEnum.FILE);
        chatMessage.setUpLoadStatus(1);
        chatMessage.setUploadSchedule(0);
        chatMessage.setContent("");
        chatMessage.setTimeSend(System.currentTimeMillis());
        chatMessage.setFilePath(file.getAbsolutePath());

        sendMessage(chatMessage);
    }
}
