/*
 * Both tests reach the password screen through the main screen's settings tab, each using its own
 * student account. The first changes student3's password and checks that success finishes both the
 * form and the main screen and leads to login. It also checks that the old password is then
 * refused and the new one accepted. The second feeds student2 a wrong old password, a mismatched
 * confirmation, an unchanged password and lengths of 5 and 16, each refused with its own toast,
 * after which the account still logs in with its first password.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password from the settings tab, against the in-process server. */
public class ModifyPasswordActivityTest extends AppTestBase {

    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() throws Exception {
        final ActivityMain main = mainScreen("student3").get();
        ModifyPasswordActivity modify = modifyScreen(main);
        fill(modify, "123456", "654321", "654321");
        waitForToast("修改密码成功，请重新登录");
        assertTrue(modify.isFinishing());
        // A successful change starts the login screen and finishes the main screen as well.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());

        LoginActivity login = loginScreenWithSchool();
        type(login, R.id.editText_name, "student3");
        type(login, R.id.editText_password, "123456");
        click(login, R.id.button_remote);
        waitForToast("用户名或密码错误");
        // The refused login starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ActivityMain.class.getName(), login("student3", "654321").getComponent().getClassName());
    }

    @Test
    public void refusesWrongOldMismatchSameAndBadLength() throws Exception {
        ModifyPasswordActivity modify = modifyScreen(mainScreen("student2").get());
        fill(modify, "111111", "654321", "654321");
        assertEquals("原密码输入错误，请重新输入", latestToast());
        fill(modify, "123456", "654321", "654322");
        assertEquals("两次密码输入不一致，请重新输入", latestToast());
        fill(modify, "123456", "123456", "123456");
        assertEquals("新密码和原密码相同", latestToast());
        // Lengths 5 and 16 lie just outside the accepted range of 6 to 15, and both give the same
        // toast.
        fill(modify, "123456", "12345", "12345");
        assertEquals("请输入长度为6-15位的密码", latestToast());
        fill(modify, "123456", "1234567890123456", "1234567890123456");
        assertEquals("请输入长度为6-15位的密码", latestToast());
        // After every refusal the form stays open.
        assertFalse(modify.isFinishing());
        assertEquals(ActivityMain.class.getName(), login("student2", "123456").getComponent().getClassName());
    }


    private ModifyPasswordActivity modifyScreen(final ActivityMain main) throws Exception {
        click(main, R.id.f_main_radio4);
        // findViewById returns null until the settings tab's views are in the hierarchy, so the
        // test waits for the button.
        waitUntil("the settings tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.xiugaimima) != null;
            }
        });
        click(main, R.id.xiugaimima);
        Intent next = nextStarted();
        return start(ModifyPasswordActivity.class, next);
    }

    /**
     * fill types the old password, the new one and its confirmation, then presses confirm.
     */
    private static void fill(ModifyPasswordActivity modify, String old, String fresh, String again) {
        type(modify, R.id.yuanmima, old);
        type(modify, R.id.xinmima, fresh);
        type(modify, R.id.querenmima, again);
        click(modify, R.id.querenBtn);
    }

}
