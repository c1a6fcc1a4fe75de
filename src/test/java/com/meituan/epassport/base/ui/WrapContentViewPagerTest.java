/*
 * Checks under Robolectric that a WrapContentViewPager sizes its height to the page now showing.
 * The test backs it with a five-page adapter whose pages differ in height and moves to each page
 * without animation. After each move it remeasures the pager and expects the pager's measured
 * height to equal that page's minimum height.
 */
package com.meituan.epassport.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager's height follows the page on screen. */
@RunWith(RobolectricTestRunner.class)
public class WrapContentViewPagerTest {

    /**
     * forceLayout drops the cached measurement, so measure recomputes after the current item
     * changes. Width is fixed at exactly 480 while height is AT_MOST 2000, so the pager picks its
     * own height up to that cap, and that height is what the test asserts.
     */
    private static void measureAndLayout(WrapContentViewPager pager) {
        pager.forceLayout();
        pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        pager.layout(0, 0, 480, pager.getMeasuredHeight());
    }

    /** Past the offscreen limit the pager still takes the height of the page swiped to. */
    @Test
    public void heightFollowsEachPageSwipedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentViewPager pager = new WrapContentViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                // Heights are 100, 110, 120, 130 and 140 for positions 0 to 4, so every page is
                // distinct and a wrong page's height cannot pass.
                page.setMinimumHeight(100 + 10 * position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages beyond the offscreen limit are removed here as the pager moves on; at page
                // 4 only pages 3 and 4 stay attached.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        measureAndLayout(pager);
        // Each jump uses smoothScroll false, so the new item is current as soon as the call
        // returns and the next measure sees it.
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page, false);
            measureAndLayout(pager);
            assertEquals("page " + page, 100 + 10 * page, pager.getMeasuredHeight());
        }
    }
}
