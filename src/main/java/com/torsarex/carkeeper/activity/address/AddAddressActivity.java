/*
 * Collects a contact name, a phone number, a detail address and a province/city/district area,
 * then saves the address through ServiceShell.saveAddress. onCreate reads an optional Integer
 * origin code and an optional AddressSM to edit from L.getData. initView then starts a one-shot
 * AMap location fix, and init pre-fills the form. The area can come from the location fix, routed
 * through mHandler, or from a bottom dialog with a city picker. Both paths write the shared
 * address array, which submitAddress checks and copies into addressSM. After a code-2000 save, the
 * origin code decides how many screens are popped.
 */
package com.torsarex.carkeeper.activity.address;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.address.AddressSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.view.widget.CityPicker;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, TitleBarUI.TitleBarListener, AMapLocationListener {

    private TitleBarUI titleBarUI;
    private EditText nameET;
    private EditText phoneNumberET;
    private EditText addressInfoET;
    private RelativeLayout rlSelectAddress;
    private TextView addressTV;

    private TextView submit;

    private AddressSM addressSM;

    /**
     * Set up in initView as one-shot and high-accuracy with address details, and released in
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Slots hold province, city and district in that order. The location path, the picker
     * dialog and an edited address each write all three.
     */
    private String[] address  = new String[3];

    /**
     * Static, so every instance shares it, and it keeps its last value when a launch passes no
     * Integer; it is read in the save callback.
     */
    private static int fromWhere;

    /**
     * Created during field initialisation on the main thread, so it runs on that thread's looper.
     * This lets it write addressTV even though fixes arrive through the location listener.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //只处理北京市的定位结果
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // Results outside Beijing are ignored. The area is filled only while the label
                    // is empty, so an area already there stays.
                    if("北京市".equals(loc.getCity()) && TextUtils.isEmpty(addressTV.getText().toString())){
                        address[0] = loc.getProvince();
                        address[1] = loc.getCity();
                        address[2] = loc.getDistrict();
                        addressTV.setText(address[0] + " " + address[1] + " "
                                + address[2]);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh AddressSM is the default for a new address; it is replaced below when an
        // AddressSM to edit was passed at index 1.
        addressSM = new AddressSM();
        setContentView(R.layout.activity_add_address);
        Object obj = L.getData(0);
        if (obj != null && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        Object addressData = L.getData(1);
        if(addressData!=null && addressData instanceof AddressSM){
            addressSM = (AddressSM) addressData;
        }
        initView();
        init();
    }

    private void initView() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        //是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        mHandler.sendEmptyMessage(0);

        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("新增地址");
        titleBarUI.setListener(this);
        nameET = (EditText) findViewById(R.id.address_user);
        phoneNumberET = (EditText) findViewById(R.id.address_phone);
        addressInfoET = (EditText) findViewById(R.id.address_info);
        rlSelectAddress = (RelativeLayout) findViewById(R.id.select_address);
        rlSelectAddress.setOnClickListener(this);
        addressTV = (TextView) findViewById(R.id.address);
        addressInfoET = (EditText) findViewById(R.id.address_info);
        submit = (TextView) findViewById(R.id.submit_tv);
        submit.setOnClickListener(this);
    }

    private void init() {
        // The stored user phone is the default. For an address being edited (one with an autoId),
        // the saved mobile replaces it and the area slots are filled, so submitAddress accepts the
        // address without picking an area again.
        phoneNumberET.setText(AppStore.userPhone);
        if(addressSM != null && addressSM.getAutoId()!=null){
            phoneNumberET.setText(addressSM.getMobile());
            nameET.setText(addressSM.getUserName());
            addressInfoET.setText(addressSM.getAddress());
            addressTV.setText(addressSM.getProvince() + " " + addressSM.getCity() + " " + addressSM.getTown());
            address = new String[]{addressSM.getProvince(), addressSM.getCity(), addressSM.getTown()};
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_address:
                //选择地址
                showAddressDialog();
                break;
            case R.id.submit_tv:
                //添加地址
                submitAddress();
                break;
        }
    }

    private void submitAddress() {
        String nameStr = nameET.getText().toString();
        String phoneStr = phoneNumberET.getText().toString();
        String addressInfo = addressInfoET.getText().toString();

        // Checks run in the order name, phone, detail, area, and only the first failure is
        // reported. A null province slot means no area came from the location fix, the picker or
        // the edited address.
        if (TextUtils.isEmpty(nameStr)) {
            nameET.setError("请输入联系人");
        } else if (TextUtils.isEmpty(phoneStr)) {
            phoneNumberET.setError("请输入联系方式");
        } else if (TextUtils.isEmpty(addressInfo)) {
            addressInfoET.setError("请输入详细地址");
        } else if(address[0] == null){
            L.showToast("请选择您的服务区域");
        } else {
            // Fields are written into the same addressSM, so an edited address carries its
            // existing autoId into the save request.
            addressSM.setUserId(AppStore.userID);
            addressSM.setUserName(nameStr);
            addressSM.setMobile(phoneStr);
            addressSM.setProvince(address[0]);
            addressSM.setCity(address[1]);
            addressSM.setTown(address[2]);
            addressSM.setAddress(addressInfo);
            saveAddress(addressSM);
        }
    }

    private void saveAddress(AddressSM addressSM) {
        // selectAddress is set before the request, so it holds this address even when the save
        // fails.
        SettlementActivity.selectAddress = addressSM;
        ServiceShell.saveAddress(addressSM, new DataCallback<ObjResult>() {
            @Override
            public void run(ServiceContext context, ObjResult data) {
                if (context.isSucceeded() && data != null) {
                    if (data.code == 2000) {
                        L.showToast("地址保存成功");
                        // 7722 pops one screen, and 8866 calls L.pop(2, ...) with an empty
                        // Runnable. Any other origin code leaves this screen open after a
                        // successful save.
                        if(AddAddressActivity.fromWhere == 7722){
                            L.pop();
                        } else if (AddAddressActivity.fromWhere == 8866){
                            L.pop(2, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } else {
                        // A succeeded call with a code other than 2000 counts as a failed save; a
                        // failed call instead shows the context's error message.
                        L.showToast("地址保存失败");
                    }
                } else {
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client started in initView.
        locationClient.onDestroy();
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    private void showAddressDialog() {
        final AlertDialog addressAlertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so only the cancel and confirm buttons close it.
        addressAlertDialog.setCancelable(false);
        addressAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
        addressAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // show() comes before the size and content changes. AlertDialog installs its own layout
        // when first shown, and setting the content view afterwards replaces that layout with
        // dialog_address.
        addressAlertDialog.show();

        //设置宽高
        WindowManager.LayoutParams lp = addressAlertDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        // Full screen width and a third of the height: for example, a 1080×1920 display gives a
        // 1080×640 dialog at the bottom.
        lp.height = dm.heightPixels / 3;
        addressAlertDialog.getWindow().setAttributes(lp);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_address, null);
        addressAlertDialog.getWindow().setContentView(view);


        TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);
        TextView determine = (TextView) view.findViewById(R.id.determine_tv);

        final CityPicker cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
        // The picker is fed a single city key mapped to eight district names, so only that city
        // can be chosen.
        HashMap<String, List<String>> mCitysMap = new HashMap<>();
        List<String> districts = new ArrayList<>();
        districts.add("东城区");
        districts.add("西城区");
        districts.add("朝阳区");
        districts.add("海淀区");
        districts.add("通州区");
        districts.add("昌平区");
        districts.add("丰台区");
        districts.add("石景山区");
        mCitysMap.put("北京市", districts);
        cityPicker.setData(mCitysMap);

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAlertDialog.dismiss();
                // The province slot is fixed, and the first two entries of getCity() fill the city
                // and district slots. The label shows only those two, unlike the location path,
                // which shows all three.
                address[0] = "北京市";
                address[1] = cityPicker.getCity().get(0);
                address[2] = cityPicker.getCity().get(1);
                addressTV.setText(address[1] + " " + address[2]);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAlertDialog.dismiss();
            }
        });

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        getLocation(loc);
    }

    /**
     * Called by the location client. A null fix is ignored. Error code 0 is forwarded to mHandler
     * as what 1, so the UI update happens on its thread. Any other code is shown as a toast of
     * code and info.
     */
    private synchronized void getLocation(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                //判断当前城市
                Message msg = mHandler.obtainMessage();
                msg.obj = location;
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                L.showToast("定位失败" + location.getErrorCode()
                        + "-" + location.getErrorInfo());
            }
        }
    }
}
