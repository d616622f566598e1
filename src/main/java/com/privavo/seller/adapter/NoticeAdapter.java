/*
 * Binds a RecyclerView of notices and can show a loading footer as the last row. The footer is not
 * counted separately: addFootView appends a blank NoticeVo placeholder to the list and sets
 * isFootView. getItemViewType then treats the last position as the footer only while that flag is
 * set. addNotice inserts before the placeholder and removeFootView drops the last entry, so while
 * a footer shows, new notices must go through addNotice. Row clicks go to the inherited
 * onRecyclerViewListener.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.NoticeVo;

import java.util.ArrayList;

public class NoticeAdapter extends BaseRecyclerAdapter {
    private Handler handler;

    /**
     * True while addFootView's placeholder is meant to be the last list entry.
     */
    private boolean isFootView = false;

    public ArrayList<NoticeVo> noticeVos = new ArrayList<>();

    private class NoticeHolder extends BaseHolder  {

        private ImageView notice_image;
        private TextView notice_name,notice_time,notice_title,notice_title2;
        public NoticeHolder(View view) {
            super(view);
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
            notice_name = (TextView) view.findViewById(R.id.notice_name);
            notice_time = (TextView) view.findViewById(R.id.notice_time);
            notice_title = (TextView) view.findViewById(R.id.notice_title);
            notice_image = (ImageView) view.findViewById(R.id.notice_image);
            notice_title2 = (TextView) view.findViewById(R.id.notice_title2);
            root_layout.setOnClickListener(this);
        }
    }



    /**
     * Keeps the caller's list object itself, so footer placeholders and added notices also appear
     * in that list.
     */
    public NoticeAdapter(Handler handler,ArrayList<NoticeVo> noticelist) {
        this.handler = handler;
        this.noticeVos = noticelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // View type 0 builds a notice row. Any other value builds the footer, which
        // onBindViewHolder leaves unbound.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item_layout,null);
            // A null parent on inflate discards the XML layout params, so the row is set to the
            // list's full width (-1) and its own height (-2).
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            holder = new NoticeHolder(view);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_type_footer,null);
            holder = new FootHolder(footerView);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == 0) {
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            noticeHolder.notice_time.setText(TimeUtil.getTimeForDate(noticeVos.get(position).getAdd_time()));
            noticeHolder.notice_title.setText(noticeVos.get(position).getTitle());
            noticeHolder.notice_title2.setText(noticeVos.get(position).getContent());
            noticeHolder.setPosition(position);
            // Reattached on every bind, so each row reports its current position to whatever
            // listener the adapter holds now.
            noticeHolder.setOnRecyclerViewListener(onRecyclerViewListener);

        }
    }

    // 0 = notice item, 1 = footer (last position while a footer is shown)
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 && isFootView ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return noticeVos.size();
    }

    private class FootHolder extends BaseHolder {
        public FootHolder(View view) {
            super(view);
        }
    }

    public void addFootView() {
        // The guard keeps at most one placeholder. For example, with three notices the placeholder
        // lands at index 3, and getItemViewType(3) then returns 1.
        if(!isFootView){
            isFootView = true;
            int offset = noticeVos.size();
            noticeVos.add(new NoticeVo());
            notifyItemInserted(offset);
            notifyItemRangeChanged(offset,getItemCount());
        }
    }

    public void removeFootView() {
        if(isFootView) {
            isFootView = false;
            int last = noticeVos.size() -1;
            // Skips the removal when the list is empty. The flag has already been cleared either
            // way.
            if (last != -1) {
                noticeVos.remove(last);
                notifyItemRemoved(last);
                notifyItemRangeChanged(last, getItemCount());
            }
        }
    }
    /**
     * Appends after the last notice, so a footer placeholder currently present stays last.
     */
    public void addNotice(NoticeVo noticeVo) {
        // With three notices plus a footer the size is 4, so the new notice goes to index 3 and
        // the footer moves to index 4.
        int offset = isFootView ? noticeVos.size() - 1 : noticeVos.size();
        noticeVos.add(offset, noticeVo);
        notifyItemInserted(offset);
        notifyItemRangeChanged(offset,getItemCount());
    }
}
