/*
 * Butter Knife binding for FragmentTalk: it finds the two tab buttons, the container and the
 * create button by id, checks their types and assigns them to the fragment; unbind nulls them, and
 * a second unbind throws.
 */
package com.syverio.A_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class FragmentTalk_ViewBinding implements Unbinder {
  private FragmentTalk target;

  /**
   * No click listeners are set here; FragmentTalk wires its own clicks in initView.
   */
  @UiThread
  public FragmentTalk_ViewBinding(FragmentTalk target, View source) {
    this.target = target;

    target.rb_tab0 = Utils.findRequiredViewAsType(source, R.id.rb_tab0, "field 'rb_tab0'", RadioButton.class);
    target.rb_tab1 = Utils.findRequiredViewAsType(source, R.id.rb_tab1, "field 'rb_tab1'", RadioButton.class);
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    target.createTLZ = Utils.findRequiredViewAsType(source, R.id.createTLZ, "field 'createTLZ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTalk target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_tab0 = null;
    target.rb_tab1 = null;
    target.fl_main = null;
    target.createTLZ = null;
  }
}
