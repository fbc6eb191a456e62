/*
 * OpenGL view that owns the GameRenderer and uses an RGBA 8888 surface. It requests an OpenGL ES 2
 * context through ContextFactory when four or more CPU cores are reported, and ES 1 otherwise.
 * Touches are forwarded to native code on the UI thread only once the renderer's first surface
 * exists and the view is not paused. setPaused keeps this view's flag and the renderer's flag in
 * step.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GameSurface extends GLSurfaceView {

	GameRenderer mRenderer;
	
	public boolean mPuased;
	
	public GameSurface(Context context, int nDeviceWidth, int nDeviceHeight, boolean bLowPerformance, int nCPUCore)
	{
		super(context);	
		
		mPuased = false;

		if( nCPUCore >= 4 )
		{
			setEGLContextClientVersion(2);
			setEGLContextFactory(new ContextFactory());
		}
		
		mRenderer = new GameRenderer(context, nDeviceWidth, nDeviceHeight, bLowPerformance, nCPUCore);
	    // Asks for 8 bits each of red, green, blue and alpha, a depth size of 1 and no stencil.
	    setEGLConfigChooser(8, 8, 8, 8, 1, 0);
	    getHolder().setFormat(PixelFormat.RGBA_8888);
		// setRenderer comes after all EGL settings, since GLSurfaceView rejects those setters once
		// a renderer is set.
		setRenderer(mRenderer);

	}
	
	static private class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // EGL_CONTEXT_CLIENT_VERSION 2 requests an OpenGL ES 2 context; the list ends with
            // EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
	
	private static void checkEglError(String prompt, EGL10 egl)
	{
        int error;
        // Drains every pending EGL error, logging each in hex, until EGL_SUCCESS is returned.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) 
        {
            Log.e("[Birzzle]", String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
	
	
	 public boolean onTouchEvent(final MotionEvent event) 
	 {
		    // Touches that arrive before surface creation or while paused are dropped but still
		    // reported as handled.
		    if( mRenderer.mbCreate && !mPuased )
		    {
		    	int nTouchCount = 0;
		    	
		    	for( ; nTouchCount < event.getPointerCount(); nTouchCount ++ )
		    	{
				    // touch type passed to native: 0 = down, 1 = move, 2 = up
				    switch (event.getAction() & MotionEvent.ACTION_MASK) 
				    {
						
					 case MotionEvent.ACTION_DOWN:
					 case MotionEvent.ACTION_POINTER_DOWN:
					 case 0x105:
					 case 0x205:
							nativeTouchEvent(event.getX(nTouchCount), event.getY(nTouchCount), 0, nTouchCount);
							
							break;
					 case MotionEvent.ACTION_UP:
					 case MotionEvent.ACTION_POINTER_UP:
					 case 0x106:
					 case 0x206:
							nativeTouchEvent(event.getX(nTouchCount), event.getY(nTouchCount), 2, nTouchCount);
							
							break;
							
					 case MotionEvent.ACTION_MOVE:
						
						nativeTouchEvent(event.getX(nTouchCount), event.getY(nTouchCount), 1, nTouchCount);
							
						break;
							
					default:
						break;
				}	    
		    }
		    
		  }
		    return true;
	}
	 
	public boolean isCreated() {
		return mRenderer.mbCreate;
	}
	
	public void setPaused(boolean bPaused) {
		mPuased = bPaused;
		mRenderer.setPaused(mPuased);
	}
	
	private static native void nativeTouchEvent(float x, float y, int bDown, int nIndex);
	
}
