package com.valnotec.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.frame.base.FrameApp;

import java.io.File;
import java.util.Locale;

/**
 * File names and ffmpeg command lines of the video editor. Edited copies sit next to the source
 * ("name_tag.mp4"); cover frames go to a "thumbs" folder beside it as "name_N.jpg" (N from 1).
 */
public class RecorderUtils {

    /** Folder for recorded and edited videos. */
    private static String getVideoDir() {
        FrameApp app = FrameApp.getInstance();
        String dir = app == null ? null : app.mVideosDir;
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "videos").getAbsolutePath();
        }
        new File(dir).mkdirs();
        return dir;
    }

    /** A new video path named by the current time. */
    public static String getVideoFileByTime() {
        return new File(getVideoDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /** The cover-frame folder of a video. */
    public static String getThumbDir(String video) {
        File dir = new File(new File(video).getAbsoluteFile().getParentFile(), "thumbs");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** printf pattern of a video's cover frames: fill in the frame number (from 1). */
    public static String getThumbPath(String video) {
        return getThumbDir(video) + File.separator + baseName(video) + "_%d.jpg";
    }

    public static String getThumbPath(String video, int index) {
        return String.format(Locale.US, getThumbPath(video), index);
    }

    /** n frames spread over the video's seconds, written by the %d pattern out. */
    public static String ffmpegFindThumbMultipleCmd(String in, String out, float seconds, int n) {
        float rate = seconds > 0 ? n / seconds : 1f;
        return String.format(Locale.US, "ffmpeg -y -i %s -vf fps=%.4f -vframes %d %s", in, rate, n, out);
    }

    /** Changes the audio by dB decibels and keeps the picture. */
    public static String ffmpegVolumeCmd(String in, String out, int dB) {
        return String.format(Locale.US, "ffmpeg -y -i %s -af volume=%ddB -vcodec copy %s", in, dB, out);
    }

    /** Re-encodes to a smaller H.264/AAC file for upload. */
    public static String ffmpegComprerssCmd(String in, String out) {
        return "ffmpeg -y -i " + in + " -vcodec libx264 -crf 28 -preset veryfast -acodec aac -b:a 96k " + out;
    }

    public static String changeFileNameBySpeed(String video, float speed) {
        return changeFileName(video, "speed" + String.format(Locale.US, "%.2f", speed).replace('.', '_'));
    }

    public static String changeFileName(String video, String tag) {
        File file = new File(video).getAbsoluteFile();
        return new File(file.getParentFile(), baseName(video) + "_" + tag + ".mp4").getAbsolutePath();
    }

    /** Saves the first frame of the video as its cover and returns its path (null on failure). */
    public static String saveThumbByStrote(String video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            Bitmap frame = retriever.getFrameAtTime(0);
            String path = getThumbPath(video, 0);
            return FileUtils.saveFileByBitmap(frame, getThumbDir(video), path) ? path : null;
        } catch (RuntimeException e) {
            Log.d("RecorderUtils", "no frame: " + video + " " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private static String baseName(String video) {
        String name = new File(video).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
