/*
 * Stand-in for cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable (RxGalleryFinal gallery
 * picker, not served by any registry): receives the pick result on the main thread.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    /** Hands the result to onEvent; an exception thrown there is printed. */
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onEvent(T t) throws Exception;
}
