/*
 * Binds a list of QueryStuOnceSignInfoBean records to Android list rows, one row per record in
 * list order. getView inflates item_sign_list only when no recycled row is given, keeps the row's
 * five TextViews in a ViewHolder stored as the view's tag, and fills them from the record at that
 * position. Each row shows a 1-based sequence number, the time part of the sign window's start and
 * end, the current sign time, and a status label chosen from the record's status code.
 */
package com.syverio.E_SignSystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.E_SignSystem.bean.QueryStuOnceSignInfoBean;
import com.syverio.hxmonline.R;

import java.util.List;

public class TestAdapter extends BaseAdapter {
    /**
     * Assigned from the constructor without copying, so the caller and the adapter share one list;
     * getCount and getView read it directly, and the row count is always its current size.
     */
    List<QueryStuOnceSignInfoBean> list;
    private Context context;

    public TestAdapter(Context context, List<QueryStuOnceSignInfoBean> list) {
        this.context = context;
        this.list = list;
    }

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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        QueryStuOnceSignInfoBean model = list.get(i);
        ViewHolder viewHolder = null;
        // A null view means no row can be recycled, so the layout is inflated and its views are
        // looked up once; otherwise the holder kept in the tag is reused and no lookups are
        // needed.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_list, null);
            viewHolder.xuhao = (TextView) view.findViewById(R.id.xuhao);
            viewHolder.startTime = (TextView) view.findViewById(R.id.startTime);
            viewHolder.endTime = (TextView) view.findViewById(R.id.endTime);
            viewHolder.state = (TextView) view.findViewById(R.id.state);
            viewHolder.signTime = (TextView) view.findViewById(R.id.signTime);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Positions start at 0, so the first row shows "1" and the tenth shows "10".
        int cishu = i + 1;
        viewHolder.xuhao.setText(cishu + "");

        viewHolder.startTime.setText(subTime(model.getEnableSignTimeStart()));

        viewHolder.endTime.setText(subTime(model.getEnableSignTimeEnd()));
        // The sign time is shown only when it is non-null and non-empty; otherwise it is cleared.
        if (model.getCurrentSignTime() != null && !model.getCurrentSignTime().equals("")) {
            viewHolder.signTime.setText(model.getCurrentSignTime());
        } else {
            viewHolder.signTime.setText("");
        }

        // The codes follow the bean's mapping: "0" not signed in, "9" signed in, "1" late, "2"
        // left early, "5" absent. A code with no matching case leaves the label's text unchanged,
        // so a recycled row keeps the label it showed before.
        switch (model.getSignStatus()) {
            case "0":
                //未签到
                viewHolder.state.setText("未签到");
                break;
            case "9":
                //已签到
                viewHolder.state.setText("已签到");
                break;
            case "1":
                //迟到
                viewHolder.state.setText("迟到");
                break;
            case "2":
                //早退
                viewHolder.state.setText("早退");
                break;
            case "5":
                //旷课
                viewHolder.state.setText("旷课");
                break;
        }
        return view;
    }

    // 取 "日期 时间" 中的时间部分
    private String subTime(String time) {
        return time.split(" ")[1];
    }

    /**
     * Holds one row's views so a recycled row can be refilled without looking them up again.
     */
    class ViewHolder {
        TextView xuhao;//序号
        TextView startTime;
        TextView endTime;
        TextView state;//状态
        TextView signTime;//签到时间
    }
}
