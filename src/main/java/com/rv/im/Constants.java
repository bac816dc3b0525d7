/*
 * String constants shared across the IM module, grouped into nested classes by use: intent extra
 * keys, action names, key names and broadcast action strings.
 */
package com.rv.im;

public class Constants {

    public final static String OFFLINE_TIME = "offline_time";

    public final static class EXTRAS {
        public final static String EXTRA_LOGIN_USER_ID = "login_user_id";
        public final static String EXTRA_LOGIN_PASSWORD = "login_password";
        /**
         * The value ends with a space, so this key only matches when the constant itself is used
         * on both sides.
         */
        public final static String EXTRA_LOGIN_NICK_NAME = "login_nick_name ";
    }
    public final static String IS_AUDIO_CONFERENCE = "is_audio_conference";

    public static final String EXTRA_VIDEO_FILE_PATH = "video_file_path";

    public static final String EXTRA_VIDEO_FILE_THUMB = "video_file_thumb";

    public static final String EXTRA_IMAGE_URI = "image_uri";

    /**
     * Action names are plain words without a package prefix, unlike the broadcast strings in
     * OtherBroadcast.
     */
    public static final class ACTIONS {
        public final static String ACTION_CLOSED_ON_ERROR_NORMAL = "closed_error_normal";
        public final static String ACTION_SEND_RECEIVER = "send_receiver";
        public final static String ACTION_RECEIVE_REMOTE_LOGIN = "receive_remote_login";
    }

    /**
     * Key names for IM user credentials and identifiers, and for the target and content of a new
     * message.
     */
    public static final class KEYS {
        //im_user_id
        public final static String KEY_IM_USER_ID = "im_user_id";
        public final static String KEY_USER_IMTOKEN = "user_im_token";
        public final static String KEY_USER_NAME = "user_name";
        public final static String KEY_USER_PASSWORD = "user_password";
        public final static String KEY_USER_RECEIPTID = "user_receiptId";


        public final static String KEY_NEW_MESSAGE = "new_message";
        public final static String KEY_MESSAGE_TARGET = "message_target";
        public final static String KEY_MESSAGE_CONTENT = "message_content";


    }


    /**
     * Each value is the package name joined directly to a suffix with no separator: QC_FINISH
     * becomes com.rv.imQC_FINISH. This keeps these strings distinct from the unprefixed ACTIONS
     * values.
     */
    public static class OtherBroadcast {

        public final static String QC_FINISH = "com.rv.im"+"QC_FINISH";
        public final static String singledown = "com.rv.im"+"singledown";
        public final static String longpress = "com.rv.im"+"longpress";
        public final static String TYPE_DELALL = "com.rv.im"+"TYPE_DELALL";
        public final static String CollectionRefresh = "com.rv.im"+"CollectionRefresh";
        public final static String TYPE_INPUT = "com.rv.im"+"TYPE_INPUT";
        public final static String Read = "com.rv.im"+"Read";
        public final static String IsRead = "com.rv.im"+"IsRead";
        public final static String SEND_MULTI_NOTIFY = "com.rv.im"+"SEND_MULTI_NOTIFY";
        public final static String MSG_BACK = "com.rv.im"+"MSG_BACK";
        public final static String MULTI_LOGIN_READ_DELETE = "com.rv.im"+"MULTI_LOGIN_READ_DELETE";
        public final static String FINISH_MAIN = "com.rv.im"+"FINISH_MAIN";
        public final static String NO_EXECUTABLE_INTENT = "com.rv.im"+"NO_EXECUTABLE_INTENT";
        public final static String REFRESH_MANAGER = "com.rv.im"+"REFRESH_MANAGER";
        public final static String NAME_CHANGE = "com.rv.im"+"NAME_CHANGE";

    }
}
