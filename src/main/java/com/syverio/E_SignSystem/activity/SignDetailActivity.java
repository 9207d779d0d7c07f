/*
 * Shows one student's sign-in details for a course session and lets the student sign in when close
 * enough to the place passed in the launching intent. onCreate binds views, asks the server for
 * the allowed sign distance, starts continuous location updates and reads the intent, then fetches
 * the session details, whose records updateUI draws into at most five fixed rows. The location
 * listener keeps the latest usable fix and recolours the sign button by distance, and onClick
 * repeats that check before choosing direct, command or QR sign-in by signType. A successful
 * stuSignToServer call hides the sign controls and refetches details, while EventBus countdown
 * events update or end the remaining-time display.
 */
package com.syverio.E_SignSystem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syverio.E_SignSystem.bean.QueryStuOnceDetailsBean;
import com.syverio.E_SignSystem.bean.QueryStuOnceSignInfoBean;
import com.syverio.E_SignSystem.dialog.MyDialog;
import com.syverio.E_SignSystem.model.QueryStuOnceDetailsModel;
import com.syverio.E_SignSystem.model.SignRangeModel;
import com.syverio.E_SignSystem.model.StudentSignModel;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.GPS;
import com.syverio.Utils.GPSConverterUtils;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
 * Owns two things that must be released together: the location client started in onCreate and the
 * EventBus registration made in initView. Both are torn down in onDestroy along with the
 * application countdown.
 */
