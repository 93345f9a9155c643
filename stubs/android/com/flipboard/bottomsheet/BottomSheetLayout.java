// Stand-in for flipboard bottomsheet's BottomSheetLayout: a FrameLayout that shows one sheet view at its bottom and dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {

    /**
     * Only two states; the library's State also has PREPARING and EXPANDED, so a sheet here never
     * expands.
     */
    public enum State { HIDDEN, PEEKED }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> stateListeners = new ArrayList<>();
    private State state = State.HIDDEN;
    private View sheetView;
    private OnSheetDismissedListener dismissedListener;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateListeners.add(listener);
    }

    /** Shows sheetView peeked at the bottom, replacing a sheet already shown. */
    public void showWithSheetView(View sheetView, ViewTransformer transformer, OnSheetDismissedListener listener) {
        // The transformer is ignored and the sheet appears at once, without the library's slide-up
        // animation.
        if (this.sheetView != null) {
            dismissSheet();
        }
        ViewGroup.LayoutParams p = sheetView.getLayoutParams();
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT,
                p == null ? LayoutParams.WRAP_CONTENT : p.height, Gravity.BOTTOM));
        this.sheetView = sheetView;
        this.dismissedListener = listener;
        setState(State.PEEKED);
    }

    public void peekSheet() {
        if (sheetView != null) {
            setState(State.PEEKED);
        }
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        OnSheetDismissedListener listener = dismissedListener;
        dismissedListener = null;
        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    private void setState(State state) {
        if (state != this.state) {
            this.state = state;
            for (OnSheetStateChangeListener l : new ArrayList<>(stateListeners)) {
                l.onSheetStateChanged(state);
            }
        }
    }
}
