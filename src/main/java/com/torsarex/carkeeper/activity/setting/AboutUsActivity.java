/*
 * Shows an about screen: the title bar's back action leaves it, the app name and version come from
 * the shared AppStore, and two tappable rows are routed to this activity's own click handler.
 */
package com.torsarex.carkeeper.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.dandelion.lib.L;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity implements TitleBarUI.TitleBarListener, View.OnClickListener{
    private TitleBarUI titleBarUI;
    private TextView appName;
    private LinearLayout bangzhu;
    private LinearLayout xieyi;
    private TextView appVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
    }

    private void init() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        // Registering this activity as listener sends the title bar's left and right taps to
        // titleBarLeftClick and titleBarRightClick below.
        titleBarUI.setListener(this);
        titleBarUI.setMidText("关于我们");
        appName = (TextView) findViewById(R.id.app_name);
        appName.setText(AppStore.appName);
        appVersion = (TextView) findViewById(R.id.app_version);
        // The version line is the fixed prefix followed directly by AppStore.appVersion, with no
        // separator between them.
        appVersion.setText("用户端"+AppStore.appVersion);
        xieyi = (LinearLayout) findViewById(R.id.xieyi);
        xieyi.setOnClickListener(this);
        bangzhu = (LinearLayout) findViewById(R.id.bangzhu);
        bangzhu.setOnClickListener(this);
    }

    @Override
    public void titleBarLeftClick() {
        // Leaves through L.pop, the same navigation stack that other screens enter through L.push.
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xieyi: //协议
                break;
            case R.id.bangzhu: //帮助

                break;
            default:

                break;
        }
    }
}
