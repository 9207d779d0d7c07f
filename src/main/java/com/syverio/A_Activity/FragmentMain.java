/*
 * Shows a home grid of nine feature tiles and opens a screen for each tap, while the schedule
 * label opens the timetable. On setup it registers with EventBus and asks the server for
 * schedules, chosen courses or course AP only when the local database returns null for them. It
 * then starts a background upload of daily reading-track counters kept in per-user shared
 * preferences. Resuming, or a "refreshGG" event addressed to this class, requests announcements;
 * when the handler gets message 2 it re-sets the adapter, which recounts unread notices into a
 * badge on the announcement tile.
 */
package com.syverio.A_Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.syverio.A_Activity.T5settings.ActivityZiceChooseCourse;
import com.syverio.A_Activity.T5settings.AnnouncementListActivity;
import com.syverio.A_Activity.T5settings.JiaocaiKuActivity;
import com.syverio.A_Activity.T5settings.XuexitongjiActivity;
import com.syverio.A_Activity.T5settings.ZiyuankuActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AnnounceModel;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.CourseAPModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.E_SignSystem.activity.StudentSignRecordListActivity;
import com.syverio.Utils.ToolUtils.DateUtilYMDHMS;
import com.syverio.Utils.ToolUtils.SharedPreferencesHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.readystatesoftware.viewbadger.BadgeView;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMain extends BaseFragment {


    @BindView(R.id.mainnew_gv)
    GridView gview;
    MyAdapter myAdapter;
    EditText miyaoET;

    /**
     * Tile images in grid order; icon and iconName are read with the same index, so both arrays
     * must keep the same order and at least icon.length entries.
     */
    private int[] icon = {
            R.drawable.index_icon01, R.drawable.index_icon011,
            R.drawable.index_icon02, R.drawable.index_icon03,
            R.drawable.index_icon04, R.drawable.index_icon06,
            R.drawable.index_icon05,
            R.drawable.index_icon07, R.drawable.index_icon12};

    /**
     * Tile labels; the case numbers in MyOnItemClickListener and the badge check at position 5 in
     * getView depend on this order, so inserting a tile shifts all of them.
     */
    private String[] iconName = {"自主学习", "加入课堂", "作业", "自测",
            "教材库", "公告", "资源库", "学习统计", "考勤系统"};
    @BindView(R.id.mainnewKCBTV)
    TextView mainnewKCBTV;
    @BindView(R.id.mainactivityTitleTV)
    TextView titleTV;

    private SimpleAdapter sim_adapter;
    private List<Map<String, Object>> data_list;
    /**
     * currentKey, trackName, trackLength and dateToday are written by shangchuankanshuguiji and
     * its background runnable, each set and read within one loop pass.
     */
    String currentKey;
    SharedPreferencesHelper sharedPreferencesHelper;
    String trackName;
    Long startTime;
    String trackLength;
    String dateToday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mainnew;
    }

    /**
     * Butterknife初始化后执行
     * 做一些初始化的操作，如点击事件等
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        // The guard avoids a repeated registration if initView runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both views share one listener class, but onClick only handles the mainnewKCBTV id, so a
        // tap on the title does nothing.
        mainnewKCBTV.setOnClickListener(new MainNewOnClickListener());
        titleTV.setOnClickListener(new MainNewOnClickListener());
        myAdapter = new MyAdapter(getActivity());
        gview.setAdapter(myAdapter);

        gview.setOnItemClickListener(new MyOnItemClickListener());
        // ColorDrawable(0) is fully transparent, so a tapped tile shows no selector highlight.
        gview.setSelector(new ColorDrawable(0));
    }

    /**
     * 本地没有数据时从服务器获取
     */
    @Override
    protected void initData() {
        // A server fetch happens only when a query returns null; an empty list counts as present
        // and triggers no fetch.
        List<KechengbiaoModel> kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
        if (kcbList == null) {
            LogicHttpRequest.getInstance().getScheduleFromServerNoToast();
        }

        List<ChooseCourseModel> tempCCMList = DBManagerHelper.getInstance().getAllChooseCourse();
        if (tempCCMList == null) {
            // Only this request gets the handler passed to it.
            LogicHttpRequest.getInstance().getChooseCourseFromServer(handler);
        }

        List<CourseAPModel> camList = DBManagerHelper.getInstance().getAllCourseAP();
        if (camList == null) {
            LogicHttpRequest.getInstance().getCourseAPFromServer();
        }
        shangchuankanshuguiji();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the adapter again rebuilds every tile, so the announcement badge is recounted
        // from the database on each return to this fragment.
        gview.setAdapter(myAdapter);
        LogicHttpRequest.getInstance().getAllGonggaoFromServer(handler, 1);
    }


    /**
     * Appends one map per tile with the keys "image" and "text" to data_list without clearing it,
     * so each call grows the list by icon.length entries.
     */
    public List<Map<String, Object>> getData() {

        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }

        return data_list;
    }

    class MainNewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mainnewKCBTV:
                    fragStartActivity(ActivityKechengbiao.class);
                    break;
            }
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions match the order of icon and iconName: 0 course choice, 1 join class, 2
            // homework, 3 self-test, 4 textbooks, 5 announcements, 6 resources, 7 statistics, 8
            // sign records.
            switch (position) {
                case 0:
                    fragStartActivity(ActivityChooseCourse.class);
                    break;
                case 1:// 加入课堂
                    // The current time is formatted with the same DateUtilYMDHMS format that
                    // isInClassTime parses back, so it compares directly with the schedule start
                    // and end strings.
                    String nowDateStr = DateUtilYMDHMS.format(new Date());
                    List<KechengbiaoModel> kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
                    if (kcbList != null) {
                        boolean isCurrentTimeOnClass = false;
                        // The loop does not stop at the first match, so every schedule entry
                        // covering the current time sets the teacher id and sends its own command
                        // and toast.
                        for (int i = 0; i < kcbList.size(); i++) {
                            KechengbiaoModel kcb = kcbList.get(i);
                            if (isInClassTime(nowDateStr, kcb.getStartTime(), kcb.getEndTime())) {
                                isCurrentTimeOnClass = true;
                                // 记录当前上课老师的id
                                if (!TextUtils.isEmpty(kcb.getTeacherId())) {
                                    // The teacher id is stored before the connection check, so it
                                    // is set even when no command can be sent.
                                    common.onClassTeacherId = kcb.getTeacherId();

                                    /**
                                     * 开始加入课堂，判断服务器连接和通道状态，若不通则提示
                                     */
                                    if (RabbitHandler.getInstance().getReceiveConnectIsOpen() && RabbitHandler.getInstance().getglobalReceiveChIsOpen()
                                            && RabbitHandler.getInstance().getSendConnectIsOpen() && RabbitHandler.getInstance().getGlobalSendChIsOpen()) {
                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("CMD", "1");
                                            // A failure while building or sending is swallowed,
                                            // and the waiting toast still appears.
                                            RabbitHandler.getInstance().sendMessage(jsonObj);
                                        } catch (Exception e) {
                                        }
                                        toast("正在连接老师，请耐心等待");
                                    } else {
                                        toast("未连接到服务器，正在连接服务器");
                                    }
                                } else {
                                    toast("未获取到教师信息");
                                }
                            }
                        }
                        // Reached with false only when no entry's time window contains the current
                        // time.
                        if (isCurrentTimeOnClass == false) {
                            toast("当前时间没有老师上课");
                        }

                    } else {
                        toast("未获取到课程表，请先获取课程表");
                    }
                    break;
                case 2:
                    // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task
                    // instead of stacking a new one.
                    Intent intentsb = new Intent(common.applicationContext, ActivityHomework.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentsb);
                    break;
                case 3:
                    Intent starpic = new Intent(common.applicationContext, ActivityZiceChooseCourse.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(starpic);
                    break;
                case 4:
                    Intent jiaocai = new Intent(common.applicationContext, JiaocaiKuActivity.class);
                    startActivity(jiaocai);
                    break;
                case 5:
                    fragStartActivity(AnnouncementListActivity.class);
                    break;
                case 6:
                    Intent jiaocai1 = new Intent(common.applicationContext, ZiyuankuActivity.class);
                    startActivity(jiaocai1);
                    break;
                case 7:
                    Intent jiaocai4 = new Intent(common.applicationContext, XuexitongjiActivity.class);
                    startActivity(jiaocai4);
                    break;
                case 8:
                    Intent jiaocai5 = new Intent(common.applicationContext, StudentSignRecordListActivity.class);
                    startActivity(jiaocai5);
                    break;
            }
        }
    }

    /**
     * Tests the half-open window [start, end): for start 08:00:00 and end 09:00:00, a current time
     * of 08:00:00 gives timeStart 0 and true, while 09:00:00 gives timeEnd 0 and false. Any empty
     * argument returns false without parsing.
     */
    public boolean isInClassTime(String nowDateStr, String strStart, String strEnd) {
        boolean isInClassTime = false;
        if (!TextUtils.isEmpty(nowDateStr) && !TextUtils.isEmpty(strStart) && !TextUtils.isEmpty(strEnd)) {
            Date nowDate = DateUtilYMDHMS.parse(nowDateStr);
            Date startDate = DateUtilYMDHMS.parse(strStart);
            Date endDate = DateUtilYMDHMS.parse(strEnd);
            long timeStart = nowDate.getTime() - startDate.getTime();
            long timeEnd = endDate.getTime() - nowDate.getTime();
            if (timeStart >= 0 && timeEnd > 0) {
                isInClassTime = true;
            }
        }
        return isInClassTime;
    }

    /**
     * EventBus calls this on the main thread; only events whose type equals "FragmentMain" and
     * whose message is "refreshGG" reload announcements.
     */
    public void onEventMainThread(FirstEvent event) {
        if (FragmentMain.class.getSimpleName().equals(event.getMsgType())) {
            if ("refreshGG".equals(event.getMsg())) {
                LogicHttpRequest.getInstance().getAllGonggaoFromServer(handler, 1);
            }
        }
    }

    /**
     * Only message code 2 is handled, by setting the adapter again; every other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    gview.setAdapter(myAdapter);
                    break;
            }
        }
    };

    /**
     * 返回键触发的方法
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * 定义适配器
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;// 动态布局映射

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * The tile count comes from icon alone; getView indexes iconName with the same position.
         */
        public int getCount() {
            return icon.length;
        }

        /**
         * No item objects or ids are provided; the click listener works from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.activity_mainnew_gridviewitem,
                        null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.maingridviewIV);
                holder.text = (TextView) convertView.findViewById(R.id.maingridviewTV);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may still carry a badge from the announcement tile, so it is hidden
            // first and only shown again below for position 5.
            if (holder.badge != null) {
                holder.badge.setVisibility(View.GONE);
            }
            // Counts notices whose isRead is "N": for notices marked N, Y, N the badge reads 2.
            // When the list is null or the count is 0, the badge stays hidden.
            if (position == 5) {
                List<AnnounceModel> list = DBManagerHelper.getInstance().getAllNotices(common.userId);
                int unreadCount = 0;
                if (list != null) {
                    if (holder.badge == null) {
                        // The badge is created once per holder and then reused each time the view
                        // is recycled.
                        holder.badge = new BadgeView(getActivity(), holder.image);
                    }
                    BadgeView bv = holder.badge;
                    for (int u = 0; u < list.size(); u++) {
                        if ("N".equals(list.get(u).getIsRead())) {
                            unreadCount++;
                        }
                    }
                    if (unreadCount > 0) {
                        bv.setText(unreadCount + "");
                        bv.setTextColor(Color.BLUE);
                        bv.setTextSize(12);
                        bv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                        bv.show();
                    }
                }
            }
            holder.image.setImageResource(icon[position]);
            holder.text.setText(iconName[position]);
            return convertView;
        }

        /**
         * 存放控件
         */
        public final class ViewHolder {
            public ImageView image;
            public TextView text;
            public BadgeView badge;
        }
    }

    /**
     * Each preference key has the form "objectId,trackMark,recordTime", with recordTime in
     * yyyy-MM-dd form. Each entry for a day other than today is posted to the server, and it is
     * removed once the server accepts it.
     */
    private void shangchuankanshuguiji() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateToday = df.format(new Date());

        // The store is named by the user id, so each user's counters are kept apart.
        sharedPreferencesHelper = new SharedPreferencesHelper(common.applicationContext, common.userId);
        // The POST returns its result inline, so the whole loop runs on a pool thread instead of
        // the main thread.
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                Map<String, ?> map = sharedPreferencesHelper.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {

                    currentKey = entry.getKey();
                    String[] keyy = currentKey.split(",");
                    String objectId = keyy[0];
                    String trackMark = keyy[1];
                    String recordTime = keyy[2];

                    // Entries dated today are skipped and stay in the store.
                    if (!recordTime.equals(dateToday)) {
                        if (trackMark.equals("SLBN")) {
                            trackName = "教材-看书数量";
                        } else if (trackMark.equals("SLBP")) {
                            trackName = "教材-看书页数";
                        } else if (trackMark.equals("SLBT")) {
                            trackName = "教材-看书时间";
                        } else if (trackMark.equals("SLBS")) {
                            trackName = "教材-看书知识点数量";
                        }
                        String sss = (String) entry.getValue();

                        // For SLBN and SLBT the stored value is sent as it is. For the other marks
                        // it is a comma-separated list and its distinct count is sent: "a,b,a,c"
                        // gives 3.
                        if (trackMark.equals("SLBN") || trackMark.equals("SLBT")) {
                            trackLength = sss;
                        } else {
                            String[] strArr = sss.split(",");
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < strArr.length; i++) {
                                if (!list.contains(strArr[i])) {
                                    list.add(strArr[i]);
                                }
                            }
                            String[] arr = list.toArray(new String[list.size()]);
                            trackLength = arr.length + "";
                        }

                        JSONObject dataobj = new JSONObject();
                        try {
                            dataobj.put("userId", common.userId);
                            dataobj.put("trackName", trackName);
                            dataobj.put("systemMark", "SD");
                            dataobj.put("trackMark", trackMark);
                            dataobj.put("trackLength", trackLength);
                            dataobj.put("objectType", "CR");
                            dataobj.put("objectId", objectId);
                            // Only a date is stored in the key, so midnight is appended to form
                            // the full timestamp.
                            dataobj.put("recordTime", recordTime + " 00:00:00");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String dataJson = dataobj.toString();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("data", dataJson);
                        // The endpoint is common.WebSite plus common.ServicePlatform plus the
                        // saveTrack path.
                        String result = HttpRequestHelper.getInstance().postRequest(common.WebSite + common.ServicePlatform + "restful/bs/ds/saveTrack", params);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String str = jsonObject.optString("message");
                            // The entry is removed only when the reply's message is "success"; any
                            // other reply, or a reply that fails to parse, leaves it to be sent on
                            // the next initData.
                            if (str.equals("success")) {
                                sharedPreferencesHelper.remove(currentKey);
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView.
        EventBus.getDefault().unregister(this);
    }

}
