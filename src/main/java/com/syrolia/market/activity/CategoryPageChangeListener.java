/*
 * Keeps the category screen's title and tab strip in step with the pager by reading and writing
 * the owning activity's fields. When a page is selected, it shows that page's category name and
 * marks it as the current tab. It then steps the top gallery in the direction of the swipe.
 */
package com.syrolia.market.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;

import com.syrolia.market.utils.LogUtil;

/**
 * 类描述：分类页面切换监听
 */
final class CategoryPageChangeListener implements OnPageChangeListener {

	final CategorySubActivity activity;

	CategoryPageChangeListener(CategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Selecting the page already recorded as current skips all updates.
		if (position == activity.startPosition)
		{
			return;
		}
		try
		{
			// The modulo wraps page positions past tabCount back onto the category list, e.g.
			// position 7 with 5 tabs gives category 2.
			activity.currentClassName = activity.categories.get(position % activity.tabCount).getClassName();
			activity.titleView.setText(activity.currentClassName);
		} catch (Exception e)
		{			
			LogUtil.error("nesscessary", e.toString());
		}
		activity.titleAdapter.setCurrentTab(activity.currentClassName);
		activity.titleAdapter.notifyDataSetChanged();
		// A negative difference means the pager moved forward, so the gallery steps right; zero or
		// a positive difference steps it left.
		int lastposition = activity.startPosition - position;
		if(lastposition < 0){
			activity.topGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}else{
			activity.topGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		activity.startPosition = position;
	}
}
