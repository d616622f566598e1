package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.tab;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.privavo.seller.activity.LoginActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.mode.VolleyModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.ReLoginDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's messages as the user gets them, on a screen and on a tab, and the queue and the
 * uploads that carry the requests.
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

	/** Requests share the app's one queue: more calls start no more of its dispatcher threads. */
	@Test
	public void requestsShareOneQueue() {
		login("seller");
		long threads = volleyThreads();
		login("newshop");
		login("seller");
		assertEquals(threads, volleyThreads());
	}

	/** An upload that fails is told on the main thread, where its listener may change a screen. */
	@Test
	public void failedUploadIsToldOnTheMainThread() {
		List<Thread> told = new CopyOnWriteArrayList<>();
		offline(() -> new VolleyModule().multipartEntity(NetworkConstants.USER_HOST + "?mod=product&act=pic", new HashMap<>(),
				new HashMap<>(), response -> told.add(Thread.currentThread()), error -> told.add(Thread.currentThread())));
		waitUntil(() -> !told.isEmpty());
		assertSame(Looper.getMainLooper().getThread(), told.get(0));
	}

	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}
}
