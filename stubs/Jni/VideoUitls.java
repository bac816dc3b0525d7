// Stand-in for the EpMedia video helper (Jni.VideoUitls), which no package registry serves. It
// reads a video's facts with android.media.MediaMetadataRetriever.
package Jni;

import android.media.MediaMetadataRetriever;

public class VideoUitls {

    private VideoUitls() {
    }

    /** Duration of the video at path in milliseconds; 0 when it cannot be read. */
    public static long getDuration(String path) {
        return readLong(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    private static long readLong(String path, int key) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
