/*
 * Runs a callback on its own daemon Timer: build with the interval and first delay, set the
 * RunFunction, then call startShedule, after which each run calls timerRun on the Timer thread.
 */
package com.syverio.B_ApplicationClass;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerTask extends TimerTask {
 private Timer mTimer;
 private Object obj;
 private int tag;
 private RunFunction runFunc; 
 private int timeInterval;
 private int delay;
 
 //为了获得Timer的控制权
 public Timer getTimer()
 {
  return mTimer;
 }
 
 public void setRunFunction(RunFunction rf)
 {
  this.runFunc = rf;
 }
 
 public void startShedule()
 { 
  mTimer = new Timer(true);
  // A TimerTask can be scheduled only once, so calling this twice on one instance throws
  // IllegalStateException.
  mTimer.schedule(this, delay, timeInterval);
 }
 
 //构造函数，需要两个参数：执行间隔、首次执行的延时
 public MyTimerTask(int timeInterval, int delay)
 {
  this.timeInterval = timeInterval;
  this.delay = delay;
 }

 public interface RunFunction
 {
  void timerRun();
 }
 @Override
 public void run() 
 {
  if(runFunc != null)
   runFunc.timerRun();
 }
}
