/*
 * Lists the courses available for self-testing and records the user's choice before opening
 * ActivityZice. Courses are read from DBManagerHelper. If the database returns null, or the
 * refresh button is pressed, a non-cancelable progress dialog is shown and LogicHttpRequest
 * fetches from the server, replying through handler. Picking a row stores the chosen model and its
 * course id in static fields on common, which the zice screens read.
 */
package com.syverio.A_Activity.T5settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.ChooseCourseAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose the course to get coursenode
 */
public class ActivityZiceChooseCourse extends BaseActivity {
    ListView choosecourseList;
    /**
     * Single list instance shared with the adapter; it is only changed through clear and addAll so
     * the adapter keeps seeing it.
     */
    List<ChooseCourseModel> ccmList = new ArrayList<ChooseCourseModel>();
    ChooseCourseAdapter adapter;
    Button ccBack;
    /**
     * Created lazily and reused for every load, so each show and dismiss acts on the same dialog.
     */
    protected ProgressDialog ccprogressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecourse);
        BaseApplication.addActivity(this);
        choosecourseList = (ListView) findViewById(R.id.choosecourseList);
        adapter = new ChooseCourseAdapter(getApplicationContext(), ccmList);
        choosecourseList.setAdapter(adapter);
        choosecourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // No header views are added to this ListView, so arg2 indexes ccmList directly.
                common.zixueChooseCourse = ccmList.get(arg2);
                // Must be set before ActivityZice starts, because its zuzhuangData queries by
                // common.courseId.
                common.courseId = ccmList.get(arg2).getCourseId();
                Intent intent = new Intent(getApplicationContext(),
                        ActivityZice.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        ccBack = (Button) findViewById(R.id.choosecourseBack);
        ccBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.removeActivity(ActivityZiceChooseCourse.this);
                finish();
            }
        });

        Button ccBtnRefresh = (Button) findViewById(R.id.ccBtnRefresh);
        ccBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request so that whatever code handler receives
                // will dismiss it.
                dialogCC("正在更新数据");
                LogicHttpRequest.getInstance().getChooseCourseFromServer(handler);
            }
        });

        List<ChooseCourseModel> tempList = DBManagerHelper.getInstance().getAllChooseCourse();
        // Only a null result triggers a server fetch; an empty list counts as cached, so nothing
        // is requested and the list stays empty.
        if(tempList != null){
            ccmList.addAll(tempList);
            adapter.notifyDataSetChanged();
        }else{
            dialogCC("正在加载数据");
            LogicHttpRequest.getInstance().getChooseCourseFromServer(handler);
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the dialog for every message, including codes not listed below;
            // disMissDiaLogCC does nothing when no dialog is showing.
            disMissDiaLogCC();
            switch (msg.what) {
                case 1:
                    Toast.makeText(ActivityZiceChooseCourse.this, "请求课程出错", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Toast.makeText(ActivityZiceChooseCourse.this, "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // Code 2 clears the list and rereads the database, so the server data must
                    // already be stored there. If the read returns null, the list is left empty
                    // but the completion toast still appears.
                    ccmList.clear();
                    List<ChooseCourseModel> tempList = DBManagerHelper.getInstance().getAllChooseCourse();
                    if(tempList != null){
                        ccmList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(ActivityZiceChooseCourse.this, "更新完成", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(ActivityZiceChooseCourse.this, "返回课程为空", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        BaseApplication.removeActivity(this);
        finish();
    }

    /**
     * setCancelable(false) blocks the back key, so the dialog closes only through disMissDiaLogCC,
     * normally from handler.
     */
    protected void dialogCC(String message) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(this);
        }
        ccprogressDialog.setMessage(message);
        ccprogressDialog.setCancelable(false);
        ccprogressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden, so it can run for every
     * handler message.
     */
    protected void disMissDiaLogCC() {
        if (ccprogressDialog != null
                && ccprogressDialog.isShowing()) {
            ccprogressDialog.dismiss();
        }
    }

}
