/*
 * Lets the user pick a car brand and then one of its models, filling the shared AppStore.userCar
 * step by step before moving on to the type screen. On creation it resets AppStore.userCar, loads
 * the brand list from the service and stores each brand through CarBrandDao. Clicking a brand
 * records its code, name, image and first letter, then requests that brand's models; the first
 * model reply reveals the right-hand model panel. The viewIsVisiable flag tracks that panel, and
 * the back key or a rightward fling closes it before the screen itself can be left. Choosing a
 * model records its code and name and pushes SelectCarTypeActivity with the same fromWhere value.
 */
package com.torsarex.carkeeper.activity.car;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.adapter.car.CarBrandAdapter;
import com.torsarex.carkeeper.adapter.car.CarModelAdapter;
import com.torsarex.carkeeper.dao.CarBrandDao;
import com.torsarex.carkeeper.entity.CarBrandDB;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.car.CarBrandResult;
import com.torsarex.carkeeper.servicemodel.car.CarBrandSM;
import com.torsarex.carkeeper.servicemodel.car.CarModelResult;
import com.torsarex.carkeeper.servicemodel.car.CarModelSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.DensityUtil;
import com.torsarex.carkeeper.view.ClearEditText;
import com.torsarex.carkeeper.view.SideBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dandelion.StringHelper;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCarBrandActivity extends BaseActivity implements View.OnClickListener, ClearEditText.ClearEditTextListener, TitleBarUI.TitleBarListener {

    /**
     * Static, so a value read by one instance stays for later instances whenever a launch passes
     * no Integer; it is forwarded unchanged to SelectCarTypeActivity.
     */
    private static int fromWhere;
    private CarBrandAdapter carBrandAdapter;
    private CarModelAdapter carModelAdapter;
    /**
     * Shared with carBrandAdapter by reference; the brand callback clears and refills it in place,
     * then notifies the adapter, so the adapter never needs a new list.
     */
    private List<CarBrandSM> carBrandSMs = new ArrayList<>();
    private List<CarModelSM> carModelSMs = new ArrayList<>();
    private TitleBarUI titleBarUI;
    private SideBar sideBar;
    private TextView dialog;
    private ListView lvCarBrand;
    private TextView firstChar;
    private LinearLayout ll_search;
    private LinearLayout llmodels;
    private ClearEditText searchET;
    private TextView modelName;
    /**
     * True while the model panel is shown; setRightViewVisible reads it, and onKeyDown and
     * doResult use it to decide whether a back press or fling only closes the panel.
     */
    private boolean viewIsVisiable;
    private ListView lvCarModel;
    private CarBrandDao carBrandDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_brand);
        // Reads the first value handed over by the caller; if it is absent or not an Integer,
        // fromWhere keeps its previous static value.
        Object obj = L.getData(0);
        if (obj != null && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        // A fresh UserCar on each launch, so fields from an earlier selection do not carry over;
        // the brand and model handlers here and SelectCarTypeActivity fill it in.
        AppStore.userCar = new UserCar();
        carBrandDao = new CarBrandDao(this);
        // Must exist before the first touch arrives, since dispatchTouchEvent passes every event
        // to it.
        gestureDetector=new GestureDetector(this,onGestureListener);

        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("选择车型");
        titleBarUI.setListener(this);


        firstChar = (TextView) findViewById(R.id.car_brand_first_car);
        sideBar = (SideBar) findViewById(R.id.select_car_sidrbar);
        dialog = (TextView) findViewById(R.id.select_car_dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(final String s) {
                        // A -1 result is skipped, so touching a letter the adapter has no position
                        // for leaves the list where it is.
                        int position = carBrandAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            lvCarBrand.setSelection(position);
                        }
                    }
                });

        ll_search = (LinearLayout) findViewById(R.id.suoyouqiche_sousuolinear);
        ll_search.setOnClickListener(this);
        searchET = (ClearEditText) findViewById(R.id.sousuo);
        searchET.setOnClickListener(this);
        searchET.setListener(this);
        modelName= (TextView) findViewById(R.id.chexi_tv);
        llmodels= (LinearLayout) findViewById(R.id.ll_suoyouchexing);
        // Shadow offset and radius are given in dp and converted to pixels, so the shadow under
        // the model panel scales with screen density.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowColor(0x77000000)
                .setShadowDy(DensityUtil.dip2px(this,0.5f)).setShadowRadius(DensityUtil.dip2px(this,3.0f)), findViewById(R.id.ll_suoyouchexing));
        lvCarBrand = (ListView) findViewById(R.id.lv_car_brand);
        carBrandAdapter = new CarBrandAdapter(carBrandSMs, this);
        lvCarBrand.setAdapter(carBrandAdapter);
        lvCarBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header is reset before the model request; once models arrive, the model list's
                // scroll listener overwrites it with the series of the first visible row.
                modelName.setText("请选择车系");
                CarBrandSM sm = carBrandSMs.get(position);
                // The brand is written into AppStore.userCar at once, so it is kept even if the
                // following model request fails.
                AppStore.userCar.setCarBrandCode(sm.brandCode);
                AppStore.userCar.setCarModelSeries(sm.brandName);
                AppStore.userCar.setCarImgUri(sm.brandImg);
                AppStore.userCar.setCarBrandFirstChar(sm.firstChar);
                getData(sm.brandCode);
            }
        });


        lvCarBrand.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guard keeps get(firstVisibleItem) off an empty list, since onScroll can fire
                // before any brand has loaded.
                if (carBrandSMs.size() > 0) {
                    firstChar.setText(carBrandSMs.get(firstVisibleItem).getFirstChar().toUpperCase());
                }
            }
        });

        lvCarModel = (ListView) findViewById(R.id.lv_car_model);

        carModelAdapter = new CarModelAdapter(this, carModelSMs);
        lvCarModel.setAdapter(carModelAdapter);
        lvCarModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarModelSM carModelSM = carModelSMs.get(position);
                AppStore.userCar.setCarModelCode(carModelSM.modelCode);
                AppStore.userCar.setCarModelName(carModelSM.modelName);
                // Passes fromWhere on as data; SelectCarTypeActivity reads it back with
                // L.getData(0).
                L.push(SelectCarTypeActivity.class,fromWhere);
            }
        });

        lvCarModel.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (carModelSMs.size() > 0) {
                    modelName.setText(carModelSMs.get(firstVisibleItem).modelSeries);
                }
            }
        });
        // The panel starts hidden; this call also plays the roll-out animation on it.
        viewIsVisiable = false;

        setRightViewVisible();
    }

    private void init() {
        // An empty code selects the brand-list branch of getData.
        getData("");
    }


       /**
        * Dispatches on the code: null or empty loads all brands, anything else loads the models of
        * that brand. Both replies arrive in callbacks that refill the shared lists in place and
        * notify their adapters.
        */
       private  void getData(String bCode){
           if (StringHelper.isNullOrEmpty(bCode)){
               ServiceShell.getCarBrand(new DataCallback<CarBrandResult>() {
                   @Override
                   public void run(ServiceContext context, CarBrandResult data) {
                       // Only a non-empty reply replaces the brands; on failure or an empty list
                       // the old contents stay and the service's error message is toasted.
                       if (context.isSucceeded() && data != null && data.carBrandSMs != null && data.carBrandSMs.size() > 0) {
                           ArrayList<CarBrandSM> list = data.carBrandSMs;
                           carBrandSMs.clear();
                           carBrandSMs.addAll(list);
                           carBrandAdapter.notifyDataSetChanged();
                           // Every loaded brand is passed to carBrandDao.add, so each new launch
                           // adds the same brands again.
                           for (CarBrandSM sm:list){
                               CarBrandDB  carBrandDB=new CarBrandDB(sm);
                               carBrandDao.add(carBrandDB);
                           }
                       } else {
                           L.showToast(context.getErrorMessage());
                       }
                   }
               });
           } else if (!StringHelper.isNullOrEmpty(bCode)){
                ServiceShell.getCarModel(bCode,new DataCallback<CarModelResult>() {
                    @Override
                    public void run(ServiceContext context, CarModelResult data) {
                        if (context.isSucceeded() && data.carModelSMs != null && data.carModelSMs.size() > 0) {
                            ArrayList<CarModelSM> models = data.carModelSMs;
                            carModelSMs.clear();
                            carModelSMs.addAll(models);
                            carModelAdapter.notifyDataSetChanged();

                        } else {
                            L.showToast(context.getErrorMessage());
                        }
                        // The panel is opened after the first model reply whether or not it
                        // succeeded; later replies while it is open skip the animation.
                        if (!viewIsVisiable) {
                            viewIsVisiable = true;
                            setRightViewVisible();
                        }
                    }
                });
            }

    }

    @Override
    public void onTextChangeListener() {
        L.showToast("内容发生改变");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    private void commenUI() {
        viewIsVisiable = false;
        setRightViewVisible();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Repeat count 0 limits this to the first event of a held key. With the panel open, back
        // only closes it and consumes the event; otherwise default handling leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (viewIsVisiable) {
                commenUI();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows the panel, its header and the model list with a 500 ms fade in from the right, or
     * plays a 200 ms roll-out and sets all three to GONE.
     */
    private void setRightViewVisible() {
        if (viewIsVisiable) {
            llmodels.setVisibility(View.VISIBLE);
            modelName.setVisibility(View.VISIBLE);
            lvCarModel.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInRight)
                    .duration(500)
                    .playOn(llmodels);
        } else {
            YoYo.with(Techniques.RollOut)
                    .duration(200)
                    .playOn(llmodels);
            llmodels.setVisibility(View.GONE);
            modelName.setVisibility(View.GONE);
            lvCarModel.setVisibility(View.GONE);
        }
    }



    final  int RIGHT = 0;
    final  int LEFT = 1;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener onGestureListener=new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            // Horizontal travel in pixels from the start of the gesture to its end. Example: start
            // x 100, end x 350 gives 250, above 200, so RIGHT closes the panel; a travel of 120
            // does nothing; under 50 sends LEFT, which doResult has no case for.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            if (x > 200) {
                doResult(RIGHT);

            } else if (x < 50) {
                doResult(LEFT);
            }
            // Returning true marks every fling as handled.
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return gestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is fed to the detector before normal dispatch, so a fling over the list
        // views is still seen while the children receive the events as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    /*
     * 把对应手势的执行逻辑单独抽取出成一个方法
     */
    public void doResult(int action){
        switch (action){
            case RIGHT:
                if (viewIsVisiable) {
                    commenUI();
                }
                break;
        }
    }
}
