/*
 * Integer handler-mode codes, one per request category, spaced 0x100 apart so each value is
 * distinct.
 */
package com.privavo.seller.util;

public class HandlerContants {
    /**
     * auth接口请求的handlerMode
     */
    public static final int AUTHMODE = 0x100;
    /**
     * user接口请求的handlerMode
     */
    public static final int USERMODE = 0x200;
    /**
     * home接口请求的handlerMode
     */
    public static final int HOMEMODE = 0x300;
    /**
     * 定位接口的handlerMode
     */
    public static final int LOCATION = 0x400;
}
