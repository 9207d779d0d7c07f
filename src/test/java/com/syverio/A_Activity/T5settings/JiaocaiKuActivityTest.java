/*
 * Logs in as student1 and walks the textbook screens against the test server, reading the
 * activity's gridAdapter, jiaocaiList and gridView fields directly. The first test loads a second
 * page with an upward drag, then filters through two child screens whose result reloads the
 * still-open library. The second opens a book's detail, toggles it on and off the bookshelf,
 * checks the library's shelf tab after each toggle, and opens the reader. The third enters from
 * the home grid and waits for the course list the home screen stores in the database before
 * opening the course tab. rowText and waitForRows come from ActivityZiceTest.
 */
package com.syverio.A_Activity.T5settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.AppTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.syverio.A_Activity.T5settings.ActivityZiceTest.rowText;
import static com.syverio.A_Activity.T5settings.ActivityZiceTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The textbook library from its home tile: pages, filter, detail with bookshelf, chapters and reader. */
public class JiaocaiKuActivityTest extends AppTestBase {

    @Test
    public void pagesOfNineAndFilterByOrganisationAndName() throws Exception {
        login("student1", "123456");
        JiaocaiKuActivity library = start(JiaocaiKuActivity.class, new Intent(app, JiaocaiKuActivity.class));
        // The first page holds nine books.
        waitForRows(library.gridAdapter, 9);
        pullUp(library.gridView);
        waitForRows(library.gridAdapter, 12); // 11 books and a blank to fill the row
        // Index 10 is the last real book; index 11 is the blank.
        assertEquals("Java程序设计", library.jiaocaiList.get(10).getCourseName());

        click(library, R.id.jiaocaiku_shaixuan);
        JiaocaiKuShaixuanActivity filter = start(JiaocaiKuShaixuanActivity.class, nextStarted());
        // Confirming with neither an organisation nor a course name is refused with a toast.
        click(filter, R.id.quedingBtn);
        assertEquals("请选择一个组织机构或填写要查询的课程名称", latestToast());
        click(filter, R.id.zuzhijigouBtn);
        JiaocaiShaixuanXuanquJigouActivity orgs = start(JiaocaiShaixuanXuanquJigouActivity.class, nextStarted());
        ListView tree = (ListView) orgs.findViewById(R.id.xuanquList);
        // The tree must load before finishing without a choice.
        waitForRows(tree, 1);
        click(orgs, R.id.wanchengTV);
        // Finishing with nothing chosen asks for confirmation. The positive button, followed by
        // idling the main looper, lets the screen finish, and the filter then shows the
        // placeholder "空".
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未选取组织机构，确定返回？", shadowOf(none).getMessage().toString());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orgs.isFinishing());
        assertEquals("空", ((TextView) filter.findViewById(R.id.chooseOrgName)).getText().toString());

        click(filter, R.id.zuzhijigouBtn);
        orgs = start(JiaocaiShaixuanXuanquJigouActivity.class, nextStarted());
        tree = (ListView) orgs.findViewById(R.id.xuanquList);
        clickItem(tree, 0); // the college opens: its department under it
        // Position 1 is the department revealed by the click on the college.
        clickItem(tree, 1);
        // With a choice made, finishing closes without a dialog and returns the department name to
        // the filter.
        click(orgs, R.id.wanchengTV);
        assertEquals("信息工程系", ((TextView) filter.findViewById(R.id.chooseOrgName)).getText().toString());
        type(filter, R.id.coursenameET, "网络");
        click(filter, R.id.quedingBtn);
        // The organisation together with the name "网络" narrows the grid to three entries.
        waitForRows(library.gridAdapter, 3);
        assertEquals("计算机网络", library.jiaocaiList.get(0).getCourseName());

        click(library, R.id.jiaocaiku_shaixuan);
        filter = start(JiaocaiKuShaixuanActivity.class, nextStarted());
        // Reopening the filter lists past searches, with the last course name typed in row 0; trim
        // drops the whitespace around the row text.
        assertEquals("网络", rowText(((ListView) filter.findViewById(R.id.jckSearchRecord)).getAdapter(), 0).trim());
    }

