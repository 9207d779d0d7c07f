/*
 * Binds a list of StudentSignListBean rows to list item views. Each row shows course details and
 * up to five colored circles, one per status in the bean's detail list. getView inflates a row
 * once and caches its child views in a ViewHolder stored as the view's tag. On every call it
 * rewrites visibility, texts, backgrounds and click listeners, so a recycled row shows only the
 * current bean. A tap on the record area opens SignDetailActivity with course ids and, when the
 * bean has a sign id, fields split from its signInfo string; a tap on the district text posts the
 * bean to the Handler given at construction.
 */
package com.syverio.E_SignSystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syverio.E_SignSystem.activity.SignDetailActivity;
import com.syverio.E_SignSystem.bean.CourseSignInfoBean;
import com.syverio.E_SignSystem.bean.StudentSignListBean;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read straight from list by position, so the list passed to the constructor or to
 * setData must be non-null by the time the attached list view first asks for a count.
 */
public class StudentSignListAdapter extends BaseAdapter {


    /**
     * Used both to inflate row layouts and to launch SignDetailActivity. Because the launch adds
     * FLAG_ACTIVITY_NEW_TASK, this may be an application context as well as an Activity.
     */
    Context context;
    /**
     * Receives a message with what 0 and the tapped row's bean as obj each time a district text is
     * tapped. It is dereferenced only inside that tap, so a null here fails at the first tap, not
     * at construction.
     */
    Handler mHandler;
    String signCourseTimeId;
    /**
     * Held by reference, not copied, so the adapter reads the caller's list on each getCount and
     * getView. Edits the caller makes to it are drawn only after notifyDataSetChanged runs,
     * directly or through setData.
     */
    List<StudentSignListBean> list;
    private List<String> signStatus = new ArrayList<>();

    /**
     * Stores the arguments as given, with no null checks; nothing is drawn until the list view
     * calls getCount and getView.
     */
    public StudentSignListAdapter(List<StudentSignListBean> list, Handler mHandler, Context context,
                                  String signCourseTimeId) {
        this.context = context;
        this.mHandler = mHandler;
        this.list = list;
        this.signCourseTimeId = signCourseTimeId;
    }


