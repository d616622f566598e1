package com.privavo.seller.activity;

import android.support.v4.app.FragmentActivity;

import com.privavo.seller.volley.VolleyError;

/**
 * The base of the app's screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** Maps a request failure to a single toast, as BaseActivity does. */
	public void checkError(VolleyError error) {
		BaseActivity.checkError(this, error);
	}

}
