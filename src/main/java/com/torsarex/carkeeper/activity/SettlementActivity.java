/*
 * Runs the order settlement screen. It shows the package price from DefaultPackageActivity,
 * fetches the extra fees for the distinct offers in AppStore.makeOrderRequest, and lists them. The
 * address and coupon are chosen on other screens and come back through the static fields
 * selectAddress and discountVo. onResume copies them into the shared makeOrderRequest and setPrice
 * recomputes the total. Submitting needs an address, a service time and a car type code; on code
 * 2000 it clears those static selections and opens PaymentActivity with the order sequence and the
 * total. The back key and the title-bar back both go through clickBack, which resets the coupon
 * and the total.
 */
package com.torsarex.carkeeper.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.address.MyAddressActivity;
import com.torsarex.carkeeper.activity.discount.DiscountActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.adapter.SettlementFeeAdapter;
import com.torsarex.carkeeper.servicemodel.address.AddressSM;
import com.torsarex.carkeeper.servicemodel.discount.UserDiscountVo;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;
import com.torsarex.carkeeper.servicemodel.order.make.FeeResult;
import com.torsarex.carkeeper.servicemodel.order.make.FeeSM;
import com.torsarex.carkeeper.servicemodel.order.make.GetFeeRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.torsarex.carkeeper.view.MyListView;
import com.torsarex.carkeeper.view.widget.TimePicker;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单界面
 */
public class SettlementActivity extends BaseActivity implements View.OnClickListener,TitleBarUI.TitleBarListener{

