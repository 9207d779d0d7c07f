/*
 * Stand-in for Aria 3.x's upload receiver (what Aria.upload(obj) returns; the served Aria 3.8.16
 * has a different API). register() looks up the generated "<class of obj>$$UploadListenerProxy"
 * and hands it obj, as Aria does; task results of uploads started through this obj go to that
 * proxy on the main thread until unRegister().
 */
package com.arialyy.aria.core.upload;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.Map;
import java.util.WeakHashMap;

public class UploadReceiver {

    private static final Map<Object, AbsSchedulerListener<UploadTask, AbsNormalEntity>> listeners =
            new WeakHashMap<Object, AbsSchedulerListener<UploadTask, AbsNormalEntity>>();

    private final Object obj;

    public UploadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        try {
            Class<?> proxyClass = Class.forName(obj.getClass().getName() + "$$UploadListenerProxy");
            AbsSchedulerListener<UploadTask, AbsNormalEntity> proxy =
                    (AbsSchedulerListener<UploadTask, AbsNormalEntity>) proxyClass.getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            synchronized (listeners) {
                listeners.put(obj, proxy);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no upload listener proxy for " + obj.getClass().getName(), e);
        }
    }

    public void unRegister() {
        synchronized (listeners) {
            listeners.remove(obj);
        }
    }

    public FtpUploadTarget loadFtp(String filePath) {
        return new FtpUploadTarget(obj, filePath);
    }

    static AbsSchedulerListener<UploadTask, AbsNormalEntity> listenerOf(Object obj) {
        synchronized (listeners) {
            return listeners.get(obj);
        }
    }
}
