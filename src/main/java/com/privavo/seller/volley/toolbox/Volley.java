package com.privavo.seller.volley.toolbox;

import android.content.Context;

import com.privavo.seller.volley.RequestQueue;

/**
 * Gives the app's one started queue of the served Volley: made on the first call, then the same
 * queue for every call, so its dispatcher threads are started once.
 */
public class Volley {

	private static RequestQueue queue;

	public static synchronized RequestQueue newRequestQueue(Context context) {
		if (queue == null) {
			queue = new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
		}
		return queue;
	}
}
