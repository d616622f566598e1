package com.privavo.seller.volley;

/**
 * The server could not be reached.
 */
public class NetworkError extends VolleyError {
}
