/*
 * Lists the items of one order, using the order sequence pushed as the single data value. init
 * binds an empty list to ProductAdapter before any request is made. The getItemData callback then
 * clears and refills that same list and notifies the adapter.
 */
package com.torsarex.carkeeper.activity.order;

import android.os.Bundle;
import android.widget.ListView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.adapter.ProductAdapter;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.servicemodel.order.get.OrderItemResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity implements TitleBarUI.TitleBarListener{

    private TitleBarUI titleBarUI;
    private ListView productList;
    private ProductAdapter adapter;
    private List<OrderItemVo> orderItemVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        initView();
        // The adapter has to exist before getItemData, because its callback calls
        // notifyDataSetChanged on it.
        init();
        // Expects the order sequence string pushed by the detail screen's items row; anything else
        // only shows a toast and leaves the list empty.
        Object obj = L.getData();
        if(obj != null && obj instanceof String){
            getItemData(String.valueOf(obj));
        }else{
            L.showToast("数据初始化失败");
        }

    }

    private void initView(){
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("配件列表");
        titleBarUI.setListener(this);
        productList = (ListView)findViewById(R.id.product_listbox);
    }


    private void init(){
        orderItemVos = new ArrayList<OrderItemVo>();
        adapter = new ProductAdapter(this,orderItemVos);
        productList.setAdapter(adapter);
    }

    private void getItemData(String OrderSeq){
        ServiceShell.getOrderItems(OrderSeq,new DataCallback<OrderItemResult>() {
            @Override
            public void run(ServiceContext context, OrderItemResult data) {
                if(context.isSucceeded() && data !=null){
                    // A 2000 response with a null ctn falls through to the failure toast, while an
                    // empty ctn clears the list.
                    if(data.code == 2000 && data.ctn != null){
                        orderItemVos.clear();
                        if(data.ctn.size()>0) {
                            orderItemVos.addAll(data.ctn);
                        }
                        adapter.notifyDataSetChanged();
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
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
}
