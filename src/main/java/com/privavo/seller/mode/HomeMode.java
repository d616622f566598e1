/*
 * Wraps the seller-side server API in one method per server action, each aimed at
 * NetworkConstants.USER_HOST with a mod (and often an act) query value and with the value from
 * PrivaVo.getInstance().getUid() sent as token. Every method returns at once. The reply arrives
 * later in a listener that reads the JSON envelope's code, message and resultCode, often turns
 * resultCode into value objects through JsonUtil, and passes either that payload or a VolleyError
 * to the caller's Handler through the inherited sendMessage with a method-specific what code.
 * Plain forms go through StringRequest or CustomRequest, and file uploads go through the inherited
 * multipartEntity. The what codes are picked per method and overlap between methods, so a Handler
 * must know which call it started.
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.AdvertVo;
import com.privavo.seller.vo.BranchAddressVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.vo.CouponUseVo;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.vo.MarketVo;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.vo.StampsVo;
import com.privavo.seller.vo.TalkVo;
import com.privavo.seller.volley.Request.Method;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response;
import com.privavo.seller.volley.Response.Listener;
import com.privavo.seller.volley.VolleyError;
import com.privavo.seller.volley.toolbox.CustomRequest;
import com.privavo.seller.volley.toolbox.StringRequest;
import com.privavo.seller.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: each method builds its own params, URL and listeners, so calls may
 * overlap, and the only field is the shared instance.
 */
public class HomeMode extends VolleyModule{
	/**
	 * What codes for getAddress and getAddressAll. All other methods pass bare small numbers (0 to
	 * 31), so these values, starting at 768, never coincide with them.
	 */
	public final static int GET_ADDR_SUCCESS = 768;
	public final static int GET_ADDR_FAIELD = 769;
	public final static int GET_ALL_ADDR_SUCCESS = 770;
	public final static int GET_ALL_ADDR_FAIELD = 771;
	/**
	 * Shared by both getCoupon overloads and by getCouponUse, so a success under this code may
	 * carry either an ArrayList<CouponVo> or an ArrayList<CouponUseVo>.
	 */
	public final static int GETCOUPON_SUCCESS = 772;
	public final static int GETCOUPON_FAIELD = 773;

	/**
	 * Set on the first getInstance call and kept from then on.
	 */
	private static HomeMode instance;

	/**
	 * The first call constructs the object, and later calls return that same object.
	 */
	public static HomeMode getInstance() {
		if (instance == null) {
			instance = new HomeMode();
		}
		return instance;
	}
	
