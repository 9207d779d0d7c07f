/*
 * Filter screen for study statistics. The user picks a term, a course and an optional start and
 * end date, and the screen hands those choices back through an EventBus event and closes. On
 * creation the four shared lists are reset to a single "全部" entry with an empty id. Two handlers
 * then refill them from the term and course responses and tell the spinner adapters to redraw.
 * Spinner selections and the two date-picker callbacks write into instance fields, and each date
 * callback checks the new date against the other bound before storing it.
 * searchResourceByCondition copies all of these fields into a Bundle.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class XuexitongjiShaixuanActivity extends BaseActivity {

    /**
     * Built from the class's toString, so it holds "class " followed by the fully qualified class
     * name.
     */
    public static final String TAG = XuexitongjiShaixuanActivity.class
            .toString();

    /**
     * adapter backs the term spinner and adapter1 the course spinner. Each wraps the matching
     * static name list itself, so refilling that list and calling notifyDataSetChanged is what
     * updates the dropdown.
     */
    private ArrayAdapter<String> adapter, adapter1;
    Spinner spinnerMeiti1, spinnerYingyong1;
    TextView shaixuanDateStartTV, shaixuanDateEndTV;
    TextView xuanzeStart, qingkongStart, xuanzeEnd, qingkongEnd, searchBtn, resetBtn;
    String shaixuanMeiti = null;
    String shaixuanYingyong = null;
    /**
     * Remember the last date picked for each bound, so that reopening a picker starts on it; both
     * begin at the current date.
     */
    Calendar createStartDate, createEndDate;
    /**
     * Filter date strings in "year-month-day 00:00:00" form, where empty means no bound. The clear
     * buttons set them to null instead, and the date checks treat null and empty alike as no
     * bound.
     */
    String shaixuanCreateDateStart = "", shaixuanCreateDateEnd = "";
    /**
     * Static, so these lists are shared by every instance of this screen. Each name list runs
     * parallel to its id list, and index 0 is always the "全部" entry with an empty id.
     */
    static ArrayList<String> xueqilistName = new ArrayList<String>(); // 学期名称列表
    static ArrayList<String> xueqilistId = new ArrayList<String>(); // 学期ID列表
    static ArrayList<String> kechenglistName = new ArrayList<String>(); // 课程名称列表
    static ArrayList<String> kechenglistId = new ArrayList<String>(); // 课程ID列表
    /**
     * Current selection. The defaults match index 0 of the lists, so an untouched filter sends
     * "全部" with empty ids.
     */
    String xueqiName = "全部", xueqiId = "", kechengId = "", kechengName = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuexitongjishaixuan);

        // Registers this screen with BaseApplication; the matching removeActivity calls are in
        // searchResourceByCondition and onBackPressed.
        BaseApplication.addActivity(this);
        // Resets the shared lists before the adapters wrap them, so terms or courses left from an
        // earlier visit are not shown while the new requests are pending.
        xueqilistId.clear();
        xueqilistName.clear();
        xueqilistName.add("全部");
        xueqilistId.add("");
        kechenglistName.clear();
        kechenglistId.clear();
        kechenglistName.add("全部");
        kechenglistId.add("");
        initViewAndData();
    }

    /**
     * 加载页面及初始化数据
     */
    public void initViewAndData() {
        // 使用handler对象获得相关的信息
        Handler mHandler1 = new Handler() {

            // Handles the term response: only what 2 is processed, and other message codes are
            // ignored.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        Bundle bundle = msg.getData();
                        String result = bundle.getString("strResult");

                        try {
                            // If the result is not valid JSON, the JSONException is printed and
                            // the lists keep their previous contents, because the clearing below
                            // comes after parsing.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(
                                    result);
                            JSONArray jsonArray = jsonObject
                                    .optJSONArray("responseList");
                            // The "全部"/empty-id pair is put back first so that spinner position 0
                            // still means no term filter.
                            xueqilistId.clear();
                            xueqilistName.clear();
                            xueqilistName.add("全部");
                            xueqilistId.add("");
                            // A missing responseList leaves only the "全部" entry.
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = (JSONObject) jsonArray
                                            .opt(i);
                                    String termName = jsonObject2
                                            .optString("termName");
                                    // optString yields "" for a missing termName or termId, so
                                    // every element adds one name and one id and the two lists
                                    // stay aligned by index.
                                    String termId = jsonObject2.optString("termId");

                                    xueqilistName.add(termName); // 压入全部其它数据
                                    xueqilistId.add(termId);
                                }
                            }

                            // Needed because the lists were changed in place behind the adapter.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };
        // Same flow as the term handler, filling the course lists from courseName and courseId.
        Handler mHandler2 = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        Bundle bundle = msg.getData();
                        String result = bundle.getString("strResult");

                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            JSONArray jsonArray = jsonObject.optJSONArray("responseList");
                            kechenglistId.clear();
                            kechenglistName.clear();
                            kechenglistName.add("全部");
                            kechenglistId.add("");

                            if(jsonArray!=null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                                    String courseName = jsonObject2.optString("courseName");
                                    String courseId = jsonObject2.optString("courseId");

                                    kechenglistName.add(courseName); // 压入全部其它数据
                                    kechenglistId.add(courseId);

                                }
                            }
                            adapter1.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };
        // 请求数据
        LogicHttpRequest.getInstance().getxueqiInfo(mHandler1);
        // The course list is requested for common.userId; each request is given the handler that
        // parses its result.
        LogicHttpRequest.getInstance().getkechengInfo(mHandler2, common.userId);


        // 定义学期列表获取
        spinnerMeiti1 = (Spinner) findViewById(R.id.spinnerMeiti1);
        // simple_spinner_item draws the closed spinner, and the dropdown resource set below draws
        // the open list.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, xueqilistName);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMeiti1.setAdapter(adapter);

        // 添加事件Spinner事件监听
        spinnerMeiti1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists at once. For example, position 0 gives name
                // "全部" and id "", and position 2 gives the second term from the response.
                xueqiName = xueqilistName.get(position);
                xueqiId = xueqilistId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 定义课程列表获取
        spinnerYingyong1 = (Spinner) findViewById(R.id.spinnerYingyong1);
        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, kechenglistName);
        // 设置下拉列表的风格
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYingyong1.setAdapter(adapter1);

        // 添加事件Spinner事件监听
        spinnerYingyong1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index pairing as the term spinner, applied to the course lists.
                kechengId = kechenglistId.get(position);
                kechengName = kechenglistName.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 定义创建开始时间
        createStartDate = Calendar.getInstance();
        createEndDate = Calendar.getInstance();
        shaixuanDateStartTV = (TextView) findViewById(R.id.startDate);
        shaixuanDateEndTV = (TextView) findViewById(R.id.endDate);
        xuanzeStart = (TextView) findViewById(R.id.xuanzeStart);
        // One listener class serves all six buttons and dispatches on the view id. Each button
        // gets its own instance, but the class holds no state.
        xuanzeStart.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
        qingkongStart = (TextView) findViewById(R.id.qingkongStart);
        qingkongStart.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
        xuanzeEnd = (TextView) findViewById(R.id.xuanzeEnd);
        xuanzeEnd.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
        qingkongEnd = (TextView) findViewById(R.id.qingkongEnd);
        qingkongEnd.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
        // 定义搜索、重置按钮
        searchBtn = (TextView) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new ZiyuankuShaixuanOnclickListener());

        resetBtn = (TextView) findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
    }

    /**
     * 按照筛选条件发送筛选事件并关闭页面
     */
    public void searchResourceByCondition() {

        // Values go in as they stand, so a date cleared with a clear button is put in as null.
        Bundle bundle = new Bundle();
        bundle.putString("xueqiName", xueqiName);
        bundle.putString("xueqiId", xueqiId);
        bundle.putString("kechengName", kechengName);
        bundle.putString("kechengId", kechengId);
        bundle.putString("shaixuanCreateDateStart", shaixuanCreateDateStart);
        bundle.putString("shaixuanCreateDateEnd", shaixuanCreateDateEnd);
        // Receivers recognise this filter by the "xuexitongjishaixuan" tag and read the six keys
        // above from the bundle.
        EventBus.getDefault().post(new FirstEvent("xuexitongjishaixuan", bundle));
        // Removal from BaseApplication before finish mirrors the addActivity call in onCreate.
        BaseApplication.removeActivity(this);
        finish();

    }

    /**
     * 重置筛选条件中的查询条件
     */
    private void resetSearchCondition() {
        // Restores the defaults that match index 0 of the lists.
        xueqiName = "全部";
        xueqiId = "";
        kechengId = "";
        kechengName = "全部";
        // setSelection(0) may also fire onItemSelected, which writes the same "全部"/empty values,
        // so its order relative to the assignments above does not change the result.
        spinnerMeiti1.setSelection(0);
        spinnerYingyong1.setSelection(0);
        // Unlike the clear buttons, reset stores "" instead of null. The Calendars keep the last
        // picked dates, so the pickers reopen on them.
        shaixuanDateStartTV.setText("");
        shaixuanCreateDateStart = "";
        shaixuanDateEndTV.setText("");
        shaixuanCreateDateEnd = "";
    }

    // 响应事件
    class ZiyuankuShaixuanOnclickListener implements View.OnClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the picker on the last picked start date, or on today; the chosen date
                // arrives in createStartDataSet.
                case R.id.xuanzeStart:
                    // 点击开始时间选择时，启动时间选择器
                    DatePickerDialog datePickerDialogStart = new DatePickerDialog(
                            XuexitongjiShaixuanActivity.this,
                            createStartDataSet, createStartDate
                            .get(Calendar.YEAR), createStartDate
                            .get(Calendar.MONTH), createStartDate
                            .get(Calendar.DAY_OF_MONTH));
                    datePickerDialogStart.show();
                    break;
                case R.id.qingkongStart:
                    // 清空开始时间选项
                    shaixuanDateStartTV.setText("");
                    // Null here, which the date checks treat the same as empty.
                    shaixuanCreateDateStart = null;
                    break;
                case R.id.xuanzeEnd:
                    // 点击结束时间选择时，启动时间选择器
                    DatePickerDialog datePickerDialogEnd = new DatePickerDialog(
                            XuexitongjiShaixuanActivity.this, createEndDataSet,
                            createEndDate.get(Calendar.YEAR), createEndDate
                            .get(Calendar.MONTH), createEndDate
                            .get(Calendar.DAY_OF_MONTH));
                    datePickerDialogEnd.show();
                    break;
                case R.id.qingkongEnd:
                    // 清空结束时间选项
                    shaixuanDateEndTV.setText("");
                    shaixuanCreateDateEnd = null;
                    break;
                case R.id.searchBtn:
                    // 点击搜索按钮
                    searchResourceByCondition();

                    break;
                case R.id.resetBtn:
                    // 点击重置按钮
                    resetSearchCondition();
                    break;
            }
        }
    }

    // 创建开始时间监听器
    DatePickerDialog.OnDateSetListener createStartDataSet = new DatePickerDialog.OnDateSetListener() {
        // 选择开始时间设置
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 三个参数分别为：年、月、日
            createStartDate.set(Calendar.YEAR, year);
            // The Calendar is updated before the check, so even a rejected date becomes the
            // picker's starting point next time.
            createStartDate.set(Calendar.MONTH, monthOfYear);
            createStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // monthOfYear is zero-based, hence the +1. Months below 10 get a leading zero but days
            // do not: monthOfYear 2 and dayOfMonth 5 give year + "-03-5 00:00:00", while
            // monthOfYear 10 gives "-11-".
            if (monthOfYear + 1 < 10) {
                String zuzhuangDate = year + "-0" + (monthOfYear + 1) + "-"
                        + dayOfMonth + " 00:00:00";
                // The check runs only when an end bound is set. The new start is rejected with a
                // toast when calcTimeBetweenReturnMilliSec(new start, end) is negative, and in
                // that case the previous start stays.
                if (shaixuanCreateDateEnd != null
                        && !shaixuanCreateDateEnd.isEmpty()
                        && DateUtil.calcTimeBetweenReturnMilliSec(
                        zuzhuangDate, shaixuanCreateDateEnd) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "开始时间不能大于结束时间", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Field and label are set together so that what is displayed matches what
                    // search sends.
                    shaixuanCreateDateStart = zuzhuangDate;
                    shaixuanDateStartTV.setText(zuzhuangDate);
                }
            } else {
                // Same as the branch above, without the padding zero.
                String zuzhuangDate = year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth + " 00:00:00";
                if (shaixuanCreateDateEnd != null
                        && !shaixuanCreateDateEnd.isEmpty()
                        && DateUtil.calcTimeBetweenReturnMilliSec(
                        zuzhuangDate, shaixuanCreateDateEnd) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "开始时间不能大于结束时间", Toast.LENGTH_LONG)
                            .show();
                } else {
                    shaixuanCreateDateStart = zuzhuangDate;
                    shaixuanDateStartTV.setText(zuzhuangDate);
                }
            }
        }
    };

    // 创建结束时间监听器
    DatePickerDialog.OnDateSetListener createEndDataSet = new DatePickerDialog.OnDateSetListener() {
        // 选择结束时间设置
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 三个参数分别为：年、月、日
            createEndDate.set(Calendar.YEAR, year);
            createEndDate.set(Calendar.MONTH, monthOfYear);
            createEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Same string build as in the start listener.
            if (monthOfYear + 1 < 10) {
                String zuzhuangDate = year + "-0" + (monthOfYear + 1) + "-"
                        + dayOfMonth + " 00:00:00";
                // Mirror of the start check: the new end is rejected when
                // calcTimeBetweenReturnMilliSec(new end, start) is positive, and the previous end
                // stays.
                if (shaixuanCreateDateStart != null
                        && !shaixuanCreateDateStart.isEmpty()
                        && DateUtil.calcTimeBetweenReturnMilliSec(
                        zuzhuangDate, shaixuanCreateDateStart) > 0) {
                    Toast.makeText(getApplicationContext(),
                            "结束时间不能小于开始时间", Toast.LENGTH_LONG).show();
                } else {
                    // As with the start date, the label and field change only together.
                    shaixuanDateEndTV.setText(zuzhuangDate);
                    shaixuanCreateDateEnd = zuzhuangDate;
                }
            } else {
                String zuzhuangDate = year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth + " 00:00:00";
                if (shaixuanCreateDateStart != null
                        && !shaixuanCreateDateStart.isEmpty()
                        && DateUtil.calcTimeBetweenReturnMilliSec(
                        zuzhuangDate, shaixuanCreateDateStart) > 0) {
                    Toast.makeText(getApplicationContext(),
                            "结束时间不能小于开始时间", Toast.LENGTH_LONG).show();
                } else {
                    shaixuanDateEndTV.setText(zuzhuangDate);
                    shaixuanCreateDateEnd = zuzhuangDate;
                }
            }

        }
    };

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回键重写
     */
    @Override
    public void onBackPressed() {
        // Removes the screen from BaseApplication before the default back handling finishes it, so
        // pressing back closes the screen without posting a filter event.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }

}
