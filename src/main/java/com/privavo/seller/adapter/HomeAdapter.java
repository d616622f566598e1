/*
 * Drives a fixed grid of home-screen tiles. Each tile's label, enabled icon, disabled icon and
 * target activity come from four parallel arrays indexed by position. The public isAuth flag picks
 * which icon set is drawn and gates both click kinds. Clicks are passed by index to the inherited
 * onRecyclerViewListener, which decides what to open. After changing isAuth, callers must notify
 * the adapter so the icons rebind.
 */
package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.activity.AddAdvertActivity;
import com.privavo.seller.activity.AdvertManageActivity;
import com.privavo.seller.activity.BranchManageActivity;
import com.privavo.seller.activity.MarketingEffectActivity;
import com.privavo.seller.activity.OrderManagerActivity;
import com.privavo.seller.activity.StampsApplyActivity;

public class HomeAdapter extends BaseRecyclerAdapter{

    /**
     * Read at bind time to pick icons and at click time to gate input. A change therefore affects
     * clicks at once, but icons only after the rows rebind.
     */
    public boolean isAuth = false;


    /**
     * The item count comes from this array's length, nine entries. Every other parallel array must
     * be at least as long, or binding and long clicks index past their end.
     */
    public int[] home_name = { R.string.send_manage,R.string.home_advert_manage, R.string.home_branch_manage,
            R.string.home_stamps_manage,
            R.string.home_marketing_effect,
             R.string.home_order_manage,
             R.string.home_monky_send,
             R.string.home_jinggubang,
            R.string.home_brother_alliance };

    public int[] home_res = {R.drawable.send_manage,R.drawable.home_advert_manage, R.drawable.home_branch_manage,
             R.drawable.home_stamps_manage,
             R.drawable.home_marketing_effect,
             R.drawable.home_order_manager,
             R.drawable.home_monky_send,
             R.drawable.home_jinggubang,
             R.drawable.home_brother_alliance};
    /**
     * Greyed icons used while isAuth is false, kept in the same order as home_res.
     */
    public int[] home_res_no = {R.drawable.send_manage_no,R.drawable.home_advert_manage_no, R.drawable.home_branch_manage_no,
            R.drawable.home_stamps_manage_no,
            R.drawable.home_marketing_effect_no,
            R.drawable.home_order_manager_no,
            R.drawable.home_monky_send_no,
            R.drawable.home_jinggubang_no,
            R.drawable.home_brother_alliance_no};

    /**
     * The last three entries are null, so those tiles refuse long clicks. Ordinary clicks on them
     * still reach the listener when isAuth is true.
     */
    public Class[] home_class = {AddAdvertActivity.class,AdvertManageActivity.class,BranchManageActivity.class,StampsApplyActivity.class,MarketingEffectActivity.class,OrderManagerActivity.class,null,null,null};

    private class HomeHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        private final LinearLayout root_layout;
        private boolean auth;
        private ImageView home_grid_item_image;
        private TextView home_grid_item_name;
        /**
         * Set on every bind, because a holder is reused for different positions. Both click
         * handlers report this value.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public HomeHolder(View view) {
            super(view);
            this.position = position;

            home_grid_item_image = (ImageView) view.findViewById(R.id.home_grid_item_image);
            home_grid_item_name = (TextView) view.findViewById(R.id.home_grid_item_name);
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
            root_layout.setOnClickListener(this);
            root_layout.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Tests the adapter's isAuth, not this holder's auth copy.
            if(isAuth && onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // Returning false leaves the long press unconsumed. That happens when not authorized,
            // when home_class has null at this index, or when no listener is set.
            return isAuth && home_class[position] != null && onRecyclerViewListener != null
                    ? onRecyclerViewListener.onItemLongClick(position) : false;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_grid_item,null);
        // The view is inflated without a parent, so its size is set here: full cell width and
        // content height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeHolder holder = (HomeHolder) viewHolder;
        // Every bind re-applies the icon choice, so a tile recycled from the other state shows the
        // right icon.
        holder.setAuth(isAuth);
        if(isAuth) {
            holder.home_grid_item_image.setBackgroundResource(home_res[position]);
        }else {
            holder.home_grid_item_image.setBackgroundResource(home_res_no[position]);
        }
        holder.setPosition(position);
        holder.home_grid_item_name.setText(home_name[position]);
    }

    @Override
    public int getItemCount() {
        return home_name.length;
    }

}
