/*
 * Shows the discount packages offered for the user's phone in a pull-to-refresh list and starts an
 * order from a tapped package. The list loads on creation and on each pull, replaced each time
 * from the server reply. A tap records the package, and for a bought package its bought-product
 * ID, in AppStore. It then opens the package details when a default car with a type code is
 * stored, or car brand selection otherwise.
 */
package com.torsarex.carkeeper.activity.upkeep;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.car.SelectCarBrandActivity;
import com.torsarex.carkeeper.adapter.CarPackageDisplayAdapter;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;
import com.torsarex.carkeeper.servicemodel.packages.DisplayProdResult;
import com.torsarex.carkeeper.servicemodel.packages.ProdSM;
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

public class PackageDisplayActivity extends BaseActivity implements View.OnClickListener, TitleBarUI.TitleBarListener {
    private PullToRefreshListView mPullToRefreshListView;
    private TitleBarUI titleBarUI;
    private CarPackageDisplayAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees each change.
     */
    private List<ProdSM> prodSMs;
    private MyCarBiz biz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_display);
        biz = new MyCarBiz(this);
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("优惠套装");
        titleBarUI.setListener(this);
        prodSMs = new ArrayList<>();
        adapter = new CarPackageDisplayAdapter(this, prodSMs);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_prod);
        mPullToRefreshListView.setAdapter(adapter);
        // A new MakeOrderRequest replaces any earlier one in AppStore each time this screen is
        // created, so order data starts empty here.
        AppStore.makeOrderRequest = new MakeOrderRequest();
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                getNext(position);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header's last-updated label shows the current date and time before
                // reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getPackage(AppStore.userPhone);
            }
        });
    }

    private void init() {
        getPackage(AppStore.userPhone);
    }

    private void getPackage(String userPhone) {
        ServiceShell.getDefaultProd(userPhone, new DataCallback<DisplayProdResult>() {
            @Override
            public void run(ServiceContext serviceContext, DisplayProdResult displayProdResult) {
                // Called first so the refresh indicator stops whatever the outcome.
                mPullToRefreshListView.onRefreshComplete();
                if (serviceContext.isSucceeded() && displayProdResult != null) {
                    // Code 2000 replaces the list, and an empty reply empties it. Code 8888 clears
                    // AppStore and saved preferences. Other codes only show the service error
                    // message.
                    if (displayProdResult.code == 2000) {
                        if (displayProdResult.prodSMs != null && displayProdResult.prodSMs.size() > 0) {
                            List<ProdSM> prodSMsNew = displayProdResult.prodSMs;
                            prodSMs.clear();
                            prodSMs.addAll(prodSMsNew);
                            adapter.notifyDataSetChanged();
                        } else {
                            prodSMs.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (displayProdResult.code == 8888) {
                        L.showToast("验证失败,请重新登陆");
                        AppStore.clear();
                        SPUtils.clear(PackageDisplayActivity.this);
                    } else {
                        L.showToast(serviceContext.getErrorMessage());
                    }
                } else {
                    L.showToast(serviceContext.getErrorMessage());
                }
            }
        });
    }

    /**
     * List positions run one ahead of prodSMs because the pull-to-refresh list puts its header at
     * position 0, so tapping position 1 reads prodSMs[0]. A bought flag of 88 passes that
     * package's bought-product ID into the order request; any other value sets an empty ID.
     */
    private void getNext(int position) {
        if (prodSMs.get(position - 1).getBought() == 88) {
            AppStore.makeOrderRequest.setUserBoughtProdId(prodSMs.get(position - 1).getUserBoughtProdId());
        } else {
            AppStore.makeOrderRequest.setUserBoughtProdId("");
        }
        AppStore.prodId = prodSMs.get(position - 1).getAutoId();
        UserCar car = biz.getDefaultCar();
        if (car != null && !TextUtils.isEmpty(car.getCarTypeCode())) {
            AppStore.userCar = car;
            L.push(DefaultPackageActivity.class);
        } else {
            // Passes 8833, the code on which MyCarActivity.setCar opens DefaultPackageActivity
            // after a car is picked.
            L.push(SelectCarBrandActivity.class, 8833);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
}
