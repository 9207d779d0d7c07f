/*
 * Tests the single-page reader: flipping by button, swipe, jump box, contents and bookmarks,
 * per-page notes kept on the test server, media on page 7, and teacher broadcasts. Each test calls
 * openBook(), which puts the light course package in place, starts the reader from the tab's 单页打开
 * tap and waits until page 1 of 7 is shown. Results are checked on screen, through toasts, on the
 * course tab after leaving, and in the records the test server keeps.
 */
package com.syverio.A_Activity.OriginalBook;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syverio.Utils.MatrixImageView;
import com.syverio.Utils.OrignBook.OrignBookViewClass.ChartViewFlipInside;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenAudioLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenVideoLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.ImageViewFlipInside;
import com.syverio.Utils.OrignBook.OrignBookViewClass.carouselview.CarouselView;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookSingleActivityTest extends BookTestBase {

    @Test
    public void opensFlipsAndKeepsPageAndReadingTime() throws Exception {
        BookSingleActivity book = openBook();
        assertEquals("1.1 数据模型", text(book, R.id.zhangjie));
        // the first page: its figure (from the server) and its text block (picture from editorImage.zip)
        final ViewGroup page = shownPage(book);
        assertEquals(2, page.getChildCount());
        waitUntil("the page's pictures", () -> ((ImageViewFlipInside) page.getChildAt(0)).getDrawable() != null
                && ((ImageViewFlipInside) page.getChildAt(1)).getDrawable() != null);

        click(book, R.id.flipNextBtn);
        assertEquals("2/7", text(book, R.id.flipYeshu));
        // Each right-to-left swipe turns one page forward, taking the reader from 2/7 to 4/7. Page
        // 4 starts chapter 1.2, so the chapter title changes too.
        swipe(book.findViewById(R.id.flipView), 300, 20);
        swipe(book.findViewById(R.id.flipView), 300, 20);
        assertEquals("4/7", text(book, R.id.flipYeshu));
        assertEquals("1.2 关系数据库", text(book, R.id.zhangjie));
        // A left-to-right swipe turns back one page.
        swipe(book.findViewById(R.id.flipView), 20, 300);
        assertEquals("3/7", text(book, R.id.flipYeshu));

        leaveBook();
        assertTrue(book.isFinishing());
        // After leaving, the course tab shows the last page read (3) and a reading time whose text
        // starts with "20".
        assertEquals("3", text(course.get(), R.id.liulanyeshu11));
        assertTrue(text(course.get(), R.id.zuijinLiulanTime).startsWith("20"));
        // The reading time is sent in the background, and viewTimes stays null on the server until
        // the first record arrives.
        waitUntil("the reading time at the server", () -> serverRecords().getJSONArray("viewTimes") != null);
        com.alibaba.fastjson.JSONArray times = serverRecords().getJSONArray("viewTimes");
        // The last entry is taken because earlier sessions may have added records too.
        JSONObject time = times.getJSONObject(times.size() - 1);
        assertEquals("B", time.getString("viewType"));
        assertEquals("C2", time.getString("resourceId"));
        assertEquals("S001", time.getString("studentId"));
        // Start and end are compared as strings, so the order holds only for a fixed-width time
        // format.
        assertTrue(time.getString("startTime").compareTo(time.getString("endTime")) <= 0);
    }

    @Test
    public void refusesFlipsPastTheEndsAndBadPageNumbers() throws Exception {
        BookSingleActivity book = openBook();
        // On page 1, back is refused with a toast and the page does not change.
        click(book, R.id.flipBackBtn);
        assertEquals("已经是第一页", latestToast());
        // The jump box rejects input in this order: empty, then not a positive integer ("0"), then
        // out of range ("8" with 7 pages). "7" is accepted.
        jump(book, "");
        assertEquals("跳转页数不能为空", latestToast());
        jump(book, "0");
        assertEquals("只能输入正整数", latestToast());
        jump(book, "8");
        assertEquals("必须输入大于 0 小于 8 的整数", latestToast());
        jump(book, "7");
        assertEquals("7/7", text(book, R.id.flipYeshu));
        click(book, R.id.flipNextBtn);
        assertEquals("已经是最后一页", latestToast());
        // Two back taps in a row: the first goes to 6, and the second comes too soon and is
        // refused, so the page stays 6/7.
        click(book, R.id.flipBackBtn);
        click(book, R.id.flipBackBtn);
        assertEquals("您点的太快了，慢慢点", latestToast());
        assertEquals("6/7", text(book, R.id.flipYeshu));
    }

    @Test
    public void contentsJumpToAChaptersFirstPage() throws Exception {
        BookSingleActivity book = openBook();
        click(book, R.id.mulu);
        ListView tree = (ListView) book.findViewById(R.id.view_xuanquList);
        // The contents tree has three rows, one per chapter. Row 1 shows 1.2 with its first page,
        // 4.
        assertEquals(3, tree.getAdapter().getCount());
        View row = tree.getAdapter().getView(1, null, tree);
        assertEquals("1.2 关系数据库", ((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString());
        assertEquals("第4页", ((TextView) row.findViewById(R.id.id_treenode_Choosed)).getText().toString());
        clickItem(tree, 1);
        assertEquals("4/7", text(book, R.id.flipYeshu));
        assertEquals("1.2 关系数据库", text(book, R.id.zhangjie));
        // Jumping from the contents leaves the zoom overlay hidden.
        assertEquals(View.GONE, book.findViewById(R.id.bookSingleRL).getVisibility());
    }

    @Test
    public void bookmarksAreAddedListedJumpedToAndDeleted() throws Exception {
        BookSingleActivity book = openBook();
        jump(book, "3");
        // Adding a bookmark on page 3 succeeds once the dialog is confirmed. A second add on the
        // same page is refused as a duplicate.
        click(book, R.id.tianjiayeqian);
        confirm();
        assertEquals("书签添加成功", latestToast());
        click(book, R.id.tianjiayeqian);
        confirm();
        assertEquals("书签已经添加过,无需再次添加", latestToast());

        jump(book, "6");
        click(book, R.id.yeqian);
        ListView marks = (ListView) book.findViewById(R.id.shuqianList);
        assertEquals(1, marks.getAdapter().getCount());
        // Tapping the single bookmark from page 6 returns to page 3.
        clickItem(marks, 0);
        assertEquals("3/7", text(book, R.id.flipYeshu));

        click(book, R.id.yeqian);
        // The list is looked up again after the bookmark panel is reopened, before its row is
        // deleted through the contextual action bar.
        marks = (ListView) book.findViewById(R.id.shuqianList);
        deleteFirstRow(marks);
        assertEquals(0, marks.getAdapter().getCount());
    }

    @Test
    public void notesAreKeptByTheServerPerPage() throws Exception {
        final BookSingleActivity book = openBook();
        jump(book, "4");
        click(book, R.id.biji);
        // An empty note is refused before anything is sent.
        click(book, R.id.save);
        assertEquals("笔记为空不能保存", latestToast());
        type(book, R.id.xinjianbiji, "主键 唯一且非空");
        click(book, R.id.save);
        final ListView notes = (ListView) book.findViewById(R.id.listView_biji);
        waitUntil("the saved note", () -> notes.getAdapter().getCount() == 1);
        // The typed text has a space, and the listed note shows it without one.
        assertEquals("主键唯一且非空", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.biji)).getText().toString());
        // The server keeps the note under student S001, node ND52 and page 4.
        JSONObject note = serverRecords().getJSONArray("notes").getJSONObject(0);
        assertEquals("S001", note.getString("userId"));
        assertEquals("ND52", note.getString("nodeId"));
        assertEquals("4", note.getString("pageNum"));

        book.onBackPressed();
        jump(book, "5");
        click(book, R.id.biji);
        final ListView other = (ListView) book.findViewById(R.id.listView_biji);
        // Page 5 lists no notes, which shows that notes are kept per page. Back on page 4, its
        // note is fetched again from the server.
        waitUntil("the next page's notes", () -> other.getAdapter().getCount() == 0);
        book.onBackPressed();
        jump(book, "4");
        click(book, R.id.biji);
        final ListView again = (ListView) book.findViewById(R.id.listView_biji);
        waitUntil("the page's note", () -> again.getAdapter().getCount() == 1);
        deleteFirstRow(again);
        waitUntil("the note deleted", () -> again.getAdapter().getCount() == 0);
        // Deleting the row also removes the note from the server's records.
        assertTrue(serverRecords().getJSONArray("notes").isEmpty());
    }

    @Test
    public void pageShowsChartCarouselAudioAndVideoAndZoomsAnImage() throws Exception {
        // Media for page 7 is served by the test server under plan P2's resource folder.
        String media = "http://127.0.0.1:" + server.getPort() + "/resource/mobile/P2/resource/";
        // The audio URL is registered with the shadow media player (2000 ms long, prepared with no
        // delay) so it can play in the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "intro.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        BookSingleActivity book = openBook();
        jump(book, "7");
        ViewGroup page = shownPage(book);

        final ChartViewFlipInside chart = find(page, ChartViewFlipInside.class);
        assertTrue(new File(chart.getTag().toString().substring("file:///".length())).isFile());
        waitUntil("the chart picture", () -> chart.getDrawable() != null);
        // The carousel pages through an inner ViewPager holding two slides.
        final ViewPager slides = find(find(page, CarouselView.class), ViewPager.class);
        assertEquals(2, slides.getAdapter().getCount());
        waitUntil("the first slide", () -> find(slides, ImageView.class) != null && find(slides, ImageView.class).getDrawable() != null);
        final FullscreenAudioLayout audio = find(page, FullscreenAudioLayout.class);
        waitUntil("the audio playing", audio::isPlaying);
        VideoView video = find(find(page, FullscreenVideoLayout.class), VideoView.class);
        assertEquals(media + "demo.mp4", shadowOf(video).getVideoURIString());

        // a double tap on the chart shows it zoomable over the page; a single tap closes it
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A second DOWN on the same spot is read as a double tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = book.findViewById(R.id.bookSingleRL);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        final MatrixImageView zoom = (MatrixImageView) book.findViewById(R.id.matriximageview);
        waitUntil("the zoomed picture", () -> zoom.getDrawable() != null);
        // A single tap is a DOWN and an UP 50 ms apart. Moving the clock on one second lets a
        // single-tap callback held back while a double tap might still follow run, which hides the
        // overlay.
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());

        // Leaving page 7 stops its audio.
        click(book, R.id.flipBackBtn);
        assertEquals("6/7", text(book, R.id.flipYeshu));
        assertFalse(audio.isPlaying());
    }

    @Test
    public void teacherTurnsToAPageAndClosesTheBook() throws Exception {
        BookSingleActivity book = openBook();
        // A teacher broadcast with pageNum "5" lands on the page shown as 4/7. The looper is idled
        // so the broadcast is delivered before the check.
        app.sendBroadcast(new Intent("com.syverio.hxmonline.TongbuJiaocai").putExtra("gotoJiaocaiPage", "true").putExtra("pageNum", "5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4/7", text(book, R.id.flipYeshu));
        app.sendBroadcast(new Intent("com.syverio.hxmonline.TongbuJiaocai").putExtra("closeJiaocai", "true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
        // Closing stores the page reached (4) under preferences "yeshu", keyed by resource C2 and
        // student S001.
        assertEquals(4, app.getSharedPreferences("yeshu", 0).getInt("liulanyeshuC2S001", 0));
    }

    private static void swipe(View view, float fromX, float toX) {
        // DOWN at fromX, MOVE to the midpoint 50 ms later, UP at toX at 100 ms, all at y = 100.
        // For example, swipe(300, 20) passes x = 160 and moves 280 pixels to the left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
