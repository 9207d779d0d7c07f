/*
 * Drives the homework detail screen from the course's homework tab. Each homework is opened from
 * its row, and its detail screen is started from the intent the click produced. The test follows
 * the question index the activity moves to, answers by the current question's id and hands in. The
 * first test checks the read mark on first open, the picture and video attachments, the success
 * toast and the scores shown when the list is asked for again. The second test checks that handing
 * in with unanswered questions asks first, and that cancelling leaves the send record at status R.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.ActivityPlayMedia;
import com.syverio.Utils.ShowMatrixImageActivity;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class T1HomeworkDetailActivityTest extends CourseTestBase {

    /**
     * Text of the TextView with this id inside a list row built by the adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void answersEachQuestionTypeAndHandsIn() throws Exception {
        // Keyed by question id rather than position, so one map serves both homeworks, whatever
        // questions each one holds.
        Map<String, String> answers = new HashMap<String, String>();
        answers.put("Q1", "B");            // 单选
        answers.put("Q2", "A,C");          // 多选
        answers.put("Q3", "1");            // 判断
        answers.put("Q4", "new,super");    // 有序填空
        answers.put("Q11", "while,for");   // 无序填空 (with a picture)
        answers.put("Q5", "类是对象的模板");  // 主观
        answers.put("Q12", "隐藏实现细节");   // 主观 (with a video)
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab3);
        ListView list = rows((PullToRefreshListView) course.findViewById(R.id.hwListview), 2);
        for (int n = 0; n < 2; n++) { // 第2章 类与对象, then 第1章 课后练习
            clickRow(list, n);
            final T1HomeworkDetailActivity detail = start(T1HomeworkDetailActivity.class, nextStarted());
            waitForRecord("sends", "sendId", detail.currentHM.getHomeworkId(), "sendStatus", "R"); // read on first open
            for (int q = 0; q < detail.questionList.size(); q++) {
                final int index = q;
                // Waits until the activity has moved to question q before reading currentQuestion,
                // so each answer goes to the question on screen.
                waitUntil("question " + q, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return detail.currentIndexQuest == index;
                    }
                });
                String id = detail.currentQuestion.getQuestionId();
                // Q11 carries a picture. Tapping the first child of the picture strip must queue
                // the image viewer with a URL ending in the picture's server path, and the viewer
                // is then started from that intent.
                if (id.equals("Q11")) {
                    ((ViewGroup) detail.findViewById(R.id.homeworkNamePic)).getChildAt(0).performClick();
                    Intent picture = nextStarted();
                    assertTrue(picture.getStringExtra("imgurl").endsWith("/resource/res/R2/class-object.png"));
                    start(ShowMatrixImageActivity.class, picture);
                } else if (id.equals("Q12")) {
                    // Q12 carries a video. Tapping the first media row must queue the player with
                    // the video's server path in the url extra.
                    clickItem((ListView) detail.findViewById(R.id.listviewMedia), 0);
                    Intent video = nextStarted();
                    assertEquals("/resource/res/R6/oop-intro.mp4", video.getStringExtra("url"));
                    start(ActivityPlayMedia.class, video);
                }
                // The answer area suits the current question's type, and answer fills it from the
                // map, e.g. "A,C" for the multiple-choice Q2.
                answer(detail.findViewById(R.id.hwDetailHuida), answers.get(id));
                // No next press on the last question; the hand-in follows straight from it.
                if (q < detail.questionList.size() - 1) {
                    click(detail, R.id.hwdrightbtn); // saves this answer, shows the next question
                }
            }
            click(detail, R.id.hwDetailCommitBtn);
            // The screen finishes once the hand-in is done, and only then is the toast read.
            waitUntil("handed in", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.isFinishing();
                }
            });
            assertEquals("提交作业成功", latestToast());
        }
        backToCourse(); // the list is asked for again
        rows((PullToRefreshListView) course.findViewById(R.id.hwListview), 2);
        // Data rows start after the list's header views. Position 0 is the second-chapter homework
        // and position 1 the first-chapter one, the same order in which they were opened.
        View hw2 = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View hw1 = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("第1章 课后练习", text(hw1, R.id.t1frgresourceitemTV1));
        assertEquals("已批改", text(hw1, R.id.t1frgresourceitemTV2));
        assertEquals("100.0 分", text(hw1, R.id.t1frgresourceitemTV3));
        assertEquals("50.0 分", text(hw2, R.id.t1frgresourceitemTV3)); // the two subjective answers wait for the teacher
    }

    @Test
    public void handingInWithUnansweredQuestionsAsksFirst() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab3);
        clickRow(rows((PullToRefreshListView) course.findViewById(R.id.hwListview), 2), 1);
        final T1HomeworkDetailActivity detail = start(T1HomeworkDetailActivity.class, nextStarted());
        click(detail, R.id.hwdrightbtn); // an unanswered question is passed over, not handed in
        waitUntil("next question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.currentIndexQuest == 1;
            }
        });
        click(detail, R.id.hwDetailCommitBtn);
        android.app.AlertDialog ask = alert();
        java.lang.reflect.Method m = T1HomeworkDetailActivity.class.getDeclaredMethod("judgeAnswerIsAllHuida"); m.setAccessible(true);
        // Cancelling sends nothing, so the record must still carry the read status set when the
        // screen opened.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消
        waitForRecord("sends", "sendId", "HW1", "sendStatus", "R");
    }
}
