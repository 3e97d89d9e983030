/*
 * Settings screen whose rows open the about and feedback screens, check for an app update, or log
 * the user out. The update check asks ServiceShell for the latest version and compares it with the
 * installed version code. On confirmation, downFile hands the URL to UpdateApkUtil while a
 * horizontal ProgressDialog, held in a field, shows progress; onDestroy dismisses that dialog.
 * Logging out removes the local cars, resets the static order state in DefaultPackageActivity and
 * SettlementActivity, clears AppStore and SPUtils, and unwinds the navigation stack.
 */
package com.torsarex.carkeeper.activity.setting;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.servicemodel.version.VersionResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.torsarex.carkeeper.util.SPUtils;
import com.torsarex.carkeeper.util.UpdateApkUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.List;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;
    private RelativeLayout about;
    private RelativeLayout suggest;
    private RelativeLayout update;
    private TextView exit;
    /**
     * Assigned only in downFile, so it stays null until a download starts; that is why onDestroy
     * checks it before dismissing.
     */
    private ProgressDialog progressDialog;
    private MyCarBiz myCarBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        myCarBiz = new MyCarBiz(this);
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setListener(this);
        titleBarUI.setMidText("设置");
        about = (RelativeLayout) findViewById(R.id.about);
        about.setOnClickListener(this);
        suggest = (RelativeLayout) findViewById(R.id.suggest);
        suggest.setOnClickListener(this);
        update = (RelativeLayout) findViewById(R.id.update);
        update.setOnClickListener(this);
        exit = (TextView) findViewById(R.id.exit);
        exit.setOnClickListener(this);
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about:
                L.push(AboutUsActivity.class);
                break;
            case R.id.suggest: //意见反馈
                L.push(FeedbackActivity.class);
                break;
            case R.id.update:
                getVersion();
                break;
            case R.id.exit:
                exit();
            default:

                break;
        }
    }

    /**
     * Once the user confirms, removes the local cars and resets the static order state in
     * DefaultPackageActivity and SettlementActivity; a cancel keeps them.
     */
    private void exit() {
        // count is the number of activities in the top task, read before the dialog opens so the
        // confirm callback knows how many screens to unwind. For example, with 4 activities in the
        // task, a logged-in user gets 3 popped and then LoginActivity pushed, while a user with no
        // ID gets all 4 popped.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        final int count = runningTaskInfos.get(0).numActivities;
        L.dialog.showQuestion("退出", "您确定要退出?", new Runnable() {
            @Override
            public void run() {
                myCarBiz.removeAll();
                DefaultPackageActivity.price=0;
                DefaultPackageActivity.count=0;
                DefaultPackageActivity.prodOfferSMs=null;
                SettlementActivity.discountVo=null;
                SettlementActivity.selectAddress=null;
                SettlementActivity.feeAndPro=0;
                // Without a stored user ID every counted screen is popped. With one, one fewer is
                // popped and the callback then pushes LoginActivity with the value 6611.
                if (TextUtils.isEmpty(AppStore.userID)) {
                    L.pop(count, null);
                }else {
                        L.pop(count - 1, new Runnable() {
                            @Override
                            public void run() {
                                L.push(LoginActivity.class, 6611);
                            }
                        });
                    }
                // The clears come after the userID test above because that test reads AppStore.
                // Clearing first would always take the no-user branch.
                AppStore.clear();
                SPUtils.clear(SettingActivity.this);

            }
        }, new Runnable() {
            @Override
            public void run() {
                // The cancel path only closes the question dialog; no state is touched.
                L.dialog.closeDialog();
            }
        });

    }

    private void getVersion() {
        ServiceShell.getVersion(new DataCallback<VersionResult>() {
            @Override
            public void run(ServiceContext context, final VersionResult data) {
                // There are three outcomes. A failed call or null data shows the context's error
                // message. A result code other than 2000, or a missing ctn, shows a toast with the
                // code. Only code 2000 with ctn goes on to the version comparison.
                if (context.isSucceeded() && data != null) {
                    if (2000 == data.code && data.ctn != null) {
                        // The installed version code string is parsed to an int and compared with
                        // the server's versionNum. For example, a local "12" against a server 13
                        // with a non-empty URL opens the upgrade prompt. A server 12, or 13 with
                        // an empty URL, shows the already-latest toast.
                        if (Integer.parseInt(AppUtil.getVersionCode()) < data.ctn.getVersionNum() && !TextUtils.isEmpty(data.ctn.getUrl())) {
                            L.dialog.showQuestion("发现新版本", "是否升级全车管家?", new Runnable() {
                                @Override
                                public void run() {
                                   // data is declared final so this inner Runnable can read its
                                   // URL and version.
                                   downFile(data.ctn.getUrl(),data.ctn.getVersion());
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    L.dialog.closeDialog();
                                }
                            });
                        } else {
                            L.showToast("您已是最新版本");
                        }
                    } else {
                        L.showToast("获取新版本失败--" + data.code);
                    }
                } else {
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


    /**
     * Builds a modal horizontal progress dialog starting at 0 that neither the back key nor an
     * outside touch can dismiss, and shows it. It then passes the URL, version, dialog and a
     * Handler to UpdateApkUtil. The Handler is bound to the calling thread's Looper.
     */
    void downFile(String url, String version) {
        progressDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为长形
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Determinate mode makes the bar display the numeric progress set on it rather than an
        // endless animation.
        progressDialog.setIndeterminate(false);
        // 设置ProgressDialog标题
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("全车管家 v"+version);
        // 设置ProgressDialog 标题图标
        progressDialog.setIcon(R.drawable.download_icon);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        UpdateApkUtil updateApkUtil = new UpdateApkUtil(this);
        Handler handler = new Handler();
        updateApkUtil.downLoadFile(url,version, progressDialog, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download dialog still showing when the activity is destroyed is dismissed here, so it
        // does not outlive its window.
        if(progressDialog != null){
            progressDialog.dismiss();
        }

    }
}
