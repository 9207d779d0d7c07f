/*
 * Stand-in for the Android device: the app's host on these machines. It runs the app under Robolectric,
 * doing only the host's part: the application comes from the manifest, the launcher activity (or the one
 * named by -Dapp.activity, with string extras from -Dapp.extras=key=value,key=value) is started, activities
 * that the app starts are started in turn, the main looper and background threads run for -Dapp.seconds
 * (default 6), then the visible text of the screen on top (activity, dialog, toast) is printed and a PNG of
 * it is written to target/screen.png.
 */
package com.syverio.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppHost.class);
        for (org.junit.runner.notification.Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        String name = System.getProperty("app.activity",
                "com.syverio.A_Activity.T5settings.LoadActivity");
        Intent intent = new Intent(app, Class.forName(name));
        String extras = System.getProperty("app.extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        Activity top = start(intent);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 6);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = start(next);
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(top);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        c.setup();
        System.out.println("== started " + cls.getName());
        return c.get();
    }

    private static void show(Activity top) throws Exception {
        System.out.println("== screen: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        View root = top.getWindow().getDecorView();
        for (String t : texts(root, new ArrayList<String>())) {
            System.out.println("  " + t);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String t : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + t);
            }
            root = dialog.getWindow().getDecorView();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String s = tv.getText().toString();
            if (s.isEmpty() && tv.getHint() != null) {
                s = "(" + tv.getHint() + ")";
            }
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
        return out;
    }
}
