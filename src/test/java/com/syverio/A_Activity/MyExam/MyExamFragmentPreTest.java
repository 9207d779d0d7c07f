package com.syverio.A_Activity.MyExam;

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
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MyExamFragmentPreTest extends AppTestBase {

    @Test
    public void signUpThenAdmissionTicketAndScores() throws Exception {
        login("student1", "123456");
        MyExamActivity exams = start(MyExamActivity.class, new Intent(app, MyExamActivity.class));
        final ListAdapter signUp = rows(exams, R.id.me_baomingListview, 2);
        View row = signUp.getView(0, null, null);
        assertEquals("Java程序设计期中考试", text(row, R.id.MyExamCourseName));
        row.findViewById(R.id.MyExamBaomingBtn).performClick();
        waitForToast("报名成功");
        assertEquals(View.VISIBLE, exams.findViewById(R.id.frameRelativeShowBaomingChenggong).getVisibility());
        assertEquals("考试科目：Java程序设计期中考试", text(exams.findViewById(android.R.id.content), R.id.showKSCGKemu));
        waitUntil("the list to show the sign-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已报名".equals(text(signUp.getView(0, null, null), R.id.myexam_kaoshiZhuangtai));
            }
        });

        // the admission tickets, pulled down to refresh after the sign-up
        click(exams, R.id.myexamfrgprell2);
        pullDown((PullToRefreshListView) exams.findViewById(R.id.me_zhunkaozhengListview));
        ListAdapter tickets = rows(exams, R.id.me_zhunkaozhengListview, 1);
        assertEquals("Java程序设计期中考试", text(tickets.getView(0, null, null), R.id.zhunkaozhengCoursename));

        click(exams, R.id.myexamfrgprell3);
        View score = rows(exams, R.id.me_ChengjiListview, 1).getView(0, null, null);
        assertEquals("Java程序设计单元测验", text(score, R.id.myexamScoreExamName));
        assertEquals("总成绩：87.80", text(score, R.id.myexamScoreZongchengji));
    }

    @Test
    public void examClashingWithOneChosenIsRefused() throws Exception {
        // student2 has signed up for the Java exam, which overlaps the database exam
        login("student2", "123456");
        MyExamActivity exams = start(MyExamActivity.class, new Intent(app, MyExamActivity.class));
        View row = rows(exams, R.id.me_baomingListview, 2).getView(1, null, null);
        assertEquals("数据库原理期中考试", text(row, R.id.MyExamCourseName));
        row.findViewById(R.id.MyExamBaomingBtn).performClick();
        waitForToast("报名失败，考试存在冲突");
    }

    /** The adapter of the list (inside its refresh header and footer), once it holds that many rows. */
    private static ListAdapter rows(MyExamActivity exams, int id, final int count) throws Exception {
        final ListView list = ((PullToRefreshListView) exams.findViewById(id)).getRefreshableView();
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count + 2;
            }
        });
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void pullDown(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
