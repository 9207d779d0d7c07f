/*
 * Binds the activity's eight annotated views by id, taken from the window's decor view or from a
 * given root, and clears them again on unbind. The field tvDiDian is not bound here, because the
 * activity assigns it itself from the dialog view.
 */
package com.syverio.E_SignSystem.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.E_SignSystem.view.HorzProgressView;
import com.syverio.hxmonline.R;

public class StudentSignRecordListActivity_ViewBinding implements Unbinder {
  private StudentSignRecordListActivity target;

  @UiThread
  public StudentSignRecordListActivity_ViewBinding(StudentSignRecordListActivity target) {
    // With no root given, views are looked up in the whole window, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentSignRecordListActivity_ViewBinding(StudentSignRecordListActivity target,
                                                   View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type.
    target.horzProgressView = Utils.findRequiredViewAsType(source, R.id.horzProgressView, "field 'horzProgressView'", HorzProgressView.class);
    target.signPercent = Utils.findRequiredViewAsType(source, R.id.signPercent, "field 'signPercent'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'totalCount'", TextView.class);
    target.signedCount = Utils.findRequiredViewAsType(source, R.id.signedCount, "field 'signedCount'", TextView.class);
    target.tvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tvSurplusTime'", TextView.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'tvCurrentDate'", TextView.class);
    target.rlSignlefttime = Utils.findRequiredViewAsType(source, R.id.rl_signlefttime, "field 'rlSignlefttime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentSignRecordListActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.horzProgressView = null;
    target.signPercent = null;
    target.listview = null;
    target.totalCount = null;
    target.signedCount = null;
    target.tvSurplusTime = null;
    target.tvCurrentDate = null;
    target.rlSignlefttime = null;
  }
}
