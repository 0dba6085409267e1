/*
 * Any adapter change marks the children stale. The next measure or layout then asks the adapter
 * for every item again and places the items left to right, centred vertically. Drags, flings and
 * taps go through a GestureDetector, and every scroll passes through scrollTo, which clamps it to
 * 0..getMaxScrollX. Fling and smooth-scroll animation run on the shared Scroller, which
 * computeScroll steps each frame. A selection requested before layout is stored and applied at the
 * end of onLayout.
 */
package tech.jalrovel.yjxy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A one-row list for short strips such as the course-type tabs. Every item of the adapter is laid
 * out side by side; the strip scrolls sideways by drag and fling, and a tap calls the item click
 * listener. Scrolling uses the view's own scroll offset, so a ViewPager around it only takes the
 * drag once the strip cannot scroll further that way.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Starts true so that the first measure fills the children from the adapter.
     */
    private boolean mDataChanged = true;
    private int mContentWidth;
    private int mSelectedPosition = INVALID_POSITION;
    private boolean mPendingSelection;
    protected final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Both a change and an invalidation rebuild every child on the next layout pass.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or smooth scroll.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe (negative velocityX) must raise the
                // scroll offset. The fling is bounded to 0..getMaxScrollX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates: a tap at x = 40 with scroll 150 lands
                // at 190 and hits a child spanning 160 to 240. The child index equals the adapter
                // position because fillChildren keeps item i at index i.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        mDataChanged = true;
        // super.scrollTo skips the clamp, which would use the old content width.
        super.scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
    }

    /**
     * Selects the item and scrolls so that it shows in the middle as far as the ends allow. Before
     * the first layout the scroll waits for it.
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        // Child positions are not known until the next layout, so the scroll is left for onLayout.
        if (mDataChanged || getWidth() == 0) {
            mPendingSelection = true;
            requestLayout();
        } else {
            mScroller.forceFinished(true);
            scrollTo(scrollXFor(position), 0);
        }
    }

    /**
     * The scroll offset that centres the item, limited to the strip's ends.
     */
    protected int scrollXFor(int position) {
        if (position < 0 || position >= getChildCount()) {
            return getScrollX();
        }
        View child = getChildAt(position);
        // Centres the child: a child at 300..400 in a 200 px wide view gives 350 - 100 = 250,
        // which is then clamped to the scrollable range.
        int x = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    protected int getMaxScrollX() {
        // 600 px of items plus 20 px padding in a 300 px view gives 320; a strip narrower than the
        // view gives 0 and cannot scroll.
        return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        // Advances a running fling or smooth scroll by one frame and asks for another frame until
        // the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mContentWidth + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Asks the adapter for every item again, handing each its old view to reuse.
     */
    private void fillChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // A new view replaces the one at index i; a reused view stays in place.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, lp, true);
            }
        }
        // Drops leftover children when the adapter now has fewer items.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is kept. Otherwise the width is unconstrained, so each item takes its
            // natural width, and their sum becomes the content width.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            mContentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            fillChildren();
            // Layout can arrive after a data change without a measure; measuring at the current
            // size sizes the new children before they are placed.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft();
        int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = getPaddingTop() + Math.max(0, (innerHeight - child.getMeasuredHeight()) / 2);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (mPendingSelection) {
            mPendingSelection = false;
            scrollTo(scrollXFor(mSelectedPosition), 0);
        } else {
            scrollTo(getScrollX(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // The result comes from the detector, not the children. Its onDown returns true, so this
        // view keeps receiving the rest of each gesture.
        return mGesture.onTouchEvent(ev);
    }
}
