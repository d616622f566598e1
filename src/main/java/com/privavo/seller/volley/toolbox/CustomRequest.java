package com.privavo.seller.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends params as the form of a POST (a GET sends none) and delivers the reply parsed as a JSON
 * object. A reply that is not a JSON object reaches the error listener as a ParseError.
 */
public class CustomRequest extends Request<JSONObject> {

	private final Map<String, String> params;
	private final Response.Listener<JSONObject> listener;

	public CustomRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, params, listener, errorListener);
	}

	public CustomRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	/** A field with no value (e.g. a coupon added with no advert) is left out of the form. */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> form = new HashMap<String, String>(params);
		form.values().removeAll(Collections.singleton(null));
		return form;
	}

	@Override
	protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return com.android.volley.Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return com.android.volley.Response.error(new com.android.volley.ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
