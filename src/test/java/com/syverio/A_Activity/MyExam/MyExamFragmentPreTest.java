/*
 * Tests the exam screen as a logged-in student, covering sign-up, a refused clashing sign-up,
 * admission tickets and scores. Each test logs in, starts MyExamActivity, switches between its
 * three lists and reads rows through rows(), which waits until the server data has arrived.
 * Sign-up results are checked by their toast, and the admission ticket by decoding its QR picture.
 * The ticket and score detail screens are built from the Intent that the tapped row started, while
 * the exam screen stays open behind them.
 */
package com.syverio.A_Activity.MyExam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
        // Captured as final so that the wait below can ask the same adapter for a fresh row 0 each
        // time, after the sign-up has changed its data.
        final ListAdapter signUp = rows(exams, R.id.me_baomingListview, 2);
        View row = signUp.getView(0, null, null);
        assertEquals("Java程序设计期中考试", text(row, R.id.MyExamCourseName));
        row.findViewById(R.id.MyExamBaomingBtn).performClick();
        waitForToast("报名成功");
        assertEquals(View.VISIBLE, exams.findViewById(R.id.frameRelativeShowBaomingChenggong).getVisibility());
        // The confirmation panel is part of the activity's layout, so its text is looked up from
        // the content root rather than from the list row.
        assertEquals("考试科目：Java程序设计期中考试", text(exams.findViewById(android.R.id.content), R.id.showKSCGKemu));
        // The status column changes only once the list has reloaded after the sign-up, so
        // asserting it at once could still read the old status.
        waitUntil("the list to show the sign-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已报名".equals(text(signUp.getView(0, null, null), R.id.myexam_kaoshiZhuangtai));
            }
        });

        // the admission tickets, pulled down to refresh after the sign-up
        click(exams, R.id.myexamfrgprell2);
        // The admission ticket list is only checked after a pull to refresh, which makes it reload
        // once the sign-up above has been made.
        pullDown((PullToRefreshListView) exams.findViewById(R.id.me_zhunkaozhengListview));
        ListAdapter tickets = rows(exams, R.id.me_zhunkaozhengListview, 1);
        assertEquals("Java程序设计期中考试", text(tickets.getView(0, null, null), R.id.zhunkaozhengCoursename));

        click(exams, R.id.myexamfrgprell3);
        // Score list row 0 is checked against the unit quiz with its total formatted to two
        // decimals.
        View score = rows(exams, R.id.me_ChengjiListview, 1).getView(0, null, null);
        assertEquals("Java程序设计单元测验", text(score, R.id.myexamScoreExamName));
        assertEquals("总成绩：87.80", text(score, R.id.myexamScoreZongchengji));
    }

    @Test
    public void examClashingWithOneChosenIsRefused() throws Exception {
        // student2 has signed up for the Java exam, which overlaps the database exam
        login("student2", "123456");
        MyExamActivity exams = start(MyExamActivity.class, new Intent(app, MyExamActivity.class));
        // Row 1 of the two sign-up rows is the database exam. For student2 it overlaps the Java
        // exam already chosen, so the tap must end in the conflict toast.
        View row = rows(exams, R.id.me_baomingListview, 2).getView(1, null, null);
        assertEquals("数据库原理期中考试", text(row, R.id.MyExamCourseName));
        row.findViewById(R.id.MyExamBaomingBtn).performClick();
        waitForToast("报名失败，考试存在冲突");
    }

    @Test
    public void admissionTicketWithQrCodeAndScoreDetail() throws Exception {
        login("student2", "123456");
        MyExamActivity exams = start(MyExamActivity.class, new Intent(app, MyExamActivity.class));
        click(exams, R.id.myexamfrgprell2);
        rows(exams, R.id.me_zhunkaozhengListview, 1).getView(0, null, null).findViewById(R.id.zhunkaozhengChakan).performClick();
        // nextStarted() gives the Intent the 查看 tap started, and start() builds the ticket
        // activity from it. The student fields are filled in later, so the test waits for the name
        // before reading them.
        final MyExamActivityStudentInfo ticket = start(MyExamActivityStudentInfo.class, nextStarted());
        waitUntil("the student's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ticket.getWindow().getDecorView(), R.id.studentinfoXingming).length() > 0;
            }
        });
        View screen = ticket.getWindow().getDecorView();
        assertEquals("Java程序设计期中考试", text(screen, R.id.studentinfoCourseName));
        assertEquals("李雨桐", text(screen, R.id.studentinfoXingming));
        assertEquals("2023010102", text(screen, R.id.studentinfoXuehao));
        assertEquals("01", text(screen, R.id.studentinfoZuoweihao));
        assertEquals("教学楼B301", text(screen, R.id.studentinfoDidian));
        assertEquals("120分钟", text(screen, R.id.studentinfoShichang));
        // The QR image is checked by content rather than by pixels. Its bitmap is copied row by
        // row (stride equals the width) into one ARGB array, binarized, and decoded by ZXing. The
        // result must be the student's id, S002.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.studentinfoErweima)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("S002", new QRCodeReader().decode(image).getText());

        // The score tab is tapped on the exam activity still held from the start of the test, not
        // on the ticket screen.
        click(exams, R.id.myexamfrgprell3);
        rows(exams, R.id.me_ChengjiListview, 1).getView(0, null, null).findViewById(R.id.myexamScoreChakan).performClick();
        View detail = start(MyExamActivityScoreDetail.class, nextStarted()).getWindow().getDecorView();
        assertEquals("Java程序设计单元测验成绩", text(detail, R.id.scoredetailTV1));
        assertEquals("试卷成绩：78.00", text(detail, R.id.scoredetailTV2));
        // With a paper score of 78.00 and the formula below, a total of 81.00 means 54.6 + 0.3 ×
        // regular score = 81, which gives a regular score of 88.
        assertEquals("总  成  绩：81.00", text(detail, R.id.scoredetailTV4));
        assertEquals("总成绩=试卷成绩*70%+平时分*30%", text(detail, R.id.scoredetailTV5));
    }

    /** The adapter of the list (inside its refresh header and footer), once it holds that many rows. */
    private static ListAdapter rows(MyExamActivity exams, int id, final int count) throws Exception {
        // The id names the PullToRefreshListView wrapper, and the rows live in its inner ListView.
        final ListView list = ((PullToRefreshListView) exams.findViewById(id)).getRefreshableView();
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs exactly count + 2 items, the data rows plus the refresh header
                // and footer. For example, rows(..., 2) waits for 4, so a list holding more rows
                // never matches and the wait runs out.
                return list.getAdapter() != null && list.getAdapter().getCount() == count + 2;
            }
        });
        // Unwrapping the header adapter makes position 0 the first data row rather than the
        // refresh header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void pullDown(PullToRefreshListView view) {
        // DOWN at y = 10, MOVE to y = 600, then UP, all stamped with the same time, form a
        // 590-pixel downward drag that is released past the top of the list.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static String text(View parent, int id) {
        // The id must name a TextView under parent: a missing view makes getText() throw a
        // NullPointerException, and any other view type fails the cast.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
