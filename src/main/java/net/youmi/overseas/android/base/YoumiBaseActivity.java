package net.youmi.overseas.android.base;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.ErrorRecordEntity;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.network.BaseResponse;
import offerwall.sdk.internal.core.util.SdkUtils;
import offerwall.sdk.internal.core.widget.BaseUtils;
import offerwall.sdk.internal.core.widget.DeveloperOptionsDialog;
import offerwall.sdk.internal.core.widget.CheckVpnDialog;
import offerwall.sdk.internal.core.widget.TipDialog;

/** 基础Activity，负责状态栏、运行环境检测与传感器信息上报*/
public abstract class YoumiBaseActivity extends AppCompatActivity {

    public BaseUtils        dialogHelper;
    public DeveloperOptionsDialog developerDialog;

    /**默认错误码*/
    public static final int defaultErrorCode;

    static {
        defaultErrorCode = 0;
    }

    /** 传感器 */
    public SensorManager    accelerometerManager;
    public Sensor           accelerometerSensor;
    public SensorEventListener accelerometerListener;

    public Context context;

    public SensorManager gyroscopeManager;
    public Sensor        gyroscopeSensor;
    public SensorEventListener gyroscopeListener;

    public SensorManager lightManager;
    public Sensor       lightSensor;
    public SensorEventListener lightListener;

    public SensorManager magneticFieldManager;
    public Sensor        magneticFieldSensor;
    public SensorEventListener magneticFieldListener;

    public SensorManager orientationManager;
    public Sensor        orientationSensor;
    public SensorEventListener orientationListener;

    public SensorManager rotationVectorManager;
    public Sensor        rotationVectorSensor;
    public SensorEventListener rotationVectorListener;

    public String           coordinate       = "";
    public String           angle            = "";
    public String           light            = "";
    public String           magneticField    = "";
    public String           orientation      = "";
    public String           rotationVector   = "";

    public int pageView = 0;

    public CountDownTimer reportTimer;
    public int            maxReportTimes = 1;//最多提交的次数
    public int            reportCount    = 0;//累计提交次数
    public boolean        isReported     = false;//传感器回调触发的提交是否已成功，成功后不再由传感器回调提交

    /**
     * 处理错误上传的结果，记录日志
     * @param response 上传错误的反馈结果
     * @throws Exception 抛出的异常
     */
    public static void handleUploadResult(BaseResponse response) throws Exception {
        if(response.getCode() == defaultErrorCode){
            Log.i("youmiOffersWall","upload error success");
        }
    }

    /**当前的上报请求*/
    public Disposable reportSubscription;

    /**
     * 返回当前activity布局的资源id，无layout布局直接返回0
     * @return 布局资源id
     */
    public abstract int getLayoutId();

    /** 加载数据*/
    public abstract void loadData();

    /** 展示view*/
    public abstract void setupViews();

    /**
     * 初始化布局与状态栏，并调用子类的初始化
     * @param savedInstanceState 当前状态属性集合
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // 默认的holder layout
        LinearLayout holderLayout = (LinearLayout) View.inflate(this, R.layout.activity_youmi_base, null);

        // 写入当前的view中
        setContentView(holderLayout);

        // 如果存在布局的话，需要把view写入到holderLayout中
        if (getLayoutId() != 0) {
            View contentLayout = View.inflate(this, getLayoutId(), null);
            holderLayout.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                           ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // 设置状态栏
        setupStatusBar(statubar_translate_both);

        // 初始化View
        setupViews();

        // 加载数据
        loadData();
    }

    /**
     * 网络环境判断，开发者选项判断
     */
    @Override
    public void onResume() {
        super.onResume();
        // VPN与代理环境检测
        checkNetworkAndProxy();
        // 检测手机是否开启开发者选项
        if (AppConfig.getInstance() != null && AppConfig.getInstance().developerCheckMode == 1) {
            checkDeveloperOptions();
        }
    }

