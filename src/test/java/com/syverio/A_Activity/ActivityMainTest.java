/*
 * Robolectric tests of the main screen. The first publishes a newer version so the update dialog
 * appears, confirms the download, checks the saved file byte for byte, and then checks each bottom
 * tab. The second starts the screen with the server stopped. The third logs out through the
 * settings tab.
 */
package com.syverio.A_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.syverio.A_Activity.T5settings.LoginActivity;
import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMainTest extends AppTestBase {

    @Test
    public void newerVersionIsOfferedAndDownloadedThenTabsSwitch() throws Exception {
        // Publishing version 2 before the main screen is built makes its version check offer an
        // update.
        serverGet("/teacher/publishVersion?versionCode=2");
        final ActivityMain main = mainScreen("student1").get();
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && "版本更新".equals(shadowOf((AlertDialog) d).getTitle());
            }
        });
        // Version 1 is published again before the download is confirmed.
        serverGet("/teacher/publishVersion?versionCode=1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestToast() != null && latestToast().startsWith("下载完成：");
            }
        });
        // The path of the saved file is the toast text after the "下载完成：" prefix.
        File apk = new File(latestToast().substring("下载完成：".length()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/resource/apk/student.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        int[] tabs = {R.id.f_main_radio1, R.id.f_main_radio2, R.id.f_main_radio3, R.id.f_main_radio4, R.id.f_main_radio0};
        // shown[i] is the fragment index expected to be visible after tabs[i] is clicked; radio0
        // comes last so that fragment 0 has to reappear.
        int[] shown = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Idling the main looper runs pending fragment transactions before visibility is
            // checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int f = 0; f < 5; f++) {
                assertEquals("tab " + f, f == shown[i], main.fragments[f].isVisible());
            }
        }
    }

    @Test
    public void serverDownStillBuildsMainScreenWithoutUpdate() throws Exception {
        Intent intent = login("student1", "123456");
        server.stop();
        try {
            final ActivityMain main = start(ActivityMain.class, intent);
            waitUntil("the home tab", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return main.findViewById(R.id.mainnew_gv) != null;
                }
            });
            // the version check's progress dialog is gone, and no update dialog came after it
            assertFalse(main.progressDialog.isShowing());
            // The progress dialog is still the latest dialog, which shows that no update dialog
            // opened after it.
            assertSame(main.progressDialog, ShadowDialog.getLatestDialog());
        } finally {
            startServer();
        }
    }

    @Test
    public void logoutFromSettingsLeadsBackToLogin() throws Exception {
        ActivityController<ActivityMain> main = mainScreen("student1");
        // Index 4 is the settings tab, which holds the exit button.
        click(main.get(), R.id.f_main_radio4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main.get(), R.id.exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out is expected to open LoginActivity and finish the main screen.
        assertTrue(main.get().isFinishing());
    }
}
