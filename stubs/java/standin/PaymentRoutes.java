/*
 * Stand-in for the game-center API's payment part (see GameServer): orders (POST payments/create,
 * also used for the payment-record upload), order states (POST payments/status), consuming items
 * (POST items/consume) and redeem codes (POST promotioncode/update). An order buys its product only
 * once reported paid (status "1", or by Alipay: alipayPaid); a used redeem code buys its product
 * too. Orders, order states, consumed counts and redeem codes are kept in memory, per player token.
 * A redeem code exists only once a test has added it (addRedeemCode); an unknown code answers 3001,
 * a used code 3003, a code sent with a price other than its own 3007. The reply names the code's
 * product and game, and the game code decides whether that is its own.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PaymentRoutes {

	/** One order as the server keeps it. */
	public static final class Order {
		public final String id;
		public final String player;
		public final Map<String, String> params;
		public volatile String status = "";

		Order(String id, String player, Map<String, String> params) {
			this.id = id;
			this.player = player;
			this.params = new HashMap<String, String>(params);
		}
	}

	private static final class RedeemCode {
		final String gameId;
		final String identifier;
		final String productId;
		final int status;
		final String price;
		boolean used;

		RedeemCode(String gameId, String identifier, String productId, int status, String price) {
			this.gameId = gameId;
			this.identifier = identifier;
			this.productId = productId;
			this.status = status;
			this.price = price;
		}
	}

	private static final List<Order> orders = new ArrayList<Order>();
	private static final Map<String, RedeemCode> codes = new HashMap<String, RedeemCode>();
	/** player token -> product id -> count consumed or redeemed (negative). */
	private static final Map<String, Map<String, Integer>> used = new HashMap<String, Map<String, Integer>>();
	private static int nextOrder = 1000;

	private PaymentRoutes() {
	}

	static void register() {
		GameServer.route("POST", "payments/create", PaymentRoutes::createOrder);
		GameServer.route("POST", "payments/status", PaymentRoutes::orderStatus);
		GameServer.route("POST", "items/consume", PaymentRoutes::consume);
		GameServer.route("POST", "promotioncode/update", PaymentRoutes::redeem);
	}

	/** Orders created so far, oldest first. */
	public static synchronized List<Order> orders() {
		return new ArrayList<Order>(orders);
	}

	/**
	 * Adds a redeem code for a product of a game: status is what the code answers with (the
	 * purchase screen's redeem method takes 2, the redeem dialog 0); price, when not null, is the
	 * price the code is worth.
	 */
	public static synchronized void addRedeemCode(String code, String gameId, String identifier, String productId,
			int status, String price) {
		codes.put(code, new RedeemCode(gameId, identifier, productId, status, price));
	}

	private static Object createOrder(GameServer.Request request) throws Exception {
		synchronized (PaymentRoutes.class) {
			Order order = new Order(String.valueOf(++nextOrder), request.auth("token"), request.params);
			orders.add(order);
			JSONObject product = new JSONObject().put("id", order.params.containsKey("product_id")
					? order.params.get("product_id") : "");
			return new JSONObject().put("order_id", order.id).put("paymethod", order.params.get("paymethod"))
					.put("order_type", order.params.get("type")).put("product", product)
					.put("extral_info", order.params.containsKey("extral_info") ? order.params.get("extral_info") : "");
		}
	}

	private static Object orderStatus(GameServer.Request request) throws Exception {
		synchronized (PaymentRoutes.class) {
			for (Order order : orders) {
				if (order.id.equals(request.param("order_id"))) {
					order.status = String.valueOf(request.param("status"));
					return new JSONObject().put("order_id", order.id).put("status", order.status);
				}
			}
		}
		return new GameServer.Error(404, 404, "no such order");
	}

	/** Alipay's notice to the game server that an order was paid (sent by the Alipay stand-in). */
	public static synchronized void alipayPaid(String orderId) {
		for (Order order : orders) {
			if (order.id.equals(orderId)) {
				order.status = "1";
			}
		}
	}

	/** Items of the product the player holds: orders reported paid and codes redeemed, less those consumed. */
	static synchronized int owned(String player, String productId) {
		int count = 0;
		for (Order order : orders) {
			if (order.player.equals(player) && productId.equals(order.params.get("product_id"))
					&& "1".equals(order.status)) {
				count++;
			}
		}
		Map<String, Integer> mine = used.get(player);
		Integer spent = mine == null ? null : mine.get(productId);
		return count - (spent == null ? 0 : spent);
	}

	/** Whether an order reported paid, or a redeemed code, names this product or checkpoint. */
	static synchronized boolean ordered(String productId) {
		for (Order order : orders) {
			if (productId.equals(order.params.get("product_id")) && "1".equals(order.status)) {
				return true;
			}
		}
		for (RedeemCode code : codes.values()) {
			if (code.used && productId.equals(code.productId)) {
				return true;
			}
		}
		return false;
	}

	private static synchronized void use(String player, String productId, int count) {
		Map<String, Integer> mine = used.get(player);
		if (mine == null) {
			mine = new HashMap<String, Integer>();
			used.put(player, mine);
		}
		Integer spent = mine.get(productId);
		mine.put(productId, (spent == null ? 0 : spent) + count);
	}

	private static Object consume(GameServer.Request request) throws Exception {
		String player = request.auth("token");
		String productId = String.valueOf(request.param("product_id"));
		int count = Integer.parseInt(String.valueOf(request.param("count")));
		synchronized (PaymentRoutes.class) {
			int owned = owned(player, productId);
			if (count <= 0 || count > owned) {
				return new GameServer.Error(400, 8, "not enough items: " + owned);
			}
			use(player, productId, count);
			return new JSONObject().put("product", new JSONObject().put("id", productId))
					.put("itemcount", owned - count);
		}
	}

	private static Object redeem(GameServer.Request request) throws Exception {
		String player = request.auth("token");
		synchronized (PaymentRoutes.class) {
			RedeemCode code = codes.get(request.param("code"));
			if (code == null) {
				return new GameServer.Error(400, 3001, "no such code");
			}
			if (code.used) {
				return new GameServer.Error(400, 3003, "code used");
			}
			String price = request.param("price");
			if (price != null && code.price != null && Float.parseFloat(price) != Float.parseFloat(code.price)) {
				return new GameServer.Error(400, 3007, "price does not match");
			}
			code.used = true;
			use(player, code.productId, -1);
			return new JSONObject().put("status", code.status)
					.put("product", new JSONObject().put("identifier", code.identifier).put("id", code.productId))
					.put("game", new JSONObject().put("id", code.gameId));
		}
	}
}
