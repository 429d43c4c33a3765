/*
 * Shows a paged list of gifts. initViews registers with EventBus and asks the controller for the
 * first page, and the controller reports back through the callback methods. showFirstListData
 * builds the adapter and, unless the first page is already the last, attaches a load-more footer
 * whose callbacks ask for further pages. showMoreListData appends those pages to the same list the
 * adapter holds. The adapter stays null until the first page arrives, which is how showNoNetwork
 * tells a first-load failure from a paging failure.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ListGiftAdapter;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.model.BaseCallbackView;
import com.syrolia.market.model.GiftListControler;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.LoadMoreListener;
import com.syrolia.market.view.LoadmoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GiftsListActivity extends BaseActivity implements OnClickListener, BaseCallbackView<GiftInfo> {

	private LoadmoreListView loadMoreListView;

	private CommenLoadingView loadingView;

	private ListGiftAdapter adapter;

	List<GiftInfo> gifts;

	static final String TAG = GiftsListActivity.class.getCanonicalName();

	/**
	 * The controller is built with this activity as its callback view, so its results come back
	 * through the show methods below.
	 */
	GiftListControler controller = new GiftListControler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_gifts_list;
	}

	@Override
	public void initViews() {
		// Registration is paired with the unregister in onDestroy, so the bus stops delivering
		// events once the activity is destroyed.
		EventBus.getDefault().register(this);
		setTitleText(R.string.market_gift_lable);
		loadMoreListView = (LoadmoreListView) findViewById(R.id.gift_list);
		loadingView = (CommenLoadingView) findViewById(R.id.loading_view);
		controller.loadGiftdata(false);
	}

	@Override
	public void onBackPressed() {
		controller.setFinish(true);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void showEmptyView() {
		loadingView.showEmptyDataView();
	}

	@Override
	public void showRequestErro() {
		Toast.makeText(this, getString(R.string.market_unkonw_error), Toast.LENGTH_SHORT).show();
		showEmptyView();
	}

	@Override
	public void showNoNetwork() {
		// With no adapter yet, the full-screen no-network view is shown and this activity becomes
		// its reload listener, so onClick retries the first page; otherwise only the footer
		// reports the failure.
		if (adapter == null) {
			loadingView.showNoNetView();
			loadingView.reloading(this);
		} else {
			loadMoreListView.loadFail();
		}
	}

	@Override
	public void showFirstListData(List<GiftInfo> data) {
		// The adapter holds this same list instance, so the addAll in showMoreListData reaches it
		// once notifyDataSetChanged is called.
		gifts = data;
		adapter = new ListGiftAdapter(this, gifts);
		if (gifts.size() == 0) {
			showEmptyView();
		} else {
			loadingView.hide();
		}
		if (!controller.isLastPage()) {
			loadMoreListView.addFootView(this);
			loadMoreListView.setOnLoadListener(new LoadMoreListener() {

				@Override
				public void onRefresh() {
					controller.loadGiftdata(false);
				}

				@Override
				public void onLoadMore() {
					controller.loadGiftdata(true);
				}
			});
		}
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StatisticsUtil.reportEvent(GiftsListActivity.this, "gift_date");
				LogUtil.d("STATISTICS", "className:" + TAG + " methodName:onItemCLick describe:gift detail click");

				// Skips positions past the loaded data, such as a footer row at index
				// gifts.size().
				if (position < gifts.size()) {
					Intent intent = new Intent(GiftsListActivity.this, GiftDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("giftinfo", gifts.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void showMoreListData(List<GiftInfo> list) {
		gifts.addAll(list);
		adapter.notifyDataSetChanged();
		// On the last page the footer moves to its full state instead of waiting for another load.
		if (controller.isLastPage()) {
			loadMoreListView.loadFull();
		} else {
			loadMoreListView.onLoadComplete();
		}
	}

	@Override
	public void loadMoreFail() {
		loadMoreListView.loadFail();
	}

	public void onEventMainThread(String gid) {
		if (adapter != null) {
			adapter.reflashViewItem(gid);
		}
	}

	/**
	 * 刷新单个礼包
	 * 
	 * @param gift
	 *            礼包
	 * 
	 */
	public void onEventMainThread(GiftInfo gift) {
		if (adapter != null) {
			adapter.refreshOneItem(gift);
		}
	}

	/**
	 * 加载数据
	 * @param target
	 */
	public void onEventMainThread(TargetHolder target) {
		if(!isFinishing()){
			// Reloads only when no first page has arrived yet; this if governs just the single
			// following line.
			if(gifts==null)
			loadingView.reload();
		}
	}

	@Override
	public void onClick(View v) {
		loadingView.showLoadingView();
		// Passing false requests the first page again rather than the next one, as onRefresh does.
		controller.loadGiftdata(false);
	}
}
