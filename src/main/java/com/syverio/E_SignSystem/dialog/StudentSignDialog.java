/*
 * Runs the student's sign-in screen: it shows the session details held in `common`, keeps a
 * countdown fed by EventBus `qiandaoLeft` events, and tracks the device position through a
 * continuous AMap location client. `onCreate` runs `initView` first so the EventBus subscription
 * exists before `initTimer` restarts the shared timer. `initSignRange` asynchronously replaces the
 * allowed distance. Each location fix is compared with the teacher's coordinates to colour the
 * position line. On submit, `onClick` checks the position and distance, then the sign type decides
 * the next step: submit directly, check a typed command, or scan a QR code. Success is reported by
 * `stuSignToServer`.
 */
package com.syverio.E_SignSystem.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Models.MessageEvent;
import com.syverio.E_SignSystem.model.SignRangeModel;
import com.syverio.E_SignSystem.model.StudentSignModel;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.GPS;
import com.syverio.Utils.GPSConverterUtils;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学生端跳转到签到页面
 */
public class StudentSignDialog extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_commit_sign)
    TextView tvCommitSign;
    /**
     * Teacher's point as parsed from `common.signLongitudeLatitude`, before it is passed through
     * `GPSConverterUtils.bd09_To_Gcj02`.
     */
    private double bdLatitude;
    private double bdLongitude;
    /**
     * The converted teacher point; it is the one actually measured against the student's AMap fix.
     */
    private double gdLatitude;
    private double gdLongitude;
    //学生当前位置的经纬度
    private double stuLatitude;
    private double stuLongitude;
    /**
     * POI name from the last successful fix; `onClick` treats null or empty as "no fix yet", since
     * the coordinates above stay 0 until then.
     */
    private String stuPosition;
    @BindView(R.id.tv_curren_position)
    TextView tvCurrenPosition;
    @BindView(R.id.signCourseName)
    TextView signCourseName;
    @BindView(R.id.signDistrictName)
    TextView signDistrictName;
    @BindView(R.id.teacherName)
    TextView teacherName;
    @BindView(R.id.signStartTime)
    TextView signStartTime;
    @BindView(R.id.leftTime)
    TextView leftTime;
    @BindView(R.id.et_sign_command)
    EditText etSignCommand;
    @BindView(R.id.ll_sign_command)
    LinearLayout llSignCommand;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    private Context context;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Seconds until `common.signEndTime`, computed once in `initTimer`.
     */
    long left;//剩余时间
    String currentLocation;
    /**
     * Allowed distance in the units returned by `CoordinateConverter.calculateLineDistance`; it
     * stays 100 until the sign-range response arrives, or for good if that request fails.
     */
    float maxSignDistent = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_sign);
        ButterKnife.bind(this);
        context = this;
        initView();
        initTimer();
        // `finish()` inside `initTimer` does not return early, so these calls still run on an
        // expired session; `onDestroy` cleans them up.
        initSignRange();
        initLocation();
        initData();
    }

    private void initSignRange() {
        // The request body is an empty JSON object sent as text/plain.
        JSONObject dataobj = new JSONObject();
        BaseApplication.getInstance().getInterfaces().getSignRange(RequestBody.create(MediaType.parse("text/plain"), dataobj.toString())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    SignRangeModel model = gson.fromJson(response.body(), SignRangeModel.class);
                    // The range comes back as a string; e.g. "200" widens the check to 200 in both
                    // the listener and `onClick`.
                    maxSignDistent = Float.parseFloat(model.getData().getDataValue());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void initTimer() {
        // Example: end 10:05:00 and now 10:00:00 give 300000 ms / 1000 = 300 s, which seeds
        // `common.qiandaoTime` before the timer restarts. An unparsable end time yields -1, so
        // `left` is negative and the screen closes.
        long endTime = getMiliseTime(common.signEndTime);
        long currentMillis = System.currentTimeMillis();
        left = (endTime - currentMillis) / 1000;
        if (left > 0) {
            common.qiandaoTime = (int) left;
            // Stopping before starting keeps only one countdown running if one was already active.
            BaseApplication.getInstance().stopQiandaoTimer();
            BaseApplication.getInstance().startQiandaoTimer();
        } else {
            BaseApplication.getInstance().stopQiandaoTimer();
            finish();
        }
    }


    private void initData() {
        signCourseName.setText(common.signCourseName + "发起签到");
        signDistrictName.setText(common.signDistrictName);
        teacherName.setText(common.teacherName);
        signStartTime.setText(common.signStartTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // `qiandaoLeft` carries the seconds remaining; zero or less closes the screen, otherwise
        // the label is reformatted. `closeSign` closes it at once.
        if (messageEvent.getMsg().equals("qiandaoLeft")) {
            int shengyu = messageEvent.time;
            if (shengyu <= 0) {
                finish();
            } else {
                leftTime.setText(DateUtil.secToFormatTime(messageEvent.time));
            }
        } else if (messageEvent.getMsg().equals("closeSign")) {
            finish();
        }
    }

    private long getMiliseTime(String date) {
        // Dates must match "yyyy-MM-dd HH:mm:ss" exactly; otherwise -1 is returned as the failure
        // value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = -1;
        try {
            time = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // Options are applied here and again in `startLocation`; both calls pass the same object.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Only sign type "1" (command) shows the command input; the other types keep it as laid
        // out.
        if (common.signType.equals("1")) {
            llSignCommand.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        tvCancle.setOnClickListener(this);
        tvCommitSign.setOnClickListener(this);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不使用gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        // Updates arrive every 2000 ms, so the distance colour and the stored fix refresh
        // continuously while the screen is open.
        mOption.setInterval(2000);//设置定位间隔为2秒
        // Address data is what fills `getPoiName`, which `stuPosition` depends on.
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
                // This setter is static, so the HTTP protocol applies to every AMap client in the
                // process, not just this option object.
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    stuLongitude = location.getLongitude();
                    stuLatitude = location.getLatitude();
                    stuPosition = location.getPoiName();
                    // The stored string is "longitude,latitude": "116.40,39.90" gives longitude
                    // 116.40 and latitude 39.90.
                    bdLongitude = Double.parseDouble(common.signLongitudeLatitude.split(",")[0]);
                    bdLatitude = Double.parseDouble(common.signLongitudeLatitude.split(",")[1]);
                    GPS gps = GPSConverterUtils.bd09_To_Gcj02(bdLatitude, bdLongitude);
                    gdLongitude = gps.getLon();
                    gdLatitude = gps.getLat();
                    DPoint startLonLat = new DPoint(stuLatitude, stuLongitude);
                    DPoint endLonLat = new DPoint(gdLatitude, gdLongitude);
                    float distence = CoordinateConverter.calculateLineDistance(startLonLat, endLonLat);
                    // Green (#00af97) means within `maxSignDistent`, red means outside; the text
                    // is the same either way.
                    if (distence <= maxSignDistent) {
                        tvCurrenPosition.setText("当前位置： " + stuPosition);
                        tvCurrenPosition.setTextColor(Color.parseColor("#00af97"));
                    } else {
                        tvCurrenPosition.setText("当前位置： " + stuPosition);
                        tvCurrenPosition.setTextColor(Color.RED);
                    }
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                } else {
                    // On failure the label shows the numeric AMap error code in red, and
                    // `stuPosition` keeps any earlier value.
                    sb.append("定位失败," + "\n");
                    sb.append(location.getErrorCode() + "\n");
                    tvCurrenPosition.setText(sb.toString());
                    tvCurrenPosition.setTextColor(Color.RED);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Cancel stops the shared countdown as well as closing, so no further
                // `qiandaoLeft` events drive the UI.
                BaseApplication.getInstance().stopQiandaoTimer();
                finish();
                break;
            case R.id.tv_commit_sign:
                String signType = common.signType;
                String signCommand = common.signCommand;
                // Recomputed on click rather than reused from the listener, so it uses the latest
                // `stuLatitude`/`stuLongitude` and the current `maxSignDistent`.
                bdLongitude = Double.parseDouble(common.signLongitudeLatitude.split(",")[0]);
                bdLatitude = Double.parseDouble(common.signLongitudeLatitude.split(",")[1]);
                GPS gps = GPSConverterUtils.bd09_To_Gcj02(bdLatitude, bdLongitude);
                gdLongitude = gps.getLon();
                gdLatitude = gps.getLat();
                DPoint startLonLat = new DPoint(stuLatitude, stuLongitude);
                DPoint endLonLat = new DPoint(gdLatitude, gdLongitude);
                float distence = CoordinateConverter.calculateLineDistance(startLonLat, endLonLat);
                // The position check comes first: without a fix the coordinates are 0,0 and the
                // distance would be meaningless.
                if (stuPosition == null || stuPosition.equals("")) {
                    Toast.makeText(StudentSignDialog.this, "无法定位当前位置，GPS信号弱", Toast.LENGTH_SHORT).show();
                } else if (distence > maxSignDistent) {
                    Toast.makeText(StudentSignDialog.this, "不在签到范围内", Toast.LENGTH_SHORT).show();
                } else if (signType.equals("3")) {
                    stuSignToServer();
                    dialog(context, "正在签到...");
                } else if (signType.equals("1")) {
                    String command = etSignCommand.getText().toString();
                    if (TextUtils.isEmpty(command)) {
                        toast("请输入签到口令");
                    } else if (!signCommand.equals(command)) {
                        toast("口令错误");
                    } else {
                        stuSignToServer();
                        dialog(context, "正在签到...");
                    }
                } else if (signType.equals("2")) {
                    // 跳转扫码页面
                    Intent intent = new Intent(StudentSignDialog.this, CaptureActivity.class);
                    // Request code 101 is the one `onActivityResult` filters on.
                    startActivityForResult(intent, 101);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also stops the countdown, as cancel does.
        BaseApplication.getInstance().stopQiandaoTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果
        if (requestCode == 101 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // `result_type` 1 means a decoded code, whose text must equal `common.signQrMsg` to
            // submit; 2 means decoding failed.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                String signQrMsg = common.signQrMsg;
                if(result.equals(signQrMsg)){
                    stuSignToServer();
                }else{
                    toast("二维码信息有误");

                }


            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * One instance is shared by both network callbacks.
     */
    Gson gson = new Gson();

    private void stuSignToServer() {
        JSONObject dataobj = new JSONObject();
        try {
            dataobj.put("signId", common.signId);
            // `signStatus` is always sent as "9", and `signId` comes from `common`.
            dataobj.put("signStatus", "9");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().getInterfaces().studentSign(RequestBody.create(MediaType.parse("text/plain"), dataobj.toString())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    StudentSignModel model = gson.fromJson(response.body(), StudentSignModel.class);
                    // Only code 200 closes the screen; any other code shows the server's own
                    // message and leaves the screen open for a retry.
                    if (model.getCode() == 200) {
                        finish();
                        disMissDiaLog(context);
                        toast("签到成功");
                    } else {
                        disMissDiaLog(context);
                        toast(model.getMessage());
                    }

                } else {
                    disMissDiaLog(context);
                    toast("网络异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast("网络异常，请稍后再试！");
                disMissDiaLog(context);
            }
        });
    }


    /**
     * 根据GPS状态码返回状态说明的字符串
     */
    private String getGPSStatusString(int loc) {
        // Codes 0–4 map to fixed messages; any other code falls through and returns the empty
        // string.
        String str = "";
        switch (loc) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Nulling both fields makes a second call a no-op.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the location client, unregistering EventBus and stopping the timer all happen
        // here so every exit path ends the same way.
        destroyLocation();
        EventBus.getDefault().unregister(this);
        BaseApplication.getInstance().stopQiandaoTimer();
    }
}
