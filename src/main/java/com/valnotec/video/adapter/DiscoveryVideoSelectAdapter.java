/*
 * Binds each VideoFile to an item_preview row. The thumbnail is loaded from the file on disk
 * through Glide, and the stored length and creation time are formatted as text.
 */
package com.valnotec.video.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.video.R;
import com.valnotec.video.bean.circle.VideoFile;

import java.io.File;
import java.util.Locale;

/**
 * Rows of local videos: a frame of the video, its length (m:ss) and when it was made.
 */
public class DiscoveryVideoSelectAdapter extends BaseQuickAdapter<VideoFile, BaseViewHolder> {

    public DiscoveryVideoSelectAdapter() {
        super(R.layout.item_preview);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoFile item) {
        ImageView thumb = helper.getView(R.id.iv_video_thumb);
        Glide.with(mContext).load(new File(item.getFilePath()))
                .apply(new RequestOptions().frame(0).centerCrop()).into(thumb);
        long seconds = item.getFileLength();
        // The length is read as whole seconds: 125 gives 2 minutes and 5 seconds, shown as 2:05.
        // Locale.US keeps the digits ASCII.
        helper.setText(R.id.tv_video_length, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        helper.setText(R.id.tv_video_time, DateUtils.timestampToString(item.getCreateTime()));
    }
}
