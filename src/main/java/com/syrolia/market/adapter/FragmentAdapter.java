package com.syrolia.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrolia.market.entity.Category2nd;

import java.util.List;

/**
 * 分类二级页面的 Fragment 适配器。With loop set the pager has LOOP_COUNT pages and page n
 * shows fragment n % size; a page whose fragment is already in use gets a fresh copy made from the
 * same class and arguments, so every page has its own view.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	/** Pages of a looping pager; CategorySubActivity starts near the middle (500). */
	static final int LOOP_COUNT = 1000;

	private List<Fragment> fragments;
	private boolean loop;
	private boolean[] used;
	private List<Category2nd> names;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, boolean loop) {
		super(fm);
		this.fragments = fragments;
		this.loop = loop;
		this.used = new boolean[fragments.size()];
	}

	public void setName(List<Category2nd> names) {
		this.names = names;
	}

	@Override
	public Fragment getItem(int position) {
		int index = position % fragments.size();
		Fragment fragment = fragments.get(index);
		if (!used[index]) {
			used[index] = true;
			return fragment;
		}
		try {
			Fragment copy = fragment.getClass().newInstance();
			copy.setArguments(fragment.getArguments());
			return copy;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int getCount() {
		if (fragments == null || fragments.size() == 0) {
			return 0;
		}
		return loop ? LOOP_COUNT : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (names == null || names.size() == 0) {
			return null;
		}
		return names.get(position % names.size()).getClassName();
	}
}
