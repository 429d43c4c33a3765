/*
 * Reuses the recommendation grid adapter, adding only the shared DownloadManager instance and a
 * count of every item in mList, or zero when mList is null.
 */
package com.syrolia.market.adapter;

import android.content.Context;

import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.DownloadManager;

import java.util.List;

public class GridViewAppAdapter extends RecomandGridViewAppAdapter {

	public GridViewAppAdapter(Context context, List<ApkInfo> list) {
		super(context, list);
		downloadManager = DownloadManager.getInstance();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

}
