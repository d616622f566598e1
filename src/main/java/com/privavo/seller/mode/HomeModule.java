/*
 * Wraps the server's HTTP API: each request method sends one request to
 * NetworkConstants.USER_HOST, chosen by its mod and act query values, with the user token from
 * PrivaVo.getInstance().getUid() in all but the two region lookups. Replies share a JSON envelope
 * of code, message and resultCode; code "10000" means success, and resultCode is then turned into
 * a value, mostly through JsonUtil, and posted to the caller's Handler via the inherited
 * sendMessage with an integer code. Other codes become a VolleyError holding the server message,
 * and transport errors are passed on as they arrive. Picture uploads go through the inherited
 * multipartEntity helper. Calls share no state beyond the lazily built singleton.
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.AddressVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.AdvertOrderVo;
import com.privavo.seller.vo.AdvertVo;
import com.privavo.seller.vo.BranchAddressVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.vo.CouponUseVo;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.vo.MarketVo;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.vo.StampsVo;
import com.privavo.seller.vo.TalkVo;
import com.privavo.seller.vo.WxPayInfo;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response.ErrorListener;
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
 * Holds no per-request state: every method builds its own params map, URL and listeners, so calls
 * can overlap freely and each reply reaches only the Handler passed to that call. The integer
 * codes are the caller's only way to tell outcomes apart, and many methods reuse small codes such
 * as 0/1 or 1/2, so one Handler should not serve two methods with the same codes unless it checks
 * the payload type.
 */
public class HomeModule extends VolleyModule {
	/**
	 * Built on the first getInstance call and then returned on every later call.
	 */
	private static HomeModule instance;
	public static HomeModule getInstance(){
		if(instance==null){
			instance = new HomeModule();
		}
		return instance;
	}
	
