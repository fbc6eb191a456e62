/*
 * Bridges the native game code to the DGC game-center SDK and its payment API. Static entry points
 * called from native code post messages to a main-looper Handler, and the handler makes the SDK
 * calls. SDK listeners then report results back through the static native methods. The code shares
 * static state: mInterface (the last constructed instance), mLoginType (0 after failure or logout,
 * 1 after Sina login, 2 after 360 login), mInit (set by the first onFinishInit), and the paging
 * counters and cached friend lists. An instance must be constructed and Initialize called before
 * the static entries are used, and IsConnected stays false until onFinishInit runs.
 */
package com.talvetro.birzzlefever;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.Score;
import com.talvetro.gamecenter.SinaPlayer;
import com.talvetro.gamecenter.SinaPlayerList;
import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.util.StringCodec;
import com.telrifen.android.sdk.Wyx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDSInterface {
   /**
    * Message `what` codes read by the handler's switch; each static entry point posts one of them.
    */
   public static final int ENUM_LoginResult = 1001; 
   public static final int ENUM_RequestMyProfile = 1002; 
   public static final int ENUM_RequestFriendsList = 1003; 
   public static final int ENUM_ShowLoginDialog = 1004;
   public static final int ENUM_LoginWithoutUI = 1005;
   public static final int ENUM_InviteFriends = 1006;
   public static final int ENUM_PurchaseProduct = 1007;
   public static final int ENUM_ShowLogin360Dialog = 1008;
   public static final int ENUM_RequestInviteFriendsList = 1009;
   
   private static final String TAG = "[Birzzle]";
   
   /**
    * Set by the constructor; every static method dereferences it, so calling one before any
    * instance exists throws NullPointerException.
    */
   static IDSInterface mInterface;
   
   /**
    * Created once in Initialize, and its null check is what keeps Initialize from running twice;
    * SaveLoginInfo and the click listeners assume it is non-null.
    */
   private static WeiboLoginDialog mLoginDialog = null;
   /**
    * Created in Initialize, or lazily in onSnsLoggedIn and callLoginFunction; PurchaseProduct
    * refuses to queue a purchase while it is null.
    */
   static PaymentAPI mAPI = null;
   /**
    * Product id handed from PurchaseProduct to the handler, which reads it only when the message
    * is processed.
    */
   static String mPID = "";
   
   /**
    * Becomes true on the first onFinishInit and never resets; IsConnected, ReportScore and
    * GetSDKLoginType all treat false as not ready.
    */
   private static boolean mInit = false;
   /**
    * True from the start of _login until its listener answers; onResume treats a flag still set as
    * a login that never came back.
    */
   private static boolean mCallSinaLogin = false;
   
   /**
    * Shared by the login listeners, the profile and invite handlers and the native-facing getters;
    * 0 is restored from preferences via GetLoginType in several places.
    */
   static int mLoginType = 0;
   
   /**
    * One-based page number for makeFriendsRequest; it advances after each full page of 50 and goes
    * back to 1 after the last page or a failure.
    */
   private static int mCurrentPage = 1;
   /**
    * Zero-based page from native code; makeInviteFriendsRequest asks the SDK for this value plus
    * one.
    */
   private static int mInviteListPage = 0;
   /**
    * Holds the combined JSON from the last multi-page friends load.
    */
   private static String mStrListJson = "";
   /**
    * Every friend loaded by makeFriendsRequest across pages, cleared only when page 1 answers;
    * getInviteList matches invite ids against it.
    */
   private static ArrayList<SNSPlayer> mFriends = null;
   /**
    * Grows with every invite-list page and is emptied only by Clear360FriendList; get360InviteList
    * searches it.
    */
   private static ArrayList<SNSPlayer> m360Friends = null;
   /**
    * JSON array that AppendSNSFriendsJson builds across pages; a failure after page 1 sends
    * whatever it holds so far.
    */
   private static JSONArray mFriendsList;
   
   /**
    * True when the friends load was started by onSnsLoggedIn rather than RequestFriendsList; in
    * that case the result goes only to nativeWeiboResponseList and not to
    * nativeWeiboResponseFriendsList.
    */
   private static boolean mSkip = false;
   Activity mActivity;
   private Context mContext;
   
   BirzzleFever mBirzzle;

   /**
    * Each new instance replaces the static mInterface, so the static entry points always act on
    * the most recently constructed one.
    */
   public IDSInterface(Activity activity, Context context, BirzzleFever birzzle) {
      mActivity = activity;
      mContext = context;
      mInterface = this;
      mBirzzle = birzzle;
   }
   
   /**
    * The order matters: the dialog must exist before LoadLoginInfo fills it. DGC.initialize
    * registers mCallback, whose onFinishInit sets mInit. The payment API is then created with
    * mDelegate receiving its results.
    */
   public void Initialize() {
      if (mLoginDialog == null) {
         mLoginDialog = new WeiboLoginDialog(mBirzzle, "", "", leftClickListener, rightClickListener);
         LoadLoginInfo();

         Log.v(TAG, "DGC.initialize()\n");
         DGC.initialize(mActivity, new DGCSettings("YOUR_DGC_APP_KEY", "YOUR_DGC_APP_SECRET"), mCallback, false);

         mAPI = PaymentAPI.getInstance(mActivity);
         mAPI.setDelegate(mInterface.mDelegate);
         // The outcome arrives in mDelegate.onProductsSynced or onProductsSyncFailed, which only
         // log.
         mAPI.syncProducts();
         IsConnected();
      }
   }
   
   /**
    * Stores credentials only while "remember" is checked; unchecking it writes nothing, so values
    * saved earlier stay stored. The password goes through StringCodec.encode and LoadLoginInfo
    * reverses it with decode.
    */
   public void SaveLoginInfo() {
      if( mLoginDialog.isRemember() ) {
         SharedPreference.putSharedPreference(mActivity, "id", mLoginDialog.getID());
         SharedPreference.putSharedPreference(mActivity, "pw", StringCodec.getInstance().encode(mLoginDialog.getPW()));
         SharedPreference.putSharedPreference(mActivity, "remember", mLoginDialog.isRemember());
      }
   }
   
   /**
    * Runs from Initialize right after the dialog is created. The decoded password may be null, and
    * the dialog then gets an empty string instead.
    */
   public void LoadLoginInfo() {
      boolean bIsRemember = SharedPreference.getBooleanSharedPreference(mActivity, "remember");
      
      if( bIsRemember ) {
         String strID = SharedPreference.getSharedPreference(mActivity, "id");
         String strPW = StringCodec.getInstance().decode(SharedPreference.getSharedPreference(mActivity, "pw"));
         mLoginDialog.setLoadedInfo(bIsRemember, strID, strPW != null ? strPW : "");
      }
   }
   
   public void SaveLoginType(int nType) {
      SharedPreference.putSharedPreference(mActivity, "ids_logintype", nType);
   }
   
   /**
    * Persisted type used to restore mLoginType when it is 0, and read by onFinishInit to decide
    * whether to send an empty friends list straight away.
    */
   public int GetLoginType() {
      return SharedPreference.getIntSharedPreference(mActivity, "ids_logintype");
   }
   
   public void SaveSinaUserID(String strID) {
      SharedPreference.putSharedPreference(mActivity, "sina_userid", strID);
   }
   
   public String GetSinaUserID() {
      // An empty stored value is reported as "0", so GetLastUserID always yields two
      // comma-separated fields.
      String strSinaID = SharedPreference.getSharedPreference(mActivity, "sina_userid");
      if( strSinaID.length() == 0 ) {
         strSinaID = "0";
      }
      return strSinaID;
   }
   
   public void Save360UserID(String strID) {
      SharedPreference.putSharedPreference(mActivity, "360_userid", strID);
   }
   
   public String Get360UserID() {
      // Same "0" substitution as GetSinaUserID, for the 360 id.
      String str360ID = SharedPreference.getSharedPreference(mActivity, "360_userid");
      if( str360ID.length() == 0 ) {
         str360ID = "0";
      }
      return str360ID;
   }
   
   /**
    * Returns a name only when logged in with type 2 and the SDK has user info; every other case
    * returns "".
    */
   public static String GetUserName() {
      String userName = "";
      if( mLoginType == 2 ) {
         QihooUserInfo info = DGC.getQihooUserInfo();
         
         if( info == null ) {
            Log.v(TAG, "DGC.getQihooUserInfo() fail\n");
         } else { 
            Log.v(TAG, "GetUserName = " + info.getUserName());
            userName = info.getUserName();
         }
      }
      return userName;
   }
   
   public static String GetLastUserID() {
      // For example, a stored Sina id "123" and no 360 id produce "123,0".
      String strID = String.format("%s,%s", mInterface.GetSinaUserID(), mInterface.Get360UserID());
      Log.v(TAG, "GetLastUserID(" + strID + ")");
      return strID;
   }
   
   /**
    * Builds the dialog on mInterface.mActivity, with a single button labelled with the localized
    * OK text for BirzzleFever.mCountry.
    */
   static public void ShowAlertDialog(String strMsg) {
      AlertDialog.Builder ab = new AlertDialog.Builder(mInterface.mActivity);
      ab.setMessage(strMsg);
      ab.setPositiveButton(BirzzleFever.mStrings.getString(LocalizableStrings.TextIdx.TEXT_OK.ordinal(), BirzzleFever.mCountry), new DialogInterface.OnClickListener() {
         
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      ab.show();
   }

   /**
    * ProductDelegate
    * 
    */
   private PaymentDelegate mDelegate = new PaymentDelegate() {

      @Override
      public void onProductsSynced(List products) {
         Log.e(TAG, "onProductsSynced");
         // sync product success
      }

      @Override
      public void onProductsSyncFailed(PaymentError error) {
         Log.e(TAG, "onProductsSyncFailed");
         // sync product failed
      }

      @Override
      public void onProductConsumeFailed(PayableProduct product, PaymentError error) {
         Log.e(TAG, "onProductConsumeFailed");
         // consume product failed
      }

      @Override
      public void onProductConsumed(PayableProduct product) {
         Log.e(TAG, "onProductConsumed");
         // consume product success
      }

      @Override
      public void onProductPurchased(PayableProduct product, boolean isRedeem) {
         // Reports success to native code with empty order id and item number, and passes isRedeem
         // as the restore flag.
         Log.e(TAG, "onProductPurchased[" + product.identifier + "," + isRedeem + "]");
         // purchased product success 
         nativeWeiboPurchaseComplete(true, product.identifier, "", "", isRedeem);
      }
      
      @Override
      public void onProductPurchaseFailed(PayableProduct product, PaymentError error) {
         // Reports failure to native code with restore fixed to false; the error code and message
         // are only logged.
         Log.e(TAG, "onProductPurchaseFailed[" + product.identifier + "], MESSAGE[" + error.getErrorCode() + "] = " + error.getErrorMessage());
         // purchased product failed
         nativeWeiboPurchaseComplete(false, product.identifier, "", "", false);
      }
   };
   
   /**
    * TalveTro Callback
    */
   
   private DGCDelegate mCallback = new DGCDelegate() {

      @Override
      public void onFinishInit() {
         Log.v(TAG, "onFinishInit");

         // Only the first init does anything. With no saved login type, or with no network, it
         // sends an empty list so the native side is not left waiting for friends. Otherwise the
         // list comes through onSnsLoggedIn, which queues a friends request.
         if( !mInit ) {// check is the first init
            mInit = true;
            if( mInterface.GetLoginType() == 0 ) {
               nativeWeiboResponseList("");
            } else {
               if( BirzzleFever.Network_IsReachable() == false ) {
                  nativeWeiboResponseList("");
               }
            }
         }

      }

      @Override
      public void onUserLoggedIn(Player player) {
         Log.v(TAG, "onUserLoggedIn");
         // Called when login success
      }

      @Override
      public void onSnsLoginFailed() {
         Log.v(TAG, "onSnsLoginFailed");
         // An empty list ends the native wait. callLoginFunction still queues a profile request,
         // and that request does nothing unless mLoginType resolves to 1 or 2.
         nativeWeiboResponseList("");
         mInterface.callLoginFunction();
         // login fail
      }
      
      

      @Override
      public void onSnsLoggedIn(int type, boolean switched, SNSPlayer snsPlayer) {
         Log.v(TAG, "onSnsLoggedIn");
         // login success
         if( mAPI == null ) {
            mAPI = PaymentAPI.getInstance(mInterface.mActivity);
            mAPI.setDelegate(mInterface.mDelegate);
         }
         
         // A switched account only notifies native code; no friends or profile request is made.
         if( switched ) {// account switched
            native360SwitchedAccount();
         } else {
            // Restores a login type left at 0 from preferences before choosing which profile
            // callback to use.
            if( mLoginType == 0 ) {
               mLoginType = mInterface.GetLoginType();
   
            }
            // Marks this load as login-triggered, so makeFriendsRequest reports only to
            // nativeWeiboResponseList.
            mSkip = true;
            Message message = Message.obtain(handler, ENUM_RequestFriendsList, 0, 0);
            handler.sendMessage(message);
            
            // Saves the player id under the matching preference key and pushes the profile
            // straight away; the avatar URL goes into the third native argument.
            if( mLoginType == 1 ) {
               mInterface.SaveSinaUserID(snsPlayer.mPlayerId);
               nativeWeiboResponseMyProfile(snsPlayer.mPlayerId, snsPlayer.mNickName, snsPlayer.mAvatarUrl);
            } else if( mLoginType == 2 ) {
               mInterface.Save360UserID(snsPlayer.mPlayerId);
               IDSInterface.native360ResponseMyProfile(snsPlayer.mPlayerId, snsPlayer.mNickName, snsPlayer.mAvatarUrl);
            }
         }
      }

      @Override
      public void onSnsLoginExpired() {
         Log.v(TAG, "onSnsLoginExpired");
        
         // Queues a profile request before the type-2 reset below, and the handler reads
         // mLoginType only when that message is processed.
         mInterface.callLoginFunction();
         if( mLoginType == 2 ) {
            mLoginType = 0;
            nativeWeiboResponseList("");
            native360SwitchedAccount();
         }
      }

      @Override
      public void onUserLoggedOut(Player player) {
         Log.e(TAG, "onUserLoggedOut");
         // called when user logout
      }

      @Override
      public void onUserLoginCancel() {
         Log.e(TAG, "onUserLoginCancel");
         // called when user cancel login
      }

      @Override
      public void onSinaStatusUpdated() {
         Log.e(TAG, "onSinaStatusUpdated");
         // A non-empty mStrInviteID means an invite is pending; it is reported once and then
         // cleared so a later status update does not repeat it.
         if( mStrInviteID.length() > 0 ) {
            nativeWeiboResponseInvite(mStrInviteID);
            mStrInviteID = "";
         }
         // Shows the success text whether or not an invite was pending.
         ShowAlertDialog("您的得分已上传记录.");
      }

      @Override
      public void onSinaStatusUpdateFailed(String msg) {
         Log.e(TAG, "onSinaStatusUpdateFailed = " + msg);
         // A pending invite is reported as failed with an empty string and cleared, and then the
         // failure text is shown.
         if( mStrInviteID.length() > 0 ) {
            nativeWeiboResponseInvite("");
            mStrInviteID = "";
         }
         ShowAlertDialog("分享信息失败.");
      }

      @Override
      public void onDashboardAppear() {
         Log.e(TAG, "onDashboardAppear");
         // talveTro GameCenter Dashboard appeared on screen
      }

      @Override
      public void onDashboardDisappear() {
         Log.e(TAG, "onDashboardDisappear");   
         // talveTro GameCenter Dashboard disappeared
      }

      @Override
      public void onGamePropertyFetched(HashMap<String, String> properties) {
         Log.e(TAG,properties.toString());
         // called when game property fetched from server
      }

      // Answer to the alert raised by DGC.showExitGameAlert from onBackPressed; only a yes exits.
      @Override
      public void onClickExitGameAlert(boolean isExitGame) {
         // called when the user answers the exit game alert
         if(isExitGame) {
            BirzzleFever.onExit();
         }
      }



      @Override
      public void onFriendsLeaderboardFetched(String leaderboardId, int start, int count, ArrayList<LiteScore> scores) {
         Log.e(TAG, "ok");
         
      }

      @Override
      public void onFriendsLeaderboardFetched(String leaderboardId, int start, int count, int total, ArrayList<Score> scores) {
         Log.e(TAG, "ok2");
         
      }
   };
   
   /**
    * Always returns true: it only queues _login on the main looper, and the real outcome arrives
    * later through nativeWeiboLoginSuccess.
    */
   static public boolean Login() {
      Message message = Message.obtain(handler, ENUM_ShowLoginDialog, 0, 0);
      handler.sendMessage(message);
      return true;
   }
   
   /**
    * Same as Login but for _login360; it always returns true.
    */
   static public boolean Login360() {
      Message message = Message.obtain(handler, ENUM_ShowLogin360Dialog, 0, 0);
      handler.sendMessage(message);
      return true;
   }
   
   /**
    * This is the only place m360Friends shrinks, because makeInviteFriendsRequest only appends to
    * it.
    */
   static public void Clear360FriendList() {
      Log.v(TAG, "Clear360FriendList()");
      if( m360Friends != null ) {
         m360Friends.clear();
      }
   }
   
   static public int GetSDKLoginType() {
      // Returns 3 until onFinishInit has run, and the SDK's own value afterwards.
      return !mInit ? 3 : DGC.getLoginType();
   }
   
   /**
    * Does nothing when not connected. Otherwise it logs out and persists type 0, so the next
    * onFinishInit sends an empty list instead of waiting.
    */
   static public void Logout() {
      if( IsConnected() ) {
         mInterface._logout();
         mLoginType = 0;
         mInterface.SaveLoginType(mLoginType);
      }
   }
   
   static public boolean IsConnected() {
      return mInterface._isConnected();
   }
   
   /**
    * Of the five arguments only strName reaches DGC.postMessage; the result is shown by
    * mPostCallback.
    */
   static public void PostMessage(String strLink, String strPicture, String strName, 
         String strCaption, String strDescription) {
      Log.v(TAG, "PostMessage(" + strName + ")");
      if( IsConnected() ) {
         mInterface._postMessage(strLink, strPicture, strName, strCaption, strDescription);
      }
   }
   
   static public String GetAccessToken() {
      return mInterface._getAccessToken();
   }
   
   /**
    * Returns false without queuing when not connected. For type 2 the profile lookup is delayed by
    * 1000 ms, while other types run on the next loop pass.
    */
   static public boolean RequestMyProfile() {
      boolean res = false;
      if( IsConnected() ) {
         Message message = Message.obtain(handler, ENUM_RequestMyProfile, 0, 0);
         if( mLoginType == 2 ) {
            handler.sendMessageDelayed(message, 1000);
         } else {
            handler.sendMessage(message);
         }
         res = true;
      }
      return res;
   }
   
   /**
    * Clears mSkip so the result goes to both nativeWeiboResponseFriendsList and
    * nativeWeiboResponseList.
    */
   static public boolean RequestFriendsList() {
      boolean res = false;
      if( IsConnected() ) {
         mSkip = false;
         Message message = Message.obtain(handler, ENUM_RequestFriendsList, 0, 0);
         handler.sendMessage(message);
         res = true;
      }
      return res;
   }

   /**
    * nPage is zero-based, so page 0 asks the SDK for page 1; returns false when not connected.
    */
   static public boolean RequestInviteFriendsList( int nPage ) {
      boolean res = false;
      if( IsConnected() ) {
         mInviteListPage = nPage;
         Message message = Message.obtain(handler, ENUM_RequestInviteFriendsList, 0, 0);
         handler.sendMessage(message);
         res = true;
      }
      return res;
   }
   
   static public boolean LoginWithoutUI() {
      // Returns true when already connected; otherwise it returns what _loginWithoutUI gives,
      // which is false.
      return IsConnected() ? true : mInterface._loginWithoutUI();
   }   
   
   /**
    * Queues only when the payment API exists. The handler reads mPID when it runs, and the result
    * comes back through mDelegate.
    */
   static public boolean PurchaseProduct(String strPID) {
      boolean res = false;
      if( mAPI != null ) {
         mPID = strPID;
         Message message = Message.obtain(handler, ENUM_PurchaseProduct, 0, 0);
         handler.sendMessage(message);
         res = true;
      }
      return res;
      
   }
   
   /**
    * Holds the comma-separated ids from InviteFriends. The handler replaces it with the JSON of
    * the matched players. Any non-empty value means an invite is pending, and every result path
    * clears it.
    */
   String mStrInviteID = "";
   
   static public void InviteFriends(String strFriendID) {
      if( IsConnected() ) {
         mInterface.mStrInviteID = strFriendID;
         Message message = Message.obtain(handler, ENUM_InviteFriends, 0, 0);
         handler.sendMessage(message);
      }
   }
   
   /**
    * Ignored before init, and always reported to the single leaderboard id given here.
    */
   static public void ReportScore(int score) {
      if( mInit ) {
         Log.v(TAG, "ReportScore = " + score);
         DGC.reportScore(score, "com.talvetro.birzzlefeverA");
      } 
   }
   
   /**
    * Forces type 2 and reports login success to native code, but only when connected.
    */
   static public void UnlinkComplete() {
      if( IsConnected() ) {
         mLoginType = 2;
         Message message = Message.obtain(handler, ENUM_LoginResult, 1, 0);
         handler.sendMessage(message);
      }
   }
   
   /**
    * Checks that the id and then the password are non-empty and shows the localized error for the
    * first one missing. It only dismisses the dialog when both are present and does not start a
    * login itself.
    */
   private static View.OnClickListener leftClickListener = new android.view.View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
         String strID = mLoginDialog.getID();
         String strPW = mLoginDialog.getPW();
         if( strID.length() == 0 ) {
            ShowAlertDialog(BirzzleFever.mStrings.getString(LocalizableStrings.TextIdx.TEXT_ERROR_INPUT_ID.ordinal(), BirzzleFever.mCountry));
         } else if ( strPW.length() == 0 ) {
            ShowAlertDialog(BirzzleFever.mStrings.getString(LocalizableStrings.TextIdx.TEXT_ERROR_INPUT_PW.ordinal(), BirzzleFever.mCountry));
         } else {
            mLoginDialog.dismiss();
         }
      }
   };
   
   /**
    * Reports a failed login to native code before closing the dialog.
    */
   private static View.OnClickListener rightClickListener = new android.view.View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
         nativeWeiboLoginSuccess(false);
         mLoginDialog.dismiss();
      }
   };
   
   // Called when login complete
   static native void nativeWeiboLoginSuccess(boolean res);
   

   // Called when request profile complete
   static native void nativeWeiboResponseMyProfile(String strID, String strNickName, String strGender);
   /**
    * Type-2 counterpart of nativeWeiboResponseMyProfile, with the same argument order: id, name,
    * avatar URL.
    */
   static native void native360ResponseMyProfile(String strID, String strNickName, String strGender);
   
   // Called when request friend list complete
   private static native void nativeWeiboResponseList(String json);
   
   private static native void nativeWeiboSessionStateChanged(int oldState, int newState);

   // Called when invite complete
   static native void nativeWeiboResponseInvite(String json);
   
   // Called when purchase product complete
   private static native void nativeWeiboPurchaseComplete( boolean bComplete, String pid, String orderid, String itemnum, boolean restore );


   /**
    * Called when the 360 SDK reports a switched account, when 360 login fails, and when a type-2
    * session expires.
    */
   private static native void native360SwitchedAccount();
   
   /**
    * bEnd tells native code whether this is the last page; the invite-list path sets it for pages
    * shorter than 50.
    */
   private static native void nativeWeiboResponseFriendsList(String json, boolean bEnd);
   
   /**
    * Restores the login type, makes sure the payment API and delegate exist, and queues a profile
    * request that delivers the profile for type 1 or 2.
    */
   public void callLoginFunction() {
      if( IDSInterface.mLoginType == 0 ) {
         IDSInterface.mLoginType = IDSInterface.mInterface.GetLoginType();
      }

      if( mAPI == null ) {
         mAPI = PaymentAPI.getInstance(IDSInterface.mInterface.mActivity);
         mAPI.setDelegate(mInterface.mDelegate);
      }
      Message message = Message.obtain(handler, ENUM_RequestMyProfile, 0, 0);
      handler.sendMessage(message);
   }
   
   /**
    * The in-process flag and mCallSinaLogin are set before the SDK call, so onResume can report a
    * failure if the login never answers. Success sets type 1, and both outcomes reach native code
    * through an ENUM_LoginResult message. The switched flag is not used here.
    */
   public boolean _login() {
      BirzzleFever.SetInProcess(true);
      mCallSinaLogin = true;
      
      DGC.loginInSina(mActivity, new DGC.OnSinaLoginListener() {
         @Override
         public void onLoginSucceeded(boolean switched, Player player) {
            Log.e(TAG, "p:"+player.nickname);
            mCallSinaLogin = false;
            // login success
            mLoginType = 1;
            Message message = Message.obtain(handler, ENUM_LoginResult, 1, 0);
            handler.sendMessage(message);
         }

        @Override
        public void onLoginFailed() {
           Log.e(TAG, "onLoginFailed");
           mCallSinaLogin = false;
           mLoginType = 0;
           Message message = Message.obtain(handler, ENUM_LoginResult, 0, 0);
           handler.sendMessage(message);
         }

         
     });
      
      
      return true;
   }
   
   /**
    * Landscape is passed only when the requested orientation is exactly
    * SCREEN_ORIENTATION_LANDSCAPE; any other value, such as sensor landscape, counts as portrait.
    */
   public boolean _login360() {
      BirzzleFever.SetInProcess(true);
      
      boolean bLandscape = false;
      int nOrientation = BirzzleFever.mBirzzle.getRequestedOrientation();
      if( nOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
         bLandscape = true;
      }
      
      DGC.loginInQihoo(mActivity, bLandscape, new DGC.OnQihooLoginListener() {
            @Override
            public void onLoginSucceeded(boolean switched, Player player) {
               Log.e(TAG, "onLoginSucceeded()");
               Log.e(TAG, "p:"+player.nickname);
               
               // A switched account skips the login-result message and only notifies native code.
               if( switched ) {// account switched
                  IDSInterface.native360SwitchedAccount();
               } else {
                  mLoginType = 2;
                  Message message = Message.obtain(handler, ENUM_LoginResult, 1, 0);
                  handler.sendMessage(message);
               }
            }
            
            @Override
            public void onLoginFailed() {
               Log.e(TAG, "onLoginFailed()");
               // A failure posts a failed login result and also fires native360SwitchedAccount.
               mLoginType = 0;
               Message message = Message.obtain(handler, ENUM_LoginResult, 0, 0);
               handler.sendMessage(message);
               IDSInterface.native360SwitchedAccount();
            }
      });
      return true;
   }
   
   private void _logout() {
      DGC.logout();
   }
   
   /**
    * Stays false until onFinishInit sets mInit, and then asks the SDK whether SNS is authorized.
    */
   private boolean _isConnected() {
      boolean res = false;
      if( !mInit ) {
         Log.v(TAG, "_isConnected() " + mInit);
         res = false;
      } else {
         res = DGC.isSNSAuthorized();
      }
      return res;
   }
   
   private String _getAccessToken() {

      return "";
   }
   
   /**
    * Clears any pending invite, so a status callback after this post is not reported as an invite
    * result.
    */
   private void _postMessage(String strLink, String strPicture, String strName, 
         String strCaption, String strDescription) {
      mStrInviteID = "";
      Log.v(TAG, "strName = " + strName);
      
      DGC.postMessage(strName, mPostCallback);
   }
   
   private DGC.postMessageCallback mPostCallback = new DGC.postMessageCallback() {
      
      @Override
      public void onMessagePost() {
         Log.e(TAG, "onMessagePost");
         ShowAlertDialog("您的得分已上传记录.");
      }
      
      @Override
      public void onFailed(String reason) {
         Log.e(TAG, "onFailed = " + reason);
         ShowAlertDialog("分享信息失败.");
      }

   };
   
   private boolean _loginWithoutUI() {
      boolean res = false;
      
      return res;
   }   
   
   /**
    * Each friend is compared with every id, ignoring case, so the result follows mFriends' order.
    * A repeated id adds the friend again: friends A,B with ids {"b","b"} give [B,B]. A null cache
    * gives an empty list, never null.
    */
   public List<SNSPlayer> getInviteList( String[] s ) {
      ArrayList<SNSPlayer> mList = new ArrayList<SNSPlayer>();
      if( mFriends == null ) {
         return mList;
      }
      for (int i = 0; i < mFriends.size(); i++) {
         SNSPlayer item = mFriends.get(i);
         for (int j = 0; j < s.length; j++) {
           String id = s[j];
           if (item.mPlayerId.compareToIgnoreCase(id) == 0) {
              mList.add(item);
           }
         }

      }
      return mList;
   }
   
   /**
    * Same matching as getInviteList, run over the players gathered by makeInviteFriendsRequest.
    */
   public List<SNSPlayer> get360InviteList( String[] s ) {
      ArrayList<SNSPlayer> mList = new ArrayList<SNSPlayer>();
      if( m360Friends == null ) {
         return mList;
      }
      for (int i = 0; i < m360Friends.size(); i++) {
         SNSPlayer item = m360Friends.get(i);
         for (int j = 0; j < s.length; j++) {
            String id = s[j];
           if (item.mPlayerId.compareToIgnoreCase(id) == 0) {
              mList.add(item);
           }
         }

      }
      return mList;
   }
   
   /**
    * Loads friends in pages of 50. For example, 70 friends: page 1 returns 50, which are appended
    * to a new mFriendsList, the page becomes 2 and a new request is queued. Page 2 returns 20,
    * which are appended, and the JSON of all 70 is sent before the page resets to 1. A short first
    * page goes straight through MakeSNSFriendsJson.
    */
   final void makeFriendsRequest() {
      Log.v(TAG, "makeFriendsRequest");
      BirzzleFever.SetInProcess(true);
      DGC.getBilateral(mInterface.mActivity, mCurrentPage, 50, new DGC.OnGetBilateralSnsPlayerListener() {
         @Override
         public void onSuccess(List<SNSPlayer> players) {
            Log.e(TAG, "onSuccess");
            
            String strListJson;
            // The cache is emptied only on a page-1 reply, so friends from later pages add to the
            // same list.
            if( mFriends == null ) {
               mFriends = new ArrayList<SNSPlayer>();
            } else {
               if( mCurrentPage == 1 ) {
                  mFriends.clear();
               }
            }
            mFriends.addAll(players);
            
            // Exactly 100 friends means page 3 returns 0 players; that is under 50 and not page 1,
            // so the JSON of the 100 gathered so far is sent.
            if( players.size() < 50 ) {
               if( mCurrentPage == 1 ) {
                  strListJson = MakeSNSFriendsJson(players);
                  if( mSkip == false ) {
                     nativeWeiboResponseFriendsList(strListJson, false);
                     nativeWeiboResponseList(strListJson);
                  } else {
                     nativeWeiboResponseList(strListJson);
                  }
                  BirzzleFever.SetInProcess(false);
              } else {
                  mStrListJson = AppendSNSFriendsJson(players, true);
                  if( mSkip == false ) {
                     nativeWeiboResponseFriendsList(mStrListJson, false);
                     nativeWeiboResponseList(mStrListJson);
                  } else {
                     nativeWeiboResponseList(mStrListJson);
                  }
                  BirzzleFever.SetInProcess(false);
                  mCurrentPage = 1;
              }
            } else {
               AppendSNSFriendsJson(players, false);
               ++mCurrentPage;
               Message message = Message.obtain(handler, ENUM_RequestFriendsList, 0, 0);
               handler.sendMessage(message);
            }
         }

        @Override
        public void onFailed() {
           Log.e(TAG, "onFailed");
           // get player list failed
           if( mCurrentPage > 1 ) {
              try {
                 JSONObject json = new JSONObject();
                 json.put("Friends", mFriendsList);
                 
                 if( mSkip == false ) {
                    nativeWeiboResponseFriendsList(json.toString(), false);
                    nativeWeiboResponseList(json.toString());
                 } else {
                    nativeWeiboResponseList(json.toString());
                 }
                 
                 BirzzleFever.SetInProcess(false);
                 mCurrentPage = 1;
                 return;
              } catch (JSONException e) {
                 e.getStackTrace();
              }
           } 
           
           if( mSkip == false ) {
              nativeWeiboResponseFriendsList("", false);
              nativeWeiboResponseList("");
           } else {
              nativeWeiboResponseList("");
           }
           
           BirzzleFever.SetInProcess(false);
           mCurrentPage = 1;
        }
         
      });
      return;
   }
   
   final void makeInviteFriendsRequest() {
      Log.v(TAG, "makeInviteFriendsRequest");
      BirzzleFever.SetInProcess(true);
      // The in-process flag is cleared in both listener paths.
      DGC.getInviteFriends(mInterface.mActivity, mInviteListPage+1, 50, new DGC.OnGetInviteSnsPlayerListener() {
         @Override
         public void onSuccess(List<SNSPlayer> list) {
            Log.e(TAG, "onSuccess = " + list.size());
            boolean bEnd = false;
            // A page shorter than 50, including an empty one, is marked as the last page.
            if( list.size() == 0 || list.size() < 50 ) {
               bEnd = true;
            } 
            
            // An empty page sends an empty string and leaves m360Friends untouched.
            if( list.size() == 0 ) {
               nativeWeiboResponseFriendsList("", bEnd);
            } else {
               if( m360Friends == null ) {
                  m360Friends = new ArrayList<SNSPlayer>();
               }
               m360Friends.addAll(list);
               String strListJson = MakeSNSFriendsJson(list);
               nativeWeiboResponseFriendsList(strListJson, bEnd);
            }
  
            BirzzleFever.SetInProcess(false);
         }

        @Override
        public void onFailed() {
           Log.e(TAG, "onFailed");
           nativeWeiboResponseFriendsList("", true);
           BirzzleFever.SetInProcess(false); 
        }
      });
   }

   
   /**
    * Produces {"Friends":[{"id","name","picture"},…]} from the players' id, nickname and avatar
    * URL; it returns "" if building the JSON throws.
    */
   final String MakeSNSFriendsJson(List <SNSPlayer> list) {
      try {
         JSONArray friendsList = new JSONArray();
         
         for (int i = 0; i < list.size(); i++) {
           SNSPlayer item = list.get(i);
           
           JSONObject resp = new JSONObject();
           resp.put("id", item.mPlayerId);
           resp.put("name", item.mNickName);
           resp.put("picture", item.mAvatarUrl);
           
           friendsList.put(resp);
         }
         
         JSONObject json = new JSONObject();
         json.put("Friends", friendsList);
         
         return json.toString();
      } catch (JSONException e) {
         e.getStackTrace();
      }
      
      return "";
   }
   
   /**
    * A new array starts only for a non-final page 1. A final call appends to the existing array
    * and returns the whole {"Friends":[…]} JSON, while non-final calls return "".
    */
   private String AppendSNSFriendsJson(List <SNSPlayer> list, boolean bEnd) {
      try {
         if( !bEnd ) {
            if( mCurrentPage == 1 ) {
               mFriendsList = new JSONArray();
            }
         }
         
         for (int i = 0; i < list.size(); i++) {
           SNSPlayer item = list.get(i);
           
           JSONObject resp = new JSONObject();
           resp.put("id", item.mPlayerId);
           resp.put("name", item.mNickName);
           resp.put("picture", item.mAvatarUrl);
           
           mFriendsList.put(resp);
         }

         if( !bEnd ) {
            return "";
         }
        
         JSONObject json = new JSONObject();
         json.put("Friends", mFriendsList);
         
         return json.toString();
      } catch (JSONException e) {
         e.getStackTrace();
      }
      
      return "";
   }
   
   /**
    * Builds the same {"Friends":[…]} shape as MakeSNSFriendsJson, but from a SinaPlayerList's id,
    * nickname and avatar fields.
    */
   private String MakeFriendsJson(SinaPlayerList list) {
      try {
         JSONArray friendsList = new JSONArray();
         
         for (int i = 0; i < list.list.size(); i++) {
           SinaPlayer item = list.list.get(i);
           
           JSONObject resp = new JSONObject();
           resp.put("id", item.id);
           resp.put("name", item.nickname);
           resp.put("picture", item.avatar);
           
           friendsList.put(resp);
         }
         
         JSONObject json = new JSONObject();
         json.put("Friends", friendsList);
         
         return json.toString();
      } catch (JSONException e) {
         e.getStackTrace();
      }
      
      return "";
   }

   @SuppressLint("HandlerLeak")
   public static Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         // process incoming messages here
         switch (msg.what) {
         case ENUM_LoginResult: {
            Log.v(TAG, "ENUM_LoginResult " + msg.arg1);
            // arg1 is 1 for success and anything else counts as failure.
            if (msg.arg1 == 1) {
               // login success
               nativeWeiboLoginSuccess(true);
            } else {
               // login fail
               nativeWeiboLoginSuccess(false);
            }
            break;
         }
         case ENUM_RequestMyProfile:
            // Type 1 persists the login type before the lookup. Type 2 persists it only once user
            // info is found. Type 0 does nothing.
            if( mLoginType == 1 ) {
               mInterface.SaveLoginType(mLoginType);
               
               SinaUserInfo info = DGC.getSinaUserInfo();
               
               if( info == null ) {
                  Log.v(TAG, "DGC.getSinaUserInfo() fail\n");
               } else {
                  Log.v(TAG, "" + info.getId() + "," + info.getNickName() + "," + info.getAvatar());
                  mInterface.SaveSinaUserID(info.getId());
                  nativeWeiboResponseMyProfile(info.getId(), info.getNickName(), info.getAvatar());
               }
            } else if( mLoginType == 2 ) {
               QihooUserInfo info = DGC.getQihooUserInfo();
               
               if( info == null ) {
                  Log.v(TAG, "DGC.getQihooUserInfo() fail\n");
               } else {
                  mInterface.SaveLoginType(mLoginType);
                  Log.v(TAG, "" + info.getId() + "," + info.getUserName() + "," + info.getAvatar());
                  mInterface.Save360UserID(info.getId());
                  // The 360 profile uses the displayName field, while the log line shows
                  // getUserName.
                  native360ResponseMyProfile(info.getId(), info.displayName, info.getAvatar());
               }
            }
            
            break;
          case ENUM_RequestFriendsList:
             Log.v(TAG, "ENUM_RequestFriendsList");
             mInterface.makeFriendsRequest();
             break;
          case ENUM_ShowLoginDialog:
             mInterface._login();
             break;
          case ENUM_InviteFriends:
          {
             Log.v(TAG, "invitedFriendSNS = " + mInterface.mStrInviteID);
             // For example, " 11,22 " becomes ["11","22"]; only the outer whitespace is trimmed
             // before splitting on commas.
             String[] sinaId = mInterface.mStrInviteID.trim().split(",");
             for (int i = 0; i < sinaId.length; i++) {
                Log.v(TAG, "sinaId = " + sinaId[i]);
             }             
             List<SNSPlayer> inviteList = null;
             
              if (mLoginType == 1) {
                 inviteList = mInterface.getInviteList(sinaId);
              } else if (mLoginType == 2) {
                 inviteList = mInterface.get360InviteList(sinaId);
              }
              
             // inviteList is null only when the login type is neither 1 nor 2; an empty match
             // still goes on to the SDK.
             if( inviteList == null ) {
                nativeWeiboResponseInvite("");
                mInterface.mStrInviteID = "";
                break;
             }
             
             // The pending ids are replaced by the JSON of the matched players, and that JSON is
             // what the success callback sends to native code.
             mInterface.mStrInviteID = mInterface.MakeSNSFriendsJson(inviteList);
             
             DGC.invitedFriends(mInterface.mActivity, inviteList, new DGC.OnInviteSNSPlayerListener() {
                
                @Override
                public void onSendInviteSuccess(String[] ids) {
                   Log.e(TAG, "onSendInviteSuccess");
                   // send invite success
                   nativeWeiboResponseInvite(mInterface.mStrInviteID);
                   mInterface.mStrInviteID = "";
                }
                
                @Override
                public void onSendInviteFailed() {
                   Log.e(TAG, "onSendInviteFailed");
                   // send invite fail
                   nativeWeiboResponseInvite("");
                   mInterface.mStrInviteID = "";
                }
             });
             
             
             break;
          }
          case ENUM_PurchaseProduct:
             // Sets the in-process flag before the purchase; the result arrives through mDelegate.
             BirzzleFever.SetInProcess(true);
             mAPI.purchaseProduct(mInterface.mActivity, mPID);
             break;
          case ENUM_ShowLogin360Dialog:
             mInterface._login360();
             break; 
          
          case ENUM_RequestInviteFriendsList:
             Log.v(TAG, "ENUM_RequestInviteFriendsList");
             mInterface.makeInviteFriendsRequest();
             break;
         }
      }
   };
   
   public void onResume() {
      // Points the SDK at this activity whenever it resumes.
      DGC.setCurrentActivity(mActivity);
      
      // A Sina login whose listener has not answered by the time the activity resumes is reported
      // as failed, and the flag is cleared so it is reported only once.
      if( mCallSinaLogin == true ) {
         mCallSinaLogin = false;
         Message message = Message.obtain(handler, ENUM_LoginResult, 0, 0);
         handler.sendMessage(message);
      }
   }
   
   public void onDestroy() {
   }
   
   public void onBackPressed() {
      // The answer comes back through mCallback.onClickExitGameAlert.
      DGC.showExitGameAlert();
   }
   
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Forwards every activity result to the Wyx authorization callback with its request code,
      // result code and data unchanged.
      Wyx.getInstance().authorizeCallBack(requestCode, resultCode, data);
   }
}
