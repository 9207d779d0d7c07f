/*
 * Lists the current user's log entries read from the database, reloads them on Refresh, and on
 * Clear mails them and then deletes them. The list given to the adapter is cleared and refilled in
 * place on every load, followed by a change notification. The activity is added to BaseApplication
 * in onCreate and removed only when back is pressed.
 */
package com.syverio.A_Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Adapters.LogAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.LogModel;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityLog extends BaseActivity implements View.OnClickListener {
    Button logClear;
    Button logRefresh;
    ListView listView;
    LogAdapter logAdapter;
    /**
     * Holds the latest query result, which may be null, in which case the shown list stays empty.
     */
    List<LogModel> searchLogs;
    /**
     * This same instance is passed to LogAdapter and is never reassigned, only cleared and
     * refilled.
     */
    List<LogModel> logList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        BaseApplication.addActivity(this);
        logClear= (Button) findViewById(R.id.logClear);
        logClear.setOnClickListener(this);
        logRefresh= (Button) findViewById(R.id.logRefresh);
        logRefresh.setOnClickListener(this);
        listView= (ListView) findViewById(R.id.logListView);
        logAdapter=new LogAdapter(this, logList);
        listView.setAdapter(logAdapter);
        // The initial load matches the Refresh branch in onClick: query by common.userId, then
        // copy into logList.
        searchLogs = DBManagerHelper.getInstance().getAllLogByUserId(common.userId);
        logList.clear();
        if(searchLogs!=null)
        {
            logList.addAll(searchLogs);
        }
        // Without this call the ListView would not redraw the refilled list.
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logRefresh:
                searchLogs = DBManagerHelper.getInstance().getAllLogByUserId(common.userId);
                logList.clear();
                if(searchLogs!=null)
                {
                    logList.addAll(searchLogs);
                }
                logAdapter.notifyDataSetChanged();
                break;
            case R.id.logClear:
                // Mail the current log entries, then delete them for this user
                StringBuilder sb =new StringBuilder();
                // The mail body comes from a fresh query, so it holds every entry about to be deleted.
                searchLogs = DBManagerHelper.getInstance().getAllLogByUserId(common.userId);
                logList.clear();
                if(searchLogs!=null)
                {
                    logList.addAll(searchLogs);
                }
                for(int i=0;i<logList.size();i++) {
                    LogModel lm = logList.get(i);
                    // Each entry becomes one line, flag:insertTime:msg, followed by a dashed
                    // separator line, so two entries make four lines.
                    sb.append(lm.getFlag()+":"+lm.getInsertTime()+":"+lm.getMsg()+"\n");
                    sb.append("--------------------\n");
                }
                Utils.sendMail("移动学习_tcpLog:" + common.userName, sb.toString());
                // Runs after the mail body is built, so the body still holds the rows being
                // deleted.
                DBManagerHelper.getInstance().deleteLogTableByUserId(common.userId);
                // The list is emptied directly without a new query, because this user's rows were
                // just deleted.
                logList.clear();
                logAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Undoes the addActivity call made in onCreate.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }
}
