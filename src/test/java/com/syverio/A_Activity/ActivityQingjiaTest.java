/*
 * Tests the leave-request screen against the in-process server. Each test logs in as student1,
 * builds the screen with leaveScreen, and picks a lesson through chooseLesson. chooseLesson drives
 * the course chooser and hands its result back by hand, as the system would for an activity
 * started for a result. The cases are a saved sick-leave request shown in the list with its
 * status, a refused duplicate for a lesson already requested elsewhere, and the order in which the
 * form's checks fire.
 */
package com.syverio.A_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityQingjiaTest extends AppTestBase {

    @Test
    public void sickLeaveForALessonIsKeptAndListedWithItsStatus() throws Exception {
        login("student1", "123456");
        ActivityController<ActivityQingjia> screen = leaveScreen();
        ActivityQingjia qj = screen.get();
        // Opens the leave-type dialog; clicking item 1 of its list must set the field to 病假.
        click(qj, R.id.qingjialeixing);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("病假", text(qj, R.id.qingjialeixing));
        type(qj, R.id.qingjiashiyou, "发烧就医");
        chooseLesson(screen, "数据库原理");
        // Choosing one lesson must add exactly one child view to the chosen-lessons row.
        assertEquals(1, ((LinearLayout) qj.findViewById(R.id.QJKSLL)).getChildCount());

        click(qj, R.id.qingjiaBtn);
        waitForToast("请假成功等待老师审批");
        final ListView list = (ListView) qj.findViewById(R.id.qingjiaListview);
        // The list is refilled only after the server answers, so the test polls until the adapter
        // holds the single request.
        waitUntil("the request in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The row view is built straight from the adapter, since a ListView under Robolectric may
        // not have laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("【未审批】", text(row, R.id.qingjiaTv1));
        assertEquals("发烧就医", text(row, R.id.qingjiaTv2));
        assertEquals("请假科目：数据库原理", text(row, R.id.qingjiaTv3));
    }

    @Test
    public void secondRequestForTheSameLessonIsRefused() throws Exception {
        login("student1", "123456");
        ActivityController<ActivityQingjia> screen = leaveScreen();
        type(screen.get(), R.id.qingjiashiyou, "家中有事");
        String lesson = chooseLesson(screen, "Java程序设计");

        // meanwhile the same lesson is asked for from another device
        HashMap<String, String> form = new HashMap<String, String>();
        // The same request is posted straight to the server endpoint, under the same user and
        // courseTimeId, before the screen submits its own. The server must then answer the screen
        // with the duplicate refusal.
        form.put("userId", common.userId);
        form.put("data", "[{\"leaverId\":\"" + common.userId + "\",\"courseTimeId\":\"" + lesson + "\",\"leaveReason\":\"看病\"}]");
        assertTrue(HttpRequestHelper.getInstance()
                .postRequest(common.WebSite + common.ServicePlatform + "restful/bs/ds/saveQingjiaToServer", form).contains("success"));

        click(screen.get(), R.id.qingjiaBtn);
        waitForToast("请勿重复请假");
    }

    @Test
    public void submitNeedsReasonAndLesson() throws Exception {
        login("student1", "123456");
        ActivityQingjia qj = leaveScreen().get();
        // With both fields empty, the reason check must fire first. Only once a reason is typed
        // does the missing-lesson message appear.
        click(qj, R.id.qingjiaBtn);
        assertEquals("请填写请假事由", latestToast());
        type(qj, R.id.qingjiashiyou, "家中有事");
        click(qj, R.id.qingjiaBtn);
        assertEquals("请选择要请假的课时", latestToast());
    }

    /** The leave screen, which the host starts (nothing in the app does). */
    private ActivityController<ActivityQingjia> leaveScreen() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready for clicks.
        return Robolectric.buildActivity(ActivityQingjia.class, new Intent(app, ActivityQingjia.class)).setup();
    }

    /** Picks the first lesson of the course on the chooser's week grid; returns its courseTimeId. */
    private String chooseLesson(ActivityController<ActivityQingjia> screen, final String course) throws Exception {
        click(screen.get(), R.id.chooseCourse);
        // nextStarted gives the intent the chooser button started. Pausing the leave screen
        // mirrors it going to the background while the chooser is in front.
        Intent intent = nextStarted();
        screen.pause();
        final ActivityQingjiaChooseCourse chooser = start(ActivityQingjiaChooseCourse.class, intent);
        // A one-element array, so the anonymous Callable can hand the found view back to this
        // method.
        final View[] block = new View[1];
        waitUntil("a lesson of " + course, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Walks the seven day panels, assuming their ids are consecutive from mondayPanel.
                // It stops at the first block whose text starts with the course name, so an
                // earlier day wins over a later one.
                for (int i = 0; i < 7 && block[0] == null; i++) {
                    ViewGroup day = (ViewGroup) chooser.findViewById(R.id.mondayPanel + i);
                    for (int j = 0; j < day.getChildCount(); j++) {
                        if (text(day.getChildAt(j), R.id.wenzi).startsWith(course)) {
                            block[0] = day.getChildAt(j);
                            break;
                        }
                    }
                }
                return block[0] != null;
            }
        });
        block[0].performClick();
        click(chooser, R.id.completeBtn);
        assertNotNull(shadowOf(chooser).getResultIntent());
        // Delivers the chooser's result code and intent to the leave screen, then resumes it, as
        // returning from a started-for-result activity would.
        shadowOf(screen.get()).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        screen.resume();
        // The block's tag carries the lesson's courseTimeId, which the duplicate test posts to the
        // server.
        return block[0].getTag().toString();
    }

    /**
     * Two overloads, because View and Activity each declare their own findViewById.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
