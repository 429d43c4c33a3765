package com.syrolia.market.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lidroid.xutils.exception.HttpException;
import com.syrolia.market.entity.PageData;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.LoadMoreListener;
import com.syrolia.market.view.LoadmoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A list the server sends page by page: the first page fills it, or shows the empty view or the
 * no-network view with its reload tap; later pages come through the load-more footer.
 */
public abstract class PagedListFragment<T> extends BaseFragment implements HttpHelper.HttpCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

	private LoadmoreListView listView;
	private CommenLoadingView loadingView;
	BaseAdapter adapter;
	private int currentPage = 1;
	private boolean released;

	/** The ids of the list and of the loading view in the layout. */
	abstract int getListId();

	abstract int getLoadingViewId();

	/** Asks the server for the page; the reply comes to onSuccess or onFailure. */
	abstract void request(int page);

	/** The class the reply is read into. */
	abstract Class<? extends PageData<T>> getReplyType();

	abstract BaseAdapter newAdapter(List<T> firstPage);

	abstract void append(List<T> page);

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void initView() {
		listView = findView(getListId());
		loadingView = findView(getLoadingViewId());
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
		request(currentPage);
	}

	@Override
	public void onSuccess(String result) {
		if (released || getActivity() == null) {
			return;
		}
		PageData<T> data = GjsonUtil.json2Object(result, getReplyType());
		if (data == null || data.getApkList() == null) {
			onFailure(null, result);
			return;
		}
		boolean isLastPage = data.getCurrPage() >= data.getCountPage();
		if (currentPage == 1) {
			boolean first = adapter == null;
			adapter = newAdapter(data.getApkList());
			if (data.getApkList().size() == 0) {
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
				});
			}
			listView.setAdapter(adapter);
		} else {
			append(data.getApkList());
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

	@Override
	public void onClick(View v) {
		// The reload tap of the no-network view.
		loadData(false);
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
