/*
 * Lists the user's cars, lets the user pick one as the default and lets the user delete cars. Each
 * resume shows the cars from local storage at once. For a logged-in user it then merges in the
 * server's list and writes those cars back locally. Picking a car flags it in the list, saves it
 * through MyCarBiz and sets it as AppStore.userCar, then leaves by a route chosen from fromWhere.
 * A delete goes through the server first when a user ID is set and through local storage only
 * otherwise, and the add-car panel shows only while fewer than five cars are listed.
 */
package com.torsarex.carkeeper.activity.upkeep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.car.SelectCarBrandActivity;
import com.torsarex.carkeeper.adapter.car.MyCarAdapter;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.ObjResult;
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

public class MyCarActivity extends BaseActivity implements View.OnClickListener, MyCarAdapter.MyCarClickListener, TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;
    private ListView lvMyCars;
    private MyCarAdapter myCarAdapter;
    private List<UserCar> userCars = new ArrayList<>();
    private MyCarBiz myCarBiz;
    private RelativeLayout addCar;
    /**
     * True while fewer than five cars are listed; setVisible turns it into showing either the add
     * panel or the reminder panel.
     */
    private boolean isVisible;
    private LinearLayout llAdd, llRemind;
    /**
     * Launch code read from L.getData(0) in onCreate, passed on to the add-car screen and used by
     * setCar to choose how to leave. Being static, it keeps the value from an earlier launch when
     * a new launch passes no Integer.
     */
    private static int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        Object object = L.getData(0);
        if (object != null && object instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(object));
        }
        myCarBiz = new MyCarBiz(this);
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("选择车型");
        titleBarUI.setListener(this);
        lvMyCars = (ListView) findViewById(R.id.my_car_listbox);
        addCar = (RelativeLayout) findViewById(R.id.add_car);
        addCar.setOnClickListener(this);
        llAdd = (LinearLayout) findViewById(R.id.ll_add);
        llRemind = (LinearLayout) findViewById(R.id.ll_remind);
        // A long press opens the delete confirmation; returning true consumes the press.
        lvMyCars.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                deleteCarDialog(position);
                return true;
            }
        });
        lvMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                setCar(position);
            }
        });
    }

    private void init() {
        myCarBiz = new MyCarBiz(this);
        // The adapter is given userCars itself, so userCars must be changed in place and followed
        // by notifyDataSetChanged for the list to redraw; assigning a new list would leave the
        // adapter on the old one.
        myCarAdapter = new MyCarAdapter(userCars, this, this);
        lvMyCars.setAdapter(myCarAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_car:
                // The launch code is handed on so the add-car flow knows where it started.
                L.push(SelectCarBrandActivity.class, fromWhere);
                break;
            default:
                break;
        }
    }

    @Override
    public void carClickListener(View view) {
        switch (view.getId()) {
            case R.id.car_select:
                // The select button's tag holds its row position, so pressing it has the same
                // effect as tapping the row.
                int position = Integer.parseInt(String.valueOf(view.getTag()));
                setCar(position);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most one car flagged 5: any car already at 5 is reset to 10 before the chosen one
     * is set to 5. Example: A(5), B(10), C(10) with position 2 becomes A(10), B(10), C(5).
     */
    private void setCar(int position) {
        for (int i = 0; i < userCars.size(); i++) {
            if (userCars.get(i).getIsDefault() == 5) {
                userCars.get(i).setIsDefault(10);
            }
        }
        userCars.get(position).setIsDefault(5);
        myCarAdapter.notifyDataSetChanged();
        UserCar selectCar = userCars.get(position);
        myCarBiz.setDefaultCar(selectCar);
        AppStore.userCar = selectCar;
        // Codes 8811 and 8822 both pop with 8855, and 8833 opens DefaultPackageActivity and closes
        // this screen. Any other code stays on this screen after the car is saved.
        if (fromWhere == 8811) {
            L.pop(8855);
        } else if (fromWhere == 8822) {
            L.pop(8855);
        } else if (fromWhere == 8833) {
            L.push(DefaultPackageActivity.class,8855);
            L.pop();
        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    private void setVisible() {
        if (isVisible) {
            llAdd.setVisibility(View.VISIBLE);
            llRemind.setVisibility(View.GONE);
        } else {
            llAdd.setVisibility(View.GONE);
            llRemind.setVisibility(View.VISIBLE);
        }
    }

    //删除提示框
    private void deleteCarDialog(final int position) {
        // The message joins model name and type name. The confirm handler looks the car up again
        // by the same position when it is pressed.
        UserCar car = userCars.get(position);
        new AlertDialog.Builder(this).setTitle("是否删除爱车:").setMessage(car.getCarModelName() + car.getCarTypeName())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserCar car = userCars.get(position);
                        removeUserCar(AppStore.userID, car);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserCars(AppStore.userID);
    }

    /**
     * Local cars are shown first so the screen fills without waiting for the network; an empty
     * query clears the list rather than keeping stale rows.
     */
    private void getUserCars(String userId) {
        List<UserCar> result = myCarBiz.queryAll();
        if (result.size() > 0) {
            userCars.clear();
            userCars.addAll(result);
            myCarAdapter.notifyDataSetChanged();
        } else {
            userCars.clear();
            myCarAdapter.notifyDataSetChanged();
        }
        // Five is the cap: with 4 cars the add panel shows, and with 5 or more the reminder panel
        // shows instead.
        if (userCars.size() < 5) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        setVisible();
        // Without a user ID only local cars are shown. A server car is appended only when no equal
        // car is already listed, yet every returned car is written back through updateUserCar. A
        // failed or empty reply leaves the local list as it is.
        if (!TextUtils.isEmpty(userId)) {
            ServiceShell.getUserCar(Long.parseLong(userId), new DataCallback<GetUserCarResult>() {
                @Override
                public void run(ServiceContext serviceContext, GetUserCarResult getUserCarResult) {
                    if (serviceContext.isSucceeded() && getUserCarResult != null && getUserCarResult.code == 2000) {
                        if (getUserCarResult.ctn != null && getUserCarResult.ctn.size() > 0) {
                            for (UserCar car : getUserCarResult.ctn) {
                                if (!userCars.contains(car))
                                    userCars.add(car);
                                myCarBiz.updateUserCar(car);
                            }
                            myCarAdapter.notifyDataSetChanged();
                            if (userCars.size() < 5) {
                                isVisible = true;
                            } else {
                                isVisible = false;
                            }
                            setVisible();
                        }
                    }
                }
            });
        }
    }

    /**
     * With no logged-in user the car is removed from local storage only; otherwise the server must
     * answer 2000 before the local row is removed. In both paths the list is reloaded from local
     * storage rather than patched, so it matches what remains stored.
     */
    private void removeUserCar(String userId, final UserCar car) {
        if (TextUtils.isEmpty(AppStore.userID)) {
            int result = myCarBiz.RemoveCar(car);
            // Only a positive result from RemoveCar refreshes the list and panels; otherwise
            // nothing changes on screen.
            if (result > 0) {
                // A removed current car gives way to the car that now stands as default.
                if (car.equals(AppStore.userCar) && myCarBiz.getDefaultCar() != null) {
                    AppStore.userCar = myCarBiz.getDefaultCar();
                }
                userCars.clear();
                userCars.addAll(myCarBiz.queryAll());
                myCarAdapter.notifyDataSetChanged();
                if (userCars.size() < 5) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
                setVisible();
            }
        } else {
            ServiceShell.removeUserCar(Long.parseLong(userId), car.getCarTypeCode(), new DataCallback<ObjResult>() {
                @Override
                public void run(ServiceContext serviceContext, ObjResult objResult) {
                    if (serviceContext.isSucceeded() && objResult != null) {
                        if (objResult.code == 2000) {
                            int result = myCarBiz.RemoveCar(car);
                            if (result > 0) {
                                L.showToast("删除成功");
                                if (car.equals(AppStore.userCar) && myCarBiz.getDefaultCar() != null) {
                                    AppStore.userCar = myCarBiz.getDefaultCar();
                                }
                                userCars.clear();
                                userCars.addAll(myCarBiz.queryAll());
                                myCarAdapter.notifyDataSetChanged();
                                if (userCars.size() < 5) {
                                    isVisible = true;
                                } else {
                                    isVisible = false;
                                }
                                setVisible();
                            }
                        } else if (objResult.code == 8888) {
                            L.showToast("验证失败,请重新登陆");
                            AppStore.clear();
                            SPUtils.clear(MyCarActivity.this);
                        } else if (objResult.code == 4004) {
                            L.showToast("爱车已存在保养订单,请勿删除");
                        } else {
                            L.showToast("删除失败--" + objResult.code);
                        }
                    } else {
                        L.showToast(serviceContext.getErrorMessage());
                    }
                }
            });
        }
    }
}