    /** 判断VPN与代理环境*/
    public void checkNetworkAndProxy() {
        //------------------------开启VPN检查的情况下检查-------------------------
        if (AppConfig.getInstance().checkVpn) {
            //检查系统是否连接了VPN
            ConnectivityManager checkConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectivityInfo = checkConnectivity.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            boolean vpnConnected = connectivityInfo != null && connectivityInfo.isConnected();
            //如果连接了VPN，显示对话框
            if (vpnConnected) {
                CheckVpnDialog display = new CheckVpnDialog(this);
                display.setCanceledOnTouchOutside(false);
                display.show();
            }
        }

        //------------------------开启代理检查的情况下检查-------------------------
        if (AppConfig.getInstance().checkProxy) {
            //代理信息获取
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");

            //代理端口，未设置时为-1
            int proxyPortCode = Integer.parseInt((proxyPort == null) ? "-1" : proxyPort);

            boolean needShowNetworkProxyDialog = !(TextUtils.isEmpty(proxyHost) || proxyPortCode == -1);

            //如果设置了代理，显示对话框
            if (needShowNetworkProxyDialog) {
                CheckVpnDialog display = new CheckVpnDialog(this);
                display.setCanceledOnTouchOutside(false);
                display.show();
            }
        }
    }

    /** 显示没有网络*/
    public void showNoNetworkDialog(){
        if(isDestroyed()||isFinishing()){
            return;
        }
        //如果无网络，显示对话框
        TipDialog builder = new TipDialog(context);
        builder.messageView.setText(builder.context.getString(R.string.youmi_common_no_network));
        builder.show();
    }

    /** 检测手机是否开启开发者选项
     */
    public void checkDeveloperOptions(){
        // ----该函数用于检测手机是否开启开发者选项----
        boolean isOpen = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        if (isOpen) {
            if (developerDialog == null) {
                developerDialog = new DeveloperOptionsDialog(this);
                developerDialog.setCancelable(false);
            }
            if (!developerDialog.isShowing()) {
                developerDialog.show();
            }
        } else {
            if (developerDialog != null && developerDialog.isShowing()) {
                developerDialog.dismiss();
            }
        }
    }

