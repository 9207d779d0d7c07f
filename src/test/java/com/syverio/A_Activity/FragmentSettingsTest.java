/*
 * Tests the settings tab of ActivityMain and the screens it opens. Each test first calls
 * settingsTab, which logs in, opens the main screen, taps the tab and stores the screen in main
 * for the helpers. Portrait uploads point the gallery at a fixed picture through a system
 * property, which is cleared after each test. The tests then check that the server stores the
 * picture, serves it back and reports it at the next login. The rest cover logging out and its
 * refusal during class, the QR page, uploading attendance by hand and the developer log.
 */
package com.syverio.A_Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.T5settings.LoginActivity;
import com.syverio.AppTestBase;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab of the main screen and the screens it opens, against the in-process server. */
public class FragmentSettingsTest extends AppTestBase {

    /**
     * Resolved against the working directory. The same bytes must come back from the server after
     * an upload.
     */
    private static final File PICTURE = new File("stubs/server/data/files/resource/course/C1.png");

    /**
     * Set by settingsTab; the helpers read it, so every test calls settingsTab first.
     */
    private ActivityMain main;

    @After
    public void forgetPicture() {
        // Clears the picture path so a later test never picks a picture it did not set.
        System.clearProperty("stub.gallery.image");
    }

    @Test
    public void showsAccountNameVersionAndPortrait() throws Exception {
        settingsTab("student2");
        assertEquals("student2", text(R.id.yonghuming));
        assertEquals("李雨桐", text(R.id.xingming));
        assertEquals("v1.0", text(R.id.banben));
        // no portrait uploaded yet: the placeholder
        assertEquals(R.drawable.setting_portrait,
                shadowOf(main.findViewById(R.id.settingsPortrait).getBackground()).getCreatedFromResId());
    }

