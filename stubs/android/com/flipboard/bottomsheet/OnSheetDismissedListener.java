// Stand-in for flipboard bottomsheet's OnSheetDismissedListener: told when a shown sheet is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
