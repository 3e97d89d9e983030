/*
 * Lets the user choose upkeep items for the current package and sends that choice to the server.
 * The full offer list loads on creation and on each pull, and offers already in
 * DefaultPackageActivity.prodOfferSMs come back ticked. clickFitting toggles ticks and keeps
 * packageIds and the submit button's count in step. Submitting with nothing ticked clears that
 * shared list; otherwise the server's offers replace it. Both of those cases pop with 8844.
 */
package com.torsarex.carkeeper.activity.upkeep;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.adapter.CarPackageAdapter;
import com.torsarex.carkeeper.servicemodel.packages.GetProdOfferRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferResult;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;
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

public class SelectPackageActivity extends BaseActivity implements TitleBarUI.TitleBarListener, CarPackageAdapter.FittingListener, View.OnClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private TitleBarUI titleBarUI;
    private CarPackageAdapter fittingAdapter;
    private List<ProdOfferSM> allProdOfferSMs;
    /**
     * IDs of the ticked offers, kept free of duplicates; this is the list sent on submit.
     */
    private List<String> packageIds = new ArrayList<String>();
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_fitting);
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("保养项目");
        titleBarUI.setListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fitting_pull_lv);
        allProdOfferSMs = new ArrayList<>();
        fittingAdapter = new CarPackageAdapter(this, this, allProdOfferSMs);
        mPullToRefreshListView.setAdapter(fittingAdapter);
        submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getAllProdOffer();
            }
        });
    }

    private void init() {
        getAllProdOffer();
    }

    private void getAllProdOffer() {
        ServiceShell.getAllProdOffer("", new DataCallback<ProdOfferResult>() {
            @Override
            public void run(ServiceContext serviceContext, ProdOfferResult prodOfferResult) {
                // Called first so the refresh indicator stops whatever the outcome.
                mPullToRefreshListView.onRefreshComplete();
                if (serviceContext.isSucceeded() && prodOfferResult != null) {
                    // Only 2000 loads data. Code 8888 clears AppStore and saved preferences, and
                    // any other code shows a generic load-failure toast.
                    if (prodOfferResult.code == 2000) {
                        // Each load marks the selection anew, so the IDs are gathered anew.
                        packageIds.clear();
                        if (prodOfferResult.ctn != null && prodOfferResult.ctn.size() > 0) {
                            List<ProdOfferSM> prodOffers = prodOfferResult.ctn;
                            for (int i = 0; i < prodOffers.size(); i++) {
                                // List.contains compares by ProdOfferSM equality, so a freshly
                                // loaded offer counts as chosen when it equals one already in the
                                // shared list.
                                if (DefaultPackageActivity.prodOfferSMs.contains(prodOffers.get(i))) {
                                    prodOffers.get(i).setIsSelect(1);
                                    packageIds.add(prodOffers.get(i).getAutoId());
                                }
                            }
                            allProdOfferSMs.clear();
                            allProdOfferSMs.addAll(prodOffers);
                            fittingAdapter.notifyDataSetChanged();
                            setSubmitText();
                        } else {
                            allProdOfferSMs.clear();
                            fittingAdapter.notifyDataSetChanged();
                        }
                    } else if (prodOfferResult.code == 8888) {
                        L.showToast("验证失败,请重新登陆");
                        AppStore.clear();
                        SPUtils.clear(SelectPackageActivity.this);
                    } else {
                        L.showToast("数据获取失败");
                    }
                } else {
                    L.showToast(serviceContext.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    @Override
    public void clickFitting(View view) {
        switch (view.getId()) {
            case R.id.fitting_select_iv:
                // The tag holds the row position. A value of 0 becomes 1 and adds the ID unless
                // already present, 1 becomes 0 and removes it, and other values are left
                // untouched.
                int position = Integer.parseInt(String.valueOf(view.getTag()));
                String autoId = String.valueOf(allProdOfferSMs.get(position).getAutoId());
                if (allProdOfferSMs.get(position).getIsSelect() == 0) {
                    allProdOfferSMs.get(position).setIsSelect(1);
                    if (!packageIds.contains(autoId))
                        packageIds.add(autoId);
                } else if (allProdOfferSMs.get(position).getIsSelect() == 1) {
                    allProdOfferSMs.get(position).setIsSelect(0);
                    if (packageIds.contains(autoId))
                        packageIds.remove(autoId);
                }
                fittingAdapter.notifyDataSetChanged();
                setSubmitText();
                break;
            default:
                break;
        }
    }

    /**
     * Counts ticked offers in the list itself, not in packageIds: 3 ticked gives "确定 (3)", and
     * none gives plain "确定".
     */
    private void setSubmitText() {
        int number = 0;
        for (ProdOfferSM sm : allProdOfferSMs) {
            if (sm.getIsSelect() == 1)
                number++;
        }
        if (number > 0) {
            submit.setText("确定" + " (" + number + ")");
        } else {
            submit.setText("确定");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Works on a copy of packageIds, so later toggles cannot change the list already placed in the
     * request.
     */
    private void getData() {
        GetProdOfferRequest prodOfferRequest = new GetProdOfferRequest();
        List<String> ids = new ArrayList<>();
        for (String str : packageIds) {
            ids.add(str);
        }
        // With nothing ticked no request is made: the shared list is emptied and the screen pops
        // with 8844 at once.
        if (ids.size() == 0) {
            DefaultPackageActivity.prodOfferSMs.clear();
            L.pop(8844);
            return;
        }
        // Needs AppStore.userCar to be set, since its type code is read here. The car ID is always
        // 1, and the product is the one stored in AppStore.prodId.
        prodOfferRequest.setCarId(1);
        prodOfferRequest.setProdId(AppStore.prodId);
        prodOfferRequest.setCarTypeCode(AppStore.userCar.getCarTypeCode());
        prodOfferRequest.setPhone(AppStore.userPhone);
        prodOfferRequest.setOfferIds(ids);
        ServiceShell.getDefaultProdOffer(prodOfferRequest, new DataCallback<ProdOfferResult>() {
            @Override
            public void run(ServiceContext serviceContext, ProdOfferResult prodOfferResult) {
                if (serviceContext.isSucceeded() && prodOfferResult != null) {
                    // On 2000 the shared list is replaced by the server's offers and the screen
                    // pops with 8844. An empty reply leaves the list cleared and keeps the screen
                    // open with a toast.
                    if (prodOfferResult.code == 2000) {
                        DefaultPackageActivity.prodOfferSMs.clear();
                        if (prodOfferResult.ctn != null && prodOfferResult.ctn.size() > 0) {
                            DefaultPackageActivity.prodOfferSMs.addAll(prodOfferResult.ctn);
                            L.pop(8844);
                        } else {
                            L.showToast("套餐获取失败");
                        }
                    }
                } else {
                    L.showToast(serviceContext.getErrorMessage());
                }
            }
        });
    }
}
