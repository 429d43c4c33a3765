package com.syrolia.market.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器基类：子类给出条目布局，并在带 ViewHolder 的 getView 中绑定数据。
 * The list given is kept as it is (a null list becomes an empty one), so callers may append to it
 * and call notifyDataSetChanged.
 */
public abstract class ZXBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mlist;

	public ZXBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.mlist = list == null ? new ArrayList<T>() : list;
	}

	public abstract int itemLayoutRes();

	public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

	public List<T> getList() {
		return mlist;
	}

	public void setList(List<T> list) {
		this.mlist = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void add(List<T> list) {
		if (list != null) {
			mlist.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getView(position, convertView, parent, holder);
	}

	/**
	 * Caches the child views of one row by id. obtainView(null, id) looks in the row the holder
	 * was made for.
	 */
	public class ViewHolder {
		private final View itemView;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V obtainView(View convertView, int id) {
			View view = views.get(id);
			if (view == null) {
				view = (convertView == null ? itemView : convertView).findViewById(id);
				if (view != null) {
					views.put(id, view);
				}
			}
			return (V) view;
		}
	}
}
