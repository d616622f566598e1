/*
 * Binds a list of comments and their replies to a RecyclerView and can show a footer row at the
 * end. The footer is an empty TalkVo appended to the same list as the comments. isFootView records
 * that the last entry is that placeholder, and getItemViewType, addTalk and removeFootView all
 * depend on it. Tapping a row's respond/edit button sends the row's position to the Handler passed
 * in. The constructor's list is used directly, so the caller's list also holds the placeholder.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.fragment.TalkFragment;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.TalkVo;

import java.util.ArrayList;

public class TalkAdapter extends BaseRecyclerAdapter {
    /**
     * Shared with the caller. While the footer is shown, the last entry is a blank placeholder,
     * not a real comment.
     */
    public ArrayList<TalkVo> talkVoArrayList = new ArrayList<TalkVo>();
    private Handler handler;
    /**
     * Set only between addFootView and removeFootView. It tells getItemViewType and addTalk that
     * the last list entry is the footer placeholder.
     */
    private boolean isFootView = false;

    public TalkAdapter(Handler handler, ArrayList<TalkVo> talkVoArrayList) {
        super();
        this.handler = handler;
        this.talkVoArrayList = talkVoArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        // Comment rows and the footer span the parent's width and wrap their height.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_item_layout, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            viewHolder = new TalkHolder(v);
        } else {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_type_footer, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(lp);
            viewHolder = new FootHolder(footView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows (type 1) get no binding because the footer shows nothing from the list.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final TalkHolder talkHolder = (TalkHolder) holder;
            talkHolder.talk_name.setText(talkVoArrayList.get(position).getTitle());
            talkHolder.talk_desc.setText(talkVoArrayList.get(position).getContent());
            talkHolder.talk_respond.setText(talkVoArrayList.get(position).getReply());
            talkHolder.talk_time.setText(TimeUtil.getTimeForCoupon(talkVoArrayList.get(position).getAdd_time()));
            // The position is fixed when the row is bound. It stays correct because inserts and
            // removals here notify the affected range, which makes RecyclerView rebind the shifted
            // rows.
            talkHolder.title_respond_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.what = TalkFragment.EDIT_RESPOND;
                    handler.sendMessage(msg);
                }
            });
            // A null or empty reply hides the reply text and labels the button with the respond
            // string. A present reply is shown, and the button offers editing instead. Both
            // branches set the visibility, so a recycled row does not keep the previous comment's
            // state.
            if (TextUtils.isEmpty(talkVoArrayList.get(position).getReply())) {
                talkHolder.title_respond_edit.setText(PrivaVo.getInstance().getString(R.string.respond));
                talkHolder.talk_respond.setVisibility(View.GONE);
            } else {
                talkHolder.talk_respond.setVisibility(View.VISIBLE);
                talkHolder.title_respond_edit.setText(PrivaVo.getInstance().getString(R.string.edit1));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position counts as the footer, and only while isFootView is set. For
        // example, 5 comments plus the placeholder give getItemCount 6, so position 5 returns 1.
        if ((position == (getItemCount() - 1)) && isFootView) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder when one is present.
        return talkVoArrayList.size();
    }

    // The footer occupies a placeholder entry at the end of the list
    public void addFootView() {
        // The flag is set before notifying so the new last position is already reported as the
        // footer type when RecyclerView asks.
        isFootView = true;
        int offset = talkVoArrayList.size();
        talkVoArrayList.add(new TalkVo());
        notifyItemInserted(offset);
        notifyItemRangeChanged(offset, getItemCount());
    }

    public void removeFootView() {
        isFootView = false;
        // Removes the last entry on the assumption that it is the placeholder. On an empty list,
        // last is -1 and nothing is removed or notified.
        int last = talkVoArrayList.size() - 1;
        if (last != -1) {
            talkVoArrayList.remove(last);
            notifyItemRemoved(last);
            notifyItemRangeChanged(last, getItemCount());
        }
    }

    /**
     * Appends after the last comment; while the footer is shown, the new comment is placed before
     * it.
     */
    public void addTalk(TalkVo talkVo) {
        // With the footer showing, the insert index is one before the end. For example, 3 comments
        // plus the footer give size 4 and offset 3, so the new comment becomes index 3 and the
        // footer moves to 4.
        int offset = isFootView ? talkVoArrayList.size() - 1 : talkVoArrayList.size();
        talkVoArrayList.add(offset, talkVo);
        notifyItemInserted(offset);
        notifyItemRangeChanged(offset, getItemCount());
    }

    /**
     * Holds no views. It only gives the footer row a holder of its own type.
     */
    private class FootHolder extends BaseHolder {

        public FootHolder(View v) {
            super(v);
        }
    }

    private class TalkHolder extends BaseHolder {
        private TextView talk_name;
        private TextView talk_time;
        private TextView talk_desc;
        private TextView talk_respond;
        private TextView talk_title;
        private Button title_respond_edit;

        public TalkHolder(View v) {
            super(v);
            talk_name = (TextView) v.findViewById(R.id.talk_name);
            talk_time = (TextView) v.findViewById(R.id.talk_time);
            talk_desc = (TextView) v.findViewById(R.id.talk_desc);
            talk_respond = (TextView) v.findViewById(R.id.talk_respond);
            talk_title = (TextView) v.findViewById(R.id.talk_title);
            title_respond_edit = (Button) v.findViewById(R.id.title_respond_edit);
        }
    }
}
