/*
 * Shows the seller's adverts in a paged list and routes delete, edit and re-send actions through
 * one handler. onCreate loads page 1. When the list comes to rest with its last row, the footer,
 * visible, the scroll listener requests the next page; pageSize, pageNumber, isWaiting and
 * isFinish are shared between that listener and the handler. The adapter gets the same handler,
 * which turns DELETE, EDIT and RESEND into a confirm dialog, a jump to AddAdvertActivity, or a
 * re-send request. A successful edit reloads page 1 with updateAll set, so the next list reply
 * replaces the data instead of extending it.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.AdvertListAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.DeleteDialog;
import com.privavo.seller.ui.FooterView;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.AdvertVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

/**
 * 广告信息管理页面
 */
public class AdvertManageActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 发布广告成功
	 */
	private static final int ADD_ADVERT_SUCCESS = 0;

	/**
	 * 获取广告列表成功
	 */
	public static final int GETADVERT_SUCCESS = 1;

	/**
	 * 获取广告列表失败
	 */
	public static final int GETADVERT_FAIELD = 2;

	/**
	 * 删除按钮点击事件传递参数
	 */
	public static final int DELETE = 3;

	/**
	 * 编辑按钮点击事件传递参数
	 */
	public static final int EDIT = 4;

	/**
	 * 再次发布按钮点击事件传递参
	 */
	public static final int RESEND = 5;

	/**
	 * 删除成功
	 */
	public static final int DELETE_SUCCESS = 6;

	/**
	 * 删除失败
	 */
	public static final int DELETE_FAIELD = 7;

	public static final int SEND_ADVERT_SUCCESS = 8;

	public static final int SEND_ADVERT_FAIELD = 9;

	/**
	 * Number of adverts requested per page; a reply shorter than this marks the last page.
	 */
	private int pageSize = 10;

	/**
	 * Page most recently requested; it starts at 1 because onCreate loads the first page, so the
	 * first scroll asks for page 2.
	 */
	private int pageNumber = 1;

	/**
	 * Set only before an edit-triggered reload of page 1; the next list reply then clears the data
	 * instead of appending to it.
	 */
	private boolean updateAll = false;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 添加广告
	 */
	private LinearLayout advert_add;
	/**
	 * 广告list
	 */
	private ListView advert_manage_listView;
	private AdvertListAdapter adapter;
	private ArrayList<AdvertVo> advertVos = new ArrayList<AdvertVo>();

	private FooterView footView;

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			ProgressDialogUtil.dismiss(AdvertManageActivity.this);
			switch (msg.what) {

			case GETADVERT_SUCCESS:
				final ArrayList<AdvertVo> adverts = (ArrayList<AdvertVo>) msg.obj;

				if (adverts != null) {
					// The short-page test runs before the refresh branch, which resets isFinish to
					// false, so after a refresh paging stays open even when page 1 came back
					// short.
					if (adverts.size() < pageSize) {
						isFinish = true;
					}
					if (updateAll) {
						advertVos.clear();
						isFinish = false;
						updateAll = false;
						pageNumber = 1; // 刷新页码
						advert_manage_listView.smoothScrollToPosition(0);
					}
					// Clearing isWaiting lets the scroll listener request another page.
					isWaiting = false;
					advertVos.addAll(adverts);
					adapter.notifyDataSetChanged();

					footView.setStatus(FooterView.FINISHED);
				}
				break;

			case GETADVERT_FAIELD:
				// A failed next page is asked for again at the next scroll.
				if (isWaiting) {
					// Only a scroll request, flagged by isWaiting, rolls back the page: after page
					// 3 fails, pageNumber is 2 again, while a failed first load keeps it at 1.
					pageNumber--;
					footView.setStatus(FooterView.FINISHED);
				}
				isWaiting = false;
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;

			case DELETE:
				// arg1 is an index into advertVos; it is captured when the dialog opens and is
				// sent with the delete request, to be read back as msg.obj in DELETE_SUCCESS.
				final int position = msg.arg1;

				final DeleteDialog dialog = new DeleteDialog(
						AdvertManageActivity.this,
						advertVos.get(position).getTitle());

				dialog.setConfirm(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ProgressDialogUtil.showLoading(AdvertManageActivity.this);
						HomeModule
								.getInstance()
								.deleteAdvert(handler,
										advertVos.get(position).getId(),
										position);
						dialog.dismiss();
					}
				});
				dialog.show();

				break;

			case EDIT:

				// The edit result returns to onActivityResult under request code EDIT, and that
				// triggers the refresh.
				final String aid = (String) msg.obj;
				Intent intent = new Intent(AdvertManageActivity.this,
						AddAdvertActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("from", "EDIT");
				startActivityForResult(intent, EDIT);
				break;

			case RESEND:
				final String resendAid = (String) msg.obj;
				// This loading dialog stays up until the handler's next message, which dismisses
				// it.
				ProgressDialogUtil.showLoading(AdvertManageActivity.this);

				HomeModule.getInstance().sendAvdert(handler, resendAid);

				break;
			case DELETE_SUCCESS:

				int deletedPosition = (Integer) msg.obj;
				PrivaVo.sendToastMessage("删除成功");

				// The returned index is range-checked because a refresh can clear or reload
				// advertVos while the delete request is running.
				if (deletedPosition >= 0 && deletedPosition < advertVos.size()) {
					advertVos.remove(deletedPosition);
				}
				adapter.notifyDataSetChanged();

				break;

			case DELETE_FAIELD:
				VolleyError deleteError = (VolleyError) msg.obj;
				checkError(deleteError);
				break;
			case SEND_ADVERT_SUCCESS:
				final String sentAid = (String) msg.obj;
				PrivaVo.sendToastMessage("再次发布成功");

				Intent intentOrder = new Intent(AdvertManageActivity.this,
						ConfirmOrdersActivity.class);
				intentOrder.putExtra("aid", sentAid);
				startActivity(intentOrder);
				break;

			case SEND_ADVERT_FAIELD:

				VolleyError err = (VolleyError) msg.obj;
				checkError(err);
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Becomes true once a page shorter than pageSize arrives, and stops the scroll listener from
	 * asking for more.
	 */
	private boolean isFinish = false;

	/**
	 * True while a scroll-triggered page request is in flight; it blocks duplicate requests and
	 * tells the failure case to undo the page increment.
	 */
	private boolean isWaiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_message_layout);
		initHeader();
		initContext();
		getAdvertList();

	}

	private void getAdvertList() {
		ProgressDialogUtil.showLoading(AdvertManageActivity.this);
		// Requests page 1 with a loading dialog, independent of pageNumber.
		HomeModule.getInstance().getAdavertList(handler, pageSize, 1);
	}

	private void loadMove() {

		HomeModule.getInstance().getAdavertList(handler, pageSize, pageNumber);
	}

	private void initContext() {
		advert_add = (LinearLayout) findViewById(R.id.add_advert_layout);
		advert_add.setOnClickListener(this);
		advert_manage_listView = (ListView) findViewById(R.id.advert_manage_listView);
		// The adapter works on advertVos itself, so the handler's changes appear after
		// notifyDataSetChanged.
		adapter = new AdvertListAdapter(handler, advertVos, imageLoader);
		footView = new FooterView(this);

		advert_manage_listView.setAdapter(adapter);
		advert_manage_listView.addFooterView(footView);
		advert_manage_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动到底部且停止时加载下一页
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !isFinish && !isWaiting) {
					// The flag and the increment are set before the request, so another idle event
					// during the wait is ignored; because getCount() includes the footer, the test
					// fires when the footer row is visible.
					isWaiting = true;
					pageNumber++;
					Log.d("tag", pageNumber + "");
					loadMove();
					footView.setStatus(FooterView.LOADING);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}
	
	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);

		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.home_advert_manage));
		title.setActionTextColor(getResources().getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.add_advert_layout:
			startActivityForResult(new Intent(this, AddAdvertActivity.class),
					ADD_ADVERT_SUCCESS);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only EDIT results refresh; the reload shows no loading dialog and relies on updateAll to
		// replace the data.
		if (requestCode == EDIT && resultCode == RESULT_OK) {
			updateAll = true;
			HomeModule.getInstance().getAdavertList(handler, pageSize, 1);
		}
	}
}
