/*
 * Sends form fields and images to a server as one multipart POST on a background task, and passes
 * the outcome back to callers through Response listeners or Handler messages. The static
 * sendMessage helpers pack a result object and a what code, plus an optional int, into a Message.
 * The instance error helpers build a VolleyError with a code and text and send it through those
 * helpers. multipartEntity builds and runs the request in doInBackground and returns either the
 * body text or a VolleyError subtype. onPostExecute then picks the listener by the type of that
 * result.
 */
package com.privavo.seller.mode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.util.BitmapUtil;
import com.privavo.seller.volley.NetworkError;
import com.privavo.seller.volley.Response;
import com.privavo.seller.volley.ServerError;
import com.privavo.seller.volley.TimeoutError;
import com.privavo.seller.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VolleyModule {

	/**
	 * Codes placed in the VolleyError built by the error helpers below, so a handler can tell a
	 * format failure from a failed fetch.
	 */
	public static final int NET_GETDATA_FORMAT_MSG = 1;
	public static final int NET_GETDATA_ERROR = 2;

	/**
	 * A null handler makes this a no-op, so callers need not check. The message is handled later
	 * on the handler's own thread, not here.
	 */
	public static void sendMessage(Object res, Handler mhandler, int what) {
		if (mhandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = res;
			mhandler.sendMessage(msg);
		}
	}

	/**
	 * Same as the three-argument form but also puts n in arg1, so the receiver gets an extra int
	 * without unpacking obj.
	 */
	public static void sendMessage(Object res, int n, Handler mhandler, int what) {
		if (mhandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = res;
			msg.arg1 = n;
			mhandler.sendMessage(msg);
		}
	}

	public void sendDataErrorMessage(Handler mhandler, int what) {
		// The text comes from a string resource through the PrivaVo instance, so that instance
		// must exist before this is called.
		VolleyError mVolleyError = new VolleyError(NET_GETDATA_ERROR, PrivaVo.getInstance().getString(R.string.net_getdata_msg));
		sendMessage(mVolleyError, mhandler, what);
	}

	public void sendDataFormatErrorMessage(Handler mhandler, int what) {
		VolleyError mVolleyError = new VolleyError(NET_GETDATA_FORMAT_MSG, PrivaVo.getInstance().getString(R.string.net_getdata_format_msg));
		sendMessage(mVolleyError, mhandler, what);
	}

	public void sendCodeErrorMessage(int code, String msg, Handler mhandler, int what) {
		// code and msg are passed through unchanged, so the handler sees exactly what the caller
		// supplied.
		VolleyError mVolleyError = new VolleyError(code, msg);
		sendMessage(mVolleyError, mhandler, what);
	}

	public String MapToString(HashMap<String, String> params) {
		// Each pair is written with a leading '&', so {a=1} gives "&a=1" and an empty map gives
		// "". Pair order follows the HashMap's iteration order, and params must not be null.
		StringBuilder encodedParams = new StringBuilder();
		Set<Map.Entry<String, String>> set = params.entrySet();
		for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			encodedParams.append("&");
			encodedParams.append(entry.getKey()).append('=');
			encodedParams.append(entry.getValue());
		}
		return encodedParams.toString();
	}

	/**
	 * Text fields are sent as UTF-8 parts. Each image path is decoded and re-encoded as a JPEG at
	 * quality 80. The listener gets the body of any response except status 500. The body is read
	 * off the main thread, and both listeners are called on the main thread.
	 */
	public void multipartEntity(final String url, final HashMap<String, String> localMap, final HashMap<String, String> localImgMap, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener) {
		// The result type is Object so a single value can hold either the body String or a
		// VolleyError. A null result means an image could not be loaded or encoded, and then
		// neither listener runs.
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				HttpResponse response = null;
				try {
					HttpPost httppost = new HttpPost(url);
					ContentType PLAIN_TEXT = ContentType.create("text/plain", "UTF-8");
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					builder.setCharset(Charset.forName("UTF-8"));
					Set<Map.Entry<String, String>> localSet = localMap.entrySet();
					for (Iterator<Entry<String, String>> it = localSet.iterator(); it.hasNext();) {
						Map.Entry<String, String> entry = it.next();
						String key = entry.getKey();
						String value = entry.getValue();
						builder.addPart(key, new StringBody(value, PLAIN_TEXT));
					}
					Set<Map.Entry<String, String>> set = localImgMap.entrySet();
					for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
						Map.Entry<String, String> entry = it.next();
						String key = entry.getKey();
						String imgPath = entry.getValue();
						// A null path skips that entry and the request goes ahead without it.
						if (null != imgPath) {
							Bitmap mbitmap = BitmapUtil.getimage(imgPath);
							if (mbitmap == null) {
								// An image that can't be decoded stops the whole upload: nothing
								// is sent.
								return null;
							}
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							if (!mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)) {
								return null;
							}
							// The part's file name uses the current time in milliseconds, for
							// example update_1700000000000.jpg.
							ByteArrayBody bab = new ByteArrayBody(baos.toByteArray(), "update_" + System.currentTimeMillis() + ".jpg");
							// The bitmap is recycled only after its bytes have been copied into
							// the body. It must not be used after this.
							mbitmap.recycle();
							builder.addPart(key, bab);
						}
					}
					HttpClient httpclient = new DefaultHttpClient();
					HttpEntity entity = builder.build();
					httppost.setEntity(entity);
					response = httpclient.execute(httppost);
					if (response.getStatusLine().getStatusCode() == 500) {
						// ServerError is a VolleyError, so onPostExecute sends it to errorListener
						// rather than to listener.
						return new ServerError();
					}
					return EntityUtils.toString(response.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
					// An unknown host maps to NetworkError. Every other exception, including I/O
					// and parsing errors and a body that can't be read, is reported as TimeoutError.
					if (e instanceof UnknownHostException) {
						return new NetworkError();
					} else {
						return new TimeoutError();
					}
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// The VolleyError check must come first because the error results are Objects too.
				// A null result matches neither branch.
				if (result instanceof VolleyError) {
					errorListener.onErrorResponse((VolleyError) result);
				} else if (null != result) {
					listener.onResponse((String) result);
				}
			}
		}.execute();
	}

}
