/*
 * Shows one exam's score breakdown for the current user: onCreate registers the activity with
 * BaseApplication, then initStudentInfoView fills five text views from a locally stored
 * ExamScoreModel. That record is looked up by the "examId" intent extra and common.userId.
 */
package com.syverio.A_Activity.MyExam;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ExamScoreModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

public class MyExamActivityScoreDetail extends BaseActivity {
	public static String TAG = MyExamActivityScoreDetail.class.toString();
	Context context;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myexam_scoredetail);

        context = this;
        BaseApplication.addActivity(this);
        
        initStudentInfoView();
    }

	@Override
	public void onResume() {
		super.onResume();
		

	}
    
    public void initStudentInfoView()
    {
    	tv1 = (TextView) findViewById(R.id.scoredetailTV1);
    	tv2 = (TextView) findViewById(R.id.scoredetailTV2);
    	tv3 = (TextView) findViewById(R.id.scoredetailTV3);
    	tv4 = (TextView) findViewById(R.id.scoredetailTV4);
    	tv5 = (TextView) findViewById(R.id.scoredetailTV5);

    	// The record comes from the local database, not the network, and is keyed by both the
    	// passed exam id and common.userId.
    	ExamScoreModel esm = DBManagerHelper.getInstance().getOneScoreInfoByExamIdUserId(getIntent().getStringExtra("examId"), common.userId);
    	// When no record is found, the five views keep whatever text the layout gives them.
    	if(esm != null)
    	{
        	tv1.setText(esm.getExamName()+"成绩");
        	tv2.setText("试卷成绩："+esm.getStudentPaperScore());
        	tv3.setText("平  时  分："+esm.getStudentUsualScore());
        	tv4.setText("总  成  绩："+esm.getStudentScore());
        	// The weights are printed as percentages: paperRank 70 and usualRank 30 give
        	// "总成绩=试卷成绩*70%+平时分*30%". The total shown above is read from the model, not computed
        	// here.
        	tv5.setText("总成绩=试卷成绩*"+esm.getPaperRank()+"%+平时分*"+esm.getUsualRank()+"%");
    	}

    }
 
    @Override
    public void onBackPressed() {
    	// Undoes the addActivity call made in onCreate, then finishes without calling
    	// super.onBackPressed.
    	BaseApplication.removeActivity(this);
        finish();
    }
    
    
}
