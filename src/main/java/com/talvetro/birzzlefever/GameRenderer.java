/*
 * Drives the game's native engine from GLSurfaceView callbacks. On surface creation it gathers the
 * APK path, a language tag derived from the locale's country, and device and app version strings,
 * and hands them to native init. It then resizes and renders each frame, passing the elapsed time
 * in seconds. The first unpaused frame also starts LoopHandler's self-rescheduling story loop, and
 * touch events can be translated into native touch calls. mbCreate records that a surface has
 * already been created, so later surfaces trigger nativeReload, and the paused flag switches
 * drawing to a plain clear.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Set on the GL thread after the first onSurfaceCreated; GameSurface reads it to decide
	 * whether touches may reach native code.
	 */
	public boolean mbCreate;
	public boolean mPuased;
	
	private int m_nDeviceWidth = 0;
	private int m_nDeviceHeight = 0;
	
	private Context context;
	/**
	 * Wall-clock milliseconds of the last rendered frame; 0 means there is no previous frame,
	 * which makes the next delta zero.
	 */
	private long m_fPrevTick;
	/**
	 * Cached language tag; it is computed once and kept across surface recreations.
	 */
	private String mCounrty = null;
	
	private String mDeviceID;
	private String mDeviceVersion;
	private String mAndroidID;
	private String mDeviceModel;
	private String mAppVersion;
	
	List<ResolveInfo> mAppList;
	
	/**
	 * Becomes true after the first unpaused frame, so the story loop is started only once.
	 */
	private boolean m_bRunLoop;
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs this renderer.
	 */
	private	LoopHandler m_handlerStoryLoop;
	private LoopThread m_threadStoryLoop;
	
	private int mCPUCore = 1;
	private boolean m_bLowPerformance;
	
	
	public GameRenderer(Context context, int nDeviceWidth, int nDeviceHeight, boolean bLowPerformance, int nCPUCore)
	{
		this.context = context;
		
		m_nDeviceWidth = nDeviceWidth;
		m_nDeviceHeight = nDeviceHeight;
		
	  	m_bRunLoop = false;
		mbCreate = false;
		
		m_bLowPerformance = bLowPerformance;
		mCPUCore = nCPUCore;
		
		m_handlerStoryLoop = new LoopHandler();
    	m_threadStoryLoop = new LoopThread(m_handlerStoryLoop);
		
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		PackageManager pm = context.getPackageManager();
    	
    	ApplicationInfo ai = null;
    	
    	try {
	    	// Looks up this package by its fixed name to get sourceDir, the APK path that is
	    	// passed to nativeInit.
	    	ai = pm.getApplicationInfo("com.talvetro.birzzlefever", 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without the APK path native init cannot proceed, so a failed lookup aborts surface
			// creation.
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
    	
    	mDeviceID = "";
    	mDeviceVersion = GetDeviceVersion();
    	mAndroidID = GetAndroidID();
    	mDeviceModel = GetDeviceModel();
    	mAppVersion = GetAppVersion();
    	
    	if( mCounrty == null )
    		mCounrty = GetDeviceCountry();

    	String apkFilePath = ai.sourceDir;
    	        
        int nOpenGLVersion = 1;
        // Matches GameSurface, which requests an OpenGL ES 2 context only for four or more cores;
        // for example, 2 cores keeps version 1.
        if( mCPUCore >= 4 )
        	nOpenGLVersion = 2;
    	Log.v("[Birzzle]","onSurfaceCreated[" + nOpenGLVersion + "]");
    	nativeInit( apkFilePath, m_nDeviceWidth, m_nDeviceHeight, mCounrty, nOpenGLVersion, m_bLowPerformance);
    	nativeVersionInfo(mAppVersion);
    	nativeDeviceInfo( mDeviceID, mDeviceVersion, mAndroidID, mDeviceModel );
    	
    	// the native side only needs a reload when the surface is recreated
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && mbCreate)
    			nativeReload();
    	else if(!mbCreate)
    		mbCreate = true;
    	  
	}
	
	 public String GetDeviceCountry()
	    {
	    	Locale loc = Locale.getDefault();
	    	
			Log.e("[Birzzle]", "Country = " + loc.getCountry());
			
			String strLoc = "en";
			// Matches on the country, not the language: a locale with country TW gives zh-Hant,
			// and an empty or unlisted country falls through to en.
			if(loc.getCountry().compareTo("CN") == 0)
				strLoc = "zh-Hans";
			else if(loc.getCountry().compareTo("TW") == 0)
				strLoc = "zh-Hant";
			else if(loc.getCountry().compareTo("KR") == 0)
				strLoc = "ko";
			else if(loc.getCountry().compareTo("JP") == 0)
				strLoc = "ja";
			else if(loc.getCountry().compareTo("FR") == 0)
				strLoc = "fr";
			else if(loc.getCountry().compareTo("DE") == 0)
				strLoc = "de";
			else if(loc.getCountry().compareTo("ES") == 0)
				strLoc = "es";
			else if(loc.getCountry().compareTo("SE") == 0)
				strLoc = "sv";
			else
				strLoc = "en";

			Log.e("[Birzzle]", "country " + loc.getCountry());

			return strLoc;
	    }
	 
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {	
    	nativeResize(w, h);
	   
    }
    
    public String GetAppVersion()
    {
    	// Returned when the package lookup fails.
    	String strVersion = "0.1";
    	try{
    	PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0); 
    	strVersion = i.versionName;
    	}
    	catch(PackageManager.NameNotFoundException e) {}
    	
    	return strVersion;
    }
    
    public  String GetDeviceVersion()
    {
    	// No separator is inserted, so release 4.4 yields Android OS4.4.
    	String strVersion = String.format("%s%s", "Android OS", android.os.Build.VERSION.RELEASE); 
    	return strVersion;
    }
    
    public String GetDeviceModel()
    {
    	String strModel = android.os.Build.MODEL;
    	
    	Log.v("[Birzzle]", "MODEL NAME = " + strModel);
    	
    	return strModel;
    }
    
    public String GetAndroidID()
    {
    	String strAndroidID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    	
    	return strAndroidID;
    }

    
    /**
     * Sends one native touch per pointer, all with the type of the event's action. Masking with
     * 0xf keeps only the low bits, so pointer-down and pointer-up actions land in default and send
     * nothing, while a two-pointer ACTION_MOVE sends type 1 for index 0 and index 1.
     */
    public void SetTouchEvent(MotionEvent event)
	    
	{
    	
    	int nTouchCount = 0;
    	
    	for( ; nTouchCount < event.getPointerCount(); nTouchCount ++ )
    	{
		    // touch type passed to native: 0 = down, 1 = move, 2 = up
		    switch (event.getAction() & 0xf) 
		    {
					
				 case MotionEvent.ACTION_DOWN:
				 
					nativeTouchEvent(event.getX(nTouchCount), event.getY(nTouchCount), 0, nTouchCount);
					
					break;
					
				 case MotionEvent.ACTION_UP:
				 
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
    
	/**
	 * Zeroing the tick on pause makes the first frame after resume report zero elapsed time
	 * instead of the whole pause.
	 */
	public void setPaused(boolean bPaused) {
		mPuased = bPaused;
		if( bPaused )
			m_fPrevTick = 0;
	}
	
    public void onDrawFrame(GL10 gl)
    {
    	if( mPuased ) {
    		// While paused only the colour buffer is cleared; no native render or tick update
    		// happens.
    		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			
		} else {
	    	
	    	// After its first message the handler reschedules itself every 16 ms, so sending more
	    	// than once would start extra loops.
	    	if(  !m_bRunLoop )
	    			m_handlerStoryLoop.sendEmptyMessage(0);
	    		
	    		long fCurrent = System.currentTimeMillis();
	    		// On the first frame, or the first after a pause, m_fPrevTick is 0, so the
	    		// native side receives a zero step.
	    		float fDeltaTime = (m_fPrevTick == 0) ? 0.0f : (float) (fCurrent - m_fPrevTick);	
	    		// Milliseconds are converted to seconds: 33 ms between frames passes 0.033.
	    		nativeRender((float) (fDeltaTime/1000.0));
	    		m_fPrevTick = fCurrent;
	    		
	    		m_bRunLoop = true;		
		} 	
    }
    
    private static native void nativeVersionInfo(String appVersion);
    private static native void nativeDeviceInfo(String deviceId, String deviceVersion, String androidId, String deviceModel);
    private static native void nativeInit(String apkFilePath, int deviceWidth, int deviceHeight, String country, int openGlVersion, boolean lowPerformance);
    private static native void nativeResize(int w, int h);
    /**
     * Despite its name, bDown carries the type 0, 1 or 2; nIndex is the pointer index.
     */
    private static native void nativeTouchEvent(float x, float y, int bDown, int nIndex);
    private static native void nativeReload();
    private static native void nativeRender(float sec);
}
