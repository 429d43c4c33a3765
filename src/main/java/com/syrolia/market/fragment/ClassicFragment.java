/*
 * Fills the shared paged list with the apps of one class code. request posts classCode, currPage
 * and a page size of 20 to GetClassApkList. PagedListFragment reads each reply as ApkListData,
 * builds the adapter from the first page and appends later pages through append. A tap opens the
 * detail screen with the app's detail url and package. A package-name event refreshes that app's
 * row.
 */
package com.syrolia.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.adapter.SearchRecommendListAPPAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.ApkListData;
import com.syrolia.market.http.HttpHelper;

import java.util.List;

/**
 * 精品：the featured app list of the main screen's first tab, paged, with download buttons.
 * SortSubFragment and RankingFragment show other class codes through the same list.
 */
public class ClassicFragment extends PagedListFragment<ApkInfo> {

	/**
	 * Sent as pageSize with every request; the countPage the server returns still decides when the
	 * footer stops loading.
	 */
	private int pageSize = 20;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_classic;
	}

	@Override
	final int getListId() {
		return R.id.classic_list;
	}

	@Override
	final int getLoadingViewId() {
		return R.id.classic_loading_view;
	}

	/**
	 * The class code whose apps this list shows.
	 */
	protected String getClassCode() {
		// request and the other hooks are final, so overriding this is the only way to list
		// another class through this fragment.
		return "SC_Featured";
	}

	@Override
	final void request(int page) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("classCode", getClassCode());
		// The page starts at 1 and is advanced by PagedListFragment after each successful reply.
		rp.addBodyParameter("currPage", String.valueOf(page));
		rp.addBodyParameter("pageSize", String.valueOf(pageSize));
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetClassApkList", rp, this);
	}

	@Override
	final Class<ApkListData> getReplyType() {
		return ApkListData.class;
	}

	@Override
	final BaseAdapter newAdapter(List<ApkInfo> firstPage) {
		return new SearchRecommendListAPPAdapter(getActivity(), firstPage, false, 0, false);
	}

	@Override
	final void append(List<ApkInfo> page) {
		((SearchRecommendListAPPAdapter) adapter).add(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list may hold a load-more footer whose item is not an ApkInfo; the instanceof check
		// below ignores taps on it.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ApkInfo) {
			ApkInfo app = (ApkInfo) item;
			Intent intent = new Intent(getActivity(), AppDetailActivity.class);
			intent.putExtra("apk_detail", app.getDetailUrl());
			intent.putExtra("apk_package", app.getPackName());
			startActivity(intent);
		}
	}

	/**
	 * A package name: its download or install state changed.
	 */
	public void onEventMainThread(String packName) {
		// The event can arrive before the first page has built the adapter; it is ignored then.
		if (adapter != null) {
			((SearchRecommendListAPPAdapter) adapter).reflashViewItem(packName);
		}
	}
}
