package com.syverio;

import com.syverio.A_Activity.T5settings.ZiyuankuActivity;
import com.syverio.A_Activity.ActivityHomework;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_Homework;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_Huodong;
import com.rabbitmq.client.Connection;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.host.AppHost;
import com.syverio.Utils.ToolUtils.SPUtil;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's application for tests. Robolectric keeps the app's classes loaded from one test to the next, so
 * the static state that a new process would start without (the common fields, the cached preferences and
 * database helper, the activity list, the event buses, the sign countdowns, the IM stand-in's conversations,
 * the RabbitMQ link) is put back before BaseApplication.onCreate runs.
 */
public class TestApplication extends BaseApplication {

    private static final Map<Field, Object> initial = new HashMap<Field, Object>();
    private static TestApplication previous;

    static {
        AppHost.retrofitAsOnAndroid();
        // Like a device, each activity gets its own context (see ShadowOuterContextImpl).
        System.setProperty("robolectric.createActivityContexts", "true");
        for (Field f : common.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    initial.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        try {
            for (Map.Entry<Field, Object> e : initial.entrySet()) {
                if (e.getValue() instanceof Collection) {
                    ((Collection<?>) e.getValue()).clear();
                } else if (e.getValue() instanceof Map) {
                    ((Map<?, ?>) e.getValue()).clear();
                }
                e.getKey().set(null, e.getValue());
            }
            setStatic(SPUtil.class, "userInfo", null);
            setStatic(DBManagerHelper.class, "instance", null);
            closeRabbit();
            // Subscribers of earlier tests (main screens, fragments) would get this test's events.
            setStatic(com.ypy.eventbus.EventBus.class, "defaultInstance", null);
            setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
            setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            setStatic(RongIM.class, "currentUserId", null);
            Field conversations = RongIM.class.getDeclaredField("conversations");
            conversations.setAccessible(true);
            ((Map<?, ?>) conversations.get(RongIM.getInstance())).clear();
            setStatic(ZiyuankuActivity.class, "statusInt", 0);
            setStatic(ZiyuankuActivity.class, "pageInt", 0);
            if (previous != null) {
                // its sign countdowns would go on counting down the common fields of this test
                previous.stopQiandaoTimer();
                previous.stopLeftTimer();
                previous.stopListLeftTimer();
            }
            previous = this;
            for (Class<?> c : new Class<?>[]{ActivityHomework.class, T1fragment_Homework.class, T1fragment_Huodong.class}) {
                setStatic(c, "statusInt", 0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        activityList.clear();
        super.onCreate();
    }

    /** The previous test's broker connections go, so that its consumer takes no message of this test. */
    private static void closeRabbit() throws Exception {
        for (String name : new String[]{"receiveConnection", "sendConnection"}) {
            Field f = RabbitHandler.class.getDeclaredField(name);
            f.setAccessible(true);
            Connection c = (Connection) f.get(RabbitHandler.getInstance());
            if (c != null) {
                c.abort();
            }
        }
        setStatic(RabbitHandler.class, "instance", new RabbitHandler());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
