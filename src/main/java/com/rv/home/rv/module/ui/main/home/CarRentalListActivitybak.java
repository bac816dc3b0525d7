/*
 * Shows a paged list of rental vehicles for one booking, with pick-up and return dates and
 * addresses taken from the launching Intent's order bean. On load it requests the attribute
 * catalogue (request code 0) and page 1 of vehicles (code 1), and onShowResult routes each
 * response by that code; code 2 brings a model's price calendar for the price dialog. The filter
 * dialog, the attribute popup, payment events, date picking and shop picking all change shared
 * state (listScreeningId, begDate, endDate, dataBean), then call onFresh so the list reloads from
 * page 1 with the new parameters. Paging state is mPage, which is 1-based, and countPage, which
 * the first page's response sets.
 */
package com.rv.home.rv.module.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.MultiItemBean;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.TimeManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.AttributeListAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.CarRentalListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.CarAttributeListBean;
import com.rv.home.rv.module.ui.main.home.bean.CarRentalPriceBean;
import com.rv.home.rv.module.ui.main.home.bean.CarTypeListBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;
import com.rv.home.rv.module.ui.main.home.dialog.CarAttributePw;
import com.rv.home.rv.module.ui.main.home.dialog.CheckPriceDialog;
import com.rv.home.rv.module.ui.main.home.dialog.SelectAttributeDialog;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarRentalListActivitybak extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Single adapter instance; processData replaces its data for page 1 and appends to it for
     * later pages.
     */
    public CarRentalListAdapter mAdapter;
    @BindView(R2.id.ll_head_menu)
    LinearLayout llHeadMenu;
    @BindView(R2.id.tv_get_date)
    TextView tvGetDate;
    @BindView(R2.id.tv_out_date)
    TextView tvOutDate;
    @BindView(R2.id.tv_get_address)
    TextView tvGetAddress;
    @BindView(R2.id.tv_out_address)
    TextView tvOutAddress;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    /**
     * Page last requested, 1-based; onFresh resets it to 1 and onLoadMoreRequested raises it by
     * one.
     */
    private int mPage;
    /**
     * Total page count, read from the page-1 response and used to decide when loading more must
     * end.
     */
    private int countPage;

    /**
     * Pick-up and return times as strings; they are shown, sent as timestamps in list requests and
     * replaced by the calendar result.
     */
    private String begDate;
    private String endDate;

    /**
     * Ids of the attribute children chosen as filters; joined into the catasStr parameter when not
     * empty.
     */
    List<Integer> listScreeningId;
    private double mLat;
    private double mLon;
    private boolean mBool;

    private CarAttributePw mCarPw;
    private CarAttributeListBean attributeListBean;
    /**
     * Set only by setMenuSelect and not read elsewhere in this class.
     */
    private int selectType;
    /**
     * Order being built, read from the "bean" extra; list requests take city and company ids from
     * it, and item clicks, date changes and shop picks write into it.
     */
    private OrderDataBean dataBean;

    private CheckPriceDialog checkPriceDialog;
    /**
     * Day count last derived by getCountDay from the picked dates.
     */
    private long copyDay;


    /**
     * Builds the launch Intent; each extra key here must match the key initView reads back.
     */
    public static Intent getIntent(Context context, double lat, double lon, boolean bool, OrderDataBean bean, String startTime, String endTime) {
        return new Intent(context, CarRentalListActivitybak.class)
                .putExtra("lat", lat)
                .putExtra("lon", lon)
                .putExtra("bean", bean)
                .putExtra("bool", bool)
                .putExtra("startTime", startTime)
                .putExtra("endTime", endTime);
    }


    @Override
    protected int setLayout() {
        return R.layout.rv_act_car_rental_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(mActivity.getString(R.string.rv_select_car));
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);

        begDate = intent.getStringExtra("startTime");
        endDate = intent.getStringExtra("endTime");
        dataBean = (OrderDataBean) intent.getSerializableExtra("bean");

        listScreeningId = new ArrayList<>();

        // Coordinates default to 0.0 when the caller leaves the extras out, and are sent unchanged
        // with every list request.
        mLat = intent.getDoubleExtra("lat", 0.0f);
        mLon = intent.getDoubleExtra("lon", 0.0f);
        mBool = intent.getBooleanExtra("bool", false);

        titleView.setImageResource(R.id.iv_title_right, R.drawable.rv_rentingcar_icon_plat);

        titleView.setChildClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopShowActivity.getIntent(mActivity, 0, 0));
            }
        });


        // Both date labels are formatted the same way again in onActivityResult after a new date
        // range is picked.
        tvGetDate.setText("取" + DateUtils.formatDate66(begDate));
        tvOutDate.setText("还" + DateUtils.formatDate66(endDate));

        // dataBean is dereferenced here without a null check, so the "bean" extra has to be
        // present.
        tvGetAddress.setText(dataBean.getStartAddr());
        tvOutAddress.setText(dataBean.getEndAddr());

        mAdapter = new CarRentalListAdapter();
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);


        // Tapping a row copies its model and company ids into the order bean, but only when its
        // hasVehicle flag is "1"; nothing is launched from here.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarTypeListBean.DataBeanX.DataBean bean = mAdapter.getItem(position);
                if ("1".equals(bean.getHasVehicle())) {
                    if (dataBean != null) {
                        dataBean.setModelId(bean.getVehicleModel().getId());
                        dataBean.setStartCompanyId(bean.getCompany().getId());
                    }
                }
            }
        });

        // The price button creates the dialog once and reuses it; checkPrice shows it later, once
        // the code-2 response arrives.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarTypeListBean.DataBeanX.DataBean bean = mAdapter.getItem(position);
                if (view.getId() == R.id.tv_item_loook_price) {
                    if (checkPriceDialog == null) {
                        checkPriceDialog = new CheckPriceDialog(mActivity);
                    }
                    getCheckPrice(bean.getVehicleModel().getId());
                }
            }
        });

        initRxbus();

    }

    private void initRxbus() {

        // Payment success and payment failure both reload the list from page 1.
        RxBus.tObservable(PaymentSuccessfulEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
            @Override
            public void onNext(PaymentSuccessfulEvent paymentSuccessfulEvent) {
                onFresh();
            }
        });

        RxBus.tObservable(PaymentFailedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PaymentFailedEvent>(disposable) {
            @Override
            public void onNext(PaymentFailedEvent paymentFailedEvent) {
                onFresh();
            }
        });

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Fetches the filter catalogue first; the filter button does nothing until that response
        // has been stored.
        getCarAttrList();
        onFresh();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean o) {
        mSimpleRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            case 0:
                initData((CarAttributeListBean) o);
                break;
            case 1:
                processData((CarTypeListBean) o);
                break;
            case 2:
                checkPrice((CarRentalPriceBean) o);
                break;
        }
    }


    @Override
    public void onShowError(String string, int requestCode) {
        super.onShowError(string, requestCode);
        mSimpleRefreshLayout.onRefreshComplete();
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void initData(CarAttributeListBean data) {
        attributeListBean = data;
    }

    @Override
    public void onLoadMoreRequested() {
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            getCarList(mPage);
        }
    }

    @Override
    public void onDestroy() {
        // The popup exists only if showPopupWindow ever created it, so it is released only then,
        // before the base class tears down.
        if (mCarPw != null) {
            mCarPw.onDestroy();
        }
        super.onDestroy();
    }


    @OnClick({R2.id.ll_item_select_date, R2.id.ll_item_filter})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The calendar result returns through onActivityResult under request code 109 with the
        // begDate and endDate extras.
        if (id == R.id.ll_item_select_date) {

            ARouter.getInstance().build("/plugin/calendar/CalendarActivity")
                    .withString("begDate", begDate)
                    .withString("endDate", endDate).navigation(mActivity, 109);

        } else if (id == R.id.ll_item_out_address) {
            ARouter.getInstance().build("/main/home/SelectShopActivity")
                    .withDouble("mLat", mLat)
                    .withDouble("mLon", mLon)
                    .withString("cityName", dataBean.getEndCityName())
                    .withInt("shopType", 2).navigation(mActivity, 110);
        } else if (id == R.id.ll_item_filter) {
            // The catalogue from request code 0 may not have arrived yet, and the filter cannot be
            // built without it.
            if (attributeListBean == null) {
                return;
            }
            List<MultiItemBean> datas = new ArrayList<>();
            // With null data, showPopupWindow returns at once, so this call only sets selectType.
            setMenuSelect(3, view, null, null);
            // Builds one flat list in which each category header is followed by its children; each
            // child is marked 1 if its id is already in listScreeningId, otherwise 0, so the
            // dialog opens with the current filters selected.
            for (CarAttributeListBean.DataBean.CataBean cataBean : attributeListBean.getData().getCata()) {
                datas.add(cataBean);
                for (CarAttributeListBean.DataBean.CataBean.ChildrenBean bean : cataBean.getChildren()) {
                    if (listScreeningId != null) {
                        bean.isSelect = listScreeningId.indexOf(bean.getId()) > -1 ? 1 : 0;
                    }
                    datas.add(bean);
                }

            }
            showSelected(datas);

        }
    }

    private void getCheckPrice(int id) {
        Map<String, String> header = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; the model id is appended to
        // the price path, and the response comes back as request code 2.
        if (OkGoUtil.getToken() != null) header.put("Authorization", OkGoUtil.getToken());
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("start", begDate);
        params.put("end", endDate);
        mPresenter.getData("https://api.example", 2, ApiConfig.HTTP_URL_CALENDAR_PRICE + id , CarRentalPriceBean.class, params, header, true);

    }


    private void getCarAttrList() {
        mPresenter.postData(0, ApiConfig.HTTP_URL_CAR_ATTRIBUTE_LIST, CarAttributeListBean.class, true);
    }

    /**
     * Asks for 10 vehicles per page under request code 1, filtered by the start city, the start
     * and end companies, the location and, if any are chosen, the attribute ids.
     */
    private void getCarList(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        // catasStr is sent only when at least one filter is chosen; this also keeps getIdGroup
        // from running on an empty list.
        if (listScreeningId != null && listScreeningId.size() > 0) {
            params.put("catasStr", getIdGroup());
        }
        params.put("addrCity", dataBean.getStartCity());
        params.put("limit", 10);
        params.put("lat", mLat);
        params.put("lon", mLon);
        // The start company id fills both parkBranchCompanyId and startCompanyId.
        params.put("parkBranchCompanyId", dataBean.getStartCompanyId());
        params.put("startCompanyId", dataBean.getStartCompanyId());
        params.put("endCompanyId", dataBean.getEndCompanyId());
        // If either date fails to parse, that timestamp is left out and the request is still sent.
        try {
            params.put("startDateTamp", TimeManager.dateToStamp(begDate));
            params.put("endDateTamp", TimeManager.dateToStamp(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mPresenter.getData("https://api.example/vehicle/", 1, ApiConfig.HTTP_URL_CAR_TYPE_LIST, CarTypeListBean.class, params, true);

    }


    /**
     * Joins the ids with commas and cuts the trailing one, so [3, 7] gives "3,7"; the cut needs at
     * least one id, which the caller ensures.
     */
    private String getIdGroup() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listScreeningId.size(); i++) {
            builder.append(String.valueOf(listScreeningId.get(i)));
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * Any change of filter, date, address or payment state ends here, so results always restart
     * from page 1.
     */
    private void onFresh() {
        mPage = 1;
        getCarList(mPage);
    }


    private void checkPrice(CarRentalPriceBean data) {
        // The dialog exists only if the price button created it; without it the response is
        // dropped.
        if (checkPriceDialog != null) {
            checkPriceDialog.setNewData(data.getData());
            checkPriceDialog.show();
        }
    }

    private void processData(CarTypeListBean data) {
        // Page 1 replaces the list and stores the page count; later pages are appended and the
        // load-more state is completed.
        if (mPage == 1) {
            countPage = data.getData().getTotalPage();
            mAdapter.setNewData(data.getData().getData());
            // A total count of 0 installs the "no car" empty view with the default image, because
            // -1 means no image override.
            if (data.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, -1, mActivity.getString(R.string.not_car_hint)));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addData(data.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }


    private void setMenuSelect(int i, View view, List<CarAttributeListBean.DataBean.CataBean.ChildrenBean> datas, String s) {
        selectType = i;
        showPopupWindow(view, datas, i, s);
    }

    private void setViewStyle(ImageView iv, TextView tv, boolean b) {
        iv.setSelected(b);
        tv.setTextColor(ContextCompat.getColor(this, b ? R.color.colorAuxiliaryYellow : R.color.textMain));
    }

    /**
     * The popup is created once; its item listener is set again on each call, so it always acts on
     * the current list.
     */
    private void showPopupWindow(View v, List<CarAttributeListBean.DataBean.CataBean.ChildrenBean> datas, int i, String s) {
        if (datas == null) {
            return;
        }
        if (mCarPw == null) {
            mCarPw = new CarAttributePw(mActivity) {
            };
        }
        mCarPw.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A picked attribute is added to the filters only if its id is not already there,
                // so ids stay unique; the list then reloads and the popup closes.
                CarAttributeListBean.DataBean.CataBean.ChildrenBean  bean = mCarPw.attributeAdapter.getItem(position);
                if (listScreeningId != null) {
                    int idex = listScreeningId.indexOf(bean.getId());
                    if (idex == -1) {
                        listScreeningId.add(bean.getId());
                    }
                }
                onFresh();
                mCarPw.dismiss();
            }
        });
        mCarPw.showPopupWindow(llHeadMenu);
        // The popup is shown first and then filled, and the item matching s is marked selected.
        mCarPw.setNewData(datas);
        mCarPw.attributeAdapter.setSelectItem(s);
    }

    private void showSelected(List<MultiItemBean> list) {
        // Shows a dialog with a 6-column grid of headers and children; each item's getSpanSize
        // sets how many columns it takes.
        new SelectAttributeDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);

                RecyclerView recyclerView = holder.getView(R.id.recyclerView);

                AttributeListAdapter mAdapter = new AttributeListAdapter(list);



                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
                recyclerView.setAdapter(mAdapter);

                // Reset empties the chosen ids and the grid's selection, but does not reload the
                // list; only OK does that.
                holder.setOnClickListener(R.id.tv_reset, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listScreeningId != null) {
                            listScreeningId.clear();
                            mAdapter.resetData();
                        }
                    }
                });

                // OK throws away the previous ids, takes the ids now selected in the grid, reloads
                // from page 1 and closes.
                holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listScreeningId != null) {
                            listScreeningId.clear();
                            listScreeningId = mAdapter.getSelectId(listScreeningId);
                            onFresh();
                            dismiss();
                        }
                    }
                });
                mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        return list.get(position).getSpanSize();
                    }
                });
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        mAdapter.setItemSelect(position);
                    }
                });
            }


        }.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar screen answers with result code 200, not RESULT_OK. A new range updates the
        // labels, the order's day count and start and end times, then reloads the list.
        if (resultCode == 200 && requestCode == 109) {
            begDate = data.getStringExtra("begDate");
            endDate = data.getStringExtra("endDate");
            copyDay = getCountDay(begDate, endDate);
            tvGetDate.setText("取" + DateUtils.formatDate66(begDate));
            tvOutDate.setText("还" + DateUtils.formatDate66(endDate));
            dataBean.setDayNum(Integer.valueOf(copyDay + ""));
            dataBean.setStartTime(DateUtils.StringToTimeMillis2(begDate));
            dataBean.setEndTime(DateUtils.StringToTimeMillis2(endDate));
            onFresh();

        } else {
            // The shop picker answers with RESULT_OK under request code 110. Its "id" extra
            // becomes the city id, and the "location" extra fills both the sn and cityName
            // parameters.
            if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
                double mapLat = data.getDoubleExtra("latitude", 0.0D);
                double mapLon = data.getDoubleExtra("longitude", 0.0D);
                int type = data.getIntExtra("type", 1);
                String location = data.getStringExtra("location");
                String company = data.getStringExtra("company");
                int companyId = data.getIntExtra("company_id", 1);
                setRequestData(type, location, mapLat, mapLon, company, data.getIntExtra("id", 0), companyId, data.getStringExtra("location"));
            }
        }
    }


    // A started day counts as a whole one once more than four hours of it are used.
    private long getCountDay(String begDate, String endDate) {
        // The difference is treated as seconds, split into whole days and a remainder. 28 hours
        // (100800) gives day 1 with a remainder of 14400, so the result stays 1. 29 hours (104400)
        // leaves 18000, so it becomes 2. Any span under a day counts as 1.
        long diff = DateUtils.compareDateSecond3(endDate, begDate);
        long day = diff / (60 * 60 * 24);
        long hour = diff % (60 * 60 * 24);
        if (day == 0) {
            day = day + 1;
        } else if (hour > 14400) {
            day = day + 1;
        }
        return day;
    }


    /**
     * showType 1 updates the pick-up side and 2 the return side. The list is refreshed in every
     * case, even when neither branch runs. sn and lat/lon are not used here.
     */
    private void setRequestData(int showType, String sn, double lat, double lon, String addr, int cityId, int companyId, String cityName) {
        if (showType == 1) {
            tvGetAddress.setText(addr);
            dataBean.setStartAddr(addr);
            dataBean.setStartCity(cityId);
            dataBean.setStartCityName(cityName);
            dataBean.setStartCompanyId(companyId);

        } else if (showType == 2) {
            tvOutAddress.setText(addr);
            dataBean.setEndAddr(addr);
            dataBean.setEndCity(cityId);
            dataBean.setEndCityName(cityName);
            dataBean.setEndCompanyId(companyId);
        }
        onFresh();

    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * Inflates the empty layout; errorTipRes -1 keeps the layout's own image, and errorInfo always
     * sets the tip text.
     */
    protected View getEmptyView(RecyclerView v, int errorTipRes, String errorInfo) {
        return getHelperView(v, R.layout.select_shop_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder holder) {
                if (errorTipRes != -1) {
                    holder.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, errorTipRes);
                }
                holder.setText(R.id.tv_tip, errorInfo);
            }
        });
    }
}
