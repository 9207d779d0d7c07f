/*
 * Hosts five tab pages in one frame layout and switches between them as the RadioGroup selection
 * changes. All five fragments are created up front, but only the first is added in onCreate. Each
 * of the others is added the first time its tab is chosen; after that it is only hidden and shown,
 * so it keeps its state while the activity lives. mIndex holds the position of the visible page,
 * and ToFragment relies on it to know which fragment to hide.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * 课程主页：教材、互动、资源、作业、自测五个标签，课程由common.courseId指定（ActivityChooseCourse设置）。
 */
public class T1CourseMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    FragmentManager fm;
    Fragment[] fragments;
    int mIndex = 0;
    TextView t1courseTitle;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t1coursemain);
        // The window flag keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity is registered with BaseApplication here and removed in onDestroy, so keep
        // the two calls paired.
        BaseApplication.addActivity(this);

        t1courseTitle = (TextView) findViewById(R.id.t1courseTitle);
        // The title is set only when a course was chosen; otherwise the layout's own text stays.
        if (common.zixueChooseCourse != null) {
            t1courseTitle.setText(common.zixueChooseCourse.getCourseName());
        }
        Button backBtn = (Button) findViewById(R.id.t1courseBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                T1CourseMainActivity.this.finish();
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.t1courseRadioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        fm = getSupportFragmentManager();
        // Array order defines each tab's position (0 to 4), which onCheckedChanged and ToFragment
        // both depend on.
        fragments = new Fragment[]{T1fragment_index.getInstance(null), T1fragment_Huodong.getInstance(null),
                T1fragment_resource.getInstance(null), T1fragment_Homework.getInstance(null), T1fragment_Zice.getInstance(null)};
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.t1courseFrameLayout, fragments[0]);
        mIndex = 0;
        // commitAllowingStateLoss lets the transaction go through even after state was saved,
        // where commit() would throw.
        ft.commitAllowingStateLoss();
    }

    // 不保存Fragment状态，重建时由onCreate重新添加标签页
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 切换标签
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the five tab ids to positions 0 to 4; any other id is ignored.
        switch (checkedId) {
            case R.id.t1courseTab0:
                ToFragment(0);
                break;
            case R.id.t1courseTab1:
                ToFragment(1);
                break;
            case R.id.t1courseTab2:
                ToFragment(2);
                break;
            case R.id.t1courseTab3:
                ToFragment(3);
                break;
            case R.id.t1courseTab4:
                ToFragment(4);
                break;
        }
    }

    public void ToFragment(int index) {
        // Reselecting the visible page does nothing, so no hide and show of the same fragment
        // happens.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragments[mIndex]);
        // Example: going from tab 0 to tab 2 hides fragment 0, then adds and shows fragment 2.
        // Going back to 0 hides 2 and shows 0 without adding it again, because adding an already
        // added fragment throws.
        if (!fragments[index].isAdded()) {
            ft.add(R.id.t1courseFrameLayout, fragments[index]);
        }
        ft.show(fragments[index]);
        mIndex = index;
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.removeActivity(this);
        // Only the homework fragment's instance is released here.
        T1fragment_Homework.deleteInstance();
        super.onDestroy();
    }
}
