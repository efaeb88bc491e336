/*
 * Shared constants: web page URLs, the app and package ids, two request codes, and the key
 * MyUpdateAgent reads the forced-update version under.
 */
package com.minetia.app.common;

public class Constants {

	public final static  String URL_ORDER="http://m.shop.example/order/detail/";
	
	public final static String URL_TIANTIAN="http://m.shop.example/sku";
	public final static String  APP_ID="YOUR_WECHAT_APP_ID";
	public final static String PACKAGE_NAME="com.minetia.app";
	
	public static final int REQUEST_PAY_CODE = 60001;
	
	public static final int REQUEST_SCORE_CODE = 60002;

	public static final String FORCE_UPDATE_CODE = "forceUpdateCode";
	
}
