/*
 * Tests one lesson's sign detail screen, which opens from its row in the attendance list.
 * openDetail sets a location inside the classroom range, logs in and has the server launch a sign
 * of a given type (1 for a password, 2 for a QR code). It taps the lesson's row, then waits until
 * the slots have loaded and the position has been resolved. The tests then sign and check the
 * newest slot. One test also checks that the attendance list and the records screen agree with the
 * detail screen.
 */
package com.syverio.E_SignSystem.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.syverio.E_SignSystem.activity.StudentSignRecordListActivityTest.teacher;
import static com.syverio.E_SignSystem.activity.StudentSignRecordListActivityTest.text;
import static com.syverio.E_SignSystem.activity.StudentSignRecordListActivityTest.waitForRow;
import static org.junit.Assert.assertEquals;

/** One lesson's sign slots, opened from its row in the attendance list, and signing from there. */
public class SignDetailActivityTest extends AppTestBase {

    /**
     * These are the status views of slots one to five, in launch order. lastStatus indexes this
     * array by the slot count minus one.
     */
    private static final int[] STATUS = {R.id.tv1_sign_status, R.id.tv2_sign_status, R.id.tv3_sign_status,
            R.id.tv4_sign_status, R.id.tv5_sign_status};

    @After
    public void clearDevice() {
        // Clearing the fake location stops one test's position from carrying into the next.
        System.clearProperty("stub.location");
    }

    @Test
    public void signsWithPasswordDialogAndListsTheRecords() throws Exception {
        final SignDetailActivity detail = openDetail("1");
        assertEquals("Java程序设计", text(detail, R.id.courseName));
        assertEquals("实训楼A201", text(detail, R.id.courseDistrict));
        assertEquals("未签到", lastStatus(detail));

        click(detail, R.id.tv_sign);
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.et_sign_kouling)).setText("x" + detail.signCommand);
        password.findViewById(R.id.tv_conform).performClick();
        assertEquals("口令错误", latestToast());
        ((TextView) password.findViewById(R.id.et_sign_kouling)).setText(detail.signCommand);
        password.findViewById(R.id.tv_conform).performClick();
        waitForSigned(detail);
        // the signed slot no longer counts as unsigned, in the detail and in the list
        assertEquals("0", text(detail, R.id.unSignedCount));
        StudentSignRecordListActivity list = start(StudentSignRecordListActivity.class,
                new Intent(app, StudentSignRecordListActivity.class));
        // A newly started list reads the server again, so a count of 0 there shows that the server
        // recorded the sign.
        assertEquals("0", text(waitForRow(list, "Java程序设计"), R.id.unSignedCount));

        click(detail, R.id.tv_see);
        Intent see = nextStarted();
        assertEquals(TestActivty.class.getName(), see.getComponent().getClassName());
        TestActivty records = start(TestActivty.class, see);
        ListView rows = (ListView) records.findViewById(R.id.qiandaoList);
        // The records screen lists the newest sign last, so the sign just made is the last row.
        int last = rows.getAdapter().getCount() - 1;
        assertEquals("已签到", text(rows.getAdapter().getView(last, null, rows), R.id.state));
    }

    @Test
    public void signsWithQrCode() throws Exception {
        SignDetailActivity detail = openDetail("2");
        scan(detail, R.id.tv_sign, detail.signQrMsg);
        waitForSigned(detail);
    }

    /** Logs in, has the teacher launch a sign of the lesson on now and taps its row in the list. */
    private SignDetailActivity openDetail(String signType) throws Exception {
        // This is the lesson's classroom location, so the position check resolves as inside range.
        System.setProperty("stub.location", "114.365500,30.536600");
        login("student1", "123456");
        teacher("launchSign?signType=" + signType);
        StudentSignRecordListActivity list = start(StudentSignRecordListActivity.class,
                new Intent(app, StudentSignRecordListActivity.class));
        waitForRow(list, "Java程序设计").findViewById(R.id.ll_sign_record_info).performClick();
        Intent open = nextStarted();
        assertEquals(SignDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the sign type on to the detail screen. A mismatch here would make the
        // screen show the wrong way of signing.
        assertEquals(signType, open.getStringExtra("signType"));
        final SignDetailActivity detail = start(SignDetailActivity.class, open);
        // The wait ends only after two things: the slots have arrived and the position text has
        // taken the colour #525253. Either one alone would let a click act on half-loaded state.
        waitUntil("slots and position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !detail.signRecordsBean.isEmpty()
                        && ((TextView) detail.findViewById(R.id.tv_position)).getCurrentTextColor() == Color.parseColor("#525253");
            }
        });
        return detail;
    }

    private void waitForSigned(final SignDetailActivity detail) throws Exception {
        waitUntil("signed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast alone is not enough. The newest slot must also read as signed, so the
                // wait covers both the reply and the redraw.
                return "签到成功".equals(latestToast()) && "已签到".equals(lastStatus(detail));
            }
        });
    }

    /** The status of the newest sign of the lesson (slots are in the order the teacher launched them). */
    private static String lastStatus(SignDetailActivity detail) {
        // A list with no slots gives index -1 here, so callers use this only after slots have
        // loaded.
        return text(detail, STATUS[detail.signRecordsBean.size() - 1]);
    }
}
