/*
 * Shows a paged list of talks and lets the seller reply to them. The first page loads when the
 * view is ready, and a further page is asked for each time scrolling stops at the bottom, until a
 * page comes back short. The handler, which the adapter and the reply dialog also receive, gets
 * the page replies and the edit messages, and the fields isWaiting, isLoadMore, isFinish and
 * pageNumber carry the paging state between the scroll callback and it. A successful reply reloads
 * the first page.
 */
package com.privavo.seller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.TalkAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.recyclerView.ABaseLinearLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.ui.TalkRespondDialog;
import com.privavo.seller.vo.TalkVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class TalkFragment extends BaseFragment {
    private static final String TAG = "TalkFragment";
    private ActionBarView actionbar;
    private TextViewAction titleL;
    private RecyclerView talk_recycler;
    private TalkAdapter adapter;

    /**
     * What codes the handler switches on; the same handler is given to the adapter, the reply
     * dialog and HomeModule.
     */
    public static final int GETTALK_SUCCESS = 0;
    public static final int GETTALK_FAIELD = 1;
    public static final int EDIT_RESPOND = 2;
    public static final int TO_EDIT_RESPONT = 3;
    public static final int EDIT_RESPOND_SUCCESS = 4;
    public static final int EDIT_RESPOND_FAIELD = 5;
    /**
     * Set when a load-more starts and cleared when its reply arrives, so repeated bottom callbacks
     * during one request send only one.
     */
    private boolean isWaiting = false;
    /**
     * Tells the handler whether a page reply replaces the list (first page) or is appended (load
     * more).
     */
    private boolean isLoadMore = false;
    private int pageNumber = 1;
    /**
     * Set once a page returns fewer than pageSize items, which stops further load-more requests.
     */
    private boolean isFinish = false;
    private int pageSize = 10;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the screen is gone has nothing to show.
            if (getActivity() == null) {
                return;
            }
            // The loading dialog closes first, for every message.
            ProgressDialogUtil.dismiss(getActivity());
            switch (msg.what) {
                case GETTALK_SUCCESS:
                    ArrayList<TalkVo> talks = (ArrayList<TalkVo>) msg.obj;
                    adapter.notifyDataSetChanged();
                    if (talks != null) {
                        isWaiting = false;
                        // A first-page reply replaces the contents, adds the footer and resets the
                        // adapter. For example, 7 items with pageSize 10 sets isFinish and removes
                        // the footer again.
                        if (!isLoadMore) {
                            pageNumber = 1;
                            isFinish = false;
                            adapter.talkVoArrayList.clear();
                            adapter.talkVoArrayList.addAll(talks);
                            adapter.addFootView();
                            talk_recycler.setAdapter(adapter);
                            if (adapter.talkVoArrayList.size() < pageSize) {
                                isFinish = true;
                                adapter.removeFootView();
                            }
                        } else {
                            // On a load-more reply the footer is removed before appending, so new
                            // rows go above it. It is added back only if the page was full: 10
                            // items keep it, 4 items set isFinish and leave it off.
                            if (talks.size() < pageSize) {
                                isFinish = true;
                            }
                            adapter.removeFootView();
                            for (TalkVo vo : talks) {
                                adapter.addTalk(vo);
                            }
                            if (!isFinish) {
                                adapter.addFootView();
                            }
                        }
                    }
                    break;

                case GETTALK_FAIELD:
                    // Clearing isWaiting lets the next idle-at-bottom callback try again, and
                    // a failed load-more asks for the same page again.
                    isWaiting = false;
                    // Undoes the increment in loadMore so the next attempt asks for the same page.
                    if (isLoadMore) {
                        pageNumber--;
                    }
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case EDIT_RESPOND:
                    // arg1 is used as an index into talk_list to pick the talk the dialog edits.
                    TalkRespondDialog dialog = new TalkRespondDialog(getActivity(), handler, talk_list.get(msg.arg1));
                    dialog.show();
                    break;
                case TO_EDIT_RESPONT:
                    TalkVo talkVo = (TalkVo) msg.obj;
                    // msg.obj carries a TalkVo whose id and reply text are sent to the server.
                    talkReplay(talkVo.getId(), talkVo.getReply());
                    break;
                case EDIT_RESPOND_SUCCESS:
                    // Reloads the first page so the new reply is shown.
                    getBlog();
                    break;
                case EDIT_RESPOND_FAIELD:
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
        }
    };

    private void talkReplay(String id, String desc) {
        HomeModule.getInstance().talkReplay(handler, id, desc);

    }

    /**
     * Given to the adapter at construction in initContext.
     */
    private ArrayList<TalkVo> talk_list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHeader();
        initContext();
        // initContext must run before getBlog, because the reply writes into the adapter and
        // recycler it creates.
        getBlog();
    }

    private void initContext() {
        talk_recycler = (RecyclerView) getView().findViewById(R.id.talk_recycler);
        talk_recycler.setHasFixedSize(true);
        ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(getActivity());
        layoutManager.setOnRecyclerViewScrollLocationListener(talk_recycler, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onTopWhenScrollIdle");
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onBottomWhenScrollIdle");
                // Does nothing while a request is pending or after the last page, so resting at
                // the bottom again causes no extra calls.
                if (!isWaiting && !isFinish) {
                    isWaiting = true;
                    loadMore();
                }
            }
        });
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        talk_recycler.setLayoutManager(layoutManager);
        // The adapter gets the handler so its rows can post EDIT_RESPOND messages.
        adapter = new TalkAdapter(handler, talk_list);
        talk_recycler.setAdapter(adapter);
    }

    /**
     * Pre-increments the page, so after the first page the request is for page 2.
     */
    private void loadMore() {
        isLoadMore = true;
        HomeModule.getInstance().getBlog(handler, pageSize, ++pageNumber);
    }

    private void initHeader() {
        // The action bar belongs to the activity layout, so it is looked up through getActivity()
        // rather than getView().
        actionbar = (ActionBarView) getActivity().findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(getActivity());
        title.setActionText(getString(R.string.talk));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int padding = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);
    }

    private void getBlog() {
        // Asks for the first page as a plain load, also when the tab is opened again after paging.
        isLoadMore = false;
        pageNumber = 1;
        // The handler closes this dialog as soon as any message arrives.
        ProgressDialogUtil.showLoading(getActivity());
        HomeModule.getInstance().getBlog(handler, pageSize, pageNumber);
    }

}
