package com.syverio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.syverio.A_Activity.ActivityMain;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syverio.A_Activity.ChooseSchoolActivity;
import com.syverio.A_Activity.T5settings.LoginActivity;
import com.syverio.hxmonline.R;
import com.syverio.server.SchoolServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the app's jobs against the replacement school server, started in-process on a free port; the
 * app's fixed addresses point at it through the app.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start(0, new File("stubs/server/data"));
        System.setProperty("app.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The app's requests still under way post their answers to the main looper, where they would run in the next
     * test, without this test's user; they are waited for (the server idle for half a second), so that the
     * looper's reset drops them.
     */
    @After
    public void letRequestsLand() throws Exception {
        waitForRequests();
    }

    /** Waits until the server has answered no request for half a second. */
    protected static void waitForRequests() throws Exception {
        for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++) {
            quiet = server.isAnswering() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds (background threads run meanwhile). */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what + " (latest toast: " + latestToast() + ")");
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    /** The next activity the app started, waited for. */
    protected Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void clickItem(final AdapterView<?> list, final int position) throws Exception {
        waitUntil("list row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > position;
            }
        });
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps a button that opens the QR scanner; the scanner stand-in reads a picture of a QR code with this text
     * (made here with ZXing) and its result goes back to the activity.
     */
    protected void scan(Activity activity, int buttonId, String qrText) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("scan-qr", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        System.setProperty("stub.scan.image", png.getPath());
        try {
            click(activity, buttonId);
            Intent scanIntent = nextStarted();
            assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
            final CaptureActivity scanner = start(CaptureActivity.class, scanIntent);
            waitUntil("the scan", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return scanner.isFinishing();
                }
            });
            shadowOf(activity).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("stub.scan.image");
        }
    }

    /** The login screen with the school picked through ChooseSchoolActivity, as a user does it. */
    protected LoginActivity loginScreenWithSchool() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tv_current_school);
        Intent choose = nextStarted();
        assertEquals(ChooseSchoolActivity.class.getName(), choose.getComponent().getClassName());
        ChooseSchoolActivity school = start(ChooseSchoolActivity.class, choose);
        clickItem((AdapterView<?>) school.findViewById(R.id.chooseschoolList), 0);
        shadowOf(login).receiveResult(choose, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        return login;
    }

    /** Logs in through the login screen; returns the intent of the main screen it opens. */
    protected Intent login(String account, String password) throws Exception {
        LoginActivity login = loginScreenWithSchool();
        type(login, R.id.editText_name, account);
        type(login, R.id.editText_password, password);
        click(login, R.id.button_remote);
        Intent main = nextStarted();
        assertNotNull(main);
        return main;
    }

    /** Logs in and shows the main screen, waited for until its home tab is built. */
    protected ActivityController<ActivityMain> mainScreen(String account) throws Exception {
        final ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class,
                login(account, "123456")).setup();
        waitUntil("the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.get().findViewById(R.id.mainnew_gv) != null;
            }
        });
        return main;
    }

    /** A GET on the server (the platform's own hooks and records, or a call as another client would make it). */
    protected static String serverGet(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the badge shown on the home tab's grid (the unread notices), or null. */
    protected static String homeBadge(ActivityMain main) {
        return badgeIn(main.findViewById(R.id.mainnew_gv));
    }

    private static String badgeIn(View v) {
        if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
            return ((BadgeView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = badgeIn(((ViewGroup) v).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
