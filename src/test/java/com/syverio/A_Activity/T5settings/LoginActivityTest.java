/*
 * Checks the login screen against the test server. A student logs in with a success toast, while a
 * wrong password and a teacher account are refused with toasts and start nothing. A missing
 * school, user name or password each give their own toast, checked in that order. A stopped server
 * gives a connection-failure toast, and a finally block restarts the server for later tests.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void studentLogsInToMainScreen() throws Exception {
        Intent main = login("student1", "123456");
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertEquals("登录成功", latestToast());
    }

    @Test
    public void refusesWrongPasswordAndTeacher() throws Exception {
        final LoginActivity login = loginScreenWithSchool();
        type(login, R.id.editText_name, "student1");
        type(login, R.id.editText_password, "wrong");
        click(login, R.id.button_remote);
        waitForToast("用户名或密码错误");

        type(login, R.id.editText_name, "teacher1");
        type(login, R.id.editText_password, "123456");
        // The teacher account is tried through the local button, after the wrong password was
        // tried through the remote one.
        click(login, R.id.button_local);
        waitForToast("教师账号不允许登陆");
        // Neither refused attempt started an activity.
        assertNull(shadowStarted());
    }

    @Test
    public void refusesMissingSchoolAccountOrPassword() throws Exception {
        // A login screen built straight from an intent has no school chosen, so the school check
        // comes first.
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.button_remote);
        assertEquals("请选择所在学校", latestToast());

        login = loginScreenWithSchool();
        click(login, R.id.button_remote);
        // With a school chosen, an empty name is reported before the password.
        assertEquals("请输入用户名 !", latestToast());
        type(login, R.id.editText_name, "student1");
        click(login, R.id.button_remote);
        assertEquals("请输入密码", latestToast());
    }

    @Test
    public void serverDownGivesConnectFailure() throws Exception {
        LoginActivity login = loginScreenWithSchool();
        server.stop();
        try {
            type(login, R.id.editText_name, "student1");
            type(login, R.id.editText_password, "123456");
            click(login, R.id.button_remote);
            waitForToast("连接服务器失败");
        } finally {
            startServer();
        }
    }

    private Intent shadowStarted() {
        // This returns and removes the next intent the shadow application recorded, or null if
        // nothing was started.
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }
}