public class SignDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest successful fix: longitude, latitude and POI name. Only locationListener writes them,
     * and only for a fix with error code 0 while signlonLat is set. Until such a fix arrives they
     * stay 0, 0 and null, and onClick refuses to sign while stuPosition is null or empty.
     */
    private String stuPosition;
    private double stuLongitude;
    private double stuLatitude;
    /**
     * Not bound by ButterKnife. These are assigned from inflated dialog layouts in showDisPlace
     * and showCommand, so each stays null until its dialog has been built at least once.
     */
    @Nullable
    TextView tvDiDian;
    @Nullable
    TextView tvCancle;
    @Nullable
    TextView tvConform;
    @Nullable
    EditText etSignKouLing;

    /**
     * Sign button. It is hidden whenever no sign window is open or the window has ended, and its
     * background switches between the normal and red drawables on every usable location fix.
     */
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.teacherName)
    TextView teacherName;
    /**
     * Besides showing the place text, this view is registered in initView as a click target that
     * opens the place dialog through showDisPlace.
     */
    @BindView(R.id.courseDistrict)//上课地点
            TextView courseDistrict;
    @BindView(R.id.signPercent)//所有人的到课率
            TextView signPercent;
    @BindView(R.id.courseTime)
    TextView courseTime;
    @BindView(R.id.courseName)
    TextView courseName;
    @BindView(R.id.unSignedCount)
    TextView unSignedCount;//我的未到课次数
    @BindView(R.id.totalCount)
    TextView totalCount;//签到总节点
    @BindView(R.id.tv_see)
    TextView tvSee;
    /**
     * Each numbered field comes in five fixed slots. Record index n in signRecordsBean fills the
     * views numbered n+1, so a sixth or later record has no row to show in.
     */
    @BindView(R.id.tv1_sign_time)
    TextView tv1SignTime;
    @BindView(R.id.tv2_sign_time)
    TextView tv2SignTime;
    @BindView(R.id.tv3_sign_time)
    TextView tv3SignTime;
    @BindView(R.id.tv4_sign_time)
    TextView tv4SignTime;
    @BindView(R.id.tv5_sign_time)
    TextView tv5SignTime;
    @BindView(R.id.tv1_sign_status)
    TextView tv1SignStatus;
    @BindView(R.id.tv2_sign_status)
    TextView tv2SignStatus;
    @BindView(R.id.tv3_sign_status)
    TextView tv3SignStatus;
    @BindView(R.id.tv4_sign_status)
    TextView tv4SignStatus;
    @BindView(R.id.tv5_sign_status)
    TextView tv5SignStatus;
    @BindView(R.id.tv1_start_time)
    TextView tv1StartTime;
    @BindView(R.id.tv1_end_time)
    TextView tv1EndTime;
    @BindView(R.id.tv2_start_time)
    TextView tv2StartTime;
    @BindView(R.id.tv2_end_time)
    TextView tv2EndTime;
    @BindView(R.id.tv3_start_time)
    TextView tv3StartTime;
    @BindView(R.id.tv3_end_time)
    TextView tv3EndTime;
    @BindView(R.id.tv4_start_time)
    TextView tv4StartTime;
    @BindView(R.id.tv4_end_time)
    TextView tv4EndTime;
    @BindView(R.id.tv5_start_time)
    TextView tv5StartTime;
    @BindView(R.id.tv5_end_time)
    TextView tv5EndTime;
    @BindView(R.id.rl_sign1)
    RelativeLayout rlSign1;
    @BindView(R.id.rl_sign2)
    RelativeLayout rlSign2;
    @BindView(R.id.rl_sign3)
    RelativeLayout rlSign3;
    @BindView(R.id.rl_sign4)
    RelativeLayout rlSign4;
    @BindView(R.id.rl_sign5)
    RelativeLayout rlSign5;
    @BindView(R.id.viewLine1)
    View viewLine1;
    @BindView(R.id.viewLine2)
    View viewLine2;
    @BindView(R.id.viewLine3)
    View viewLine3;
    @BindView(R.id.viewLine4)
    View viewLine4;
    @BindView(R.id.viewLine5)
    View viewLine5;
    @BindView(R.id.orderNumber1)
    TextView orderNumber1;
    @BindView(R.id.orderNumber2)
    TextView orderNumber2;
    @BindView(R.id.orderNumber3)
    TextView orderNumber3;
    @BindView(R.id.orderNumber4)
    TextView orderNumber4;
    @BindView(R.id.orderNumber5)
    TextView orderNumber5;
    /**
     * Holds the countdown text. It is hidden together with tvSign and tvPosition every time
     * signing becomes unavailable: no end time, time already over, the timer running out, the
     * timer stopping, or a successful sign.
     */
    @BindView(R.id.rl_left_time)
    RelativeLayout rlLeftTime;
    @BindView(R.id.ll_sign_record_info)
    LinearLayout llSignRecordInfo;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;


    /**
     * 定位所需要的
     */
    private AMapLocationClient locationClient = null;
    /**
     * Kept so startLocation can re-apply it before starting updates. destroyLocation clears it to
     * null together with the client.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Sign-place coordinates parsed from signlonLat. The part before the comma is read as
     * longitude and the part after it as latitude.
     */
    private double bdLatitude;
    private double bdLongitude;

    /**
     * The sign place after it passes through GPSConverterUtils.bd09_To_Gcj02. The student's fix is
     * measured against this converted point, not against the raw parsed values.
     */
    private double gdLatitude;
    private double gdLongitude;
    private String courseId;
    private String courseTimeId;
    /**
     * Copied from intent extras in initData. signType picks the sign method in onClick ("3"
     * direct, "1" command, "2" QR), while signCommand and signQrMsg hold the answers that the
     * command and QR paths must match exactly.
     */
    String signEndTime;
    String signType;
    String signCommand;
    String signQrMsg;
    String signId;
    String currentLocation;
    String signlonLat;
    /**
     * Shared by showDisPlace and showCommand, so it refers to whichever dialog was built last. The
     * success path of stuSignToServer and the expired branch of initData dismiss it when it is not
     * null.
     */
    MyDialog mMyDialog;
    private String signCourseTimeId;

    public Context context;
    /**
     * Seconds between initData's clock reading and signEndTime. It is computed only in initData
     * and the countdown events never change it, so onClick always compares against the value taken
     * when the screen opened.
     */
    long left;

    /**
     * Largest distance at which signing is allowed, in the unit that
     * CoordinateConverter.calculateLineDistance returns. It starts at 100 and is replaced by the
     * server's value once initSignRange gets a reply with a body.
     */
    float maxSignDistent = 100;

    /**
     * ButterKnife.bind must run before initView and initData because both use bound views.
     * initSignRange is sent before location starts, but any fix that arrives before its reply is
     * judged against the default limit of 100.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);

        ButterKnife.bind(this);
        context = this;
        initView();
        initSignRange();
        initLocation();
        initData();
    }

    /**
     * Posts an empty JSON object as text/plain and parses the reply's data value as a float, so
     * "150" becomes 150.0. A failed call or a null body keeps the current limit.
     */
    private void initSignRange() {
        JSONObject dataobj = new JSONObject();
        BaseApplication.getInstance().getInterfaces().getSignRange(
                RequestBody.create(MediaType.parse("text/plain"), dataobj.toString()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (null != response && null != response.body()) {
                            SignRangeModel model = gson.fromJson(response.body(), SignRangeModel.class);
                            maxSignDistent = Float.parseFloat(model.getData().getDataValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes clicks on the three views to this activity's onClick and subscribes it to EventBus.
     * The matching unregister is in onDestroy, and EventBus rejects a second register of the same
     * subscriber, so this must stay a one-time step.
     */
    private void initView() {
        tvSign.setOnClickListener(this);
        courseDistrict.setOnClickListener(this);
        tvSee.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads every sign parameter from the launching intent, decides whether the sign controls are
     * shown, and in both branches ends by fetching the session details.
     */
    private void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseTimeId = getIntent().getStringExtra("courseTimeId");
        signType = getIntent().getStringExtra("signType");
        signId = getIntent().getStringExtra("signId");
        signEndTime = getIntent().getStringExtra("signEndTime");
        signCommand = getIntent().getStringExtra("signCommand");
        signQrMsg = getIntent().getStringExtra("signQrMsg");
        signlonLat = getIntent().getStringExtra("signlonLat");

        // With no end time there is no open sign window: the countdown, sign button and position
        // text are hidden and no timer is started.
        if (signEndTime == null || signEndTime.equals("")) {
            rlLeftTime.setVisibility(View.GONE);
            tvSign.setVisibility(View.GONE);
            tvPosition.setVisibility(View.GONE);
        } else {
            // Example: an end time ten minutes after now gives (endTime - now) / 1000 = 600000 /
            // 1000 = 600 seconds. If the string fails to parse, getMiliseTime returns -1, so left
            // comes out negative and the else branch below hides the controls.
            long endTime = getMiliseTime(signEndTime);
            long currentMillis = System.currentTimeMillis();
            left = (endTime - currentMillis) / 1000;
            rlLeftTime.setVisibility(View.VISIBLE);
            rlLeftTime.setVisibility(View.VISIBLE);
            tvSign.setVisibility(View.VISIBLE);
            tvPosition.setVisibility(View.VISIBLE);
            long time = getMiliseTime(signEndTime);
            long millis = System.currentTimeMillis();
            left = (time - millis) / 1000;
            // Only a positive remainder reaches the application-wide countdown, through
            // common.leftTime and startLeftTimer. The (int) cast keeps whole seconds, so 600 is
            // passed as 600.
            if (left > 0) {
                common.leftTime = (int) left;
                BaseApplication.getInstance().startLeftTimer();
            } else {
                // The window had already closed when the screen opened. The sign controls are
                // hidden and any dialog held in mMyDialog is closed.
                rlLeftTime.setVisibility(View.GONE);
                tvSign.setVisibility(View.GONE);
                tvPosition.setVisibility(View.GONE);
                if (null != mMyDialog) {
                    mMyDialog.dismiss();
                }
            }


        }
        // Runs in both branches, so the record rows are filled even when there is nothing left to
        // sign.
        getSignDetailInfo();
    }

    /**
     * ThreadMode.MAIN delivers MessageEvent posts on the main thread, so views can be changed here
     * directly. Events with any other message text are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // A "signDetails" event carries the remaining seconds in its time field. At zero or below
        // the sign controls are hidden; otherwise, for example with 600, the countdown label is
        // set to the prefix plus DateUtil.secToFormatTime(600).
        if (messageEvent.getMsg().equals("signDetails")) {
            int shengyu = messageEvent.time;
            if (shengyu <= 0) {
                rlLeftTime.setVisibility(View.GONE);
                tvSign.setVisibility(View.GONE);
                tvPosition.setVisibility(View.GONE);
            } else {
                tvLeftTime.setText("签到剩余：" + DateUtil.secToFormatTime(messageEvent.time));
            }
        } else if (messageEvent.getMsg().equals("stopLeftTimer")) {
            rlLeftTime.setVisibility(View.GONE);
            tvSign.setVisibility(View.GONE);
            tvPosition.setVisibility(View.GONE);
            BaseApplication.getInstance().stopLeftTimer();
            getSignDetailInfo();
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        // The client is built on the application context. The listener is attached before
        // startLocation, so the first fix is delivered to it, and destroyLocation must later run
        // to release the client.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous updates every 2000 ms mean the listener keeps recolouring the sign button as
        // the student moves, until destroyLocation runs in onDestroy.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//不设置gps优先
        mOption.setHttpTimeOut(30000);//网络请求超时时间30秒
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for every
        // AMapLocationClientOption in the process, not just mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求的协议为HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Re-applying locationOption here means any change made to that object after initLocation
        // takes effect when updates start.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Pauses updates but keeps the client. destroyLocation is the call that frees it.
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // After onDestroy, the client and the option are both set to null, so a second call does
        // nothing.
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

    /**
     * Runs for every fix. A fix is used only when its error code is 0 and signlonLat is non-empty.
     * Otherwise the fields from the previous good fix are kept, so onClick still works with the
     * last usable position.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0 && !TextUtils.isEmpty(signlonLat)) {
                    stuLongitude = location.getLongitude();
                    stuLatitude = location.getLatitude();
                    stuPosition = location.getPoiName();

                    // The sign place is parsed and converted again on every fix. signlonLat must
                    // read "longitude,latitude" with both parts parseable as doubles.
                    bdLongitude = Double.parseDouble(signlonLat.split(",")[0]);
                    bdLatitude = Double.parseDouble(signlonLat.split(",")[1]);
                    GPS gps = GPSConverterUtils.bd09_To_Gcj02(bdLatitude, bdLongitude);
                    gdLongitude = gps.getLon();
                    gdLatitude = gps.getLat();


                    // DPoint takes latitude first, so both points are built as (lat, lon) even
                    // though signlonLat stores longitude first.
                    DPoint startLonLat = new DPoint(stuLatitude, stuLongitude);
                    DPoint endLonLat = new DPoint(gdLatitude, gdLongitude);

                    float distence = CoordinateConverter.calculateLineDistance(startLonLat, endLonLat);

                    // With the default limit of 100, a distance of 80 picks the normal drawables
                    // and colours and a distance of 150 picks the red ones. This only styles the
                    // views; onClick repeats the check before any sign request is sent.
                    if (distence <= maxSignDistent) {
                        tvSign.setBackgroundResource(R.drawable.bg_circle_sign);
                        tvLeftTime.setBackgroundResource(R.drawable.bg_rounded_rectangle_sign_time);
                        tvLeftTime.setTextColor(Color.parseColor("#fc0314"));
                        tvPosition.setTextColor(Color.parseColor("#525253"));

                    } else {
                        tvSign.setBackgroundResource(R.drawable.bg_circle_sign_red);
                        tvLeftTime.setBackgroundResource(R.drawable.bg_rounded_rectangle_sign_time_red);
                        tvLeftTime.setTextColor(Color.WHITE);
                        tvPosition.setTextColor(Color.RED);
                    }


                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    // Shows the POI name of the latest good fix. onClick tests that same name for
                    // emptiness before allowing a sign.
                    tvPosition.setText("当前位置： " + stuPosition);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
            }
        }
    };

    /**
     * One Gson instance is shared by all three network callbacks.
     */
    Gson gson = new Gson();
    /**
     * Starts as an empty bean, so tv_see and showDisPlace have an object to use before the first
     * details reply arrives. getSignDetailInfo replaces it on each successful reply.
     */
    QueryStuOnceDetailsBean queryStuOnceDetailBean = new QueryStuOnceDetailsBean();
    /**
     * Sign records in the order the server returns them. updateUI draws index 0 in row 1, index 1
     * in row 2, and so on.
     */
    List<QueryStuOnceSignInfoBean> signRecordsBean = new ArrayList<>();

    /**
     * Posts userId, courseId and courseTimeId as a JSON text/plain body. It is called from
     * initData, after the countdown stops, and after a successful sign, so each call redraws the
     * rows from a fresh reply.
     */
    private void getSignDetailInfo() {

        JSONObject dataobj = new JSONObject();
        try {
            dataobj.put("userId", common.userId);
            dataobj.put("courseId", courseId);
            dataobj.put("courseTimeId", courseTimeId);

        } catch (JSONException e) {
            // A put failure is only logged, and the request still goes out with whatever keys were
            // already added.
            e.printStackTrace();
        }
        BaseApplication.getInstance().getInterfaces().getSignDetailInfoByCourseId(
                RequestBody.create(MediaType.parse("text/plain"), dataobj.toString()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (null != response && null != response.body()) {
                            QueryStuOnceDetailsModel model = gson.fromJson(response.body(), QueryStuOnceDetailsModel.class);
                            // Only code 200 updates state and redraws. Any other code leaves the
                            // screen as it was, with no message to the user.
                            if (model.getCode() == 200) {
                                queryStuOnceDetailBean = model.getData();

                                signRecordsBean = queryStuOnceDetailBean.getDetailsList();
                                updateUI();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure shows a toast and keeps whatever details were drawn
                        // before.
                        toast("网络异常，请稍后再试！");
                    }
                });
    }

    /**
     * Returns the text after the first space of a "date time" string, so "<date> 08:30:00" gives
     * "08:30:00". The input must contain a space.
     */
    private String subTime(String time) {
        String newtime = time.split(" ")[1];
        return newtime;
    }

    /**
     * Fills the summary fields and up to five record rows from queryStuOnceDetailBean and
     * signRecordsBean, which getSignDetailInfo sets just before calling this method.
     */
    private void updateUI() {
        courseName.setText(queryStuOnceDetailBean.getCourseName());//课程名字
        signPercent.setText(queryStuOnceDetailBean.getSignPercent());//签到率
        teacherName.setText(queryStuOnceDetailBean.getTeacherName());//教师姓名
        courseDistrict.setText(queryStuOnceDetailBean.getCourseDistrict());//签到地点
        unSignedCount.setText(queryStuOnceDetailBean.getUnSignedCount() + "");//未签到
        // Counts every record, including any beyond the five that can be drawn.
        totalCount.setText(signRecordsBean.size() + "");//签到总节点
        String shangkeTime = queryStuOnceDetailBean.getCourseTime();
        // The course time string needs at least 27 characters. The first 16 characters and
        // everything from index 27 on are kept and joined with " -".
        String qian = shangkeTime.substring(0, 16);
        String hou = shangkeTime.substring(27);
        courseTime.setText(qian + " -" + hou);
        // Each size branch shows rows 1 to n with their lines and order numbers, fills each row's
        // start and end times through subTime, then maps each record's status. An empty list
        // matches no branch, so no row is made visible.
        if (signRecordsBean.size() == 1) {
            QueryStuOnceSignInfoBean bean = signRecordsBean.get(0);
            this.rlSign1.setVisibility(View.VISIBLE);
            tv1StartTime.setText(subTime(bean.getEnableSignTimeStart()));
            tv1EndTime.setText(subTime(bean.getEnableSignTimeEnd()));
            viewLine1.setVisibility(View.VISIBLE);
            orderNumber1.setVisibility(View.VISIBLE);
            // Status mapping used by every row: "0" not signed, "9" signed, "3", "4" and "6"
            // leave, "1" late, "2" left early, "5" absent. Only 9, 1, 2 and 5 also show the
            // record's sign time, while 0 and the leave codes use the no-sign background. Any
            // other code matches no case and leaves that row's status view untouched.
            switch (signRecordsBean.get(0).getSignStatus()) {
                case "0":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("未签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                // "9" is the status that stuSignToServer sends, so after a successful sign and the
                // refetch, the record shows here as signed together with its sign time.
                case "9":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("已签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("请假");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("迟到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "2":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("早退");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "5":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("旷课");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
            }

        } else if (signRecordsBean.size() == 2) {
            QueryStuOnceSignInfoBean bean = signRecordsBean.get(0);
            QueryStuOnceSignInfoBean bean2 = signRecordsBean.get(1);
            tv1StartTime.setText(subTime(bean.getEnableSignTimeStart()));
            tv1EndTime.setText(subTime(bean.getEnableSignTimeEnd()));
            tv2StartTime.setText(subTime(bean2.getEnableSignTimeStart()));
            tv2EndTime.setText(subTime(bean2.getEnableSignTimeEnd()));
            this.rlSign1.setVisibility(View.VISIBLE);
            this.rlSign2.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            orderNumber1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            orderNumber2.setVisibility(View.VISIBLE);

            switch (signRecordsBean.get(0).getSignStatus()) {
                case "0":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("未签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("已签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("请假");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("迟到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "2":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("早退");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "5":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("旷课");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(1).getSignStatus()) {
                case "0":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("未签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("已签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("请假");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("迟到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "2":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("早退");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "5":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("旷课");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
            }
        } else if (signRecordsBean.size() == 3) {
            QueryStuOnceSignInfoBean bean = signRecordsBean.get(0);
            QueryStuOnceSignInfoBean bean2 = signRecordsBean.get(1);
            QueryStuOnceSignInfoBean bean3 = signRecordsBean.get(2);
            tv1StartTime.setText(subTime(bean.getEnableSignTimeStart()));
            tv1EndTime.setText(subTime(bean.getEnableSignTimeEnd()));
            tv2StartTime.setText(subTime(bean2.getEnableSignTimeStart()));
            tv2EndTime.setText(subTime(bean2.getEnableSignTimeEnd()));
            tv3StartTime.setText(subTime(bean3.getEnableSignTimeStart()));
            tv3EndTime.setText(subTime(bean3.getEnableSignTimeEnd()));
            this.rlSign1.setVisibility(View.VISIBLE);
            this.rlSign2.setVisibility(View.VISIBLE);
            this.rlSign3.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            orderNumber1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            orderNumber2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            orderNumber3.setVisibility(View.VISIBLE);
            switch (signRecordsBean.get(0).getSignStatus()) {
                case "0":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("未签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("已签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("请假");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("迟到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "2":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("早退");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "5":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("旷课");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(1).getSignStatus()) {
                case "0":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("未签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("已签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("请假");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("迟到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "2":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("早退");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "5":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("旷课");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
            }
            // Index 2 drives row 3, the last row in this branch.
            switch (signRecordsBean.get(2).getSignStatus()) {
                case "0":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("未签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("已签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("请假");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("迟到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "2":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("早退");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "5":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("旷课");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
            }

        } else if (signRecordsBean.size() == 4) {
            QueryStuOnceSignInfoBean bean = signRecordsBean.get(0);
            QueryStuOnceSignInfoBean bean2 = signRecordsBean.get(1);
            QueryStuOnceSignInfoBean bean3 = signRecordsBean.get(2);
            QueryStuOnceSignInfoBean bean4 = signRecordsBean.get(3);
            tv1StartTime.setText(subTime(bean.getEnableSignTimeStart()));
            tv1EndTime.setText(subTime(bean.getEnableSignTimeEnd()));
            tv2StartTime.setText(subTime(bean2.getEnableSignTimeStart()));
            tv2EndTime.setText(subTime(bean2.getEnableSignTimeEnd()));
            tv3StartTime.setText(subTime(bean3.getEnableSignTimeStart()));
            tv3EndTime.setText(subTime(bean3.getEnableSignTimeEnd()));
            tv4StartTime.setText(subTime(bean4.getEnableSignTimeStart()));
            tv4EndTime.setText(subTime(bean4.getEnableSignTimeEnd()));
            this.rlSign1.setVisibility(View.VISIBLE);
            this.rlSign2.setVisibility(View.VISIBLE);
            this.rlSign3.setVisibility(View.VISIBLE);
            this.rlSign4.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            orderNumber1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            orderNumber2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            orderNumber3.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            orderNumber4.setVisibility(View.VISIBLE);
            switch (signRecordsBean.get(0).getSignStatus()) {
                case "0":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("未签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("已签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("请假");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("迟到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "2":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("早退");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "5":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("旷课");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(1).getSignStatus()) {
                case "0":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("未签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("已签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("请假");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("迟到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "2":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("早退");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "5":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("旷课");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(2).getSignStatus()) {
                case "0":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("未签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("已签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("请假");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("迟到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "2":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("早退");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "5":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("旷课");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(3).getSignStatus()) {
                case "0":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("未签到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("已签到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("请假");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("迟到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "2":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("早退");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "5":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("旷课");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
            }
        } else if (signRecordsBean.size() >= 5) {
            QueryStuOnceSignInfoBean bean = signRecordsBean.get(0);
            QueryStuOnceSignInfoBean bean2 = signRecordsBean.get(1);
            QueryStuOnceSignInfoBean bean3 = signRecordsBean.get(2);
            QueryStuOnceSignInfoBean bean4 = signRecordsBean.get(3);
            QueryStuOnceSignInfoBean bean5 = signRecordsBean.get(4);
            tv1StartTime.setText(subTime(bean.getEnableSignTimeStart()));
            tv1EndTime.setText(subTime(bean.getEnableSignTimeEnd()));
            tv2StartTime.setText(subTime(bean2.getEnableSignTimeStart()));
            tv2EndTime.setText(subTime(bean2.getEnableSignTimeEnd()));
            tv3StartTime.setText(subTime(bean3.getEnableSignTimeStart()));
            tv3EndTime.setText(subTime(bean3.getEnableSignTimeEnd()));
            tv4StartTime.setText(subTime(bean4.getEnableSignTimeStart()));
            tv4EndTime.setText(subTime(bean4.getEnableSignTimeEnd()));
            tv5StartTime.setText(subTime(bean5.getEnableSignTimeStart()));
            tv5EndTime.setText(subTime(bean5.getEnableSignTimeEnd()));
            this.rlSign1.setVisibility(View.VISIBLE);
            this.rlSign2.setVisibility(View.VISIBLE);
            this.rlSign3.setVisibility(View.VISIBLE);
            this.rlSign4.setVisibility(View.VISIBLE);
            this.rlSign5.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            orderNumber1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            orderNumber2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            orderNumber3.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            orderNumber4.setVisibility(View.VISIBLE);
            viewLine5.setVisibility(View.VISIBLE);
            orderNumber5.setVisibility(View.VISIBLE);
            switch (signRecordsBean.get(0).getSignStatus()) {
                case "0":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("未签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("已签到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("请假");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("迟到");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "2":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("早退");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
                case "5":

                    tv1SignStatus.setVisibility(View.VISIBLE);
                    tv1SignStatus.setText("旷课");
                    tv1SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv1SignTime.setVisibility(View.VISIBLE);
                    tv1SignTime.setText(signRecordsBean.get(0).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(1).getSignStatus()) {
                case "0":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("未签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("已签到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("请假");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("迟到");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "2":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("早退");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
                case "5":

                    tv2SignStatus.setVisibility(View.VISIBLE);
                    tv2SignStatus.setText("旷课");
                    tv2SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv2SignTime.setVisibility(View.VISIBLE);
                    tv2SignTime.setText(signRecordsBean.get(1).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(2).getSignStatus()) {
                case "0":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("未签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("已签到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("请假");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("迟到");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "2":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("早退");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
                case "5":

                    tv3SignStatus.setVisibility(View.VISIBLE);
                    tv3SignStatus.setText("旷课");
                    tv3SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv3SignTime.setVisibility(View.VISIBLE);
                    tv3SignTime.setText(signRecordsBean.get(2).getCurrentSignTime());
                    break;
            }
            switch (signRecordsBean.get(3).getSignStatus()) {
                case "0":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("未签到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("已签到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("请假");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("迟到");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "2":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("早退");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
                case "5":

                    tv4SignStatus.setVisibility(View.VISIBLE);
                    tv4SignStatus.setText("旷课");
                    tv4SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv4SignTime.setVisibility(View.VISIBLE);
                    tv4SignTime.setText(signRecordsBean.get(3).getCurrentSignTime());
                    break;
            }
            // Index 4 drives row 5, the last available slot.
            switch (signRecordsBean.get(4).getSignStatus()) {
                case "0":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("未签到");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "9":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("已签到");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv5SignTime.setVisibility(View.VISIBLE);
                    tv5SignTime.setText(signRecordsBean.get(4).getCurrentSignTime());
                    break;
                case "3":
                case "4":
                case "6":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("请假");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_no_sign);
                    break;
                case "1":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("迟到");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv5SignTime.setVisibility(View.VISIBLE);
                    tv5SignTime.setText(signRecordsBean.get(4).getCurrentSignTime());
                    break;
                case "2":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("早退");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv5SignTime.setVisibility(View.VISIBLE);
                    tv5SignTime.setText(signRecordsBean.get(4).getCurrentSignTime());
                    break;
                case "5":

                    tv5SignStatus.setVisibility(View.VISIBLE);
                    tv5SignStatus.setText("旷课");
                    tv5SignStatus.setBackgroundResource(R.drawable.bg_rounded_rectangle_already_sign);
                    tv5SignTime.setVisibility(View.VISIBLE);
                    tv5SignTime.setText(signRecordsBean.get(4).getCurrentSignTime());
                    break;
            }
        }
    }

    /**
     * Handles the three views registered in initView. Clicks from any other view match no case and
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see:
                // The whole details bean is passed as the extra "haha", so QueryStuOnceDetailsBean
                // has to be Serializable or Parcelable for putExtra to accept it.
                Intent intent2 = new Intent(this, TestActivty.class);
                intent2.putExtra("haha", queryStuOnceDetailBean);
                startActivity(intent2);
                break;
            case R.id.courseDistrict:
                showDisPlace();
                break;
            case R.id.tv_sign:
                // The sign place is converted again here instead of reusing the listener's values.
                // Without a good fix the student point is still 0, 0, but the stuPosition check
                // below stops the sign in that case.
                bdLongitude = Double.parseDouble(signlonLat.split(",")[0]);
                bdLatitude = Double.parseDouble(signlonLat.split(",")[1]);
                GPS gps = GPSConverterUtils.bd09_To_Gcj02(bdLatitude, bdLongitude);
                gdLongitude = gps.getLon();
                gdLatitude = gps.getLat();


                DPoint startLonLat = new DPoint(stuLatitude, stuLongitude);
                DPoint endLonLat = new DPoint(gdLatitude, gdLongitude);

                float distence = CoordinateConverter.calculateLineDistance(startLonLat, endLonLat);

                // With no POI name from a good fix, signing stops here, before the distance check
                // is applied.
                if (null == stuPosition || stuPosition.equals("")) {
                    Toast.makeText(this, "无法定位当前位置，GPS信号弱", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the same limit as the listener's styling, so a distance of 150 against a
                // limit of 100 is refused.
                if (distence > maxSignDistent) {
                    Toast.makeText(this, "不在签到范围内", Toast.LENGTH_SHORT).show();
                    return;
                }

                // left is the value from initData. The countdown events hide tvSign once time runs
                // out but never change left.
                if (null != signEndTime && !signEndTime.equals("") && left > 0) {
                    // Type "3" needs no answer and submits at once. The progress dialog is shown
                    // in this same click handler, before the asynchronous reply's callback can run
                    // and close it.
                    if (signType.equals("3")) {
                        stuSignToServer();
                        dialog(context, "正在签到");
                    } else if (signType.equals("1")) {
                        showCommand();
                    } else if (signType.equals("2")) {
                        // Type "2" starts the QR scanner. Request code 102 is the only code
                        // onActivityResult handles.
                        Intent intent = new Intent(this, CaptureActivity.class);
                        startActivityForResult(intent, 102);
                    }

                } else {
                    // No open window: the values stored under these SPUtil keys are overwritten
                    // with empty strings.
                    toast("没有可签到课程");
                    SPUtil.recordStringValue("signLongitudeLatitude", "");
                    SPUtil.recordStringValue("signCourseTimeId", "");
                    SPUtil.recordStringValue("signEndTime", "");
                    SPUtil.recordStringValue("signType", "");
                    SPUtil.recordStringValue("signId", "");
                    SPUtil.recordStringValue("signQrMsg", "");
                }
                break;
        }
    }

    /**
     * Builds a new place dialog on each click and stores it in mMyDialog, replacing any earlier
     * reference. The text comes from the course district in the last details reply.
     */
    private void showDisPlace() {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_dis, null);

        mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        tvDiDian = (TextView) view.findViewById(R.id.tv_didian);
        tvDiDian.setText(queryStuOnceDetailBean.getCourseDistrict());
        mMyDialog.setCancelable(true);
        mMyDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 is handled. A null intent or null extras ends here without any message.
        switch (requestCode) {

            case 102:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text under result_string, and it must
                    // equal signQrMsg exactly before the sign request is sent. result_type 2 only
                    // shows a toast saying decoding failed.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        if (result.equals(signQrMsg)) {
                            stuSignToServer();
                        } else {
                            // A mismatched code shows an error toast, and no request is sent.
                            toast("二维码信息有误");
                        }

                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(SignDetailActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }


                break;
        }
    }

    /**
     * Sends signId with status "9" and reports the reply. Every response and failure path calls
     * disMissDiaLog, which closes the progress dialog opened by the direct and command flows; the
     * QR flow reaches here without opening one.
     */
    private void stuSignToServer() {
        JSONObject dataobj = new JSONObject();
        try {
            dataobj.put("signId", signId);
            dataobj.put("signStatus", "9");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().getInterfaces().studentSign(
                RequestBody.create(MediaType.parse("text/plain"), dataobj.toString()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (null != response && null != response.body()) {
                            StudentSignModel model = gson.fromJson(response.body(), StudentSignModel.class);
                            // On success the details are refetched and the sign controls hidden.
                            // mMyDialog, for example the command dialog still on screen, is closed
                            // as well.
                            if (model.getCode() == 200) {
                                disMissDiaLog(context);
                                toast("签到成功");
                                getSignDetailInfo();
                                rlLeftTime.setVisibility(View.GONE);
                                tvSign.setVisibility(View.GONE);
                                tvPosition.setVisibility(View.GONE);
                                if (null != mMyDialog) {
                                    mMyDialog.dismiss();
                                }
                            } else {
                                // Non-200 codes show the server's own message text.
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
                        disMissDiaLog(context);
                        toast("网络异常，请稍后再试！");
                    }
                });
    }

    /**
     * Builds a fresh command dialog on each call and stores it in mMyDialog. The confirm handler
     * compares the typed text with signCommand, and only an exact match submits.
     */
    private void showCommand() {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvConform = (TextView) view.findViewById(R.id.tv_conform);
        etSignKouLing = (EditText) view.findViewById(R.id.et_sign_kouling);
        mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog. Nothing is sent and the sign controls stay as
                // they are.
                mMyDialog.dismiss();
            }
        });
        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String command = etSignKouLing.getText().toString();
                // Empty input asks for a command, and a mismatch keeps the dialog open for another
                // try. On a match, the request is sent and the progress dialog shown, while the
                // command dialog stays open until the success path dismisses it.
                if (TextUtils.isEmpty(command)) {
                    toast("请输入签到口令");
                } else if (!signCommand.equals(command)) {
                    toast("口令错误");
                } else {
                    stuSignToServer();
                    dialog(context, "正在签到...");
                }
            }
        });
        mMyDialog.setCancelable(true);
        mMyDialog.show();
    }

    /**
     * 根据时间字符串返回毫秒，解析失败返回-1
     */
    private long getMiliseTime(String date) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone, so the result is the
        // epoch milliseconds of that local time. A ParseException leaves time at -1, and initData
        // then treats the sign window as already over.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意月份是MM
        Date date1 = null;
        long time = -1;
        try {
            date1 = myFmt.parse(date);
            time = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Releases what onCreate started: the location client, the EventBus registration made in
     * initView, and the application countdown started in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        EventBus.getDefault().unregister(this);
        BaseApplication.getInstance().stopLeftTimer();
    }
}
