/*
 * Holds one static map from type id to target class. The protocol's fixed entries are filled in
 * when the class loads, and register adds more at run time. JsonParser looks each id up when parse
 * runs. Both accessors are synchronized on the class, so registration and lookup from different
 * threads share one consistent map.
 */
package com.talvetro.lib.parse;

import com.talvetro.gamecenter.PlayerList;
import com.talvetro.gamecenter.Score;
import com.talvetro.gamecenter.SinaPlayerList;
import com.talvetro.gamecenter.bean.Achievement;
import com.talvetro.gamecenter.bean.Checkpoint;
import com.talvetro.gamecenter.bean.LeaderboardEntry;
import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.bean.PlayerLoginResult;
import com.talvetro.gamecenter.bean.PlayerScore;
import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.gamecenter.bean.QuickRegisterResult;
import com.talvetro.gamecenter.bean.RedeemResult;
import com.talvetro.gamecenter.bean.VersionInfo;
import com.talvetro.gamecenter.resource.Item;

import java.util.HashMap;

/**
 * Type ids of the server protocol and the class each reply is read into: a TypeFactory subclass,
 * or a Property class (an object reply gives one bean, an array reply an ArrayList of beans).
 * LibraryImpl registers 100, 101, 800 and 801; the other ids of the protocol are known here.
 */
public final class TypeRegistry {
	/**
	 * A later register for an existing id replaces its class. An id not in the map gives null from
	 * get, which JsonParser turns into an exception.
	 */
	private static final HashMap<Integer, Class<?>> types = new HashMap<Integer, Class<?>>();

	static {
		// These puts run once in the class initializer, before any register or get can run, so
		// they need no lock.
		types.put(10, LeaderboardEntry.class);
		types.put(11, Score.class);
		types.put(12, PlayerScore.class);
		types.put(13, PlayerList.class);
		types.put(14, SinaPlayerList.class);
		types.put(19, Achievement.class);
		types.put(117, Item.class);
		types.put(121, PaymentItem.class);
		types.put(130, VersionInfo.class);
		types.put(200, QuickRegisterResult.class);
		types.put(201, PlayerLoginResult.class);
		types.put(202, LoginResult.class);
		types.put(204, Checkpoint.class);
		types.put(212, RedeemResult.class);
		types.put(213, ProductInfo.class);
	}

	private TypeRegistry() {
	}

	/**
	 * Registering a TypeFactory subclass makes parse delegate to it; any other class is read as a
	 * Property bean.
	 */
	public static synchronized void register(int typeId, Class<?> type) {
		types.put(typeId, type);
	}

	public static synchronized Class<?> get(int typeId) {
		return types.get(typeId);
	}
}
