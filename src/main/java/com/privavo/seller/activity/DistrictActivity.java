/*
 * Lets the user pick a place and reach for an advert and returns it to the caller. On create, a
 * location client starts; its listener posts fixes to the handler. On the first GPS, network or
 * offline fix, the handler stops the client and centers the map there. When the fix lists POIs,
 * the handler also draws a circle and marker and keeps the first POI's name. Tapping a map POI
 * replaces those overlays and takes precedence. Confirm packs the chosen point and the radius
 * label into a one-item AddressVo list and finishes with RESULT_OK.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.LocationAdapter;
import com.privavo.seller.util.HandlerContants;
import com.privavo.seller.util.MyLocationListener;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;
import java.util.List;

public class DistrictActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private EditText district_poi;
	private Button district_confirm;
	private PopupWindow popupWindow;
	private TextView location_pop;
	private BitmapDescriptor locationIcon;
	// 获取编码坐标
	GeoCoder mSearch = null;
	private String name = "";
	/**
	 * Radius in meters of every circle drawn on the map; the radius chosen in the popup does not
	 * change it.
	 */
	private final static int RANG = 1000;
	/**
	 * Position of the first accepted fix; stays null until the handler accepts one, and onRestart
	 * restarts the client only while it is null.
	 */
	private LatLng latLng;

	/**
	 * Set by a POI tap; when non-null, confirm uses it instead of the located position.
	 */
	public MapPoi mapPoi;
	private LocationAdapter popAdapter;
	private String chosenRadius = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK has to be initialized before setContentView inflates the layout holding the
		// MapView.
		SDKInitializer.initialize(this.getApplication());
		setContentView(R.layout.district_layout);
		initHeader();
		initContext();
		initPopuWindow();
		// initLoaction creates and configures mLocationClient, so it must run before start() on
		// the next line.
		initLoaction();
		mLocationClient.start();
	}

	private void initContext() {
		district_poi = (EditText) findViewById(R.id.district_poi);
		location_pop = (TextView) findViewById(R.id.location_pop);
		district_confirm = (Button) findViewById(R.id.district_confirm);
		district_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ArrayList<AddressVo> addressVos = new ArrayList<AddressVo>();
				// A tapped POI wins over the located position; the region name is the POI name, a
				// fixed suffix and the radius label.
				if (mapPoi != null) {
					AddressVo addressVo = new AddressVo();
					addressVos.clear();
					addressVo.setRegion_name(mapPoi.getName() + "附近 "
							+ location_pop.getText().toString());
					addressVo.setLatitude(mapPoi.getPosition().latitude);
					addressVo.setLongitude(mapPoi.getPosition().longitude);
					String radius = location_pop.getText().toString();
					// Drops the last two characters of the label and trims, so a label such as
					// "800 xx" gives "800"; a label shorter than two characters would make
					// substring throw.
					addressVo.setRadius(radius.substring(0, radius.length() - 2)
							.trim());
					addressVos.add(addressVo);
					intent.putExtra("location", addressVos);
				} else {
					// Falls back to the fix; name is still "" here when that fix carried no POI
					// list.
					if (latLng != null) {
						AddressVo addressVo = new AddressVo();
						addressVos.clear();
						addressVo.setRegion_name(name + "附近 "
								+ location_pop.getText().toString());
						addressVo.setLatitude(latLng.latitude);
						addressVo.setLongitude(latLng.longitude);
						String radius = location_pop.getText().toString();
						addressVo.setRadius(radius.substring(0,
								radius.length() - 2).trim());
						addressVos.add(addressVo);
						intent.putExtra("location", addressVos);
					}
				}
				// RESULT_OK is returned even when neither branch ran, and then the intent has no
				// "location" extra.
				DistrictActivity.this.setResult(RESULT_OK, intent);
				DistrictActivity.this.finish();
			}
		});
		location_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the radius list just below the label that was tapped.
				popupWindow.showAsDropDown(v);
			}
		});
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_ic);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
			}

			public boolean onMapPoiClick(MapPoi poi) {
				mapPoi = poi;
				// This local shadows the field, so a POI tap leaves the located position
				// unchanged.
				LatLng latLng = poi.getPosition();
				OverlayOptions ooCircle = new CircleOptions()
						.fillColor(0xAA3299CC).center(latLng).radius(RANG);
				OverlayOptions ooMarker = new MarkerOptions().position(latLng)
						.icon(locationIcon).perspective(false).anchor(0.5f, 1f).zIndex(7);
				district_poi.setText(poi.getName());
				// Clearing first leaves exactly one circle and one marker after each tap.
				mMapView.getMap().clear();
				mBaiduMap.addOverlay(ooCircle);
				mBaiduMap.addOverlay(ooMarker);
				return false;
			}
		});
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.advert_send));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(DistrictActivity.this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				DistrictActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

	}

	private void initPopuWindow() {
		View v = LayoutInflater.from(this).inflate(R.layout.popwindow_layout,
				null);
		popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Giving the popup a background lets a touch outside it dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		// A tap anywhere on the popup's own view closes it without choosing.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ListView list = (ListView) v.findViewById(R.id.pop_list);
		// The cast needs pop_list's parent to be a LinearLayout. Size is 100 by 200 dip scaled by
		// PrivaVo.dip, e.g. 200 by 400 px at 2.0.
		LinearLayout.LayoutParams layout = (LayoutParams) list
				.getLayoutParams();
		layout.width = (int) (100 * PrivaVo.dip);
		layout.height = (int) (200 * PrivaVo.dip);
		list.setLayoutParams(layout);
		popAdapter = new LocationAdapter();
		list.setAdapter(popAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item's toString is both stored and shown; confirm reads the label text, not
				// this field.
				chosenRadius = popAdapter.getItem(position).toString();
				location_pop.setText(popAdapter.getItem(position).toString());
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 清除地图上的覆盖物
	 */
	public void clearClick() {
		// Removes circle and marker only; mapPoi and latLng keep their values.
		mMapView.getMap().clear();
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause, resume and destroy forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopped here, the client is started again by onRestart while no fix has come.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Location is retried after coming back only while no fix has been accepted.
		if (latLng == null) {
			mLocationClient.start();
		}
	}

	/*************************************************
	 * 百度地图定位 Handler
	 *************************************************/
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerContants.LOCATION:
				// msg.obj is expected to be the BDLocation passed on by MyLocationListener.
				BDLocation location = (BDLocation) msg.obj;
				if (location != null) {
					// Other location types are ignored and the client keeps polling every 1000 ms.
					if (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation) {
						// Stopping on the first good fix means later fixes do not move the map
						// again.
						mLocationClient.stop();
						PrivaVo.sendToastMessage("定位成功");
						latLng = new LatLng(location.getLatitude(),
								location.getLongitude());
						MapStatus mMapStatus = new MapStatus.Builder()
								.target(latLng).zoom(14).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mMapView.getMap().setMapStatus(mMapStatusUpdate);
						List<Poi> pois = location.getPoiList();
						// Without POIs the map still centers, but no overlay is drawn and
						// district_poi and name stay unchanged.
						if (pois != null && !pois.isEmpty()) {
							OverlayOptions ooCircle = new CircleOptions()
									.fillColor(0xAA3299CC).center(latLng)
									.radius(RANG);
							OverlayOptions ooMarker = new MarkerOptions()
									.position(latLng).icon(locationIcon)
									.perspective(false).anchor(0.5f, 1f)
									.zIndex(7);
							name = pois.get(0).getName();
							district_poi.setText(name);
							mMapView.getMap().clear();
							mBaiduMap.addOverlay(ooCircle);
							mBaiduMap.addOverlay(ooMarker);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化定位功能
	 */
	private void initLoaction() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener(handler);
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// With a 1000 ms span the client keeps delivering fixes until the handler stops it.
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		// Asks for the POI list that the handler reads through getPoiList.
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
	}
}
