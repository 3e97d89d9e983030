/*
 * Shows a default service package as an expandable list of offers (groups) and their products
 * (children), lets the user prune it, and prepares an order from what remains. After the views are
 * built, getData sends a GetProdOfferRequest built from the mileage, the chosen month and AppStore
 * values; the reply refills the static prodOfferSMs list that drives both the adapter and the
 * static getPrice total. Product deletion, offer removal and the flags read in onResume all edit
 * that same list, then repaint and reprice. Confirming copies the list and price into
 * AppStore.makeOrderRequest through setOrder, then opens SettlementActivity, or LoginActivity when
 * no user ID is stored.
 */
package com.torsarex.carkeeper.activity.upkeep;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.adapter.CarDefaultPackageAdapter;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.servicemodel.packages.GetProdOfferRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferResult;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;
import com.torsarex.carkeeper.servicemodel.packages.ProdSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认搭配界面
 */
public class DefaultPackageActivity extends BaseActivity
        implements CarDefaultPackageAdapter.CarDefaultPackageOnClickListener, View.OnClickListener {
    private MyCarBiz myCarBiz;
    /**
     * These views are static because the static getPrice writes tvPrice and the same static paths
     * use the list and adapter. Each onCreate reassigns them to the newest instance's views.
     */
    private static ExpandableListView elvDefaultPackage;
    private static CarDefaultPackageAdapter carDefaultPackageAdapter;
    private static TextView tvPrice;
    private TextView timeTV;//设置车辆时间
    private EditText kilometersET;//公里数
    private ImageView titleBack;//标题返回
    private TextView titleCenterText;//中间标题
    private TextView titleCenterTextInfo;//中间信息
    private ImageView titleRight;//标题右按钮
    private LinearLayout llTime;//选择时间线性布局
    private TextView selectFitting;//自主搭配跳转
    private LinearLayout go_settlement;//结算线性布局
    private DatePicker datePicker;
    private GetProdOfferRequest prodOfferRequest;
    /**
     * price, count and prodOfferSMs are public static state that other classes also touch;
     * SettingActivity resets all three on logout. getPrice rebuilds price from zero and setOrder
     * rebuilds count.
     */
    public static int price;//价格
    private LinearLayout call_phone;
    public static int count=0;//类目总数
    public static List<ProdOfferSM> prodOfferSMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_package);
        myCarBiz = new MyCarBiz(this);

        initView();
        init();
    }


    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back_view);
        titleBack.setOnClickListener(this);
        titleCenterText = (TextView) findViewById(R.id.center_textview);
        titleCenterTextInfo = (TextView) findViewById(R.id.center_textview_info);
        titleRight = (ImageView) findViewById(R.id.title_right_tv);
        titleRight.setOnClickListener(this);

        kilometersET = (EditText) findViewById(R.id.kilometers);
        timeTV = (TextView) findViewById(R.id.time);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTime.setOnClickListener(this);
        selectFitting = (TextView) findViewById(R.id.select_fitting);
        selectFitting.setOnClickListener(this);
        elvDefaultPackage = (ExpandableListView) findViewById(R.id.elv_default_package);
        elvDefaultPackage.setGroupIndicator(null);//去掉组标题箭头
        go_settlement = (LinearLayout) findViewById(R.id.go_settlement);
        go_settlement.setOnClickListener(this);
        tvPrice = (TextView) findViewById(R.id.price_tv);//价格
        call_phone = (LinearLayout) findViewById(R.id.call_phone);
        call_phone.setOnClickListener(this);

        // Each onCreate starts with a new empty list. Later fetches clear and refill it in place
        // rather than reassigning it, so the reference handed to the adapter stays current.
        prodOfferSMs = new ArrayList<>();
        carDefaultPackageAdapter = new CarDefaultPackageAdapter(this, this);
        elvDefaultPackage.setAdapter(carDefaultPackageAdapter);
        //点击组时消费事件，组不折叠
        elvDefaultPackage.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // 1: 年月选择模式
        datePicker = new DatePicker(this, 1);
        // Only years 2000 to 2016 can be chosen. The picked value is shown as year-month, and
        // getData then sends that text as the month.
        datePicker.setRange(2000, 2016);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                timeTV.setText(year + "-" + month);
                getData();
            }
        });
        // Any listed IME action on the mileage field hides the keyboard and opens the date picker,
        // so entering mileage leads straight into choosing the month. Returning true marks the
        // action as consumed.
        kilometersET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    datePicker.show();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void init() {
        prodOfferRequest = new GetProdOfferRequest();
        getData();

    }

    private void getData() {

        // Empty fields are skipped. A field cleared after an earlier fetch therefore leaves its
        // previous km or month in the reused prodOfferRequest. The car ID is always 1, and the
        // offer ID list always holds just "1".
        String time = timeTV.getText().toString();
        String kilometers = kilometersET.getText().toString();
        if (!TextUtils.isEmpty(kilometers))
            prodOfferRequest.setKm(Integer.parseInt(kilometers));
        if (!TextUtils.isEmpty(time))
            prodOfferRequest.setMonth(time);
        prodOfferRequest.setCarId(1L);
        prodOfferRequest.setProdId(AppStore.prodId);//全局变量
        // AppStore.userCar must be set before this runs, since its car type code is read without a
        // check.
        prodOfferRequest.setCarTypeCode(AppStore.userCar.getCarTypeCode());//全局变量
        prodOfferRequest.setPhone(AppStore.userPhone);//全局变量
        List<String> list = new ArrayList<>();
        list.add("1");
        prodOfferRequest.setOfferIds(list);
        ServiceShell.getDefaultProdOffer(prodOfferRequest, new DataCallback<ProdOfferResult>() {
            @Override
            public void run(ServiceContext context, ProdOfferResult data) {
                // A failed call changes nothing. A successful call with no offers shows the
                // context's error message and keeps the old list. Otherwise the list is cleared,
                // refilled, redrawn and repriced.
                if (context.isSucceeded() && data != null) {
                    if (data.ctn==null||data.ctn.size()<=0) {
                        L.showToast(context.getErrorMessage());

                    }else{
                        List<ProdOfferSM> list = data.ctn;
                        if (list != null && list.size() > 0) {
                            prodOfferSMs.clear();
                            prodOfferSMs.addAll(list);
                            carDefaultPackageAdapter.notifyData(prodOfferSMs, elvDefaultPackage);
                            getPrice();
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除配件或修改类目
     */
    @Override
    public void onDefaultPackageClick(View view) {
        // getPrice runs for every click, and runs again after a deletion so the total reflects the
        // removed product.
        getPrice();
        switch (view.getId()) {
            case R.id.fitting_delete://删除配件
                // The group and child indexes come from the view's tags. The product is removed by
                // object, and a group left with no products is removed too. For example, deleting
                // child 0 of a group that holds one product drops that whole offer and shifts the
                // indexes of later groups down by one.
                int groupIndex = (int) view.getTag(R.id.package_tag_first);
                int childIndex = (int) view.getTag(R.id.package_tag_second);
                ProdOfferSM prodOfferSM=prodOfferSMs.get(groupIndex);
                List<ProdSM> prodSMlist = prodOfferSMs.get(groupIndex).getProds();
                ProdSM prodSM = prodSMlist.get(childIndex);
                prodOfferSMs.get(groupIndex).getProds().remove(prodSM);
                if(prodOfferSMs.get(groupIndex).getProds().size()==0){
                    prodOfferSMs.remove(prodOfferSM);
                }
                getPrice();
                carDefaultPackageAdapter.notifyData(prodOfferSMs, elvDefaultPackage);

                break;
            case R.id.package_edit://修改类目
                // The tag holds the group index. Each click toggles the edit row's visibility
                // flag, and userIsEdit is set and never cleared here. notifyDataSetChanged is
                // enough because no group or child is added or removed.
                int groupPosition= (int) view.getTag();
                if(prodOfferSMs==null||prodOfferSMs.size()==0){
                    return;
                }else{
                    prodOfferSMs.get(groupPosition).setUserIsEdit(true);
                    if(prodOfferSMs.get(groupPosition).amendIsVisible){
                        prodOfferSMs.get(groupPosition).amendIsVisible=false;
                    }else{
                        prodOfferSMs.get(groupPosition).amendIsVisible=true;
                    }
                    carDefaultPackageAdapter.notifyDataSetChanged();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onDefaultPackageLongClick(View view) {
        switch (view.getId()) {
            case R.id.package_name://删除类目
                // Long-pressing an offer name asks for confirmation. Only the positive button
                // acts: it removes the offer by object, then reprices and redraws. The negative
                // button just closes the dialog.
                final int groupPosition = (int) view.getTag();
                final ProdOfferSM prodOfferSM=prodOfferSMs.get(groupPosition);
                if(prodOfferSM==null){
                    return;
                }else {
                    new AlertDialog.Builder(this)
                            .setTitle("是否移除"+prodOfferSM.getName()+"项目:")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    prodOfferSMs.remove(prodOfferSM);
                                    getPrice();
                                    carDefaultPackageAdapter.notifyData(prodOfferSMs, elvDefaultPackage);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_view:
                L.pop();
                break;
            case R.id.title_right_tv: //车辆切换
                L.push(MyCarActivity.class, 8811);
                break;
            case R.id.ll_time://时间选择
                datePicker.show();
                break;
            case R.id.select_fitting: //自主搭配

                L.push(SelectPackageActivity.class);
                break;

            case R.id.call_phone: //呼叫客服
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL");
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                phoneIntent.setData(Uri.parse("tel:4000000000"));
                startActivity(phoneIntent);
                break;
            case R.id.go_settlement://确认订单
                // Without a user ID, setOrder still records the order before LoginActivity is
                // pushed with 8811. With a user ID, a total of 0 blocks settlement with a toast.
                // That happens, for example, when every product was deleted or every remaining
                // product reports bought as 88.
                if (TextUtils.isEmpty(AppStore.userID)) {
                    setOrder();
                    L.showToast("请登陆");
                    L.push(LoginActivity.class, 8811);
                    break;
                }
                if(price==0){
                    L.showToast("订单金额结算失败");
                    break;
                }
                setOrder();
                L.push(SettlementActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // L.getReturnData holds a value handed back through L, and only Integer values act on this
        // screen. 8855 refetches the package; 8844 redraws and reprices the list as it now stands.
        // The title is refreshed on every resume, so a change to AppStore.userCar shows up here.
        Object obj=L.getReturnData();
        if(obj instanceof Integer){
            int flag=Integer.parseInt(String.valueOf(obj));
        switch (flag){
            case 8855:
                getData();
                break;
            case 8844:
                carDefaultPackageAdapter.notifyData(prodOfferSMs, elvDefaultPackage);
                getPrice();
                break;
            default:
                break;
        }
      }
        setTitleText();

    }

    private void setTitleText() {
        if(AppStore.userCar!=null){
            titleCenterText.setText(AppStore.userCar.getCarModelName());
            titleCenterTextInfo.setText(AppStore.userCar.getCarTypeName());
        }
    }

    /**
     * 计算价格
     *
     */
    private static void getPrice() {
        // The total is rebuilt from zero, summing price times count over every product whose
        // bought value is not 88. For example, products (1500 × 2) and (3000 × 1 with bought 88)
        // give 3000. An empty or null list gives 0.
        price = 0;
        if (prodOfferSMs != null&&prodOfferSMs.size() > 0) {
            for (ProdOfferSM prodOffer : prodOfferSMs) {
                List<ProdSM> prodSM = prodOffer.getProds();
                if (prodSM != null && prodSM.size() > 0) {
                    for (ProdSM sm : prodSM) {
                        if(sm.getBought()!= 88){
                            price += sm.getPrice() * sm.getCount();
                        }
                    }
                }
            }
        }
        // AppUtil.getMonery formats the text for display only. The field keeps the raw sum that
        // becomes the order total.
        tvPrice.setText(AppUtil.getMonery(price)); //显示订单金额
    }

    /**
     * 记录订单相关数据
     */
    private void setOrder() {
        // count is the number of offers that still have products, and each product becomes one
        // order item. For example, offers holding 2, 0 and 1 products give count 2 and three
        // OrderItemVo entries.
        count=0;
        List<OrderItemVo> orderItemVos = new ArrayList<>();
        for (ProdOfferSM prodOffer : prodOfferSMs) {
            List<ProdSM> prods = prodOffer.getProds();
            if (prods != null && prods.size() > 0) {
                count = count+1;
                for (ProdSM prod : prods) {
                    OrderItemVo orderItemVo = new OrderItemVo();
                    orderItemVo.setProdId(prod.autoId);//记录ID值
                    orderItemVo.setOfferId(prodOffer.getAutoId());//记录offerId
                    orderItemVo.setCount(prod.count);//记录数量
                    orderItemVos.add(orderItemVo);
                }
            }
        }
        // totalFee takes whatever getPrice last computed, so callers must reprice after their last
        // list change. The order type is always 10, and the car data comes from AppStore.userCar.
        AppStore.makeOrderRequest.setTotalFee(price);//订单金额
        AppStore.makeOrderRequest.setOrderItems(orderItemVos);
        AppStore.makeOrderRequest.setOrderType(10);
        AppStore.makeOrderRequest.setCarTypeCode(AppStore.userCar.getCarTypeCode());//车型CODE
        AppStore.makeOrderRequest.setUserCarId(AppStore.userCar.getAutoId());//用户车ID

    }
    //软键盘设置
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, a focused EditText loses the keyboard when the touch lands outside its
        // bounds. The event is still dispatched normally afterwards, so the tapped view receives
        // it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isShouldHideInput(v,ev)){
                InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm!=null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action goes to the window's view tree first and falls back to onTouchEvent
        // only if nothing there consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle; the bounds are strict, so a touch exactly on an edge counts as outside.
     * For example, a field at left 40, top 200, width 300 and height 60 spans x from 40 to 340 and
     * y from 200 to 260. A touch at (100, 230) keeps the keyboard, while one at (100, 300) hides
     * it.
     */
    public  boolean isShouldHideInput(View v,MotionEvent event){
        if(v!=null&& (v instanceof  EditText)){
            int[] leftTop={0,0};
            v.getLocationInWindow(leftTop);
            int left=leftTop[0];
            int top=leftTop[1];
            int bottom=top+v.getHeight();
            int right=left+v.getWidth();
            if(event.getX()>left&&event.getX()<right&&
                    event.getY()>top&&event.getY()<bottom){
                return  false;
            }else{
                return  true;
            }
        }
        return  false;
    }
}
