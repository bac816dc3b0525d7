/*
 * Recording runs as a start/stop cycle on one button. startClip begins a camera recording, the
 * music and a 100 ms ticker that feeds the progress bar, and stopClip ends it and appends the file
 * and its length to two parallel lists. These lists, the bar's segments and the button's recording
 * flag are the shared state that updateButtons reads after each change. Finishing runs joinClips,
 * then addMusic, then openPreview, with the ffmpeg steps reporting back through EditorResult; a
 * picked local video enters at addMusic instead.
 */
package com.valnotec.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.weight.TitleView;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.frame.base.bus.SendVideoEvent;
import com.joe.camera2recorddemo.View.CameraRecordView;
import com.valnotec.video.R;
import com.valnotec.video.audio_x.VoiceManager;
import com.valnotec.video.bean.circle.MusicInfo;
import com.valnotec.video.bean.circle.VideoFile;
import com.valnotec.video.presenter.VideoPresenter;
import com.valnotec.video.util.RecorderUtils;
import com.valnotec.video.weight.MarqueTextView;
import com.valnotec.video.weight.RecordButton;
import com.valnotec.video.weight.Xrecprogressbar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import Jni.FFmpegCmd;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Records a short video in clips (up to {@link #MAX_MS} in all) with the chosen background music
 * playing, or takes a local video instead; then joins the clips, mixes the music in and opens
 * the preview. Closes itself once the video goes on to publishing (SendVideoEvent).
 */
@Route(path = "/video/activity/RecordxActivity")
public class RecordxActivity extends BaseStatusActivity<VideoPresenter> {

    /**
     * 25,000 ms, or 25 seconds, across all clips together; both startClip and the ticker compare
     * the bar's total with it.
     */
    private static final long MAX_MS = 25000;
    private static final int REQUEST_LOCAL = 109;
    private static final int REQUEST_MUSIC = 203;
    /**
     * Result codes the pickers must answer with. onActivityResult takes a picker's data only when
     * request and result code both match, e.g. 203 and 203 for music.
     */
    static final int RESULT_LOCAL = 201;
    static final int RESULT_MUSIC = 203;
    /**
     * The camera view's filter number indexes this array, which ll_filter cycles through; the name
     * is only shown as a toast.
     */
    private static final String[] FILTERS = {"原画", "黑白", "暖色", "冷色"};

    CameraRecordView mRecordView;
    Xrecprogressbar xbar;
    MarqueTextView tvBgName;
    LinearLayout llMusic;
    LinearLayout llBack;
    LinearLayout llSwith;
    LinearLayout llFilter;
    ImageView ivComp;
    ImageView ivLocal;
    ImageView ivDel;
    RelativeLayout rlMore;
    RecordButton mRecordBtn;
    FrameLayout waitPar;

    /**
     * clips and clipLengths run in parallel, so index i in each is the same clip. Only stopClip
     * adds to both, and only deleteLastClip removes from both.
     */
    private final List<String> clips = new ArrayList<>();
    private final List<Long> clipLengths = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MusicInfo music;
    private String clipPath;
    /**
     * elapsedRealtime at the start of the current clip. It is a monotonic clock, so changing the
     * wall-clock time does not affect it.
     */
    private long clipStart;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // startClip posts this first, and it reposts itself every 100 ms until stopClip
            // removes it or the bar's total reaches MAX_MS.
            long length = SystemClock.elapsedRealtime() - clipStart;
            xbar.setProgress(length);
            if (xbar.getTotal() >= MAX_MS) {
                stopClip();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recordx;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
        xbar.setMax(MAX_MS);
        updateButtons();
        RxBus.tObservable(SendVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendVideoEvent>(disposable) {
                    @Override
                    public void onNext(SendVideoEvent event) {
                        finish();
                    }
                });
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.btn_rec) {
            if (mRecordBtn.isRecording()) {
                stopClip();
            } else {
                startClip();
            }
        } else if (mRecordBtn.isRecording() || id == R.id.progress_ing) {
            return;
        } else if (id == R.id.ll_select_music) {
            startActivityForResult(SelectMusicActivity.getIntent(this), REQUEST_MUSIC);
        } else if (id == R.id.ll_swith) {
            mRecordView.switchCamera();
        } else if (id == R.id.ll_filter) {
            // Example: filter 3 plus 1 is 4, and 4 % 4 wraps back to 0, the first name.
            int filter = (mRecordView.getFilter() + 1) % FILTERS.length;
            mRecordView.setFilter(filter);
            showToast(FILTERS[filter]);
        } else if (id == R.id.iv_local) {
            startActivityForResult(SelectVideoActivity.getIntent(this), REQUEST_LOCAL);
        } else if (id == R.id.iv_del) {
            deleteLastClip();
        } else if (id == R.id.iv_comp) {
            joinClips();
        }
    }

    private void startClip() {
        // Refuses a new clip once the recorded total has reached the limit.
        if (xbar.getTotal() >= MAX_MS) {
            showToast("已达到最长录制时间");
            return;
        }
        clipPath = RecorderUtils.getVideoFileByTime();
        if (!mRecordView.startRecord(clipPath)) {
            showToast("相机无法录制，可选择本地视频");
            return;
        }
        if (music != null && !TextUtils.isEmpty(music.getPath())) {
            VoiceManager.instance().play(music.getPath());
        }
        clipStart = SystemClock.elapsedRealtime();
        mRecordBtn.setRecording(true);
        handler.post(ticker);
        updateButtons();
    }

    private void stopClip() {
        // Returns at once when no clip is running, so onPause, the ticker and the button can all
        // call it without adding an empty clip.
        if (!mRecordBtn.isRecording()) {
            return;
        }
        handler.removeCallbacks(ticker);
        mRecordView.stopRecord();
        VoiceManager.instance().stop();
        mRecordBtn.setRecording(false);
        // Length is the elapsed time since clipStart: a start at 10,000 ms and a stop at 14,500 ms
        // give a 4,500 ms clip, which goes to both the list and the bar.
        long length = SystemClock.elapsedRealtime() - clipStart;
        clips.add(clipPath);
        clipLengths.add(length);
        xbar.addSegment(length);
        updateButtons();
    }

    private void deleteLastClip() {
        if (clips.isEmpty()) {
            return;
        }
        // The file is deleted too, and its length comes off the same end of clipLengths, so the
        // two lists stay aligned.
        new File(clips.remove(clips.size() - 1)).delete();
        clipLengths.remove(clipLengths.size() - 1);
        xbar.removeLastSegment();
        updateButtons();
    }

    private void updateButtons() {
        boolean recording = mRecordBtn.isRecording();
        int clipsVisibility = clips.isEmpty() ? View.GONE : View.VISIBLE;
        ivDel.setVisibility(recording ? View.GONE : clipsVisibility);
        ivComp.setVisibility(recording ? View.GONE : clipsVisibility);
        // A local video can be imported only before any clip exists; delete and join appear only
        // once one does.
        ivLocal.setVisibility(recording || !clips.isEmpty() ? View.GONE : View.VISIBLE);
        rlMore.setVisibility(recording ? View.GONE : View.VISIBLE);
        // Music can be chosen only before the first clip, so every clip is recorded with the same
        // track.
        llMusic.setEnabled(clips.isEmpty() && !recording);
    }

    /** Joins the clips (ffmpeg concat), then goes on with the music. */
    private void joinClips() {
        if (clips.isEmpty()) {
            showToast("请先录制视频");
            return;
        }
        if (clips.size() == 1) {
            addMusic(clips.get(0));
            return;
        }
        final String out = RecorderUtils.getVideoFileByTime();
        // The clip list is a text file next to the output, in ffmpeg's concat format, with one
        // line per clip in recording order.
        File list = new File(out + ".txt");
        try {
            FileWriter writer = new FileWriter(list);
            try {
                for (String clip : clips) {
                    writer.write("file '" + clip + "'\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            showToast("视频合并失败");
            return;
        }
        // Sums the clip lengths in ms for the exec call: clips of 5,000, 8,000 and 4,000 ms give
        // 17,000.
        long total = 0;
        for (long length : clipLengths) {
            total += length;
        }
        waitPar.setVisibility(View.VISIBLE);
        // -safe 0 lets the list use absolute paths, -c copy joins the streams without re-encoding,
        // and -y overwrites any file already at out.
        FFmpegCmd.exec("ffmpeg -y -f concat -safe 0 -i " + list.getAbsolutePath() + " -c copy " + out, total,
                new EditorResult() {
                    @Override
                    void done(boolean ok) {
                        waitPar.setVisibility(View.GONE);
                        if (ok) {
                            addMusic(out);
                        } else {
                            showToast("视频合并失败");
                        }
                    }
                });
    }

    /** Mixes the chosen music into the video (keeping the video as it is if that fails). */
    private void addMusic(final String video) {
        // With no music, an empty path or a music file that no longer exists, the video goes to
        // the preview unchanged.
        if (music == null || TextUtils.isEmpty(music.getPath()) || !new File(music.getPath()).exists()) {
            openPreview(video);
            return;
        }
        final String out = RecorderUtils.getVideoFileByTime();
        waitPar.setVisibility(View.VISIBLE);
        EpEditor.music(video, music.getPath(), out, 1f, 0.5f, new EditorResult() {
            @Override
            void done(boolean ok) {
                waitPar.setVisibility(View.GONE);
                openPreview(ok ? out : video);
            }
        });
    }

    private void openPreview(String video) {
        Intent intent = new Intent(this, PreviewxActivity.class)
                .putExtra("file_path", video)
                .putExtra("music_name", music == null ? null : music.getName())
                .putExtra("music_id", music == null ? null : music.getId());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_MUSIC) {
            music = (MusicInfo) data.getSerializableExtra("music");
            tvBgName.setText(music == null ? "选择音乐" : music.getName());
        } else if (requestCode == REQUEST_LOCAL && resultCode == RESULT_LOCAL) {
            VideoFile file = (VideoFile) data.getSerializableExtra("videofile");
            if (file != null) {
                // A picked local video skips the recorded clips and goes straight to music mixing
                // and the preview.
                addMusic(file.getFilePath());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecordView.onResume();
    }

    @Override
    protected void onPause() {
        // A running clip is stopped and kept before the camera pauses, so leaving the screen does
        // not lose it.
        stopClip();
        mRecordView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the ticker and any editor results still queued, so none of them runs after the
        // camera view is destroyed.
        handler.removeCallbacksAndMessages(null);
        mRecordView.onDestroy();
        super.onDestroy();
    }

    /** Editor callbacks come on a worker thread; this hands the outcome to the main thread. */
    private abstract class EditorResult implements OnEditorListener {
        abstract void done(boolean ok);

        @Override
        public void onSuccess() {
            post(true);
        }

        @Override
        public void onFailure() {
            post(false);
        }

        @Override
        public void onProgress(float progress) {
        }

        private void post(final boolean ok) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Results that arrive after finish() are dropped, so no preview opens from a
                    // screen that is closing.
                    if (!isFinishing()) {
                        done(ok);
                    }
                }
            });
        }
    }
}
