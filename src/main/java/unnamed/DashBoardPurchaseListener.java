/*
 * Dashboard dialog button handler that dismisses the dialog, then opens the in-app purchase screen
 * from the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardPurchaseListener implements DialogInterface.OnClickListener {
    final FragmentDashBoard fragment;
    public DashBoardPurchaseListener(FragmentDashBoard fragmentDashBoard) {
        this.fragment = fragmentDashBoard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The fragment must be attached here, because its activity is both the intent's context
        // and the caller of startActivity.
        Intent inappPurchase = new Intent(fragment.getActivity(), InAppPurchaseActivity.class);
        fragment.getActivity().startActivity(inappPurchase);
    }
}
