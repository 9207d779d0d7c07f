/*
 * Stand-in for cn.finalteam.rxgalleryfinal.bean.MediaBean (RxGalleryFinal gallery picker, not
 * served by any registry): one picked file.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
