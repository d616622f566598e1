/*
 * Offers the seller two follow-up steps for the advert whose id arrives as the "aid" extra:
 * sending photos or attaching a gift coupon. Tapping the send option posts SELECT_PHOTO to the
 * handler, which starts the photo screen; the gift option starts AddCouponActivity directly.
 * onActivityResult keeps photos, a video or a coupon in fields across results. Once photos or a
 * video are held, it hands them back with any coupon already kept, sets RESULT_OK and finishes. A
 * coupon on its own finishes nothing and waits for a later photo or video result.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.vo.AdvertSendPhotoVo;
import com.privavo.seller.vo.CouponVo;

import java.util.ArrayList;

public class AddAdvertSuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final int SELECT_PHOTO = 1;

    public static final int SELECT_VIDEO = 2;

    /**
     * Request code for the coupon screen. It differs from SELECT_PHOTO (1) and SELECT_VIDEO (2),
     * so onActivityResult can tell the three results apart.
     */
    private static final int ADDCOUPON = 0;

    private LinearLayout add_advert_send, add_advert_gift_send;
    private String aid;
    private ArrayList<AdvertSendPhotoVo> photos;

    private Uri videoUri;
    private String videoDesc;

    private CouponVo couponVo;

    /**
     * SELECT_PHOTO and SELECT_VIDEO start the photo or the video screen with that request code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SELECT_PHOTO:
                startActivityForResult(new Intent(AddAdvertSuccessActivity.this, AdvertSendPhotoActivity.class),
                        SELECT_PHOTO);
                break;
            case SELECT_VIDEO:
                startActivityForResult(new Intent(AddAdvertSuccessActivity.this,AdvertSendVideoActivity.class), SELECT_VIDEO);
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_advert_success);
        // May be null when the starter passed no "aid". It is only forwarded to the coupon screen.
        aid = getIntent().getStringExtra("aid");
        initHeader();
        initContext();
    }

    private void initContext() {
        add_advert_send = (LinearLayout) findViewById(R.id.add_advert_send);
        add_advert_gift_send = (LinearLayout) findViewById(R.id.add_advert_gift_send);
        add_advert_send.setOnClickListener(this);
        add_advert_gift_send.setOnClickListener(this);
    }

    private void initHeader() {

        final ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.add_advert_send));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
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
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.add_advert_send:
            // The photo screen is not started here. The handler receives SELECT_PHOTO and starts
            // it with that same request code.
            handler.sendEmptyMessage(SELECT_PHOTO);
            break;
        case R.id.add_advert_gift_send:
            Intent intent = new Intent(this, AddCouponActivity.class);
            intent.putExtra("aid", aid);
            // Tells AddCouponActivity which screen started it, next to the advert id it needs.
            intent.putExtra("from", "AddAdvertActivity");
            startActivityForResult(intent, ADDCOUPON);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. Fields filled by earlier results
        // stay as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SELECT_PHOTO) {
                // Unchecked cast. The list comes back under the same "SELECT_PHOTO" key it is
                // later returned under.
                photos = (ArrayList<AdvertSendPhotoVo>) data.getSerializableExtra("SELECT_PHOTO");
            } else if (requestCode == SELECT_VIDEO) {
                this.videoUri = data.getData();
                this.videoDesc = data.getStringExtra("SELECT_VIDEO");
            }else if(requestCode == ADDCOUPON){
                couponVo = (CouponVo)data.getSerializableExtra("CouponVo");
            }
            // Order example: a coupon chosen first only sets couponVo. A later photo result then
            // meets this check, and the returned intent carries both the photos and the kept
            // coupon.
            if (photos != null||videoUri!=null) {
                Intent intent = new Intent();
                // If both photos and a video are held, only the photos are returned.
                if(photos!=null){
                    intent.putExtra("SELECT_PHOTO", photos);
                }else if(videoUri!=null){
                    intent.setData(videoUri);
                    intent.putExtra("SELECT_VIDEO",videoDesc);
                }
                if (couponVo != null) {
                    intent.putExtra("CouponVo", couponVo);
                }

                // The result goes to the screen that started this one, and finish closes this
                // screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
