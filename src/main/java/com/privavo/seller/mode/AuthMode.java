/*
 * Sends the two seller verification forms, one for a company and one for a person, and turns the
 * server's JSON reply into a Handler message. Each method fills a string map with the form fields
 * plus the session uid from PrivaVo as "token". It passes that map and the files map to the
 * inherited multipartEntity along with a reply listener and an error listener. Only code "10000"
 * reports AUTH_SUCCESS, any other non-null code reports AUTH_FAILED with the server message, and
 * network errors report what 4.
 */
package com.privavo.seller.mode;

import android.os.Handler;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.volley.Response;
import com.privavo.seller.volley.VolleyError;
import com.privavo.seller.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMode extends VolleyModule {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AuthMode instance;
	static final int READ_BUFF_SIZE = 1024 * 20;

	public static AuthMode getInstance() {
		if (instance == null) {
			instance = new AuthMode();
		}
		return instance;
	}

	/**
	 * 0x0101 is 257, so AUTH_FAILED is 258; the handler tells the two outcomes apart by these what
	 * values.
	 */
	public final static int AUTH_SUCCESS = 0x0101;
	public final static int AUTH_FAILED = AUTH_SUCCESS + 1;

	/**
	 * Company verification posted to mod=checkcompany; files is passed unchanged to
	 * multipartEntity alongside the text fields.
	 */
	public void sellerAuth(final Handler handler, String company,
			String address, String legalPersion, String cardType,
			String registrId, String contacts, String tel, String email,
			HashMap<String,String> files) {
		Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());
		HashMap<String,String> params = new HashMap<String, String>();
		// The token is whatever uid PrivaVo holds at call time, so it is only meaningful after
		// login has stored one.
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("company", company);
		params.put("address", address);
		params.put("legalPersion", legalPersion);
		params.put("cardType", cardType);
		params.put("registrId", registrId);
		params.put("contacts", contacts);
		params.put("tel", tel);
		params.put("email", email);
		StringBuilder sbJsonRequest = new StringBuilder();
		sbJsonRequest.append("token=").append(PrivaVo.getInstance().getUid())
				.append("&company=").append("&address=").append(address)
				.append("&legalPersion=").append(legalPersion)
				.append("&cardType=").append(cardType).append("&registrId=")
				.append(registrId).append("&contacts=").append(contacts)
				.append("&tel=").append(tel).append("&email=").append(email);
		String url = NetworkConstants.USER_HOST + "?mod=checkcompany";

		multipartEntity(url, params,files,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A reply whose code is missing or JSON null falls through both checks and
						// sends no message, so the handler hears nothing.
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								jsonObject.optString("resultCode");

								if ("10000".equals(code)) {
									sendMessage(null, handler, AUTH_SUCCESS);
								} else {
									sendMessage(new VolleyError(message),
											handler, AUTH_FAILED);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// What 4 is a bare literal, separate from AUTH_SUCCESS and AUTH_FAILED, so
					// handlers must check for it on its own.
					sendMessage(error, handler, 4);
				}
			});
	}

	/**
	 * Personal verification, posted to mod=checkpersion with the same token, reply handling and
	 * what codes as sellerAuth.
	 */
	public void personalAuth(final Handler handler, String realname,
			String card, String cardType, String address, String tel,
			String project, String businessAddress, String email,
			HashMap<String,String> files) {
		Volley.newRequestQueue(PrivaVo
				.getInstance().getApplicationContext());

		HashMap<String,String> params = new HashMap<String, String>();
		params.put("token", PrivaVo.getInstance().getUid());
		params.put("realname", realname);
		params.put("card", card);
		params.put("cardType", cardType);
		params.put("address", address);
		params.put("tel", tel);
		params.put("businessAddress", businessAddress);
		params.put("project", project);
		params.put("email", email);
		String url = NetworkConstants.USER_HOST + "?mod=checkpersion";
		multipartEntity(url, params,files,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (null != jsonObject) {
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.optString("code");
								String message = jsonObject.optString("message");
								jsonObject.optString("resultCode");
								if ("10000".equals(code)) {
									sendMessage(null, handler, AUTH_SUCCESS);
								} else {
									sendMessage(new VolleyError(message),
											handler, AUTH_FAILED);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					sendMessage(error, handler, 4);
				}
			});
	}

	

}
