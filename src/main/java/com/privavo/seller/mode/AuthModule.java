/*
 * Sends seller verification requests to the user host and reports each outcome to a
 * caller-supplied Handler through the inherited sendMessage helpers, tagged with the int codes
 * declared here. Each public method builds a form map that starts with the token from PrivaVo's
 * getUid, picks an endpoint with the "mod" query parameter, and posts it, either as a multipart
 * upload with pictures or as a plain StringRequest. Every reply is parsed as JSON and only a
 * "code" of "10000" counts as success. One shared instance is created lazily and reused by
 * callers.
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.vo.AuthPersonalVo;
import com.privavo.seller.vo.AuthSellerDetailVo;
import com.privavo.seller.volley.Request.Method;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response.ErrorListener;
import com.privavo.seller.volley.Response.Listener;
import com.privavo.seller.volley.VolleyError;
import com.privavo.seller.volley.toolbox.StringRequest;
import com.privavo.seller.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthModule extends VolleyModule {
	/**
	 * The single shared instance, created on the first getInstance call and returned to every
	 * later caller.
	 */
	private static AuthModule instance;

	/**
	 * Codes sent to the Handler for a company or personal submission; sellerAuth and personalAuth
	 * both use them.
	 */
	public static final int AUTH_SUCCESS = 257;
	public static final int AUTH_FAILED = 258;

	/**
	 * Codes for the detail fetch; on success the message carries either an AuthSellerDetailVo or
	 * an AuthPersonalVo.
	 */
	public static final int GETAUTH_DETAIL_SUCCESS = 259;
	public static final int GETAUTH_DETAIL_FAILED = 260;

	/**
	 * Check-then-create with no locking; the instance is built on first use rather than at class
	 * load.
	 */
	public static AuthModule getInstance() {
		if (instance == null) {
			instance = new AuthModule();
		}
		return instance;
	}

	static final int READ_BUFF_SIZE = 20 * 1024;

	/**
	 * 企业认证
	 */
	public void sellerAuth(final Handler handler, String company, String address, String legalPersion, String cardType, String registrId, String contacts, String tel, String stationPhone, HashMap<String, String> pics) {
		Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("company", company);
		params.put("address", address);
		params.put("legalPersion", legalPersion);
		params.put("cardType", cardType);
		params.put("registrId", registrId);
		params.put("contacts", contacts);
		params.put("tel", tel);
		// The email field is always sent as a single space rather than left out.
		params.put("email", " ");
		params.put("stationPhone", stationPhone);

		final StringBuilder b = new StringBuilder();
		b.append("token=").append(PrivaVo.getInstance().getUid()).append("&company=").append("&address=").append(address).append("&legalPersion=").append(legalPersion)
				.append("&cardType=").append(cardType).append("&registrId=").append(registrId).append("&contacts=").append(contacts).append("&tel=").append(tel)
				.append("&email=").append(" ").append("&stationPhone=").append(stationPhone);

		
		// The endpoint is chosen only by the "mod" query value appended to the user host.
		String url = NetworkConstants.USER_HOST + "?mod=checkcompany";
		// The text fields and the pics map go to multipartEntity together; the two listeners below
		// decide what the Handler receives.
		multipartEntity(url, params, pics, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A reply with no "code" field falls through both branches, so the Handler
					// gets no message at all.
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String message = jsonObject.optString("message");
						String resultCode = jsonObject.optString("resultCode");
						// Only "10000" is success; any other code, including an empty one, is
						// reported as AUTH_FAILED with the server's "message" text wrapped in a
						// VolleyError.
						if ("10000".equals(code)) {
							sendMessage(null, handler, AUTH_SUCCESS);
						} else {
							sendMessage(new VolleyError(message), handler, AUTH_FAILED);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures use code 4 rather than AUTH_FAILED, so a Handler has to watch
				// for both values.
				sendMessage(error, handler, 4);
			}
		});
	}

	/**
	 * 个人认证
	 */
	public void personalAuth(final Handler handler, String realname, String card, String cardType, String address, String tel, String project, String businessAddress, String stationPhone,
			HashMap<String, String> pics) {
		Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("realname", realname);
		params.put("card", card);
		params.put("cardType", cardType);
		params.put("address", address);
		params.put("tel", tel);
		params.put("businessAddress", businessAddress);
		params.put("project", project);
		params.put("email", " ");
		params.put("stationPhone", stationPhone);

		
		// Same flow as sellerAuth, but with the personal identity fields, sent to the
		// "checkpersion" endpoint.
		String url = NetworkConstants.USER_HOST + "?mod=checkpersion";
		multipartEntity(url, params, pics, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String message = jsonObject.optString("message");
						String resultCode = jsonObject.optString("resultCode");
						if ("10000".equals(code)) {
							sendMessage(null, handler, AUTH_SUCCESS);
						} else {
							sendMessage(new VolleyError(message), handler, AUTH_FAILED);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		});

	}

	/**
	 * Posts a message text with the token. Only failures reach the Handler: a successful check
	 * sends nothing back.
	 */
	public void checkMessage(final Handler handler, String message) {

		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("message", message);

		
		String url = NetworkConstants.USER_HOST + "?mod=checkmessage";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "checkMessage " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String message = jsonObject.optString("message");
						// On code "10000" no message is sent, so callers only hear back about
						// rejections or errors.
						if (!"10000".equals(code)) {
							sendMessage(new VolleyError(message), handler, 4);
						}
					}
				} catch (JSONException e) {
					// An unparsable body is reported through sendDataFormatErrorMessage with code
					// 4.
					sendDataFormatErrorMessage(handler, 4);
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		}) {

			// StringRequest builds its POST body from getParams, so this override is what actually
			// sends the captured map.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

		};

		// Nothing is sent until the request is added; each call builds its own new queue for this
		// purpose.
		mQueue.add(request);
	}

	/**
	 * Fetches the stored verification record for the current token and turns it into a company or
	 * personal value object.
	 */
	public void getAuthDetail(final Handler handler) {

		RequestQueue mQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());

		
		String url = NetworkConstants.USER_HOST + "?mod=check&act=detail";
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", "getAuthDetail " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null && !jsonObject.isNull("code")) {
						String code = jsonObject.optString("code");
						String message = jsonObject.optString("message");
						if ("10000".equals(code)) {
							JSONObject resultCode = jsonObject.optJSONObject("resultCode");
							// A "type" of 1 selects the company form. Any other value selects the
							// personal form, and so does a missing one, since optInt then returns
							// 0.
							if (resultCode.optInt("type") == 1) {
								AuthSellerDetailVo auth = new AuthSellerDetailVo();
								auth.setCompany(resultCode.optString("company"));
								auth.setAddress(resultCode.optString("address"));
								auth.setLegalPersion(resultCode.optString("legalPersion"));
								auth.setCardType(resultCode.optString("cardType"));
								auth.setRegistrId(resultCode.optString("registrId"));
								auth.setContacts(resultCode.optString("contacts"));
								auth.setTel(resultCode.optString("tel"));
								auth.setStationPhone(resultCode.optString("stationPhone"));
								auth.setLicense(resultCode.optString("license"));
								sendMessage(auth, handler, GETAUTH_DETAIL_SUCCESS);
							} else {
								AuthPersonalVo auth = new AuthPersonalVo();
								auth.setRealname(resultCode.optString("realname"));
								auth.setCard(resultCode.optString("card"));
								auth.setCardType(resultCode.optString("cardType"));
								auth.setAddress(resultCode.optString("address"));
								auth.setTel(resultCode.optString("tel"));
								auth.setProject(resultCode.optString("project"));
								auth.setBusinessAddress(resultCode.optString("businessAddress"));
								auth.setStationPhone(resultCode.optString("stationPhone"));
								// "cardpic" is a comma-separated list, so "a.jpg,b.jpg" adds two
								// entries. If the field is absent, optString gives "" and split
								// yields one empty entry.
								Collections.addAll(auth.getCardpic(), resultCode.optString("cardpic").split(","));
								sendMessage(auth, handler, GETAUTH_DETAIL_SUCCESS);
							}
						} else {
							// A non-success code is reported as GETAUTH_DETAIL_FAILED, while
							// network errors below still use code 4.
							sendMessage(new VolleyError(message), handler, GETAUTH_DETAIL_FAILED);
						}
					}
				} catch (JSONException e) {
					sendDataFormatErrorMessage(handler, GETAUTH_DETAIL_FAILED);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				sendMessage(error, handler, 4);
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				return params;
			}

		};

		mQueue.add(request);
	}
}