	/**
	 * Lists the user's branches with a GET on mod=store. CustomRequest hands the listener an
	 * already parsed JSONObject, so unlike the StringRequest methods there is no JSONException
	 * path here; success posts the JsonUtil.jsonToBranch list with code 0, and any failure posts a
	 * VolleyError with code 1.
	 */
	public void getBranchList(final Handler handler){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		// The token goes into the query string as well as into params, so the GET carries it in
		// the URL.
		String url = NetworkConstants.USER_HOST+"?mod=store&token="+PrivaVo.getInstance().getUid();
		CustomRequest customRequest = new CustomRequest(Request.Method.GET, url, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", response+"");
				// When the reply is null or its code is missing or JSON null, neither branch runs
				// and the Handler receives no message at all, so a caller must not block waiting
				// for 0 or 1.
				if(response!=null&&!response.isNull("code")){
					String code = response.optString("code");
					// optString returns "" for a missing key, so a failure without a message field
					// produces a VolleyError with empty text rather than null.
					String msg = response.optString("message");
					if("10000".equals(code)){
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<BranchManageVo> branchManageVos = JsonUtil.jsonToBranch(resultCode);
						sendMessage(branchManageVos, handler, 0);
					}else{
						sendMessage(new VolleyError(msg), handler, 1);
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		});
		requestQueue.add(customRequest);
	}
	
	
	
	
	/**
	 * Fetches one branch. Success is what 5 with a BranchManageVo, and a server or format failure
	 * is what 6, and so is a transport error.
	 */
	public void getBranchDetail(final Handler handler,String storeId){
		// Fields are copied by hand rather than through JsonUtil; note the server key regionId is
		// stored through setRegion_id. If resultCode is missing or not an object, an empty
		// BranchManageVo is still posted with code 5, so the caller must check its fields, not
		// only the code.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		String url = NetworkConstants.USER_HOST+"?mod=store&act=detail&token="+PrivaVo.getInstance().getUid()+"&storeId="+storeId;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String responseString) {
				Log.d("tag", responseString+"");
				try {
					// A body that is not JSON makes this constructor throw, which lands in the
					// catch below and is reported with the failure code 6 through
					// sendDataFormatErrorMessage.
					JSONObject response = new JSONObject(responseString);
					if(response!=null&&!response.isNull("code")){
						String code = response.optString("code");
						String msg = response.optString("message");
						if("10000".equals(code)){
							JSONObject resultCode = response.optJSONObject("resultCode");
							BranchManageVo vo = new BranchManageVo();
							if(resultCode!=null){
								vo.setId(resultCode.optString("id"));
								vo.setPic(resultCode.optString("pic"));
								vo.setAdd_time(resultCode.optString("add_time"));
								vo.setTitle(resultCode.optString("title"));
								vo.setAddress(resultCode.optString("address"));
								vo.setTel(resultCode.optString("tel"));
								vo.setRegion_id(resultCode.optString("regionId"));
							}
							sendMessage(vo, handler, 5);
						}else{
							sendMessage(new VolleyError(msg), handler, 6);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 6);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 6);
			}
		}){
             // The params map stays empty here; the store id and token travel only in the URL
             // built above.
             @Override
            protected Map<String, String> getParams() {
                return params;
            }
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Deletes a branch with a POST to mod=store&act=del, sending token and storeId in the body. On
	 * success the resultCode array is parsed exactly as getBranchList does and posted with code 5;
	 * failures use 6. These are the same codes getBranchDetail uses, so a shared Handler must tell
	 * them apart by payload: an ArrayList here, a single BranchManageVo there.
	 */
	public void deleteBranch(final Handler handler,String storeId){
		
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("storeId", storeId);
		String url = NetworkConstants.USER_HOST+"?mod=store&act=del";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<BranchManageVo> branchManageVos = JsonUtil.jsonToBranch(resultCode);
							sendMessage(branchManageVos, handler, 5);
						}else{
							sendMessage(new VolleyError(msg), handler, 6);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 6);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 6);
			}
		}){
             @Override
            protected Map<String, String> getParams() {
                return params;
            }
		};
		requestQueue.add(stringRequest);
	}
	/**
	 * Creates a branch by a multipart upload to mod=store&act=add. The six text fields go in
	 * params as given; pic is a file path and becomes the "pic" file part only when non-empty, so
	 * an empty or null pic still sends the text fields without a picture. Success posts null with
	 * code 3, server or transport failure code 4.
	 */
	public void addBranch(final Handler handler,String title,String regionId,String address,String tel,String postmode,String pic){
		HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("title", title);
		params.put("regionId", regionId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("postmode", postmode);
		String url = NetworkConstants.USER_HOST+"?mod=store&act=add";
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		
		multipartEntity(url, params, fileHashMap, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						jsonObject.optString("resultCode");
						if("10000".equals(code)){
							sendMessage(null, handler, 3);
						}else{
							sendMessage(new VolleyError(msg), handler, 4);
						}
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only printed here; no message reaches the
					// Handler, so the caller gets neither 3 nor 4 in that case.
					e.printStackTrace();
				}
			}
		},new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		}		 
		);
	}
	
	/**
	 * Updates a branch the same way addBranch creates one, adding storeId and targeting
	 * mod=store&act=update. It posts the same codes 3 and 4 with a null success payload, so the
	 * Handler cannot tell an edit from an add by the message alone; non-JSON replies again send
	 * nothing.
	 */
	public void editBranch(final Handler handler,String storeId,String title,String regionId,String address,String tel,String postmode,String pic){
		HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("title", title);
		params.put("storeId", storeId);
		params.put("regionId", regionId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("postmode", postmode);
		
		String url = NetworkConstants.USER_HOST+"?mod=store&act=update";
		
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		
		multipartEntity(url, params, fileHashMap, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.d("tag", "editBranch "+response);
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						jsonObject.optString("resultCode");
						if("10000".equals(code)){
							sendMessage(null, handler, 3);
						}else{
							sendMessage(new VolleyError(msg), handler, 4);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		}
		);
	}
	
	/**
	 * Fetches the full region tree with a GET on mod=regionall and no token. The array becomes a
	 * list through JsonUtil.jsonToAddressVoList and is posted with GET_ALL_ADDR_SUCCESS (770); any
	 * failure uses GET_ALL_ADDR_FAIELD (771).
	 */
	public void getAddressAll(final Handler handler){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		String url = NetworkConstants.USER_HOST+"?mod=regionall";
		CustomRequest customRequest = new CustomRequest(Request.Method.GET, url, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", response+"");
				if(response!=null&&!response.isNull("code")){
					String code = response.optString("code");
					String msg = response.optString("message");
					if("10000".equals(code)){
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<AddressVo> addresslist = JsonUtil.jsonToAddressVoList(resultCode);
						sendMessage(addresslist, handler, GET_ALL_ADDR_SUCCESS);
					}else{
						sendMessage(new VolleyError(msg), handler, GET_ALL_ADDR_FAIELD);
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GET_ALL_ADDR_FAIELD);
			}
		});
		requestQueue.add(customRequest);
	}
	
	/**
	 * Fetches the regions under region_id, which is appended to the URL as given, again without a
	 * token. Success uses GET_ADDR_SUCCESS (768) and failure GET_ADDR_FAIELD (769).
	 */
	public void getAddress(final Handler handler,String region_id,final int msg_type){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		String url = NetworkConstants.USER_HOST+"?mod=region&regionId="+region_id;
		CustomRequest customRequest = new CustomRequest(Request.Method.GET, url, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", response+"");
				if(response!=null&&!response.isNull("code")){
					String code = response.optString("code");
					String msg = response.optString("message");
					
					if("10000".equals(code)){
						JSONArray resultCode = response.optJSONArray("resultCode");
						ArrayList<AddressVo> addresslist = JsonUtil.jsonToAddressVoList(resultCode);
						// The four-argument sendMessage also carries msg_type, so a caller issuing
						// several lookups can match each list to its request; the failure paths
						// below drop msg_type and post only the error.
						sendMessage(addresslist,msg_type,handler,GET_ADDR_SUCCESS);
					}else{
						sendMessage(new VolleyError(msg), handler, GET_ADDR_FAIELD);
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GET_ADDR_FAIELD);
			}
		});
		requestQueue.add(customRequest);
	}
	
	/**
	 * Creates a coupon with a POST to mod=coupon&act=add; all seven values are sent as the caller
	 * formatted them, including start_time and end_time. CustomRequest parses the reply, success
	 * posts null with code 30 and failure code 31; a reply without a code posts nothing.
	 */
	public void AddCoupon(final Handler handler,String name,String type,String description,String start_time,String end_time,String num,String aid){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("type", type);
		params.put("description", description);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("num", num);
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST+"?mod=coupon&act=add";
		CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "AddCoupon"+response);
				if(response!=null&&!response.isNull("code")){
					String code = response.optString("code");
					String msg = response.optString("message");
					
					if("10000".equals(code)){
						response.optJSONArray("resultCode");
						sendMessage(null, handler, 30);
					}else{
						sendMessage(new VolleyError(msg), handler, 31);
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 31);
			}
		});
		requestQueue.add(customRequest);
	}
	
	
	/**
	 * Loads one page of posts from mod=blog. pageSize and pageNumber are turned into text and
	 * placed in both the URL and params, so a call with (20, 1) asks for pageSize=20&pageNumber=1.
	 * Success posts a TalkVo list with code 0, failure code 1.
	 */
	public void getBlog(final Handler handler,int pageSize,int pageNumber){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		
		String url = NetworkConstants.USER_HOST+"?mod=blog&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<TalkVo> talkVos = JsonUtil.jsonToTalkVo(resultCode);
							sendMessage(talkVos, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	/**
	 * Lists coupons of one type with a POST to mod=coupon, sending token and type in the body; the
	 * int type is sent as its decimal text, e.g. 2 becomes "2". Success posts a CouponVo list with
	 * GETCOUPON_SUCCESS (772), failure GETCOUPON_FAIELD (773).
	 */
	public void getCoupon(final Handler handler,int type){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("type", String.valueOf(type));
		String url = NetworkConstants.USER_HOST+"?mod=coupon";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<CouponVo> couponVos = JsonUtil.jsonToCouponVo(resultCode);
							sendMessage(couponVos, handler, GETCOUPON_SUCCESS);
						}else{
							sendMessage(new VolleyError(msg), handler, GETCOUPON_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	/**
	 * Lists coupons with a GET on the same mod=coupon endpoint, sending only the token in the URL
	 * and no type. It uses the same 772/773 codes and payload type as the overload above, so their
	 * replies look alike to a Handler.
	 */
	public void getCoupon(final Handler handler){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=coupon&token="+PrivaVo.getInstance().getUid();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<CouponVo> couponVos = JsonUtil.jsonToCouponVo(resultCode);
							sendMessage(couponVos, handler, GETCOUPON_SUCCESS);
						}else{
							sendMessage(new VolleyError(msg), handler, GETCOUPON_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	/**
	 * Lists coupon usage with a POST to mod=coupon_use. It reuses the GETCOUPON codes 772/773, but
	 * the success payload holds CouponUseVo items instead of CouponVo, which is the only way a
	 * shared Handler can tell it from getCoupon.
	 */
	public void getCouponUse(final Handler handler){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=coupon_use";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<CouponUseVo> couponUseVos = JsonUtil.jsonToCouponUseVo(resultCode);
							sendMessage(couponUseVos, handler, GETCOUPON_SUCCESS);
						}else{
							sendMessage(new VolleyError(msg), handler, GETCOUPON_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETCOUPON_FAIELD);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Fetches branches together with their regions by a GET on mod=store&act=region. The array is
	 * converted by JsonUtil.jsonToBranchAddressVo and posted with code 0; failures use code 1.
	 */
	public void getBranchAndAddress(final Handler handler){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=store&act=region&token="+PrivaVo.getInstance().getUid();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<BranchAddressVo> branchAddressVos = JsonUtil.jsonToBranchAddressVo(resultCode);
							sendMessage(branchAddressVos, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Posts a reply to a post: blogId and description go in the POST body of mod=blog&act=replay.
	 * Success sends null with code 4, failure code 5; resultCode is not used.
	 */
	public void talkReplay(final Handler handler,String blogId,String description){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("blogId", blogId);
		params.put("description", description);
		String url = NetworkConstants.USER_HOST+"?mod=blog&act=replay";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							jsonObject.optJSONArray("resultCode");
							sendMessage(null, handler, 4);
						}else{
							sendMessage(new VolleyError(msg), handler, 5);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 5);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * Loads one page of notices from mod=notice; paging works as in getBlog, with both numbers in
	 * the URL and in params. Success posts a NoticeVo list with code 0, failure code 1.
	 */
	public void getNotice(final Handler handler,int pageSize,int pageNumber){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		String url = NetworkConstants.USER_HOST+"?mod=notice&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<NoticeVo> noticeVos = JsonUtil.jsonToNoticeVo(resultCode);
							sendMessage(noticeVos, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Fetches one notice by noticeId, which is appended to the URL as given. resultCode is read as
	 * an object here and converted by JsonUtil.jsonToNoticeVo2, so code 0 carries a single
	 * NoticeVo, whereas getNotice posts a list under the same code.
	 */
	public void getNoticeDetails(final Handler handler, final String noticeId){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		
		String url = NetworkConstants.USER_HOST+"?mod=notice&act=detail&token="+PrivaVo.getInstance().getUid()+"&noticeId="+noticeId;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							NoticeVo noticeVo = JsonUtil.jsonToNoticeVo2(resultCode);
							sendMessage(noticeVo, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	/**
	 * Sends aid and regionId in a POST to mod=advertising&act=region. Success posts null with code
	 * 0 and failure code 1; the reply's resultCode is not passed on.
	 */
	public void getAdvertising(final Handler handler, String aid,String regionId){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("regionId", regionId);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=region";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							jsonObject.optJSONObject("resultCode");
							sendMessage(null, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Submits the seven form fields in a POST to mod=tax&act=add. On success resultCode is read
	 * with optString, so whatever JSON value the server returns arrives as text, for example a
	 * number 123 as "123", posted with code 0; failure uses code 1.
	 */
	public void stampsApply(final Handler handler,String name,String number,String bank,String bankaddress,String address,String addressName,String tel){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("number", number);
		params.put("bank", bank);
		params.put("bankaddress", bankaddress);
		params.put("address", address);
		params.put("addressName", addressName);
		params.put("tel", tel);
		String url = NetworkConstants.USER_HOST+"?mod=tax&act=add";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							String resultCode = jsonObject.optString("resultCode");
							sendMessage(resultCode, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * Loads one page of mod=payrecord filtered by status. Its argument order is pageNumber then
	 * pageSize, the reverse of getBlog and getNotice, so a call (1, 20, 0) requests
	 * pageNumber=1&pageSize=20&status=0. The resultCode object becomes one StampsVo posted with
	 * code 0.
	 */
	public void getStampsManager(final Handler handler, int pageNumber,int pageSize,int status){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=payrecord&token="+PrivaVo.getInstance().getUid()+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&status="+status;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							StampsVo stampsVo = JsonUtil.jsonToStampsVo(resultCode);
							sendMessage(stampsVo, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**添加广告
	 * @param handler
	 * @param pic
	 */
	public void addAdvert(final Handler handler,String subType,String title,String storeId,String address,String tel,String weixin,String pic,String link,String pubtime){
		// Creates an advert by a multipart upload to mod=advertising&act=add; the nine text fields
		// are sent as given, link without the scheme prefixing editAdvert applies, and pic becomes
		// a file part only when non-empty. On success the new advert's aid from resultCode is
		// posted as a String with code 8, failure uses code 9; a non-JSON reply posts nothing.
		Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("subType", subType);
		params.put("title", title);
		params.put("storeId", storeId);
		params.put("address", address);
		params.put("link", link);
		params.put("tel", tel);
		params.put("pubtime", pubtime);
		params.put("weixin", weixin);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=add";
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		multipartEntity(url, params, fileHashMap, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.d("tag", "addAdvert "+response);
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						// resultCode is read before the code check, since only the success branch
						// uses it.
						JSONObject resultCode = jsonObject.optJSONObject("resultCode");
						if("10000".equals(code)){
							// optString yields "" when resultCode lacks aid, so a caller receiving
							// code 8 should check for an empty id before using it.
							String aid = resultCode.optString("aid");
							sendMessage(aid, handler, 8);
						}else{
							sendMessage(new VolleyError(msg), handler, 9);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 9);
			}
		});
	}
	/**添加广告图片
	 * @param handler
	 * @param aid
	 * @param pic
	 * @param description
	 */
	public void addAdvertPic(final Handler handler,String aid,String pic,String description){
		// Attaches a picture to an existing advert by a multipart upload to mod=adpic&act=add, so
		// aid must name an advert already created, such as the one addAdvert posts with code 8.
		// Success posts null with code 13, failure code 14; a non-JSON reply posts nothing.
		Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("description", description);
		
		String url = NetworkConstants.USER_HOST+"?mod=adpic&act=add";
		
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(pic)){
			fileHashMap.put("pic", pic);
		}
		multipartEntity(url, params, fileHashMap, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.d("tag", "addAdvertPic "+response);
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						jsonObject.optJSONObject("resultCode");
						if("10000".equals(code)){
							sendMessage(null, handler, 13);
						}else{
							sendMessage(new VolleyError(msg), handler, 14);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 14);
			}
		});
		
	}
	
	
	/**
	 * Loads one page of the user's adverts from mod=advertising, paging as getBlog does. This
	 * method shifts its codes: success posts an AdvertVo list with code 1 and failure uses 2, not
	 * the 0/1 pair of the other list calls.
	 */
	public void getAdavertList(final Handler handler,int pageSize,int pageNumber){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		
		String url = NetworkConstants.USER_HOST+"?mod=advertising&token="+PrivaVo.getInstance().getUid()+"&pageSize="+String.valueOf(pageSize)+"&pageNumber="+String.valueOf(pageNumber);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<AdvertVo> advertVos = JsonUtil.jsonToAdvertVo(resultCode);
							sendMessage(advertVos, handler, 1);
						}else{
							sendMessage(new VolleyError(msg), handler, 2);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	/**
	 * Fetches one advert's details with aid appended to the URL. The resultCode object is
	 * converted by JsonUtil.jsonToAdvertDetailsVo and posted with code 18; failures use code 19.
	 */
	public void getAdavertDetails(final Handler handler,String aid){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=detail&token="+PrivaVo.getInstance().getUid()+"&aid="+aid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							AdvertDetailsVo vo = JsonUtil.jsonToAdvertDetailsVo(resultCode);
							sendMessage(vo, handler, 18);
						}else{
							sendMessage(new VolleyError(msg), handler, 19);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 19);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * Deletes an advert with a GET on mod=advertising&act=del, aid in the URL. position is never
	 * sent to the server; it is only captured and posted back as an Integer with code 6 on
	 * success, so the caller can drop that row from its own list. Failures use code 7.
	 */
	public void deleteAdvert(final Handler handler,String aid,final int position){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=del&token="+PrivaVo.getInstance().getUid()+"&aid="+aid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							sendMessage(position, handler, 6);
						}else{
							sendMessage(new VolleyError(msg), handler, 7);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 7);
				}
			}
		}, new ErrorListener() {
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
		requestQueue.add(stringRequest);
	}
	/**
	 * 编辑广告
	 * @param handler
	 * @param aid
	 * @param subType
	 * @param title
	 * @param storeId
	 * @param address  门店地址
	 * @param tel		门店电话
	 * @param weixin	门店微信号码
	 * @param pic		图片路径
	 * @param link		连接
	 * @param pubtime 	发布时间
	 * @param ad_Type
	 */
	public void editAdvert(final Handler handler,String aid,String subType,String title,String storeId,String address,String tel,String weixin,String pic,String link,String pubtime,String ad_Type){
		// Updates an advert by a multipart upload to mod=advertising&act=update with the text
		// fields plus ad_Type. Success posts null with code 20, failure code 21, and a non-JSON
		// reply posts nothing. link must be non-null, since startsWith is called on it below.
		HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("subType",subType);
		params.put("title", title);
		params.put("storeId", storeId);
		params.put("address", address);
		params.put("tel", tel);
		params.put("weixin", weixin);
		params.put("link", link.startsWith("http://")||link.startsWith("https://")? link:"http://"+link);
		params.put("pubtime",pubtime);
		params.put("ad_Type",ad_Type);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=update";
		HashMap<String,String> fileHashMap = new HashMap<String, String>();
		// only local files are uploaded again
		if(!TextUtils.isEmpty(pic)&&pic.startsWith(NetworkConstants.PATH)){
			fileHashMap.put("pic", pic);
		}
		multipartEntity(url, params, fileHashMap, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Log.d("tag", "editAdvert "+response);
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						jsonObject.optJSONObject("resultCode");
						if("10000".equals(code)){
							sendMessage(null, handler, 20);
						}else{
							sendMessage(new VolleyError(msg), handler, 21);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 21);
			}
		});
	}
	
	
	/**
	 * 添加广告视频
	 * @param handler
	 * @param aid
	 * @param vid
	 * @param description
	 */
	public void addAdvertVideo(final Handler handler,String aid,final String vid,final String description){
		// Links a video to an advert with a POST to mod=advideo&act=add; only the ids and
		// description are sent, no file. Success posts null with code 22, failure or unparseable
		// reply code 23.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid", aid);
		params.put("vid", vid);
		params.put("description", description);
		String url = NetworkConstants.USER_HOST+"?mod=advideo&act=add";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// vid and description are declared final so this log line inside the listener can
				// show them next to the reply.
				Log.d("tag", "addAdvertVideo"+" vid="+vid+" desc="+description +"  "+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							sendMessage(null, handler, 22);
						}else{
							sendMessage(new VolleyError(msg), handler, 23);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler,23);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * Loads one page of mod=marketing with pageSize and pageNumber in the URL. The resultCode
	 * object becomes one MarketVo through JsonUtil.jsontoMarketVo, posted with code 0; failures
	 * use code 1.
	 */
	public void getMarketing(final Handler handler,int pageSize,int pageNumber){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=marketing&token="+PrivaVo.getInstance().getUid()+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "getMarketing"+response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							MarketVo vo = JsonUtil.jsontoMarketVo(resultCode);
							sendMessage(vo, handler, 0);
						}else{
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Marks a coupon as used with a POST of couponId to mod=coupon&act=use. Success posts null
	 * with code 1 and failure code 2, the same pair as upLoadLocation and upLoadLocationRadius.
	 */
	public void getCouponCheck(final Handler handler,String couponId){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String,String> params = new HashMap<String, String>();
		
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("couponId", couponId);
		String url = NetworkConstants.USER_HOST+"?mod=coupon&act=use";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response+"");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							sendMessage(null, handler, 1);
						}else{
							sendMessage(new VolleyError(msg), handler, 2);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new ErrorListener() {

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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * 上传广告位置
	 * @param handler
	 * @param aid
	 * @param longitude
	 * @param latitude
	 * @param regionName
	 */
	public void upLoadLocation(final Handler handler,String aid,double longitude,double latitude,String regionName){
		// Sends an advert's position in a POST to mod=location. Coordinates are turned into text
		// by String.valueOf, so 116.4 is sent as "116.4" but a value below 0.001 such as 0.00001
		// becomes "1.0E-5". Success posts null with code 1, failure code 2.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final HashMap<String,String> params = new HashMap<String, String>();
		params.put("token",PrivaVo.getInstance().getUid());
		params.put("aid",aid);
		params.put("regionName", regionName);
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		Log.d("tag", "upLoadLocation aid="+aid+" regionName="+regionName+" longitude="+longitude+" latitude="+latitude);
		String url = NetworkConstants.USER_HOST+"?mod=location";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "upLoadLocation "+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject!=null&&!jsonObject.isNull("code")){
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if("10000".equals(code)){
							sendMessage(null, handler, 1);
						}else{
							sendMessage(new VolleyError(msg), handler, 2);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new ErrorListener() {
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
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * 得到优惠券单价
	 * @param handler
	 */
	public void getCouponPrice(final Handler handler){
		// Reads the price from mod=payrecord&act=price. The resultCode object's price is read with
		// optDouble, which turns a missing or non-numeric value into NaN and a numeric string such
		// as "12.5" into 12.5; the result is posted boxed as a Double with code 0, failures with
		// code 1.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();

		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST + "?mod=payrecord&act=price&token=" + PrivaVo.getInstance().getUid();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							double price = resultCode.optDouble("price");
							sendMessage(price, handler, 0);
						} else {
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 1);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Creates a payment record with a POST to mod=payrecord&act=add. The amount is turned into
	 * text by TimeUtil.getBigDecimal rather than String.valueOf, unlike updateOrderMoney. On
	 * success the text of resultCode is posted with code 2; failures use code 3.
	 */
	public void addPayrecord(final Handler handler,int packet,double money,String aid){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("packet",String.valueOf(packet));
		params.put("money", TimeUtil.getBigDecimal(money));
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST+"?mod=payrecord&act=add";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							String resultCode = jsonObject.optString("resultCode");
							sendMessage(resultCode, handler, 2);
						} else {
							sendMessage(new VolleyError(msg), handler, 3);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 3);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 3);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Codes for the two payment-signing calls: 776/777 for alipayRecord and 778/779 for
	 * alipayRecordWX.
	 */
	public static final int GETORDERPAY_SUCCESS = 776;
	public static final int GETORDERPAY_FAIELD = 777;
	public static final int GETORDERPAY_WX_SUCCESS = 778;
	public static final int GETORDERPAY_WX_FAIELD = 779;
	
	/**支付宝签名
	 * @param handler
	 * @param payId
	 * @param payType
	 */
	public void alipayRecord(final Handler handler,final String payId,final String payType){
		// Requests a payment signature with a GET on mod=alipay, payId and payType appended to the
		// URL as given. The text of resultCode is posted unparsed with GETORDERPAY_SUCCESS; any
		// failure uses GETORDERPAY_FAIELD.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("payId", payId);
		params.put("payType",payType);
		
		
		
		String url = NetworkConstants.USER_HOST+"?mod=alipay&token="+PrivaVo.getInstance().getUid()+"&payId="+payId+"&payType="+payType;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "alipayRecord "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							String resultCode = jsonObject.optString("resultCode");
							sendMessage(resultCode, handler, GETORDERPAY_SUCCESS);
						} else {
							sendMessage(new VolleyError(msg), handler, GETORDERPAY_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETORDERPAY_FAIELD);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GETORDERPAY_FAIELD);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	/**微信签名
	 * @param handler
	 * @param payId
	 * @param payType
	 */
	public void alipayRecordWX(final Handler handler,final String payId,final String payType){
		// Requests payment data with a GET on mod=wxpay, taking the same payId and payType as
		// alipayRecord. Unlike that call, resultCode is an object turned into a WxPayInfo by
		// JsonUtil and posted with GETORDERPAY_WX_SUCCESS; failures use GETORDERPAY_WX_FAIELD.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("payId", payId);
		params.put("payType",payType);
		
		String url = NetworkConstants.USER_HOST+"?mod=wxpay&token="+PrivaVo.getInstance().getUid()+"&payId="+payId+"&payType="+payType;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "alipayRecordWX "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							WxPayInfo info = JsonUtil.jsonToWxPayInfo(resultCode);
							sendMessage(info, handler, GETORDERPAY_WX_SUCCESS);
						} else {
							sendMessage(new VolleyError(msg), handler, GETORDERPAY_WX_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETORDERPAY_WX_FAIELD);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, GETORDERPAY_WX_FAIELD);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	
	
	/**
	 * 上传广告位置半径
	 * @param handler
	 * @param aid
	 * @param radius
	 */
	public void upLoadLocationRadius(final Handler handler,String aid,String radius){
		// Sends an advert's radius in a POST to mod=advertising&act=area; radius is passed as text
		// exactly as the caller gives it. Success posts null with code 1 and failure code 2.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid",aid);
		params.put("radius",radius);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=area";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							sendMessage(null, handler, 1);
						} else {
							sendMessage(new VolleyError(msg), handler, 2);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 2);
				}
			}
		}, new ErrorListener() {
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
		requestQueue.add(stringRequest);
	}
	/**
	 * Codes for updateOrderMoney; with the 768–773 block and the 776–779 pair they form the run
	 * 768–779, well above the small literal codes used elsewhere.
	 */
	public static final int UPDATEORDERMONEY_SUCCESS = 774;
	public static final int UPDATEORDERMONEY_FAIELD = 775;
	/**
	 * 修改订单
	 * @param handler
	 * @param taxId
	 * @param money
	 */
	public void updateOrderMoney(final Handler handler,String taxId,double money){
		// Changes an amount with a POST to mod=tax&act=money. money is formatted by
		// String.valueOf, so 0.1 + 0.2 is sent as "0.30000000000000004" and 10000000.0 as "1.0E7".
		// Success posts null with UPDATEORDERMONEY_SUCCESS, failure UPDATEORDERMONEY_FAIELD.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("taxId",taxId);
		params.put("money",String.valueOf(money));
		String url = NetworkConstants.USER_HOST+"?mod=tax&act=money";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "updateOrderMoney "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							sendMessage(null, handler, UPDATEORDERMONEY_SUCCESS);
						} else {
							sendMessage(new VolleyError(msg), handler, UPDATEORDERMONEY_FAIELD);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, UPDATEORDERMONEY_FAIELD);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, UPDATEORDERMONEY_FAIELD);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * 发布广告
	 * @param handler
	 * @param aid
	 */

	public void sendAvdert(final Handler handler,final String aid){
		// Publishes an advert with a POST of aid to mod=advertising&act=pub. aid is final so the
		// success branch can post it back as a String with code 8; failures use code 9, the same
		// codes and payload type addAdvert uses, so a shared Handler sees the two replies alike.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("aid",aid);
		String url = NetworkConstants.USER_HOST+"?mod=advertising&act=pub";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "sendAvdert "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							sendMessage(aid, handler, 8);
						} else {
							sendMessage(new VolleyError(msg), handler, 9);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 9);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 9);
			}
		}){
			@Override
            protected Map<String, String> getParams() {
                return params;
            }
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 广告订单
	 * @param handler
	 * @param pageSize
	 * @param pageNumber
	 * @param stauts
	 */
	public void adorder(final Handler handler,int pageSize,int pageNumber,int stauts)
	{
		// Loads one page of mod=adorder; the stauts argument goes into the URL under the name
		// status. The array becomes an AdvertOrderVo list through JsonUtil.jsonToAdvertOrderVo,
		// posted with code 0; failures use code 1.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=adorder&token="+PrivaVo.getInstance().getUid()+"&pageSize="+pageSize+"&pageNumber="+pageNumber+"&status="+stauts;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "adorder "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							JSONArray resultCode = jsonObject.optJSONArray("resultCode");
							ArrayList<AdvertOrderVo> advertOrderVos = JsonUtil.jsonToAdvertOrderVo(resultCode);
							sendMessage(advertOrderVos, handler, 0);
						} else {
							sendMessage(new VolleyError(msg), handler, 1);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 1);
				}
			}
		}, new ErrorListener() {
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
		requestQueue.add(stringRequest);
	}
	
	/**
	 * @param handler
	 * @param payId  订单号
	 * @param position  位置
	 */
	public void cancelAdOrder(final Handler handler,String payId,final int position)
	{
		// Cancels an order with a GET on mod=adorder&act=cancel, payId in the URL. As in
		// deleteAdvert, position stays on the device and is posted back as an Integer with code 3
		// on success; failures use code 4.
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		String url = NetworkConstants.USER_HOST+"?mod=adorder&act=cancel&token="+PrivaVo.getInstance().getUid()+"&payId="+payId;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "cancelAdOrder "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							sendMessage(position, handler, 3);
						} else {
							sendMessage(new VolleyError(msg), handler, 4);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 4);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		}){
			@Override
            protected Map<String, String> getParams() {
                return params;
            }
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Removes a picture from an advert with a POST of id and aid to mod=adpic&act=del. Success
	 * posts null with code 13 and failure code 14, exactly what addAdvertPic sends, so the code
	 * alone does not say which of the two finished.
	 */
	public void deleteAdPic(final Handler handler,String id,String aid){
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("id", id);
		params.put("aid", aid);
		String url = NetworkConstants.USER_HOST+"?mod=adpic&act=del";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("tag", "deleteAdPic "+response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String msg = jsonObject.optString("message");
						if ("10000".equals(code)) {
							sendMessage(null, handler, 13);
						} else {
							sendMessage(new VolleyError(msg), handler, 14);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, 14);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 14);
			}
		}){
			@Override
            protected Map<String, String> getParams() {
                return params;
            }
		};
		requestQueue.add(stringRequest);
	}
		
		
	/**
	 * Codes for the region lookups and the three coupon-list calls; GETCOUPON_SUCCESS and
	 * GETCOUPON_FAIELD are shared by both getCoupon overloads and getCouponUse.
	 */
	public static final int GET_ADDR_SUCCESS = 768;
	public static final int GET_ADDR_FAIELD = 769;
	public static final int GET_ALL_ADDR_SUCCESS = 770;
	public static final int GET_ALL_ADDR_FAIELD = 771;
	public static final int GETCOUPON_SUCCESS = 772;
	public static final int GETCOUPON_FAIELD = 773;
	
}
