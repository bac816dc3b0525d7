// Stand-in for jiecaovideoplayer's fm.jiecao.jcvideoplayer_lib.JCMediaManager. The app (a fork's
// caller) needs the static addOnJcvdListener that the served 5.5.4 class lacks, so this class
// replaces the AAR's JCMediaManager*.class files (the build drops those from the class path). It
// keeps the contract the AAR's JCVideoPlayer relies on: the shared MediaPlayer, the texture view
// and surface, the CURRENT_PLAYING_URL / loop / header statics, and media events handed to the
// current player. Written from the callers (the app and the AAR's player classes); not the
// library's own code.
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;

/**
 * One MediaPlayer for the whole app. A player (JCVideoPlayer) sets the static URL, loop flag and
 * headers, creates {@link #textureView} with this manager as its surface listener and becomes
 * the current player (JCVideoPlayerManager). When the surface is available the MediaPlayer is
 * prepared on a worker thread; its events go, on the main thread, to the current player and to
 * the listener set with {@link #addOnJcvdListener}.
 */
public class JCMediaManager implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static String TAG = "JieCaoVideoPlayer";

    public static JCResizeTextureView textureView;
    public static SurfaceTexture savedSurfaceTexture;
    public static String CURRENT_PLAYING_URL;
    public static boolean CURRENT_PLING_LOOP;
    public static Map<String, String> MAP_HEADER_DATA;

    private static JCMediaManager sInstance;
    private static OnJcvdListener sJcvdListener;

    public volatile MediaPlayer mediaPlayer = new MediaPlayer();
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    private final Handler workHandler;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public JCMediaManager() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static synchronized JCMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    /** The app-wide listener of media events (prepared, completion, error); null removes it. */
    public static void addOnJcvdListener(OnJcvdListener listener) {
        sJcvdListener = listener;
    }

    /** Size of the current video, or null while it is not known. */
    public Point getVideoSize() {
        if (currentVideoWidth != 0 && currentVideoHeight != 0) {
            return new Point(currentVideoWidth, currentVideoHeight);
        }
        return null;
    }

    /** Prepares CURRENT_PLAYING_URL on the saved surface (on the worker thread). */
    public void prepare() {
        final String url = CURRENT_PLAYING_URL;
        final boolean loop = CURRENT_PLING_LOOP;
        final Map<String, String> headers = MAP_HEADER_DATA;
        final SurfaceTexture surfaceTexture = savedSurfaceTexture;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                doRelease();
                currentVideoWidth = 0;
                currentVideoHeight = 0;
                MediaPlayer player = new MediaPlayer();
                mediaPlayer = player;
                try {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setLooping(loop);
                    player.setOnPreparedListener(JCMediaManager.this);
                    player.setOnCompletionListener(JCMediaManager.this);
                    player.setOnBufferingUpdateListener(JCMediaManager.this);
                    player.setScreenOnWhilePlaying(true);
                    player.setOnSeekCompleteListener(JCMediaManager.this);
                    player.setOnErrorListener(JCMediaManager.this);
                    player.setOnInfoListener(JCMediaManager.this);
                    player.setOnVideoSizeChangedListener(JCMediaManager.this);
                    if (headers != null && !headers.isEmpty() && textureView != null) {
                        player.setDataSource(textureView.getContext(), Uri.parse(url), headers);
                    } else {
                        player.setDataSource(url);
                    }
                    if (surfaceTexture != null) {
                        player.setSurface(new Surface(surfaceTexture));
                    }
                    player.prepareAsync();
                } catch (Exception e) {
                    Log.e(TAG, "prepare failed: " + url, e);
                    final int what = MediaPlayer.MEDIA_ERROR_UNKNOWN;
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
                            if (current != null) {
                                current.onError(what, 0);
                            }
                            if (sJcvdListener != null) {
                                sJcvdListener.onError();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Releases the MediaPlayer (on the worker thread); a fresh idle one takes its place. */
    public void releaseMediaPlayer() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                doRelease();
                mediaPlayer = new MediaPlayer();
            }
        });
    }

    private void doRelease() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed", e);
            }
        }
    }

    // ------------------------------------------------------------ surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else if (textureView != null) {
            // The same playback moved to another texture view (e.g. fullscreen): keep its surface.
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ------------------------------------------------------------ media events

    private void onMain(final PlayerEvent event) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
                event.deliver(current, sJcvdListener);
            }
        });
    }

    private interface PlayerEvent {
        void deliver(JCVideoPlayer current, OnJcvdListener listener);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.onPrepared();
                }
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.onAutoCompletion();
                }
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.onError(what, extra);
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                if (current != null) {
                    current.onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        onMain(new PlayerEvent() {
            @Override
            public void deliver(JCVideoPlayer current, OnJcvdListener listener) {
                currentVideoWidth = width;
                currentVideoHeight = height;
                if (current != null) {
                    current.onVideoSizeChanged();
                }
            }
        });
    }
}
