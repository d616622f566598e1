package com.privavo.seller;

import static com.privavo.seller.TestSupport.advert;
import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.intent;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.nextScreen;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.row;
import static com.privavo.seller.TestSupport.settle;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.startServer;
import static com.privavo.seller.TestSupport.started;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.reply;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.privavo.seller.activity.ConfirmOrdersActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.activity.MarketingEffectActivity;
import com.privavo.seller.activity.OrderManagerActivity;
import com.privavo.seller.activity.OrderPayActivity;
import com.privavo.seller.activity.OrderPaySuccessActicity;
import com.privavo.seller.activity.StampsApplyActivity;
import com.privavo.seller.activity.StampsManageActivity;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 15: red packets (C8), payment (C9), advert orders (C14-C16), invoices and their tax
 * (C21-C22) and the marketing figures (C23), through the screens, the replacement server and the
 * payment stand-ins. A record turns paid only through the provider's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		ReplacementServer.reset();
		login("seller");
	}

	/** C8: the total is count x the server's price (0.5); confirming makes a record and opens payment. */
	@Test
	public void buyRedPackets() {
		ConfirmOrdersActivity confirm = start(ConfirmOrdersActivity.class, intent(ConfirmOrdersActivity.class).putExtra("aid", advert("春季红包", "501")));
		type(confirm, R.id.confirm_order_coupon_num, "1200");
		waitUntil(() -> "600.00元".equals(text(confirm, R.id.confirm_order_count)));
		click(confirm, R.id.confirm_order);
		waitUntil(() -> "生成订单成功".equals(toast()));
		OrderPayActivity pay = next(OrderPayActivity.class);
		assertEquals("1200个", text(pay, R.id.confirm_order_coupon_num));
		assertEquals("600.00元", text(pay, R.id.order_pay_count));
		assertTrue(pay.getIntent().getStringExtra("orderId").startsWith("A"));
	}

	/**
	 * C8's checks: fewer than 1000 packets; no price yet (the session ran out) shows no total and
	 * fetches it again.
	 */
	@Test
	public void redPacketChecks() throws Exception {
		ReplacementServer.reset();
		ConfirmOrdersActivity confirm = start(ConfirmOrdersActivity.class, intent(ConfirmOrdersActivity.class).putExtra("aid", "1"));
		waitUntil(() -> "账号无效，请重新登录".equals(toast()));
		click(confirm, R.id.confirm_order);
		assertEquals("红包个数不能少于1000", toast());
		type(confirm, R.id.confirm_order_coupon_num, "999");
		assertEquals("", text(confirm, R.id.confirm_order_count));
		click(confirm, R.id.confirm_order);
		assertEquals("红包个数不能少于1000", toast());
		type(confirm, R.id.confirm_order_coupon_num, "1000");
		confirm.findViewById(R.id.confirm_order).performClick();
		assertEquals("获取红包价格失败，请重新再试", toast());
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * C9: the stand-ins answer unpaid (no success screen); a test's 8000 toasts "being confirmed",
	 * 9000 shows the success screen, which leads home and leaves the record unpaid. WeChat sends
	 * nothing.
	 */
	@Test
	public void payAnOrder() {
		String payId = order(advert("春季红包", "501"), 1000);
		OrderPayActivity pay = start(OrderPayActivity.class, intent(OrderPayActivity.class).putExtra("from", "ConfirmOrdersActivity")
				.putExtra("num", 1000).putExtra("count", 500.0).putExtra("orderId", payId));
		click(pay, R.id.order_pay);
		waitUntil(() -> "请检查是否安装支付宝客户端".equals(toast()));
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		PayTask.setNextResultStatus("8000");
		click(pay, R.id.order_pay);
		waitUntil(() -> "支付结果确认中".equals(toast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(pay, R.id.order_pay_wx_layout);
		click(pay, R.id.order_pay);
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(pay, R.id.order_pay_alipay_layout);
		PayTask.setNextResultStatus("9000");
		click(pay, R.id.order_pay);
		OrderPaySuccessActicity success = nextScreen(OrderPaySuccessActicity.class);
		click(success, R.id.back_home);
		Intent home = started(MainActiviy.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// the success screen pays nothing: the record waits for the provider's notification
		OrderManagerActivity orders = start(OrderManagerActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_recycler);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 1);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pay_layout).getVisibility());
	}

	/**
	 * C14-C16: the unpaid and paid tabs (a record paid through the provider's notification);
	 * "pay now" opens payment with the amounts; cancelling removes the record.
	 */
	@Test
	public void advertOrders() throws Exception {
		String aid = advert("春季红包", "501");
		String unpaid = order(aid, 1000);
		String paid = order(aid, 2000);
		ReplacementServer.notifyPaid(paid);
		OrderManagerActivity orders = start(OrderManagerActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_recycler);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("红包个数：1000个", text(row(list, 0), R.id.order_pay_num));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pay_layout).getVisibility());

		click(orders, R.id.order_payed);
		waitUntil(() -> "红包个数：2000个".equals(text(row(list, 0), R.id.order_pay_num)));
		assertEquals("金额：1000.00元", text(row(list, 0), R.id.order_pay_price));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.pay_layout).getVisibility());
		assertEquals(2, list.getAdapter().getCount());

		click(orders, R.id.order_no_pay);
		waitUntil(() -> "红包个数：1000个".equals(text(row(list, 0), R.id.order_pay_num)));
		click(row(list, 0).findViewById(R.id.now_pay));
		OrderPayActivity pay = next(OrderPayActivity.class);
		assertEquals(unpaid, pay.getIntent().getStringExtra("orderId"));
		assertEquals("1000个", text(pay, R.id.confirm_order_coupon_num));
		assertEquals("500.00元", text(pay, R.id.order_pay_count));

		row(list, 0).findViewById(R.id.cancel_order).performClick();
		waitUntil(() -> "订单取消成功".equals(toast()) && list.getAdapter().getCount() == 1);
	}

	/** C14: a page of orders that fails to load is the one asked for at the next scroll to the bottom. */
	@Test
	public void advertOrdersRetryAFailedPage() {
		String aid = advert("春季红包", "501");
		for (int i = 1; i <= 11; i++) {
			order(aid, 1000 + i);
		}
		OrderManagerActivity orders = start(OrderManagerActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_recycler);
		waitUntil(() -> list.getAdapter().getCount() == 10 + 1);
		offline(() -> scrollToBottom(list));
		waitUntil(() -> orders.getString(R.string.net_error_msg).equals(toast()));
		scrollToBottom(list);
		waitUntil(() -> list.getAdapter().getCount() == 11 + 1);
		assertEquals("红包个数：1001个", text(row(list, 10), R.id.order_pay_num));
	}

	/**
	 * C21-C22: the invoice form is checked, stored and prefilled; the tax screen lists the paid
	 * payments, sums the selected ones with the server's rate (6%) and pays the tax with payType 2.
	 */
	@Test
	public void invoiceAndTax() throws Exception {
		String aid = advert("春季红包", "501");
		ReplacementServer.notifyPaid(order(aid, 1000));
		ReplacementServer.notifyPaid(order(aid, 2000));
		order(aid, 3000);
		StampsApplyActivity apply = start(StampsApplyActivity.class);
		click(apply, R.id.stamps_apply);
		assertEquals("请输入公司名称", toast());
		int[] fields = { R.id.stamps_company_name, R.id.stamps_number, R.id.stamps_open_account, R.id.stamps_open_account_address,
				R.id.stamps_receive_address, R.id.stamps_receive, R.id.stamps_phone };
		String[] values = { "示例商贸有限公司", "91440101MA59XXXX1", "工商银行", "天河支行", "天河路100号", "张三", "13800138000" };
		for (int i = 0; i < fields.length; i++) {
			type(apply, fields[i], values[i]);
		}
		click(apply, R.id.stamps_apply);
		waitUntil(() -> "发票申请已提交".equals(toast()));
		StampsManageActivity stamps = next(StampsManageActivity.class);
		StampsApplyActivity again = start(StampsApplyActivity.class);
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(again, fields[i]));
		}

		ListView list = (ListView) stamps.findViewById(R.id.stamps_manage_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("6.00%", text(stamps, R.id.stamps_tax_rate));
		select(list, 0);
		select(list, 1);
		assertEquals("1500.00元", text(stamps, R.id.stamps_count));
		assertEquals("90.00元", text(stamps, R.id.stamps_taxation));
		assertEquals("1590.00元", text(stamps, R.id.stamps_balance));
		select(list, 0);
		assertEquals("500.00元", text(stamps, R.id.stamps_count));
		assertEquals("30.00元", text(stamps, R.id.stamps_pay_balance));
		click(stamps, R.id.confirm);
		OrderPayActivity pay = nextScreen(OrderPayActivity.class);
		assertEquals("30.00元", text(pay, R.id.order_pay_count));
		PayTask.setNextResultStatus("9000");
		click(pay, R.id.order_pay);
		nextScreen(OrderPaySuccessActicity.class);

		ReplacementServer.notifyPaid(pay.getIntent().getStringExtra("orderId"));
		StampsManageActivity after = start(StampsManageActivity.class);
		ListView left = (ListView) after.findViewById(R.id.stamps_manage_list);
		waitUntil(() -> left.getAdapter().getCount() == 1);
	}

	/** C23: the read, card and card-used counts the server computes from the seeded views and claims. */
	@Test
	public void marketingFigures() {
		MarketingEffectActivity market = start(MarketingEffectActivity.class);
		waitUntil(() -> "245".equals(text(market, R.id.advert_read_num)));
		assertEquals("4", text(market, R.id.advert_coupon_num));
		assertEquals("1", text(market, R.id.advert_coupon_use_num));
		click(market, R.id.marteting_read_count);
		ListView list = (ListView) market.findViewById(R.id.marketing_effect_recycler);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(4 + 1, list.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- helpers

	/** Scrolls the list to its last row (the footer) and lets it rest there. */
	private static void scrollToBottom(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		row(list, list.getAdapter().getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps a row of the list. */
	private static void select(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An unpaid red-packet record, made as the confirmation screen makes it. */
	private static String order(String aid, int packets) {
		return (String) reply(h -> HomeModule.getInstance().addPayrecord(h, packets, packets * 0.5, aid), 2);
	}
}
