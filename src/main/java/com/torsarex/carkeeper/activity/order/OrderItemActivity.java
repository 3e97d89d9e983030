/*
 * Shows one order's details, its action buttons and its item names, taking the origin marker from
 * slot 0 and the OrderVo from slot 1 of the pushed data. setData fills the text views from orderVo
 * and starts an asynchronous fetch of the item names. It also sets which sections and buttons are
 * visible, based on the order state. The pay, cancel and done buttons lead to PaymentActivity,
 * ServiceShell.removeOrders and ServiceShell.updateOrders, and the items row opens ProductActivity
 * with the order sequence. setData runs again on every resume and after a successful done, so the
 * view follows the current orderVo.
 */
package com.torsarex.carkeeper.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.PaymentActivity;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;
import com.torsarex.carkeeper.servicemodel.order.get.OrderItemResult;
import com.torsarex.carkeeper.servicemodel.order.get.OrderVo;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

public class OrderItemActivity extends BaseActivity implements TitleBarUI.TitleBarListener ,View.OnClickListener {


    private TitleBarUI titleBarUI;
    /**
     * Stays null when slot 1 held no OrderVo; onResume and onClick both check it, because setData
     * cannot run without it.
     */
    private OrderVo orderVo;

    private TextView carInfoTV,addressTV,teachNameTV,teachPhoneTV,workingTV,itemsTV,appointmentTimeTV,serviceTimeTV
            ,allPriceTV,preferentialPriceTV,actualPriceTV,payTV,cancelTV,successTV;
    private ProperRatingBar teachStarBar;
    private LinearLayout technician;
    private RelativeLayout itemsRL;
    private LinearLayout actualPriceLL;
    /**
     * Origin marker from slot 0, only forwarded to PaymentActivity; being static, it is shared by
     * all instances of this screen.
     */
    private static int fromWhere;

