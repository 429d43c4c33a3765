/*
 * Requests the category list and reports the outcome to SortFragment only through messages on its
 * handler. loadAppData checks the network first and then sends the request. The callback reads the
 * status with org.json and converts the data array with Gson into a list of Category.
 */
package com.syrolia.market.model;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.Category;
import com.syrolia.market.fragment.SortFragment;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the categories for SortFragment and posts them to its handler: what 0 with the list,
 * 1 without network, 2 when the request or the reply fails.
 */
public class SortFragmentModel {

	private final SortFragment fragment;

	public SortFragmentModel(SortFragment fragment) {
		this.fragment = fragment;
	}

	public void loadAppData() {
		// Checking here lets the screen tell no network (1) apart from a failed request (2).
		// HttpHelper would otherwise report the missing network as a plain failure.
		if (!AppUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
			fragment.handler.sendEmptyMessage(1);
			return;
		}
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetClassList", new RequestParams(),
				new HttpHelper.HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						List<Category> list = null;
						try {
							JSONObject reply = new JSONObject(result);
							// A missing status reads as 0, so it counts as a failure instead of
							// throwing.
							if (reply.optInt("status") == 200) {
								list = (List<Category>) GjsonUtil.json2Object(reply.getJSONArray("data").toString(),
										new TypeToken<List<Category>>() {}.getType());
							}
						} catch (Exception e) {
							LogUtil.e("SortFragmentModel", e);
						}
						// A null list covers a non-200 status, unparsable text and a conversion
						// error; all of these become message 2.
						if (list != null) {
							fragment.handler.obtainMessage(0, list).sendToTarget();
						} else {
							fragment.handler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						fragment.handler.sendEmptyMessage(2);
					}
				});
	}
}
