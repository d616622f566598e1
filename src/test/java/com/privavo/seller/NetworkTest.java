package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TabHost;

import com.privavo.seller.activity.LoginActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.ReLoginDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's volley package against the replacement server and against a port where nothing
 * listens, and the server's messages as the user gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
	}

	/** A form POST (StringRequest) and a GET read as JSON (CustomRequest) reach their Handlers. */
	@Test
	public void moduleCallsDeliverParsedReplies() {
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		UserModule.getInstance().login(handler, "seller", "123456");
		waitUntil(() -> got.size() == 1);
		assertEquals(0, got.get(0).what);
		assertEquals("seller", PrivaVo.getInstance().getUname());
		assertFalse(PrivaVo.getInstance().getUid().isEmpty());

		UserModule.getRegisterCode(handler, "13900000001");
		waitUntil(() -> got.size() == 2);
		assertEquals(UserModule.GET_CODE_SUCCESS, got.get(1).what);
		assertEquals("验证码已发送", got.get(1).obj);
	}

	/** Nothing listening: the login's failure is the network error toast. */
	@Test
	public void deadPortGivesNetworkErrorToast() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		String host = NetworkConstants.USER_HOST;
		NetworkConstants.USER_HOST = "http://127.0.0.1:" + port + "/manager/index.php";
		try {
			LoginActivity login = start(LoginActivity.class);
			type(login, R.id.username, "seller");
			type(login, R.id.password, "123456");
			click(login, R.id.login);
			waitUntil(() -> "网络连接失败，请检查网络".equals(toast()));
		} finally {
			NetworkConstants.USER_HOST = host;
		}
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
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		waitUntil(() -> "账号无效，请重新登录".equals(toast()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ReLoginDialog && dialog.isShowing());
	}
}