	/**
	 * Loads the seller's store list with a CustomRequest GET, so the body arrives already parsed
	 * as a JSONObject and there is no JSONException branch. Success sends an
	 * ArrayList<BranchManageVo> with code 0. A server rejection and a transport error both send a
	 * VolleyError with code 1.
	 */
	public void getBranchList(final Handler handler) {
		// A new RequestQueue is built from the application context on every call, and the other
		// non-multipart methods repeat this. The application context keeps the queue from holding
		// on to any Activity.
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		// The token goes both into params and into the query string, as in the other GET methods
		// here.
		String url = NetworkConstants.USER_HOST +"?mod=store&token="+PrivaVo.getInstance().getUid();
		CustomRequest request = new CustomRequest(Method.GET, url, params, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "" + response);
				// A body without a code field, or with a null code, ends here, and the Handler
				// then receives no message at all, neither 0 nor 1.
				if(response == null || response.isNull("code")){
					return;
				}
				String code = response.optString("code");
				String message = response.optString("message");
				// The code is compared as a string. optString also turns a numeric 10000 into
				// "10000", so both JSON forms count as success, while any other value, for example
				// "10001", becomes a VolleyError that carries the server's message.
				if ("10000".equals(code)) {
					JSONArray resultCode = response.optJSONArray("resultCode");
					// If resultCode is missing or is not an array, optJSONArray yields null, and
					// that null is what jsonToBranch receives.
					ArrayList<BranchManageVo> branchManageVos = JsonUtil.jsonToBranch(resultCode);
					sendMessage(branchManageVos, handler, 0);
				} else {
					sendMessage(new VolleyError(message), handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures arrive here as a VolleyError and use the same code 1 as a
				// server rejection, so the Handler sees one failure code for both.
				sendMessage(error, handler, 1);
			}
		});
		// Adding the request to the queue starts it. The method returns before any reply arrives,
		// and the result reaches the caller only through the Handler.
		mQueue.add(request);
	}
	/**
	 * Fetches one store by id. Success uses 5 with a single BranchManageVo; a server error,
	 * unparseable body or transport error uses 6.
	 */
	public void getBranchDetail(final Handler handler,String id) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// storeId is appended to the query exactly as passed, and params stays empty, so every
		// value the request carries is in this URL.
		String url = NetworkConstants.USER_HOST +"?mod=store&act=detail&token="+PrivaVo.getInstance().getUid()+"&storeId="+id;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject object = response.optJSONObject("resultCode");
						BranchManageVo vo = new BranchManageVo();
						// When resultCode is not an object, the BranchManageVo is still sent with
						// code 5, with none of its fields set, rather than being reported as a
						// failure.
						if(object!=null){
							vo.setId(object.optString("id"));
							vo.setPic(object.optString("pic"));
							vo.setAdd_time(object.optString("add_time"));
							vo.setTitle(object.optString("title"));
							vo.setAddress(object.optString("address"));
							vo.setTel(object.optString("tel"));
							// The server key regionId is stored through setRegion_id. The other
							// fields keep the same key names as their setters.
							vo.setRegion_id(object.optString("regionId"));
						}
						sendMessage(vo, handler, 5);
					} else {
						sendMessage(new VolleyError(message), handler,6);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 6);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 6);
			}
		}){
			// Returns the empty params map built above. All of this GET's values are in the URL.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Deletes one store with a POST whose form fields are token and storeId. On success the
	 * resultCode array is parsed like the store list and sent with code 5, and failures use 6.
	 * Code 5 also means success for getBranchDetail, where the payload is a single BranchManageVo,
	 * so a Handler shared by both must check the payload type.
	 */
	public void deleteBranch(final Handler handler,String id) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("storeId", id);
		// The URL carries only mod and act. token and storeId are sent only through getParams.
		String url = NetworkConstants.USER_HOST +"?mod=store&act=del";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<BranchManageVo> branchManageVos = JsonUtil.jsonToBranch(resultCode);
						sendMessage(branchManageVos, handler, 5);
					} else {
						sendMessage(new VolleyError(message), handler, 6);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 6);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 6);
			}
		}){
			// Supplies token and storeId as the form fields of this POST.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Creates a store through a multipart upload. The text fields travel in params and the
	 * optional image in fileHashMap under the part name "pic". Success uses 3 with a null payload
	 * and failure uses 4.
	 */
	public void addBranch(final Handler handler,String title,String regionId,String address ,String tel,String postmode,String filePath){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("title", title);
		params.put("regionId", regionId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("postmode", postmode);
		
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		// TextUtils.isEmpty is true for both null and "". In either case no file part is added and
		// the store is created without a picture.
		if(!TextUtils.isEmpty(filePath)){
			fileHashMap.put("pic", filePath);
		}

		String url = NetworkConstants.USER_HOST + "?mod=store&act=add";
		// multipartEntity receives the text fields and the file map separately, and each file map
		// key becomes the part name.
		multipartEntity(url, params, fileHashMap, new Listener<String>(){

		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A reply with no code sends no message, so the Handler then gets neither 3 nor 4.
				if(jsonObject == null || jsonObject.isNull("code")){
					return;
				}
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				String resultCode = jsonObject.optString("resultCode");
				if ("10000".equals(code)) {
					sendMessage(null, handler, 3);
				} else {
					sendMessage(new VolleyError(message), handler, 4);
				}
			} catch (JSONException e) {
				// A reply that is not JSON is only printed here. Unlike the StringRequest methods,
				// no failure code reaches the Handler in that case.
				e.printStackTrace();
			}
		}}, new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			sendMessage(error, handler, 4);
		}});
	}
	
	/**
	 * Updates a store through the same multipart path as addBranch, with storeId added to name the
	 * store. An empty filePath sends no pic part. Success is 3 with a null payload and failure is
	 * 4, the same codes addBranch uses, so the code alone does not tell create from update.
	 */
	public void editBranch(final Handler handler,String id,String title,String regionId,String address ,String tel,String postmode,String filePath){
		HashMap<String,String>		params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("title", title);
		params.put("storeId",id);
		params.put("regionId", regionId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("postmode", postmode);
		
		String url = NetworkConstants.USER_HOST +"?mod=store&act=update";
		HashMap<String, String>		fileHashMap = new HashMap<String, String>();
		// The picture part is optional on update, just as on create.
		if(!TextUtils.isEmpty(filePath)){
			fileHashMap.put("pic", filePath);
		}
		
		multipartEntity(url, params,fileHashMap, new Listener<String>(){
		@Override
		public void onResponse(String response) {
			try {
				Log.d("tag", "editBranch "+ response);
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject == null || jsonObject.isNull("code")){
					return;
				}
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				String resultCode = jsonObject.optString("resultCode");
				if ("10000".equals(code)) {
					sendMessage(null, handler, 3);
				} else {
					sendMessage(new VolleyError(message), handler, 4);
				}
			} catch (JSONException e) {
				// As in addBranch, a non-JSON reply is printed and produces no Handler message.
				e.printStackTrace();
			}
		}}, new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			sendMessage(error, handler, 4);
		}});
	}
	
	/**
	 * Fetches the full region list. No token is sent, only mod=regionall. The result is an
	 * ArrayList<AddressVo> under GET_ALL_ADDR_SUCCESS, or a VolleyError under GET_ALL_ADDR_FAIELD.
	 */
	public void getAddressAll(final Handler handler) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		String url = NetworkConstants.USER_HOST +"?mod=regionall";
		CustomRequest request = new CustomRequest(Method.GET, url, params, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "" + response);
				// A missing code returns silently here as well, so a caller waiting on either
				// GET_ALL_ADDR code may wait forever.
				if(response == null || response.isNull("code")){
					return;
				}
				String code = response.optString("code");
				String message = response.optString("message");
				if ("10000".equals(code)) {
					JSONArray resultCode = response.optJSONArray("resultCode");
					ArrayList<AddressVo> addresslist = JsonUtil.jsonToAddressVoList(resultCode);
					sendMessage(addresslist, handler, GET_ALL_ADDR_SUCCESS);
				} else {
					sendMessage(new VolleyError(message), handler, GET_ALL_ADDR_FAIELD);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GET_ALL_ADDR_FAIELD);
			}
		});
		mQueue.add(request);
	}
	/**
	 * Fetches the regions listed under region_id. position is never sent to the server. It stays
	 * in the closure and comes back with the list, so the caller can match each reply to the
	 * request that asked for it.
	 */
	public void getAddress(final Handler handler,String region_id,final int position) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		String url = NetworkConstants.USER_HOST +"?mod=region&regionId="+region_id;
		CustomRequest request = new CustomRequest(Method.GET, url, params, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "" + response);
				if(response == null || response.isNull("code")){
					return;
				}
				String code = response.optString("code");
				String message = response.optString("message");
				if ("10000".equals(code)) {
					JSONArray resultCode = response.optJSONArray("resultCode");
					ArrayList<AddressVo> addresslist = JsonUtil.jsonToAddressVoList(resultCode);
					// Only the success path carries position, through the four-argument
					// sendMessage. Failures use the three-argument form and send no position.
					sendMessage(addresslist, position,handler, GET_ADDR_SUCCESS);
				} else {
					sendMessage(new VolleyError(message), handler, GET_ADDR_FAIELD);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GET_ADDR_FAIELD);
			}
		});
		mQueue.add(request);
	}
	/**
	 * Creates a coupon with a CustomRequest POST. All eight values go as form params, and the URL
	 * carries only mod and act. Success sends a null payload with code 30 and failure sends code
	 * 31, both outside the range used by the other literal codes here.
	 */
	public void AddCoupon(final Handler handler,String name,String type,String description,String start_time,String end_time,String num,String aid) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("type", type);
		params.put("description", description);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("num", num);
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST +"?mod=coupon&act=add";
		CustomRequest request = new CustomRequest(Method.POST, url, params, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "AddCoupon" + response);
				if(response == null || response.isNull("code")){
					return;
				}
				String code = response.optString("code");
				String message = response.optString("message");
				if ("10000".equals(code)) {
					JSONArray resultCode = response.optJSONArray("resultCode");
					// The caller learns only that the coupon was accepted. No coupon data is
					// passed on.
					sendMessage(null, handler, 30);
				} else {
					sendMessage(new VolleyError(message), handler, 31);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 31);
			}
		});
		mQueue.add(request);
	}
	/**
	 * Loads one page of TalkVo items. pageSize and pageNumber go both into params and into the
	 * query, so pageSize 10 and pageNumber 2 make a URL ending in &pageSize=10&pageNumber=2. Code
	 * 0 carries the list, and code 1 covers every failure, including a body that is not JSON.
	 */
	public void getBlog(final Handler handler,final int pageSize,final int pageNumber) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		String url = NetworkConstants.USER_HOST +"?mod=blog&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					// The String body is parsed here, so a malformed reply throws JSONException
					// and reaches the catch below instead of the listener's normal branches.
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<TalkVo> talkVos = JsonUtil.jsonToTalkVo(resultCode);
						sendMessage(talkVos, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					// sendDataFormatErrorMessage reports the parse failure under the same code 1
					// as a server rejection.
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Lists coupons filtered by type, as a POST with token and type in the form body and only mod
	 * in the URL. String.valueOf turns type 2 into "2". It shares jsonToCouponVo and the GETCOUPON
	 * codes with the one-argument overload, so both deliver an ArrayList<CouponVo>.
	 */
	public void getCoupon(final Handler handler,final int type) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("type", String.valueOf(type));
		String url = NetworkConstants.USER_HOST +"?mod=coupon";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<CouponVo> couponVos = JsonUtil.jsonToCouponVo(resultCode);
						sendMessage(couponVos, handler, GETCOUPON_SUCCESS);
					} else {
						sendMessage(new VolleyError(message), handler, GETCOUPON_FAIELD);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GETCOUPON_FAIELD);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Unfiltered variant that sends no type value. It is a GET with the token in the query instead
	 * of a POST body.
	 */
	public void getCoupon(final Handler handler) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=coupon&token="+PrivaVo.getInstance().getUid();
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<CouponVo> couponVos = JsonUtil.jsonToCouponVo(resultCode);
						sendMessage(couponVos, handler, GETCOUPON_SUCCESS);
					} else {
						sendMessage(new VolleyError(message), handler, GETCOUPON_FAIELD);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GETCOUPON_FAIELD);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * POSTs only token to mod=coupon_use. It reuses GETCOUPON_SUCCESS and GETCOUPON_FAIELD, but
	 * its success payload is an ArrayList<CouponUseVo>, so a Handler shared with getCoupon must
	 * check the element type.
	 */
	public void getCouponUse(final Handler handler){
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=coupon_use";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<CouponUseVo> couponUseVos = JsonUtil.jsonToCouponUseVo(resultCode);
						sendMessage(couponUseVos, handler, GETCOUPON_SUCCESS);
					} else {
						sendMessage(new VolleyError(message), handler, GETCOUPON_FAIELD);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GETCOUPON_FAIELD);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Fetches the store listing from act=region and parses it into BranchAddressVo items under
	 * code 0. Failures, including unparseable bodies, use 1.
	 */
	public void getBranchAndAddress(final Handler handler) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=store&act=region&token="+PrivaVo.getInstance().getUid();
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<BranchAddressVo> branchAddressVos = JsonUtil.jsonToBranchAddressVo(resultCode);
						sendMessage(branchAddressVos, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * POSTs a reply with description to blogId. Success is 4 with a null payload and failure is 5.
	 * Code 4 is the failure code of addBranch and editBranch, so these calls need separate
	 * Handlers or a caller that tracks which request is pending.
	 */
	public void talkReplay(final Handler handler,String blogId,String description) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("blogId", blogId);
		params.put("description", description);
		String url = NetworkConstants.USER_HOST +"?mod=blog&act=replay";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						sendMessage(null, handler, 4);
					} else {
						sendMessage(new VolleyError(message), handler,5);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 5);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 5);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Paged notice list with the same URL and params layout as getBlog. Success is 0 with an
	 * ArrayList<NoticeVo> and failure is 1.
	 */
	public void getNotice(final Handler handler,int pageSize,int pageNumber) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		String url = NetworkConstants.USER_HOST +"?mod=notice&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<NoticeVo> noticeVos = JsonUtil.jsonToNoticeVo(resultCode);
						sendMessage(noticeVos, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Fetches a single notice by noticeId. resultCode is read here as an object and parsed by
	 * jsonToNoticeVo2, unlike the array path of getNotice. Both methods use 0 and 1, so only the
	 * payload type, a NoticeVo or a list, tells them apart.
	 */
	public void getNoticeDetails(final Handler handler,String noticeId) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=notice&act=detail&token="+PrivaVo.getInstance().getUid()+"&noticeId="+noticeId;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						NoticeVo noticeVo = JsonUtil.jsonToNoticeVo2(resultCode);
						sendMessage(noticeVo, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * POSTs aid and regionId to act=region of the advertising module. Only the outcome reaches the
	 * caller: success sends null with code 0 and failure sends 1.
	 */
	public void getAdvertising(final Handler handler,String aid,String regionId) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("regionId", regionId);
		String url = NetworkConstants.USER_HOST +"?mod=advertising&act=region";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						sendMessage(null, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Submits seven caller values plus token as a POST to mod=tax&act=add. Every value goes in the
	 * form body and none in the URL. Success is 0 with a null payload and failure is 1.
	 */
	public void stampsApply(final Handler handler,String name,String number,String bank,String bankaddress,String address,String addressName ,String tel) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("number", number);
		params.put("bank", bank);
		params.put("bankaddress", bankaddress);
		params.put("address", address);
		params.put("addressName", addressName);
		params.put("tel", tel);
		String url = NetworkConstants.USER_HOST +"?mod=tax&act=add";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						sendMessage(null, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * The arguments come in the order pageNumber, pageSize, status, while getBlog, getNotice and
	 * getAdavertList take pageSize first, so swapped arguments at a call site would just request a
	 * different page. The three ints go straight into the query, so 1, 20, 0 gives
	 * &pageNumber=1&pageSize=20&status=0. Only token is in params.
	 */
	public void getStampsManager(final Handler handler,int pageNumber,int pageSize,int status) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=payrecord&token="+PrivaVo.getInstance().getUid()+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&status="+status;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						// Here resultCode is a single object parsed into StampsVo, not a list.
						StampsVo stampsVo = JsonUtil.jsonToStampsVo(resultCode);
						sendMessage(stampsVo, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Creates an advert with a multipart POST. The text fields go in params, and a non-empty pic
	 * path becomes the file part named pic. Success sends the new aid as a String with code 8 and
	 * failure sends 9. A reply that is not JSON is only printed.
	 */
	public void addAdvert(final Handler handler,String subType,String title,String storeId ,String address,String tel,String weixin,String pic,String link,String pubtime){
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String>		params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("subType", subType);
		params.put("title", title);
		params.put("storeId",storeId);
		params.put("address", address);
		params.put("link", link);
		params.put("tel", tel);
		params.put("pubtime", pubtime);
		params.put("weixin", weixin);
		
		String url = NetworkConstants.USER_HOST +"?mod=advertising&act=add";
		
		HashMap<String, String>		fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		
		multipartEntity(url, params,fileHashMap, new Listener<String>(){
		@Override
		public void onResponse(String response) {
			try {
				Log.d("tag", "addAdvert " + response);
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject == null || jsonObject.isNull("code")){
					return;
				}
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				JSONObject resultCode = jsonObject.optJSONObject("resultCode");
				if ("10000".equals(code)) {
					// The payload is just the aid string inside resultCode, so {"aid":"15"} yields
					// "15". optString gives "" when the key is absent.
					String aid = resultCode.optString("aid");
					sendMessage(aid, handler, 8);
				} else {
					sendMessage(new VolleyError(message), handler, 9);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}}, new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			sendMessage(error, handler, 9);
		}});
	}
	
	/**
	 * Attaches one picture and its description to advert aid as a multipart upload. An empty pic
	 * sends the text fields with no file part. Success is 13 with null and failure is 14.
	 */
	public void addAdvertPic(final Handler handler,String aid,String pic,String description){
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String>		params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("description", description);
		
		String url = NetworkConstants.USER_HOST +"?mod=adpic&act=add";
		
		HashMap<String, String>		fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		
		multipartEntity(url, params,fileHashMap, new Listener<String>(){
		@Override
		public void onResponse(String response) {
			try {
				Log.d("tag", "addAdvertPic " + response);
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject == null || jsonObject.isNull("code")){
					return;
				}
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				JSONObject resultCode = jsonObject.optJSONObject("resultCode");
				if ("10000".equals(code)) {
					sendMessage(null, handler, 13);
				} else {
					sendMessage(new VolleyError(message), handler, 14);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}}, new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			sendMessage(error, handler, 14);
		}});
	}
	
	/**
	 * Paged advert list whose codes are shifted to 1 for success and 2 for failure, not 0 and 1,
	 * so a Handler written for getBlog-style codes would take this list for an error.
	 */
	public void getAdavertList(final Handler handler, final int pageSize, final int pageNumber) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		String url = NetworkConstants.USER_HOST +"?mod=advertising&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONArray resultCode = response.optJSONArray("resultCode");
						// jsonToAdvertVo receives null when resultCode is absent or is not an
						// array.
						ArrayList<AdvertVo> advertVos = JsonUtil.jsonToAdvertVo(resultCode);
						sendMessage(advertVos, handler, 1);
					} else {
						sendMessage(new VolleyError(message), handler,2);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 2);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Fetches one advert by aid and parses the resultCode object into an AdvertDetailsVo. Code 18
	 * means success and 19 means any failure, including a body that is not JSON.
	 */
	public void getAdavertDetails(final Handler handler, String aid) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=advertising&act=detail&token="+PrivaVo.getInstance().getUid()+"&aid="+aid;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						AdvertDetailsVo vo = JsonUtil.jsonToAdvertDetailsVo(resultCode);
						sendMessage(vo, handler, 18);
					} else {
						sendMessage(new VolleyError(message), handler,19);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 19);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 19);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Deletes advert aid with a GET that carries token and aid in the query, and in params as
	 * well. On success the reply's content is not read. Instead the caller's position comes back,
	 * boxed, with code 6, so the Handler can tell which entry was deleted without the server
	 * echoing it. Failure is 7.
	 */
	public void deleteAdvert(final Handler handler, final String aid, final int position) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST +"?mod=advertising&act=del&token="+PrivaVo.getInstance().getUid()+"&aid="+aid;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						// Integer.valueOf boxes position because the payload slot takes an object,
						// so position 3 arrives as the Integer 3.
						sendMessage(Integer.valueOf(position), handler, 6);
					} else {
						sendMessage(new VolleyError(message), handler,7);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 7);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 7);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Updates advert aid with the same fields as addAdvert plus ad_Type, as a multipart POST.
	 * Success is 20 with null and failure is 21. As in the other multipart methods, a non-JSON
	 * reply produces no Handler message.
	 */
	public void editAdvert(final Handler handler,String aid,String subType,String title,String storeId ,String address,String tel,String weixin,String pic,String link,String pubtime,String ad_Type){
		HashMap<String,String>		params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("subType", subType);
		params.put("title", title);
		params.put("storeId", storeId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("weixin", weixin);
		params.put("link", link);
		params.put("pubtime", pubtime);
		params.put("ad_Type",ad_Type);
		
		String url = NetworkConstants.USER_HOST +"?mod=advertising&act=update";
		HashMap<String, String>		fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			// Any other non-empty pic value is left out, so the update carries no pic part at all.
			if(pic.startsWith(NetworkConstants.PATH)){//文件路径才上传
				fileHashMap.put("pic", pic);
			}
		}
		multipartEntity(url, params, fileHashMap, new Listener<String>(){
		@Override
		public void onResponse(String response) {
			try {
				Log.d("tag", "editAdvert " + response);
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject == null || jsonObject.isNull("code")){
					return;
				}
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				JSONObject resultCode = jsonObject.optJSONObject("resultCode");
				if ("10000".equals(code)) {
					sendMessage(null, handler, 20);
				} else {
					sendMessage(new VolleyError(message), handler, 21);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}}, new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			sendMessage(error, handler, 21);
		}});
	}
	
	/**
	 * Attaches the video reference vid and its description to advert aid as a plain form POST. No
	 * file is uploaded here. The parameters are final because the response listener logs vid and
	 * description. Success is 22 and failure is 23.
	 */
	public void addAdvertVideo(final Handler handler,final String aid,final String vid,final String description) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("vid", vid);
		params.put("description", description);
		String url = NetworkConstants.USER_HOST +"?mod=advideo&act=add";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "addAdvertVideo vid="+vid+" desc="+description+"  "+data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						sendMessage(null, handler, 22);
					} else {
						sendMessage(new VolleyError(message), handler,23);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 23);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 23);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * POSTs packet and money to mod=payrecord&act=add, the same endpoint as addPayrecord. Here
	 * money is an int, so 10 is sent as "10", while addPayrecord sends the double 10 as "10.0".
	 * This variant answers only 0 or 1 with a null payload, whereas addPayrecord forwards
	 * resultCode with 2 or 3.
	 */
	public void AddStampsManager(final Handler handler,final int packet,final int money) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("packet", String.valueOf(packet));
		params.put("money", String.valueOf(money));
		String url = NetworkConstants.USER_HOST +"?mod=payrecord&act=add";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "AddStampsManager" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						sendMessage(null, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Paged marketing summary in which pageSize and pageNumber appear only in the URL, not in
	 * params. resultCode is a single object parsed into a MarketVo. Code 0 means success and 1
	 * means failure.
	 */
	public void getMarketing(final Handler handler,final int pageSize,final int pageNumber) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=marketing&token="+PrivaVo.getInstance().getUid()+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "getMarketing" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						MarketVo marketVo = JsonUtil.jsontoMarketVo(resultCode);
						sendMessage(marketVo, handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * POSTs couponId to coupon&act=use and reports only the outcome: 1 with null on success, 2 on
	 * failure. getAdavertList, upLoadLocation, upLoadLocationRadius and alipayRecord use the same
	 * 1 and 2.
	 */
	public void getCouponCheck(final Handler handler,final String couponId) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("couponId", couponId);
		String url = NetworkConstants.USER_HOST +"?mod=coupon&act=use";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						sendMessage(null, handler, 1);
					} else {
						sendMessage(new VolleyError(message), handler,2);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 2);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Sends an advert's coordinates as text. String.valueOf turns 116.4 into "116.4" and a whole
	 * value such as 30 into "30.0", and that text is what the form body carries. Success is 1 with
	 * null and failure is 2.
	 */
	public void upLoadLocation(final Handler handler,String aid,double longitude,double latitude)	{
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("longitude",String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		String url =NetworkConstants.USER_HOST + "?mod=location";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						sendMessage(null, handler, 1);
					} else {
						sendMessage(new VolleyError(message), handler,2);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 2);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * Reads price from the resultCode object and sends it boxed as a Double with code 0, or code 1
	 * on any failure.
	 */
	public void getCouponPrice(final Handler handler) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST +"?mod=payrecord&act=price&token="+PrivaVo.getInstance().getUid();
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						JSONObject resultCode = response.optJSONObject("resultCode");
						// optDouble also parses numeric strings, so {"price":"2.5"} still yields
						// 2.5. A missing or non-numeric price yields NaN, which is still sent as a
						// success.
						double price =resultCode.optDouble("price");
						sendMessage(Double.valueOf(price), handler, 0);
					} else {
						sendMessage(new VolleyError(message), handler,1);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Creates a payment record. money is a double, so 9.9 is sent as "9.9". On success resultCode
	 * is read as a string and forwarded with code 2, and failure is 3.
	 */
	public void addPayrecord(final Handler handler,final int packet,final double money) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("packet", String.valueOf(packet));
		params.put("money", String.valueOf(money));
		String url = NetworkConstants.USER_HOST +"?mod=payrecord&act=add";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						// optString returns "" when resultCode is missing, so a success can carry
						// an empty string. When resultCode is an object, the payload is that
						// object's JSON text.
						String resultCode = response.optString("resultCode");
						sendMessage(resultCode, handler,  2);
					} else {
						sendMessage(new VolleyError(message), handler, 3);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 3);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 3);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Looks up payment payId with a GET, with token and payId both in the URL and in params. On
	 * success the resultCode string is forwarded with code 1, and failure is 2.
	 */
	public void alipayRecord(final Handler handler, String payId) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("payId", payId);
		String url = NetworkConstants.USER_HOST+"?mod=alipay&token="+PrivaVo.getInstance().getUid()+"&payId="+payId;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if (response == null || response.isNull("code")) {
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						String resultCode = response.optString("resultCode");
						sendMessage(resultCode, handler, 1);
					} else {
						sendMessage(new VolleyError(message), handler, 2);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 2);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * POSTs radius to advertising&act=area for advert aid, exactly as the caller passed it with no
	 * conversion. Success is 1 with null and failure is 2.
	 */
	public void upLoadLocationRadius(final Handler handler,String aid,String radius) {
		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("radius", radius);
		String url =NetworkConstants.USER_HOST + "?mod=advertising&act=area";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.d("tag", "" + data);
				try {
					JSONObject response = new JSONObject(data);
					if(response == null || response.isNull("code")){
						return;
					}
					String code = response.optString("code");
					String message = response.optString("message");
					if ("10000".equals(code)) {
						sendMessage(null, handler, 1);
					} else {
						sendMessage(new VolleyError(message), handler,2);
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 2);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mQueue.add(request);
	}
}
