/*
 * Turns taps on RecyclerView rows into onItemClick calls with the row's view and adapter position,
 * using a GestureDetector to decide which touch events count.
 */
package com.pellevel.golf.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.RecyclerItemGestureListener;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener { 

	GestureDetector gestureDetector; 
	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);

	}

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		itemClickListener = listener;
		gestureDetector = new GestureDetector(context, new RecyclerItemGestureListener(this));
	} 

	/**
	 * Always returns false, so the RecyclerView still receives the event for scrolling. A click is
	 * reported only when a child lies under the touch and the detector accepts the event.
	 */
	@Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View childView = view.findChildViewUnder(e.getX(), e.getY());
		if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
			itemClickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
		}

		return false;
	}

	@Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }


	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