    /** 开始传感器的采集，并且设置监听属性值
     */
    public void startSensorReporting(){

        final int reportTimes =AppConfig.getInstance().reportTimes ;
        final int reportInterval = AppConfig.getInstance().reportInterval ;
        if(reportTimes==0||reportInterval==0){
            return;
        }

        maxReportTimes = reportTimes;

        //传感器总的采集时间，单位秒
        int totalTime = reportTimes*reportInterval;
        Log.i("youmiOffersWall","reportTimes = "+reportTimes+", reportInterval = "+reportInterval+", totalTime = "+totalTime);

        /** 加速度传感器 */
        accelerometerManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometerSensor = accelerometerManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        accelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        if(coordinate.equals("")){
                            coordinate = String.format("%.2f", event.values[0])+","+String.format("%.2f", event.values[1])+","+String.format("%.2f", event.values[2]);
                            Log.i("youmiOffersWall", "mAccelerometer : " + coordinate);

                            reportIfReady();

                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        accelerometerManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        /** 陀螺仪 */
        gyroscopeManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        gyroscopeSensor = gyroscopeManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        gyroscopeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_GYROSCOPE:
                        if(angle.equals("")){
                            angle = String.format("%.2f", event.values[0])+","+String.format("%.2f", event.values[1])+","+String.format("%.2f", event.values[2]);
                            Log.i("youmiOffersWall", "mGyroscope : " + angle);

                            reportIfReady();
                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        gyroscopeManager.registerListener(gyroscopeListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);

        /** 光线 */
        lightManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensor = lightManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        lightListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_LIGHT:
                        if(light.equals("")){
                            light = String.format("%.2f", event.values[0]);
                            Log.i("youmiOffersWall", "mLight : " + light);

                            reportIfReady();
                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        lightManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        /** 磁场 */
        magneticFieldManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        magneticFieldSensor = magneticFieldManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        magneticFieldListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        if(magneticField.equals("")){
                            magneticField = String.format("%.2f", event.values[0])+","+String.format("%.2f", event.values[1])+","+String.format("%.2f", event.values[2]);
                            Log.i("youmiOffersWall", "mMagneticField : " + magneticField);

                            reportIfReady();
                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        magneticFieldManager.registerListener(magneticFieldListener, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);

        /** 方向 */
        orientationManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientationSensor = orientationManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        orientationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ORIENTATION:
                        if(orientation.equals("")){
                            orientation = String.format("%.2f", event.values[0])+","+String.format("%.2f", event.values[1])+","+String.format("%.2f", event.values[2]);
                            Log.i("youmiOffersWall", "mOrientation : " + orientation);

                            reportIfReady();
                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        orientationManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);

        /** 旋转矢量 */
        rotationVectorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rotationVectorSensor = rotationVectorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        rotationVectorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ROTATION_VECTOR:
                        if(rotationVector.equals("")){
                            rotationVector = String.format("%.2f", event.values[0])+","+String.format("%.2f", event.values[1])+","+String.format("%.2f", event.values[2]);
                            Log.i("youmiOffersWall", "mRotationVector : " + rotationVector);

                            reportIfReady();
                        }
                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        rotationVectorManager.registerListener(rotationVectorListener, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);

        if (reportTimer == null){
            /**
             * 1.总的采集时间
             * 2.间隔采集时间
             */
            reportTimer = new CountDownTimer(totalTime * 1000L, reportInterval * 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i("youmiOffersWall","onTick : "+millisUntilFinished);

                    if(!TextUtils.isEmpty(coordinate)&&
                            !TextUtils.isEmpty(angle)&&
                            !TextUtils.isEmpty(light)&&
                            !TextUtils.isEmpty(magneticField)&&
                            !TextUtils.isEmpty(orientation)&&
                            !TextUtils.isEmpty(rotationVector)&&
                            reportCount<maxReportTimes){
                        if(reportSubscription!=null){
                            reportSubscription.dispose();
                            reportSubscription = null;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("coordinate", coordinate);
                        params.put("angle", angle);
                        params.put("light", light);
                        params.put("magnetic_field", magneticField);
                        params.put("orientation", orientation);
                        params.put("rotation_vector", rotationVector);
                        params.put("page_view", String.valueOf(pageView));

                        HashMap<String, String> encodeParams = SdkUtils.encodeParams(params);

                        reportSubscription = SdkUtils.getApi().getDevSnap(encodeParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    reportCount++;
                                    coordinate = "";
                                    angle = "";
                                    light = "";
                                    magneticField = "";
                                    orientation = "";
                                    rotationVector = "";
                                }, error -> {
                                    error.printStackTrace();
                                    reportError("/v1/dev/snap",new Gson().toJson(encodeParams),error.getMessage());
                                });
                    }
                }

                @Override
                public void onFinish() {
                    cancel();
                    if(!TextUtils.isEmpty(coordinate)&&
                            !TextUtils.isEmpty(angle)&&
                            !TextUtils.isEmpty(light)&&
                            !TextUtils.isEmpty(magneticField)&&
                            !TextUtils.isEmpty(orientation)&&
                            !TextUtils.isEmpty(rotationVector)&&
                            reportCount<maxReportTimes){
                        if(reportSubscription!=null){
                            reportSubscription.dispose();
                            reportSubscription = null;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("coordinate", coordinate);
                        params.put("angle", angle);
                        params.put("light", light);
                        params.put("magnetic_field", magneticField);
                        params.put("orientation", orientation);
                        params.put("rotation_vector", rotationVector);
                        params.put("page_view", String.valueOf(pageView));

                        HashMap<String, String> encodeParams = SdkUtils.encodeParams(params);

                        reportSubscription = SdkUtils.getApi().getDevSnap(encodeParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    reportCount++;
                                    coordinate = "";
                                    angle = "";
                                    light = "";
                                    magneticField = "";
                                    orientation = "";
                                    rotationVector = "";
                                }, error -> {
                                    error.printStackTrace();
                                    reportError("/v1/dev/snap",new Gson().toJson(encodeParams),error.getMessage());
                                });
                    }
                }
            };
            reportTimer.start();
        }

    }

    /** 检测是否可以提交采集的信息了
     */
    public final void reportIfReady(){

        if(!TextUtils.isEmpty(coordinate)&&
                !TextUtils.isEmpty(angle)&&
                !TextUtils.isEmpty(light)&&
                !TextUtils.isEmpty(magneticField)&&
                !TextUtils.isEmpty(orientation)&&
                !TextUtils.isEmpty(rotationVector)&&
                !isReported&&
                reportCount<maxReportTimes){
            if(reportSubscription!=null){
                reportSubscription.dispose();
                reportSubscription = null;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("coordinate", coordinate);
            params.put("angle", angle);
            params.put("light", light);
            params.put("magnetic_field", magneticField);
            params.put("orientation", orientation);
            params.put("rotation_vector", rotationVector);
            params.put("page_view", String.valueOf(pageView));

            HashMap<String, String> encodeParams = SdkUtils.encodeParams(params);

            reportSubscription = SdkUtils.getApi().getDevSnap(encodeParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        reportCount++;
                        coordinate = "";
                        angle = "";
                        light = "";
                        magneticField = "";
                        orientation = "";
                        rotationVector = "";
                        isReported = true;
                    }, e -> e.printStackTrace());
        }
    }

    /**
     * 异常信息上传
     * @param type 出错的接口路径
     * @param errorRequest  错误请求的参数信息
     * @param reason    错误的原因
     */
    public final void reportError(String type,String errorRequest,String reason){
        long appId = 0;
        if(!TextUtils.isEmpty(AppConfig.getInstance().offerWallId)){
            appId = Long.parseLong(AppConfig.getInstance().offerWallId);
        }
        long userId = 0;
        if(!TextUtils.isEmpty(AppConfig.getInstance().userId)){
            userId = Long.parseLong(AppConfig.getInstance().userId);
        }
        ErrorRecordEntity entity = new ErrorRecordEntity(appId, userId, type, errorRequest, reason);
        reportSubscription = SdkUtils.getApi().uploadErrorRecord(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(YoumiBaseActivity::handleUploadResult, Throwable::printStackTrace);
    }

    /** 状态栏样式：全透明*/
    private static final int statubar_translate_both    = 3;

    /** 状态栏的背景色*/
    public void setupStatusBar(int type) {
        //------------透明状态栏-----------------------------------------------

        Window window = getWindow();
        // 取消沉浸式透明状态栏
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        //状态栏占位
        View statusBarView = findViewById(R.id.status_bar_view_id);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();

        int statusHeight1 = 0;
        //状态栏的高度
        Context context = getBaseContext();
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        int color = 0;
        switch (type) {
            case 0:
                //蓝色背景
                color =
                        getResources().getColor(R.color.youmi_blue_5D5FEF);
                statusBarView.setBackgroundColor(color);
                SdkUtils.applyStatusBarStyle(this);
                statusHeight1 = statusHeight;
                break;
            case 1:
                //白色背景
                color =
                        getResources().getColor(R.color.youmi_white);
                statusBarView.setBackgroundColor(color);
                SdkUtils.applyStatusBarStyle(this);
                statusHeight1 = statusHeight;
                break;
            case statubar_translate_both:
                //完全透明，不占位
                SdkUtils.applyStatusBarStyle(this);
                break;
            default:
                //使用配置的颜色
                color = Color.parseColor(AppConfig.getInstance().statusBarColor);
                statusBarView.setBackgroundColor(color);
                SdkUtils.applyStatusBarStyle(this);
                statusHeight1 = statusHeight;
                break;
        }
        params.height = statusHeight1;
        statusBarView.setLayoutParams(params);
    }

    /** 状态栏占位的显示*/
    public void setToolBarVisibility(int visibility) {
        findViewById(R.id.status_bar_view_id).setVisibility(visibility);
    }

    public void showToast(int resId){
        Toast.makeText(this, this.getString(resId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (accelerometerManager != null) {
            accelerometerManager.unregisterListener(accelerometerListener, accelerometerSensor);
            accelerometerManager = null;
        }

        if (gyroscopeManager != null) {
            gyroscopeManager.unregisterListener(gyroscopeListener, gyroscopeSensor);
            gyroscopeManager = null;
        }

        if (lightManager != null) {
            lightManager.unregisterListener(lightListener, lightSensor);
            lightManager = null;
        }

        if (magneticFieldManager != null) {
            magneticFieldManager.unregisterListener(magneticFieldListener, magneticFieldSensor);
            magneticFieldManager = null;
        }

        if (orientationManager != null) {
            orientationManager.unregisterListener(orientationListener, orientationSensor);
            orientationManager = null;
        }

        if (rotationVectorManager != null) {
            rotationVectorManager.unregisterListener(rotationVectorListener, rotationVectorSensor);
            rotationVectorManager = null;
        }
        if (reportTimer != null){
            reportTimer.cancel();
            reportTimer = null;
        }

        if(developerDialog!=null&&developerDialog.isShowing()){
            developerDialog.cancel();
        }
    }
}
