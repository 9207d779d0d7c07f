/*
 * Butter Knife binding for FragmentSettings: the constructor looks up each annotated view in the
 * inflated layout by id, assigns it to the fragment's field, and wires a debounced click on the
 * update row to onViewClicked. unbind reverses this by nulling every field and removing that
 * listener, and it may be called only once.
 */
package com.syverio.A_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View rlUpdateAppView;

  @UiThread
  public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_update_app, "field 'rlUpdateApp' and method 'onViewClicked'");
    target.rlUpdateApp = Utils.castView(view, R.id.rl_update_app, "field 'rlUpdateApp'", RelativeLayout.class);
    rlUpdateAppView = view;
    // The debouncing listener drops rapid repeat clicks, so ErWeiMaActivity is not started several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup also checks the view's type and fails at bind time if the layout element does
    // not match.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.yonghuming, "field 'tvUsername'", TextView.class);
    target.tvXingming = Utils.findRequiredViewAsType(source, R.id.xingming, "field 'tvXingming'", TextView.class);
    target.tvBanben = Utils.findRequiredViewAsType(source, R.id.banben, "field 'tvBanben'", TextView.class);
    target.settingsPortrait = Utils.findRequiredViewAsType(source, R.id.settingsPortrait, "field 'settingsPortrait'", ImageView.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.uploadPortrait, "field 'uploadBtn'", Button.class);
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exitBtn'", Button.class);
    target.xiugaimimaBtn = Utils.findRequiredViewAsType(source, R.id.xiugaimima, "field 'xiugaimimaBtn'", RelativeLayout.class);
    target.uploadCQLBtn = Utils.findRequiredViewAsType(source, R.id.uploadCQL, "field 'uploadCQLBtn'", RelativeLayout.class);
    target.kaifazhetv = Utils.findRequiredViewAsType(source, R.id.kaifazhe_tv, "field 'kaifazhetv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSettings target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUpdateApp = null;
    target.tvUsername = null;
    target.tvXingming = null;
    target.tvBanben = null;
    target.settingsPortrait = null;
    target.uploadBtn = null;
    target.exitBtn = null;
    target.xiugaimimaBtn = null;
    target.uploadCQLBtn = null;
    target.kaifazhetv = null;

    // Removing the listener releases its reference to the old target.
    rlUpdateAppView.setOnClickListener(null);
    rlUpdateAppView = null;
  }
}
