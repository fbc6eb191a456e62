/*
 * Stand-in game-center API (see GameServer): accounts, players and the token pair.
 */
package standin;

final class AccountRoutes {

	private AccountRoutes() {
	}

	static void register() {
	}
}