    @Test
    public void detailKeepsBookshelfShowsChaptersAndOpensReader() throws Exception {
        login("student1", "123456");
        JiaocaiKuActivity library = start(JiaocaiKuActivity.class, new Intent(app, JiaocaiKuActivity.class));
        waitForRows(library.gridAdapter, 9);
        clickItem(library.gridView.getRefreshableView(), 3); // 计算机网络
        Intent detailIntent = nextStarted();
        // The detail screen is keyed by the book's planId.
        assertEquals("LB4", detailIntent.getStringExtra("planId"));
        JiaocaikuDetailActivity detail = start(JiaocaikuDetailActivity.class, detailIntent);
        assertEquals("计算机网络", ((TextView) detail.findViewById(R.id.JCKCourseName)).getText().toString());
        ListView chapters = (ListView) detail.findViewById(R.id.JCKDetailListview);
        waitForRows(chapters, 2);
        // Clicking the first chapter expands it, so its first section sits at row 1.
        clickItem(chapters, 0);
        assertEquals("1.1 网络的组成", rowText(chapters.getAdapter(), 1).trim());

        click(detail, R.id.JCKJiaruShujia);
        assertEquals("已加入书架", ((TextView) detail.findViewById(R.id.JCKJiaruShujia)).getText().toString());
        // JCKRL2 switches the library to the shelf, which now has three grid entries with this
        // book first.
        click(library, R.id.JCKRL2);
        assertEquals(3, library.gridAdapter.getCount());
        assertEquals("计算机网络", library.jiaocaiList.get(0).getCourseName());
        click(detail, R.id.JCKJiaruShujia);
        assertEquals("加入书架", ((TextView) detail.findViewById(R.id.JCKJiaruShujia)).getText().toString());
        click(library, R.id.JCKRL2);
        // After the book is removed, the shelf tab reads empty, so it reflects the current shelf
        // on each click.
        assertEquals(0, library.gridAdapter.getCount());

        click(detail, R.id.JCKDanyedakai);
        JiaocaikuWebviewActivity reader = start(JiaocaikuWebviewActivity.class, nextStarted());
        String url = shadowOf((android.webkit.WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl();
        // The reader's WebView loads the single-book page for the same planId.
        assertEquals(common.WebSite + common.ServicePlatform + "book/book/viewPlanSingleBook.action?planId=LB4", url);
        // Fetching that URL from the test server confirms it serves the chapter text.
        assertTrue(get(url).contains("<h3>1.1 网络的组成</h3>"));
    }

    @Test
    public void myCourseOpensItsBook() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        clickItem((AdapterView<?>) main.findViewById(R.id.mainnew_gv), 4); // 教材库
        JiaocaiKuActivity library = start(JiaocaiKuActivity.class, nextStarted());
        waitForRows(library.gridAdapter, 9);
        // The course tab depends on the course list the home screen saves, so the test waits until
        // the database returns it.
        waitUntil("the home screen's course list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getAllChooseCourse() != null;
            }
        });
        // JCKRL3 is the course tab, whose first entry is the student's course.
        click(library, R.id.JCKRL3);
        assertEquals("Java程序设计", library.jiaocaiList.get(0).getCourseName());
        clickItem(library.gridView.getRefreshableView(), 0);
        JiaocaikuMyJiaocaiActivity mine = start(JiaocaikuMyJiaocaiActivity.class, nextStarted());
        ListView chapters = (ListView) mine.findViewById(R.id.myJiaocaiListview);
        waitForRows(chapters, 2);
        assertEquals("第2章 面向对象基础", rowText(chapters.getAdapter(), 1).trim());
        click(mine, R.id.myJiaocaiOpen);
        // The open button passes the course's planId P1 to the next screen.
        assertEquals("P1", nextStarted().getStringExtra("planId"));
    }

    /** Drags the grid up from its last row, as a user loads the next page. */
    private static void pullUp(PullToRefreshBase<? extends AbsListView> view) {
        AbsListView grid = view.getRefreshableView();
        // The grid is scrolled to its last item, and 100 ms of looper time let the scroll settle
        // before the drag.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float dy = 200 * view.getResources().getDisplayMetrics().density;
        // The drag starts at y 300 and moves up by dy (200 dp in pixels), ending with UP at the
        // same point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
    }

    static String get(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The delimiter "\\A" matches only at the start of input, so next returns the whole body;
        // an empty body returns "".
        java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