    /**
     * The row count is the list size; a null list throws NullPointerException here.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Replaces the list reference and the id together, then notifyDataSetChanged makes the
     * attached view call getCount and getView again. Without that call the view would keep drawing
     * rows from the old list until some unrelated redraw, and could index past the end of a
     * shorter new list.
     */
    public void setData(List<StudentSignListBean> list, String signCourseTimeId) {
        this.list = list;
        this.signCourseTimeId = signCourseTimeId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final StudentSignListAdapter.ViewHolder viewHolder;
        // Declared final because the two click listeners below capture it. Each getView call
        // builds new listeners bound to this position's bean, replacing those left on the row from
        // its previous position.
        final StudentSignListBean model = list.get(position);
        // Each entry's sign status drives one circle. A null detail list throws
        // NullPointerException at the first beans.size() test below. Entries past index 4 are
        // never read.
        List<CourseSignInfoBean> beans = model.getDetailsList();
        // A null convertView means the list view has no recycled row to offer, so the layout is
        // inflated and every child is looked up once; later calls for a recycled row take the
        // cached holder from the tag instead of repeating the lookups.
        if (convertView == null) {
            viewHolder = new StudentSignListAdapter.ViewHolder();
            // Inflating with a null root means the item layout's own root layout parameters are
            // not resolved against the list; the list view supplies default ones when it adds the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_sign_list, null);
            viewHolder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
            viewHolder.llSignRecordInfo = (LinearLayout) convertView.findViewById(R.id.ll_sign_record_info);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.courseName);
            viewHolder.courseCode = (TextView) convertView.findViewById(R.id.courseCode);
            viewHolder.courseTime = (TextView) convertView.findViewById(R.id.courseTime);
            viewHolder.signedCount = (TextView) convertView.findViewById(R.id.signedCount);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacherName);
            viewHolder.totalCount = (TextView) convertView.findViewById(R.id.totalCount);
            viewHolder.unSignedCount = (TextView) convertView.findViewById(R.id.unSignedCount);
            viewHolder.courseDistrict = (TextView) convertView.findViewById(R.id.courseDistrict);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1_sign_status);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2_sign_status);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3_sign_status);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4_sign_status);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5_sign_status);
            viewHolder.rlSign1 = (RelativeLayout) convertView.findViewById(R.id.rl_sign1);
            viewHolder.rlSign2 = (RelativeLayout) convertView.findViewById(R.id.rl_sign2);
            viewHolder.rlSign3 = (RelativeLayout) convertView.findViewById(R.id.rl_sign3);
            viewHolder.rlSign4 = (RelativeLayout) convertView.findViewById(R.id.rl_sign4);
            viewHolder.rlSign5 = (RelativeLayout) convertView.findViewById(R.id.rl_sign5);
            // The else branch relies on this tag: every convertView handed back must be one this
            // adapter inflated, or the cast below fails or yields null.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StudentSignListAdapter.ViewHolder) convertView.getTag();
        }
        // Both values are final so the record tap listener can capture them. A null or empty
        // signId hides the location icon here and, with the same test in the tap handler, leaves
        // all sign extras off the intent; so a visible icon always goes with a row whose signInfo
        // will be split on tap.
        final String signId = model.getSignId();
        final String signInfo = model.getSignInfo();

        if (signId == null || signId.equals("")) {
            viewHolder.ivLocation.setVisibility(View.GONE);
        } else {
            viewHolder.ivLocation.setVisibility(View.VISIBLE);
        }
        // Counts 0 through 4 each have a branch and five or more share the last, which shows the
        // first five; slot n (tvn, rlSignn) always shows
        // beans.get(n-1). Each branch sets the visibility of all five slots, because a recycled
        // row may have shown a different count before.
        if (beans.size() == 0) {
            // With no details every circle is hidden, but the course fields further down are still
            // filled in.
            viewHolder.rlSign1.setVisibility(View.GONE);
            viewHolder.rlSign2.setVisibility(View.GONE);
            viewHolder.rlSign3.setVisibility(View.GONE);
            viewHolder.rlSign4.setVisibility(View.GONE);
            viewHolder.rlSign5.setVisibility(View.GONE);
        } else if (beans.size() == 1) {
            // Only the first circle is shown; the other four are hidden explicitly.
            viewHolder.rlSign1.setVisibility(View.VISIBLE);
            viewHolder.rlSign2.setVisibility(View.GONE);
            viewHolder.rlSign3.setVisibility(View.GONE);
            viewHolder.rlSign4.setVisibility(View.GONE);
            viewHolder.rlSign5.setVisibility(View.GONE);
            //beans.get(0).getSignStatus()是第一次签到的状态
            switch (beans.get(0).getSignStatus()) {
                // Status codes are compared as exact strings, so "9" matches but " 9" or "09" does
                // not. A code outside the listed cases matches nothing and leaves tv1 and rlSign1
                // with whatever text and background they already had, which on a recycled row
                // belong to an earlier bean. A null status throws NullPointerException at the
                // switch, since switching on a String calls its hashCode.
                case "9"://已签到
                    viewHolder.tv1.setText("已签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv1.setText("未签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv1.setText("迟到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv1.setText("早退");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv1.setText("旷课");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                // Codes 3, 4 and 6 fall through to one shared body, so all three produce the same
                // label and the same drawable.
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv1.setText("请假");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
        } else if (beans.size() == 2) {
            // The code-to-label mapping is written out again in every switch: fifteen switches
            // across the five branches (1+2+3+4+5). A change to a label, a drawable or a new
            // status code has to be made in every one of them, or rows will differ by how many
            // details they have.
            viewHolder.rlSign1.setVisibility(View.VISIBLE);
            viewHolder.rlSign2.setVisibility(View.VISIBLE);
            viewHolder.rlSign3.setVisibility(View.GONE);
            viewHolder.rlSign4.setVisibility(View.GONE);
            viewHolder.rlSign5.setVisibility(View.GONE);
            switch (beans.get(0).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv1.setText("已签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv1.setText("未签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv1.setText("迟到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv1.setText("早退");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv1.setText("旷课");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv1.setText("请假");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            // Writes only tv2 and rlSign2, leaving slot 1 as the switch above set it.
            switch (beans.get(1).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv2.setText("已签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv2.setText("未签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv2.setText("迟到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv2.setText("早退");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv2.setText("旷课");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv2.setText("请假");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
        } else if (beans.size() == 3) {
            // Three details: circles 4 and 5 are hidden, so stale labels from a recycled row with
            // more details are not seen.
            viewHolder.rlSign1.setVisibility(View.VISIBLE);
            viewHolder.rlSign2.setVisibility(View.VISIBLE);
            viewHolder.rlSign3.setVisibility(View.VISIBLE);
            viewHolder.rlSign4.setVisibility(View.GONE);
            viewHolder.rlSign5.setVisibility(View.GONE);
            switch (beans.get(0).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv1.setText("已签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv1.setText("未签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv1.setText("迟到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv1.setText("早退");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv1.setText("旷课");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv1.setText("请假");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(1).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv2.setText("已签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv2.setText("未签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv2.setText("迟到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv2.setText("早退");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv2.setText("旷课");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv2.setText("请假");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            // beans.get(2) is the highest index read in this branch; the size test above keeps it
            // in range.
            switch (beans.get(2).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv3.setText("已签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv3.setText("未签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv3.setText("迟到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv3.setText("早退");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv3.setText("旷课");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv3.setText("请假");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
        } else if (beans.size() == 4) {
            // Four details: only the fifth circle is hidden.
            viewHolder.rlSign1.setVisibility(View.VISIBLE);
            viewHolder.rlSign2.setVisibility(View.VISIBLE);
            viewHolder.rlSign3.setVisibility(View.VISIBLE);
            viewHolder.rlSign4.setVisibility(View.VISIBLE);
            viewHolder.rlSign5.setVisibility(View.GONE);
            switch (beans.get(0).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv1.setText("已签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv1.setText("未签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv1.setText("迟到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv1.setText("早退");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv1.setText("旷课");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv1.setText("请假");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(1).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv2.setText("已签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv2.setText("未签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv2.setText("迟到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv2.setText("早退");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv2.setText("旷课");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv2.setText("请假");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(2).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv3.setText("已签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv3.setText("未签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv3.setText("迟到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv3.setText("早退");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv3.setText("旷课");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv3.setText("请假");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            // beans.get(3) is read only where the branch test guarantees at least four entries.
            switch (beans.get(3).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv4.setText("已签到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv4.setText("未签到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv4.setText("迟到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv4.setText("早退");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv4.setText("旷课");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv4.setText("请假");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
        } else if (beans.size() >= 5) {
            // Worked example: a bean with seven details lands here and draws indexes 0 through 4;
            // indexes 5 and 6 are never read, so the row looks the same as one holding only those
            // first five.
            viewHolder.rlSign1.setVisibility(View.VISIBLE);
            viewHolder.rlSign2.setVisibility(View.VISIBLE);
            viewHolder.rlSign3.setVisibility(View.VISIBLE);
            viewHolder.rlSign4.setVisibility(View.VISIBLE);
            viewHolder.rlSign5.setVisibility(View.VISIBLE);
            switch (beans.get(0).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv1.setText("已签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv1.setText("未签到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv1.setText("迟到");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv1.setText("早退");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv1.setText("旷课");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv1.setText("请假");
                    viewHolder.rlSign1.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(1).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv2.setText("已签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv2.setText("未签到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv2.setText("迟到");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv2.setText("早退");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv2.setText("旷课");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv2.setText("请假");
                    viewHolder.rlSign2.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(2).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv3.setText("已签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv3.setText("未签到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv3.setText("迟到");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv3.setText("早退");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv3.setText("旷课");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv3.setText("请假");
                    viewHolder.rlSign3.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            switch (beans.get(3).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv4.setText("已签到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv4.setText("未签到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv4.setText("迟到");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv4.setText("早退");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv4.setText("旷课");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv4.setText("请假");
                    viewHolder.rlSign4.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
            // beans.get(4) is the highest index read anywhere in getView; the size of at least
            // five tested above keeps it in range.
            switch (beans.get(4).getSignStatus()) {
                case "9"://已签到
                    viewHolder.tv5.setText("已签到");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_yiqiandao);
                    break;
                case "0"://未签到
                    viewHolder.tv5.setText("未签到");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_weiqiandao);
                    break;
                case "1"://迟到
                    viewHolder.tv5.setText("迟到");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_chidao);
                    break;
                case "2"://早退
                    viewHolder.tv5.setText("早退");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_zaotui);
                    break;
                case "5"://旷课
                    viewHolder.tv5.setText("旷课");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_kuangke);
                    break;
                case "3"://请假
                case "4"://请假
                case "6"://请假
                    viewHolder.tv5.setText("请假");
                    viewHolder.rlSign5.setBackgroundResource(R.drawable.bg_circle_qingjia);
                    break;
            }
        }
        // These text fields are set on every call, not just when the row is first inflated, so a
        // recycled row never keeps a previous bean's course text.
        viewHolder.courseName.setText(model.getCourseName());
        viewHolder.courseCode.setText(model.getCourseCode());
        viewHolder.teacherName.setText(model.getTeacherName());
        viewHolder.courseDistrict.setText(model.getCourseDistrict());
        // Concatenating with an empty string turns the getter's result into a String first. If the
        // getter returns a number, passing it bare would call TextView.setText(int), which treats
        // the number as a string resource id and throws Resources.NotFoundException when no such
        // resource exists.
        viewHolder.unSignedCount.setText(model.getUnSignedCount() + "");
        viewHolder.totalCount.setText(model.getLaunchCount() + "");
        // The course time string must be at least 27 characters: substring(27) throws
        // StringIndexOutOfBoundsException on anything shorter, and a null value throws
        // NullPointerException. Characters 16 through 26 are dropped. For a 32-character string
        // the text shown is characters 0 to 15, then " -", then characters 27 to 31, 23 characters
        // in all; a string of exactly 27 characters shows an empty tail.
        String shangkeTime = model.getCourseTime();
        String qian = shangkeTime.substring(0, 16);
        String hou = shangkeTime.substring(27);
        viewHolder.courseTime.setText(qian + " -" + hou);

        // Set again on every call so the tap uses the bean now shown in this row, not the one the
        // recycled row first held.
        viewHolder.llSignRecordInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // courseId and courseTimeId are always sent, whether or not the row has a sign
                // record.
                Intent intent = new Intent(context, SignDetailActivity.class);
                intent.putExtra("courseId", model.getCourseId());
                intent.putExtra("courseTimeId", model.getCourseTimeId());
                if (signId!=null && !signId.equals("")){
                    // signInfo is split on a literal '|' (escaped because split takes a regex) and
                    // must yield at least four fields, or the index 3 read throws
                    // ArrayIndexOutOfBoundsException. The -1 limit keeps trailing empty fields, so
                    // "a|b|c|" gives four. A null signInfo with a non-empty signId throws
                    // NullPointerException.
                    String[] signInfoArr = signInfo.split("\\|", -1);
                    // Field 0 is sent as the sign type, field 2 as the end time and field 3 as the
                    // location value; field 1 is sent under a key chosen by the type. Worked
                    // example: "2|q|e|p" gives signType "2", signQrMsg "q", signEndTime "e" and
                    // signlonLat "p". A type of "1" puts field 1 under signCommand instead. Any
                    // other type sends field 1 under no key. Split never returns null entries, so
                    // the equals calls on field 0 cannot throw.
                    intent.putExtra("signType", signInfoArr[0]);
                    intent.putExtra("signId",signId);
                    intent.putExtra("signEndTime",signInfoArr[2]);
                    intent.putExtra("signlonLat",signInfoArr[3]);
                    if (signInfoArr[0].equals("1")) {
                        intent.putExtra("signCommand", signInfoArr[1]);
                    } else if (signInfoArr[0].equals("2")){//码签到
                        intent.putExtra("signQrMsg", signInfoArr[1]);
                    }
                }
                // Lets startActivity work whatever kind of Context was passed to the constructor;
                // launching from a non-Activity Context without this flag is rejected by Android
                // with an exception.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        // Set again on every call, like the record listener, so the message always carries this
        // row's current bean.
        viewHolder.courseDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obtainMessage takes a Message from the shared pool already targeted at mHandler.
                // The receiver gets only what 0 and the bean as obj. Its handleMessage runs later
                // on the Handler's Looper thread, not inside this click, so the receiver must not
                // assume the row is still showing the same bean by then.
                Message message=mHandler.obtainMessage();
                message.obj=model;
                message.what=0;
                mHandler.sendMessage(message);
            }
        });

        // Returns the same view whether it was just inflated or recycled; in both cases it has
        // been fully rebound above.
        return convertView;
    }

    /**
     * One holder exists per inflated row; it is filled once in getView and kept as that row's tag.
     * For each slot N from 1 to 5, tvN carries the status label and rlSignN the colored background
     * and visibility. llSignRecordInfo is the tap target that opens the detail screen, and
     * ivLocation is shown only for rows whose sign id is non-empty.
     */
    class ViewHolder {//课程名称，课程代码，上课时间，上课区域，老师,
        TextView courseName;//课程名称
        TextView courseCode;//课程代码
        TextView courseTime;//上课时间
        TextView signedCount;//已签到
        TextView teacherName;//老师名称
        TextView totalCount;//总签到
        TextView unSignedCount;//未签到
        TextView courseDistrict;//课程地区
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        RelativeLayout rlSign1;
        RelativeLayout rlSign2;
        RelativeLayout rlSign3;
        RelativeLayout rlSign4;
        RelativeLayout rlSign5;
        LinearLayout llSignRecordInfo;
        ImageView ivLocation;
    }

}
