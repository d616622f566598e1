package com.privavo.seller;

import static com.privavo.seller.TestSupport.advert;
import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.photo;
import static com.privavo.seller.TestSupport.pickPhoto;
import static com.privavo.seller.TestSupport.reply;
import static com.privavo.seller.TestSupport.returnTo;
import static com.privavo.seller.TestSupport.row;
import static com.privavo.seller.TestSupport.settle;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.started;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.privavo.seller.activity.AddAdvertActivity;
import com.privavo.seller.activity.AddAdvertSuccessActivity;
import com.privavo.seller.activity.AddCouponActivity;
import com.privavo.seller.activity.AdvertManageActivity;
import com.privavo.seller.activity.AdvertSendAddressActivity;
import com.privavo.seller.activity.AdvertSendPhotoActivity;
import com.privavo.seller.activity.AdvertSendVideoActivity;
import com.privavo.seller.activity.AdvertSendVisibleActivity;
import com.privavo.seller.activity.ConfirmOrdersActivity;
import com.privavo.seller.activity.DistrictActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.activity.SelectRegionalActivity;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.vo.CouponVo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Advert jobs (C1-C5, C7, C10-C13) through the screens, the replacement server and the location
 * stand-in, which places the phone at 天河城 (seller.location). The seller has one seeded branch,
 * 501 示例商家天河店, and no adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobsTest {

	private static final String BRANCH = "示例商家天河店";

	private AdvertManageActivity manage;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
		System.setProperty("seller.location", "23.1372,113.3236,在天河城附近,天河城");
		login("seller");
	}

	@After
	public void tearDown() {
		System.clearProperty("seller.location");
	}

	/** C1: an approved seller's tiles open the advert screens; an account not approved yet sees the register layout and taps do nothing. */
	@Test
	public void homeTilesOpenAdvertScreensOnlyWhenApproved() {
		MainActiviy main = start(MainActiviy.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_authed_layout).getVisibility());
		tile(main, 0);
		started(AddAdvertActivity.class);
		tile(main, 1);
		started(AdvertManageActivity.class);
		tile(main, 6);
		assertEquals("暂未开通", toast());

		login("newshop");
		main = start(MainActiviy.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_register_layout).getVisibility());
		tile(main, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** C2 + C3: the locate button fills the address, two region levels are picked (a district goes with its old city), and the new advert is listed with its region. */
	@Test
	public void advertForARegionIsCreatedAndListed() {
		AddAdvertActivity add = form();
		click(add, R.id.add_advert_location);
		assertEquals("定位成功", toast());
		assertEquals("在天河城附近", text(add, R.id.add_advert_addr));
		type(add, R.id.add_advert_brand, "周末红包");
		type(add, R.id.add_advert_phone, "13800000001");
		type(add, R.id.add_advert_wx, "seller_wx");

		click(add, R.id.advert_send_photo_visible);
		AdvertSendVisibleActivity visible = next(AdvertSendVisibleActivity.class);
		click(visible, R.id.visible_regional_layout);
		AdvertSendAddressActivity regions = next(AdvertSendAddressActivity.class);
		pickRegion(regions, R.id.select_address1, "广东省");
		pickRegion(regions, R.id.select_address2, "深圳市");
		pickRegion(regions, R.id.select_address3, "南山区");
		pickRegion(regions, R.id.select_address2, "广州市");
		assertEquals("广州市", text(regions, R.id.select_address2));
		click(regions, R.id.send_address_button);
		returnTo(visible, regions);
		returnTo(add, visible);
		ListView audience = (ListView) add.findViewById(R.id.send_address_list);
		assertEquals("广东省,广州市", rowText(audience, 0, R.id.send_address_text));

		click(add, R.id.add_advert_send);
		awaitNext(AddAdvertSuccessActivity.class);
		settle();
		ListView list = list(1);
		assertEquals("广告标题：周末红包", rowText(list, 0, R.id.advert_name));
		assertEquals("投放区域：广州市", rowText(list, 0, R.id.advert_address));
	}

	/**
	 * C4: the map screen returns the located place with the chosen radius; the advert is listed with that place, and the loading
	 * dialog is closed (J33). Edited without choosing the place again, it sends no point for it.
	 */
	@Test
	public void advertForAMapRadiusIsCreatedAndListed() {
		AddAdvertActivity add = form();
		fill(add, "午间红包");
		click(add, R.id.advert_send_photo_visible);
		AdvertSendVisibleActivity visible = next(AdvertSendVisibleActivity.class);
		click(visible, R.id.visible_district_layout);
		DistrictActivity map = next(DistrictActivity.class);
		assertEquals("定位成功", toast());
		assertEquals("天河城", text(map, R.id.district_poi));
		click(map, R.id.location_pop);
		ListView sizes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_list);
		sizes.performItemClick(null, 2, 2);
		click(map, R.id.district_confirm);
		returnTo(visible, map);
		returnTo(add, visible);

		click(add, R.id.add_advert_send);
		awaitNext(AddAdvertSuccessActivity.class);
		assertFalse("loading dialog left open", loading());
		settle();
		ListView list = list(1);
		assertEquals("投放区域：天河城附近 6 km", rowText(list, 0, R.id.advert_address));

		click(row(list, 0).findViewById(R.id.advert_edit));
		AddAdvertActivity edit = next(AddAdvertActivity.class);
		waitUntil(() -> "午间红包".equals(text(edit, R.id.add_advert_brand)) && BRANCH.equals(text(edit, R.id.add_advert_branch)));
		ShadowLog.clear();
		click(edit, R.id.add_advert_send);
		waitUntil(edit::isFinishing);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
			assertFalse(item.msg, item.msg.startsWith("upLoadLocation"));
		}
	}

	/** The form's checks in their order, the six-region limit, and a refused advert (its branch deleted meanwhile) closes the loading dialog (J33). */
	@Test
	public void formChecksItsFieldsInOrder() {
		AddAdvertActivity add = form();
		assertEquals("请输入广告标题", send(add));
		type(add, R.id.add_advert_brand, "周末红包");
		assertEquals("请输入详细地址", send(add));
		type(add, R.id.add_advert_addr, "天河路100号");
		assertEquals("请输入联系电话", send(add));
		type(add, R.id.add_advert_phone, "13800000001");
		assertEquals("请输入微信号", send(add));
		type(add, R.id.add_advert_wx, "seller_wx");
		assertEquals("请选择谁可以看", send(add));

		click(add, R.id.advert_send_photo_visible);
		AdvertSendVisibleActivity visible = next(AdvertSendVisibleActivity.class);
		click(visible, R.id.visible_regional_layout);
		AdvertSendAddressActivity regions = next(AdvertSendAddressActivity.class);
		for (int i = 0; i < 6; i++) {
			click(regions, R.id.send_address_add_button);
		}
		assertEquals("最多可添加6个区域", toast());
		click(regions, R.id.send_address_button);
		returnTo(visible, regions);
		returnTo(add, visible);

		reply(h -> HomeModule.getInstance().deleteBranch(h, "501"), 5);
		click(add, R.id.add_advert_send);
		waitUntil(() -> "门店不存在".equals(toast()));
		assertFalse("loading dialog left open", loading());

		add = start(AddAdvertActivity.class);
		settle();
		type(add, R.id.add_advert_brand, "周末红包");
		assertEquals("请添加门店", send(add));
	}

	/** C5 + C7: photos and a coupon are attached to the new advert; after the upload the order confirmation opens for it. */
	@Test
	public void photosAndCouponAreAddedThenTheOrderOpens() {
		AddAdvertActivity add = form();
		AddAdvertSuccessActivity success = sent(add, "周年庆红包");
		String aid = success.getIntent().getStringExtra("aid");

		click(success, R.id.add_advert_gift_send);
		AddCouponActivity coupon = next(AddCouponActivity.class);
		type(coupon, R.id.add_coupon_brand, "周年庆立减");
		type(coupon, R.id.add_coupon_num, "50");
		click(coupon, R.id.add_coupon_time);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		click(coupon, R.id.add_coupon_end_time);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		click(coupon, R.id.add_coupon_confim);
		returnTo(success, coupon);
		assertFalse(success.isFinishing());

		click(success, R.id.add_advert_send);
		AdvertSendPhotoActivity photos = next(AdvertSendPhotoActivity.class);
		click(photos, R.id.advert_send_photo_step);
		assertEquals("请填写图片描述", toast());
		type(photos, R.id.advert_send_desc, "店内环境");
		click(photos, R.id.advert_send_photo_step);
		assertFalse("returned without a photo", photos.isFinishing());
		click(photos, R.id.advert_send_photo_image);
		pickPhoto(photos, photo("advert-shop.jpg", 0x3366cc));
		assertTrue("the description keeps its width", photos.findViewById(R.id.advert_send_desc).getWidth() > 0);
		assertEquals("ruled in divider3", Collections.singleton(0xFF999999), lineColours(photos.findViewById(R.id.advert_send_desc)));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the picker and the gallery, done
		click(photos, R.id.advert_send_photo_step);
		returnTo(success, photos);
		returnTo(add, success);

		assertEquals("提交", text(add, R.id.add_advert_send));
		click(add, R.id.add_advert_send);
		assertEquals(aid, awaitNext(ConfirmOrdersActivity.class).getIntent().getStringExtra("aid"));

		AdvertDetailsVo detail = (AdvertDetailsVo) reply(h -> HomeModule.getInstance().getAdavertDetails(h, aid), 18);
		assertEquals("店内环境", detail.getAdvertSendPhotoVos().get(0).getDesc());
		waitUntil(() -> {
			for (CouponVo c : (ArrayList<CouponVo>) reply(h -> HomeModule.getInstance().getCoupon(h, 2), HomeModule.GETCOUPON_SUCCESS)) {
				if ("周年庆立减".equals(c.getName())) {
					return true;
				}
			}
			return false;
		});
	}

	/** C10: the list shows ten adverts, newest first, and loads the eleventh when scrolled to the bottom, also after a failed try. */
	@Test
	public void listLoadsTheNextPageAtTheBottom() {
		for (int i = 1; i <= 11; i++) {
			advert("红包广告" + i, "501");
		}
		ListView list = list(10);
		assertEquals("广告标题：红包广告11", rowText(list, 0, R.id.advert_name));
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		offline(() -> shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
		waitUntil(() -> manage.getString(R.string.net_error_msg).equals(toast()));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("广告标题：红包广告1", rowText(list, 10, R.id.advert_name));
	}

	/**
	 * C11: editing shows the advert's own branch (J12), its push time, which the time dialog keeps
	 * as stored, and its link without the scheme; a new title and an https link are saved without
	 * photos (J6), and the list reloads with it.
	 */
	@Test
	public void editChangesTheTitle() {
		reply(h -> HomeModule.getInstance().addBranch(h, "示例商家越秀店", "212", "越秀区北京路1号", "020-83330000", "0", null), 3);
		ArrayList<BranchManageVo> branches = (ArrayList<BranchManageVo>) reply(h -> HomeModule.getInstance().getBranchList(h), 0);
		String aid = (String) reply(h -> HomeModule.getInstance().addAdvert(h, "1", "早餐红包", branches.get(1).getId(), "天河路100号", "13800000001",
				"seller_wx", null, "http://", "08:00"), AddAdvertActivity.ADD_ADVERT_SUCCESS);
		reply(h -> HomeModule.getInstance().getAdvertising(h, aid, "21"), 0);
		ListView list = list(1);
		click(row(list, 0).findViewById(R.id.advert_edit));
		AddAdvertActivity edit = next(AddAdvertActivity.class);
		waitUntil(() -> "早餐红包".equals(text(edit, R.id.add_advert_brand)) && "示例商家越秀店".equals(text(edit, R.id.add_advert_branch)));
		assertEquals("", text(edit, R.id.add_advert_http));
		assertEquals("08:00", text(edit, R.id.add_advert_send_time));
		click(edit, R.id.add_advert_send_time);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.advert_time_confim));
		assertEquals("08:00", text(edit, R.id.add_advert_send_time));
		type(edit, R.id.add_advert_brand, "晚餐红包");
		type(edit, R.id.add_advert_http, "https://shop.example/menu");
		click(edit, R.id.add_advert_send);
		waitUntil(edit::isFinishing);
		assertEquals("广告修改完成", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		returnTo(manage, edit);
		waitUntil(() -> "广告标题：晚餐红包".equals(rowText(list, 0, R.id.advert_name)));
		assertEquals("https://shop.example/menu", ((AdvertDetailsVo) reply(h -> HomeModule.getInstance().getAdavertDetails(h, aid), 18)).getLink());
	}

	/** The video area of a new advert opens the video screen; the video chosen there is the one uploaded, with its description. */
	@Test
	public void theVideoAreaChangesTheVideo() {
		AddAdvertActivity add = form();
		AddAdvertSuccessActivity success = sent(add, "视频红包");
		// the success screen hands back a video as its video screen answers
		shadowOf(add).receiveResult(success.getIntent(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("/storage/seller-test/shop.mp4"))).putExtra("SELECT_VIDEO", "店内环境"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_advert_video_layout).getVisibility());

		click(add, R.id.video_layout);
		Intent asked = started(AdvertSendVideoActivity.class);
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("/storage/seller-test/kitchen.mp4"))).putExtra("SELECT_VIDEO", "后厨"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the binding made at the start
		click(add, R.id.add_advert_send);
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("/storage/seller-test/kitchen.mp4", upload.getStringExtra("filePath"));
		assertEquals("后厨", upload.getStringExtra("desc"));
	}

	/** C12: deleting asks first, then removes the row. */
	@Test
	public void deleteRemovesTheRow() {
		advert("早餐红包", "501");
		advert("午餐红包", "501");
		ListView list = list(2);
		click(row(list, 0).findViewById(R.id.advert_delete));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		waitUntil(() -> "删除成功".equals(toast()));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("广告标题：早餐红包", rowText(list, 0, R.id.advert_name));
	}

	/** C13: publishing again opens the order confirmation for that advert. */
	@Test
	public void publishAgainOpensTheOrderConfirmation() {
		String aid = advert("早餐红包", "501");
		ListView list = list(1);
		click(row(list, 0).findViewById(R.id.advert_resend));
		waitUntil(() -> "再次发布成功".equals(toast()));
		assertEquals(aid, next(ConfirmOrdersActivity.class).getIntent().getStringExtra("aid"));
	}

	/** The advert form, once the seller's branch has been chosen for it. */
	private static AddAdvertActivity form() {
		AddAdvertActivity add = start(AddAdvertActivity.class);
		waitUntil(() -> BRANCH.equals(text(add, R.id.add_advert_branch)));
		return add;
	}

	private static void fill(AddAdvertActivity add, String title) {
		type(add, R.id.add_advert_brand, title);
		type(add, R.id.add_advert_addr, "天河路100号");
		type(add, R.id.add_advert_phone, "13800000001");
		type(add, R.id.add_advert_wx, "seller_wx");
	}

	/** The form filled for a region advert of that title and sent; the success screen that opens for it. */
	private static AddAdvertSuccessActivity sent(AddAdvertActivity add, String title) {
		fill(add, title);
		chooseRegion(add, "2");
		click(add, R.id.add_advert_send);
		return awaitNext(AddAdvertSuccessActivity.class);
	}

	private static String send(Activity add) {
		click(add, R.id.add_advert_send);
		return toast();
	}

	/** The audience screen answers with one region (C3 has its own test). */
	private static void chooseRegion(AddAdvertActivity add, String regionId) {
		click(add, R.id.advert_send_photo_visible);
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AddressVo region = new AddressVo();
		region.setRegion_id(regionId);
		ArrayList<AddressVo> regions = new ArrayList<AddressVo>();
		regions.add(region);
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("addressList", regions));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickRegion(AdvertSendAddressActivity screen, int field, String name) {
		click(screen, field);
		SelectRegionalActivity select = next(SelectRegionalActivity.class);
		ListView items = (ListView) select.findViewById(R.id.select_regional_list);
		waitUntil(() -> items.getAdapter().getCount() > 0);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (name.equals(((AddressVo) items.getAdapter().getItem(i)).getRegion_name())) {
				items.performItemClick(null, i, i);
			}
		}
		returnTo(screen, select);
	}

	/** The advert list, once it shows rows adverts (and its footer). */
	private ListView list(int rows) {
		manage = start(AdvertManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.advert_manage_listView);
		waitUntil(() -> list.getAdapter().getCount() == rows + 1);
		return list;
	}

	private static String rowText(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	private static void tile(Activity main, int position) {
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view_grid);
		grid.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root_layout));
	}

	/** The next screen, once the app has started it (the upload dialog closes after half a second). */
	private static <T extends Activity> T awaitNext(Class<T> type) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		return next(type);
	}

	/** The colours the view draws its lines in. */
	private static Set<Integer> lineColours(View view) {
		Set<Integer> colours = new HashSet<>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		return colours;
	}

	private static boolean loading() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
