/*
 * Two paths drive the handle. A touch on the scroller moves the handle and scrolls the list to the
 * same fraction of its height. Scrolling the list in any other way moves the handle through
 * scrollListener. The handle's selected state marks a drag in progress and also shows the bubble.
 * setViews must run before any touch or scroll event reaches the scroller, because handle and
 * bubble stay null until then.
 */
package com.android.launcher3.icon.fastscroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SectionNameProvider;

/**
 * A fast scroller beside a RecyclerView: a handle that follows the list's scroll position and,
 * when dragged, scrolls the list to the matching position, with a bubble naming that position's
 * section when the adapter is a SectionNameProvider.
 */
public class FastScroller extends LinearLayout {
    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;

    /**
     * The listener skips the handle while it is selected, so during a drag the handle stays under
     * the finger instead of following the list scroll that the drag itself causes.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!handle.isSelected()) {
                moveHandle(scrollFraction());
            }
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /** Inflates the scroller's layout into it and takes its bubble (a TextView) and handle. */
    public void setViews(int layoutId, int bubbleId, int handleId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        bubble = findViewById(bubbleId);
        handle = findViewById(handleId);
        bubble.setVisibility(INVISIBLE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Removing the listener from the previous list stops that list from moving this handle
        // once it has been replaced.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This falls through to ACTION_MOVE, so the down position itself already moves the
                // handle and scrolls the list.
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // For example, a 1000 px tall scroller touched at y 250 gives 0.25; a finger above
                // or below the scroller clamps to 0 or 1.
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                moveHandle(fraction);
                scrollListTo(fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollListTo(float fraction) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // The position is capped at the last item because a fraction of 1 would give the item
        // count itself: with 40 items, 0.25 gives 10 and 1.0 gives 39.
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        // With a LinearLayoutManager the chosen item is placed at the top of the list;
        // scrollToPosition only scrolls until it is visible.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (adapter instanceof SectionNameProvider) {
            bubble.setText(((SectionNameProvider) adapter).getSectionName(position));
        }
    }

    private float scrollFraction() {
        // The range is the largest possible offset: with range 5000, extent 1000 and offset 2000
        // the fraction is 0.5; a list that fits on screen gives 0.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
    }

    private void moveHandle(float fraction) {
        // The handle moves over the height minus its own height, so at 1 its bottom meets the
        // scroller's bottom. The bubble is centred on the handle and clamped inside the scroller:
        // with height 1000, handle 100, bubble 60 and fraction 0.5, the handle sits at 450 and the
        // bubble at 470.
        float y = fraction * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.max(0f, Math.min(getHeight() - bubble.getHeight(), y + (handle.getHeight() - bubble.getHeight()) / 2f)));
    }
}
