/*
 * Binds a list of AttendanceCountModel rows to a list widget, one inflated item per entry. For
 * each row, getView looks up a schedule in the local database using the row's report id and the
 * current user id. It then fills three text views with the course name, a trimmed start time and
 * an upload status. Item views are recycled through a ViewHolder kept in the view's tag.
 */
package com.syverio.D_Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_DB.DBManagerHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.List;

public class ChuqinjiluAdapter extends BaseAdapter {
    public static final String TAG = ChuqinjiluAdapter.class.toString();
    private ViewHolder viewHolder = null;
    private List<AttendanceCountModel> acmList;
    /**
     * Overwritten on every getView call, so it holds only the row most recently bound and is not a
     * per-row cache.
     */
    private AttendanceCountModel acm;
    Context context;

    public ChuqinjiluAdapter(Context context, List<AttendanceCountModel> attendanceList) {
        this.context = context;
        this.acmList = attendanceList;
    }

    @Override
    public int getCount() {
        // Reads the caller's list each time, since the constructor keeps the reference rather than
        // a copy.
        return acmList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        acm = acmList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoudongshangbao_item, null);
            viewHolder.pjjlItem1 = (TextView) convertView.findViewById(R.id.pjjlItem1);
            viewHolder.pjjlItem3 = (TextView) convertView.findViewById(R.id.pjjlItem3);
            viewHolder.pjjlItem4 = (TextView) convertView.findViewById(R.id.pjjlItem4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A database query runs on every bind, including each time a recycled view is rebound
        // while scrolling.
        KechengbiaoModel kcb = DBManagerHelper.getInstance().getOneScheduleByCourseTimeId(acm.getReport_id(), common.userId);
        if (kcb != null) {
            viewHolder.pjjlItem1.setText("课程名称：" + kcb.getCourseName());
            // Takes characters 5 to 15 of startTime, so the stored value must be at least 16
            // characters long or substring throws.
            viewHolder.pjjlItem4.setText("上课时间：" + kcb.getStartTime().substring(5, 16));
            // A null status shows the not-uploaded label in black, exactly "success" shows green,
            // and any other value shows red.
            if (acm.getStatus() == null) {
                viewHolder.pjjlItem3.setText("上传状态：" + "未上传");
                viewHolder.pjjlItem3.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                if ("success".equals(acm.getStatus())) {
                    viewHolder.pjjlItem3.setText("上传状态：" + "成功");
                    viewHolder.pjjlItem3.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    viewHolder.pjjlItem3.setText("上传状态：" + "失败");
                    viewHolder.pjjlItem3.setTextColor(context.getResources().getColor(R.color.red));
                }
            }
        } else {
            // With no schedule found, placeholder text goes into all three views and the color is
            // reset to black, so a recycled view never keeps a previous row's green or red.
            viewHolder.pjjlItem1.setText("课程名称：" + "暂未获取到");
            viewHolder.pjjlItem3.setText("暂未获取到");
            viewHolder.pjjlItem3.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.pjjlItem4.setText("上课时间：" + "暂未获取到");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView pjjlItem1;
        TextView pjjlItem3;
        TextView pjjlItem4;
    }
}
