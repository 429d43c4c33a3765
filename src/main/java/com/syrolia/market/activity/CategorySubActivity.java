/*
 * Shows subcategories as a TopGallery tab strip above a ViewPager holding one SortSubFragment
 * each, built from the "extra_titles" Parcelable list in the intent. The gallery and the pager
 * start at the same large position, and pager positions map to categories modulo tabCount.
 * currentClassName tracks the selected subcategory name for getCurrentClassName, and tapping the
 * title closes the screen.
 */
package com.syrolia.market.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.adapter.FragmentAdapter;
import com.syrolia.market.adapter.NecessaryTitleAdapter;
import com.syrolia.market.entity.Category2nd;
import com.syrolia.market.fragment.SortSubFragment;
import com.syrolia.market.view.TopGallery;

import java.util.ArrayList;

public class CategorySubActivity extends BaseFragmentActivity implements View.OnClickListener{
	TopGallery topGallery;
	ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	int startPosition;
	TextView titleView;

	NecessaryTitleAdapter titleAdapter;
	String currentClassName;
	private String firstClassName;
	int tabCount;

	ArrayList<Category2nd> categories = new ArrayList<Category2nd>();
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_category_sub_list;
	}

	@Override
	public final void initViews() {
		categories = getIntent().getParcelableArrayListExtra("extra_titles");
		// With no titles nothing is set up, so every view field stays unbound.
		if(categories==null||categories.size()<=0){
			return;
		}
		firstClassName = categories.get(0).getClassName();
		tabCount = categories.size();
		titleView = (TextView)findViewById(R.id.top_bar_text);
		titleView.setText(firstClassName);
		titleView.setOnClickListener(this);
		topGallery = (TopGallery)findViewById(R.id.tab_hsv);
		titleAdapter = new NecessaryTitleAdapter(this);
		titleAdapter.setTitles(categories);
		titleAdapter.setCurrentTab(firstClassName);
		topGallery.setAdapter(titleAdapter);
		// Rounds 500 down to a multiple of tabCount so the start maps to index 0, e.g. tabCount 3
		// gives 498; the pager is set to the same position below.
		startPosition = 500/tabCount*tabCount;
		topGallery.setSelection(startPosition);
		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Gallery positions are passed to the pager unchanged and without animation.
				viewPager.setCurrentItem(position, false);

			}
		});

		//viewpager
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < categories.size(); i++) {
			fragments.add(SortSubFragment.newInstance(categories.get(i).getClassName(), categories.get(i).getClassCode()));
		}
		viewPager = (ViewPager)findViewById(R.id.sort_view_pages);
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, true);
		fragmentAdapter.setName(categories);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
		viewPager.setCurrentItem(500/tabCount*tabCount,false);
		// Keeps three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		currentClassName = firstClassName;
	}

	/**
	 * Keeps the gallery selection, title adapter, title text and currentClassName in line with the
	 * selected pager page.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			topGallery.setSelection(position);
			// position % tabCount turns the pager position back into a category index.
			titleAdapter.setCurrentTab(categories.get(position%tabCount).getClassName());
			titleView.setText(categories.get(position%tabCount).getClassName());
			currentClassName = categories.get(position%tabCount).getClassName();
		}
	}

	public final String getCurrentClassName() {
		return currentClassName;
	}

	@Override
	public void onClick(View v) {
		// The title doubles as a back button and closes the screen.
		if(v.getId() == R.id.top_bar_text){
			finish();
		}
	}

}
