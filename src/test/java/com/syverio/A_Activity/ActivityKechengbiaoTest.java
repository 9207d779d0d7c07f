package com.syverio.A_Activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityKechengbiaoTest extends AppTestBase {

    @Test
    public void weekGridIsFetchedRefreshedAndPagedWithinTheTerm() throws Exception {
        login("student1", "123456");
        // nothing stored yet: the screen fetches the timetable
        ActivityKechengbiao kcb = start(ActivityKechengbiao.class, new Intent(app, ActivityKechengbiao.class));
        waitForToast("获取课程表成功");
        List<String> week = cells(kcb);
        assertTrue(week.toString(), week.contains("Java程序设计\n实训楼A201"));
        assertTrue(week.toString(), week.contains("数据库原理\n教学楼B203"));

        ShadowToast.reset();
        click(kcb, R.id.kcbRefreshBtn);
        waitForToast("获取课程表成功");
        assertEquals(week, cells(kcb));

        // the term began four weeks before this one and lasts twenty weeks
        assertEquals(4, clicksUntil(kcb, R.id.backBtn, "已经是第一周了"));
        assertTrue(cells(kcb).isEmpty());
        assertEquals(19, clicksUntil(kcb, R.id.nextBtn, "已经是最后一周了"));
    }

    /** Texts of the course blocks in the seven day columns. */
    private static List<String> cells(ActivityKechengbiao kcb) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            ViewGroup day = (ViewGroup) kcb.findViewById(R.id.weekPanel_1 + i);
            for (int j = 0; j < day.getChildCount(); j++) {
                texts.add(((TextView) day.getChildAt(j).findViewById(R.id.wenzi)).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the button until the toast shows; returns how many weeks it moved. */
    private static int clicksUntil(ActivityKechengbiao kcb, int button, String toast) {
        ShadowToast.reset();
        int moves = 0;
        for (click(kcb, button); !toast.equals(latestToast()) && moves < 30; click(kcb, button)) {
            moves++;
        }
        return moves;
    }
}
