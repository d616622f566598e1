package com.privavo.seller;

import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.intent;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.nextScreen;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.photo;
import static com.privavo.seller.TestSupport.pickPhoto;
import static com.privavo.seller.TestSupport.returnTo;
import static com.privavo.seller.TestSupport.row;
import static com.privavo.seller.TestSupport.settle;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.startServer;
import static com.privavo.seller.TestSupport.started;
import static com.privavo.seller.TestSupport.tab;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.reply;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privavo.seller.activity.AboutActivity;
import com.privavo.seller.activity.CommondityManageActivity;
import com.privavo.seller.activity.CommondityOrdersActivity;
import com.privavo.seller.activity.ConfirmOrdersActivity;
import com.privavo.seller.activity.FeedBackActivity;
import com.privavo.seller.activity.LoginActivity;
import com.privavo.seller.activity.OrderPayActivity;
import com.privavo.seller.activity.SEMarketMainActiviy;
import com.privavo.seller.activity.SendCommodPhotoActivity;
import com.privavo.seller.activity.SendCommodityActivity;
import com.privavo.seller.activity.SettingActivity;
import com.privavo.seller.mode.MarketModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.vo.ProductDetailVo;
import com.privavo.seller.vo.ProductOrderVo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 20: the e-shop (F1-F8): its home reached through the login with to=SEMarketFragment,
 * publishing, listing, editing, deleting and publishing again a product, the product orders and
 * the "my" tab, against the replacement server. Pictures are real JPEGs, decoded natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest {

	private static final int RED = 0xDD1111;
	private static final int BLUE = 0x1111DD;

	@Before
	public void setUp() throws Exception {
		startServer();
		ReplacementServer.reset();
	}

	/** F1: the login with to=SEMarketFragment opens the e-shop, whose three entries open their screens. */
	@Test
	public void openTheShop() {
		LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class).putExtra("to", "SEMarketFragment"));
		type(login, R.id.username, "seller");
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		SEMarketMainActiviy shop = nextScreen(SEMarketMainActiviy.class);
		assertEquals("用户名：seller", text(shop, R.id.semarket_usernmae));
		click(shop, R.id.send_manage);
		started(SendCommodityActivity.class);
		click(shop, R.id.semarket_commodity_manage);
		started(CommondityManageActivity.class);
		click(shop, R.id.semarket_order);
		started(CommondityOrdersActivity.class);
	}

	/**
	 * F2-F3: a product with two photos is published; the list shows it with its first picture. The
	 * form stays open: with no quantity it asks for one, and with one photo fewer it publishes a
	 * second product.
	 */
	@Test
	public void publishAndList() {
		login("seller");
		SendCommodityActivity send = start(SendCommodityActivity.class);
		fill(send, "招牌烤鸭", "98", "68.5", "20", "整只");
		click(send, R.id.send_commondity_add_photo);
		SendCommodPhotoActivity photos = next(SendCommodPhotoActivity.class);
		pick(photos, 0, photo("duck1.jpg", RED), "正面");
		click(photos, R.id.send_commod_photo_continue);
		pick(photos, 1, photo("duck2.jpg", BLUE), "侧面");
		returnPhotos(send, photos);
		assertEquals(2, ((RecyclerView) send.findViewById(R.id.recycler_view_grid)).getAdapter().getItemCount());
		click(send, R.id.send_commondity);
		waitUntil(() -> "图片上传完成".equals(toast()));

		CommondityManageActivity manage = start(CommondityManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("商品名称：招牌烤鸭", text(row, R.id.product_name));
		assertEquals("抢购价：68.5元", text(row, R.id.product_price));
		assertEquals("抢购时间：9点", text(row, R.id.product_time));
		waitUntil(() -> shows((ImageView) row(list, 0).findViewById(R.id.product_ic), RED));

		click(send, R.id.grid_layout);
		SendCommodPhotoActivity fewer = next(SendCommodPhotoActivity.class);
		item(recycler(fewer), 0).findViewById(R.id.advert_send_photo_item_delete).performClick();
		returnPhotos(send, fewer);
		type(send, R.id.send_comm_purchase_num, "");
		click(send, R.id.send_commondity);
		assertEquals("请输入数量", toast());
		type(send, R.id.send_comm_purchase_num, "5");
		click(send, R.id.send_commondity);
		waitUntil(() -> "图片上传完成".equals(toast()));
		CommondityManageActivity again = start(CommondityManageActivity.class);
		ListView both = (ListView) again.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> both.getAdapter().getCount() == 2);
		waitUntil(() -> shows((ImageView) row(both, 0).findViewById(R.id.product_ic), BLUE));
	}

	/** F2's checks: the name, both prices as numbers, and at least one photo. */
	@Test
	public void productFormChecks() {
		login("seller");
		SendCommodityActivity send = start(SendCommodityActivity.class);
		click(send, R.id.send_commondity);
		assertEquals("请输入商品名称", toast());
		fill(send, "烤鸭", "九十八", "68", "1", "");
		click(send, R.id.send_commondity);
		assertEquals("请输入原价", toast());
		fill(send, "烤鸭", "98", "", "1", "");
		click(send, R.id.send_commondity);
		assertEquals("请输入抢购价", toast());
		fill(send, "烤鸭", "98", "68", "1", "");
		click(send, R.id.send_commondity);
		assertEquals("请添加商品图片", toast());
	}

	/**
	 * F4: the edit screen shows the product; a new price, a removed and a replaced photo are saved
	 * (J3: the replaced photo's delete no longer answers the screen), and the list reloads its
	 * products in place (J2).
	 */
	@Test
	public void editProduct() {
		login("seller");
		String id = product("招牌烤鸭", RED, BLUE);
		CommondityManageActivity manage = start(CommondityManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		click(row(list, 0).findViewById(R.id.product_edit));
		SendCommodityActivity edit = next(SendCommodityActivity.class);
		waitUntil(() -> "招牌烤鸭".equals(text(edit, R.id.send_commondity_name)));
		assertEquals("98.0", text(edit, R.id.send_comm_original_price));
		assertEquals("09:00:00", text(edit, R.id.send_comm_buying_time));
		type(edit, R.id.send_comm_buying_price, "59.9");
		click(edit, R.id.grid_layout);
		SendCommodPhotoActivity photos = next(SendCommodPhotoActivity.class);
		assertEquals(2, recycler(photos).getAdapter().getItemCount());
		item(recycler(photos), 1).findViewById(R.id.advert_send_photo_item_delete).performClick();
		pick(photos, 0, photo("duck3.jpg", 0x11DD11), "新图");
		returnPhotos(edit, photos);
		click(edit, R.id.send_commondity);
		waitUntil(() -> "商品修改完成".equals(toast()) && edit.isFinishing());
		// the replaced photo's delete goes out with no reply awaited: the list is looked at once it has landed
		waitUntil(() -> ((ProductDetailVo) reply(h -> MarketModule.getInstance().getProductDetail(h, id), SendCommodityActivity.GET_DETAIL_SUCCESS))
				.getAdvertSendPhotoVos().size() == 1);

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		returnTo(manage, edit);
		waitUntil(() -> list.getAdapter().getCount() == 1 && "抢购价：59.9元".equals(text(row(list, 0), R.id.product_price)));
		waitUntil(() -> shows((ImageView) row(list, 0).findViewById(R.id.product_ic), 0x11DD11));

		click(row(list, 0).findViewById(R.id.product_edit));
		SendCommodityActivity again = next(SendCommodityActivity.class);
		waitUntil(() -> "59.9".equals(text(again, R.id.send_comm_buying_price)));
		assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_view_grid)).getAdapter().getItemCount());
	}

	/** F5: deleting asks first, then the row goes, on the server too. */
	@Test
	public void deleteProduct() {
		login("seller");
		product("招牌烤鸭", RED);
		CommondityManageActivity manage = start(CommondityManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		click(row(list, 0).findViewById(R.id.product_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitUntil(() -> "删除成功".equals(toast()) && list.getAdapter().getCount() == 0);
		CommondityManageActivity reopened = start(CommondityManageActivity.class);
		settle();
		assertEquals(0, ((ListView) reopened.findViewById(R.id.advert_manage_listView)).getAdapter().getCount());
	}

	/** F6: "publish again" republishes the product (server rule S1) into the red-packet order. */
	@Test
	public void publishAgain() {
		login("seller");
		String productId = product("招牌烤鸭", RED);
		CommondityManageActivity manage = start(CommondityManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.product_resend).performClick();
		waitUntil(() -> "再次发布成功".equals(toast()));
		ConfirmOrdersActivity confirm = next(ConfirmOrdersActivity.class);
		assertEquals(productId, confirm.getIntent().getStringExtra("aid"));
		type(confirm, R.id.confirm_order_coupon_num, "1000");
		waitUntil(() -> "500.00元".equals(text(confirm, R.id.confirm_order_count)));
		click(confirm, R.id.confirm_order);
		waitUntil(() -> "生成订单成功".equals(toast()));
		next(OrderPayActivity.class);
	}

	/** F7: the tabs list the seeded orders by status, newest first, each followed by its items with their names and counts. */
	@Test
	public void productOrders() {
		login("seller");
		CommondityOrdersActivity orders = start(CommondityOrdersActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_recycler);
		// all: the newest 10 of 12 orders and their 15 items, and the footer
		waitUntil(() -> list.getAdapter().getCount() == 10 + 15 + 1);
		assertEquals("双人下午茶", text(row(list, 0), R.id.comm_orders_title));
		assertEquals("已完结", text(row(list, 0), R.id.comm_orders_state));
		// the next page fails to load: the footer offers more, and the next scroll loads that page
		ViewSwitcher footer = (ViewSwitcher) list.getAdapter().getView(10 + 15, null, list).findViewById(R.id.product_more_switch);
		offline(() -> scrollToBottom(list));
		assertEquals(1, footer.getDisplayedChild());
		waitUntil(() -> footer.getDisplayedChild() == 0);
		scrollToBottom(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 18 + 1);
		click(orders, R.id.comm_orders_no_pay);
		waitUntil(() -> list.getAdapter().getCount() == 4 + 6 + 1);
		assertEquals("招牌烤鸭套餐", text(row(list, 0), R.id.comm_orders_title));
		assertEquals("待支付", text(row(list, 0), R.id.comm_orders_state));
		assertEquals("88.00", text(row(list, 1), R.id.comm_orders_money));
		assertEquals("招牌烤鸭套餐", text(row(list, 1), R.id.comm_orders_desc));
		assertEquals("x2", text(row(list, 1), R.id.comm_orders_num));
		assertEquals("26.50", text(row(list, 2), R.id.comm_orders_money));
		assertEquals("时令蔬菜拼盘", text(row(list, 2), R.id.comm_orders_desc));
		assertEquals("x1", text(row(list, 2), R.id.comm_orders_num));
		assertEquals("共3件商品", text(row(list, 2), R.id.comm_orders_count));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.comm_orders_bottom).getVisibility());
		click(orders, R.id.comm_orders_payed);
		waitUntil(() -> "待使用".equals(text(row(list, 0), R.id.comm_orders_state)));
		assertEquals(4 + 6 + 1, list.getAdapter().getCount());
		// an order in a status with no label shows none, not the label its recycled row had
		((ProductOrderVo) list.getAdapter().getItem(0)).setStatus(3);
		((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		assertEquals("", text(row(list, 0), R.id.comm_orders_state));
	}

	/** F8: the e-shop's "my" tab: settings, phones, share, feedback, about. */
	@Test
	public void myTab() {
		login("seller");
		SEMarketMainActiviy shop = start(SEMarketMainActiviy.class);
		tab(shop, 2);
		assertEquals("seller", text(shop, R.id.my_usernmae).replaceAll(".*：", ""));
		click(shop, R.id.my_user);
		started(SettingActivity.class);
		click(shop, R.id.my_feedback);
		started(FeedBackActivity.class);
		click(shop, R.id.my_about);
		started(AboutActivity.class);
		click(shop, R.id.my_service_phone);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(shop, R.id.my_share);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	// ---------------------------------------------------------------- helpers

	private static void fill(SendCommodityActivity send, String name, String price, String prefPrice, String num, String spec) {
		type(send, R.id.send_commondity_name, name);
		type(send, R.id.send_comm_original_price, price);
		type(send, R.id.send_comm_buying_price, prefPrice);
		type(send, R.id.send_comm_purchase_num, num);
		type(send, R.id.send_comm_sku, spec);
	}

	/** Scrolls the list to its last row (the footer) and lets it rest there. */
	private static void scrollToBottom(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		row(list, list.getAdapter().getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** In the photo screen: taps row's picture, picks path in the gallery, writes its description. */
	private static void pick(SendCommodPhotoActivity photos, int row, String path, String description) {
		click(item(recycler(photos), row).findViewById(R.id.advert_send_photo_image));
		pickPhoto(photos, path);
		((TextView) item(recycler(photos), row).findViewById(R.id.advert_send_desc)).setText(description);
	}

	/** Taps "next" in the photo screen and hands its answer back to the product form. */
	private static void returnPhotos(SendCommodityActivity send, SendCommodPhotoActivity photos) {
		click(photos, R.id.advert_send_photo_step);
		returnTo(send, photos);
	}

	private static RecyclerView recycler(SendCommodPhotoActivity photos) {
		return (RecyclerView) photos.findViewById(R.id.send_commod_photo_recycler);
	}

	private static View item(RecyclerView recycler, int position) {
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 4000);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Whether the image view shows a decoded picture of about that colour. */
	private static boolean shows(ImageView image, int rgb) {
		Drawable d = image.getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(p) - (rgb >> 16 & 0xff)) < 40 && Math.abs(Color.green(p) - (rgb >> 8 & 0xff)) < 40
				&& Math.abs(Color.blue(p) - (rgb & 0xff)) < 40;
	}

	/** A product with photos of those colours, made as the product form makes it; returns its id. */
	private static String product(String title, int... colours) {
		String id = (String) reply(h -> MarketModule.getInstance().AddProduct(h, title, "98.00", "68.00", "20", "整只", "9"), 0);
		for (int i = 0; i < colours.length; i++) {
			String path = photo("p" + i + "_" + colours[i] + ".jpg", colours[i]);
			reply(h -> MarketModule.getInstance().addCommPic(h, id, path, "图", ""), 6);
		}
		return id;
	}
}
