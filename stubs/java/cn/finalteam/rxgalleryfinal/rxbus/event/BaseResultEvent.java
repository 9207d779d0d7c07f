/*
 * Stand-in for cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent (RxGalleryFinal gallery
 * picker, not served by any registry).
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
