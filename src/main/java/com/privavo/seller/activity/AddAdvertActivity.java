/*
 * Drives a form for creating or editing a store advert, plus its optional coupon, photos and
 * video. Every network reply, picker result and location fix arrives as a Message on the single
 * handler, whose switch updates shared fields and views. In create mode, the first send posts the
 * advert. The new id then drives the visibility upload and opens the success screen, whose result
 * feeds a second send for coupon, photos and video. In edit mode, the advert details and the full
 * region list load in onCreate. A send posts the edit and then re-uploads visibility and photos
 * one at a time, finishing after the last photo reply.
 */
package com.privavo.seller.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.AddAdvertPhotoAdapter;
import com.privavo.seller.adapter.BaseRecyclerAdapter;
import com.privavo.seller.adapter.PopWindowAdapter;
import com.privavo.seller.adapter.SendAddressAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.recyclerView.ABaseGridLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.service.UploadService;
import com.privavo.seller.ui.AddAdvertTimeDialog;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.ui.UpdateDialog;
import com.privavo.seller.util.DataSet;
import com.privavo.seller.util.HandlerContants;
import com.privavo.seller.util.MediaUtil;
import com.privavo.seller.util.MyLocationListener;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.AdvertSendPhotoVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.vo.UploadInfo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class AddAdvertActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the handler, several of which also serve as request codes: GET_PHOTO,
	 * SELECT_PHOTO, SELECT_VIDEO, SELECT_VISIBLE and UPDATE_SELECT_PHOTO. The switch also has case
	 * labels taken from AddCouponActivity, HomeModule and HandlerContants, and Java rejects
	 * duplicate case constants, so those values must differ from every code declared here.
	 */
	public final static int GETBRANCH_SUCCESS = 0;
	public final static int GETBRANCH_FAILED = 1;
	private static final int GET_PHOTO = 2;
	public final static int GET_SEND_TIME = 3;
	private static final int ADDCOUPON = 4;
	public final static int SELECT_PHOTO = 5;
	public final static int SELECT_VIDEO = 6;
	private static final int SELECT_PHOTO_SHOW = 7;
	public final static int ADD_ADVERT_SUCCESS = 8;
	public final static int ADD_ADVERT_FAIELD = 9;
	private static final int SELECT_VISIBLE = 10;
	private static final int UPDATE_SELECT_PHOTO = 11;
	public final static int TOHOME = 12;
	public final static int ADD_ADVERT_PIC_SUCCESS = 13;
	public final static int ADD_ADVERT_PIC_FAIELD = 14;
	public static final int UPDATE_ADVERT_SUCCESS = 20;
	public static final int UPDATE_ADVERT_FAIELD = 21;
	public static final int ADD_VIDEO_SUCCESS = 22;
	public static final int ADD_VIDEO_FAIELD = 23;
	private static final int SELECT_ADDRESS_VISIBLE = 24;
	private static final int UPLOAD_VIDEO = 16;
	private static final int SELECT_VIDEO_SHOW = 17;
	public static final int GETADVERT_DETAIL_SUCCESS = 18;
	public static final int GETADVERT_DETAIL_FAIELD = 19;
	private static final int SELECT_DISTRICT_VISIBLE = 25;
	public static final int TOORDER_PAY = 26;

	private EditText add_advert_brand;
	private RelativeLayout add_advert_qrcode_layout;
	private TextView add_advert_branch;
	private EditText add_advert_addr;
	private ImageView add_advert_location;
	private EditText add_advert_phone;
	private EditText add_advert_wx;
	private EditText add_advert_http;
	private TextView add_advert_qrcode;
	private TextView add_advert_send_time;
	private TextView add_advert_coupon;
	private Button add_advert_send;
	private LinearLayout add_advert_coupon_layout;
	private ImageView add_advert_qrcode_image;
	private RecyclerView recycler_view_grid;
	private RelativeLayout grid_layout;
	private AddAdvertPhotoAdapter adapter;
	private ABaseGridLayoutManager layoutManager;
	private LinearLayout advert_send_photo_visible;
	private RelativeLayout video_layout;
	private ImageView video_image;
	private LinearLayout add_advert_photo_layout;
	private LinearLayout add_advert_video_layout;
	private LinearLayout add_advert_address_layout;
	private LinearLayout root_layout;
	private UpdateDialog updateDialog;
	private ListView send_address_list;

	private PopupWindow popupWindow;
	private PopWindowAdapter popAdapter;
	/**
	 * Send times last chosen in AddAdvertTimeDialog, set only by GET_SEND_TIME.
	 */
	public ArrayList<String> timeList;
	/**
	 * Filled by GETBRANCH_SUCCESS. onClick rebuilds popList from it in the same order, so a popup
	 * row position indexes straight into this list.
	 */
	public ArrayList<BranchManageVo> branchList = new ArrayList<BranchManageVo>();
	/**
	 * QR image path sent as the advert picture. It is a local path from SelectPhotoActivity or, in
	 * edit mode, the server-relative path from setData, which is prefixed with
	 * NetworkConstants.HTTP_PATH only for display.
	 */
	public String filePath;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private BranchManageVo branchManageVo;
	/**
	 * Handed to the photo adapter at construction. updatePhotoLayout appends to it and then
	 * notifies the adapter.
	 */
	private ArrayList<AdvertSendPhotoVo> photolist = new ArrayList<AdvertSendPhotoVo>();
	/**
	 * Content Uri of the chosen video. A non-null value is what makes the send button and
	 * addCoupon treat a video as pending.
	 */
	private Uri videoPath = null;
	private CouponVo couponVo;
	private String videoDesc;
	/**
	 * Advert id. It comes from the launching intent or from ADD_ADVERT_SUCCESS. While it is empty
	 * and no details are loaded, the send button creates a new advert.
	 */
	private String aid;

	private ArrayList<String> popList = new ArrayList<String>();
	/**
	 * Current "who can see" selection. With subType "1" it holds one or more regions; with "2" it
	 * holds one entry whose latitude, longitude and radius upLoadDistrict sends.
	 */
	private ArrayList<AddressVo> addresslist = new ArrayList<AddressVo>();
	/**
	 * Full region list used only to fill region names into the loaded advert's addresses through
	 * indexOf, so matching depends on AddressVo.equals.
	 */
	private ArrayList<AddressVo> allAddress = new ArrayList<AddressVo>();
	private SendAddressAdapter addressAdapter;

	private int progress;
	private BDLocation myLocation = null;
	private String from;
	private AdvertDetailsVo advertDetailsVo;
	/**
	 * Index into adapter.photoList of the photo currently uploading; each ADD_ADVERT_PIC_* reply
	 * advances it by one.
	 */
	private int updatePosition = 0;
	/**
	 * "1" for a region list or "2" for a district, set by the visibility results. editAdvert falls
	 * back to the loaded advert's value when it is empty.
	 */
	private String subType;
	/**
	 * Photos removed in AdvertSendPhotoActivity, deleted on the server only after an edit
	 * succeeds.
	 */
	private ArrayList<AdvertSendPhotoVo> deletePhoto;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Picks a default branch only when none is chosen yet, so a branch the user picked or
			// setData matched is kept.
			case GETBRANCH_SUCCESS:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				branchList.clear();
				ArrayList<BranchManageVo> branchmanagevolist = (ArrayList<BranchManageVo>) msg.obj;
				if (branchmanagevolist != null) {
					branchList.addAll(branchmanagevolist);
				}
				if (branchList.size() > 0 && branchManageVo == null) {
					// The probe carries only the store id, so finding the advert's branch depends
					// on BranchManageVo.equals. If the details have not arrived, this does nothing
					// and setData matches the branch later.
					if ("EDIT".equals(from)) {
						if (advertDetailsVo == null) {
							break;
						}
						BranchManageVo vo = new BranchManageVo();
						vo.setId(advertDetailsVo.getStoreId());
						int index = branchList.indexOf(vo);
						if (index != -1) {
							BranchManageVo branchManageVo = branchList.get(index);
							if (branchManageVo != null) {
								add_advert_branch.setText(branchManageVo.getTitle());
								AddAdvertActivity.this.branchManageVo = branchManageVo;
							}
						}
					} else {
						add_advert_branch.setText(branchList.get(0).getTitle());
						branchManageVo = branchList.get(0);
					}
				}
				break;
			case GETBRANCH_FAILED:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;
			case GET_PHOTO:
				add_advert_qrcode_layout.setVisibility(View.VISIBLE);
				filePath = (String) msg.obj;
				if (filePath.startsWith(NetworkConstants.PATH)) {
					imageLoader.displayImage("file://" + filePath, add_advert_qrcode_image);
				}
				break;
			case GET_SEND_TIME:
				timeList = (ArrayList<String>) msg.obj;
				// Joins the times with commas and no trailing comma, e.g. ["a","b","c"] gives
				// "a,b,c".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < timeList.size(); i++) {
					sb.append(timeList.get(i));
					if (i != timeList.size() - 1) {
						sb.append(",");
					}
				}
				add_advert_send_time.setText(sb);
				break;
			case ADDCOUPON:
				couponVo = (CouponVo) msg.obj;
				if (couponVo != null) {
					add_advert_coupon_layout.setVisibility(View.VISIBLE);
					add_advert_coupon.setText(couponVo.getDescription());
				}
				// A coupon only comes back from the success screen, after the advert exists, so
				// the basic fields are locked from then on.
				setEnabled(false);
				break;
			case SELECT_PHOTO_SHOW:
				ArrayList<AdvertSendPhotoVo> photos = (ArrayList<AdvertSendPhotoVo>) msg.obj;
				// Clearing first makes the picker's list replace the old selection instead of
				// adding to it.
				photolist.clear();
				updatePhotoLayout(photos);
				setEnabled(false);
				break;
			case UPDATE_ADVERT_FAIELD:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				VolleyError r_err = (VolleyError) msg.obj;
				checkError(r_err);
				break;
			case UPDATE_ADVERT_SUCCESS:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				if ("1".equals(subType)) {
					upLoadAddress();
				} else if (addresslist.get(0).getRadius() != null) {
					// A place not chosen again is only its name (setData): the stored point and radius stay.
					upLoadDistrict();
				}
				// Photos are re-uploaded one by one from index updatePosition. The
				// ADD_ADVERT_PIC_* replies continue the chain and close the activity after the
				// last one.
				if (!adapter.photoList.isEmpty()) {
					updateDialog = new UpdateDialog(AddAdvertActivity.this, handler);
					updateDialog.start();
					updatePhotoData();
				}
				if (deletePhoto != null && !deletePhoto.isEmpty()) {
					for (AdvertSendPhotoVo sendPhotoVo : deletePhoto) {
						// A throwaway Handler is used, so the replies to these deletions are never
						// seen by this screen.
						HomeModule.getInstance().deleteAdPic(new Handler(), sendPhotoVo.getId(), sendPhotoVo.getAid());
					}
				}
				setResult(RESULT_OK);
				// With no photos, nothing else is pending, so the edit ends here; otherwise the
				// last photo reply ends it.
				if (adapter.photoList.isEmpty()) {
					PrivaVo.sendToastMessage("广告修改完成");
					finish();
				}
				break;
			case SELECT_DISTRICT_VISIBLE:
				ArrayList<AddressVo> adds = (ArrayList<AddressVo>) msg.obj;
				if (adds != null) {
					addresslist.clear();
					// Picking a district replaces any region list, and the send path chooses
					// between the two uploads from subType.
					subType = "2";
					updateAddressLayout(adds);
				}
				break;
			case SELECT_ADDRESS_VISIBLE:
				ArrayList<AddressVo> addresses = (ArrayList<AddressVo>) msg.obj;
				if (addresses != null) {
					addresslist.clear();
					subType = "1";
					updateAddressLayout(addresses);
				}
				break;
			case ADD_ADVERT_PIC_FAIELD:
			// A failed picture upload is handled exactly like a success, so the chain always moves
			// on. With 3 photos, replies at positions 0 and 1 upload the next one, and the reply
			// at 2 ends the chain because 2 < 2 is false.
			case ADD_ADVERT_PIC_SUCCESS:
				if (updatePosition < adapter.photoList.size() - 1) {
					updatePosition++;
					updatePhotoData();
				} else {
					// Edit mode closes the screen here. Create mode stays open after closing the
					// progress dialog.
					if ("EDIT".equals(from)) {
						updateDialog.dismiss();
						PrivaVo.sendToastMessage("广告修改完成");
						finish();
					} else {
						if (updateDialog != null) {
							updateDialog.finish();
						}
						PrivaVo.sendToastMessage("图片上传完成");
					}
				}
				break;
			case UPLOAD_VIDEO:
				String uploadId = (String) msg.obj;
				// The upload service records the server video id in DataSet under uploadId, and
				// that id is what links the video to the advert.
				UploadInfo uploadInfo = DataSet.getUploadInfo(uploadId);
				HomeModule.getInstance().addAdvertVideo(handler, aid, uploadInfo.getVideoInfo().getVideoId(), videoDesc);
				break;
			case ADD_VIDEO_SUCCESS:
				if (updateDialog!=null) {
					updateDialog.finish();
				}
				PrivaVo.sendToastMessage("视频添加完成");
				break;
			case SELECT_VIDEO_SHOW:
				videoPath = (Uri) msg.obj;
				updateVideo();
				break;
			case GETADVERT_DETAIL_SUCCESS:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				advertDetailsVo = (AdvertDetailsVo) msg.obj;
				setData();
				break;
			case GETADVERT_DETAIL_FAIELD:
				VolleyError error3 = (VolleyError) msg.obj;
				checkError(error3);
				break;
			case ADD_ADVERT_SUCCESS:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				// The new id must be stored before the visibility upload, because both upload
				// methods send it.
				aid = (String) msg.obj;
				if ("1".equals(subType)) {
					upLoadAddress();
				} else {
					upLoadDistrict();
				}
				Intent intent = new Intent(AddAdvertActivity.this, AddAdvertSuccessActivity.class);
				intent.putExtra("aid", aid);
				// The success screen's result returns as UPDATE_SELECT_PHOTO: OK forwards coupon,
				// photos or video, and anything else closes this form.
				startActivityForResult(intent, UPDATE_SELECT_PHOTO);
				break;
			case ADD_ADVERT_FAIELD:
				ProgressDialogUtil.dismiss(AddAdvertActivity.this);
				VolleyError error4 = (VolleyError) msg.obj;
				checkError(error4);
				break;
			case TOHOME:
				Intent intent2 = new Intent(AddAdvertActivity.this, MainActiviy.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				break;
			case TOORDER_PAY:
				Intent intent3 = new Intent(AddAdvertActivity.this, ConfirmOrdersActivity.class);
				intent3.putExtra("aid", aid);
				startActivity(intent3);
				finish();
				break;
			// coupon created
			case AddCouponActivity.ADDCOUPON_SUCCESS:
				// Mirrors addCoupon: the dialog was opened there only when no photos or video were
				// pending, so only then does the coupon reply close it.
				if ((photolist == null || photolist.isEmpty()) && videoPath == null && updateDialog != null) {
					updateDialog.finish();
				}
				PrivaVo.sendToastMessage("礼券创建完成");
				break;
			// coupon creation failed
			case AddCouponActivity.ADDCOUPON_FAILED:
				VolleyError add_err = (VolleyError) msg.obj;
				checkError(add_err);
				break;
			// full address list loaded
			case HomeModule.GET_ALL_ADDR_SUCCESS:
				ArrayList<AddressVo> regions = (ArrayList<AddressVo>) msg.obj;
				if (regions != null) {
					allAddress.addAll(regions);
				}
				if (advertDetailsVo != null) {
					if ("1".equals(advertDetailsVo.getSubType())) {
						if (!advertDetailsVo.getAddressVos().isEmpty()) {
							for (AddressVo addressVo : advertDetailsVo.getAddressVos()) {
								int indexOf = allAddress.indexOf(addressVo);
								if (indexOf != -1) {
									addressVo.setRegion_name(allAddress.get(indexOf).getRegion_name());
								}
							}
							updateAddressLayout(advertDetailsVo.getAddressVos());
						}
					}
				}
				break;
			// location result from MyLocationListener
			case HandlerContants.LOCATION:
				BDLocation location = (BDLocation) msg.obj;
				if (location != null) {
					// Only GPS, network and offline fixes count. The client stops after the first
					// one, so the 1000 ms scan repeats only until a usable fix arrives.
					if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
						mLocationClient.stop();
						myLocation = location;
						// The fix from the automatic start in onCreate is stored silently. The
						// address field is filled only after the user tapped the locate icon.
						if (locateRequested) {
							locateRequested = false;
							PrivaVo.sendToastMessage("定位成功");
							add_advert_addr.setText(location.getLocationDescribe());
						}
					}
				}
				break;

			case SELECT_VIDEO:
			default:
				break;
			}
		}
	};

	/**
	 * Set by the locate icon and cleared by the first usable fix, so only a requested fix
	 * overwrites the typed address.
	 */
	private boolean locateRequested = false;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;

	/**
	 * Uploads the photo at updatePosition and relies on its ADD_ADVERT_PIC_* reply to continue.
	 * Only files under NetworkConstants.PATH are uploaded; an already-stored photo is skipped by
	 * posting a success at once, which still advances the chain.
	 */
	private void updatePhotoData() {
		AdvertSendPhotoVo advertSendPhotoVo = adapter.photoList.get(updatePosition);
		String url = advertSendPhotoVo.getPhoto();
		if (!TextUtils.isEmpty(url)) {
			if (advertSendPhotoVo.isNet()) {
				// A server photo replaced by a local file has its old copy deleted before the new
				// file is added.
				if (url.startsWith(NetworkConstants.PATH)) {
					HomeModule.getInstance().deleteAdPic(handler, advertSendPhotoVo.getId(), advertSendPhotoVo.getAid());
					HomeModule.getInstance().addAdvertPic(handler, aid, advertSendPhotoVo.getPhoto(), advertSendPhotoVo.getDesc());
				} else {
					handler.sendEmptyMessage(ADD_ADVERT_PIC_SUCCESS);
				}
			}else{
				if (url.startsWith(NetworkConstants.PATH)) {
					HomeModule.getInstance().addAdvertPic(handler, aid, advertSendPhotoVo.getPhoto(), advertSendPhotoVo.getDesc());
				}else{
					handler.sendEmptyMessage(ADD_ADVERT_PIC_SUCCESS);
				}
			}
		}
	}

	/**
	 * Sends only the first entry: its point, name and radius. Both requests use throwaway
	 * Handlers, so their replies are ignored. The location call takes longitude before latitude.
	 */
	private void upLoadDistrict() {
		double latitude = addresslist.get(0).getLatitude();
		double longitude = addresslist.get(0).getLongitude();
		String name = addresslist.get(0).getRegion_name();
		HomeModule.getInstance().upLoadLocation(new Handler(), aid, longitude, latitude, name);
		HomeModule.getInstance().upLoadLocationRadius(new Handler(), aid, addresslist.get(0).getRadius());
	}

	/**
	 * Builds a comma-separated id list from the most specific non-empty field of each entry, where
	 * district beats city and city beats region_id. For example, {region_id "1", city "12"} and
	 * {city "12", district "123"} give "12,123".
	 */
	private void upLoadAddress() {
		String regionid = "";
		if (!addresslist.isEmpty()) {
			if (!TextUtils.isEmpty(addresslist.get(0).getRegion_id())) {
				regionid = addresslist.get(0).getRegion_id();
			}
			if (!TextUtils.isEmpty(addresslist.get(0).getCity())) {
				regionid = addresslist.get(0).getCity();
			}
			if (!TextUtils.isEmpty(addresslist.get(0).getDistrict())) {
				regionid = addresslist.get(0).getDistrict();
			}
		}
		if (!TextUtils.isEmpty(regionid)) {
			for (int i = 1; i < addresslist.size(); i++) {
				String nextRegionId = "";
				if (!TextUtils.isEmpty(addresslist.get(i).getRegion_id())) {
					nextRegionId = addresslist.get(i).getRegion_id();
				}
				if (!TextUtils.isEmpty(addresslist.get(i).getCity())) {
					nextRegionId = addresslist.get(i).getCity();
				}
				if (!TextUtils.isEmpty(addresslist.get(i).getDistrict())) {
					nextRegionId = addresslist.get(i).getDistrict();
				}
				// One entry with none of the three fields discards everything collected so far and
				// falls back to the fixed value, as an empty first entry does.
				if (TextUtils.isEmpty(nextRegionId)) {
					regionid = "3418";
					break;
				} else {
					regionid = regionid + "," + nextRegionId;
				}
			}
		} else {
			regionid = "3418";
		}
		HomeModule.getInstance().getAdvertising(handler, aid, regionid);
		// The device position from the location client is sent too, when one has been found.
		if (myLocation != null) {
			HomeModule.getInstance().upLoadLocation(new Handler(), aid, myLocation.getLongitude(), myLocation.getLatitude(), myLocation.getLocationDescribe());
		}
	}

	private void updateVideo() {
		if (videoPath != null) {
			add_advert_video_layout.setVisibility(View.VISIBLE);
			imageLoader.displayImage("content://media/" + videoPath.getPath(), video_image);
		}
	}

	private void updateAddressLayout(ArrayList<AddressVo> addresses) {
		if (addresses != null) {
			addresslist.clear();
			addresslist.addAll(addresses);
			addressAdapter.notifyDataSetChanged();
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) send_address_list.getLayoutParams();
			// Fixes the list height at 40 dp per row so every entry shows. For example, 3 entries
			// at density 2.0 give 40 × 2.0 × 3 = 240 px.
			layout.height = (int) (40 * PrivaVo.dip * addresslist.size());
			send_address_list.setLayoutParams(layout);
			add_advert_address_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_advert_layout);
		from = getIntent().getStringExtra("from");
		aid = getIntent().getStringExtra("aid");
		// Replies to these requests arrive as handler messages, which the main looper handles only
		// after onCreate returns, so the views set up below already exist.
		if ("EDIT".equals(from)) {
			ProgressDialogUtil.showLoading(AddAdvertActivity.this);
			HomeModule.getInstance().getAdavertDetails(handler, aid);
			HomeModule.getInstance().getAddressAll(handler);
		}
		initHeader();
		initContext();
		initPopuWindow();
		initLoaction();
		initService();
		ProgressDialogUtil.showLoading(AddAdvertActivity.this);
		HomeModule.getInstance().getBranchList(handler);
		// Starts locating at once so myLocation is ready for upLoadAddress; this fix does not fill
		// the address field.
		if (mLocationClient != null) {
			PrivaVo.sendToastMessage("开始定位…");
			mLocationClient.start();
		}
	}

	private void initPopuWindow() {
		View v = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
		// The last argument makes the popup focusable, so it takes touches and dismisses on back.
		// A click on its root view also closes it.
		popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView list = (ListView) v.findViewById(R.id.pop_list);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) list.getLayoutParams();
		// The list is the window width less 100 dp, centred.
		layout.width = (int) (PrivaVo.windowWidth - 100 * PrivaVo.dip);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		list.setLayoutParams(layout);
		popAdapter = new PopWindowAdapter(popList);
		list.setAdapter(popAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the popup rows having been built from branchList in order by onClick.
				add_advert_branch.setText(branchList.get(position).getTitle());
				branchManageVo = branchList.get(position);
				popupWindow.dismiss();
			}
		});
	}

	private void initContext() {
		add_advert_brand = (EditText) findViewById(R.id.add_advert_brand);
		add_advert_qrcode_layout = (RelativeLayout) findViewById(R.id.add_advert_qrcode_layout);
		add_advert_branch = (TextView) findViewById(R.id.add_advert_branch);
		add_advert_addr = (EditText) findViewById(R.id.add_advert_addr);
		add_advert_location = (ImageView) findViewById(R.id.add_advert_location);
		add_advert_phone = (EditText) findViewById(R.id.add_advert_phone);
		add_advert_wx = (EditText) findViewById(R.id.add_advert_wx);
		add_advert_http = (EditText) findViewById(R.id.add_advert_http);
		add_advert_qrcode = (TextView) findViewById(R.id.add_advert_qrcode);
		add_advert_send_time = (TextView) findViewById(R.id.add_advert_send_time);
		add_advert_coupon = (TextView) findViewById(R.id.add_advert_coupon);
		add_advert_coupon_layout = (LinearLayout) findViewById(R.id.add_advert_coupon_layout);
		add_advert_send = (Button) findViewById(R.id.add_advert_send);
		add_advert_qrcode_image = (ImageView) findViewById(R.id.add_advert_qrcode_image);
		video_image = (ImageView) findViewById(R.id.video_image);
		recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
		grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
		video_layout = (RelativeLayout) findViewById(R.id.video_layout);
		add_advert_photo_layout = (LinearLayout) findViewById(R.id.add_advert_photo_layout);
		add_advert_video_layout = (LinearLayout) findViewById(R.id.add_advert_video_layout);
		add_advert_address_layout = (LinearLayout) findViewById(R.id.add_advert_address_layout);
		add_advert_address_layout.setOnClickListener(this);
		recycler_view_grid.setOnClickListener(this);
		recycler_view_grid.setHasFixedSize(true);

		// Three columns; updatePhotoLayout sizes the grid height from this count.
		layoutManager = new ABaseGridLayoutManager(this, 3);
		layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);

		layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
			// 当滚动到最上面
			@Override
			public void onTopWhenScrollIdle(RecyclerView recyclerView) {
				Log.d("TAG", "onTopWhenScrollIdle");
			}

			@Override
			public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
				Log.d("TAG", "onBottomWhenScrollIdle");
			}
		});
		recycler_view_grid.setLayoutManager(layoutManager);
		adapter = new AddAdvertPhotoAdapter(photolist);
		recycler_view_grid.setAdapter(adapter);
		adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {

			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(AddAdvertActivity.this, AdvertSendPhotoActivity.class);
				intent.putExtra("SELECT_PHOTO", photolist);
				startActivityForResult(intent, SELECT_PHOTO);
			}

			@Override
			public boolean onItemLongClick(int position) {
				return false;
			}
		});
		advert_send_photo_visible = (LinearLayout) findViewById(R.id.advert_send_photo_visible);
		advert_send_photo_visible.setOnClickListener(this);
		add_advert_branch.setOnClickListener(this);
		add_advert_location.setOnClickListener(this);
		add_advert_qrcode.setOnClickListener(this);
		add_advert_send_time.setOnClickListener(this);
		add_advert_send.setOnClickListener(this);
		add_advert_qrcode_image.setOnClickListener(this);
		add_advert_photo_layout.setOnClickListener(this);
		video_layout.setOnClickListener(this);
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		root_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		send_address_list = (ListView) findViewById(R.id.send_address_list);
		send_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(AddAdvertActivity.this, AdvertSendVisibleActivity.class);
				intent.putExtra("addressList", addresslist);
				startActivityForResult(intent, SELECT_VISIBLE);
			}
		});
		addressAdapter = new SendAddressAdapter(addresslist);
		send_address_list.setAdapter(addressAdapter);
	}

	/**
	 * Needs from, which onCreate reads before calling this, to choose the edit or add title.
	 */
	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		if ("EDIT".equals(from)) {
			title.setActionText(this.getString(R.string.edit_advert_send));
		} else {
			title.setActionText(this.getString(R.string.add_advert_send));
		}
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
		case R.id.add_advert_branch:
			// Rebuilds the rows from branchList on each opening, so branches loaded since the last
			// opening appear.
			popList.clear();
			for (BranchManageVo vo : branchList) {
				popList.add(vo.getTitle());
			}
			popAdapter.notifyDataSetChanged();
			popupWindow.showAsDropDown(view);
			break;
		case R.id.add_advert_location:
			if (mLocationClient != null) {
				// Marks the fix as user-requested so the LOCATION case writes it into the address
				// field.
				locateRequested = true;
				PrivaVo.sendToastMessage("开始定位…");
				mLocationClient.start();
			}
			break;
		case R.id.add_advert_qrcode:
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			// The "single" extra is sent only from the text link; tapping the shown image opens
			// the picker without it.
			intent.putExtra("single", "pick");
			startActivityForResult(intent, GET_PHOTO);
			break;
		case R.id.add_advert_qrcode_image:
			startActivityForResult(new Intent(this, SelectPhotoActivity.class), GET_PHOTO);
			break;
		case R.id.add_advert_send_time:
			String text = add_advert_send_time.getText().toString();
			// The current comma-joined text is handed over, and the dialog replies with
			// GET_SEND_TIME.
			AddAdvertTimeDialog dialog = new AddAdvertTimeDialog(AddAdvertActivity.this, handler, text);
			dialog.show();
			break;
		case R.id.add_advert_photo_layout:
		case R.id.recycler_view_grid:
			Intent intent2 = new Intent(this, AdvertSendPhotoActivity.class);
			intent2.putExtra("SELECT_PHOTO", photolist);
			startActivityForResult(intent2, SELECT_PHOTO);
			break;
		case R.id.video_layout:
			Intent intent3 = new Intent(this, AdvertSendVideoActivity.class);
			intent3.putExtra("SELECT_VIDEO", videoPath);
			startActivityForResult(intent3, SELECT_VIDEO);
			break;
		case R.id.add_advert_address_layout:
		case R.id.advert_send_photo_visible:
			Intent intent4 = new Intent(this, AdvertSendVisibleActivity.class);
			// In edit mode the picker receives the advert's subType along with the current
			// selection.
			if (advertDetailsVo != null) {
				intent4.putExtra("subType", advertDetailsVo.getSubType());
			}
			intent4.putExtra("addressList", addresslist);
			startActivityForResult(intent4, SELECT_VISIBLE);
			break;
		case R.id.add_advert_send:
			// No details and no id means a new advert. An id without details means the success
			// screen has returned, so the coupon, photos and video upload independently. Loaded
			// details mean an edit.
			if (advertDetailsVo == null) {
				if (TextUtils.isEmpty(aid)) {
					addAdvert();
				} else {
					if (couponVo != null) {
						addCoupon();
					}
					if (photolist != null && !photolist.isEmpty()) {
						updateImage();
					}
					if (videoPath != null) {
						upLoad();
					}
				}
			} else {
				editAdvert();
			}
			break;
		default:
			break;
		}
	}

	private void addCoupon() {
		// The progress dialog is opened here only when the coupon is the only upload; the photo
		// and video paths open their own.
		if ((photolist == null || photolist.isEmpty()) && videoPath == null) {
			updateDialog = new UpdateDialog(this, handler);
			updateDialog.start();
		}
		String name = couponVo.getName();
		String type = couponVo.getType() + "";
		String desc = couponVo.getDescription();
		String starttime = couponVo.getStart_time();
		String endtime = couponVo.getEnd_time();
		String num = couponVo.getNum() + "";
		HomeModule.getInstance().AddCoupon(handler, name, type, desc, starttime, endtime, num, aid);
	}

	/**
	 * Uploads only the photo at updatePosition; the handler's ADD_ADVERT_PIC_* cases upload the
	 * rest in order.
	 */
	private void updateImage() {
		if (!adapter.photoList.isEmpty()) {
			updateDialog = new UpdateDialog(this, handler);
			updateDialog.start();
			HomeModule.getInstance().addAdvertPic(handler, aid, adapter.photoList.get(updatePosition).getPhoto(), adapter.photoList.get(updatePosition).getDesc());
		}
	}

	private void addAdvert() {
		String title = add_advert_brand.getText().toString();
		if (TextUtils.isEmpty(title)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_brand_hint));
			return;
		}
		if (branchManageVo == null) {
			PrivaVo.sendToastMessage("请添加门店");
			return;
		}
		String storeId = branchManageVo.getId();
		String address = add_advert_addr.getText().toString();
		if (TextUtils.isEmpty(address)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_addr_hint));
			return;
		}
		String tel = add_advert_phone.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_phone_hint));
			return;
		}
		String weixin = add_advert_wx.getText().toString();
		if (TextUtils.isEmpty(weixin)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_wx_hint));
			return;
		}
		String link = add_advert_http.getText().toString();
		String pubtime = add_advert_send_time.getText().toString();
		// subType comes from the visibility result, so a non-empty addresslist means one was
		// chosen.
		if (addresslist.isEmpty()) {
			PrivaVo.sendToastMessage("请选择谁可以看");
			return;
		}
		ProgressDialogUtil.showLoading(AddAdvertActivity.this);
		HomeModule.getInstance().addAdvert(handler, subType, title, storeId, address, tel, weixin, filePath, "http://" + link, pubtime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_PHOTO) {
			if (data != null) {
				Message msg = new Message();
				msg.what = GET_PHOTO;
				msg.obj = data.getStringExtra("key_photo_path");
				handler.sendMessage(msg);
			}
		} else if (requestCode == SELECT_VISIBLE && data != null) {
			// The visibility screen may return a region list, a district, or both, and each is
			// posted separately.
			if (data.hasExtra("addressList")) {
				Message msg = new Message();
				msg.what = SELECT_ADDRESS_VISIBLE;
				msg.obj = data.getSerializableExtra("addressList");
				handler.sendMessage(msg);
			}
			if (data.hasExtra("location")) {
				Message msg = new Message();
				msg.what = SELECT_DISTRICT_VISIBLE;
				msg.obj = data.getSerializableExtra("location");
				handler.sendMessage(msg);
			}
		}
		if (requestCode == SELECT_PHOTO) {
			if (data != null) {
				Message msg = new Message();
				msg.what = SELECT_PHOTO_SHOW;
				msg.obj = data.getSerializableExtra("SELECT_PHOTO");
				// Read here rather than in the handler because only the Intent carries it. It is
				// used after a successful edit.
				deletePhoto = (ArrayList<AdvertSendPhotoVo>) data.getSerializableExtra("DELETE_PHOTO");
				handler.sendMessage(msg);
			}
		} else if (requestCode == SELECT_VIDEO && data != null) {
			Message msg = new Message();
			msg.what = SELECT_VIDEO_SHOW;
			// The video Uri travels in the Intent data and its description in the "SELECT_VIDEO"
			// extra.
			videoDesc = data.getStringExtra("SELECT_VIDEO");
			msg.obj = data.getData();
			handler.sendMessage(msg);
		}
		if (requestCode == UPDATE_SELECT_PHOTO && resultCode == RESULT_OK) {
			// Relabels the send button, whose next press takes the upload path in onClick since
			// aid is now set.
			add_advert_send.setText(getString(R.string.auth_submit));
			if (data != null) {
				if (data.hasExtra("CouponVo")) {
					Message msg = new Message();
					msg.what = ADDCOUPON;
					msg.obj = data.getSerializableExtra("CouponVo");
					handler.sendMessage(msg);
				}
				// A returned video excludes photos; without the video extra, the photo list is
				// forwarded even if absent, and a null list hides the photo layout.
				if (data.hasExtra("SELECT_VIDEO")) {
					Message msg = new Message();
					msg.what = SELECT_VIDEO_SHOW;
					videoDesc = data.getStringExtra("SELECT_VIDEO");
					msg.obj = data.getData();
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = SELECT_PHOTO_SHOW;
					msg.obj = data.getSerializableExtra("SELECT_PHOTO");
					handler.sendMessage(msg);
				}
			}
		} else if (requestCode == UPDATE_SELECT_PHOTO && resultCode != RESULT_OK) {
			finish();
		}
	}

	/**
	 * Locks or unlocks the text fields and the pickers. The photo grid, video and send button keep
	 * their listeners, so media can still be changed after the advert exists.
	 */
	private void setEnabled(boolean enabled) {
		add_advert_brand.setEnabled(enabled);
		add_advert_addr.setEnabled(enabled);
		add_advert_phone.setEnabled(enabled);
		add_advert_wx.setEnabled(enabled);
		add_advert_http.setEnabled(enabled);
		if (enabled) {
			advert_send_photo_visible.setOnClickListener(this);
			add_advert_branch.setOnClickListener(this);
			add_advert_location.setOnClickListener(this);
			add_advert_qrcode.setOnClickListener(this);
			add_advert_send_time.setOnClickListener(this);
			add_advert_qrcode_image.setOnClickListener(this);
		} else {
			advert_send_photo_visible.setOnClickListener(null);
			add_advert_branch.setOnClickListener(null);
			add_advert_location.setOnClickListener(null);
			add_advert_qrcode.setOnClickListener(null);
			add_advert_send_time.setOnClickListener(null);
			add_advert_qrcode_image.setOnClickListener(null);
		}
	}

	/**
	 * Starts a background upload through UploadService under the id "U_" followed by the current
	 * epoch millis. Completion comes back as a "video.upload" broadcast, which UploadReceiver
	 * turns into UPLOAD_VIDEO.
	 */
	public void upLoad() {
		if (videoPath != null) {
			updateDialog = new UpdateDialog(this, handler);
			updateDialog.start();
			String uploadId = "U_".concat(System.currentTimeMillis() + "");
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.setTitle("我的视频");
			videoInfo.setTags("商家版我的视频");
			videoInfo.setDescription(videoDesc);
			videoInfo.setFilePath(MediaUtil.getRealPath(this, videoPath));
			UploadInfo uploadInfo = new UploadInfo(uploadId, videoInfo, 100, 0, null);
			startUploadService(uploadInfo);
		}
	}

	/**
	 * Fills the form from advertDetailsVo. A matching branch is also selected. Otherwise only the
	 * first branch's title is shown, or the id-only probe's when branches have not loaded yet, and
	 * GETBRANCH_SUCCESS selects the match later.
	 */
	private void setData() {
		add_advert_brand.setText(advertDetailsVo.getTitle());
		BranchManageVo vo = new BranchManageVo();
		vo.setId(advertDetailsVo.getStoreId());
		int index = branchList.indexOf(vo);
		if (index != -1) {
			vo = branchList.get(index);
			branchManageVo = vo;
		} else if (!branchList.isEmpty()) {
			vo = branchList.get(0);
		}
		add_advert_branch.setText(vo.getTitle());
		add_advert_addr.setText(advertDetailsVo.getAddress());
		add_advert_phone.setText(advertDetailsVo.getTel());
		add_advert_wx.setText(advertDetailsVo.getWeixin());
		if (!TextUtils.isEmpty(advertDetailsVo.getPic())) {
			add_advert_qrcode_layout.setVisibility(View.VISIBLE);
			filePath = advertDetailsVo.getPic();
			imageLoader.displayImage(NetworkConstants.HTTP_PATH + filePath, add_advert_qrcode_image);
		}
		if (!TextUtils.isEmpty(advertDetailsVo.getLink())) {
			String link = advertDetailsVo.getLink();
			if (link.startsWith("http://")) {
				// Removes the prefix addAdvert adds, so the field shows only the part the user
				// typed.
				link = link.substring("http://".length());
			}
			add_advert_http.setText(link);
		}
		add_advert_send_time.setText(advertDetailsVo.getPubtime());
		if (!advertDetailsVo.getAdvertSendPhotoVos().isEmpty()) {
			updatePhotoLayout(advertDetailsVo.getAdvertSendPhotoVos());
		}
		if ("1".equals(advertDetailsVo.getSubType())) {
			if (!advertDetailsVo.getAddressVos().isEmpty()) {
				for (AddressVo addressVo : advertDetailsVo.getAddressVos()) {
					int indexOf = allAddress.indexOf(addressVo);
					if (indexOf != -1) {
						addressVo.setRegion_name(allAddress.get(indexOf).getRegion_name());
					}
				}
				updateAddressLayout(advertDetailsVo.getAddressVos());
			}
		}else{
			// For a district, the entry carries only the stored name, as the comment in
			// UPDATE_ADVERT_SUCCESS relies on.
			ArrayList<AddressVo> addressVos = new ArrayList<AddressVo>();
			AddressVo addressVo = new AddressVo();
			addressVo.setRegion_name(advertDetailsVo.getRegionName());
			addressVos.add(addressVo);
			updateAddressLayout(addressVos);
		}
	}

	/**
	 * Appends photos and resizes the grid to show every row. Rows are (n − 1) / 3 + 1 with integer
	 * division, so 4 photos give 2 rows, and 0 photos still give 1 because −1 / 3 is 0 in Java.
	 * Each row is a third of the window width less 106 dp, plus a 10 dp divider, with one more
	 * divider added. At 1080 px and density 3 this gives (254 + 30) × 2 + 30 = 598 px for 2 rows.
	 */
	private void updatePhotoLayout(ArrayList<AdvertSendPhotoVo> photos) {
		if (photos != null) {
			photolist.addAll(photos);
			adapter.notifyDataSetChanged();
			recycler_view_grid.setAdapter(adapter);
			int rows = (photolist.size() - 1) / 3 + 1;
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
			int divider = (int) (10 * PrivaVo.dip);
			layout.height = (int) ((PrivaVo.windowWidth - 106 * PrivaVo.dip) / 3 + divider) * rows + divider;
			recycler_view_grid.setLayoutParams(layout);
			add_advert_photo_layout.setVisibility(View.VISIBLE);
		} else {
			add_advert_photo_layout.setVisibility(View.GONE);
		}
	}

	public void editAdvert() {
		// This local id shadows the field, so the edit always targets the loaded advert.
		String aid = advertDetailsVo.getId();
		String title = add_advert_brand.getText().toString();
		if (TextUtils.isEmpty(title)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_brand_hint));
			return;
		}
		if (branchManageVo == null) {
			PrivaVo.sendToastMessage("请添加门店");
			return;
		}
		String storeId = branchManageVo.getId();
		String address = add_advert_addr.getText().toString();
		if (TextUtils.isEmpty(address)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_addr_hint));
			return;
		}
		String tel = add_advert_phone.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_phone_hint));
			return;
		}
		String weixin = add_advert_wx.getText().toString();
		if (TextUtils.isEmpty(weixin)) {
			PrivaVo.sendToastMessage(getString(R.string.add_advert_wx_hint));
			return;
		}
		String link = add_advert_http.getText().toString();
		String pubtime = add_advert_send_time.getText().toString();
		if (addresslist.isEmpty()) {
			PrivaVo.sendToastMessage("请选择谁可以看");
			return;
		}
		if (TextUtils.isEmpty(subType)) {
			subType = advertDetailsVo.getSubType();
		}
		ProgressDialogUtil.showLoading(AddAdvertActivity.this);
		HomeModule.getInstance().editAdvert(handler, aid, subType, title, storeId, address, tel, weixin, filePath, link, pubtime, advertDetailsVo.getAdType());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops location updates while the screen is hidden.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes locating only if no usable fix was stored before the screen was hidden.
		if (mLocationClient != null && myLocation == null) {
			mLocationClient.start();
		}
	}

	/**
	 * Configures the client for a 1000 ms scan with GPS, address, description and nearby-place
	 * data. Each result reaches the handler through MyLocationListener as
	 * HandlerContants.LOCATION.
	 */
	private void initLoaction() {
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener(handler);
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Tracks whether the service is bound; onDestroy clears it, and UploadReceiver rebinds when it
	 * is false.
	 */
	private boolean isBind;
	private Intent service;
	private UploadService.UploadBinder binder;
	private UploadReceiver receiver;
	private ServiceConnection serviceConnection;

	private void initService() {
		// DataSet must be set up before UPLOAD_VIDEO looks an upload up by its id.
		DataSet.init(this);
		receiver = new UploadReceiver();
		registerReceiver(receiver, new IntentFilter("video.upload"));
		service = new Intent(this, UploadService.class);
		binderService();
	}

	private void binderService() {
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("service disconnected", name + "");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (UploadService.UploadBinder) service;
			}
		};
		// BIND_AUTO_CREATE creates the service if needed. isBind is set as soon as the bind is
		// requested, not when it connects.
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
		isBind = true;
	}

	private void startUploadService(UploadInfo uploadInfo) {
		Intent service = new Intent(this, UploadService.class);
		VideoInfo videoInfo = uploadInfo.getVideoInfo();
		service.putExtra("title", videoInfo.getTitle());
		service.putExtra("tag", videoInfo.getTags());
		service.putExtra("desc", videoInfo.getDescription());
		service.putExtra("filePath", videoInfo.getFilePath());
		service.putExtra("uploadId", uploadInfo.getUploadId());
		String videoId = videoInfo.getVideoId();
		// The video id is passed only when present.
		if (videoId != null && !"".equals(videoId)) {
			service.putExtra("videoId", videoId);
		}
		// startService, unlike the bind, keeps the upload running independently of this screen's
		// binding.
		startService(service);
	}

	/**
	 * Receives "video.upload" broadcasts: a finished upload is forwarded to the handler, and the
	 * three known error codes each show a toast.
	 */
	private class UploadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isBind) {
				binderService();
			}

			String uploadId = intent.getStringExtra("uploadId");
			int uploadStatus = intent.getIntExtra("status", -1);
			// upload finished
			if (uploadStatus == 400) {
				Message msg = new Message();
				msg.what = UPLOAD_VIDEO;
				msg.obj = uploadId;
				handler.sendMessage(msg);
			}

			int errorCode = intent.getIntExtra("errorCode", -1);
			if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
				Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
				Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
				Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Undoes initService's bind and receiver registration before the activity is torn down.
		unbindService(serviceConnection);
		isBind = false;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
