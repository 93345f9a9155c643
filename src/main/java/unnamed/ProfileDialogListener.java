/*
 * Profile-screen dialog button handler with an empty body, so a click runs nothing beyond the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.ProfileFragment;

public class ProfileDialogListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;
    public ProfileDialogListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
