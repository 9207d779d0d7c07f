/*
 * Shows the student's live-class page: course and teacher from common, the number of sign-in
 * records saved for this class time, and buttons for raising a hand and rating. The display is
 * rebuilt in onResume from common, the DAO session and SPUtil, and again on two EventBus events.
 * Raising a hand sends a CMD "19" message through RabbitHandler and bumps common.jushouCount. That
 * keeps the button disabled until the count is back at zero and a refresh runs. The other three
 * buttons only open PingjiaActivity, XiangxiPingfenActivity or TeamPingfenActivity.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.GreenDao.QiandaoJiluModelDao;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课主页：当前课程和老师、本节课收到的签到次数，举手、给老师点赞、评价老师、小组互评。
 */
public class OnClassFragmentIndex extends Fragment {

    public static String TAG = OnClassFragmentIndex.class.toString();
    /** 举手发给老师的CMD（老师用CMD 23让学生放下手） */
    private static final String CMD_JUSHOU = "19";

    /**
     * The inflated layout set in onCreateView; initIndexView looks up every view inside it.
     */
    private View rootView;
    Context mContext;
    TextView courseNameTV, teacherNameTV, qiandaoCountTV;
    Button jushouBtn, dianzanBtn, pingjiaBtn, hupingBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used for toasts and for building the Intents that start other
        // screens.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onclass_fragment_index, container, false);
        // This has to run after inflation, since every lookup goes through rootView.
        initIndexView();
        // onCreateView can run again for the same fragment instance while unregister happens only
        // in onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initIndexView() {
        courseNameTV = (TextView) rootView.findViewById(R.id.onclassIndexCourseName);
        teacherNameTV = (TextView) rootView.findViewById(R.id.onclassIndexTeacherName);
        qiandaoCountTV = (TextView) rootView.findViewById(R.id.onclassIndexQiandaoCount);
        jushouBtn = (Button) rootView.findViewById(R.id.onclassIndexJushou);
        dianzanBtn = (Button) rootView.findViewById(R.id.onclassIndexDianzan);
        pingjiaBtn = (Button) rootView.findViewById(R.id.onclassIndexPingjia);
        hupingBtn = (Button) rootView.findViewById(R.id.onclassIndexHuping);

        jushouBtn.setOnClickListener(new IndexOnClickListener());
        dianzanBtn.setOnClickListener(new IndexOnClickListener());
        pingjiaBtn.setOnClickListener(new IndexOnClickListener());
        hupingBtn.setOnClickListener(new IndexOnClickListener());
    }

    @Override
    public void onResume() {
        String courseName = common.onClassCourseName;
        if (!TextUtils.isEmpty(common.qktCourseName)) {
            // The class-group name is added in full-width brackets; for example, "数学" and "A" give
            // "数学（A）". A null course name leaves just "课程：".
            courseName = courseName + "（" + common.qktCourseName + "）";
        }
        courseNameTV.setText("课程：" + (courseName == null ? "" : courseName));
        // The teacher's name appears only when connected and the name is known; otherwise "未连接" is
        // shown.
        if (common.isConnectToTeacher && common.onClassTeacherName != null) {
            teacherNameTV.setText("老师：" + common.onClassTeacherName);
        } else {
            teacherNameTV.setText("老师：未连接");
        }
        // These three refresh on every resume, so changes made while another screen was in front
        // show up on return.
        showQiandaoCount();
        showJushouState();
        showPingjiaState();
        super.onResume();
    }

    public void onEventMainThread(FirstEvent event) {
        // Only two message types are handled; any other event is ignored.
        if ("onclassfrgindexQuxiaojushou".equals(event.getMsgType())) {
            // 老师让学生放下手（CMD 23），jushouCount已清零
            showJushouState();
        } else if ("refreshWeiQiandaoCount".equals(event.getMsgType())) {
            showQiandaoCount();
        }
    }

    /**
     * 本节课收到的签到（CMD 5 存入的签到记录）
     */
    private void showQiandaoCount() {
        long count = 0;
        // Both ids must be non-empty. Otherwise no query runs and the count shows 0.
        if (!TextUtils.isEmpty(common.courseTimeId) && !TextUtils.isEmpty(common.userId)) {
            count = BaseApplication.getDaoSession().getQiandaoJiluModelDao().queryBuilder()
                    .where(QiandaoJiluModelDao.Properties.CourseTimeId.eq(common.courseTimeId),
                            QiandaoJiluModelDao.Properties.UserId.eq(common.userId))
                    .count();
        }
        qiandaoCountTV.setText("本节课签到：" + count + " 次");
    }

    private void showJushouState() {
        // Any positive count shows "已举手" and disables the button. Only a count of zero or less
        // re-enables it.
        if (common.jushouCount > 0) {
            jushouBtn.setText("已举手");
            jushouBtn.setEnabled(false);
        } else {
            jushouBtn.setText("举手");
            jushouBtn.setEnabled(true);
        }
    }

    private boolean isPingjia() {
        // The flag is stored as a string per class time; for example, course_time_id "42" reads
        // key "isPingjia+42" and counts as rated only when the value is "true". With no
        // onClassKCB, the class is treated as not rated.
        return common.onClassKCB != null
                && "true".equals(SPUtil.getStringValue("isPingjia" + "+" + common.onClassKCB.getCourse_time_id()));
    }

    private void showPingjiaState() {
        if (isPingjia()) {
            pingjiaBtn.setText("已评价老师");
        } else {
            pingjiaBtn.setText("评价老师");
        }
    }

    /**
     * One listener type serves all four buttons and picks the action from the clicked view's id;
     * it keeps no state of its own.
     */
    public class IndexOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.onclassIndexJushou:
                    // Without a teacher connection nothing is sent and the count is unchanged.
                    if (!common.isConnectToTeacher) {
                        ViewUtil.toast(mContext, "未连接老师，不能举手");
                        break;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject();
                        // The message sent is {"CMD":"19","userName":common.userName}.
                        jsonObj.put("CMD", CMD_JUSHOU);
                        jsonObj.put("userName", common.userName);
                        RabbitHandler.getInstance().sendMessage(jsonObj);
                        // If a put throws JSONException, the send and this increment are both
                        // skipped.
                        common.jushouCount++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The button is refreshed whether or not the message was sent.
                    showJushouState();
                    break;
                case R.id.onclassIndexDianzan:
                    startActivity(new Intent(mContext, PingjiaActivity.class));
                    break;
                case R.id.onclassIndexPingjia:
                    // Rating is allowed once per class time, as recorded by isPingjia.
                    if (isPingjia()) {
                        ViewUtil.toast(mContext, "本节课已评价");
                    } else {
                        startActivity(new Intent(mContext, XiangxiPingfenActivity.class));
                    }
                    break;
                case R.id.onclassIndexHuping:
                    startActivity(new Intent(mContext, TeamPingfenActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