    private TextView timeTV;//选择的时间
    private TextView offerCount;//服务项目共计几项
    private TitleBarUI titleBarUI;//title_bar_ui
    private RelativeLayout rlSelectTime;//选择时间块
    private RelativeLayout llAddress;//地址块
    private RelativeLayout llCoupon;//优惠券块
    private RelativeLayout userLogin;
    private TextView userInfo;//用户信息
    private TextView submitOrderTv;//提交订单
    private MyListView lvFee;//费用列表
    private List<FeeSM> feeSMs;
    private SettlementFeeAdapter settlementFeeAdapter;
    /**
     * Static so the address screen can set it while this screen is in the background; it is
     * cleared only after a successful order, so it carries over to the next time the screen opens.
     */
    public static AddressSM selectAddress;//选择的地址
    private TextView addressTV;//地址
    /**
     * Static for the same reason; it is cleared on a successful order and in clickBack.
     */
    public static UserDiscountVo discountVo;//选中的优惠券
    private TextView commodityPriceShow;//商品总价格
    private TextView discountPriceShow;//优惠金额
    private TextView priceShow;//实付
    /**
     * Rebuilt from scratch by every setPrice call, so earlier values never add up.
     */
    private static int allPrice;//实付总价
    /**
     * Written only by setPrice, before the coupon is subtracted.
     */
    public static int feeAndPro;//优惠前的总价（商品总价格 + 各项费用）
    private String time;//选择的时间--


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        initView();
        init();
    }

    private void initView() {
        titleBarUI= (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("结算");
        titleBarUI.setListener(this);

        userLogin= (RelativeLayout) findViewById(R.id.user_login);
        userLogin.setOnClickListener(this);

        userInfo= (TextView) findViewById(R.id.user_info);
        // Shows the stored phone until an address is picked, after which onResume replaces it with
        // the name and mobile.
        userInfo.setText(AppStore.userPhone);
        rlSelectTime= (RelativeLayout) findViewById(R.id.select_time);
        rlSelectTime.setOnClickListener(this);
        timeTV= (TextView) findViewById(R.id.time);

        llAddress= (RelativeLayout) findViewById(R.id.ll_address_info);
        llAddress.setOnClickListener(this);
        addressTV= (TextView) findViewById(R.id.tv_address_info);

        offerCount= (TextView) findViewById(R.id.offer_count);
        llCoupon= (RelativeLayout) findViewById(R.id.rl_coupon);
        llCoupon.setOnClickListener(this);
        submitOrderTv= (TextView) findViewById(R.id.submit_order_tv);


        lvFee= (MyListView) findViewById(R.id.lv_fee);
        feeSMs=new ArrayList<>();
        settlementFeeAdapter=new SettlementFeeAdapter(this,feeSMs);
        lvFee.setAdapter(settlementFeeAdapter);
        submitOrderTv.setOnClickListener(this);

        commodityPriceShow= (TextView) findViewById(R.id.commodity_price);
        // Set once at creation; only the fee and total views change later.
        commodityPriceShow.setText("￥ " + AppUtil.getMonery(DefaultPackageActivity.price));
        discountPriceShow= (TextView) findViewById(R.id.discount_price);
        priceShow= (TextView) findViewById(R.id.price_all);

    }

    private void init() {
        GetFeeRequest getFeeReques=new GetFeeRequest();
        // AppStore.userCar and AppStore.makeOrderRequest are used without null checks, so both
        // must be set before this screen opens.
        getFeeReques.setCarTypeCode(AppStore.userCar.getCarTypeCode());
        ArrayList<String> offerIds=new ArrayList<>();
        List<OrderItemVo> orderItems = AppStore.makeOrderRequest.orderItems;
        // With no order items no fee request is made, and the total stays at the package price.
        if(orderItems!=null&&orderItems.size()>0){
            for(OrderItemVo vo:orderItems){
                // Offer ids are deduplicated in order, e.g. items with offers A, B, A send [A, B].
                if(!offerIds.contains(vo.getOfferId()))offerIds.add(vo.getOfferId());
            }
            getFeeReques.setOfferIds(offerIds);
            ServiceShell.getOfferFee(getFeeReques, new DataCallback<FeeResult>() {
                @Override
                public void run(ServiceContext s, FeeResult f) {
                    if (s.isSucceeded() && f != null) {
                        ArrayList<FeeSM> fees=f.ctn;
                        // An empty or null fee list leaves the shown fees and total unchanged.
                        if (fees!=null && fees.size()>0) {
                            // The list is changed in place because the adapter holds this same
                            // list object.
                            SettlementActivity.this.feeSMs.clear();
                            SettlementActivity.this.feeSMs.addAll(fees);
                            settlementFeeAdapter.notifyDataSetChanged();
                            // Needed because the fees can arrive after onResume has already worked
                            // out a total without them.
                            setPrice();
                        }
                    } else {
                        L.showToast(s.getErrorMessage());
                    }
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(selectAddress!=null){
            // The address is joined with no spaces for display, but with single spaces when stored
            // in the order request.
            addressTV.setText(selectAddress.getProvince()+selectAddress.getCity()+selectAddress.getTown()+selectAddress.getAddress());
            userInfo.setText(selectAddress.getUserName()+"    "+selectAddress.getMobile());
            AppStore.makeOrderRequest.setAddress(selectAddress.getProvince()+" "+selectAddress.getCity()+" "+selectAddress.getTown()+" "+selectAddress.getAddress());
            AppStore.makeOrderRequest.setName(selectAddress.getUserName());
            AppStore.makeOrderRequest.setPhone(""+selectAddress.getMobile());
        }

        if(discountVo!=null){
            AppStore.makeOrderRequest.setUserDiscountId(""+discountVo.getAutoId());
            discountPriceShow.setText("-￥ " + AppUtil.getMonery(discountVo.getDiscount().amount));
        }else{
            // With no coupon the id is reset to an empty string, so a coupon chosen earlier is not
            // sent.
            AppStore.makeOrderRequest.setUserDiscountId("");
            discountPriceShow.setText("-￥ 0.00");
        }

		setPrice();
        offerCount.setText("共 " + DefaultPackageActivity.count + " 项服务");
    }

    private void setPrice(){
        // For example, price 100 with fees 20 and 30 gives feeAndPro 150; a coupon of 40 then
        // gives allPrice 110. A coupon amount of zero or less is ignored.
        allPrice= DefaultPackageActivity.price;
        if(feeSMs!=null){
            for(FeeSM f:feeSMs){
                allPrice+=f.getFee();
            }
        }
        feeAndPro=allPrice;
        if(discountVo!=null){
            int temp=discountVo.getDiscount().getAmount();
            if(temp>0){
                allPrice -= temp;
            }
        }
        // This stored total is what submitOrder later hands to the payment screen as the amount.
        AppStore.makeOrderRequest.setTotalFee(allPrice);
        priceShow.setText(AppUtil.getMonery(allPrice));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_time://选择预约时间
                showTimeDialog();
                break;
            case R.id.user_login://登录
                L.push(LoginActivity.class);
                break;
            case R.id.ll_address_info://地址
                L.push(MyAddressActivity.class, 8866);
                break;
            case R.id.rl_coupon://优惠
                L.push(DiscountActivity.class, 8866);
                break;
            case R.id.submit_order_tv://提交订单
                submitOrder();
                break;
        }
    }

    //提交订单
    private void submitOrder() {
        // A new sequence is made and these fields are written on every tap, before validation, so
        // they stay set even when a check below fails.
        final String orderSeq = AppUtil.getOrderSeq();
        AppStore.makeOrderRequest.setPayType(10);//支付方式
        AppStore.makeOrderRequest.setServiceType(10);//服务类型
        AppStore.makeOrderRequest.setUserId("" + AppStore.userID);
        AppStore.makeOrderRequest.setOrderSeq(orderSeq);
        // Checks run in the order address, time, car type; a missing address or time opens the
        // matching picker at once.
        if(selectAddress==null){
            L.showToast("请选择地址");
            L.push(MyAddressActivity.class, 8866);
        }else if(TextUtils.isEmpty(AppStore.makeOrderRequest.getServiceTime())){
            L.showToast("请选择服务时间");
            showTimeDialog();
        }else if(TextUtils.isEmpty(AppStore.makeOrderRequest.getCarTypeCode())){
            L.showToast("请选择车型");
        }else{
            ServiceShell.makeOrder(AppStore.makeOrderRequest, new DataCallback<ProdOfferResult>() {
                @Override
                public void run(ServiceContext serviceContext, ProdOfferResult prodOfferResult) {
                    if(serviceContext.isSucceeded()){
                        // Only code 2000 clears the selections and moves on to payment; code 8888
                        // and all other codes leave everything as it was and just show a message.
                        if (prodOfferResult.code==2000){
                            selectAddress=null;
                            discountVo=null;
                            L.showToast("订单提交成功");
                            PaymentRequest request=new PaymentRequest();
                            // Uses the sequence captured above, so payment refers to the same
                            // order that was just submitted.
                            request.setOrderSeq(orderSeq);
                            request.setAmount(AppStore.makeOrderRequest.getTotalFee());
                            L.push(PaymentActivity.class,8866,request);
                        }else if(prodOfferResult.code==8888){
                            L.showToast("验证失败");
                        }else{
                            L.showToast("订单提交失败--" + prodOfferResult.code);
                        }
                    }else{
                        L.showToast(serviceContext.getErrorMessage());
                    }
                }
            });
        }
    }

    @Override
    public void titleBarLeftClick() {
        clickBack();
    }

    @Override
    public void titleBarRightClick() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key runs clickBack only once; returning true stops
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void clickBack(){
		// Resets the total to the package price alone, without the fees, and drops the coupon, but
		// keeps selectAddress.
		AppStore.makeOrderRequest.setUserDiscountId("");
		AppStore.makeOrderRequest.setTotalFee(DefaultPackageActivity.price);
        discountVo=null;
        L.pop();
    }

    //弹出选择时间
    private void showTimeDialog() {
        final AlertDialog timeAlertDialog = new AlertDialog.Builder(this).create();
        timeAlertDialog.setCancelable(true);
        timeAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
        timeAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeAlertDialog.show();
        // The window size is set after show(), from the screen size; e.g. a 1080x1920 screen gives
        // a full-width dialog 640 pixels tall.
        WindowManager.LayoutParams lp = timeAlertDialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        lp.width = screenWidth;
        lp.height = screenHeight/3;
        timeAlertDialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_time, null);
        // Setting the window's content after show replaces the default alert layout with the
        // picker layout.
        timeAlertDialog.getWindow().setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);
        TextView determine = (TextView) view.findViewById(R.id.determine_tv);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.citypicker);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeAlertDialog.dismiss();
                AppStore.makeOrderRequest.setServiceTime(timePicker.getText().toString());
                // The service time becomes the first three picker entries joined with no
                // separator, e.g. entries X, Y, Z give "XYZ"; the label and the order request get
                // the same string.
                time=timePicker.getText().get(0)+timePicker.getText().get(1)+timePicker.getText().get(2);
                timeTV.setText(time);
                AppStore.makeOrderRequest.setServiceTime(time);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeAlertDialog.dismiss();
            }
        });
    }
}
