package com.syrolia.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments. The list is kept, not copied, so fragments added to it
 * later show after notifyDataSetChanged.
 */
public class ZXFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ZXFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
