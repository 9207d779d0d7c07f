/*
 * Tests the sign dialog that CMD 44 opens. openSign asks the server's teacher hook to launch a
 * sign and gets back the CMD 44 message. deliver passes that message to RabbitMessageListener with
 * a channel that does nothing, which fills the common.sign* fields. The dialog then starts from a
 * bare intent and reads those fields. The tests cover signing by place, by password and by QR
 * code, refusing a sign outside the range, refusing a repeated sign, and a sign that has ended.
 * waitForPosition moves the main looper forward until the position text shows a given colour.
 */
package com.syverio.E_SignSystem.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Envelope;
import com.syverio.AppTestBase;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitMessageListener;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign dialog as CMD 44 opens it: the message from the server's teacher hook goes through
 * RabbitMessageListener (which fills the common.sign* fields), then the dialog starts with the
 * intent ActivityMain uses for "onSign".
 */
public class StudentSignDialogTest extends AppTestBase {

    /** BD-09 place of the course that is on now (stubs/server/data/courses.json). */
    private static final String CLASSROOM = "114.365500,30.536600";

    @After
    public void clearDevice() {
        // Clearing the fake location keeps one test's position out of the next.
        System.clearProperty("stub.location");
    }

    @Test
    public void signsByPlaceOnceWithinRange() throws Exception {
        // about 150 m north of the classroom: inside the server's range (200 m), outside the default 100 m
        System.setProperty("stub.location", "114.365500,30.537950");
        final StudentSignDialog dialog = openSign("3");
        assertEquals("Java程序设计发起签到", text(dialog, R.id.signCourseName));
        assertEquals("实训楼A201", text(dialog, R.id.signDistrictName));
        assertEquals("赵建国", text(dialog, R.id.teacherName));
        // The start time shown must match the value the listener stored from CMD 44.
        assertEquals(common.signStartTime, text(dialog, R.id.signStartTime));
        waitUntil("countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A sign that has just opened shows four to five minutes left.
                return text(dialog, R.id.leftTime).matches("0[45]:\\d\\d");
            }
        });
        // This colour marks a position that is inside the range.
        waitForPosition(dialog, Color.parseColor("#00af97"));

        click(dialog, R.id.tv_commit_sign);
        waitForToast("签到成功");
        assertTrue(dialog.isFinishing());
        // After the sign, the server's record for this sign id must carry status "9".
        assertEquals("9", serverStatus(common.signId));

        // The common.sign* fields still hold the same sign. A fresh dialog therefore submits the
        // same sign id, and the server refuses it as a repeat.
        StudentSignDialog again = start(StudentSignDialog.class, new Intent(app, StudentSignDialog.class));
        waitForPosition(again, Color.parseColor("#00af97"));
        click(again, R.id.tv_commit_sign);
        waitForToast("您已签到，请勿重复签到");
        assertFalse(again.isFinishing());
    }

    @Test
    public void signsWithPasswordAfterWrongOne() throws Exception {
        System.setProperty("stub.location", CLASSROOM);
        StudentSignDialog dialog = openSign("1");
        waitForPosition(dialog, Color.parseColor("#00af97"));
        assertTrue(dialog.findViewById(R.id.ll_sign_command).isShown());
        // Appending "1" makes the command wrong. The dialog must show the error toast at once,
        // without closing.
        type(dialog, R.id.et_sign_command, common.signCommand + "1");
        click(dialog, R.id.tv_commit_sign);
        assertEquals("口令错误", latestToast());

        type(dialog, R.id.et_sign_command, common.signCommand);
        click(dialog, R.id.tv_commit_sign);
        waitForToast("签到成功");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void signsWithQrCodeAfterWrongOne() throws Exception {
        System.setProperty("stub.location", CLASSROOM);
        StudentSignDialog dialog = openSign("2");
        waitForPosition(dialog, Color.parseColor("#00af97"));

        // Prefixing "not-" makes the scan wrong. The dialog must reject it and stay open.
        scan(dialog, R.id.tv_commit_sign, "not-" + common.signQrMsg);
        waitForToast("二维码信息有误");
        assertFalse(dialog.isFinishing());

        scan(dialog, R.id.tv_commit_sign, common.signQrMsg);
        waitForToast("签到成功");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void refusesOutsideRange() throws Exception {
        // This place is far outside any classroom range, so the position is drawn in red and
        // commit is refused on the device.
        System.setProperty("stub.location", "116.404,39.915");
        StudentSignDialog dialog = openSign("3");
        waitForPosition(dialog, Color.RED);
        click(dialog, R.id.tv_commit_sign);
        assertEquals("不在签到范围内", latestToast());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void refusesAfterTheEndAndClosesOnCmd55() throws Exception {
        System.setProperty("stub.location", CLASSROOM);
        StudentSignDialog dialog = openSign("3");
        waitForPosition(dialog, Color.parseColor("#00af97"));
        // The sign is closed on the server, but the CMD 55 it returns is held back. The dialog
        // therefore learns of the end only from the server's reply to the commit.
        JSONObject cmd55 = teacher("closeSign?courseTimeId=" + common.signCourseTimeId);

        click(dialog, R.id.tv_commit_sign);
        waitForToast("签到已结束");
        assertFalse(dialog.isFinishing());

        // The listener's effect on the dialog is posted to the main looper. Idling the looper runs
        // it, and then the dialog is finishing.
        deliver(cmd55);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }

    /** Logs in, has the teacher launch a sign of the given type and opens the dialog for it. */
    private StudentSignDialog openSign(String signType) throws Exception {
        login("student1", "123456");
        // The teacher hook returns the message it would publish, so delivering it here stands in
        // for the broker.
        JSONObject cmd44 = teacher("launchSign?signType=" + signType);
        deliver(cmd44);
        assertEquals(signType, common.signType);
        // The launch lists each student as user id, "|" and sign id. This ties the sign id the
        // listener stored to S001.
        assertTrue(cmd44.getJSONArray("signIds").toString().contains("S001|" + common.signId));
        return start(StudentSignDialog.class, new Intent(app, StudentSignDialog.class));
    }

    /** A broker message handed to the app's listener as the broker would deliver it. */
    private static void deliver(JSONObject message) throws Exception {
        // Every call on this channel returns null, so whatever the listener does with its channel
        // has no effect.
        Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(), new Class<?>[]{Channel.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // The arguments are: consumer tag "test", delivery tag 1, not redelivered, exchange
        // "server_back", the logged-in user id as routing key, no properties, and the JSON as
        // UTF-8 bytes.
        new RabbitMessageListener(channel).handleDelivery("test", new Envelope(1, false, "server_back", common.userId),
                null, message.toString().getBytes("UTF-8"));
    }

    /** A teacher action on the server (its /teacher hook). */
    private static JSONObject teacher(String action) throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/teacher/" + action).openStream();
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // reply as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /** The status the server keeps for a sign id. */
    private static String serverStatus(String signId) throws Exception {
        // Each launch holds its own records, so every launch is searched for the sign id.
        JSONArray launches = teacher("records").getJSONArray("launches");
        for (int i = 0; i < launches.length(); i++) {
            JSONArray records = launches.getJSONObject(i).getJSONArray("records");
            for (int j = 0; j < records.length(); j++) {
                if (signId.equals(records.getJSONObject(j).getString("signId"))) {
                    return records.getJSONObject(j).getString("signStatus");
                }
            }
        }
        // Null means no launch has a record with that sign id.
        return null;
    }

    private void waitForPosition(final StudentSignDialog dialog, final int color) throws Exception {
        waitUntil("position text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the next fix (every 2 s), measured against the range the server gave by then
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                TextView position = (TextView) dialog.findViewById(R.id.tv_curren_position);
                // The text has to begin with the position label and use the expected colour. The
                // colour alone could match before a fix is drawn.
                return position.getText().toString().startsWith("当前位置：") && position.getCurrentTextColor() == color;
            }
        });
    }


    private static String text(StudentSignDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
