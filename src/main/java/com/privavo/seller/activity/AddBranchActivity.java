/*
 * Fills a branch form whose province and city come from popup lists built from region lists that
 * HomeModule loads. A photo is picked through SelectPhotoActivity, and name, address and phone
 * come from text fields. Every asynchronous result reaches the handler, which first dismisses the
 * progress dialog and then switches on msg.what. In add mode the provinces load first, then the
 * first province's cities, and the first entries become the defaults. In edit mode the branch
 * detail is fetched and its fields filled. The full region list is then loaded so the saved city
 * and its parent province can be found by region id. Confirm sends the fields through addBranch or
 * editBranch; on success the handler shows a toast, returns RESULT_OK and finishes.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.PopWindowAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

/**
 * Form that adds a branch, or edits one when started with from = "edit" and a storeId. The chosen
 * city is held as a region id in cityRegionId.
 */
public class AddBranchActivity extends BaseActivity implements View.OnClickListener {

    private TextView add_branch_province, add_branch_city, add_branch_distribution;

    private ImageView add_branch_image, add_branch_image_delete;

    private Button add_branch_confim;

    private PopWindowAdapter popAdapter;

    private PopupWindow popupWindow;

    /**
     * Region lists currently loaded for the two popups. They are replaced whenever a province list
     * (province) or a city list (city) arrives.
     */
    ArrayList<AddressVo> province = new ArrayList<AddressVo>();

    ArrayList<AddressVo> city = new ArrayList<AddressVo>();

    /**
     * Every region in one list, used only in edit mode to find the saved city and its parent
     * province by region id.
     */
    ArrayList<AddressVo> alladdress = new ArrayList<AddressVo>();

    /**
     * Names shown in the popup. It is rebuilt from province or city just before each showing, and
     * the adapter holds this same list object.
     */
    ArrayList<String> popList = new ArrayList<String>();

    /**
     * Serves both as the request code for SelectPhotoActivity and as the handler message code that
     * carries the returned path.
     */
    private final static int GET_PHOTO = 2;

    /**
     * Message codes handled in the same switch as GET_PHOTO and HomeModule's codes, so their
     * values must stay distinct from those.
     */
    public final static int ADD_BRANCH_SUCCESS = 3;

    public final static int ADD_BRANCH_FAIELD = 4;
    public final static int GETBRANCH_DETAIL_SUCCESS = 5;
    public final static int GETBRANCH_DETAIL_FAILED = 6;

    private EditText add_branch_name, add_branch_detail_addr, add_branch_phone;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    /**
     * An empty value means no city is chosen yet. Only then does an arriving city list fill in its
     * first city.
     */
    private String cityRegionId = "";
    private String from = "";
    public static final String EDIT = "edit";
    /**
     * Local path of a newly picked photo. Empty means none, and it is sent as is on confirm.
     */
    private String filePath = "";
    private BranchManageVo branchManageVo;
    private String storeId;

    /**
     * Which list popList was last filled from: 0 for province, 1 for city.
     */
    private int popListSource = 0;

    private LinearLayout root_layout;
    private TextViewAction title;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Runs for every message, including region lists and GET_PHOTO. A dialog shown by
            // showLoading is closed by whichever result comes first.
            ProgressDialogUtil.dismiss(AddBranchActivity.this);
            switch (msg.what) {

            case HomeModule.GET_ADDR_SUCCESS: // region list loaded
                ArrayList<AddressVo> addlist = (ArrayList<AddressVo>) msg.obj;
                if (addlist != null) {
                    // arg1 carries the level that was passed as the last argument of getAddress: 1
                    // for provinces, anything else for cities.
                    if (msg.arg1 == 1) {// 省
                        province.clear();
                        province.addAll(addlist);
                        // The first province is applied only while no branch detail has arrived.
                        // Once it has, setAddress chooses the province.
                        if (branchManageVo == null) {
                            if (addlist.size() > 0) {
                                add_branch_province.setText(addlist.get(0).getRegion_name());
                                // Asks for the cities of the first province at level 2. The answer
                                // returns here with arg1 set to 2.
                                HomeModule.getInstance().getAddress(handler, addlist.get(0).getRegion_id(), 2);

                            }
                        }
                    } else {// 市
                        city.clear();
                        city.addAll(addlist);
                        if (addlist.size() > 0) {
                            // A city already set is kept. Example: setAddress sets cityRegionId
                            // before its city list returns, so the saved city survives. A province
                            // pick clears the id, so that province's first city is applied.
                            if (TextUtils.isEmpty(cityRegionId)) {
                                add_branch_city.setText(addlist.get(0).getRegion_name());
                                cityRegionId = addlist.get(0).getRegion_id();
                            }
                        }
                    }
                }
                break;
            case HomeModule.GET_ADDR_FAIELD: // region list request failed
                VolleyError r_err = (VolleyError) msg.obj;
                checkError(r_err);
                break;
            case GET_PHOTO:
                add_branch_image_delete.setVisibility(View.VISIBLE);

                filePath = (String) msg.obj;
                imageLoader.displayImage("file://" + filePath, add_branch_image, options);

                break;
            case ADD_BRANCH_SUCCESS:
                PrivaVo.sendToastMessage(getString(R.string.add_branch_success));
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case ADD_BRANCH_FAIELD:
                VolleyError add_err = (VolleyError) msg.obj;
                checkError(add_err);
                break;
            case GETBRANCH_DETAIL_SUCCESS:
                branchManageVo = (BranchManageVo) msg.obj;
                setFromEditData();
                break;
            case GETBRANCH_DETAIL_FAILED:
                VolleyError detail_err = (VolleyError) msg.obj;
                checkError(detail_err);
                break;
            case HomeModule.GET_ALL_ADDR_SUCCESS: // all regions loaded
                // Replaces the reference instead of copying, then resolves the saved city against
                // the new list.
                alladdress = (ArrayList<AddressVo>) msg.obj;
                setAddress();
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_branch_layout);
        initHeader();
        initContext();
        initData();
        initPopuWindow();
        // Level 1 with an empty parent id requests the province list that opens the chain in the
        // handler.
        HomeModule.getInstance().getAddress(handler,"", 1);

