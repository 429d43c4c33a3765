/*
 * Creates one sub-category page through newInstance, which stores the display name and the class
 * code as arguments. getClassCode returns the stored code unchanged; the name is stored but not
 * read here.
 */
package com.syrolia.market.fragment;

import android.os.Bundle;

/**
 * 二级分类的应用列表：the apps of one sub-category, a page of CategorySubActivity.
 */
public class SortSubFragment extends ClassicFragment {

	public static SortSubFragment newInstance(String name, String code) {
		SortSubFragment fragment = new SortSubFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("code", code);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getClassCode() {
		return getArguments().getString("code");
	}
}
