/*
 * Checks the homework list opened from the third home-grid tile. It expects 3 rows at first, none
 * under the finished tab, 3 again under the pending tab, and 2 after searching for "练习".
 */
package com.syverio.A_Activity;

import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.T1CourseActivities.CourseTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ActivityHomeworkTest extends CourseTestBase {

    @Test
    public void homeTileListsAllCoursesHomeworkByStatusAndName() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        clickItem((GridView) main.findViewById(R.id.mainnew_gv), 2);
        Intent next = nextStarted();
        assertEquals(ActivityHomework.class.getName(), next.getComponent().getClassName());
        ActivityHomework homework = start(ActivityHomework.class, next);
        PullToRefreshListView list = (PullToRefreshListView) homework.findViewById(R.id.hwListview);
        // Switching tabs and searching both reload the same list view, so every row count is read
        // from this one list.
        rows(list, 3);
        click(homework, R.id.frghwtv3); // 已完成
        rows(list, 0);
        click(homework, R.id.frghwtv2); // 待完成
        rows(list, 3);
        type(homework, R.id.t1frghomeworkET, "练习");
        click(homework, R.id.t1frghomeworkSearchBtn);
        rows(list, 2);
    }
}
