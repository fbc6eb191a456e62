/*
 * Static entry point the game calls for the game center. Nearly every method forwards its
 * arguments unchanged to the singleton returned by DGCInternal.getInstance(). The SNS login,
 * invite, gift, message-post, login-type and user-info calls go to the SnsManager singleton
 * instead. No state is held here, so results come back through the listener interfaces declared
 * inside this class or through the DGCDelegate handed to initialize. Some overloads share a name
 * but reach different singletons, so the parameter list decides the path a call takes.
 */
package com.talvetro.gamecenter;

import android.app.Activity;
import android.content.Context;

import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.sns.SnsManager;
import com.talvetro.gamecenter.social.DGCInternal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 游戏中心的facade
 * 
 */
public class DGC {
	/**
	 * These three are public but not final, unlike the int constants below, so any code can
	 * reassign them at runtime.
	 */
	public static String LEADERBOARD_TYPE_FRIEND = "friend";
	public static String LEADERBOARD_TYPE_AREA = "area";
	public static String LEADERBOARD_TYPE_GLOBAL = "all";
	// 不要修改以下常量的值!
	public static final int TYPE_SNS_SINA = 1;
	public static final int TYPE_SNS_RENREN = 2;
	public static final int TYPE_SNS_TENCENT = 4;
	/**
	 * The LOGIN_TYPE_* and TYPE_SNS_* families share numbers: 1 is both LOGIN_TYPE_SINA and
	 * TYPE_SNS_SINA, and 2 is both LOGIN_TYPE_360 and TYPE_SNS_RENREN. A bare int therefore does
	 * not show which family it came from.
	 */
	public static final int LOGIN_TYPE_360 = 2;
	public static final int LOGIN_TYPE_SINA = 1;

	/**
	 * 初始化游戏中心
	 * 
	 * @param ctx
	 *            上下文
	 * @param settings
	 *            动态配置参数
	 * @param delegate
	 *            回调代理
	 */
	public static void initialize(Activity ctx, DGCSettings settings, DGCDelegate delegate) {
		// The delegate given here is handed to DGCInternal together with the settings. It is the
		// object whose DGCDelegate methods stand for the asynchronous results of later calls.
		DGCInternal.getInstance().initialize(ctx, settings, delegate);
	}

	public static void initialize(Activity ctx, DGCSettings settings, DGCDelegate delegate, boolean autoSnsLogined) {
		// Selects DGCInternal.initializeForAutoLogin rather than initialize; ctx, settings and
		// delegate are passed on as in the three-argument form.
		DGCInternal.getInstance().initializeForAutoLogin(ctx, settings, delegate);
	}

	/**
	 * 返回登录结果，登录成功之后才能提交数据至服务器
	 * 
	 * @return true为登录成功
	 */
	public static boolean isPlayerAuthenticated() {
		// Nothing is cached in this class, so each call asks the singleton again and reflects
		// later logins or logout().
		return DGCInternal.getInstance().isLoggedIn();
	}

	/**
	 * 获取当前用户信息
	 */
	public static Player getCurrentPlayer() {
		return DGCInternal.getInstance().getPlayer();
	}

	/**
	 * 发布游戏记录，比如关卡完成状况，积分记录等等
	 * 
	 * @param score
	 *            分数记录
	 * @param category
	 *            该关卡或记录的标识符
	 * @param asap
	 *            是否在后台提交
	 */
	public static void reportScore(float score, String category, boolean asap) {
		DGCInternal.getInstance().reportScore(score, category, asap);
	}

	/**
	 * This float overload forwards false as asap. A call such as reportScore(10, "x") resolves to
	 * the int overload further down instead, because Java prefers the exact int match over
	 * widening to float.
	 */
	public static void reportScore(float score, String category) {
		DGCInternal.getInstance().reportScore(score, category, false);
	}

	/**
	 * 更新游戏成就，比如某关完成状态等
	 */
	public static void updateAchievement(float percentage, String ID) {
		DGCInternal.getInstance().updateAchievement(percentage, ID);
	}

	/**
	 * 显示游戏中心的Dashboard
	 */
	public static void showDashboard() {
		DGCInternal.getInstance().showDashboard();
	}

	/**
	 * 显示游戏中心的高分排行榜
	 * 
	 * @param category
	 *            游戏内的关卡/记录标识符
	 * @return 总是true
	 */
	public static boolean showLeaderboard(String category) {
		DGCInternal.getInstance().showLeaderboard(category);
		return true;
	}

