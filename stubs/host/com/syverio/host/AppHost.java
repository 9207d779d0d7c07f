/*
 * Stand-in for the Android device: the app's host on these machines. It runs the app under Robolectric,
 * doing only the host's part: the application comes from the manifest (BaseApplication, with Retrofit set up
 * as on Android: HostApplication), the launcher activity (or the one
 * named by -Dapp.activity, with string extras from -Dapp.extras=key=value,key=value) is started, activities
 * that the app starts are started in turn, the main looper and background threads run for -Dapp.seconds
 * (default 6), then the visible text of the screen on top (activity, dialog, toast) is printed and a PNG of
 * it is written to target/screen.png. A user's touches come from -Dapp.actions, done one a second in order,
 * separated by ";" (a view id names the first shown view with it): "viewId=text" types into a view (a RatingBar
 * takes the number of stars), "click=viewId" taps it, "item=listViewId:position" taps a list row (of a
 * pull-to-refresh list too, not counting header rows; a row the list doesn't show is not tapped; or the child
 * view at that position of another view group), "text=some text" (or "text=some text#n", the n-th)
 * taps the shown text beginning with it (its list row or nearest clickable view), "pull=viewId" drags the view
 * down (pull to refresh), "start=class,key=value,..." starts an activity with string extras from the one on top
 * (as "am start" does on a device; for screens nothing in the code starts, after logging in),
 * "dialog=positive|negative" taps a button of the dialog on top ("dialog=2" its third list item), "back" presses
 * back, "wait=seconds" waits (e.g. for a command from another shell);
 * the first comes after 3 s, and each waits 1.5 s after an activity starts. -Dapp.log=true prints the app's log;
 * -Dapp.settings=key=value;key=value sets the stand-ins' settings (stub.gallery.image, stub.location, ...).
 * Services the app starts are created and started. The Wi-Fi scan results are the access points in
 * -Dstub.wifi=BSSID/level,BSSID/level (dBm). An activity covered by a new one is paused; one that finishes
 * is paused, stopped and destroyed and hands its result to the one below it, which comes back on top and is
 * resumed. The run lasts to the end of a last "wait=".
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
@org.robolectric.annotation.Config(application = AppHost.HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // Like a device, each activity gets its own context (see ShadowOuterContextImpl).
        System.setProperty("robolectric.createActivityContexts", "true");
        Result r = JUnitCore.runClasses(AppHost.class);
        for (org.junit.runner.notification.Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        for (String kv : System.getProperty("app.settings", "").split(";")) {
            if (kv.indexOf('=') > 0) {
                System.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        List<android.net.wifi.ScanResult> scan = new ArrayList<android.net.wifi.ScanResult>();
        for (String ap : System.getProperty("stub.wifi", "").split(",")) {
            if (ap.contains("/")) {
                scan.add(org.robolectric.shadows.ShadowScanResult.newInstance("classroom", ap.split("/")[0], "",
                        Integer.parseInt(ap.split("/")[1].trim()), 2412));
            }
        }
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(scan);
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
        stack.add(start(intent));
        List<String> actions = new ArrayList<String>();
        for (String a : System.getProperty("app.actions", "").split(";")) {
            if (!a.trim().isEmpty()) {
                actions.add(a.trim());
            }
        }
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 6);
        long nextAction = System.currentTimeMillis() + 3000;
        long waitEnd = 0;
        while (System.currentTimeMillis() < Math.max(end, waitEnd) || !actions.isEmpty()) {
            // The looper's clock moves on with the real time (50 ms a turn), so delayed posts run as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent service = shadowApp.getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                System.out.println("== started service " + service.getComponent().getClassName());
            }
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity covered = stack.get(stack.size() - 1);
                if (!covered.isFinishing()) {
                    controllers.get(covered).pause();
                }
                stack.add(start(next));
                nextAction = Math.max(nextAction, System.currentTimeMillis() + 1500);
            }
            Activity top = stack.get(stack.size() - 1);
            if (top.isFinishing() && stack.size() > 1) {
                stack.remove(top);
                if (top.isResumed()) {
                    controllers.get(top).pause();
                }
                controllers.get(top).stop().destroy();
                Activity below = stack.get(stack.size() - 1);
                shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                        shadowOf(top).getResultIntent());
                if (!below.isFinishing()) {
                    controllers.get(below).resume();
                }
                System.out.println("== back to " + below.getClass().getName());
            } else if (!actions.isEmpty() && System.currentTimeMillis() >= nextAction && actions.get(0).startsWith("wait=")) {
                System.out.println("== " + actions.get(0));
                nextAction = System.currentTimeMillis() + 1000L * Integer.parseInt(actions.remove(0).substring(5));
                waitEnd = nextAction;
            } else if (!actions.isEmpty() && System.currentTimeMillis() >= nextAction) {
                act(top, actions.remove(0));
                nextAction = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(stack.get(stack.size() - 1));
    }

    private final List<Activity> stack = new ArrayList<Activity>();
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers =
            new java.util.HashMap<Activity, ActivityController<? extends Activity>>();

    private static void act(Activity top, String action) throws ClassNotFoundException {
        System.out.println("== " + action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (action.equals("back")) {
            top.onBackPressed();
            return;
        }
        int eq = action.indexOf('=');
        String key = action.substring(0, eq), value = action.substring(eq + 1);
        if (key.equals("start")) {
            String[] parts = value.split(",");
            Intent intent = new Intent(top, Class.forName(parts[0]));
            for (int i = 1; i < parts.length; i++) {
                intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
            }
            top.startActivity(intent);
            return;
        }
        if (key.equals("text")) {
            tapText(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), value);
            return;
        }
        if (key.equals("dialog") && value.matches("\\d+")) {
            android.widget.ListView items = ((android.app.AlertDialog) dialog).getListView();
            int n = Integer.parseInt(value);
            items.performItemClick(items.getAdapter().getView(n, null, items), n, n);
            return;
        }
        if (key.equals("dialog")) {
            ((android.app.AlertDialog) dialog).getButton(value.equals("positive")
                    ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE)
                    .performClick();
            return;
        }
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        String id = key.equals("click") || key.equals("item") || key.equals("pull") ? value.split(":")[0] : key;
        int viewId = top.getResources().getIdentifier(id, "id", top.getPackageName());
        View v = shown(root, viewId);
        if (v == null) {
            v = shown(top.getWindow().getDecorView(), viewId);
        }
        if (v == null) {
            v = top.getWindow().getDecorView().findViewById(viewId);
        }
        if (key.equals("item") && v instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            v = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) v).getRefreshableView();
        }
        if (v == null) {
            System.out.println("== no view " + id + " on " + top.getClass().getName());
        } else if (key.equals("click")) {
            v.performClick();
        } else if (key.equals("pull")) {
            float dy = 200 * top.getResources().getDisplayMetrics().density;
            int[] move = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                    android.view.MotionEvent.ACTION_UP};
            for (int i = 0; i < move.length; i++) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, move[i], 10, 10 + (i == 0 ? 0 : dy), 0));
            }
        } else if (key.equals("item") && !(v instanceof android.widget.AdapterView)) {
            ((ViewGroup) v).getChildAt(Integer.parseInt(value.split(":")[1])).performClick();
        } else if (key.equals("item")) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            int position = Integer.parseInt(value.split(":")[1])
                    + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
            int rows = list.getAdapter().getCount()
                    - (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0);
            if (position >= rows) {
                System.out.println("== no row " + value + " (the list shows " + rows + " rows with its headers)");
            } else {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
            }
        } else if (v instanceof android.widget.RatingBar) {
            ((android.widget.RatingBar) v).setRating(Float.parseFloat(value));
        } else {
            ((TextView) v).setText(value);
        }
    }

    /** The first shown view with the id (a user taps only what is shown; in a list, the first row showing it). */
    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first (or for "text#n" the n-th) shown text beginning with the text: its list row or nearest clickable view. */
    private static void tapText(View root, String text) {
        int hash = text.lastIndexOf('#');
        List<View> found = findText(root, hash < 0 ? text : text.substring(0, hash), new ArrayList<View>());
        int n = hash < 0 ? 1 : Integer.parseInt(text.substring(hash + 1));
        View v = found.size() < n ? null : found.get(n - 1);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView) && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            System.out.println("== no text " + text);
        } else if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    private static List<View> findText(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findText(g.getChildAt(i), text, out);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        c.setup();
        controllers.put(c.get(), c);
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

    /** BaseApplication as a device runs it (see {@link #retrofitAsOnAndroid}). */
    public static class HostApplication extends com.syverio.B_ApplicationClass.BaseApplication {
        static {
            retrofitAsOnAndroid();
        }
    }

    /**
     * Retrofit picks its platform once, from the VM name: on Android it hands each reply to the main thread,
     * where the app's callbacks (toasts, views) run. Called before the application builds its interfaces.
     */
    public static void retrofitAsOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
