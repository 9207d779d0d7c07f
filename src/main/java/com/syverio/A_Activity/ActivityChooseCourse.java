/*
 * Shows the user's chosen courses in a list, loading them from the local database and going to the
 * server only when the database returns null or the refresh button is pressed. Server fetches go
 * through LogicHttpRequest, which reports back by sending a message to the handler. The handler
 * closes the progress dialog and, on success, rebuilds the list from the database rather than from
 * the message. Tapping a row stores that course in static fields of common and then opens the
 * course main screen.
 */
package com.syverio.A_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.syverio.A_Activity.T1CourseActivities.T1CourseMainActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.ChooseCourseAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseCourse extends BaseActivity {
    ListView choosecourseList;
    ChooseCourseAdapter adapter;
    List<ChooseCourseModel> ccmList = new ArrayList<ChooseCourseModel>();
    protected ProgressDialog ccprogressDialog;
    Context context;
    /**
     * Receives the result codes from getChooseCourseFromServer, and every message first dismisses
     * the loading dialog. Codes 0, 1 and 3 only show a toast for a network problem, a request
     * error or an empty result. Code 2 means the server data has been stored, so the list is
     * reloaded from the database.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDiaLogCC();
            switch (msg.what) {
                case 0:
                    Toast.makeText(ActivityChooseCourse.this, "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(ActivityChooseCourse.this, "请求课程出错", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(ActivityChooseCourse.this, "更新成功", Toast.LENGTH_LONG).show();
                    // ccmList is the list handed to the adapter, so it is cleared and refilled in
                    // place instead of being replaced. If the database returns null, the list
                    // stays empty and the adapter is not notified.
                    ccmList.clear();
                    List<ChooseCourseModel> tempList = DBManagerHelper.getInstance().getAllChooseCourse();
                    if (tempList != null) {
                        ccmList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    Toast.makeText(ActivityChooseCourse.this, "返回课程为空", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecourse);
        context = this;
        BaseApplication.addActivity(this);
        choosecourseList = (ListView) findViewById(R.id.choosecourseList);
        adapter = new ChooseCourseAdapter(getApplicationContext(), ccmList);
        choosecourseList.setAdapter(adapter);
        choosecourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The selection reaches T1CourseMainActivity through static fields on common
                // instead of intent extras, so these fields must be set before startActivity. Both
                // boolean flags are set to true on every tap.
                common.courseId = ccmList.get(position).getCourseId();
                common.zixueChooseCourse = (ChooseCourseModel) ccmList.get(position);
                common.sss = true;
                common.isChooseCourseClickHomeWorkItem = true;
                Intent intent = new Intent(ActivityChooseCourse.this, T1CourseMainActivity.class);
                ActivityChooseCourse.this.startActivity(intent);
            }
        });
        Button ccBtnRefresh = (Button) findViewById(R.id.ccBtnRefresh);
        ccBtnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityChooseCourse.this.dialogCC("正在更新数据");
                LogicHttpRequest.getInstance().getChooseCourseFromServer(handler);
            }

        });
        Button backBtn = (Button) findViewById(R.id.choosecourseBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ActivityChooseCourse.this.finish();
            }
        });

        // A non-null database result is shown without contacting the server, even when it is an
        // empty list. Only null starts the first download with a loading dialog.
        List<ChooseCourseModel> tempList = DBManagerHelper.getInstance().getAllChooseCourse();
        if (tempList != null) {
            ccmList.addAll(tempList);
            adapter.notifyDataSetChanged();
        } else {
            dialogCC("正在加载数据");
            LogicHttpRequest.getInstance().getChooseCourseFromServer(handler);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reuses one dialog instance and changes only its message. The dialog is shown only while the
     * activity is not finishing, so it is never attached to a closing window.
     */
    protected void dialogCC(String msg) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(this);
        }
        ccprogressDialog.setMessage(msg);
        ccprogressDialog.setCancelable(false);
        if ((context != null) && !((Activity) context).isFinishing()) {
            ccprogressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and only while the activity is alive. A handler
     * message that arrives after finish() therefore leaves the dialog alone.
     */
    protected void disMissDiaLogCC() {
        if ((ccprogressDialog != null) && ccprogressDialog.isShowing()) {
            if ((context != null) && !((Activity) context).isFinishing()) {
                ccprogressDialog.dismiss();
            }
        }
    }

}
