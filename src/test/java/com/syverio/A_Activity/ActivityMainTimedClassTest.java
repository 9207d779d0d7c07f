/*
 * Runs a Robolectric scenario for a student who is in a lesson with no teacher link. It installs a
 * single Wi-Fi scan result, logs in, and waits until the course access points are stored. It then
 * creates by hand the service the app asked to start. While that service lives, turning the screen
 * off must post a warning notification. Rating the teacher on five bars must reach the server as a
 * stored record. The service is destroyed in a finally block, so it does not outlive the test when
 * an assertion fails.
 */
package com.syverio.A_Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.A_Activity.Zhengzaishangke.XiangxiPingfenActivity;
import com.syverio.B_ApplicationClass.HXMMobileStudyService;
import com.syverio.ClassLinkTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMainTimedClassTest extends ClassLinkTestBase {

    /** In the classroom (its access point in range) during a lesson, without a teacher's start. */
    @Test
    public void timedClassWarnsOnScreenOffAndRatesTheTeacherOverHttp() throws Exception {
        // The only access point the shadowed Wi-Fi reports. It is installed before login, so any
        // scan read during login already sees it.
        ScanResult ap = new ScanResult();
        ap.BSSID = "02:1a:11:00:00:01";
        ap.SSID = "A201";
        ap.level = -55;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));
        loginToMain();
        // Access points arrive after login, not during it, so the test polls until the lookup for
        // course C1 stops returning null.
        waitUntil("the classroom access points", () -> DBManagerHelper.getInstance().getCourseAPsByCourseId("C1", common.userId) != null);
        // Robolectric records started services without running them. The test takes the recorded
        // intent, checks its target and builds the service from it.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(HXMMobileStudyService.class.getName(), serviceIntent.getComponent().getClassName());
        // create() runs only onCreate, which is enough for the service to react to the screen-off
        // broadcast below.
        ServiceController<HXMMobileStudyService> service = Robolectric.buildService(HXMMobileStudyService.class, serviceIntent).create();
        try {
            OnClassFragmentActivity onClass = start(OnClassFragmentActivity.class, started(OnClassFragmentActivity.class));
            // No teacher connection: the case this test is about, a lesson reached through the
            // classroom and timetable alone.
            assertFalse(common.isConnectToTeacher);

            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // The notification is polled for, not read at once, because it need not exist when
            // sendBroadcast returns. It is fetched again below to read its title.
            waitUntil("the screen-off warning", () -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12121) != null);
            ShadowNotification warning = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12121));
            assertEquals("检测到您已息屏", warning.getContentTitle().toString());

            click(onClass, R.id.onclassIndexPingjia);
            XiangxiPingfenActivity rate = start(XiangxiPingfenActivity.class, started(XiangxiPingfenActivity.class));
            // All five rating bars get 3, so the classroomManage value checked below must be 3
            // whichever bar feeds it.
            for (int bar : new int[]{R.id.jxtdRatingBar, R.id.jxffRatingBar, R.id.zyjnRatingBar, R.id.ktglRatingBar, R.id.jxxgRatingBar}) {
                ((RatingBar) rate.findViewById(bar)).setRating(3);
            }
            click(rate, R.id.xxpj_submitBtn);
            waitForToast("提交评价成功");
            // Index 0 expects this to be the first rating the server stored in this run; its
            // courseTimeId must match the lesson the app holds as current.
            JSONObject rating = records("teacherRatings").getJSONObject(0);
            assertEquals(common.onClassKCB.getCourse_time_id(), rating.getString("courseTimeId"));
            assertEquals(3, rating.getIntValue("classroomManage"));
        } finally {
            // Destroying the service stops it reacting to later broadcasts.
            service.destroy();
        }
    }
}
