/*
 * Shows a driving-restriction page for today, tomorrow and the day after, plus the weather for one
 * city. The page is cached in the "xianxing" preferences file. When the stored date is not
 * today's, or the third day's value is empty, init starts a one-shot AMap location. Its result
 * reaches mHandler as message 1, which picks a supported city, resets the cache and sends three
 * restriction requests. Each reply stores its day's text and redraws the page, and the type-3
 * reply also fetches the weather. Otherwise the cached texts are drawn and only the weather is
 * requested.
 */
package com.torsarex.carkeeper.activity.xianxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.cellviewmodel.WeatherCellViewModel;
import com.torsarex.carkeeper.servicemodel.weather.WeatherSM;
import com.torsarex.carkeeper.servicemodel.xianxing.XianxingSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.DateUtil;
import com.torsarex.carkeeper.util.Trans2PinYin;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class XianXingActivity extends BaseActivity implements AMapLocationListener {

    private TextView jintian,jintianData,mingtian,mingtianData,houtian,houtianData,city,time,tianqi,tianqi_info,wind,wind_info,shidu,kongqizhiliang,
            pm,pm_info;
    private ImageView tianqi_image,title_fanhuiview;
    private TextView zhiwaixian;
    /**
     * Holds the keys "date", "city", "jintian", "mingtian" and "houtian", which both the location
     * path and the cached path read.
     */
    private SharedPreferences xianxing;
    /**
     * One editor is reused for every write, and each put is committed at once so a later read in
     * this class sees it.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_xing);
        init();
    }

    private void init() {
        jintian = (TextView)findViewById(R.id.jintian_tv);
        jintianData = (TextView)findViewById(R.id.jintian_data_tv);
        mingtian = (TextView)findViewById(R.id.mingtian_tv);
        mingtianData = (TextView)findViewById(R.id.mingtian_data_tv);
        houtian = (TextView)findViewById(R.id.houtian_tv);
        houtianData = (TextView)findViewById(R.id.houtian_data_tv);
        city = (TextView)findViewById(R.id.weather_city);
        time = (TextView)findViewById(R.id.weather_time);
        tianqi = (TextView)findViewById(R.id.weather_tianqi);
        tianqi_image = (ImageView)findViewById(R.id.weather_tianqi_image);
        tianqi_info = (TextView)findViewById(R.id.weather_tianqi_info);
        wind = (TextView)findViewById(R.id.weather_wind);
        wind_info = (TextView)findViewById(R.id.weather_wind_info);
        shidu = (TextView)findViewById(R.id.weather_shidu);
        kongqizhiliang = (TextView)findViewById(R.id.weather_kongqizhiliang);
        zhiwaixian = (TextView)findViewById(R.id.weather_zhiwaixian);
        pm = (TextView)findViewById(R.id.weather_pm);
        pm_info = (TextView)findViewById(R.id.weather_pm_info);

        xianxing = getSharedPreferences("xianxing",Context.MODE_PRIVATE);
        editor = xianxing.edit();

        // Must run before the check below, because it creates the locationClient that the refetch
        // branch starts.
        location();

        // A fetch is needed when the stamped date is not today's or "houtian" is empty; only a
        // successful type-3 reply writes "houtian", so a failed third-day request refetches on the
        // next launch even though the date was stamped.
        if (!xianxing.getString("date","").equals(DateUtil.getDate(new Date())) || TextUtils.isEmpty(xianxing.getString("houtian",""))){
            locationClient.startLocation();//开始定位。
            // Message 0 calls L.showWaitBox before the location result arrives; getLocation later
            // calls L.removeWaitBox.
            mHandler.sendEmptyMessage(0);
        }else{
            // Cached path: draws the stored day texts and requests the weather without locating.
            initData();
        }

        title_fanhuiview = (ImageView)findViewById(R.id.title_fanhuiview);
        title_fanhuiview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                L.pop();
            }
        });
    }

    //网络上获取数据
    private void initData() {
        setXianXingData();

        // The stored city is the Chinese name saved before conversion, and "北京" is used when none
        // is stored.
        ServiceShell.getWeather(xianxing.getString("city","北京"), new DataCallback<WeatherSM>() {
            @Override
            public void run(ServiceContext context, WeatherSM data) {
                // Only a reason of exactly "successed!" counts as a good reply; a null or other
                // reply shows a toast and leaves the weather views as they were.
                if(data != null && "successed!".equals(data.reason)){
                    WeatherCellViewModel weatherCellViewModel = new WeatherCellViewModel(data);
                    setWeatherData(weatherCellViewModel);
                }else{
                    L.showToast("数据获取失败");
                }
            }
        });
    }

    protected void setWeatherData(WeatherCellViewModel weatherCellViewModel) {
        city.setText(weatherCellViewModel.city);
        time.setText(weatherCellViewModel.time);
        tianqi.setText(weatherCellViewModel.tianqi);
        // Exactly "晴" uses the qing image, a description that contains "雨" leaves the image as it
        // was, and any other description uses duoyun.
        if ("晴".equals(weatherCellViewModel.tianqi)){
            tianqi_image.setBackgroundResource(R.mipmap.qing);
        }else if (weatherCellViewModel.tianqi.contains("雨")){

        }else{
            tianqi_image.setBackgroundResource(R.mipmap.duoyun);
        }
        tianqi_info.setText(weatherCellViewModel.tianqi_info);
        wind.setText(weatherCellViewModel.wind);
        wind_info.setText(weatherCellViewModel.windPower);
        shidu.setText(weatherCellViewModel.shidu);
        kongqizhiliang.setText(weatherCellViewModel.kongqiZhiliang);
        zhiwaixian.setText(weatherCellViewModel.zhiWaiXian);
        pm.setText(weatherCellViewModel.pm);
        pm_info.setText(weatherCellViewModel.pmInfo);
    }


    /** 设置限行数据**/
    private void setXianXingData() {
        // The labels treat 0 as Sunday through 6 as Saturday; for example, 5 gives Friday,
        // Saturday and "周天". Any other value leaves all three labels empty.
        int currentDayOfWeek = DateUtil.getCurrentDayOfWeek();
        String jintianStr = "";
        String mingtianStr = "";
        String houtianStr = "";

        switch (currentDayOfWeek){
            case 0 :
                jintianStr = "今天(周日)限行";
                mingtianStr = "明天(周一)限行";
                houtianStr = "周二限行";
                break;
            case 1:
                jintianStr = "今天(周一)限行";
                mingtianStr = "明天(周二)限行";
                houtianStr = "周三限行";
                break;
            case 2:
                jintianStr = "今天(周二)限行";
                mingtianStr = "明天(周三)限行";
                houtianStr = "周四限行";
                break;
            case 3:
                jintianStr = "今天(周三)限行";
                mingtianStr = "明天(周四)限行";
                houtianStr = "周五限行";
                break;
            case 4:
                jintianStr = "今天(周四)限行";
                mingtianStr = "明天(周五)限行";
                houtianStr = "周六限行";
                break;
            case 5:
                jintianStr = "今天(周五)限行";
                mingtianStr = "明天(周六)限行";
                houtianStr = "周天限行";
                break;
            case 6:
                jintianStr = "今天(周六)限行";
                mingtianStr = "明天(周日)限行";
                houtianStr = "周一限行";
                break;
            default:
                break;
        }

        jintian.setText(jintianStr);
        // Each day value is read from the preferences and shows an empty string until that day's
        // reply has been stored.
        jintianData.setText(xianxing.getString("jintian",""));
        mingtian.setText(mingtianStr);
        mingtianData.setText(xianxing.getString("mingtian",""));
        houtian.setText(houtianStr);
        houtianData.setText(xianxing.getString("houtian",""));
    }


    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Configures a single high-accuracy fix with the address included, since the handler reads
     * getCity; it does not start locating.
     */
    private void location(){
        locationClient = new AMapLocationClient(this.getApplicationContext());//初始化定位
        locationOption = new AMapLocationClientOption();//初始化AMapLocationClientOption对象
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        locationClient.setLocationListener(this);//设置定位回调监听
        locationOption.setNeedAddress(true);//需要返回地址信息
        locationOption.setOnceLocation(true);//设置为单次定位
        locationClient.setLocationOption(locationOption);//给定位客户端对象设置定位参数
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is created in init, so it exists here, and it is released with the
        // activity.
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        getLocation(loc);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the view and preference work below runs there; it overrides
     * dispatchMessage, so every message goes through this switch.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    L.showWaitBox("正在定位中");
                    break;

                case 1:
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // An empty city name falls back to "北京市".
                    String city = TextUtils.isEmpty(loc.getCity()) ? "北京市" : loc.getCity();
                    // Drops the final character, e.g. "杭州市" becomes "杭州", to match the names in
                    // the set below. A null or empty city falls back to "北京市", which becomes "北京".
                    city = city.substring(0,city.length() - 1);
                    Set<String> citys = new HashSet<>();
                    // Only these eight cities are supported, and any other located city is
                    // replaced by "北京".
                    citys.add("北京");citys.add("贵阳");citys.add("杭州");citys.add("兰州");citys.add("天津");citys.add("成都");citys.add("南昌");citys.add("长春");
                    if (!citys.contains(city)){
                        city = "北京";
                    }
                    // Clears every key, including the date and the three day texts, so values from
                    // an earlier city or day cannot mix with the new replies.
                    editor.clear().commit();
                    editor.putString("city",city).commit();
                    // The request uses the converted name, while the Chinese name stays stored for
                    // the weather call.
                    city = Trans2PinYin.trans2PinYin(city);
                    setXianXingData(city);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Takes the wait box down first, whatever the outcome; a null location then does nothing.
     * Error code 0 is success and is passed to the handler as message 1; other codes show the code
     * and info, and no request is made.
     */
    private synchronized void getLocation(AMapLocation location) {
        L.removeWaitBox();
        if (null != location) {
            if (location.getErrorCode() == 0) {
                Message msg = mHandler.obtainMessage();
                msg.obj = location;
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                L.showToast("定位失败" + location.getErrorCode() + "-" + location.getErrorInfo());
            }

        }

    }

    private void setXianXingData(String city){

        // The date is stamped before any reply arrives, so on its own it does not prove the data
        // is complete.
        editor.putString("date", DateUtil.getDate(new Date())).commit();

        // Types 1, 2 and 3 are today, tomorrow and the day after, as the reply handler stores them
        // under "jintian", "mingtian" and "houtian"; the three requests run without waiting on
        // each other.
        getXianXingForInter(city,1);
        getXianXingForInter(city,2);
        getXianXingForInter(city,3);

    }

    /**通过接口获取限行之信息**/
    private void getXianXingForInter(String city,final int type){
        ServiceShell.getXianXingInfo(city,type, new DataCallback<XianxingSM>() {
            @Override
            public void run(ServiceContext context, XianxingSM data) {
                // A failed call or an empty body shows the context's error and stores nothing; on
                // this path a type-3 failure also skips the weather fetch.
                if(!context.isSucceeded() || data == null){
                    L.showToast(context.getErrorMessage());
                    return;
                }

                // A non-"0" error_code shows the service's reason and leaves that day's value
                // unwritten; the type-3 reply still fetches the weather.
                if (!"0".equals(data.error_code)){//接口出错
                    L.showToast(data.reason);
                    if (type == 3){
                        initData();
                    }
                    return;
                }

                if(data.result != null){

                    // Builds the plate digits joined by " 和 ": the list [1, 6] gives "1 和 6 和 ",
                    // and removing the last two characters leaves "1 和 6 ".
                    StringBuffer sb = new StringBuffer();

                    //周六日是不限制的
                    if ("星期六".equals(data.result.week) || "星期日".equals(data.result.week)){
                        // The two trailing spaces are what the two-character trim removes, which
                        // leaves "不限行".
                        sb.append("不限行  ");
                    }else if (data.result.xxweihao != null) {
                        for (int i =0;i<data.result.xxweihao.size();i++){
                            sb.append(data.result.xxweihao.get(i)).append(" 和 ");
                        }
                    }

                    //删除末尾多出的两个字符
                    if (sb.length() > 0){
                        sb.deleteCharAt(sb.length()-1).deleteCharAt(sb.length()-1);
                    }

                    // The type chosen at request time selects the preference key, which is why
                    // type is final and captured.
                    if (type == 1){
                        editor.putString("jintian", sb.toString()).commit();
                    }else if (type == 2){
                        editor.putString("mingtian", sb.toString()).commit();
                    }else if(type == 3){
                        editor.putString("houtian", sb.toString()).commit();
                        // The type-3 response also fetches the weather.
                        initData();
                    }
                    // The replies come back in any order, so each one shows the days stored so far.
                    setXianXingData();
                }
            }
        });
    }
}
