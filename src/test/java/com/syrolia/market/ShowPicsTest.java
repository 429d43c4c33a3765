/*
 * Launches ShowPicsActivity with three picture URLs and index 1, then drives the ViewPager inside
 * its BannerCarouselView with synthetic strokes. stroke builds each gesture from raw MotionEvents
 * and pumps so the page settles. The test checks the starting page, fling paging that stops at the
 * last picture, and a tap that finishes the activity.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syrolia.market.activity.ShowPicsActivity;
import com.syrolia.market.view.BannerCarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowPicsTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    /** A quick stroke from x0 to x1 that the pager's own drag (paging slop) does not take; a tap when they are equal. */
    private static void stroke(ViewPager pager, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
        // The single move goes 1.5 touch slops toward x1; for slop s, a left stroke from 300 moves
        // to 300 − 1.5s. The up then lands at x1 within 20 ms, fast enough to count as a fling.
        // With equal x the move is skipped, so the gesture is a tap.
        if (x0 != x1) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x0 + Math.signum(x1 - x0) * ViewConfiguration.get(pager.getContext()).getScaledTouchSlop() * 3 / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, 200, 0));
        Host.pump(500);
    }

    /** The picture at the index extra first; flings page within the pictures; a tap closes. */
    @Test
    public void picturesOpenAtTheIndexPageByFlingAndCloseOnTap() throws Exception {
        String[] urls = {"http://store.example/img/shot_a.png", "http://store.example/img/shot_b.png", "http://store.example/img/shot_c.png"};
        ShowPicsActivity a = Host.launch(ShowPicsActivity.class, new Intent().putExtra("urls", urls).putExtra("index", 1));
        Host.pump(200);
        BannerCarouselView banner = a.findViewById(R.id.banner);
        ViewPager pager = banner.getmViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // A left stroke from page 1 goes to 2. A second one stays at 2 because three pictures end
        // at index 2. A right stroke returns to 1.
        stroke(pager, 300, 20);
        assertEquals(2, pager.getCurrentItem());
        stroke(pager, 300, 20);
        assertEquals(2, pager.getCurrentItem());
        stroke(pager, 20, 300);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(a.isFinishing());

        // A tap in the middle closes the screen.
        stroke(pager, 150, 150);
        assertTrue(a.isFinishing());
    }
}
