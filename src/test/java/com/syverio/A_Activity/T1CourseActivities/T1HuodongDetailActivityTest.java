/*
 * Tests the first course's activities tab and the activity detail screen. The course screen is
 * opened on first use and kept in a field, so every helper in a test works on the same screen.
 * open finds an activity's row by interaction id in the tab fragment's list and starts the detail
 * screen from the intent the click produced. Tests cover filtering the list, answering each
 * question type and free text, refusing empty answers, a discussion's posts, and a task whose
 * picture is uploaded. Results are checked against the interactionDetails records that record
 * reads back.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.D_Models.HuodongModel;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class T1HuodongDetailActivityTest extends CourseTestBase {

    /**
     * JUnit creates a new test instance for each test method, so this starts null in every test
     * and each test opens its own course.
     */
    private T1CourseMainActivity course;

    /** The activities tab with n rows. */
    private ListView activities(int n) throws Exception {
        if (course == null) {
            course = openCourse(0);
            tab(course, R.id.t1courseTab1);
        }
        return rows((PullToRefreshListView) course.findViewById(R.id.hdList), n);
    }

    /**
     * The fragment at index 1 backs the activities tab. open relies on positions in its partList
     * lining up with row positions in the list.
     */
    private List<HuodongModel> shown() {
        return ((T1fragment_Huodong) course.fragments[1]).partList;
    }

    /** Opens the activity of this interaction from the list. */
    private T1HuodongDetailActivity open(String interactionId) throws Exception {
        // Expects the unfiltered 8 rows, so open can only be used while no filter or search
        // narrows the list.
        ListView list = activities(8);
        for (int i = 0; i < shown().size(); i++) {
            if (shown().get(i).getInteractionId().equals(interactionId)) {
                clickRow(list, i);
                return start(T1HuodongDetailActivity.class, nextStarted());
            }
        }
        // An id missing from the list fails the test, with the id as the message.
        throw new AssertionError(interactionId);
    }

    /**
     * The detail screen finishes after a successful hand-in, so finishing marks the save as done.
     */
    private static void waitForFinish(final T1HuodongDetailActivity detail) throws Exception {
        waitUntil("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
    }

    @Test
    public void listFiltersByTypeStatusAndName() throws Exception {
        activities(8);
        click(course, R.id.t1frgll1_ll);
        // Type item 2 keeps only discussions, which here is a single row.
        shadowOf(alert()).clickOnItem(2); // 答疑讨论
        activities(1);
        assertEquals("环境变量配置答疑", shown().get(0).getInteractionName());
        click(course, R.id.t1frgll1_ll);
        shadowOf(alert()).clickOnItem(0); // 全部
        // With all types shown again, the name search for 课堂小测 leaves 5 rows. The 已完成 filter shows
        // none of them and 未完成 shows all 5, since none has been handed in.
        type(course, R.id.t1frghuodongET, "课堂小测");
        click(course, R.id.t1frghuodongSearchBtn);
        activities(5);
        click(course, R.id.frghdtv3); // 已完成
        activities(0);
        click(course, R.id.frghdtv2); // 未完成
        activities(5);
    }

    @Test
    public void answersEachQuestionTypeAndFreeText() throws Exception {
        // Pairs of interaction id and answer text. IA4 takes free text in its edit box, and the
        // others go through the question answer area.
        String[][] answers = {{"IA1", "B"}, {"IA6", "A,C"}, {"IA7", "1"}, {"IA8", "new,super"}, {"IA9", "类是对象的模板"}, {"IA4", "手机、书包、台灯"}};
        for (String[] a : answers) {
            T1HuodongDetailActivity detail = open(a[0]);
            waitForRecord("interactionDetails", "detailId", a[0], "detailStatus", "R"); // read on first open
            // The IA4 detail must show the 头脑风暴详情 heading before its text is typed.
            if (a[0].equals("IA4")) {
                assertEquals("头脑风暴详情", ((TextView) detail.findViewById(R.id.hdDetailTV)).getText().toString());
                type(detail, R.id.hdWithoutQTEditText, a[1]);
            } else {
                answer(detail.findViewById(R.id.resDetailHuida), a[1]);
            }
            click(detail, R.id.resDetailCommitBtn);
            waitForFinish(detail);
            JSONObject row = record("interactionDetails", "detailId", a[0]);
            // Each record must reach status D and store the answer text unchanged, e.g. "A,C" for
            // IA6. a[0] serves as the assertion message.
            assertEquals(a[0], "D", row.getString("detailStatus"));
            assertEquals(a[1], row.getString("answer"));
        }
    }

    @Test
    public void emptyAnswerIsRefused() throws Exception {
        T1HuodongDetailActivity detail = open("IA1");
        click(detail, R.id.resDetailCommitBtn);
        assertEquals("请选择相应选项", latestToast());
        detail = open("IA4");
        click(detail, R.id.resDetailCommitBtn);
        assertEquals("所填答案不能为空", latestToast());
        waitForRecord("interactionDetails", "detailId", "IA4", "detailStatus", "R");
    }

    @Test
    public void discussionShowsPostsAndTakesOne() throws Exception {
        T1HuodongDetailActivity detail = open("IA2");
        final ListView posts = (ListView) detail.findViewById(R.id.huodongListview);
        waitUntil("3 posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts.getAdapter().getCount() == 3;
            }
        });
        // The % and backslash must come back unchanged in the shown post.
        type(detail, R.id.hdWithoutQTEditText, "我把%JAVA_HOME%\\bin加进PATH了");
        click(detail, R.id.resDetailCommitBtn);
        waitUntil("4 posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts.getAdapter().getCount() == 4;
            }
        });
        // Adapter position 0 holds the newest post.
        TextView last = (TextView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.dayiContent); // newest first
        assertEquals("我把%JAVA_HOME%\\bin加进PATH了", last.getText().toString());
        click(detail, R.id.huodongDetailHuoquBtn); // 获取: fetched again, the progress dialog closes
        waitUntil("fetched", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the progress dialog is gone and the count is still 4, so
                // fetching again must not duplicate posts.
                return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && posts.getAdapter().getCount() == 4;
            }
        });
    }

    @Test
    public void taskUploadsPicturesByFtp() throws Exception {
        // A picture from the server's data files is copied into the app cache under the name the
        // upload must keep. The property holding its path is cleared in finally, even if an
        // assertion fails, so later tests do not see it.
        File picture = new File(app.getCacheDir(), "hello-world-run.png");
        Files.copy(new File("stubs/server/data/files/resource/res/R2/class-object.png").toPath(), picture.toPath());
        System.setProperty("stub.gallery.image", picture.getPath());
        try {
            T1HuodongDetailActivity detail = open("IA3");
            assertEquals("任务详情", ((TextView) detail.findViewById(R.id.hdDetailTV)).getText().toString());
            click(detail, R.id.choosePicVideoBtn);
            shadowOf(alert()).clickOnItem(0); // 图片
            final ListView files = (ListView) detail.findViewById(R.id.huodongListview);
            // The picked picture shows as one row in the list before hand-in.
            waitUntil("picked", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return files.getAdapter().getCount() == 1;
                }
            });
            type(detail, R.id.hdWithoutQTEditText, "运行截图见附件");
            click(detail, R.id.resDetailCommitBtn);
            waitForFinish(detail);
        } finally {
            System.clearProperty("stub.gallery.image");
        }
        JSONObject row = record("interactionDetails", "detailId", "IA3");
        // The upload keeps the file name. It appears under resource/app both in the record's
        // fileUrl and in the server's upload directory.
        assertEquals("/resource/app/hello-world-run.png", row.getString("fileUrl"));
        assertTrue(new File(server.getUploadDir(), "resource/app/hello-world-run.png").isFile());
    }
}
