package com.privavo.seller;

import static com.privavo.seller.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.privavo.seller.activity.AboutActivity;
import com.privavo.seller.activity.FeedBackActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.activity.PswSettingActivity;
import com.privavo.seller.activity.RechargeActivity;
import com.privavo.seller.activity.SEMarketMainActiviy;
import com.privavo.seller.activity.UserManageActivity;
import com.privavo.seller.activity.WithDrawCashActivity;
import com.privavo.seller.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Issue 19: the "My" tab's jobs (E1-E9) through MyFragment (and MyMarketFragment's avatar), its
 * dialogs and screens, against the replacement server (account seller: money 1250.5, station
 * phone 020-88886666) and the share stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		ReplacementServer.reset();
		login("seller");
	}

	/** E1 and E5: the profile shows the name, the version and the stored station phone; About opens. */
	@Test
	public void profileShowsNameVersionAndStationPhone() {
		Activity main = myTab(MainActiviy.class, 3);
		assertEquals("用户名：seller", text(main, R.id.my_usernmae));
		assertEquals("v1.0", text(main, R.id.my_version));
		assertEquals("服务站电话：020-88886666", text(main, R.id.my_service_phone_text));

		click(main, R.id.my_about);
		assertTrue(shows(next(AboutActivity.class), "关于我们"));
	}

	/** J25: the avatar opens the password screen, on both shells' "My" tab. */
	@Test
	public void avatarOpensThePasswordScreen() {
		click(myTab(MainActiviy.class, 3), R.id.my_ic);
		started(PswSettingActivity.class);
		click(myTab(SEMarketMainActiviy.class, 2), R.id.my_ic);
		started(PswSettingActivity.class);
	}

	/** E2: each phone row asks first, then opens the dialer with its number, also when tapped as the tab opens. */
	@Test
	public void phoneRowsOpenTheDialer() {
		MainActiviy main = start(MainActiviy.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		click(main, R.id.my_service_phone);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("服务站电话", text(ask.getWindow().getDecorView(), R.id.call_phone_title));
		assertEquals("020-88886666", text(ask.getWindow().getDecorView(), R.id.call_phone));
		ask.findViewById(R.id.respond).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-88886666", dial.getDataString());
		assertFalse(ask.isShowing());

		click(main, R.id.my_complaint_phone);
		ask = ShadowDialog.getLatestDialog();
		assertEquals("投诉电话", text(ask.getWindow().getDecorView(), R.id.call_phone_title));
		ask.findViewById(R.id.respond).performClick();
		assertEquals("tel:400-000-0000", nextStarted().getDataString());
	}

	/** E3: the share board opens with its buttons; SMS hands the share text to Android's SMS screen. */
	@Test
	public void shareBoardPostsToSms() {
		Activity main = myTab(MainActiviy.class, 3);
		click(main, R.id.my_share);
		View board = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
			if (v.findViewById(R.id.share_sms) != null) {
				board = v;
			}
		}
		assertNotNull("the share board is shown", board);
		for (int id : new int[] { R.id.share_wechat, R.id.share_wechat_circle, R.id.share_qq, R.id.share_qzone, R.id.share_sina }) {
			assertEquals(View.VISIBLE, board.findViewById(id).getVisibility());
		}
		board.findViewById(R.id.share_sms).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("download/business/"));
		assertEquals("分享成功", toast());
	}

	/** E4: feedback of a chosen type reaches the server; empty feedback is refused by the server. */
	@Test
	public void feedbackIsSent() {
		click(myTab(MainActiviy.class, 3), R.id.my_feedback);
		FeedBackActivity form = next(FeedBackActivity.class);
		clickText(form, "发送");
		waitUntil(() -> "请输入反馈内容".equals(toast()));
		assertFalse(form.isFinishing());

		click(form, R.id.feedback_finance);
		type(form, R.id.feedback_edit, "希望增加夜间客服");
		type(form, R.id.feedback_phone, "13800000001");
		clickText(form, "发送");
		waitUntil(form::isFinishing);
		assertEquals("提交成功", toast());
	}

	/** E6: the balance shows the money of the login; withdrawals opens the withdrawal screen. */
	@Test
	public void balanceShowsTheLoginsMoney() {
		click(myTab(MainActiviy.class, 3), R.id.my_money);
		UserManageActivity balance = next(UserManageActivity.class);
		assertEquals("1250.5元", text(balance, R.id.user_balance_rmb));
		click(balance, R.id.withdrawals);
		next(WithDrawCashActivity.class);
	}

	/** E7: the company form toasts each empty field in turn, then sends (num, which is optional, left empty). */
	@Test
	public void companyWithdrawalChecksItsFieldsAndSends() {
		WithDrawCashActivity screen = start(WithDrawCashActivity.class);
		int[] fields = { R.id.auth_company_name_edit, R.id.withdraw_bank, R.id.withdraw_public_user,
				R.id.withdraw_open_addres, R.id.withdraw_contacts, R.id.withdraw_contacts_phone };
		String[] hints = { "请输入公司名称", "请输入开户银行", "请输入对公账号", "请输入开户行地址", "请输入联系人", "请输入联系电话" };
		String[] values = { "示例商贸有限公司", "中国工商银行", "6222000012345678", "广州天河支行", "李四", "13800000001" };
		fillInTurn(screen, R.id.auth_submit, fields, hints, values);
		waitUntil(screen::isFinishing);
		assertEquals("提交成功", toast());
	}

	/**
	 * E8: the personal form, reached by its tab, toasts each empty field in turn, then sends; the
	 * screen turned (made again) on that tab keeps the form alone, its tab marked.
	 */
	@Test
	public void personalWithdrawalChecksItsFieldsAndSends() {
		ActivityController<WithDrawCashActivity> turned = Robolectric.buildActivity(WithDrawCashActivity.class).setup();
		click(turned.get(), R.id.auth_personal);
		WithDrawCashActivity screen = turned.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
		assertEquals(screen.getResources().getColor(R.color.title_bg),
				((TextView) ((ViewGroup) screen.findViewById(R.id.auth_personal)).getChildAt(0)).getCurrentTextColor());
		int[] fields = { R.id.personal_withdraw_name, R.id.withdraw_bank, R.id.withdraw_public_user, R.id.withdraw_contacts_phone };
		String[] hints = { "请输入姓名", "请输入开户银行", "请输入银行卡号", "请输入联系电话" };
		String[] values = { "张三", "中国银行", "6217000012345678", "13800000001" };
		fillInTurn(screen, R.id.withdraw_submit, fields, hints, values);
		waitUntil(screen::isFinishing);
		assertEquals("提交成功", toast());
	}

	/** E7 and E8, the screen left while the form is sent: the reply that comes after is let go. */
	@Test
	public void withdrawalsSentAsTheScreenIsLeft() {
		leaveWhileSending(R.id.auth_seller, R.id.auth_submit, new int[] { R.id.auth_company_name_edit, R.id.withdraw_bank,
				R.id.withdraw_public_user, R.id.withdraw_open_addres, R.id.withdraw_contacts, R.id.withdraw_contacts_phone });
		leaveWhileSending(R.id.auth_personal, R.id.withdraw_submit, new int[] { R.id.personal_withdraw_name, R.id.withdraw_bank,
				R.id.withdraw_public_user, R.id.withdraw_contacts_phone });
		assertNull(toast());
	}

	/** Keys other than Back reach the shells' views: Enter on the focused feedback row opens it. */
	@Test
	public void keysReachTheFocusedView() {
		Activity[] shells = { myTab(MainActiviy.class, 3), myTab(SEMarketMainActiviy.class, 2) };
		for (Activity shell : shells) {
			View feedback = shell.findViewById(R.id.my_feedback);
			feedback.setFocusableInTouchMode(true);
			assertTrue(feedback.requestFocus());
			shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			started(FeedBackActivity.class);
		}
	}

	/** E9: the recharge accounts show, and a tapped value goes to the clipboard. */
	@Test
	public void rechargeValuesCopyToTheClipboard() {
		RechargeActivity recharge = start(RechargeActivity.class);
		waitUntil(() -> "对公账户".equals(text(recharge, R.id.public_use)));
		assertEquals("开户行：中国工商银行广州天河支行", text(recharge, R.id.recharge_user_address));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

		click(recharge, R.id.recharge_user);
		assertEquals("6222 0000 1234 5678 901", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("6222 0000 1234 5678 901 已复制到剪切板", toast());
		click(recharge, R.id.alipay_user);
		assertEquals("pay@seller-app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Opens the shell and taps its "My" tab. */
	private static <T extends Activity> T myTab(Class<T> shell, int index) {
		T activity = start(shell);
		tab(activity, index);
		return activity;
	}

	/** Submits with the fields filled one at a time: each submit toasts the first empty field's hint; the last sends. */
	private static void fillInTurn(Activity screen, int submit, int[] fields, String[] hints, String[] values) {
		for (int i = 0; i < fields.length; i++) {
			click(screen, submit);
			assertEquals(hints[i], toast());
			type(screen, fields[i], values[i]);
		}
		click(screen, submit);
	}

	/** Opens the withdrawal screen at a tab, fills its fields, sends, leaves at once, and lets the reply come. */
	private static void leaveWhileSending(int tab, int submit, int[] fields) {
		ActivityController<WithDrawCashActivity> screen = Robolectric.buildActivity(WithDrawCashActivity.class).setup();
		click(screen.get(), tab);
		for (int field : fields) {
			type(screen.get(), field, "13800000001");
		}
		screen.get().findViewById(submit).performClick();
		screen.pause().stop().destroy();
		settle();
	}

	private static Intent nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	/** Taps the header action that reads text. */
	private static void clickText(Activity activity, String text) {
		View found = find(activity.findViewById(R.id.actionbar), text);
		assertNotNull("no " + text, found);
		click(found);
	}
}
