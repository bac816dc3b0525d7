/*
 * Shows a pageable, searchable list of music tracks and returns the one the user picks to the
 * recording screen. On load it trades the app's login token for a service token (result 1) and
 * then fetches page 0 (result 2). Scrolling to the end requests later pages. Typing in the search
 * box waits 400 ms and fetches keyword results (result 3) into a separate list. The flag isSearch
 * chooses which list clicks, paging and results act on. Tapping a row plays its audio, downloading
 * it first if there is no local copy. Its next control ends the screen with that track as the
 * result.
 */
package com.valnotec.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.FrameApp;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.video.R;
import com.valnotec.video.adapter.SelectMusicAdapter;
import com.valnotec.video.audio_x.VoiceManager;
import com.valnotec.video.bean.circle.MusicInfo;
import com.valnotec.video.bean.circle.MusicInfoBean;
import com.valnotec.video.bean.circle.VideoIMTokenBean;
import com.valnotec.video.presenter.VideoPresenter;
import com.valnotec.video.util.downloader.DownloadListener;
import com.valnotec.video.util.downloader.Downloader;
import com.valnotec.video.util.downloader.FailReason;
import com.selvonix.okgo.OkGoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SelectMusicActivity extends BaseStatusActivity<VideoPresenter> implements View.OnClickListener {

    @BindView(R.id.rv_comm)
    RecyclerView mListView;
    @BindView(R.id.tv_null_tip)
    TextView hint;
    @BindView(R.id.search_edit)
    EditText mEditText;

    private SelectMusicAdapter adapter;
    /**
     * Service token from the result-1 response; setData sends nothing until it is set.
     */
    private VideoIMTokenBean intokenBean;
    /**
     * Debounce timer for search: replaced on every keystroke, cancelled when the box empties and
     * in onDestroy.
     */
    private Timer SEARCH_TIMER;
    private SearchTimerTask mSearchTask;
    LinearLayoutManager mLayoutManager;
    /**
     * Last page index requested by scrolling; page 0 is loaded directly once the token arrives.
     */
    private int mPagerIndex;
    /**
     * True while a scroll-triggered page request has not yet grown the list.
     */
    private boolean isLoad;
    /**
     * mdatas accumulates the paged browse list and searchDatas the current keyword's results; the
     * adapter shows one or the other.
     */
    private List<MusicInfo> mdatas = new ArrayList<>();
    private List<MusicInfo> searchDatas = new ArrayList<>();
    private boolean isSearch;
    /**
     * Row index of the track last chosen for playback, or -1 for none; it indexes whichever list
     * is active.
     */
    private int mCurrPlay = -1;
    /**
     * Becomes false once a response brings fewer than 20 items, or none; this stops scroll paging
     * until the search box is cleared.
     */
    private boolean more = true;
    private MusicInfo mCurrMusic;

    public static Intent getIntent(Context context){
        return new Intent(context,SelectMusicActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("选择音乐");
        mEditText.addTextChangedListener(changeListener);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(mLayoutManager);
        adapter = new SelectMusicAdapter();
        mListView.setAdapter(adapter);
        addListener();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        playMusic(position);
                        break;
                    case R.id.ll_next:
                        // Playback stops before leaving, so the preview does not carry on into the
                        // recording screen.
                        VoiceManager.instance().stop();
                        MusicInfo mMusic;
                        if (isSearch){
                            mMusic = searchDatas.get(position);
                        }else{
                            mMusic = mdatas.get(position);
                        }
                        // If the track was downloaded earlier, its remote path is swapped for the
                        // local file, so the caller receives a path to the file on the device.
                        File file = Downloader.getInstance().getFile(mMusic.getPath());
                        if (file.exists()){
                            mMusic.setPath(file.getAbsolutePath());
                        }
                        // The no-argument getIntent() is the activity's launching intent, not the
                        // static factory; it is reused as the result carrying the track.
                        getIntent().putExtra("music",mMusic);
                        setResult(RecordxActivity.RESULT_MUSIC,getIntent());
                        finish();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        upData();
    }

    private void upData() {
        // Without a login token no request is made, and the list stays empty, because setData also
        // waits for the service token.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("Authorization", OkGoUtil.getToken());
            // The response arrives in onShowResult with code 1, which stores the token and loads
            // page 0.
            mPresenter.postData("https://auth.example", 1,"https://auth.example/api/auth/jwt/imi/login", VideoIMTokenBean.class, header, header, false);
        }
    }

    TextWatcher changeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text empties the list at once and restarts the debounce, so only the
            // text present 400 ms after the last keystroke is searched.
            if (s.length()>0){
                adapter.setNewData(null);
                startSearchTimer(s.toString());
            }else{
                // Clearing the box ends search mode, shows the browse list again and turns paging
                // back on.
                cancelSearchTimer();
                adapter.setNewData(mdatas);
                hint.setVisibility(View.GONE);
                more = true;
            }

        }
    };

    public void startSearchTimer(String key) {
        // cancelSearchTimer resets isSearch to false, so the flag has to be set true after this
        // call, not before.
        cancelSearchTimer();
        isSearch = true;
        // Each new keyword starts from an empty result list instead of adding to the previous one.
        searchDatas.clear();
        SEARCH_TIMER = new Timer();
        mSearchTask = new SearchTimerTask();
        mSearchTask.setKey(key);
        // A fresh Timer is made each time because a cancelled java.util.Timer cannot schedule new
        // tasks.
        SEARCH_TIMER.schedule(mSearchTask, 400);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search so its task cannot run after the activity is gone.
        cancelSearchTimer();
        super.onDestroy();
    }

    public void cancelSearchTimer() {
        isSearch = false;
        if (SEARCH_TIMER != null) {
            SEARCH_TIMER.cancel();
        }
        if (mSearchTask != null) {
            mSearchTask.cancel();
        }
    }

    public class SearchTimerTask extends TimerTask {
        private String key;
        @Override
        public void run() {
            // Runs on the Timer's background thread and always asks for page 0 of the keyword.
            setData(0,key);
        }

        public void setKey(String s) {
            key = s;
        }
    }

    /**
     * 此监听新增内容
     *
     */
    private void addListener() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging stays off once a page came back short; clearing the search box turns it
                // on again.
                if (!more){
                    return;
                }
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // A pending page counts as arrived once the adapter's item count rises above the
                // count recorded at the last load.
                if (isLoad) {
                    if (totalItemCount > previousTotal) {
                        isLoad = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Outside search, requests the next page once the last item is on screen. With 20 items, 8 visible
                // and the first visible at 12, 20 − 8 = 12 ≤ 12 triggers page 1. isLoad then
                // blocks further requests until the item count grows past previousTotal. Paging
                // requests send no keyword.
                if (!isLoad && !isSearch && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                    /**
                     * 此入接口获取新的数据内容
                     */
                    mPagerIndex++;
                    setData(mPagerIndex,"");
                    isLoad = true;
                }
            }

            // Scratch values refreshed on each scroll-state change; previousTotal keeps the item
            // count seen when the last page landed.
            int firstVisibleItem, visibleItemCount, totalItemCount;
            private int previousTotal = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops preview playback whenever the screen leaves the foreground.
        VoiceManager.instance().stop();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShowResult(int what, BaseBean bean) {
        switch (what){
            case 1:
                intokenBean = (VideoIMTokenBean)bean;
                setData(0,"");
                break;
            case 2:
                setMusicData((MusicInfoBean)bean);
                break;
            // Search results are dropped if the box was cleared while the request was in flight.
            case 3:
                if (isSearch){
                    setMusicData((MusicInfoBean)bean);
                }
                break;
        }
    }

    private void setMusicData(MusicInfoBean bean) {
        List<MusicInfo> datas = bean.getData();
        // An empty response also ends paging and shows the empty-list hint instead of the list.
        if (datas.size()>0){
            for (int i = 0; i < datas.size(); i++) {
                // Each returned item is passed the server address through prependHost before it is
                // stored.
                datas.get(i).prependHost("http://203.0.113.1:8089");
            }
            // New items join whichever list is active, and the adapter is given that whole list
            // again.
            if (isSearch){
                searchDatas.addAll(datas);
                adapter.setNewData(searchDatas);
            }else{
                mdatas.addAll(datas);
                adapter.setNewData(mdatas);
            }
            // A page with fewer than 20 items is taken as the last; with exactly 20, another
            // request is still allowed.
            if (datas.size()<20){
                more = false;
            }
            hint.setVisibility(View.GONE);
        }else{
            more = false;
            hint.setVisibility(View.VISIBLE);
        }
    }

    private void setData(int page,String key) {
        if (intokenBean == null) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageIndex", String.valueOf(page));
        // The service token travels as a request parameter, not as a header.
        params.put("access_token", intokenBean.getData());
        if (!TextUtils.isEmpty(key)){
            params.put("keyword", key);
        }
        params.put("type", 4);
        // An empty key reports back as code 2 (browse) and a keyword as code 3 (search), which
        // onShowResult handles differently.
        mPresenter.postData(TextUtils.isEmpty(key) ? 2 : 3,"https://media.example/music/list",MusicInfoBean.class, params, false);
    }

    private void playMusic(int pos) {
        // Tapping the current row again does nothing in browse mode; in search mode the track
        // restarts.
        if (!isSearch && mCurrPlay==pos){
            return;
        }
        VoiceManager.instance().stop();
        List<MusicInfo> infos;
        if (isSearch){
            infos = searchDatas;
        }else{
            infos = mdatas;
        }
        // The previous row is reset only if its index still exists in the active list, which may
        // be shorter after a new search.
        if (mCurrPlay>-1&&infos.size()>mCurrPlay){
            MusicInfo musicInfo = infos.get(mCurrPlay);
            musicInfo.state = 0;
            adapter.notifyItemChanged(mCurrPlay);
        }
        mCurrPlay = pos;
        mCurrMusic = infos.get(pos);
        final MusicInfo info = infos.get(pos);
        // The downloader is given the app's files directory before getFile is called on it.
        Downloader.getInstance().init(FrameApp.getInstance().mFilesDir);
        File file = Downloader.getInstance().getFile(info.getPath());
        Log.e("xuan","down : "+info.getPath());
        // State 1 marks the row as playing from a local copy; state 2 marks it as downloading
        // until the listener below resolves it.
        if (file.exists()){
            infos.get(mCurrPlay).state = 1;
            adapter.notifyItemChanged(mCurrPlay);
            VoiceManager.instance().play(file);
        }else{
            infos.get(mCurrPlay).state = 2;
            adapter.notifyItemChanged(mCurrPlay);
            // Keeps the list that was active now, so completion updates that list even if search
            // mode changes meanwhile.
            List<MusicInfo> finalData = infos;
            Downloader.getInstance().addDownload(info.getPath(), new DownloadListener() {
                @Override
                public void onStarted(String imageUri, View view) {
                    Log.e("xuan","开始下载");
                }

                @Override
                public void onFailed(String imageUri, FailReason reason, View view) {
                    Log.e("xuan", "onFailed: 下载失败"+mCurrMusic.getPath());
                    showToast(getString(R.string.tip_file_download_failed));
                    // The row is reset only if the failed download is still the chosen track; a
                    // later pick keeps its own state.
                    if (info == mCurrMusic) {
                        info.state = 0;
                        adapter.notifyItemChanged(mCurrPlay);
                        mCurrPlay = -1;
                    }
                }

                @Override
                public void onComplete(String imageUri, String uri, View view) {
                    Log.e("xuan","comp: "+uri);
                    // Playback starts only when the finished file belongs to the current track, so
                    // an earlier pick that finishes late plays nothing; the track's path then
                    // switches to the local copy.
                    File downFile = Downloader.getInstance().getFile(mCurrMusic.getPath());
                    if (downFile.getAbsolutePath().equals(uri)){
                        mCurrMusic.setPath(uri);
                        VoiceManager.instance().play(uri);
                        finalData.get(mCurrPlay).state = 1;
                        adapter.notifyItemChanged(mCurrPlay);
                    }
                }

                @Override
                public void onCancelled(String imageUri, View view) {
                    Log.e("xuan","取消下载");
                }
            });
        }
    }
}
