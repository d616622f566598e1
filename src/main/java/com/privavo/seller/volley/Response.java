package com.privavo.seller.volley;

/**
 * The callbacks a request delivers to, on the main thread.
 */
public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
