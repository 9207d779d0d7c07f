/*
 * Lists a student's study totals from the server, one text line per record, filtered by term,
 * course and an optional date range. onCreate sends a first request with no filters. The filter
 * button opens XuexitongjiShaixuanActivity, and its choice arrives as a FirstEvent; the event
 * replaces all six filter fields and sends a new request. Replies reach handler on the main
 * thread, which hides the loading dialog and either toasts a failure or parses the JSON into
 * tongjiList.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习统计：按学期、课程、起止日期从服务器取学生的学习记录汇总，筛选条件由XuexitongjiShaixuanActivity返回。
 */
public class XuexitongjiActivity extends BaseActivity {

    public static final String TAG = XuexitongjiActivity.class.toString();
    Context context;
    ListView xxtjList;
    TextView xxtjTiaojian, xxtjEmpty;
    ArrayAdapter<String> adapter;
    /**
     * This is the adapter's backing list: it is changed in place and then the adapter is notified.
     */
    List<String> tongjiList = new ArrayList<String>();
    // 筛选条件，空表示不限
    String xueqiId, xueqiName = "全部", kechengId, kechengName = "全部", startDate, endDate;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for every message, whatever msg.what is.
            disMissDiaLog(context);
            switch (msg.what) {
                case 1:
                    ViewUtil.toast(context, "获取学习统计失败");
                    break;
                case 2:
                    showTongji(msg.getData().getString("strResult"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuexitongji);
        context = this;
        BaseApplication.addActivity(this);
        // The check avoids registering twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xxtjTiaojian = (TextView) findViewById(R.id.xxtjTiaojian);
        xxtjEmpty = (TextView) findViewById(R.id.xxtjEmpty);
        xxtjList = (ListView) findViewById(R.id.xxtjList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tongjiList);
        xxtjList.setAdapter(adapter);
        // While tongjiList is empty, the list shows xxtjEmpty instead.
        xxtjList.setEmptyView(xxtjEmpty);

        Button backBtn = (Button) findViewById(R.id.xxtjBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseApplication.removeActivity(XuexitongjiActivity.this);
                XuexitongjiActivity.this.finish();
            }
        });
        Button shaixuanBtn = (Button) findViewById(R.id.xxtjShaixuan);
        shaixuanBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(XuexitongjiActivity.this, XuexitongjiShaixuanActivity.class);
                startActivity(intent);
            }
        });
        // The first request uses the defaults: null ids and dates, with both names set to "全部".
        getTongji();
    }

    /**
     * 按当前条件请求统计
     */
    private void getTongji() {
        StringBuilder sb = new StringBuilder();
        // With no dates set, the summary reads "学期：全部  课程：全部"; each non-empty date adds one more
        // line.
        sb.append("学期：").append(xueqiName).append("  课程：").append(kechengName);
        if (!TextUtils.isEmpty(startDate)) {
            sb.append("\n开始：").append(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            sb.append("\n结束：").append(endDate);
        }
        xxtjTiaojian.setText(sb.toString());
        dialog(context, "正在加载学习统计");
        // Null ids and dates are passed on as they are.
        LogicHttpRequest.getInstance().getXuexitongjiFromServer(handler, xueqiId, kechengId, startDate, endDate);
    }

    /**
     * 解析统计结果：responseList [{courseName, trackMark, trackName, trackLength}]
     */
    private void showTongji(String result) {
        // The list is cleared before parsing, so a reply that fails to parse leaves it empty and
        // the empty view shows.
        tongjiList.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A "fail" message only raises a toast; responseList is still read if the reply has
            // one.
            if ("fail".equals(jsonObject.optString("message"))) {
                ViewUtil.toast(context, "获取学习统计失败");
            }
            JSONArray jsonArray = jsonObject.optJSONArray("responseList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String trackLength = obj.optString("trackLength");
                    // For example, a trackLength of "150000" gives 150000 / 60000 = 2, shown as
                    // "2分钟". Integer division drops the remaining 30 seconds, and a non-numeric
                    // value shows "0分钟". Rows with other trackMark values show trackLength
                    // unchanged.
                    if ("SLBT".equals(obj.optString("trackMark"))) {
                        // 看书时间以毫秒记，显示为分钟
                        long ms = 0;
                        try {
                            ms = Long.parseLong(trackLength);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        trackLength = (ms / 60000) + "分钟";
                    }
                    // Each row shows the course name on one line and "trackName：trackLength" on
                    // the next.
                    tongjiList.add(obj.optString("courseName") + "\n" + obj.optString("trackName") + "：" + trackLength);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is notified even after a JSON error, so the list shows the cleared state.
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers this on the main thread, and only "xuexitongjishaixuan" events are
     * handled. Any key missing from the bundle sets its field to null.
     */
    public void onEventMainThread(FirstEvent event) {
        if ("xuexitongjishaixuan".equals(event.getMsgType())) {
            Bundle bundle = event.getBundle();
            xueqiId = bundle.getString("xueqiId");
            xueqiName = bundle.getString("xueqiName");
            kechengId = bundle.getString("kechengId");
            kechengName = bundle.getString("kechengName");
            startDate = bundle.getString("shaixuanCreateDateStart");
            endDate = bundle.getString("shaixuanCreateDateEnd");
            getTongji();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from BaseApplication before the default back handling finishes
        // it.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }
}
