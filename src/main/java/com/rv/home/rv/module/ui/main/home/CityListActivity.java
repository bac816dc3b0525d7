/*
 * Shows a city picker in a six-column grid. The grid holds a hot-city block followed by cities
 * read from the city.json asset, grouped under title headers, and text typed into the search box
 * narrows the list. Choosing a city writes its name, its id and the caller's mCityType into the
 * activity's intent, returns that intent as the OK result and finishes. The adapter also offers
 * relocation, which uses a lazily created LocationManager to replace the current city it displays.
 * Every rebuild of the list re-reads and re-parses the asset.
 */
package com.rv.home.rv.module.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.MultiItemBean;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ui.main.home.adapter.CityListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.CityHeadBean;
import com.rv.home.rv.module.ui.main.home.bean.CityPickerBean;
import com.rv.home.rv.module.ui.main.home.bean.HotCityBean;
import com.rv.home.rv.module.ui.main.home.bean.HotCityListBean;
import com.rv.home.rv.module.ui.main.home.bean.ListsBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
@Route(path = "/main/home/CityListActivity")
public class CityListActivity extends BaseStatusActivity<CommonPresenter> {
    /**
     * Not used to build the list; it is sent back unchanged under the result key "type".
     */
    @Autowired
    int mCityType;
    @Autowired
    String mNowCity;    //  当前城市 ；
    @Autowired
    int mCityId;

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.edt_search)
    EditText edtSearch;

    private CityListAdapter cityListAdapter;
    /**
     * Holds the subscription from the latest filterData call so that onDestroy can dispose it.
     */
    private Disposable mDisposable = null;

    @Override
    protected int setLayout() {
        return R.layout.rv_act_city_list;
    }

    @Override
    protected void initView(Bundle mSaveBundle, TitleView mTitleView, Intent mIntent) {
        mTitleView.setTitle(mActivity.getString(R.string.rv_city_list));
        mTitleView.setImageResource(R.id.iv_title_left, R.drawable.rv_common_icon_back_dark);
        // Starts with an empty list; the real data arrives from setData(null) at the end of
        // initView.
        cityListAdapter = new CityListAdapter(new ArrayList<>(), listener, mNowCity);
        // The grid has six spans, and each item's getSpanSize says how many it fills: an item
        // reporting 6 takes a whole row, while items reporting 2 sit three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(cityListAdapter);
        cityListAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                //根据 getSpanSize 方法返回的单元格数量重新布局
                return cityListAdapter.getData().get(i).getSpanSize();
            }
        });
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLine));
        // City rows return their own name and id. A hot city with id 0 is looked up by name in the
        // current list, and any other item type is ignored.
        cityListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemBean itemBean = cityListAdapter.getItem(position);
                if (itemBean instanceof ListsBean) {
                    ListsBean mListsBean = (ListsBean) itemBean;
                    sendData(mListsBean.getName(), mListsBean.getId());
                } else if (itemBean instanceof HotCityBean) {
                    HotCityBean bean = (HotCityBean) itemBean;
                    // An id of 0 counts as unknown, so the id is taken from a city row whose name
                    // matches exactly instead.
                    if (bean.hotCityId == 0) {
                        filterData(bean.hotCityName, cityListAdapter.getData());
                        return;
                    }
                    sendData(bean.hotCityName, bean.hotCityId);
                }
            }
        });

        // A null filter counts as empty, which builds the full list with headers.
        setData(null);

        edtSearch.addTextChangedListener(watcher);
    }

    /**
     * Rebuilds the entire list on every change to the search text, including clearing the box,
     * which restores the full list.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            LogUtil.d("CharSequence==", charSequence.toString());
            setData(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void setData(String mFilterCity) {
        List<MultiItemBean> list = getListData(mFilterCity);
        // Replaces the adapter's whole data set instead of updating items one by one.
        cityListAdapter.setNewData(list);
    }

    /**
     * Eight fixed hot cities whose display names come from string resources; each has a non-zero
     * id, so tapping one returns the result directly.
     */
    private List<HotCityBean> getHotCitys() {
        List<HotCityBean> list = new ArrayList<>();
        list.add(new HotCityBean(mActivity.getString(R.string.beijing), 110100));
        list.add(new HotCityBean(mActivity.getString(R.string.shanghai), 310100));
        list.add(new HotCityBean(mActivity.getString(R.string.dongguan), 441900));
        list.add(new HotCityBean(mActivity.getString(R.string.shenzhen), 440300));
        list.add(new HotCityBean(mActivity.getString(R.string.guangzhou), 440100));
        list.add(new HotCityBean(mActivity.getString(R.string.hangzhou), 330100));
        list.add(new HotCityBean(mActivity.getString(R.string.nanchang), 360100));
        list.add(new HotCityBean(mActivity.getString(R.string.xian), 610100));
        return list;
    }

    /**
     * The hot-city block always comes first, whatever the filter. With an empty filter, each group
     * adds its header and then all its cities. With a filter, headers are dropped and only names
     * containing the text are kept, as a case-sensitive substring: a filter "hai" keeps "Shanghai"
     * but not "HAINAN".
     */
    private List<MultiItemBean> getListData(String mFilterCity) {
        List<MultiItemBean> listData = new ArrayList<>();
        listData.add(new HotCityListBean(getHotCitys()));

        // The asset is read and parsed by Gson again on every call, so each keystroke costs a full
        // parse.
        String city = getJson(this, "city.json");
        Gson gson = new Gson();
        CityPickerBean bean = gson.fromJson(city, CityPickerBean.class);
        List<CityPickerBean.CityBean> cityBeans = bean.getCity();
        for (CityPickerBean.CityBean mBean : cityBeans) {
            //过滤条件
            if (TextUtils.isEmpty(mFilterCity)) {
                listData.add(new CityHeadBean(mBean.getTitle()));    //  标题
            }
            List<ListsBean> mListsBeans = mBean.getLists();
            for (ListsBean listsBean : mListsBeans) {
                if (!TextUtils.isEmpty(mFilterCity)) {
                    if (listsBean.getName().contains(mFilterCity)) {
                        listData.add(listsBean);
                    }
                } else {
                    listData.add(listsBean);
                }
            }
        }
        return listData;
    }

    /**
     * Callbacks from the adapter: a tap in the hot-city grid, and a request to locate the device
     * again.
     */
    private CityListAdapter.GridClickListener listener = new CityListAdapter.GridClickListener() {
        @Override
        public void click(HotCityBean itemBean) {
            sendData(itemBean.hotCityName, itemBean.hotCityId);
        }

        @Override
        public void reRelocation() {   //  重新定位；
            // A loading dialog is shown while the location request runs; the reply updates the
            // stored city and the adapter, then stops location updates so only the first fix is
            // used.
            createLoadingDialog().show();
            // The manager is created on first use, reused on later relocations and released in
            // onDestroy.
            if (locationManager == null) {
                locationManager = new LocationManager(getApplicationContext());
            }
            locationManager.getLocationDetail(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    createLoadingDialog().dismiss();
                    mNowCity = bdLocation.getCity();
                    cityListAdapter.setCurrentCity(mNowCity);
                    locationManager.stopLocation();
                }
            });
        }
    };


    @Override
    protected void loadData(Bundle mSaveBundle, Intent mIntent) {

    }

    @Override
    public void onShowResult(int requestCode, BaseBean mBaseBean) {

    }

    /**
     * 解析数据
     *
     * @param context  context
     * @param fileName 文件名称
     */
    private String getJson(Context context, String fileName) {
        // Lines are joined with no separator, which is harmless for JSON. On an IOException the
        // trace is printed and whatever was read before the failure is returned; the reader is
        // closed in both cases.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    private LocationManager locationManager;

    /**
     * The extras are put on the activity's own launching intent, which is then handed back as the
     * result under the keys "location", "id" and "type".
     */
    private void sendData(String location, int cityId) {
        getIntent().putExtra("location", location);
        getIntent().putExtra("id", cityId);
        getIntent().putExtra("type", mCityType);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onDestroy() {
        // The filter subscription and the location manager are released before the base class
        // tears down.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Emits every item of the current list and, on the main thread, compares each city row's name
     * with the given name; a row whose name is equal returns its id through sendData, and if
     * nothing matches the screen stays open.
     */
    public void filterData(final String city, List<MultiItemBean> list) {
        mDisposable = Flowable.fromIterable(list).doOnNext(new Consumer<MultiItemBean>() {
                    @Override
                    public void accept(MultiItemBean itemEntity) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultiItemBean>() {
                    @Override
                    public void accept(MultiItemBean itemEntity) throws Exception {
                        if (itemEntity instanceof ListsBean) {
                            ListsBean listsBean = (ListsBean) itemEntity;
                            if (listsBean.getName().equals(city)) {
                                sendData(city, listsBean.getId());
                            }
                        }
                    }
                });
    }

}
