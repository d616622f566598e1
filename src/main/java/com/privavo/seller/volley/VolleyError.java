package com.privavo.seller.volley;

/**
 * A failed request as the app's listeners and Handlers receive it. The served Volley's errors are
 * turned into the four subclasses by Request; the modules also build their own from a server
 * message.
 */
public class VolleyError extends Exception {

	public VolleyError() {
	}

	public VolleyError(String message) {
		super(message);
	}

	/**
	 * The code only tells the sender's cases apart (see VolleyModule); receivers read the message.
	 */
	public VolleyError(int code, String message) {
		super(message);
	}
}
