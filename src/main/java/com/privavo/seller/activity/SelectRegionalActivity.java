/*
 * Lets the user pick a region at one of three levels and returns it to the caller through
 * setResult. onCreate reads grade, position and an AddressVo under the key region_id from the
 * intent. From these it finds the parent id for the query and asks HomeModule for the child
 * regions, and handler refills the list. Clicking an item, or the select_all view, writes the
 * matching level into the AddressVo. The result then carries that AddressVo and position, plus
 * grade except for an item clicked at grade 3, and finishes with RESULT_OK.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.SelectRegionalAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

/**
 * 选择地域
 *
 */
public class SelectRegionalActivity extends BaseActivity implements View.OnClickListener {
    private SelectRegionalAdapter adapter;
    private ListView select_regional_list;
    private TextView select_all;
    private AddressVo addressVo;
    private ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();
    /**
     * grade is the level being picked. Level 1 takes the clicked item as the whole AddressVo,
     * level 2 fills the city fields and clears the district ones, and level 3 fills the district
     * fields.
     */
    private int grade;
    private int position;// 发送广告用位置
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HomeModule.GET_ADDR_SUCCESS: {
                    // The list is refilled in place because the adapter holds addressList itself.
                    ArrayList<AddressVo> regions = (ArrayList<AddressVo>) msg.obj;
                    addressList.clear();
                    addressList.addAll(regions);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case HomeModule.GET_ADDR_FAIELD: {
                    VolleyError r_err = (VolleyError) msg.obj;
                    checkError(r_err);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * region_id is the parent id sent to getAddress; it stays empty at grade 1, or when no
     * AddressVo was passed in.
     */
    private String region_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_regional_layout);
        initHeader();
        initContext();
        grade = getIntent().getIntExtra("grade", 1);
        // position defaults to 1 and is passed back unchanged in every result.
        position = getIntent().getIntExtra("position", 1);
        addressVo = (AddressVo) getIntent().getSerializableExtra("region_id");
        if (addressVo != null) {
            // At grade 2 the incoming AddressVo is the item chosen at grade 1, so its region_id is
            // the parent id for the query. At grade 3 the parent is the city stored at grade 2.
            if (grade == 2) {
                region_id = addressVo.getRegion_id();
            } else if (grade == 3) {
                region_id = addressVo.getCity();
            }
        }
        HomeModule.getInstance().getAddress(handler, region_id, grade);
    }

    private void initContext() {
        select_regional_list = (ListView) findViewById(R.id.select_regional_list);
        select_all = (TextView) findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        adapter = new SelectRegionalAdapter(addressList);
        select_regional_list.setAdapter(adapter);
        select_regional_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int itemPosition, long id) {
                        if (grade != 3) {
                            Intent intent = new Intent();
                            intent.putExtra("grade", grade);
                            if (grade == 1) {
                                // At grade 1 the clicked list item itself becomes the AddressVo
                                // that is returned.
                                addressVo = addressList.get(itemPosition);
                            } else if (grade == 2) {
                                // A new city clears the district fields, so a district picked for
                                // another city is not carried back.
                                addressVo.setCity(addressList.get(itemPosition).getRegion_id());
                                addressVo.setCityName(addressList.get(itemPosition).getRegion_name());
                                addressVo.setDistrict("");
                                addressVo.setDistrictName("");
                            }
                            intent.putExtra("region_id", addressVo);
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            SelectRegionalActivity.this.finish();
                        } else {
                            Intent intent = new Intent();
                            // Grade 3 only sets the district, and this result does not include the
                            // grade extra.
                            addressVo.setDistrict(addressList.get(itemPosition).getRegion_id());
                            addressVo.setDistrictName(addressList.get(itemPosition).getRegion_name());
                            intent.putExtra("region_id", addressVo);
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });
    }

    /**
     * 初始化表头
     */
    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        // title
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.advert_send));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);

        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {

            @Override
            public void performAction(View view) {
                SelectRegionalActivity.this.finish();
            }
        });

        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all: {
                if (grade != 3) {
                    // This Intent names AdvertSendAddressActivity but is only handed to setResult
                    // as result data; it is never started.
                    Intent intent = new Intent(this, AdvertSendAddressActivity.class);
                    intent.putExtra("grade", grade);
                    if (grade == 1) {
                        // At grade 1, select_all returns an empty AddressVo instead of a clicked
                        // region.
                        addressVo = new AddressVo();
                    } else if (grade == 2) {
                        // At grade 2, select_all keeps the region chosen earlier and blanks the
                        // city and district.
                        addressVo.setCity("");
                        addressVo.setCityName("");
                        addressVo.setDistrict("");
                        addressVo.setDistrictName("");
                    }
                    intent.putExtra("region_id", addressVo);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, AdvertSendAddressActivity.class);
                    // At grade 3, select_all keeps the city and blanks only the district.
                    addressVo.setDistrict("");
                    addressVo.setDistrictName("");
                    intent.putExtra("region_id", addressVo);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
