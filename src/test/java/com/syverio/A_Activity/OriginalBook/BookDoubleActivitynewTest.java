/*
 * Tests the two-page reader on the light course package. It is built straight from an Intent after
 * the textbook tab is paused, then paged through, its contents and bookmarks are used, and a note
 * is saved. Pages appear as spreads: left and right page numbers come in pairs out of 7.
 */
package com.syverio.A_Activity.OriginalBook;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookDoubleActivitynewTest extends BookTestBase {

    /** Nothing in the app starts the two-page reader: it is started as the host does, on the downloaded book. */
    @Test
    public void showsSpreadsWithContentsBookmarksAndNotes() throws Exception {
        textbookTab(false);
        // The course tab is paused as it would be when the reader covers it.
        course.pause();
        final BookDoubleActivitynew book = Robolectric.buildActivity(BookDoubleActivitynew.class,
                new Intent(app, BookDoubleActivitynew.class)).setup().get();
        waitUntil("the spreads", () -> "1/7".equals(text(book, R.id.flipYeshu)));
        assertEquals("2/7", text(book, R.id.flipYeshuR));
        assertTrue(shownPage(book) instanceof BookDoubleView);
        // One tap on next moves a whole spread, so the page pair goes from 1/2 to 3/4.
        click(book, R.id.flipNextBtn);
        assertEquals("3/7", text(book, R.id.flipYeshu));
        assertEquals("4/7", text(book, R.id.flipYeshuR));

        click(book, R.id.shuangyeMulu);
        // Contents row 2 is chapter 1.3, whose only page is 7. With an odd page count, the right
        // slot of that spread is empty and hidden.
        clickItem((ListView) book.findViewById(R.id.view_xuanquList), 2);
        assertEquals("7/7", text(book, R.id.flipYeshu));
        assertEquals("1.3 关系的完整性", text(book, R.id.shuangyeZhangjie));
        assertEquals(View.INVISIBLE, book.findViewById(R.id.flipYeshuR).getVisibility());
        // Bookmarking the empty right slot is refused, while the left slot (page 7) accepts a
        // bookmark after the dialog is confirmed.
        click(book, R.id.shuangyeTianjiayeqian_you);
        assertEquals("当前为空页,不能添加书签", latestToast());
        click(book, R.id.shuangyeTianjiayeqian_zuo);
        confirm();
        assertEquals("书签添加成功", latestToast());

        // Page 2 lies on the first spread, so the jump shows the spread whose left page is 1.
        jump(book, "2");
        assertEquals("1/7", text(book, R.id.flipYeshu));
        click(book, R.id.shuangyeYeqian);
        clickItem((ListView) book.findViewById(R.id.shuqianList), 0);
        assertEquals("7/7", text(book, R.id.flipYeshu));

        // The note is written on the left page, so the server record below carries page 7.
        click(book, R.id.shuangyeBiji_zuo);
        type(book, R.id.xinjianbiji, "外键参照主键");
        click(book, R.id.save);
        final ListView notes = (ListView) book.findViewById(R.id.listView_biji);
        // The note is saved through the server, so the list only shows it after the reply.
        waitUntil("the saved note", () -> notes.getAdapter().getCount() == 1);
        JSONObject note = serverRecords().getJSONArray("notes").getJSONObject(0);
        assertEquals("ND53", note.getString("nodeId"));
        assertEquals("7", note.getString("pageNum"));
    }
}
