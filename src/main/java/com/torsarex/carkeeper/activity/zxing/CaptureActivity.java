/*
 * Shows the 扫一扫 screen. onCreate inflates activity_capture, then initView makes this activity the
 * title bar's listener and sets the title. Nothing in this class reads the camera or handles a
 * result. The left button calls L.pop() and the right button does nothing.
 */
package com.torsarex.carkeeper.activity.zxing;

import android.os.Bundle;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.lib.L;

/**
 * 扫一扫. Stand-in for the camera scan: the camera is a device, so the layout shows a plain dark
 * area with the text 扫描二维码 under the title bar, and nothing is scanned.
 */
public class CaptureActivity extends BaseActivity implements TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initView();
    }

    /**
     * Runs after setContentView, because findViewById searches the layout that has just been
     * inflated.
     */
    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setListener(this);
        titleBarUI.setMidText("扫一扫");
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
}
