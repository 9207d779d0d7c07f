/*
 * Runs the self-test for student1 and the wrong-question book for student2. student1 picks a
 * course and sees its past results. A knowledge point is then ticked, two questions are answered
 * and the score dialog is followed into the book, and the new result must be listed after the list
 * screen resumes. student2 answers the book's two questions, one right and one wrong, and only the
 * wrong one must remain. Static helpers at the end wait for list sizes and progress text and
 * flatten a row's text. waitForRows and rowText are package-visible.
 */
package com.syverio.A_Activity.T5settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-test and the wrong-question book, from the course list against the server. */
public class ActivityZiceTest extends AppTestBase {

    @Test
    public void selfTestIsScoredSavedAndListed() throws Exception {
        login("student1", "123456");
        ActivityZiceChooseCourse choose = start(ActivityZiceChooseCourse.class, new Intent(app, ActivityZiceChooseCourse.class));
        clickItem((AdapterView<?>) choose.findViewById(R.id.choosecourseList), 0);
        // Built with a controller rather than start so the test can later pause and resume the
        // same screen.
        ActivityController<ActivityZice> ziceCtl = Robolectric.buildActivity(ActivityZice.class, next(ActivityZice.class)).setup();
        final ActivityZice zice = ziceCtl.get();
        // Picking row 0 must set the static course id on common to C1.
        assertEquals("C1", common.courseId);
        waitForRows(zice.ziceAdapter, 1);
        assertTrue(rowText(zice.ziceAdapter, 0).contains("正确率: 80%"));

        click(zice, R.id.ziceKaishi);
        ActivityZiceXuanZSD xuan = start(ActivityZiceXuanZSD.class, next(ActivityZiceXuanZSD.class));
        final ListView tree = (ListView) xuan.findViewById(R.id.ziceXuanZSDListView);
        waitForRows(tree, 2);
        click(xuan, R.id.ziceKaishiBtn);
        // Starting with no knowledge point ticked is refused.
        assertEquals("请先选择知识点", latestToast());

        // Expanding chapter 1 adds its two sections, so the tree goes from 2 rows to 4 and row 1
        // is section 1.1.
        clickItem(tree, 0); // opens chapter 1: 1.1 and 1.2 under it
        waitForRows(tree, 4);
        View row = tree.getAdapter().getView(1, null, tree);
        assertEquals("1.1 Java语言的特点", ((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString());
        row.findViewById(R.id.id_treenode_Choosed).performClick();
        click(xuan, R.id.ziceKaishiBtn);
        Intent detailIntent = next(ActivityZiceDetail.class);
        // Ticking 1.1 must put its questions, Q1 and Q2, comma-joined into the nodeIds extra.
        assertEquals("Q1,Q2", detailIntent.getStringExtra("nodeIds"));

        final ActivityZiceDetail detail = start(ActivityZiceDetail.class, detailIntent);
        final LinearLayout answers = (LinearLayout) detail.findViewById(R.id.hwDetailHuida);
        // The first child of the answer area is the radio group of the single-choice question.
        RadioGroup options = (RadioGroup) answers.getChildAt(0);
        ((RadioButton) options.getChildAt(0)).setChecked(true); // A: wrong, B is right
        click(detail, R.id.hwdrightbtn);
        waitForProgress(detail, "当前进度：2/2");
        ((CheckBox) answers.getChildAt(0)).setChecked(true); // A and C: right
        ((CheckBox) answers.getChildAt(2)).setChecked(true);
        click(detail, R.id.hwDetailCommitBtn);
        waitUntil("the result dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // One right and one wrong out of two gives the 50% in the message.
        assertEquals("正确1题，错误1题，正确率50%，是否进入错题本查看", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted before finishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        ActivityZiceCuoti book = start(ActivityZiceCuoti.class, next(ActivityZiceCuoti.class));
        // The book holds only the question just answered wrong, so progress reads 1/1.
        waitForProgress(book, "当前进度：1/1");
        assertEquals("Java源程序文件的扩展名是？", ((TextView) book.findViewById(R.id.homeworkName)).getText().toString());

        // The list must reach 2 rows only after pause and resume, with the new 50% result at row
        // 0.
        ziceCtl.pause().resume();
        waitForRows(zice.ziceAdapter, 2);
        assertTrue(rowText(zice.ziceAdapter, 0).contains("正确率: 50%"));
    }

    @Test
    public void rightAnswerLeavesWrongQuestionBook() throws Exception {
        login("student2", "123456");
        final ActivityZiceCuoti book = start(ActivityZiceCuoti.class, new Intent(app, ActivityZiceCuoti.class));
        // student2 starts with two questions in the book.
        waitForProgress(book, "当前进度：1/2");
        LinearLayout answers = (LinearLayout) book.findViewById(R.id.hwDetailHuida);
        click(book, R.id.hwdrightbtn);
        // Next with no option chosen is refused with a toast.
        assertEquals("请选择相应选项", latestToast());
        ((RadioButton) ((RadioGroup) answers.getChildAt(0)).getChildAt(1)).setChecked(true); // B: right
        click(book, R.id.hwdrightbtn);
        waitForProgress(book, "当前进度：2/2");
        ((CheckBox) answers.getChildAt(1)).setChecked(true); // B only: wrong
        click(book, R.id.hwDetailCommitBtn);
        waitUntil("the book to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.isFinishing();
            }
        });
        assertEquals("上传成功,对的已经移除错题本", latestToast());

        ActivityZiceCuoti again = start(ActivityZiceCuoti.class, new Intent(app, ActivityZiceCuoti.class));
        waitForProgress(again, "当前进度：1/1");
        // The single-choice question answered right was removed, so reopening shows 1/1 with the
        // multiple-choice question answered wrong.
        assertEquals("下列属于Java基本数据类型的有？", ((TextView) again.findViewById(R.id.homeworkName)).getText().toString());
    }

    /**
     * Takes the next queued intent and fails unless it targets cls; the intent is returned so it
     * can be started.
     */
    private Intent next(Class<?> cls) throws Exception {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitForProgress(final android.app.Activity activity, final String text) throws Exception {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(R.id.hwJindu)).getText().toString());
            }
        });
    }

    /**
     * Waits for an adapter with exactly count rows. A list with more rows never matches.
     */
    static void waitForRows(final AdapterView<?> list, final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Same exact-count wait, for an adapter held directly rather than a list view.
     */
    static void waitForRows(final Adapter adapter, final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == count;
            }
        });
    }

    /**
     * Builds the row view at this position and joins the text of every TextView in it, one per
     * line, so a test can search the whole row with contains.
     */
    static String rowText(Adapter adapter, int position) {
        View row = adapter.getView(position, null, null);
        StringBuilder sb = new StringBuilder();
        collect(row, sb);
        return sb.toString();
    }

    /**
     * Walks the views depth-first. TextView subclasses such as buttons also add their text, and
     * other leaf views add nothing.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
