/*
 * Keeps a tab strip and a ViewPager in step in both directions. Tapping a tab sets the pager's
 * current item, and the pager reports each selection back to onPageSelected, which marks only the
 * matching tab as selected. That selected state is what the tab background and the text color
 * state list respond to. setTabTitle and setPagerAdapter are independent, so the number of tabs is
 * never checked against the number of pages.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.market.R;

/**
 * A row of tab titles over a ViewPager: tapping a title shows its page, and paging marks the
 * matching title as selected.
 */
public class TabSwitchPagerView extends LinearLayout implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabBar;
	private final ViewPager viewPager;

	public TabSwitchPagerView(Context context) {
		this(context, null);
	}

	public TabSwitchPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_tab_switch_pager, this);
		tabBar = (LinearLayout) findViewById(R.id.view_tab_bar);
		viewPager = (ViewPager) findViewById(R.id.view_tab_pager);
		viewPager.setOnPageChangeListener(this);
	}

	public void setTabTitle(int... titleResIds) {
		// Each call starts with an empty strip, so the titles can be set again.
		tabBar.removeAllViews();
		for (int i = 0; i < titleResIds.length; i++) {
			// A final copy of the loop index for the click listener below to capture.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titleResIds[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(R.drawable.view_tab_bg);
			tab.setTextColor(getResources().getColorStateList(R.color.view_tab_text));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the strip.
			tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the tab of the page already showing, since no page-change callback will come for
		// it.
		onPageSelected(viewPager.getCurrentItem());
	}

	public void setPagerAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			// setSelected(false) on all the others clears any earlier mark; a position with no tab
			// leaves every tab unmarked.
			tabBar.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
