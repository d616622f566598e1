/*
 * Holds the server addresses that the network modules build their URLs from. A static block fills
 * them in for host 0, and the seller.server system property, when set, then replaces three of
 * them.
 */
package com.privavo.seller.mode;

public class NetworkConstants {
	public static int host = 0;
	public static String USER_HOST = "";
	public static String HTTP_PATH = "";
	public static String SHARE_PATH = "";
	public static String SHARE_CONTEXT = "";
	public static String PATH = "/storage/";


	static {
		// host is already 0 here, because field initializers above this block run first.
		switch (host) {
		case 0:
			USER_HOST = "http://api.seller-app.example/manager/index.php";
			HTTP_PATH = "http://api.seller-app.example/";
			SHARE_PATH = "http://app.seller-app.example/download/business/";
			SHARE_CONTEXT = "这里是来自示例商家分享 官方网址："+"http://app.seller-app.example/download/business/";
			break;
		}
		// The property value is joined directly to the paths, so "X/" gives "X/manager/index.php".
		// SHARE_CONTEXT keeps its default.
		String server = System.getProperty("seller.server");
		if (server != null) {
			USER_HOST = server + "manager/index.php";
			HTTP_PATH = server;
			SHARE_PATH = server + "download/business/";
		}

	}

}
