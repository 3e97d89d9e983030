/*
 * Lists the signed-in user's cars and opens the check report for the tapped one. onCreate wires
 * the list to a CarCheckAdapter over an empty userCars list. Every onResume refills that list from
 * ServiceShell.getUserCar. A row tap passes the car's getCarTypeCode() through L.push to
 * CarCheckInfoActivity, which reads it as a String.
 */
package com.torsarex.carkeeper.activity.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.adapter.car.CarCheckAdapter;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.car.GetUserCarResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

public class CarCheckActivity extends BaseActivity implements View.OnClickListener, TitleBarUI.TitleBarListener{

    private ListView lvMyCars;
    private List<UserCar> userCars;
    private CarCheckAdapter adapter;
    private TitleBarUI titleBarUI;
    private static int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check);
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("保养记录");
        titleBarUI.setListener(this);

        lvMyCars = (ListView) findViewById(R.id.my_car_listbox);
        lvMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userCars directly, so rows and list entries must stay in the
                // same order.
                L.push(CarCheckInfoActivity.class, userCars.get(position).getCarTypeCode());
            }
        });
    }

    private void init() {
        // Runs in onCreate, so the list and adapter exist before onResume starts the first fetch.
        userCars = new ArrayList<>();
        adapter = new CarCheckAdapter(userCars,this);
        lvMyCars.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the list is refreshed each time the screen comes back.
        getUserCars(AppStore.userID);
    }


    private void getUserCars(String userId) {
        if (TextUtils.isEmpty(userId)) {
            L.showToast("请登陆");
            L.push(LoginActivity.class);
            L.pop();
        } else {
            // userId is known to be non-empty here but must also be numeric, or Long.parseLong
            // throws.
            ServiceShell.getUserCar(Long.parseLong(userId), new DataCallback<GetUserCarResult>() {
                @Override
                public void run(ServiceContext context, GetUserCarResult data) {
                    if (context.isSucceeded() && null != data) {
                        if (data.code == 2000) {
                            // A non-empty ctn replaces the list in place. An empty ctn only clears
                            // and shows a toast when the list is already empty: if three cars are
                            // shown and the reply has none, the three stay on screen.
                            if (data.ctn != null && data.ctn.size() > 0) {
                                userCars.clear();
                                userCars.addAll(data.ctn);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (userCars.size() == 0) {
                                    userCars.clear();
                                    adapter.notifyDataSetChanged();
                                    L.showToast("暂无爱车");
                                }
                            }
                        } else if (data.code == 8888) {
                            L.showToast("验证失败,请重新登陆");
                            AppStore.clear();
                            SPUtils.clear(CarCheckActivity.this);
                        } else {
                            // Any other code shows a toast and leaves the list unchanged.
                            L.showToast("暂无爱车");
                        }
                    } else {
                        L.showToast(context.getErrorMessage());
                    }
                }
            });
        }
    }
}
