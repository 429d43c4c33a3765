package com.syrolia.market.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.adapter.SearchRecommendListAPPAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.ApkListData;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.LoadMoreListener;
import com.syrolia.market.view.LoadmoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 精品：the featured app list of the main screen's first tab, paged, with download buttons.
 * SortSubFragment and RankingFragment show other class codes through the same list.
 */
public class ClassicFragment extends BaseFragment implements HttpHelper.HttpCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

	private LoadmoreListView listView;
	private CommenLoadingView loadingView;
	private SearchRecommendListAPPAdapter adapter;
	private int currentPage = 1;
	private int pageSize = 20;
	private boolean isLastPage;
	private boolean released;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_classic;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * The class code whose apps this list shows.
	 */
	protected String getClassCode() {
		return "SC_Featured";
	}

	@Override
	public void initView() {
		listView = findView(R.id.classic_list);
		loadingView = findView(R.id.classic_loading_view);
		listView.setOnItemClickListener(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadData(false);
	}

	final void loadData(boolean loadMore) {
		if (!loadMore) {
			currentPage = 1;
			loadingView.showLoadingView();
		}
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("classCode", getClassCode());
		rp.addBodyParameter("currPage", String.valueOf(currentPage));
		rp.addBodyParameter("pageSize", String.valueOf(pageSize));
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetClassApkList", rp, this);
	}

	@Override
	public void onSuccess(String result) {
		if (released || getActivity() == null) {
			return;
		}
		LogUtil.log(this, "class " + getClassCode() + " page " + currentPage);
		ApkListData data = GjsonUtil.json2Object(result, ApkListData.class);
		if (data == null || data.getApkList() == null) {
			onFailure(null, result);
			return;
		}
		isLastPage = data.getCurrPage() >= data.getCountPage();
		if (currentPage == 1) {
			showFirstListData(data.getApkList());
		} else {
			adapter.add(data.getApkList());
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
		if (released || getActivity() == null) {
			return;
		}
		// Without a first page the whole list area offers a reload; otherwise only the footer fails.
		if (adapter == null) {
			loadingView.showNoNetView();
			loadingView.reloading(this);
		} else {
			listView.loadFail();
		}
	}

	private void showFirstListData(List<ApkInfo> list) {
		boolean first = adapter == null;
		adapter = new SearchRecommendListAPPAdapter(getActivity(), list, false, 0, false);
		if (list.size() == 0) {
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
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ApkInfo) {
			ApkInfo app = (ApkInfo) item;
			Intent intent = new Intent(getActivity(), AppDetailActivity.class);
			intent.putExtra("apk_detail", app.getDetailUrl());
			intent.putExtra("apk_package", app.getPackName());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The reload tap of the no-network view.
		loadData(false);
	}

	/**
	 * A package name: its download or install state changed.
	 */
	public void onEventMainThread(String packName) {
		if (adapter != null) {
			adapter.reflashViewItem(packName);
		}
	}

	/**
	 * The network is back: an empty list loads again.
	 */
	public void onEventMainThread(TargetHolder target) {
		if (adapter == null && !released && getActivity() != null) {
			loadData(false);
		}
	}

	/**
	 * Stops the list: no more results are shown and no events are received.
	 */
	public final void release() {
		released = true;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
