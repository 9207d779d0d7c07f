/*
 * Tests the course index page. The light version of the book is downloaded and its files checked,
 * a single page is opened, the full version is downloaded and the book is deleted. The test also
 * covers the cases with no book and with the server down. A separate test sets the static course
 * fields on common and writes the teacher's node list before downloading, so that a free course
 * taken in class stores the teacher's plan.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.syverio.A_Activity.OriginalBook.BookSingleActivity;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class T1fragment_indexTest extends CourseTestBase {

    /**
     * Waits until the TextView with this id on the course screen shows exactly this text.
     */
    private static void waitForText(final T1CourseMainActivity course, final int id, final String text) throws Exception {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) course.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void downloadsOpensAndDeletesTheBook() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        // Timed from the click to the final status text; more than 4000 ms fails the test.
        long start = System.currentTimeMillis();
        click(course, R.id.qingkechengDownload);
        waitForText(course, R.id.downloadStatus, "已下载轻课程版");
        assertTrue("the screen stood still for seconds", System.currentTimeMillis() - start < 4000);
        assertEquals("轻课程下载成功", latestToast());
        assertEquals("6", ((TextView) course.findViewById(R.id.zongyeshu)).getText().toString());
        // The book is stored under common.appRootPath in AndroidServer/S001/C1/P1. One page's html
        // and the 6 files of the editorImage folder are checked.
        File plan = new File(common.appRootPath + "AndroidServer/S001/C1/P1/");
        assertTrue(new File(plan, "html/ND11.html").isFile());
        assertEquals(6, new File(plan, "editorImage").list().length);

        click(course, R.id.danyeOpen);
        assertEquals(BookSingleActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The full version asks before downloading. The positive button goes ahead, after which a
        // figure under resource must exist.
        click(course, R.id.wanzhengbanDownload);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 依然用流量下载
        waitForText(course, R.id.downloadStatus, "完整版已下载");
        assertTrue(new File(plan, "resource/fig-2-1.png").isFile());

        // Deleting asks first. Once confirmed, the status returns to 课程未下载 and the page html is
        // gone.
        click(course, R.id.shanchuBook);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("教材删除成功");
        assertEquals("课程未下载", ((TextView) course.findViewById(R.id.downloadStatus)).getText().toString());
        assertFalse(new File(plan, "html/ND11.html").exists());
    }

    @Test
    public void freeCourseInClassTakesItsNodesFromTheTeachersFile() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        // These are static fields on common, so they change the state the course screen reads. The
        // teacher's node list is written under the name free1_onClass before download is pressed.
        common.isConnectToTeacher = true;
        common.courseId = "free1";
        FileUtil.recordInfoToJiaocaiHtml("free1_onClass",
                "{\"message\":\"success\",\"responseList\":[{\"nodeId\":\"F11\",\"planId\":\"FP1\",\"nodeName\":\"1.1\",\"nodeOrder\":\"1\"}]}");
        click(course, R.id.qingkechengDownload);
        // Passes once a distinct plan id for the user and free1 is found among the on-class nodes.
        waitUntil("the teacher's plan stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, "free1") != null;
            }
        });
    }

    @Test
    public void noBookYetAndNoNetwork() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        click(course, R.id.danyeOpen);
        // With no book present, opening a page starts no screen and shows a dialog; its positive
        // button closes it.
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 下次再说
        click(course, R.id.shanchuBook);
        assertEquals("没有教材可删除", latestToast());
        // With the server stopped, the download must fail with the network toast and leave the
        // status unchanged. finally starts the server again even if an assertion fails, so later
        // tests still have one.
        server.stop();
        try {
            click(course, R.id.qingkechengDownload);
            waitForToast("网络不通畅，请稍后重试");
            assertEquals("课程未下载", ((TextView) course.findViewById(R.id.downloadStatus)).getText().toString());
        } finally {
            startServer();
        }
    }
}
