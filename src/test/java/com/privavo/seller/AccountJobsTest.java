package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.nextScreen;
import static com.privavo.seller.TestSupport.shows;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.tab;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privavo.seller.activity.BranchManageActivity;
import com.privavo.seller.activity.ForgetPasswordActivity;
import com.privavo.seller.activity.LoadingActivity;
import com.privavo.seller.activity.LoginActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.activity.PswSettingActivity;
import com.privavo.seller.activity.RegisterActivity;
import com.privavo.seller.activity.RegistrAgreeActivity;
import com.privavo.seller.activity.SelectBranchActivity;
import com.privavo.seller.activity.SettingActivity;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.ReLoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Account jobs A1-A9 and the launcher, through their screens against the replacement server.
 * Seeded accounts (password 123456): seller (status "1", one branch), newshop ("0"), emptyshop
 * ("1", no branch).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
	}

	/** A1: with nothing stored the launcher opens the login, and a login lands on the home tab. */
	@Test
	public void launcherWithoutStoredLoginLeadsThroughLoginToHomeTab() {
		start(LoadingActivity.class);
		LoginActivity login = nextScreen(LoginActivity.class);
		type(login, R.id.username, "newshop");
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		MainActiviy main = nextScreen(MainActiviy.class);
		assertEquals("HomeFragment", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals("您好，newshop", text(main, R.id.home_name));
	}

	/** A1: a stored login is restored into the app and routed by its status. */
	@Test
	public void launcherWithStoredLoginRestoresTokenAndRoutesByStatus() {
		login("seller");
		String token = PrivaVo.getInstance().getUid();
		PrivaVo.getInstance().setUid(""); // the app starts again: nothing in memory
		start(LoadingActivity.class);
		SelectBranchActivity select = nextScreen(SelectBranchActivity.class);
		assertEquals(token, PrivaVo.getInstance().getUid());
		ListView branches = (ListView) select.findViewById(R.id.select_branch_list);
		waitUntil(() -> branches.getAdapter().getCount() == 1); // the server takes the restored token

		login("newshop");
		token = PrivaVo.getInstance().getUid();
		PrivaVo.getInstance().setUid("");
		start(LoadingActivity.class);
		nextScreen(MainActiviy.class);
		assertEquals(token, PrivaVo.getInstance().getUid());
	}

	/**
	 * A2: the empty-field toasts, "remember" keeping the name but no password (one kept before is
	 * dropped), and the routing on the status the login returns (J14): an approved account picks a
	 * branch on its first login, and another account goes to the tabs though "1" is stored from
	 * before. A login with "remember" unticked leaves no name to fill the form with.
	 */
	@Test
	public void loginChecksRemembersAndRoutesOnReturnedStatus() {
		prefs().edit().putString(UserPrivacyModule.PASSWORD, "123456").commit();
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.username, "seller");
		click(login, R.id.login);
		assertEquals("请输入密码", toast());
		type(login, R.id.password, "123456");
		click(login, R.id.login_remember);
		click(login, R.id.login);
		nextScreen(SelectBranchActivity.class);
		assertEquals("登录成功", toast());
		assertEquals("seller", prefs().getString(UserPrivacyModule.USER_NAME, ""));
		assertFalse(prefs().contains(UserPrivacyModule.PASSWORD));

		LoginActivity again = start(LoginActivity.class);
		assertEquals("seller", text(again, R.id.username));
		assertTrue(((CheckBox) again.findViewById(R.id.login_remember)).isChecked());
		type(again, R.id.username, "newshop");
		type(again, R.id.password, "123456");
		click(again, R.id.login);
		nextScreen(MainActiviy.class);
		assertTrue(again.isFinishing());

		LoginActivity unticked = start(LoginActivity.class);
		assertEquals("newshop", text(unticked, R.id.username));
		click(unticked, R.id.login_remember);
		type(unticked, R.id.password, "123456");
		click(unticked, R.id.login);
		nextScreen(MainActiviy.class);
		assertEquals("", text(start(LoginActivity.class), R.id.username));
	}

	/** A3: registering with the SMS code the server sends, after the form's checks in order. */
	@Test
	public void registerWithSmsCode() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		click(register, R.id.register);
		assertEquals("请输入用户名", toast());
		type(register, R.id.register_username, "freshshop");
		click(register, R.id.register);
		assertEquals("请输入手机号码", toast());
		type(register, R.id.register_phone, "13900000009");
		click(register, R.id.register_get_key);
		TextView getKey = (TextView) register.findViewById(R.id.register_get_key);
		assertFalse(getKey.isEnabled());
		assertEquals("重新获取(60s)", getKey.getText().toString());
		waitUntil(() -> !ReplacementServer.lastCode("13900000009").isEmpty());
		click(register, R.id.register);
		assertEquals("请输入验证码", toast());
		type(register, R.id.register_key, ReplacementServer.lastCode("13900000009"));
		click(register, R.id.register);
		assertEquals("请输入密码", toast());
		type(register, R.id.register_password, "abc123");
		click(register, R.id.register);
		assertEquals("请先阅读并同意注册协议", toast());
		click(register, R.id.register_remember);
		click(register, R.id.register);
		nextScreen(MainActiviy.class);
		assertEquals("注册成功", toast());
		assertEquals("freshshop", PrivaVo.getInstance().getUname());
		assertFalse(PrivaVo.getInstance().getUid().isEmpty());
	}

	/** A4: the registration agreement opens from the register form. */
	@Test
	public void agreementPageFromRegister() {
		RegisterActivity register = start(RegisterActivity.class);
		click(register, R.id.register_agree);
		RegistrAgreeActivity agree = next(RegistrAgreeActivity.class);
		assertEquals("file:///android_asset/zhuce.html",
				shadowOf((WebView) agree.findViewById(R.id.register_agree_web)).getLastLoadedUrl());
		assertTrue(shows(agree, "注册协议"));
	}

	/** A5: a forgotten password is reset with a code, and the new one logs in. */
	@Test
	public void forgottenPasswordResetWithCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forget_psw);
		ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
		click(forget, R.id.register);
		assertEquals("请输入手机号码", toast());
		type(forget, R.id.register_phone, "13800000002");
		click(forget, R.id.register_get_key);
		waitUntil(() -> !ReplacementServer.lastCode("13800000002").isEmpty());
		click(forget, R.id.register);
		assertEquals("请输入验证码", toast());
		type(forget, R.id.register_key, ReplacementServer.lastCode("13800000002"));
		click(forget, R.id.register);
		assertEquals("请输入密码", toast());
		type(forget, R.id.register_password, "654321");
		click(forget, R.id.register);
		waitUntil(() -> "密码重置成功".equals(toast()));
		assertTrue(forget.isFinishing());

		type(login, R.id.username, "newshop");
		type(login, R.id.password, "654321");
		click(login, R.id.login);
		nextScreen(MainActiviy.class);
	}

	/** A6: changing the password, after its four checks and the server's answer to a wrong old one. */
	@Test
	public void changePasswordWithItsChecks() {
		login("newshop");
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.setting_psw);
		PswSettingActivity psw = next(PswSettingActivity.class);
		click(psw, R.id.psw_setting_confirm);
		assertEquals("请输入原密码", toast());
		type(psw, R.id.psw_setting_rpsw_edit, "000000");
		click(psw, R.id.psw_setting_confirm);
		assertEquals("请输入新密码并确认", toast());
		type(psw, R.id.psw_setting_npsw_edit, "abcdef");
		type(psw, R.id.psw_setting_confirm_psw_edit, "abcdeg");
		click(psw, R.id.psw_setting_confirm);
		assertEquals("两次输入的新密码不一致", toast());
		assertEquals("", text(psw, R.id.psw_setting_npsw_edit));
		assertEquals("", text(psw, R.id.psw_setting_confirm_psw_edit));
		type(psw, R.id.psw_setting_npsw_edit, "abc");
		type(psw, R.id.psw_setting_confirm_psw_edit, "abc");
		click(psw, R.id.psw_setting_confirm);
		assertEquals("密码不能少于6位", toast());
		type(psw, R.id.psw_setting_npsw_edit, "abcdef");
		type(psw, R.id.psw_setting_confirm_psw_edit, "abcdef");
		click(psw, R.id.psw_setting_confirm);
		waitUntil(() -> "原密码错误".equals(toast()));
		assertFalse(psw.isFinishing());
		type(psw, R.id.psw_setting_rpsw_edit, "123456");
		type(psw, R.id.psw_setting_npsw_edit, "abcdef");
		type(psw, R.id.psw_setting_confirm_psw_edit, "abcdef");
		click(psw, R.id.psw_setting_confirm);
		waitUntil(() -> "修改成功".equals(toast()));
		assertTrue(psw.isFinishing());

		login("newshop", "abcdef");
	}

	/**
	 * A7: logout from the my tab returns to the launcher screen, which finds the login cleared
	 * (the name kept) and opens the login form. The phone's background thread is held back until
	 * the launcher screen has started, as a busy phone may do.
	 */
	@Test
	public void logoutReturnsToLauncherWhichOpensLogin() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "newshop");
		type(login, R.id.password, "123456");
		click(login, R.id.login_remember);
		click(login, R.id.login);
		MainActiviy main = nextScreen(MainActiviy.class);
		tab(main, 3);
		click(main, R.id.my_account_management);
		SettingActivity setting = next(SettingActivity.class);
		assertEquals("当前账号：newshop", text(setting, R.id.setting_user));

		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		click(setting, R.id.setting_logout);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		LoadingActivity loading = next(LoadingActivity.class);
		for (int i = 0; i < background.size(); i++) {
			background.get(i).run();
		}
		LoginActivity again = nextScreen(LoginActivity.class);
		assertFalse(loading.isFinishing()); // the root that the next logout's CLEAR_TOP returns to
		assertEquals("newshop", text(again, R.id.username));
		assertEquals("", prefs().getString(UserPrivacyModule.UID, ""));
		assertEquals("", prefs().getString(UserPrivacyModule.PASSWORD, ""));
		assertEquals("", PrivaVo.getInstance().getUid());
	}

	/** A8: a session the server no longer knows gets its message and the re-login dialog. */
	@Test
	public void invalidSessionOffersLoginAgain() throws Exception {
		login("newshop");
		ReplacementServer.reset(); // the server forgets every session
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.setting_logout);
		waitUntil(() -> "账号无效，请重新登录".equals(toast()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ReLoginDialog && dialog.isShowing());
		dialog.findViewById(R.id.re_login).performClick();
		next(LoginActivity.class);
		assertFalse(dialog.isShowing());
	}

	/**
	 * A9: without branches the seller is sent to add one; with one, the branch picked becomes the
	 * current one and titles the home tab.
	 */
	@Test
	public void pickedBranchTitlesHome() {
		login("emptyshop");
		start(SelectBranchActivity.class);
		nextScreen(BranchManageActivity.class);
		assertEquals("请添加品牌", toast());

		login("seller");
		SelectBranchActivity select = start(SelectBranchActivity.class);
		ListView branches = (ListView) select.findViewById(R.id.select_branch_list);
		waitUntil(() -> branches.getAdapter().getCount() == 1);
		branches.performItemClick(branches.getAdapter().getView(0, null, branches), 0, 0);
		assertTrue(select.isFinishing());
		MainActiviy main = next(MainActiviy.class);
		assertTrue(shows(main, "示例商家天河店"));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(UserPrivacyModule.USER_CONTEXT, Context.MODE_PRIVATE);
	}
}
