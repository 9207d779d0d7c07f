/*
 * Fills FragmentMain's three view fields by looking up their ids in the given root view, and
 * clears them on unbind. findRequiredViewAsType fails, naming the quoted field, when a view is
 * missing or has another type.
 */
package com.syverio.A_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class FragmentMain_ViewBinding implements Unbinder {
  private FragmentMain target;

  @UiThread
  public FragmentMain_ViewBinding(FragmentMain target, View source) {
    this.target = target;

    target.gview = Utils.findRequiredViewAsType(source, R.id.mainnew_gv, "field 'gview'", GridView.class);
    target.mainnewKCBTV = Utils.findRequiredViewAsType(source, R.id.mainnewKCBTV, "field 'mainnewKCBTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.mainactivityTitleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMain target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gview = null;
    target.mainnewKCBTV = null;
    target.titleTV = null;
  }
}
