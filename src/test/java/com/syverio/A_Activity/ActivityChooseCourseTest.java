/*
 * Robolectric tests for the course list opened from the home grid. myCourses logs in as student1,
 * taps the first grid tile, checks that the started intent targets ActivityChooseCourse, and
 * starts that activity. One test refreshes the list, checks its rows and opens a course; the other
 * refreshes with the server stopped.
 */
package com.syverio.A_Activity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.T1CourseActivities.T1CourseMainActivity;
import com.syverio.AppTestBase;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class ActivityChooseCourseTest extends AppTestBase {

    private ActivityChooseCourse myCourses() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        clickItem((GridView) main.findViewById(R.id.mainnew_gv), 0);
        Intent next = nextStarted();
        // Fails early if the first tile opens a different screen.
        assertEquals(ActivityChooseCourse.class.getName(), next.getComponent().getClassName());
        return start(ActivityChooseCourse.class, next);
    }


    @Test
    public void homeTileListsCoursesRefreshesAndOpensOne() throws Exception {
        ActivityChooseCourse courses = myCourses();
        final ListView list = (ListView) courses.findViewById(R.id.choosecourseList);
        click(courses, R.id.ccBtnRefresh);
        waitForToast("更新成功");
        // After the refresh, two courses are expected, and the row at index 1 is expected to read
        // "数据库原理".
        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.choosecourseItemName);
        assertEquals("数据库原理", name.getText().toString());

        clickItem((AdapterView<?>) list, 1);
        Intent next = nextStarted();
        assertEquals(T1CourseMainActivity.class.getName(), next.getComponent().getClassName());
        // Opening a course is expected to store its id in the global common.courseId before the
        // next screen starts.
        assertEquals("C2", common.courseId);
        T1CourseMainActivity course = start(T1CourseMainActivity.class, next);
        assertEquals("数据库原理", ((TextView) course.findViewById(R.id.t1courseTitle)).getText().toString());
    }

    @Test
    public void refreshWithoutNetwork() throws Exception {
        ActivityChooseCourse courses = myCourses();
        // The server is restarted in finally, so later tests get one even when the toast wait
        // fails.
        server.stop();
        try {
            click(courses, R.id.ccBtnRefresh);
            waitForToast("网络不通畅");
        } finally {
            startServer();
        }
    }
}
