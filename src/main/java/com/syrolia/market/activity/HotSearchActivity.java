/*
 * Search screen. An empty input falls back to the hot keyword, each search hands its keyword to
 * the history adapter and posts a request for one page of results, and a result hides the history
 * area and shows the list. This class writes the history to the preferences only in the popup's
 * dismiss listener. A featured list is loaded once at start into recommendList, and the results
 * adapter is given that list. EventBus events carrying a package name refresh the matching result
 * row.
 */
package com.syrolia.market.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.adapter.HistorySearchAdapter;
import com.syrolia.market.adapter.HistorySearchGridviewAdapter;
import com.syrolia.market.adapter.NewSearchListAPPAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.ApkListData;
import com.syrolia.market.entity.HotKeyInfo;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索：keyword search with the hot keyword as hint, the search history (grid and popup, kept in
 * the preferences under "history") and the results with their download buttons.
 */
public class HotSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchEdit;
	private View historyArea;
	private GridView historyGrid;
	private ListView resultList;
	private TextView emptyView;
	private PopupWindow historyPopup;

	/** Shared by the grid and the popup, so both show the same history. */
	private List<HotKeyInfo> historyList = new ArrayList<HotKeyInfo>();
	private HistorySearchGridviewAdapter historyAdapter;
	private NewSearchListAPPAdapter resultAdapter;
	/** Filled once from the featured list; the results adapter shows it as recommendations. */
	private List<ApkInfo> recommendList = new ArrayList<ApkInfo>();
	/**
	 * Read once in initViews. When set, it is both the hint and the keyword used for an empty
	 * search.
	 */
	private String hotKey;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_hot_search;
	}

	@Override
	public final void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		historyArea = findViewById(R.id.search_history_area);
		historyGrid = (GridView) findViewById(R.id.search_history_grid);
		resultList = (ListView) findViewById(R.id.search_result_list);
		emptyView = (TextView) findViewById(R.id.search_empty);

		hotKey = MarketSettings.getInstance().getHotKey();
		if (!TextUtils.isEmpty(hotKey)) {
			searchEdit.setHint(getString(R.string.hot_keyword) + hotKey);
		}
		// Reads back the history saved when a popup closed; a null result leaves the history
		// empty.
		HotKeyInfo[] saved = SharedPrefs.getInstance().getObject("history", HotKeyInfo[].class);
		if (saved != null) {
			historyList.addAll(Arrays.asList(saved));
		}
		historyAdapter = new HistorySearchGridviewAdapter(this, historyList);
		historyGrid.setAdapter(historyAdapter);

		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_history_clear).setOnClickListener(this);
		// Once the box has focus, later taps come here as clicks and reopen the popup if it was
		// closed.
		searchEdit.setOnClickListener(this);
		// The first tap only focuses the box and gives no click: the popup opens on that focus.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showHistoryPopup();
				}
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; any other action returns
				// false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyword(searchEdit.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		// Hides the history area when no history was saved.
		showHistory();
		// Recommendations start loading at once, independent of any search.
		loadRecommend();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search_back) {
			goBack();
		} else if (id == R.id.search_btn) {
			searchKeyword(searchEdit.getText().toString().trim());
		} else if (id == R.id.search_history_clear) {
			// showHistory then checks historyList and hides the area once it is empty. The cleared
			// history is not written here; it is saved only when a popup next closes.
			historyAdapter.clearList();
			showHistory();
		} else if (id == R.id.search_edit) {
			showHistoryPopup();
		}
	}

	/**
	 * Searches a keyword of the history or the hot list.
	 */
	public void search(HotKeyInfo info) {
		searchEdit.setText(info.getKw());
		searchKeyword(info.getKw());
	}

	/**
	 * An empty input searches the hot keyword shown as hint.
	 */
	final void searchKeyword(String keyword) {
		// Example: an input of spaces is trimmed to nothing and searches hotKey instead. With no
		// hot key either, nothing happens.
		if (TextUtils.isEmpty(keyword)) {
			keyword = hotKey;
		}
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Closing the popup runs its dismiss listener, which saves the history before this keyword
		// is added to it.
		if (historyPopup != null && historyPopup.isShowing()) {
			historyPopup.dismiss();
		}
		AppUtil.hideSoftInput(this);
		historyAdapter.addOneHistory(keyword);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("keyword", keyword);
		// Always the first page of 20; this screen requests no further pages.
		rp.addBodyParameter("currPage", "1");
		rp.addBodyParameter("pageSize", "20");
		HttpHelper.sendSearch(HttpMethod.POST, "http://appstore.market.example/AppKeeper/GetSearchList", rp,
				new HttpHelper.HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// A reply that arrives while the screen is finishing is dropped.
						if (isFinishing()) {
							return;
						}
						ApkListData data = GjsonUtil.json2Object(result, ApkListData.class);
						if (data == null || data.getApkList() == null) {
							// A reply without a list is treated as a failure and shows the network
							// error toast.
							onFailure(null, result);
							return;
						}
						showResult(data.getApkList());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!isFinishing()) {
							Toast.makeText(HotSearchActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void showResult(List<ApkInfo> apps) {
		historyArea.setVisibility(View.GONE);
		// The results adapter is created on the first result and then reused. It is given
		// recommendList itself, so recommendations that load later appear after
		// notifyDataSetChanged.
		if (resultAdapter == null) {
			resultAdapter = new NewSearchListAPPAdapter(this, new ArrayList<ApkInfo>(), recommendList);
			resultList.setAdapter(resultAdapter);
		}
		resultAdapter.add(apps);
		// An empty result hides the list and shows emptyView. Both follow only the count from this
		// search.
		resultList.setVisibility(apps.size() == 0 ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(apps.size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void showHistory() {
		historyArea.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The history as a list under the search box, with a delete button per keyword and a clear
	 * row. On closing, the history the popup changed is saved and the grid follows.
	 */
	private void showHistoryPopup() {
		// Nothing opens while the history is empty or a popup is already showing, so at most one
		// popup is open at a time.
		if (historyList.size() == 0 || (historyPopup != null && historyPopup.isShowing())) {
			return;
		}
		View content = LayoutInflater.from(this).inflate(R.layout.popup_search_history, null);
		historyPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch outside the popup closes it, and that runs the dismiss listener below.
		historyPopup.setOutsideTouchable(true);
		historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SharedPrefs.getInstance().putObject("history", historyList);
				historyAdapter.notifyDataSetChanged();
				// Once results have been shown the history area stays hidden. Before that it is
				// shown or hidden depending on whether any history is left.
				if (resultAdapter == null) {
					showHistory();
				}
			}
		});
		ListView popupList = (ListView) content.findViewById(R.id.popup_history_list);
		popupList.setAdapter(new HistorySearchAdapter(this, historyList, historyPopup));
		// Full width, anchored below the search bar.
		historyPopup.showAsDropDown(findViewById(R.id.search_bar));
	}

	/**
	 * The featured apps, recommended under the results.
	 */
	private void loadRecommend() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("classCode", "SC_Featured");
		rp.addBodyParameter("currPage", "1");
		rp.addBodyParameter("pageSize", "20");
		HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetClassApkList", rp, new HttpHelper.HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				ApkListData data = GjsonUtil.json2Object(result, ApkListData.class);
				if (data != null && data.getApkList() != null) {
					// Appended to the list the results adapter already holds, so a notify is
					// enough to show them.
					recommendList.addAll(data.getApkList());
					if (resultAdapter != null) {
						resultAdapter.notifyDataSetChanged();
					}
				}
			}

			// Recommendations are optional: a failure leaves recommendList as it was and shows
			// nothing.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * A package name: its download or install state changed.
	 */
	public void onEventMainThread(String packName) {
		if (resultAdapter != null) {
			// Rows are refreshed only after a first result has created the adapter.
			resultAdapter.reflashViewItem(packName);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Dismissing here also saves the history through the popup's dismiss listener before the
		// screen goes.
		if (historyPopup != null && historyPopup.isShowing()) {
			historyPopup.dismiss();
		}
		super.onDestroy();
	}
}
