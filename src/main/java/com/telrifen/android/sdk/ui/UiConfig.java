/*
 * Holds the fixed strings and numbers that the UI layer reads. These are the remote endpoint
 * addresses for login cookies, messaging, friends, game lists, banners, version checks, logout,
 * invitations and uploads, plus the local names for the cookie settings and the database. No logic
 * runs here, so callers read the static members directly. Because it extends WyxConfig, members
 * inherited from that parent are also reachable through this class name.
 */
package com.telrifen.android.sdk.ui;

import com.telrifen.android.sdk.WyxConfig;

/**
 * Every member is static, so callers use the class by name and never need an instance. Each static
 * final String or int set from a literal is a compile-time constant that Java copies into the
 * calling code, so changing one means recompiling its users.
 */
public class UiConfig extends WyxConfig{
	//wyx
	/**获取缓存地址*/
	public static final  String JSON_COOKIE_URL = "https://game.weibo.com/oauth/auth/authlogin";
	/**
	 * Uses plain http, unlike the https cookie address just above it.
	 */
	public static final String RECOMMEND_RUL = "http://game.weibo.com/api/2/mobilegame/recommend"; 
	/** getcookie config */
	public static final String COOKIE_CONFIG_FILE = "cookie_config";
	/**发送私信URL*/
	public static final String SENDPRIVATEMESSAGE_URL = "http://game.weibo.com/api/1/direct_messages/create.json";
	/**加好友URL*/
	public static final String ADDFRIEND_URL = "http://game.weibo.com/api/2/friendships/create.json";
	/**通知渲染数据*/
	public static final String NOTIFICATION_URL = "http://gamecenter-api.example/native/ajaxAndroidNotice";
	/**中转服务器*/
	public static final String JSON_CUSTOM_SERVER_URL = "http://gamecenter-api.example/message/ajaxDirmessage";
	/**检查是否有未读消息*/
	public static final String JSON_CUSTOM_SERVER_HAS_MESSAGE_URL = "http://gamecenter-api.example/message/hasNewMessage";
	
	/**
	 * Mutual-friends endpoint on the same game-center host as the messaging and game-list
	 * addresses around it.
	 */
	public static final String JSON_MUTUALFRIENDS_URL = "http://gamecenter-api.example/user/ajaxFriends";
	/**我的游戏数据*/
	public static final String JSON_MY_GAME_URL = "http://gamecenter-api.example/Game/ajaxGetUserGames";
	/**我的游戏：系统消息*/
	public static final String JSON_MY_GAME_SYSMESSAGE_URL = "http://gamecenter-api.example/User/ajaxsysnotice";
	/**我的游戏：用户消息*/
	public static final String JSON_MY_GAME_USERMESSAGE_URL = "http://gamecenter-api.example/user/ajaxUserNotice";
	/**新游*/
	public static final String JSON_GAME_CENTER_URL = "http://gamecenter-api.example/game/ajaxGetGameList";
	/**轮播图*/
	public static final String JSON_BANNER_URL = "http://gamecenter-api.example/Native/ajaxHomeBanner";
	/**新游上线提示*/
	public static final String JSON_NEW_GAME_ONLINE = "http://gamecenter-api.example/native/getHomeVersion";
	/**
	 * This is the only field here without final. Any code can reassign it at runtime, it is not
	 * copied into callers as a constant, and every reader gets the value assigned most recently.
	 */
	public static String RANK_PAGE_DATA_URL = "http://game.weibo.com/api/1/leaderboards/friend_Rank.json";
	/**注销*/
	public static final  String LOGOUT_URL = "http://gamecenter-api.example/index/mobilelogout";
	/**重新登录时注销*/
	public static final String RELOGIN_LOGOUT_URL = "http://gamecenter-api.example/index/logout";
	/**通知控制*/
	public static final String FIR_SEND_NOTICE_URL = "http://gamecenter-api.example/message/ajaxNoticeCtrl";
	/**更新版本地址url*/
    public static final String UPDATE_APP_VERSION_URL = "http://gamecenter-api.example/native/getVersion"; 
	
	/** database name */
	public static final String DATABASE_NAME = "WyxDatabase";
	/** Database Version */
	public static final int DATABASE_VERSION = 1;
	/**get friends from server*/
	public static final String GET_FRIENDS = "http://api.weibo.com/game/1/user/app_friends.json";
	/**发送邀请*/
	public static final String SEND_INVITATION = "http://api.weibo.com/game/1/invite/send.json";
	/**邀请送的物品*/
	public static final String REQUEST_INVITE_DATA_URL ="http://gamecenter-api.example/widget/friendsInformation";
	/**上传游戏截图url*/
	public static final String SEND_SCREEN_CAPTURE_URL = "http://gamecenter-api.example/message/ajaxUploadPic";
	/**
	 * Like the upload address above, this sits on the game-center host, so changing the host means
	 * editing each literal separately.
	 */
	public static final String PUBLISH_WEIBO_URL = "http://gamecenter-api.example/widget/publishWeibo";
}
