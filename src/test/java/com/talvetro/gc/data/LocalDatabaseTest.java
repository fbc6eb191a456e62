package com.talvetro.gc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The skynet.db store: the last login and the offline orders written and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	@Test
	public void lastLoginAndOfflineOrdersWrittenAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		LocalDatabase db = LocalDatabase.getInstance(context);
		assertNull(db.getLastUsername());
		db.savePlayer("1", "Ann");
		db.savePlayer("2", "Bob");
		assertEquals("Bob", db.getLastUsername());

		db.saveOfflineOrder("gems", "26", "1", "2", "4.0", "{\"client_time\":\"99\",\"imsi\":\"x\"}");
		db.saveOfflineOrder("coins", "7", "0", "1", "1.0", "not json");
		ArrayList<HashMap<String, String>> orders = db.getPendingPayments();
		assertEquals(2, orders.size());
		HashMap<String, String> first = orders.get(0);
		assertEquals("gems", first.get("product_id"));
		assertEquals("4.0", first.get("price"));
		assertEquals("99", first.get("client_time"));
		assertEquals("coins", orders.get(1).get("product_id"));

		assertTrue(db.deletePayment(first.get("_id")));
		assertFalse(db.deletePayment(first.get("_id")));
		assertEquals(1, db.getPendingPayments().size());
		assertTrue(context.getDatabasePath("skynet.db").exists());
	}
}
