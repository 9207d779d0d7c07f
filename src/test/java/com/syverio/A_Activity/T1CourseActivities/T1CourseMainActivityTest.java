/*
 * Opens the first course, checks the course name on its index page, then presses tab buttons 1 to
 * 4 and checks how many rows each tab's pull-to-refresh list reaches: 8 activities, 5 resources, 2
 * homeworks and 1 past self-test.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class T1CourseMainActivityTest extends CourseTestBase {

    @Test
    public void fiveTabsShowTheCourse() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        assertEquals("Java程序设计", ((TextView) course.findViewById(R.id.t1frg_index_kcmc)).getText().toString());
        tab(course, R.id.t1courseTab1);
        rows((PullToRefreshListView) course.findViewById(R.id.hdList), 8);
        tab(course, R.id.t1courseTab2);
        rows((PullToRefreshListView) course.findViewById(R.id.t2resourcelist), 5);
        tab(course, R.id.t1courseTab3);
        rows((PullToRefreshListView) course.findViewById(R.id.hwListview), 2);
        tab(course, R.id.t1courseTab4);
        rows((PullToRefreshListView) course.findViewById(R.id.ziceListview), 1);
        // Tab button n shows the fragment at index n, so after tab 4 the fragment at 4 is visible
        // and the fragment at 0, the course index page, must be hidden.
        assertTrue(course.fragments[4].isVisible());
        assertTrue(course.fragments[0].isHidden());
    }
}
