/*
 * Checks that a saved product list whose items belong to another player keeps its products but
 * loses its counts. The test builds that file from the bundled products.txt, stamps every item
 * with a foreign myId and a count of 3, and writes it where the game reads its saved list. It then
 * starts the game and expects 3 products, a count of 0 and the warning toast.
 */
package com.talvetro.gamecenter.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.resource.Item;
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

/** The product list the game starts with (assets/products.txt and the saved "products" file). */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	@Test
	public void savedItemsOfAnotherPlayerLoseTheirCountsWithAWarning() throws Exception {
		GameServer.start();
		Context app = RuntimeEnvironment.getApplication();
		List<Item> saved = new ProductListParser(new AssetReader(app).readText("products.txt")).parse();
		for (Item item : saved) {
			item.myId = "another-player";
			item.itemCount = 3;
		}
		// Written before startGame, so the game reads it while loading its products at start-up.
		SerializeUtil.writeObject(app.openFileOutput("products", Context.MODE_PRIVATE), saved);

		BirzzleFever game = GameTestSupport.startGame();
		PaymentAPI api = PaymentAPI.getInstance(game);
		assertEquals(3, api.productsList().size());
		assertEquals(0, api.getProductCount("bf_coins_100"));
		assertTrue(ShadowToast.showedToast("请支持购买正版，请勿篡改程序"));
	}
}
