package com.rv.im.mucfile;

import java.util.Arrays;
import java.util.List;

public class XfileUtils {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "amr", "aac", "wav", "m4a", "ogg", "flac");

    /**
     * 1 image, 2 video, 3 audio, 0 anything else; ext is the lower-case extension without the dot.
     */
    public static int getFileType(String ext) {
        if (IMAGES.contains(ext)) {
            return 1;
        } else if (VIDEOS.contains(ext)) {
            return 2;
        } else if (AUDIOS.contains(ext)) {
            return 3;
        }
        return 0;
    }
}