	// 显示关卡/记录的完成状态
	public static void showAchievements() {
		DGCInternal.getInstance().showAchievements();
	}

	// 设置当前Activity
	public static void setCurrentActivity(Activity activity) {
		DGCInternal.getInstance().setCurrentActivity(activity);
	}

	public static void updateSinaStatus(String text) {

	}

	@Deprecated
	public static void postSnsMessage(int snsType, String text, byte[] attachedImage) {
		// The deprecated form forwards null for both href and title, so no links are supplied with
		// the message.
		DGCInternal.getInstance().postSnsMessage(snsType, text, attachedImage, null, null);
	}

	public static void postSnsMessage(int snsType, String text, byte[] attachedImage, String[] href, String[] title) {
		// href and title are passed through as given; no check on their lengths or on null is made
		// here.
		DGCInternal.getInstance().postSnsMessage(snsType, text, attachedImage, href, title);
	}

	/**
	 * 退出游戏
	 */
	public static void endSession() {
		DGCInternal.getInstance().endSession();
	}

	/**
	 * 检查点的回调代理
	 * 
	 */
	public static interface CheckpointCallback {
		public void onCheckPointFinished(String currencyType);

		public void onCheckPointFailed(String currencyType);
	}

	/**
	 * 处理检查点
	 * 
	 * @param currencyType
	 *            游戏内货币类型
	 * @param callback
	 *            检查点的回调
	 */
	public static void checkpoint(String currencyType, CheckpointCallback callback) {
		// Nothing is returned. The outcome arrives later through onCheckPointFinished or
		// onCheckPointFailed on the given callback.
		DGCInternal.getInstance().checkpoint(currencyType, callback);
	}

	public static void fetchGlobalLeaderboard(String category, int timeScope, int scale, int page) {
		// This is the page-based form (timeScope, scale, page). Results are not returned;
		// DGCDelegate declares an onGlobalLeaderboardFetched overload with the same timeScope,
		// scale and page parameters plus an ArrayList of Score, and a matching failure method.
		DGCInternal.getInstance().fetchGlobalLeaderboard(category, timeScope, scale, page);
	}

	public static void fetchGlobalLeaderboard(String category, int rangeStart, int rangeLength) {
		// This is the range-based form. DGCDelegate declares an onGlobalLeaderboardFetched
		// overload taking rangeStart and rangeEnd with an ArrayList of LiteScore.
		DGCInternal.getInstance().fetchGlobalLeaderboard(category, rangeStart, rangeLength);
	}

	public static void fetchFriendsLeaderboard(String category, int timeScope, int scale, int page) {
		// Friends counterpart of the page-based global fetch, with the same parameter meaning and
		// the DGCDelegate onFriendsLeaderboardFetched overloads alongside it.
		DGCInternal.getInstance().fetchFriendsLeaderboard(category, timeScope, scale, page);
	}

	public static void fetchFriendsLeaderboard(String category, int rangeStart, int rangeLength) {
		DGCInternal.getInstance().fetchFriendsLeaderboard(category, rangeStart, rangeLength);
	}

	/**
	 * 校验游戏授权
	 */
	public static void checkLicense() {
		// No result is returned here; DGCDelegate declares onLicenseChecked and
		// onLicenseCheckFailed for license outcomes.
		DGCInternal.getInstance().checkLicense();
	}

	/**
	 * 显示商城
	 */
	public static void showMall() {
		DGCInternal.getInstance().showMall();
	}

	/**
	 * 设置游戏参数
	 */
	public static void setGameProperty(HashMap<String, String> prop) {
		// The map is forwarded as given; DGCDelegate declares onGamePropertySetFinish with a
		// single success flag.
		DGCInternal.getInstance().setGameProperty(prop);
	}

	public static void getGameProperty() {
		// Despite its name this returns void. DGCDelegate declares onGamePropertyFetched, which
		// carries a HashMap of properties.
		DGCInternal.getInstance().getGameProperty();
	}

	public static void logEvent(String eventName) {

	}

	public static void logEvent(String eventName, boolean timed) {

	}

	public static void logEvent(String eventName, Map<String, String> parameters) {

	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
	}

	public static void endTimedEvent(String eventName) {

	}

