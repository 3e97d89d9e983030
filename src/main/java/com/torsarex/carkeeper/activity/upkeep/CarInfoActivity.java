/*
 * Shell of the year-model selection screen: it sets the title bar text and listener, looks up the
 * car info text view and creates a MyCarBiz. Tapping the title bar's left button leaves through
 * L.pop.
 */
package com.torsarex.carkeeper.activity.upkeep;

import android.os.Bundle;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.lib.L;

/**
 * 车辆年款选择界面
 */
public class CarInfoActivity extends BaseActivity implements TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;
    private MyCarBiz myCarBiz;
    private TextView carInfoTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        myCarBiz=new MyCarBiz(this);
        titleBarUI= (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("选择年款");
        titleBarUI.setListener(this);
        carInfoTV= (TextView) findViewById(R.id.car_info_tv);
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
}
