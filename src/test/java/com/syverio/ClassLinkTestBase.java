package com.syverio;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.server.SchoolServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of class mode: the app's RabbitMQ link against a real broker (stubs/server/broker.sh starts it when it is
 * not running) and the in-process server with its classroom link and teacher stand-in. The server runs on a copy
 * of the seed data whose user ids carry a suffix of this run, so that the students' queues on the machine's one
 * broker are this run's own.
 */
public abstract class ClassLinkTestBase extends AppTestBase {

    /** The suffix of this run's user ids (S001 is S001 + SUFFIX). */
    protected static final String SUFFIX = "-" + Long.toString(System.nanoTime() % 60466176L, 36);

    @BeforeClass
    public static void startServer() throws Exception {
        if (!brokerUp()) {
            Process p = new ProcessBuilder("bash", "stubs/server/broker.sh").inheritIO().start();
            assertEquals("stubs/server/broker.sh", 0, p.waitFor());
        }
        File data = Files.createTempDirectory("class-link-data").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Files.write(new File(data, f.getName()).toPath(),
                        text.replaceAll("\"([ST]00\\d)\"", "\"$1" + SUFFIX + "\"").getBytes(StandardCharsets.UTF_8));
            } else {
                Files.createSymbolicLink(new File(data, f.getName()).toPath(), f.getAbsoluteFile().toPath());
            }
        }
        server = SchoolServer.start(0, data);
        System.setProperty("app.server", "http://127.0.0.1:" + server.getPort());
        for (int i = 0; i < 100 && !server.isLinkConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the server's classroom link is up", server.isLinkConnected());
    }

    /** This run's student queues go (they outlive the app's connections). */
    @AfterClass
    public static void deleteQueues() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUsername("test");
        factory.setPassword("RABBITMQ_PASSWORD_PLACEHOLDER");
        try (Connection c = factory.newConnection(); Channel ch = c.createChannel()) {
            for (String id : new String[]{"S001", "S002", "S003"}) {
                ch.queueDelete(id + SUFFIX);
            }
        }
    }

    private static boolean brokerUp() {
        try (Socket s = new Socket("127.0.0.1", 5672)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected ActivityMain loginToMain() throws Exception {
        return loginToMain("student1");
    }

    /** Logs in and starts the main screen; returns it once the app's link is up. */
    protected ActivityMain loginToMain(String account) throws Exception {
        Intent intent = login(account, "123456");
        ActivityMain main = start(ActivityMain.class, intent);
        waitUntil("the app's RabbitMQ channels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RabbitHandler r = RabbitHandler.getInstance();
                return r.getReceiveConnectIsOpen() && r.getglobalReceiveChIsOpen() && r.getSendConnectIsOpen()
                        && r.getGlobalSendChIsOpen();
            }
        });
        return main;
    }

    /** The teacher stand-in: publishes one command to student1 (key, value, key, value ...); returns it. */
    protected static JSONObject teacher(String cmd, String... keyValues) throws Exception {
        StringBuilder query = new StringBuilder("to=student1&CMD=" + cmd);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            query.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        JSONObject reply = get("/teacher/send?" + query);
        assertEquals(reply.toJSONString(), "success", reply.getString("message"));
        return reply.getJSONObject("sent");
    }

    /** What the server kept under a name (classMessages, teacherRatings, ratings, launches, ...). */
    protected static JSONArray records(String name) throws Exception {
        JSONArray rows = get("/teacher/records").getJSONArray(name);
        return rows == null ? new JSONArray() : rows;
    }

    /** Waits for a message of student1 with that CMD on the server's side of the link. */
    protected static JSONObject waitForClassMessage(final String cmd) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        waitUntil("class message CMD " + cmd, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (Object o : records("classMessages")) {
                    JSONObject m = (JSONObject) o;
                    if (cmd.equals(m.getString("CMD")) && ("S001" + SUFFIX).equals(m.getString("userId"))) {
                        found[0] = m;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Logs in and lets the teacher start the class; returns the class screen. */
    protected OnClassFragmentActivity inClass() throws Exception {
        loginToMain();
        teacher("2");
        return start(OnClassFragmentActivity.class, started(OnClassFragmentActivity.class));
    }

    protected Intent started(Class<?> cls) throws Exception {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the dialog with that title; returns its message. */
    protected static String dialogMessage(final String title) throws Exception {
        waitUntil("dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    protected static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    protected static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return JSON.parseObject(out.toString("UTF-8"));
        }
    }
}
