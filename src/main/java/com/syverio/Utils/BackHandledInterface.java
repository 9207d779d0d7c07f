/*
 * Lets an activity be told which fragment is currently selected.
 */
package com.syverio.Utils;

import com.syverio.A_Activity.BaseFragment;

public interface BackHandledInterface {
    //在activity中实现,要将当前的fragment赋值给selectedFragment
    public void setSelectedFragment(BaseFragment selectedFragment);
}
