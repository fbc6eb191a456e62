package com.talvetro.gamecenter.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvetro.gc.property.Property;
import com.talvetro.lib.json.JsonParser;
import com.talvetro.lib.util.SerializeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * An Account bean filled from the server's login reply, written back with generate(), read again
 * and serialised to a file.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJsonTest {

	private static final String REPLY = "{\"result\":{\"player\":{\"id\":\"42\",\"nickname\":\"Ann\",\"has_password\":true,"
			+ "\"birthdate\":946684800,\"gender\":1},\"game\":{\"id\":\"1001\",\"key\":\"K\",\"name\":\"Birzzle\"},"
			+ "\"channel\":{\"show_login\":true,\"show_other_toast\":false}}}";

	@Test
	public void accountFromServerJsonAndBack() throws Exception {
		Account account = (Account) new JsonParser(Account.class, REPLY).parse();
		assertEquals("Ann", account.player.nickname);
		assertTrue(account.player.hasPassword);
		assertEquals(946684800000L, account.player.birthday.getTime());
		assertEquals("K", account.game.key);
		assertTrue(account.channel.showLogin);
		assertFalse(account.channel.showOtherToast);
		assertNull(account.sina);

		Account again = (Account) new JsonParser(Account.class, account.generate()).parse();
		assertEquals("42", again.player.id);
		assertEquals(1, again.player.gender);
		assertEquals(946684800000L, again.player.birthday.getTime());
		assertEquals("1001", again.game.id);
		assertTrue(again.channel.showLogin);

		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "account");
		SerializeUtil.writeObject(new FileOutputStream(file), account);
		Account read = (Account) SerializeUtil.readObject(new FileInputStream(file));
		assertEquals("Ann", read.player.nickname);
		assertEquals(account.generate(), ((Property) read).generate());
	}
}
