package com.privavo.seller.volley;

/**
 * The server's reply could not be read.
 */
public class ParseError extends VolleyError {
}
