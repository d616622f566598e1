package com.privavo.seller;

import static com.privavo.seller.TestSupport.assertServedPicture;
import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.intent;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.photo;
import static com.privavo.seller.TestSupport.pickPhoto;
import static com.privavo.seller.TestSupport.reply;
import static com.privavo.seller.TestSupport.returnTo;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privavo.seller.activity.AddBranchActivity;
import com.privavo.seller.activity.BranchManageActivity;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.vo.BranchManageVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Branch jobs C17-C20 (issue 16) through BranchManageActivity and AddBranchActivity, with the
 * branch photo picked from the gallery (issue 8). The seeded account "seller" has one branch,
 * 示例商家天河店 in 广东省 广州市.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
		login("seller");
	}

	/** C17: the list shows each branch's name, address and phone. */
	@Test
	public void listBranches() {
		BranchManageActivity list = start(BranchManageActivity.class);
		waitUntil(() -> rows(list).getCount() == 1);
		View row = row(list, 0);
		assertEquals("门店：示例商家天河店", text(row, R.id.branch_name));
		assertEquals("地址：天河路100号", text(row, R.id.branch_address));
		assertEquals("电话：020-38880001", text(row, R.id.branch_phone));
	}

	/** C18: province and city from the popups, a photo from the gallery; the list then shows the new branch. */
	@Test
	public void addBranch() {
		BranchManageActivity list = start(BranchManageActivity.class);
		waitUntil(() -> rows(list).getCount() == 1);
		click(list, R.id.add_branch);
		AddBranchActivity add = next(AddBranchActivity.class);
		waitUntil(() -> "北京市".equals(text(add, R.id.add_branch_city)));
		assertEquals("北京市", text(add, R.id.add_branch_province));

		choose(add, R.id.add_branch_province, "广东省");
		assertEquals("广东省", text(add, R.id.add_branch_province));
		waitUntil(() -> "广州市".equals(text(add, R.id.add_branch_city)));
		choose(add, R.id.add_branch_city, "深圳市");
		assertEquals("深圳市", text(add, R.id.add_branch_city));
		type(add, R.id.add_branch_name, "示例商家南山店");
		type(add, R.id.add_branch_detail_addr, "科技园南区8号");
		type(add, R.id.add_branch_phone, "0755-26001234");
		click(add, R.id.add_branch_image);
		pickPhoto(add, photo("store.jpg", 0xE0A040));
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_branch_image_delete).getVisibility());

		click(add, R.id.add_branch_confim);
		waitUntil(() -> add.getString(R.string.add_branch_success).equals(toast()));
		returnTo(list, add);
		waitUntil(() -> rows(list).getCount() == 2);
		View row = row(list, 1);
		assertEquals("门店：示例商家南山店", text(row, R.id.branch_name));
		assertEquals("地址：科技园南区8号", text(row, R.id.branch_address));
		assertEquals("电话：0755-26001234", text(row, R.id.branch_phone));
		assertServedPicture(((BranchManageVo) rows(list).getItem(1)).getPic(), 0xE0A040);
	}

	/** C19: the edit screen loads the branch, works out its province and city, and saves a new name and photo. */
	@Test
	public void editBranch() {
		BranchManageActivity list = start(BranchManageActivity.class);
		waitUntil(() -> rows(list).getCount() == 1);
		click(row(list, 0).findViewById(R.id.branch_edit));
		AddBranchActivity edit = next(AddBranchActivity.class);
		waitUntil(() -> "广州市".equals(text(edit, R.id.add_branch_city)));
		assertEquals("广东省", text(edit, R.id.add_branch_province));
		assertEquals("示例商家天河店", text(edit, R.id.add_branch_name));
		assertEquals("020-38880001", text(edit, R.id.add_branch_phone));
		assertEquals(edit.getString(R.string.add_branch_confirm_edit), text(edit, R.id.add_branch_confim));

		type(edit, R.id.add_branch_name, "示例商家天河旗舰店");
		click(edit, R.id.add_branch_image);
		pickPhoto(edit, photo("store-new.jpg", 0x40A0E0));
		click(edit, R.id.add_branch_confim);
		waitUntil(() -> edit.getString(R.string.add_branch_success).equals(toast()));
		returnTo(list, edit);
		waitUntil(() -> "门店：示例商家天河旗舰店".equals(text(row(list, 0), R.id.branch_name)));
		assertEquals(1, rows(list).getCount());
		assertServedPicture(((BranchManageVo) rows(list).getItem(0)).getPic(), 0x40A0E0);
	}

	/** J9: a network failure while loading the branch to edit is told, besides the regions' failure; saving then is tried and its failure told. */
	@Test
	public void editScreenTellsANetworkFailure() {
		offline(() -> {
			AddBranchActivity edit = start(AddBranchActivity.class, intent(AddBranchActivity.class).putExtra("from", "edit").putExtra("storeId", "501"));
			// one toast for the province list (769), one for the branch detail (6)
			waitUntil(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(edit.getString(R.string.net_error_msg), toast());
			click(edit, R.id.add_branch_confim);
			waitUntil(() -> ShadowToast.shownToastCount() == 3);
			assertFalse(edit.isFinishing());
		});
	}

	/**
	 * C20: delete after the confirm dialog; the list reloads without the branch, and the branch
	 * without a photo that takes its row does not show the deleted branch's photo.
	 */
	@Test
	public void deleteBranch() {
		reply(h -> HomeModule.getInstance().addBranch(h, "示例商家越秀店", "212", "越秀区北京路1号", "020-83330000", "0", null), 3);
		BranchManageActivity list = start(BranchManageActivity.class);
		waitUntil(() -> rows(list).getCount() == 2 && blue(list));
		click(row(list, 0).findViewById(R.id.branch_delete));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除“示例商家天河店”吗？", text(dialog.getWindow().getDecorView(), R.id.delete_text));
		dialog.findViewById(R.id.confirm).performClick();
		waitUntil(() -> "删除成功".equals(toast()) && rows(list).getCount() == 1);
		assertFalse(dialog.isShowing());
		assertEquals("门店：示例商家越秀店", text(row(list, 0), R.id.branch_name));
		assertFalse("the deleted branch's photo", blue(list));
	}

	private static ListAdapter rows(BranchManageActivity list) {
		return ((ListView) list.findViewById(R.id.branch_manage_listView)).getAdapter();
	}

	/** Whether the first row shows a blue picture, as the seeded branch's photo is. */
	private static boolean blue(BranchManageActivity list) {
		Drawable d = ((ImageView) row(list, 0).findViewById(R.id.branch_ic)).getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.blue(p) > Color.red(p) + 50;
	}

	/** Row i as the list lays it out. */
	private static View row(BranchManageActivity list, int i) {
		return TestSupport.row((ListView) list.findViewById(R.id.branch_manage_listView), i);
	}

	/** Opens the popup under the field and picks the entry named name, once the server's list has it. */
	private static void choose(AddBranchActivity add, int field, String name) {
		waitUntil(() -> {
			click(add, field);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView items = popup.getContentView().findViewById(R.id.pop_list);
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				if (name.equals(items.getAdapter().getItem(i))) {
					return items.performItemClick(null, i, i);
				}
			}
			return false;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
