/*
 * Tests the attendance list of the day against the sign-ins the server keeps. One test walks
 * through the list. It finds the lesson's row and checks its status, place and countdown, and
 * opens the place dialog. It then pulls down to refresh after a second sign is launched, and
 * finally picks a future Saturday, which has no lessons. The static helpers (teacher, rows, row,
 * waitForRow, text) are shared with SignDetailActivityTest. They all read rows through the wrapped
 * adapter rather than the screen's child views.
 */
package com.syverio.E_SignSystem.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.AppTestBase;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The attendance list (home tile 考勤系统) against the server's sign-ins of the day. */
public class StudentSignRecordListActivityTest extends AppTestBase {

    @Test
    public void showsTheDayRefreshesAndPicksAnotherDay() throws Exception {
        login("student1", "123456");
        // Sign type 3 is the place sign, so the row should show its location icon.
        teacher("launchSign?signType=3");
        // the intent of the home tile 考勤系统 (FragmentMain, position 8)
        final StudentSignRecordListActivity list = start(StudentSignRecordListActivity.class,
                new Intent(common.applicationContext, StudentSignRecordListActivity.class));
        final View java = waitForRow(list, "Java程序设计");
        assertEquals("未签到", text(java, R.id.tv1_sign_status));
        assertEquals("实训楼A201", text(java, R.id.courseDistrict));
        assertEquals(View.VISIBLE, java.findViewById(R.id.iv_location).getVisibility());
        // The total count is kept so that it can be compared after the second sign is launched.
        final String total = text(list, R.id.totalCount);
        assertTrue(text(list, R.id.signPercent).endsWith("%"));
        waitUntil("countdown of the open sign", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A sign that has just opened still has four to five minutes left, so the pattern
                // accepts 04:ss or 05:ss. The bar must also be shown, not only filled.
                return text(list, R.id.tv_surplus_time).matches("签到剩余：0[45]:\\d\\d")
                        && list.findViewById(R.id.rl_signlefttime).isShown();
            }
        });

        java.findViewById(R.id.courseDistrict).performClick();
        waitUntil("place dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_didian) != null;
            }
        });
        assertEquals("实训楼A201", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_didian)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a second sign of the lesson shows after a pull from the top
        teacher("launchSign?signType=1");
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listview);
        // The next three events share one down time and make a fake drag from y=10 to y=600. The
        // drag starts at the top of the list and is long enough to trigger pull-to-refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        waitUntil("second sign slot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = row(list, "Java程序设计");
                return row != null && row.findViewById(R.id.rl_sign2).getVisibility() == View.VISIBLE;
            }
        });
        // The count text ends in "次". A total of "3次" before the second sign must read "4次" after
        // it.
        assertEquals((Integer.parseInt(total.replace("次", "")) + 1) + "次", text(list, R.id.totalCount));

        // a Saturday ahead has no lessons
        LocalDate saturday = LocalDate.now().plusDays(1);
        while (saturday.getDayOfWeek() != DayOfWeek.SATURDAY) {
            saturday = saturday.plusDays(1);
        }
        list.findViewById(R.id.tv_current_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from zero, while LocalDate counts them from 1.
        picker.updateDate(saturday.getYear(), saturday.getMonthValue() - 1, saturday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String day = saturday.toString();
        waitUntil("empty day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait covers three things: the date label shows the ISO date, the no-lessons
                // toast appears and the list is empty. This keeps a stale list of today from
                // passing.
                return day.equals(text(list, R.id.tv_current_date)) && "当天没有课".equals(latestToast())
                        && rows(list).getCount() == 0;
            }
        });
        assertEquals("0次", text(list, R.id.totalCount));
    }

    /** A teacher action on the server (its /teacher hook). */
    static void teacher(String action) throws Exception {
        // Opening the stream sends the GET request. The reply body is not needed, so the stream is
        // closed without being read.
        InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/teacher/" + action).openStream();
        in.close();
    }

    /** The rows of the list, without the pull indicators. */
    static ListAdapter rows(StudentSignRecordListActivity list) {
        // The pull-to-refresh view wraps a ListView. Its adapter adds header and footer views
        // around the real adapter, so the test unwraps it to count only lesson rows.
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    /** The row of a lesson, as the list draws it; null while the list does not show it. */
    static View row(StudentSignRecordListActivity list, String courseName) {
        ListAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            // With no convertView and no parent, the adapter inflates a fresh row each time. The
            // row reflects the current data, but it is not the view on screen.
            View row = rows.getView(i, null, null);
            if (courseName.equals(text(row, R.id.courseName))) {
                return row;
            }
        }
        // Null means the lesson is not in the data yet. waitForRow polls on this.
        return null;
    }

    static View waitForRow(final StudentSignRecordListActivity list, final String courseName) throws Exception {
        waitUntil("row " + courseName, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, courseName) != null;
            }
        });
        View row = row(list, courseName);
        assertNotNull(row);
        return row;
    }

    static String text(Object parent, int id) {
        // The parent may be a View or an Activity. Any other type fails with a ClassCastException.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