	public static void reportScore(int score, String category) {
		// This int overload forwards false as the third argument.
		DGCInternal.getInstance().reportScore(score, category, false);
	}

	public static void reportScore(int score, String category, boolean ifForce) {
		// The flag is named ifForce here and asap in the float overload. Both are passed in the
		// same position of DGCInternal.reportScore.
		DGCInternal.getInstance().reportScore(score, category, ifForce);
	}

	public static void showLeaderboards() {
		DGCInternal.getInstance().showLeaderboards();
	}

	// 玩家登录回调
	public interface LoginListener {
		public void onUserLoggedIn(Player player, String freeGameString, String appString, String paidGameString, String promoString);

		public void onLoginCanceled();
	}

	public interface RedeemListener {
		public void onRedeemSucceed(PayableProduct product);

		public void onRedeemFail(String message);
	}

	// 是否游戏中心已被初始化完毕
	public static boolean isInit() {
		return DGCInternal.getInstance().isInit();
	}

	// 显示关于我们
	public static void showAboutUs() {
		DGCInternal.getInstance().showAboutUs();
	}

	// 显示版权声明
	public static void showAbout() {
		DGCInternal.getInstance().showAbout();
	}

	// 显示版权声明
	public static void showAboutPage() {
		// showAbout and showAboutPage both end in DGCInternal.showAbout, while showAboutUs calls a
		// separate method.
		DGCInternal.getInstance().showAbout();
	}

	// 显示登录界面
	public static void showLoginView(Activity ac, String playerId, LoginListener listener) {
		DGCInternal.getInstance().showLoginView(ac, playerId, listener);
	}

	// 显示退出界面
	public static void showExit(ExitCallback exitCallback) {
		DGCInternal.getInstance().showExit(exitCallback);
	}

	public interface ExitCallback {
		public void onConfirmExit();

		public void onCancelExit();
	}

	// 登出
	public static void logout() {
		DGCInternal.getInstance().logout();
	}

	@Deprecated
	// 挑战终止
	public static void finishChallenge(int score) {

	}

	// 是否允许显示【更多游戏】
	public static boolean isMoreGameEnabled() {
		return DGCInternal.getInstance().isMoreGameEnabled();
	}

	// 显示更多游戏
	public static void showMoreGames() {
		DGCInternal.getInstance().showMoreGames();
	}

	@Deprecated
	public static void showChallenges() {

	}

	public static void onStartSession(Context context) {

	}

	// 显示反馈
	public static void showFeedbackPage() {
		DGCInternal.getInstance().showFeedbackPage();
	}

	// 显示兑换界面
	public static void showRedeemView(Activity ac, RedeemListener listener) {
		DGCInternal.getInstance().showRedeemView(ac, listener);
	}

	// 显示商店
	public static void showProductsPage() {
		// This has the same target as showMall, so the two names can be used interchangeably.
		DGCInternal.getInstance().showMall();
	}

	public static void showGuidePage() {
		DGCInternal.getInstance().showGuidePage();
	}

	// 声音是否开启
	public static boolean isSoundEnabled() {
		return DGCInternal.getInstance().isSoundEnabled();
	}

	// 是否允许显示兑换界面
	public static boolean isRedeemEnabled() {
		return DGCInternal.getInstance().isRedeemEnabled();
	}

	public static String getChannelID() {
		// The guard checks isInitializeCalled, not isInit. It therefore throws only when
		// initialize() was never called, and passes even if initialization has not finished.
		if (!DGCInternal.getInstance().isInitializeCalled())
			throw new IllegalStateException("initialize() not called.");
		String channel = DGCInternal.getInstance().getChannelId();
		// An empty channel id is reported as "DEFAULT". For example, getChannelId() returning ""
		// gives "DEFAULT", while "abc" is returned as is.
		if (channel.equals(""))
			return "DEFAULT";
		return channel;
	}

	// 显示推荐的游戏
	public static void showFeaturedGames() {
		DGCInternal.getInstance().showFeaturedGames();
	}

	// 是否为运营商版本
	public static boolean isOperaterVersion() {
		return DGCInternal.getInstance().isOperaterVersion();
	}

	public static void setTestMode(boolean isTestMode) {
		// This is called statically on DGCInternal, without fetching the singleton through
		// getInstance().
		DGCInternal.setTestMode(isTestMode);
	}

