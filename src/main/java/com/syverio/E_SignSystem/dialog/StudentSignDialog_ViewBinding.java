/*
 * Binds `StudentSignDialog`'s annotated view fields to their layout views by id, and clears them
 * again on `unbind`. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any given root.
 */
package com.syverio.E_SignSystem.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class StudentSignDialog_ViewBinding implements Unbinder {
  private StudentSignDialog target;

  @UiThread
  public StudentSignDialog_ViewBinding(StudentSignDialog target) {
    // Delegates to the two-argument form with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentSignDialog_ViewBinding(StudentSignDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type fails here, and the field name text
    // is used for the error message.
    target.tvCommitSign = Utils.findRequiredViewAsType(source, R.id.tv_commit_sign, "field 'tvCommitSign'", TextView.class);
    target.tvCurrenPosition = Utils.findRequiredViewAsType(source, R.id.tv_curren_position, "field 'tvCurrenPosition'", TextView.class);
    target.signCourseName = Utils.findRequiredViewAsType(source, R.id.signCourseName, "field 'signCourseName'", TextView.class);
    target.signDistrictName = Utils.findRequiredViewAsType(source, R.id.signDistrictName, "field 'signDistrictName'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
    target.signStartTime = Utils.findRequiredViewAsType(source, R.id.signStartTime, "field 'signStartTime'", TextView.class);
    target.leftTime = Utils.findRequiredViewAsType(source, R.id.leftTime, "field 'leftTime'", TextView.class);
    target.etSignCommand = Utils.findRequiredViewAsType(source, R.id.et_sign_command, "field 'etSignCommand'", EditText.class);
    target.llSignCommand = Utils.findRequiredViewAsType(source, R.id.ll_sign_command, "field 'llSignCommand'", LinearLayout.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentSignDialog target = this.target;
    // `unbind` may run only once; the saved target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommitSign = null;
    target.tvCurrenPosition = null;
    target.signCourseName = null;
    target.signDistrictName = null;
    target.teacherName = null;
    target.signStartTime = null;
    target.leftTime = null;
    target.etSignCommand = null;
    target.llSignCommand = null;
    target.tvCancle = null;
  }
}
