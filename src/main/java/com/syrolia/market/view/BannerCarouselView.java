/*
 * Shows one image per url in its own ViewPager and drives auto-advance with a Runnable that
 * reposts itself on the view's message queue. setData installs a new adapter and restarts the
 * timer, startCarousel can restart it from outside, and detaching from the window removes the
 * pending step so nothing runs after the view is gone.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrolia.market.R;
import com.syrolia.market.utils.BitmapHelper;

/**
 * Pages of images over a ViewPager. With the carousel on, it moves to the next image every few
 * seconds and wraps to the first after the last.
 */
public class BannerCarouselView extends FrameLayout {
	private static final long CAROUSEL_DELAY = 4000;
	private final ViewPager mViewPager;
	private String[] ids = new String[0];
	private boolean carousel;
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (ids.length > 0) {
				// Wraps with modulo: with 3 images at index 2 it goes to (2+1)%3 = 0. With no
				// images it skips the move but still reposts itself.
				scrollToIdx((getCurrentItem() + 1) % ids.length);
			}
			// Reposting on each run keeps the cycle going every 4000 ms until removeCallbacks
			// stops it.
			postDelayed(this, CAROUSEL_DELAY);
		}
	};

	public BannerCarouselView(Context context) {
		this(context, null);
	}

	public BannerCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows one page per url; carousel turns the automatic paging on. */
	public void setData(String[] urls, boolean carousel) {
		// A null array becomes empty, so the adapter reports zero pages instead of failing.
		this.ids = urls == null ? new String[0] : urls;
		this.carousel = carousel;
		// A fresh adapter on each call makes the pager rebuild its pages from the new ids.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ids.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				BitmapHelper.display(image, ids[position], R.drawable.view_banner_default);
				container.addView(image);
				// The ImageView itself is the page key, which isViewFromObject compares by
				// identity.
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The restart drops any step left from an earlier setData, so only one timer runs. With
		// carousel false, nothing new is posted.
		startCarousel(true);
	}

	public String[] getIds() {
		return ids;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public void setCurrentItem(int item) {
		// Jumps without animation, while scrollToIdx animates the move.
		mViewPager.setCurrentItem(item, false);
	}

	public void scrollToIdx(int idx) {
		mViewPager.setCurrentItem(idx, true);
	}

	/** With the carousel on, (re)starts the timer; restart drops the pending step first. */
	public void startCarousel(boolean restart) {
		if (restart) {
			removeCallbacks(nextPage);
		}
		if (carousel) {
			postDelayed(nextPage, CAROUSEL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending step here stops the Runnable from reposting itself once the view
		// has left the window.
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
