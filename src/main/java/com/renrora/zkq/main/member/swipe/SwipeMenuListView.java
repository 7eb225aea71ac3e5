/*
 * Turns each adapter row into a horizontal strip of the row's own view followed by its menu, and
 * opens the menu by scrolling that strip left. onInterceptTouchEvent and onTouchEvent share a
 * small state machine. Each down resets it and closes an open row touched anywhere but its menu.
 * Later moves then choose between dragging the row and leaving the gesture to the list. A release
 * snaps the row open or shut by how far it was dragged. mOpenRow is the one open row; closing,
 * setAdapter and recycling in MenuAdapter.getView clear it.
 */
package com.renrora.zkq.main.member.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left to show a menu built by the SwipeMenuCreator. Only one row is
 * open at a time: touching any other place closes it. Header and footer views do not swipe.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states: NONE until the move direction is decided, X while this list drags mTouchRow
     * sideways, Y once a vertical move has left the gesture to the ListView; each ACTION_DOWN
     * resets to NONE.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /**
     * The gesture only closed the open row; the rest of it is swallowed.
     */
    private static final int TOUCH_STATE_IGNORE = 3;
    /**
     * Milliseconds for every animated open and close in smoothScrollTo.
     */
    private static final int ANIMATION_DURATION = 250;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Applied to close animations only; null gives the Scroller's default interpolator, which
     * opening always uses.
     */
    private Interpolator mCloseInterpolator;
    /**
     * Finger travel in px, from the platform configuration, that a move must pass before it counts
     * as a swipe or a scroll.
     */
    private final int mTouchSlop;

    private int mTouchState = TOUCH_STATE_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * Row scrollX when the drag began; the drag adds the finger's leftward travel to it, so a row
     * that is already open keeps its offset.
     */
    private int mStartScrollX;
    /**
     * Row under the finger at ACTION_DOWN; null when the down lands on no row or on a view that is
     * not a SwipeRow.
     */
    private SwipeRow mTouchRow;
    /**
     * Set when a release opens a row; cleared by close, by setAdapter and when getView recycles
     * that row.
     */
    private SwipeRow mOpenRow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // listViewStyle as the default style, so the theme styles this list like a plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // Menus are made once for each new SwipeRow in getView, so set this before rows are built;
        // recycled rows keep the menu they were built with.
        mMenuCreator = menuCreator;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows go with the old adapter, so a remembered open row would be stale.
        mOpenRow = null;
        // The list only ever sees a MenuAdapter, so every row passes through its getView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Seen for every gesture, also when a clickable child of the row takes the touch.
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // In IGNORE the down is taken from any child, so the touch that closes the open row
            // goes to onTouchEvent, which swallows it.
            return intercept || mTouchState == TOUCH_STATE_IGNORE;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipeIfHorizontal(ev)) {
            // Taking the gesture here makes the child that had it receive ACTION_CANCEL, so a
            // clickable row view does not click after a swipe.
            return true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_STATE_IGNORE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
                // Ends the list's press state at the end of the swallowed gesture.
                cancelListTouch(ev);
            }
            return true;
        }
        // Also needed here: when no child took the down, later moves come straight to this method
        // without passing onInterceptTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_X) {
            startSwipeIfHorizontal(ev);
        }
        if (mTouchState != TOUCH_STATE_X) {
            // NONE and Y leave scrolling and item clicks to the ListView.
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // With a start scroll of 0 and the finger 40px left of where the swipe began, the row
            // scrolls to 40; swipeTo clamps the value to 0..mMenuWidth.
            mTouchRow.swipeTo(mStartScrollX + (int) (mDownX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Snaps by the halfway mark: with a 270px menu, 270 / 2 is 135, so scrollX 136 opens
            // fully and 135 closes.
            if (mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2) {
                mTouchRow.smoothScrollTo(mTouchRow.mMenuWidth, null);
                // mOpenRow was null or this same row, since a down anywhere but the open row's
                // menu closes it and ignores the gesture.
                mOpenRow = mTouchRow;
            } else {
                close(mTouchRow);
            }
            mTouchState = TOUCH_STATE_NONE;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // pointToPosition gives the adapter position; subtracting the first visible position gives
        // the child index, so position 12 with 10 first visible is child 2.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        // Only the open row's visible menu stays touchable; anywhere else just closes it.
        if (mOpenRow != null && (mTouchRow != mOpenRow
                || mDownX - mOpenRow.getLeft() < mOpenRow.getWidth() - mOpenRow.getScrollX())) {
            // The menu fills the row's right end: on a 1080px row with scrollX 270, a down less
            // than 810px from the row's left falls on the content and closes the row, while one
            // from 810 on hits the menu and is kept.
            close(mOpenRow);
            // The rest of the gesture is swallowed, so closing a row never also scrolls the list
            // or clicks an item.
            mTouchState = TOUCH_STATE_IGNORE;
        }
    }

    /**
     * Starts dragging the touched row once the finger has moved more sideways than the touch slop
     * (and more than up or down); a vertical move first leaves the gesture to the list.
     */
    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        // Decided once per gesture: after X, Y or IGNORE, later moves are not examined again.
        if (mTouchState != TOUCH_STATE_NONE) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // mMenuWidth is 0 when the creator added no items, so such rows never swipe.
        if (dx > mTouchSlop && dx > dy && mTouchRow != null && mTouchRow.mMenuWidth > 0) {
            mTouchState = TOUCH_STATE_X;
            // Restarting from the current point keeps the row from jumping by the slop the finger
            // has already travelled.
            mDownX = ev.getX();
            mStartScrollX = mTouchRow.getScrollX();
            // The list forgets the press, so no item click follows the swipe.
            cancelListTouch(ev);
            if (getParent() != null) {
                // Keeps any scrolling parent from taking over while the row is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (dy > mTouchSlop) {
            // A vertical move past the slop, before any horizontal one, locks the gesture to list
            // scrolling.
            mTouchState = TOUCH_STATE_Y;
        }
        return false;
    }

    /**
     * Ends the list's own handling of the gesture (press, click, scroll) as if it were cancelled.
     */
    private void cancelListTouch(MotionEvent ev) {
        // A copy with the same coordinates, taken from the MotionEvent pool and recycled after
        // use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void close(SwipeRow row) {
        row.smoothScrollTo(0, mCloseInterpolator);
        // A row that was never marked open is still animated shut, but mOpenRow is left alone.
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    /**
     * One row: the adapter's view, as wide as the list, followed by the menu, which sits outside
     * the row until the row is scrolled left.
     */
    private class SwipeRow extends LinearLayout {
        final SwipeMenu mMenu;
        final int mMenuWidth;
        View mContent;
        /**
         * Position of the data the row shows now; getView sets it on each bind so menu clicks
         * report the right item.
         */
        int mPosition;
        /**
         * Made for each smooth scroll; null until the first one.
         */
        private Scroller mScroller;

        SwipeRow(View content, SwipeMenu menu) {
            // The context comes from the menu, which getView builds with the list's context.
            super(menu.getContext());
            setOrientation(HORIZONTAL);
            setBaselineAligned(false);
            // AbsListView params, as the list expects for its rows.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mMenu = menu;
            setContent(content);
            LinearLayout menuView = new LinearLayout(menu.getContext());
            menuView.setOrientation(HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            int width = 0;
            // Each item becomes a centred TextView as wide as the item; the index passed to the
            // listener is the item's place in the menu, from 0.
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView title = new TextView(menu.getContext());
                title.setGravity(Gravity.CENTER);
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setBackgroundColor(item.getBackgroundColor());
                final int index = i;
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes first, so the row is already shutting when the listener runs.
                        close(SwipeRow.this);
                        if (mOnMenuItemClickListener != null) {
                            // mPosition is read at click time, since recycling moves the row to
                            // other positions.
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                menuView.addView(title, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            // The sum of item widths: two 90dp items at density 3.0 give 540px, which is also the
            // furthest the row can scroll.
            mMenuWidth = width;
            // An exact width: after the full-width content nothing is left for WRAP_CONTENT.
            addView(menuView, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View content) {
            // An adapter that reuses the convertView returns this same view, which then stays in
            // place.
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Keeps a height from the content's own layout params, else wraps; index 0 puts the
            // content left of the menu.
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            mContent = content;
        }

        void swipeTo(int x) {
            if (mScroller != null) {
                // A drag or a reset stops any running animation, so it cannot overwrite the new
                // offset on the next frame.
                mScroller.forceFinished(true);
            }
            // Clamped: with a 270px menu, -15 becomes 0 and 300 becomes 270.
            scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
        }

        void smoothScrollTo(int x, Interpolator interpolator) {
            // A new Scroller replaces any running one; computeScroll follows it frame by frame.
            mScroller = new Scroller(getContext(), interpolator);
            // Starts from the current offset, so a half-open row closes from where it is within
            // the same 250ms.
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_DURATION);
            // Asks for the next frame, whose drawing calls computeScroll.
            postInvalidateOnAnimation();
        }

        @Override
        public void computeScroll() {
            // Moves one step for each frame and asks for another until the Scroller reports it has
            // finished.
            if (mScroller != null && mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Hands the wrapped adapter's rows out inside SwipeRows; everything else is the wrapped
     * adapter's, observers included, so its notifyDataSetChanged refreshes the list.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // A recycled row is shown shut and stops being the open row, since it now shows
                // another item.
                row.swipeTo(0);
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                // The old content goes back as convertView; setContent swaps in whatever view the
                // wrapped adapter returns.
                row.setContent(mAdapter.getView(position, row.mContent, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    // Without a creator the menu is empty, so the row has width 0 to open and
                    // cannot swipe.
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(mAdapter.getView(position, null, parent), menu);
            }
            row.mPosition = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Recycling follows these types, so a recycled row's content already matches the type
            // asked for.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
