/*
 * Shows a set of pictures, given as URLs in the intent extras, in a carousel, starting at the
 * given index. Pager touches go to a gesture detector. A fling steps one picture at a time within
 * the bounds, and a single tap closes the screen.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syrolia.market.R;
import com.syrolia.market.view.BannerCarouselView;

/**
 * Description:图片浏览界面
 */
public class ShowPicsActivity extends BaseActivity {

    private BannerCarouselView bannerView;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // A fling that ends left of where it started moves forward one picture. Example: with
            // 5 ids and the current item at 4, it returns without moving.
            if (e1.getX() > e2.getX()) {
                if (bannerView.getCurrentItem() == (bannerView.getIds().length - 1)) {
                    return false;
                }
                bannerView.scrollToIdx(bannerView.getCurrentItem() + 1);
                // startCarousel(true) is called after each step, forward or back.
                bannerView.startCarousel(true);
            } else if (e1.getX() < e2.getX() && bannerView.getCurrentItem() > 0) {
                bannerView.scrollToIdx(bannerView.getCurrentItem() - 1);
                bannerView.startCarousel(true);
            }
            // The fling is always reported as unconsumed.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            finish();
            return super.onSingleTapConfirmed(e);
        }
    };
    GestureDetector gestureDetector;

    @Override
    public final int getLayoutId() {
        return R.layout.act_show_pics;
    }

    @Override
    public final void init() {
        bannerView = (BannerCarouselView) findViewById(R.id.banner);
        Intent intent = getIntent();
        String[] urls = intent.getStringArrayExtra("urls");
        // A missing index extra starts at picture 0. The index is applied after setData so that it
        // refers to the new pictures.
        int index = intent.getIntExtra("index", 0);
        bannerView.setData(urls, false);
        bannerView.setCurrentItem(index);

        gestureDetector = new GestureDetector(this, gestureListener);
        bannerView.getmViewPager().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The listener returns the detector's result, so touches the detector does not
                // consume still reach the pager.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
