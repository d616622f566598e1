package com.privavo.seller.volley;

/**
 * The server answered with an error status.
 */
public class ServerError extends VolleyError {
}
