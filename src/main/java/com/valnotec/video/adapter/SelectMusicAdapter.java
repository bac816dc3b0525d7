/*
 * Fills each rv_item_select_music row from a MusicInfo: the cover through GlideManager, the name,
 * the singer and a state label. The adapter only displays, and taps go to whoever listens to it.
 */
package com.valnotec.video.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.valnotec.video.R;
import com.valnotec.video.bean.circle.MusicInfo;

/**
 * Music rows: tapping the row (rl_content) previews the track, "使用" (ll_next) chooses it. The
 * state line follows MusicInfo.state (2 downloading, 1 playing).
 */
public class SelectMusicAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {

    public SelectMusicAdapter() {
        super(R.layout.rv_item_select_music);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo item) {
        GlideManager.getInstance(mContext).loadImage(item.getCover(), (ImageView) helper.getView(R.id.iv_music_cover));
        helper.setText(R.id.tv_music_name, item.getName());
        helper.setText(R.id.tv_music_singer, item.getSinger());
        // Any other state, such as 0, gives an empty label, so a recycled row never keeps stale
        // text.
        String state = item.state == 2 ? "下载中…" : item.state == 1 ? "播放中" : "";
        helper.setText(R.id.tv_music_state, state);
        // Taps on these two views reach the adapter's item-child click listener, not its item
        // click listener.
        helper.addOnClickListener(R.id.rl_content, R.id.ll_next);
    }
}
