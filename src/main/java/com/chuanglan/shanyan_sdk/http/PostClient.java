/*
 * Sends a POST to the URL given at construction through the inherited send path, passing along the
 * caller's encryption choice and key.
 */
package com.chuanglan.shanyan_sdk.http;

import android.content.Context;

import java.util.Map;

public class PostClient extends HttpClient2{

	public PostClient(String url, Context context) {
		super(url,context);
	}

	public void post(Map<String, String> params, ResponseHandler respHandler,Boolean encrypted,String mKey) {
		send(HttpMethod.POST, params, respHandler,encrypted,mKey);
	}

}
