package com.syrolia.market.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.adapter.ListTopicAdapter;
import com.syrolia.market.entity.BaseResponseData;
import com.syrolia.market.entity.SpecialInfo;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.LoadMoreListener;
import com.syrolia.market.view.LoadmoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发现：the topics list of the main screen's third tab; a topic opens its page.
 */
public class DiscoveryFragment extends BaseFragment implements HttpHelper.HttpCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * GetSpecialList reply.
	 */
	static class SpecialListData extends BaseResponseData {
		List<SpecialInfo> data;
		int currPage;
		int countPage;
	}

	private LoadmoreListView listView;
	private CommenLoadingView loadingView;
	private ListTopicAdapter adapter;
	private int currentPage = 1;
	private int pageSize = 10;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_discovery;
	}

	@Override
	public final void handleMessage(Message msg) {
	}

	@Override
	public final void initView() {
		listView = findView(R.id.discovery_list);
		loadingView = findView(R.id.discovery_loading_view);
		listView.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
		loadData(false);
	}

	final void loadData(boolean loadMore) {
		if (!loadMore) {
			currentPage = 1;
			loadingView.showLoadingView();
		}
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("currPage", String.valueOf(currentPage));
		rp.addBodyParameter("pageSize", String.valueOf(pageSize));
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetSpecialList", rp, this);
	}

	@Override
	public void onSuccess(String result) {
		if (getActivity() == null) {
			return;
		}
		SpecialListData data = GjsonUtil.json2Object(result, SpecialListData.class);
		if (data == null || data.data == null) {
			onFailure(null, result);
			return;
		}
		boolean isLastPage = data.currPage >= data.countPage;
		if (currentPage == 1) {
			boolean first = adapter == null;
			adapter = new ListTopicAdapter(getActivity(), data.data);
			if (data.data.size() == 0) {
				loadingView.showEmptyDataView();
			} else {
				loadingView.hide();
			}
			if (first && !isLastPage) {
				listView.addFootView(getActivity());
				listView.setOnLoadListener(new LoadMoreListener() {

					@Override
					public void onLoadMore() {
						loadData(true);
					}

					@Override
					public void onReload() {
						loadData(true);
					}

					@Override
					public void onRefresh() {
						loadData(false);
					}
				});
			}
			listView.setAdapter(adapter);
		} else {
			adapter.add(data.data);
			if (isLastPage) {
				listView.loadFull();
			} else {
				listView.onLoadComplete();
			}
		}
		currentPage++;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (getActivity() == null) {
			return;
		}
		if (adapter == null) {
			loadingView.showNoNetView();
			loadingView.reloading(this);
		} else {
			listView.loadFail();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SpecialInfo) {
			SpecialInfo topic = (SpecialInfo) item;
			Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
			intent.putExtra("topic_url", topic.getUrl());
			intent.putExtra("topic_title", topic.getClassName());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		loadData(false);
	}

	/**
	 * The network is back: an empty list loads again.
	 */
	public void onEventMainThread(TargetHolder target) {
		if (adapter == null && getActivity() != null) {
			loadData(false);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
