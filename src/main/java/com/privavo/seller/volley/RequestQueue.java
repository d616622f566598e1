package com.privavo.seller.volley;

/**
 * Hands requests on to the served Volley's queue, which runs them off the main thread and
 * delivers their replies on it.
 */
public class RequestQueue {

	private final com.android.volley.RequestQueue queue;

	public RequestQueue(com.android.volley.RequestQueue queue) {
		this.queue = queue;
	}

	public void add(Request<?> request) {
		queue.add(request);
	}
}
