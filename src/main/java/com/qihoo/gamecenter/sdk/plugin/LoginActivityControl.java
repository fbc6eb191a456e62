/*
 * Routes the host activity's lifecycle, back-key and activity-result events to a LoginLayer, which
 * owns the activity, its views, its dialogs and a numeric UI state. onCreateControl builds the UI
 * and starts connecting to the account service. onResumeControl reconnects only on later resumes,
 * and only while the layer is in state 1. A result from request 102 either relaunches the same
 * activity class as a nested input screen under request 103, or logs in with the returned
 * credentials. Back presses are dispatched on the current state: they close the activity with a
 * null callback result, return to state 2, or do nothing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class LoginActivityControl extends BaseActivityControl {
	public LoginActivityControl(LoginLayer layer, ActivityControlInterface target) {
		super(target);
		mLayer = layer;
	}

	private void finishWithNullResult() {
        ((ActivityInitInterface)mLayer.activity).execCallback(null);
		mLayer.activity.finish();
    }

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		PluginLog.debug("LoginLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
		// The base class has already seen the result. Without data there are no credentials to
		// read, so an empty return is ignored.
		if ( data == null ) {
		    return;
		}
        
        String loginName = null;
        String loginPwd = null;
        String loginType = null;
        
        switch ( requestCode ) {
        case 102: {
            // The clone keeps the returned extras, and the original launch extras are then laid
            // over them, so on a key clash the launch value wins. function_code is put last, so it
            // is always 10. Request code 103 sends the nested screen's answer to case 103 below.
            if ( resultCode == 102 ) {
                // relaunch this activity with the launch extras and function code 10
                Intent inputlayerIntent = (Intent) data.clone();
                Bundle unchangebleBundle = mLayer.launchIntent.getExtras();
                inputlayerIntent.putExtras(unchangebleBundle);
                inputlayerIntent.setClass(mLayer.activity, mLayer.activity.getClass());
                inputlayerIntent.putExtra("function_code", 10);
                mLayer.activity.startActivityForResult(inputlayerIntent, 103);
	            break;
	        } else if ( resultCode == 101 ) {
	            loginName = data.getStringExtra("login_name");
	            loginPwd  = data.getStringExtra("login_pwd");
	            loginType = data.getStringExtra("login_type");
	            mLayer.loginInputDialog.loginWithAccount(loginName, loginPwd, loginType);
	            mLayer.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
	                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        }
        } break;
        // The nested input screen's result is used for login whatever its result code. A missing
        // extra reaches loginWithAccount as null.
        case 103: {
            loginName = data.getStringExtra("login_name");
            loginPwd  = data.getStringExtra("login_pwd");
            loginType = data.getStringExtra("login_type");
            mLayer.loginInputDialog.loginWithAccount(loginName, loginPwd, loginType);
            mLayer.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } break;
        }
	}

	@Override
	public final void onBackPressedControl() {
        // Example: in state 2 with a login running, back is swallowed. In state 2 with no input
        // dialog, control falls into default.
        switch ( mLayer.getCurrentState() ) {
        case 1:
            finishWithNullResult();
            break;
        // States 2 and 12 close the activity only when no login is in progress. When the input
        // dialog is null, there is no break, so control falls through into default.
        case 2:
        case 12:
            if ( null != mLayer.loginInputDialog ) {
                if ( !mLayer.loginInputDialog.isLoginInProgress() ) {
                    finishWithNullResult();
                }
                break;
            } // else continue handling of onBackPressed()
        // Default also covers every state not listed, such as 0 or 13. If a web view exists, it is
        // removed, the layer returns to state 2 and rechecks its login service. Without a web
        // view, the base back handling runs.
        default:
            PluginLog.debug("LoginLayer", "mWebView is " + mLayer.webView);
            if ( null != mLayer.webView ) {
                mLayer.rootLayout.removeView(mLayer.webView);
                mLayer.switchState(2, null);
                mLayer.checkAndStartLoginService();
            } else {
            	super.onBackPressedControl();
            }
            break;
        // These states return to state 2 without closing the activity.
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            mLayer.switchState(2, null);
            break;
        case 4:
            break;
        // State 6 only hides the phone-registered dialog and leaves the state unchanged.
        case 6:
            if ( null != mLayer.phoneRegistedDialog ) {
                mLayer.phoneRegistedDialog.hide();
            }
            break;
        }
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		
		PluginLog.debug("LoginLayer", "onCreateControl COST=" + (System.currentTimeMillis()-mLayer.connectStartTime));
		
		mLayer.initUI();

        mLayer.tryToConnectAccountService();
		
        // Marks the first resume after creation, so onResumeControl does not repeat the connection
        // attempt made just above.
        justCreated = true;
	}
	
    private boolean justCreated;

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		
		PluginLog.debug("LoginLayer", "onDestroyControl");
		mLayer.onDestroy();
	}
	
	@Override
    public final void onPauseControl(){
		PluginLog.debug("LoginLayer", "onPauseControl");
	    super.onPauseControl();	    
	}

	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		
		PluginLog.debug("LoginLayer", "onResumeControl");
		// In state 1, each resume after the first reconnects to the account service. The resume
		// that directly follows onCreateControl does not, and the flag is cleared either way.
		if ( mLayer.getCurrentState() == 1 ) {
		    if (!justCreated) {
		        mLayer.tryToConnectAccountService();
		    }
		}
		
		if (justCreated) {
		    justCreated = false;
		}
	}
	
	/**
	 * Layer whose activity, views, dialogs and state these handlers read and change.
	 */
	final LoginLayer mLayer;
}
