/*
 * Displays text delivered over the default EventBus. On creation the screen adds itself to
 * BaseApplication's activity list and subscribes to the bus. It unsubscribes in onDestroy and
 * leaves the activity list on back press.
 */
package com.syverio.A_Activity.T5settings;

import android.os.Bundle;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Models.FirstEvent;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

public class ShowMsgActivity extends BaseActivity{
    TextView tcpMsg;
    String msgStr="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t3_homework);
        BaseApplication.addActivity(this);

        EventBus.getDefault().register(this);

        tcpMsg=(TextView)findViewById(R.id.tcpmsg);
    }
    /**
     * Runs on the main thread for each FirstEvent. Events with a null type are ignored, and any
     * other type replaces the shown text with the event's message.
     */
    public void onEventMainThread(FirstEvent event){
        if(event.getMsgType()!=null){
            msgStr=event.getMsg();
            tcpMsg.setText(msgStr);
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        BaseApplication.removeActivity(this);

        super.onBackPressed();
    }
}
