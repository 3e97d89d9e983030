/*
 * Shows one parking lot's details for the CCID handed over by the previous screen. onCreate reads
 * the CCID from L.getData, then init requests the details from ServiceShell and initView looks up
 * the views. When the reply reports "success" with at least one entry, the first entry is kept in
 * parkingInfo and setData fills each view from its fields. The title bar's left button closes the
 * screen.
 */
package com.torsarex.carkeeper.activity.parking;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.servicemodel.parking.ParkingInfoResultSM;
import com.torsarex.carkeeper.servicemodel.parking.ParkingInfoSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.StringHelper;
import com.dandelion.controls.ImageBox;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

public class ParkingInfoActivity extends BaseActivity implements TitleBarUI.TitleBarListener{
    private TitleBarUI titleBarUI;
    private String CCID;
    private ParkingInfoSM parkingInfo;
    private TextView sfkf;
    private ImageView sfkfImage;
    private TextView ccmc;
    private TextView zongchewei;
    private TextView kongchewei;
    private TextView ccdz;
    private TextView ccType;
    private TextView btjiage;
    private TextView wsjiage;
    private TextView timeStart;
    private TextView timeEnd;
    private ImageBox tingchechangTupian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_info);
        Object obj = L.getData();
        // Anything other than a String leaves CCID null, and the request is still sent with that
        // null.
        if(null!=obj && obj instanceof String){
            CCID = (String) obj;
        }
        init();
        initView();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.daohangView);
        titleBarUI.setListener(this);
        titleBarUI.setMidText("车位详情");
        sfkf = (TextView) findViewById(R.id.sfkf_tv);
        sfkfImage = (ImageView) findViewById(R.id.sfkf_iv);
        ccmc = (TextView) findViewById(R.id.ccmc);
        zongchewei = (TextView) findViewById(R.id.zongchewei);
        kongchewei = (TextView) findViewById(R.id.kongchewei);
        ccdz = (TextView) findViewById(R.id.ccdz);
        ccType = (TextView) findViewById(R.id.cc_type);
        btjiage = (TextView) findViewById(R.id.btjiage);
        wsjiage = (TextView) findViewById(R.id.wsjiage);
        timeStart = (TextView) findViewById(R.id.time_start);
        timeEnd = (TextView) findViewById(R.id.time_end);
        tingchechangTupian = (ImageBox) findViewById(R.id.ImageBox_cc);
    }

    private void init() {
        ServiceShell.getTingCheChangInfo(CCID,new DataCallback<ParkingInfoResultSM>() {

            @Override
            public void run(ServiceContext context, ParkingInfoResultSM data) {
                if(context.isSucceeded() && data !=null){
                    // Only the first entry of result is shown; any other reason or an empty result
                    // leaves the views unchanged and shows no message.
                    if("success".equals(data.reason)){
                        if(data.result !=null && data.result.size()>0){
                            parkingInfo = data.result.get(0);
                            setData(parkingInfo);
                        }
                    }
                }else{
                    // Reached when the request failed or returned no data; shows the service's
                    // error message.
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }

    private void setData(ParkingInfoSM parkingInfo){
        // SFKF values "0" and "1" set the status text, and any other value leaves the layout's
        // text. The icon uses the yes drawable only for "1", so unknown values show the no
        // drawable.
        if ("0".equals(parkingInfo.SFKF)){
            sfkf.setText("暂未开放");
        }else if("1".equals(parkingInfo.SFKF)){
            sfkf.setText("开放中");
        }
        if("1".equals(parkingInfo.SFKF)){
            sfkfImage.setBackgroundResource(R.drawable.ttc_yes);
        }else{
            sfkfImage.setBackgroundResource(R.drawable.ttc_no);
        }
        ccmc.setText(parkingInfo.CCMC);
        zongchewei.setText(parkingInfo.ZCW);
        kongchewei.setText(parkingInfo.KCW);
        ccdz.setText(parkingInfo.CCDZ);
        // Joins CCFL and CCLX with two dashes, e.g. "A" and "B" give "A--B".
        ccType.setText(parkingInfo.CCFL+"--"+parkingInfo.CCLX);
        btjiage.setText(parkingInfo.BTTCJG);
        wsjiage.setText(parkingInfo.WSTCJG);
        timeStart.setText(parkingInfo.YYKSSJ);
        timeEnd.setText(parkingInfo.YYJSSJ);
        // A null or empty CCTP falls back to the bundled default image; otherwise CCTP is appended
        // to a fixed image host path and loaded as a URL.
        if(StringHelper.isNullOrEmpty(parkingInfo.CCTP)){
            tingchechangTupian.getSource().setImageResourceID(R.drawable.imagedefault);
        }else{
            tingchechangTupian.getSource().setImageUrl("http://images.juheapi.com/park/"+parkingInfo.CCTP,null);
        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    /**
     * The right title-bar button has no action on this screen.
     */
    @Override
    public void titleBarRightClick() {

    }
}
