/*
 * Turns a reply's bytes into a String on Volley's worker thread, then hands it to the listener on
 * the main thread. Failures pass through the base Request, which maps them to the app's error
 * types.
 */
package com.privavo.seller.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Delivers the reply body as text, read as UTF-8 unless the reply names another charset.
 */
public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return com.android.volley.Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name becomes Volley's ParseError, which Request turns into
			// the app's ParseError before the error listener sees it.
			return com.android.volley.Response.error(new com.android.volley.ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// Called only after parseNetworkResponse succeeded; listener is used without a null check.
		listener.onResponse(response);
	}
}
