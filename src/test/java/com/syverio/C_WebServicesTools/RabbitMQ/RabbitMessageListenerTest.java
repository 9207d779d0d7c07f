/*
 * Checks how the class screen handles teacher commands that arrive over the RabbitMQ link. It
 * sends a CMD 21 rating twice under one UUID, then an unknown CMD 99, then ratings from a far
 * place and from the student's own place. Only the first rating and the rating from the student's
 * own place may open a rating dialog, and none of the commands may start an activity or close the
 * class screen.
 */
package com.syverio.C_WebServicesTools.RabbitMQ;

import android.app.AlertDialog;
import android.app.Dialog;

import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.ClassLinkTestBase;
import com.syverio.common;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RabbitMessageListenerTest extends ClassLinkTestBase {

    @Test
    public void dropsSeenUuidIgnoresUnknownCommandAndRefusesFarTeacher() throws Exception {
        OnClassFragmentActivity onClass = inClass();
        // The distance rating further down reuses this fix, so the test waits until the device has
        // one.
        waitUntil("a location fix", () -> common.mLatitudeMessage != 0);
        String uuid = UUID.randomUUID().toString();
        teacher("21", "UUID", uuid, "strF", "80");
        dialogMessage("老师已对您做出评价");
        ShadowDialog.getLatestDialog().dismiss();
        // This repeats the UUID that was already shown, so the listener has to drop it without a
        // second dialog.
        teacher("21", "UUID", uuid, "strF", "80");
        teacher("99");
        teacher("21", "strF", "70", "isDistanceIn200M", "1", "location", "30.5366,114.3655");
        waitForToast("您距离教师太远，不上课");
        teacher("21", "strF", "60", "isDistanceIn200M", "1", "location", common.mLatitudeMessage + "," + common.mLongitudeMessage);
        assertEquals("您的分数为 ： 60", dialogMessage("老师已对您做出评价"));
        int ratings = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            CharSequence title = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : null;
            ratings += title != null && "老师已对您做出评价".equals(title.toString()) ? 1 : 0;
        }
        // There are two dialogs: the first score of 80 and the nearby score of 60. The duplicate,
        // the unknown command and the far teacher each add none.
        assertEquals(2, ratings);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(onClass.isFinishing());
    }
}
