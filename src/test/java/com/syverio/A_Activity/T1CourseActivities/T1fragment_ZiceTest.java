/*
 * Opens the first course's self-test tab, checks the accuracy text of its one past test, and
 * checks that the start button and the wrong-question-book button each queue the matching
 * self-test screen.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.T5settings.ActivityZiceCuoti;
import com.syverio.A_Activity.T5settings.ActivityZiceXuanZSD;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class T1fragment_ZiceTest extends CourseTestBase {

    @Test
    public void listsPastTestsAndOpensSelfTestScreens() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab4);
        ListView list = rows((PullToRefreshListView) course.findViewById(R.id.ziceListview), 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Runs of whitespace collapse to one space and the ends are trimmed, so spacing in the
        // layout text does not break the match.
        assertEquals("正确率: 80%", ((TextView) row.findViewById(R.id.ziceitemtv2)).getText().toString().replaceAll("\\s+", " ").trim());
        click(course, R.id.ziceKaishi);
        assertEquals(ActivityZiceXuanZSD.class.getName(), nextStarted().getComponent().getClassName());
        click(course, R.id.ziceCuotiben);
        assertEquals(ActivityZiceCuoti.class.getName(), nextStarted().getComponent().getClassName());
    }
}
