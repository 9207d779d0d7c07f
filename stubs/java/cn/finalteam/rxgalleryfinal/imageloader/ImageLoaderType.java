/*
 * Stand-in for cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType (RxGalleryFinal gallery
 * picker, not served by any registry). The stand-in shows no thumbnails, so the loader is unused.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
