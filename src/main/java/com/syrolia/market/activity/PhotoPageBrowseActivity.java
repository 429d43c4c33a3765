/*
 * Opens a paging screen over the picture paths carried in a PhotoBrowseInfo. browsePhoto puts that
 * info into the intent, and initViews reads it back under the same key. The adapter builds one
 * ImageView per page as the pager asks for it and removes the view when the page is dropped. The
 * "current/total" counter is set once for the starting page and then again on each page selection.
 */
package com.syrolia.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.PhotoBrowseInfo;
import com.syrolia.market.utils.BitmapHelper;

/**
 * 图片浏览：screenshots full screen, one page each, opened at the tapped one.
 */
public class PhotoPageBrowseActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView indexView;
	/**
	 * Set in initViews before the adapter is attached; getCount, instantiateItem and showIndex all
	 * read picturePaths from it.
	 */
	private PhotoBrowseInfo browseInfo;

	public static void browsePhoto(Activity activity, PhotoBrowseInfo info) {
		Intent intent = new Intent(activity, PhotoPageBrowseActivity.class);
		// The key must match the one initViews reads.
		intent.putExtra("photo_browse_info", info);
		activity.startActivity(intent);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_photo_page_browse;
	}

	@Override
	public final void initViews() {
		browseInfo = (PhotoBrowseInfo) getIntent().getSerializableExtra("photo_browse_info");
		TextView titleView = (TextView) findViewById(R.id.top_bar_text);
		titleView.setText(browseInfo.title);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		indexView = (TextView) findViewById(R.id.photo_browse_index);
		viewPager = (ViewPager) findViewById(R.id.photo_browse_pager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// One page per path; the same list size is the total shown by showIndex.
				return browseInfo.picturePaths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, so identity is the test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(PhotoPageBrowseActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The path is handed to BitmapHelper with img_placeholder as the fallback
				// drawable.
				BitmapHelper.display(iv, browseInfo.picturePaths.get(position), R.drawable.img_placeholder);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Takes off the view that instantiateItem added, so dropped pages do not pile up
				// in the container.
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// When positionCurrDis is 0, the pager is already on that item and no selection event
		// fires. The direct showIndex call below sets the counter in every case.
		viewPager.setCurrentItem(browseInfo.positionCurrDis);
		showIndex(browseInfo.positionCurrDis);
	}

	private void showIndex(int position) {
		// Turns the zero-based page into one-based text; page 2 of 5 paths shows "3/5".
		indexView.setText((position + 1) + "/" + browseInfo.picturePaths.size());
	}
}
