/*
 * Stand-in for cn.finalteam.rxgalleryfinal.RxGalleryFinal (RxGalleryFinal gallery picker, not
 * served by any registry). There is no gallery screen: the "picked" files are named by a Java
 * system property, comma-separated: "stub.gallery.image" for image(), "stub.gallery.video" for
 * video(). openGallery() hands them to the subscriber on the main thread, the first one for
 * radio(), at most maxSize for multiple(). With the property unset nothing is picked (as when the
 * user backs out of the gallery).
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {

    private boolean video;
    private boolean radio;
    private int maxSize = 1;
    private RxBusResultDisposable<BaseResultEvent> subscriber;

    private RxGalleryFinal() {
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<BaseResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        String setting = System.getProperty(video ? "stub.gallery.video" : "stub.gallery.image");
        if (TextUtils.isEmpty(setting) || subscriber == null) {
            return;
        }
        List<MediaBean> picked = new ArrayList<MediaBean>();
        for (String path : setting.split(",")) {
            if (path.trim().length() > 0 && picked.size() < (radio ? 1 : maxSize)) {
                picked.add(new MediaBean(path.trim()));
            }
        }
        if (picked.isEmpty()) {
            return;
        }
        final BaseResultEvent event = radio ? new ImageRadioResultEvent(picked.get(0))
                : new ImageMultipleResultEvent(picked);
        final RxBusResultDisposable<BaseResultEvent> target = subscriber;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNext(event);
            }
        });
    }
}
