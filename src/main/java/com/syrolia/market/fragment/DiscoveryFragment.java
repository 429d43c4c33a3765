/*
 * Fills the shared paged list with topics. request posts currPage and a page size of 10 to
 * GetSpecialList, and the reply is read as the nested SpecialListData. The first page builds a
 * ListTopicAdapter, and later pages are added to it. Tapping a topic opens the topic screen with
 * its url and with its className as the title.
 */
package com.syrolia.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.adapter.ListTopicAdapter;
import com.syrolia.market.entity.PageData;
import com.syrolia.market.entity.SpecialInfo;
import com.syrolia.market.http.HttpHelper;

import java.util.List;

/**
 * 发现：the topics list of the main screen's third tab; a topic opens its page.
 */
public class DiscoveryFragment extends PagedListFragment<SpecialInfo> {

	/**
	 * GetSpecialList reply.
	 */
	static class SpecialListData extends PageData<SpecialInfo> {
	}

	/**
	 * Sent as pageSize on every request; the countPage the server returns still decides when
	 * loading stops.
	 */
	private int pageSize = 10;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_discovery;
	}

	@Override
	final int getListId() {
		return R.id.discovery_list;
	}

	@Override
	final int getLoadingViewId() {
		return R.id.discovery_loading_view;
	}

	@Override
	final void request(int page) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("currPage", String.valueOf(page));
		rp.addBodyParameter("pageSize", String.valueOf(pageSize));
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetSpecialList", rp, this);
	}

	@Override
	final Class<SpecialListData> getReplyType() {
		return SpecialListData.class;
	}

	@Override
	final BaseAdapter newAdapter(List<SpecialInfo> firstPage) {
		return new ListTopicAdapter(getActivity(), firstPage);
	}

	@Override
	final void append(List<SpecialInfo> page) {
		((ListTopicAdapter) adapter).add(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Taps on the load-more footer yield an item that is not a SpecialInfo and are skipped.
		if (item instanceof SpecialInfo) {
			SpecialInfo topic = (SpecialInfo) item;
			Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
			intent.putExtra("topic_url", topic.getUrl());
			intent.putExtra("topic_title", topic.getClassName());
			startActivity(intent);
		}
	}
}
