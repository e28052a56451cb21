/*
 * Detects taps on rows without consuming any touch: every event passes through a GestureDetector,
 * and when it reports a single tap, the row under the touch point goes to the listener.
 * onInterceptTouchEvent always returns false, so scrolling and the rows' own touch handling
 * continue. The other two callbacks are empty.
 */
package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener that turns a tap on a row into onItemClick(row, adapter position). The position
 * is -1 when the row has no adapter position (e.g. while it is being removed).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report a tap's ACTION_UP as handled,
                // which onInterceptTouchEvent reads as a click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tap = gestureDetector.onTouchEvent(e);
        // The row is found at the event's coordinates, so a tap on empty space finds no child and
        // is ignored.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
