package com.syverio.A_Activity.MyExam;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 我的考试：显示 MyExamFragmentPre（报名、准考证、成绩）。The code has no screen that hosts the fragment.
 */
public class MyExamActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, MyExamFragmentPre.getInstance(null)).commit();
		}
	}
}