	/**
	 * 获取当前玩家在某一积分榜的积分
	 * 
	 * @param category
	 * @param leaderboardType
	 * @param callback
	 */
	public static void getCurrentPlayerScore(String category,
			String leaderboardType, GetPlayerScoreCallback callback) {
		// The score comes back as a LiteScore through onScoreFetched, or as a message through
		// onScoreFetchFail.
		DGCInternal.getInstance().getCurrentPlayerScore(category, leaderboardType, callback);
	}

	public static interface GetPlayerScoreCallback {
		public void onScoreFetched(LiteScore score);

		public void onScoreFetchFail(String message);
	}

	public static void unbindSNS(int snsType, UnBindSNSCallback listener) {
		DGCInternal.getInstance().unbindSNS(snsType, listener);
	}

	public static interface UnBindSNSCallback {
		public void onunBindSuccess();

		public void onunBindFailed();
	}

	/**
	 * 
	 * 发送新浪微博消息
	 * 
	 * @param text
	 *            需要发送给指定用户的消息
	 * @param userticket
	 *            非必填
	 */
	public static void postSinaMessage(String text, String... userticket) {
		// Because userticket is varargs, omitting it forwards an empty array. It is null only when
		// a caller passes null explicitly.
		DGCInternal.getInstance().postSinaMessage(text, userticket);
	}

	/**
	 * 用用户提供的用户名和密码登录新浪微博
	 * 
	 */
	public static void loginInSina(String userName, String userPwd,
			OnSinaLoginListener listener) {
		// This overload sends a user name and password through DGCInternal. The
		// loginInSina(Activity, listener) overload further down goes through SnsManager instead.
		DGCInternal.getInstance().loginInSina(userName, userPwd, listener);
	}

	/**
	 * 
	 * 获取粉丝
	 * 
	 * @param cursor
	 * @param callback
	 */
	public static void getSinaFollowers(int cursor, FollowCallback callback) {
		// cursor is forwarded unchanged. The followers, followees and bilateral queries all share
		// FollowCallback, so one implementation can serve all three lists.
		DGCInternal.getInstance().getSinaFollowers(cursor, callback);
	}

	/**
	 * It declares no methods of its own, so an implementation supplies onLoginSucceeded and
	 * onLoginFailed from OnSNSLoginListener.
	 */
	public static interface OnSinaLoginListener extends OnSNSLoginListener {
	}

	public static interface OnSNSLoginListener {
		public void onLoginSucceeded(boolean userRegistered, Player player);

		/**
		 * 登录失败
		 */
		public void onLoginFailed();
	}

	public static interface FollowCallback {
		public void onFollowersGot(SinaPlayerList players);

		public void onFailed(String errorMessage);
	}

	/**
	 * 
	 * 获取关注对象
	 * 
	 * @param cursor
	 * @param callback
	 */
	public static void getSinaFollowees(int cursor, FollowCallback callback) {
		DGCInternal.getInstance().getSinaFollowees(cursor, callback);
	}

	/**
	 * 
	 * 获取互粉对象
	 * 
	 * @param cursor
	 * @param callback
	 */
	public static void getSinaBilateral(int cursor, FollowCallback callback) {
		DGCInternal.getInstance().getSinaBilateral(cursor, callback);
	}

	public static boolean isBinded(int snsType) {
		return DGCInternal.getInstance().isBinded(snsType);
	}

	@Deprecated
	public static void showBindSNSPage(int type) {
		DGCInternal.getInstance().showBindSNSPage(type);
	}

	/**
	 * 切换用户：退出当前SNS账户，切换用户
	 * 
	 * @param snsType
	 *            账号类型
	 * @param callback
	 */
	public static void switchSnsAccount(int snsType,
			OnSwitchSnsAccountListener callback) {
		DGCInternal.getInstance().switchSnsAccount(snsType, callback);
	}

	public static interface OnSwitchSnsAccountListener {
		public void onSwitchSnsAccountSuccess();

		public void onSwitchSnsAccountFailed();
	}

	/**
	 * 进行用户形象提取：提取当前用户游戏某一状态的形象
	 * 
	 * @param callback
	 */
	public static void getScoreSampling(OnScoreSamplingListener callback) {
		DGCInternal.getInstance().getScoreSampling(callback);
	}

	// 获取形象回调
	public static interface OnScoreSamplingListener {
		public void onSuccess(HashMap<String, Object> data);

