/*
 * Attached as an item touch listener, it sees each touch before the rows do: onInterceptTouchEvent
 * feeds the event to a GestureDetector and claims it only when that event ends a single tap over a
 * row, while long presses arrive through the detector's own callback. The remaining two methods
 * have nothing to do because a claimed tap is already reported.
 */
package listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView to an OnItemClickListener. Touches
 * outside any row are ignored. Scrolls are never claimed, so the list still scrolls.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only for the up event that ends a tap, so just that event is claimed; downs
                // and moves return false and the list keeps scrolling.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The detector calls back later with only the event, so the row under the press is
                // looked up here.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
