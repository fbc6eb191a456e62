package com.talvetro.birzzlefever;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the native story loop on the thread that owns this handler, rescheduling itself about every
 * 16 ms.
 */
public class LoopHandler extends Handler {

	private long  m_fPrevTick;

	@Override
	public void handleMessage(Message msg) 
	{
		
		long fCurrent = System.currentTimeMillis();
		// The first call has no previous tick, so it gets a zero step.
		nativeStoryLoop((m_fPrevTick == 0) ? 0.0f : (float) ((fCurrent - m_fPrevTick)/1000.0f));
		this.sendEmptyMessageDelayed(0, 16);
		m_fPrevTick = fCurrent; 
	
	}
	
	private static native void nativeStoryLoop(float sec);
	
}
