package com.privavo.seller;

import static com.privavo.seller.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.activity.NoticeDetailsActivity;
import com.privavo.seller.activity.SEMarketMainActiviy;
import com.privavo.seller.adapter.NoticeAdapter;
import com.privavo.seller.adapter.TalkAdapter;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.vo.TalkVo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 18: customer messages and notices (jobs D1-D4) through the Talk and Notice tabs of both
 * shells, against the replacement server's seeded messages (seller 12, emptyshop 3) and 13 notices.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		ReplacementServer.reset();
	}

	/**
	 * D1: 12 messages show as 10 with a loading footer, then all 12 and no footer once scrolled to
	 * the bottom; the tab, left and opened again, shows the first page.
	 */
	@Test
	public void talkListPagesToTheEnd() {
		login("seller");
		MainActiviy main = start(MainActiviy.class);
		RecyclerView list = openTab(main, 1, R.id.talk_recycler);
		waitUntil(() -> rows(list, R.id.talk_name).size() == 10);
		assertTrue("more pages may follow", hasFooter(list));
		assertEquals("会再来的", rows(list, R.id.talk_name).get(0));

		scrollToBottom(list);
		waitUntil(() -> rows(list, R.id.talk_name).size() == 12);
		assertFalse("a short page is the last", hasFooter(list));
		assertEquals("菜品很新鲜", rows(list, R.id.talk_name).get(11));

		tab(main, 3);
		RecyclerView again = openTab(main, 1, R.id.talk_recycler);
		waitUntil(() -> hasFooter(again));
		assertEquals(10, rows(again, R.id.talk_name).size());
		assertEquals("会再来的", rows(again, R.id.talk_name).get(0));
	}

	/** J24: a seller with fewer messages than a page sees them, and the list ends there. */
	@Test
	public void fewMessagesAreShown() {
		login("emptyshop");
		RecyclerView list = openTab(start(MainActiviy.class), 1, R.id.talk_recycler);
		waitUntil(() -> rows(list, R.id.talk_name).size() == 3);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertFalse(hasFooter(list));
		assertEquals("送货上门", text(row(list, 0), R.id.talk_name));
		assertEquals("a row spans the list", list.getWidth(), row(list, 0).getWidth());
	}

	/**
	 * D2: an empty reply is refused with a toast; a reply is sent, and the first page is reloaded
	 * with the reply under its message, once, even after a second page was loaded.
	 */
	@Test
	public void replyShowsUnderItsMessageOnce() {
		login("seller");
		RecyclerView list = openTab(start(MainActiviy.class), 1, R.id.talk_recycler);
		waitUntil(() -> rows(list, R.id.talk_name).size() == 10);
		scrollToBottom(list);
		waitUntil(() -> rows(list, R.id.talk_name).size() == 12);

		View first = row(list, 0);
		assertEquals(View.GONE, first.findViewById(R.id.talk_respond).getVisibility());
		click(first.findViewById(R.id.title_respond_edit));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.respond).performClick();
		assertEquals("回复内容不能为空", toast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.talk_respond_edit)).setText("谢谢惠顾，期待再见");
		dialog.findViewById(R.id.respond).performClick();
		assertFalse(dialog.isShowing());
		waitUntil(() -> "谢谢惠顾，期待再见".equals(text(row(list, 0), R.id.talk_respond)));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.talk_respond).getVisibility());
		assertEquals("修改回复", text(row(list, 0), R.id.title_respond_edit));
		List<String> names = rows(list, R.id.talk_name);
		assertEquals("the first page again", 10, names.size());
		assertEquals(1, Collections.frequency(names, "会再来的"));
		assertEquals(1, Collections.frequency(rows(list, R.id.talk_respond), "谢谢惠顾，期待再见"));
	}

	/** MainActiviy: Talk and Notice open only for an approved account (stored status "1"). */
	@Test
	public void talkAndNoticeNeedAnApprovedAccount() {
		login("newshop");
		MainActiviy main = start(MainActiviy.class);
		openTab(main, 1, R.id.talk_recycler);
		assertEquals("请认证资质", toast());
		openTab(main, 2, R.id.notice_recycler);
		assertEquals("请认证资质", toast());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("TalkFragment"));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("NoticeFragment"));
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
	}

	/**
	 * D3 in the e-shop shell: 13 notices show as 10, then 13 once scrolled to the bottom, the
	 * second page coming on the scroll after the one that failed to load it; the tab, left and
	 * opened again, shows the first page.
	 */
	@Test
	public void noticeListPagesToTheEnd() {
		login("seller");
		SEMarketMainActiviy shell = start(SEMarketMainActiviy.class);
		RecyclerView list = openTab(shell, 1, R.id.notice_recycler);
		waitUntil(() -> rows(list, R.id.notice_title).size() == 10);
		assertTrue(hasFooter(list));
		assertEquals("客服热线调整通知", rows(list, R.id.notice_title).get(0));

		offline(() -> {
			scrollToBottom(list);
			waitUntil(() -> shell.getString(R.string.net_error_msg).equals(toast()));
		});
		assertEquals(10, rows(list, R.id.notice_title).size());
		list.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		scrollToBottom(list);
		waitUntil(() -> rows(list, R.id.notice_title).size() == 13);
		assertFalse(hasFooter(list));
		assertEquals("平台服务升级通知", rows(list, R.id.notice_title).get(12));

		tab(shell, 2);
		RecyclerView again = openTab(shell, 1, R.id.notice_recycler);
		waitUntil(() -> hasFooter(again));
		assertEquals(10, rows(again, R.id.notice_title).size());
	}

	/** Leaving the app while the notices are on the way: their failure, coming after, is let go. */
	@Test
	public void aFailureAfterTheAppIsLeftIsLetGo() {
		login("seller");
		ActivityController<MainActiviy> main = Robolectric.buildActivity(MainActiviy.class).setup();
		offline(() -> {
			((TabHost) main.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
			main.get().getSupportFragmentManager().executePendingTransactions();
			main.pause().stop().destroy();
			settle();
		});
		assertNull(toast());
	}

	/** D3/D4 in MainActiviy: tapping a notice opens it with its title, date and text. */
	@Test
	public void tappingANoticeOpensIt() {
		login("seller");
		RecyclerView list = openTab(start(MainActiviy.class), 2, R.id.notice_recycler);
		waitUntil(() -> rows(list, R.id.notice_title).size() == 10);
		assertTrue("several notices fit in the list", list.getChildCount() > 1);
		row(list, 0).findViewById(R.id.root_layout).performClick();

		NoticeDetailsActivity details = next(NoticeDetailsActivity.class);
		waitUntil(() -> text(details, R.id.notice_title).length() > 0);
		assertEquals("客服热线调整通知", text(details, R.id.notice_title));
		assertEquals("2024-05-03", text(details, R.id.notice_time));
		assertEquals("尊敬的商家：客服热线调整通知，详情请查看本公告全文。如有疑问请联系服务站。", text(details, R.id.notice_desc));
	}

	/** A message or a notice added while the loading footer shows goes above it; the footer stays last. */
	@Test
	public void rowAddedUnderTheFooterGoesAboveIt() {
		login("seller");
		MainActiviy main = start(MainActiviy.class);
		RecyclerView talks = openTab(main, 1, R.id.talk_recycler);
		waitUntil(() -> rows(talks, R.id.talk_name).size() == 10);
		TalkVo talk = new TalkVo();
		talk.setTitle("新的留言");
		((TalkAdapter) talks.getAdapter()).addTalk(talk);
		assertEquals("新的留言", rows(talks, R.id.talk_name).get(10));
		assertTrue(hasFooter(talks));

		RecyclerView notices = openTab(main, 2, R.id.notice_recycler);
		waitUntil(() -> rows(notices, R.id.notice_title).size() == 10);
		NoticeVo notice = new NoticeVo();
		notice.setTitle("新的公告");
		((NoticeAdapter) notices.getAdapter()).addNotice(notice);
		assertEquals("新的公告", rows(notices, R.id.notice_title).get(10));
		assertTrue(hasFooter(notices));
	}

	/** Taps the shell's tab at index as the user does; returns the list that tab shows, if any. */
	private static RecyclerView openTab(Activity shell, int index, int listId) {
		tab(shell, index);
		return shell.findViewById(listId);
	}

	/** The text each row (not the footer) shows in the view textId, bound as the list binds it. */
	private static List<String> rows(RecyclerView list, int textId) {
		List<String> t = new ArrayList<>();
		RecyclerView.Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItemViewType(i) == 0) {
				RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
				adapter.bindViewHolder(holder, i);
				t.add(text(holder.itemView, textId));
			}
		}
		return t;
	}

	private static boolean hasFooter(RecyclerView list) {
		RecyclerView.Adapter adapter = list.getAdapter();
		return adapter.getItemCount() > 0 && adapter.getItemViewType(adapter.getItemCount() - 1) == 1;
	}

	/** The row on screen at position, after scrolling the list there. */
	private static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** A fling to the end of the list; the app's listener reacts when the scroll comes to rest. */
	private static void scrollToBottom(RecyclerView list) {
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
