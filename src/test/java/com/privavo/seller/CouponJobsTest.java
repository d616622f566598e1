package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.returnTo;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.seller.activity.AddCouponActivity;
import com.privavo.seller.activity.CouponManageActivity;
import com.privavo.seller.activity.CouponUseActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Coupon jobs (C1's coupon count, C24-C26) through the screens and the replacement server. The
 * seller's seed: coupon 802 "下午茶8折" of type 1 (折扣券), 801 "满100减20" of type 2 (立减券), and
 * three claims awaiting verification (854 by 18633334444 the newest).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
		login("seller");
	}

	/** C1: the home page shows how many claimed coupons wait for verification. */
	@Test
	public void homeShowsCouponCount() {
		MainActiviy main = start(MainActiviy.class);
		TextView count = (TextView) main.findViewById(R.id.coupon_num);
		waitUntil(() -> "3".equals(count.getText().toString()));
	}

	/**
	 * C24 + C25: a coupon added with its type and dates picked on the wheels is listed under its
	 * type's tab with those dates (J1, J19, and the parse of the coupon list), and not under the
	 * other tab.
	 */
	@Test
	public void addedCouponIsListedUnderItsTypeWithItsDates() {
		CouponManageActivity manage = start(CouponManageActivity.class);
		RecyclerView list = (RecyclerView) manage.findViewById(R.id.coupon_recycler);
		waitUntil(() -> names(list).equals(listOf("下午茶8折")));

		click(manage, R.id.coupon_add);
		AddCouponActivity add = next(AddCouponActivity.class);
		type(add, R.id.add_coupon_brand, "春季折扣");
		type(add, R.id.add_coupon_num, "20");
		type(add, R.id.add_coupon_desc, "全场9折");
		click(add, R.id.add_coupon_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.coupon_type2).performClick();
		idle();
		assertEquals("折扣券", text(add, R.id.add_coupon_type));
		pickDate(add, R.id.add_coupon_time, 2030, 3, 10);
		pickDate(add, R.id.add_coupon_end_time, 2030, 4, 20);
		assertEquals("2030-3-10", text(add, R.id.add_coupon_time));
		assertEquals("2030-4-20", text(add, R.id.add_coupon_end_time));

		click(add, R.id.add_coupon_confim);
		waitUntil(add::isFinishing);
		assertEquals("礼券添加成功", toast());
		returnTo(manage, add);
		waitUntil(() -> names(list).equals(listOf("春季折扣", "下午茶8折")));
		View row = list.getLayoutManager().findViewByPosition(0);
		assertEquals("折扣券", text(row, R.id.coupon_type));
		assertEquals("全场9折", text(row, R.id.coupon_desc));
		assertEquals("2030.03.10-2030.04.20", text(row, R.id.coupon_time));
		assertEquals("进行中", text(row, R.id.coupon_status));

		click(manage, R.id.coupon_type);
		waitUntil(() -> names(list).equals(listOf("满100减20")));
		assertEquals("立减券", text(list.getChildAt(0), R.id.coupon_type));
	}

	/**
	 * C25's checks: brand, count and both dates are needed before anything is sent; the server's
	 * refusal (an end before the start) is shown and the form stays open.
	 */
	@Test
	public void addCouponFormChecks() {
		AddCouponActivity add = start(AddCouponActivity.class);
		click(add, R.id.add_coupon_confim);
		assertEquals("请完善礼券信息", toast());

		type(add, R.id.add_coupon_brand, "春季折扣");
		type(add, R.id.add_coupon_num, "20");
		pickDate(add, R.id.add_coupon_time, 2030, 3, 10);
		click(add, R.id.add_coupon_confim);
		assertEquals("请完善礼券信息", toast());

		// the end date left at today's date on the wheels, before the start
		click(add, R.id.add_coupon_end_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		idle();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
				text(add, R.id.add_coupon_end_time));
		click(add, R.id.add_coupon_confim);
		waitUntil(() -> "结束时间不能早于开始时间".equals(toast()));
		assertFalse(add.isFinishing());
	}

	/** C26: verifying a claimed coupon takes it off the list of claims waiting. */
	@Test
	public void redeemedCouponLeavesTheList() {
		CouponUseActivity use = start(CouponUseActivity.class);
		RecyclerView list = (RecyclerView) use.findViewById(R.id.coupon_use_recycler);
		waitUntil(() -> phones(list).equals(listOf("186***4444", "136***5432", "139***5678")));
		View row = list.getLayoutManager().findViewByPosition(0);
		assertEquals("2024/05/06", text(row, R.id.coupon_date));

		row.findViewById(R.id.coupon_button).performClick();
		waitUntil(() -> "验证完成".equals(toast()));
		waitUntil(() -> phones(list).equals(listOf("136***5432", "139***5678")));
	}

	/** Opens the date dialog of a date field, turns its wheels to the date and confirms. */
	private static void pickDate(Activity activity, int field, int year, int month, int day) {
		click(activity, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		turn((WheelView) dialog.findViewById(R.id.year_wheelView), year - 1900);
		turn((WheelView) dialog.findViewById(R.id.month_wheelView), month - 1);
		turn((WheelView) dialog.findViewById(R.id.day_wheelView), day - 1);
		dialog.findViewById(R.id.confirm).performClick();
		idle();
	}

	/** Scrolls a wheel to the row at index and lifts the finger, as a user turns it. */
	private static void turn(WheelView wheel, int index) {
		View row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		wheel.scrollTo(0, index * row.getHeight());
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static List<String> names(RecyclerView list) {
		return column(list, R.id.coupon_name);
	}

	private static List<String> phones(RecyclerView list) {
		return column(list, R.id.coupon_phone);
	}

	/** The text of one view in each row the list shows. */
	private static List<String> column(RecyclerView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i), id));
		}
		return texts;
	}

	private static List<String> listOf(String... texts) {
		return Arrays.asList(texts);
	}
}