    @Test
    public void uploadsPortraitThroughAria() throws Exception {
        settingsTab("student1");
        // Right after student1's login the transfer type is ftp, which selects the first upload
        // path.
        assertEquals("ftp", common.ftpType);
        uploadPortrait("上传头像成功");
        assertUploaded("student1");
        // The remote address of the portrait is kept in preferences under a key that ends with the
        // user id.
        assertEquals(common.WebSite + "/resource/app/C1.png", SPUtil.getStringValue("userPhotoRemote" + common.userId));
        // The portrait is drawn only after it loads, so the test polls for a drawable.
        waitUntil("the portrait shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) main.findViewById(R.id.settingsPortrait)).getDrawable() != null;
            }
        });
    }

    @Test
    public void uploadsPortraitThroughFtpUtilsWhenTypeIsNotFtp() throws Exception {
        settingsTab("student2");
        common.ftpType = null; // as after a restart: only choosing the school sets it
        uploadPortrait("上传头像成功");
        assertUploaded("student2");
    }

    @Test
    public void failedUploadAsksToRetry() throws Exception {
        settingsTab("student3");
        common.ftpType = null;
        // Stopping the server makes the upload fail. The server is restarted in finally, so later
        // tests still have it when an assertion fails.
        server.stop();
        try {
            uploadPortrait("上传失败，请重试");
        } finally {
            startServer();
        }
    }

    @Test
    public void logOutClearsAccountAndReturnsToLogin() throws Exception {
        settingsTab("student1");
        // Waits until timetable, courses and access points are stored, so the log-out checks prove
        // that logging out removed them.
        waitUntil("the timetable and courses stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getAllSchedules(common.userId) != null
                        && DBManagerHelper.getInstance().getAllChooseCourse() != null
                        && DBManagerHelper.getInstance().getAllCourseAP() != null;
            }
        });
        // Kept before logging out, because logging out sets common.userId to null.
        String userId = common.userId;
        click(main, R.id.exit);
        // Log out asks for confirmation; pressing the positive button carries it out.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(SPUtil.getStringValue("userPassword"));
        assertNull(common.userId);
        assertNull(DBManagerHelper.getInstance().getAllSchedules(userId));
        assertNull(DBManagerHelper.getInstance().getAllChooseCourse());
        assertNull(DBManagerHelper.getInstance().getAllCourseAP());
        // The broker connections close some time after log out, so both are polled rather than
        // read once.
        waitUntil("the broker link closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RabbitHandler.getInstance().getReceiveConnectIsOpen() && !RabbitHandler.getInstance().getSendConnectIsOpen();
            }
        });
    }

    @Test
    public void logOutRefusedInClass() throws Exception {
        settingsTab("student1");
        // While linked to a teacher, log out is refused: the screen stays open and the saved
        // password remains.
        common.isConnectToTeacher = true;
        click(main, R.id.exit);
        assertEquals("正在上课，请勿退出", latestToast());
        assertFalse(main.isFinishing());
        assertEquals("123456", SPUtil.getStringValue("userPassword"));
    }

    @Test
    public void qrPageLoadsAndClosesOnAbcd() throws Exception {
        settingsTab("student1");
        click(main, R.id.rl_update_app);
        ErWeiMaActivity qr = start(ErWeiMaActivity.class, nextStarted());
        android.webkit.WebView web = (android.webkit.WebView) qr.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(common.WebSite + "/ServicePlatform/view/login/QRcode.html?id=ms", url);
        String page = read(url);
        // The page must mention abcd, and the second click below resolves abcd against the page
        // address.
        int at = page.indexOf("abcd");
        assertTrue(page, at > 0);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to the app package is left to the WebView and the screen stays open. The abcd
        // link is taken by the client and finishes the screen.
        assertFalse(client.shouldOverrideUrlLoading(web, common.WebSite + "/resource/apk/student.apk"));
        assertFalse(qr.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(web, new URL(new URL(url), "abcd").toString()));
        assertTrue(qr.isFinishing());
    }

    @Test
    public void uploadsAttendanceByHand() throws Exception {
        settingsTab("student1");
        waitUntil("the timetable stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getAllSchedules(common.userId) != null;
            }
        });
        // a lesson counted by the background attendance service
        KechengbiaoModel lesson = DBManagerHelper.getInstance().getAllSchedules(common.userId).get(0);
        // The attendance row copies the first stored lesson. report_day takes the first ten
        // characters of its start time, and 40 minutes are recorded.
        AttendanceCountModel acm = new AttendanceCountModel();
        acm.setUser_id(common.userId);
        acm.setReport_id(lesson.getCourseTimeId());
        acm.setCourse_id(lesson.getCourseId());
        acm.setReport_day(lesson.getStartTime().substring(0, 10));
        acm.setStart_time(lesson.getStartTime());
        acm.setEnd_time(lesson.getEndTime());
        acm.setTotal_minutes("40");
        DBManagerHelper.getInstance().insertAttendanceCount(acm);

        click(main, R.id.uploadCQL);
        ActivityShoudongShangbao upload = start(ActivityShoudongShangbao.class, nextStarted());
        ListView list = (ListView) upload.findViewById(R.id.shangbaojiluListview);
        assertEquals("课程名称：" + lesson.getCourseName(), rowText(list, R.id.pjjlItem1));
        assertEquals("上传状态：未上传", rowText(list, R.id.pjjlItem3));
        click(upload, R.id.sdsb_Upload);
        // The summary is the newest AlertDialog that is not a ProgressDialog. ProgressDialog is
        // itself an AlertDialog, so without the second check the progress dialog would end the
        // wait.
        waitUntil("the summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
            }
        });
        // One row was stored, so the summary must count one success and no failure, and that row's
        // status turns to success.
        assertEquals("成功 1 个\n失败 0 个", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("上传状态：成功", rowText(list, R.id.pjjlItem3));
        String kept = read("http://127.0.0.1:" + server.getPort() + "/teacher/records");
        assertTrue(kept, kept.contains("\"reportId\":\"" + lesson.getCourseTimeId() + "\""));
    }

    @Test
    public void developerLogShowsAndMailsEntries() throws Exception {
        settingsTab("student1");
        // Writes one row straight into the app database, under the current user, for the log
        // screen to show.
        SQLiteDatabase db = app.openOrCreateDatabase(common.dbName, 0, null);
        ContentValues row = new ContentValues();
        row.put("userid", common.userId);
        row.put("insertTime", "2024-05-06 10:00:00");
        row.put("flag", "E");
        row.put("msg", "timeout");
        db.insert("LogTable", null, row);

        // Three taps on this label open the developer log.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.kaifazhe_tv);
        }
        ActivityLog log = start(ActivityLog.class, nextStarted());
        ListView list = (ListView) log.findViewById(R.id.logListView);
        // Each row shows time, flag and message joined by double dashes.
        assertEquals("2024-05-06 10:00:00--E--timeout", rowText(list, R.id.logInfoTV));
        // Clearing sends the entries by mail, as flag, time and message per line, then empties
        // both the list and the stored log.
        click(log, R.id.logClear);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("移动学习_tcpLog:张晓明", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("E:2024-05-06 10:00:00:timeout\n"));
        assertEquals(0, list.getAdapter().getCount());
        assertNull(DBManagerHelper.getInstance().getAllLogByUserId(common.userId));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, opens the main screen and taps its settings tab. */
    private void settingsTab(String account) throws Exception {
        main = mainScreen(account).get();
        click(main, R.id.f_main_radio4);
        waitUntil("the settings tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The settings fragment has built its view once the user-name field can be found.
                return main.findViewById(R.id.yonghuming) != null;
            }
        });
    }

    private void uploadPortrait(String toast) throws Exception {
        // The absolute path keeps the property valid whatever the app's own working directory is.
        System.setProperty("stub.gallery.image", PICTURE.getAbsolutePath());
        click(main, R.id.uploadPortrait);
        waitForToast(toast);
    }

    /** The server keeps the file, serves it back, and gives its path in later logins. */
    private void assertUploaded(String account) throws Exception {
        // Fetches the served file and compares its bytes with the local picture.
        String base = "http://127.0.0.1:" + server.getPort();
        try (InputStream in = new URL(base + "/resource/app/C1.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), in.readAllBytes());
        }
        // Logging in again must return the stored path as userPhoto.
        String login = read(base + "/ServicePlatform/restful/bs/ds/login/" + account + "/123456");
        assertTrue(login, login.contains("\"userPhoto\":\"/resource/app/C1.png\""));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the first row, built straight from the adapter.
     */
    private static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The page is decoded as UTF-8 so its Chinese text compares correctly.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Presses a button on the newest AlertDialog; the caller must have opened one first.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
