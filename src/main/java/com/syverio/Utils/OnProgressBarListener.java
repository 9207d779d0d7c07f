/*
 * Callback that reports a progress value together with its maximum.
 */
package com.syverio.Utils;

public interface OnProgressBarListener {

    void onProgressChange(int current, int max);
}
