/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets the user filter them by
 * state with a radio group. Every reload goes through getOrders, which calls
 * ServiceShell.getAllOrders for the all filter or ServiceShell.getOrders with a state code for the
 * others. The result replaces the contents of the shared orderSMs list in place, and orderAdapter
 * is then notified. Loads happen on create, on every resume, on a filter change and on a pull
 * gesture, each with the filter held in orderState. Tapping a row opens OrderItemActivity, and the
 * adapter's buttons call back into orderItemClick to open payment or evaluation.
 */
package com.torsarex.carkeeper.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.EvaluationActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.PaymentActivity;
import com.torsarex.carkeeper.adapter.MyOrderAdapter;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;
import com.torsarex.carkeeper.servicemodel.order.get.OrderResult;
import com.torsarex.carkeeper.servicemodel.order.get.OrderVo;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements TitleBarUI.TitleBarListener, MyOrderAdapter.OrderItemClickListener {

    private TitleBarUI titleBarUI;
    private RadioGroup rgSelectOrder;
    private PullToRefreshListView mPullToRefreshListView;
    private MyOrderAdapter orderAdapter;
    /**
     * Backing list handed to orderAdapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps reading the same object.
     */
    private List<OrderVo> orderSMs;

    /**
     * Taken from slot 0 of the pushed data and passed on unchanged to the detail and payment
     * screens; being static, it is shared across instances and keeps its last value when a later
     * start brings no Integer.
     */
    private static int fromWhere;
    /**
     * Server order state codes, which double as the filter values sent with filtered requests.
     */
    private static final int ORDER_ALL = 0;
    private static final int ORDER_Pending_Payment = 10;
    private static final int ORDER_Pending_Service = 15;
    private static final int ORDER_Completed = 25;
    private static final int ORDER_Pending_Evaluate = 5;

    /**
     * Current filter; every reload path passes it to getOrders, so a pull or a resume keeps the
     * chosen tab.
     */
    private int orderState = ORDER_ALL;
    //订单状态选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Only an Integer in slot 0 updates fromWhere; anything else leaves it as it was.
        Object obj = L.getData(0);
        if (obj != null && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("我的订单");
        titleBarUI.setListener(this);
        rgSelectOrder = (RadioGroup) findViewById(R.id.rg_select_order);
        // The tab is checked before the listener is attached, so this does not trigger a load;
        // init makes the first request.
        rgSelectOrder.check(R.id.order_all);
        rgSelectOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves orderState unchanged, and the list is still
                // reloaded with the old filter.
                switch (checkedId) {
                    case R.id.order_all:
                        orderState = ORDER_ALL;
                        break;
                    case R.id.order_pending_payment:
                        orderState = ORDER_Pending_Payment;
                        break;
                    case R.id.order_pending_service:
                        orderState = ORDER_Pending_Service;
                        break;
                    case R.id.order_completed:
                        orderState = ORDER_Completed;
                        break;
                }
                getOrders(AppStore.userID,orderState);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_order);
        orderSMs = new ArrayList<>();
        orderAdapter = new MyOrderAdapter(this, orderSMs, this);
        mPullToRefreshListView.setAdapter(orderAdapter);
        // 设置点击监听器
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (orderSMs != null && orderSMs.size() > 0) {
                    // The position counts the refresh header row that the pull-to-refresh list
                    // puts above the items, so the data index is one less: tapping the first order
                    // gives position 1 and index 0.
                    OrderVo orderSM = orderSMs.get(position - 1);

                    // Orders without a sequence number are not opened; the detail screen reads
                    // fromWhere from slot 0 and the order from slot 1.
                    if (orderSM != null && orderSM.getOrderSeq() != null) {
                        L.push(OrderItemActivity.class, fromWhere, orderSM);
                    }
                }
            }
        });

        // 设置上拉下拉刷新的监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the pull header with the time this pull started.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getOrders(AppStore.userID,orderState);
            }
        });
    }

    private void init() {
        getOrders(AppStore.userID,orderState);
    }

    private void getOrders(String userID,int orderState) {
        // With no stored user id no request is made: the login screen is pushed and this screen is
        // popped.
        if(TextUtils.isEmpty(userID)){
            L.showToast("请登陆");
            L.push(LoginActivity.class);
            L.pop();
        }else {
            if (orderState == ORDER_ALL){
                // The id is parsed to a long here, so a non-numeric id throws
                // NumberFormatException before any request is sent.
                ServiceShell.getAllOrders(Long.parseLong(userID), new DataCallback<OrderResult>() {

                    @Override
                    public void run(ServiceContext context, OrderResult data) {
                        // Ends the refresh spinner first, whatever the outcome, so a failed load
                        // still releases a pull.
                        mPullToRefreshListView.onRefreshComplete();
                        if (context.isSucceeded() && data != null) {
                            // 2000 is the success code; 8888 means the session failed
                            // verification.
                            if (data.code == 2000) {
                                if (data.ctn != null && data.ctn.size() > 0) {
                                    List<OrderVo> list = data.ctn;
                                    orderSMs.clear();
                                    orderSMs.addAll(list);
                                    orderAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty result still clears the list, so orders from a
                                    // previous filter do not linger.
                                    orderSMs.clear();
                                    orderAdapter.notifyDataSetChanged();
                                    L.showToast("暂无订单");
                                }
                            }else if (data.code == 8888) {
                                L.showToast("验证失败,请重新登陆");
                                // Drops the in-memory session data and the saved preferences.
                                AppStore.clear();
                                SPUtils.clear(MyOrderActivity.this);
                            } else {
                                L.showToast("查询失败");
                            }


                        } else {
                            L.showToast(context.getErrorMessage());
                        }
                    }
                });
            }else {
                // Filtered requests send the state code, for example 15 for the pending-service
                // tab. This callback does not look at data.code, so any successful response is
                // taken as the order list.
                ServiceShell.getOrders(Long.parseLong(userID), orderState, new DataCallback<OrderResult>() {
                    @Override
                    public void run(ServiceContext context, OrderResult data) {
                        mPullToRefreshListView.onRefreshComplete();
                        if (context.isSucceeded() && data != null) {
                            if (data.ctn != null && data.ctn.size() > 0) {
                                List<OrderVo> list = data.ctn;
                                orderSMs.clear();
                                orderSMs.addAll(list);
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                L.showToast("暂无订单");
                                orderSMs.clear();
                                orderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            L.showToast(context.getErrorMessage());
                        }
                    }
                });
            }

        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    @Override
    public void orderItemClick(View v) {
        int position = 0;
        OrderVo orderSM = null;
        switch (v.getId()) {
            case R.id.order_status:
                // The adapter's button carries its row index as its tag. Unlike the row click
                // there is no header offset here, so tag 0 is the first order.
                position = Integer.parseInt(String.valueOf(v.getTag()));
                if (orderSMs != null && orderSMs.size() > 0) {
                    orderSM = orderSMs.get(position);
                    // Only orders in state 10 open payment, with the order's sequence and its
                    // total fee as the amount.
                    if (orderSM != null && orderSM.getOrderState() == ORDER_Pending_Payment) {

                        PaymentRequest paymentRequest = new PaymentRequest();
                        paymentRequest.setOrderSeq(orderSM.getOrderSeq());
                        paymentRequest.setAmount(orderSM.getTotalFee());
                        L.push(PaymentActivity.class, fromWhere, paymentRequest);
                    }
                }
                break;
            case R.id.go_evaluation:
                position = Integer.parseInt(String.valueOf(v.getTag()));
                if (orderSMs != null && orderSMs.size() > 0) {
                    orderSM = orderSMs.get(position);
                    if (orderSM != null && orderSM.getOrderSeq() != null) {
                        // Evaluation receives the order alone in slot 0, without fromWhere.
                        L.push(EvaluationActivity.class, orderSM);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filter each time the screen returns to the front, for example
        // after paying or evaluating, so state changes made elsewhere show up.
        getOrders(AppStore.userID,orderState);
    }
}
