/*
 * Rates the teacher from the in-class screen, whose like screen shows the teacher's name. The
 * detailed rating refuses a submit until all five bars are set. It then sends a cmd 30 message and
 * leaves one server record, and a second rating in the same class is refused with a toast.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.content.Intent;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.syverio.ClassLinkTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class XiangxiPingfenActivityTest extends ClassLinkTestBase {

    @Test
    public void ratesTheTeacherOverTheLinkInClassOnce() throws Exception {
        OnClassFragmentActivity onClass = inClass();
        click(onClass, R.id.onclassIndexDianzan);
        PingjiaActivity like = start(PingjiaActivity.class, started(PingjiaActivity.class));
        assertEquals("赵建国 老师", text(like, R.id.pjtv));

        click(onClass, R.id.onclassIndexPingjia);
        XiangxiPingfenActivity rate = start(XiangxiPingfenActivity.class, started(XiangxiPingfenActivity.class));
        int[] bars = {R.id.jxtdRatingBar, R.id.jxffRatingBar, R.id.zyjnRatingBar, R.id.ktglRatingBar};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) rate.findViewById(bars[i])).setRating(5 - i);
        }
        click(rate, R.id.xxpj_submitBtn);
        assertEquals("您还有未打分的项，请打分后再提交", latestToast());
        ((RatingBar) rate.findViewById(R.id.jxxgRatingBar)).setRating(4);
        click(rate, R.id.xxpj_submitBtn);
        assertEquals("提交评价成功", latestToast());
        JSONObject rating = waitForClassMessage("30");
        assertEquals(5, rating.getIntValue("teachingAttitude"));
        assertEquals(4, rating.getIntValue("teachingEffect"));
        assertEquals(1, records("teacherRatings").size());

        click(onClass, R.id.onclassIndexPingjia);
        assertEquals("本节课已评价", latestToast());
    }
}
