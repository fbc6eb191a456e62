/*
 * Runs DGC.checkpoint in a running game against the server's checkpoint, group and payment routes.
 * The cases are a checkpoint passed by an achieved action, one cancelled at its dialog, one whose
 * group purchase is closed, and Alipay payments that fail or succeed. Each test registers a
 * checkpoint with CheckpointRoutes, calls DGC.checkpoint with the shared callback, and drives
 * dialogs and the purchase and payment activities through PurchaseTest helpers. results records
 * the callbacks in order.
 */
package com.talvetro.gamecenter.checkpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.alipay.AliPayment;
import com.talvetro.gamecenter.payment.PurchaseTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CheckpointRoutes;
import standin.GameServer;
import standin.PaymentRoutes;

/** The checkpoint gate as a game calls it (DGC.checkpoint) while the game runs. */
@RunWith(RobolectricTestRunner.class)
public class CheckpointTest {

	private BirzzleFever game;
	/**
	 * Appended to by the shared callback; tests compare its toString after each step.
	 */
	private final List<String> results = new ArrayList<String>();
	private final DGC.CheckpointCallback callback = new DGC.CheckpointCallback() {
		public void onCheckPointFinished(String id) {
			results.add("finished " + id);
		}

		public void onCheckPointFailed(String id) {
			results.add("failed " + id);
		}
	};

	@Before
	public void start() throws Exception {
		GameServer.start();
		game = GameTestSupport.startGame();
		// Drains the activities the game launched at start, so PurchaseTest.follow later sees only
		// those a checkpoint opens.
		while (shadowOf(game).getNextStartedActivityForResult() != null) {
		}
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		// the game loads the groups once, with its first checkpoint
		CheckpointRoutes.addGroup("grp_1", "第一章", "第一章全部关卡", 5f);
	}

	/** The shown dialog, once it is not the loading one that a checkpoint or an order shows first. */
	private AlertDialog dialogShown() throws Exception {
		// ProgressDialog is itself an AlertDialog, so the loading dialog is ruled out explicitly.
		GameTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkpointWithItsActionAchievedPasses() throws Exception {
		CheckpointRoutes.addCheckpoint("cp_pass", "第二关", "解锁第二关", 1f, null, "act_pass", "分享一次");
		// With its action already achieved, the checkpoint finishes without any dialog.
		CheckpointRoutes.achieve("act_pass");
		DGC.checkpoint("cp_pass", callback);
		GameTestSupport.waitFor(() -> !results.isEmpty());
		assertEquals("[finished cp_pass]", results.toString());
	}

	@Test
	public void cancelledCheckpointFails() throws Exception {
		CheckpointRoutes.addCheckpoint("cp_cancel", "第三关", "解锁第三关", 1f, null, null, null);
		DGC.checkpoint("cp_cancel", callback);
		AlertDialog dialog = dialogShown();
		assertEquals("第三关", shadowOf(dialog).getTitle().toString());
		// Cancelling the checkpoint dialog reports failure for that id.
		dialog.cancel();
		GameTestSupport.idle();
		assertEquals("[failed cp_cancel]", results.toString());
	}

	@Test
	public void closingTheGroupsPurchaseFailsTheCheckpoint() throws Exception {
		CheckpointRoutes.addCheckpoint("cp_group", "第五关", "解锁第五关", 1f, "grp_1", null, null);
		DGC.checkpoint("cp_group", callback);
		AlertDialog dialog = dialogShown();
		// The negative button on a checkpoint that belongs to a group leads on to that group's
		// offer.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		AlertDialog group = dialogShown();
		assertEquals("第一章", shadowOf(group).getTitle().toString());
		group.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		Activity purchase = PurchaseTest.follow(game);
		TextView title = (TextView) purchase.findViewById(1004);
		assertEquals("购买道具", title.getText().toString());
		// The price line shows the group's 5f as 5.0.
		assertEquals("第一章 价格：5.0元", ((TextView) purchase.findViewById(1005)).getText().toString());
		((ViewGroup) title.getParent()).getChildAt(1).performClick();
		GameTestSupport.idle();
		assertEquals("[failed cp_group]", results.toString());
	}

	@Test
	public void checkpointWhosePaymentIsCancelledFails() throws Exception {
		CheckpointRoutes.addCheckpoint("cp_cloud", "第六关", "解锁第六关", 2f, null, null, null);
		DGC.checkpoint("cp_cloud", callback);
		dialogShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		Activity purchase = PurchaseTest.follow(game);
		assertTrue(PurchaseTest.click(purchase.getWindow().getDecorView(), "支付宝"));
		// The payment activity starts only once the purchase screen has acted on the Alipay
		// choice.
		GameTestSupport.waitFor(() -> shadowOf(purchase).peekNextStartedActivityForResult() != null);
		Activity payment = PurchaseTest.follow(purchase);
		// no Alipay app: its install question is declined, and the payment screen returns no data
		dialogShown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		// The purchase activity receives the payment screen's result, which carries no data.
		PurchaseTest.deliver(purchase, payment);
		assertEquals("[failed cp_cloud]", results.toString());
		// the order was made but never paid: asking again shows the checkpoint again
		ShadowAlertDialog.reset();
		DGC.checkpoint("cp_cloud", callback);
		assertEquals("第六关", shadowOf(dialogShown()).getTitle().toString());
		// Showing the dialog again adds no callback line.
		assertEquals("[failed cp_cloud]", results.toString());
	}

	@Test
	public void checkpointBoughtWithAlipayPasses() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = AliPayment.ALIPAY_PACKAGE;
		// Installing a package with Alipay's name makes the purchase use it instead of asking to
		// install.
		shadowOf(game.getPackageManager()).installPackage(alipay);
		CheckpointRoutes.addCheckpoint("cp_buy", "第四关", "解锁第四关", 2f, null, null, null);
		DGC.checkpoint("cp_buy", callback);
		AlertDialog dialog = dialogShown();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		Activity purchase = PurchaseTest.follow(game);
		// The next Alipay payment answers paid.
		AliPayment.answerPaidOnce();
		assertTrue(PurchaseTest.click(purchase.getWindow().getDecorView(), "支付宝"));
		// the Alipay order is made on the server first
		GameTestSupport.waitFor(() -> shadowOf(purchase).peekNextStartedActivityForResult() != null);
		Activity payment = PurchaseTest.follow(purchase);
		PurchaseTest.deliver(purchase, payment);
		assertEquals("[finished cp_buy]", results.toString());
		assertTrue(purchase.isFinishing());
		assertTrue(GameServer.requests().contains("POST payments/create"));
		// once the client reports the order paid, the server counts the checkpoint as bought
		List<PaymentRoutes.Order> orders = PaymentRoutes.orders();
		// The wait lasts until the newest order's status is 1, the state the checkpoint route then
		// counts as bought.
		GameTestSupport.waitFor(() -> "1".equals(orders.get(orders.size() - 1).status));
		DGC.checkpoint("cp_buy", callback);
		// The second call finishes without any dialog.
		GameTestSupport.waitFor(() -> results.size() == 2);
		assertEquals("[finished cp_buy, finished cp_buy]", results.toString());
	}
}
