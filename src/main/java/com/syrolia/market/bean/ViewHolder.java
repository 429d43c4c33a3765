package com.syrolia.market.bean;

import android.view.View;

import com.syrolia.market.entity.DownLoadTaskInfo;

/**
 * Base of the list-row holders: keeps the row view and the download task the row shows.
 * Subclasses find their views in viewInject and redraw the task state in refresh.
 */
public class ViewHolder {

	public DownLoadTaskInfo taskInfo;

	protected View view;

	public void viewInject(View view) {
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T obtainView(int id) {
		return (T) view.findViewById(id);
	}

	public void refresh() {
	}
}
