/*
 * Lists the signed-in user's coupons in a pull-to-refresh list. Depending on the integer passed in
 * at launch, a tap either picks a coupon for SettlementActivity or just reports its status.
 * getDiscount fetches from ServiceShell, and addDiscount labels each UserDiscountVo with its
 * usability, state text and end date, all derived from getCalendar. The adapter renders the shared
 * discounts list. Fetches run at creation, on every resume and on each pull, and the title bar's
 * right button opens AddDiscountActivity when a user id exists.
 */
package com.torsarex.carkeeper.activity.discount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.adapter.DiscountAdapter;
import com.torsarex.carkeeper.servicemodel.discount.DiscountResult;
import com.torsarex.carkeeper.servicemodel.discount.UserDiscountVo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiscountActivity extends BaseActivity implements TitleBarUI.TitleBarListener {

    private TitleBarUI titleBarUI;
    private DiscountAdapter discountAdapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear and add)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<UserDiscountVo> discounts;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Because this field is static, the value survives across instances. onCreate overwrites it
     * only when an Integer is passed, otherwise the earlier value stays; it starts at 0, which
     * matches neither tap branch.
     */
    private static int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);

        Object data = L.getData(0);
        if (data != null && data instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(data));
        }

        initView();
        init();
    }

    private void initView() {

        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("优惠券");
        titleBarUI.setListener(this);
        titleBarUI.setRightImage(R.mipmap.icon_add);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_discount);
        discounts = new ArrayList<>();
        discountAdapter = new DiscountAdapter(this, discounts);
        mPullRefreshListView.setAdapter(discountAdapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position is one higher than the index in discounts, so a tap on
                // position 1 reads discounts[0].
                final UserDiscountVo userDiscountVo = discounts.get(position - 1);
                // In the 8866 branch, an accepted coupon is stored in the static
                // SettlementActivity.discountVo before L.pop; every rejection path only shows the
                // not-usable toast.
                if (fromWhere == 8866) {

                    if (!userDiscountVo.isUsable()) {
                        L.showToast("优惠券不可用");
                        return;
                    }
                    List<ProdOfferSM> prodOfferSMs = DefaultPackageActivity.prodOfferSMs;
                    // An offerId of -99 is checked against the total alone. For example, amount 20
                    // with miniAmount 100 is accepted at feeAndPro 150, but rejected at feeAndPro
                    // 80 (below the minimum) and at feeAndPro 20 (amount is not strictly less).
                    if (userDiscountVo.getDiscount().getOfferId() == -99) {
                        if ((userDiscountVo.getDiscount().getAmount() < SettlementActivity.feeAndPro)
                                && SettlementActivity.feeAndPro >= userDiscountVo.getDiscount().getMiniAmount()) {
                            SettlementActivity.discountVo = userDiscountVo;
                            L.pop();
                        } else {
                            L.showToast("优惠券不可用");
                        }
                    } else {

                        // Otherwise the coupon needs a ProdOfferSM whose autoId parses to its
                        // offerId. If no offer matches, the loop ends and the toast after it is
                        // shown.
                        for (ProdOfferSM ps : prodOfferSMs) {
                            if (Integer.parseInt(ps.getAutoId()) != userDiscountVo.getDiscount().getOfferId()) {
                                continue;
                            }

                            // When the total is below the minimum, the matching offer is skipped
                            // and the scan continues. If no later offer satisfies the rules, the
                            // result is the toast after the loop.
                            if (SettlementActivity.feeAndPro < userDiscountVo.getDiscount().getMiniAmount()) {
                                continue;
                            } else if (userDiscountVo.getDiscount().getAmount() < SettlementActivity.feeAndPro) {
                                SettlementActivity.discountVo = userDiscountVo;
                                L.pop();
                                return;

                            }

                            L.showToast("优惠券不可用");
                            return;

                        }

                        L.showToast("优惠券不可用");
                    }
                } else if (fromWhere == 7744) {

                    // In the 7744 branch, taps on unusable coupons are ignored, and usable ones
                    // only show a reminder to use them.
                    if (!userDiscountVo.isUsable()) {
                        return;
                    }

                    L.showToast("优惠券尚未使用，赶紧去保养您的爱车吧");

                }
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // The label uses the current time in the device's abbreviated date and time
                // format, shown as the last-updated text before the refetch.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDiscount(AppStore.userID);

            }
        });
    }

    private void init() {
        getDiscount(AppStore.userID);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate also fetches through init, so the first display sends two requests. Each
        // response clears the list before filling it, so entries are not duplicated.
        getDiscount(AppStore.userID);
    }

    private void getDiscount(String userId) {

        // No request is sent without a user id. When one exists, it must be a decimal number, or
        // Long.parseLong throws.
        if (TextUtils.isEmpty(AppStore.userID)) {
            L.showToast("请登陆");

            L.push(LoginActivity.class);
            L.pop();

        } else {
            ServiceShell.getDiscount(Long.parseLong(userId), new DataCallback<DiscountResult>() {
                @Override
                public void run(ServiceContext ctx, DiscountResult data) {
                    // The refresh spinner is ended first, so it stops whatever the outcome,
                    // failures included.
                    mPullRefreshListView.onRefreshComplete();
                    if (ctx.isSucceeded() && data != null) {

                        int code = data.code;
                        if (code == 2000) {

                            List<UserDiscountVo> discountList = data.ctn;
                            // A null or empty list clears the old entries before the toast, so a
                            // stale list never remains on screen.
                            if (discountList != null && discountList.size() > 0) {
                                addDiscount(data.ctn);
                            } else {
                                discounts.clear();
                                discountAdapter.notifyDataSetChanged();
                                L.showToast("暂无优惠券");
                            }

                        } else if (code == 8888) {
                            L.showToast("验证失败,请重新登陆");
                            AppStore.clear();
                            SPUtils.clear(DiscountActivity.this);
                        } else {
                            L.showToast(ctx.getErrorMessage());
                        }
                    } else {
                        L.showToast(ctx.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * The received objects are changed in place (isUsable, stateStr, endTimeStr) and then copied
     * into discounts, replacing everything that was there.
     */
    private void addDiscount(List<UserDiscountVo> discountList) {

        discounts.clear();
        for (int i = 0; i < discountList.size(); i++) {

            int lastTime = discountList.get(i).getDiscount().getLastTime();
            long receiveTime = discountList.get(i).getReceiveTime();
            String state = null;
            boolean isUsable;
            // State 5 counts as usable only while not expired. An expired state-5 coupon is
            // neither 6 nor 8, so it falls through to the not-usable label.
            if (getIsUsable(receiveTime, lastTime) && discountList.get(i).getState() == 5) {
                isUsable = true;
                state = "可用";
            } else if (discountList.get(i).getState() == 6) {
                isUsable = false;
                state = "使用中";
            } else if (discountList.get(i).getState() == 8) {
                isUsable = false;
                state = "已使用";
            } else {
                isUsable = false;
                state = "不可用";
            }

            // The tap handler reads this flag through isUsable().
            discountList.get(i).setIsUsable(isUsable);
            discountList.get(i).setStateStr(state);

            String timeStr = getTime(receiveTime, lastTime);
            discountList.get(i).setEndTimeStr(timeStr);

            discounts.add(discountList.get(i));
        }
        discountAdapter.notifyDataSetChanged();
    }

    /**
     * The date shown is the expiry moment from getCalendar, formatted as yyyy-MM-dd in the default
     * time zone. It is the first day on which the coupon is no longer valid.
     */
    private String getTime(long receiveTime, int lastTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = getCalendar(receiveTime, lastTime);

        return sdf.format(ca.getTime());
    }

    /**
     * The coupon counts as valid only while the expiry moment is strictly later than now.
     */
    private boolean getIsUsable(long receiveTime, int lastTime) {

        return getCalendar(receiveTime, lastTime).getTimeInMillis() > (new Date().getTime());
    }

    /**
     * Starting from receiveTime, this adds lastTime months and then one day, keeping the time of
     * day. For example, a coupon received on the 31st with lastTime 1 is first clamped to the last
     * day of a 30-day month, and the extra day then moves it to the 1st of the month after.
     */
    private Calendar getCalendar(long receiveTime, int lastTime) {
        Date time = new Date(receiveTime);
        Calendar ca = Calendar.getInstance();

        ca.setTime(time);
        ca.add(Calendar.MONTH, lastTime);//领取时间加上有效月数
        ca.add(Calendar.DAY_OF_MONTH, 1);//再加一天
        return ca;
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

        // Opening AddDiscountActivity requires a user id; without one, only the login toast is
        // shown.
        if (TextUtils.isEmpty(AppStore.userID)) {
            L.showToast("请登录");

        } else {
            L.push(AddDiscountActivity.class);
        }

    }

    /**
     * This task waits four seconds off the UI thread. Then, back on the UI thread, it redraws the
     * adapter and ends the pull-to-refresh state.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            discountAdapter.notifyDataSetChanged();

            // Call onRefreshComplete when the list has been refreshed.
            mPullRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

}
