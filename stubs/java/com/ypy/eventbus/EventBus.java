/*
 * Stand-in for com.ypy.eventbus.EventBus (a repackaged EventBus 2, not served by any registry).
 * Every call is handed on to de.greenrobot.event.EventBus 2.4.0, which has the same API and the
 * same onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync subscriber methods.
 */
package com.ypy.eventbus;

public class EventBus {

    private static volatile EventBus defaultInstance;

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
