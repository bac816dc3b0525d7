/*
 * Shows the signed-in user's travelers and, when openType is not 0, lets the user pick a set
 * number of adults and children from them. Ids already chosen arrive as semicolon-separated intent
 * extras and are held in the adults and childs lists. The adapter's SelectListener edits those
 * lists, and processData checks them against each fresh list from the server. The list is loaded
 * on start, after a login event and after the add or edit screen returns OK. A long-press delete
 * goes through a popup, a request answered with switchType 1, and then local removal. Confirm
 * returns parallel name, phone, id card and id lists, with adults first.
 */
package com.rv.rvmine.traveler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.rvmine.R;
import com.rv.rvmine.adapter.TravelerListAdapter;
import com.rv.rvmine.bean.DeleteInfo;
import com.rv.rvmine.bean.DeleteVistorBean;
import com.rv.rvmine.bean.TravelerListBean;
import com.rv.rvmine.view.DeletePopupWindow;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/traveler/ChooseAVisitorActivity")
public class ChooseAVisitorActivity extends BaseStatusActivity<CommonPresenter> {

    /**
     * 0查看出游人  1选择出游人
     */
    private int openType;
    /**
     * TYPE_REQUEST_ADD is the request code for both add and edit launches, and onActivityResult
     * reloads the list on it.
     */
    private final int TYPE_REQUEST_ADD = 105, TYPE_REQUEST_EDIT = 2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_result)
    TextView tvSelelctResult;
    @BindView(R.id.btn_confirm)
    Button btnConfim;

    private int adultNumber;
    private int childBumber;
    /**
     * Ids of the chosen adults; it is allocated only when adultNumber is above 0 and is left null
     * otherwise.
     */
    private List<Integer> adults;
    private List<Integer> childs;
    /**
     * Rows shown in the list; this same list is passed to setNewData, so positions from adapter
     * callbacks index into it.
     */
    private List<TravelerListBean.DataBean> visitors = new ArrayList<>();

    private TravelerListAdapter mAdapter;
    private int mPage;
    private int countPage;

    private DeletePopupWindow deletePopupWindow;

    @Override
    protected int setLayout() {
        return R.layout.activity_choose_avisitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // 0 means view only; any other value turns on selection mode with the prompt text and the
        // confirm button.
        openType = intent.getIntExtra("openType", 0);

        initRxBus();

        if (openType != 0) {
            adultNumber = intent.getIntExtra("adult_number", 0);
            childBumber = intent.getIntExtra("child_number", 0);

            // The capacity is only a hint; each list starts empty and is filled from the extras
            // below.
            if (adultNumber > 0) {
                adults = new ArrayList<>(adultNumber);
            }
            if (childBumber > 0) {
                childs = new ArrayList<>(childBumber);
            }

            //已有的成人id列表
            String hasChoiceAdults = intent.getStringExtra("hasChoiceAdults");

            if (!TextUtils.isEmpty(hasChoiceAdults)) {
                // Each piece must parse as an integer, e.g. "12;15" gives ids 12 and 15; a
                // non-numeric piece makes Integer.valueOf throw. The ids are skipped when no adult
                // places were requested, because adults is then null.
                String[] items = hasChoiceAdults.split(";");
                if (adults != null && items.length > 0) {
                    for (String item : items) {
                        adults.add(Integer.valueOf(item));
                    }
                }
            }

            //已有的孩子id列表
            String hasChoiceChilds = intent.getStringExtra("hasChoiceChilds");

            if (!TextUtils.isEmpty(hasChoiceChilds)) {
                String[] items = hasChoiceChilds.split(";");
                if (childs != null && items.length > 0) {
                    for (String item : items) {
                        childs.add(Integer.valueOf(item));
                    }
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("请选择");

            if (adultNumber != 0) {
                stringBuilder.append(adultNumber);
                stringBuilder.append("位成人");
            }

            if (childBumber > 0) {
                // The prefix 请选择 is three characters, so a longer builder means the adult part was
                // written and a comma is needed. For example, 2 adults and 1 child give
                // 请选择2位成人,1位儿童, while 0 adults and 1 child give 请选择1位儿童.
                if (stringBuilder.length() != 3) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(childBumber);
                stringBuilder.append("位儿童");
            }

            tvSelelctResult.setVisibility(View.VISIBLE);
            tvSelelctResult.setText(stringBuilder.toString());
            btnConfim.setVisibility(View.VISIBLE);
        }

        if (openType == 0) {
            titleView.setTitle("出游人");
        } else {
            titleView.setTitle("选择出游人");
        }

        titleView.setImageResource(R.id.iv_title_right, R.drawable.rv_common_icon_thestaff);

        titleView.setChildClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item opens the form empty, for adding a new traveler.
                startActivityForResult(AddAVisitorActivity.getIntent(mActivity, null), TYPE_REQUEST_ADD);
            }
        });

        mAdapter = new TravelerListAdapter(openType, selectListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_edit) {
                    TravelerListBean.DataBean item = mAdapter.getItem(position);
                    // Editing reuses TYPE_REQUEST_ADD, so a successful edit also reloads the list.
                    startActivityForResult(AddAVisitorActivity.getIntent(mActivity, item), TYPE_REQUEST_ADD);
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is remembered in deletBean, which both deleteTraveler and the delete
                // reply read.
                deletBean = visitors.get(position);
                showDeletePopupWindow(view);
                return true;
            }
        });
    }

    private void showDeletePopupWindow(View view) {
        // The popup is created once and reused, and its click deletes whichever row is remembered
        // at that moment. measure(0, 0) uses unspecified specs, so the measured width and height
        // exist before the first show.
        if (deletePopupWindow == null) {
            deletePopupWindow = new DeletePopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTraveler();
                    deletePopupWindow.dismiss();
                }
            });

            deletePopupWindow.getContentView().measure(0, 0);
        }

        // Centres the popup across the row and lifts it by its own height. For example, a row 1080
        // wide and a popup 200 wide give offX 440.
        int offX = view.getWidth() / 2 - deletePopupWindow.getContentView().getMeasuredWidth() / 2;
        deletePopupWindow.showAsDropDown(view, offX, -deletePopupWindow.getContentView().getMeasuredHeight());
    }


    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The remainders stay 0 when a kind's list is null, so a kind with no places never
                // blocks confirming.
                int leftAdult = 0, leftChild = 0;

                if (childs != null) {
                    leftChild = childBumber - childs.size();
                }

                if (adults != null) {
                    leftAdult = adultNumber - adults.size();
                }

                // For example, with 2 adults requested but 1 chosen, and 1 of 1 child chosen, this
                // shows 你还有1位出游人还未选择 and the screen stays open.
                if (leftAdult != 0 || leftChild != 0) {
                    showToast("你还有" + (leftAdult + leftChild) + "位出游人还未选择");
                    break;
                }

                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> phones = new ArrayList<>();
                ArrayList<String> idCards = new ArrayList<>();
                ArrayList<String> idList = new ArrayList<>();

                // Two passes put every adult before every child. Within each group the order
                // follows visitors (newest first), not the order of selection.
                for (TravelerListBean.DataBean visitor : visitors) {
                    if (adults != null && adults.contains(visitor.getId())) {
                        names.add(visitor.getName());
                        phones.add(visitor.getPhone());
                        idCards.add(visitor.getIdCard());
                        idList.add(visitor.getId() + "");
                    }
                }

                for (TravelerListBean.DataBean visitor : visitors) {
                    if (childs != null && childs.contains(visitor.getId())) {
                        names.add(visitor.getName());
                        phones.add(visitor.getPhone());
                        idCards.add(visitor.getIdCard());
                        idList.add(visitor.getId() + "");
                    }
                }

                // The four lists go back on the launching intent and are parallel by index, so
                // entry i of each describes the same traveler.
                Intent data = getIntent();
                data.putStringArrayListExtra("name", names);
                data.putStringArrayListExtra("phone", phones);
                data.putStringArrayListExtra("idcard", idCards);
                data.putStringArrayListExtra("id", idList);

                setResult(RESULT_OK, data);

                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reloads the traveler list on the main thread whenever a login succeeds.
     */
    private void initRxBus() {
        //登录成功
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        getTravelerList();
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getTravelerList();
    }

    @Override
    public void onShowResult(int switchType, BaseBean baseBean) {
        // 0 is the list request from getTravelerList; 1 is the delete request from deleteTraveler.
        if (switchType == 0) {
            processData((TravelerListBean) baseBean);
        } else if (switchType == 1) {
            DeleteVistorBean deleteResult = (DeleteVistorBean) baseBean;
            if (deleteResult != null && deleteResult.isRel()) {
                if (deletBean != null) {
                    // The row is removed locally rather than by fetching the list again.
                    int i = visitors.indexOf(deletBean);
                    if (i != -1) {
                        visitors.remove(i);
                        mAdapter.notifyDataSetChanged();
                    }

                    if (adults != null) {
                        // An Integer argument selects List.remove(Object), so the id is removed by
                        // value and not used as an index.
                        adults.remove(deletBean.getId());
                    }

                    if (childs != null) {
                        childs.remove(deletBean.getId());
                    }

                    // It is cleared so a later delete reply does not act on the same row again.
                    deletBean = null;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE_REQUEST_ADD && resultCode == RESULT_OK) {
            getTravelerList();
        }
    }

    /**
     * 获取出游人列表;
     */
    private void getTravelerList() {
        Map<String, Object> map = new LinkedHashMap<>();
        // The token header is added only when one exists. Request id 0 sends the reply to
        // processData through onShowResult.
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://api.example/api/tour/", 0, ApiConfig.HTTP_URL_GETTOURUSERLIST, TravelerListBean.class, map, true);
    }

    private TravelerListBean.DataBean deletBean = null;

    /**
     * Rebuilds visitors from the reply, marks rows whose id is already chosen, drops chosen ids
     * the server no longer returns, then sorts the rows newest first.
     */
    private void processData(TravelerListBean data) {
        // An empty reply clears the rows and selections, shows the add-visitor entry and returns.
        if (data.getData() == null || data.getData().size() == 0) {
            mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.client_icon_add_visitors, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(AddAVisitorActivity.getIntent(mActivity, null), TYPE_REQUEST_ADD);
                }
            }));

            visitors.clear();
            // With visitors empty, both prune passes clear every chosen id.
            dealAdults();
            dealChilds();
            mAdapter.setNewData(visitors);
            return;
        }

        visitors.clear();
        for (TravelerListBean.DataBean bean : data.getData()) {
            // getIsChild 0 marks an adult; any other value is checked against childs.
            if (bean.getIsChild() == 0) {
                if (adults != null && adults.contains(bean.getId())) {
                    bean.setStatus(true);
                }
            } else {
                if (childs != null && childs.contains(bean.getId())) {
                    bean.setStatus(true);
                }
            }

            visitors.add(bean);
        }

        dealAdults();
        dealChilds();

        // The arguments are compared in reverse to sort descending: a crtTime of 200 sorts before
        // one of 100.
        Collections.sort(visitors, new Comparator<TravelerListBean.DataBean>() {
            @Override
            public int compare(TravelerListBean.DataBean a1, TravelerListBean.DataBean a2) {
                //时间降序
                long t1 = Long.valueOf(a1.getCrtTime());
                long t2 = Long.valueOf(a2.getCrtTime());
                return Long.compare(t2, t1);
            }
        });

        if (!visitors.isEmpty()) {
            mAdapter.setNewData(visitors);
        } else {
            mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.client_icon_add_visitors, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(AddAVisitorActivity.getIntent(mActivity, null), TYPE_REQUEST_ADD);
                }
            }));
        }
    }

    /**
     * Uses the iterator's remove to drop each chosen adult id that matches no row, avoiding a
     * ConcurrentModificationException. For example, adults [3, 7] with row ids 7 and 9 leaves [7].
     */
    private void dealAdults() {
        if (adults != null) {
            Iterator<Integer> iterator = adults.iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                boolean has = false;
                for (TravelerListBean.DataBean item : visitors) {
                    if (item.getId().intValue() == id.intValue()) {
                        has = true;
                    }
                }

                if (has == false) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same pruning as dealAdults, applied to the chosen child ids.
     */
    private void dealChilds() {
        if (childs != null) {
            Iterator<Integer> iterator = childs.iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                boolean has = false;
                for (TravelerListBean.DataBean item : visitors) {
                    if (item.getId().intValue() == id.intValue()) {
                        has = true;
                    }
                }

                if (has == false) {
                    iterator.remove();
                }
            }
        }
    }
    /**
     * 删除出游人
     */
    private void deleteTraveler() {
        // Request id 1 sends the reply to the delete branch of onShowResult, and the body carries
        // only the traveler's id.
        if (deletBean != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            if (OkGoUtil.getToken() != null) {
                map.put("Authorization", OkGoUtil.getToken());
            }
            mPresenter.postBodyData(1, ApiConfig.HTTP_URL_DELETEDRIVER, DeleteVistorBean.class, new DeleteInfo(deletBean.getId()), map, true);
        }
    }

    /**
     * selectType 0 deselects and any other value selects. The boolean reports whether the matching
     * list actually changed.
     */
    private TravelerListAdapter.SelectListener selectListener = new TravelerListAdapter.SelectListener() {
        @Override
        public boolean select(TravelerListBean.DataBean info, int selectType) {
            if (info == null) {
                return false;
            }

            if (info.getIsChild() == 0) {//成人
                // A zero count means no adult places were requested, and adults was then never
                // allocated.
                if (adultNumber == 0) {
                    return false;
                }

                if (selectType == 0) {
                    return adults.remove(info.getId());
                } else {
                    if (adults.contains(info.getId())) {
                        return false;
                    }

                    // A full quota rejects the choice; e.g. adultNumber 2 with ids [4, 5] already
                    // chosen rejects a third adult.
                    if (adults.size() >= adultNumber) {
                        return false;
                    }

                    return adults.add(info.getId());
                }
            } else {//儿童
                if (childBumber == 0) {
                    return false;
                }

                if (selectType == 0) {
                    return childs.remove(info.getId());
                } else {
                    if (childs.contains(info.getId())) {
                        return false;
                    }

                    if (childs.size() >= childBumber) {
                        return false;
                    }

                    return childs.add(info.getId());
                }

            }
        }

        @Override
        public void showError() {
            // Builds 只可选择N位成人, adding the child count only when child places were requested.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("只可选择");
            stringBuilder.append(adultNumber);
            stringBuilder.append("位成人");

            if (childBumber > 0) {
                stringBuilder.append(",");
                stringBuilder.append(childBumber);
                stringBuilder.append("位儿童");
            }

            showToast(stringBuilder.toString());
        }
    };
}
