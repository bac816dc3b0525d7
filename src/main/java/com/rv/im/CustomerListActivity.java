package com.rv.im;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.adapter.CustomerListAdapter;
import com.rv.im.bean.CustomersBean;
import com.rv.im.bean.User;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.service.CustomerServiceImp;
import com.rv.im.db.service.ICustomerService;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.db.table.Customer;
import com.rv.im.util.RvImTimerTask;
import com.rv.im.xmpp.ListenerManager;
import com.rv.im.xmpp.listener.ChatMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CustomerListActivity extends BaseStatusActivity<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener, ChatMessageListener {
    private LinkedList<Customer> customers = new LinkedList<>();
    private RecyclerView recyclerView;
    private SimpleRefreshLayout refreshLayout;
    private CustomerListAdapter adapter = null;
    private ICustomerService iCustomerService;
    private Timer timer;
    private Map<String, Integer> customerStatus = new HashMap<>();
    private int testTime = 0;
    private boolean isRefresh = false;
    private AppConfig appConfig = null;
    private RvImTimerTask timerTask;
    private RvImTimerTask.TimerListener timerListener = () -> {
        runOnUiThread(()->{
            if (appConfig == null) {
                appConfig = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
            }
            if (appConfig != null && !TextUtils.isEmpty(appConfig.USER_GET_URL) && customers != null && customers.size() > 0) {
                for (Customer c : customers) {
                    if (c != null)
                        initFriendState(appConfig.USER_GET_URL, c);
                }
            }
        });
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ListenerManager.getInstance().addChatMessageListener(this);
        titleView.setTitle("客服列表");
        timer = new Timer();
        titleView.setImageResource(R.id.iv_title_right, R.drawable.ic_app_add);
        titleView.setChildClickListener(R.id.iv_title_right, v -> {
        });
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new CustomerListAdapter(getApplicationContext(), customers, customerStatus);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Customer customer = customers.get(position);
            startActivityForResult(ChatActivity.getIntent(getApplicationContext(),
                    customer.getImUserId(), customer.getName(), customerStatus.get(customer.getImUserId()) == null ? 0 : customerStatus.get(customer.getImUserId())), 1);
        });
        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(adapter);
        checkOverlayPermission();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getCustomerList();
    }

    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("允许在手机上层显示,实时获知新消息").setNegativeButton("下次再说", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("好的", (dialog, which) -> {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }).setCancelable(false).show();
                }
            }
        }
    }

    private void getCustomerList() {
        List<Customer> customers = getCustomService().getCustomerLists();
        if (customers != null && customers.size() > 0) {
            for (Customer c : customers) {
                ChatMessage chatMessage = ChatMessageServiceImp.getInstance(getApplicationContext()).getLastMsg(c.getImUserId());
                c.setUnReadMessage(ChatMessageServiceImp.getInstance(getApplicationContext()).getUnReadMsg(c.getImUserId()));
                if (chatMessage != null)
                    c.setLastMessageInfo(chatMessage);
            }
            //按最后消息时间倒序排列
            Collections.sort(customers, (o1, o2) -> {
                if (o1.getLastMsgTimes() > o2.getLastMsgTimes()) {
                    return -1;
                } else if (o1.getLastMsgTimes() == o2.getLastMsgTimes()) {
                    return 0;
                } else {
                    return 1;
                }
            });
            this.customers.clear();
            this.customers.addAll(customers);
            adapter.notifyDataSetChanged();
            if (timerTask == null) {
                timerTask = new RvImTimerTask(timerListener);
                timer.schedule(timerTask, 100, 10_000);
            }
        } else {
            mPresenter.getData(0, ImUrlConfig.HTTP_CUSTOMER_LIST_URL, CustomersBean.class,true);
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        if (requestCode == 0) {
            CustomersBean customersBean = (CustomersBean) baseBean;
            if (customersBean != null && customersBean.isRel() && customersBean.getData() != null && customersBean.getData().size() > 0) {
                if (isRefresh) {
                    refreshLayout.onRefreshComplete();
                    this.isRefresh = false;
                }
                this.customers.clear();
                this.customers.addAll(customersBean.getData());
                adapter.notifyDataSetChanged();
                if (timerTask == null) {
                    timerTask = new RvImTimerTask(timerListener);
                    timer.schedule(timerTask, 100, 10_000);
                }
                getCustomService().addCustomers(customers);
            } else if (isRefresh) {
                refreshLayout.onRefreshComplete();
                this.isRefresh = false;
            }
        } else if (requestCode == 1) {
            User user = (User) baseBean;
            if (user == null || user.getData() == null)
                return;
            if (customers == null) {
                return;
            }
            if (!TextUtils.isEmpty(user.getData().getUserId())) {
                customerStatus.remove(user.getData().getUserId());
                customerStatus.put(user.getData().getUserId(), user.getData().getOnlinestate());
            }
            int position = 0;
            for (int i = 0; i < customers.size(); i++) {
                Customer customer = customers.get(i);
                if (!TextUtils.isEmpty(user.getData().getUserId())) {
                    if (user.getData().getUserId().equals(customer.getImUserId())) {
                        position = i;
                        break;
                    }
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onMessageSendStateChange(int messageState, String receiptMessageId) {

    }

    @Override
    public void onShowError(String error, int requestCode) {
        super.onShowError(error, requestCode);
        if (isRefresh) {
            refreshLayout.onRefreshComplete();
            this.isRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        this.isRefresh = true;
        mPresenter.getData(0, ImUrlConfig.HTTP_CUSTOMER_LIST_URL, CustomersBean.class, true);
    }

    private ICustomerService getCustomService() {
        if (iCustomerService == null)
            iCustomerService = CustomerServiceImp.getInstance(getApplicationContext());
        return iCustomerService;
    }

    @Override
    public void onNewMessage(String account, ChatMessage chatMessage, boolean isSilent) {
        if (customers != null && customers.size() > 0) {
            for (Customer c : customers) {
                if (!TextUtils.isEmpty(c.getImUserId()) && c.getImUserId().equals(account)) {
                    c.setUnReadMessage(ChatMessageServiceImp.getInstance(getApplicationContext()).getUnReadMsg(account));
                    if (chatMessage != null)
                        c.setLastMessageInfo(chatMessage);
                    break;
                }
            }
        }
        Collections.sort(customers, (o1, o2) -> {
            if (o1.getLastMsgTimes() > o2.getLastMsgTimes()) {
                return -1;
            } else if (o1.getLastMsgTimes() == o2.getLastMsgTimes()) {
                return 0;
            } else {
                return 1;
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getCustomerList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().removeChatMessageListener(this);
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void initFriendState(String url, Customer customer) {
        Map<String, Object> map = new HashMap<>();
        String token = ImSetting.getImToken();
        map.put("access_token", token);
        map.put("userId", customer.getImUserId());
        mPresenter.getData(1, url, User.class, map, false);
    }
}
