/*
 * Tests the in-class screen driven by class-link messages. Tapping the home tab's tile while a
 * lesson is on sends a cmd 1 message to the teacher, and a teacher message of cmd 2 opens
 * OnClassFragmentActivity while -2 closes it. Teacher pushes open detail screens, a browser, a
 * player, the book and dialogs, and the old sign-in dialog signs at the server. Each test starts
 * from a fresh login or inClass(), and its waits rest on records the server keeps and on class
 * messages the app sends.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.ActivityKechengbiao;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.T1CourseActivities.T1HomeworkDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1HuodongDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1ResourceDetailActivity;
import com.syverio.ClassLinkTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OnClassFragmentActivityTest extends ClassLinkTestBase {

    @Test
    public void joinClassTileSendsCmd1DuringLesson() throws Exception {
        final ActivityMain main = loginToMain();
        // The timetable is fetched twice at the start: the main screen's fetch replaces the rows, the home tab's
        // adds rows without the teacher. When the latter lands last, the tile says 未获取到教师信息, and the user
        // refreshes the timetable first, as is done here.
        waitUntil("the home tab", () -> main.findViewById(R.id.mainnew_gv) != null);
        // Waiting for the server to go quiet lets both timetable fetches land before the refresh,
        // so the refresh's rows are the last ones written.
        waitForRequests();
        click(start(ActivityKechengbiao.class, new Intent(app, ActivityKechengbiao.class)), R.id.kcbRefreshBtn);
        // The condition fails while any lesson on now lacks a teacher id and passes once at least
        // one such lesson has a teacher. Times compare as "yyyy-MM-dd HH:mm:ss" strings, which
        // sort like the times themselves, so a lesson from 08:00:00 to 09:40:00 covers 09:00:00 on
        // the same date.
        waitUntil("the lesson on now with its teacher", () -> {
            java.util.List<com.syverio.D_Models.KechengbiaoModel> rows = DBManagerHelper.getInstance().getAllSchedules(common.userId);
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            int onNow = 0;
            for (int i = 0; rows != null && i < rows.size(); i++) {
                if (rows.get(i).getStartTime().compareTo(now) <= 0 && now.compareTo(rows.get(i).getEndTime()) <= 0) {
                    if (android.text.TextUtils.isEmpty(rows.get(i).getTeacherId())) {
                        return false;
                    }
                    onNow++;
                }
            }
            return onNow > 0;
        });
        // The tile at grid position 1 must show the connecting toast and send a cmd 1 message
        // addressed to teacher T001 with the test suffix.
        clickItem((AdapterView<?>) main.findViewById(R.id.mainnew_gv), 1);
        assertEquals("正在连接老师，请耐心等待", latestToast());
        JSONObject join = waitForClassMessage("1");
        assertEquals("T001" + SUFFIX, join.getJSONArray("targetIds").getString(0));
    }

    @Test
    public void cmd2OpensClassScreenAndCmdMinus2ClosesIt() throws Exception {
        loginToMain();
        teacher("2");
        Intent intent = nextStarted();
        assertEquals(OnClassFragmentActivity.class.getName(), intent.getComponent().getClassName());
        final OnClassFragmentActivity onClass = start(OnClassFragmentActivity.class, intent);
        // The cmd 2 push sets common.isConnectToTeacher by the time the screen has started, and -2
        // clears it again.
        assertTrue(common.isConnectToTeacher);
        assertEquals("课程：Java程序设计", text(onClass, R.id.onclassIndexCourseName));
        assertEquals("老师：赵建国", text(onClass, R.id.onclassIndexTeacherName));
        int[] tabs = {R.id.onclassfrg1, R.id.onclassfrg2, R.id.onclassfrg3, R.id.onclassfrg4};
        String[] titles = {"教材", "互动", "资源", "作业"};
        for (int i = 0; i < tabs.length; i++) {
            click(onClass, tabs[i]);
            // The wait only needs some fragment in onclassFrameLayoutMain, so the title check is
            // what tells the four tabs apart.
            waitUntil("tab " + titles[i], () -> onClass.getSupportFragmentManager().findFragmentById(R.id.onclassFrameLayoutMain) != null);
            assertEquals(titles[i], text(onClass, R.id.onclassMainFragmentActivityTitle));
        }
        teacher("-2");
        waitUntil("the class screen to close", onClass::isFinishing);
        assertTrue(!common.isConnectToTeacher);
    }

    @Test
    public void teacherPushesOpenTheirScreensAndDialogs() throws Exception {
        final OnClassFragmentActivity onClass = inClass();

        teacher("10", "homeworkId", "HW2");
        Intent hw = started(T1HomeworkDetailActivity.class);
        assertEquals("HW2", hw.getStringExtra("homeworkId"));
        // The opened screen carries a sendId, and the database row stored under it holds the
        // pushed homework id, so the push was saved before the screen opened.
        assertEquals("HW2", DBManagerHelper.getInstance().getHomeworkBysendId(hw.getStringExtra("sendId")).getHomeworkId());

        teacher("13", "interactionId", "IA1");
        Intent hd = started(T1HuodongDetailActivity.class);
        assertEquals("IA1", DBManagerHelper.getInstance().getHuodongByDetailId(hd.getStringExtra("detailId")).getInteractionId());

        teacher("14", "resourceId", "R2");
        Intent res = started(T1ResourceDetailActivity.class);
        assertEquals("R2", DBManagerHelper.getInstance().getOneResourceByDetailId(res.getStringExtra("detailId")).getResourceId());
        // Opening a resource detail is also followed by a cmd 39 message with Type "R".
        assertEquals("R", waitForClassMessage("39").getString("Type"));

        teacher("25", "url", "http://127.0.0.1:" + server.getPort() + "/config.json");
        final ShangwangActivity browser = start(ShangwangActivity.class, started(ShangwangActivity.class));
        teacher("26");
        waitUntil("the browser to close", browser::isFinishing);

        teacher("28", "Address", "rtmp://127.0.0.1/live/C1");
        final RTMPPlayer player = start(RTMPPlayer.class, started(RTMPPlayer.class));
        teacher("29");
        waitUntil("the player to close", player::isFinishing);

        teacher("22", "pageNum", "2");
        // The page 2 push comes before the download flag is set, so it gives only this toast.
        waitForToast("书籍未下载，请先下载书籍");
        // once the textbook tab's light download has succeeded (the flag it sets), the book opens at the page
        com.syverio.Utils.ToolUtils.SPUtil.recordBooleanValue("xiazaiQKCIsSuccess" + common.courseId + common.userId, true);
        teacher("22", "pageNum", "3");
        assertEquals("3", started(com.syverio.A_Activity.OriginalBook.BookSingleActivity.class).getStringExtra("pageNum"));

        teacher("21", "strF", "95");
        assertEquals("您的分数为 ： 95", dialogMessage("老师已对您做出评价"));
        teacher("34");
        assertEquals("请答题", dialogMessage("您被老师选中"));
        teacher("43", "userName", "李雨桐", "point", "8");
        assertEquals("李雨桐 给您评了 8 分", dialogMessage("来自李雨桐的评分"));
        teacher("40");
        dialogMessage("开始抢答");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the quick-answer dialog's positive button must lead to a cmd 42 message, and
        // the class screen stays open.
        waitForClassMessage("42");
        assertTrue(!onClass.isFinishing());
    }


    @Test
    public void oldSignInDialogSignsAtServerAndCmd32HidesIt() throws Exception {
        OnClassFragmentActivity onClass = inClass();
        JSONObject sent = teacher("5");
        // The signIds field is itself a JSON string that maps each suffixed student id to a sign
        // id; S001's entry is the one the server records must show.
        final String signId = JSON.parseObject(sent.getString("signIds")).getString("S001" + SUFFIX);
        assertEquals("点击确定按钮进行签到", dialogMessage("签到"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The launches records are scanned for that sign id; the first match decides, and only
        // signStatus "9" counts as signed.
        waitUntil("the sign-in at the server", () -> {
            for (Object launch : records("launches")) {
                for (Object r : ((JSONObject) launch).getJSONArray("records")) {
                    if (signId.equals(((JSONObject) r).getString("signId"))) {
                        return "9".equals(((JSONObject) r).getString("signStatus"));
                    }
                }
            }
            return false;
        });
        assertEquals("本节课签到：1 次", text(onClass, R.id.onclassIndexQiandaoCount));

        // A second sign-in push reopens the dialog, so that cmd 32 has a showing dialog to hide.
        teacher("5");
        dialogMessage("签到");
        teacher("32");
        waitUntil("the sign-in dialog to go", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
