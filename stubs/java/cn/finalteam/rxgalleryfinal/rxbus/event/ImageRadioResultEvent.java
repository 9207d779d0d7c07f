/*
 * Stand-in for cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent (RxGalleryFinal
 * gallery picker, not served by any registry): the result of a single pick.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent extends BaseResultEvent {

    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }
}
