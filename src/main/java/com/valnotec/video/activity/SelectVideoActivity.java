/*
 * Lets the user pick an MP4 video from the device's media store and hands it back to the recording
 * screen. While the screen is built it queries all MP4 entries, newest first, and lists those
 * whose file still exists and whose duration is not zero. Tapping an entry returns it as
 * RESULT_LOCAL if it lasts at most 25 seconds. Otherwise a toast is shown and the screen stays
 * open.
 */
package com.valnotec.video.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.video.R;
import com.valnotec.video.adapter.DiscoveryVideoSelectAdapter;
import com.valnotec.video.bean.circle.VideoFile;
import com.valnotec.video.presenter.VideoPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends BaseStatusActivity<VideoPresenter> {


    @BindView(R.id.rv_video_content)
    RecyclerView rvVideoContent;
    private DiscoveryVideoSelectAdapter selectAdapter;

    public static Intent getIntent(Context act) {
        return new Intent(act, SelectVideoActivity.class);
    }

    @Override
    protected int setLayout() {
        return com.valnotec.video.R.layout.activity_select_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("视频选择");
        selectAdapter = new DiscoveryVideoSelectAdapter();
        rvVideoContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvVideoContent.setNestedScrollingEnabled(false);
        rvVideoContent.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoFile videoFile = (VideoFile) adapter.getItem(position);
                // fileLength holds whole seconds, truncated from milliseconds, so a 25,900 ms clip
                // (25) is accepted and a 26,000 ms clip (26) is refused.
                if (videoFile.getFileLength()<=25L){
                    // The chosen file is put in the activity's own launching intent, which is
                    // reused as the result.
                    getIntent().putExtra("videofile",videoFile);
                    setResult(RecordxActivity.RESULT_LOCAL,getIntent());
                    finish();
                }else{
                    showToast("亲！发布的视频不能超过25秒喔");
                }

            }
        });
        // The list is filled once here and is not refreshed if the media store changes later.
        selectAdapter.addData(videoInAlbum());
    }

    @Nullable
    private List<VideoFile> videoInAlbum() {
        // Only the path, date added, size and duration columns are read.
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        String mimeType = "video/mp4";
        String selection = MediaStore.Video.Media.MIME_TYPE + " = ?";
        String[] selectionArgs = new String[]{mimeType};
        // DATE_ADDED DESC puts the most recently added videos first.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        // A null cursor means the query could not run; null is then returned instead of an empty
        // list.
        if (cursor == null) {
            return null;
        }

        try {
        //存放所有的本地视频
        List<VideoFile> res = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            //路径
            String path =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // Media store rows can point to files that no longer exist; those rows are skipped.
            if(!new File(path).exists()){
                continue;
            }
            //创建时间
            Long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
            //大小
            Long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            //时长（毫秒）
            Long duration = cursor.getLong(cursor.getColumnIndexOrThrow
                    (MediaStore.Video.Media.DURATION));

            // Entries with zero duration are skipped, so they never reach the 25-second check.
            if (duration==0){
                continue;
            }
            VideoFile model = new VideoFile();
            //将秒转化为毫秒
            model.setCreateTime(createTime * 1000);
            //将毫秒转化为秒
            model.setFileLength(duration/1000);
            model.setFileSize(size);
            model.setFilePath(path);
            res.add(model);
        }
        return res;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onShowResult(int what, BaseBean bean) {

    }
}
