package com.privavo.seller.volley;

/**
 * The server did not answer in time.
 */
public class TimeoutError extends VolleyError {
}
