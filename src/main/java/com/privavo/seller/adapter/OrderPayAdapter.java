/*
 * Lists advert orders in an AdapterView. Each row shows an image, title, coupon count, price and
 * placement region; unpaid orders also get cancel and pay buttons. Button taps are not handled
 * here. They become Handler messages carrying either the order's pay id or the whole order, and
 * the activity acts on them. Images load asynchronously through the shared Universal Image Loader
 * instance. Callers fill the public advertOrderVos list.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.OrderManagerActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.util.TextUtil;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.AdvertOrderVo;

import java.util.ArrayList;

public class OrderPayAdapter extends BaseAdapter {

    class OrderPayHolder {
        private ImageView order_pay_image;
        private LinearLayout pay_layout;
        private TextView order_pay_title,order_pay_num,order_pay_price,cancel_order,now_pay;
        private TextView order_pay_putaddr;
    }
    /**
     * Process-wide loader singleton. As the library requires, it must be initialised before the
     * first displayImage call.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public ArrayList<AdvertOrderVo> advertOrderVos = new ArrayList<>();
    private Handler handler;
    private boolean isFootView = false;
    public OrderPayAdapter(Handler handler) {
        this.handler = handler;
    }


    /**
     * Shows default_img while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    public int getCount() {
        return advertOrderVos.size();
    }

    @Override
    public Object getItem(int i) {
        return advertOrderVos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderPayHolder orderPayHolder = null;
        if(view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_pay_item,null);
            orderPayHolder = new OrderPayHolder();
            view.setTag(orderPayHolder);
            orderPayHolder.order_pay_image = (ImageView) view.findViewById(R.id.order_pay_image);
            orderPayHolder.order_pay_title = (TextView) view.findViewById(R.id.order_pay_title);
            orderPayHolder.order_pay_putaddr = (TextView) view.findViewById(R.id.order_pay_putaddr);
            orderPayHolder.order_pay_num = (TextView) view.findViewById(R.id.order_pay_num);
            orderPayHolder.order_pay_price = (TextView) view.findViewById(R.id.order_pay_price);
            orderPayHolder.cancel_order = (TextView) view.findViewById(R.id.cancel_order);
            orderPayHolder.now_pay = (TextView) view.findViewById(R.id.now_pay);
            orderPayHolder.pay_layout = (LinearLayout) view.findViewById(R.id.pay_layout);

        }else {
            orderPayHolder = (OrderPayHolder) view.getTag();
        }
        if(!TextUtils.isEmpty(this.advertOrderVos.get(position).getPic())) {
            imageLoader.displayImage(NetworkConstants.HTTP_PATH+this.advertOrderVos.get(position).getPic(),orderPayHolder.order_pay_image,options);

        }else {
            imageLoader.displayImage("drawable://2130837607",orderPayHolder.order_pay_image,options);
        }
        orderPayHolder.order_pay_title.setText(advertOrderVos.get(position).getTitle());
        String packet = PrivaVo.getInstance().getString(R.string.confirm_order_coupon_num2)+advertOrderVos.get(position).getPacket()+"个";
        // Highlights from index 5 up to, but not including, the last character, so the appended
        // unit character stays plain.
        orderPayHolder.order_pay_num.setText(TextUtil.getHighLighText(packet,5,packet.length()-1,PrivaVo.getInstance().getResources().getColor(R.color.title_bg)));
        String money = PrivaVo.getInstance().getString(R.string.order_pay_price)+ TimeUtil.getBigDecimal(advertOrderVos.get(position).getMoney())+"元";
        // Same highlight for the price, from index 3 to just before the trailing unit character.
        // The amount text comes from TimeUtil.getBigDecimal.
        orderPayHolder.order_pay_price.setText(TextUtil.getHighLighText(money,3,money.length()-1,PrivaVo.getInstance().getResources().getColor(R.color.title_bg)));
        // Only status 0 shows the cancel and pay bar. The else branch must hide it again, because
        // a reused row may still be showing it.
        if(advertOrderVos.get(position).getStatus() == 0) {
            orderPayHolder.pay_layout.setVisibility(View.VISIBLE);
        }else {
            orderPayHolder .pay_layout.setVisibility(View.GONE);
        }
        // Both listeners are replaced on every bind, so a recycled row reports the position it now
        // shows.
        orderPayHolder.cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = OrderManagerActivity.ORDER_CANCEL;
                // Cancelling sends only the pay id. Paying, below, hands over the whole order
                // object.
                msg.obj = advertOrderVos.get(position).getPayId();
                handler.sendMessage(msg);
            }
        });
        orderPayHolder.now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = OrderManagerActivity.ORDER_PAY;
                msg.obj = advertOrderVos.get(position);
                handler.sendMessage(msg);
            }
        });
        // A subType of "1" shows getRegion; any other value, null included, shows getRegionName.
        // Calling "1".equals makes a null subType fall to the else branch instead of throwing.
        if("1".equals(advertOrderVos.get(position).getSubType())){
            orderPayHolder.order_pay_putaddr.setText(viewGroup.getContext().getString(R.string.order_pay_putaddr)+advertOrderVos.get(position).getRegion());
        }else {
            orderPayHolder.order_pay_putaddr.setText(viewGroup.getContext().getString(R.string.order_pay_putaddr)+advertOrderVos.get(position).getRegionName());
        }
        return view;
    }
}
