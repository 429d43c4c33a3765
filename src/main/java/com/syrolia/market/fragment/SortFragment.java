/*
 * Shows the category list with a search box that opens hot search and a button that opens the
 * featured page. Data is requested from SortFragmentModel, and handleMessage receives the outcome.
 * For message 0 it appends the list; for 1 or 2 it shows the no-network view, but only if nothing
 * is listed yet. Loading is started by several triggers, each only while the adapter is empty
 * except the reload button and a_: the page becoming visible, the reload button, a_, and a
 * TargetHolder event while the main activity is on tab index 1.
 */
package com.syrolia.market.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefreshview.PullToRefreshListView;
import com.handmark.pulltorefreshview.i;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.syrolia.market.R;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.adapter.CategoryAPPAdapter;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.model.SortFragmentModel;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.NavigationUtils;
import com.syrolia.market.view.CommenLoadingView;

import java.util.List;

public class SortFragment extends BaseFragment implements OnClickListener, i {
	PullToRefreshListView listView;
	private SortFragmentModel model;
	private CategoryAPPAdapter adapter;
	private CommenLoadingView loadingView;
	private static String TAG = "SortFragment";
	private TextView searchView;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main_pager_two;
	}

	@Override
	public final void initView() {
		searchView = findView(R.id.search_box_main_activity); 
		String keyword=MarketSettings.getInstance().getHotKey();
		if (!TextUtils.isEmpty(keyword)) {
			searchView.setText(getString(R.string.hot_keyword) +keyword);
		} else {
			searchView.setText("");
		}
		searchView.setOnClickListener(this);
		findView(R.id.go_featured).setOnClickListener(this);
		loadingView = findView(R.id.commen_loading_view);
		// Passing this fragment lets onClick handle the view_reload_btn id with a reload.
		loadingView.reloading(this);
		listView = findView(R.id.category_app_list);
		// The adapter starts with a null list; a count of 0 is what this class treats as nothing
		// loaded yet.
		adapter = new CategoryAPPAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// Image loading pauses during a fling but not during an ordinary scroll.
		listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(BitmapHelper.getBitmapUtils(), false, true));
		// Registered here and unregistered in onDestroyView, as the view may be made again.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The adapter is null before initView, so a visible call that early loads nothing; a
			// filled list is not fetched again on a tab switch.
			if (adapter != null&&adapter.getCount()==0) {
				loadData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the activity is gone or finishing are dropped.
		if(getActivity() != null && !getActivity().isFinishing()){
			switch (msg.what) {
			case 0:
				adapter.addList((List) msg.obj);
				searchView.setVisibility(View.VISIBLE);
				loadingView.hide();
				break;
			case 1:
			case 2:
				// An error over a list that already has items leaves those items shown.
				if (adapter.getCount() == 0) {
					loadingView.showNoNetView();
					searchView.setVisibility(View.GONE);
				}
				break;
			}
			// Close the pull-to-refresh header a moment after the result is handled
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
				}
			}, 1000);
		}
	}

	private void loadData() {
		// The spinner only covers an empty list, so a pull refresh keeps items visible; the model
		// is created once and reused.
		if(adapter != null && adapter.getCount() == 0){
			loadingView.showLoadingView();
		}
		if (model == null) {
			model = new SortFragmentModel(this);
		}
		model.loadAppData();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.search_box_main_activity){
			Intent searchIntent = new Intent(getActivity(), HotSearchActivity.class);
			startActivity(searchIntent);
		}else if(v.getId()==R.id.go_featured){
			NavigationUtils.openFeatured(getActivity());
		}else if(v.getId()==R.id.view_reload_btn){
			loadData();
		}
	}

	public void onEventMainThread(TargetHolder target) {
		if(getActivity() == null || getActivity().isFinishing()|| adapter==null){
			return;
		}
		// Casts the host to MainActivity; the tab check limits the load to when that activity's
		// current tab is 1.
		if(adapter.getCount() == 0 &&((MainActivity)getActivity()).getCurrentTab() == 1){
			loadData();
		}
	}

	@Override
	public final void a_() {
		// Reloads by the same path as the reload button.
		loadData();
	};
}
