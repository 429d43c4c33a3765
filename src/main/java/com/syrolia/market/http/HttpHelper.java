package com.syrolia.market.http;

public class HttpHelper {
	public interface HttpCallBack {
		void onSuccess(String result);
		void onFailure(com.lidroid.xutils.exception.HttpException error, String msg);
	}
}
