/*
 * Binds the views of SignDetailActivity into its fields with Butter Knife: the constructor finds
 * each view by resource id under a root view and assigns it, and unbind later clears every field
 * it set. Construction must come after the activity's layout is inflated, since every lookup is
 * required and fails with an IllegalStateException naming the field when the id is missing or, for
 * typed lookups, the view has another class. unbind may run once per binding; a second call
 * throws.
 */
package com.syverio.E_SignSystem.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverio.hxmonline.R;

public class SignDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null in unbind, which is how a repeated
   * unbind is detected.
   */
  private SignDetailActivity target;

  @UiThread
  public SignDetailActivity_ViewBinding(SignDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDetailActivity_ViewBinding(SignDetailActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message when the id is absent, so it has no
    // effect on a successful lookup.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'courseName'", TextView.class);
    target.signPercent = Utils.findRequiredViewAsType(source, R.id.signPercent, "field 'signPercent'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
    target.courseDistrict = Utils.findRequiredViewAsType(source, R.id.courseDistrict, "field 'courseDistrict'", TextView.class);
    target.unSignedCount = Utils.findRequiredViewAsType(source, R.id.unSignedCount, "field 'unSignedCount'", TextView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'totalCount'", TextView.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.courseTime, "field 'courseTime'", TextView.class);
    // Cast to LinearLayout; if the layout file changes this view to another class, binding fails
    // at construction instead of later at use.
    target.llSignRecordInfo = Utils.findRequiredViewAsType(source, R.id.ll_sign_record_info, "field 'llSignRecordInfo'", LinearLayout.class);
    // Five sign slots follow, each with a RelativeLayout row, status and time texts, start and end
    // times, an order number and a divider; slots 4 and 5 are bound further down, and the order of
    // lookups has no effect.
    target.rlSign1 = Utils.findRequiredViewAsType(source, R.id.rl_sign1, "field 'rlSign1'", RelativeLayout.class);
    target.tv1SignStatus = Utils.findRequiredViewAsType(source, R.id.tv1_sign_status, "field 'tv1SignStatus'", TextView.class);
    target.tv1SignTime = Utils.findRequiredViewAsType(source, R.id.tv1_sign_time, "field 'tv1SignTime'", TextView.class);
    target.rlSign2 = Utils.findRequiredViewAsType(source, R.id.rl_sign2, "field 'rlSign2'", RelativeLayout.class);
    target.tv2SignStatus = Utils.findRequiredViewAsType(source, R.id.tv2_sign_status, "field 'tv2SignStatus'", TextView.class);
    target.tv2SignTime = Utils.findRequiredViewAsType(source, R.id.tv2_sign_time, "field 'tv2SignTime'", TextView.class);
    target.rlSign3 = Utils.findRequiredViewAsType(source, R.id.rl_sign3, "field 'rlSign3'", RelativeLayout.class);
    target.tv3SignStatus = Utils.findRequiredViewAsType(source, R.id.tv3_sign_status, "field 'tv3SignStatus'", TextView.class);
    target.tv3SignTime = Utils.findRequiredViewAsType(source, R.id.tv3_sign_time, "field 'tv3SignTime'", TextView.class);
    target.tv1StartTime = Utils.findRequiredViewAsType(source, R.id.tv1_start_time, "field 'tv1StartTime'", TextView.class);
    target.tv1EndTime = Utils.findRequiredViewAsType(source, R.id.tv1_end_time, "field 'tv1EndTime'", TextView.class);
    target.tv2StartTime = Utils.findRequiredViewAsType(source, R.id.tv2_start_time, "field 'tv2StartTime'", TextView.class);
    target.tv2EndTime = Utils.findRequiredViewAsType(source, R.id.tv2_end_time, "field 'tv2EndTime'", TextView.class);
    target.tv3StartTime = Utils.findRequiredViewAsType(source, R.id.tv3_start_time, "field 'tv3StartTime'", TextView.class);
    target.tv3EndTime = Utils.findRequiredViewAsType(source, R.id.tv3_end_time, "field 'tv3EndTime'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.rlLeftTime = Utils.findRequiredViewAsType(source, R.id.rl_left_time, "field 'rlLeftTime'", RelativeLayout.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tv4StartTime = Utils.findRequiredViewAsType(source, R.id.tv4_start_time, "field 'tv4StartTime'", TextView.class);
    target.tv4EndTime = Utils.findRequiredViewAsType(source, R.id.tv4_end_time, "field 'tv4EndTime'", TextView.class);
    target.rlSign4 = Utils.findRequiredViewAsType(source, R.id.rl_sign4, "field 'rlSign4'", RelativeLayout.class);
    target.tv4SignStatus = Utils.findRequiredViewAsType(source, R.id.tv4_sign_status, "field 'tv4SignStatus'", TextView.class);
    target.tv4SignTime = Utils.findRequiredViewAsType(source, R.id.tv4_sign_time, "field 'tv4SignTime'", TextView.class);
    target.tv5StartTime = Utils.findRequiredViewAsType(source, R.id.tv5_start_time, "field 'tv5StartTime'", TextView.class);
    target.tv5EndTime = Utils.findRequiredViewAsType(source, R.id.tv5_end_time, "field 'tv5EndTime'", TextView.class);
    target.rlSign5 = Utils.findRequiredViewAsType(source, R.id.rl_sign5, "field 'rlSign5'", RelativeLayout.class);
    target.tv5SignStatus = Utils.findRequiredViewAsType(source, R.id.tv5_sign_status, "field 'tv5SignStatus'", TextView.class);
    target.tv5SignTime = Utils.findRequiredViewAsType(source, R.id.tv5_sign_time, "field 'tv5SignTime'", TextView.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'tvSee'", TextView.class);
    target.orderNumber1 = Utils.findRequiredViewAsType(source, R.id.orderNumber1, "field 'orderNumber1'", TextView.class);
    target.orderNumber2 = Utils.findRequiredViewAsType(source, R.id.orderNumber2, "field 'orderNumber2'", TextView.class);
    target.orderNumber3 = Utils.findRequiredViewAsType(source, R.id.orderNumber3, "field 'orderNumber3'", TextView.class);
    target.orderNumber4 = Utils.findRequiredViewAsType(source, R.id.orderNumber4, "field 'orderNumber4'", TextView.class);
    target.orderNumber5 = Utils.findRequiredViewAsType(source, R.id.orderNumber5, "field 'orderNumber5'", TextView.class);
    // The divider lines are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
  }

  /**
   * Meant to be called once per binding; afterwards the activity holds none of the view references
   * this binding assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the activity.
    SignDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from keeping these views reachable through it; a
    // field added to the constructor must also be cleared here.
    target.courseName = null;
    target.signPercent = null;
    target.teacherName = null;
    target.courseDistrict = null;
    target.unSignedCount = null;
    target.totalCount = null;
    target.courseTime = null;
    target.llSignRecordInfo = null;
    target.rlSign1 = null;
    target.tv1SignStatus = null;
    target.tv1SignTime = null;
    target.rlSign2 = null;
    target.tv2SignStatus = null;
    target.tv2SignTime = null;
    target.rlSign3 = null;
    target.tv3SignStatus = null;
    target.tv3SignTime = null;
    target.tv1StartTime = null;
    target.tv1EndTime = null;
    target.tv2StartTime = null;
    target.tv2EndTime = null;
    target.tv3StartTime = null;
    target.tv3EndTime = null;
    target.tvSign = null;
    target.rlLeftTime = null;
    target.tvLeftTime = null;
    target.tvPosition = null;
    target.tv4StartTime = null;
    target.tv4EndTime = null;
    target.rlSign4 = null;
    target.tv4SignStatus = null;
    target.tv4SignTime = null;
    target.tv5StartTime = null;
    target.tv5EndTime = null;
    target.rlSign5 = null;
    target.tv5SignStatus = null;
    target.tv5SignTime = null;
    target.tvSee = null;
    target.orderNumber1 = null;
    target.orderNumber2 = null;
    target.orderNumber3 = null;
    target.orderNumber4 = null;
    target.orderNumber5 = null;
    // The divider fields are cleared last, matching the order they were bound in, though nothing
    // depends on that order.
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
  }
}