		public void onFailed();
	}

	/**
	 * 
	 * 游戏状态设置
	 * 
	 * @param isRunning
	 *            游戏是否正在运行
	 */
	public static void setGameState(boolean isRunning) {
		DGCInternal.getInstance().setGameState(isRunning);
	}

	/**
	 * 是否有分配的用户名和密码
	 */
	public static boolean hasUserPasswordSet() {
		return DGCInternal.getInstance().hasUserPasswordSet();
	}

	/**
	 * 更新账户
	 * 
	 * @param newUsername
	 * @param newPassword
	 * @param oldPassword
	 * @param callback
	 */
	public static void updateAccount(String newUsername, String newPassword,
			String oldPassword, UpdateAccountCallback callback) {
		DGCInternal.getInstance().updateAccount(newUsername, newPassword, oldPassword, callback);
	}

	public static interface UpdateAccountCallback {
		public void onUpdateSuccess(Player newPlayerInfo);

		public void onUpdateFailed(String errorMessage);
	}

	/**
	 * It has the same two signatures as OnSNSLoginListener but does not extend it. An object
	 * implementing only one of them cannot be passed where the other is expected.
	 */
	public interface OnQihooLoginListener {
		public void onLoginSucceeded(boolean userRegistered, Player player);

		public void onLoginFailed();
	}

	/**
	 * 获取SkyNet配置参数
	 * 
	 * @param parameter
	 */
	public static String getSkyNetConfig(String parameter) {
		return DGCInternal.getInstance().getConfigValue(parameter);
	}

	/**
	 * @param text
	 *            文本
	 * @param callback
	 *            回调函数
	 */
	public static void postMessage(String text, postMessageCallback callback) {
		// This goes to SnsManager, whereas postSnsMessage and postSinaMessage go through
		// DGCInternal.
		SnsManager.getInstance().postMessage(text, callback);
	}

	public interface postMessageCallback {
		public void onMessagePost();

		public void onFailed(String message);
	}

	/**
	 * @param callback
	 */
	public static void getFriends(Player player, int page, getFriendsCallback callback) {
		// page is forwarded unchanged, and results arrive as a PlayerList or a failure message on
		// the callback.
		DGCInternal.getInstance().getFriends(player, page, callback);
	}

	public interface getFriendsCallback {
		public void onFriendsGot(PlayerList players);

		public void onFailed(String message);
	}

	/**
	 * @param callback
	 */
	public static void getFollowers(Player player, int page, getFollowersCallback callback) {
		DGCInternal.getInstance().getFollowers(player, page, callback);
	}

	public interface getFollowersCallback {
		public void onFollowersGot(PlayerList players);

		public void onFailed(String message);
	}

	/**
	 * @param page
	 * @param callback
	 */
	public static void getBilateral(Player player, int page, getBilateralCallback callback) {
		// This overload takes a Player and a page and goes to DGCInternal. The Context-based
		// getBilateral below goes to SnsManager and reports a List of SNSPlayer instead.
		DGCInternal.getInstance().getBilateral(player, page, callback);
	}

	public interface getBilateralCallback {
		public void onBilateralGot(PlayerList players);

		public void onFailed(String message);
	}

	/**
	 * 
	 * 加关注
	 * 
	 * @param player
	 *            对方玩家
	 */
	public static void addFriend(Player player, addFriendCallback callback) {
		DGCInternal.getInstance().addFriend(player, callback);
	}

	public static interface addFriendCallback {
		public void onFriendAdded();

		public void onFailed(String message);
	}

	/**
	 * 更新用户信息，包括昵称，性别，生日
	 */
	public static void updateUserInfo(String nickName, int gender, Date birthday,
			String location, updateUserInfoCallback callback) {
		// gender is a plain int and birthday a java.util.Date; both are passed on without any
		// check here.
		DGCInternal.getInstance().updateUserInfo(nickName, gender, birthday, location, callback);
	}

	public interface updateUserInfoCallback {
		public void onUserInfoUpdated();

		public void onFailed(String message);
	}

	/**
	 * 只显示在线游戏dashboard
	 */
	public static void showOnlineDashboard() {
		DGCInternal.getInstance().showOnlineDashboard();
	}

	public interface PreloadADCallback {
		public void onPreloadAdFailed();

		public void onPreloadAdSuccess();
	}

