package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.tab;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.privavo.seller.activity.LoginActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.ReLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's messages as the user gets them, on a screen and on a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
	}

	/**
	 * The server's message as a toast: a wrong password on the login screen, and a token the
	 * server does not know on a tab (a fragment), which also offers the re-login dialog.
	 */
	@Test
	public void serverMessagesAreToasts() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "seller");
		type(login, R.id.password, "654321");
		click(login, R.id.login);
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		login("seller");
		ReplacementServer.reset(); // the server forgets every session
		MainActiviy main = start(MainActiviy.class);
		tab(main, 2);
		waitUntil(() -> "账号无效，请重新登录".equals(toast()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ReLoginDialog && dialog.isShowing());
	}
}
