/*
 * Tests the first course's resource tab and the resource detail screen. The list is filtered by
 * type and searched by name. Each of the five resources is then downloaded and opened by the
 * screen its file type needs. The test checks the read and download marks, the view time reported
 * when a downloaded file is opened, and the feedback text saved in the record.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class T1ResourceDetailActivityTest extends CourseTestBase {

    /**
     * The second tab's resource list, expected to hold n rows.
     */
    private ListView resources(T1CourseMainActivity course, int n) throws Exception {
        return rows((PullToRefreshListView) course.findViewById(R.id.t2resourcelist), n);
    }

    @Test
    public void listFiltersByTypeAndSearchesByName() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab2);
        resources(course, 5);
        click(course, R.id.t1frgresoucell1_ll);
        // Type item 1 keeps the single picture. The fragment at index 2 backs this tab, and its
        // partList is read for the name.
        shadowOf(alert()).clickOnItem(1); // 图片
        ListView list = resources(course, 1);
        assertEquals("类与对象示意图", ((T1fragment_resource) course.fragments[2]).partList.get(0).getResourceName());
        click(course, R.id.t1frgresoucell1_ll);
        shadowOf(alert()).clickOnItem(0); // 全部
        resources(course, 5);
        // With all types shown, the name search 视频 leaves one row.
        type(course, R.id.t1frgresourceET, "视频");
        click(course, R.id.t1frgresourceSearchBtn);
        resources(course, 1);
        assertEquals("面向对象入门视频", ((T1fragment_resource) course.fragments[2]).partList.get(0).getResourceName());
        type(course, R.id.t1frgresourceET, "");
        click(course, R.id.t1frgresoucell1_ll);
        shadowOf(alert()).clickOnItem(2); // 音视频: the name searched before no longer filters
        resources(course, 2);
    }

    @Test
    public void detailDownloadsOpensEachTypeAndTakesFeedback() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab2);
        ListView list = resources(course, 5);
        // R2 png, R1 pdf, R5 mp3, R6 mp4, R7 swf (newest first)
        String[] opens = {T1ResourcePlayActivity.class.getName(), "application/pdf", T1ResourcePlayActivity.class.getName(),
                T1ResourcePlayActivity.class.getName(), T1ResourcePlaySWFActivity.class.getName()};
        // For each row, the button reads 下载 until the download finishes and 打开 afterwards.
        // Pressing it a second time opens the file.
        for (int i = 0; i < 5; i++) {
            clickRow(list, i);
            final T1ResourceDetailActivity detail = start(T1ResourceDetailActivity.class, nextStarted());
            final TextView button = (TextView) detail.findViewById(R.id.resDetailDownBtn);
            assertEquals("下载", button.getText().toString());
            click(detail, R.id.resDetailDownBtn);
            waitUntil("download", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "打开".equals(button.getText().toString());
                }
            });
            click(detail, R.id.resDetailDownBtn);
            Intent open = shadowOf(app).getNextStartedActivity();
            // An open handled inside the app names a component, while the PDF is handed out only
            // by MIME type. The expected value is therefore a class name, or application/pdf for
            // row 1.
            assertEquals(opens[i], open.getComponent() != null ? open.getComponent().getClassName() : open.getType());
            if (open.getComponent() != null) {
                // The raw Class cast lets start take a class found by name. The opened screen is
                // started only when it belongs to the app.
                start((Class) Class.forName(opens[i]), open);
            }
            // Only the part of detailId before the first dash names the record, e.g. R1. A
            // detailId with no dash is used whole.
            waitForRecord("resourceDetails", "detailId", detail.detailId.split("-")[0], "detailStatus", "R");
            waitForRecord("resourceDetails", "detailId", detail.detailId.split("-")[0], "downloadStatus", "Y");
        }

        // Row 1, the PDF R1, was downloaded in the loop, so this screen opens with the file
        // already present.
        clickRow(list, 1);
        T1ResourceDetailActivity detail = start(T1ResourceDetailActivity.class, nextStarted());
        assertEquals("673B", ((TextView) detail.findViewById(R.id.t1resourcedetailtv1)).getText().toString());
        click(detail, R.id.resDetailDownBtn); // 打开 a file that is already there also reports the view time
        waitUntil("view time", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return records().getJSONArray("viewTimes") != null;
            }
        });
        JSONObject viewTime = records().getJSONArray("viewTimes").getJSONObject(0);
        assertEquals("R1", viewTime.getString("resourceId"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = format.parse(viewTime.getString("startTime")).getTime();
        // The start time must lie within 600000 ms, ten minutes, of now, and the end must be
        // exactly 60000 ms, one minute, after the start.
        assertTrue(Math.abs(System.currentTimeMillis() - start) < 600000); // the time of this view
        assertEquals(60000, format.parse(viewTime.getString("endTime")).getTime() - start);

        // Empty feedback is refused with a toast before anything is sent.
        click(detail, R.id.resDetailFankuiBtn);
        assertEquals("提交内容不能为空", latestToast());
        StringBuilder text = new StringBuilder();
        // Twelve copies of a 14-character phrase make 168 characters, so the saved feedback must
        // be the first 100 of them.
        for (int i = 0; i < 12; i++) {
            text.append("安装步骤写得很清楚，谢谢老师");
        }
        type(detail, R.id.commitET, text.toString()); // the box takes at most 100 characters
        click(detail, R.id.resDetailFankuiBtn);
        waitForToast("提交成功");
        JSONObject row = record("resourceDetails", "detailId", "R1");
        assertEquals("D", row.getString("detailStatus"));
        assertEquals(text.substring(0, 100), row.getString("feedbackInfo"));
    }
}
