/*
 * Starts the game with a saved product list whose first item carries is_active, then checks the
 * activation PurchaseDialog the game shows at start. An unpaid payment closes the purchase screen
 * but leaves the dialog open, and purchases are refused with a toast. After
 * GameInterface.answerPaidOnce, the same payment closes the dialog and
 * IDSInterface.PurchaseProduct opens PurchageActivity.
 */
package com.talvetro.gamecenter.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.ui.PurchageActivity;
import com.talvetro.gamecenter.ui.PurchaseDialog;
import com.talvetro.gc.parser.ProductListParser;
import com.talvetro.lib.internal.AssetReader;
import com.talvetro.lib.util.SerializeUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** A trial game (its first product the activation) shows the activation as it starts. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	@Test
	public void trialGameAsksForActivationAtStartAndBuysOnlyOnceActivated() throws Exception {
		// the saved product list the game prefers, its first product made the activation through Item's own params
		Context app = RuntimeEnvironment.getApplication();
		// The list is parsed from the products.txt asset and written to the products file before
		// the game starts, so the game reads it in place of its own.
		List<Item> saved = new ProductListParser(new AssetReader(app).readText("products.txt")).parse();
		saved.get(0).setParam("is_active", "true");
		SerializeUtil.writeObject(app.openFileOutput("products", Context.MODE_PRIVATE), saved);
		GameServer.start();
		BirzzleFever game = GameTestSupport.startGame();
		// The game sets PurchaseDialog.current when it shows the activation dialog.
		GameTestSupport.waitFor(() -> PurchaseDialog.current != null);
		PurchaseDialog dialog = PurchaseDialog.current;
		// The expected text is built from the first product's own price param.
		assertTrue(GameTestSupport.findText(dialog.getWindow().getDecorView(),
				"确认支付" + saved.get(0).getParam("price") + "元激活游戏", false) != null);

		// unpaid: the activation screen closes, the dialog stays, purchases are still refused
		assertTrue(PurchaseTest.click(dialog.getWindow().getDecorView(), "移动话费"));
		GameTestSupport.idle();
		Activity purchase = PurchaseTest.follow(game);
		PurchaseTest.deliver(purchase, PurchaseTest.follow(purchase));
		assertTrue(purchase.isFinishing());
		assertTrue(dialog.isShowing());
		// PurchaseProduct still returns true; the refusal shows only as the toast checked below.
		assertTrue(IDSInterface.PurchaseProduct("bf_coins_100"));
		GameTestSupport.idle();
		assertEquals("此游戏为试玩转激活版本，请激活之后再购买道具", ShadowToast.getTextOfLatestToast());

		// paid: the game is activated and a purchase opens the purchase screen
		GameInterface.answerPaidOnce();
		assertTrue(PurchaseTest.click(dialog.getWindow().getDecorView(), "移动话费"));
		GameTestSupport.idle();
		purchase = PurchaseTest.follow(game);
		PurchaseTest.deliver(purchase, PurchaseTest.follow(purchase));
		assertFalse(dialog.isShowing());
		assertTrue(IDSInterface.PurchaseProduct("bf_coins_100"));
		GameTestSupport.idle();
		// Once activated, the purchase launches PurchageActivity rather than showing the refusal
		// toast.
		assertTrue(PurchaseTest.follow(game) instanceof PurchageActivity);
	}
}
