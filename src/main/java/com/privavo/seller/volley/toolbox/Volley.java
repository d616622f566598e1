package com.privavo.seller.volley.toolbox;

import android.content.Context;

import com.privavo.seller.volley.RequestQueue;

/**
 * Makes a started queue of the served Volley.
 */
public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
	}
}
