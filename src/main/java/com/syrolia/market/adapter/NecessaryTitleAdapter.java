/*
 * Backs a title strip over Category2nd entries. It reports FragmentAdapter.LOOP_COUNT positions
 * whenever there are titles, the same count as a looping FragmentAdapter, so one position index
 * can address both. setTitles and setCurrentTab each redraw the strip, and getView colors each
 * name by comparing it with currentTab.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.Category2nd;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：二级分类标题栏适配器
 * The gallery loops: position n shows title n % size, and the title equal to the current tab is
 * highlighted.
 */
public class NecessaryTitleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, not null, so getCount works before setTitles is called.
	 */
	private List<Category2nd> titles = new ArrayList<Category2nd>();
	private String currentTab;

	public NecessaryTitleAdapter(Context context) {
		this.context = context;
	}

	public void setTitles(List<Category2nd> titles) {
		this.titles = titles;
		notifyDataSetChanged();
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero when empty keeps getItem's modulo from dividing by zero. With 3 titles there are
		// 1000 positions, and position 500 maps to title 500 % 3 = 2.
		return titles.size() == 0 ? 0 : FragmentAdapter.LOOP_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position % titles.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused and only their text and color are reset below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_necessary_title, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.necessary_title_tv);
		String name = ((Category2nd) getItem(position)).getClassName();
		title.setText(name);
		// The comparison is null-safe: a null class name is never highlighted, and titles sharing
		// the current name are all highlighted.
		boolean selected = name != null && name.equals(currentTab);
		title.setTextColor(context.getResources().getColor(selected ? R.color.screens_tab_selected : R.color.screens_tab_normal));
		return convertView;
	}
}
