package com.privavo.seller.volley;

/**
 * A request of the served Volley whose failures reach the app's ErrorListener as one of the
 * app's four error types. Subclasses may override getParams() to send a POST form.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	public Request(int method, String url, final Response.ErrorListener errorListener) {
		super(method, url, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				errorListener.onErrorResponse(toError(error));
			}
		});
	}

	private static VolleyError toError(com.android.volley.VolleyError error) {
		if (error instanceof com.android.volley.TimeoutError) {
			return new TimeoutError();
		} else if (error instanceof com.android.volley.ParseError) {
			return new ParseError();
		} else if (error instanceof com.android.volley.ServerError || error instanceof com.android.volley.AuthFailureError) {
			// an error status from the server (4xx, 5xx)
			return new ServerError();
		} else {
			// no connection, or any other failure on the way
			return new NetworkError();
		}
	}
}
