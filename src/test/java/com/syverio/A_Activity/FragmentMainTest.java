/*
 * Tests the main tab of ActivityMain. One test taps every grid tile that opens a screen, plus the
 * timetable link, and checks which activity each one starts. The other seeds a reading record for
 * yesterday into the user's preferences and opens the main screen. It then waits, in order, for
 * the database to hold the timetable, both chosen courses and both access points, for the badge to
 * show three unread notices, and for the record to leave the preferences. Finally it checks the
 * one new track the server kept, found by counting the tracks before the screen opened.
 */
package com.syverio.A_Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.T5settings.ActivityZiceChooseCourse;
import com.syverio.A_Activity.T5settings.AnnouncementListActivity;
import com.syverio.A_Activity.T5settings.JiaocaiKuActivity;
import com.syverio.A_Activity.T5settings.XuexitongjiActivity;
import com.syverio.A_Activity.T5settings.ZiyuankuActivity;
import com.syverio.AppTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.E_SignSystem.activity.StudentSignRecordListActivity;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class FragmentMainTest extends AppTestBase {

    @Test
    public void tilesAndTimetableOpenTheirScreens() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        GridView grid = (GridView) main.findViewById(R.id.mainnew_gv);
        // tile 1 (加入课堂) opens no screen: it asks the teacher over the broker
        Class<?>[] screens = {ActivityChooseCourse.class, null, ActivityHomework.class, ActivityZiceChooseCourse.class,
                JiaocaiKuActivity.class, AnnouncementListActivity.class, ZiyuankuActivity.class,
                XuexitongjiActivity.class, StudentSignRecordListActivity.class};
        // Array index equals grid position. Null entries are skipped, so the gap at tile 1 keeps
        // the later tiles at their own positions.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                clickItem(grid, i);
                assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            }
        }
        click(main, R.id.mainnewKCBTV);
        assertEquals(ActivityKechengbiao.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fetchesWhatTheDatabaseLacksShowsUnreadBadgeAndUploadsReadingTrack() throws Exception {
        // what the book reader kept yesterday, in the preferences file named by the user id
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // The preferences file named S001 belongs to student1. The key is course, mark and day
        // joined by commas, and the same key is polled later to see the upload finish.
        final SharedPreferences tracks = app.getSharedPreferences("S001", Context.MODE_PRIVATE);
        tracks.edit().putString("C1,SLBP," + yesterday, "3,4,3").commit();

        // Counting the server's tracks first lets the new one be found at index kept, whatever
        // earlier tests left behind.
        int kept = JSON.parseObject(serverGet("/teacher/records")).getJSONArray("tracks").size();
        final ActivityMain main = mainScreen("student1").get();
        final DBManagerHelper db = DBManagerHelper.getInstance();
        waitUntil("timetable, chosen courses and access points", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // student1 takes C1 and C2, each with one classroom access point
                return db.getAllSchedules("S001") != null && db.getAllChooseCourse() != null
                        && db.getAllChooseCourse().size() == 2 && db.getAllCourseAP() != null
                        && db.getAllCourseAP().size() == 2;
            }
        });
        waitUntil("three unread notices on the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(homeBadge(main));
            }
        });
        // The record is removed from the preferences once it is uploaded, so its absence marks the
        // end of the upload.
        waitUntil("the reading track upload", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !tracks.contains("C1,SLBP," + yesterday);
            }
        });
        JSONArray sent = JSON.parseObject(serverGet("/teacher/records")).getJSONArray("tracks");
        // Exactly one track is added, so the single seeded record produced a single upload.
        assertEquals(kept + 1, sent.size());
        JSONObject track = sent.getJSONObject(kept);
        assertEquals("S001", track.getString("userId"));
        assertEquals("SLBP", track.getString("trackMark"));
        assertEquals("2", track.getString("trackLength"));
        assertEquals("C1", track.getString("objectId"));
        // The record time is the seeded day with midnight appended.
        assertEquals(yesterday + " 00:00:00", track.getString("recordTime"));
    }
}
