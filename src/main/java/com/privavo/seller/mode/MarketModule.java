/*
 * Sends seller product and order requests to the USER_HOST endpoint and turns each reply into a
 * message for the caller's Handler. Each method builds a fresh request queue, sends the PrivaVo
 * uid as "token" plus its own fields, and parses the same JSON reply: a "code" of "10000" means
 * success, with the payload under "resultCode", and any other code wraps "message" in a
 * VolleyError. Each method passes its outcome to sendMessage with its own pair of numbers, so the
 * handler tells results apart by that number. Callers reach the class through the single instance
 * that getInstance creates.
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.vo.ProductDetailVo;
import com.privavo.seller.vo.ProductOrderVo;
import com.privavo.seller.vo.ProductVo;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response;
import com.privavo.seller.volley.VolleyError;
import com.privavo.seller.volley.toolbox.StringRequest;
import com.privavo.seller.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketModule extends VolleyModule {
	private static MarketModule instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MarketModule getInstance() {
		if (instance == null) {
			instance = new MarketModule();
		}
		return instance;
	}

	/**
	 * Fetches one page of orders. On success the parsed ProductOrderVo list goes to the handler
	 * with 0; a server error code, a network error or malformed JSON each send 1.
	 */
	public void getListOrder(final Handler handler, int pageSize,
			int pageNumber, int stauts) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());

		// Paging and status travel in the query string, so pageSize 10, pageNumber 2 and stauts 1
		// end the URL with "&pageSize=10&pageNumber=2&status=1".
		String url = NetworkConstants.USER_HOST + "?mod=order&token="
				+ PrivaVo.getInstance().getUid() + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber + "&status=" + stauts;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "order " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Here and in the other methods, a reply whose "code" key is missing
							// or null matches neither branch, so the handler gets no message at
							// all.
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									// In this reply "resultCode" is read as an array of orders,
									// while other actions read it as an object or a string.
									ArrayList<ProductOrderVo> productOrderVos = JsonUtil
											.jsonToProductOrderVo(jsonObject
													.optJSONArray("resultCode"));
									sendMessage(productOrderVos, handler,
											0);
								} else {
									sendMessage(new VolleyError(message),
											handler, 1);
								}
							}
						} catch (JSONException e) {
							// Text that is not valid JSON produces the same failure number as a
							// server error code, so the handler cannot tell the two apart by
							// number.
							sendDataFormatErrorMessage(handler, 1);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						sendMessage(error, handler, 1);
					}
				}) {
			// Returns the map built above when the request asks for its form fields.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// Each call builds its own RequestQueue and adds only this one request to it.
		requestQueue.add(request);
	}

	/**
	 * Creates a product from form fields. On success the string under "resultCode" goes to the
	 * handler with 0; failures send 1. Every value is passed as a string, so the caller formats
	 * prices, counts and times before calling.
	 */
	public void AddProduct(final Handler handler, String title, String price,
			String pref_price, String num, String spec, String rush_time) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("title", title);
		params.put("price", price);
		params.put("pref_price", pref_price);
		params.put("num", num);
		params.put("spec", spec);
		params.put("rush_time", rush_time);
		// The action is chosen by the query string, while the product data travels in the POST
		// body through getParams.
		String url = NetworkConstants.USER_HOST + "?mod=product&act=add";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "AddProduct " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									String resultCode = jsonObject
											.optString("resultCode");
									sendMessage(resultCode, handler,
											0);
								} else {
									sendMessage(new VolleyError(message),
											handler, 1);
								}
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Uploads a product picture as a multipart request, with text fields in params and the pic
	 * value in a separate file map under "pic". Success sends null with 6, and server or network
	 * errors send 9. A JSON parse failure only prints a stack trace, so the handler hears nothing
	 * in that case.
	 */
	public void addCommPic(final Handler handler, String productId,
			String pic, String description, String vid) {
		Volley.newRequestQueue(PrivaVo.getInstance()
				.getApplicationContext());
		HashMap<String, String> params = new HashMap<>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("productId", productId);
		params.put("description", description);
		params.put("vid", vid);
		String url = NetworkConstants.USER_HOST + "?mod=product&act=pic";
		HashMap<String, String> fileHashMap = new HashMap<>();
		// An empty or null pic leaves the file map empty, so only the text fields are sent.
		if (!TextUtils.isEmpty(pic)) {
			fileHashMap.put("pic", pic);
		}
		// This method hands the request to multipartEntity instead of adding it to a queue itself.
		multipartEntity(url, params, fileHashMap, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Log.d("tag", "addCommPic " + response);
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null
							&& !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String message = jsonObject
								.optString("message");
						jsonObject.optJSONObject("resultCode");
						if ("10000".equals(code)) {
							sendMessage(null, handler,
									6);
						} else {
							sendMessage(new VolleyError(message), handler,
									9);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				sendMessage(volleyError, handler,
						9);

			}
		});

	}


	/**
	 * Loads the seller's products. On success the ProductVo list goes to the handler with 1; a
	 * server error code, a network error or malformed JSON send 2.
	 */
	public void getProductList(final Handler handler) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());

		String url = NetworkConstants.USER_HOST + "?mod=products";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "getProductList " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								// Here "resultCode" is an object, and its "productList" array
								// holds the products.
								JSONObject resultCode = jsonObject.optJSONObject("resultCode");
								if ("10000".equals(code)) {
									ArrayList<ProductVo> productVos = JsonUtil
											.jsonToProductVo(resultCode
													.optJSONArray("productList"));
									sendMessage(productVos, handler,
											1);
								} else {
									sendMessage(new VolleyError(message),
											handler, 2);
								}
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
		requestQueue.add(request);
	}

	/**
	 * Deletes a product by id. On success it sends the caller's position, not any server data,
	 * with 6, so the handler can match the reply to the item it asked about. Failures send 7.
	 */
	public void getProductDelete(final Handler handler, String productId,final int position) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("productId", productId);

		String url = NetworkConstants.USER_HOST + "?mod=product&act=del";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "getProductDelete " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									jsonObject.optJSONObject("resultCode");
									sendMessage(position, handler,
											6);
								} else {
									sendMessage(new VolleyError(message),
											handler, 7);
								}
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
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Fetches one product's details. The "resultCode" object is turned into a ProductDetailVo and
	 * sent with 7; failures send 8.
	 */
	public void getProductDetail(final Handler handler, String productId) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("productId", productId);

		String url = NetworkConstants.USER_HOST + "?mod=product&act=detail";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "getProductDetail " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									JSONObject resultCode = jsonObject
											.optJSONObject("resultCode");
									ProductDetailVo productDetailVo = JsonUtil
											.jsonToProductDetailVo(resultCode);
									sendMessage(productDetailVo, handler,
											7);
								} else {
									sendMessage(new VolleyError(message),
											handler, 8);
								}
							}
						} catch (JSONException e) {
							sendDataFormatErrorMessage(handler, 8);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 8);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(request);
	}
	/**
	 * Sends productId together with every editable field to the update action. On success null
	 * goes to the handler with 10, so it learns only that the update went through; failures send
	 * 11.
	 */
	public void updateProductDetail(final Handler handler, String productId,String title, String price,
									String pref_price, String num, String spec, String rush_time) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("productId", productId);
		params.put("title", title);
		params.put("price", price);
		params.put("pref_price", pref_price);
		params.put("num", num);
		params.put("spec", spec);
		params.put("rush_time", rush_time);
		String url = NetworkConstants.USER_HOST + "?mod=product&act=update";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "updateProductDetail " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									jsonObject.optJSONObject("resultCode");
									sendMessage(null, handler,
											10);
								} else {
									sendMessage(new VolleyError(message),
											handler, 11);
								}
							}
						} catch (JSONException e) {
							sendDataFormatErrorMessage(handler, 11);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 11);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(request);

	}
	/**
	 * Posts pid as "productId" to the "del" action, the same target and field that
	 * getProductDelete uses. Success sends null with 7 and failures send 8.
	 */
	public void deleteProductPic(final Handler handler, String pid) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("productId", pid);

		String url = NetworkConstants.USER_HOST + "?mod=product&act=del";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "deleteProductPic " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject
										.optString("message");
								if ("10000".equals(code)) {
									jsonObject.optJSONObject("resultCode");
									sendMessage(null, handler,
											7);
								} else {
									sendMessage(new VolleyError(message),
											handler, 8);
								}
							}
						} catch (JSONException e) {
							sendDataFormatErrorMessage(handler, 8);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 8);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(request);

	}
}
