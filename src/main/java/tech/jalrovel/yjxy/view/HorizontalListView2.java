package tech.jalrovel.yjxy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HorizontalListView for a strip inside a ViewPager page: while a finger is on the strip the
 * given pager does not take the drag, and scrollTo(position) glides to an item.
 */
public class HorizontalListView2 extends HorizontalListView {
    private ViewPager mViewPager;

    public HorizontalListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Scrolls smoothly until the item at position shows in the middle (as far as the ends allow).
     */
    public void scrollTo(int position) {
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, scrollXFor(position) - getScrollX(), 0);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mViewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
