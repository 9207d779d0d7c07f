/*
 * Drives the notice list, opened from the home grid, against the test server, checking read icons,
 * the home badge and a failed refresh. The first test marks NT1 read directly on the server and
 * pulls to refresh so the list picks that up. It then opens NT3 and waits until the server reports
 * it read, after which the list shows two read notices and the badge drops to one. The second test
 * stops the server before a pull and restarts it in a finally block. pull, icons and position all
 * skip the adapter's first and last positions, which are the pull indicators.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementListActivityTest extends AppTestBase {

    // notices of student1 in the seed: NT1 期中考试报名开始, NT2 Java程序设计实训安排, NT3 助学金材料补交提醒
    private static final String NT1 = "期中考试报名开始";
    private static final String NT3 = "助学金材料补交提醒";

    @Test
    public void readNoticeShowsReadInListAndOnBadge() throws Exception {
        // The controller is kept rather than the activity so the home screen can be paused and
        // resumed around the screens it starts.
        final ActivityController<ActivityMain> main = mainScreen("student1");
        waitForBadge(main.get(), "3");
        // Grid position 5 is the tile that starts the notice list, and the recorded intent is
        // replayed to build it.
        clickItem((GridView) main.get().findViewById(R.id.mainnew_gv), 5);
        Intent intent = nextStarted();
        main.pause();
        ActivityController<AnnouncementListActivity> list =
                Robolectric.buildActivity(AnnouncementListActivity.class, intent).setup();
        final ListView rows = listView(list.get());
        assertEquals(3, rows.getAdapter().getCount() - 2); // the pull indicators are header and footer

        // read on another device meanwhile; pulling down brings that from the server
        serverGet("/restful/bs/ds/noticeReaded?userId=S001&noticeId=NT1");
        // The icon taken before the refresh is kept as the reference for the unread drawable in
        // later comparisons.
        final int unread = icons(rows).get(NT1);
        assertEquals(R.drawable.ico_remind_unread, unread);
        pull(list.get());
        // The refresh completes asynchronously, so the test polls until NT1's icon differs from
        // the unread one.
        waitUntil("the refreshed list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icons(rows).get(NT1) != unread;
            }
        });

        // position already counts the header, so its index can go straight to clickItem.
        clickItem(rows, position(rows, NT3));
        Intent detailIntent = nextStarted();
        list.pause();
        AnnounceDetailActivity detail = start(AnnounceDetailActivity.class, detailIntent);
        assertEquals(NT3, ((TextView) detail.findViewById(R.id.announceDetailTitle)).getText().toString());
        assertEquals("请进入 '资源' 模块查看", ((TextView) detail.findViewById(R.id.announceDetailContent)).getText().toString());
        // After closing the detail, the test polls the server's full notice list for user S001
        // until NT3 carries isFeedback "Y"; it returns false while NT3 is absent or unflagged.
        click(detail, R.id.announcementFinish);
        waitUntil("the server to know NT3 is read", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (Object n : JSON.parseObject(serverGet("/restful/bs/ds/getAllGonggaoFromServer?userId=S001"))
                        .getJSONArray("responseList")) {
                    if ("NT3".equals(((JSONObject) n).getString("noticeId"))) {
                        return "Y".equals(((JSONObject) n).getString("isFeedback"));
                    }
                }
                return false;
            }
        });

        list.resume();
        // The icons are rebuilt from the adapter after the resume, so they show the current row
        // data.
        Map<String, Integer> icons = icons(rows);
        assertEquals(R.drawable.ico_remind_read, (int) icons.get(NT3));
        // NT1, read on the server, and NT3, read in the app, end with the same icon, while the
        // third notice keeps the unread icon captured earlier.
        assertEquals(icons.get(NT1), icons.get(NT3));
        assertEquals(unread, (int) icons.get("Java程序设计实训安排"));
        list.get().onBackPressed();
        main.resume();
        // Two of three notices read leaves a badge of 1.
        waitForBadge(main.get(), "1");
    }

    @Test
    public void pullWithServerDownSaysLoadingFailed() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        waitForBadge(main, "3");
        clickItem((GridView) main.findViewById(R.id.mainnew_gv), 5);
        AnnouncementListActivity list = start(AnnouncementListActivity.class, nextStarted());
        server.stop();
        try {
            pull(list);
            waitForToast("加载数据失败，请检查网络连接！");
            // The failed pull keeps the three rows already loaded.
            assertEquals(3, listView(list).getAdapter().getCount() - 2);
        } finally {
            startServer();
        }
    }

    private static ListView listView(AnnouncementListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.announcement_listview)).getRefreshableView();
    }

    /** A finger dragging the list down from its top, past the refresh threshold. */
    private static void pull(AnnouncementListActivity list) {
        View v = list.findViewById(R.id.announcement_listview);
        // This is 200 dp in pixels: 200 px at density 1.0 and 400 px at 2.0, so the drag passes
        // the threshold on any density.
        float dy = 200 * list.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // DOWN is at y 10, and MOVE and UP are at 10 + dy, with x fixed at 10 and every
            // timestamp 0.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 10 : 10 + dy, 0));
        }
    }

    /** Each row's read-state icon (its drawable resource), by notice title. */
    private static Map<String, Integer> icons(ListView rows) {
        Map<String, Integer> icons = new HashMap<String, Integer>();
        // With 5 adapter entries, this visits positions 1 to 3 and skips the header and footer.
        for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) {
            // No recycled view is passed, so the adapter builds the row from its current data.
            View row = rows.getAdapter().getView(i, null, rows);
            // The map is keyed by title, so a repeated title keeps only its last row; the shadow
            // reports the resource id the background was loaded from.
            icons.put(((TextView) row.findViewById(R.id.announce_title)).getText().toString(),
                    shadowOf(row.findViewById(R.id.announceimgae1).getBackground()).getCreatedFromResId());
        }
        return icons;
    }

    private static int position(ListView rows, String title) {
        for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.announce_title)).getText().toString())) {
                return i;
            }
        }
        // If no row has the title, the test fails and names the title.
        throw new AssertionError("no row " + title);
    }

    private void waitForBadge(final ActivityMain main, final String count) throws Exception {
        waitUntil("badge " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(homeBadge(main));
            }
        });
    }
}