	/**
	 * 只显示广告墙
	 */
	public static void showAdOffers() {
		// getInstance() is called and its result dropped before the static
		// DGCInternal.showAdOffers(), so whatever getInstance() does on use happens first.
		DGCInternal.getInstance();
		DGCInternal.showAdOffers();
	}

	/**
	 * 显示退出游戏提示框
	 */
	public static void showExitGameAlert() {
		DGCInternal.getInstance();
		// This follows the same two-step order as showAdOffers: getInstance() first, then the
		// static call.
		DGCInternal.showExitGameAlert();
	}

	public static void preloadADWithKey(String ad_id, PreloadADCallback callback) {

	}

	public static void showADWithKey(String ad_id) {

	}

	public static void closeADView(String ad_id) {

	}

	/**
	 * 
	 * 微博登录api
	 * 
	 * @param activity
	 * @param listener
	 */
	public static void loginInSina(Activity activity, OnSinaLoginListener listener) {
		// This form hands an Activity to SnsManager.loginSina. The listener then receives
		// onLoginSucceeded or onLoginFailed through its OnSNSLoginListener methods.
		SnsManager.getInstance().loginSina(activity, listener);
	}

	/**
	 * 
	 * 360登录API
	 * 
	 * @param activity
	 * @param isPortrait
	 * @param listener
	 */
	public static void loginInQihoo(Activity activity, boolean isPortrait,
			OnQihooLoginListener listener) {
		SnsManager.getInstance().loginQihoo(activity, isPortrait, listener);
	}

	/**
	 * 
	 * 邀请好友
	 * 
	 * @param cxt
	 * @param userList
	 */
	public static void invitedFriends(Context cxt, List<SNSPlayer> userList,
			OnInviteSNSPlayerListener listener) {
		// On success the listener gets a String array of users, not the SNSPlayer list passed in
		// here.
		SnsManager.getInstance().inviteSnsPlayers(cxt, userList, listener);
	}

	public interface OnInviteSNSPlayerListener {
		public void onSendInviteSuccess(String[] userList);

		public void onSendInviteFailed();
	}

	/**
	 * 赠送礼品
	 * 
	 * @param inputMap
	 */
	public static void giveGifts(Context cxt, HashMap<String, String> inputMap) {
		SnsManager.getInstance().giveGifts(cxt, inputMap);
	}

	/**
	 * 获取当前登录类型（1表示微博 2：360）
	 */
	public static int getLoginType() {
		// Compare the result with LOGIN_TYPE_SINA and LOGIN_TYPE_360. The TYPE_SNS_* constants
		// reuse the same numbers with other meanings.
		return SnsManager.getInstance().getSnsLoginType();
	}

	/*
	 * 获取当前用户的好友列表
	 * @param currentPage 当前分页
	 * @param itemSize 分页容量
	 */
	public static void getBilateral(Context cxt, int currentPage, int itemSize,
			OnGetBilateralSnsPlayerListener callback) {
		SnsManager.getInstance().getBilateralPlayers(cxt, currentPage, itemSize, callback);
	}

	public interface OnGetBilateralSnsPlayerListener {
		public void onSuccess(List<SNSPlayer> playerList);

		public void onFailed();
	}

	/*
	 * 获取可以邀请的用户列表
	 * @param currentPage 当前分页
	 * @param itemSize 分页容量
	 */
	public static void getInviteFriends(Context cxt, int currentPage, int itemSize,
			OnGetInviteSnsPlayerListener callback) {
		// currentPage and itemSize are forwarded unchanged to SnsManager, in the same way as the
		// Context-based getBilateral.
		SnsManager.getInstance().getInviteFriends(cxt, currentPage, itemSize, callback);
	}

	public interface OnGetInviteSnsPlayerListener {
		public void onSuccess(List<SNSPlayer> playerList);

		public void onFailed();
	}

	/*
	 * 检测当前登录用户是否经过授权
	 */
	public static boolean isSNSAuthorized() {
		return SnsManager.getInstance().isSnsAuthorized();
	}

	/*
	 * 获取360授权用户信息对象
	 */
	public static QihooUserInfo getQihooUserInfo() {
		return SnsManager.getInstance().getQihooUserInfo();
	}

	/*
	 * 获取Sina授权用户信息对象
	 */
	public static SinaUserInfo getSinaUserInfo() {
		return SnsManager.getInstance().getSinaUserInfo();
	}
}
