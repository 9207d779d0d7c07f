/*
 * Part of the host (stands in for the Android device). On a device the Context handed to onReceive of a receiver
 * that an activity registered is that activity (ContextImpl registers with its outer context); Robolectric hands
 * over the sender's ContextImpl instead, so code that casts it to Activity fails. With the system property
 * robolectric.createActivityContexts=true (set by TestApplication and AppHost) each activity has its own
 * ContextImpl whose outer context is the activity, and this shadow registers each receiver behind a wrapper that
 * hands that outer context on. It is named in src/test/resources/robolectric.properties.
 */
package org.robolectric.shadows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.WeakHashMap;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowOuterContextImpl extends ShadowContextImpl {

    private static final Map<BroadcastReceiver, BroadcastReceiver> wrappers = new WeakHashMap<>();

    @RealObject
    private Context contextImpl;

    @Implementation
    @Override
    protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        final Context outer = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
        BroadcastReceiver wrapper = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(outer, intent);
            }
        };
        synchronized (wrappers) {
            wrappers.put(receiver, wrapper);
        }
        return instrumentation().registerReceiver(wrapper, filter, 0, contextImpl);
    }

    @Implementation
    @Override
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiver wrapper;
        synchronized (wrappers) {
            wrapper = wrappers.remove(receiver);
        }
        instrumentation().unregisterReceiver(wrapper != null ? wrapper : receiver);
    }

    private static ShadowInstrumentation instrumentation() {
        return (ShadowInstrumentation) Shadow.extract(ShadowInstrumentation.getInstrumentation());
    }
}
