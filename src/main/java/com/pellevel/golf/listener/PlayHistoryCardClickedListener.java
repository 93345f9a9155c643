package com.pellevel.golf.listener;

/**
 *
 * Listener which passes callback on click of any CardView with current position as an argument
 *
 */
public interface PlayHistoryCardClickedListener {
    /**
     * Called with the position of the clicked card, not an identifier, so the receiver must map it
     * back to its own list.
     */
    void onPlayHistoryCardClicked(int position);
}
