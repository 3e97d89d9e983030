/*
 * Finds the device's position once with the AMap location client, then asks ServiceShell for
 * parking lots around it and shows them in a pull-to-refresh list. Location results reach
 * mHandler, which saves longitude, latitude and address on the main thread before querying. The
 * spinner, the pull-to-refresh gesture and the handler all go through getParkingData, which
 * restarts location while either coordinate is still zero. The fanwei string chosen in the spinner
 * travels with every query and into the tishi summary. Tapping a row pushes ParkingInfoActivity
 * with that lot's CCID.
 */
package com.torsarex.carkeeper.activity.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.adapter.ParkingAdapter;
import com.torsarex.carkeeper.servicemodel.parking.ParkingResultSM;
import com.torsarex.carkeeper.servicemodel.parking.ParkingSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ParkingActivity extends BaseActivity implements AMapLocationListener {

    private ImageView titleFanhuiview;
    private Spinner fanweiSpinner;
    /**
     * Starts at the first spinner entry's value, so a query sent before any selection still
     * carries one.
     */
    private String fanwei = "500";
    private String address;
    /**
     * Both coordinates stay 0 until a location arrives, and getParkingData treats 0 as having no
     * fix yet.
     */
    private double longitude;
    private double latitude;
    private TextView tishi;
    private PullToRefreshListView listView;
    /**
     * The adapter is built on this same list, so new results are copied into it rather than
     * replacing the reference.
     */
    private List<ParkingSM> parkingSMs;
    private ParkingAdapter adapter;


    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Created on the main thread, so both message kinds run there: 0 shows the waiting box, and 1
     * carries a successful AMapLocation whose coordinates and address are saved before querying.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    L.showWaitBox("正在定位中");
                    break;
                case 1:
                    AMapLocation loc = (AMapLocation) msg.obj;
                    longitude = loc.getLongitude();
                    latitude = loc.getLatitude();
                    address = loc.getAddress();
                    getParkingData(longitude,latitude);
                    break;
                default:
                    break;
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);
        // initView must run first, because init attaches the adapter to listView, which initView
        // looks up.
        initView();
        init();
    }

    private void initView() {
        titleFanhuiview = (ImageView) findViewById(R.id.title_fanhuiview);
        titleFanhuiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.pop();
            }
        });
        tishi = (TextView) findViewById(R.id.tishi_tv);

        fanweiSpinner = (Spinner) findViewById(R.id.title_fanwei);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.fanwei, R.layout.text_view);
        fanweiSpinner.setAdapter(adapter);

        fanweiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the spinner position to the fanwei string, e.g. position 2 gives "1500";
                // any other position keeps the previous value.
                switch (i) {
                    case 0:
                        fanwei = "500";
                        break;
                    case 1:
                        fanwei = "1000";
                        break;
                    case 2:
                        fanwei = "1500";
                        break;
                    case 3:
                        fanwei = "2000";
                        break;
                    case 4:
                        fanwei = "2500";
                        break;
                    case 5:
                        fanwei = "3000";
                        break;
                    default:
                        break;
                }
                // Each selection queries again with the current coordinates, or restarts location
                // if none are known yet.
                getParkingData(longitude,latitude);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list_parking);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // the reload.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getParkingData(longitude,latitude);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts one from the clicked position to index parkingSMs, so position 1 opens
                // the first lot; its CCID is handed to ParkingInfoActivity through L.push.
                L.push(ParkingInfoActivity.class,parkingSMs.get(i-1).CCID);
            }
        });

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        // Shows the waiting box while the one-shot fix is pending; getLocation removes it when a
        // result arrives.
        mHandler.sendEmptyMessage(0);
    }

    private void init() {
        parkingSMs = new ArrayList<ParkingSM>();
        adapter = new ParkingAdapter(this,parkingSMs);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initView.
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        getLocation(amapLocation);
    }

    /**
     * Runs for each location callback: it clears the waiting box and forwards a fix with error
     * code 0 to the handler as message 1. Otherwise it toasts the code and error info, and a null
     * location is ignored.
     */
    private synchronized void getLocation(AMapLocation location) {
        L.removeWaitBox();
        if (location != null) {
            if (location.getErrorCode() == 0) { // 定位完成回调
                Message msg = mHandler.obtainMessage();
                msg.obj = location;
                msg.what = 1;
                mHandler.sendMessage(msg);// 将Message对象发送出去
            } else { // 定位错误时，提示错误信息
                L.showToast("定位失败" + location.getErrorCode() + "-" + location.getErrorInfo());
            }
        }
    }

    private void getParkingData(double longitude,double latitude) {
        // A zero coordinate means no fix, so it stops the refresh animation, requests a fresh
        // one-shot location and shows the waiting box. The handler calls back here once the fix
        // arrives.
        if(longitude==0 || latitude==0){
            listView.onRefreshComplete();
            locationClient.startLocation();
            mHandler.sendEmptyMessage(0);
        }else{
            // Coordinates are sent as decimal strings along with fanwei. The list and summary
            // change only when error_code is "0" and the result is non-empty, so an empty answer
            // leaves the previous lots on screen.
            ServiceShell.getTingCheChang(""+longitude,""+latitude,"",fanwei,"1",new DataCallback<ParkingResultSM>() {
                @Override
                public void run(ServiceContext context, ParkingResultSM data) {
                    // Ends the pull-to-refresh animation whatever the outcome.
                    listView.onRefreshComplete();
                    if(context.isSucceeded() && data !=null){
                        if("0".equals(data.error_code)){
                            if(data.result != null && data.result.size()>0){
                                tishi.setText(address+"\n附近"+fanwei+"米共有"+data.count+"个停车场");
                                parkingSMs.clear();
                                parkingSMs.addAll(data.result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // Reached when the request failed or returned no data.
                        L.showToast(context.getErrorMessage());
                    }
                }
            });
        }
    }
}
