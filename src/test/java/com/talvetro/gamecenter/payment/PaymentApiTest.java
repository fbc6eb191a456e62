/*
 * Drives PaymentAPI and DGC's shop and redeem calls the way a game makes them, inside Robolectric,
 * against the local game server started before each test. Setup starts the game, drains the
 * activities it launched at start-up and waits until DGC reports an authenticated player. It then
 * installs a delegate that turns every callback into one line in heard, so tests can wait on
 * heard's size and compare its whole contents. Store and purchase screens are opened with
 * PurchaseTest.follow and read by flattening every TextView text into one '|'-separated string.
 */
package com.talvetro.gamecenter.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.ui.ChargeDialog;
import com.talvetro.gamecenter.ui.PurchageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import standin.PaymentRoutes;

/** PaymentAPI and DGC's shop calls as a game makes them, and the store and redeem screens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest {

	private BirzzleFever game;
	private PaymentAPI api;
	/**
	 * Callback log in arrival order. JUnit makes a new instance per test, so sizes such as 1, 2
	 * and 5 count only this test's callbacks.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		GameServer.start();
		game = GameTestSupport.startGame();
		// Pops start-up activities until the queue is empty, so a later follow(game) gets the
		// activity the test itself caused. The call in the condition does the work, which is why
		// the body is empty.
		while (shadowOf(game).getNextStartedActivityForResult() != null) {
		}
		// Redeem, sync and server calls below need a logged-in player, so this blocks until DGC
		// reports one.
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		api = PaymentAPI.getInstance(game);
		api.setDelegate(new PaymentDelegate() {
			public void onProductConsumed(PayableProduct p) {
				heard.add("consumed " + p.identifier + " " + p.num);
			}

			public void onProductConsumeFailed(PayableProduct p, PaymentError e) {
				// p is null when the identifier names no product; the line then reads "null", as
				// the expected log for no_such_item shows.
				heard.add("consume failed " + (p == null ? null : p.identifier) + " " + e.getErrorCode());
			}

			public void onProductRedeemed(PayableProduct p) {
				heard.add("redeemed " + p.identifier);
			}

			public void onProductRedeemedFailed(PayableProduct p, String error) {
				heard.add("redeem failed");
			}

			public void onOffersPointsGotFailed() {
				heard.add("points failed");
			}

			public void onProductsSynced(List<PayableProduct> products) {
				heard.add("synced " + products.size());
			}
		});
	}

	/**
	 * Depth-first search that returns the first view in child order that is an instance of type,
	 * subclasses included, or null when nothing matches.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Appends each TextView's text followed by '|', depth-first. A check such as contains("商城|")
	 * therefore only matches a text that ends there.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void storeListsProductsAndItsBuyButtonOpensThePurchase() throws Exception {
		// Marks the permanent product as owned so the store shows it as bought. It is reset to 0
		// right after the screen is read, before any assertion can fail, because the PaymentAPI
		// instance outlives the test.
		api.findItemByIdentifier("bf_full_version").itemCount = 1;
		DGC.showMall();
		GameTestSupport.idle();
		Activity store = PurchaseTest.follow(game);
		String shown = texts(store.getWindow().getDecorView());
		api.findItemByIdentifier("bf_full_version").itemCount = 0;
		// The flattened text is the assertion message, so a failure prints everything the screen
		// showed.
		assertTrue(shown, shown.contains("商城|"));
		assertTrue(shown, shown.contains("100金币|￥2.0|"));
		assertTrue(shown, shown.contains("完整版  (已购买)|"));
		// Buy buttons are tagged with their Item, so the lookup needs the same object
		// findItemByIdentifier returns.
		View buy = store.getWindow().getDecorView().findViewWithTag(api.findItemByIdentifier("bf_coins_100"));
		buy.performClick();
		GameTestSupport.idle();
		Activity purchase = PurchaseTest.follow(game);
		assertTrue(purchase instanceof PurchageActivity);
		assertTrue(texts(purchase.getWindow().getDecorView()).contains("100金币 价格：2元|"));
	}

	@Test
	public void redeemedItemCanBeConsumedOnce() throws Exception {
		String gameId = DGCInternal.getInstance().getGameInfo().id;
		// Registers a code for this game's id that grants bf_bombs_5; the second redeem below
		// shows it works only once.
		PaymentRoutes.addRedeemCode("BOMBS-1", gameId, "bf_bombs_5", "102", 0, null);
		int before = api.getProductCount("bf_bombs_5");
		api.redeemProduct("BOMBS-1");
		GameTestSupport.waitFor(() -> heard.size() == 1);
		assertEquals(before + 1, api.getProductCount("bf_bombs_5"));
		// The redeem raised the count to before + 1, so this consume succeeds; the expected log
		// carries p.num as 0.
		api.consumeProduct("bf_bombs_5", 1);
		GameTestSupport.waitFor(() -> heard.size() == 2);
		// Three failing consumes in a row. The expected log fixes their callbacks as full version
		// (7), unknown id (10, null product), then bf_bombs_5 (8), so callbacks do not follow call
		// order here.
		api.consumeProduct("bf_bombs_5", 1);
		api.consumeProduct("bf_full_version", 1);
		api.consumeProduct("no_such_item", 1);
		GameTestSupport.waitFor(() -> heard.size() == 5);
		assertEquals("[redeemed bf_bombs_5, consumed bf_bombs_5 0, consume failed bf_full_version 7, "
				+ "consume failed null 10, consume failed bf_bombs_5 8]", heard.toString());
		api.redeemProduct("BOMBS-1");
		GameTestSupport.waitFor(() -> heard.size() == 6);
		assertEquals("redeem failed", heard.get(5));
	}

	@Test
	public void redeemViewShowsTheServersRefusal() throws Exception {
		DGC.showRedeemView(game, null);
		GameTestSupport.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The redeem dialog's code field is the first EditText under its decor view.
		EditText input = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
		input.setText("NO-SUCH-CODE");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// ProgressDialog is an AlertDialog too, so the wait skips both the input dialog and the
		// progress shown while the server answers, until an alert holding the server's message
		// appears.
		GameTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("兑换码不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void customProductAndChargeViewOpenThePurchaseScreens() throws Exception {
		CustomProduct product = new CustomProduct();
		product.id = "gold_pack";
		product.name = "金币礼包";
		product.price = 1.5f;
		// The purchase screen is queued at once, with no idle needed before following it.
		api.buyCustomProduct(2, product, "extra", "s1");
		Activity purchase = PurchaseTest.follow(game);
		assertTrue(texts(purchase.getWindow().getDecorView()).contains("金币礼包 价格：1.5元|"));
		// The charge id comes back synchronously while the dialog is still being shown; idle lets
		// ChargeDialog.current appear.
		String chargeId = api.showChargeView("extra");
		GameTestSupport.idle();
		assertTrue(chargeId.startsWith("9"));
		assertTrue(ChargeDialog.current.isShowing());
		assertTrue(texts(ChargeDialog.current.getWindow().getDecorView()).contains("虚拟币充值|"));
	}

	@Test
	public void balancesFollowTheSimAndWhatWasPaid() throws Exception {
		// Both answers come through the delegate: the points request fails, and the sync reports
		// the 3 products from products.txt.
		api.getOffersPoints();
		api.syncProducts();
		GameTestSupport.idle();
		assertEquals("[points failed, synced 3]", heard.toString());
		// without a SIM there is no SMS balance
		assertEquals(PaymentAPI.PAYMENT_STATUS_MONTHLY_LIMIT, api.getPaymentStatus());
		Context context = DGCInternal.getInstance().getContext();
		// Setting a SIM operator alone moves the status from the monthly limit to OK.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		assertEquals(PaymentAPI.PAYMENT_STATUS_OK, api.getPaymentStatus());
		// The full daily balance added under 16 leaves the status OK, but 100 added under 26
		// reaches the daily limit. The first argument therefore decides whether an amount counts
		// toward this status.
		DGCInternal.getInstance().addPaidAmount(16, api.getDailyBalance());
		assertEquals(PaymentAPI.PAYMENT_STATUS_OK, api.getPaymentStatus());
		DGCInternal.getInstance().addPaidAmount(26, 100);
		assertEquals(PaymentAPI.PAYMENT_STATUS_DAILY_LIMIT, api.getPaymentStatus());
	}
}
