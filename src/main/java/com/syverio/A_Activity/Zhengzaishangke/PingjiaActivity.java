/*
 * Shows the current session teacher's name and records "likes": each tap on the like control
 * appends the current time to common.dianzanTimeList and increments common.dianzanCount, and the
 * back control finishes the screen.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PingjiaActivity extends BaseActivity {

    private static String TAG=PingjiaActivity.class.toString();
    ImageView dianzanIV;
    TextView pjtv,dianzanTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingjiazzsk);

        dianzanIV = (ImageView)findViewById(R.id.pjrliv);
        dianzanTV = (TextView)findViewById(R.id.pjtvDZ);
        pjtv = (TextView)findViewById(R.id.pjtv);
        pjtv.setText(common.onClassTeacherName+" 老师");

    }


    /**
     * Picks an action from the clicked view's id; other ids do nothing.
     */
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.pgback:
                finish();
                break;
            case R.id.pjdianzan:
                try{
                    Date nowDate = new Date();
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String nowTime = sdf.format(nowDate);
                    // The shared list is created on first use, so the first like works while it is
                    // still null.
                    if(common.dianzanTimeList == null)
                        common.dianzanTimeList = new java.util.ArrayList<String>();
                    common.dianzanTimeList.add(nowTime);
                    // Count and list grow together; three taps add 3 to the count and three
                    // "yyyy-MM-dd HH:mm:ss" timestamps, which match when taps fall within the same
                    // second.
                    common.dianzanCount++;

                    Log.i(TAG, "common.dianzanTime时间："+ common.dianzanTimeList+";nowTime "+nowTime);

                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
        }
    }
}
