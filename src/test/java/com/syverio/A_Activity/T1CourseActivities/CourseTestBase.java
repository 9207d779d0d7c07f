package com.syverio.A_Activity.T1CourseActivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.ActivityChooseCourse;
import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Opens a course of student1 from 我的课程 as the user does, and taps through its screens. */
public abstract class CourseTestBase extends AppTestBase {

    /** Each test starts from the seed data: what one test hands in does not show in the next. */
    @org.junit.Before
    public void freshServer() throws Exception {
        server.stop();
        startServer();
    }

    private org.robolectric.android.controller.ActivityController<T1CourseMainActivity> courseScreen;

    protected T1CourseMainActivity openCourse(int position) throws Exception {
        login("student1", "123456");
        ActivityChooseCourse choose = start(ActivityChooseCourse.class, new Intent(app, ActivityChooseCourse.class));
        clickItem((AdapterView<?>) choose.findViewById(R.id.choosecourseList), position);
        courseScreen = org.robolectric.Robolectric.buildActivity(T1CourseMainActivity.class, nextStarted()).setup();
        return courseScreen.get();
    }

    /** The course screen comes back on top (a screen it started has closed). */
    protected void backToCourse() {
        courseScreen.pause().resume();
    }

    /** Taps a tab of the course screen. */
    protected static void tab(T1CourseMainActivity course, int tabId) {
        ((RadioButton) course.findViewById(tabId)).setChecked(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list view inside a PullToRefreshListView, once it holds at least n rows. */
    protected static ListView rows(PullToRefreshListView list, final int n) throws Exception {
        final ListView lv = list.getRefreshableView();
        waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
            }
        });
        return lv;
    }

    /** Answers on a question screen as a user does: ticks the options named in the answer, fills the boxes in turn. */
    protected static void answer(android.view.View v, String answer) {
        fill(v, java.util.Arrays.asList(answer.split(",")), new int[1]);
    }

    private static void fill(android.view.View v, java.util.List<String> parts, int[] next) {
        if (v instanceof android.widget.CompoundButton && v.getTag() != null && parts.contains(v.getTag().toString())) {
            v.performClick();
        } else if (v instanceof android.widget.EditText && v.isShown()) {
            ((android.widget.EditText) v).setText(parts.get(next[0]++));
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                fill(((android.view.ViewGroup) v).getChildAt(i), parts, next);
            }
        }
    }

    /** Taps the n-th row of a list that may have header rows. */
    protected static void clickRow(ListView list, int n) throws Exception {
        clickItem(list, list.getHeaderViewsCount() + n);
    }

    /** What the server keeps (its /teacher/records reply). */
    protected static com.alibaba.fastjson.JSONObject records() throws Exception {
        java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.getPort() + "/teacher/records").openStream();
        try {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        } finally {
            in.close();
        }
    }

    /** The server's row of student1 (S001) in one of its record lists. */
    protected static com.alibaba.fastjson.JSONObject record(String list, String key, String id) throws Exception {
        for (Object o : records().getJSONArray(list)) {
            if ((id + "-S001").equals(((com.alibaba.fastjson.JSONObject) o).getString(key))) {
                return (com.alibaba.fastjson.JSONObject) o;
            }
        }
        return null;
    }

    /** Waits until the server's row of student1 has this value (receipts are sent in the background). */
    protected static void waitForRecord(final String list, final String key, final String id, final String field,
                                        final String value) throws Exception {
        waitUntil(id + " " + field + " " + value, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return value.equals(record(list, key, id).getString(field));
            }
        });
    }


    /** The alert dialog on top (not a progress dialog), waited for. */
    protected static AlertDialog alert() throws Exception {
        waitUntil("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