        imageLoader = ImageLoader.getInstance();

        // The same default image shows while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and EXIF orientation is honored.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private void initData() {
        Intent intent = getIntent();
        // from may be null. EDIT.equals(from) is then false, and the screen runs in add mode.
        from = intent.getStringExtra("from");

        storeId = intent.getStringExtra("storeId");
        if (EDIT.equals(from)) {
            ProgressDialogUtil.showLoading(this);
            // The detail comes back as GETBRANCH_DETAIL_SUCCESS or GETBRANCH_DETAIL_FAILED. The
            // title switches at once, without waiting for it.
            HomeModule.getInstance().getBranchDetail(handler, storeId);

            title.setActionText(getString(R.string.edit_branch));
        }
    }

    private void setFromEditData() {
        if (branchManageVo != null) {
            add_branch_name.setText(branchManageVo.getTitle());
            add_branch_detail_addr.setText(branchManageVo.getAddress());
            add_branch_phone.setText(branchManageVo.getTel());

            if (!TextUtils.isEmpty(branchManageVo.getPic())) {
                add_branch_image_delete.setVisibility(View.VISIBLE);
                // The stored picture path is relative and gets the server prefix. filePath stays
                // empty, so confirm sends no new local file for it.
                imageLoader.displayImage(NetworkConstants.HTTP_PATH + branchManageVo.getPic(), add_branch_image,
                        options);
            }
            // The detail gives only the city's region id. The full list lets setAddress also find
            // the province through the city's parent id.
            HomeModule.getInstance().getAddressAll(handler);

            add_branch_confim.setText(getString(R.string.add_branch_confirm_edit));
        }
    }

    private void setAddress() {
        // Does nothing until both the detail and a non-empty full list are present. The order of
        // the two responses is therefore covered by the GET_ALL_ADDR_SUCCESS path, which always
        // runs after the detail.
        if (branchManageVo != null && alladdress.size() > 0) {
            AddressVo search = new AddressVo();
            search.setRegion_id(branchManageVo.getRegion_id());
            // search is a probe holding only a region id. indexOf finds the first entry that
            // AddressVo.equals treats as equal to it.
            int index = alladdress.indexOf(search);
            if (index != -1) {
                AddressVo cityAddr = alladdress.get(index);
                AddressVo searchProvinceAddr = new AddressVo();
                // A city's parent id is its province's region id, so a second probe locates the
                // province.
                searchProvinceAddr.setRegion_id(cityAddr.getParent_id());
                int provinceIndex = alladdress.indexOf(searchProvinceAddr);
                if (provinceIndex != -1) {
                    AddressVo provinceAddr = alladdress.get(provinceIndex);
                    add_branch_province.setText(provinceAddr.getRegion_name());
                    // Loads that province's cities so the city popup offers them. cityRegionId is
                    // set just below, so the arriving list keeps the saved city.
                    HomeModule.getInstance().getAddress(handler, provinceAddr.getRegion_id(), 2);
                }
                // If the province is not found, the city text and cityRegionId are still set, but no city
                // list is loaded.
                add_branch_city.setText(cityAddr.getRegion_name());
                cityRegionId = cityAddr.getRegion_id();
            }

        }
    }

    private void initContext() {

        add_branch_province = (TextView) findViewById(R.id.add_branch_province);
        add_branch_city = (TextView) findViewById(R.id.add_branch_city);
        add_branch_distribution = (TextView) findViewById(R.id.add_branch_distribution);

        add_branch_image = (ImageView) findViewById(R.id.add_branch_image);
        add_branch_image_delete = (ImageView) findViewById(R.id.add_branch_image_delete);

        add_branch_confim = (Button) findViewById(R.id.add_branch_confim);

        add_branch_name = (EditText) findViewById(R.id.add_branch_name);
        add_branch_detail_addr = (EditText) findViewById(R.id.add_branch_detail_addr);
        add_branch_phone = (EditText) findViewById(R.id.add_branch_phone);

        add_branch_confim.setOnClickListener(this);
        add_branch_image.setOnClickListener(this);
        add_branch_image_delete.setOnClickListener(this);

        add_branch_province.setOnClickListener(this);
        add_branch_city.setOnClickListener(this);

        root_layout = (LinearLayout) findViewById(R.id.root_layout);

        try {
            // Touching the form background hides the soft keyboard for the focused view. It
            // returns true only when the keyboard was actually hidden.
            root_layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    else
                        return false;
                }
            });
        } catch (Exception e) {

        }

    }

    private void initPopuWindow() {
        View v = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        // Focusable popup, wrap-content wide and full height, so it takes touches until dismissed.
        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set on the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        // A tap on the popup's root view, outside the list rows, closes it.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView list = (ListView) v.findViewById(R.id.pop_list);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) list.getLayoutParams();
        // The list is the screen width minus 100 dp. With windowWidth 1080 and dip 3.0 that is
        // 1080 - 300 = 780 px, centered.
        layout.width = (int) (PrivaVo.windowWidth - PrivaVo.dip * 100);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        list.setLayoutParams(layout);
        popAdapter = new PopWindowAdapter(popList);
        list.setAdapter(popAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popListSource records which list popList was filled from, so position indexes the same
                // entries that were shown.
                switch (popListSource) {
                case 0:
                    // The old city goes with the old province: the new list's first city is applied.
                    cityRegionId = "";
                    add_branch_province.setText(province.get(position).getRegion_name());
                    HomeModule.getInstance().getAddress(handler, province.get(position).getRegion_id(), 2);
                    break;
                case 1:
                    // position indexes city because popList was filled from city when
                    // popListSource became 1.
                    cityRegionId = city.get(position).getRegion_id();
                    add_branch_city.setText(city.get(position).getRegion_name());
                    break;
                default:
                    break;
                }

                popupWindow.dismiss();
            }
        });
    }

    private void initHeader() {
        final ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        title = new TextViewAction(this);
        title.setActionText(getString(R.string.add_branch));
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
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.add_branch_province:
            // Each opening rebuilds the names from the current list, so a city list reloaded after
            // a province change shows up. notifyDataSetChanged is needed because popList is
            // changed in place.
            popListSource = 0;
            popList.clear();
            for (AddressVo vo : province) {
                popList.add(vo.getRegion_name());
            }
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
            break;
        case R.id.add_branch_city:
            popListSource = 1;
            popList.clear();
            for (AddressVo vo : city) {
                popList.add(vo.getRegion_name());
            }
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
            break;
        case R.id.add_branch_image:

            // The picked path comes back in onActivityResult under "key_photo_path".
            startActivityForResult(new Intent(this, SelectPhotoActivity.class), GET_PHOTO);

            break;

        case R.id.add_branch_image_delete:
            add_branch_image_delete.setVisibility(View.GONE);
            // Clearing filePath means confirm sends no photo, and the image view falls back to a
            // drawable resource.
            filePath = "";
            imageLoader.displayImage("drawable://2130837682", add_branch_image);
            break;
        case R.id.add_branch_confim:
            String name = add_branch_name.getText().toString();
            String tel = add_branch_phone.getText().toString();
            // The region id of the chosen city. It is still empty if no city list has loaded yet.
            String city = cityRegionId;
            String address = add_branch_detail_addr.getText().toString();
            // Sent as "0" on every confirm. The distribution view is looked up but never read
            // here.
            String distribution = "0";

            ProgressDialogUtil.showLoading(this);

            // Edit mode updates the branch by the id it was opened with, also before or without its
            // loaded detail, while add mode creates a new branch.
            if (EDIT.equals(from)) {
                HomeModule.getInstance().editBranch(handler, storeId, name, city, address, tel,
                        distribution, filePath);
            } else {
                // Either call reports back as ADD_BRANCH_SUCCESS or ADD_BRANCH_FAIELD, which also
                // closes the dialog shown above.
                HomeModule.getInstance().addBranch(handler, name, city, address, tel, distribution, filePath);
            }

            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any GET_PHOTO result that has data is passed on. The
        // handler's GET_PHOTO case then stores the path, shows the delete button and displays the
        // file.
        if (requestCode == GET_PHOTO && data != null) {
            Message msg = new Message();
            msg.what = GET_PHOTO;
            msg.obj = data.getStringExtra("key_photo_path");
            handler.sendMessage(msg);

        }

    }

}
