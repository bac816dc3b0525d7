/*
 * Lets the user preview a recorded clip, re-encode it at a chosen speed or volume, and pick a
 * cover frame, then compresses it and hands it on to the send screen. initView reads the input
 * path from the intent, starts playback and registers a close broadcast. Slider listeners start
 * FFmpeg jobs through EpEditor or FFmpegCmd, and their callbacks post codes to the activity's
 * handler, which updates the progress text, replays the newest file and hides the wait overlay.
 * mVideoPath is the source every speed or volume edit starts from, while mCurrPath is the latest
 * result that playback and compression use. coverState makes cover extraction run once after the
 * first prepare and blocks the next step while frames are being extracted.
 */
package com.valnotec.video.activity;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.frame.base.bus.RxBus;
import com.frame.base.bus.SendVideoEvent;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.video.R;
import com.valnotec.video.R2;
import com.valnotec.video.dialog.SelectCoverDialog;
import com.valnotec.video.dialog.SelectMusicDialog;
import com.valnotec.video.presenter.VideoPresenter;
import com.valnotec.video.util.AsyncUtils;
import com.valnotec.video.util.FileUtils;
import com.valnotec.video.util.RecorderUtils;
import com.valnotec.video.weight.Xcoverbar;
import com.valnotec.video.weight.Xpreprogressbar;
import com.valnotec.video.weight.Xspeedbar;
import com.valnotec.video.weight.Xvolumebar;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;
import fm.jiecao.jcvideoplayer_lib.OnJcvdListener;

import java.io.File;

