/*
 * Thread that, once started, repeatedly sleeps 16 ms plus 666 ns and posts message 0 to its
 * handler until StopThread clears isPlay; an interrupt is logged and the loop continues.
 */
package com.talvetro.birzzlefever;

import android.os.Handler;

class LoopThread extends Thread 
{
 private Handler mHandler;
 private boolean isPlay = false;
 
 public LoopThread(Handler mHandler) 
 {
  this.mHandler = mHandler;
  this.isPlay = true;
 }
 
 public void StopThread()
 {
	 isPlay = false;
 }
 
 @Override
 public void run() 
 {
  super.run();
  while (isPlay) 
  {
   try 
   {
    Thread.sleep(16, 666);
    mHandler.sendEmptyMessage(0);
   } catch (InterruptedException e) {
    e.printStackTrace();
   }
  }
 }
}
