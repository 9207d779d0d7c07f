/*
 * Runs the background study service against lessons moved by the server's /teacher/reschedule
 * hook. One test puts student3 in a lesson already under way, with the classroom's access point in
 * the scan results. It checks that a counted minute is stored, the class screen opens, and the
 * like made in class is uploaded at class end and then gone from the database. The other test puts
 * the lesson 5 minutes ahead and waits for the ten-minute reminder toast. The service is built
 * from the intent the main screen started and is destroyed after each test.
 */
package com.syverio.B_ApplicationClass;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.A_Activity.Zhengzaishangke.PingjiaActivity;
import com.syverio.AppTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service's timer ticks every 10 s (the first after 5 s) with the device's clock, so the
 * teacher side moves the lesson of student3's only course (C1) to the time each test needs.
 */
public class HXMMobileStudyServiceTest extends AppTestBase {

    private ServiceController<HXMMobileStudyService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void countsMinutesInTheClassroomAndUploadsLikesAtClassEnd() throws Exception {
        // the classroom's access point (C1's in the seed) is near
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("classroom", "02:1a:11:00:00:01", "", -50, 2412)));
        Intent main = login("student3", "123456");
        // startInSeconds=-600 with seconds=630 puts the start 10 minutes in the past and the end
        // 30 s from now.
        serverGet("/teacher/reschedule?courseId=C1&startInSeconds=-600&seconds=630");
        Robolectric.buildActivity(ActivityMain.class, main).setup();
        startTheService();
        waitUntil("the timetable", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAllSchedules gives null until the timetable has been stored, so a non-null
                // list means the fetch has landed.
                return DBManagerHelper.getInstance().getAllSchedules("S003") != null;
            }
        });
        final String lesson = DBManagerHelper.getInstance().getAllSchedules("S003").get(0).getCourseTimeId();
        waitUntil("the first counted minute", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getAttendanceByCourseTimeIDANDUserID(lesson, "S003") != null;
            }
        });
        AttendanceCountModel counted = DBManagerHelper.getInstance().getAttendanceByCourseTimeIDANDUserID(lesson, "S003");
        // The first stored count for this lesson holds 1 minute and the course C1.
        assertEquals("1", counted.getTotal_minutes());
        assertEquals("C1", counted.getCourse_id());
        assertEquals(OnClassFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // in class the student taps 点赞 on the like screen
        Robolectric.buildActivity(PingjiaActivity.class).setup().get().findViewById(R.id.pjdianzan).performClick();
        // The like time kept in common.dianzanTimeList is the createTime the server must receive.
        String likedAt = common.dianzanTimeList.get(0);
        // the lesson ends some 30 s after it was moved: the tick in its last 10 s ends the class
        for (int i = 0; ; i++) {
            try {
                waitUntil("the class end", new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return serverGet("/teacher/records").contains("\"likes\"");
                    }
                });
                break;
            } catch (AssertionError e) {
                if (i == 5) {
                    throw e;
                }
            }
        }
        JSONArray likes = JSON.parseObject(serverGet("/teacher/records")).getJSONArray("likes");
        assertEquals(1, likes.size());
        assertEquals("S003", likes.getJSONObject(0).getString("senderId"));
        assertEquals(lesson, likes.getJSONObject(0).getString("courseTimeId"));
        assertEquals(likedAt, likes.getJSONObject(0).getString("createTime"));
        // Once uploaded, the stored likes for S003 are gone, so getAllDianzan returns null.
        assertNull(DBManagerHelper.getInstance().getAllDianzan("S003"));
    }

    @Test
    public void remindsTenMinutesBeforeClass() throws Exception {
        // A start 300 s ahead puts the lesson inside the ten-minute window, and it runs for 45
        // minutes.
        serverGet("/teacher/reschedule?courseId=C1&startInSeconds=300&seconds=2700");
        mainScreen("student3");
        startTheService();
        waitForToast("距离上课不到10分钟，请您尽快到教室上课");
    }

    /** Creates the service that the main screen started, as the system does. */
    private void startTheService() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil("the service to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        Intent intent = started[0];
        assertEquals(HXMMobileStudyService.class.getName(), intent.getComponent().getClassName());
        // create() and then startCommand(0, 1) run onCreate and onStartCommand with no flags and
        // start id 1.
        service = Robolectric.buildService(HXMMobileStudyService.class, intent).create().startCommand(0, 1);
    }
}
