package com.syrolia.market.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.LogUtil;

/**
 * Sends the app's requests through HttpUtils; the reply text or the failure comes back on the
 * main thread. Without a network the request is not sent and onFailure is called.
 */
public class HttpHelper {

	public interface HttpCallBack {
		void onSuccess(String result);

		void onFailure(HttpException error, String msg);
	}

	private static final HttpUtils httpUtils = new HttpUtils();

	public static void send(HttpMethod method, String url, RequestParams params, final HttpCallBack callBack) {
		if (!AppUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
			final String msg = "network unavailable";
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(0, msg), msg);
				}
			});
			return;
		}
		LogUtil.d("HttpHelper", method + " " + url);
		httpUtils.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callBack.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.d("HttpHelper", "failed " + url + ": " + msg);
				callBack.onFailure(error, msg);
			}
		});
	}

	/** Search requests: the same as send. */
	public static void sendSearch(HttpMethod method, String url, RequestParams params, HttpCallBack callBack) {
		send(method, url, params, callBack);
	}

	/**
	 * Records an entry from a notification or an ad (type, where it was shown, which app). There
	 * is no statistics service, so the record goes to the log.
	 */
	public static void sendStatistics(Context context, String title, String packName, String whichPlace, int type,
			String classCode, int position) {
		LogUtil.d("HttpHelper", "statistics title=" + title + ",packName=" + packName + ",whichPlace=" + whichPlace
				+ ",type=" + type + ",classCode=" + classCode + ",position=" + position);
	}
}
