/*
 * Wraps the account endpoints under NetworkConstants.USER_HOST, each picked by a mod query value:
 * login, registration, verification code, logout, password reset, feedback, withdrawal requests
 * and the pay list. Each method builds a new RequestQueue from the application context, puts its
 * fields in a map and adds a StringRequest or CustomRequest. The listeners read the reply's code
 * field. In most methods "10000" sends the success what value and other codes send a VolleyError
 * carrying the server message. Login stores the token in PrivaVo that logout, feedback, the
 * withdrawal calls and getPayDetails later send as "token".
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.RechargeVo;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response;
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
 * Holds the user and account requests. Each call adds its request to the app's one queue and
 * reports back by sending a message to the given handler. register and getRegisterCode are static
 * and need no instance.
 */
public class UserMode extends VolleyModule {
	private static UserMode instance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static UserMode getInstance() {
		if (instance == null) {
			instance = new UserMode();
		}
		return instance;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private UserMode() {

	}

	/**
	 * Success reports what 0 and every failure reports what 1, whether the server rejected the
	 * login, the body did not parse or the network failed.
	 */
	public void login(final Handler handler, String uname, String passwd) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		// Final because the anonymous request below returns this same map from getParams; "mod" is
		// sent both in the body and in the URL.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uname", uname);
		params.put("passwd", passwd);
		params.put("mod", "login");

		String url = NetworkConstants.USER_HOST + "?mod=login";
		// A POST, so the getParams map below becomes the form body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// the response carries the session token, so its body is not logged
						Log.d("tag", "login response received");
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (null != jsonObject) {
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.optString("code");
									String message = jsonObject
											.optString("message");
									JSONObject resultCode = jsonObject
											.optJSONObject("resultCode");
									// These defaults stay in place when the reply has no
									// resultCode object, so the values stored below are then empty
									// strings and 0.
									String token = "";
									String imgUrl = "";
									String name = "";
									String mobile = "";
									double money = 0;
									String status = "";
									if (resultCode != null) {
										token = resultCode.optString("token");
										imgUrl = resultCode.optString("imgUrl");
										name = resultCode.optString("uname");
										resultCode.optString("id");
										mobile = resultCode.optString("mobile");
										// optDouble yields NaN when "money" is missing or not a
										// number, which is why the NaN check further down is
										// needed.
										money = resultCode.optDouble("money");
										status = resultCode.optString("status");
									}
									// This runs before the code check, so it is executed for
									// rejected logins too, with the literal 257 and two empty
									// strings ahead of the reply's values.
									new UserPrivacyModule(handler).execute(
											Integer.valueOf(257),
											"", "", token, imgUrl,
											mobile, status);
									// The stored uid, name and money are also overwritten on a
									// rejected login. For example, code "20000" without resultCode
									// leaves uid and name empty and money at 0.
									PrivaVo.getInstance().setUid(token);
									PrivaVo.getInstance().setUname(name);
									// Example: a resultCode without "money" gives NaN here, which
									// becomes 0 before setMoney, so the stored balance is never
									// NaN.
									if (Double.isNaN(money)) {
										money = 0;
									}
									PrivaVo.getInstance().setMoney(money);
									if ("10000".equals(code)) {
										sendMessage(null, handler, 0);
									} else {
										sendMessage(new VolleyError(message),
												handler, 1);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// An unparseable body is reported through sendDataFormatErrorMessage
							// with the same what 1 that is used for a rejected login.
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
		requestQueue.add(stringRequest);
	}

	/**
	 * 0x0202 is 514, so GET_CODE_FAILED is 513, one below success, whereas AuthMode puts its
	 * failure code one above.
	 */
	public final static int GET_CODE_SUCCESS = 0x0202;
	public final static int GET_CODE_FAILED = GET_CODE_SUCCESS - 1;

	/**
	 * Success reports what 1; a rejected registration or a network error reports what 2. Bodies
	 * that are not JSON send no message at all.
	 */
	public static void register(final Handler handler, String uname,
			String mobile, String passwd, String code, String from) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uname", uname);
		params.put("mobile", mobile);
		params.put("passwd", passwd);
		params.put("code", code);
		params.put("from", from);

		String url = NetworkConstants.USER_HOST + "?mod=register";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "" + response);
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (null != jsonObject) {
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.optString("code");
									String message = jsonObject
											.optString("message");
									jsonObject.optString("resultCode");

									if ("10000".equals(code)) {
										sendMessage(null, handler, 1);
									} else {
										sendMessage(new VolleyError(message),
												handler, 2);
									}
								}
							}

						} catch (JSONException e) {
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
		requestQueue.add(stringRequest);
	}

	/**
	 * The mobile number is joined raw into the query string; on success the server's resultCode
	 * string is the message payload.
	 */
	public static void getRegisterCode(final Handler handler, String mobile) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		String url = NetworkConstants.USER_HOST + "?mod=getcode&mobile="
				+ mobile;
		// No params map is given here, so mobile reaches the server only through the URL.
		CustomRequest request = new CustomRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								String resultCode = jsonObject
										.optString("resultCode");

								if ("10000".equals(code)) {
									sendMessage(resultCode, handler,
											GET_CODE_SUCCESS);
								}

								// Only codes "10000" and "20000" are handled. Any other code, or a
								// reply without code, sends no message, though the reply is still
								// logged below.
								if ("20000".equals(code)) {
									sendMessage(new VolleyError(message),
											handler, GET_CODE_FAILED);
								}
							}
						}

						Log.d("tag", "" + jsonObject);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error uses the same GET_CODE_FAILED as a server refusal, so a
						// handler cannot tell the two apart by the what value.
						sendMessage(error, handler, GET_CODE_FAILED);
					}
				});
		requestQueue.add(request);
	}

	/**
	 * Sends the stored token to mod=logout. Success is what 0, and a refusal or a network error is
	 * what 1.
	 */
	public void logout(final Handler handler) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());

		String url = NetworkConstants.USER_HOST + "?mod=logout";
		// CustomRequest takes the params map in its constructor, so unlike the StringRequest calls
		// there is no getParams override here.
		CustomRequest request = new CustomRequest(Request.Method.POST, url,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.d("tag", "" + jsonObject);
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								if ("10000".equals(code)) {
									sendMessage(null, handler, 0);
								} else {
									sendMessage(new VolleyError(message),
											handler, 1);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						sendMessage(error, handler, 1);
					}
				});
		requestQueue.add(request);
	}

	/**
	 * No token is sent; the account is identified by mobile and the old password alone. Reports
	 * what 0 on success and 1 otherwise.
	 */
	public void resetPsw(final Handler handler, String mobile, String oldpasswd,
			String password) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		final Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("oldpasswd", oldpasswd);
		params.put("password", password);

		String url = NetworkConstants.USER_HOST + "?mod=resetpassword";
		CustomRequest request = new CustomRequest(Request.Method.POST, url,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.d("tag", "" + jsonObject);
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								if ("10000".equals(code)) {
									sendMessage(null, handler, 0);
								} else {
									sendMessage(new VolleyError(message),
											handler, 1);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						sendMessage(error, handler, 1);
					}
				});
		requestQueue.add(request);
	}

	/**
	 * Posts a feedback message with the stored token to mod=message&act=add, using the same what 0
	 * for success and 1 for failure.
	 */
	public void feedback(final Handler handler, String content, String tel,String type) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("content", content);
		params.put("tel", tel);
		params.put("type", type);

		String url = NetworkConstants.USER_HOST + "?mod=message&act=add";
		CustomRequest request = new CustomRequest(Request.Method.POST, url, params,
		new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.d("tag",""+jsonObject);
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								if ("10000".equals(code)) {
									sendMessage(null, handler, 0);
								} else {
									sendMessage(new VolleyError(message),handler, 1);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						sendMessage(error, handler, 1);
					}
				});
		requestQueue.add(request);
	}
	
	/**
	 * Seller withdrawal request to mod=advance&act=add with bank and contact details; on success
	 * the handler receives a parsed object rather than null.
	 */
	public void getSellerWithDraw(final Handler handler, String name,
			String bank, String bankNum, String bankAddress, String contact,
			String tel,String num) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("bank", bank);
		params.put("bankNum", bankNum);
		params.put("bankAddress", bankAddress);
		params.put("contact", contact);
		params.put("tel", tel);
		params.put("num", num);
		
		String url = NetworkConstants.USER_HOST + "?mod=advance&act=add";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "" + response);
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (null != jsonObject) {
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.optString("code");
									String message = jsonObject
											.optString("message");
									if ("10000".equals(code)) {
										// optJSONObject returns null when resultCode is absent or
										// not an object, and that null is handed to JsonUtil as
										// is.
										JSONObject resultCodeObject = jsonObject
												.optJSONObject("resultCode");
										// The resultCode object is converted with the
										// advert-details converter and its result is sent as the
										// what 0 payload.
										AdvertDetailsVo vo = JsonUtil
												.jsonToAdvertDetailsVo(resultCodeObject);
										sendMessage(vo, handler, 0);
									} else {
										sendMessage(new VolleyError(message),
												handler, 1);
									}
								}
							}

						} catch (JSONException e) {
							// Covers a body that fails to parse, including any JSONException
							// raised while converting resultCode.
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
		requestQueue.add(stringRequest);
	}

	/**
	 * 获取支付方式列表
	 * 
	 * @param handler
	 */
	public void getPayDetails(final Handler handler) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());

		String url = NetworkConstants.USER_HOST + "?mod=pay&token="
				+ PrivaVo.getInstance().getUid();
		// Volley sends no body for GET, so the token reaches the server only
		// through the query string, and the getParams map is not sent.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "" + response);
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (null != jsonObject) {
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.optString("code");
									String message = jsonObject
											.optString("message");
									if ("10000".equals(code)) {
										// Here resultCode is read as an array; if it is absent or
										// not an array, optJSONArray gives null, which is passed
										// to jsonToRechargeVo unchanged.
										JSONArray array = jsonObject
												.optJSONArray("resultCode");
										ArrayList<RechargeVo> rechargeVos = JsonUtil
												.jsonToRechargeVo(array);
										// The handler receives the converted list as the payload
										// with what 0.
										sendMessage(rechargeVos, handler, 0);
									} else {
										sendMessage(new VolleyError(message),
												handler, 1);
									}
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
		requestQueue.add(stringRequest);
	}

	/**
	 * Personal withdrawal request to mod=advancepersion&act=add, taking fewer fields than
	 * getSellerWithDraw and sending only null on success.
	 */
	public void getPersonalWithDraw(final Handler handler, String name,
			String bank, String bankNum, String tel) {
		RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("name", name);
		params.put("bank", bank);
		params.put("bankNum", bankNum);
		params.put("tel", tel);
		String url = NetworkConstants.USER_HOST + "?mod=advancepersion&act=add";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "" + response);
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (null != jsonObject) {
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.optString("code");
									String message = jsonObject
											.optString("message");
									if ("10000".equals(code)) {
										// The resultCode object is read and then discarded, so
										// success carries no data to the handler.
										jsonObject.optJSONObject("resultCode");
										sendMessage(null, handler, 0);
									} else {
										sendMessage(new VolleyError(message),
												handler, 1);
									}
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
		requestQueue.add(stringRequest);
	}
}
