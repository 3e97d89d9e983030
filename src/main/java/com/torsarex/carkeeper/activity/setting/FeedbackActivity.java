/*
 * Shows the feedback screen. onCreate inflates activity_feedback, then initView makes this
 * activity the title bar's listener and sets the title 意见反馈. The left button calls L.pop() and the
 * right button does nothing.
 */
package com.torsarex.carkeeper.activity.setting;

import android.os.Bundle;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.lib.L;

/**
 * 意见反馈: a titled screen with a back button.
 */
public class FeedbackActivity extends BaseActivity implements TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    /**
     * Runs after setContentView, because findViewById searches the layout that has just been
     * inflated.
     */
    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setListener(this);
        titleBarUI.setMidText("意见反馈");
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
}