    private List<String> offers ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item);

        Object obj = L.getData(0);
        if (obj != null && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        initView();

        // initView runs first, so the views and listeners exist even when the order is missing;
        // with no order nothing is filled in.
        if(L.getData(1) !=null && L.getData(1) instanceof OrderVo) {
            orderVo = (OrderVo)L.getData(1);
            init();
        }else{
            L.showToast("订单获取详情失败");
        }
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("订单详情");
        titleBarUI.setListener(this);
        carInfoTV = (TextView) findViewById(R.id.car_info_tv);
        addressTV = (TextView) findViewById(R.id.address);
        technician = (LinearLayout)findViewById(R.id.technician);
        teachNameTV =(TextView) findViewById(R.id.technician_name);
        teachPhoneTV = (TextView) findViewById(R.id.phone_number);
        teachStarBar = (ProperRatingBar) findViewById(R.id.rating);
        workingTV =(TextView)findViewById(R.id.working);
        itemsTV =(TextView)findViewById(R.id.items);
        itemsRL = (RelativeLayout)findViewById(R.id.items_rl);
        itemsRL.setOnClickListener(this);
        appointmentTimeTV =(TextView)findViewById(R.id.appointment_time);
        serviceTimeTV = (TextView)findViewById(R.id.service_time);
        allPriceTV = (TextView)findViewById(R.id.all_price);
        preferentialPriceTV = (TextView)findViewById(R.id.preferential_price);
        actualPriceLL= (LinearLayout)findViewById(R.id.actual_price_ll);
        actualPriceTV = (TextView)findViewById(R.id.actual_price);
        payTV = (TextView)findViewById(R.id.pay);
        payTV.setOnClickListener(this);
        cancelTV = (TextView)findViewById(R.id.cancel);
        cancelTV.setOnClickListener(this);
        successTV = (TextView)findViewById(R.id.success);
        successTV.setOnClickListener(this);
    }

    private void init(){
        offers = new ArrayList<String>();
        setData();
    }

    private void setData(){
        // The fetch is asynchronous: the items text is cleared a few lines below and filled when
        // the callback arrives.
        getItemData(orderVo.getOrderSeq());
        carInfoTV.setText(orderVo.getCarModelSeries() + "--" + orderVo.getCarTypeSeries() + orderVo.getCarModelName());
        addressTV.setText(orderVo.getServiceAddress());
        teachNameTV.setText(orderVo.getTeachName());
        teachPhoneTV.setText(orderVo.getTeachPhone());
        workingTV.setText("担任4S店主修技师服务5年");
        itemsTV.setText("");
        appointmentTimeTV.setText(AppUtil.dateFormat(orderVo.serviceTime));
        serviceTimeTV.setText("");
        // The first price line shows totalFee plus discount, the second the discount and the third
        // totalFee itself. For example, totalFee 180 with discount 20 shows 200, 20 and 180, each
        // formatted by AppUtil.getMonery.
        allPriceTV.setText("￥ " + AppUtil.getMonery(orderVo.getTotalFee() + orderVo.getDiscount()));
        preferentialPriceTV.setText("￥ " + AppUtil.getMonery(orderVo.getDiscount()));
        actualPriceTV.setText("￥ " + AppUtil.getMonery(orderVo.getTotalFee()));

        // State 10 awaits payment and offers pay and cancel. States 15 and 18 show the done
        // button, and 18 also shows the technician. State 25 shows prices and technician with no
        // actions. Any other code keeps whatever visibility the views already had.
        switch (orderVo.orderState){
            case 10:
                actualPriceLL.setVisibility(View.GONE);
                technician.setVisibility(View.GONE);
                payTV.setVisibility(View.VISIBLE);
                cancelTV.setVisibility(View.VISIBLE);
                successTV.setVisibility(View.GONE);
                break;
            case 15:
                actualPriceLL.setVisibility(View.VISIBLE);
                technician.setVisibility(View.GONE);
                payTV.setVisibility(View.GONE);
                cancelTV.setVisibility(View.GONE);
                successTV.setVisibility(View.VISIBLE);
                break;
            case 18:
                actualPriceLL.setVisibility(View.VISIBLE);
                technician.setVisibility(View.VISIBLE);
                payTV.setVisibility(View.GONE);
                cancelTV.setVisibility(View.GONE);
                successTV.setVisibility(View.VISIBLE);
                break;
            case 25:
                actualPriceLL.setVisibility(View.VISIBLE);
                technician.setVisibility(View.VISIBLE);
                payTV.setVisibility(View.GONE);
                cancelTV.setVisibility(View.GONE);
                successTV.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderVo != null) {
            // Redraws and refetches the items on every return, using the OrderVo that was passed
            // in.
            setData();
        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    private void getItemData(String OrderSeq){
        ServiceShell.getOrderItems(OrderSeq,new DataCallback<OrderItemResult>() {
            @Override
            public void run(ServiceContext context, OrderItemResult data) {
                if(context.isSucceeded() && data !=null){
                    if(data.code == 2000){
                        // Only consecutive duplicate offer names are merged: names A, A, B, A
                        // produce A, B, A, one per line.
                        String tmpName = "";
                        StringBuilder names = new StringBuilder();
                        for(OrderItemVo vo:data.ctn){
                            if(!tmpName.equals(vo.getOfferName())){
                                names.append(vo.getOfferName()).append("\n");
                            }
                            tmpName = vo.getOfferName();

                        }
                        // drop the trailing line break
                        if (names.length() > 0) {
                            // Removes the one trailing newline, so A and B become two lines with
                            // no empty line after them.
                            names.replace(names.length()-1,names.length(),"");
                        }
                        itemsTV.setText(names.toString());
                    }else if(data.code == 8888) {
                        L.showToast("安全验证失败");
                    }else{
                        L.showToast("保养项目获取失败");
                    }
                }else{
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without an order from slot 1 there is nothing to act on.
        if (orderVo == null) {
            return;
        }
        switch (v.getId()){
            case R.id.items_rl:
                L.push(ProductActivity.class,orderVo.getOrderSeq());
                break;
            case R.id.pay:
                // Payment starts only for state 10; the request carries the order sequence and
                // totalFee as the amount.
                if(orderVo != null && orderVo.getOrderState() == 10 ) {
                    PaymentRequest paymentRequest = new PaymentRequest();
                    paymentRequest.setOrderSeq(orderVo.getOrderSeq());
                    paymentRequest.setAmount(orderVo.getTotalFee());
                    L.push(PaymentActivity.class, fromWhere, paymentRequest);
                }
                break;
            case R.id.cancel:
                // Cancels the order on the server; the screen closes only when the response code
                // is 2000.
                deleteOrder(orderVo.getOrderSeq());
                break;
            case R.id.success:
                updateOrder(orderVo.getOrderSeq());
                break;
        }
    }

    private void deleteOrder(String orderSeq){
        ServiceShell.removeOrders(orderSeq,new DataCallback<ObjResult>() {
            @Override
            public void run(ServiceContext context, ObjResult data) {
                if(context.isSucceeded() && data !=null){
                    if(data.code == 2000){
                        L.showToast("订单取消成功");
                        // After a successful cancel this screen closes and the previous screen is
                        // shown again.
                        L.pop();
                    }else if(data.code == 8888) {
                        L.showToast("验证失败");
                    }else{
                        L.showToast("订单取消失败--"+data.code);
                    }
                }else{
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }

    private void updateOrder(String orderSeq){
        ServiceShell.updateOrders(orderSeq,new DataCallback<ObjResult>() {

            @Override
            public void run(ServiceContext context, ObjResult data) {
                if(context.isSucceeded() && data !=null){
                    if(data.code == 2000){
                        // The state is set to 25 locally rather than reloaded from the server;
                        // setData then hides all three buttons and shows the technician.
                        orderVo.setOrderState(25);
                        setData();
                        L.showToast("服务完成成功");
                    }else if(data.code == 8888) {
                        L.showToast("验证失败");
                    }else{
                        L.showToast("修改订单状态失败--"+data.code);
                    }
                }else{
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }
}
