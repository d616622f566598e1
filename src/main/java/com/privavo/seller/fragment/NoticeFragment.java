/*
 * Shows a paged list of notices. The first page is requested once the view is ready, and each time
 * the list comes to rest at the bottom the next page is requested, until a short page marks the
 * end. HomeModule.getNotice answers through the handler field with GETNOTICE_SUCCESS or
 * GETNOTICE_FAIELD, and handleMessage updates the adapter, the footer and the paging state.
 * isWaiting, isLoadMore, isFinish and pageNumber are shared by the scroll listener, loadMore,
 * getNotice and the handler, and they keep load-more requests to one at a time. Tapping a row
 * opens the detail screen for that notice's id.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.activity.NoticeDetailsActivity;
import com.privavo.seller.adapter.BaseRecyclerAdapter;
import com.privavo.seller.adapter.NoticeAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.recyclerView.ABaseLinearLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class NoticeFragment extends BaseFragment {
	private static final String TAG = "NoticeFragment";
	private NoticeAdapter adapter;
	private ArrayList<NoticeVo> notice_list = new ArrayList<NoticeVo>();
	private RecyclerView notice_recycler;
	public static final int GETNOTICE_SUCCESS = 0;
	public static final int GETNOTICE_FAIELD = 1;
	/**
	 * The scroll listener sets this before calling loadMore, and any reply clears it, so repeated
	 * bottom events send nothing while a request is out.
	 */
	private boolean isWaiting = false;
	/**
	 * Tells the handler whether a reply replaces the list (false, set by getNotice) or is appended
	 * to it (true, set by loadMore).
	 */
	private boolean isLoadMore = false;
	/**
	 * Pages start at 1. loadMore pre-increments, so the first scroll asks for page 2.
	 */
	private int pageNumber = 1;
	/**
	 * Set once a page comes back with fewer than pageSize items; after that, reaching the bottom
	 * requests nothing until a plain load resets it.
	 */
	private boolean isFinish = false;
	/**
	 * Also the end-of-list test: with 10, a reply of 10 items keeps the footer and paging open,
	 * while a reply of 7 sets isFinish and removes the footer.
	 */
	private int pageSize = 10;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// a reply that comes after the screen is gone has nothing to show
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case GETNOTICE_SUCCESS:
				ArrayList<NoticeVo> notices = (ArrayList<NoticeVo>) msg.obj;
				if (notices != null) {
					isWaiting = false;
					// Plain load: resets the paging state, replaces the adapter's items and sets
					// the adapter on the RecyclerView again.
					if (!isLoadMore) {
						pageNumber = 1;
						isFinish = false;
								adapter.noticeVos.clear();
								adapter.noticeVos.addAll(notices);
								adapter.addFootView();
								notice_recycler.setAdapter(adapter);
								// The footer is added first and taken off if the first page is
								// already short, for example 3 notices with pageSize 10.
								if (adapter.noticeVos.size() < pageSize){
									isFinish = true;
									adapter.removeFootView();
								}
						} else {
							// a page shorter than pageSize is the last one
							if (notices.size() < pageSize){
								isFinish = true;
							}
							// The footer is taken off before the rows are appended and put back
							// only while isFinish is false, so it always follows the new rows.
							adapter.removeFootView();
							for (NoticeVo vo : notices) {
								adapter.addNotice(vo);
								
							}
							if(!isFinish)
							adapter.addFootView();
					}
			}
			break;
			case GETNOTICE_FAIELD:
				isWaiting = false;
				// a failed load-more asks for the same page next time
				if (isLoadMore) {
					// Example: a failed request for page 3 sets pageNumber back to 2, and
					// loadMore's pre-increment asks for page 3 again.
					pageNumber--;
				}
				VolleyError error = (VolleyError) msg.obj;
				// checkError comes from BaseFragment and gets the VolleyError carried in msg.obj.
				checkError(error);
				break;
			}
			// Runs after either message, including load-more replies, although only getNotice
			// shows the loading dialog.
			ProgressDialogUtil.dismiss(getActivity());
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notice_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHeader();
		initContext();
		getNotice();
	}


	private void initContext() {
		notice_recycler = (RecyclerView)getView().findViewById(R.id.notice_recycler);
		notice_recycler.setHasFixedSize(true);
		ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(getActivity());
        layoutManager.setOnRecyclerViewScrollLocationListener(notice_recycler, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onTopWhenScrollIdle");
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onBottomWhenScrollIdle");
				if (!isWaiting && !isFinish) {
					isWaiting = true;
					loadMore();
				}
            }
        });
		layoutManager.setOrientation(ABaseLinearLayoutManager.VERTICAL);
		notice_recycler.setLayoutManager(layoutManager);
		// The adapter gets the handler and notice_list, and the item click listener below reads
		// rows from notice_list by position.
		adapter = new NoticeAdapter(handler, notice_list);
		adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
				// The detail screen receives the notice's id under the extra name noticeid.
				intent.putExtra("noticeid", notice_list.get(position).getId());
				startActivity(intent);
			}
			
			@Override
			public boolean onItemLongClick(int position) {
				return false;
			}
		});
		notice_recycler.setAdapter(adapter);
	}
	
	private void loadMore() {
		// Set before the request goes out, so the reply is appended rather than replacing the
		// list.
		isLoadMore = true;
		HomeModule.getInstance().getNotice(handler,pageSize,++pageNumber);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) getActivity().findViewById(
				R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);

		TextViewAction title = new TextViewAction(getActivity());
		title.setActionText(getString(R.string.notice));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		final int padding = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

	}

	private void getNotice() {
		// asks for the first page as a plain load, also when the tab is opened again after paging
		isLoadMore = false;
		pageNumber = 1;
		// Only the plain load shows the loading dialog; handleMessage dismisses it when the reply
		// arrives.
		ProgressDialogUtil.showLoading(getActivity());
		HomeModule.getInstance().getNotice(handler,pageSize,pageNumber);
	}
	
	
}
