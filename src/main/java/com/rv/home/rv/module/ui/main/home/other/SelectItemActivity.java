/*
 * Shows the vehicle items available with a rental and lets the user pick optional ones, then
 * returns the result to the caller. Two requests go to the same endpoint: type "1,2" fills the
 * three-column default grid under request code 0, and type "3" fills the selectable list under
 * code 1. onShowResult routes each result by that code. Items chosen earlier arrive as a JSON
 * extra, are parsed in initView and used to pre-mark matching ids when the selectable list
 * arrives. Taps flip an item's select flag, and the OK button gathers the flagged items and
 * returns both lists as JSON with RESULT_OK.
 */
package com.rv.home.rv.module.ui.main.home.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.SelectItemDefaultAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.SelectItemOptionalAdapter;
import com.rv.home.rv.module.ui.main.home.bean.SelectItemBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择随车物品
 */

public class SelectItemActivity extends BaseStatusActivity<CommonPresenter> {


    @BindView(R.id.rv_content_default)
    RecyclerView rvContentDefault;
    @BindView(R.id.rv_content_select)
    RecyclerView rvContentSelect;
    private SelectItemDefaultAdapter mDefaultAdapter;
    private SelectItemOptionalAdapter mOptionalAdapter;
    /**
     * The selectable items as received. The click listener flips flags on the adapter's items and
     * resultData reads the flags back from this list, so both must hold the same objects.
     */
    private List<SelectItemBean.DataBean> dataBean;
    /**
     * Rebuilt from scratch by resultData on every OK press.
     */
    private List<SelectItemBean.DataBean> selectData;
    /**
     * Stays null when the launching intent carries no "selectitem" text.
     */
    private List<SelectItemBean.DataBean> oldSelectData;
    /**
     * Returned unchanged under "defaulItem"; it is still null if the code 0 result has not
     * arrived.
     */
    private List<SelectItemBean.DataBean> defaultData;

    /**
     * selectitem is a JSON array of DataBean, the same form this screen hands back under the
     * differently cased key "selectItem".
     */
    public static Intent getIntent(Context context, String selectitem) {
        return new Intent(context,
                SelectItemActivity.class).putExtra("selectitem", selectitem);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_select_item;
    }

    @Override
    protected void initView(Bundle savedInstanceState,
                            TitleView titleView, Intent intent) {
        titleView.setTitle("选择随车物品");
        String selectitem = intent.getStringExtra("selectitem");
        if (!TextUtils.isEmpty(selectitem)) {
            // Only the ids of these entries are used later, to pre-mark matching items in
            // setSelectData.
            oldSelectData = JSON.parseArray(selectitem, SelectItemBean.DataBean.class);

        }
        mDefaultAdapter = new SelectItemDefaultAdapter();
        rvContentDefault.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvContentDefault.setNestedScrollingEnabled(false);
        rvContentDefault.setAdapter(mDefaultAdapter);


        mOptionalAdapter = new SelectItemOptionalAdapter();
        rvContentSelect.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvContentSelect.setNestedScrollingEnabled(false);
        rvContentSelect.setAdapter(mOptionalAdapter);
        mOptionalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles rather than sets, so a second tap on the same row clears the choice.
                SelectItemBean.DataBean item = (SelectItemBean.DataBean) adapter.getItem(position);
                if (item.isSelect()) {
                    item.setSelect(false);
                } else {
                    item.setSelect(true);
                }
                // Redraws just this row so its selected state shows.
                mOptionalAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // Both requests are issued at once, and results are matched by request code, not by
        // arrival order.
        loadDefaultData();
        loadSelectData();


    }

    private void loadSelectData() {
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", "3");

        // Request code 1 sends this result to setSelectData.
        mPresenter.getData("https://api.example", 1,
                ApiConfig.HTTP_URL_UNAUTH_TYPEITEMS,
                SelectItemBean.class, params, headers, true
        );
    }

    private void loadDefaultData() {
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", "1,2");

        // Request code 0 sends this result to setDefaultData.
        mPresenter.getData("https://api.example", 0,
                ApiConfig.HTTP_URL_UNAUTH_TYPEITEMS,
                SelectItemBean.class, params, headers, true
        );
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 0:
                setDefaultData((SelectItemBean) baseBean);
                break;
            case 1:
                setSelectData((SelectItemBean) baseBean);
                break;
        }
    }


    private void setSelectData(SelectItemBean baseBean) {
        dataBean = baseBean.getData();
        // Example: earlier ids [5, 9] against received ids [3, 5, 7] mark only item 5; id 9
        // matches nothing. The inner break stops at the first match, so only one received item per
        // earlier id is marked.
        if (oldSelectData != null && oldSelectData.size() > 0) {
            if (dataBean != null && dataBean.size() > 0) {
                for (int i = 0; i < oldSelectData.size(); i++) {
                    for (int y = 0; y < dataBean.size(); y++) {
                        if (dataBean.get(y).getId().equals(oldSelectData.get(i).getId())) {
                            dataBean.get(y).setSelect(true);
                            break;
                        }
                    }
                }
            }
        }
        // addData appends to what the adapter already shows rather than replacing it.
        mOptionalAdapter.addData(dataBean);
    }

    private void setDefaultData(SelectItemBean baseBean) {
        defaultData = baseBean.getData();
        mDefaultAdapter.addData(baseBean.getData());
    }


    @OnClick(R.id.btn_item_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_item_ok://完成
                resultData();
                // The no-argument getIntent() is the intent that launched this screen, so its
                // original "selectitem" extra goes back along with the new keys.
                getIntent().putExtra("selectItem", JSON.toJSONString(selectData));
                getIntent().putExtra("defaulItem", JSON.toJSONString(defaultData));
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
        }
    }


    /**
     * 选中的数据
     */
    private void resultData() {
        // Example: flags [true, false, true] give items 0 and 2. A null or empty dataBean gives an
        // empty list, never null.
        selectData = new ArrayList<>();
        if (dataBean != null && dataBean.size() > 0) {
            for (int i = 0; i < dataBean.size(); i++) {
                if (dataBean.get(i).isSelect()) {
                    selectData.add(dataBean.get(i));
                }
            }
        }
    }
}
