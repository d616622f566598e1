package com.privavo.seller.activity;

import android.app.Activity;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.ui.ReLoginDialog;
import com.privavo.seller.volley.NetworkError;
import com.privavo.seller.volley.ParseError;
import com.privavo.seller.volley.ServerError;
import com.privavo.seller.volley.TimeoutError;
import com.privavo.seller.volley.VolleyError;

/**
 * The base of the app's screens that need no support fragments.
 */
public class BaseActivity extends Activity {

	/**
	 * Maps a request failure to a single toast, as BaseFragment does. A null error shows
	 * nothing, and only errors outside the four known types show their raw message.
	 */
	public void checkError(VolleyError error) {
		checkError(this, error);
	}

	/** The same for the screens that hold support fragments (BaseFragmentActivity). */
	static void checkError(Activity activity, VolleyError error) {
		if (error != null) {
			if (error instanceof TimeoutError) {
				PrivaVo.sendToastMessage(activity.getString(R.string.net_error_timeoutmsg));
			} else if (error instanceof ServerError) {
				PrivaVo.sendToastMessage(activity.getString(R.string.net_error_servic));
			} else if (error instanceof NetworkError) {
				PrivaVo.sendToastMessage(activity.getString(R.string.net_error_msg));
			} else if (error instanceof ParseError) {
				PrivaVo.sendToastMessage(activity.getString(R.string.net_getdata_format_msg));
			} else {
				PrivaVo.sendToastMessage(error.getMessage());
				// The re-login dialog opens only for this exact server text, and only while
				// this screen is not finishing.
				if ("账号无效，请重新登录".equals(error.getMessage()) && !activity.isFinishing()) {
					ReLoginDialog reLoginDialog = new ReLoginDialog(activity);
					reLoginDialog.show();
				}
			}
		}
	}

}