//预览 修改音量 速度 封面
public class PreviewxActivity extends BaseStatusActivity<VideoPresenter> {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.ll_back)
    LinearLayout llBack;
    @BindView(R2.id.iv_hint1)
    ImageView ivHint1;
    @BindView(R2.id.iv_hint2)
    ImageView ivHint2;
    @BindView(R2.id.iv_hint3)
    ImageView ivHint3;
    @BindView(R2.id.ll_item_hint)
    LinearLayout llItemHint;
    @BindView(R2.id.ll_select_volume)
    LinearLayout llSelectVolume;
    @BindView(R2.id.x_video)
    JCVideoViewbyXuan mVideoView;
    @BindView(R2.id.xpb_pro)
    Xpreprogressbar progressbar;
    @BindView(R2.id.iv_thumb)
    ImageView iv_thumb;
    @BindView(R2.id.xcover_bar)
    Xcoverbar xcoverBar;
    @BindView(R2.id.tv_item_video_speed)
    TextView tvItemVideoSpeed;
    @BindView(R2.id.tv_item_volume)
    TextView tvItemVolume;
    @BindView(R2.id.tv_item_cover)
    TextView tvItemCover;
    @BindView(R2.id.bar_change)
    Xspeedbar mSpeedBar;
    @BindView(R2.id.bar_volume)
    Xvolumebar mVolumeBar;
    @BindView(R2.id.ll_loding)
    LinearLayout mWaitDialog;
    @BindView(R2.id.tv_loading)
    TextView mTvLoding;
    @BindView(R2.id.ll_select_show)
    LinearLayout rlSelectShow;
    /**
     * Hint stored by showWaitDialog so that later progress messages can redraw it as "hint N%".
     */
    private String mHitText;
    /**
     * Source file for each speed and volume edit; only changeMusic replaces it.
     */
    private String mVideoPath;//媒体路径
    /**
     * Newest edited file. It starts equal to mVideoPath, so pressing next without any edit
     * compresses the original.
     */
    private String mCurrPath;
    /**
     * Passed unchanged to the send screen as the mCurrBgmId extra.
     */
    private String mCurrBgmId;
    private String mCurrBgmName;
    private String mCurrBgmPath;
    private SelectMusicDialog mSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_previewx;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView tvTitle, Intent intent) {
        showTitle(false);
        mVideoPath = getIntent().getStringExtra("file_path");
        mCurrBgmName = getIntent().getStringExtra("music_name");
        mCurrBgmId = getIntent().getStringExtra("music_id");
        mCurrPath = mVideoPath;
        // A missing file is only logged; init and playback still proceed with the same path.
        if (!(new File(mVideoPath).exists())) {
            Log.e("xuan", "onCreate: 视频文件不存在");
        }
        Log.e("xuan", "onCreate: " + mVideoPath);
        init();
        // The registration made here is undone in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        broadcast();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Stops playback whenever the activity leaves the foreground.
            mVideoView.stop();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back is ignored while the wait overlay is visible, so the screen cannot be left while an
        // edit or compression job is still posting to the handler.
        if (mWaitDialog.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    private void broadcast() {
        // Any broadcast with action "action.colse_trill" reaches closeReceiver, which finishes
        // this screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.colse_trill");
        registerReceiver(closeReceiver, filter);
    }

    private void init() {
        iv_thumb.setVisibility(View.GONE);

        // Player callbacks drive the progress bar and start cover extraction the first time the
        // video is prepared.
        mVideoView.addOnJcvdListener(new OnJcvdListener() {
            @Override
            public void onPrepared() {
                //设置进度条
                long duration = mVideoView.getDuration();
                // When playback resumes from pause, the bar is restarted with the duration only;
                // otherwise it runs from 0 to the duration.
                if (mVideoView.mCurrState == JCVideoViewbyXuan.CURRENT_STATE_PAUSE) {
                    progressbar.play(mVideoView.getDuration());
                } else {
                    progressbar.play(0L, mVideoView.getDuration());
                }

                // Zero means extraction has never started. loadCover sets 1016 at once, so the
                // replays after each edit do not launch it again.
                if (coverState == 0) {
                    loadCover(mVideoView.mCurrUrl, duration);
                }
            }

            @Override
            public void onCompletion() {
                progressbar.clear();
            }

            @Override
            public void onPause() {
                progressbar.cancelProgressTimer();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onReset() {

            }
        });
        mVideoView.play(mVideoPath);
        mSpeedBar.addOnChangeListener((value) -> {
            // Maps the bar value to a playback rate: 0 gives 0.5, 2 gives 1.0 (no re-encode), 4
            // gives 1.5.
            final float Setting = (float) (0.5 + value * 0.25);
            Log.e("xuan", "init: 选择速度" + Setting);
            changeSpeed(Setting);
        });
        mVolumeBar.addOnChangeListener(value -> {
            // Centres volume on bar value 50: 50 gives 0, 80 gives 9, 0 gives -15, and 55 gives
            // 1.5, which the int cast truncates to 1.
            int volume = (int) (((value - 50) / 10f) * 3);

            Log.e("xuan", "选择音量 Volume: " + volume);
            changeVolume(volume);
        });
        xcoverBar.addOnChangeListener(new Xcoverbar.OnChangeListener() {
            @Override
            public void change(String path) {
                Glide.with(PreviewxActivity.this).load(path).into(iv_thumb);
                // The cover picked here takes priority over the generated frames when start()
                // chooses the thumbnail.
                thumbPath = path;
                Log.e("xuan", "init: 选择封面" + path);
            }
        });
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The speed, volume and cover tabs share the rlSelectShow container. Tapping the open tab
     * again closes it, tapping another tab swaps the bar inside it, and only the active tab is
     * coloured gray_FFB74B with its hint arrow shown.
     */
    @OnClick({R2.id.ll_back, R2.id.tv_item_video_speed, R2.id.tv_item_cover, R2.id.tv_item_next, R2.id.tv_item_volume, R2.id.v_show})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ll_back) {
            finish();
        } else if (i == R.id.tv_item_video_speed) {
            xcoverBar.setVisibility(View.GONE);
            llSelectVolume.setVisibility(View.GONE);
            // The container hides only if both it and the speed bar were already visible, which
            // means this is a second tap on the speed tab.
            rlSelectShow.setVisibility((rlSelectShow.getVisibility() == View.VISIBLE && mSpeedBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            mSpeedBar.setVisibility(mSpeedBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ivHint1.setVisibility(View.VISIBLE);
            ivHint2.setVisibility(View.INVISIBLE);
            ivHint3.setVisibility(View.INVISIBLE);
            iv_thumb.setVisibility(View.GONE);
            mVideoView.play("");
            tvItemVolume.setTextColor(getResources().getColor(R.color.colorWrite));
            tvItemCover.setTextColor(getResources().getColor(R.color.colorWrite));
            if (mSpeedBar.getVisibility() == View.VISIBLE) {
                tvItemVideoSpeed.setTextColor(getResources().getColor(R.color.gray_FFB74B));
            } else {
                tvItemVideoSpeed.setTextColor(getResources().getColor(R.color.colorWrite));
            }
        } else if (i == R.id.tv_item_cover) {
            // The cover tab acts only once frames are ready (1013). While extraction runs (1016)
            // it shows a toast, and in state 0 it does nothing.
            if (coverState == 1013) {
                xcoverBar.setCoverBackground(mCoverPath);
                rlSelectShow.setVisibility((rlSelectShow.getVisibility() == View.VISIBLE && xcoverBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                xcoverBar.setVisibility(xcoverBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mSpeedBar.setVisibility(View.GONE);
                llSelectVolume.setVisibility(View.GONE);
                ivHint1.setVisibility(View.INVISIBLE);
                ivHint2.setVisibility(View.INVISIBLE);
                ivHint3.setVisibility(View.VISIBLE);
                tvItemVolume.setTextColor(getResources().getColor(R.color.colorWrite));
                tvItemVideoSpeed.setTextColor(getResources().getColor(R.color.colorWrite));
                if (xcoverBar.getVisibility() == View.GONE) {
                    iv_thumb.setVisibility(View.GONE);
                    mVideoView.play("");
                    tvItemCover.setTextColor(getResources().getColor(R.color.colorWrite));
                } else {
                    // Playback is paused while the cover bar is open, so the still image in
                    // iv_thumb is shown in place of the moving video.
                    mVideoView.pause();
                    iv_thumb.setVisibility(View.VISIBLE);
                    tvItemCover.setTextColor(getResources().getColor(R.color.gray_FFB74B));
                }
            } else if (coverState == 1016) {
                showToast(getString(R.string.tip_load_cover));
            }

        } else if (i == R.id.tv_item_next) {//下一步
            // Next is refused during extraction, because start() would otherwise read mCoverPath
            // before the frames exist.
            if (coverState == 1016) {
                showToast("亲,封面获取中,请稍后");
            } else {
                onNext();
            }

        } else if (i == R.id.tv_item_volume) {
            xcoverBar.setVisibility(View.GONE);
            mSpeedBar.setVisibility(View.GONE);
            rlSelectShow.setVisibility((rlSelectShow.getVisibility() == View.VISIBLE && llSelectVolume.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            llSelectVolume.setVisibility(llSelectVolume.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ivHint1.setVisibility(View.INVISIBLE);
            ivHint2.setVisibility(View.VISIBLE);
            ivHint3.setVisibility(View.INVISIBLE);
            tvItemVideoSpeed.setTextColor(getResources().getColor(R.color.colorWrite));
            tvItemCover.setTextColor(getResources().getColor(R.color.colorWrite));
            if (llSelectVolume.getVisibility() == View.VISIBLE) {
                tvItemVolume.setTextColor(getResources().getColor(R.color.gray_FFB74B));
            } else {
                tvItemVolume.setTextColor(getResources().getColor(R.color.colorWrite));
            }
            iv_thumb.setVisibility(View.GONE);
            mVideoView.play("");
        } else if (i == R.id.v_show) {
            // Tapping the video area closes every panel and resets all tab colours.
            rlSelectShow.setVisibility(View.GONE);
            xcoverBar.setVisibility(View.GONE);
            mSpeedBar.setVisibility(View.GONE);
            llSelectVolume.setVisibility(View.GONE);
            iv_thumb.setVisibility(View.GONE);
            mVideoView.play("");
            tvItemVideoSpeed.setTextColor(getResources().getColor(R.color.colorWrite));
            tvItemVolume.setTextColor(getResources().getColor(R.color.colorWrite));
            tvItemCover.setTextColor(getResources().getColor(R.color.colorWrite));
        }
    }

    private SelectCoverDialog coverDialog;
    String mCoverPath;
    /**
     * Values: 0 means not started, 1016 means extracting, and 1013 means frames are ready. These
     * are the same numbers the handler uses as message codes.
     */
    private int coverState = 0;

    /**
     * Extracts six cover candidates, first with an FFmpeg command and then, if that fails, with
     * MediaMetadataRetriever. Either route stores the thumbnail path in mCoverPath and posts 1013.
     */
    private void loadCover(String epVideo, long duration) {
        coverState = 1016;
        String thumbDir = RecorderUtils.getThumbDir(epVideo);
        final String thumbfile = RecorderUtils.getThumbPath(epVideo);
        // The duration is passed in seconds, so 15000 ms becomes 15.0. The command asks for 6
        // frames.
        String cmd = RecorderUtils.ffmpegFindThumbMultipleCmd(epVideo, thumbfile, duration / 1000f, 6);
        EpEditor.execCmd(cmd, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // State is set here, and the UI changes only when the handler processes message
                // 1013.
                mCoverPath = thumbfile;
                mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
                handler.sendEmptyMessage(1013);
                Log.e("xuan", "FFmpeg_EpMedia:封面 获取成功" + thumbfile);
            }

            @Override
            public void onFailure() {
                Log.e("xuan", "FFmpeg_EpMedia:封面 获取失败--->" + mVideoView.getDuration());
                AsyncUtils.doAsync(this, (view) -> {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();//使用MediaMetadataRetriever类去处理缩略图
                    media.setDataSource(epVideo);
                    int count = 6;

                    for (int i = 0; i < count; i++) {
                        // Times are milliseconds times 1000, giving the microseconds
                        // getFrameAtTime expects. For 12000 ms, i=0 gives 2 s, i=1 gives 2.4 s,
                        // i=4 gives 6 s and i=5 gives the 12 s end, so the frames are not evenly
                        // spaced.
                        Bitmap bitmap = media.getFrameAtTime((mVideoView.getDuration()) / (count - i) * 1000);
                        FileUtils.saveFileByBitmap(bitmap, thumbDir, RecorderUtils.getThumbPath(epVideo, i + 1));
                        // The retriever is released only after the last of the six frames has been
                        // saved.
                        if (i == count - 1)
                            media.release();
                    }
                    mCoverPath = thumbfile;
                    mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
                    handler.sendEmptyMessage(1013);
                    Log.e("xuan", "FFmpeg_EpMedia:封面 获取成功" + thumbfile);
                });
            }

            @Override
            public void onProgress(float progress) {
                Log.e("xuan", "FFmpeg_EpMedia:封面中");
            }
        });
    }

    /**
     * Always re-encodes from mVideoPath, so speeds never compound. Rate 1.0 just returns to the
     * original, and other rates reuse an existing output file named after the rate.
     */
    private void changeSpeed(float setting) {
        String inPath = mVideoPath;
        // The comparison is exact, which works because 0.5 + 2 * 0.25 is exactly 1.0 in floating
        // point.
        if (setting == 1) {
            mCurrPath = mVideoPath;
            mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
            handler.sendEmptyMessage(1005);
            return;
        }
        String outPath = RecorderUtils.changeFileNameBySpeed(inPath, setting);
        File file = new File(outPath);
        // mCurrPath is updated before the cache check, so even the early return below leaves the
        // next compress using this rate's file.
        mCurrPath = file.getAbsolutePath();
        if (file.exists()) {
            // A cached file is not replayed while the overlay shows a running job.
            if (mWaitDialog.getVisibility() == View.VISIBLE) {
                return;
            }
            mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
            mVideoView.play(file.getAbsolutePath());
            return;
        }
        // The bar stays busy until the handler receives any code above 100.
        mSpeedBar.setBusy(true);
        showWaitDialog(true, getString(R.string.modified));
        EpEditor.changePTS(inPath, file.getAbsolutePath(), setting, EpEditor.PTS.ALL, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
                handler.sendEmptyMessage(1005);
            }

            @Override
            public void onFailure() {
                mCurrPath = mVideoPath;
                // The partial output is deleted so that the file.exists() cache check never reuses
                // a failed encode.
                file.delete();
                handler.sendEmptyMessage(1006);
            }

            @Override
            public void onProgress(float progress) {
                int percent = Math.round(100 * progress);
                // Only values up to 100 are posted, because higher values would be taken as result
                // codes.
                if (percent <= 100)
                    handler.sendEmptyMessage(percent);
            }
        });
    }

    /**
     * Encodes a volume change of mVideoPath into a "vol" named file. On success, mCurrPath points
     * to that output, which replaces any speed result.
     */
    private void changeVolume(int volume) {
        showWaitDialog(true, getString(R.string.modified));
        mVolumeBar.setBusy(true);
        // The player is stopped before the encode starts.
        mVideoView.stop();
        final String out = RecorderUtils.changeFileName(mVideoPath, "vol");
        String cmdStr = RecorderUtils.ffmpegVolumeCmd(mVideoPath, out, volume);
        FFmpegCmd.exec(cmdStr, VideoUitls.getDuration(mVideoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                mCurrPath = out;
                mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
                handler.sendEmptyMessage(1009);
                Log.e("xuan", "onProgress: 修改声音成功" + out);
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1010);
                Log.e("xuan", "onProgress: 修改声音失败");
            }

            @Override
            public void onProgress(float progress) {
                int percent = Math.round(100 * progress);
                // Clamping keeps progress inside 0–100 and out of the result-code range.
                if (percent > 100) percent = 100;
                if (percent < 0) percent = 0;
                handler.sendEmptyMessage(percent);
            }
        });
    }

    /**
     * Mixes bgmPath into the current file and writes the result to a new time-named file.
     */
    private void changeMusic(String bgmPath) {
        final String outFilePath = RecorderUtils.getVideoFileByTime();
        EpEditor.music(mCurrPath, bgmPath, outFilePath, 0f, 1f, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mCurrPath = outFilePath;
                // mVideoPath also moves to the mixed file, so later speed and volume edits start
                // from the track with music.
                mVideoPath = mCurrPath;
                mVideoView.mCurrState = JCVideoViewbyXuan.CURRENT_STATE_NORMAL;
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFailure() {
                // Failure posts the same code as success, which replays mCurrPath unchanged.
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onProgress(float progress) {
                int percent = Math.round(100 * progress);
                if (percent > 100) percent = 100;
                if (percent < 0) percent = 0;
                handler.sendEmptyMessage(percent);
            }
        });
    }

    /**
     * Empty until the user picks a cover; start() fills it in if it is still empty.
     */
    private String thumbPath;

    private void onNext() {
        compressVideo();
    }

    /**
     * Compresses mCurrPath into a new time-named file. Both success and failure end in start(), so
     * the user always moves on.
     */
    private void compressVideo() {
        showWaitDialog(true, getString(R.string.compressed));
        final String out = RecorderUtils.getVideoFileByTime();
        String cmdStr = RecorderUtils.ffmpegComprerssCmd(mCurrPath, out);
        FFmpegCmd.exec(cmdStr, VideoUitls.getDuration(mCurrPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                mCurrPath = out;
                handler.sendEmptyMessage(1003);
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1004);
            }

            @Override
            public void onProgress(float progress) {
                int percent = Math.round(100 * progress);
                // Only values below 100 are shown, so the overlay never reads 100% before 1003 or
                // 1004 arrives.
                if (percent < 100)
                    handler.sendEmptyMessage(percent);
                Log.e("xuan", "onProgress: 压缩中" + percent);
            }
        });
    }

    /**
     * Message codes 0 to 100 are progress percentages shown in the wait dialog; codes above 100
     * are job results. Any code above 100 also hides the wait dialog and sets both bars back to
     * setBusy(false), so progress senders must never post a value above 100.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://选择音乐完成
                    mVideoView.play(mCurrPath);
                    break;
                case 1003://返回压缩文件
                    Log.e("xuan", "压缩成功" + mCurrPath);
                    start(mCurrPath);
                    break;
                case 1004://压缩失败,返回原文件
                    Log.e("xuan", "压缩失败" + mCurrPath);
                    showToast(getString(R.string.compre_failure));
                    // mCurrPath was not changed on failure, so the latest uncompressed edit is
                    // sent.
                    start(mCurrPath);
                    break;
                case 1005://变速成功 播放视频
                    // There is no break here, so 1005 falls into 1009: both bars are cleared and
                    // mCurrPath is replayed.
                    mSpeedBar.setBusy(false);
                case 1009://修改音量
                    mVolumeBar.setBusy(false);

                    mVideoView.play(mCurrPath);
                    break;
                case 1006://变速失败 弹出提示
                    showToast(getString(R.string.edit_failed));
                    mSpeedBar.setBusy(false);
                    break;
                case 1010://修改音量
                    showToast(getString(R.string.edit_failed));
                    mVolumeBar.setBusy(false);
                    break;
                // The first 1013 only records that the covers are ready, because coverState is
                // still 1016 at that point. The cover bar opens from here only if coverState was
                // already 1013.
                case 1013://获取到封面
                    if (coverState == 1013) {
                        xcoverBar.setCoverBackground(mCoverPath);
                        rlSelectShow.setVisibility((rlSelectShow.getVisibility() == View.VISIBLE && xcoverBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                        xcoverBar.setVisibility(xcoverBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mVideoView.pause();
                        iv_thumb.setVisibility(View.VISIBLE);
                    }
                    coverState = 1013;
                    break;
                case 1014:
                    break;
                case 1017://水印成功 开始播放
                    Log.e("xuan", "添加水印成功" + mCurrPath);

                    start(mCurrPath);
                    break;
                case 1018://添加水印失败 返回原文件
                    Log.e("xuan", "添加水印失败" + mCurrPath);

                    start(mCurrPath);
                    break;
                default:
                    // Progress codes 0–100 end up here. For example, with hint "Compressing" and
                    // 37, the label reads "Compressing 37%".
                    mTvLoding.setText(mHitText + " " + msg.what + "%");
                    break;


            }
            if (msg.what > 100) {
                showWaitDialog(false, "");
                mSpeedBar.setBusy(false);
                mVolumeBar.setBusy(false);
            }
            // Returning false passes the message on to Handler.handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });


    /**
     * Stops and resets the player, settles a thumbnail, opens the send screen through ARouter with
     * the file, duration, thumbnail and music id, posts SendVideoEvent and then finishes.
     */
    private void start(String filePath) {
        mVideoView.stop();
        mVideoView.reset();
        // Priority order is the user-picked cover, then the first extracted frame, then a
        // thumbnail saved from the final file.
        if (TextUtils.isEmpty(thumbPath)) {
            if (TextUtils.isEmpty(mCoverPath)) {
                thumbPath = RecorderUtils.saveThumbByStrote(filePath);
            } else {
                // mCoverPath is used as a format pattern with index 1, which matches the first of
                // the frames numbered 1 to 6 by the fallback extractor.
                thumbPath = String.format(mCoverPath, 1);
            }
        }
        // The duration passed to the send screen is read from the player.
        long timeLen = mVideoView.getDuration();
        ARouter.getInstance().build("/discovery/other/SendVideoActivity")
                .withString("mVideoFilePath", filePath)
                .withLong("mTimeLen", timeLen)
                .withString("mThumbPath", thumbPath)
                .withString("mCurrBgmId", mCurrBgmId).navigation();
        RxBus.post(new SendVideoEvent());
        finish();
    }


    public void showWaitDialog(boolean show, String hint) {
        // Hiding uses INVISIBLE, not GONE. This visibility is what onBackPressedSupport and
        // changeSpeed check to tell whether a job is running.
        mWaitDialog.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            mHitText = hint;
            // The label restarts at 0% each time the overlay opens.
            mTvLoding.setText(hint + " 0%");
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
