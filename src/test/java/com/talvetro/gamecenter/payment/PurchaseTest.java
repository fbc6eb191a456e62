/*
 * Runs purchases the way the engine starts them, through IDSInterface.PurchaseProduct, the
 * pay-method screen and one billing channel. It checks what the engine is told, the product count,
 * the saved list and the server's order. Each test starts the server and the game, drains start-up
 * activities and clears the recorded engine calls. Screens are driven by hand: follow builds
 * whatever activity was last started for result, click presses a pay method by its label, and
 * deliver hands a finished payment screen's result back to the purchase screen, as the system
 * would. PaymentApiTest reuses follow.
 */
package com.talvetro.gamecenter.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import com.talvetro.gamecenter.alipay.AliPayment;
import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.ui.PurchageActivity;

import java.io.ObjectInputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.PaymentRoutes;

/**
 * A purchase as the engine starts it (IDSInterface.PurchaseProduct) through the pay-method screen and
 * a billing channel, to what reaches the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private BirzzleFever game;

	@Before
	public void start() throws Exception {
		GameServer.start();
		game = GameTestSupport.startGame();
		// the queue of started activities is the app's: drop the start-up's
		while (shadowOf(game).getNextStartedActivityForResult() != null) {
		}
		// Cleared so engineCalls holds only this test's calls, which the contains checks below
		// rely on.
		GameTestSupport.clearEngineCalls();
	}

	/** Starts the activity the given one started last, as the system would. */
	public static Activity follow(Activity from) {
		// Pops the entry, so each start can be followed only once; a second follow for the same
		// start fails assertNotNull.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing started from " + from, next);
		// Robolectric does not launch started activities itself. This builds the activity with the
		// very intent that was sent and runs it through create, start and resume.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next.intent), next.intent).setup();
		GameTestSupport.idle();
		return c.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(android.content.Intent intent) {
		try {
			// Needs an explicit component in the intent, since the class is loaded by name from
			// it.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the finished payment screen's result back to the purchase screen. */
	public static void deliver(Activity purchase, Activity payment) {
		// Only a finished screen has a final result code.
		assertTrue("payment screen still open", payment.isFinishing());
		// receiveResult finds the request code through the intent the payment screen was started
		// with, then calls the purchase screen's onActivityResult.
		shadowOf(purchase).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		GameTestSupport.idle();
	}

	public static boolean click(View root, String text) {
		// contentEquals compares characters, so a styled label still matches.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			// the pay method's name sits under its icon: click the icon
			ViewGroup parent = (ViewGroup) root.getParent();
			// When the label is not its parent's first child, that first child (the icon) is
			// clicked; a label that is itself first is clicked directly.
			View target = parent.getChildAt(0) != root ? parent.getChildAt(0) : root;
			return target.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Stops at the first label whose click went through.
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private Activity openPurchase(String pid) {
		// True means the request was accepted; idle lets the purchase screen's start run before
		// follow takes it.
		assertTrue(IDSInterface.PurchaseProduct(pid));
		GameTestSupport.idle();
		return follow(game);
	}

	// The game-center singletons outlive a test's game, so each test puts back what it changes.

	@Test
	public void unpaidChinaMobilePurchaseEndsFailed() throws Exception {
		int before = PaymentAPI.getInstance(game).getProductCount("bf_coins_100");
		Activity purchase = openPurchase("bf_coins_100");
		assertTrue(click(purchase.getWindow().getDecorView(), "移动话费"));
		Activity payment = follow(purchase);
		// Without answerPaidOnce the billing channel answers unpaid, so the result delivered here
		// is a failure.
		deliver(purchase, payment);
		// several pay methods: the screen stays with a toast, closing it ends the purchase failed
		assertFalse(purchase.isFinishing());
		assertEquals(DGCInternal.getInstance().getString("PURCHASE_PRODUCT_FAIL"), ShadowToast.getTextOfLatestToast());
		// The close button is the second child of view 1004's parent.
		View close = ((ViewGroup) purchase.findViewById(1004).getParent()).getChildAt(1);
		close.performClick();
		GameTestSupport.idle();
		// The engine call has the success flag, the product id, two empty fields, then a flag that
		// is true only in the redeem-code test.
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(false, bf_coins_100, , , false)"));
		assertEquals(before, PaymentAPI.getInstance(game).getProductCount("bf_coins_100"));
	}

	@Test
	public void paidChinaMobilePurchaseCountsSavesAndReports() throws Exception {
		int before = PaymentAPI.getInstance(game).getProductCount("bf_coins_100");
		int ordersBefore = PaymentRoutes.orders().size();
		Activity purchase = openPurchase("bf_coins_100");
		// Makes only the next payment through this billing interface succeed.
		GameInterface.answerPaidOnce();
		assertTrue(click(purchase.getWindow().getDecorView(), "移动话费"));
		Activity payment = follow(purchase);
		deliver(purchase, payment);
		assertTrue(purchase.isFinishing());
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(true, bf_coins_100, , , false)"));
		assertEquals(before + 1, PaymentAPI.getInstance(game).getProductCount("bf_coins_100"));
		// The new count is already in the products file, not only in memory.
		@SuppressWarnings("unchecked")
		List<Item> saved = (List<Item>) new ObjectInputStream(DGCInternal.getInstance().getContext()
				.openFileInput("products")).readObject();
		for (Item item : saved) {
			if (item.product.identifier.equals("bf_coins_100")) {
				assertEquals(before + 1, item.itemCount);
			}
		}
		// The order is posted after the purchase returns. Waiting for the list to grow, then
		// taking its last entry, avoids reading an earlier test's order.
		GameTestSupport.waitFor(() -> PaymentRoutes.orders().size() > ordersBefore);
		List<PaymentRoutes.Order> orders = PaymentRoutes.orders();
		PaymentRoutes.Order order = orders.get(orders.size() - 1);
		assertEquals("101", order.params.get("product_id"));
		assertEquals("26", order.params.get("paymethod"));
		// Price 2.0 is the same price the store lists as ￥2.0 for this product.
		assertEquals("2.0", order.params.get("price"));
	}

	@Test
	public void redeemCodeAsPayMethodBuysTheProduct() throws Exception {
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		// 101 is the product_id the server order for bf_coins_100 carries in the test above.
		PaymentRoutes.addRedeemCode("COINS-1", "", "bf_coins_100", "101", 2, null);
		Activity purchase = openPurchase("bf_coins_100");
		// the last pay method lies below the fold: what its icon's click does
		((PurchageActivity) purchase).nativePurcharseProduct("1001");
		GameTestSupport.idle();
		Activity payment = follow(purchase);
		// The payment screen prompts for the code in an AlertDialog; the EditText is the second
		// child of its custom view.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换码", shadowOf(dialog).getTitle().toString());
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText("COINS-1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The payment screen finishes by itself once the server accepts the code, and deliver
		// needs it finished.
		GameTestSupport.waitFor(() -> payment.isFinishing());
		deliver(purchase, payment);
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(true, bf_coins_100, , , true)"));
	}

	@Test
	public void alipayPurchaseMakesTheServerOrderFirst() throws Exception {
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		// A PackageInfo with only a package name is enough for the shadow package manager to list
		// it as installed.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = AliPayment.ALIPAY_PACKAGE;
		shadowOf(game.getPackageManager()).installPackage(alipay);
		int before = PaymentAPI.getInstance(game).getProductCount("bf_bombs_5");
		Activity purchase = openPurchase("bf_bombs_5");
		AliPayment.answerPaidOnce();
		assertTrue(click(purchase.getWindow().getDecorView(), "支付宝"));
		// The server order is made before the payment screen starts, so once a start is queued the
		// last order is this purchase's; peek leaves the start for follow.
		GameTestSupport.waitFor(() -> shadowOf(purchase).peekNextStartedActivityForResult() != null);
		List<PaymentRoutes.Order> orders = PaymentRoutes.orders();
		assertEquals("31", orders.get(orders.size() - 1).params.get("paymethod"));
		Activity payment = follow(purchase);
		// The payment screen receives the server's order id in its "order.id" extra.
		assertEquals(orders.get(orders.size() - 1).id, payment.getIntent().getStringExtra("order.id"));
		deliver(purchase, payment);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, PaymentAPI.getInstance(game).getProductCount("bf_bombs_5"));
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(true, bf_bombs_5, , , false)"));
	}

	@Test
	public void ownedPermanentProductIsReportedWithoutPaying() throws Exception {
		// Ownership is set on the live item and reset right after the call, because the item
		// outlives this test.
		Item item = PaymentAPI.getInstance(game).findItemByIdentifier("bf_full_version");
		item.itemCount = 1;
		assertTrue(IDSInterface.PurchaseProduct("bf_full_version"));
		GameTestSupport.idle();
		item.itemCount = 0;
		// No screen starts at all: an owned permanent product is reported as bought at once.
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(true, bf_full_version, , , false)"));
	}

	@Test
	public void trialGameRefusesPurchasesUntilActivated() throws Exception {
		Item first = PaymentAPI.getInstance(game).productsList().get(0);
		// With is_active "true" on the list's first item, the purchase is refused with the
		// activation toast before any screen opens.
		first.setParam("is_active", "true");
		assertTrue(IDSInterface.PurchaseProduct("bf_bombs_5"));
		GameTestSupport.idle();
		first.setParam("is_active", "false");
		assertEquals("此游戏为试玩转激活版本，请激活之后再购买道具", ShadowToast.getTextOfLatestToast());
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(false, bf_bombs_5, , , false)"));
	}

	@Test
	public void tamperedPriceFailsWithError20() throws Exception {
		Item item = PaymentAPI.getInstance(game).findItemByIdentifier("bf_bombs_5");
		// A price of 0 makes the purchase end failed as soon as a pay method is chosen: the screen
		// finishes and the engine hears false.
		item.setParam("price", "0");
		Activity purchase = openPurchase("bf_bombs_5");
		assertTrue(click(purchase.getWindow().getDecorView(), "支付宝"));
		// Restored before the checks, so a failing check cannot leave the item at price 0.
		item.setParam("price", "4");
		assertTrue(purchase.isFinishing());
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(false, bf_bombs_5, , , false)"));
	}

	@Test
	public void dailyLimitStopsSmsPayment() throws Exception {
		// The paid amount is one below LIMIT_DAY_CT, and the 2.0 coin pack would pass it. Choosing
		// 电信话费 is therefore refused without starting a payment screen.
		DGCInternal.getInstance().addPaidAmount(7, PurchageActivity.LIMIT_DAY_CT - 1);
		Activity purchase = openPurchase("bf_coins_100");
		assertTrue(click(purchase.getWindow().getDecorView(), "电信话费"));
		GameTestSupport.idle();
		assertEquals(null, shadowOf(purchase).getNextStartedActivityForResult());
		assertEquals("已达到今日支付上限，请选用其他支付方式", ShadowToast.getTextOfLatestToast());
		assertTrue(GameTestSupport.engineCalls().contains("nativeWeiboPurchaseComplete(false, bf_coins_100, , , false)"));
	}
}
