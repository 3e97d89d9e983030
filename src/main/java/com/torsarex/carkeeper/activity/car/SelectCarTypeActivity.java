/*
 * Lets the user choose a model year and type for the model code stored in AppStore.userCar, then
 * saves the car and unwinds the activity stack. init requests the types, groups them by typeSeries
 * into the parallel lists groups and childrens for an expandable list, and opens the first group;
 * an expand listener keeps at most one group open. Clicking a type writes its code, name and
 * series into AppStore.userCar, saves through MyCarBiz, and the value of fromWhere decides which
 * screen the stack unwinds to.
 */
package com.torsarex.carkeeper.activity.car;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.activity.upkeep.MyCarActivity;
import com.torsarex.carkeeper.adapter.car.CarTypeAdapter;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.servicemodel.car.CarTypeResult;
import com.torsarex.carkeeper.servicemodel.car.CarTypeSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

public class SelectCarTypeActivity extends BaseActivity implements CarTypeAdapter.CarTypeOnClickListener, TitleBarUI.TitleBarListener {
    private TitleBarUI titleBarUI;
    private ExpandableListView carTypeList;
    /**
     * Parallel with childrens: childrens.get(i) holds the types whose typeSeries equals
     * groups.get(i), and the adapter reads both.
     */
    private List<String> groups;
    private List<List<CarTypeSM>> childrens;
    private CarTypeAdapter carTypeAdapter;
    /**
     * Static, so it keeps the last Integer passed in when a later launch passes none.
     */
    private static int fromWhere;
    private MyCarBiz myCarBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        Object obj = L.getData(0);
        if (obj != null && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        myCarBiz = new MyCarBiz(this);

        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("选择年款");
        titleBarUI.setListener(this);
        carTypeList = (ExpandableListView) findViewById(R.id.car_type_list);
    }

    private void init() {
        groups = new ArrayList<String>();
        childrens = new ArrayList<List<CarTypeSM>>();
        carTypeAdapter = new CarTypeAdapter(groups, childrens, this, this);
        carTypeList.setAdapter(carTypeAdapter);
        // Uses the model code chosen on the brand screen; the second argument is always an empty
        // string here.
        ServiceShell.getCarType(AppStore.userCar.getCarModelCode(), "", new DataCallback<CarTypeResult>() {
            @Override
            public void run(ServiceContext context, CarTypeResult data) {
                if (context.isSucceeded() && data != null && data.carTypes != null && data.carTypes.size() > 0) {
                    List<CarTypeSM> carTypes = data.carTypes;
                    // 车系
                    List<String> years = new ArrayList<>();
                    // First pass collects distinct series in order of first appearance, second
                    // pass gathers each series' types. Example: types with series A, B, A give
                    // groups [A, B] and childrens [[t1, t3], [t2]].
                    for (CarTypeSM sm : carTypes) {
                        if (!years.contains(sm.typeSeries)) {
                            years.add(sm.typeSeries);
                        }
                    }
                    for (String typeSeries : years) {
                        groups.add(typeSeries);

                        List<CarTypeSM> tempCarTypes = new ArrayList<>();
                        for (CarTypeSM sm : carTypes) {
                            if (typeSeries.equals(sm.typeSeries)) {
                                tempCarTypes.add(sm);
                            }
                        }
                        childrens.add(tempCarTypes);
                    }
                }
                // Notified even on failure; with no groups the first-group expansion is skipped.
                carTypeAdapter.notifyDataSetChanged();
                if (groups.size() > 0 && !carTypeList.isGroupExpanded(0)) {
                    carTypeList.expandGroup(0);
                }

            }
        });
        // 保证只展开一个group
        carTypeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Collapses every other group whenever one expands, so at most one stays open; the
                // expandGroup(0) call above also runs this.
                for (int i = 0; i < carTypeAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        carTypeList.collapseGroup(i);
                    }
                }

            }
        });

    }


    @Override
    public void carTypeClick(View view) {
        switch (view.getId()) {
            case R.id.tv_item_car_series_name:
                // 车系选择的自动回缩
                int position = Integer.parseInt(String.valueOf(view.getTag()));
                ImageView iv = (ImageView) view;
                if (carTypeList.isGroupExpanded(position)) {
                    iv.setImageResource(R.mipmap.select_car_type_arrow_down);
                    carTypeList.collapseGroup(position);
                } else {
                    iv.setImageResource(R.mipmap.select_car_type_arrow_on);
                    carTypeList.expandGroup(position);
                }
                break;

            case R.id.tv_item_car_type_name:
                // Each child view carries its group index under tag_first and its child index
                // under tag_second, both Integer, which index into childrens.
                CarTypeSM carTypeSM = childrens.get((Integer) view.getTag(R.id.tag_first)).get((Integer) view.getTag(R.id.tag_second));
                AppStore.userCar.setCarTypeCode(carTypeSM.typeCode);
                AppStore.userCar.setCarTypeName(carTypeSM.typeName);
                AppStore.userCar.setCarTypeSeries(carTypeSM.typeSeries);

                saveUserCar();

                break;

        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {


    }

    /**
     * Marks the car as local and saves it, where a result above 0 means success. Then, whatever
     * the outcome, it returns through closeActivity for 7711, and otherwise pops activityCount - 2
     * activities and opens DefaultPackageActivity. With 5 activities in the task, 3 are popped.
     */
    private void saveUserCar() {
        AppStore.userCar.setLocal(true);
        int result = myCarBiz.updateUserCar(AppStore.userCar);
        if (result > 0) {
            L.showToast("爱车保存成功");
        } else {
            L.showToast("爱车保存失败");
        }
        if (fromWhere == 7711) {
            closeActivity();
            return;
        }
        // 返回
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int activityCount = am.getRunningTasks(1).get(0).numActivities;


        L.pop(activityCount - 2, new Runnable() {
            @Override
            public void run() {
                L.push(DefaultPackageActivity.class);
            }
        });


    }

    /**
     * For 7711 pops activityCount - 1 and opens MyCarActivity; for 8811 or 8833 pops activityCount
     * - 2 and opens DefaultPackageActivity; any other value does nothing. Example: 5 activities
     * with 7711 pops 4. saveUserCar calls it only when fromWhere is 7711.
     */
    private void closeActivity() {
        // 返回
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int activityCount = am.getRunningTasks(1).get(0).numActivities;

        if (fromWhere == 7711) {
            L.pop(activityCount - 1, new Runnable() {
                @Override
                public void run() {
                    L.push(MyCarActivity.class);
                }
            });

        } else if (fromWhere == 8811) {
            L.pop(activityCount - 2, new Runnable() {
                @Override
                public void run() {
                    L.push(DefaultPackageActivity.class);
                }
            });

        } else if (fromWhere == 8833) {
            L.pop(activityCount - 2, new Runnable() {
                @Override
                public void run() {
                    L.push(DefaultPackageActivity.class);
                }
            });

        }
    }
}
