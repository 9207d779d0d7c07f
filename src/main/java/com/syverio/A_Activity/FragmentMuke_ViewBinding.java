/*
 * Binds FragmentMuke's webview and pb fields to the views with those ids inside source. unbind
 * clears them again, so the fragment keeps no view references after its layout is gone.
 */
package com.syverio.A_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class FragmentMuke_ViewBinding implements Unbinder {
  private FragmentMuke target;

  @UiThread
  public FragmentMuke_ViewBinding(FragmentMuke target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view is not of the given type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMuke target = this.target;
    // Unbinding works only once: the target is nulled first, so a second call throws instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.pb = null;
  }
}
