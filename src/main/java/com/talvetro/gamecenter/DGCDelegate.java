/*
 * Base class of callbacks that a game subclasses and passes to DGC.initialize, overriding only the
 * events it needs. Each method here has an empty body except onChallengeCreate, which returns
 * null. The methods cover login and logout, initialization, range and page leaderboard results,
 * SNS login, dashboard visibility, the exit prompt, game properties and license checks.
 */
package com.talvetro.gamecenter;

import com.talvetro.gamecenter.resource.Player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏中心的回调类，这个类的方法都是以异步调用。
 * 
 */
public class DGCDelegate {

	/**
	 * 游戏中心成功登陆完成的回调
	 */
	@Deprecated
	public void onUserLoggedIn() {
	};

	/**
	 * 游戏中心成功登陆完成的回调
	 */
	public void onUserLoggedIn(Player player) {
	};

	/**
	 * 游戏中心成功登陆完成的回调，附带UserToken
	 */
	public void onUserLoggedIn(Player player, String userToken) {
	};

	/**
	 * 用户登出的回调
	 */
	@Deprecated
	public void onUserLoggedOut() {
	};

	/**
	 * 用户登出的回调
	 */
	@Deprecated
	public void onUserLoggedOut(Player player) {
	}

	public void onFinishInit() {
	}

	public void onUserLoginCancel() {
	}

	public void onSinaStatusUpdated() {
	};

	/**
	 * 更新sina状态错误回调函数
	 * 
	 * @param reason
	 */
	public void onSinaStatusUpdateFailed(String reason) {
	};

	// 返回获取的最高分
	public void onGlobalLeaderboardFetched(String category,
			int rangeStart, int rangeEnd, ArrayList<LiteScore> highscores) {
	};

	/**
	 * 全球排行指定某一档的最高分
	 */
	public void onGlobalLeaderboardFetched(String category, int timeScope,
			int scale, int page, ArrayList<Score> highscores) {

	};

	/**
	 * This is the failure counterpart of both onGlobalLeaderboardFetched overloads. It carries
	 * only the category and a message, not the range or page that was requested.
	 */
	public void onGlobalLeaderboardFetchFail(String category, String message) {

	}

	// 返回朋友列表的积分
	public void onFriendsLeaderboardFetched(String category,
			int rangeStart, int rangeEnd, ArrayList<LiteScore> highscores) {
	};

	/**
	 * 朋友排行列表指定某一档的最高分
	 */
	public void onFriendsLeaderboardFetched(String category, int timeScope,
			int scale, int page, ArrayList<Score> highscores) {

	};

	public void onFriendsLeaderboardFetchFail(String category, String message) {

	}

	/**
	 * The default returns null, so a subclass that does not override it supplies no custom
	 * properties.
	 */
	@Deprecated
	public HashMap<String, String> onChallengeCreate(String category) {
		return null;
	}

	@Deprecated
	public void onChallengeStart(String category, Contender contender,
			HashMap<String, String> challengeCustomProp) {
	};

	/**
	 * It reports an SNSPlayer, whereas the onUserLoggedIn overloads report a Player.
	 */
	public void onSnsLoggedIn(int snsType, boolean isNewUser, SNSPlayer player) {
	};

	public void onSnsLoginFailed() {
	};

	public void onSnsLoginExpired() {
	};

	/**
	 * 游戏中心Dashboard出现回调函数
	 */
	public void onDashboardAppear() {
	};

	/**
	 * 游戏中心Dashboard消失回调函数
	 */
	public void onDashboardDisappear() {
	};

	/**
	 * 
	 * 退出游戏前的提醒
	 * 
	 * @param quit
	 */
	public void onClickExitGameAlert(boolean quit) {

	}

	public void onGamePropertySetFinish(boolean success) {

	}

	public void onGamePropertyFetched(HashMap<String, String> map) {

	}

	/**
	 * License校验结果回调
	 * 
	 * @param isSuc
	 */
	public void onLicenseChecked(boolean isSuc) {
	}

	/**
	 * License校验失败
	 * 
	 * @param isFail
	 */
	public void onLicenseCheckFailed(String isFail) {
	}
}
